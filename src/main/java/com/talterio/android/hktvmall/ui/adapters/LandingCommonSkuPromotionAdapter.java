/*
 * Supplies product cells for a list of promoted SKUs and shows at most the first 35 products
 * passed to setData. For each position, getView inflates or reuses a cell and caches its subviews
 * in a ViewHolder tag. It then fills in the name, an e-coin or mall-dollar rebate icon or else a
 * star rating, prices, the quick add-to-cart button, the thumbnail and the promotion labels. Taps
 * on the image, promotion text, buy-more-save-more tag and cart button go to the Listener from
 * setListener, and marketing-label taps go to the MarketingLabelCallback. The Context must be an
 * Activity, because getView and the helpers cast it to one.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LandingCommonSkuPromotionAdapter extends BaseAdapter {

    public static final int MODE_SUPERMARKET = 100;
    public static final int MODE_HOMEFAMILY = 102;

    private Context mContext;
    private List<OCCProduct> mData;
    private Listener mListener;

    private String mMoreColorFormat;
    private String mMallDollarFormat;

    /**
     * Read once from the token package in the constructor and passed to the rebate display in
     * getView, so a later login change does not reach this instance.
     */
    private boolean mVip;
    private String mMembershipLevel;

    private int mPromotionDefaultColor;

    private final int mMode;

    protected MarketingLabelCallback mMarketingLabelCallback;

    /**
     * Reads the format strings and promotion colour from resources and the VIP state from
     * TokenUtils. The context is kept and later cast to Activity, so it must be one.
     */
    public LandingCommonSkuPromotionAdapter(Context context, int mode) {
        mContext = context;
        mMode = MODE_SUPERMARKET;
        mMoreColorFormat = mContext.getString(R.string.element_product_listview_cell_morecolor);
        mMallDollarFormat = mContext.getResources().getString(R.string.element_product_listview_cell_malldollar);
        mPromotionDefaultColor = mContext.getResources().getColor(R.color.element_promotion_red);

        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    /**
     * Picks the first promotion whose key appears in the product's marketing-label hashes and
     * whose start/end window PromotionUtils reports as open. It shows that promotion's name in the
     * label in its colour and sends taps to mMarketingLabelCallback; if nothing matches, the label
     * is hidden.
     */
    private void drawMarketingLabel(final HKTVTextView label, final OCCProduct occProduct, final LinkedHashMap<String, ProductPromoDetail> promotionMap) {
        // Must get a valid promotion label

        if (promotionMap.size() <= 0 || label == null) {
            // Returning here leaves the label's visibility as it was, unlike the products with no
            // hashes below, whose label is hidden.
            return;
        }

        // get the product's marketing label hashes
        List<String> simpleHashMap = occProduct.getMarketingLabelHash();
        if (simpleHashMap == null || simpleHashMap.size() <= 0) {
            label.setVisibility(View.GONE);
            return;
        }

        // Find intersection
        ProductPromoDetail landingPromoDetail = null;
        // The map's insertion order sets priority. For keys A then B and hashes [B, A], A is
        // chosen when its window is open, because A is tried first.
        for (Map.Entry<String, ProductPromoDetail> promoDetailEntrnyMap : promotionMap.entrySet()) {
            // The inner break only leaves the hash loop, so this check ends the outer loop after
            // the first match.
            if (landingPromoDetail != null) {
                break;
            }

            String promoDetailCode = promoDetailEntrnyMap.getKey();
            for (String hashCode : simpleHashMap) {
                if (promoDetailCode.equals(hashCode)) {
                    // hashCode equals the current key here, so this is the entry's own value. A
                    // null value or a closed window lets the search go on with later hashes and
                    // keys.
                    ProductPromoDetail detail = promotionMap.get(hashCode);
                    if (detail != null) {
                        if (PromotionUtils.isPromotionOpened(detail.getStartTime(), detail.getEndTime())) {
                            landingPromoDetail = detail;
                            break;
                        }
                    }
                }
            }
        }

        // A final copy lets the anonymous listener capture it. The callback field is read at tap
        // time, so a callback set after drawing still gets the tap.
        final ProductPromoDetail finalLandingPromoDetail = landingPromoDetail;
        if (landingPromoDetail != null) {
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketingLabelCallback callback = mMarketingLabelCallback;
                    if (callback != null) {
                        callback.onAction(occProduct, finalLandingPromoDetail);
                    }
                }
            });

            label.setText(landingPromoDetail.getName());

            try {
                int defaultColor;
                // Accepts colour codes with or without the leading '#'; for example, "FF0000" is
                // parsed as "#FF0000".
                if (!landingPromoDetail.getColorCode().contains("#")) {
                    defaultColor = Color.parseColor("#".concat(landingPromoDetail.getColorCode()));
                } else {
                    defaultColor = Color.parseColor(landingPromoDetail.getColorCode());
                }
                label.setTextColor(defaultColor);
                ((GradientDrawable) label.getBackground()).setStroke(1, defaultColor);
            } catch (Exception e) {
            }

            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter. Otherwise the count is capped, so for 50 products
        // only positions 0 to 34 are ever requested.
        if (mData == null) {
            return 0;
        } else {
            return Math.min(mData.size(), 35);
        }
    }

    @Override
    public Object getItem(int position) {
        if (mData == null) {
            return null;
        } else {
            return mData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that has no ViewHolder tag is not reused; a fresh cell is inflated
        // instead.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_supermarket_landing_listview_skupromotion_listview_cell, parent, false);
            holder = new ViewHolder();
            holder.background = convertView.findViewById(R.id.rlBackground);
            holder.mainImage = convertView.findViewById(R.id.ivImage);
            holder.mallDollarImage = convertView.findViewById(R.id.ivMallDollar);
            holder.eCoinsImage = convertView.findViewById(R.id.ivEcoins);
            holder.recommendationRatingView = convertView.findViewById(R.id.clRating);
            holder.promotionText = convertView.findViewById(R.id.tvPromotion);
            holder.stockText = convertView.findViewById(R.id.tvStock);
            holder.nameText = convertView.findViewById(R.id.tvName);
            holder.firstPriceText = convertView.findViewById(R.id.tvFirstPrice);
            holder.secondPriceText = convertView.findViewById(R.id.tvSecondPrice);
            holder.addCartButton = convertView.findViewById(R.id.ibLeftQuickaddCart);
            holder.vipPriceTag = convertView.findViewById(R.id.tvVipPriceTag);
            holder.marketingText = convertView.findViewById(R.id.tvMarketingLabel);
            holder.mBMSMPromoTagView = convertView.findViewById(R.id.bmsmPromotionText);
            holder.brandNameTv = convertView.findViewById(R.id.tvBrandName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed, and the partly bound cell is still returned, so
        // one product that fails does not stop the rest of the list from drawing.
        try {

            // Bind data
            final OCCProduct product = mData.get(position);
            String brandNameProductname;
            // Builds "Brand - Name", or just the name when the brand is empty; for example, brand
            // "X" and name "Y" give "X - Y".
            if (StringUtils.getValue(product.getBrandName()).equals("")) {
                brandNameProductname = StringUtils.getValue(product.getName());
            } else {
                brandNameProductname = String.format("%s - %s",
                        StringUtils.getValue(product.getBrandName()),
                        StringUtils.getValue(product.getName()));
            }

            holder.nameText.setText(brandNameProductname);

            // Receives the same combined text that was just set, so the tag is added to the full
            // displayed name.
            MainlandProductHelper.addFreeShippingTag(mContext, product, brandNameProductname, holder.nameText);
            MainlandProductHelper.addMainlandGradientBackground(mContext, product, holder.background);

            // An e-coin rebate takes precedence; the mall-dollar rebate is drawn only when no
            // e-coin icon was shown.
            boolean hasEcoin = RebateUtils.displayEcoinsRebateAmountPercentage(product, holder.eCoinsImage);
            if (!hasEcoin) {
                RebateUtils.displayRebateAmountPercentage(product, mVip, mMallDollarFormat, null, holder.mallDollarImage);
            }

            // Stars appear only when no rebate applies and the average rating is above zero, so a
            // cell shows either a rebate icon or the rating.
            if (RebateUtils.isMallDollarExist() || hasEcoin) {
                holder.recommendationRatingView.setVisibility(View.GONE);
            } else {
                if (holder.recommendationRatingView != null) {
                    if (product.getAverageRating() > 0) {
                        holder.recommendationRatingView.setRating(String.valueOf(product.getAverageRating()));
                        holder.recommendationRatingView.updateView();
                        holder.recommendationRatingView.setVisibility(View.VISIBLE);
                    } else {
                        holder.recommendationRatingView.setVisibility(View.GONE);
                    }
                }
            }

            // Brand name
            MainlandProductHelper.addStoreNameAnimatedText((Activity) mContext,
                    holder.brandNameTv,
                    product,
                    LandingCommonSkuPromotionAdapter.class.getSimpleName());

            PriceUtils.display(mContext, product, holder.firstPriceText,
                    holder.secondPriceText, null);

            if (holder.addCartButton != null) {
                // A new helper is built on each bind so that the button acts on this position's
                // product. Only the onAddCart variant that carries availableStock is forwarded to
                // the Listener.
                AddCartButtonHelper cartButtonHelper = new AddCartButtonHelper((Activity) mContext, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                cartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int variant, int quantity) {
                        // not used, only the callback with available stock is handled
                    }

                    @Override
                    public void onAddCart(int variant, int quantity, int availableStock) {
                        if (mListener != null) {
                            // Passes back the position as it was when the cell was bound, so the
                            // host can tell which row was used.
                            mListener.onProductAddToCart(product, position);
                        }
                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct responseProduct) {

                    }

                    @Override
                    public void onAddNotifyMe() {
                    }

                    @Override
                    public void onClickNotifyMe() {
                    }
                });
                cartButtonHelper.setLayout(holder.addCartButton);
            }

            MainlandProductHelper.addMainlandGradientBackground(mContext, product, holder.background);

            // The image tag holds the last loaded link. A recycled cell with the same link skips
            // reloading, and a different link replaces the tag and starts a new load.
            final String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
            if (holder.mainImage.getTag() == null
                    || !imageLink.equals(holder.mainImage.getTag())) {
                holder.mainImage.setTag(imageLink);
                holder.mainImage.setOccProduct(product);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, holder.mainImage);
            }

            // Passes the current value of mMarketingLabelCallback, so a callback set later reaches
            // only cells bound after that.
            ProductPromotionLabelHelper productPromotionLabelHelper = new ProductPromotionLabelHelper(mContext,
                    ProductPromotionLabelHelper.PRODUCT_BRIEF);

            productPromotionLabelHelper.drawPromotionLabelWithBMSM(product, holder.promotionText, holder.stockText,
                    holder.mBMSMPromoTagView, null, false, holder.marketingText, mMarketingLabelCallback);

            // Listeners are set again on each bind and capture this bind's product, so a recycled
            // cell never reports the product it showed before.
            holder.mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }
                }
            });

            holder.mBMSMPromoTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }
                }
            });

            holder.promotionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the cell's subviews after the first findViewById pass and is stored as the cell's tag.
     */
    private static class ViewHolder {

        public RelativeLayout background;
        public HKTVImageView mainImage;
        public MallDollarIconImageView mallDollarImage;
        public EcoinsIconImageView eCoinsImage;
        public RecommendationRatingView recommendationRatingView;
        public HKTVTextView promotionText;
        public HKTVTextView stockText;
        public HKTVTextView nameText;
        public PriceTextView firstPriceText;
        public PriceTextView secondPriceText;
        public ImageButton addCartButton;
        public HKTVTextView vipPriceTag;
        public HKTVTextView marketingText;

        BMSMPromoTagView mBMSMPromoTagView;
        AnimatedHintEditText brandNameTv;
    }

    /**
     * Keeps the given list reference and does not call notifyDataSetChanged; the caller must do
     * that for an attached list to refresh.
     */
    public void setData(List<OCCProduct> mData) {
        this.mData = mData;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }

    /**
     * Tap callbacks raised from getView. The position in onProductAddToCart is the cell's list
     * position at bind time.
     */
    public interface Listener {

        public void onProductClick(OCCProduct occProduct);

        void onProductAddToCart(OCCProduct occProduct, int position);

        public void onPromotionClick(OCCProduct occProduct);
    }
}
