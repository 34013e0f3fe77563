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
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.AllPromotionView;

import java.util.ArrayList;

public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LandingHeader mLandingHeader;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Skipped with no context or header, leaving the listener unset; this needs
     * mLandingRecyclerAdapter already created, since it is dereferenced without a check.
     */
    private void setupAdvancePromotionBoxView(Context context, int mCountdownMaxWaitListSize) {
        if (context == null || mLandingHeader == null) {
            return;
        }
        // The box's countdown wait list is capped at the given size, and 8000 is passed as the
        // timing value alongside it.
        mLandingHeader.setupAdvancePromotionBoxView(mCountdownMaxWaitListSize, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }
                String url = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                // Missing name or URL fall back to "NA"; the third label is "mabs_false" without a
                // reference id, else "mabs_" plus the id, e.g. id "12" gives "mabs_12".
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId).ping(getActivity());

                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, url);
            }

            @Override
            public void onSliderEnlargeImageClick(int currPos, int selectedId, ArrayList<String> data) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", data);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedId);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 202 lets the enlarge screen's result be matched when it returns;
                // getActivity() is not null-checked here, so a tap after detach would throw.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
                // An impression counts only while this fragment is on top, the slide's view is on
                // the window, and the item has a click-through URL; items without a URL are never
                // recorded.
                if (isOnTopmost() && HousewaresLandingFragment.checkViewOnWindow(HousewaresLandingFragment.this, view) && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    // Each slider item pings its impression at most once; the shared pinged list
                    // dedupes repeats when the slider cycles back to an item already seen.
                    if (!HousewaresLandingFragment.getPingedSliderData(HousewaresLandingFragment.this).contains(data)) {
                        HousewaresLandingFragment.getPingedSliderData(HousewaresLandingFragment.this).add(data);
                        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                    }
                }
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int productPosition) {
                // Brand and name are blanked on this add-to-cart event, and the list is tagged
                // "recently_viewed_local" to match the Kafka ping below.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box").addProduct(product, productPosition).setProductListNameScreenName(getNewGaScreenName()).overrideBrand("").overrideName("").setCustomDimension57("recently_viewed_local").ping(getActivity());
                // The source is the screen name joined to "advanced_promotion_box" with "_";
                // quantity is always 1.
                KafkaUtils.pingAddToCart(getActivity(), product, productPosition, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }
        };
        // The same listener goes to both the recycler adapter and the header, so slider events
        // from either place are handled identically.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                // Click-event detector gate: when onEvent reports false, the tap is dropped before
                // any navigation or tracking, which keeps rapid repeat taps from opening the same
                // deeplink twice.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Only a promo detail with a non-empty click-through URL navigates and pings; any
                // other tap does nothing.
                if (productPromoDetail != null && !TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
                    if (getActivity() == null) {
                        return;
                    }
                    String url = productPromoDetail.getClickThroughUrl();
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"), StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupAllPromotionView() {
        if (mLandingHeader == null) {
            return;
        }
        // Unlike the slider, this click sends no tracking event; it only opens the deeplink after
        // the double-tap gate.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String title, String clickThroughUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
            }
        });
    }
}
