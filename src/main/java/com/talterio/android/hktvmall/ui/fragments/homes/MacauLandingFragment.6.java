package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;

import java.util.ArrayList;

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private MallSliderAdapter mHeaderMallSliderBAdapter;
    private AutoGalleryHelper mHeaderMallSliderBAutoGalleryHelper;

    private MacauLandingRecyclerAdapter.Listener mLandingCommonAdapterListener;


    /**
     * Builds slider B in the landing header at the given width. It does nothing when either the
     * context or the header is missing.
     */
    private void setupMallSliderB(Context context, int maxWidth) {
        if(context == null || mLandingHeader == null) {
            return;
        }

        // Each dimension is truncated to int before adding, so two 7.5 px paddings give 14, not
        // 15; the adapter and the spacing below both use this same value.
        int horizPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left) + (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        mHeaderMallSliderBAdapter = new OverlapMallSliderAdapter(context, horizPadding);
        // The gallery auto-advances every 8000 ms once start() is called.
        mHeaderMallSliderBAutoGalleryHelper = new AutoGalleryHelper(
                mLandingHeader.mSliderB,
                mHeaderMallSliderBAdapter,
                8000
        );

        mHeaderMallSliderBAdapter.setWidth(maxWidth);
        // Height keeps a fixed 2.16 width-to-height ratio: a 1080 px wide slider gets (int)(1080 /
        // 2.16f) = 500 px, truncated toward zero.
        int sliderHeight = (int) (maxWidth / 2.16f);
        mHeaderMallSliderBAdapter.setHeight(sliderHeight);
        mHeaderMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // The enlarge screen receives the whole promo list plus the current selection, so it opens
        // on the image the user was viewing.
        mHeaderMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = getLandingHeader(MacauLandingFragment.this).mSliderB.getSelectedItemPosition();
                ArrayList<String> promoList = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 201 marks an enlarge result coming from slider B; the message
                // banner slider uses 202 so the two can be told apart. getActivity() is not
                // null-checked here, unlike in the click handlers.
                getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(position));
            }
        });

        mLandingHeader.mSliderB.setAdapter(mHeaderMallSliderBAdapter);
        // Negative spacing equal to the combined left and right padding pulls neighbouring items
        // over each other, the same amount the adapter was built with, so the padded images
        // overlap instead of leaving gaps.
        mLandingHeader.mSliderB.setSpacing(-horizPadding);
        mLandingHeader.mSliderB.setUnselectedAlpha(1.f);
        mLandingHeader.mSliderB.getLayoutParams().width = maxWidth;
        mLandingHeader.mSliderB.getLayoutParams().height = sliderHeight;

        mLandingHeader.mSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator is one-based while adapter positions are zero-based, so
                // position 0 shows page 1.
                getLandingHeader(MacauLandingFragment.this).mSliderBPageIndicator.setCurrentPage(position + 1);

                if(getHeaderMallSliderBAutoGalleryHelper(MacauLandingFragment.this) != null) {
                    getHeaderMallSliderBAutoGalleryHelper(MacauLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(position);
                // An impression is sent only when this fragment is on top and the slider is
                // actually on screen, so off-screen auto-rotation sends no impressions.
                if(isOnTopmost() && callIsViewOnWindow(MacauLandingFragment.this, getLandingHeader(MacauLandingFragment.this).mSliderB) && data != null) {
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mLandingHeader.mSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // check the button is enable or not first
                if(!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if(activity == null) {
                    return;
                }

                MallSliderAdapter.Data data = getHeaderMallSliderBAdapter(MacauLandingFragment.this).getItem(position);
                if(data == null) {
                    return;
                }

                String link = data.clickThroughUrl;
                // An empty link still counts as a click for analytics; only the deep link is
                // skipped.
                if(!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                pingGaSliderBClick(data, position);
            }
        });

        if(mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.start();
        }

        // init current position
        int selectPosition = AutoGalleryPositionHelper.findPosition("AGPH_B_MACAU");
        // Restores the slider position saved under the "AGPH_B_MACAU" key, so returning to the
        // page resumes where the gallery was. This runs after start() and after the listeners are
        // set, so the selection listener fires for it.
        mLandingHeader.mSliderB.setSelection(selectPosition);


    }

    /**
     * Wires mechanic banner clicks to deep links plus GA, enhanced-ecommerce and Kafka tracking.
     * Unlike the other banners, this path does not consult the click detector.
     */
    private void setupMechanicBannerView() {
        MechanicBannerView mechanicBanner = mLandingHeader.mbvMechanicBanner;
        if(mechanicBanner != null) {

            mechanicBanner.setZoneName(getNewGaScreenName());

            mechanicBanner.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String altText, String url, String mabsRefId, View view) {

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The mabs label is "mabs_false" when no reference id is present and "mabs_"
                    // followed by the id otherwise; the later sections use the same rule.
                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")
                            )
                            .ping(getActivity());
                    KafkaUtils.pingSingleItemPromotion(getContext(), false,
                            "mechanics_banner", getNewGaScreenName(),
                            KafkaUtils.getItemForPromotion(altText, null, mabsRefId, url));
                }
            });
        }
    }

    /**
     * Sets up the mechanic review list. It does nothing without a header or an attached activity.
     */
    private void setupMechanicReviewView() {
        final Activity activity = getActivity();

        if(mLandingHeader == null || activity == null) {
            return;
        }

        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReviewListView.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent data) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                // A null item opens nothing and sends no tracking.
                if (activity == null || data == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                String.valueOf(position))
                        .ping(getActivity());
            }
        });
    }

    private void setupRecommendBrandView() {
        final Activity activity = getActivity();
        if(mLandingHeader == null || activity == null) {
            return;
        }

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mLandingHeader.mRecommendBrandListView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The deep link is opened even when the adapter has no item at this position; only
                // the analytics are skipped then.
                ImageComponent data = getHeaderRecommendBrandAdapter(MacauLandingFragment.this).getItem(position);
                if (data != null) {
                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }


            }
        });
    }

    /**
     * Sets up the message banner slider with the same 8000 ms interval as slider B. It does
     * nothing when the slider view is absent.
     */
    private void setupMessageBannerSliderView(Context context, int maxWidth) {
        if(context == null || mLandingHeader == null || mLandingHeader.mMessageBannerSlider == null) {
            return;
        }

        mLandingHeader.mMessageBannerSlider.setupSlider(
                maxWidth,
                8000,
                getNewGaScreenName()
        );
        PersonalBannerAd.MessageBannerSliderListener listener = new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderEnlargeImageClick(int id, int position, ArrayList<String> urlList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", urlList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner banner, int position) {
                // validate activity
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // execute url
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(banner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                // send analytic
                String mabsRefId = banner.getMabsRefId();
                // The label order here is URL, then alt text, which is the reverse of the other
                // banner events.
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(banner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(banner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, banner.getImage().getAltText(), "mabs_false")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data backupData, int position) {
                // Each banner's impression is sent at most once: data already in the pinged set is
                // skipped, and entries without a click-through URL are never recorded or pinged.
                if(isOnTopmost() && callIsViewOnWindow(MacauLandingFragment.this, view) && backupData != null && !StringUtils.isNullOrEmpty(backupData.clickThroughUrl) && !getPingedSliderData(MacauLandingFragment.this).contains(backupData)) {
                    getPingedSliderData(MacauLandingFragment.this).add(backupData);

                    // enh eco tag
                    pingMessageBannerEnhancedEcomTag(messageBanner);
                }
            }
        };
        // Listeners are attached after setupSlider, together with the shared landing adapter
        // listener.
        mLandingHeader.mMessageBannerSlider.setListeners(listener, mLandingCommonAdapterListener);
    }

}
