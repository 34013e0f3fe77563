/*
 * Shows up to 30 products in a RecyclerView, each drawn in the same single-cell layout with name,
 * rebate icons, pack and colour detail, prices, thumbnail, star rating and promotion label.
 * setProductList swaps in a list and redraws every row; getItemCount caps the row count at 30,
 * while getItem reads the underlying list directly. Each bind fills the views from one product and
 * reports that product once through the impression callback, remembering reported products across
 * list changes. The view holder's click methods turn the current adapter position into a product
 * and pass it to the click or promotion callback. A callback left null means the event is dropped.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying store pick products
 */
public class StorePickProductAdapter extends RecyclerView.Adapter<StorePickProductAdapter.StorePickProductViewHolder> {

    /**
     * Caps the rows shown: a list of 45 products gives 30 rows, and a list of 12 gives 12.
     */
    private static final int STORE_PICK_LIST_PRODUCT_LIMIT = 30;

    /**
     * Stays null until setProductList is called; getItemCount treats null as an empty list.
     */
    public List<OCCProduct> mProductList;

    private Context mContext;
    /**
     * The VIP level and flag are read once from the token package when the adapter is built, so
     * later membership changes are not seen by this adapter.
     */
    private final String mMembershipLevel;
    // Products whose impression has already been reported
    private ArrayList<OCCProduct> mGAPingedProductList;
    private final boolean mVip;
    private ProductActionCallback mProductClickListener;
    private ProductActionCallback mProductImpressionListener;
    private ProductActionCallback mPromotionClickListener;

    /**
     * Resource strings and colour are loaded once here instead of on every bind; mMoreColorFormat
     * takes the colour count as its argument.
     */
    private final String mMallDollarFormat;
    private final String mMoreColorFormat;
    private final int mPromotionDefaultColor;

    public StorePickProductAdapter(Context context) {
        super();
        mMoreColorFormat = context.getString(R.string.element_product_listview_cell_morecolor);
        mMallDollarFormat = context.getString(R.string.element_product_listview_cell_malldollar);
        mPromotionDefaultColor = context.getResources().getColor(R.color.element_promotion_red);
        mContext = context;
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mGAPingedProductList = new ArrayList<>();
    }

    /**
     * Only one row type exists, and returning the layout id lets onCreateViewHolder inflate
     * viewType directly.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.element_store_product_single_cell;
    }

    @Override
    public StorePickProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        return new StorePickProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StorePickProductViewHolder holder, int position) {

        final OCCProduct occProduct = getItem(position);
        // A null entry hides its row instead of drawing it.
        if (occProduct == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        Context context = holder.itemView.getContext();
        // Holders are recycled, so a row hidden earlier for a null entry must be made visible
        // again here.
        holder.itemView.setVisibility(View.VISIBLE);

        String productName;

        // Combines brand name and product name into the format "Brand - Product Name"
        if (StringUtils.getValue(occProduct.getBrandName()).equals("")) {
            productName = StringUtils.getValue(occProduct.getName());
        } else {
            productName = String.format("%s - %s", StringUtils.getValue(occProduct.getBrandName()),
                    StringUtils.getValue(occProduct.getName()));
        }

        holder.nameTv.setText(productName);

        // Sets mall dollar texts
        RebateUtils.displayRebateAmountPercentage(occProduct, mVip, mMallDollarFormat, holder.mallDollarTv, holder.mallDollarIv);

        // Sets ecoins texts
        if (!RebateUtils.isMallDollarExist()) {
            RebateUtils.displayEcoinsRebateAmountPercentage(occProduct, holder.eCoinsIv);
        } else {
            holder.eCoinsIv.setVisibility(View.GONE);
        }

        // Displays packing size and number of color
        String title = "";
        // A colour count of 1 counts as no colour. Spec "500g" with 3 colours joins both parts
        // with " // ", spec alone shows just "500g", 3 colours alone shows only the formatted
        // count, and an empty spec with at most one colour hides the line.
        if (occProduct.getPackingSpec().equals("")
                && occProduct.getNumberOfColor() <= 1) {
            holder.detailTv.setVisibility(View.GONE);
        } else {
            if (!occProduct.getPackingSpec().equals("")
                    && occProduct.getNumberOfColor() > 1) {
                String number = String.format(mMoreColorFormat, occProduct.getNumberOfColor());
                title = String.format("%s // %s", occProduct.getPackingSpec(), number);
            } else if (!occProduct.getPackingSpec().equals("")) {
                title = occProduct.getPackingSpec();
            } else if (occProduct.getNumberOfColor() > 1) {
                title = String.format(mMoreColorFormat, occProduct.getNumberOfColor());
            }
            holder.detailTv.setText(title);
            holder.detailTv.setVisibility(View.VISIBLE);
        }

        PriceUtils.display(context, occProduct, holder.firstPriceTv, holder.secondPriceTv, holder.vipPriceTagTv);

        String url = OCCUtils.getImageLink(occProduct.getDefaultProductImage());
        // Only load the image if it has not been loaded
        if (holder.thumbIv.getTag() == null || !url.equals(holder.thumbIv.getTag())) {
            holder.thumbIv.setTag(url);
            holder.thumbIv.setOccProduct(occProduct);
            HKTVImageUtils.loadImageForSkuThumbnail(occProduct.getId(), url, holder.thumbIv);
        }

        // A rating of zero or less hides the whole star block.
        if (occProduct.getAverageRating() > 0) {
            holder.starBlock.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context,
                    occProduct.getAverageRating(), false,
                    holder.star1Iv, holder.star2Iv, holder.star3Iv, holder.star4Iv, holder.star5Iv);
            holder.overallRatingTv.setText(occProduct.getAverageRatingTag());
            holder.reviewCountTv.setText(occProduct.getReviewCountTag());

            // Exactly one of the two labels shows: with at least one review the review count is
            // shown, otherwise the overall rating tag is shown.
            holder.overallRatingTv.setVisibility(occProduct.getNumberOfReviews() > 0
                    ? View.GONE : View.VISIBLE);
            holder.reviewCountTv.setVisibility(occProduct.getNumberOfReviews() > 0
                    ? View.VISIBLE : View.GONE);
        } else {
            holder.starBlock.setVisibility(View.GONE);
        }

        // A fresh helper is built for every bind; it fills the promotion, stock and buy-more tag
        // views together.
        new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF)
                .drawPromotionLabelWithBMSM(occProduct, holder.promotionTv, holder.stockTv, holder.bmsmPromoTagView);

        // The impression is reported after the cell is fully drawn, and only for non-null
        // products.
        pingProductImpress(occProduct, position);
    }

    /**
     * Reports an impression only when a listener is set and the product is not already in
     * mGAPingedProductList, using OCCProduct's equals in the linear contains scan. The product is
     * then added, so a product that scrolls back into view or reappears in a new list is not
     * reported again.
     */
    private void pingProductImpress(OCCProduct occProduct, int position) {
        if (mProductImpressionListener != null
                && occProduct != null
                && !mGAPingedProductList.contains(occProduct)) {
            mProductImpressionListener.onAction(occProduct, position);
            mGAPingedProductList.add(occProduct);
        }
    }

    /**
     * Reads the list with no 30-item cap and no null-list check; callers pass RecyclerView
     * positions, which stay below getItemCount.
     */
    public OCCProduct getItem(int i) {
        return mProductList.get(i);
    }

    @Override
    public int getItemCount() {
        if (mProductList == null) {
            return 0;
        } else {
            // Uses whichever is smaller, the list size or the cap.
            return Math.min(STORE_PICK_LIST_PRODUCT_LIMIT, mProductList.size());
        }
    }

    public void setProductClickListener(ProductActionCallback productClickListener) {
        mProductClickListener = productClickListener;
    }

    public void setProductImpressionListener(ProductActionCallback productImpressionListener) {
        mProductImpressionListener = productImpressionListener;
    }

    /**
     * Keeps the caller's list reference and redraws every row. Products already reported stay in
     * the impression list.
     */
    public void setProductList(List<OCCProduct> productList) {
        mProductList = productList;
        notifyDataSetChanged();
    }

    public void setPromotionClickListener(ProductActionCallback promotionClickListener) {
        this.mPromotionClickListener = promotionClickListener;
    }

    /**
     * A non-static inner class, so the click methods can reach the adapter's callbacks and
     * getItem.
     */
    class StorePickProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        protected HKTVImageView thumbIv;
        @BindView(R.id.ivMallDollar)
        protected MallDollarIconImageView mallDollarIv;
        @BindView(R.id.ivEcoins)
        protected EcoinsIconImageView eCoinsIv;
        @BindView(R.id.tvStock)
        protected HKTVTextView stockTv;
        @BindView(R.id.tvPromotion)
        protected HKTVTextView promotionTv;
        @BindView(R.id.bmsmLeftPromotionText)
        protected BMSMPromoTagView bmsmPromoTagView;
        @BindView(R.id.tvName)
        protected HKTVTextView nameTv;
        @BindView(R.id.tvMallDollar)
        protected TextView mallDollarTv;
        @BindView(R.id.tvDetail)
        protected HKTVTextView detailTv;
        @BindView(R.id.llStar)
        protected View starBlock;
        @BindView(R.id.ivStar1)
        protected ImageView star1Iv;
        @BindView(R.id.ivStar2)
        protected ImageView star2Iv;
        @BindView(R.id.ivStar3)
        protected ImageView star3Iv;
        @BindView(R.id.ivStar4)
        protected ImageView star4Iv;
        @BindView(R.id.ivStar5)
        protected ImageView star5Iv;
        @BindView(R.id.tvOverallRating)
        protected TextView overallRatingTv;
        @BindView(R.id.tvReviewCount)
        protected TextView reviewCountTv;
        @BindView(R.id.tvFirstPrice)
        protected PriceTextView firstPriceTv;
        @BindView(R.id.tvSecondPrice)
        protected PriceTextView secondPriceTv;
        @BindView(R.id.tvVipPriceTag)
        protected TextView vipPriceTagTv;

        public StorePickProductViewHolder(View itemView) {
            super(itemView);
            // Binding fills the @BindView fields and attaches the @OnClick handlers declared
            // below.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llItemCell)
        protected void itemCellClick(View v) {
            // When the app-wide click event detector rejects the event, the click is ignored.
            if (!HKTVmall.getClickEventDetector().onEvent(v)) {
                return;
            }
            if (mProductClickListener != null) {
                // NO_POSITION is returned while the row is being removed or the data is changing,
                // and the click is then skipped.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                OCCProduct product = getItem(pos);
                if (product != null) {
                    mProductClickListener.onAction(product, pos);
                }

            }
        }

        @OnClick(R.id.tvPromotion)
        protected void itemPromoClick(View v) {
            // Follows the same checks as itemCellClick, but reports to the promotion callback for
            // taps on the promotion label.
            if (!HKTVmall.getClickEventDetector().onEvent(v)) {
                return;
            }
            if (mPromotionClickListener != null) {
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                OCCProduct product = getItem(pos);
                if (product != null) {
                    mPromotionClickListener.onAction(product, pos);
                }

            }
        }
    }
}
