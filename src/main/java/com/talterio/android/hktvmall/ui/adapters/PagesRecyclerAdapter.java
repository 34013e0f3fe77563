/*
 * Renders a page built from server-supplied components as rows of a RecyclerView, and always
 * appends one footer row that shows a loading spinner or an end-of-list message. setPageData
 * appends components. getItemViewType maps each component's type to a view-type constant, and
 * onCreateViewHolder and onBindViewHolder dispatch on that constant to an inner holder for the
 * image slider, hot category, SKU promotion box, hero banner, counter slider or unlimited SKU
 * waterfall. The holders share adapter state: the click Listener, the page code that switches on
 * one-time mainland tracking pings, the slider overlap parameters, and the sets of auto-scroll and
 * countdown helpers that pauseAllHelpers and resumeAllHelpers walk. Impressions go through
 * GaImpressionAdapter, which reports each position at most once. Holders read pageColor and
 * themeColor when they are constructed, so setPageBgColor and setPageThemeColor must be called
 * before rows are created.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.binding.ElementPageCounterSliderViewBinding;
import app.binding.ElementPageHeroBannerViewBinding;
import app.binding.ElementPageImageSliderViewBinding;
import app.binding.PageLoadingCellBinding;
import app.binding.UnlimitedSkuWaterfallBinding;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.GlideApp;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.flashsale.FlashSaleAdapter;
import com.talterio.android.hktvmall.ui.enums.PageMode;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.NewRedBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.PageHotCategoryView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.WaterFallItemDecoration;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import kotlin.Unit;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The type Pages recycler adapter.
 */
public class PagesRecyclerAdapter extends RecyclerView.Adapter implements GaImpressionAdapter {

    private static final String TAG = "PagesRecyclerAdapter";

    /**
     * View-type constants returned by getItemViewType. TYPE_UNKNOWN rows get an empty placeholder
     * View and bind nothing. TYPE_FOOTER is the single row that follows the last component.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_IMAGE_SLIDER = 2;
    public static final int TYPE_HOT_CATEGORY = 3;
    public static final int TYPE_SKU_PROMOTION_BOX = 4;
    public static final int TYPE_HERO_BANNER = 5;
    public static final int TYPE_COUNTER_SLIDER = 6;
    public static final int TYPE_UNLIMITED_SKU_WATERFALL = 7;

    //kafka flag for mainland mode start
    private boolean kafkaMainlandHeroBannerAlreadyPing = false;
    /**
     * Each flag is set to true by the first mainland-mode ping of its section and is never reset
     * in this class, so later banners, sliders or counter sliders on the same page send no further
     * view ping.
     */
    private boolean kafkaMainlandSlideAAlreadyPing = false;
    private boolean kafkaMainlandCounterSliderAlreadyPing = false;
    //kafka flag for mainland mode end

    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first setPageData call. Adapter positions index straight into it, so
     * the footer sits at index size().
     */
    private List<PageComponents.Components> mComponentsList;
    /**
     * setupMallSlider runs on every slider bind and adds its new helper here, and nothing in this
     * class removes entries, so pauseAllHelpers and resumeAllHelpers reach every helper added so
     * far.
     */
    private Set<AutoGalleryHelper> imageSliderGalleryHelper;
    /**
     * Filled once per CounterSliderViewHolder construction, so recycled holders reuse their helper
     * and add nothing new.
     */
    private Set<CountDownHelper> counterSliderHelper;

    /**
     * True while the next page is loading. While it is set, the footer shows only the spinner.
     */
    private boolean mCallingNext;

    Activity mActivity;

    /**
     * The footer message container is shown only when this is true and footerMessage is non-empty.
     */
    private boolean noMoreData = false;
    private String footerMessage;
    private Listener mListener;
    /**
     * Adapter-level copies of the slider overlap parameters. They are pushed into each
     * ImageSliderViewHolder just before every bind.
     */
    private int mOverlapSpacing, mNextSectionSpacing, mNextSectionContentSize; // for image slider overlap params

    /**
     * Replaced with the slider adapter's data each time the enlarge view is opened.
     * onImageSliderClick resolves positions against this snapshot, so it reflects the slider that
     * last opened the enlarge view.
     */
    private List<MallSliderAdapter.Data> mPromoList = new ArrayList<>(); // used for image slider

    /**
     * Positions whose impression has already been tracked, so each is reported once only
     */
    private Set<Integer> pingedGaPosition = new HashSet<>();

    /**
     * Keyed by adapter position and filled lazily by getRedBoxItemState, so a red box's scroll
     * state outlives holder recycling.
     */
    private SparseArray<RedBoxItemState> mRedBoxItemStateSparseArray = new SparseArray<>();

    /**
     * Read only in the CounterSliderViewHolder constructor when its FlashSaleAdapter is built, so
     * a later change does not reach holders that already exist.
     */
    private int[] pageColor;

    // Footer
    private int FOOTER_COUNT = 1;

    /**
     * Read only in the UnlimitedSkuWaterfallViewHolder constructor to pick the hint colour of the
     * waterfall adapter.
     */
    private PageComponents.ColorData themeColor;

    /**
     * Compared case-insensitively against the mainland and express page codes to switch
     * mode-specific tracking and targets.
     */
    String mPageCode;

    /**
     * The component list stays null here, so until setPageData runs the adapter reports one item:
     * the footer.
     */
    public PagesRecyclerAdapter(Activity mActivity, String mPageCode) {
        this.mActivity = mActivity;
        this.mPageCode = mPageCode;
        imageSliderGalleryHelper = new HashSet<>();
        counterSliderHelper = new HashSet<>();
    }

    /**
     * The adapter extends the raw RecyclerView.Adapter, so these three overrides cast to the local
     * ViewHolder and forward. This works because every holder built by onCreateViewHolder extends
     * that class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((ViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((ViewHolder) holder);
    }

    /**
     * Returns without binding anything while no data has arrived, including the footer. Each case
     * casts to the holder class that onCreateViewHolder built for the same view type, so the two
     * switches must stay in step.
     */
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mComponentsList == null) {
            return;
        }

        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_FOOTER:
                ((FooterViewHolder) holder).updateView();
                break;
            case TYPE_IMAGE_SLIDER:
                ImageSliderViewHolder imageSliderViewHolder = ((ImageSliderViewHolder) holder);
                // The parameters must be set before bindData, because bindData rebuilds the slider
                // adapter and its spacing from them.
                imageSliderViewHolder.setImageSliderParam(mOverlapSpacing, mNextSectionSpacing, mNextSectionContentSize);
                imageSliderViewHolder.bindData(mComponentsList.get(position));
                break;
            case TYPE_HOT_CATEGORY:
                ((HotCategoryViewHolder) holder).bindData(mComponentsList.get(position));
                break;
            // The state object for this position is fetched or created here, so a red box that is
            // rebound into a recycled holder gets back its earlier horizontal scroll position.
            case TYPE_SKU_PROMOTION_BOX:
                ((NewRedBoxViewHolder) holder).bindData(mComponentsList.get(position), getRedBoxItemState(position));
                break;
            case TYPE_HERO_BANNER:
                ((HeroBannerViewHolder) holder).bindData(mComponentsList.get(position));
                break;
            case TYPE_COUNTER_SLIDER:
                ((CounterSliderViewHolder) holder).bindData(mComponentsList.get(position));
                break;
            case TYPE_UNLIMITED_SKU_WATERFALL:
                ((UnlimitedSkuWaterfallViewHolder) holder).bindData(mComponentsList.get(position));
                break;
            case TYPE_UNKNOWN:
            default:
                break;
        }
    }

    /**
     * Never returns null: TYPE_UNKNOWN and any unmatched value get a bare View wrapped in the base
     * ViewHolder, which onBindViewHolder then skips.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_FOOTER:
                PageLoadingCellBinding footerBinding = PageLoadingCellBinding.inflate(inflater, parent, false);
                viewHolder = new FooterViewHolder(footerBinding);
                break;
            case TYPE_IMAGE_SLIDER:
                ElementPageImageSliderViewBinding imageSliderBinding = ElementPageImageSliderViewBinding.inflate(inflater, parent, false);
                viewHolder = new ImageSliderViewHolder(imageSliderBinding);
                break;
            case TYPE_HOT_CATEGORY:
                // The hot category and red box rows are custom views built in code rather than
                // inflated; their holders cast itemView back to the concrete type.
                PageHotCategoryView hotCategoryView = new PageHotCategoryView(parent.getContext());
                viewHolder = new HotCategoryViewHolder(hotCategoryView);
                break;
            case TYPE_SKU_PROMOTION_BOX:
                NewRedBoxView newRedBoxView = new NewRedBoxView(parent.getContext());
                viewHolder = new NewRedBoxViewHolder(newRedBoxView);
                break;
            case TYPE_HERO_BANNER:
                ElementPageHeroBannerViewBinding heroBinding = ElementPageHeroBannerViewBinding.inflate(inflater, parent, false);
                viewHolder = new HeroBannerViewHolder(heroBinding);
                break;
            case TYPE_COUNTER_SLIDER:
                ElementPageCounterSliderViewBinding counterBinding = ElementPageCounterSliderViewBinding.inflate(inflater, parent, false);
                viewHolder = new CounterSliderViewHolder(counterBinding);
                break;
            case TYPE_UNLIMITED_SKU_WATERFALL:
                UnlimitedSkuWaterfallBinding unlimitedBinding = UnlimitedSkuWaterfallBinding.inflate(inflater, parent, false);
                viewHolder = new UnlimitedSkuWaterfallViewHolder(unlimitedBinding);
                break;
            case TYPE_UNKNOWN:
            default:
                viewHolder = new ViewHolder(new View(parent.getContext()));
                break;
        }
        return viewHolder;
    }

    /**
     * Restarts the slider's auto-scroll and the counter slider's countdown whenever a row comes
     * back on screen. This pairs with onViewDetachedFromWindow, which stops them.
     */
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ImageSliderViewHolder) {
            AutoGalleryHelper autoGalleryHelper = ((ImageSliderViewHolder) holder).getSliderAutoGalleryHelper();
            if (autoGalleryHelper != null) {
                autoGalleryHelper.start();
            }
        }
        if (holder instanceof CounterSliderViewHolder) {
            ((CounterSliderViewHolder) holder).startCountDown();
        }
    }

    /**
     * For a slider row, stores the currently selected image index in the component data before
     * stopping the auto-scroll. updateImageSliderData reads that index on the next bind and
     * reselects the same image, so scrolling away and back keeps the user's place.
     */
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ImageSliderViewHolder) {
            // Remember the slider's current image for this component
            int adapterPosition = holder.getAdapterPosition();
            ImageSliderViewHolder imageHolder = (ImageSliderViewHolder) holder;
            int currentItemPosition = imageHolder.getCurrentItemPosition();

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the item is no longer
            // in the adapter, and the list may have changed, so the index is range-checked before
            // use.
            if (mComponentsList != null && !mComponentsList.isEmpty() &&
                    adapterPosition < mComponentsList.size() && adapterPosition >= 0) {

                PageComponents.Components components = mComponentsList.get(adapterPosition);
                if (components != null && components.getData() != null) {
                    components.getData().setLastOnScreenPosition(currentItemPosition);
                }
            }

            AutoGalleryHelper autoGalleryHelper = imageHolder.getSliderAutoGalleryHelper();
            if (autoGalleryHelper != null) {
                autoGalleryHelper.stop();
            }
        }
        if (holder instanceof CounterSliderViewHolder) {
            ((CounterSliderViewHolder) holder).stopCountDown();
        }
    }


    /**
     * The type View holder.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The type Header view holder.
     */
    protected static class HeaderViewHolder extends ViewHolder {
        /**
         * Instantiates a new Header view holder.
         *
         * @param itemView the item view
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The type Footer view holder.
     */
    protected class FooterViewHolder extends ViewHolder {

        /**
         * The Footer.
         */
        protected View footer;
        /**
         * The Loading view.
         */
        protected ProgressBar loadingView;
        /**
         * The Msg text.
         */
        protected TextView msgText;

        /**
         * The Msg container.
         */
        protected ConstraintLayout msgContainer;

        /**
         * Instantiates a new Footer view holder.
         *
         * @param binding the binding
         */
        public FooterViewHolder(PageLoadingCellBinding binding) {
            // The footer row has three parts: a coloured bar, a progress bar, and a message
            // container that holds the message text.
            super(binding.getRoot());
            footer = binding.vFooter;
            loadingView = binding.pbLoading;
            msgContainer = binding.msgContainer;
            msgText = binding.msgText;
        }

        /**
         * Paints the footer bar with the main background colour of the component directly above
         * it. With 5 components the footer is at position 5 and takes component 4's colour. A
         * missing colour, or a code that formatColorCode cannot parse, gives 0, which is fully
         * transparent.
         */
        private void updateBgColor() {
            if (mComponentsList != null && !mComponentsList.isEmpty()) {

                // Index of the component shown just above the footer
                int componentIndex = getBindingAdapterPosition() - 1;

                if (componentIndex >= 0 && componentIndex < mComponentsList.size()) {
                    PageComponents.Components components = mComponentsList.get(componentIndex);
                    int bgColor = 0;
                    if (components != null && components.bgColor != null && components.bgColor.main != null) {
                        bgColor = ColorUtils.formatColorCode(components.bgColor.main, 0);
                    }
                    if (footer != null) {
                        footer.setBackgroundColor(bgColor);
                    }
                }
            }
        }

        /**
         * Update view.
         */
        public void updateView() {
            // The colour is refreshed first on every bind, whether the footer ends up in the
            // loading state or the message state.
            updateBgColor();

            // While loading, or while there are no components, the bar and message are hidden and
            // only the spinner shows.
            if (mCallingNext || mComponentsList == null || mComponentsList.size() <= 0) {
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
                if (msgContainer != null) {
                    msgContainer.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                return;
            }

            if (footer != null) {
                footer.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (msgContainer != null) {
                // The message container shows only at the end of the data and with a non-empty
                // message. Otherwise the footer is just the coloured bar.
                msgContainer.setVisibility(!StringUtils.isNullOrEmpty(footerMessage) && noMoreData ? View.VISIBLE : View.GONE);
            }

            // The text is overwritten only with a non-empty message, so an empty message leaves
            // the old text in place, though its container is then hidden.
            if (msgText != null && !StringUtils.isNullOrEmpty(footerMessage)) {
                msgText.setText(footerMessage);
            }
        }
    }

    /**
     * The type Hot category view holder.
     */
    protected class HotCategoryViewHolder extends ViewHolder {
        /**
         * The M page hot category view.
         */
        PageHotCategoryView mPageHotCategoryView;

        /**
         * Instantiates a new Hot category view holder.
         *
         * @param itemView the item view
         */
        public HotCategoryViewHolder(View itemView) {
            super(itemView);
            mPageHotCategoryView = (PageHotCategoryView) itemView;
        }

        /**
         * Bind data.
         *
         * @param components the components
         */
        public void bindData(PageComponents.Components components) {
            // Passes the component to the custom view, then the page-code pair and a fresh click
            // listener, which replaces the one from any earlier bind.
            if (mPageHotCategoryView == null) {
                return;
            }

            mPageHotCategoryView.setHotCategoryData(components);
            // The target code stays empty unless this page is the express page, in which case the
            // pair becomes (page code, express page code).
            String targetPageCode = "";

            if (!TextUtils.isEmpty(mPageCode)) {
                if (mPageCode.equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode())) {
                    targetPageCode = PageMode.MODE_EXPRESS.getPageCode();
                }
            }

            mPageHotCategoryView.setPageCodePair(mPageCode, targetPageCode);
            mPageHotCategoryView.setListener(new PageHotCategoryView.PageHotCategoryClickListener() {
                @Override
                public void onHotCatItemClick(String deeplink, String description, int position) {
                    // Hot category item clicks open the item's deeplink, and external browsers are
                    // allowed. Only on the mainland page is a select-promotion ping also sent,
                    // carrying the item's description and index.
                    DeeplinkParser parser = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();

                    if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                        KafkaUtils.pingSelectPromotion(mActivity, "mainlandprice_hot_category", mPageCode,
                                KafkaUtils.getItemsForSingleItemPromotion(description, position, "", deeplink));
                    }
                }

                @Override
                public void onIconClick(String deeplink) {
                    DeeplinkParser parser = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();
                }
            });

        }

        /**
         * Called from triggerHotCatAnimation, which makes sure it runs at most once per component.
         */
        public void startAnimation() {
            mPageHotCategoryView.startScrollingAnimation();
        }
    }

    /**
     * The type Image slider view holder.
     */
    protected class ImageSliderViewHolder extends ViewHolder {
        /**
         * Passed to AutoGalleryHelper as its auto-scroll interval.
         */
        private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
        /**
         * The M main layout.
         */
        protected RelativeLayout mMainLayout;
        /**
         * The M image slider layout.
         */
        protected StickyGallery mImageSliderLayout;
        private MallSliderAdapter mImageSliderAdapter;
        private boolean mEnlargeOnClick;


        /**
         * Per-holder copies filled by setImageSliderParam before each bind, then used in
         * setupMallSlider.
         */
        private int mOverlapSpacing, mNextSectionSpacing, mNextSectionContentSize;

        /**
         * The helper that handle auto start/stop gallery scroll.
         */
        private AutoGalleryHelper sliderAutoGalleryHelper;

        /**
         * Instantiates a new Image slider view holder.
         *
         * @param binding the binding
         */
        public ImageSliderViewHolder(ElementPageImageSliderViewBinding binding) {
            super(binding.getRoot());

            mMainLayout = binding.container;
            mImageSliderLayout = binding.glyMallGallery;
        }

        /**
         * Copies url, alt text, click-through URL and reference id from each ImageData into a
         * LandingImageComponent, keeping the order. A null input gives an empty list rather than
         * null.
         */
        private List<LandingImageComponent> imageDataConvertor(List<PageComponents.ImageData> imageDataList) {
            List<LandingImageComponent> landingImageComponentList = new ArrayList<>();

            if (imageDataList == null) {
                return landingImageComponentList;
            }

            for (PageComponents.ImageData imageData : imageDataList) {
                LandingImageComponent imageComponent = new LandingImageComponent();
                imageComponent.url = imageData.getUrl();
                imageComponent.name = imageData.getAltText();
                imageComponent.clickThroughUrl = imageData.getClickThroughUrl();
                imageComponent.mMabsRefId = imageData.getMabsRefId();
                landingImageComponentList.add(imageComponent);
            }

            return landingImageComponentList;
        }


        /**
         * Builds a new OverlapMallSliderAdapter and a new AutoGalleryHelper on every call, which
         * happens on every bind. The overlap total is overlapSpacing + nextSectionContentSize +
         * nextSectionSpacing; for 10, 20 and 6 it is 36. It is passed to the adapter and used as a
         * negative gallery spacing of -36, so neighbouring images overlap.
         */
        private void setupMallSlider(Context context, int totalWidth) {
            if (context == null) {
                return;
            }

            // The overlap total must be computed the same way as in setSpacing below, so the
            // adapter's item layout and the gallery spacing agree.
            mImageSliderAdapter = new OverlapMallSliderAdapter(context, mOverlapSpacing + mNextSectionContentSize + mNextSectionSpacing);

            // Create AutoGalleryHelper to handle auto gallery scroll animation
            sliderAutoGalleryHelper = new AutoGalleryHelper(mImageSliderLayout, (OverlapMallSliderAdapter) mImageSliderAdapter, MALL_SILDER_AUTO_INTERVAL);
            if (imageSliderGalleryHelper != null) {
                imageSliderGalleryHelper.add(sliderAutoGalleryHelper);
            }

            // Height is the width divided by 2.16. A 1080 px screen width gives (int)(1080 / 2.16)
            // = 500 px.
            mImageSliderAdapter.setWidth(totalWidth);
            mImageSliderAdapter.setHeight((int) (totalWidth / 2.16f));
            mImageSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            // Opens PromoEnlargeActivity with the promo URL list and the selected index. It also
            // snapshots the slider data into mPromoList so that onImageSliderClick can later turn
            // an index back into an item.
            mImageSliderAdapter.setEnlargeImageListener(new Runnable() {
                @Override
                public void run() {
                    int selectedPosition = mImageSliderLayout.getSelectedItemPosition();
                    ArrayList<String> promotionList = mImageSliderAdapter.getPromoList();

                    mPromoList = mImageSliderAdapter.getData();

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promotionList);
                    bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, selectedPosition);
                    Intent intent = new Intent(mActivity, PromoEnlargeActivity.class);
                    intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                    // Started for a result with request code 200. The result is delivered to the
                    // activity, not to this adapter.
                    mActivity.startActivityForResult(intent, 200);

                }
            });
            mImageSliderLayout.setAdapter(mImageSliderAdapter);
            mImageSliderLayout.setSpacing(-(mOverlapSpacing + mNextSectionContentSize + mNextSectionSpacing));
            mImageSliderLayout.setUnselectedAlpha(1.0f);
            mImageSliderLayout.getLayoutParams().width = totalWidth;

            // On each selection, first tells the auto-scroll helper so its timing follows manual
            // swipes, then sends a view ping for the newly selected image.
            mImageSliderLayout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View article, final int position, long id) {

                    // tell AutoGalleryHelper that the selection has changed
                    if (sliderAutoGalleryHelper != null) {
                        sliderAutoGalleryHelper.onSelectedChange(position);
                    }

                    // The holder's adapter position can be NO_POSITION or stale, so it is checked
                    // against the list before the component is read.
                    int adapterPosition = getAdapterPosition();
                    PageComponents.Components components = null;
                    if (mComponentsList != null && adapterPosition < mComponentsList.size() && adapterPosition >= 0) {
                        components = mComponentsList.get(adapterPosition);
                    }

                    if (mImageSliderAdapter != null && position != AdapterView.INVALID_POSITION
                            && components != null && components.getData() != null) {
                        MallSliderAdapter.Data item = mImageSliderAdapter.getItem(position);
                        // Pings only when the selected image URL differs, ignoring case, from the
                        // last URL pinged for this component. That value is kept in the component
                        // data and shared with pingSliderImpression. Swiping A to B to A pings
                        // three times; a rebind that reselects A pings nothing.
                        if (item != null && item.url != null && !item.url.equalsIgnoreCase(components.getData().getLastImageSliderPingedUrl())) {

                            // Missing click-through URLs or reference ids are reported as "NA"
                            // rather than sent empty.
                            String url = StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA");
                            String listName = StringUtils.getFirstNonEmptyString(item.mMabsRefId, "NA");
                            String pos = String.valueOf(position);
                            components.getData().setLastImageSliderPingedUrl(item.url);
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "image_slider")
                                    .addPromotion(url, listName, pos)
                                    .setCreativeScreenName(mPageCode)
                                    .ping(mActivity);

                            // kafka
                            // For mainland, ping only once
                            if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                                // On the mainland page the Kafka view ping goes out once per
                                // adapter. On other pages it goes out for every newly selected
                                // image.
                                if (!kafkaMainlandSlideAAlreadyPing) {
                                    kafkaMainlandSlideAAlreadyPing = true;
                                    KafkaUtils.pingPromotion(mActivity, true, "slider_a", mPageCode,
                                            KafkaUtils.getItemsForSingleItemPromotion(item.name, position, item.mMabsRefId, item.clickThroughUrl));
                                }
                            } else {
                                KafkaUtils.pingPromotion(mActivity, true, "slider_a", mPageCode,
                                        KafkaUtils.getItemsForSingleItemPromotion(item.name, position, item.mMabsRefId, item.clickThroughUrl));
                            }
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }

            });

            // Every tap first passes the global click event detector, and a tap it rejects is
            // ignored.
            mImageSliderLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, @Nullable View view, int position, long id) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // Unless enlarge-on-click is set, tapping an image other than the selected one
                    // only moves the selection to position - 1 (tapping item 3 selects item 2;
                    // tapping item 0 does nothing) and never navigates.
                    if (!mEnlargeOnClick && position != mImageSliderLayout.getSelectedItemPosition()) {
                        if( position > 0 ){
                            mImageSliderLayout.setSelection(position - 1);
                        }
                        return;
                    }

                    if (mActivity == null) {
                        return;
                    }

                    // Only a tap on the selected image reaches here. It opens the click-through
                    // deeplink if there is one, then sends the click ping; the mainland page also
                    // gets a select-promotion ping.
                    MallSliderAdapter.Data item = mImageSliderAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }

                    String clickUrl = item.clickThroughUrl;
                    if (!StringUtils.isNullOrEmpty(clickUrl)) {
                        DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
                        DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();
                    }
                    pingGaSliderAClick(item, position);

                    if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                        KafkaUtils.pingSelectPromotion(mActivity, "slider_a", mPageCode,
                                KafkaUtils.getItemsForSingleItemPromotion(item.name, position, item.mMabsRefId, item.clickThroughUrl));
                    }

                    // The flag is cleared after each handled tap, so enlarge-on-click applies to
                    // one tap only.
                    mEnlargeOnClick = false;
                }
            });

        }

        /**
         * Sets the row background from the component's main colour, using gray when the code
         * cannot be parsed. No images hides both the container and the gallery. Otherwise the
         * images are converted and shown, and the last on-screen index saved at detach is
         * reselected. It relies on setupMallSlider having created the adapter, which bindData does
         * first.
         */
        private void updateImageSliderData(PageComponents.Components components) {
            if (components.getData() == null) {
                return;
            }
            PageComponents.ComponentData componentData = components.getData();

            if (mMainLayout != null && components.bgColor != null && !StringUtils.isNullOrEmpty(components.bgColor.main)) {
                mMainLayout.setBackgroundColor(ColorUtils.formatColorCode(components.bgColor.main, Color.GRAY));
            }

            if(componentData.getImages() == null || componentData.getImages().isEmpty() ) {
                if (mMainLayout != null && mImageSliderLayout != null ) {
                    mMainLayout.setVisibility(View.GONE);
                    mImageSliderLayout.setVisibility(View.GONE);
                }
            } else  {
                if (mMainLayout != null && mImageSliderLayout != null && mImageSliderAdapter != null) {
                    mMainLayout.setVisibility(View.VISIBLE);
                    mImageSliderLayout.setVisibility(View.VISIBLE);
                    List<LandingImageComponent> imageComponentList = imageDataConvertor(componentData.getImages());
                    mImageSliderAdapter.setDataForMallSlider(imageComponentList);
                    mImageSliderAdapter.notifyDataSetChanged();

                    //Scroll to last on screen high light image
                    if (componentData.getLastOnScreenPosition() >= 0) {
                        mImageSliderLayout.setSelection(componentData.getLastOnScreenPosition());
                    }
                }
            }
        }

        /**
         * Bind data.
         *
         * @param components the components
         */
        public void bindData(PageComponents.Components components) {
            // Setup must come before the data update, because updateImageSliderData needs the
            // adapter that setupMallSlider creates. The slider width is the full screen width, not
            // the parent's width.
            setupMallSlider(mActivity, ScreenUtils.getScreenWidth());
            if (components != null) {
                updateImageSliderData(components);
            }

            // Start auto gallery
            if (sliderAutoGalleryHelper != null) {
                sliderAutoGalleryHelper.start();
            }
        }

        /**
         * Get the current position of image slider after user swipe
         *
         * @return image slide position
         */
        public int getCurrentItemPosition() {
            // AdapterView returns INVALID_POSITION when nothing is selected, and
            // onViewDetachedFromWindow stores that value unchanged.
            return mImageSliderLayout.getSelectedItemPosition();
        }

        /**
         * Must be called before bindData, because setupMallSlider reads these values.
         */
        public void setImageSliderParam(int overlapSpacing, int nextSectionSpacing, int nextSectionContentSize) {
            this.mOverlapSpacing = overlapSpacing;
            this.mNextSectionSpacing = nextSectionSpacing;
            this.mNextSectionContentSize = nextSectionContentSize;

        }

        /**
         * get the helper that handle auto start/stop gallery scroll.
         */
        public AutoGalleryHelper getSliderAutoGalleryHelper() {
            return sliderAutoGalleryHelper;
        }

        /**
         * Ping slider impression event.
         * @param position The adapter position of the slider component.
         */
        public EventBuilderBatch pingSliderImpression(int position) {
            // Reports the currently selected image as an impression, using the same
            // last-pinged-URL check as onItemSelected, so an image already reported by a swipe is
            // not reported again. The Kafka ping is sent at once on every page code. The GA promo
            // event is returned as a batch for the caller to send, or null when there is nothing
            // new.
            int currentSliderPosition = mImageSliderLayout.getSelectedItemPosition();
            PageComponents.Components components = null;

            if( mComponentsList != null &&
                    position < mComponentsList.size() &&
                    position >= 0  ){
                components = mComponentsList.get(position);
            }

            if (mImageSliderAdapter != null && currentSliderPosition != AdapterView.INVALID_POSITION
                    && components != null && components.getData() != null) {
                MallSliderAdapter.Data item = mImageSliderAdapter.getItem(currentSliderPosition);
                if (item != null && item.url != null && !item.url.equalsIgnoreCase(components.getData().getLastImageSliderPingedUrl())) {
                    components.getData().setLastImageSliderPingedUrl(item.url);
                    KafkaUtils.pingPromotion(mActivity, true, "slider_a", mPageCode,
                            KafkaUtils.getItemsForSingleItemPromotion(item.name, currentSliderPosition, item.mMabsRefId, item.clickThroughUrl));
                    return new EventBuilderBatch(
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "image_slider")
                                    .addPromotion(StringUtils.getFirstNonEmptyString(item.clickThroughUrl, "NA"),
                                            StringUtils.getFirstNonEmptyString(item.mMabsRefId, "NA"),
                                            String.valueOf(currentSliderPosition))
                                    .setCreativeScreenName(mPageCode)
                    );
                }
            }
            return null;
        }
    }

    /**
     * The type Sku promotion box holder.
     */
    protected class NewRedBoxViewHolder extends ViewHolder {

        /**
         * The M page item new red box view.
         */
        NewRedBoxView mRedBoxView;

        /**
         * Instantiates a new Sku promotion box holder.
         *
         * @param itemView the item view
         */
        public NewRedBoxViewHolder(View itemView) {
            super(itemView);
            mRedBoxView = (NewRedBoxView) itemView;
        }

        /**
         * Bind data.
         *
         * @param components the components
         */
        public void bindData(PageComponents.Components components, RedBoxItemState redBoxItemState) {
            // The scroll state is handed to the view before updateView, so it is already in place
            // when the view refreshes with the new component.
            if(components == null)
                return;

            if (mRedBoxView != null) {
                mRedBoxView.setRedBoxState(redBoxItemState);
                mRedBoxView.updateView(components);
                mRedBoxView.setListener(new NewRedBoxView.RedBoxViewListener() {
                    @Override
                    public void onBannerClick(PageComponents.ImageData banner) {
                        if (mListener != null) {
                            mListener.onSKUPromotionBannerClick(banner);
                        }
                    }

                    @Override
                    public void onDialogBubbleClick(OCCProduct product, String dialogue) {
                        // The listener is told about the tap, and the dialogue text is also parsed
                        // and run as a deeplink. Unlike the other deeplinks here, external
                        // browsers are not enabled for it.
                        if (mListener != null) {
                            mListener.onSKUPromotionProductDialogBubbleClick(product, dialogue);
                        }

                        if (!StringUtils.isNullOrEmpty(dialogue)) {
                            DeeplinkParser parser = DeeplinkParser.Parse(dialogue);
                            DeeplinkExecutor.Create(mActivity, parser).execute();
                        }
                    }

                    @Override
                    public void onMoreButtonClick(PageComponents.ComponentData componentData) {
                        if (mListener != null) {
                            mListener.onSKUPromotionMoreClick(componentData);
                        }
                    }

                    @Override
                    public void onProductAddToCart(OCCProduct product, int position) {
                        if (mListener != null) {
                            mListener.onSKUAddToCart(product, position);
                        }
                    }

                    @Override
                    public void onProductClick(OCCProduct product, int position, int qty, String mabsRefId, String productQuery) {
                        // The quantity argument from the view is not passed on to the listener.
                        if (mListener != null) {
                            mListener.onSKUPromotionProductClick(product, position, mabsRefId, productQuery);
                        }
                    }

                    @Override
                    public void onRecommendTagClick(PageComponents.RecommendTag tag) {
                        if (mListener != null) {
                            mListener.onSKUPromotionRecommendTagClick(tag);
                        }
                    }

                    @Override
                    public void onScrolled(RedBoxItemState state) {
                        if (state != null && mRedBoxItemStateSparseArray != null && state.position >= 0
                                && state.position < mRedBoxItemStateSparseArray.size()
                                && mRedBoxItemStateSparseArray.get(state.getPosition()) != null) {
                            RedBoxItemState redBoxItemState = mRedBoxItemStateSparseArray.get(state.getPosition());
                            redBoxItemState.setLastScrollToPosition(state.getLastScrollToPosition());
                        }
                    }
                });
            }
        }


    }

    /**
     * The type Hero banner view holder.
     */
    protected class HeroBannerViewHolder extends ViewHolder {

        /**
         * The Main layout.
         */
        protected ViewGroup mainLayout;
        /**
         * The Banner image.
         */
        protected ImageView bannerImage;

        /**
         * Instantiates a new Hero banner view holder.
         *
         * @param binding the binding
         */
        public HeroBannerViewHolder(ElementPageHeroBannerViewBinding binding) {
            super(binding.getRoot());
            mainLayout = binding.getRoot();
            bannerImage = binding.ivBanner;
        }

        /**
         * Bind data.
         *
         * @param components the components
         */
        public void bindData(PageComponents.Components components) {
            // A missing component, data or banner hides the image and leaves the rest of the row
            // unchanged.
            if (components == null || components.data == null || components.data.banner == null) {
                if (bannerImage != null) {
                    bannerImage.setVisibility(View.GONE);
                }
                return;
            }

            Context context = null;

            if (mainLayout != null) {
                context = mainLayout.getContext();
            }

            if (context == null) {
                return;
            }

            PageComponents.ImageData banner = components.data.banner;

            if (bannerImage != null && banner != null) {

                // Loads the banner scaled with FitCenter. In a Glide RequestListener, returning
                // true from onLoadFailed marks the failure as handled, so no error drawable is set
                // and the image just stays hidden. Returning false from onResourceReady lets Glide
                // put the drawable into the view.
                GlideApp.with(context)
                        .load(OCCUtils.getImageLink(banner.url))
                        .apply(new RequestOptions().downsample(DownsampleStrategy.DEFAULT)
                                .transform(new FitCenter()))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (bannerImage != null) {
                                    bannerImage.setVisibility(View.GONE);
                                }
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (bannerImage != null) {
                                    bannerImage.setVisibility(View.VISIBLE);
                                    // The click handler is attached only after a successful load,
                                    // so a banner that failed to load cannot be tapped.
                                    bannerImage.setOnClickListener(view -> {
                                        if (mListener != null) {
                                            mListener.onSKUPromotionBannerClick(banner);
                                        }
                                    });
                                }

                                // kafka
                                if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                                    // On the mainland page the hero banner view ping goes out once
                                    // per adapter, always at position 1 and with the banner's
                                    // click-through URL.
                                    if (!kafkaMainlandHeroBannerAlreadyPing) {
                                        kafkaMainlandHeroBannerAlreadyPing = true;
                                        KafkaUtils.pingPromotion(mActivity, true, "hero_banner", mPageCode,
                                                KafkaUtils.getItemsForSingleItemPromotion("", 1, "", banner.getClickThroughUrl()));
                                    }
                                }

                                return false;
                            }
                        })
                        .into(bannerImage);
            }
        }
    }

    /**
     * The type Counter slider view holder.
     */
    protected class CounterSliderViewHolder extends ViewHolder {

        /**
         * The root view.
         */
        protected ViewGroup rootView;
        protected MaterialCardView mainLayout;
        protected ImageView titleBanner;
        protected ImageView BgBanner;
        protected LinearLayout countDownLayout;
        protected TextView countHour;
        protected TextView countMinute;
        protected TextView countSecond;
        protected RecyclerView productList;

        private FlashSaleAdapter flashSaleAdapter;

        private CountDownHelper countDownHelper;

        /**
         * Instantiates a new Counter slider view holder.
         *
         * @param binding The binding of the element
         */
        public CounterSliderViewHolder(ElementPageCounterSliderViewBinding binding) {
            super(binding.getRoot());

            rootView = binding.getRoot();
            mainLayout = binding.mcvCounterSlider;
            // The card starts hidden, and only bindData or a background image load shows it.
            mainLayout.setVisibility(View.GONE);
            titleBanner = binding.ivTitleBanner;
            BgBanner = binding.ivBgBanner;
            countDownLayout = binding.llCountDownArea;
            countHour = binding.tvCountHour;
            countMinute = binding.tvCountMinute;
            countSecond = binding.tvCountSecond;
            productList = binding.rvProductList;

            // The flash-sale list gets pageColor as it is when the holder is constructed. A
            // product tap is forwarded to the listener and followed by a Kafka select-item ping,
            // but both happen only when a listener is set.
            flashSaleAdapter = new FlashSaleAdapter(pageColor,(product, position, mabsRefId, productQuery) -> {
                if (mListener != null) {
                    mListener.onSKUPromotionProductClick(product, position, mabsRefId, productQuery);
                    KafkaUtils.pingSelectItem(mActivity, product, position, "", 1, "counterslider", mPageCode);
                }
                return Unit.INSTANCE;
            });
            productList.setAdapter(flashSaleAdapter);

            // When CountDownHelper invokes this callback, it hides both the card and the title
            // banner.
            countDownHelper = new CountDownHelper(countHour, countMinute, countSecond, () -> {
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.GONE);
                }

                if (titleBanner != null) {
                    titleBanner.setVisibility(View.GONE);
                }

                return Unit.INSTANCE;
            });
            // Registering the helper lets pauseAllHelpers and resumeAllHelpers stop and restart
            // this countdown together with the others.
            if (counterSliderHelper != null) {
                counterSliderHelper.add(countDownHelper);
            }
        }


        /**
         * Bind data.
         *
         * @param components The components
         */
        public void bindData(PageComponents.Components components) {

            if (components == null || components.data == null) {
                return;
            }

            // check if should show
            boolean hasStarted = components.data.startTimestamp != null && components.data.startTimestamp < ServerTimeUtils.getCurrentTimestamp() / 1000;
            // Timestamps are compared in seconds, so server time in milliseconds is divided by
            // 1000. A start of 100 with a server time of 250000 ms (250 s) counts as started. A
            // null end timestamp counts as never ending.
            boolean isTimerEnabled = components.data.timerEnable;
            boolean notEnded = components.data.endDateTimestamp == null || components.data.endDateTimestamp > ServerTimeUtils.getCurrentTimestamp() / 1000;

            // The countdown row is shown only when the sale has started, the timer is enabled and
            // at most 99 hours remain. This bind only ever makes it visible; it never hides it.
            if (hasStarted && isTimerEnabled && !CountDownHelper.isTimeRemainingOverNinetyNineHours(components.data.endDateTimestamp)) {
                // for counter big number and if within 99 hrs, we will show
                if (countDownLayout != null) {
                    countDownLayout.setVisibility(View.VISIBLE);
                }
            }

            List<OCCProduct> productList = components.data.getSliderProducts();
            List<String> skuList = components.data.skuList;

            // The whole card is hidden when the sale has ended, or when either the SKU list or the
            // loaded products are missing or empty.
            if (!notEnded || skuList == null || skuList.isEmpty() || productList == null || productList.isEmpty()) {
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.GONE);
                }
                return;
            }

            // counter
            if (countDownHelper != null) {
                // The countdown runs to the end timestamp only once the card is known to have
                // products.
                countDownHelper.startCountDown(components.data.endDateTimestamp);
            }

            if (mainLayout != null) {
                mainLayout.setVisibility(View.VISIBLE);
            }


            if (!productList.isEmpty() && flashSaleAdapter != null) {
                // Null or empty reference ids and queries are passed as empty strings, so the
                // flash-sale adapter never receives null.
                String mabsRefId = !StringUtils.isNullOrEmpty(components.getData().mabsRefId) ? components.getData().mabsRefId : "";
                String productQuery = !StringUtils.isNullOrEmpty(components.getData().productDataQuery) ? components.getData().productDataQuery : "";

                flashSaleAdapter.setMabsRefId(mabsRefId);
                flashSaleAdapter.setProductQuery(productQuery);
                flashSaleAdapter.submitList(productList);

                // On the mainland page the product-list view ping goes out once per adapter.
                if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                    if (!kafkaMainlandCounterSliderAlreadyPing) {
                        kafkaMainlandCounterSliderAlreadyPing = true;
                        KafkaUtils.pingViewItemList(mActivity, productList, 0, false,
                                "", "counterslider", "", mPageCode);
                    }
                }
            }

            Context context = mainLayout.getContext();

            if (context == null) {
                return;
            }

            // The card defaults to white and the outer row to transparent. A colour code that
            // cannot be parsed becomes gray in both cases.
            int cardColour = Color.WHITE;
            int hintFontColour = Color.TRANSPARENT;

            if (components.bgColor != null && !StringUtils.isNullOrEmpty(components.bgColor.main)) {
                cardColour = ColorUtils.formatColorCode(components.bgColor.main, Color.GRAY);
            }

            if (mainLayout != null) {
                mainLayout.setCardBackgroundColor(cardColour);
            }

            if (components.bgColor != null && !StringUtils.isNullOrEmpty(components.bgColor.alt)) {
                hintFontColour = ColorUtils.formatColorCode(components.bgColor.alt, Color.GRAY);
            }

            if (rootView != null) {
                rootView.setBackgroundColor(hintFontColour);
            }

            // The title banner is loaded at the fixed size from dimension resources and
            // centre-cropped. A failed load hides only the title banner.
            if (titleBanner != null && components.data.titleBanner != null && components.data.titleBanner.url != null) {
                int totalW = context.getResources().getDimensionPixelSize(R.dimen.counter_slider_gif_image_width);
                int totalH = context.getResources().getDimensionPixelSize(R.dimen.counter_slider_gif_image_height);

                GlideApp.with(context)
                        .load(OCCUtils.getImageLink(components.data.titleBanner.url))
                        .apply(new RequestOptions().override(totalW, totalH)
                                .downsample(DownsampleStrategy.DEFAULT)
                                .transform(new CenterCrop()))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                titleBanner.setVisibility(View.GONE);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                titleBanner.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(this.titleBanner);
            }

            // The background banner decides whether the whole card is visible. A missing URL or a
            // failed load hides the card even when it has products, and a successful load shows
            // it.
            if (BgBanner != null && components.data.banner != null && components.data.banner.url != null) {
                GlideApp.with(context)
                        .load(OCCUtils.getImageLink(components.data.banner.url))
                        .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (mainLayout != null) {
                                    mainLayout.setVisibility(View.GONE);
                                }
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (mainLayout != null) {
                                    mainLayout.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }
                        })
                        .into(BgBanner);
            } else {
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.GONE);
                }
            }

            // The timer digits default to black when the timer colour is missing or cannot be
            // parsed.
            int fontColour = Color.BLACK;

            if (components.data.timerFontColor != null && !StringUtils.isNullOrEmpty(components.data.timerFontColor.main)) {
                fontColour = ColorUtils.formatColorCode(components.data.timerFontColor.main, Color.BLACK);
            }

            if (countHour != null) {
                countHour.setTextColor(fontColour);
            }
            if (countMinute != null) {
                countMinute.setTextColor(fontColour);
            }
            if (countSecond != null) {
                countSecond.setTextColor(fontColour);
            }

        }

        /**
         * Called from onViewAttachedToWindow to resume the countdown without changing its end
         * time.
         */
        public void startCountDown(){
            if (countDownHelper == null) {
                return;
            }
            countDownHelper.startCountDown();
        }

        /**
         * Called from onViewDetachedFromWindow so off-screen rows do not keep ticking.
         */
        public void stopCountDown(){
            if (countDownHelper == null) {
                return;
            }
            countDownHelper.stopCountDown();
        }

    }

    /**
     * The type Unlimited sku waterfall view holder.
     */
    protected class UnlimitedSkuWaterfallViewHolder extends ViewHolder {
        protected FrameLayout mainLayout;
        protected RecyclerView productList;

        private UnlimitedWaterfallSkuBoxAdapter unlimitedWaterfallSkuBoxAdapter;

        /**
         * Instantiates a new Unlimited sku waterfall view holder.
         *
         * @param binding The binding of the element
         */
        public UnlimitedSkuWaterfallViewHolder(UnlimitedSkuWaterfallBinding binding) {
            // Sets up the nested product grid once per holder: hint colour, click forwarding,
            // small view caches and, for staggered grids, spacing and lazy loading of the visible
            // range.
            super(binding.getRoot());

            mainLayout = binding.getRoot();
            productList = binding.productList;

            // The hint colour comes from the page theme colour as it is at construction time,
            // falling back to gray.
            int hintFontColour = Color.GRAY;
            if (themeColor != null) {
                hintFontColour = ColorUtils.formatColorCode(themeColor.main, hintFontColour);
            }

            unlimitedWaterfallSkuBoxAdapter = new UnlimitedWaterfallSkuBoxAdapter(mainLayout.getContext(), hintFontColour, (product, position, mabsRefId, productQuery) -> {
                if (mListener != null) {
                    mListener.onSKUPromotionProductClick(product, position, mabsRefId, productQuery);
                    // Product taps always go to the listener when one is set, and only the
                    // mainland page adds a Kafka select-item ping.
                    if (mPageCode != null && mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                        KafkaUtils.pingSelectItem(binding.getRoot().getContext(), product, position, "", 1, "unlimited_waterfall", mPageCode);
                    }
                }
                return Unit.INSTANCE;
            });

            productList.setAdapter(unlimitedWaterfallSkuBoxAdapter);
            // No off-screen cached views and at most five pooled views of view type 0 keep this
            // nested list's view count small.
            productList.setItemViewCacheSize(0);
            productList.getRecycledViewPool().setMaxRecycledViews(0, 5);

            // Set up delayed item loading
            RecyclerView.LayoutManager layoutManager = productList.getLayoutManager();
            // Spacing and lazy loading are set up only for a StaggeredGridLayoutManager. If
            // resources are unavailable, the constructor returns before adding either.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                Resources res = binding.getRoot().getContext().getResources();
                if (res == null) {
                    return;
                }

                int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

                // The decoration takes the span count so it can tell the cell spacing apart from
                // the edge-row spacing.
                productList.addItemDecoration(new WaterFallItemDecoration(
                        spanCount,
                        res.getDimensionPixelSize(R.dimen.unlimited_waterfall_sku_list_cell_spacing),
                        res.getDimensionPixelSize(R.dimen.unlimited_waterfall_sku_list_cell_edge_row_spacing)
                ));

                RecyclerView.LayoutManager finalLayoutManager = layoutManager;
                productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Each span reports its own first and last visible item, so the overall
                        // range is the smallest first and the largest last across spans.
                        StaggeredGridLayoutManager sgLayoutManager = (StaggeredGridLayoutManager) finalLayoutManager;

                        int[] firstVisibleItems = new int[sgLayoutManager.getSpanCount()];
                        int[] lastVisibleItems = new int[sgLayoutManager.getSpanCount()];

                        sgLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                        sgLayoutManager.findLastVisibleItemPositions(lastVisibleItems);

                        int firstVisibleItem = Integer.MAX_VALUE;
                        int lastVisibleItem = Integer.MIN_VALUE;


                        for (int i = 0; i < firstVisibleItems.length; i++) {
                            if (firstVisibleItems[i] < firstVisibleItem) {
                                firstVisibleItem = firstVisibleItems[i];
                            }
                            if (lastVisibleItems[i] > lastVisibleItem) {
                                lastVisibleItem = lastVisibleItems[i];
                            }
                        }

                        UnlimitedWaterfallSkuBoxAdapter adapter = (UnlimitedWaterfallSkuBoxAdapter) recyclerView.getAdapter();
                        if (adapter != null) {
                            // Calculate range with buffer
                            int bufferSize = 10;
                            // Adds ten items either side of the visible range, bounded by 0 and
                            // the item count. For firsts [12, 13] and lasts [20, 21], the visible
                            // range 12..21 becomes 2..31, or 2..25 when there are only 25 items.
                            int rangeStart = Math.max(0, firstVisibleItem - bufferSize);
                            int rangeEnd = Math.min(adapter.getItemCount(), lastVisibleItem + bufferSize);

                            // The range update is posted, so it runs after the scroll callback
                            // rather than changing the adapter during layout.
                            productList.post(() -> {
                                adapter.updateVisibleRange(rangeStart, rangeEnd);
                            });
                        }
                    }
                });

                // Initial load check
                productList.post(() -> {
                    StaggeredGridLayoutManager sgLayoutManager = (StaggeredGridLayoutManager) finalLayoutManager;

                    int[] firstVisibleItems = new int[sgLayoutManager.getSpanCount()];
                    int[] lastVisibleItems = new int[sgLayoutManager.getSpanCount()];

                    sgLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                    sgLayoutManager.findLastVisibleItemPositions(lastVisibleItems);

                    int firstVisibleItem = Integer.MAX_VALUE;
                    int lastVisibleItem = Integer.MIN_VALUE;

                    for (int i = 0; i < firstVisibleItems.length; i++) {
                        if (firstVisibleItems[i] < firstVisibleItem) {
                            firstVisibleItem = firstVisibleItems[i];
                        }
                        if (lastVisibleItems[i] > lastVisibleItem) {
                            lastVisibleItem = lastVisibleItems[i];
                        }
                    }

                    unlimitedWaterfallSkuBoxAdapter.updateVisibleRange(firstVisibleItem, lastVisibleItem);
                });
            }
        }

        /**
         * Bind data.
         *
         * @param components The components
         */
        public void bindData(PageComponents.Components components) {

            // Binds the background colour, tracking ids and product list. Data changes reach the
            // grid through submitListWithAutoExtend and updateVisibleRange, not through a rebind
            // of this row.
            if (components == null || components.getData() == null) {
                return;
            }

            int backgroundColour = Color.TRANSPARENT;

            if (components.bgColor != null && !StringUtils.isNullOrEmpty(components.bgColor.main)) {
                // Without a main colour the row is transparent; a code that cannot be parsed
                // becomes gray.
                backgroundColour = ColorUtils.formatColorCode(components.bgColor.main, Color.GRAY);
            }

            if (mainLayout != null) {
                mainLayout.setBackgroundColor(backgroundColour);
            }

            if (unlimitedWaterfallSkuBoxAdapter != null) {
                String mabsRefId = !StringUtils.isNullOrEmpty(components.getData().mabsRefId) ? components.getData().mabsRefId : "";
                String productQuery = !StringUtils.isNullOrEmpty(components.getData().productDataQuery) ? components.getData().productDataQuery : "";

                unlimitedWaterfallSkuBoxAdapter.setMabsRefId(mabsRefId);
                unlimitedWaterfallSkuBoxAdapter.setProductQuery(productQuery);

                // Create a mutable copy of the list
                List<OCCProduct> sliderProducts = components.getData().getSliderProducts();
                // A fresh ArrayList is always passed on, an empty one when the products are null,
                // so the waterfall adapter never shares the component's own list.
                List<OCCProduct> mutableProductList = (sliderProducts == null) ? new ArrayList<>() : new ArrayList<>(sliderProducts);

                unlimitedWaterfallSkuBoxAdapter.submitListWithAutoExtend(mutableProductList);

                // Delay visible range update
                productList.post(() -> {
                    // After layout, if the adapter still has no visible end and there are
                    // products, the first min(size, 30) items are made visible: 12 products give
                    // 0..12, and 100 give 0..30.
                    if (!mutableProductList.isEmpty() && unlimitedWaterfallSkuBoxAdapter.getVisibleEnd() == 0) {
                        int initialVisibleCount = Math.min(mutableProductList.size(), 30);
                        unlimitedWaterfallSkuBoxAdapter.updateVisibleRange(0, initialVisibleCount);
                    }
                });
            }
        }
    }
    /**
     * Always one more than the component count for the footer, so a null list still gives 1.
     */
    @Override
    public int getItemCount() {
        int dataCount;
        if (mComponentsList == null) {
            dataCount = FOOTER_COUNT ;
        } else {
            dataCount = mComponentsList.size() + FOOTER_COUNT;
        }

        return dataCount;
    }

    /**
     * A null list and any position past the last component both map to the footer. Null items,
     * null types and unmatched types map to TYPE_UNKNOWN.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_UNKNOWN;

        if (mComponentsList == null) {
            return TYPE_FOOTER;
        }

        if (position < mComponentsList.size()) {
            PageComponents.Components item = mComponentsList.get(position);

            if (item != null && item.getType() != null) {
                switch (item.getType()) {
                    case IMAGE_SLIDER:
                        type = TYPE_IMAGE_SLIDER;
                        break;
                    case HOT_CATEGORIES:
                        type = TYPE_HOT_CATEGORY;
                        break;
                    case SKU_PROMOTION_BOX:
                        type = TYPE_SKU_PROMOTION_BOX;
                        break;
                    case HERO_BANNER:
                        type = TYPE_HERO_BANNER;
                        break;
                    case COUNTER_SLIDER:
                        type = TYPE_COUNTER_SLIDER;
                        break;
                    case UNLIMITED_SKU_WATERFALL:
                        type = TYPE_UNLIMITED_SKU_WATERFALL;
                        break;
                    default:
                        type = TYPE_UNKNOWN;
                }
            }
        } else {
            return TYPE_FOOTER;
        }

        return type;
    }

    /**
     * SKU promotion box impression ping.
     */
    private EventBuilderBatch pingSkuPromotionGA(int position) {
        // Reports only a box whose products have already been loaded. Otherwise it returns null
        // and sends nothing.
        if (mComponentsList != null && position < mComponentsList.size()
                && mComponentsList.get(position) != null && mComponentsList.get(position).getData() != null
                && mComponentsList.get(position).getData().getSliderProducts() != null
                && mComponentsList.get(position).getData().getSliderProducts().size() > 0) {
            PageComponents.Components component = mComponentsList.get(position);
            return pingGARedBoxImpression(component.getData().getSliderProducts(),
                    component.getData().mabsRefId, component.getData().getProductDataQuery());
        }
        return null;
    }

    /**
     * The first query for a position records it, whatever its type, and answers whether it is a
     * slider or red box. Every later query for that position answers false, even if the first
     * impression produced no event.
     */
    @Override
    public boolean isImpressionTrackingItem(int position) {
        if (pingedGaPosition == null || pingedGaPosition.contains(position)) {
            return false;
        }
        pingedGaPosition.add(position);
        return getItemViewType(position) == TYPE_IMAGE_SLIDER || getItemViewType(position) == TYPE_SKU_PROMOTION_BOX;
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // A slider impression needs the live holder, to read which image is selected. If the row
        // has no holder at the moment, null is returned and, because the position is already
        // recorded, it is not retried.
        if (getItemViewType(position) == TYPE_IMAGE_SLIDER) {
            if (position >= 0 && position < mComponentsList.size()) {
                PageComponents.Components component = mComponentsList.get(position);
                if (component != null && component.getData() != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        ImageSliderViewHolder imageSliderViewHolder = ((ImageSliderViewHolder) holder);
                        return imageSliderViewHolder.pingSliderImpression(position);
                    }

                }
            }
        } else if (getItemViewType(position) == TYPE_SKU_PROMOTION_BOX) {
            return pingSkuPromotionGA(position);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This reference is needed by updateFooter, triggerHotCatAnimation and the impression
        // code. It is cleared on detach, so calls made while detached skip or fail those steps.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * on image slider item click
     *
     * @param position index
     */
    public void onImageSliderClick(int position) {
        // Resolves the index against mPromoList, which stays empty until the enlarge view has been
        // opened from a slider, so earlier calls do nothing. Rejected taps and out-of-range
        // indexes are ignored.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        if (mPromoList == null || mPromoList.isEmpty() || position >= mPromoList.size()) {
            return;
        }

        MallSliderAdapter.Data item = mPromoList.get(position);
        if (item == null) {
            return;
        }

        String clickUrl = item.clickThroughUrl;
        if (!StringUtils.isNullOrEmpty(clickUrl)) {
            DeeplinkParser parser = DeeplinkParser.Parse(clickUrl);
            DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();
        }
        pingGaSliderAClick(item, position);
    }

    /**
     * Ping ga event when image slider item is clicked
     *
     * @param data     Data object
     * @param position index
     */
    public void pingGaSliderAClick(MallSliderAdapter.Data data, int position) {
        // Sends nothing when the click-through URL is null. The list name falls back from the
        // reference id to the item name and then to "NA". The Kafka ping passes false where the
        // view pings pass true.
        if (data != null && data.clickThroughUrl != null) {
            String url = StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA");
            String listName = StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.name, "NA");

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "image_slider")
                    .addPromotion(url, listName, String.valueOf(position))
                    .setCreativeScreenName(mPageCode)
                    .ping(mActivity);

            KafkaUtils.pingPromotion(mActivity, false, "slider_a", mPageCode,
                    KafkaUtils.getItemsForSingleItemPromotion(data.name, position, data.mMabsRefId, data.clickThroughUrl));
        }
    }

    /**
     * Sets mCallingNext
     *
     * @param b boolean
     */
    public void setCallingNext(boolean b) {
        // Repeating the current value is ignored, so the footer is refreshed only on real changes.
        if (mCallingNext == b) {
            return;
        }

        mCallingNext = b;
        updateFooter();
    }

    /**
     * Rebinds only the last row, the footer. With 5 components the count is 6 and position 5 is
     * notified. Nothing happens while the adapter is not attached.
     */
    private void updateFooter() {
        if (mRecyclerView != null) {
            // Only refresh the footer item
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Update page components list
     *
     * @param components the content UI adapter
     */
    public void setPageData(List<PageComponents.Components> components) {
        // Appends to the existing components rather than replacing them, and ignores null or empty
        // input. With 4 existing and 3 new components it notifies an insertion at 4 of count 3,
        // and the footer moves from position 4 to 7. On the first call the insertion starts at 0,
        // before the footer.
        if (components == null || components.isEmpty()) {
            return;
        }
        if (mComponentsList == null) {
            mComponentsList = new ArrayList<>();
        }

        int currentSize = mComponentsList.size();

        mComponentsList.addAll(components);
        notifyItemRangeInserted(currentSize, components.size());
    }

    /**
     * Sets no more data
     */
    public void setNoMoreData(boolean boo) {
        // Repeating the current value is ignored. A change rebinds the footer, which shows or
        // hides the end message.
        if (noMoreData == boo) {
            return;
        }

        noMoreData = boo;
        updateFooter();
    }

    /**
     * No refresh is triggered here. The new text appears the next time the footer binds, for
     * example after setNoMoreData or setCallingNext changes.
     */
    public void setFooterMessage(String footerMessage) {
        this.footerMessage = footerMessage;
    }

    /**
     * Sets listener
     *
     * @param listener the listener
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Read only when a counter slider holder is constructed, so call this before that row is first
     * shown.
     */
    public void setPageBgColor(int[] pageBgColor) {
        this.pageColor = pageBgColor;
    }

    /**
     * Lazily creates one state per adapter position and keeps returning that same object, so
     * scroll updates written to it persist across binds.
     */
    private RedBoxItemState getRedBoxItemState(int position) {
        if (mRedBoxItemStateSparseArray == null) {
            mRedBoxItemStateSparseArray = new SparseArray<>();
        }

        if (mRedBoxItemStateSparseArray.get(position) == null) {
            mRedBoxItemStateSparseArray.put(position, new RedBoxItemState(position));
        }

        return mRedBoxItemStateSparseArray.get(position);
    }


    /**
     * Listener for recycler view
     */
    public interface Listener {
        /**
         * On product sku promotion product  dialog bubble click.
         *
         * @param product    the product
         * @param dialogText the dialog bubble message
         */
        void onSKUPromotionProductDialogBubbleClick(OCCProduct product, String dialogText);

        /**
         * On SKU Promotion Banner click
         *
         * @param bannerData the banner image data
         */
        void onSKUPromotionBannerClick(PageComponents.ImageData bannerData);

        /**
         * On sku promotion product tag click.
         *
         * @param tag the tag
         */
        void onSKUPromotionRecommendTagClick(PageComponents.RecommendTag tag);

        /**
         * On sku promotion product click.
         *
         * @param product the product
         */
        void onSKUPromotionProductClick(OCCProduct product, int position, String mabsRefId, String productQuery);

        /**
         * On sku promotion more product click.
         *
         * @param data the component data
         */
        void onSKUPromotionMoreClick(PageComponents.ComponentData data);

        /**
         * On product sku promotion add to cart.
         *
         * @param product the product
         * @param action   the action
         */
        void onSKUAddToCart(OCCProduct product, int action);
    }

    /**
     * Set the product data for card and adapter
     *
     * @param position The position of page section
     * @param list     The OCC product Array
     */
    public void setProductCardData(int position, List<OCCProduct> list) {
        // Replaces the products of the component at this position and rebinds that row. The
        // position must be a valid index into the component list, or the list lookup throws.
        if (mComponentsList == null) {
            return;
        }
        if (mComponentsList.get(position) != null && mComponentsList.get(position).getData() != null) {
            PageComponents.ComponentData componentData = mComponentsList.get(position).getData();
            componentData.setSliderProducts(list);
            notifyItemChanged(position);
        }
    }


    /**
     * Sets up image slider overlapping param
     */
    public void setupImageSliderParam(int overlapSpacing, int nextSectionSpacing, int nextSectionContentSize) {

        // Stored for the next slider bind. A slider row that is already bound keeps its old
        // spacing until it rebinds.
        mOverlapSpacing = overlapSpacing;
        mNextSectionSpacing = nextSectionSpacing;
        mNextSectionContentSize = nextSectionContentSize;
    }

    /**
     * Stops the auto-scroll and the countdown of every helper registered so far.
     */
    public void pauseAllHelpers() {
        pauseImageSliderGallery();
        pauseCounterSlider();
    }

    /**
     * Restarts every registered auto-scroll and countdown helper.
     */
    public void resumeAllHelpers() {
        resumeImageSliderGallery();
        resumeCounterSlider();
    }

    private void pauseImageSliderGallery() {
        if (imageSliderGalleryHelper != null && !imageSliderGalleryHelper.isEmpty()) {
            for (AutoGalleryHelper autoGalleryHelper : imageSliderGalleryHelper) {
                if (autoGalleryHelper != null) {
                    autoGalleryHelper.stop();
                }
            }
        }
    }

    private void pauseCounterSlider() {
        if (counterSliderHelper != null && !counterSliderHelper.isEmpty()) {
            for (CountDownHelper countDownHelper : counterSliderHelper) {
                if (countDownHelper != null) {
                    countDownHelper.stopCountDown();
                }
            }
        }
    }

    private void resumeImageSliderGallery() {
        if (imageSliderGalleryHelper != null && !imageSliderGalleryHelper.isEmpty()) {
            for (AutoGalleryHelper autoGalleryHelper : imageSliderGalleryHelper) {
                if (autoGalleryHelper != null) {
                    autoGalleryHelper.start();
                }
            }
        }
    }

    private void resumeCounterSlider() {
        if (counterSliderHelper != null && !counterSliderHelper.isEmpty()) {
            for (CountDownHelper countDownHelper : counterSliderHelper) {
                if (countDownHelper != null) {
                    countDownHelper.startCountDown();
                }
            }
        }
    }

    /**
     * Holds one red box's horizontal scroll position, keyed by the box's adapter position. It is
     * created in getRedBoxItemState and updated from the view's onScrolled callback.
     */
    public static class RedBoxItemState {
        public int lastScrollToPosition;
        public int position;

        public RedBoxItemState(int position) {
            this.position = position;
        }

        public int getLastScrollToPosition() {
            return lastScrollToPosition;
        }

        public int getPosition() {
            return position;
        }

        public void setLastScrollToPosition(int lastScrollToPosition) {
            this.lastScrollToPosition = lastScrollToPosition;
        }
    }

    /**
     * Ping ga
     *
     * @param displayList                the recommend product list
     * @param mabs_ref_id                the mabs ref id
     * @param productQueryWithParameters the product query
     */
    public EventBuilderBatch pingGARedBoxImpression(List<OCCProduct> displayList, String mabs_ref_id, String productQueryWithParameters) {

        // Builds one promo view event with each product's id (or "undefined_AA") and index under
        // the reference id (or "NA"), plus a product impression event. Its list name falls back to
        // "sku_promotion_box_" followed by the query; String.join writes a null query as "null".
        // The Kafka view ping is sent at once and uses mRecyclerView's context, so the adapter
        // must be attached. The GA events are returned to the caller.
        List<EventBuilder> list = new ArrayList<>();

        // Ecomm
        String listName = "";
        if (!StringUtils.isNullOrEmpty(mabs_ref_id)) {
            listName = mabs_ref_id;
        }

        EcommPromoEventBuilder ecomBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "sku_promotion_box")
                .setCreativeScreenName(mPageCode);

        for (int i = 0; i < displayList.size(); i++) {
            String productId = "";
            if (!StringUtils.isNullOrEmpty(displayList.get(i).getId())) {
                productId = displayList.get(i).getId();
            }

            productId = StringUtils.getFirstNonEmptyString(productId, "undefined_AA");

            ecomBuilder.addPromotion(productId, StringUtils.getFirstNonEmptyString(listName, "NA"), String.valueOf(i));
        }
        list.add(ecomBuilder);
        list.add(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress,
                StringUtils.getFirstNonEmptyString(listName, String.join("_", "sku_promotion_box", productQueryWithParameters)))
                .setProductListNameScreenName(mPageCode)
                .addProducts(displayList.toArray(new OCCProduct[displayList.size()])));

        // Kafka
        KafkaUtils.pingViewItemList(mRecyclerView.getContext(), displayList, 0, true, "",
                String.join("_", "sku_promotion_box", productQueryWithParameters), "", mPageCode);

        return new EventBuilderBatch(list);
    }

    /**
     * Trigger hot category animation at a specific position
     *
     * @param position Adapter position of hot category item
     */
    public void triggerHotCatAnimation(int position) {
        // Starts a hot category animation at most once per component, using a flag stored in the
        // component data. The flag is set only after the animation has started, so a position
        // whose holder is not yet laid out can be triggered again later.
        if (mComponentsList == null || mRecyclerView == null) {
            return;
        }

        if (position >= 0 && position < mComponentsList.size()) {
            PageComponents.Components components = mComponentsList.get(position);
            if (components != null && components.getData() != null) {
                if (!components.getData().isHotCatAnimationTriggered()) {
                    HotCategoryViewHolder viewHolder = (HotCategoryViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null) {
                        viewHolder.startAnimation();
                        components.getData().setHotCatAnimationTriggered(true);
                    }
                }
            }
        }
    }

    /**
     * Read only when a waterfall holder is constructed, so a later call does not recolour holders
     * that already exist.
     */
    public void setPageThemeColor(PageComponents.ColorData themeColor) {
        this.themeColor = themeColor;
    }
}
