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
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.AllPromotionView;

import java.util.ArrayList;

public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener{
    //Landing required fields:
    private LandingHeader mLandingHeader;
    private ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Sets up the advance promotion box in the header with an 8000 argument and wires one listener
     * into both the header and the recycler adapter. It does nothing without a context or a
     * header, so it must run after mLandingHeader is assigned.
     */
    private void setupAdvancePromotionBoxView(Context context, int resId) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        mLandingHeader.setupAdvancePromotionBoxView(resId, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // The add-to-cart event blanks brand and name and tags the list as
                // "recently_viewed_local"; the Kafka ping below uses the same tag with quantity 1.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(
                        getActivity(),
                        product,
                        position,
                        "recently_viewed_local",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int adapterPosition, int historyPosition, ArrayList<String> urls) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", urls);
                // The position handed to the enlarge screen is the history position, not the
                // adapter position, so the enlarged view opens on the same image.
                bundle.putInt("PromoEnlargeActivity.POSITION", historyPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);

                // The enlarge screen is started from the hosting activity with request code 202,
                // so its result goes to the activity and not to this fragment.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data mabsData, int position) {
                Activity activity = getActivity();
                if (activity == null || mabsData == null) {
                    return;
                }

                String deeplink = mabsData.clickThroughUrl;
                // Items without a click-through URL do nothing on click and send no tracking
                // events.
                if (!StringUtils.isNullOrEmpty(deeplink)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_slider").setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mabsData.name, "NA"),
                                    StringUtils.getFirstNonEmptyString(deeplink, "NA"),
                                    StringUtils.isNullOrEmpty(mabsData.mMabsRefId) ? "mabs_false" : "mabs_" + mabsData.mMabsRefId)
                            .ping(getActivity());

                    AdvancePromotionBox.deliverSliderPromotionClickEvent(
                            getContext(),
                            getNewGaScreenName(),
                            position,
                            mabsData.name,
                            mabsData.mMabsRefId,
                            deeplink);
                }
            }

            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data mabsData, int position) {
                // Impressions are deduplicated per slider item through the shared pinged-slider
                // set, so each item is reported once; the item must also be on window, the
                // fragment topmost, and have a click-through URL, otherwise nothing is recorded.
                if (isOnTopmost() && callIsViewOnWindow(ElectricalLandingFragment.this, itemView)
                        && mabsData != null && !StringUtils.isNullOrEmpty(mabsData.clickThroughUrl)
                        && !getPingedSliderData(ElectricalLandingFragment.this).contains(mabsData)) {
                    // The item is added to the set before the impression is sent, so a repeated
                    // selection during delivery cannot report it twice.
                    getPingedSliderData(ElectricalLandingFragment.this).add(mabsData);

                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), mabsData, position);
                }
            }
        };
        // mLandingRecyclerAdapter has no null check here, so the adapter has to exist before this
        // method is called.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);

        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback(){
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                // The click event detector can reject a click, such as a rapid repeat, and then
                // the deeplink and tracking are skipped entirely.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Labels without a click-through URL are ignored. The activity check comes after
                // this test, so tracking only fires once a deeplink has actually been executed.
                if (detail != null && !TextUtils.isEmpty(detail.getClickThroughUrl())) {
                    if(getActivity() == null){
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                    DeeplinkExecutor.Create(
                            ElectricalLandingFragment.this.getActivity(),
                            parser)
                            .setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label").setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(detail.getCode(), "NA"))
                            .ping(getActivity());
                }
            }
        });
    }

    /**
     * All Promotion View
     */
    private void setupAllPromotionView(){
        if(mLandingHeader == null){
            return;
        }

        // This reaches mAllPromotionView directly and assumes the header has already built that
        // view.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionTitle, String clickUrl) {
                // Rapid or repeated taps are dropped here the same way as for marketing labels,
                // before any deeplink runs.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
                DeeplinkExecutor.Create(
                        activity,
                        parser)
                        .setAllowExternalBrowser(true).execute();
            }
        });
    }
}
