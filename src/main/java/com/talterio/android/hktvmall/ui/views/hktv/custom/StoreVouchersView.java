/*
 * Renders a voucher module as a vertical layout: a banner image, then one card per voucher, capped
 * at three cards while collapsed and six while expanded. setData stores the StoreVouchers, sets
 * the module's visibility and the expand button, and appends the cards. The expand and shrink
 * buttons flip mViewExpanded and rebuild the cards from the stored data. Collecting a voucher
 * sends the prefix through PostCollectStoreVoucherCaller, after a login if needed; the caller and
 * the parser share one Bundle, and a parse success opens VoucherFragment. The host supplies the
 * Activity for navigation and optional listeners that receive analytics events and SKU taps.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import app.binding.LandingVouchersContentBinding;
import app.binding.VoucherItemCellBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.PostCollectStoreVoucherCaller;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.objects.occ.PromotedSku;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.VoucherContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.PostCollectStoreVoucherParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.more.VoucherFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.SelectedVoucherListFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * selected voucher listing on HKTV
 */
public class StoreVouchersView extends LinearLayout implements HKTVCaller.CallerCallback {

    /***********************************************
     ******************** Views *********************
     ***********************************************/
    protected SimpleDraweeView mIvBanner;
    protected TextView mExpandBtn;
    protected TextView mShrinkBtn;
    protected TextView mSearchMoreBtn;

    protected LinearLayout mMainLayout;

    /***********************************************
     ******************** Fields ********************
     ***********************************************/
    private Activity mActivity;
    private Bundle mBundle;
    private LayoutInflater mInflater;
    private RequestGaPingListener mRequestGaPingListener;
    private VoucherEventListener mVoucherEventListener;

    private PostCollectStoreVoucherParser mPostCollectStoreVoucherParser;
    private PostCollectStoreVoucherCaller mPostCollectStoreVoucherCaller;

    private StoreVouchers mStoreVouchers;

	/**
	 * Zone name given by setGaZoneName; it is converted into the GA screen name and passed to
	 * SelectedVoucherListFragment under "selected_voucher_list_zone". Until it is set it is the
	 * empty string.
	 */
	public String SERVER_ZONE_NAME = "";
    /**
     * Selects the card cap (FIRST_INIT_ITEM_COUNT or MAX_ITEM_VIEW_COUNT) for both appendItemView
     * and pingPromoImpression, so it must be set before either runs.
     */
    private boolean mViewExpanded = false;

    /**
     * Collapsed card cap. It is also the list size above which the expand button shows, and the
     * first list index reported by impressions once expanded.
     */
    private final int FIRST_INIT_ITEM_COUNT = 3;
    private final int MAX_ITEM_VIEW_COUNT = 6;

    /**
     * Both statuses are compared case-insensitively. Only the ran-out status gives the button its
     * deactivated look, and only the available status lets a collect tap through; any other value
     * shows the collect style but ignores taps.
     */
    public final String VOUCHER_STATUS_RAN_OUT = "unAvailable";
    public final String VOUCHER_STATUS_AVAILABLE = "available";

    private final String POST_SUCCESS = "success";
    private final String POST_FAILED = "fail";

    /**
     * Reused by every card: bindItemViewHolder clears it and refills it with the three thumbnails
     * of the card being bound, so it only ever holds the latest card's views and limits thumbnails
     * to three.
     */
    List<AspectRatioWidthImageView> skuImageViewList = new ArrayList<>();

    private final String LANDING_STORE_VOUCHER_ENTER_STORE_EVETN_ACTION = "VoucherModule_Click_Enter_Store";
    private final String LANDING_STORE_GET_VOUCHER_EVETN_ACTION = "VoucherModule_Get_Voucher";
    private final String LANDING_GET_VOUCHER_FORMAT = "VoucherPrefix_";

    private final String LANDING_STORE_VOUCHER_EXPAND_EVENT_ACTION = "VoucherModule_Click_ReadMore";

    /***********************************************
     *************** Inner Classes *****************
     ***********************************************/
    public interface VoucherEventListener {
        void onSKUClick(String productId);
    }

    /**
     * Holds the views of one inflated voucher cell so bindItemViewHolder can fill them by field.
     */
    private class ItemViewHolder {

        protected AspectRatioWidthImageView ivSkuOne;
        protected AspectRatioWidthImageView ivSkuTwo;
        protected AspectRatioWidthImageView ivSkuThree;
        protected TextView mTvStoreName;
        protected SimpleDraweeView mIvStoreImage;
        protected TextView mTvVoucherValidDatePeriod;
        protected TextView mTvVoucherTnc;
        protected TextView mTvVoucherAmount;
        protected TextView mTvVoucherDesc;
        protected Button mBtnGetVoucherAction;
        protected RelativeLayout mLLStoreLayout;

        public ItemViewHolder(VoucherItemCellBinding binding) {
            // With a null binding every field stays null; bindItemViewHolder always passes the
            // binding it just inflated.
            if (binding == null) {
                return;
            }

            ivSkuOne = binding.ivVoucherSkuOne;
            ivSkuTwo = binding.ivVoucherSkuTwo;
            ivSkuThree = binding.ivVoucherSkuThree;
            mTvStoreName = binding.tvStoreName;
            mIvStoreImage = binding.ivStoreImage;
            mTvVoucherValidDatePeriod = binding.tvVoucherValidDatePeriod;
            mTvVoucherTnc = binding.tvVoucherTnc;
            mTvVoucherAmount = binding.tvVoucherAmount;
            mTvVoucherDesc = binding.tvVoucherDesc;
            mBtnGetVoucherAction = binding.btnGetVoucherAction;
            mLLStoreLayout = binding.llStoreLayout;
        }
    }

    /***********************************************
     *********** Public & Protected Methods *********
     ***********************************************/
    public static String getPromoImpressionId(StoreVoucherDetail storeVoucherDetail) {
        return StringUtils.getFirstNonEmptyString(storeVoucherDetail.getVoucherPrefix(), "NA");
    }

    /**
     * Falls back from the banner's mMabsRefId to the store code to "mabs_false", the same chain
     * the collect button's click promo event uses.
     */
    public static String getPromoImpressionName(HKTVStoreObject storeObject, ImageComponent bannerImage) {
        return StringUtils.getFirstNonEmptyString(bannerImage.mMabsRefId, storeObject.getStoreCode(), "mabs_false");
    }

    /***********************************************
     ********* Overridden Public Methods ************
     ***********************************************/
    /**
     * Constructors
     */
    public StoreVouchersView(Context context) {
        super(context);
        initialView();
    }

    public StoreVouchersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public StoreVouchersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialView();
    }

    public StoreVouchersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    /**
     * Caller callbacks
     */
    @Override
    public void onSuccess(HKTVCaller caller) {

        // Only the collect caller is handled. The caller fills mBundle, which setupApi handed to
        // it, and parseAll reads the same bundle. The parser's callback then drives the UI.
        if(caller == mPostCollectStoreVoucherCaller) {
            mPostCollectStoreVoucherParser.parseAll(mBundle);
        }
    }

    /**
     * A caller failure gives no feedback here; only a parser failure shows a toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception error) {

    }

    /***********************************************
     *********** Public & Protected Methods *********
     ***********************************************/
    public void setupImageView(String url) {

        // A null or empty url hides the banner; otherwise the image link is resolved through
        // OCCUtils and the banner is shown.
        if (!TextUtils.isEmpty(url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(url), mIvBanner);
            mIvBanner.setVisibility(VISIBLE);
        } else {
            mIvBanner.setVisibility(GONE);
        }
    }

    /**
     * Get the ga screen name
     * @return (String)
     */
    public String getGAScreenName() {

        // Maps the stored zone name to its GA screen name through GTMUtils.
        return GTMUtils.getZoneNameByConverter(SERVER_ZONE_NAME).getGaName();
    }

    /**
     * storeVouchers must be non-null, because its fields are read directly. When the list is
     * non-empty the banner must also be set. Cards are appended to whatever mMainLayout already
     * holds; only redrawLayoutAfterAction clears it first.
     */
    public void setData(StoreVouchers storeVouchers) {

        mStoreVouchers = storeVouchers;

        // A null or empty list hides the whole module, but the expand button setup and the append
        // still run, and both handle the empty case.
        if (storeVouchers.mVoucherContents != null && storeVouchers.mVoucherContents.size() > 0) {
            setupImageView(storeVouchers.mStoreVoucherBanner.url);
            setVisibility(View.VISIBLE);
        }
        else {
            setVisibility(View.GONE);
        }
        setupExpandButton(storeVouchers);
        appendItemView(storeVouchers);
    }

    /**
     * Reports one promo view event for the cards now shown. Collapsed, it covers indexes 0 to
     * min(size,3)-1; expanded, only 3 to min(size,6)-1. For example, five vouchers expanded give
     * displayCount min(5,6)=5, so positions "3" and "4" are sent. Nothing is sent unless there is
     * content, a banner and a listener.
     */
    public void pingPromoImpression() {
        if (mStoreVouchers != null && mStoreVouchers.mVoucherContents != null && mStoreVouchers.mVoucherContents.size() > 0
                && mStoreVouchers.mStoreVoucherBanner != null && mRequestGaPingListener != null) {

            int displayCount =
                    Math.min(mStoreVouchers.mVoucherContents.size(), mViewExpanded ? MAX_ITEM_VIEW_COUNT : FIRST_INIT_ITEM_COUNT);

            EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "voucher");

            for (int i = mViewExpanded ? FIRST_INIT_ITEM_COUNT : 0; i < displayCount; i++) {

                VoucherContent voucherContent = mStoreVouchers.mVoucherContents.get(i);

                if(voucherContent != null){

                    StoreVoucherDetail storeVoucherDetail = voucherContent.getStoreVoucherDetail();
                    HKTVStoreObject storeObject = voucherContent.getStoreObject();

                    // Entries missing their detail or store are skipped, but the positions sent
                    // still follow the list index i.
                    if(storeVoucherDetail == null || storeObject == null) {
                        continue;
                    }

                    builder.addPromotion(
                            getPromoImpressionId(storeVoucherDetail),
                            getPromoImpressionName(storeObject, mStoreVouchers.mStoreVoucherBanner),
                            String.valueOf(i));
                }
            }

            // The builder is sent even if every entry in the range was skipped.
            mRequestGaPingListener.onRequestEcommPromoPing(builder);
        }
    }

	/**
	 * Stores the zone name used for the GA screen name and for the show-more list fragment.
	 */
	public void setGaZoneName(String SERVER_ZONE_NAME) {

		this.SERVER_ZONE_NAME = SERVER_ZONE_NAME;
	}

    public void setRequestGaPingListener(RequestGaPingListener listener) {
        mRequestGaPingListener = listener;
    }

    public void setVoucherEventListener(VoucherEventListener listener) {
        mVoucherEventListener = listener;
    }
    /***********************************************
     *********** Private & Protected Methods *********
     ***********************************************/
    protected void setHTMLText(TextView text, String input) {
        if (text == null) {
            return;
        }
        text.setText(Html.fromHtml(input, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * The app-wide click detector is checked first, and a rejected event does nothing. Then it
     * requires an Activity and a target URL, opens the deep link with an external browser allowed,
     * and logs "voucher_enter_store" with the two labels, each falling back to "NA". The store row
     * passes the store code and the voucher prefix.
     */
    protected void handleClickAction(String targetUrl, String storeName, String themeCode) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (mActivity == null) return;
        if (TextUtils.isEmpty(targetUrl)) return;

        DeeplinkExecutor.Create(mActivity, DeeplinkParser.Parse(targetUrl)).setAllowExternalBrowser(true).execute();

        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_enter_store").setLabelId(StringUtils.getFirstNonEmptyString(storeName, "NA"), StringUtils.getFirstNonEmptyString(themeCode, "NA")));
        }
    }

    /**
     * Builds one card. It is inflated without attaching (false), so appendItemView adds it itself.
     * A null voucherContent returns null, which the caller skips without counting. viewIndex is
     * the card's position, sent as the promo position on collect.
     */
    private View bindItemViewHolder(final VoucherContent voucherContent, final int viewIndex) {

        if (voucherContent == null) {
            return null;
        }

        // Create viewHolder, bind view, and cache ui.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        VoucherItemCellBinding binding = VoucherItemCellBinding.inflate(inflater, this, false);
        LinearLayout contentView = binding.getRoot();
        ItemViewHolder holder = new ItemViewHolder(binding);
        final HKTVStoreObject store = voucherContent.getStoreObject();

        // Re-points the shared thumbnail list at this card's three views before any thumbnail loop
        // indexes into it.
        if (skuImageViewList == null) {
            skuImageViewList = new ArrayList<AspectRatioWidthImageView>();
        }
        skuImageViewList.clear();

        // Thumbnails are kept square with an aspect ratio of 1.
        holder.ivSkuOne.setAspectRatio(1f);
        holder.ivSkuTwo.setAspectRatio(1f);
        holder.ivSkuThree.setAspectRatio(1f);

        skuImageViewList.add(holder.ivSkuOne);
        skuImageViewList.add(holder.ivSkuTwo);
        skuImageViewList.add(holder.ivSkuThree);

        // Bind data
        final StoreVoucherDetail voucherDetail = voucherContent.getStoreVoucherDetail();
        // Without a detail the card is returned with only its thumbnail ratios set; the store,
        // text, button and thumbnails stay unbound.
        if (voucherDetail != null) {
            // Binding each voucher view
            final String voucherPrefix = voucherDetail.getVoucherPrefix();

            // Store information block
            if (store != null) {

                holder.mTvStoreName.setText(store.getStoreName());
                // The store logo object is dereferenced directly, so a store here is expected to
                // carry one.
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(store.getHKTVStoreLogo().getLogoUrl()), holder.mIvStoreImage);

                // Tapping the store row opens the store click-through, with the store code and
                // voucher prefix as GA labels.
                holder.mLLStoreLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClickAction(store.getStoreClickThrough(), store.getStoreCode(), voucherPrefix);
                    }
                });
            }

            // Action Block
            // Adding validity date
            holder.mTvVoucherValidDatePeriod.setText(String.format(getContext().getResources().getString(R.string.landing_store_voucher_valid_date_prefix), voucherDetail.getVoucherValidDateFormatted()));

            // Adding terms display and text color
            if (!StringUtils.isNullOrEmpty(voucherDetail.getVoucherTncTerms())) {
                // The terms text is appended after a space, and only that tail becomes a link. For
                // example, "T&C apply" plus "Details" gives a 17-character string; startIndex = 17
                // - 7 = 10, so the span covers exactly "Details".
                String tnc = voucherDetail.getVoucherTnc() + " " + voucherDetail.getVoucherTncTerms();
                SpannableString tncString = new SpannableString(tnc);
                ClickableSpan cSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        // The span tap is gated like the other clicks. It opens the terms URL as a
                        // deep link with the external browser disallowed, and does nothing without
                        // an Activity or a URL.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        if (mActivity == null) return;
                        if (TextUtils.isEmpty(voucherDetail.getVoucherTncTermsUrl())) return;

                        DeeplinkExecutor.Create(mActivity, DeeplinkParser.Parse(voucherDetail.getVoucherTncTermsUrl())).setAllowExternalBrowser(false).execute();

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        // Keeps the default link drawing, then forces an underline and white text
                        // for the terms link.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true); // set to false to remove underline
                        ds.setColor(Color.WHITE);
                    }
                };
                int startIndex = tnc.length() - voucherDetail.getVoucherTncTerms().length();
                tncString.setSpan(cSpan, startIndex, tnc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTvVoucherTnc.setText(tncString);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it
                // the text only draws as a link.
                holder.mTvVoucherTnc.setMovementMethod(LinkMovementMethod.getInstance());
            }
            else {
                // Without terms the plain terms text is shown, with no link and no movement
                // method.
                holder.mTvVoucherTnc.setText(voucherDetail.getVoucherTnc());
            }

            // Adding big amount display text
            setHTMLText(holder.mTvVoucherAmount, voucherDetail.getVoucherDisplayValue());

            // Adding desc
            holder.mTvVoucherDesc.setText(voucherDetail.getVoucherDesc());

            // Adding action
            if (VOUCHER_STATUS_RAN_OUT.equalsIgnoreCase(voucherDetail.getVoucherStatus())) {
                holder.mBtnGetVoucherAction.setText(getContext().getResources().getString(R.string.landing_store_voucher_action_status_rang_out));
                holder.mBtnGetVoucherAction.setBackgroundResource(R.drawable.bg_landing_voucher_get_deactive);
            }
            else {
                holder.mBtnGetVoucherAction.setText(getContext().getResources().getString(R.string.landing_store_voucher_action_status_collect));
                holder.mBtnGetVoucherAction.setBackgroundResource(R.drawable.bg_landing_voucher_get_active);
            }

            // A plain listener on the terms TextView that only sends the
            // "voucher_terms_and_conditions" GA event with the prefix.
            holder.mTvVoucherTnc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRequestGaPingListener != null) {

                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_terms_and_conditions").setLabelId(StringUtils.getFirstNonEmptyString(voucherPrefix, "NA")));

                    }
                }
            });

            // Collect flow: gated click, then the status is re-read from voucherContent at tap
            // time and must equal "available". A logged-in user fetches at once; otherwise
            // requestLogin fetches after login. The GA and promo click events follow in both
            // cases.
            holder.mBtnGetVoucherAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // Calling equalsIgnoreCase on the constant means a null status just compares
                    // false, so the tap is ignored.
                    if (!VOUCHER_STATUS_AVAILABLE.equalsIgnoreCase(voucherContent.getStoreVoucherDetail().getVoucherStatus())) {
                        return;
                    }

                    if (TextUtils.isEmpty(voucherPrefix)) return;

                    if (HKTVLib.isLoggedIn()) {
                        mPostCollectStoreVoucherCaller.fetch(voucherPrefix);
                    } else {
                        requestLogin(voucherPrefix);
                    }

                    // Both analytics events need the listener, the store and the banner. The promo
                    // name uses the same fallback chain as getPromoImpressionName, and the
                    // position is viewIndex.
                    if(mRequestGaPingListener != null &&
                            store != null &&
                            mStoreVouchers != null &&
                            mStoreVouchers.mStoreVoucherBanner != null) {

                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_get_voucher").setLabelId(StringUtils.getFirstNonEmptyString(voucherPrefix, "NA")));

                        mRequestGaPingListener.onRequestEcommPromoPing(
                                GTMUtils.ecommPromoEventBuilder(
                                        GTMUtils.PromoAction.CLICK,
                                        "voucher")
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(voucherPrefix, "NA"),
                                                StringUtils.getFirstNonEmptyString(mStoreVouchers.mStoreVoucherBanner.mMabsRefId, store.getStoreCode(), "mabs_false"),
                                                String.valueOf(viewIndex)));
                    }

                }
            });

            // Bind thumbnails
            int skuIndex = 0;
            // Promoted SKUs take priority; the plain display images are used only when there are
            // no promoted SKUs.
            if (voucherContent.getPromotedSkus() != null && voucherContent.getPromotedSkus().size() > 0) {
                for (PromotedSku promotedSku : voucherContent.getPromotedSkus()) {

                    if (promotedSku == null) {
                        continue;
                    }
                    if (skuIndex >= skuImageViewList.size()) {
                        break;
                    }

                    AspectRatioWidthImageView simpleDraweeView = skuImageViewList.get(skuIndex);
                    final String productId = promotedSku.getProductId();

                    // A tap handler is attached only when the product id is non-empty; the image
                    // loads either way. The tap logs "voucher_pdp" and forwards the id to
                    // mVoucherEventListener.
                    if (!TextUtils.isEmpty(productId)) {
                        simpleDraweeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                    return;
                                }

                                if (mRequestGaPingListener != null) {
                                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_pdp").setLabelId(StringUtils.getFirstNonEmptyString(productId, "NA"), StringUtils.getFirstNonEmptyString(voucherPrefix, "NA")));
                                }

                                if(mVoucherEventListener != null) {
                                    mVoucherEventListener.onSKUClick(productId);
                                }
                            }
                        });

                    }

                    // Each image link is resolved through OCCUtils, with R.drawable.ic_noimage
                    // passed as the drawable argument.
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(promotedSku.getImageUrl()),
                            simpleDraweeView,
                            Integer.MIN_VALUE,
                            R.drawable.ic_noimage,
                            true
                    );
                    skuIndex++;

                }
            }
            else if (voucherContent.getPromotedSkuDisplayImage() != null && voucherContent.getPromotedSkuDisplayImage().size() > 0) {
                for (String imageLink : voucherContent.getPromotedSkuDisplayImage()) {
                    if (TextUtils.isEmpty(imageLink)) {
                        continue;
                    }
                    if (skuIndex >= skuImageViewList.size()) {
                        break;
                    }

                    AspectRatioWidthImageView simpleDraweeView = skuImageViewList.get(skuIndex);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageLink),
                            simpleDraweeView,
                            Integer.MIN_VALUE,
                            R.drawable.ic_noimage,
                            true
                    );

                    skuIndex++;
                }
            }
        }
        return contentView;
    }

    /**
     * Inflates the module layout straight into this view (attach true) and keeps the inflater in
     * mInflater. It then starts collapsed, builds the API objects and wires the three control
     * buttons.
     */
    private void initialView() {

        // Inflate layout
        LandingVouchersContentBinding binding = LandingVouchersContentBinding.inflate(mInflater = LayoutInflater.from(getContext()), this, true);

        // Init bindings
        mIvBanner = binding.ivBanner;
        mExpandBtn = binding.tvExpandBtn;
        mShrinkBtn = binding.tvShrinkBtn;
        mSearchMoreBtn = binding.tvSearchMoreBtn;
        mMainLayout = binding.llMainLayout;
        // Default value
        mViewExpanded = false;
        // Init API
        setupApi();

        // Listen to expand button
        mExpandBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewExpanded = true;
                redrawLayoutAfterAction(true);
                if (mRequestGaPingListener != null) {
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_show_all").setLabelId("NA"));
                }

                pingPromoImpression();
            }
        });

        // Listen to shrink button
        mShrinkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewExpanded = false;
                redrawLayoutAfterAction(false);
                if (mRequestGaPingListener != null) {
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_collapse").setLabelId("NA"));
                }
            }
        });

        // Listen to search more button action
        mSearchMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                SelectedVoucherListFragment fragment = new SelectedVoucherListFragment();
                Bundle args = new Bundle();
                args.putString("selected_voucher_list_zone", StoreVouchersView.this.SERVER_ZONE_NAME);
                fragment.setArguments(args);
                fragment.setRequestGaPingListener(mRequestGaPingListener);

                FragmentUtils.transaction(
                        mActivity.getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                );

                if (mRequestGaPingListener != null) {
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_show_more").setLabelId("NA"));
                }
            }
        });

    }

    /**
     * One Bundle is shared: the caller writes the response into it and onSuccess passes it to the
     * parser, so both must use this same instance.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mPostCollectStoreVoucherCaller = new PostCollectStoreVoucherCaller(mBundle);
        mPostCollectStoreVoucherCaller.setCallerCallback(this);
        mPostCollectStoreVoucherParser = new PostCollectStoreVoucherParser();
        mPostCollectStoreVoucherParser.setCallback(new PostCollectStoreVoucherParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (mActivity != null) {
                    ToastUtils.showLong(mActivity.getResources().getString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(String status, String msg) {
                VoucherFragment fragment = new VoucherFragment();
                fragment.setMessageIfRequire(msg);
                FragmentUtils.transaction(
                        mActivity.getFragmentManager(),
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                        fragment,
                        true,
                        true,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom
                );

            }
        });
    }

    /**
     * Expanded: the expand button hides, shrink shows, and search-more shows only if the
     * selected-voucher endpoint in HKTVLibHostConfig is non-empty. Collapsed: expand shows and the
     * other two hide. The cards are then rebuilt from mStoreVouchers using the current
     * mViewExpanded.
     */
    private void redrawLayoutAfterAction(boolean isExpanedCase) {
        mExpandBtn.setVisibility(isExpanedCase ? GONE : VISIBLE);
        mShrinkBtn.setVisibility(isExpanedCase ? VISIBLE : GONE);
        mSearchMoreBtn.setVisibility(isExpanedCase ? (TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_SELECTED_VOUCHER_LIST) ? GONE : VISIBLE) : GONE);

        if (mStoreVouchers != null && mMainLayout != null) {
            mMainLayout.removeAllViews();
            // The list is cleared before rebuilding, so the cards are not appended twice.
            mMainLayout.invalidate();
            appendItemView(mStoreVouchers);
        }
    }

    /**
     * The expand button shows only for more than three vouchers; for example, four vouchers show
     * it and three hide it.
     */
    private void setupExpandButton(StoreVouchers storeVouchers) {

        if (storeVouchers != null && storeVouchers.mVoucherContents != null && storeVouchers.mVoucherContents.size() > FIRST_INIT_ITEM_COUNT) {
            mExpandBtn.setVisibility(VISIBLE);
        }
        else {
            mExpandBtn.setVisibility(GONE);
        }
    }

    /**
     * Needed by every navigation path: deep links, login, the show-more fragment and the collect
     * result.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Adds cards until the counter reaches the current cap. The counter grows only for built
     * cards, so null entries do not use up a slot; for example, collapsed [A, null, B, C] shows A,
     * B and C. Each call also resets the banner's tap handler.
     */
    private void appendItemView(final StoreVouchers storeVouchers) {

        if (storeVouchers != null && storeVouchers.mVoucherContents != null && storeVouchers.mVoucherContents.size() > 0) {

            int troop = 0;
            for (VoucherContent finalItem : storeVouchers.mVoucherContents) {
                if (troop == (mViewExpanded ? MAX_ITEM_VIEW_COUNT : FIRST_INIT_ITEM_COUNT)) {
                    break;
                }

                View itemView = bindItemViewHolder(finalItem, troop);
                if (itemView != null) {
                    mMainLayout.addView(itemView);
                    troop++;
                }
            }
        }

        mIvBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = mActivity;
                if (activity == null) return;
                // Banner fields are read directly, so the banner must be set when it is tapped.
                if (storeVouchers == null) return;

                String targetUrl = storeVouchers.mStoreVoucherBanner.clickThroughUrl;
                String imageLabel = storeVouchers.mStoreVoucherBanner.altText;
                String mabsEntityId = storeVouchers.mStoreVoucherBanner.mMabsRefId;

                if (TextUtils.isEmpty(targetUrl)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(targetUrl)).setAllowExternalBrowser(true).execute();
                if (mRequestGaPingListener != null) {
                    // The GA labels are the alt text, the URL, and "mabs_" plus the ref id, or
                    // "mabs_false" when the id is empty.
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("voucher_banner").setLabelId(
                            StringUtils.getFirstNonEmptyString(imageLabel, "NA"),
                            StringUtils.getFirstNonEmptyString(targetUrl, "NA"),
                            StringUtils.isNullOrEmpty(mabsEntityId) ? "mabs_false" : "mabs_"+ mabsEntityId));
                }
            }
        });
    }

    /**
     * Needs a prefix and an Activity. It opens the login fragment in the logon container. A login
     * closes that container and fetches the pending prefix; a cancel only closes it; an exit does
     * nothing.
     */
    private void requestLogin(final String pendingPrefix) {
        if (TextUtils.isEmpty(pendingPrefix)) return;
        if (mActivity == null) return;

        LoginFragment fragment = new LoginFragment();
        fragment.setMode(22);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                // close nav
                ContainerUtils.S_LOGON_CONTAINER.close();

                mPostCollectStoreVoucherCaller.fetch(pendingPrefix);
            }

            @Override
            public void onCancel() {
                // close nav
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {

            }
        });
        FragmentUtils.transaction(
                mActivity.getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
        );
    }

}
