package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.lifecycle.p_2;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.OnBannerAClickListener;
import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import java.util.ArrayList;

import ta.h_2;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment
        implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener
        , AlgoliaSearchSortPanelFragment.OnIndexChangeListener
        , HKTVCaller.CallerCallback
        , p_2 {
    @BindView(R.id.vTopDivider) protected View vTopDivider;


    private String mKeyword;

    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();

    private String bannerURL = null;
    private boolean isUnlimitedAddOnBanner = false;
    private GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner keywordBannerObj = null;

    /**
     * Fills the search header with two banners. The first is the promotion banner (image, title,
     * details, T&C link), whose tracking type depends on bPrimary. The second is the
     * delivery-label banner picked by keywordDeliveryId, with an optional countdown. A null
     * promotionBanner hides the promotion area.
     */
    public void setupAlgoliaPromoBanner(boolean bPrimary, final CategoryPromotionBanner promotionBanner, @Nullable String keywordDeliveryId, boolean bKeywordPrimary) {
        boolean needShowTimer = false;
        // Sent as the Kafka promotion type for both the view and click events of this banner.
        String promotionType = bPrimary ? "search_result_banner" : "search_result_banner_a";
        String startTime = null;
        String endTime = "";
        if (promotionBanner != null && mHeader != null) {
            // The container is shown if any one field has content. Each child view below then
            // hides itself when its own field is empty.
            if (!StringUtils.isNullOrEmpty(promotionBanner.imageUrl)
             || !StringUtils.isNullOrEmpty(promotionBanner.tcLink)
             || !StringUtils.isNullOrEmpty(promotionBanner.promoTitle)
             || !StringUtils.isNullOrEmpty(promotionBanner.promoDetails)) {
                mHeader.algoliaBannerView.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isNullOrEmpty(promotionBanner.imageUrl)) {
                mHeader.mCategoryPromotionBanner.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(promotionBanner.imageUrl), mHeader.mCategoryPromotionBanner, 500);

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "keyword_banner_a")
                        .addPromotion(StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"), "top")
                        .ping(getActivity());

                KafkaUtils.pingPromotion(getContext(), true, promotionType, "", KafkaUtils.getItemsForSingleItemPromotion(StringUtils.join(" | ", mKeyword, promotionBanner.promoTitle), 1,  promotionBanner.getMabsRefId(), promotionBanner.bannerUrl));
            } else {
                mHeader.mCategoryPromotionBanner.setVisibility(View.GONE);
            }
            mHeader.mCategoryPromotionTitle.setText(promotionBanner.promoTitle);
            mHeader.mCategoryPromotionDescription.setText(promotionBanner.promoDetails);
            mHeader.mCategoryPromotionTitle.setVisibility(StringUtils.isNullOrEmpty(promotionBanner.promoTitle) ? View.GONE : View.VISIBLE);
            mHeader.mCategoryPromotionDescription.setVisibility(StringUtils.isNullOrEmpty(promotionBanner.promoDetails) ? View.GONE : View.VISIBLE);

            if(StringUtils.isNullOrEmpty(promotionBanner.tcLink)) mHeader.mCategoryPromotionTC.setVisibility(View.GONE);
            else mHeader.mCategoryPromotionTC.setVisibility(View.VISIBLE);

            // The text block under the image is hidden only when the T&C link, title and details
            // are all empty.
            mHeader.mCategoryPromotionContentLayout.setVisibility(StringUtils.isNullOrEmpty(promotionBanner.tcLink) && StringUtils.isNullOrEmpty(promotionBanner.promoTitle) && StringUtils.isNullOrEmpty(promotionBanner.promoDetails) ? View.GONE : View.VISIBLE);

            HeaderBreadcrumb.setCategoryPromotionBannerClickHandler(mHeader, new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // The click detector filters out repeated taps, so only one navigation and one
                    // set of tracking events happens per accepted click.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(promotionBanner.bannerUrl)) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(promotionBanner.bannerUrl);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder(String.format("%s_banner_a", getGAScreenName()))
                            .setCategoryId("search_result")
                            .setLabelId(StringUtils.isNullOrEmpty(promotionBanner.getMabsRefId()) ? "mabs_false" : "mabs_" + promotionBanner.getMabsRefId(), StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"))
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "keyword_banner_a")
                            .addPromotion(StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"), "top")
                            .ping(getActivity());

                    // The keyword is read when the click happens, not when the handler was
                    // created, so the tracking label reflects the fragment's current keyword.
                    KafkaUtils.pingPromotion(getContext(), false, promotionType, "", KafkaUtils.getItemsForSingleItemPromotion(StringUtils.join(" | ", getKeyword(AlgoliaSearchResultFragment.this), promotionBanner.promoTitle), 1,  promotionBanner.getMabsRefId(), promotionBanner.bannerUrl));
                }
            });

            HeaderBreadcrumb.setCategoryPromotionTCClickHandler(mHeader, new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(promotionBanner.tcLink)) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(promotionBanner.tcLink);
                    // The browser step is overridden so that a T&C link that falls through to the
                    // browser opens in the in-app browser overlay, sliding in from the bottom.
                    new DeeplinkExecutor(activity, parser) {
                        @Override
                        protected boolean gotoBrowser() {
                            InAppBrowserFragment fragment = new InAppBrowserFragment();
                            fragment.setLink(promotionBanner.tcLink);
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_BROWSEROVERLAY_CONTAINER, ContainerUtils.S_BROWSEROVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            return true;
                        }
                    }.setAllowExternalBrowser(true).execute();
                }
            });
        }
        else {
            mHeader.algoliaBannerView.setVisibility(View.GONE);
        }

        // The unlimited add-on layout is hidden by default; only the "isUnlimitedAddon" branch
        // makes it visible again.
        mHeader.m3PLBannerUnlimitedAddOn.setVisibility(View.GONE);
        if (mHeader != null
                && mHeader.tvcVideoContainer.getVisibility() == View.GONE &&
                !TextUtils.isEmpty(keywordDeliveryId)) {
            DeliveryLabel deliveryLabelDetail = null;
            DeliveryLabel deliveryMethodDetail = null;
            DeliveryLabel multiDeliveryLabelDetail = null;
            // Delivery-label banners only apply to a primary keyword and when the shortcut view is
            // not forced off. The ALL, delivery-method, delivery-label, unlimited add-on and
            // multi-label sources are tried in that order, and the first match wins.
            if (!TextUtils.isEmpty(keywordDeliveryId) && !HKTVmallHostConfig.FORCE_GONE_SHORT_CUT_VIEW && bKeywordPrimary) {
                // bannerURL and isUnlimitedAddOnBanner are fields that outlive this call, so they
                // are reset first; otherwise a banner from the previous keyword would leak into
                // this one.
                bannerURL = null;
                deliveryLabelDetail = DeliveryLabelHelper.getDetailFromTable(keywordDeliveryId);
                deliveryMethodDetail = DeliveryLabelHelper.getDeliveryMethodDetailFromTable(keywordDeliveryId);
                multiDeliveryLabelDetail = DeliveryLabelHelper.getMultiDeliveryLabelDetailFromTable(keywordDeliveryId);
                isUnlimitedAddOnBanner = false;

                String bannerClickThroughUrl = null;

                // "ALL" is matched before the table lookups, so it takes its banner from the
                // system localization even when a delivery-label entry also exists for it.
                if (keywordDeliveryId.equalsIgnoreCase("ALL") && OCCSystemLocalization.ALL_LABEL_BANNER != null) {
                    SearchResultBannerA.SystemLocalizationBanner banner = SearchResultBannerA.SystemLocalizationBanner.Companion.fromOCCSystemLocalization();
                    bannerURL = banner.getImageUrl();
                    startTime = banner.getStartTime();
                    endTime = banner.getEndTime();
                    bannerClickThroughUrl = banner.getClickThroughUrl();

                    // Clear preference
                    if (keywordBannerObj != null) {
                        // Only written when an unlimited add-on banner object is held, so the
                        // previously-shown flag starts from false the next time that banner is
                        // used.
                        HKTVmallPreference.setAndCommit("IS_PREV_SHOWN_UNLIMITED_BANNER", false);
                    }
                } else if (deliveryMethodDetail != null) {
                    if (!TextUtils.isEmpty(deliveryMethodDetail.bannerURL)) {
                        bannerURL = deliveryMethodDetail.bannerURL;
                    }
                    if (!TextUtils.isEmpty(deliveryMethodDetail.bannerClickUrl)) {
                        bannerClickThroughUrl = deliveryMethodDetail.bannerClickUrl;
                    }
                    // Delivery-method banners carry no start time of their own, so an empty start
                    // time is passed to the countdown. endTime keeps its default of "", so no
                    // timer is set up for them.
                    startTime = "";
                } else if (deliveryLabelDetail != null) {
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerStartTime)) {
                        startTime = deliveryLabelDetail.bannerStartTime;
                    }
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerEndTime)) {
                        endTime = deliveryLabelDetail.bannerEndTime;
                    }
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerURL)) {
                        bannerURL = deliveryLabelDetail.bannerURL;
                    }
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerClickUrl)) {
                        bannerClickThroughUrl = deliveryLabelDetail.bannerClickUrl;
                    }
                } else if (keywordDeliveryId.equalsIgnoreCase("isUnlimitedAddon")){
                    if (mHeader != null && mHeader.m3PLBannerUnlimitedAddOn != null) {
                        mHeader.m3PLBannerUnlimitedAddOn.setVisibility(View.VISIBLE);

                        // Stored preference values act as defaults. The cart banner from
                        // UnlimitedAddOnBannerHelper replaces each part only when that part is
                        // non-empty.
                        bannerURL = HKTVmallPreference.get("KEY_KWS_UNLIMITED_ADD_ON_BANNER_BACKGROUND", "");
                        String logoUrl = OCCUtils.getImageLink(HKTVmallPreference.get("KEY_KWS_UNLIMITED_ADD_ON_BANNER_LOGO", ""));
                        String firstSlogan = HKTVmallPreference.get("KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN", new ArrayList<String>()).get(0);
                        String secondSlogan = HKTVmallPreference.get("KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN", new ArrayList<String>()).get(1);

                        if (!StringUtils.isNullOrEmpty(firstSlogan) && mHeader.m3PLBannerUnlimitedAddOnFirstSlogan != null) {
                            mHeader.m3PLBannerUnlimitedAddOnFirstSlogan.setText(firstSlogan);
                        }
                        if (!StringUtils.isNullOrEmpty(secondSlogan) && mHeader.m3PLBannerUnlimitedAddOnSecondSlogan != null) {
                            mHeader.m3PLBannerUnlimitedAddOnSecondSlogan.setText(secondSlogan);
                        }


                        // The cart banner, when present, overrides the stored background, slogans and logo
                        if (UnlimitedAddOnBannerHelper.getInstance() != null &&
                                UnlimitedAddOnBannerHelper.getInstance().getUnlimitedAddOnBanner() != null){
                            // Slogans are read by position: index 0 fills the first line and index
                            // 1 fills the second.
                            GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner barnerObj = UnlimitedAddOnBannerHelper.getInstance().getUnlimitedAddOnBanner().getCartBanner();
                            if (barnerObj != null) {
                                if (!StringUtils.isNullOrEmpty(barnerObj.getImageUrl())) {
                                    bannerURL = barnerObj.getImageUrl();
                                }
                                if (barnerObj.getSlogans() != null) {
                                    String firstSloganSaved = barnerObj.getSlogans().get(0);
                                    String secondSloganSaved  = barnerObj.getSlogans().get(1);
                                    if (!StringUtils.isNullOrEmpty(firstSloganSaved)) {
                                        mHeader.m3PLBannerUnlimitedAddOnFirstSlogan.setText(firstSloganSaved);
                                    }
                                    if (!StringUtils.isNullOrEmpty(secondSloganSaved)) {
                                        mHeader.m3PLBannerUnlimitedAddOnSecondSlogan.setText(secondSloganSaved);
                                    }
                                }
                                if (!StringUtils.isNullOrEmpty( barnerObj.getLogoUrl())) {
                                    logoUrl = barnerObj.getLogoUrl();
                                }

                            }

                        }

                        // The logo is loaded as is, because the stored logo URL was already passed
                        // through OCCUtils.getImageLink. A cart-banner logo URL is used exactly as
                        // received.
                        HKTVImageUtils.loadImage(logoUrl, mHeader.m3PLBannerUnlimitedAddOnLogo);
                    }
                } else if (multiDeliveryLabelDetail != null) {
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerStartTime)) {
                        startTime = multiDeliveryLabelDetail.bannerStartTime;
                    }
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerEndTime)) {
                        endTime = multiDeliveryLabelDetail.bannerEndTime;
                    }
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerURL)) {
                        bannerURL = multiDeliveryLabelDetail.bannerURL;
                    }
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerClickUrl)) {
                        bannerClickThroughUrl = multiDeliveryLabelDetail.bannerClickUrl;
                    }
                } else {
                    // Toggle the previously-shown flag
                    boolean lastDisplayedBannerhashcode = HKTVmallPreference.get("IS_PREV_SHOWN_UNLIMITED_BANNER", false);
                    HKTVmallPreference.setAndCommit("IS_PREV_SHOWN_UNLIMITED_BANNER", !lastDisplayedBannerhashcode);
                }

                // A countdown is only set up when an end time exists. setData reports whether the
                // timer should actually be shown, and that result decides the later visibility.
                if (!TextUtils.isEmpty(endTime)){
                    needShowTimer = mHeader.bannerCDV.setData(startTime, endTime, R.color.white);
                } else {
                    mHeader.bannerCDV.noTimerNeedPreAction();
                }

                if (!TextUtils.isEmpty(bannerURL)) {
                    // Copied into an effectively final local so the anonymous image listener can
                    // capture the timer decision made before the load started.
                    boolean finalNeedShowTimer = needShowTimer;
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(bannerURL), mHeader.m3PLBanner, new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageFailed(String id) {
                            invokeResetBannerView(AlgoliaSearchResultFragment.this);
                        }

                        @Override
                        public void onImageLoaded(String id, h_2 image) {
                            // This runs when the image arrives, not when it was requested, so the
                            // banner URL is checked again through getBannerURL before the layout
                            // changes; an empty value at that point leaves the header untouched.
                            if (!TextUtils.isEmpty(getBannerURL(AlgoliaSearchResultFragment.this))) {
                                ((RelativeLayout.LayoutParams)getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getLayoutParams()).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                vTopDivider.setVisibility(View.GONE);
                                getHeader(AlgoliaSearchResultFragment.this).ViewOverlap3PLBanner.setVisibility(View.GONE);
                                getHeader(AlgoliaSearchResultFragment.this).vTopDividerBelowBanner.setVisibility(View.VISIBLE);

                                // Only one countdown view is visible at a time. The unlimited
                                // add-on banner uses its own countdown view, and the regular one
                                // is hidden.
                                if (finalNeedShowTimer && !unlimitedAddOnBanner(AlgoliaSearchResultFragment.this)) {
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.setVisibility(View.VISIBLE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.setVisibility(View.GONE);
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.startCountDown();
                                } else if (finalNeedShowTimer && unlimitedAddOnBanner(AlgoliaSearchResultFragment.this)) {
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.setVisibility(View.GONE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.setVisibility(View.VISIBLE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.startCountDown();
                                } else {
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.setVisibility(View.GONE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.setVisibility(View.GONE);
                                }

                                // Starts any animation in the loaded image. Every link in the
                                // chain is checked, because the controller or its animatable may
                                // be absent for static images.
                                if(getHeader(AlgoliaSearchResultFragment.this).m3PLBanner != null && getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getController() != null && getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getController().f() != null) {
                                    getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getController().f().start();
                                }

                                // The view ping is sent only after the image has loaded and been
                                // shown, so a failed load is never counted as a view. A missing
                                // keyword is sent as "NA" and a missing delivery id as
                                // "undefined_AA".
                                KafkaUtils.pingPromotion(getActivity(), true, "keyword_search_filter_banner", "", KafkaUtils.getItemsForSingleItemPromotion(String.format("%s | %s", StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(keywordDeliveryId, "undefined_AA")), 1, "", StringUtils.getValue(getBannerURL(AlgoliaSearchResultFragment.this))));
                            }
                        }
                    });
                    // Clicks reuse the banner listener together with the keyword and delivery id,
                    // so the clicks can be attributed to this search.
                    if (!TextUtils.isEmpty(bannerClickThroughUrl)) {
                        mHeader.m3PLBanner.setOnClickListener(new OnBannerAClickListener(getActivity(), mKeyword, bannerClickThroughUrl, keywordDeliveryId));
                    } else {
                        // The listener is cleared so that a click target from an earlier banner
                        // does not stay attached when the new banner has no link.
                        mHeader.m3PLBanner.setOnClickListener(null);
                    }
                }else {
                    // The delivery section is reset whenever no banner image could be resolved.
                    // This covers the branch that only toggles the preference flag.
                    resetBannerView();
                }
            }
        } else {
            // The delivery section is also reset when the video container is showing or there is
            // no delivery id, so the 3PL banner never appears next to the video.
            resetBannerView();
        }

    }
}
