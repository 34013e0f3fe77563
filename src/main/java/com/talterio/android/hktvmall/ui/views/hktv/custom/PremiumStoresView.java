/*
 * Renders a premium-stores block: a banner image above up to five store rows, each with a name, an
 * optional enter-store button and an auto-scrolling image gallery with arrows. `setData` stores
 * the contents, loads the banner and builds the rows. Each row is bound by ButterKnife into an
 * ItemViewHolder that is kept as the row's tag, and its AutoGalleryHelper is kept in a list.
 * Clicks open deep links and send GA and ecommerce promo pings, while impression pings go through
 * RequestGaPingListener. Set the activity and the ping listener before `setData`, because each row
 * adapter gets the listener while the rows are built.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStoresContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.PremiumSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;

import java.util.ArrayList;
import java.util.List;

public class PremiumStoresView extends LinearLayout {

    /**
     * Grows with every `setData` call, because contents are appended and never cleared.
     * pingPromoImpressionStore reports from this list, so it includes stores that got no row, such
     * as those past the fifth or those with no slider images.
     */
    private List<PremiumStoresContent> mPremiumStoresContents;

    @BindView(R.id.ivBanner)
    protected SimpleDraweeView mIvBanner;

    @BindView(R.id.rvPremiumStoresSlider)
    protected LinearLayout mRvPremiumStoresSlider;

    private onMoreClickListener mOnMoreClickListener;

    private LayoutInflater mInflater;

    /**
     * Needed to open deep links and send click pings; both click handlers return early while it is
     * null.
     */
    private Activity mActivity;
    /**
     * Sent as the GA category and the promo creative screen name in every click ping; it stays
     * empty until setGaZoneName is called.
     */
    public String GA_ZONE_NAME = "";

    private final String PREMIUM_STORE_GA_SCREEN_SLIDER = "PremiumStore_Click_Slider";
    private final String PREMIUM_STORE_GA_SCREEN_ENTER_STORE = "PremiumStore_Click_Enter_Store";

    /**
     * Caps the rows that initialItem adds; only rows that are actually added count toward it.
     */
    private final int MAX_VERTICAL_ITEM_COUNT = 5;

    /**
     * Rebuilt on each initialItem call with non-empty data and filled with one helper per added
     * row, so notifyAllSliderShuffle reaches only the latest set of rows.
     */
    private List<AutoGalleryHelper> mAutoGalleryHelpers;

    /**
     * Impression pings are skipped while this is null. Each row adapter gets the value held when
     * that row is built, so setting it after `setData` does not reach rows that already exist.
     */
    private RequestGaPingListener mRequestGaPingListener;

    public PremiumStoresView(Context context) {
        super(context);
        initial();
    }

    public PremiumStoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public PremiumStoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public PremiumStoresView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    public void setGaZoneName(String gaZoneName) {
        GA_ZONE_NAME = gaZoneName;
    }

    public String getGAScreenName() {
        return GA_ZONE_NAME;
    }

    /**
     * Called from every constructor, so the banner, the slider container and the show-more click
     * are bound before any setter runs.
     */
    private void initial() {
        mInflater = LayoutInflater.from(getContext());

        View view = mInflater.inflate(R.layout.element_landing_premium_stores_content, this, true);
        ButterKnife.bind(this, view);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    /**
     * `data`, its content list and its banner must be non-null, because they are read here before
     * initialItem's own null check. Rows are appended to the container, so a second call adds a
     * second set of rows below the first.
     */
    public void setData(PremiumStores data) {

        if (mPremiumStoresContents == null) {
            mPremiumStoresContents = new ArrayList<>();
        }

        mPremiumStoresContents.addAll(data.mPremiumStoresContents);

        setupImageView(data.mPremiumStoreBanner.url);

        //init slider container
        initialItem(data);
    }

    /**
     * Adds rows in content order until five are in place; contents that bindItemViewHolder rejects
     * do not count. For example, with seven contents where the second has no images, rows come
     * from the first, third, fourth, fifth and sixth, and the loop stops when it reaches the
     * seventh.
     */
    private void initialItem(PremiumStores data) {

        if (data != null && data.mPremiumStoresContents.size() > 0) {
            mAutoGalleryHelpers = new ArrayList<>();

            int count = 0;
            for (PremiumStoresContent storesContent : data.mPremiumStoresContents) {
                if (count == MAX_VERTICAL_ITEM_COUNT) return;

                View view = bindItemViewHolder(storesContent, count);

                if (view != null) {
                    mRvPremiumStoresSlider.addView(view);
                    count++;
                }
            }
        }
    }

    /**
     * Builds one store row and returns its view, or null when the content is null or has no slider
     * images, which initialItem treats as a skip. `position` is the row's index among added rows
     * and is later sent as the promotion position for the enter-store click.
     */
    private View bindItemViewHolder(final PremiumStoresContent storesContent,
                                    final int position) {

        if (storesContent == null || storesContent.mImageSlider.size() == 0) {
            return null;
        }

        // Inflated against this view only to get layout parameters and left unattached, because
        // initialItem adds it to the slider container.
        View view = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.element_common_premium_stores_item_cell, this, false);

        // The holder is a View only so it can carry the bound fields and the adapter; it is not
        // added to any layout.
        final ItemViewHolder itemViewHolder = new ItemViewHolder(getContext());

        ButterKnife.bind(itemViewHolder, view);

        // Must come after bind, because it sets the adapter on the bound gallery. It is given the
        // full screen width.
        itemViewHolder.setupStoreSlider(getContext(), ScreenUtils.getScreenWidth());

        // pingPromoImpressionStoreSlider reads this tag back to find each row's holder.
        view.setTag(itemViewHolder);

        // Empty button text hides the button, which leaves the row with no way to trigger the
        // store click-through.
        if (!TextUtils.isEmpty(storesContent.mStoreHeaderBtnText)) {
            itemViewHolder.mTvClickToStore.setVisibility(VISIBLE);
            itemViewHolder.mTvClickToStore.setText(storesContent.mStoreHeaderBtnText);
        } else {
            itemViewHolder.mTvClickToStore.setVisibility(GONE);
        }

        itemViewHolder.mTvStoreName.setText(storesContent.mStoreName);

        //set adapter

        List<LandingImageComponent> imageComponents = new ArrayList<>();

        // The adapter receives a new list holding the slider images. The adapter is null only when
        // setupStoreSlider got a null context.
        if (itemViewHolder.mStoreSliderAdapter != null) {
            imageComponents.addAll(storesContent.mImageSlider);
            itemViewHolder.mStoreSliderAdapter.setData2(imageComponents);
            itemViewHolder.mStoreSliderAdapter.notifyDataSetChanged();
        }

        //start autoGallery helper
        itemViewHolder.mAutoGalleryHelper = new AutoGalleryHelper(itemViewHolder.mStickyGallery, itemViewHolder.mStoreSliderAdapter, 999999999);
        // Kept so that notifyAllSliderShuffle can advance this row along with the others.
        mAutoGalleryHelpers.add(itemViewHolder.mAutoGalleryHelper);

        if (itemViewHolder.mAutoGalleryHelper != null) {
            itemViewHolder.mAutoGalleryHelper.start();
        }

        // Arrows appear only when there are two or more images. They take the adapter's image
        // height so they line up with the slide.
        if (storesContent.mImageSlider.size() > 1) {
            itemViewHolder.mArrowLeft.setVisibility(VISIBLE);
            itemViewHolder.mArrowRight.setVisibility(VISIBLE);

            itemViewHolder.mArrowLeft.getLayoutParams().height = itemViewHolder.mStoreSliderAdapter.getHeight();
            itemViewHolder.mArrowRight.getLayoutParams().height = itemViewHolder.mStoreSliderAdapter.getHeight();

            itemViewHolder.mArrowLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arrow taps drive the same helper that scrolls the gallery automatically.
                    itemViewHolder.mAutoGalleryHelper.callLeftNext();
                }
            });

            itemViewHolder.mArrowRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemViewHolder.mAutoGalleryHelper.callRightNext();
                }
            });
        } else {
            itemViewHolder.mArrowLeft.setVisibility(GONE);
            itemViewHolder.mArrowRight.setVisibility(GONE);
        }

        itemViewHolder.mTvClickToStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pingStoreClickThrough(storesContent, position);
            }
        });

        itemViewHolder.mStickyGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery's position is used directly as an index into the content's slider
                // list, so gallery positions must stay within that list's size.
                LandingImageComponent imageComponent = storesContent.mImageSlider.get(position);
                pingSliderClickAction(imageComponent, position);
            }
        });

        itemViewHolder.mStickyGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lets the helper record the new selection without moving the gallery again, then
                // pings an impression for the selected image.
                if (itemViewHolder.mAutoGalleryHelper != null) {
                    itemViewHolder.mAutoGalleryHelper.onSelectedChangeWithOutMove(position);
                    itemViewHolder.mStoreSliderAdapter.pingPromoImpressionSlider(itemViewHolder.mStoreSliderAdapter.getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Runs only when the click detector accepts the event, an activity is set and the image has a
     * click-through URL. It opens the link with the external browser allowed. It then sends a GA
     * event labelled with the alt text, the URL and a mabs tag: ref id 42 gives mabs_42, and an
     * empty id gives mabs_false. Last it sends a promo click whose name prefers the ref id, then
     * the alt text.
     */
    protected void pingSliderClickAction(LandingImageComponent imageComponent, int position) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        if (mActivity == null) return;

        String imageLinkURL = imageComponent.clickThroughUrl;
        if (TextUtils.isEmpty(imageLinkURL)) return;

        DeeplinkParser parser = DeeplinkParser.Parse(imageLinkURL);
        DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();

        String gaEventName = "premium_store_slider";

        GTMUtils.gaEventBuilder(gaEventName)
                .setCategoryId(GA_ZONE_NAME)
                .setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"), StringUtils.getFirstNonEmptyString(imageLinkURL, "NA"), (StringUtils.isNullOrEmpty(imageComponent.mMabsRefId)) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                .ping(mActivity);

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "premium_store_slider")
                .setCreativeScreenName(GA_ZONE_NAME)
                .addPromotion(StringUtils.getFirstNonEmptyString(imageLinkURL, "NA"), StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"), String.valueOf(position))
                .ping(mActivity);

    }

    /**
     * Needs both a click-through URL and a store ID; if either is empty, nothing opens and nothing
     * is pinged. The promotion's id and name use the same fallbacks as getPromoImpressionId and
     * getPromoImpressionName, so view and click events for a store carry matching values.
     */
    private void pingStoreClickThrough(PremiumStoresContent storesContent, int position) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        if (mActivity == null) return;

        String clickURL = storesContent.mClickthroughUrl;
        String storeId = storesContent.mStoreId;

        if (TextUtils.isEmpty(clickURL) || TextUtils.isEmpty(storeId)) return;

        DeeplinkParser parser = DeeplinkParser.Parse(clickURL);
        DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();

        String gaEventName = "premium_store_enter_store";

        if (!TextUtils.isEmpty(storeId)) {
            GTMUtils.gaEventBuilder(gaEventName)
                    .setCategoryId(GA_ZONE_NAME)
                    .setLabelId(StringUtils.getFirstNonEmptyString(storeId, "undefined_store"), "mabs_false")
                    .ping(mActivity);

            //ecommerce tracking
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "premium_store")
                    .setCreativeScreenName(GA_ZONE_NAME)
                    .addPromotion(StringUtils.getFirstNonEmptyString(clickURL, "NA"), StringUtils.getFirstNonEmptyString(storesContent.mStoreName, "mabs_false"), String.valueOf(position))
                    .ping(mActivity);
        }
    }

    /**
     * The annotation carries no ID; the generated binding attaches this method to tvShowMoreBtn
     * through a debouncing listener.
     */
    @OnClick
    protected void onMoreClick() {
        if (mOnMoreClickListener != null) {
            mOnMoreClickListener.onMoreClick();
        }
    }

    /**
     * Does nothing until the listener and contents exist. For every row it re-enables GA on the
     * adapter and pings the image at the same position, so `position` must be valid in each row's
     * adapter.
     */
    public void pingPromoImpressionStoreSlider(int position) {

        if (mRequestGaPingListener == null || mPremiumStoresContents == null || mRvPremiumStoresSlider == null)
            return;

        for (int i = 0; i < mRvPremiumStoresSlider.getChildCount(); i++) {
            View childLayoutView = mRvPremiumStoresSlider.getChildAt(i);

            if (childLayoutView == null ||
                    !(childLayoutView.getTag() instanceof ItemViewHolder)) continue;

            ItemViewHolder itemViewHolder = (ItemViewHolder) childLayoutView.getTag();
            if (itemViewHolder.mStoreSliderAdapter != null) {
                itemViewHolder.mStoreSliderAdapter.setEnablePingGA(true);
                itemViewHolder.mStoreSliderAdapter.pingPromoImpressionSlider(itemViewHolder.mStoreSliderAdapter.getItem(position), position);
            }
        }
    }

    /**
     * Gathers one VIEW promotion per stored content into a single builder and hands it to the
     * listener instead of pinging directly. Positions are list indexes, so a null entry leaves a
     * gap: four entries with a null at index 1 give positions 0, 2 and 3.
     */
    public void pingPromoImpressionStore() {

        if (mRequestGaPingListener == null || mPremiumStoresContents == null) return;

        EcommPromoEventBuilder promoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "premium_store");

        for (int i = 0; i < mPremiumStoresContents.size(); i++) {
            PremiumStoresContent storeContent = mPremiumStoresContents.get(i);
            if (storeContent == null) continue;

            promoEventBuilder.addPromotion(getPromoImpressionId(storeContent), getPromoImpressionName(storeContent), String.valueOf(i));
        }

        mRequestGaPingListener.onRequestEcommPromoPing(promoEventBuilder);
    }

    public static String getPromoImpressionId(PremiumStoresContent storesContent) {

        return StringUtils.getFirstNonEmptyString(storesContent.mClickthroughUrl, "NA");
    }

    public static String getPromoImpressionName(PremiumStoresContent storesContent) {
        return StringUtils.getFirstNonEmptyString(storesContent.mStoreName, "mabs_false");
    }

    /**
     * A null or empty URL hides the banner. Otherwise the URL goes through OCCUtils.getImageLink,
     * the image is loaded and the banner is shown.
     */
    public void setupImageView(String url) {

        if (!TextUtils.isEmpty(url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(url), mIvBanner);

            mIvBanner.setVisibility(VISIBLE);
        } else {
            mIvBanner.setVisibility(GONE);
        }
    }

    /**
     * Moves every row's gallery one step right at once; does nothing before rows exist.
     */
    public void notifyAllSliderShuffle() {
        if (mAutoGalleryHelpers != null && mAutoGalleryHelpers.size() > 0) {
            for (AutoGalleryHelper autoGalleryHelper : mAutoGalleryHelpers) {
                autoGalleryHelper.callRightNext();
            }
        }
    }

    public void setOnMoreClickListener(onMoreClickListener listener) {
        this.mOnMoreClickListener = listener;
    }

    public interface onMoreClickListener {
        void onMoreClick();
    }


    /**
     * An inner class, so setupStoreSlider can read the outer view's ping listener.
     * PremiumStoresView$ItemViewHolder_ViewBinding fills its view fields when ButterKnife.bind is
     * given a holder.
     */
    public class ItemViewHolder extends View {
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mStickyGallery;

        @BindView(R.id.tvClickToStore)
        protected TextView mTvStoreName, mTvClickToStore;

        @BindView(R.id.llArrowRight)
        protected LinearLayout mArrowLeft, mArrowRight;

        /**
         * Set by bindItemViewHolder after the slider is set up. It scrolls the gallery
         * automatically and on arrow taps.
         */
        protected AutoGalleryHelper mAutoGalleryHelper;

        protected PremiumSliderAdapter mStoreSliderAdapter;

        public ItemViewHolder(Context context) {
            super(context);
        }

        /**
         * Takes 110 off the given width and gets the image height from a fixed ratio. A width of
         * 1080 gives 970 and a height of (int)(970 / 1.6216216) = 598. A null context leaves the
         * adapter null and the gallery without an adapter.
         */
        private void setupStoreSlider(Context context, int parentLayoutWidth) {

            if (context == null) return;

            mStoreSliderAdapter = new PremiumSliderAdapter(context);
            int width = parentLayoutWidth - 110;
            mStoreSliderAdapter.setWidth(width);

            // fixed width-to-height ratio of the slider images
            int height = (int) (width / 1.6216216F);
            mStoreSliderAdapter.setHeight(height);
            mStoreSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

            mStoreSliderAdapter.setRequestGaPingListener(mRequestGaPingListener);

            mStickyGallery.setAdapter(mStoreSliderAdapter);

            mStickyGallery.setUnselectedAlpha(1.0f);
        }
    }
}
