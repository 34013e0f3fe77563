/*
 * A flash-sale section that, once given data, loads a tagline header and a background image,
 * starts a countdown, and fills a horizontal list through an adapter. setFragment and setKafkaPing
 * only store values. The tracking callbacks and page flag reach the adapter only when data is
 * applied, so setKafkaPing has to come before setFlashSaleRevampData. New data equal to the
 * current data is ignored, and data without content hides the section and calls clear on the
 * shared FlashSaleRevampHelper instance. Product taps open the product page and banner taps run
 * their deeplink, each followed by a Kafka select event.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.FlashSaleRevampAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.FlashSaleRevampCountDownView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public class FlashSaleRevampView extends ConstraintLayout {
    RecyclerView mSkuListRv;
    private FlashSaleRevampClickListener mListener;
    FlashSaleRevampAdapter mFlashSaleRevampAdapter;
    FlashSaleRevampCountDownView mFlashSaleRevampCountDownView;
    ImageView mHeaderImage;
    ImageView mFlashSaleRevampViewBackground;
    HKTVFragment mFragment;
    FlashSaleRevampData mFlashSaleRevampData;
    Function4 mFlashSaleRevampAppear;
    Function3 mFlashSaleRevampPromotionalBannerLoad;
    /**
     * False until setKafkaPing sets it. It is passed on to the adapter with the two tracking
     * callbacks.
     */
    boolean mIsFromPageV2 = false;

    public FlashSaleRevampView(Context context) {
        super(context);
        init(context);
    }

    public FlashSaleRevampView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashSaleRevampView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FlashSaleRevampView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setFragment(HKTVFragment fragment) {
        mFragment = fragment;
    }

    public interface FlashSaleRevampClickListener {
        void onProductClick(OCCProduct product, int listPosition);
    }

    /**
     * Returns the current zone, "_flashsale_" and the data id joined together; for zone Z and id
     * 42 the result is "Z_flashsale_42". It returns an empty string when there is no data.
     */
    private String getKafkaItemListName() {
        String itemListName = "";
        if (mFlashSaleRevampData != null && mFlashSaleRevampData.getData() != null) {
            itemListName = ZoneUtils.getCurrentZone() + "_flashsale_" + mFlashSaleRevampData.getData().getId();
        }
        return itemListName;
    }

    /**
     * Inflates into this view and caches the child views. Later code null-checks each of them
     * before use.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_flash_sale_revamp, this, true);
        mSkuListRv = rootView.findViewById(R.id.rvSkuList);
        mHeaderImage = rootView.findViewById(R.id.ivHeaderImage);
        mFlashSaleRevampCountDownView = rootView.findViewById(R.id.cdvFLashSaleCountDownView);
        mFlashSaleRevampViewBackground = rootView.findViewById(R.id.ivFlashSaleRevampViewBackground);
    }

    /**
     * Builds a new adapter on every call, so each data update replaces the previous adapter, the
     * countdown callback and the list contents.
     */
    private void setUpSkuRecyclerView() {
        mFlashSaleRevampAdapter = new FlashSaleRevampAdapter(getContext(), new FlashSaleRevampAdapter.FlashSaleRevampCellClickListener() {
            @Override
            public void onBannerClick(ImageData imageData) {
                if (imageData != null) {
                    // Banner taps parse the click-through URL and execute it with the external
                    // browser allowed.
                    DeeplinkParser parser = DeeplinkParser.Parse(imageData.getClickThroughUrl());
                    DeeplinkExecutor.Create((Activity) getContext(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Select-promotion event carrying the banner's alt text, position 0, reference
                    // id and click-through URL.
                    KafkaUtils.pingSelectPromotion(getContext(), "flashsale_promotional_banner", ZoneUtils.getCurrentZone(), KafkaUtils.getItemsForSingleItemPromotion(imageData.getAltText(), 0, imageData.getMabsRefId(), imageData.getClickThroughUrl()));

                }
            }

            @Override
            public void onProductClick(OCCProduct product, int listPosition) {
                if (product == null) return;
                // Product taps are ignored unless the context is an Activity, since opening the
                // product page needs one.
                if (!(getContext() instanceof Activity)) {
                    return;
                }

                DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(product, (Activity) getContext());

                // The select-item event uses the list name from getKafkaItemListName, so it is
                // tied to this flash sale's id.
                KafkaUtils.pingSelectItem(getContext(), product, 0, "", 1, getKafkaItemListName(), Boolean.TRUE, "black_box", ZoneUtils.getCurrentZone(), "");

            }
        });
        if (mFlashSaleRevampCountDownView != null) {
            // The countdown gets the adapter as its callback, so timer events reach the list.
            mFlashSaleRevampCountDownView.setCallback(mFlashSaleRevampAdapter);
        }
        if (mSkuListRv != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mSkuListRv.setLayoutManager(layoutManager);
            if (mFlashSaleRevampAdapter != null) {
                mSkuListRv.setAdapter(mFlashSaleRevampAdapter);
                // Tracking callbacks and the page flag are set on the adapter before its data.
                mFlashSaleRevampAdapter.setKafkaPing(mFlashSaleRevampAppear, mFlashSaleRevampPromotionalBannerLoad, mIsFromPageV2);
                mFlashSaleRevampAdapter.setData(mFlashSaleRevampData);
            }
        }
    }

    private void updateView() {
        // setFlashSaleRevampData never passes null, so in practice this branch runs when the data
        // has no content.
        if (mFlashSaleRevampData == null || mFlashSaleRevampData.getData() == null) {
            if (FlashSaleRevampHelper.getInstance() != null) {
                FlashSaleRevampHelper.getInstance().clear();
            }
            setVisibility(GONE);
            return;
        }
        if (mFlashSaleRevampData.getData().getTaglineBanner() != null && mHeaderImage != null && getContext() != null) {
            // Tagline banner goes straight into the header ImageView through Glide.
            Glide.with(getContext()).load(OCCUtils.getImageLink(mFlashSaleRevampData.getData().getTaglineBanner().getUrl())).into(mHeaderImage);
        }
        if (mFlashSaleRevampData.getData() != null && mFlashSaleRevampData.getData().getBackgroundImage() != null && mFlashSaleRevampViewBackground != null && getContext() != null) {
            // A CustomTarget places the drawable as the view's background rather than its image
            // content. onLoadCleared does nothing, so the last background stays.
            Glide.with(getContext()).load(OCCUtils.getImageLink(mFlashSaleRevampData.getData().getBackgroundImage().getUrl())).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    if (mFlashSaleRevampViewBackground != null) {
                        mFlashSaleRevampViewBackground.setBackground(drawable);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
        if (mFlashSaleRevampCountDownView != null) {
            // The timer starts here, but the adapter is registered as its callback only
            // afterwards, in setUpSkuRecyclerView.
            mFlashSaleRevampCountDownView.showTimer(mFlashSaleRevampData);
        }
        setUpSkuRecyclerView();
        // Shown only after the images, timer and list have all been set up.
        setVisibility(VISIBLE);

    }

    public void setFlashSaleRevampData(FlashSaleRevampData flashSaleRevampData) {
        // Null input and data equal (by equals) to the current data are both ignored, leaving the
        // view, list and visibility untouched.
        if (flashSaleRevampData != null && !flashSaleRevampData.equals(mFlashSaleRevampData)) {
            mFlashSaleRevampData = flashSaleRevampData;
            updateView();
        }
    }

    /**
     * Only stores the values. They take effect at the next data update, when setUpSkuRecyclerView
     * builds a new adapter.
     */
    public void setKafkaPing(Function4 flashSaleRevampAppear, Function3 flashSaleRevampPromotionalBannerLoad, boolean isFromPageV2) {
        mFlashSaleRevampAppear = flashSaleRevampAppear;
        mFlashSaleRevampPromotionalBannerLoad = flashSaleRevampPromotionalBannerLoad;
        mIsFromPageV2 = isFromPageV2;
    }


}
