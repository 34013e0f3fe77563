/*
 * Adapter that lays a RecyclerView out as consecutive segments: an optional header view, one cell
 * per category component, rows that pair two PiProducts side by side, and a loading cell while the
 * next page is fetched. A position is mapped to its segment by subtracting the size of each
 * earlier segment in turn. getItemViewType, getItemCount, getPiProduct and getSalesListItem each
 * repeat that arithmetic, so they must stay in step. Callers supply the header, the listeners,
 * category pages through setData and products through addPiProduct, and toggle setCallingNext.
 * Clicks go out through LandingCommonAdapter.Listener or CategoriesListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.EESECategoriesComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.SaleLandingComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GaImpressionAdapter, but no position is marked for impression tracking and no event
 * batch is built.
 */
@Deprecated
public class EESELandingRecyclerAdapter extends RecyclerView.Adapter<EESELandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter{
    private static final String TAG = EESELandingRecyclerAdapter.class.getSimpleName();
    /**
     * Passed to setAspectRatio on each category cell's image before that image is loaded.
     */
    private static final float IMAGE_ASPECT_RATIO = 0.46296296f;
    private Context mContext;
    /**
     * Assigned by setBestDeals.
     */
    private ImageComponent mBestDeals;
    /**
     * Flat product list; display row r takes entries 2r and 2r+1. It stays null until the first
     * addPiProduct call, and getPiProductDisplaySize treats null as zero rows.
     */
    private List<PiProduct> mPiProductsLists;
    private List<SaleLandingComponent> mSalesListItem;
    /**
     * Resource format string that takes a single number, the product's colour count. It is used
     * only when that count is above one.
     */
    private String mMoreColorFormat;
    /**
     * Read only in the constructor, so this value and mMembershipLevel keep the token state from
     * the moment the adapter was built.
     */
    private boolean mVip;
    private String mMembershipLevel;
    /**
     * When non-null, it occupies position 0 and shifts every later segment down by one.
     */
    private View mHeaderView;
    /**
     * Category components in display order. setData replaces the list for page 0 and appends to it
     * for later pages.
     */
    private List<EESECategoriesComponent> mData = new ArrayList<>();
    /**
     * While true, getItemCount adds one loading row after the last product row.
     */
    private boolean mCallingNext;
    /**
     * Receives product, promotion, marketing-label and "more" clicks. Every caller checks it for
     * null first.
     */
    private LandingCommonAdapter.Listener mListener;
    private CategoriesListener mSalesListener;
    /**
     * Fallback colour used by getPromotionColor when a product's promotion colour is missing or
     * cannot be parsed.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Called with the category's click-through URL, its image alt text as title, its banner uid as
     * id, and its index within mData, with the header not counted.
     */
    public interface CategoriesListener {
        void onClick(String link, String title, String id, int position);
    }

    /**
     * Wraps the single view passed to setHeaderView. onBindViewHolder does nothing for it.
     */
    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Views of one category cell, filled by bindSalesSkuViewHolder.
     */
    protected class SalesSkuViewHolder extends ViewHolder {
        @BindView(R.id.ivBestDeals)
        public SimpleDraweeView bannerIv;
        @BindView(R.id.llBestDealsBanner) public View bannerBlock;


        @BindView(R.id.tvName)
        public EllipsizingTextView name;
        @BindView(R.id.tvFirstPrice)
        public PriceTextView firstPrice;
        @BindView(R.id.tvSecondPrice)
        public PriceTextView secondPrice;
        @BindView(R.id.tvUpLabel) public PriceTextView upLabel;

        @BindView(R.id.ivImage)
        public AspectRatioWidthImageView image;
        @BindView(R.id.llInfo)
        public LinearLayout info;
        @BindView(R.id.tvVipPriceTag) public View vipTag;
        @BindView(R.id.llProductInfo) public View productInfo;
        @BindView(R.id.llLayout) public LinearLayout layout;

        public SalesSkuViewHolder(View itemView) {
            super(itemView);
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound views, and onBindViewHolder binds nothing for it.
     */
    protected class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One product row with a left slot and a right slot. Each slot has its own mirror set of
     * image, name, store, price, star, rating, spec, delivery and stock views.
     */
    protected class PiProductViewHolder extends ViewHolder {
        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.llHeaderImage)
        LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;

        @BindView(R.id.rlLeft)
        RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.rlRight)
        RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.tvLeftName)
        TextView mTvLeftName;
        @BindView(R.id.tvRightName)
        TextView mTvRightName;
        @BindView(R.id.tvLeftStore)
        TextView mTvLeftStore;
        @BindView(R.id.tvRightStore)
        TextView mTvRightStore;
        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvRightFirstPrice)
        PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvRightSecondPrice)
        PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag)
        TextView mTvLeftVipPriceTag;
        @BindView(R.id.tvRightVipPriceTag)
        TextView mTvRightVipPriceTag;
        @BindView(R.id.ivLeftImage)
        SimpleDraweeView mIvLeftImage;
        @BindView(R.id.ivRightImage)
        SimpleDraweeView ivRightImage;
        @BindView(R.id.llLeftStar)
        LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.llRightStar)
        LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.ivLeftStar1)
        ImageView mIvLeftStar1;
        @BindView(R.id.ivLeftStar2)
        ImageView mIvLeftStar2;
        @BindView(R.id.ivLeftStar3)
        ImageView mIvLeftStar3;
        @BindView(R.id.ivLeftStar4)
        ImageView mIvLeftStar4;
        @BindView(R.id.ivLeftStar5)
        ImageView mIvLeftStar5;
        @BindView(R.id.tvLeftOverallRating)
        TextView mTvLeftOverallRating;
        @BindView(R.id.tvLeftReviewCount)
        TextView mTvLeftReviewCount;
        @BindView(R.id.ivRightStar1)
        ImageView mIvRightStar1;
        @BindView(R.id.ivRightStar2)
        ImageView mIvRightStar2;
        @BindView(R.id.ivRightStar3)
        ImageView mIvRightStar3;
        @BindView(R.id.ivRightStar4)
        ImageView mIvRightStar4;
        @BindView(R.id.ivRightStar5)
        ImageView mIvRightStar5;
        @BindView(R.id.tvRightOverallRating)
        TextView mTvRightOverallRating;
        @BindView(R.id.tvRightReviewCount)
        TextView mTvRightReviewCount;

        @BindView(R.id.ivLeftMallDollar)
        MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.ivRightMallDollar)
        MallDollarIconImageView mIvRightMallDollar;
        @BindView(R.id.rlLeftDetail)
        RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.rlRightDetail)
        RelativeLayout mRelativeLayoutRightDetail;
        @BindView(R.id.ibLeftQuickaddList)
        ImageButton mIbLeftQuickAddList;
        @BindView(R.id.ibLeftQuickaddCart)
        ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ibRightQuickaddList)
        ImageButton mIbRightQuickaddList;
        @BindView(R.id.ibRightQuickaddCart)
        ImageButton mIbRightQuickaddCart;
        @BindView(R.id.tvLeftPromotionText)
        HKTVTextView mTvPromotionText;
        @BindView(R.id.tvRightPromotionText)
        HKTVTextView mTvRightPromotionText;
        @BindView(R.id.llLeftDetail)
        LinearLayout mLinearLayoutDetail;
        @BindView(R.id.tvLeftDetail)
        TextView mTvLeftDetail;
        @BindView(R.id.llRightDetail)
        LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.tvRightDetail)
        TextView mTvRightDetail;
        @BindView(R.id.ivLeftDeliveryLabelIcon)
        ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.tvLeftDeliveryLabelName)
        TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.llLeftDeliveryLabel)
        LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.ivRightDeliveryLabelIcon)
        ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.tvRightDeliveryLabelName)
        TextView mTvRightDeliveryLabelName;
        @BindView(R.id.llRightDeliveryLabel)
        LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.ivLeftStockText)
        HKTVTextView mLeftStockText;
        @BindView(R.id.ivRightStockText)
        HKTVTextView mIvRightStockText;

        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Passes through the global click detector and returns when it rejects the event. The pair
         * is looked up from the current adapter position at click time, not captured at bind time.
         * A position outside the product segment yields nulls, so nothing is sent. A product with
         * an empty code is also ignored.
         */
        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return; }
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[0];
            if ((mListener != null) && (piProduct != null) && !TextUtils.isEmpty(piProduct.code)) {
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        /**
         * Slot 1 is null on the last row of an odd-sized list, and the click is then dropped.
         */
        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return; }

            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[1];
            if ((mListener != null) && (piProduct != null) && !TextUtils.isEmpty(piProduct.code)) {
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        /**
         * Unlike the image clicks, this does not go through the click detector. It forwards only
         * when the product has a non-empty promotion link.
         */
        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[0];
            if ((mListener != null) && (piProduct != null)) {
                if (!TextUtils.isEmpty(piProduct.getPromoLink())) {
                    mListener.urlClicked(piProduct);
                }
            }
        }

        /**
         * Mirrors clickPromotionLeft for slot 1, which can be null on a half-filled row.
         */
        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[1];

            if ((mListener != null) && (piProduct != null)) {
                if (!TextUtils.isEmpty(piProduct.getPromoLink())) {
                    mListener.urlClicked(piProduct);
                }
            }
        }
    }

    /**
     * Color.parseColor runs only after ColorUtils.isColorCode accepts the string. Any exception it
     * throws is swallowed, and the default colour is returned.
     */
    protected int getPromotionColor(PiProduct piProduct) {
        int color = mPromotionDefaultColor;
        if (ColorUtils.isColorCode(piProduct.getPromoColor())) {
            try {
                color = Color.parseColor(piProduct.getPromoColor());
            } catch (Exception ignored) {
                /* do nothing */
            }
        }
        return color;
    }

    /**
     * Layout resource ids double as view types, so onCreateViewHolder can inflate the type
     * directly. Example: header set, 3 categories, 5 products (3 rows), loading on. Position 0 is
     * the header, 1–3 are category cells, 4–6 are product rows, and 7 becomes 7−1−3−3 = 0 and is
     * the loading cell.
     */
    @Override
    public int getItemViewType(int position) {

        if (mHeaderView != null && position == 0) {
            return R.layout.element_eese_landing_listview_header;
        }
        // From here on, position counts from the first category cell.
        position -= (mHeaderView == null ? 0 : 1);

        if (position < mData.size()) {
            return R.layout.element_eese_landing_listview_cell;
        }
        // Now counts from the first product row.
        position -= mData.size();


        if (position < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }
        position -= getPiProductDisplaySize();
        // The slot just after the last product row is the loading cell only while mCallingNext is
        // set. Every other remaining position gets the deals footer layout.
        if (position == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        } else {
            return R.layout.element_listview_deals_footer;
        }
    }

    /**
     * Dispatches on the holder's class. The sales cell gets the raw adapter position, because
     * bindSalesSkuViewHolder removes the header offset itself. The product row gets its pair from
     * getPiProduct. Loading and plain holders get no binding.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // the header view is supplied ready-made
        } else if (holder instanceof SalesSkuViewHolder) {
            bindSalesSkuViewHolder((SalesSkuViewHolder) holder, position);
        }  else if (holder instanceof PiProductViewHolder) {
            // The two-element array from getPiProduct is passed straight in as the varargs
            // parameter, so slot 1 may be null.
            bindPiProductViewHolder((PiProductViewHolder) holder, getPiProduct(position));
        }
    }

    /**
     * Sum of the segment sizes in the same order getItemViewType walks them. A change to either
     * method needs the same change in the other.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        itemCount += (mHeaderView == null ? 0 : 1);
        itemCount += (mData != null ? mData.size() : 0);
        itemCount += getPiProductDisplaySize();
        itemCount += (mCallingNext ? 1  : 0);
        return itemCount;
    }

    /**
     * The header reuses the single view passed to setHeaderView instead of inflating a layout. If
     * that view was cleared after the type was computed, the method falls through and inflates the
     * header layout as a plain holder. The footer type also ends at the generic inflate below.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case R.layout.element_eese_landing_listview_header:
                if (mHeaderView != null) {
                    return new HeaderViewHolder(mHeaderView);
                }
                break;
            case R.layout.element_eese_landing_listview_cell:
                v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new SalesSkuViewHolder(v);
            case R.layout.element_listview_loading_cell:
                v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new LoadingViewHolder(v);
            case R.layout.element_common_pi_product_listview_cell:
                v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new PiProductViewHolder(v);
            default:

        }

        v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }


    /**
     * Reads the promotion fallback colour and the more-colours format from the activity's
     * resources, and takes the VIP flag and membership level from the current OCC token package.
     */
    public EESELandingRecyclerAdapter(Activity activity) {
        this.mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        this.mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        this.mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        this.mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        // Later colour lookups in bindSalesSkuViewHolder go through this application context. The
        // activity itself is not stored.
        this.mContext = activity.getApplicationContext();
    }



    /**
     * A null component, for a position outside the category segment, leaves the holder untouched.
     * finalposition is the index within mData that CategoriesListener receives. Any exception
     * during binding is printed, and the holder may be left partly updated.
     */
    private void bindSalesSkuViewHolder(SalesSkuViewHolder holder, int position) {
        final EESECategoriesComponent component = getSalesListItem(position);
        final int finalposition = position - (mHeaderView == null ? 0 : 1);
        if(component != null) {
            try {
                // The ratio is set before the load so the image view is already sized for it.
                holder.image.setAspectRatio(IMAGE_ASPECT_RATIO);
                // A component without an image sends an empty string to the loader.
                HKTVImageUtils.loadImage(component.getImage() != null ? OCCUtils.getImageLink(component.getImage().getUrl()) : "", holder.image);

                // hasAppTitle controls the name view and, further down, the info block, so both
                // appear or disappear together.
                boolean hasAppTitle = false;
                if(!StringUtils.isNullOrEmpty(component.getAppTitle())) {
                    hasAppTitle = true;
                    holder.name.setMaxLines(3);
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(component.getAppTitle());
                } else {
                    holder.name.setVisibility(View.GONE);
                }
                holder.productInfo.setVisibility(View.VISIBLE);

                if(component.getSecondText() != null) {
                    holder.firstPrice.setText(component.getSecondText());
                }
                // Both branches set a colour, so a recycled cell never keeps the previous item's
                // red.
                if(component.isSecondTextRed()){
                    holder.firstPrice.setTextColor(mContext.getResources().getColor(R.color.app_discount_text));
                } else {
                    holder.firstPrice.setTextColor(mContext.getResources().getColor(R.color.app_dark_text));
                }

                // The span covers the whole text. For example, a 4-character price gets a
                // strikethrough on indices 0 to 4. If the text is null or empty, or strikethrough
                // is off, the plain text is set instead.
                if(component.isSecondTextStrikethrough() && !StringUtils.isNullOrEmpty(component.getSecondText())) {
                    Spannable spannable = new SpannableString(component.getSecondText());
                    spannable.setSpan(new StrikethroughSpan(), 0, component.getSecondText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.firstPrice.setText(spannable, TextView.BufferType.SPANNABLE);
                }  else {
                    holder.firstPrice.setText(component.getSecondText());
                }

                if(component.getThirdText() != null) {
                    holder.secondPrice.setText(component.getThirdText());
                }
                // The up label takes the same colour as the third text so the two read as one
                // price.
                if (component.isThirdTextRed()) {
                    holder.secondPrice.setTextColor(mContext.getResources().getColor(R.color.app_discount_text));
                    holder.upLabel.setTextColor(mContext.getResources().getColor(R.color.app_discount_text));
                } else {
                    holder.secondPrice.setTextColor(mContext.getResources().getColor(R.color.app_dark_text));
                    holder.upLabel.setTextColor(mContext.getResources().getColor(R.color.app_dark_text));
                }
                holder.upLabel.setVisibility(component.isShowUpLabel() ? View.VISIBLE : View.GONE);
                if(hasAppTitle) {
                    holder.info.setVisibility(View.VISIBLE);
                } else {
                    holder.info.setVisibility(View.GONE);
                }

                // A missing image or a null or empty alt text gives an empty title.
                final String altText = component.getImage() != null && component.getImage().getAltText() != null && !component.getImage().getAltText().isEmpty()?component.getImage().getAltText() : "";
                // A null or empty banner uid is reported as an empty string.
                final String bannerUid = component.getBannerUid() != null && !component.getBannerUid().isEmpty()?component.getBannerUid() : "";
                // The listener is set again on every bind and captures this bind's component and
                // index, so a recycled cell reports the item it now shows.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSalesListener != null) {
                            mSalesListener.onClick(component.getClickThroughUrl(), altText,bannerUid, finalposition);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds a title, a description and a horizontal product list for a FinanceSkuPromotion. Each
     * holder owns its own LandingSkuPromotionAdapter. mSkuPromo is set by bindSkuPromoViewHolder
     * and read by the click handlers.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku)
        protected RecyclerView productRv;

        private FinanceSkuPromotion mSkuPromo;
        private LandingSkuPromotionAdapter mSkuPromoAdapter;
        public CommonPromotionViewHolder(View itemView) {
            super(itemView);
            // A layout manager is created only if the inflated RecyclerView has none, so one
            // declared in the layout is kept.
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }

            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_finance_landing_listview_skupromotion_listview_cell, true);
            // A marketing-label tap forwards the promotion detail's code and click-through URL to
            // onMinAndMatchMoreClick.
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct occProduct, ProductPromoDetail promoDetail) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(promoDetail.getCode(), promoDetail.getClickThroughUrl());
                    }
                }
            });
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductClick(OCCProduct occProduct) {
                    if (mListener != null) {
                        mListener.onProductClick(occProduct);
                    }

                    // The event label joins the product's primary category code and its id with an
                    // underscore. For example, "C1" and "P9" give "C1_P9". The action name
                    // includes the url of the promotion bound to this holder.
                    GTMUtils.pingEvent(itemView.getContext(), GAUtils.COMMON_ZONE_FINANCE, "Promotional_PDP_" + mSkuPromo.url, String.format("%s_%s", occProduct.getPrimaryCatCode(), occProduct.getId()), 0L);

                    // Reports the product click with this outer holder's adapter position as the
                    // list position.
                    GTMUtils.pingEcommPdp(itemView.getContext(), GTMUtils.EcommAction.ProductClick, null, GTMUtils.ecommRecommendProduct(GAUtils.COMMON_ZONE_FINANCE + "_Promotional_Product_", getAdapterPosition(), occProduct));
                }

                @Override
                public void onProductAddToCart(OCCProduct occProduct, int quantity) {

                }

                @Override
                public void onPromotionClick(OCCProduct occProduct) {
                    if (mListener != null) {
                        mListener.onPromotionClick(occProduct);
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        /**
         * Returns when no promotion has been bound yet. Otherwise it sends the promotion's url as
         * both the second and third argument, then logs the "all products" event.
         */
        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            if (mSkuPromo == null) {
                return;
            }

            if (mListener != null) {
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }

            GTMUtils.pingEvent(itemView.getContext(), GAUtils.COMMON_ZONE_FINANCE, "Promotional_Product_All", mSkuPromo.url, 0L);
        }
    }

    /**
     * A null promotion leaves the holder unchanged. The description is hidden when it is null or
     * empty. The promotion is stored on the holder before the products are pushed, so later clicks
     * read the current one. The inner list is then fully refreshed.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder h, FinanceSkuPromotion skuPromo) {
        if (skuPromo == null) {
            return;
        }
        h.titleTv.setText(skuPromo.name);
        h.descriptionTv.setText(skuPromo.description);
        h.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(skuPromo.description) ? View.GONE : View.VISIBLE);

        h.mSkuPromo = skuPromo;
        h.mSkuPromoAdapter.setProducts(skuPromo.products);
        h.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * piProducts[0] must be non-null, which holds for any real product row because row r starts at
     * index 2r, and that index is below the list size. Steps run in order: quick-add buttons,
     * title block, left slot, right slot, stars. A failure in the left slot returns before the
     * right slot and the stars. A failure in the right slot returns before the stars.
     */
    private void bindPiProductViewHolder(PiProductViewHolder h, PiProduct... piProducts) {
        // Quick-add buttons are hidden on every row, on both sides.
        h.mIbLeftQuickAddCart.setVisibility(View.GONE);
        h.mIbRightQuickaddCart.setVisibility(View.GONE);

        h.mIbLeftQuickAddList.setVisibility(View.GONE);
        h.mIbRightQuickaddList.setVisibility(View.GONE);


            // Every product row gets the same fixed title border, title image and background
            // colour.
            h.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_pi_title_border_deals);
            h.mIvHeaderImage.setImageResource(R.drawable.bg_deals_youmayalsolike_title);
            h.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#fff7f7"));

            // the title block is shown only on the first product row
            int specificPosition = h.getAdapterPosition() - 1 - mData.size();
            if (specificPosition == 0) {
                h.mHeaderImageBlock.setVisibility(View.VISIBLE);
            } else {
                h.mHeaderImageBlock.setVisibility(View.GONE);
            }


        // Set when the row holds only one product, as on the last row of an odd-sized list.
        // INVISIBLE keeps the empty right slot's space in the layout.
        boolean isRightNull = false;

        final PiProduct piProductLeft = piProducts[0];
        final PiProduct piProductRight = piProducts[1];
        float ratingLeft = 0.0f;
        float ratingRight = 0.0f;
        final Context context = h.itemView.getContext();

        // The promotion tag is updated only for a product that shows a non-zero purchasable price.
        // Otherwise the tag is hidden.
        if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, piProductLeft.getOccProductPrice())
                && piProductLeft.getOccProductPrice()!= null
                && piProductLeft.getOccProductPrice().isPurchasable()
                && !PriceUtils.isZeroPrice(piProductLeft.getOccProductPrice())) {
            // The tag's background must be a GradientDrawable, because of the cast. Its fill is
            // replaced with the product's promotion colour.
            if (!TextUtils.isEmpty(piProductLeft.getPromoName())) {
                int promoColor = getPromotionColor(piProductLeft);
                GradientDrawable drawable = (GradientDrawable) h.mTvPromotionText.getBackground();
                if (drawable != null) {
                    drawable.setColor(promoColor);
                }
                h.mTvPromotionText.setText(piProductLeft.getPromoName());
                h.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                h.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            h.mTvPromotionText.setVisibility(View.GONE);
        }

        try {
            // A null or non-numeric rating leaves 0. For example, "4.5" gives 4.5f and "" gives
            // 0f.
            ratingLeft = Float.parseFloat(piProductLeft.getRating());
        } catch (Exception e) { /* do nothing */ }
        try {
            try {
                if (piProducts[1] == null)
                {
                    isRightNull = true;
                }

                h.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
                h.mRelativeLayoutRight.setVisibility(isRightNull ? View.INVISIBLE : View.VISIBLE);

                // Fills the first price, the second price and the VIP tag from the product's OCC
                // price.
                PriceUtils.display(h.itemView.getContext(), piProductLeft.getOccProductPrice(), h.mTvLeftFirstPrice, h.mTvLeftSecondPrice, h.mTvLeftVipPriceTag);

                // leftImage
                String leftImageUrl = OCCUtils.getImageLink(piProductLeft.getImageLink());
                final SimpleDraweeView leftImage = h.mIvLeftImage;
                // The URL is stored as the view's tag, and the image is reloaded only when the URL
                // differs. Rebinding the same product skips the load, while a recycled view that
                // showed another product loads again.
                if (leftImage.getTag() == null || !leftImageUrl.equals(leftImage.getTag())) {
                    leftImage.setTag(leftImageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(piProductLeft.getCode(), leftImageUrl, leftImage, 500);
                }



                // A brand "B" and name "N" give "B - N". An empty brand gives just "N".
                String leftName = StringUtils.getValue(piProductLeft.getBrandName()).equals("") ? StringUtils.getValue(piProductLeft.getName()) : String.format("%s - %s", StringUtils.getValue(piProductLeft.getBrandName()), StringUtils.getValue(piProductLeft.getName()));
                h.mTvLeftName.setText(leftName);


                // Store name
                if (!TextUtils.isEmpty(piProductLeft.getMerchantName())) {
                    h.mTvLeftStore.setVisibility(View.VISIBLE);
                    h.mTvLeftStore.setText(piProductLeft.getMerchantName());
                    // A non-null store type shows the crown icon. Otherwise the small arrow icon
                    // is shown.
                    if (piProductLeft.getStoreType() != null) {
                        h.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else {
                        h.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_arrow_dark_gray_right_small), null, null, null);
                    }
                } else {
                    h.mTvLeftStore.setVisibility(View.GONE);
                }

                // Specs
                if (!piProductLeft.getPackingSpec().equals("") || piProductLeft.getNumberOfColor() > 1) {
                    String leftSpecsText = "";
                    if (!piProductLeft.getPackingSpec().equals("") && piProductLeft.getNumberOfColor() > 1) {
                        String colorSpec = String.format(mMoreColorFormat, piProductLeft.getNumberOfColor());
                        leftSpecsText = String.format("%s // %s", piProductLeft.getPackingSpec(), colorSpec);
                    } else if (!piProductLeft.getPackingSpec().equals("")) {
                        leftSpecsText = piProductLeft.getPackingSpec();
                    } else if (piProductLeft.getNumberOfColor() > 1) {
                        leftSpecsText = String.format(mMoreColorFormat, piProductLeft.getNumberOfColor());
                    }
                    h.mTvLeftDetail.setText(leftSpecsText);
                    h.mTvLeftDetail.setVisibility(View.VISIBLE);
                } else {
                    h.mTvLeftDetail.setVisibility(View.GONE);
                }

                // Mall Dollar
                RebateUtils.displayRebatePercentage(piProductLeft.getOccProductPrice(), mVip, h.mIvLeftMallDollar);

            } catch (Exception e) {
                // Returning here skips the right slot and the stars for this row.
                e.printStackTrace();
                return;
            }

            // With no right product, the right slot's views keep whatever an earlier bind left in
            // them, but the slot is invisible.
            if (!isRightNull) {
            try {
                // Same parsing rule as the left rating: failures leave 0.
                ratingRight = Float.parseFloat(piProductRight.getRating());
            } catch (Exception e) { /* do nothing */ }


            if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, piProductRight.getOccProductPrice())
                    && piProductRight.getOccProductPrice()!= null
                    && piProductRight.getOccProductPrice().isPurchasable()
                    && !PriceUtils.isZeroPrice(piProductRight.getOccProductPrice())) {

                if (!TextUtils.isEmpty(piProductRight.getPromoName())) {
                    int promoColor = getPromotionColor(piProductRight);
                    GradientDrawable drawable = (GradientDrawable) h.mTvRightPromotionText.getBackground();
                    if (drawable != null) {
                        drawable.setColor(promoColor);
                    }
                    h.mTvRightPromotionText.setText(piProductRight.getPromoName());
                    h.mTvRightPromotionText.setVisibility(View.VISIBLE);
                } else {
                    h.mTvRightPromotionText.setVisibility(View.GONE);
                }
            } else {
                h.mTvRightPromotionText.setVisibility(View.GONE);
            }

            // The right slot repeats the left slot's steps: price, cached image, name, store,
            // specs, rebate.
            PriceUtils.display(h.itemView.getContext(), piProductRight.getOccProductPrice(), h.mTvRightFirstPrice, h.mTvRightSecondPrice, h.mTvRightVipPriceTag);

            // rightImage
            String rightImageUrl = OCCUtils.getImageLink(piProductRight.getImageLink());
            final SimpleDraweeView ivRightImage = h.ivRightImage;
            // Same tag check as the left image: the load runs only for a new URL.
            if (ivRightImage.getTag() == null || !rightImageUrl.equals(ivRightImage.getTag())) {
                ivRightImage.setTag(rightImageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(piProductRight.getCode(), rightImageUrl, ivRightImage, 500);
            }

            String rightName = StringUtils.getValue(piProductRight.getBrandName()).equals("") ? StringUtils.getValue(piProductRight.getName()) : String.format("%s - %s", StringUtils.getValue(piProductRight.getBrandName()), StringUtils.getValue(piProductRight.getName()));
            h.mTvRightName.setText(rightName);

            // Store name
            if (!TextUtils.isEmpty(piProductRight.getMerchantName())) {
                h.mTvRightStore.setText(piProductRight.getMerchantName());
                if (piProductRight.getStoreType() != null) {
                    h.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    h.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_arrow_dark_gray_right_small), null, null, null);
                }
                h.mTvRightStore.setVisibility(View.VISIBLE);
            } else {
                h.mTvRightStore.setVisibility(View.GONE);
            }

            // Specs
            if (!piProductRight.getPackingSpec().equals("") || piProductRight.getNumberOfColor() > 1) {
                String rightSpecsText = "";
                if (!piProductRight.getPackingSpec().equals("") && piProductRight.getNumberOfColor() > 1) {
                    String colorSpec = String.format(mMoreColorFormat, piProductRight.getNumberOfColor());
                    rightSpecsText = String.format("%s // %s", piProductRight.getPackingSpec(), colorSpec);
                } else if (!piProductRight.getPackingSpec().equals("")) {
                    rightSpecsText = piProductRight.getPackingSpec();
                } else if (piProductRight.getNumberOfColor() > 1) {
                    rightSpecsText = String.format(mMoreColorFormat, piProductRight.getNumberOfColor());
                }
                h.mTvRightDetail.setText(rightSpecsText);
                h.mTvRightDetail.setVisibility(View.VISIBLE);
            } else {
                h.mTvRightDetail.setVisibility(View.GONE);
            }

            // Mall Dollar
            RebateUtils.displayRebatePercentage(piProductRight.getOccProductPrice(), mVip, h.mIvRightMallDollar);
            }


        } catch (Exception e) {
            // Catches a failure anywhere in the right slot, and returning skips the star drawing.
            e.printStackTrace();
            return;
        }


        try {
            // Stars are drawn last, using the ratings parsed above. A failure here is only
            // printed, because the rest of the row is already bound.
            drawReviewStars(context, h, piProductLeft, piProductRight, ratingLeft, ratingRight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Protected, so a subclass can replace the star layout. A side with showRating() draws five
     * small stars for its parsed rating, sets the rating text but keeps that view hidden, and sets
     * the review-count tag. Otherwise the star block is made INVISIBLE so it still holds its
     * space. A null right product counts as not showing a rating.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder h, PiProduct piProductLeft, PiProduct piProductRight, float ratingLeft, float ratingRight) {
        if (piProductLeft.showRating()) {
            h.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingLeft, false, h.mIvLeftStar1, h.mIvLeftStar2, h.mIvLeftStar3, h.mIvLeftStar4, h.mIvLeftStar5);
            h.mTvLeftOverallRating.setText(piProductLeft.getRating());
            h.mTvLeftOverallRating.setVisibility(View.GONE);
            h.mTvLeftReviewCount.setText(piProductLeft.getReviewCountTag());
        } else {
            h.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        // Right rating
        if (piProductRight != null && piProductRight.showRating()) {
            h.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingRight, false, h.mIvRightStar1, h.mIvRightStar2, h.mIvRightStar3, h.mIvRightStar4, h.mIvRightStar5);
            h.mTvRightOverallRating.setText(piProductRight.getRating());
            h.mTvRightOverallRating.setVisibility(View.GONE);
            h.mTvRightReviewCount.setText(piProductRight.getReviewCountTag());
        } else {
            h.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rows needed for two products per row, rounded up: 5 products give 3 rows, 4 give 2, and an
     * empty or null list gives 0.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }
        int size = mPiProductsLists.size();

        if (size % 2 == 0) {
            return size / 2;
        } else {
            return (size / 2 + 1);
        }
    }

    /**
     * Maps an adapter position to a product row and returns its left and right products. Example:
     * header set, 3 categories, 5 products. Position 6 gives row 6−1−3 = 2, whose left product is
     * index 4 and whose right is null, since index 5 is past the end. Positions outside the
     * product rows return two nulls.
     */
    private PiProduct[] getPiProduct(int position) {
        position -= (mHeaderView == null ? 0 : 1);

        position -= (mData == null ? 0 : mData.size());

        PiProduct[] piProducts = { null, null };
        if (mPiProductsLists == null || position < 0 || position >= getPiProductDisplaySize()) {
            return piProducts;
        }


        piProducts[0] = mPiProductsLists.get(position * 2);

        int leftIndex = (position * 2);
        if (mPiProductsLists.size() > (leftIndex + 1)) {
            piProducts[1] = mPiProductsLists.get(leftIndex + 1);
        }

        return piProducts;
    }

    /**
     * Skips one position for the header when a header view is set. That matches finalposition in
     * bindSalesSkuViewHolder, which subtracts the same amount. Returns null for any position
     * outside the category segment.
     */
    private EESECategoriesComponent getSalesListItem(int position) {
        if (mData == null || position < 0) {
            return null;
        }
        position -= (mHeaderView == null ? 0 : 1);

        // With a header set, adapter position 0 becomes −1 here and is rejected by the lower
        // bound.
        if (position < mData.size() && position >= 0) {

            return mData.get(position);
        }

        return null;
    }

    public void setBestDeals(ImageComponent bestDeals) {
        mBestDeals = bestDeals;
    }

    /**
     * Page 0 replaces the categories and any later page appends to them. data must not be null,
     * because addAll would throw. The whole list is then refreshed.
     */
    public void setData(List<EESECategoriesComponent> data, int page) {
        if (page == 0 && mData != null) {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Counts category components only, not the header, the product rows or the loading cell.
     */
    public int getDataSize() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * No change notification is sent, so the list shows a new header only after a later refresh
     * such as setData.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setCategoriesListener(CategoriesListener listener) {
        // Used by every category cell's click listener.
        mSalesListener = listener;

    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        this.mListener = listener;
    }

    /**
     * The notification is sent before the flag changes, so getItemCount still reports the old
     * total. Turning loading on with 7 rows inserts at index 7. Turning it off with 8 rows removes
     * index 7. Setting the same value again sends nothing.
     */
    public void setCallingNext(boolean callingNext) {
        if (mCallingNext && !callingNext) {
            notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && callingNext) {
            notifyItemInserted(getItemCount());
        }
        mCallingNext = callingNext;
    }

    /**
     * Replaces the product list instead of appending, and reuses the same list instance. A null
     * argument clears it. No notification is sent, so the rows change on screen only after a later
     * refresh, such as setData.
     */
    public void addPiProduct(List<PiProduct> piProductsLists) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }
        mPiProductsLists.clear();
        if (piProductsLists != null) {
            mPiProductsLists.addAll(piProductsLists);
        }
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // No impression batch is produced for any position.
        return null;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // No position is reported as an impression-tracking item.
        return false;
    }
}
