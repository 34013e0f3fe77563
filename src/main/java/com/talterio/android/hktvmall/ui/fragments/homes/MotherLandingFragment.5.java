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
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.AllPromotionView;

import java.util.ArrayList;

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, HKTVmallEvent.Listener, PromoEnlargeActivity.ClickHeaderPromoBannerListener
{
    private LandingHeader mLandingHeader;

    private MotherLandingRecyclerAdapter mLandingRecyclerAdapter;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private void setupAdvancePromotionBoxView(Context context, int topPosition)
    {
        // Without a context or header there is nothing to attach the promotion box to, so setup is
        // skipped and no listeners are registered.
        if (context == null || mLandingHeader == null)
            return;

        // The second argument is passed as 8000 to the promotion box setup; its meaning is defined
        // by LandingHeader, not here.
        mLandingHeader.setupAdvancePromotionBoxView(topPosition, 8000);

        //Listening
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener()
        {
            @Override
            public void onProductAddToCart(OCCProduct product, int quantity)
            {
                // Brand and name are overridden with empty strings, and dimension 57 uses the same
                // list tag that is sent to Kafka below.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, quantity)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                //============
                // Kafka - AddToCart
                //============
                KafkaUtils.pingAddToCart(getActivity(), product, quantity, "recently_viewed_local", 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int position, int selected, ArrayList<String> list)
            {
                // Keys and request code must match what PromoEnlargeActivity reads, so the list
                // and the selected index arrive under these exact names.
                Bundle b = new Bundle();
                b.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", list);
                b.putInt("PromoEnlargeActivity.POSITION", selected);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", b);

                // Request code 202 is how the result from PromoEnlargeActivity is told apart when
                // it returns; changing it here means changing the matching result handling too.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position)
            {
                // Ping each slider impression only once, and only while this fragment and view are visible
                if (isOnTopmost() && checkViewOnWindow(MotherLandingFragment.this, view) && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl))
                {
                    // The pinged-slider set is what makes each slider item report its impression
                    // once; the contains check must come before add so a repeat selection sends
                    // nothing.
                    if (!getPingedSliderData(MotherLandingFragment.this).contains(data))
                    {
                        getPingedSliderData(MotherLandingFragment.this).add(data);

                        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                    }
                }
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position)
            {
                Activity activity = getActivity();

                // The fragment may be detached when the click arrives; without an activity there
                // is nothing to launch the deeplink from.
                if (activity == null || data == null)
                    return;

                String clickThroughUrl = data.clickThroughUrl;

                if (StringUtils.isNullOrEmpty(clickThroughUrl))
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                //GTM
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                //===========================
                // Kafka
                //===========================
                AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, clickThroughUrl);
            }
        };

        // The same listener is handed to both the recycler adapter and the header so both
        // promotion box instances report through one path.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback()
        {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail)
            {
                // Clicks the detector rejects are dropped before any navigation or tracking, which
                // keeps repeated taps from opening the link twice.
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // A label with no click-through URL has nowhere to go, so neither navigation nor
                // the GA event is sent.
                if (detail == null || TextUtils.isEmpty(detail.getClickThroughUrl()))
                    return;

                if(getActivity() == null)
                    return;

                DeeplinkParser parser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                //===================================
                // GTM
                //===================================
                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA")
                        ).ping(getActivity());
            }
        });
    }

    private void setupAllPromotionView() {

        if (mLandingHeader == null) {
            return;
        }
        // The header's promotion view is used directly; setup stops earlier if the header does not
        // exist yet.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionId, String clickThroughUrl) {

                // The click is first passed through the shared click detector, so a rejected tap
                // leaves the screen where it is.
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }
}
