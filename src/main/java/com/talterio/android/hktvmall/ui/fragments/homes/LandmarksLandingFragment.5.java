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
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

import java.util.ArrayList;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        LandingHeader.LandingHeaderListener,
        HKTVmallEvent.Listener {

    private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean collapse) {
                // The header is looked up again on each layout change, so a header created after
                // this listener was set is still used, and a missing one is skipped.
                if (getLandingHeader(LandmarksLandingFragment.this) != null) {
                    // The title space stays visible in both states; only the icon space is hidden
                    // when the zone layout collapses.
                    if (collapse) {
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018TitleSpace().setVisibility(View.VISIBLE);
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018IconSpace().setVisibility(View.GONE);
                    } else {
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018TitleSpace().setVisibility(View.VISIBLE);
                        getLandingHeader(LandmarksLandingFragment.this).getZoneTab2018IconSpace().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called through runOnUiThread because the content menu bar is a view and may only
                // be changed on the main thread; the null check on getActivity() above keeps this
                // call from failing when the fragment is detached.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 217, getSaveAreaTop());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });

    }

    private void setupAdvancePromotionBoxView(Context context, int position) {
        if (context == null) {
            return;
        }
        // A local copy is taken so the later calls use the header seen by this null check.
        LandingHeader mLandingHeader = this.mLandingHeader;
        if (mLandingHeader == null) {
            return;
        }
        // 8000 is handed to the header together with the position; the box is not set up at all
        // without a context and a header.
        mLandingHeader.setupAdvancePromotionBoxView(position, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(product, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), product, position, "recently_viewed_local", 1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int sliderPosition, int promoPosition, ArrayList<String> imagePathArrayList) {
                // The slider position is saved before the enlarge screen opens, so the result that
                // comes back under request code 202 can be matched to this promotion box.
                setSliderEnlargeImageClickedAdvancePromoBoxPosition(LandmarksLandingFragment.this, sliderPosition);
                Bundle bundle = new Bundle();
                // These bundle keys and the outer "PromoEnlargeActivity.BUNDLE" extra must match
                // the names PromoEnlargeActivity reads.
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imagePathArrayList);
                bundle.putInt("PromoEnlargeActivity.POSITION", promoPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Unlike the other callbacks, this one does not check getActivity() for null
                // before using it.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null || data == null) {
                    return;
                }

                String href = data.clickThroughUrl;
                // A slider item with no click-through URL does nothing, and no tracking event is
                // sent for it.
                if (StringUtils.isNullOrEmpty(href)) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(href);

                // The deeplink is opened before tracking; external browsers are allowed, so a web
                // URL may leave the app.
                DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();

                String promoName = StringUtils.getFirstNonEmptyString(data.name, "NA");
                String url = StringUtils.getFirstNonEmptyString(href, "NA");
                // An empty MABS reference gives "mabs_false"; a reference "123" gives "mabs_123".
                String mabsId = StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId;
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(promoName, url, mabsId)
                        .ping(getActivity());

                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(),
                        getNewGaScreenName(),
                        position,
                        data.name,
                        data.mMabsRefId,
                        href
                );
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
                // Impressions are counted only when this fragment is on top and the item's view is
                // really visible on the window, so hidden or covered sliders are not reported.
                if (!isOnTopmost()) {
                    return;
                }
                if (!isViewVisibleOnWindow(LandmarksLandingFragment.this, view)) {
                    return;
                }
                // Items without a click-through URL never count as an impression, which matches
                // the click handler ignoring them.
                if (data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    return;
                }
                // Each slider item is reported as an impression only once
                if (getPingedSliderData(LandmarksLandingFragment.this).contains(data)) {
                    return;
                }
                // The item is recorded before the event is sent, so the set decides repeats by the
                // item's equality, not by its position.
                getPingedSliderData(LandmarksLandingFragment.this).add(data);
                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                        getContext(),
                        getNewGaScreenName(),
                        data,
                        position
                );
            }
        };
        // The same listener object is given to the recycler adapter and to the header, so both
        // places send the same tracking events.
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        MarketingLabelCallback marketingLabelCallback = new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail ppd) {
                // The click detector is checked first, so quick repeated taps are dropped before
                // any navigation or tracking.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (ppd == null || TextUtils.isEmpty(ppd.getClickThroughUrl()))
                    return;
                if (getActivity() == null) {
                    return;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(ppd.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(ppd.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        };
        mLandingRecyclerAdapter.setMarketingLabelCallback(marketingLabelCallback);
        // mLandingCommonAdapterListener is handed over as it stands at this moment, so it has to
        // be assigned before this method runs for the header to receive it.
        this.mLandingHeader.setAdvancePromotionBoxViewListener(
                mAdvancePromotionBoxListener,
                mLandingCommonAdapterListener,
                marketingLabelCallback
        );
    }

    private void setupAllPromotionView() {
        LandingHeader mLandingHeader = this.mLandingHeader;
        if (mLandingHeader == null) {
            return;
        }
        // The listener is attached to the header's mAllPromotionView directly; nothing is set when
        // there is no header.
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String code, String clickThroughUrl) {
                // The same click detector as the marketing label is used here, so both kinds of
                // taps are limited in the same way.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Unlike the slider click, an empty clickThroughUrl is not filtered out before
                // parsing, and this click sends no tracking event.
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();
            }
        });
    }
}
