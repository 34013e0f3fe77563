/*
 * Renders a landing-page gadget with an auto-rotating image slider above a horizontal row of
 * promoted SKUs and a "more" link. Each part hides when its data is empty, and so does the divider
 * between them. The constructors inflate the layout and wire the SKU adapter; setupSlider then
 * builds the slider adapter and auto-gallery helper, and update binds an AdvancePromotion to both
 * parts. setupSlider has to run before update receives slider images, because update uses the
 * slider adapter and helper that only setupSlider creates. Clicks go to the listeners given in
 * setListeners and are also sent as analytics events tagged with the zone name.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdvancePromotionBox extends ConstraintLayout {

    /**
     * Listener fields stay null until setListeners; every callback checks them at click time, so
     * earlier clicks reach no listener and a later setListeners call takes effect at once.
     */
    private AdvancePromotionBoxListener mListener;
    private LandingCommonAdapter.Listener mLandingCommonListener;
    private MarketingLabelCallback mMarketingLabelCallback;
    /**
     * Holds the last non-null promotion passed to update, since a null argument leaves it
     * unchanged; the SKU and "more" click handlers read the SKU list from it.
     */
    private AdvancePromotion mAdvancePromotionBox;

    /**
     * Zone name from the latest update call, passed to each analytics event this view sends.
     */
    private String mZoneName;
    /**
     * Cell position from the latest update call; it forms the slider position key, so position 3
     * gives AGPH_LANDMARKS_ADV_PROMO_BOX_3.
     */
    private int mPosition;

    private RecyclerView mSkuRecyclerView;
    private LandingSkuPromotionAdapter mSkuPromoAdapter;
    private RelativeLayout rlMore;
    private TextView mSkuMoreTextView;
    private View mDividerView;

    private View mSliderLayout;
    private StickyGallery mSliderView;
    private PageIndicator mSliderPageIndicator;
    /**
     * Created only in setupSlider, so it and the auto-gallery helper are null before that call.
     */
    private MallSliderAdapter mSliderAdapter;
    private AutoGalleryHelper mSliderAutoGalleryHelper;

    public AdvancePromotionBox(Context context) {
        super(context);
        init();
    }

    public AdvancePromotionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancePromotionBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdvancePromotion getHeaderAdvancePromotionBox() {
        return mAdvancePromotionBox;
    }

    public MallSliderAdapter getSliderAdapter() {
        return mSliderAdapter;
    }

    public AutoGalleryHelper getSliderAutoGalleryHelper() {
        return mSliderAutoGalleryHelper;
    }

    /**
     * Reads back the index that rememberSliderPosition stored under the key for the current cell
     * position.
     */
    public int getSliderPosition() {
        return AutoGalleryPositionHelper.findPosition("AGPH_LANDMARKS_ADV_PROMO_BOX_" + mPosition);
    }

    public StickyGallery getSliderView() {
        return mSliderView;
    }

    /**
     * Every constructor calls this; attachToRoot true makes the layout's views children of this
     * ConstraintLayout before the lookups below, and the slider views are found inside the
     * included slider layout.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gadget_advance_promotion_box, this, true);
        mSliderLayout = findViewById(R.id.incSlider);
        mSliderView = mSliderLayout.findViewById(R.id.glyMallGallery);
        mSliderPageIndicator = mSliderLayout.findViewById(R.id.piMallGalleryDot);
        mDividerView = findViewById(R.id.vDivider);
        mSkuRecyclerView = findViewById(R.id.rvSku);
        rlMore = findViewById(R.id.rlMore);
        mSkuMoreTextView = findViewById(R.id.tvMore);
        initSkuPromotionViews();
    }

    /**
     * Keeps any layout manager the RecyclerView already has, otherwise sets a horizontal,
     * non-reversed linear one. The SKU adapter is created once here, so update only swaps its
     * product list.
     */
    private void initSkuPromotionViews() {
        // Init recycler view layout manager
        if (mSkuRecyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mSkuRecyclerView.setLayoutManager(linearLayoutManager);
        }
        // SKU listener
        mSkuPromoAdapter = new AdvancePromotionBoxSkuPromotionAdapter(getContext(), true);
        mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
            @Override
            public void onProductClick(OCCProduct product) {
                // When the click-event detector returns false the click is dropped entirely,
                // analytics included.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mLandingCommonListener != null) {
                    mLandingCommonListener.onProductClick(product);
                }

                // GA
                final AdvancePromotion.SkuList skuList = mAdvancePromotionBox.getSkuList();
                if (skuList != null) {
                    GTMUtils.gaEventBuilder("advanced_promotion_box_pdp")
                            .setCategoryId(mZoneName)
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.isNullOrEmpty(skuList.getMabsRefId()) ? "mabs_false" : "mabs_" + skuList.getMabsRefId())
                            .ping(getContext());

                    // The product's index in the SKU list is its reported position; List.indexOf
                    // gives -1 when the clicked product is not in that list.
                    final String ecommListName = "advanced_promotion_box_" + skuList.getUrl();
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, ecommListName)
                            .setProductListMabsRefId(skuList.getMabsRefId())
                            .setProductListNameScreenName(mZoneName)
                            .addProduct(product, skuList.getSkuPromotion().indexOf(product))
                            .ping(getContext());

                    KafkaUtils.pingSelectItem(getContext(), product, skuList.getSkuPromotion().indexOf(product), "", 1, StringUtils.join("_", "advanced_promotion_box", skuList.getUrl()), "advanced_promotion_box", mZoneName, skuList.getMabsRefId());
                }
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int originQuantity) {
                // Add-to-cart goes only to the box listener, not to the landing listener, and
                // sends no analytics.
                if (mListener != null) {
                    mListener.onProductAddToCart(product, originQuantity);
                }
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mLandingCommonListener != null) {
                    mLandingCommonListener.onPromotionClick(product);
                }
                // A null product still reaches the landing listener but skips analytics; the
                // promotion-code label falls back to NA when PromotionUtils returns an empty code.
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
        // Marketing label actions are relayed to the callback from setListeners.
        mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                if (mMarketingLabelCallback != null) {
                    mMarketingLabelCallback.onAction(product, productPromoDetail);
                }
            }
        });

        mSkuRecyclerView.setAdapter(mSkuPromoAdapter);

        // More text
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Needs a landing listener and an SKU list; the list URL is passed as both the
                // second and the third argument.
                if (mLandingCommonListener != null && mAdvancePromotionBox != null && mAdvancePromotionBox.getSkuList() != null) {
                    AdvancePromotion.SkuList skuList = mAdvancePromotionBox.getSkuList();
                    mLandingCommonListener.onProductMoreClick(skuList.getName(), skuList.getUrl(), skuList.getUrl());

                    // GA
                    GTMUtils.gaEventBuilder("advanced_promotion_box_see_all")
                            .setCategoryId(mZoneName)
                            .setLabelId(StringUtils.getFirstNonEmptyString(skuList.getUrl(), "NA"),
                                    StringUtils.isNullOrEmpty(skuList.getMabsRefId()) ? "mabs_false" : "mabs_" + skuList.getMabsRefId())
                            .ping(getContext());
                }
            }
        });
    }

    /**
     * Stores the slider's current index under the cell's key so that a later update can restore it
     * through getSliderPosition; this does nothing before setupSlider.
     */
    public void rememberSliderPosition() {
        if (mSliderAutoGalleryHelper == null || mSliderView == null) {
            return;
        }
        AutoGalleryPositionHelper.rememberPosition("AGPH_LANDMARKS_ADV_PROMO_BOX_" + mPosition, mSliderView.getSelectedItemPosition());
    }

    public void setListeners(AdvancePromotionBoxListener listener, LandingCommonAdapter.Listener landingCommonListener, MarketingLabelCallback marketingLabelCallback) {
        mListener = listener;
        mLandingCommonListener = landingCommonListener;
        mMarketingLabelCallback = marketingLabelCallback;
    }

    /**
     * Each call builds a new adapter and auto-gallery helper and sizes the gallery at a 2.16:1
     * ratio, so width 1080 gives height 500, then starts auto-rotation.
     */
    public void setupSlider(int width, int position) {
        // Gallery
        mSliderAdapter = new MallSliderAdapter(getContext());
        mSliderAutoGalleryHelper = new AutoGalleryHelper(mSliderView, mSliderAdapter, position);

        mSliderAdapter.setWidth(width);
        int height = (int) (width / 2.16f);
        mSliderAdapter.setHeight(height);
        mSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mSliderView.setAdapter(mSliderAdapter);
        mSliderView.setSpacing(0);
        mSliderView.setUnselectedAlpha(1f);

        // Writes into the layout params the gallery already has from the inflated layout.
        mSliderView.getLayoutParams().width = width;
        mSliderView.getLayoutParams().height = height;

        // Gallery listener
        mSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                // Sends the cell position, the currently selected slide and the adapter's promo
                // list, all read when the enlarge action fires.
                if (mListener != null) {
                    mListener.onSliderEnlargeImageClick(
                            mPosition,
                            getSliderView().getSelectedItemPosition(),
                            getSliderAdapter().getPromoList()
                    );
                }
            }
        });

        mSliderView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indicator pages are one-based, so slide 0 shows page 1.
                mSliderPageIndicator.setCurrentPage(position + 1);
                if (mSliderAutoGalleryHelper != null) {
                    mSliderAutoGalleryHelper.onSelectedChange(position);
                }
                if (mListener != null && getSliderAdapter() != null) {
                    mListener.onSliderItemSelected(getSliderView(), getSliderAdapter().getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSliderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mListener != null && getSliderAdapter() != null) {
                    mListener.onSliderItemClick(getSliderAdapter().getItem(position), position);
                }
            }
        });

        startSliderAutoGallery();
    }

    /**
     * Does nothing until setupSlider has created the helper.
     */
    public void startSliderAutoGallery() {
        if (mSliderAutoGalleryHelper != null) {
            mSliderAutoGalleryHelper.start();
        }
    }

    /**
     * Does nothing until setupSlider has created the helper.
     */
    public void stopSliderAutoGallery() {
        if (mSliderAutoGalleryHelper != null) {
            mSliderAutoGalleryHelper.stop();
        }
    }

    /**
     * Zone and position are stored before the null check, so a null promotion still changes the
     * analytics zone and slider key while the views keep their previous content.
     */
    public void update(int position, AdvancePromotion advancePromotionBox, String zoneName, ZoneUtils.LandingIndicatorTheme indicatorTheme) {
        mZoneName = zoneName;
        mPosition = position;

        if (advancePromotionBox == null) {
            return;
        }
        mAdvancePromotionBox = advancePromotionBox;

        // Slider
        if (mAdvancePromotionBox.getImageSlider() != null && mAdvancePromotionBox.getImageSlider().size() > 0) {
            mSliderLayout.setVisibility(View.VISIBLE);
            List<LandingImageComponent> landingImageComponents = mAdvancePromotionBox.getImageSlider();

            mSliderAdapter.clear();
            mSliderAdapter.setData2(landingImageComponents);
            mSliderAdapter.notifyDataSetChanged();

            // Dot
            mSliderPageIndicator.setPages(landingImageComponents.size());
            mSliderPageIndicator.setCurrentPage(1);

            // With a single image the indicator is INVISIBLE rather than GONE, so it keeps its
            // space. Otherwise it is themed, and Color.parseColor throws IllegalArgumentException
            // for a color string it cannot parse.
            if (landingImageComponents.size() == 1) {
                mSliderPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mSliderPageIndicator.setVisibility(View.VISIBLE);
                // Theme
                mSliderPageIndicator.setCurrentBorderColor(Color.parseColor(indicatorTheme.getCurrentBorderColor()));
                mSliderPageIndicator.setNormalBorderColor(Color.parseColor(indicatorTheme.getNormalBorderColor()));
                mSliderPageIndicator.setCurrentCircleColor(Color.parseColor(indicatorTheme.getCurrentIndicatorColor()));
                mSliderPageIndicator.setNormalCircleColor(Color.parseColor(indicatorTheme.getNormalIndicatorColor()));
            }
            // Update auto gallery
            mSliderAutoGalleryHelper.onSelectedChange(getSliderPosition());
        } else {
            mSliderLayout.setVisibility(View.GONE);
        }

        // The SKU row shows only for a non-empty SKU list, and the "more" link also needs a
        // non-empty list URL.
        if (mSkuPromoAdapter != null && mAdvancePromotionBox.getSkuList() != null && mAdvancePromotionBox.getSkuList().getSkuPromotion() != null && !mAdvancePromotionBox.getSkuList().getSkuPromotion().isEmpty()) {
            mSkuPromoAdapter.setProducts(mAdvancePromotionBox.getSkuList().getSkuPromotion());
            mSkuPromoAdapter.notifyDataSetChanged();
            mSkuRecyclerView.setVisibility(View.VISIBLE);
            rlMore.setVisibility(TextUtils.isEmpty(mAdvancePromotionBox.getSkuList().getUrl()) ? View.GONE : View.VISIBLE);

            zoneName.equalsIgnoreCase("gadgets_and_electronics");
        } else {
            mSkuRecyclerView.setVisibility(View.GONE);
            rlMore.setVisibility(View.GONE);
        }

        // The divider shows only when both the slider and the SKU row are visible.
        if (mSliderLayout.getVisibility() == View.VISIBLE && mSkuRecyclerView.getVisibility() == View.VISIBLE) {
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Box-level callbacks; cellPosition in onSliderEnlargeImageClick is the position last passed
     * to update.
     */
    public interface AdvancePromotionBoxListener {
        void onSliderItemClick(MallSliderAdapter.Data item, int index);
        void onSliderEnlargeImageClick(int cellPosition, int selectedItemPosition, ArrayList<String> promoList);
        void onSliderItemSelected(View sliderView, MallSliderAdapter.Data data, int index);
        void onProductAddToCart(OCCProduct product, int quantity);
    }
}
