/*
 * Shows up to 35 products as RecyclerView rows. Each row gets its name, a rebate icon, prices, a
 * thumbnail, a rating, an add-to-cart button, an animated store name and promotion labels.
 * Products come from setProducts, and the caller has to refresh the adapter afterwards. Format
 * strings, a colour and the VIP state are read once in the constructor. Taps on the image, the
 * promotion text, the BMSM tag and the cart button go to the OnItemClickListener with the affected
 * product. Taps on a marketing label go to the MarketingLabelCallback. Binding errors for a row
 * are logged and do not crash.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.MainlandProductHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.RecommendationRatingView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LandingSkuPromotionAdapter extends RecyclerView.Adapter {

    public static final String TAG = "LandingSkuPromotionAdapter";

    /**
     * Upper limit on rows: with 50 products getItemCount returns min(50, 35) = 35, so items past
     * index 34 are never bound.
     */
    protected static final int MAX_DISPLAY = 35;

    /**
     * Held weakly, so get() can return null once the context is collected. The pricing and
     * promotion-label steps are skipped in that case.
     */
    protected WeakReference<Context> mContextReference;

    protected int mLayoutResId;

    protected List<OCCProduct> mProducts;

    /**
     * Passed to RebateUtils when a row shows a mall-dollar rebate instead of eCoins.
     */
    protected String mMallDollarFormat;

    protected String mMoreColorFormat;

    protected int mPromotionDefaultColor;

    /**
     * mVip and mMembershipLevel are read from the token package only in the constructor, so a
     * later membership change shows only in a newly created adapter.
     */
    protected boolean mVip;
    protected String mMembershipLevel;

    /**
     * Read once per view holder when it is created, to decide whether the BMSM tag gets a click
     * listener.
     */
    protected boolean mBmsmPromoClickable;

    protected OnItemClickListener mOnItemClickListener;

    protected MarketingLabelCallback mMarketingLabelCallback;

    public LandingSkuPromotionAdapter(Context context, int layoutResId, boolean bmsmPromoClickable) {
        mContextReference = new WeakReference<>(context);

        mLayoutResId = layoutResId;

        mBmsmPromoClickable = bmsmPromoClickable;

        mMoreColorFormat = context.getString(R.string.element_product_listview_cell_morecolor);
        // mMallDollarFormat is read once here and reused for every row instead of being fetched on
        // each bind.
        mMallDollarFormat = context.getResources().getString(R.string.element_product_listview_cell_malldollar);
        mPromotionDefaultColor = context.getResources().getColor(R.color.element_promotion_red);

        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();

        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // passed so the layout params of mLayoutResId still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return new SkuPromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders of any other type are left untouched.
        if (!(viewHolder instanceof SkuPromotionViewHolder)) {
            return;
        }
        SkuPromotionViewHolder holder = (SkuPromotionViewHolder) viewHolder;
        Context context = mContextReference.get();

        // Any exception in the steps below is logged and the rest of the row stays as it was,
        // which may include values from a recycled row.
        try {
            final OCCProduct product = getProduct(position);

            // if mainland product
            MainlandProductHelper.addMainlandGradientBackground(context, product, holder.background);

            // A brand name goes in front of the product name, for example brand "Acme" and name
            // "Soap" give "Acme - Soap".
            String productName = StringUtils.getValue(product.getName());
            if (!TextUtils.isEmpty(product.getBrandName())) {
                productName = product.getBrandName() + " - " + productName;
            }
            holder.nameText.setText(productName);

            MainlandProductHelper.addFreeShippingTag(context, product, productName, holder.nameText);

            // Rebate - Ecoins
            boolean ecoinsExist = RebateUtils.displayEcoinsRebateAmountPercentage(product, holder.eCoinsImage);
            // Rebate - Malldollar
            if(!ecoinsExist) {
                RebateUtils.displayRebateAmountPercentage(product, mVip, mMallDollarFormat, null, holder.mallDollarImage);
            }

            // pricing
            if (context != null) {
                PriceUtils.display(context, product, holder.firstPriceText, holder.secondPriceText, null);
            }

            String imageUrl = OCCUtils.getImageLink(product.getDefaultProductImage());
            // Only load the thumbnail image if the image url is different
            if (holder.mainImage.getTag() == null || !imageUrl.equals(holder.mainImage.getTag())) {
                holder.mainImage.setTag(imageUrl);
                holder.mainImage.setOccProduct(product);

                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageUrl, holder.mainImage);
            }

            // The rating shares space with the rebate icons and is hidden whenever RebateUtils
            // reports a mall dollar or eCoins were shown.
            if(RebateUtils.isMallDollarExist() || ecoinsExist) {
                holder.recommendationRatingView.setVisibility(View.GONE);
            } else {
                if (null != holder.recommendationRatingView) {
                    // The rating is shown only when it is positive; 4.5 becomes the text "4.5",
                    // and 0 hides the view.
                    if (product.getAverageRating() > 0) {
                        holder.recommendationRatingView.setRating( "" + product.getAverageRating());
                        holder.recommendationRatingView.updateView();
                        holder.recommendationRatingView.setVisibility(View.VISIBLE);
                    } else {
                        holder.recommendationRatingView.setVisibility(View.GONE);
                    }
                }
            }

            // add cart button
            if (holder.ibLeftQuickaddCart != null) {
                // A new helper is built on every bind, and the context is cast to Activity, so
                // this adapter must be created with an Activity context.
                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper((Activity) context, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int result, int qtyChange) {
                        // do nothing
                    }

                    @Override
                    public void onAddCart(int result, int qtyChange, int cartId) {
                        // Only this three-argument callback tells the listener. It passes the
                        // position captured when the row was bound, not the holder's current
                        // position.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onProductAddToCart(product, position);
                        }
                    }

                    @Override
                    public void onRefreshRequired() {
                        // do nothing
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct updatedProduct) {
                        // do nothing
                    }

                    @Override
                    public void onAddNotifyMe() {
                        // do nothing
                    }

                    @Override
                    public void onClickNotifyMe() {
                        // do nothing
                    }

                });
                addCartButtonHelper.setLayout(holder.ibLeftQuickaddCart);
            }

            MainlandProductHelper.addStoreNameAnimatedText((Activity) context, holder.brandNameTv, product, TAG);

            // stock, promotion, marketing label
            if (null != context) {
                // Draws the promotion text, stock text, BMSM tag and marketing label together.
                // Marketing-label taps go to mMarketingLabelCallback, which may still be null if
                // it was never set.
                ProductPromotionLabelHelper helper = new ProductPromotionLabelHelper(context, ProductPromotionLabelHelper.PRODUCT_BRIEF);
                helper.drawPromotionLabelWithBMSM(product, holder.promotionText, holder.stockText, holder.mBMSMPromoTagView, null, false, holder.marketingText, mMarketingLabelCallback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }

    }

    /**
     * Shows at most one marketing label. It picks the first entry in promoLabelHash's insertion
     * order whose key is in the product's list and whose time window is open. For example, with
     * hash order A then B and a product list of [B, A], A is chosen if it is open.
     */
    private void drawMarketingLabel(final HKTVTextView tv, final OCCProduct product, final LinkedHashMap<String, ProductPromoDetail> promoLabelHash) {

        // An empty hash or a null view returns before anything changes, so the label keeps
        // whatever state it had before.
        if (promoLabelHash.size() <= 0 || null == tv) {
            return;
        }

        if (product.getMarketingLabelHash() == null || product.getMarketingLabelHash().size() <= 0) {
            tv.setVisibility(View.GONE);
        } else {
            List<String> pList = product.getMarketingLabelHash();
            ProductPromoDetail marketingLabel = null;
            for (Map.Entry<String, ProductPromoDetail> promotionDetailEntry : promoLabelHash.entrySet()) {
                // The inner break only leaves the key loop, so this check stops the outer loop
                // once a label has been found.
                if (marketingLabel != null) {
                    break;
                }

                for (String key : pList) {
                    if (promotionDetailEntry.getKey().equals(key)) {
                        ProductPromoDetail tempPromoLabel = promoLabelHash.get(key);

                        if (tempPromoLabel != null) {
                            // check if it is within the dates
                            if (PromotionUtils.isPromotionOpened(tempPromoLabel.getStartTime(), tempPromoLabel.getEndTime())) {
                                marketingLabel = tempPromoLabel;
                                break;
                            }
                        }
                    }
                }
            }

            // show at most 1 markteting label
            if (marketingLabel != null) {
                final ProductPromoDetail promoLabel = marketingLabel;

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMarketingLabelCallback != null) {
                            mMarketingLabelCallback.onAction(product, promoLabel);
                        }
                    }
                });

                tv.setText(marketingLabel.getName());
                try {
                    // The colour code works with or without a leading '#'; "FF0000" becomes
                    // "#FF0000". A bad code or a background that is not a GradientDrawable is
                    // ignored, and the text is still shown.
                    int colorHex = marketingLabel.getColorCode().contains("#") ? Color.parseColor(marketingLabel.getColorCode()) : Color.parseColor("#" + marketingLabel.getColorCode());
                    tv.setTextColor(colorHex);
                    ((GradientDrawable)tv.getBackground()).setStroke(1, colorHex);
                }catch (Exception e) {
                    // do nothing
                }
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    public OCCProduct getProduct(int position) {
        // There is no range check: an index past the list's end throws from List.get, and a null
        // list gives null.
        return mProducts == null ? null : mProducts.get(position);
    }

    public void setProducts(List<OCCProduct> products) {
        // The list is stored without any notify call, so the caller must refresh the adapter for
        // rows to change.
        mProducts = products;
    }

    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }

    @Override
    public long getItemId(int position) {
        // The ID equals the row index, so it identifies the position, not the product.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; otherwise the count is capped at MAX_DISPLAY.
        int displayCount = mProducts == null ? 0 : Math.min(mProducts.size(), MAX_DISPLAY);
        return displayCount;
    }

    /**
     * Not static, because its click handlers need the adapter's listener, its flag and getProduct.
     */
    public class SkuPromotionViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.rlBackground)
        public RelativeLayout background;
        @BindView(R.id.ivImage)
        public HKTVImageView mainImage;
        @BindView(R.id.ivMallDollar)
        public MallDollarIconImageView mallDollarImage;

        @BindView(R.id.ivEcoins)
        public EcoinsIconImageView eCoinsImage;

        @BindView(R.id.clRating)
        public RecommendationRatingView recommendationRatingView;

        @BindView(R.id.tvMarketingLabel)
        public HKTVTextView marketingText;

        @BindView(R.id.tvPromotion)
        public HKTVTextView promotionText;
        @BindView(R.id.tvStock)
        public HKTVTextView stockText;

        @BindView(R.id.tvName)
        public HKTVTextView nameText;

        @BindView(R.id.tvFirstPrice)
        public PriceTextView firstPriceText;
        @BindView(R.id.tvSecondPrice)
        public PriceTextView secondPriceText;

        @BindView(R.id.ibLeftQuickaddCart)
        public ImageButton ibLeftQuickaddCart;

        /**
         * Package-private rather than public, which is still enough for the binding class in this
         * package to assign it.
         */
        @BindView(R.id.tvBrandName)
        AnimatedHintEditText brandNameTv;

        @BindView(R.id.bmsmPromotionText)
        BMSMPromoTagView mBMSMPromoTagView;

        public SkuPromotionViewHolder(View itemView) {
            super(itemView);

            // Binding must run before the check below, because mBMSMPromoTagView is null until
            // ButterKnife assigns it.
            ButterKnife.bind(this, itemView);

            if (mBmsmPromoClickable) {
                mBMSMPromoTagView.setOnClickListener(view -> {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Uses the current adapter position, so clicks follow the item even after
                        // moves; during a pending layout it can be -1, and the click is ignored.
                        mOnItemClickListener.onPromotionClick(getProduct(getAdapterPosition()));
                    }
                });
            }

        }

        /**
         * Reached through the binding's debounced listener on the image. A tap while the position
         * is NO_POSITION, or with no listener set, does nothing.
         */
        @OnClick(R.id.ivImage)
        protected void productClick() {
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onProductClick(getProduct(getAdapterPosition()));
            }
        }

        /**
         * Sends the same onPromotionClick event as the BMSM tag listener, so the listener cannot
         * tell the two sources apart.
         */
        @OnClick(R.id.tvPromotion)
        protected void promotionClick() {
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onPromotionClick(getProduct(getAdapterPosition()));
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * All three callbacks receive the product from getProduct, which is null if no product list
     * has been set.
     */
    public interface OnItemClickListener {

        void onProductClick(OCCProduct product);
        void onProductAddToCart(OCCProduct product, int position);
        void onPromotionClick(OCCProduct product);
    }

}
