/*
 * Shows a daily store block: a banner image with rounded top corners above a horizontal row of
 * promotion slots, filled from a DailyStoreContent through setData. setData stores the content and
 * its slot list in fields that the banner click, the slot click handler and
 * pingEnhancedEcommerceTag read later, so those do nothing useful until setData has been given
 * non-empty content. Clicks go to the host through Listener. Analytics events go out through an
 * optional RequestGaPingListener, and only after the Listener has been called. Every constructor
 * inflates the layout and binds the views before any other method can run.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent.PromotionSlot;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonStoreOfTheDayContentAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import com.facebook.imagepipeline.image.ImageInfo;

public class StoreOfTheDayView extends LinearLayout
{
    /**
     * Callbacks for the hosting screen; the view only reports clicks and opens no URL itself.
     */
    public interface Listener
    {
        void onBannerClick(String bannerTitle, String url, String mabsRefId);
        void onItemClick(String title, int position, String url, View view);
    }

    /**
     * Both listeners are optional: a null mListener turns off all click handling, while a null
     * mRequestGaPingListener only skips analytics.
     */
    private Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;

    @BindView(R.id.rvStoreContent)
    protected RecyclerView mRvStoreContent;
    @BindView(R.id.ivBanner)
    protected SimpleDraweeView mBannerImage;

    /**
     * Created once in initial and kept; setData only replaces the slots it shows.
     */
    private LandingCommonStoreOfTheDayContentAdapter mLandingHealthStoreOfTheDayContentAdapter;

    /**
     * Content from the last non-empty setData call, or null after empty data; the banner image,
     * background colour and banner click all read it.
     */
    private DailyStoreContent mDailyStoreContent;

    private LayoutInflater mInflater;

    /**
     * The same slot list the adapter shows; the click handler indexes it by adapter position and
     * pingEnhancedEcommerceTag walks it. It is null when there is no data.
     */
    private List<PromotionSlot> mList;

    public StoreOfTheDayView(Context context)
    {
        super(context);
        initial();
    }

    public StoreOfTheDayView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initial();
    }

    public StoreOfTheDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public StoreOfTheDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * The layout is inflated into this view itself, so ButterKnife binds against the root; this
     * must run before mRvStoreContent or mBannerImage are used.
     */
    private void initial()
    {
        mInflater = LayoutInflater.from(getContext());
        View v = mInflater.inflate(R.layout.element_health_landing_store_of_the_day_content, this, true);

        ButterKnife.bind(this,v);

        // A layout manager already set by the XML is kept; a horizontal, non-reversed
        // LinearLayoutManager is installed only when none is set.
        RecyclerView.LayoutManager rvLayout = mRvStoreContent.getLayoutManager();

        if (rvLayout == null){
            rvLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvStoreContent.setLayoutManager(rvLayout);
        }

        rvLayout.setAutoMeasureEnabled(true);
        mRvStoreContent.setNestedScrollingEnabled(false);

        // Only the two top corners are rounded, 16dp each; the bottom-right and bottom-left radii
        // are 0, so those corners stay square.
        float radius = ScreenUtils.dpToPx(16);

        RoundingParams cornerParams = RoundingParams.fromCornersRadii(
                radius, radius, 0, 0
        );

        GenericDraweeHierarchy roundedParams = mBannerImage.getHierarchy();
        roundedParams.setRoundingParams(cornerParams);

        mLandingHealthStoreOfTheDayContentAdapter = new LandingCommonStoreOfTheDayContentAdapter();

        mLandingHealthStoreOfTheDayContentAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The slot is looked up in mList by the clicked position, so mList must match what
                // the adapter shows; a null slot or a missing listener ends the handler before any
                // event is sent.
                PromotionSlot slot = mList.get(position);

                if (mListener == null || slot == null) return;

                mListener.onItemClick(slot.name, position, slot.clickThroughUrl, view);

                // Analytics are sent only after the host has been told about the click.
                if (StoreOfTheDayView.this.mRequestGaPingListener == null) return;

                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("simplified_store_content")
                    .setLabelId(slot.clickThroughUrl));

                // One click sends two CLICK promo events: first the builder alone, then an equal
                // builder together with a one-slot Kafka item list and the flag false. The
                // position is the adapter index as text, e.g. "3" for the fourth slot.
                mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "simplified_store_content")
                .addPromotion(slot.clickThroughUrl,
                        StringUtils.getFirstNonEmptyString(slot.mMabsRefId, slot.altText, "NA"),
                        String.valueOf(position)
                ));

                mRequestGaPingListener.onRequestEcommPromoPing(
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "simplified_store_content")
                        .addPromotion(slot.clickThroughUrl,
                            StringUtils.getFirstNonEmptyString(slot.mMabsRefId, slot.altText, "NA"),
                            String.valueOf(position)
                        ),

                        "simplified_store_content",
                        KafkaUtils.getItemsForSingleItemPromotion(slot.altText, position, slot.mMabsRefId, slot.clickThroughUrl),
                        false
                );

            }
        });

        mRvStoreContent.setAdapter(mLandingHealthStoreOfTheDayContentAdapter);
    }

    /**
     * The banner is hidden at once when there is no content or the URL is empty; otherwise its
     * visibility changes only when loading ends (shown on success, hidden on failure), so until
     * then it keeps its previous state.
     */
    private void setupBannerImage()
    {
        if(mDailyStoreContent == null || TextUtils.isEmpty(mDailyStoreContent.getUrl()))
        {
            mBannerImage.setVisibility(GONE);
        }
        else
        {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mDailyStoreContent.getUrl()), mBannerImage, new HKTVImageLoader.DraweeViewImageListener()
            {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo)
                {
                    mBannerImage.setVisibility(VISIBLE);
                }

                @Override
                public void onImageFailed(String url)
                {
                    mBannerImage.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * The colour is stored without a leading '#', so "ff6600" becomes "#ff6600" for
     * Color.parseColor; a missing, empty or unparseable value falls back to white.
     */
    private void setupStoreContentBgColor()
    {
        if(mDailyStoreContent == null || mDailyStoreContent.getBgColor() == null || TextUtils.isEmpty(mDailyStoreContent.getBgColor()))
        {
            mRvStoreContent.setBackgroundColor(Color.WHITE);
        }
        else
        {
            try
            {
                mRvStoreContent.setBackgroundColor(Color.parseColor(String.format("#%s", mDailyStoreContent.getBgColor())));
            }
            catch (Exception e)
            {
                mRvStoreContent.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Ignored unless there is a listener, stored content and a non-empty click-through URL; the GA
     * event uses a banner-specific name, separate from the slot events.
     */
    @OnClick(R.id.ivBanner)
    protected void bannerClick()
    {
        if(mListener == null || mDailyStoreContent == null || TextUtils.isEmpty(mDailyStoreContent.clickThroughUrl)) return;

        mListener.onBannerClick(mDailyStoreContent.title, mDailyStoreContent.clickThroughUrl, mDailyStoreContent.mMabsRefId);

        if (this.mRequestGaPingListener != null)
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("simplified_store_content_banner")
                .setLabelId(mDailyStoreContent.clickThroughUrl));
    }

    /**
     * Sends one VIEW promo event for every non-null slot, then sends the same builder again with
     * the Kafka item list and the flag true. Does nothing before setData has stored a list or
     * without a ping listener. Null slots are skipped but keep their index, so slots [A, null, B]
     * are reported at positions 0 and 2.
     */
    public void pingEnhancedEcommerceTag(){
        if (mList != null && mRequestGaPingListener != null) {

            List<ItemsItem> items = new ArrayList<>();

            EcommPromoEventBuilder promoTagBuilder = GTMUtils.ecommPromoEventBuilder(
                    GTMUtils.PromoAction.VIEW,
                    "simplified_store_content"
            );

            for (int i = 0; i < mList.size(); i++) {
                PromotionSlot itemPosition = mList.get(i);

                if(itemPosition != null)
                {
                    promoTagBuilder.addPromotion(itemPosition.clickThroughUrl,
                            StringUtils.getFirstNonEmptyString(itemPosition.mMabsRefId, itemPosition.altText, "NA"),
                            String.valueOf(i)
                    );

                    items.add(
                        KafkaUtils.getItemForPromotion(
                        itemPosition.altText,
                            i,
                        itemPosition.mMabsRefId,
                            itemPosition.clickThroughUrl)
                    );
                }
            }

            mRequestGaPingListener.onRequestEcommPromoPing(promoTagBuilder);

            mRequestGaPingListener.onRequestEcommPromoPing(
                promoTagBuilder,
                "simplified_store_content",
                items,
                true
            );
        }
    }

    public void setData(DailyStoreContent dailyStoreContent)
    {
        // Empty or missing content hides the whole view and clears earlier data; a later valid
        // call makes the view visible again. promotionSlots must not be null.
        if (dailyStoreContent == null || dailyStoreContent.promotionSlots.size() <= 0) {
            mDailyStoreContent = null;
            mList = null;
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mDailyStoreContent = dailyStoreContent;

        // mList and the adapter both come from the same content, which keeps click positions
        // aligned with the slots on screen.
        mList = dailyStoreContent.promotionSlots;
        mLandingHealthStoreOfTheDayContentAdapter.setPromoSlots(dailyStoreContent);
        // Both setup methods read mDailyStoreContent, so it has to be assigned before these calls.
        setupBannerImage();
        setupStoreContentBgColor();
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener){
        this.mRequestGaPingListener = requestGaPingListener;
    }

}
