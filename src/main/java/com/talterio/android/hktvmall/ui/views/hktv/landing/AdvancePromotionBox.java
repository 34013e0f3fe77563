/*
 * Shows a landing-page promotion block made of an optional auto-scrolling image slider and an
 * optional horizontal product list, with a divider shown only when both are visible. Each
 * constructor calls init, which inflates the layout and wires the product list adapter.
 * setupSlider must run before update is given slider images, because update uses the slider
 * adapter and auto-gallery helper that setupSlider creates, without null checks. update stores the
 * zone name and position, fills both parts from the promotion data, and hides any part that has no
 * data. Clicks and selections go to the listeners stored by setListeners, while the view itself
 * sends GTM and Kafka analytics events.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.AdvancePromotionBoxSkuPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingSkuPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdvancePromotionBox extends ConstraintLayout {
    /**
     * Callbacks for add-to-cart and slider actions; every call site checks the listener for null,
     * so passing null to setListeners turns these callbacks off.
     */
    public interface AdvancePromotionBoxListener {
        void onProductAddToCart(final OCCProduct product, final int position);

        void onSliderEnlargeImageClick(final int zonePosition, final int selectedPosition, final ArrayList<String> promoList);

        void onSliderItemClick(final MallSliderAdapter.Data data, final int position);

        void onSliderItemSelected(final View sliderView, final MallSliderAdapter.Data data, final int position);
    }

    /**
     * The last non-null promotion passed to update; it stays null until then, which the More click
     * handler checks for.
     */
    private AdvancePromotion mAdvancePromotionBox;
    private View mDividerView;
    private LandingCommonAdapter.Listener mLandingCommonListener;
    private AdvancePromotionBoxListener mListener;
    private MarketingLabelCallback mMarketingLabelCallback;
    /**
     * Zone index from update; it forms the key for the remembered slider position and is reported
     * as zonePosition in enlarge-image callbacks.
     */
    private int mPosition;
    private TextView mSkuMoreTextView;
    private LandingSkuPromotionAdapter mSkuPromoAdapter;
    private RecyclerView mSkuRecyclerView;
    private MallSliderAdapter mSliderAdapter;
    private AutoGalleryHelper mSliderAutoGalleryHelper;
    private View mSliderLayout;
    private PageIndicator mSliderPageIndicator;
    private StickyGallery mSliderView;
    /**
     * Set by update and used as the GA category and ecommerce screen name.
     */
    private String mZoneName;

    public AdvancePromotionBox(final Context context) {
        super(context);
        init();
    }

    public AdvancePromotionBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancePromotionBox(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reports a slider banner click to GTM as an ecommerce promo and to Kafka under the
     * "advanced_promotion_box" creative. Empty values fall back in order: the promotion id uses
     * clickThroughUrl, else "NA", and the name uses mabsRefId, then name, then "NA". For example,
     * an empty mabsRefId with name "Sale" reports "Sale".
     */
    public static void deliverSliderPromotionClickEvent(final Context context, final String screenName, final int position,
                                                        final String name, final String mabsRefId, final String clickThroughUrl) {
        // A null context sends no event at all.
        if (context == null) {
            return;
        }
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "advanced_promotion_box").setCreativeScreenName(screenName)
                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsRefId, name, "NA"), String.valueOf(position)).ping(context);
        KafkaUtils.pingSingleItemPromotion(context, false, "advanced_promotion_box", screenName,
                KafkaUtils.getItemForPromotion(name, position, mabsRefId, clickThroughUrl));
    }

    /**
     * Same reporting as the click event, but with the VIEW action and the Kafka impression flag
     * set to true; data is read field by field, so it must not be null.
     */
    public static void deliverSliderPromotionImpressionEvent(final Context context, final String screenName,
                                                             final MallSliderAdapter.Data data, final int position) {
        if (context == null) {
            return;
        }
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "advanced_promotion_box").setCreativeScreenName(screenName)
                .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.name, "NA"), String.valueOf(position)).ping(context);
        KafkaUtils.pingSingleItemPromotion(context, true, "advanced_promotion_box", screenName,
                KafkaUtils.getItemForPromotion(data.name, position, data.mMabsRefId, data.clickThroughUrl));
    }

    /**
     * Inflates with attachToRoot true, so the children become children of this layout; the gallery
     * and indicator are looked up inside mSliderLayout because they belong to that included
     * layout.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_advance_promotion_box, this, true);
        mSliderLayout = findViewById(R.id.incSlider);
        mSliderView = (StickyGallery) mSliderLayout.findViewById(R.id.glyMallGallery);
        mSliderPageIndicator = (PageIndicator) mSliderLayout.findViewById(R.id.piMallGalleryDot);
        mDividerView = findViewById(R.id.vDivider);
        mSkuRecyclerView = (RecyclerView) findViewById(R.id.rvSku);
        mSkuMoreTextView = (TextView) findViewById(R.id.tvMore);
        initSkuPromotionViews();
    }

    private void initSkuPromotionViews() {
        // Adds a horizontal layout manager only when none is set, so an existing one is kept.
        if (mSkuRecyclerView.getLayoutManager() == null) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mSkuRecyclerView.setLayoutManager(layoutManager);
        }
        mSkuPromoAdapter = new AdvancePromotionBoxSkuPromotionAdapter(getContext(), true);
        mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
            @Override
            public void onProductAddToCart(final OCCProduct product, final int position) {
                if (mListener != null) {
                    mListener.onProductAddToCart(product, position);
                }
            }

            @Override
            public void onProductClick(final OCCProduct product) {
                // If the click detector returns false, the click is dropped before any listener or
                // analytics call.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (mLandingCommonListener != null) {
                    mLandingCommonListener.onProductClick(product);
                }
                // Read without a null check; products reach the adapter only through update, which
                // sets this field first.
                final AdvancePromotion.SkuList skuList = mAdvancePromotionBox.getSkuList();
                if (skuList != null) {
                    // Example label values: a missing primary category code gives "undefined_AA";
                    // a mabs ref of "X1" gives "mabs_X1", and an empty one gives "mabs_false".
                    GTMUtils.gaEventBuilder("advanced_promotion_box_pdp")
                            .setCategoryId(mZoneName)
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.isNullOrEmpty(skuList.getMabsRefId()) ? "mabs_false"
                                            : "mabs_" + skuList.getMabsRefId())
                            .ping(getContext());
                    // A list url of "abc" gives the list name "advanced_promotion_box_abc"; the
                    // product's position is its indexOf in the sku list, which is -1 if it is not
                    // in that list.
                    final String listName = "advanced_promotion_box_" + skuList.getUrl();
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                            .setProductListMabsRefId(skuList.getMabsRefId())
                            .setProductListNameScreenName(mZoneName)
                            .addProduct(product, skuList.getSkuPromotion().indexOf(product))
                            .ping(getContext());
                    // Kafka receives the same list index as the GTM event, so both report the same
                    // position.
                    KafkaUtils.pingSelectItem(getContext(), product,
                            skuList.getSkuPromotion().indexOf(product), "", 1,
                            StringUtils.join("_", "advanced_promotion_box", skuList.getUrl()), "advanced_promotion_box",
                            mZoneName,
                            StringUtils.getValue(skuList.getMabsRefId()));
                }
            }

            @Override
            public void onPromotionClick(final OCCProduct product) {
                // The listener is notified even for a null product; the GA event is sent only when
                // a product is present.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (mLandingCommonListener != null) {
                    mLandingCommonListener.onPromotionClick(product);
                }
                if (product != null) {
                    GTMUtils.gaEventBuilder("advanced_promotion_box_promotion")
                            .setCategoryId(mZoneName)
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"))
                            .ping(getContext());
                }
            }
        });
        // Reads the field when the label action fires, so a callback set by setListeners after
        // init still takes effect.
        mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(final OCCProduct product, final ProductPromoDetail detail) {
                if (mMarketingLabelCallback != null) {
                    mMarketingLabelCallback.onAction(product, detail);
                }
            }
        });
        mSkuRecyclerView.setAdapter(mSkuPromoAdapter);
        mSkuMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Conditions are checked left to right, so a false result from the click detector
                // skips the rest; the url is passed as both the second and third argument of
                // onProductMoreClick.
                if (HKTVmall.getClickEventDetector().onEvent(null)
                        && mLandingCommonListener != null
                        && mAdvancePromotionBox != null
                        && mAdvancePromotionBox.getSkuList() != null) {
                    final AdvancePromotion.SkuList skuList = mAdvancePromotionBox.getSkuList();
                    mLandingCommonListener.onProductMoreClick(skuList.getName(), skuList.getUrl(), skuList.getUrl());
                    final GAEventBuilder builder = GTMUtils.gaEventBuilder("advanced_promotion_box_see_all")
                            .setCategoryId(mZoneName);
                    // An empty url gives the label "NA"; the mabs part follows the same
                    // "mabs_false" or "mabs_" + id rule as the product click.
                    builder.setLabelId(StringUtils.getFirstNonEmptyString(skuList.getUrl(), "NA"),
                            StringUtils.isNullOrEmpty(skuList.getMabsRefId()) ? "mabs_false"
                                    : "mabs_" + skuList.getMabsRefId())
                            .ping(getContext());
                }
            }
        });
    }

    public AdvancePromotion getHeaderAdvancePromotionBox() {
        return mAdvancePromotionBox;
    }

    /**
     * Saves the current slider index under a key that ends with mPosition, so each zone position
     * keeps its own entry; this does nothing before setupSlider has run.
     */
    public void rememberSliderPosition() {
        if (mSliderAutoGalleryHelper != null && mSliderView != null) {
            AutoGalleryPositionHelper.rememberPosition("AGPH_LANDMARKS_ADV_PROMO_BOX_" + mPosition,
                    mSliderView.getSelectedItemPosition());
        }
    }

    /**
     * Each call creates a new adapter and auto-gallery helper and replaces any earlier ones, then
     * starts auto-scrolling.
     */
    public void setupSlider(final int width, final int indicatorPageScrollDelayMs) {
        mSliderAdapter = new MallSliderAdapter(getContext());
        mSliderAutoGalleryHelper = new AutoGalleryHelper(mSliderView, mSliderAdapter, indicatorPageScrollDelayMs);
        mSliderAdapter.setWidth(width);
        // slider images use a fixed width-to-height ratio
        final int height = (int) (width / 2.16F);
        // A width of 1080 gives a height of 500 (1080 / 2.16), and the int cast truncates any
        // fraction.
        mSliderAdapter.setHeight(height);
        // FIT_XY stretches each image to exactly the computed width and height.
        mSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mSliderView.setAdapter(mSliderAdapter);
        mSliderView.setSpacing(0);
        mSliderView.setUnselectedAlpha(1.0F);
        // The gallery's layout params must already exist; setting them keeps the gallery the same
        // size as the adapter's images.
        mSliderView.getLayoutParams().width = width;
        mSliderView.getLayoutParams().height = height;
        // Reports the zone position, the gallery's current index and the adapter's promo list.
        mSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSliderEnlargeImageClick(mPosition, mSliderView.getSelectedItemPosition(), mSliderAdapter.getPromoList());
                }
            }
        });

        mSliderView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Indicator pages count from 1, so gallery position 0 shows page 1, matching
                // update's setCurrentPage(1).
                mSliderPageIndicator.setCurrentPage(position + 1);
                if (mSliderAutoGalleryHelper != null) {
                    // Tells the auto-gallery helper about the new selection, including one the
                    // user chose by hand.
                    mSliderAutoGalleryHelper.onSelectedChange(position);
                }
                if (mListener != null && mSliderAdapter != null) {
                    mListener.onSliderItemSelected(mSliderView, mSliderAdapter.getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        mSliderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The item click is forwarded only when the click detector allows it and both the
                // listener and the adapter exist.
                if (HKTVmall.getClickEventDetector().onEvent(null)
                        && mListener != null && mSliderAdapter != null) {
                    mListener.onSliderItemClick(mSliderAdapter.getItem(position), position);
                }
            }
        });

        // Auto-scrolling starts as soon as setup finishes.
        startSliderAutoGallery();
    }

    public void startSliderAutoGallery() {
        if (mSliderAutoGalleryHelper != null) {
            mSliderAutoGalleryHelper.start();
        }
    }

    /**
     * Looks up the index saved by rememberSliderPosition for the current mPosition, so it depends
     * on update having set that position.
     */
    public int getSliderPosition() {
        return AutoGalleryPositionHelper.findPosition("AGPH_LANDMARKS_ADV_PROMO_BOX_" + mPosition);
    }

    public void stopSliderAutoGallery() {
        if (mSliderAutoGalleryHelper != null) {
            mSliderAutoGalleryHelper.stop();
        }
    }

    public MallSliderAdapter getSliderAdapter() {
        return mSliderAdapter;
    }

    public AutoGalleryHelper getSliderAutoGalleryHelper() {
        return mSliderAutoGalleryHelper;
    }

    public StickyGallery getSliderView() {
        return mSliderView;
    }

    /**
     * Each callback reads these fields when it fires, so calling this before or after update takes
     * effect for later events.
     */
    public void setListeners(final AdvancePromotionBoxListener listener,
                             final LandingCommonAdapter.Listener landingCommonListener,
                             final MarketingLabelCallback marketingLabelCallback) {
        mListener = listener;
        mLandingCommonListener = landingCommonListener;
        mMarketingLabelCallback = marketingLabelCallback;
    }

    /**
     * The zone name and position are stored even when the promotion is null; in that case the
     * early return keeps the previous data and visibility.
     */
    public void update(final int position, final AdvancePromotion advancePromotionBox, final String zoneName,
                       final ZoneUtils.LandingIndicatorTheme indicatorTheme) {
        mZoneName = zoneName;
        mPosition = position;

        if (advancePromotionBox == null) {
            return;
        }

        mAdvancePromotionBox = advancePromotionBox;

        // This branch uses mSliderAdapter and mSliderAutoGalleryHelper directly, so setupSlider
        // must already have been called.
        if (advancePromotionBox.getImageSlider() != null && mAdvancePromotionBox.getImageSlider().size() > 0) {
            mSliderLayout.setVisibility(VISIBLE);

            final List<LandingImageComponent> imageSlider = mAdvancePromotionBox.getImageSlider();
            // Clears the adapter before setting new data so no items from an earlier update
            // remain.
            mSliderAdapter.clear();
            mSliderAdapter.setData2(imageSlider);
            mSliderAdapter.notifyDataSetChanged();

            mSliderPageIndicator.setPages(imageSlider.size());
            mSliderPageIndicator.setCurrentPage(1);

            // With one image the indicator is made INVISIBLE, which keeps its space in the layout
            // rather than removing it.
            if (imageSlider.size() == 1) {
                mSliderPageIndicator.setVisibility(INVISIBLE);
            } else {
                mSliderPageIndicator.setVisibility(VISIBLE);
                // Color.parseColor throws IllegalArgumentException for an unparsable color string;
                // the theme colors are read only when there is more than one image.
                mSliderPageIndicator.setCurrentBorderColor(Color.parseColor(indicatorTheme.getCurrentBorderColor()));
                mSliderPageIndicator.setNormalBorderColor(Color.parseColor(indicatorTheme.getNormalBorderColor()));
                mSliderPageIndicator.setCurrentCircleColor(Color.parseColor(indicatorTheme.getCurrentIndicatorColor()));
                mSliderPageIndicator.setNormalCircleColor(Color.parseColor(indicatorTheme.getNormalIndicatorColor()));
            }

            // Moves the helper to the remembered index for this zone position.
            mSliderAutoGalleryHelper.onSelectedChange(getSliderPosition());
        } else {
            mSliderLayout.setVisibility(GONE);
        }

        // The list is shown only when the sku list has products; the More link is also hidden when
        // the list url is empty.
        if (mSkuPromoAdapter != null && mAdvancePromotionBox.getSkuList() != null && mAdvancePromotionBox.getSkuList().getSkuPromotion() != null
                && !mAdvancePromotionBox.getSkuList().getSkuPromotion().isEmpty()) {
            mSkuPromoAdapter.setProducts(mAdvancePromotionBox.getSkuList().getSkuPromotion());
            mSkuPromoAdapter.notifyDataSetChanged();
            mSkuRecyclerView.setVisibility(VISIBLE);
            mSkuMoreTextView.setVisibility(TextUtils.isEmpty(mAdvancePromotionBox.getSkuList().getUrl()) ? GONE : VISIBLE);
        } else {
            mSkuRecyclerView.setVisibility(GONE);
            mSkuMoreTextView.setVisibility(GONE);
        }

        // the divider is only shown when both the slider and the sku list are visible
        if (mSliderLayout.getVisibility() == VISIBLE && mSkuRecyclerView.getVisibility() == VISIBLE) {
            mDividerView.setVisibility(VISIBLE);
        } else {
            mDividerView.setVisibility(GONE);
        }
    }
}
