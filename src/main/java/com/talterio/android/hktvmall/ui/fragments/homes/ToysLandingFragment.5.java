package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;

public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;

    /**
     * Returns without doing anything when there is no context or the header has not been built
     * yet. This method therefore has to run after the header exists.
     */
    private void setupAdvancePromotionBoxView(Context context, int callMode) {

        if (context == null) {
            return;
        }

        if (mLandingHeader == null) {
            return;
        }

        // The slider is set up with 8000 as its second argument before any listener is attached.
        mLandingHeader.setupAdvancePromotionBoxView(callMode, 8000);

        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {

            @Override
            public void onProductAddToCart(OCCProduct data, int position) {

                // Brand and name are overridden with empty strings, and the list is tagged
                // "recently_viewed_local". The Kafka ping below uses the same tag, so both sinks
                // report this add-to-cart alike.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(data, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                // The screen label joins the screen name and the box id with "_". For example,
                // screen "toys" gives "toys_advanced_promotion_box".
                KafkaUtils.pingAddToCart(getActivity(), data, position, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderPosition, int sliderViewPosition, ArrayList<String> dataModel) {

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", dataModel);
                bundle.putInt("PromoEnlargeActivity.POSITION", sliderViewPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 202 lets the host activity's result handling tell this enlarge
                // screen's result apart from others.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {

                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                String clickThroughUrl = data.clickThroughUrl;
                // A banner with no click-through URL has no target. Nothing is parsed or pinged
                // for it, so analytics only record clicks that navigated.
                if (StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();

                // GTM ping
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                        .ping(getActivity());

                // Each ID falls back in turn: the MABS ref ID, then the name, then "NA". This way
                // the promotion always has a non-empty ID.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "advanced_promotion_box")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.name, "NA"),
                                String.valueOf(position))
                        .ping(getActivity());

                //Kafka ping
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "advanced_promotion_box", getNewGaScreenName(), KafkaUtils.getItemForPromotion(data.name, position, data.mMabsRefId, clickThroughUrl));
            }

            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data data, int position) {
                // Impressions only count while this fragment is the topmost screen and the slide
                // is really on the window. A slide selected behind another page or off screen is
                // dropped here and can be reported later when it shows.
                if (!isOnTopmost()) return;

                if (!invokeIsViewOnWindow(ToysLandingFragment.this, itemView)) return;

                if (data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    return;
                }
                // Each slider item sends its impression event at most once. Items already in the
                // pinged set are skipped, so swiping back to a banner does not count it again.
                // Because it checks contains() first, the set relies on the data's equality to
                // spot a repeat.
                if (getPingedSliderData(ToysLandingFragment.this).contains(data)) {
                    return;
                }

                getPingedSliderData(ToysLandingFragment.this).add(data);
                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(),
                        getNewGaScreenName(), data, position);
            }
        };
        // The same listener goes to both the recycler adapter and the header, so add-to-cart,
        // enlarge and slider events behave the same whichever one hosts the promotion box.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                // The click detector gates repeated taps. When it rejects the event, nothing opens
                // and nothing is pinged, so a fast double tap gives one deeplink and one analytics
                // event.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // The label is only actionable when it has a click-through URL. Without one, the
                // tap is ignored after it has already used up the click detector's event.
                if (detail == null || TextUtils.isEmpty(detail.getClickThroughUrl())) return;

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();
                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA"))
                        .ping(getActivity());


            }
        });
    }

    private void setupAllPromotionView() {
        // There is nothing to wire before the header is built.
        if (mLandingHeader == null) return;

        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String title, String clickThroughUrl) {
                // This uses the same tap gate as the marketing label, so one tap opens the
                // promotion deeplink only once.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }
}
