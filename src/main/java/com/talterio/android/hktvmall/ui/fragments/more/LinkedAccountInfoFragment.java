/*
 * Shows the user's linked accounts, or an invitation to link one when there are none. On delayed
 * creation it builds a caller and parser, and the caller writes its response into the shared
 * mBundle. The caller's success hands that bundle to the parser, whose callback either fills the
 * scroll list with one inflated row per account or switches to the empty page with a banner, a
 * tutorial link and a QR scan action. Caller and parse failures also land on the empty page, and
 * onWillShow fetches again each time the fragment shows once setupAPI has run. Most taps pass
 * through a global click detector and are reported to analytics.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLinkedAccountListCaller;
import com.talterio.android.hktvlib.bg.objects.LinkedAccount;
import com.talterio.android.hktvlib.bg.objects.LinkedFamilyAccount;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.parser.occ.GetLinkedAccountListParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment;
import com.talterio.android.hktvmall.ui.fragments.common.GeneralQRCodeScannerWithImportFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;
import com.talterio.android.hktvmall.ui.fragments.webview.LinkageWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LinkedAccountInfoFragment extends ComposeEdgeToEdgeFragment implements HKTVCaller.CallerCallback {
    private final String TAG = "LinkedAccountInfoFragment";
    /**
     * Starts empty and changes only in getGAScreenName when a token package exists; until then the
     * empty string is returned.
     */
    private String GA_SCREENNAME = "";
    /**
     * Category shared by every analytics event sent from this screen.
     */
    private final String GA_EVENT_CATEGORY = "linkage";

    private SettingLayoutTopAppBarView mSettingLayoutTopAppBarView;
    OverlayCloseButton mOverlayCloseButton;
    OverlayBackButton mOverlayBackButton;
    HKTVTextView mTvTitle;
    LinearLayout mLLContent;
    LinearLayout mLLmain;
    ScrollView mScMain;
    TextView mTvLinkageAction;
    ImageView mIvBanner;
    TextView mTvGotoTutorial;
    TextView mBtnFAQ;
    LinearLayout mEmptyLinkageLayout;
    /**
     * Built in setupAPI and null until onCreateDelayed, so fetchData and onWillShow skip fetching
     * before then.
     */
    private GetLinkedAccountListCaller mGetLinkedAccountListCaller;
    private GetLinkedAccountListParser mGetLinkedAccountListParser;
    /**
     * Shared between the caller, which fills it with the response, and the parser, which reads it
     * in parseAll.
     */
    private Bundle mBundle;

    /**
     * Looks up the views of one account row, and with a null parent every field stays null.
     * bindItemViewHolder checks only the view-order and amend links for null; it uses the name,
     * device, icon and quota views directly.
     */
    public class ItemViewHolder {
        protected RoundedImageView mIvIcon;
        protected TextView mTvName;
        protected TextView mTvDevice;

        protected TextView mTvViewOrder;
        protected TextView mTvAmend;

        protected TextView mTvAmountLimit;
        protected TextView mTvMaxCount;
        protected TextView mTvCountRemain;

        public ItemViewHolder(View parentView) {
            if (parentView == null) {
                return;
            }

            mTvCountRemain = parentView.findViewById(R.id.tvCountRemain);
            mTvAmountLimit = parentView.findViewById(R.id.tvAmountLimit);
            mTvMaxCount = parentView.findViewById(R.id.tvCount);

            mTvAmend = parentView.findViewById(R.id.tvTextAmend);
            mTvViewOrder = parentView.findViewById(R.id.tvTextViewOrders);

            mTvDevice = parentView.findViewById(R.id.tvDevice);
            mTvName = parentView.findViewById(R.id.tvLinkedName);
            mIvIcon = parentView.findViewById(R.id.ivLinkageIcon);
        }
    }

    /**
     * Inflates one row against mLLmain without attaching it, since initialView adds it. It then
     * wires the row's two link actions and fills the text and icon, returning null for a null
     * account.
     */
    private View bindItemViewHolder(LinkedAccount linkedAccountDetail) {
        if (linkedAccountDetail == null) {
            return null;
        }

        // Relies on getActivity(); it is called only from initialView after that method's activity
        // check.
        final View item_view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.element_linked_account_list_cell, mLLmain, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(item_view);

        final String linkageRef = linkedAccountDetail.getLinkageRef();

        if (itemViewHolder.mTvViewOrder != null) {
            // Underlines the whole text already set in the layout by replacing it with a
            // span-carrying copy.
            itemViewHolder.mTvViewOrder.setText(getSpannableStringWithUnderLine(itemViewHolder.mTvViewOrder.getText()));
            itemViewHolder.mTvViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared click detector can reject the tap, and then nothing happens.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // Passes the icon as currently drawn, so the orders page shows the same image
                    // the row holds at tap time.
                    goToOrderList(linkedAccountDetail, itemViewHolder.mIvIcon.getDrawable());
                }
            });
        }

        if (itemViewHolder.mTvAmend != null) {
            itemViewHolder.mTvAmend.setText(getSpannableStringWithUnderLine(itemViewHolder.mTvAmend.getText()));
            itemViewHolder.mTvAmend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    LinkageWebViewFragment lfragment = new LinkageWebViewFragment();
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("linkageRef", linkageRef));
                    // Sends the linkage reference to the web view as a query parameter named
                    // linkageRef.
                    lfragment.addQuery(params, true);

                    // Pushes the web page onto the overlay container with slide animations,
                    // passing true for both flags; goToOrderList passes false for the second one.
                    FragmentUtils.transaction(
                            LinkedAccountInfoFragment.this.getFragmentManager(),
                            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                            lfragment,
                            true,
                            true,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right
                    );
                    GTMUtils.screenViewEventBuilder("linked_account_edit").ping(getActivity());
                    GTMUtils.gaEventBuilder("linked_account_edit_linkage")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId(StringUtils.getFirstNonEmptyString(linkageRef, "NA"))
                            .ping(getActivity());

                }
            });

        }

        itemViewHolder.mTvName.setText(linkedAccountDetail.getLinkageName());
        // The device prefix resource is a format pattern whose placeholder takes the device model.
        itemViewHolder.mTvDevice.setText(String.format(getActivity().getResources().getString(R.string.linkage_device_prefix), linkedAccountDetail.getDevice_model()));

        // The icon loads only when a URL is present; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(linkedAccountDetail.getIconUrl())) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(linkedAccountDetail.getIconUrl()), itemViewHolder.mIvIcon);
        }

        // Each of the three quota lines formats one account value into its own localized pattern.
        itemViewHolder.mTvAmountLimit.setText(String.format(getActivity().getResources().getString(R.string.linked_account_payment_quota_amount), linkedAccountDetail.getQuotaAmount()));
        itemViewHolder.mTvMaxCount.setText(String.format(getActivity().getResources().getString(R.string.linked_account_payment_quota_count), linkedAccountDetail.getQuotaCount()));
        itemViewHolder.mTvCountRemain.setText(String.format(getActivity().getResources().getString(R.string.linked_account_payment_quota_count_remain), linkedAccountDetail.getRemainQuota()));

        return item_view;
    }

    /**
     * Does nothing until setupAPI has created the caller.
     */
    private void fetchData() {
        if (mGetLinkedAccountListCaller != null) {
            mGetLinkedAccountListCaller.fetch();
        }
    }

    /**
     * Spans the full range from 0 to length with flags 0, so empty text gets an empty span.
     */
    private SpannableString getSpannableStringWithUnderLine(CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan us = new UnderlineSpan();
        spannableString.setSpan(us, 0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Binds the fragment-level views from the inflated layout and attaches the FAQ listener before
     * any data arrives. The FAQ view is used without a null check, so the layout must contain it.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }
        mSettingLayoutTopAppBarView = view.findViewById(R.id.cvSettingLayoutTopAppBar);
        mLLmain = view.findViewById(R.id.llMain);
        mScMain = view.findViewById(R.id.scMain);
        mTvLinkageAction = view.findViewById(R.id.tvLinkage);
        mIvBanner = view.findViewById(R.id.ivLinkageBanner);
        mTvGotoTutorial = view.findViewById(R.id.tvGotoTutorial);
        mBtnFAQ = view.findViewById(R.id.tvFAQ);
        mBtnFAQ.setOnClickListener(v -> onFAQClick());
        mEmptyLinkageLayout = view.findViewById(R.id.llEmptyLinkage);
    }

    /**
     * Switches the screen to the list state: list title, visible scroll area and FAQ, and hidden
     * empty layout. Rows are rebuilt only for a non-empty list, and the early return on a detached
     * fragment also covers bindItemViewHolder's use of getActivity.
     */
    private void initialView(final LinkedFamilyAccount linkedFamilyAccount) {
        if (getActivity() == null) {
            return;
        }
        mSettingLayoutTopAppBarView.setTitle(getSafeString(R.string.more_menu_list_linked_already));
        mSettingLayoutTopAppBarView.setHktvFragment(this);
        mScMain.setVisibility(View.VISIBLE);
        mBtnFAQ.setVisibility(View.VISIBLE);
        mEmptyLinkageLayout.setVisibility(View.GONE);

        if (linkedFamilyAccount == null) {
            return;
        }

        if (mLLmain != null && linkedFamilyAccount.getLinkedAccounts().size() > 0) {
            // Clears earlier rows first so that a repeated fetch from onWillShow does not
            // duplicate entries.
            mLLmain.removeAllViews();
            for (LinkedAccount accountDetail : linkedFamilyAccount.getLinkedAccounts()) {
                View item_view = bindItemViewHolder(accountDetail);
                mLLmain.addView(item_view);
            }

            mLLmain.invalidate();
        }
    }

    /**
     * Returns silently when no FAQ URL is configured, before it consults the click detector.
     * Otherwise it opens the URL as a deeplink, allows an external browser and logs the tap.
     */
    void onFAQClick() {

        if (TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE_FAQ)) {
            return;
        }
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE_FAQ);
        DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("linked_account_faq")
                .setCategoryId(GA_EVENT_CATEGORY)
                .setLabelId("NA")
                .ping(getActivity());
    }

    /**
     * Must run before any fetch. It creates the bundle, registers this fragment as the caller
     * callback and sets the parser callback that chooses between the list and the empty page.
     */
    private void setupAPI() {
        mBundle = new Bundle();
        mGetLinkedAccountListCaller = new GetLinkedAccountListCaller(mBundle);
        mGetLinkedAccountListCaller.setCallerCallback(this);
        mGetLinkedAccountListParser = new GetLinkedAccountListParser();
        mGetLinkedAccountListParser.setCallback(new GetLinkedAccountListParser.Callback() {
            @Override
            public void onSuccess(LinkedFamilyAccount linkedFamilyAccount) {
                // An account object with an empty list counts as no data. For example, a response
                // with zero linked accounts fails the size check, reaches setupEmptyLinkagePage
                // and sends the "link_account" screen name instead of "linked_account".
                if (linkedFamilyAccount != null && linkedFamilyAccount.getLinkedAccounts().size() > 0) {
                    initialView(linkedFamilyAccount);
                    GTMUtils.pingScreenName(getActivity(), "linked_account");
                } else {
                    setupEmptyLinkagePage();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Parse errors show the same empty page as a missing list.
                setupEmptyLinkagePage();
            }
        });
    }

    /**
     * Empty state: it hides the list and FAQ, shows the empty layout and switches the title to the
     * linkage string. The banner is loaded and made clickable only when a banner URL is
     * configured, and the clickthrough URL is rechecked at tap time.
     */
    private void setupEmptyLinkagePage() {
        if (getActivity() == null) {
            return;
        }
        mScMain.setVisibility(View.GONE);
        mBtnFAQ.setVisibility(View.GONE);
        mEmptyLinkageLayout.setVisibility(View.VISIBLE);
        mSettingLayoutTopAppBarView.setTitle(getSafeString(R.string.more_menu_list_linkage));
        mSettingLayoutTopAppBarView.setHktvFragment(this);

        if (!TextUtils.isEmpty(OCCSystemLocalization.FAMILY_LINKAGE_BANNER_URL)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(OCCSystemLocalization.FAMILY_LINKAGE_BANNER_URL), mIvBanner);
            mIvBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(OCCSystemLocalization.FAMILY_LINKAGE_BANNER_CLICKTHROUGH)) {
                        return;
                    }

                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(OCCSystemLocalization.FAMILY_LINKAGE_BANNER_CLICKTHROUGH);
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("link_account_tutorial_banner")
                            .setCategoryId(GA_EVENT_CATEGORY)
                            .setLabelId("NA")
                            .ping(getActivity());
                }
            });
        }

        // Sent every time the empty page is shown, including after caller failures.
        GTMUtils.pingScreenName(getActivity(), "link_account");
    }

    @Override
    public String getGAScreenName() {
        // Picks the name from the token's linked-account flag rather than from the fetched list;
        // with no token package the last chosen value, initially empty, is kept.
        if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
            GA_SCREENNAME = TokenUtils.getInstance().getOCCTokenPackage().isContainsLinkedAccount() ? "linked_account" : "link_account";
        }
        return GA_SCREENNAME;
    }

    /**
     * Does nothing without a linkage reference. Otherwise it hands the reference, name and row
     * icon to the orders fragment and opens it in the overlay container.
     */
    public void goToOrderList(final LinkedAccount account, final Drawable drawable) {
        if (account == null || TextUtils.isEmpty(account.getLinkageRef())) {
            return;
        }

        LinkageOrdersFragment lfragment = new LinkageOrdersFragment();
        lfragment.setLinkageId(account.getLinkageRef(), account.getLinkageName(), drawable);

        // Uses the activity's fragment manager, while the amend and scan actions use this
        // fragment's getFragmentManager().
        FragmentUtils.transaction(LinkedAccountInfoFragment.this.getActivity().getFragmentManager(),
                ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                lfragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        GTMUtils.gaEventBuilder("linked_account_order_history")
                .setCategoryId(GA_EVENT_CATEGORY)
                .setLabelId(StringUtils.getFirstNonEmptyString(account.getLinkageRef(), "NA"))
                .ping(getActivity());
    }

    @Override
    public void onCreateDelayed() {
        // Builds the API objects, then starts the first fetch; the order matters because fetchData
        // needs the caller that setupAPI creates.
        super.onCreateDelayed();
        setupAPI();
        fetchData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching; initViews must run before the listeners below, which use the
        // fields it sets.
        View view = inflater.inflate(R.layout.fragment_linked_account_info, container, false);
        initViews(view);

        // The tutorial link has no click-detector check, unlike the scan action, and returns when
        // no tutorial URL is configured.
        mTvGotoTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE_TUTORIAL)) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE_TUTORIAL);
                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("link_account_tutorial")
                        .setCategoryId(GA_EVENT_CATEGORY)
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });

        mTvLinkageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Opens the QR scanner in the logon container rather than the overlay container
                // used by the row actions.
                GeneralQRCodeScannerWithImportFragment qfragment = new GeneralQRCodeScannerWithImportFragment();

                FragmentUtils.transaction(
                        LinkedAccountInfoFragment.this.getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        qfragment,
                        true,
                        true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                );

                GTMUtils.gaEventBuilder("link_account_scan")
                        .setCategoryId(GA_EVENT_CATEGORY)
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });

        // Two screen views are sent on every view creation: the fixed input-detail name and the
        // token-based name from getGAScreenName.
        GTMUtils.screenViewEventBuilder("link_account_input_detail").ping(getActivity());
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        return view;
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Ignores callers other than the list caller. Parsing the shared bundle fires the parser
        // callback set in setupAPI.
        if (caller == mGetLinkedAccountListCaller) {
            if (mGetLinkedAccountListParser != null) {
                mGetLinkedAccountListParser.parseAll(mBundle);
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        // Any caller failure shows the empty page, without checking which caller failed.
        setupEmptyLinkagePage();
        exception.printStackTrace();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onTopmost() {
        super.onTopmost();
        // Closes the menubar container each time this fragment becomes topmost.
        ContainerUtils.S_MENUBAR_CONTAINER.close();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Hides the menubar, then reloads and rebuilds the list each time the fragment is shown
        // once both API objects exist.
        requestHideMenubar();

        if (mGetLinkedAccountListCaller != null && mGetLinkedAccountListParser != null) {
            mGetLinkedAccountListCaller.fetch();
        }
    }
}
