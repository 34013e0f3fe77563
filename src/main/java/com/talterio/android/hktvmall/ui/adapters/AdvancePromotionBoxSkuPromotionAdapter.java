/*
 * Fills compact product cards from the product list inherited from LandingSkuPromotionAdapter.
 * onCreateViewHolder inflates the card layout, and onBindViewHolder fills name, prices, image,
 * rebate icons, brand and promotion labels, and sets up a quick-add-cart button whose success is
 * reported to the shared item-click listener. SkuPromotionViewHolder gets its views from
 * ButterKnife and turns image, promotion-text and optional BMSM tag taps into listener calls for
 * the product at the holder's current adapter position. The context is read from mContextReference
 * on each bind and is null-checked before the price and promotion-label steps.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.MainlandProductHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class AdvancePromotionBoxSkuPromotionAdapter extends LandingSkuPromotionAdapter{

    public final static String TAG = "AdvancePromotionBoxSkuPromotionAdapter";
    /**
     * Handed to the promotion label helper on every bind; stays null until
     * setMarketingLabelCallback is called.
     */
    private MarketingLabelCallback mMarketingLabelCallback;

    public AdvancePromotionBoxSkuPromotionAdapter(Context context, boolean largeImageSize) {
        super(context, 0, largeImageSize);
    }

    @Override
    public int getItemCount() {
        // A null product list counts as empty, so the list shows no rows rather than failing.
        return mProducts == null ? 0 : mProducts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof SkuPromotionViewHolder)) {
            return;
        }

        SkuPromotionViewHolder viewHolder = (SkuPromotionViewHolder) holder;

        Context context = mContextReference.get();


        // Any exception thrown while filling the row is logged and the remaining steps are
        // skipped, so a bad product leaves the row partly bound instead of crashing the list.
        try {
            final OCCProduct product = getProduct(position);

            MainlandProductHelper.addMainlandGradientBackground(context, product, viewHolder.clBackground);

            viewHolder.nameText.setText(StringUtils.getValue(product.getName()));

            MainlandProductHelper.addFreeShippingTag(context, product, StringUtils.getValue(product.getName()), viewHolder.nameText);

            if(context != null) {
                PriceUtils.display(context, product, viewHolder.firstPriceText, viewHolder.secondPriceText, null);
                // PriceUtils may leave the first price hidden; INVISIBLE is forced so it keeps its
                // space in the layout rather than collapsing as GONE would.
                if(!(viewHolder.firstPriceText.getVisibility() == View.VISIBLE)) {
                    viewHolder.firstPriceText.setVisibility(View.INVISIBLE);
                }
                // The first price is bold only when it stands alone; when a second price is
                // visible it uses normal weight.
                viewHolder.firstPriceText.setTypeface(null, (viewHolder.secondPriceText.getVisibility() == View.VISIBLE) ? Typeface.NORMAL : Typeface.BOLD);
            }


            //Init the quick add cart button
            if (viewHolder.ibLeftQuickaddCart != null) {
                // The helper needs an Activity; a non-Activity context makes this cast throw, and
                // the catch below then ends the bind early.
                AddCartButtonHelper addCartHelper = new AddCartButtonHelper((Activity)context, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                // Of these callbacks, only the three-argument onAddCart does anything.
                addCartHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int status, int pdpPromoType) {}

                    @Override
                    public void onRefreshRequired() {}

                    @Override
                    public void onAddCart(int status, int pdpPromoType, int packagePos) {

                        if (mOnItemClickListener != null) {
                            // The position is read when the add-cart callback fires, not when the
                            // row was bound, so it follows moves since binding; it can be
                            // NO_POSITION if the row has since been removed.
                            mOnItemClickListener.onProductAddToCart(product, holder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct product) { }

                    @Override
                    public void onAddNotifyMe() { }

                    @Override
                    public void onClickNotifyMe() { }
                });
                addCartHelper.setLayout(viewHolder.ibLeftQuickaddCart);
            }

            String imgUrl = OCCUtils.getImageLink(product.getDefaultProductImage());
            // The image URL is stored as the view's tag, so rebinding the same product skips the
            // reload and setOccProduct, while a recycled view that showed another URL gets a new
            // tag and a fresh load.
            if(viewHolder.mainImage.getTag() == null || !(imgUrl.equals(viewHolder.mainImage.getTag()))) {
                viewHolder.mainImage.setTag(imgUrl);

                viewHolder.mainImage.setOccProduct(product);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imgUrl, viewHolder.mainImage);
            }

            RebateUtils.displayRebateAmountPercentage(product, mVip, mMallDollarFormat, null, viewHolder.mallDollarImage);

            // The eCoins icon is hidden whenever RebateUtils reports a mall dollar; otherwise
            // displayEcoinsRebateAmountPercentage decides how it is shown.
            if(!RebateUtils.isMallDollarExist()) {
                RebateUtils.displayEcoinsRebateAmountPercentage(product, viewHolder.eCoinsImage);
            } else {
                viewHolder.eCoinsImage.setVisibility(View.GONE);
            }

            //Brand name
            if (!TextUtils.isEmpty(product.getBrandName())) {
                viewHolder.brandNameTv.setText(product.getBrandName());
                viewHolder.brandNameTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.brandNameTv.setVisibility(View.GONE);
            }

            //Draw promotion label
            if(context != null) {
                // One helper call draws the promotion text, stock text, BMSM tag and marketing
                // label; with a null context it is skipped, and those views keep whatever a
                // recycled row last showed.
                ProductPromotionLabelHelper labelHelper = new ProductPromotionLabelHelper(context, ProductPromotionLabelHelper.PRODUCT_BRIEF);
                labelHelper.drawPromotionLabelWithBMSM(product, viewHolder.promotionText, viewHolder.stockText, viewHolder.mBMSMPromoTagView, null, false, viewHolder.marketingLabelText, mMarketingLabelCallback);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new SkuPromotionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_advance_promotion_box_skupromotion_sku, parent, false));
    }

    /**
     * Non-static so its handlers can read the adapter's listener, products and
     * mBmsmPromoClickable.
     */
    public class SkuPromotionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        public HKTVImageView mainImage;
        @BindView(R.id.ivMallDollar)
        public MallDollarIconImageView mallDollarImage;
        @BindView(R.id.ivEcoins)
        public EcoinsIconImageView eCoinsImage;
        @BindView(R.id.tvMarketingLabel)
        public HKTVTextView marketingLabelText;
        @BindView(R.id.tvPromotion)
        public HKTVTextView promotionText;
        @BindView(R.id.tvStock)
        public HKTVTextView stockText;
        @BindView(R.id.tvName)
        public TextView nameText;
        @BindView(R.id.tvFirstPrice)
        public PriceTextView firstPriceText;
        @BindView(R.id.tvSecondPrice)
        public PriceTextView secondPriceText;
        @BindView(R.id.ibLeftQuickaddCart)
        public ImageButton ibLeftQuickaddCart;
        @BindView(R.id.clBackground)
        public ConstraintLayout clBackground;
        @BindView(R.id.tvBrandName)
        HKTVTextView brandNameTv;
        @BindView(R.id.bmsmPromotionText)
        BMSMPromoTagView mBMSMPromoTagView;

        public SkuPromotionViewHolder(View view) {
            super(view);

            // Binding must come before the listener setup below, because mBMSMPromoTagView is null
            // until ButterKnife assigns it.
            ButterKnife.bind(this, view);

            // mBmsmPromoClickable is read only when a holder is created, so changing it later
            // affects only holders created afterwards.
            if(mBmsmPromoClickable) {
                mBMSMPromoTagView.setOnClickListener(v -> {
                    // The NO_POSITION check drops taps on a row that is being removed or has not
                    // been laid out yet.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onPromotionClick(getProduct(getAdapterPosition()));
                    }
                });
            }
        }

        @OnClick({R.id.ivImage})
        protected void productClick() {
            // Reached through the debounced listener that the binding attaches to the image.
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onProductClick(getProduct(getAdapterPosition()));
            }
        }

        @OnClick({R.id.tvPromotion})
        protected void promotionClick() {
            // Reached through the debounced listener that the binding attaches to the promotion
            // text.
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onPromotionClick(getProduct(getAdapterPosition()));
            }
        }
    }
}
