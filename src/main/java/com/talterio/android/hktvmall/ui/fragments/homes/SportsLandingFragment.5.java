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
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.AllPromotionView;

import java.util.ArrayList;
import java.util.List;

public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private void setupAdvancePromotionBoxView(Context context, int placeholderResId) {
        // Without a context or header nothing is set up, and no listener is attached to the
        // adapter.
        if (context != null && mLandingHeader != null) {
            // The promotion box is built with 8000 passed in with the placeholder resource.
            mLandingHeader.setupAdvancePromotionBoxView(placeholderResId, 8000);
            mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
                @Override
                public void onProductAddToCart(OCCProduct product, int position) {
                    GTMUtils
                            .ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                            .addProduct(product, position)
                            .setProductListNameScreenName(getNewGaScreenName())
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57("recently_viewed_local")
                            .ping(getActivity());
                    // The add-to-cart event goes to both GTM and Kafka, and both use the
                    // "recently_viewed_local" tag, so the two reports stay in line.
                    KafkaUtils.pingAddToCart(getActivity(), product, position, "recently_viewed_local", 1,
                            StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
                }

                @Override
                public void onSliderEnlargeImageClick(int featureContentUuid, int position, ArrayList<String> promoImgUrlList) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoImgUrlList);
                    bundle.putInt("PromoEnlargeActivity.POSITION", position);
                    Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                    intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                    // Request code 202 is the value the activity's result handling must match when
                    // the enlarged promo view returns.
                    getActivity().startActivityForResult(intent, 202);
                }

                @Override
                public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                    Activity activity = getActivity();
                    if (activity == null || data == null) {
                        return;
                    }
                    String url = data.clickThroughUrl;
                    // A slide without a click-through URL does nothing, and no click event is sent
                    // for it.
                    if (StringUtils.isNullOrEmpty(url)) {
                        return;
                    }

                    // Navigation runs before the analytics pings, and external browser links are
                    // allowed, so a URL outside the app still opens.
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_"+data.mMabsRefId)
                            .ping(getActivity());
                    AdvancePromotionBox.deliverSliderPromotionClickEvent(
                            getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, url);
                }

                @Override
                public void onSliderItemSelected(View v, MallSliderAdapter.Data data, int position) {
                    // An impression counts only while this fragment is topmost and the slide's
                    // view is on the window, and only for items that have a click-through URL,
                    // which is the same condition a click needs.
                    if (isOnTopmost() && SportsLandingFragment.invokeIsViewOnWindow(SportsLandingFragment.this, v)
                            && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                        // The pinged-slider list records which slider items have already sent an
                        // impression, so each item is reported at most once however often the
                        // slider selects it again.
                        List l = SportsLandingFragment.getPingedSliderData(SportsLandingFragment.this);
                        if (!l.contains(data)) {
                            l.add(data);
                            AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                        }
                    }
                }

            };
            // The same listener is given to both the recycler adapter and the header, so slider
            // and cart events from either place follow one path.
            mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
            mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct p, ProductPromoDetail pp) {
                    // The shared click detector can reject this click, and a rejected click does
                    // nothing at all, with no navigation and no analytics.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (pp == null || TextUtils.isEmpty(pp.getClickThroughUrl())) return;
                    if (getActivity() == null) return;

                    String url = pp.getClickThroughUrl();
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(p.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(p.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(pp.getCode(), "NA"))
                            .ping(getActivity());
                }
            });
        }
    }

    private void setupAllPromotionView() {
        if (mLandingHeader == null) {
            return;
        }
        // Promotion clicks go through the same click detector and open their URL as a deeplink;
        // they do nothing once the fragment is detached from its activity.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String title, String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
            }
        });
    }
}
