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
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import java.util.ArrayList;

public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener
{
    private LandingCommonAdapter mAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private AdvancePromotionBox mAdvancePromotionBox;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Does nothing without a context or a promotion box; the adapter and the box then share one
     * listener so both report through the same handlers.
     */
    private void setupAdvancePromotionBoxView(Context ctx, int advancePromotionBoxPosition)
    {
        if (ctx == null || mAdvancePromotionBox == null) return;
        // Slider setup
        mAdvancePromotionBox.setupSlider(advancePromotionBoxPosition, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int qty)
            {
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, qty)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                // Uses the same source tag as the GA event, with the list name built as the screen
                // name joined to "advanced_promotion_box" by an underscore.
                KafkaUtils.pingAddToCart(getActivity(), product, qty,
                        "recently_viewed_local", 1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int position, int qty, ArrayList<String> imageUrls)
            {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageUrls);
                // The selected position is read from the qty argument, not position; the enlarge
                // screen opens at that index.
                bundle.putInt("PromoEnlargeActivity.POSITION", qty);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 202 identifies this result when the activity returns; getActivity()
                // is not null-checked here, so this runs only while attached.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data slider, int position)
            {
                Activity activity = getActivity();
                if (activity == null || slider == null) return;
                String clickUrl = slider.clickThroughUrl;
                // Sliders without a click-through URL neither navigate nor send tracking.
                if (StringUtils.isNullOrEmpty(clickUrl)) return;
                DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
                // External browser is allowed, so links the deeplink parser does not handle in-app
                // may leave the app.
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(slider.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickUrl, "NA"),
                                StringUtils.isNullOrEmpty(slider.mMabsRefId) ? "mabs_false" : "mabs_" + slider.mMabsRefId)
                        .ping(getActivity());


                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, slider.name, slider.mMabsRefId, clickUrl);
            }

            @Override
            public void onSliderItemSelected(View v, MallSliderAdapter.Data slider, int position)
            {
                // Each visible slider item sends its impression only once
                if (isOnTopmost() && SupermarketLandingFragment.isSliderViewShown(SupermarketLandingFragment.this, v) && slider != null &&
                        !StringUtils.isNullOrEmpty(slider.clickThroughUrl) && !SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).contains(slider))
                {
                    // Recording the slider before sending keeps a later selection of the same item
                    // from pinging again, since the contains check above reads this same
                    // collection.
                    SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).add(slider);

                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                            getContext(), getNewGaScreenName(), slider, position);
                }
            }

        };
        mAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        // Marketing Label
        mAdvancePromotionBox.setListeners(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback()
        {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail promoDetail)
            {
                // Events the click detector rejects are dropped before any navigation or tracking.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // Only promo details with a non-empty click-through URL lead to navigation and
                // tracking.
                if (promoDetail != null && !TextUtils.isEmpty(promoDetail.getClickThroughUrl()))
                {
                    if (getActivity() == null) return;
                    String pclValue = promoDetail.getClickThroughUrl();
                    DeeplinkParser parser = DeeplinkParser.Parse(pclValue);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });



    }
}
