/*
 * Builds and displays the rows of an account menu in a ListView-style adapter, with one list for a
 * signed-in, non-guest session and one for every other state. Both lists are built in the
 * constructor and rebuilt by refreshList, from static host configuration, the token package held
 * by TokenUtils and an optional telesales message response. getCount and getItem choose a list on
 * each call with the same login test, so the two must stay in step. getView inflates one layout
 * that contains every kind of row, then binds it in three steps: updateCellType shows the
 * sub-layout for the row's cell type, updateHeader decides on a section header by comparing the
 * row with the one before it, and updateShadow sets the header shadows. MenuObject is the row
 * model, and its constructors resolve text through the adapter's context.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgResponseDto;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgResponseItemDto;
import com.talterio.android.hktvlib.bg.objects.occ.MgmPromotionCampaign;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.TutorialUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.viewmodel.telesales.ToCustomerMessageViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lint suppression covers the SimpleDateFormat instances in getPlusMembershipDetail and
 * getVIPDetail, which are built without an explicit Locale and so use the device default.
 */
@SuppressLint("SimpleDateFormat")
public class MoreMenuListAdapter extends BaseAdapter{

    /**
     * Used for resources and strings while the lists are built, and by MenuObject constructors
     * through the outer instance. getView casts it to Activity to reach the layout inflater, so it
     * must be an Activity by the time rows are drawn.
     */
    private Context                    mContext;
    /**
     * Attached only to the login and register buttons of the CELL_TYPE_LOGIN_REG row. The listener
     * tells the two buttons apart itself, since both share this one instance.
     */
    private View.OnClickListener       mOnBtClickListener;
    /**
     * Sentinel meaning "no resource". MenuObject constructors turn a -1 text or header id into an
     * empty string instead of calling getString. A -1 icon id is stored unchanged.
     */
    private static final int           EMPTY_RESOURCE                    = -1;
    /**
     * Rows for a signed-in, non-guest user, rebuilt as a new list by initLoggedInList. The field
     * is public, so outside code can read or replace it between refreshes.
     */
    public List<MenuObject>            mLoggedInList;
    /**
     * Rows shown when nobody is signed in or the session is a guest account. A new list is built
     * by initLoggedOutList each time.
     */
    public List<MenuObject>            mLoggedOutList;
    /**
     * Default label and user-name colour, resolved once in the constructor. It is also the
     * fallback passed to ColorUtils.formatColorCode for telesales rows.
     */
    private int                        mUserNormalColor;
    private int                        mUserVipColor;
    private int                        mUserGoldVipColor;
    private int                        mUserDiamondVipColor;
    /**
     * Label colour shared by both referral-code menu types and by CELL_TYPE_LINKAGE rows in
     * updateCellType.
     */
    private int                        mReferralCodeColor;
    /**
     * The last telesales response handed in. It is kept so that refreshList can rebuild the
     * telesales rows without the caller passing it again.
     */
    private ToCustomerMsgResponseDto   mToCustomerMsgResponseDto;

    /**
     * Uses the same signed-in and non-guest test as getCount, so a guest session reads from
     * mLoggedOutList. A null list or a position at or past the list's size returns null instead of
     * throwing. The row bound by getView therefore depends on the login state at the moment of the
     * call, not on when the lists were built.
     */
    @Override
    public MenuObject getItem(int position) {
        if (HKTVLib.isLoggedIn()&& !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            return mLoggedInList != null && mLoggedInList.size() > position ? mLoggedInList.get(position) : null;
        } else {
            return mLoggedOutList != null && mLoggedOutList.size() > position ? mLoggedOutList.get(position) : null;
        }
    }

    /**
     * Every row reports id 0, so rows can't be told apart by id. Callers that need to know the row
     * should use getItem.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must make the same list choice as getItem, otherwise ListView would ask for positions that
     * getItem answers from the other list. A null list counts as empty.
     */
    @Override
    public int getCount() {
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            return mLoggedInList != null ? mLoggedInList.size() : 0;
        } else {
            return mLoggedOutList != null ? mLoggedOutList.size() : 0;
        }
    }

    /**
     * The assignment order matters. mContext must be set before either init method runs, because
     * each MenuObject constructor resolves strings through it. The telesales response is stored
     * first so that initLoggedInList can read it. The colours are resolved last, since list
     * building never reads them.
     */
    public MoreMenuListAdapter(Context context, View.OnClickListener listener, ToCustomerMsgResponseDto toCustomerMsgResponseDto) {
        this.mContext = context;
        this.mOnBtClickListener = listener;
        this.mToCustomerMsgResponseDto = toCustomerMsgResponseDto;
        initLoggedInList(mToCustomerMsgResponseDto);
        initLoggedOutList();
        mUserNormalColor = mContext.getResources().getColor(R.color.app_dark_text);
        mReferralCodeColor = mContext.getResources().getColor(R.color.tc_more_menu_referral_code);
        mUserVipColor = mContext.getResources().getColor(R.color.app_vip);
        mUserGoldVipColor = mContext.getResources().getColor(R.color.app_goldvip);
        mUserDiamondVipColor = mContext.getResources().getColor(R.color.app_diamondvip);
    }

    /**
     * Appends one plain list row per campaign, using the campaign title as the label and keeping
     * its campaign code in mMgmCampaignCode. The header id is EMPTY_RESOURCE, so these rows carry
     * an empty header string. It writes into mLoggedInList directly, so it is only valid after
     * initLoggedInList has created that list. A null entry in the list would throw inside forEach.
     */
    private void addMGMPromotionCampaign(List<MgmPromotionCampaign> promotions){

        promotions.forEach(mgmPromotionCampaign -> {
            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_NORMAL_LIST_CELL, MenuObject.MENU_TYPE_REFERRAL_DOMESTIC_HELPER, mgmPromotionCampaign.getTitle(), MoreMenuListAdapter.EMPTY_RESOURCE, R.drawable.ic_mgm_more_menu, MenuObject.HEADER_TYPE_NONE, mgmPromotionCampaign.getMgmCampaignCode()));
        });

    }

    /**
     * Turns each item of the response into one telesales row with HEADER_TYPE_BOTH and an empty
     * header. The rows are appended in the response's order at the point where initLoggedInList
     * calls this. A null response or an empty data list adds nothing. Any exception is logged, and
     * rows added before the failure stay in the list.
     */
    private void getToCustomerMsgComponent(ToCustomerMsgResponseDto dto){
        try{
            if (dto != null) {
                List<ToCustomerMsgResponseItemDto> dataList = dto.getData();
                if (dataList != null && dataList.size() > 0) {
                    for (ToCustomerMsgResponseItemDto components : dataList) {
                        ToCustomerMessageViewModel viewModel = new ToCustomerMessageViewModel();
                        // Each field is copied only when it passes the null-or-empty check, so the
                        // view model keeps its own default for missing fields. Text fields are
                        // trimmed, but the two colour fields are copied as they are.
                        if(!StringUtils.isNullOrEmpty(components.getCustomerGroupId())){
                            viewModel.setCustomerGroupID(components.getCustomerGroupId().trim());
                        }
                        if(!StringUtils.isNullOrEmpty(components.getLang())){
                            viewModel.setLang(components.getLang().trim());
                        }
                        if(!StringUtils.isNullOrEmpty(components.getIcon())){
                            viewModel.setIcon(components.getIcon().trim());
                        }
                        if(!StringUtils.isNullOrEmpty(components.getTitle())){
                            viewModel.setTitle(components.getTitle().trim());
                        }
                        if(!StringUtils.isNullOrEmpty(components.getColor())){
                            viewModel.setColor(components.getColor());
                        }
                        if(!StringUtils.isNullOrEmpty(components.getBgColor())){
                            viewModel.setBgColor(components.getBgColor());
                        }
                        if(!StringUtils.isNullOrEmpty(components.getClickThrough())){
                            viewModel.setClickThrough(components.getClickThrough().trim());
                        }
                            // The row is added even when every field was missing. The MenuObject
                            // constructor then gives it an empty label, icon URL and colours.
                            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_TELESALES_TO_CUSTOMER_MSG, MenuObject.MENU_TYPE_TELESALES_TO_CUSTOMER_MSG, EMPTY_RESOURCE, MenuObject.HEADER_TYPE_BOTH, viewModel));

                    }
                }
            }
        } catch (Exception e){
            // The exception is only logged. The menu goes on being built with whatever telesales
            // rows were added so far.
            LogUtils.e("MoreMenuListAdapter", "getToCustomerMsgComponent Exception: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the signed-in list from scratch in a fixed order: user details, telesales messages,
     * e-coin banner, VIP detail, plus membership, referral and campaign rows, then order-related
     * rows, settings, help, about, version info and logout. Most rows are gated on a static config
     * flag or a non-empty web URL. The header strings passed here group neighbouring rows, and
     * updateHeader shows a header only where that string changes.
     */
    private void initLoggedInList(ToCustomerMsgResponseDto toCustomerMsgResponseDto) {
        // Read once and reused for three rows: the VIP detail container, the referral condition
        // and the VIP how-to row near the end. A change in VIP status during this build is
        // therefore not reflected consistently.
        boolean isOccVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        List<MgmPromotionCampaign> promotions = TokenUtils.getInstance().getOCCTokenPackage().getMgmPromotionCampaigns();

        // A new list, rather than clearing the old one, so a refreshList call never duplicates
        // rows. Code still holding the previous list reference keeps the old rows.
        mLoggedInList = new ArrayList<MenuObject>();

        //add CELL_TYPE_USER_DETAILS
        mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_USER_DETAILS, 207, 
                MoreMenuListAdapter.EMPTY_RESOURCE, MoreMenuListAdapter.EMPTY_RESOURCE, 
                MoreMenuListAdapter.EMPTY_RESOURCE, MenuObject.HEADER_TYPE_NONE));
        // add CELL_TYPE_TELESALES_TO_CUSTOMER_MSG
        if(HKTVLibHostConfig.isEnableTelesales()){
            // Telesales rows go directly after the user-details row. The position counts for every
            // later row depend on how many items the response contained.
            getToCustomerMsgComponent(toCustomerMsgResponseDto);
        }

        // Add CELL_TYPE_ECOIN_BANNER
        String ecoinRebate = TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal();
        // The banner is added only for a real (non-guest) login with a non-negative numeric rebate
        // and a non-empty zero-text. A non-numeric rebate string leaves the banner out.
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount() && !StringUtils.isNullOrEmpty(ecoinRebate) && isNonNegativeNumber(ecoinRebate) && !OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_ZERO.isEmpty()) {
            // This constructor sets neither a header string nor a header shadow type, so the row
            // keeps a null header and shadow type 0. The localized banner strings are stored on
            // the row, but updateCellType reads the static localization fields again when it binds
            // the row.
            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_ECOIN_BANNER, MenuObject.MENU_TYPE_ECOIN_BANNER, OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION, OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_ZERO, OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_URL, OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_PLACEHOLDER, OCCSystemLocalization.ECOINS_TELESALES_ICON_URL));
        }

        /* VIP container */
        if (isOccVip) {
            // The text comes from getVIPDetail, which falls back to the how-to string when there
            // is no expiry date or it can't be parsed. The shadow type depends on
            // REFERRALCODE_ACTIVE: HEADER_TYPE_BOTH when it is set, HEADER_TYPE_BOTTOM_ONLY
            // otherwise.
            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_VIP_DETAIL, MenuObject.MENU_TYPE_VIP_DETAIL, getVIPDetail(), MoreMenuListAdapter.EMPTY_RESOURCE, MoreMenuListAdapter.EMPTY_RESOURCE, HKTVmallHostConfig.REFERRALCODE_ACTIVE ? MenuObject.HEADER_TYPE_BOTH : MenuObject.HEADER_TYPE_BOTTOM_ONLY));
        }

        // This gate checks HKTVLib.isLoggedIn alone, without the guest-account test used by
        // getCount and the e-coin banner.
        if(HKTVLib.isLoggedIn()){
            /* HKTVPlus Membership */
            if (HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_CONFIG != null &&
                TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_CUSTOMER_GROUP)) {
                // Shown only when the plus-membership config exists and the user belongs to the
                // configured customer group. getPlusMembershipDetail picks between a join prompt
                // and an expiry line.
                mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_PLUS_MEMBERSHIP, MenuObject.MENU_TYPE_PLUS_MEMBERSHIP, getPlusMembershipDetail(), MoreMenuListAdapter.EMPTY_RESOURCE, MoreMenuListAdapter.EMPTY_RESOURCE, MenuObject.HEADER_TYPE_BOTH));
            }
        }

        /* Referral code: for logged in MGM referral users or VIP */
        if (OCCSystemConfig.REFERRAL_COUPON_CODE && (HKTVmallHostConfig.MGM_REFERRAL && HKTVLib.isLoggedIn() || isOccVip)) {
            // The label resource depends only on MGM_REFERRAL.
            String referralLabel = mContext.getString(HKTVmallHostConfig.MGM_REFERRAL ? R.string.more_menu_referralcode_2018 : R.string.more_menu_referralcode);
            // The configured coupon-code name replaces the label only when MGM_REFERRAL is on and
            // the name is not empty. For example, with MGM_REFERRAL false the label from
            // R.string.more_menu_referralcode is used even if a name is configured.
            String referralDesc = HKTVmallHostConfig.MGM_REFERRAL && !TextUtils.isEmpty(OCCSystemConfig.REFERRAL_COUPON_CODE_NAME) ? OCCSystemConfig.REFERRAL_COUPON_CODE_NAME : referralLabel;
            // Its menu type is MENU_TYPE_REFERRALCODE, so updateCellType colours it with
            // mReferralCodeColor and updateHeader hides its separator and never gives it a header.
            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_NORMAL_LIST_CELL, MenuObject.MENU_TYPE_REFERRALCODE, referralDesc, MoreMenuListAdapter.EMPTY_RESOURCE, R.drawable.ic_referral, MenuObject.HEADER_TYPE_NONE));
        }

        // Only the first campaign is null-checked here. addMGMPromotionCampaign then adds a row
        // for every element of the list.
        if (OCCSystemConfig.REFERRAL_DH_PROMO && promotions != null && !promotions.isEmpty() && promotions.get(0) != null) {
            addMGMPromotionCampaign(promotions);
        }

        if(HKTVmallHostConfig.isThankfulGame2020Enable()){
            // This row uses its own cell type so that updateCellType can give it the gradient
            // background instead of the default cell background.
            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_THANKFUL_2020, MenuObject.MENU_TYPE_THANKFUL_2020, R.string.thankful_game_2020_setting, R.string.more_menu_sublist_order, R.drawable.ic_plane, MenuObject.HEADER_TYPE_BOTH));
        }

        /* linked account */
        if (HKTVmallHostConfig.ENABLE_SENIOR_LINKAGE && !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_ORDER) && TokenUtils.getInstance().getOCCTokenPackage().isEnableFamilylinkage()) {
            // The linked state only changes the label: already linked or invite to link. The cell
            // type and menu type stay the same either way.
            boolean isFullyLinked = TokenUtils.getInstance().getOCCTokenPackage() != null ? TokenUtils.getInstance().getOCCTokenPackage().isContainsLinkedAccount() : false;

            // Uses CELL_TYPE_LINKAGE, which updateCellType lays out like a plain list row but
            // colours with mReferralCodeColor.
            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_LINKAGE, MenuObject.MENU_TYPE_LINKAGE, isFullyLinked ? R.string.more_menu_list_linked_already : R.string.more_menu_list_linkage, R.string.more_menu_sublist_order, R.drawable.ic_more_menu_senior_linkage, MenuObject.HEADER_TYPE_BOTH));

        }

        /* Order */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_ORDER)) {
            // This row and every following row up to My Review share the header
            // R.string.more_menu_sublist_order. Because updateHeader shows a header only when the
            // string differs from the previous row's, the group gets a single header above its
            // first visible row, whichever optional rows are present.
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_ORDER,
                            R.string.more_menu_list_trackOrder,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_order, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Order - Insurance and extended warranty history */
        if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_INSURANCE_HISTORY) && HKTVmallHostConfig.ENABLE_FINANCE_STREET) {
            // Requires both a non-empty insurance-history URL and ENABLE_FINANCE_STREET. Either
            // one alone adds nothing.
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_INSURANCE_HISTORY,
                            R.string.insurance_and_extended_warranty_history,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_cookie, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Paid Voucher */
        if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_PAID_VOUCHER)) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_PAID_VOUCHER,
                            R.string.more_menu_list_paid_voucher,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_voucher,
                            MenuObject.HEADER_TYPE_BOTH)
            );
        }

        /* E-Coupon */
        if(HKTVmallHostConfig.E_COUPON_PAGE) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_ECOUPON,
                            R.string.more_menu_sublist_ecoupon,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_voucher_refresh,
                            MenuObject.HEADER_TYPE_BOTH 
                            ));
        }

        // Gated on a library-side voucher endpoint instead of a web URL in HKTVmallHostConfig.
        if (!TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_VOUCHER_LIST)) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_VOUCHER_CODE,
                            R.string.more_menu_voucher_code,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_more_menu_voucher_code,
                            MenuObject.HEADER_TYPE_BOTH));
        }

        /* Credits */
        if(!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_CREDITS)){
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_CREDITS,
                            R.string.more_menu_list_credits,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_credits, MenuObject.HEADER_TYPE_BOTH));
        }

        /* pay at store */
        if (OCCSystemConfig.POS_PAYMENT_ENABLED) {
            // With POS payment enabled, this row is added, the Payment info row below is left out,
            // and an e-wallet row is added in its place. Exactly one of Payment info and e-wallet
            // can appear.
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_POS_PAYMENT,
                            R.string.more_menu_list_pay_at_store,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_pass, MenuObject.HEADER_TYPE_BOTH));
        }
        /* Change PWD */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_INFO)) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,                    
                            MenuObject.MENU_TYPE_CHANGE_PWD,
                            R.string.more_menu_list_changePw,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_chane_pwd, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Shipping address */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_SHIPPING_ADDRESS)) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_SHIPPMENT,
                            R.string.more_menu_list_shipAddress,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_location, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Payment info */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_PAYMENT) && !OCCSystemConfig.POS_PAYMENT_ENABLED) {
            // Payment info is added only while POS payment is disabled, the counterpart of the
            // e-wallet row below.
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_PAYMENT,
                            R.string.more_menu_list_payment,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_payment, MenuObject.HEADER_TYPE_BOTH));
        }
        /* e-Wallet if pos enabled */
        if (OCCSystemConfig.POS_PAYMENT_ENABLED) {
            // The e-wallet row reuses MENU_TYPE_PAYMENT, so anything that dispatches on menu type
            // treats it the same as Payment info and tells them apart only by label.
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_PAYMENT,
                            R.string.more_menu_list_ewallet,
                            R.string.more_menu_sublist_order,
                            R.drawable.ic_payment, MenuObject.HEADER_TYPE_BOTH));
        }
        /* My Review */
        mLoggedInList.add(
                new MenuObject(
                        MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                        MenuObject.MENU_TYPE_MYREVIEW,
                        R.string.more_menu_list_myreview,
                        R.string.more_menu_sublist_order,
                        R.drawable.ic_ratings, MenuObject.HEADER_TYPE_BOTH));

        /* Multi Lanugage */
        mLoggedInList
        .add(new MenuObject(MenuObject.CELL_TYPE_LANGUAGE, MenuObject.MENU_TYPE_LANGUAGE, R.string.more_menu_list_language, R.string.more_menu_sublist_setting, R.drawable.ic_language, MenuObject.HEADER_TYPE_BOTH));

        /* Enhanced EDM */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_EDM)) {
            // The header switches to the settings group here. The Language row just above uses the
            // same settings header, so it already started that group and this row gets none of its
            // own.
            mLoggedInList.add(new MenuObject(MenuObject.CELL_TYPE_NORMAL_LIST_CELL, MenuObject.MENU_TYPE_EDM, R.string.more_menu_list_enhanced_edm, R.string.more_menu_sublist_setting, R.drawable.ic_edm, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Friend List */
        if (HKTVmallHostConfig.FRIEND_LIST) {
            // Friend List depends only on a boolean flag, not on a URL.
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_FRIEND_LIST,
                            R.string.more_menu_list_friend_list,
                            R.string.more_menu_sublist_setting,
                            R.drawable.ic_group, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Start Guide */
        if(!TextUtils.isEmpty(OCCSystemConfig.WV_QUICK_START_GUIDE_URL)){
            // Opens the help group. Start Guide, VIP how-to, Tutorial and FAQ share
            // R.string.more_menu_sublist_help.
            mLoggedInList
            .add(new MenuObject(MenuObject.CELL_TYPE_NORMAL_LIST_CELL, MenuObject.MENU_TYPE_START_GUIDE, R.string.more_menu_list_start_guide, R.string.more_menu_sublist_help, R.drawable.ic_start_guide, MenuObject.HEADER_TYPE_BOTH));
        }
        /* VIP */
        if (!isOccVip && !StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_VIP) && !TokenUtils.getInstance().getOCCTokenPackage().isVipBlacklist()) {
            // Offered only to users who are not VIP, when the VIP URL exists and the user is not
            // on the VIP blacklist. In this list the row uses MENU_TYPE_VIP_DETAIL, while the
            // signed-out list uses MENU_TYPE_VIP_HOW for the same label.
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_VIP_DETAIL,
                            R.string.more_menu_list_vip_howto,
                            R.string.more_menu_sublist_help,
                            R.drawable.ic_vip,
                            MenuObject.HEADER_TYPE_BOTH));
        }

        /* Tutorial */
        if(TutorialUtils.hasTutorial()){
            mLoggedInList.add(new MenuObject(
                    MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                    MenuObject.MENU_TYPE_TUTORIAL, R.string.more_menu_list_tutorial,
                    R.string.more_menu_sublist_help,
                    R.drawable.ic_app_tutorial, MenuObject.HEADER_TYPE_BOTH));
        }

        /* FAQ */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_FAQ)) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_FAQ,
                            R.string.more_menu_list_faq,
                            R.string.more_menu_sublist_help,
                            R.drawable.ic_faq, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Store Locator */
        if(!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_EN) && 
                !StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_ZH)) {
            // Both the English and the Chinese store-locator URLs must be non-empty. The row also
            // opens the about group that T&C, privacy, contact and store entrance share.
            mLoggedInList
            .add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_STORE_LOCATOR,
                            R.string.more_menu_list_store_locator,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_store_locator, MenuObject.HEADER_TYPE_BOTH));
        }

        /* T&C */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_TC)) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_TC,
                            R.string.more_menu_list_t_c,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_tnc, MenuObject.HEADER_TYPE_BOTH));
        }

        /* privacy */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_PRIVACY)) {
            mLoggedInList
            .add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_PRIVACY,
                            R.string.more_menu_list_privacy,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_privacy, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Contact @ About */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_CONTACT)) {
            mLoggedInList
            .add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_CONTACT,
                            R.string.more_menu_list_contact,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_corporate, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Offline Store Entrance */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_STORE_ENTRANCE)) {
            mLoggedInList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_STORE_ENTRANCE,
                            R.string.more_menu_list_store_entrance,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_store_entrance, MenuObject.HEADER_TYPE_BOTH));
        }

        /* info */
        String info = String.format(mContext.getString(R.string._common_app_version), CommonUtils.getAppVersionName(mContext));

        // The two display codes come from UrlUtils and are shown in small type under the version
        // line.
        String lbiCode = UrlUtils.getDisplayLbi();
        String nlbiCode = UrlUtils.getDisplayNlbi();
        // Joins the codes with a bar only when the first code is present. For example, codes "A"
        // and "B" give "A|B", and an empty first code with "B" gives just "B".
        String innerHtml = StringUtils.isNullOrEmpty(lbiCode) ? nlbiCode : StringUtils.join("|", new String[]{lbiCode, nlbiCode});
        // Wraps the version text and codes in inline HTML with a fixed font colour. The markup is
        // stored in mDescString exactly as built and set on the version TextView in
        // updateCellType.
        info = String.format("%s<br /><small><font color=\"#CCCCCC\">%s</font></small>", info, innerHtml);
        // The version row uses the settings header string, but updateHeader never shows a header
        // for MENU_TYPE_INFO and only hides its separator. HEADER_TYPE_TOP_ONLY still gives it a
        // top shadow, because updateShadow always handles version rows.
        mLoggedInList
        .add(
                new MenuObject(
                        MenuObject.CELL_TYPE_VERSION,
                        MenuObject.MENU_TYPE_INFO,
                        info,
                        R.string.more_menu_sublist_setting,
                        R.drawable.ic_empty, MenuObject.HEADER_TYPE_TOP_ONLY));

        /* Logout */
        mLoggedInList.add(
                new MenuObject(
                        MenuObject.CELL_TYPE_LOGOUT,
                        MenuObject.MENU_TYPE_LOGOUT,
                        MoreMenuListAdapter.EMPTY_RESOURCE,
                        MoreMenuListAdapter.EMPTY_RESOURCE,
                        R.drawable.ic_chane_pwd, MenuObject.HEADER_TYPE_NONE));
    }

    /**
     * Builds the list for signed-out and guest sessions. It starts with the login and register
     * row, then an optional referral row, the same settings, help and about rows as the signed-in
     * list gated on the same config, and finally the version row. There is no logout row.
     */
    private void initLoggedOutList() {
        // A new list on every call, so refreshList replaces the rows instead of appending to them.
        mLoggedOutList = new ArrayList<MenuObject>();
        /* CELL_TYPE_LOGIN_REG */
        mLoggedOutList.add(new MenuObject(MenuObject.CELL_TYPE_LOGIN_REG, 207, MoreMenuListAdapter.EMPTY_RESOURCE, R.string.more_menu_sublist_order, MoreMenuListAdapter.EMPTY_RESOURCE, MenuObject.HEADER_TYPE_BOTH));

        /* Referral code */
        if (HKTVmallHostConfig.REFERRALCODE_ACTIVE) {
            // Its header is R.string.more_menu_sublist_empty, yet updateHeader always shows a
            // header for MENU_TYPE_REFERRALCODE_LOGIN regardless of that text.
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_REFERRALCODE_LOGIN,
                            R.string.more_menu_referralcode,
                            R.string.more_menu_sublist_empty,
                            R.drawable.ic_referral, MenuObject.HEADER_TYPE_NONE));
        }

        /* Multi Language */
        mLoggedOutList.add(
                new MenuObject(
                        MenuObject.CELL_TYPE_LANGUAGE, 
                        MenuObject.MENU_TYPE_LANGUAGE, 
                        R.string.more_menu_list_language, 
                        R.string.more_menu_sublist_setting, 
                        R.drawable.ic_language, MenuObject.HEADER_TYPE_BOTH));

        /* Enhanced EDM */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ACCOUNT_EDM)) {
            // Same settings-group rows as the signed-in list. Language, added just above, is
            // always present and opens the group.
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_EDM,
                            R.string.more_menu_list_enhanced_edm,
                            R.string.more_menu_sublist_setting,
                            R.drawable.ic_edm, MenuObject.HEADER_TYPE_BOTH));
        }
        /* Friend List */
        if (HKTVmallHostConfig.FRIEND_LIST) {
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_FRIEND_LIST,
                            R.string.more_menu_list_friend_list,
                            R.string.more_menu_sublist_setting,
                            R.drawable.ic_group, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Start Guide */
        if(!TextUtils.isEmpty(OCCSystemConfig.WV_QUICK_START_GUIDE_URL)){
            mLoggedOutList
            .add(new MenuObject(MenuObject.CELL_TYPE_NORMAL_LIST_CELL, MenuObject.MENU_TYPE_START_GUIDE, R.string.more_menu_list_start_guide, R.string.more_menu_sublist_help, R.drawable.ic_start_guide, MenuObject.HEADER_TYPE_BOTH));
        }

        /* VIP */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_VIP)) {
            // In this list the VIP row uses MENU_TYPE_VIP_HOW, with no VIP-status or blacklist
            // check, because nobody is signed in.
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_VIP_HOW,
                            R.string.more_menu_list_vip_howto,
                            R.string.more_menu_sublist_help,
                            R.drawable.ic_vip, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Tutorial */
        if(TutorialUtils.hasTutorial()){
            mLoggedOutList.add(new MenuObject(
                    MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                    MenuObject.MENU_TYPE_TUTORIAL, R.string.more_menu_list_tutorial, R.string.more_menu_sublist_help, R.drawable.ic_app_tutorial, MenuObject.HEADER_TYPE_BOTH));
        }

        /* FAQ */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_FAQ)) {
            // FAQ here uses HEADER_TYPE_BOTTOM_ONLY, whereas the signed-in list uses
            // HEADER_TYPE_BOTH. It affects shadows only when the row actually shows a header.
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_FAQ,
                            R.string.more_menu_list_faq,
                            R.string.more_menu_sublist_help,
                            R.drawable.ic_faq,
                            MenuObject.HEADER_TYPE_BOTTOM_ONLY));
        }

        /* Store Locator */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_EN) && 
                !StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_STORE_LOCATOR_ZH)) {
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_STORE_LOCATOR,
                            R.string.more_menu_list_store_locator,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_store_locator, MenuObject.HEADER_TYPE_BOTH));
        }

        /* T&C */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_TC)) {
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_TC,
                            R.string.more_menu_list_t_c,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_tnc, MenuObject.HEADER_TYPE_BOTH));
        }

        /* privacy */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_PRIVACY)) {
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_PRIVACY,
                            R.string.more_menu_list_privacy,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_privacy, MenuObject.HEADER_TYPE_BOTH));
        }
        /* Contact @ About */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_CONTACT)) {
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_CONTACT,
                            R.string.more_menu_list_contact,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_corporate, MenuObject.HEADER_TYPE_BOTH));
        }

        /* Offline Store Entrance */
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_STORE_ENTRANCE)) {
            mLoggedOutList.add(
                    new MenuObject(
                            MenuObject.CELL_TYPE_NORMAL_LIST_CELL,
                            MenuObject.MENU_TYPE_STORE_ENTRANCE,
                            R.string.more_menu_list_store_entrance,
                            R.string.more_menu_sublist_about,
                            R.drawable.ic_store_entrance,
                            MenuObject.HEADER_TYPE_BOTH));
        }

        // The version and display-code text is built exactly as in initLoggedInList. Both copies
        // need changing together to keep the two lists alike.
        String info = String.format(mContext.getString(R.string._common_app_version), CommonUtils.getAppVersionName(mContext));

        String lbiCode = UrlUtils.getDisplayLbi();
        String nlbiCode = UrlUtils.getDisplayNlbi();
        String innerHtml = StringUtils.isNullOrEmpty(lbiCode) ? nlbiCode : StringUtils.join("|", new String[]{lbiCode, nlbiCode});
        info = String.format("%s<br /><small><font color=\"#CCCCCC\">%s</font></small>", info, innerHtml);

        // The last row of the signed-out list. It carries HEADER_TYPE_TOP_ONLY like its signed-in
        // counterpart.
        mLoggedOutList.add(
                new MenuObject(
                        MenuObject.CELL_TYPE_VERSION,
                        MenuObject.MENU_TYPE_INFO,
                        info,
                        R.string.more_menu_sublist_setting,
                        R.drawable.ic_empty, MenuObject.HEADER_TYPE_TOP_ONLY));
    }

    /**
     * One layout, R.layout.element_more_menu_cell, holds the sub-layouts for every cell type.
     * Binding therefore has to set the visibility of each sub-layout on every call, because a
     * recycled view may have shown a different row type before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view without a tag is inflated again, because the binding below needs the ViewHolder
        // that only a fresh inflation stores.
        if (convertView == null || convertView.getTag() == null) {
            // Uses the Activity's inflater with attachToRoot false, so the parent supplies layout
            // params without the view being added to it here.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_more_menu_cell, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.mHeader = (HKTVTextView) convertView.findViewById(R.id.tvHeader);
            holder.mHeaderTopShadow = convertView.findViewById(R.id.tv_header_top);
            holder.mHeaderBottomShadow = convertView.findViewById(R.id.tv_header_bottom);

            holder.mUserLayout = (LinearLayout) convertView.findViewById(R.id.userLayout);
            holder.mUserNameTv = (HKTVTextView) convertView.findViewById(R.id.tvUserName);
            holder.mUserEmailTv = (HKTVTextView) convertView.findViewById(R.id.tvUserEmail);
            holder.mUserVipTagTv = (HKTVTextView) convertView.findViewById(R.id.tvVipUserTag);
            holder.mGoldUserVipTagTv = (HKTVTextView) convertView.findViewById(R.id.tvGoldVipUserTag);
            holder.mDiamondUserVipTagTv = (HKTVTextView) convertView.findViewById(R.id.tvDiamondVipUserTag);
            holder.mPlusMembershipTagTv = (HKTVTextView) convertView.findViewById(R.id.tvPlusMembershipUserTag);
            
            holder.mLoginLayout = (LinearLayout) convertView.findViewById(R.id.loginLayout);
            holder.mLoginButton = (HKTVButton) convertView.findViewById(R.id.btLogin);
            holder.mRegisterButton = (HKTVButton) convertView.findViewById(R.id.btRegister);
            
            
            holder.mNormalSep = convertView.findViewById(R.id.normalsep);
            holder.mNormalLayout = (RelativeLayout) convertView.findViewById(R.id.normalLayout);
            holder.mNormalLeftIcon = (ImageView) convertView.findViewById(R.id.normalLeftIcon);
            holder.mNormalLabel = (HKTVTextView) convertView.findViewById(R.id.normalLabel);
            holder.mNormalRightIcon = (ImageView) convertView.findViewById(R.id.normalRightIcon);
            
            holder.mvipInforLayout = (LinearLayout) convertView.findViewById(R.id.vipInforLayout);
            holder.mVipLayout = (RelativeLayout) convertView.findViewById(R.id.vipLayout);
            holder.mVipLabel = (HKTVTextView) convertView.findViewById(R.id.vipLabel);

            holder.mGoldVipLayout = (RelativeLayout) convertView.findViewById(R.id.goldVipLayout);
            holder.mGoldVipLabel = (HKTVTextView) convertView.findViewById(R.id.goldVipLabel);

            holder.mDiamondVipLayout = (RelativeLayout) convertView.findViewById(R.id.diamondVipLayout);
            holder.mDiamondVipLeftIcon = (ImageView) convertView.findViewById(R.id.diamondVipLeftIcon);
            holder.mDiamondVipLabel = (HKTVTextView) convertView.findViewById(R.id.diamondVipLabel);

            holder.mPlusMembershipLayout = (RelativeLayout) convertView.findViewById(R.id.rlPlusMembershipLayout);
            holder.mPlusMembershipJoinLabel = (HKTVTextView) convertView.findViewById(R.id.tvPlusMembershipLabel1);
            holder.mPlusMembershipLabel = (HKTVTextView) convertView.findViewById(R.id.tvPlusMembershipLabel2);
            
            
            holder.mLanguageSep = convertView.findViewById(R.id.languagesep);
            holder.mLangaugeLayout = (RelativeLayout) convertView.findViewById(R.id.languageLayout);
            holder.mLanguageLeftIcon = (ImageView) convertView.findViewById(R.id.languageLeftIcon);
            holder.mLanguageLabel = (HKTVTextView) convertView.findViewById(R.id.languageLabel);
            holder.mLanguageRightLabel = (HKTVTextView) convertView.findViewById(R.id.languageRightLabel);
            
            holder.mVersionLayout = (RelativeLayout) convertView.findViewById(R.id.rlVersionLayout);
            holder.mVersionText = (HKTVTextView) convertView.findViewById(R.id.tvVersion);

            holder.mECoinLayout = (RelativeLayout) convertView.findViewById(R.id.eCoinLayout);
            holder.mIvEcoinRebate = (ImageView) convertView.findViewById(R.id.ivEcoinRebate);
            holder.mTvEcoinRebate = (HKTVTextView) convertView.findViewById(R.id.tvEcoinRebate);

            // Storing the holder as the tag lets later getView calls reuse the found views instead
            // of calling findViewById again.
            convertView.setTag(holder);
        }

        // The order is required: updateHeader sets the header visibility that updateShadow then
        // reads. Any exception is only printed, so a failure can leave a recycled cell partly
        // bound with content from an earlier row.
        try {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            updateCellType(getItem(position), holder);
            updateHeader(position, holder);
            updateShadow(getItem(position), holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Resolves the row's icon path through OCCUtils.getImageLink and loads it into the normal-row
     * left icon, with a transparent colour for both placeholder and error images.
     */
    private void setTelesalesIcon(ImageView iconView, String iconUrl){
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(iconUrl), iconView, R.color.transparent, R.color.transparent, true);
    }

    /**
     * Binds one row into the shared cell. It first resets the shared pieces: VIP and
     * plus-membership containers hidden, label gravity, left and right icons, label colour by menu
     * type, background and e-coin layout. It then makes the right sub-layout visible for the cell
     * type. A null row or holder leaves the cell untouched.
     */
    private void updateCellType(MenuObject obj, ViewHolder holder) {
        // These two values are read before the null check and used by the VIP detail case. The
        // user-details case reads them again.
        String userVipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        boolean userPlusMembership = TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership();

        if (obj != null && holder != null) {
            // Resets made for every row because cells are recycled. For example, a cell that last
            // showed the VIP detail must not keep the VIP container visible when reused for a
            // plain row.
            holder.mvipInforLayout.setVisibility(View.GONE);

            holder.mPlusMembershipLayout.setVisibility(View.GONE);

            holder.mNormalLabel.setGravity(Gravity.CENTER_VERTICAL);
            holder.mNormalLeftIcon.setVisibility(View.VISIBLE);
            holder.mNormalRightIcon.setVisibility(View.INVISIBLE);

            // Label colour is chosen by menu type first. Only rows that match neither referral
            // case fall through to the cell-type checks in the default branch.
            switch (obj.mMenuType) {
            case MenuObject.MENU_TYPE_REFERRALCODE:
            case MenuObject.MENU_TYPE_REFERRALCODE_LOGIN:
                holder.mNormalLabel.setTextColor(mReferralCodeColor);
                break;
            case MenuObject.MENU_TYPE_REFERRAL_DOMESTIC_HELPER:
                holder.mNormalLabel.setTextColor(mContext.getResources().getColor(R.color.mgm_more_menu_label));
                break;
            default:
                if (obj.mCellType == MenuObject.CELL_TYPE_LINKAGE) {
                    holder.mNormalLabel.setTextColor(mReferralCodeColor);
                } else if (obj.mCellType == MenuObject.CELL_TYPE_TELESALES_TO_CUSTOMER_MSG && !StringUtils.isNullOrEmpty(obj.mColorCode)) {
                    // A telesales row with a colour string uses ColorUtils.formatColorCode, with
                    // mUserNormalColor passed as its fallback argument. A row without a colour
                    // gets the normal colour.
                    holder.mNormalLabel.setTextColor(ColorUtils.formatColorCode(obj.mColorCode, mUserNormalColor));
                } else {
                    holder.mNormalLabel.setTextColor(mUserNormalColor);
                }
                break;
            }

            // Every row other than the thankful row gets the standard cell background, which
            // undoes the gradient or a telesales background colour left on a recycled cell. The
            // telesales case below can then override it with a plain colour.
            if (obj.mCellType == MenuObject.CELL_TYPE_THANKFUL_2020){
                holder.mNormalLayout.setBackgroundResource(R.drawable.thankful_2020_setting_gradient);
            } else {
                holder.mNormalLayout.setBackgroundResource(R.drawable.bg_listview_cell);
            }
            // The e-coin layout is hidden by default, and only the e-coin banner case shows it.
            holder.mECoinLayout.setVisibility(View.GONE);
            switch (obj.mCellType) {
            // Plain rows, linkage rows and the thankful row share the normal layout, which shows a
            // resource icon on the left and the description as the label.
            case MenuObject.CELL_TYPE_NORMAL_LIST_CELL:
            case MenuObject.CELL_TYPE_LINKAGE:
            case MenuObject.CELL_TYPE_THANKFUL_2020:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.VISIBLE);
                holder.mVipLayout.setVisibility(View.GONE);
                
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                holder.mNormalLabel.setText(obj.mDescString);
                holder.mNormalLeftIcon.setImageResource(obj.mIconResId);
                holder.mNormalRightIcon.setVisibility(View.INVISIBLE);
                break;
            case MenuObject.CELL_TYPE_LOGIN_REG:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.VISIBLE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mVipLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                holder.mLoginButton.setOnClickListener(mOnBtClickListener);
                holder.mRegisterButton.setOnClickListener(mOnBtClickListener);
                // The register button is shown only when CAN_REGISTER is set. The login button
                // stays visible.
                holder.mRegisterButton.setVisibility(HKTVmallHostConfig.CAN_REGISTER ? View.VISIBLE : View.GONE);
                break;
            case MenuObject.CELL_TYPE_LANGUAGE:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mVipLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.VISIBLE);
                holder.mVersionLayout.setVisibility(View.GONE);
                holder.mLanguageLabel.setText(obj.mDescString);
                holder.mLanguageLeftIcon.setImageResource(obj.mIconResId);
                // The right-hand text is a fixed resource string from getLanguageLabel, not
                // derived from a setting read here.
                holder.mLanguageRightLabel.setText(getLanguageLabel());
                break;

            case MenuObject.CELL_TYPE_VERSION:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mVipLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.VISIBLE);
                holder.mVersionText.setText(obj.mDescString);
                break;
            // The logout row hides every sub-layout this method controls, so the cell shows only
            // what updateHeader and updateShadow add.
            case MenuObject.CELL_TYPE_LOGOUT:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mVipLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                break;
            case MenuObject.CELL_TYPE_USER_DETAILS:
                holder.mUserLayout.setVisibility(View.VISIBLE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mVipLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                
                // All four tags are hidden before one is chosen, so a recycled user-details cell
                // can't show two tier tags at once.
                holder.mPlusMembershipTagTv.setVisibility(View.GONE);
                holder.mDiamondUserVipTagTv.setVisibility(View.GONE);
                holder.mGoldUserVipTagTv.setVisibility(View.GONE);
                holder.mUserVipTagTv.setVisibility(View.GONE);
                boolean hasOCCVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
                holder.mUserNameTv.setText(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName());
                holder.mUserEmailTv.setText(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
                // Read again here, replacing the values taken at the top of the method.
                userVipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
                userPlusMembership = TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership();
                // Tiers are tested from highest to lowest with case-insensitive comparison, so
                // "GoldVIP" matches the "goldvip" branch. A user who is not VIP, or whose level
                // matches none of the three, gets the normal colour and no tier tag.
                if(hasOCCVip && userVipLevel.equalsIgnoreCase("diamondvip")){
                    holder.mUserNameTv.setTextColor(mUserDiamondVipColor);
                    holder.mUserEmailTv.setTextColor(mUserDiamondVipColor);
                    holder.mDiamondUserVipTagTv.setVisibility(View.VISIBLE);
                } else if(hasOCCVip && userVipLevel.equalsIgnoreCase("goldvip")){
                    holder.mUserNameTv.setTextColor(mUserGoldVipColor);
                    holder.mUserEmailTv.setTextColor(mUserGoldVipColor);
                    holder.mGoldUserVipTagTv.setVisibility(View.VISIBLE);
                } else if(hasOCCVip && userVipLevel.equalsIgnoreCase("vip")){
                    holder.mUserNameTv.setTextColor(mUserVipColor);
                    holder.mUserEmailTv.setTextColor(mUserVipColor);
                    holder.mUserVipTagTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mUserNameTv.setTextColor(mUserNormalColor);
                    holder.mUserEmailTv.setTextColor(mUserNormalColor);
                }
                
                // The plus-membership tag does not depend on VIP status, so a VIP user can show a
                // tier tag and the plus tag together.
                if(userPlusMembership){
                    holder.mPlusMembershipTagTv.setVisibility(View.VISIBLE);
                }
                break;
            case MenuObject.CELL_TYPE_VIP_DETAIL:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                holder.mvipInforLayout.setVisibility(View.VISIBLE);
                // Uses the level read at the top of the method and compares it with the same three
                // strings as the user-details case. Each branch hides the other two tier layouts
                // before showing its own.
                if (userVipLevel.equalsIgnoreCase("diamondvip")) {
                    // The diamond icon id is written into the MenuObject itself, so the row keeps
                    // that icon id after this call.
                    obj.mIconResId = R.drawable.ic_diamondvip_moremenu_diamond;
                    holder.mGoldVipLayout.setVisibility(View.GONE);
                    holder.mVipLayout.setVisibility(View.GONE);
                    holder.mDiamondVipLayout.setVisibility(View.VISIBLE);
                    holder.mDiamondVipLabel.setText(obj.mDescString);
                    holder.mDiamondVipLeftIcon.setImageResource(obj.mIconResId);
                } else if (userVipLevel.equalsIgnoreCase("goldvip")) {
                    holder.mDiamondVipLayout.setVisibility(View.GONE);
                    holder.mVipLayout.setVisibility(View.GONE);
                    holder.mGoldVipLayout.setVisibility(View.VISIBLE);
                    holder.mGoldVipLabel.setText(obj.mDescString);
                } else if (userVipLevel.equalsIgnoreCase("vip")) {
                    holder.mDiamondVipLayout.setVisibility(View.GONE);
                    holder.mGoldVipLayout.setVisibility(View.GONE);
                    holder.mVipLayout.setVisibility(View.VISIBLE);
                    holder.mVipLabel.setText(obj.mDescString);
                }
                break;
            case MenuObject.CELL_TYPE_PLUS_MEMBERSHIP:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                holder.mVipLayout.setVisibility(View.GONE);
                holder.mPlusMembershipLayout.setVisibility(View.VISIBLE);
                // The join prompt is shown only while the user is not a plus member. The label
                // text itself was fixed when the list was built.
                if(!TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership()){
                    holder.mPlusMembershipJoinLabel.setVisibility(View.VISIBLE);
                }
                else {
                    holder.mPlusMembershipJoinLabel.setVisibility(View.GONE);
                }
                holder.mPlusMembershipLabel.setText(obj.mDescString);
                break;
            case MenuObject.CELL_TYPE_TELESALES_TO_CUSTOMER_MSG:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.VISIBLE);
                try {
                    // A colour without a leading "#" gets one before parsing. For example,
                    // "336699" becomes "#336699". A string Color.parseColor rejects throws, the
                    // exception is swallowed, and the row keeps the default background set above.
                    String bgColor = obj.mBgColorCode;
                    if (!TextUtils.isEmpty(bgColor)) {
                        if (!bgColor.startsWith("#")) {
                            bgColor = "#" + bgColor;
                        }
                        int color = Color.parseColor(bgColor);
                        holder.mNormalLayout.setBackgroundColor(color);
                    }

                } catch (Exception e) {}

                holder.mVipLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                holder.mNormalLabel.setText(obj.mDescString);
                // Telesales rows show an icon loaded from a URL instead of the resource id that
                // plain rows use.
                setTelesalesIcon(holder.mNormalLeftIcon, obj.mIconUrl);
                holder.mNormalRightIcon.setVisibility(View.INVISIBLE);
                break;
            case MenuObject.CELL_TYPE_ECOIN_BANNER:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);

                holder.mECoinLayout.setVisibility(View.VISIBLE);
                // The rebate is read and parsed again at bind time instead of using the value
                // checked while the list was built. A NumberFormatException here is caught by the
                // try in getView.
                String ecoinRebate = TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal();
                double ecoinRebateValue = Double.parseDouble(ecoinRebate);
                // A positive rebate shows the description, with the placeholder text replaced by
                // the raw rebate string when a placeholder is configured. For example, description
                // "You have # coins", placeholder "#" and rebate "12.5" give "You have 12.5
                // coins". A zero rebate shows the zero text instead.
                if (ecoinRebateValue > 0) {
                    if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION)) {
                        String eCoinMsg = OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION;
                        if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_PLACEHOLDER)) eCoinMsg = OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION.replace(OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_PLACEHOLDER, TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal());
                        holder.mTvEcoinRebate.setText(eCoinMsg);
                    }
                } else if (ecoinRebateValue == 0) {
                    if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_ZERO)) {
                        holder.mTvEcoinRebate.setText(OCCSystemLocalization.ECOINS_TELESALES_DESCRIPTION_ZERO);
                    }
                }
                break;
            case MenuObject.MENU_TYPE_LINKAGE:
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mLoginLayout.setVisibility(View.GONE);
                holder.mNormalLayout.setVisibility(View.GONE);
                holder.mVipLayout.setVisibility(View.GONE);
                holder.mLangaugeLayout.setVisibility(View.GONE);
                holder.mVersionLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Caches the child views of one inflated cell. getView stores it as the cell's tag so that
     * later binds reuse it.
     */
    private static class ViewHolder {
        public HKTVTextView mHeader;
        public View mHeaderTopShadow;
        public View mHeaderBottomShadow;
        
        public LinearLayout mUserLayout;
        public HKTVTextView mUserNameTv;
        public HKTVTextView mUserEmailTv;
        public HKTVTextView mUserVipTagTv;
        public HKTVTextView mGoldUserVipTagTv;
        public HKTVTextView mDiamondUserVipTagTv;
        public HKTVTextView mPlusMembershipTagTv;
        
        public LinearLayout mLoginLayout;
        public HKTVButton mLoginButton;
        public HKTVButton mRegisterButton;
        
        public View mNormalSep;
        public RelativeLayout mNormalLayout;
        public ImageView mNormalLeftIcon;
        public HKTVTextView mNormalLabel;
        public ImageView mNormalRightIcon;
        
        /**
         * Container for the three VIP tier layouts. updateCellType resets it to hidden on every
         * bind and shows it only for CELL_TYPE_VIP_DETAIL.
         */
        public LinearLayout mvipInforLayout;
        public RelativeLayout mVipLayout;
        public HKTVTextView mVipLabel;
        
        public RelativeLayout mGoldVipLayout;
        public HKTVTextView mGoldVipLabel;
        
        public RelativeLayout mDiamondVipLayout;
        public ImageView mDiamondVipLeftIcon;
        public HKTVTextView mDiamondVipLabel;

        public RelativeLayout mPlusMembershipLayout;
        public HKTVTextView mPlusMembershipJoinLabel;
        public HKTVTextView mPlusMembershipLabel;
        
        public View mLanguageSep;
        public RelativeLayout mLangaugeLayout;
        public ImageView mLanguageLeftIcon;
        public HKTVTextView mLanguageLabel;
        public HKTVTextView mLanguageRightLabel;
        
        public RelativeLayout mVersionLayout;
        public HKTVTextView mVersionText;

        // EcoinBanner
        public RelativeLayout mECoinLayout;
        /**
         * Looked up for the e-coin banner but never assigned an image here, so it keeps whatever
         * the layout defines.
         */
        public ImageView mIvEcoinRebate;
        public HKTVTextView mTvEcoinRebate;

    }

    /**
     * Row model for both lists. It is a non-static inner class because its constructors resolve
     * strings through the enclosing adapter's mContext, so a MenuObject can only be created from
     * an adapter instance. Every field is set at construction, though updateCellType can later
     * change mIconResId.
     */
    public class MenuObject {

        /**
         * Menu types in the 300 range. Here they pick label colours in updateCellType and special
         * header rules in updateHeader, and they tell rows with the same cell type apart.
         */
        public static final int MENU_TYPE_LUCKY_DRAW = 300;
        public static final int MENU_TYPE_ORDER = 301;
        public static final int MENU_TYPE_CREDITS = 302;
        public static final int MENU_TYPE_CHANGE_PWD = 303;
        public static final int MENU_TYPE_SHIPPMENT = 304;
        public static final int MENU_TYPE_PAYMENT = 305;
        public static final int MENU_TYPE_EDM = 306;
        public static final int MENU_TYPE_LOGOUT = 307;
        public static final int MENU_TYPE_AUTH_CODE = 308;
        public static final int MENU_TYPE_VIP_DETAIL = 309;
        public static final int MENU_TYPE_REFERRALCODE = 310;
        public static final int MENU_TYPE_MYREVIEW = 311;
        public static final int MENU_TYPE_ECOUPON = 312;
        public static final int MENU_TYPE_USER_RESERVE = 313;
        public static final int MENU_TYPE_USER_RESERVED = 314;
        public static final int MENU_TYPE_POS_PAYMENT = 315;
        public static final int MENU_TYPE_PAID_VOUCHER = 316;
        public static final int MENU_TYPE_REFERRAL_DOMESTIC_HELPER = 317;
        public static final int MENU_TYPE_INSURANCE_HISTORY = 318;
        public static final int MENU_TYPE_THANKFUL_2020 = 319;
        public static final int MENU_TYPE_VOUCHER_CODE = 320;
        public static final int MENU_TYPE_LINKAGE = 321;
        public static final int MENU_TYPE_TELESALES_TO_CUSTOMER_MSG = 322;
        public static final int MENU_TYPE_PLUS_MEMBERSHIP = 323;
        public static final int MENU_TYPE_ECOIN_BANNER = 324;

        // Language
        public static final int MENU_TYPE_LANGUAGE = 200;
        public static final int MENU_TYPE_VIP_HOW = 201;
        public static final int MENU_TYPE_FAQ = 203;
        public static final int MENU_TYPE_TC = 204;
        public static final int MENU_TYPE_CONTACT = 205;
        public static final int MENU_TYPE_INFO = 206;
        public static final int MENU_TYPE_LOGIN_REG_BT = 207;
        public static final int MENU_TYPE_PRIVACY = 208;
        public static final int MENU_TYPE_DEBUG_CONFIG = 209;
        public static final int MENU_TYPE_DEBUG_MENU = 210;
        public static final int MENU_TYPE_REFERRALCODE_LOGIN = 211;
        public static final int MENU_TYPE_TUTORIAL = 212;
        public static final int MENU_TYPE_FRIEND_LIST = 213;
        public static final int MENU_TYPE_STORE_LOCATOR = 214;
        public static final int MENU_TYPE_START_GUIDE = 215;
        public static final int MENU_TYPE_STORE_ENTRANCE = 216;
        public static final int MENU_TYPE_CNY_FRIEND_LIST = 217;
        // User Details
        public static final int CELL_TYPE_USER_DETAILS = 100;
        public static final int CELL_TYPE_NORMAL_LIST_CELL = 101;
        public static final int CELL_TYPE_LANGUAGE = 102;    
        public static final int CELL_TYPE_VERSION = 106;
        public static final int CELL_TYPE_LOGIN_REG = 104;
        public static final int CELL_TYPE_LOGOUT = 105;
        public static final int CELL_TYPE_VIP_DETAIL = 107;
        public static final int CELL_TYPE_THANKFUL_2020 = 108;
        public static final int CELL_TYPE_ECOIN_BANNER = 112;
        public static final int CELL_TYPE_LINKAGE = 109;
        public static final int CELL_TYPE_TELESALES_TO_CUSTOMER_MSG = 110;
        public static final int CELL_TYPE_PLUS_MEMBERSHIP = 111;
        // Header type
        public static final int HEADER_TYPE_TOP_ONLY = 400;
        public static final int HEADER_TYPE_BOTTOM_ONLY = 401;
        public static final int HEADER_TYPE_BOTH = 402;
        public static final int HEADER_TYPE_NONE = 403;

        public int mCellType;
        public int mMenuType;
        public String mDescString;
        public int mIconResId;
        public String mIconUrl;
        /**
         * Grouping key for headers: updateHeader shows it as a header when it is non-empty and
         * differs from the previous row's string.
         */
        public String mHeaderString;
        private String mBgColorCode;
        public String mColorCode;
        /**
         * One of the four HEADER_TYPE values. It stays 0 when a constructor does not set it.
         */
        public int mHeaderShadowType;
        private String mDescZero;
        private String mUrl;
        private String mPlaceHolder;
        public String mMgmCampaignCode;

        public ToCustomerMessageViewModel mToCustomerMessageViewModel;

        // string Resource is resource id
        public MenuObject(int cellType, int menuType, int descResId, int headerResId, int iconResId, int headerShadowType) {
            // Resolves both strings at construction, so labels keep the language that was active
            // when the list was built until refreshList runs again.
            this.mCellType = cellType;
            this.mMenuType = menuType;
            this.mDescString = descResId == MoreMenuListAdapter.EMPTY_RESOURCE ? "" : mContext.getString(descResId);
            this.mHeaderString = headerResId == MoreMenuListAdapter.EMPTY_RESOURCE ? "" : mContext.getString(headerResId);
            this.mIconResId = iconResId;
            this.mHeaderShadowType = headerShadowType;
        }

        // description string (desc param); header is resource id
        public MenuObject(int cellType, int menuType, String descString, int headerResId, int iconResId, int headerShadowType) {
            this.mCellType = cellType;
            this.mMenuType = menuType;
            this.mDescString = descString;
            // Only the header id may be EMPTY_RESOURCE here. The description is stored as given,
            // even if null.
            this.mHeaderString = headerResId == MoreMenuListAdapter.EMPTY_RESOURCE ? "" : mContext.getString(headerResId);
            this.mIconResId = iconResId;
            this.mHeaderShadowType = headerShadowType;
        }

        /**
         * Used for referral domestic helper campaign cells, keeps the campaign code.
         */
        public MenuObject(int cellType, int menuType, String descString, int headerResId, int iconResId, int headerShadowType, String code) {
            this.mCellType = cellType;
            this.mMenuType = menuType;
            this.mDescString = descString;
            this.mHeaderString = headerResId == MoreMenuListAdapter.EMPTY_RESOURCE ? "" : mContext.getString(headerResId);
            this.mIconResId = iconResId;
            this.mHeaderShadowType = headerShadowType;
            // The campaign code is kept only on rows built for referral campaigns and stays null
            // on every other row.
            this.mMgmCampaignCode = code;
        }

        /**
         * Takes both strings directly with no resource lookup, so it is the only row constructor
         * that never touches mContext.
         */
        public MenuObject(int cellType, int menuType, String descString, String headerString, int iconResId, int headerShadowType) {
            this.mCellType = cellType;
            this.mMenuType = menuType;
            this.mDescString = descString;
            this.mHeaderString = headerString;
            this.mIconResId = iconResId;
            this.mHeaderShadowType = headerShadowType;
        }

        /**
         * Each view-model field is null-checked, and a missing value becomes an empty string, so
         * binding never gets null text or colour from this row. mIconResId stays 0 because
         * telesales rows load their icon from mIconUrl.
         */
        public MenuObject(int cellType, int menuType, int headerResId, int headerShadowType,ToCustomerMessageViewModel toCustomerMessageViewModel) {
            this.mCellType = cellType;
            this.mMenuType = menuType;

            this.mDescString = (toCustomerMessageViewModel!= null && toCustomerMessageViewModel.getTitle() != null) ? toCustomerMessageViewModel.getTitle(): "";
            this.mHeaderString = headerResId == MoreMenuListAdapter.EMPTY_RESOURCE ? "" : mContext.getString(headerResId);
            this.mIconUrl = (toCustomerMessageViewModel != null && toCustomerMessageViewModel.getIcon() != null) ? toCustomerMessageViewModel.getIcon() : "";
            this.mHeaderShadowType = headerShadowType;
            this.mColorCode = (toCustomerMessageViewModel != null && toCustomerMessageViewModel.getColor() != null) ? toCustomerMessageViewModel.getColor() : "";
            this.mBgColorCode = (toCustomerMessageViewModel != null && toCustomerMessageViewModel.getBgColor() != null) ? toCustomerMessageViewModel.getBgColor() : "";
            this.mToCustomerMessageViewModel = toCustomerMessageViewModel;
        }
        /**
         * The e-coin banner constructor. It stores the banner strings and icon URL but sets
         * neither a header string nor a shadow type.
         */
        public MenuObject(int cellType, int menuType, String descString, String descZero, String url, String  placeHolder, String iconUrl) {
            this.mCellType = cellType;
            this.mMenuType = menuType;
            this.mDescString = descString;
            this.mDescZero = descZero;
            this.mUrl = url;
            this.mPlaceHolder = placeHolder;
            this.mIconUrl = iconUrl;
        }
    }

    /**
     * Returns one of three strings. A non-member gets the how-to text, a member without an expiry
     * gets the plain membership label, and a member with an expiry gets the detail template filled
     * with that date. The expiry is parsed as "yyyy-MM-dd HH:mm:ss" and re-printed as
     * "yyyy/MM/dd", which drops the time. A parse failure or any other exception falls back to the
     * how-to text.
     */
    private String getPlusMembershipDetail(){
        String templateDetailString;
        Date date;
        try {
            String expiredDate = TokenUtils.getInstance().getOCCTokenPackage().getOCCPlusExpiry();
            DateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat apiFormat = new SimpleDateFormat("yyyy/MM/dd");
            if(TokenUtils.getInstance().getOCCTokenPackage().isOCCPlusMembership()){
                if(TokenUtils.getInstance().getOCCTokenPackage().getOCCPlusExpiry() == null || TokenUtils.getInstance().getOCCTokenPackage().getOCCPlusExpiry().isEmpty()){
                    return  mContext.getResources().getString(R.string.more_menu_list_plus_membership);
                }
                else {
                    date = currentFormat.parse(expiredDate);
                    templateDetailString = mContext.getResources().getString(R.string.more_menu_list_plus_membership_detail);
                    // The template must contain one format slot for the re-printed date string.
                    return String.format(templateDetailString,apiFormat.format(date));
                }
            }
            else {
                return mContext.getResources().getString(R.string.more_menu_list_plus_membership_howto);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mContext.getResources().getString(R.string.more_menu_list_plus_membership_howto);
        }
    }

    /**
     * Returns the VIP how-to text when there is no expiry. Otherwise it parses the expiry as
     * "yyyy-MM-dd HH:mm:ss" and fills a tier-specific template with it as "yyyy/MM/dd". A level
     * other than diamondvip or goldvip uses the standard VIP template. Any exception, including a
     * null level or an unparseable date, falls back to the how-to text.
     */
    private String getVIPDetail() {
        String templateDetailString;
        Date date;

        try {
            String expiredDate = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipExpiry();
            String leave = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
            DateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat apiFormat = new SimpleDateFormat("yyyy/MM/dd");

            // The expiry check happens before the level is used, so a VIP without an expiry never
            // reaches the level comparison.
            if (TokenUtils.getInstance().getOCCTokenPackage().getOCCVipExpiry() == null || TokenUtils.getInstance().getOCCTokenPackage().getOCCVipExpiry().isEmpty()) {
                return mContext.getResources().getString(R.string.more_menu_list_vip_howto);
            } else {
                date = currentFormat.parse(expiredDate);
                if(leave.equalsIgnoreCase("diamondvip")) {
                    templateDetailString = mContext.getResources().getString(R.string.more_menu_list_diamond_vip_detail);
                }else if(leave.equalsIgnoreCase("goldvip")){
                    templateDetailString = mContext.getResources().getString(R.string.more_menu_list_gold_vip_detail);
                }else{
                    templateDetailString = mContext.getResources().getString(R.string.more_menu_list_vip_detail);
                }

                return String.format(templateDetailString,apiFormat.format(date));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return mContext.getResources().getString(R.string.more_menu_list_vip_howto);
        }
    }

    /**
     * Always returns the same resource string. Its language follows the context configuration when
     * called.
     */
    private String getLanguageLabel() {
        return mContext.getString(R.string.more_menu_item_language_value);
    }

    /**
     * Only a value Double.parseDouble accepts and that is at least zero passes. "0" and "12.5"
     * pass, "-1" fails, "abc" fails via the caught exception, and "NaN" parses but fails the
     * comparison. The caller checks for null and empty first.
     */
    private static boolean isNonNegativeNumber(String value) {
        try {
            return Double.parseDouble(value) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Starts from separators visible and header hidden, then shows a header only where a row
     * begins a new group. Example: rows with headers order, order, setting show a header on the
     * first order row (when it is not position 0) and on the setting row, not on the second order
     * row. A shown header also hides both separators of that row.
     */
    private void updateHeader(int position, ViewHolder holder) {
        if (holder == null) {
            return;
        }

        holder.mHeader.setVisibility(View.GONE);
        holder.mNormalSep.setVisibility(View.VISIBLE);
        holder.mLanguageSep.setVisibility(View.VISIBLE);

        // The first row gets a header only if it is a plain list cell. In both lists built here
        // the first row is the user-details or login row, so position 0 normally shows no header.
        if (position <= 0) {
            MenuObject item = getItem(position);
            if(item.mCellType == MenuObject.CELL_TYPE_NORMAL_LIST_CELL) {

                holder.mHeader.setVisibility(View.VISIBLE);
                holder.mHeader.setText(item.mHeaderString);
                holder.mNormalSep.setVisibility(View.GONE);
                holder.mLanguageSep.setVisibility(View.GONE);

            }

            return;
        }

        MenuObject curObj = getItem(position);
        MenuObject prevObj = getItem(position - 1);

        // version info and referral code cells only hide the separator, never show a header
        boolean versionAfterThis = false;
        // The version row and the referral-code row only lose their normal separator. They never
        // show a header, even when their header string changes.
        switch (curObj.mMenuType) {
            case MenuObject.MENU_TYPE_INFO:
            case MenuObject.MENU_TYPE_REFERRALCODE:
                versionAfterThis = true;
                break;
            default:
                break;
        }

        // In the condition below, && binds tighter than ||. It reads as "header string non-empty
        // and different from the previous row's" or "the row is the signed-out referral row",
        // which always gets a header, even an empty one.
        if (versionAfterThis) {
            holder.mNormalSep.setVisibility(View.GONE);
        } else if (!StringUtils.isNullOrEmpty(curObj.mHeaderString) && !curObj.mHeaderString.equals(prevObj.mHeaderString)
                || curObj.mMenuType == MenuObject.MENU_TYPE_REFERRALCODE_LOGIN) {
            holder.mHeader.setVisibility(View.VISIBLE);
            holder.mHeader.setText(curObj.mHeaderString);
            holder.mNormalSep.setVisibility(View.GONE);
            holder.mLanguageSep.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the header visibility that updateHeader has just set, so it must run after it. Rows
     * without a visible header get no shadows, except version rows, which always apply their
     * shadow type. A shadow type outside the four cases, such as 0, changes neither shadow.
     */
    private void updateShadow(MenuObject obj, ViewHolder holder) {

        if (holder.mHeader.getVisibility() == View.GONE && obj.mCellType != MenuObject.CELL_TYPE_VERSION) {
            holder.mHeaderTopShadow.setVisibility(View.GONE);
            holder.mHeaderBottomShadow.setVisibility(View.GONE);
            return;
        }

        switch (obj.mHeaderShadowType) {
        case MenuObject.HEADER_TYPE_BOTH:
            holder.mHeaderTopShadow.setVisibility(View.VISIBLE);
            holder.mHeaderBottomShadow.setVisibility(View.VISIBLE);
            break;
        case MenuObject.HEADER_TYPE_NONE:
            holder.mHeaderTopShadow.setVisibility(View.GONE);
            holder.mHeaderBottomShadow.setVisibility(View.GONE);
            break;
        case MenuObject.HEADER_TYPE_TOP_ONLY:
            holder.mHeaderTopShadow.setVisibility(View.VISIBLE);
            holder.mHeaderBottomShadow.setVisibility(View.GONE);
            break;
        case MenuObject.HEADER_TYPE_BOTTOM_ONLY:
            holder.mHeaderTopShadow.setVisibility(View.GONE);
            holder.mHeaderBottomShadow.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Only stores the response. The telesales rows change after the next refreshList call, which
     * rebuilds the lists from it.
     */
    public void addTelesalesButton(ToCustomerMsgResponseDto toCustomerMsgResponseDto){
        this.mToCustomerMsgResponseDto = toCustomerMsgResponseDto;
    }
    
    /**
     * Rebuilds both lists from the current token state, host config and stored telesales response.
     * It does not notify the adapter's observers itself, so the list view shows the new rows only
     * after a data-change notification.
     */
    public void refreshList(){
        initLoggedInList(mToCustomerMsgResponseDto);
        initLoggedOutList();
    }
    
}
