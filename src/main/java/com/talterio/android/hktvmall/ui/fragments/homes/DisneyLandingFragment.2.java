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
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.AllPromotionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen whose header holds an advanced promotion box and an all-promotion view.
 */
@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Slider items already pinged for impressions; used to ping each item only once.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;

    /**
     * Sets up the header's advanced promotion box for the given mall, with 8000 passed as its
     * interval, and routes its slider and label events. Does nothing without a context or header.
     */
    private void setupAdvancePromotionBoxView (Context context, int mallId){

        if(context == null || mLandingHeader == null) return;

        mLandingHeader.setupAdvancePromotionBoxView(mallId, 8000);

        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onSliderItemSelected(View v, MallSliderAdapter.Data data, int position) {

                // Ping each slider impression only once, and only while visible
                if(!isOnTopmost() || !isViewOnWindow(v) || data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl) || mPingedSliderData.contains(data)) return;

                // Recording the item before pinging keeps repeated selections of the same slider
                // from pinging again for as long as this list keeps it.
                mPingedSliderData.add(data);

                //GA ping
                AdvancePromotionBox.createSliderImpressionEventBuilder(getNewGaScreenName(), data, position).ping(getActivity());
            }

            @Override
            public void onSliderEnlargeImageClick(int position, int data, ArrayList<String> bannersPath) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST",bannersPath);
                // The slider passes the selected index as the int argument, and it is stored as
                // the start position of the enlarged list.
                bundle.putInt("PromoEnlargeActivity.POSITION", data);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE",bundle);
                // The enlarge screen is started from the activity, so its result with request code
                // 202 goes to the activity, not this fragment.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {

                Activity activity = getActivity();
                if(activity == null || data == null) return;

                String clickUrl = data.clickThroughUrl;
                if(StringUtils.isNullOrEmpty(clickUrl)) return;

                DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                //GA ping
                final String labelId = StringUtils.getFirstNonEmptyString(data.name, "NA");
                // The click URL is known non-empty here, so the "NA" fallback never applies for
                // the semantic id.
                final String semanticId = StringUtils.getFirstNonEmptyString(clickUrl, "NA");
                // The promotion code is "mabs_" plus the ref id, or "mabs_false" when there is
                // none; a ref id "123" gives "mabs_123".
                final String pCode = StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId;

                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(labelId, semanticId, pCode)
                        .ping(getActivity());

                //ecomm ping
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"advanced_promotion_box")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickUrl, "NA"), StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.name, "NA"),String.valueOf(position))
                        .ping(getActivity());

            }
        };

        // The recycler adapter must exist before this method runs; only the context and header are
        // checked above.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        // The marketing label callback opens the label's link and pings with the product's
        // category and id, falling back to placeholder values when either is empty.
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                // A click the detector rejects, such as one too close to the last, is dropped
                // before any navigation or ping.
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if(detail == null || TextUtils.isEmpty(detail.getClickThroughUrl())) return;

                Activity activity = getActivity();
                if(activity == null) return;

                DeeplinkParser parser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                //GA ping
                String primaryCatCode = StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA");
                // The product is read without a null check, so this callback expects a product
                // whenever the detail has a link.
                final String semanticId = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_");
                String labelId = StringUtils.getFirstNonEmptyString(detail.getCode(), "NA");
                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(primaryCatCode, semanticId, labelId)
                        .ping(getActivity());
            }
        });
    }

    /**
     * Opens a promotion's link from the header's all-promotion view when one is tapped; does
     * nothing if the header is not set.
     */
    private void setupAllPromotionView() {

        if(mLandingHeader == null) return;

        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener(){
            @Override
            public void onPromotionClick(String text, String link) {
                if(!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if(activity == null) return;

                // The link is passed to the parser without an empty check, unlike the slider and
                // label paths.
                DeeplinkParser parser = DeeplinkParser.Parse(link);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

}
