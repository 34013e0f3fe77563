/*
 * Renders a list of products as inflated rows in a caller-supplied container, filling each row
 * with its name, detail line, prices, thumbnail, promotion badge and add-to-cart button. setData
 * stores the container and list and draws them. After an add-to-cart refresh, updateItem merges
 * stock information into the stored product and redraws every row. Click and add-cart callbacks
 * are read from fields when an event fires, so they may be set before or after setData. The
 * promotion colour, the colour-count format and the VIP membership level are read once in the
 * constructor.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.List;

public class SupermarketHourSkuHelper {
    private static final String TAG = SupermarketHourSkuHelper.class.getSimpleName();

    private Activity mActivity;
    private ViewGroup mContainer;
    private List<OCCProduct> mData;
    private ProductActionCallback mAddCartCallback;
    private ProductActionCallback mProductClickCallback;
    private ProductActionCallback mPromotionClickCallback;
    private GenericArgumentHandler<OCCProduct> mProductClickHandler;
    private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;
    /**
     * Fallback badge colour, used when a promotion has no usable colour code.
     */
    private final int mPromotionDefaultColor;
    private final String mMoreColorFormat;
    /**
     * Captured when the helper is built, so a membership change later is not reflected until a new
     * helper is created.
     */
    private final String mMembershipLevel;

    public SupermarketHourSkuHelper(Activity activity) {
        mActivity = activity;
        mPromotionDefaultColor = mActivity.getResources().getColor(R.color.element_promotion_red);
        mMoreColorFormat = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    /**
     * Clears the container and rebuilds every row from mData. The whole loop shares one try, so an
     * exception in any row stops the remaining rows and is only logged.
     */
    private void drawProducts() {
        try {
            mContainer.removeAllViews();

            for(int i = 0; i < mData.size(); i++) {
                final OCCProduct product = mData.get(i);
                final int position = i;

                // Inflated without attaching so the container's layout params apply, then added
                // explicitly.
                LinearLayout productView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_supermarket_hour_sku_product_cell, mContainer, false);
                mContainer.addView(productView);

                ImageView ivImage = productView.findViewById(R.id.ivImage);
                HKTVTextView tvStock = productView.findViewById(R.id.tvStock);
                HKTVTextView tvPromotionText = productView.findViewById(R.id.tvPromotionText);
                HKTVTextView tvName = productView.findViewById(R.id.tvName);
                HKTVTextView tvDetail = productView.findViewById(R.id.tvDetail);
                PriceTextView tvFirstPrice = productView.findViewById(R.id.tvFirstPrice);
                PriceTextView tvSecondPrice = productView.findViewById(R.id.tvSecondPrice);
                HKTVTextView tvPriceTag = productView.findViewById(R.id.tvVipPriceTag);
                ImageButton ibAddToCart = productView.findViewById(R.id.ivAddToCart);
                View vSplitter = productView.findViewById(R.id.vSplitter);

                // Each row gets its own button helper bound to its product. A refreshed product
                // delivered through onRefreshRequired(OCCProduct) is routed to updateItem for this
                // row's position, which redraws the whole list.
                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setLayout(ibAddToCart, null, null);
                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int purchasableQuantity, int index) {
                        if (mAddCartCallback != null) {
                            mAddCartCallback.onAction(product, position);
                        }
                    }

                    @Override
                    public void onAddCart(int purchasableQuantity, int index, int adviseQty) {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct returnProduct) {
                        updateItem(position, returnProduct);
                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onClickNotifyMe() {

                    }

                    @Override
                    public void onAddNotifyMe() {

                    }
                });

                // With a brand the label reads brand - name, so brand "A" and name "B" give "A -
                // B"; an empty or null brand shows the name alone.
                String name = StringUtils.getValue(product.getBrandName()).equals("") ? (StringUtils.getValue(product.getName())) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                tvName.setText(name);

                // The detail line joins the packing spec and the colour count when both exist,
                // e.g. spec "500g" with 3 colours gives "500g // " followed by the count formatted
                // with mMoreColorFormat. With neither, the view is hidden.
                if (!product.getPackingSpec().equals("") || product.getNumberOfColor() > 1) {
                    String detailText;

                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1)
                    {
                        String colorStr = String.format(mMoreColorFormat, product.getNumberOfColor());
                        detailText = String.format("%s // %s", product.getPackingSpec(), colorStr);
                    }
                    else if (!product.getPackingSpec().equals(""))
                    {
                        detailText = product.getPackingSpec();
                    }
                    else if (product.getNumberOfColor() > 1)
                    {
                        detailText = String.format(mMoreColorFormat, product.getNumberOfColor());
                    }
                    else
                    {
                        detailText = "";
                    }

                    tvDetail.setText(detailText);
                    tvDetail.setVisibility(View.VISIBLE);
                } else {
                    tvDetail.setVisibility(View.GONE);
                }

                PriceUtils.display(mActivity, product, tvFirstPrice, tvSecondPrice, tvPriceTag);


                String thumbnailImageUrl = OCCUtils.getImageLink(product.getDefaultProductImage());

                // The tag records the URL last requested for this ImageView, so the same image is
                // not requested again.
                if (ivImage.getTag() == null || !thumbnailImageUrl.equals(ivImage.getTag())) {
                    ivImage.setTag(thumbnailImageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), thumbnailImageUrl, ivImage, 500);
                }

                // Only products with a price tag for this membership level, purchasable and not
                // zero-priced show a promotion badge. Any other product hides the badge and the
                // cart button and shows the stock view instead.
                if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, product)
                        && product.isPurchasable()
                        && !PriceUtils.isZeroPrice(product)
                ){
                    tvStock.setVisibility(View.GONE);

                    // Promotions are checked in a fixed priority: threshold, then perfect partner,
                    // then bundle. The first one with a non-empty code and label and an open time
                    // window wins. The badge background must be a GradientDrawable, or the cast
                    // throws and the outer catch stops drawing.
                    if (product.getThresholdPromotion() != null
                            && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)
                            && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().label)
                            && PromotionUtils.isPromotionOpened(product.getThresholdPromotion().startTime, product.getThresholdPromotion().endTime)
                    ) {
                        tvPromotionText.setVisibility(View.VISIBLE);
                        tvPromotionText.setText(product.getThresholdPromotion().label);
                        GradientDrawable drawable = (GradientDrawable) tvPromotionText.getBackground();
                        if (ColorUtils.isColorCode(product.getThresholdPromotion().colorCode))
                            drawable.setColor(Color.parseColor(product.getThresholdPromotion().colorCode));
                        else
                            drawable.setColor(mPromotionDefaultColor);
                    } else if (product.getPerfectPartnerPromotion() != null
                            && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code)
                            && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().label)
                            && PromotionUtils.isPromotionOpened(product.getPerfectPartnerPromotion().startTime, product.getPerfectPartnerPromotion().endTime)
                    ) {
                        tvPromotionText.setVisibility(View.VISIBLE);
                        tvPromotionText.setText(product.getPerfectPartnerPromotion().label);
                        GradientDrawable drawable = (GradientDrawable) tvPromotionText.getBackground();
                        if (ColorUtils.isColorCode(product.getPerfectPartnerPromotion().colorCode))
                            drawable.setColor(Color.parseColor(product.getPerfectPartnerPromotion().colorCode));
                        else
                            drawable.setColor(mPromotionDefaultColor);
                    } else if (product.getBundlePromotion() != null
                            && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)
                            && !StringUtils.isNullOrEmpty(product.getBundlePromotion().label)
                            && PromotionUtils.isPromotionOpened(product.getBundlePromotion().startTime, product.getBundlePromotion().endTime)
                    ) {
                        tvPromotionText.setVisibility(View.VISIBLE);
                        tvPromotionText.setText(product.getBundlePromotion().label);
                        GradientDrawable drawable = (GradientDrawable) tvPromotionText.getBackground();
                        if (ColorUtils.isColorCode(product.getBundlePromotion().colorCode))
                            drawable.setColor(Color.parseColor(product.getBundlePromotion().colorCode));
                        else
                            drawable.setColor(mPromotionDefaultColor);
                    } else {
                        tvPromotionText.setVisibility(View.GONE);
                    }

                } else {
                    tvPromotionText.setVisibility(View.GONE);
                    ibAddToCart.setVisibility(View.GONE);
                    tvStock.setVisibility(View.VISIBLE);
                }

                // The splitter is hidden on the last row only.
                vSplitter.setVisibility(i == mData.size() - 1 ? View.GONE : View.VISIBLE);

                final int p2 = i;
                // On a row click the handler runs first, then the callback; either may be absent.
                productView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }

                        if(mProductClickCallback != null) {
                            mProductClickCallback.onAction(product, p2);
                        }
                    }
                });
                tvPromotionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        if(mPromotionClickCallback != null) {
                            mPromotionClickCallback.onAction(product, p2);
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * Copies stock-related fields from returnProduct into the stored product in place, then
     * redraws all rows. An out-of-range position or any other exception is printed and otherwise
     * ignored.
     */
    private void updateItem(int position, OCCProduct returnProduct) {
        try {
            final OCCProduct product = mData.get(position);

            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(product, returnProduct);

            drawProducts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAddCartCallback(ProductActionCallback callback) {
        mAddCartCallback = callback;
    }

    /**
     * Must be called before any drawing, because drawProducts reads both fields. The list is kept
     * by reference, so later changes to it appear on the next redraw.
     */
    public void setData(ViewGroup container, List<OCCProduct> data) {
        mContainer = container;
        mData = data;

        drawProducts();
    }

    public void setProductClickCallback(ProductActionCallback callback) {
        mProductClickCallback = callback;
    }

    public void setProductClickHandler(GenericArgumentHandler<OCCProduct> handler) {
        mProductClickHandler = handler;
    }

    public void setPromotionClickCallback(ProductActionCallback callback) {
        mPromotionClickCallback = callback;
    }

    public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> handler) {
        mPromotionClickHandler = handler;
    }
}
