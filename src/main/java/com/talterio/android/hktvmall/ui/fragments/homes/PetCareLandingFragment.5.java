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
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.AllPromotionView;

import java.util.ArrayList;

/**
 * Landing fragment for the pet care section; wires click, add-to-cart and impression callbacks for
 * the advanced promotion box and the all-promotion buttons in its header.
 */
public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LandingHeader mLandingHeader;
    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    /**
     * Does nothing without a context or a header, and the listeners are then never registered. The
     * adapter must already exist, since it receives the listener at the end.
     */
    private void setupAdvancePromotionBoxView(final Context context, int screenWidth) {
        if (context == null) {
            return;
        }

        if (mLandingHeader == null) {
            return;
        }

        // The 8000 passed here is handed to the header together with the screen width.
        mLandingHeader.setupAdvancePromotionBoxView(screenWidth, 8000);

        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // Brand and name are overridden with empty strings for this event, and dimension
                // 57 tags the add as coming from the recently viewed list.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                // Sends quantity 1; the list name joins the screen name and
                // "advanced_promotion_box" with an underscore.
                KafkaUtils.pingAddToCart(
                        getActivity(),
                        product,
                        position,
                        "recently_viewed_local",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int productId, int position, ArrayList<String> imagesList) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imagesList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // The result comes back to the activity under request code 202, not to this
                // fragment.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                String link = data.clickThroughUrl;
                // Slides without a click-through URL are not clickable: no navigation and no
                // tracking event.
                if (StringUtils.isNullOrEmpty(link)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(link);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                // The MABS part of the label is "mabs_false" when there is no reference id,
                // otherwise the id is prefixed, e.g. "mabs_123".
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.name,"NA"),
                                StringUtils.getFirstNonEmptyString(link,"NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId)
                                        ? "mabs_false"
                                        : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, link);
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
                // Impressions count only while this fragment is the topmost one and the slider
                // view is actually attached to its window, so slides auto-rotating behind another
                // page are not reported.
                if (!isOnTopmost() || !isFragmentViewOnWindow(PetCareLandingFragment.this, view) || data == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    return;
                }

                // Each slider item is counted once per fragment: the impression event goes out
                // only the first time its data enters the pinged set, so scrolling back to a slide
                // does not report it again.
                if (!getPingedSliderData(PetCareLandingFragment.this).contains(data)) {
                    getPingedSliderData(PetCareLandingFragment.this).add(data);

                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                            getContext(), getNewGaScreenName(), data, position);
                }
            }
        };
        // The adapter and the header share the same listener instance, so both parts of the
        // promotion box report through one code path.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);

        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                // Drops the tap when the click event detector rejects it, so a rapid second tap
                // does not open the deep link twice.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // A label with no click-through URL has nowhere to go, so nothing is opened and
                // nothing is tracked.
                if (promoDetail == null || TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                DeeplinkExecutor
                        .Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                // Tracking runs only after the deep link has been handed off; missing category,
                // product id or promo code fall back to fixed placeholder labels instead of empty
                // values.
                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        });
    }

    // Setup all promotion button view callback
    private void setupAllPromotionView() {
        // The header may not be created yet; in that case the buttons stay without a listener.
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String fallTitle, String url) {
                // attempt to prevent double-tap
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Open page from deep link
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The URL goes to the parser as given; external browsers are allowed to open it.
                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor
                        .Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

}
