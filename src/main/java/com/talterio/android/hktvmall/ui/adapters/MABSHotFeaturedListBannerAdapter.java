/*
 * Shows a list of AlgoliaData search results as product cards in a RecyclerView, with add-cart,
 * promotion and label handling and analytics pings. Each bind turns the list entry at that
 * position into a fresh OCCProduct through mabsDataMapToOCCProduct. That product drives the image,
 * price, rebate icons, add-cart button, promotion labels, badges and click listeners. Impression
 * pings to GTM and Kafka go out once per product id, tracked in mGAPingedProductList for the
 * adapter's lifetime. Refreshed stock data from the add-cart helper is written back into the list
 * by updateItem, which then redraws every card.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MABSHotFeaturedListBannerAdapter extends RecyclerView.Adapter<MABSHotFeaturedListBannerAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Backing data, held by reference as passed in. It may be null, in which case getItemCount
     * reports 0 and nothing is bound. setBannerData replaces it, and updateItem changes its
     * elements in place.
     */
    private List<AlgoliaData> mMABSHotFeaturedProductResult;

    private final Activity mActivity;
    /**
     * keyword builds the fallback analytics list name "hot_feature_wall_" + keyword, used whenever
     * a product has no MABS ref id.
     */
    private final String keyword, mIndexName;

    private MarketingLabelCallback mMarketingLabelCallback;

    /**
     * Every callback here may be null and is checked before it is invoked.
     */
    private ProductActionCallback mPromotionClickCallback, mAddCartCallback, mAddNotifyMeCallback;

    /**
     * On a promotion-text tap this handler runs before mPromotionClickCallback; when both are set,
     * both fire.
     */
    private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;

    private PickLabelCallback mPickLabelCallback;


    /**
     * Product ids already reported as impressions. Only this class appends to it, so a card
     * scrolled back into view, or a second entry with the same id, sends no second impression.
     */
    private ArrayList<String> mGAPingedProductList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        View view = mInflater.inflate(R.layout.mabs_hot_featured_list_algolia_item, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // VIP stays false unless both the TokenUtils instance and its OCC token package exist; the
        // flag only affects the rebate display below.
        boolean isVip = false;
        if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        }
        // Nothing is bound when the list is null or the entry at this position is null.
        if (mMABSHotFeaturedProductResult != null && mMABSHotFeaturedProductResult.get(position) != null) {
            // Without an image list the URL stays empty, and the thumbnail loader receives only
            // the product id and the size 500.
            String defaultImage = "";
            if (mMABSHotFeaturedProductResult.get(position).getDefaultImageList() != null) {
                defaultImage = OCCUtils.getImageLink(mMABSHotFeaturedProductResult.get(position).getDefaultProductImage());
            }

            // Load Image
            HKTVImageUtils.loadImageForSkuThumbnail(mMABSHotFeaturedProductResult.get(position).getId(), defaultImage, holder.ivSku, 500);

            String storeName = "";
            if (this.mMABSHotFeaturedProductResult.get(position).getStoreName() != null) {
                storeName = this.mMABSHotFeaturedProductResult.get(position).getStoreName();
            }

            holder.tvStoreName.setText(storeName);

            // A new OCCProduct is built on every bind, so changes made to it never reach the
            // backing list; only updateItem writes back.
            final OCCProduct mappingProduct = mabsDataMapToOCCProduct(position);

            // Impression gate keyed by product id. The GTM category is the MABS ref id when
            // present, otherwise e.g. keyword "milk" gives "hot_feature_wall_milk". GTM receives
            // the 0-based position, while Kafka receives position + 1, so the third card is
            // reported as 2 and 3.
            if (mGAPingedProductList != null && !mGAPingedProductList.contains(mappingProduct.getId())) {
                GApingImpression(mappingProduct, position, mappingProduct.getStoreName(), mappingProduct.getName(), GTMUtils.EcommAction.ProductImpress, mappingProduct.getMabsRefId() != null ? mappingProduct.getMabsRefId() : "hot_feature_wall_" + keyword);
                String indexName = "hot_feature_wall_" + keyword;
                KafkaUtils.pingViewItemList(mActivity, Collections.singletonList(mappingProduct), position + 1, false, "", indexName, null, null);
                mGAPingedProductList.add(mappingProduct.getId());
            }

            // The mall-dollar rebate is drawn first. The eCoins rebate is drawn only when
            // RebateUtils.isMallDollarExist() is false; otherwise the eCoins icon is hidden.
            RebateUtils.displayRebatePercentage(mappingProduct, isVip, holder.ivLeftMallDollar);
            if (!RebateUtils.isMallDollarExist())
                RebateUtils.displayEcoinsRebateAmountPercentage(mappingProduct, holder.ivLeftEcoins);
            else
                holder.ivLeftEcoins.setVisibility(View.GONE);


            // Show Price
            PriceUtils.display(mActivity.getApplicationContext(), mappingProduct, holder.tvProductPrice);

            // Init Add Cart
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, mappingProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            // A new helper is created per bind, and its listener captures this bind's
            // mappingProduct and position.
            addCartButtonHelper.setLayout(holder.ibAddCart, null, null);
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int errorCode, int quantity, int minQty) {
                    if (mAddCartCallback != null) {
                        mAddCartCallback.onAction(mappingProduct, position);
                    }
                }

                @Override
                public void onClickNotifyMe() {
                }

                @Override
                public void onRefreshRequired() {
                }

                @Override
                public void onRefreshRequired(OCCProduct product) {
                    // A refreshed product is routed to updateItem, which copies its stock data
                    // into the backing entry and redraws the whole list.
                    updateItem(position, product);
                }

                @Override
                public void onAddNotifyMe() {
                    if (mAddNotifyMeCallback != null) {
                        mAddNotifyMeCallback.onAction(mappingProduct, position);
                    }
                }

                @Override
                public void onAddCart(int errorCode, int quantity) {
                }
            });

            ProductPromotionLabelHelper promoHelper = new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF);
            // The ad-label placement further down reads ivLeftStockText's visibility, so it has to
            // run after this call.
            promoHelper.drawPromotionLabelWithBMSM(mappingProduct, holder.tvLeftPromotionText, holder.ivLeftStockText, holder.bmsmLeftPromotionText, null, false, holder.tvMarketingLabel, mMarketingLabelCallback);

            // Same object as mappingProduct, captured by the click listeners below.
            final OCCProduct productForClick = mappingProduct;

            if (holder.tvLeftPromotionText != null) {
                holder.tvLeftPromotionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is dropped whenever the app-wide click detector returns false
                        // for it.
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;
                        if (mPromotionClickHandler != null) {
                            // The handler is given the product through setArgument and then run.
                            mPromotionClickHandler.setArgument(productForClick).run();
                        }
                        if (mPromotionClickCallback != null)
                            mPromotionClickCallback.onAction(productForClick, position);
                    }
                });
            }

            // A card tap opens the product page first and then sends click analytics.
            if (holder.cvItemCell != null) {
                holder.cvItemCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productForClick == null)
                            return;
                        if (mActivity == null)
                            return;
                        DefaultShowProductHandlerExtKt.openPdpBySku(productForClick, mActivity);
                        // The GTM click uses the same category rule as the impression. The Kafka
                        // select-item ping below passes the 0-based position, unlike the
                        // impression's position + 1.
                        GApingImpression(productForClick, position, productForClick.getStoreName(), productForClick.getName(), GTMUtils.EcommAction.ProductClick, productForClick.getMabsRefId() != null ? productForClick.getMabsRefId() : "hot_feature_wall_" + keyword);
                        String pingIndexName = "hot_feature_wall_" + keyword;
                        KafkaUtils.pingSelectItem(mActivity, productForClick, position, "", 1, pingIndexName, "hot_feature_wall", "", "");
                    }
                });
            }

            // The ad badge appears only when the product has a non-empty MABS id.
            if (!TextUtils.isEmpty(productForClick.getMabsid())) {
                holder.ivAdsLabel.setVisibility(View.VISIBLE);

                // When the stock text is shown, the badge gets fresh ConstraintLayout params that
                // hold only a 5dp left margin and a left-to-right constraint on ivLeftStockText,
                // so it sits just after the stock text.
                if (holder.ivLeftStockText.getVisibility() == View.VISIBLE) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = ScreenUtils.dpToPx(5);
                    layoutParams.leftToRight = R.id.ivLeftStockText;
                    holder.ivAdsLabel.setLayoutParams(layoutParams);
                }
            } else {
                holder.ivAdsLabel.setVisibility(View.GONE);
            }

            // Both badges follow the product flags. The for-you badge may be hidden again below
            // when a pick label matches.
            ViewHolder.getIvForYouLabel(holder).setVisibility(productForClick.isForYouProduct ? View.VISIBLE : View.GONE);
            ViewHolder.getIvThirdPartyLabel(holder).setVisibility(productForClick.isThirdPartyProduct ? View.VISIBLE : View.GONE);

            // First match wins in the order of the global PICK_LBAEL_LIST, not the product's own
            // order. Example: global [A, B] and product labels [B, A] give A. When the global list
            // is null, the pick-label view's visibility is not touched.
            HKTVPickLabelPromoDetail hktvPickLabel = null;
            List<HKTVPickLabelPromoDetail> pickLabelArray = OCCSystemLocalization.PICK_LBAEL_LIST;
            if (pickLabelArray != null) {
                if (pickLabelArray.size() > 0) {
                    List<String> productHKTVPickLabels = productForClick.getHKTVPickLabelHash();
                    if (productHKTVPickLabels != null) {
                        for (HKTVPickLabelPromoDetail pickLabel : pickLabelArray) {
                            // Stops the outer loop once the inner loop has found a match.
                            if (hktvPickLabel != null)
                                break;
                            for (String productHKTVPickLabel : productHKTVPickLabels) {

                                if (pickLabel.uid.equals(productHKTVPickLabel)) {
                                    hktvPickLabel = pickLabel;
                                    break;
                                }
                            }
                        }
                    }
                    if (hktvPickLabel != null) {
                        final HKTVPickLabelPromoDetail pickLabel = hktvPickLabel;
                        // The listener hands the tapped product and the matched label to
                        // mPickLabelCallback, if one is set.
                        ViewHolder.getIvHKTVPickLabel(holder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mPickLabelCallback != null) {
                                    mPickLabelCallback.onAction(productForClick, pickLabel);
                                }
                            }
                        });
                        int placeHolderImage;
                        // An "en" language code, in any case, picks the English drawable; every
                        // other code picks the Chinese one. The chosen drawable is used as both
                        // placeholder and error image.
                        if (LanguageCodeUtils.getOCCLangCode().equalsIgnoreCase("en")) {
                            placeHolderImage = R.drawable.ic_hktv_pick_label_en;
                        } else {
                            placeHolderImage = R.drawable.ic_hktv_pick_label_zh;
                        }
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(pickLabel.iconUrl), ViewHolder.getIvHKTVPickLabel(holder), placeHolderImage, placeHolderImage, true);

                        ViewHolder.getIvHKTVPickLabel(holder).setVisibility(View.VISIBLE);
                        // A shown pick label takes the place of the for-you badge.
                        ViewHolder.getIvForYouLabel(holder).setVisibility(View.GONE);
                    } else {
                        ViewHolder.getIvHKTVPickLabel(holder).setVisibility(View.GONE);
                    }
                } else {
                    ViewHolder.getIvHKTVPickLabel(holder).setVisibility(View.GONE);
                }
            }

            // Every card gets 8dp start padding, and only the last card also gets 8dp end padding.
            // With 3 items, position 2 gets both sides and positions 0 and 1 get only the start.
            if (position == this.getItemCount() - 1) {
                holder.itemView.setPaddingRelative(ScreenUtils.dpToPx(8), 0, ScreenUtils.dpToPx(8), 0);
            } else {
                holder.itemView.setPaddingRelative(ScreenUtils.dpToPx(8), 0, 0, 0);
            }
        }
    }

    /**
     * Stores the list and callbacks as given. The pick-label parameter shares the field's name, so
     * this. is needed to assign it.
     */
    public MABSHotFeaturedListBannerAdapter(final Activity activity, List<AlgoliaData> MABSHotFeaturedProductResult,
                                            String keyword, String IndexName,
                                            MarketingLabelCallback marketingLabelCallback,
                                            PickLabelCallback mPickLabelCallback,
                                            ProductActionCallback addCartCallback,
                                            ProductActionCallback addNotifyMeCallback,
                                            GenericArgumentHandler<OCCProduct> promotionClickHandler,
                                            ProductActionCallback promotionClickCallback) {
        this.mInflater = LayoutInflater.from(activity);
        this.mMABSHotFeaturedProductResult = MABSHotFeaturedProductResult;
        this.mActivity = activity;
        this.keyword = keyword;
        this.mIndexName = IndexName;
        this.mMarketingLabelCallback = marketingLabelCallback;
        this.mPickLabelCallback = mPickLabelCallback;
        this.mPromotionClickHandler = promotionClickHandler;
        this.mPromotionClickCallback = promotionClickCallback;
        this.mAddCartCallback = addCartCallback;
        this.mAddNotifyMeCallback = addNotifyMeCallback;
    }

    /**
     * Pings only with a non-null activity, action and category. Callers pass the store name as
     * brand, so the builder's brand is overridden with the store name.
     */
    private void GApingImpression(OCCProduct product, int position, String brand, String name, GTMUtils.EcommAction action, String category) {
        if (mActivity != null) {
            if (action != null && category != null) {
                GTMUtils.ecommProductEventBuilder(action, category)
                        .addProduct(product, position)
                        .overrideBrand(brand)
                        .overrideName(name)
                        .ping(mActivity);
            }
        }
    }

    /**
     * Copies the display, price, promotion, label and stock fields from the entry at position into
     * a new OCCProduct. With a null list or entry it returns an empty product.
     */
    private OCCProduct mabsDataMapToOCCProduct(int position) {
        OCCProduct occProduct = new OCCProduct();
        AlgoliaData mData = (mMABSHotFeaturedProductResult != null) ? mMABSHotFeaturedProductResult.get(position) : null;

        if (mData != null) {
            occProduct.setName(mData.getName());
            occProduct.setBrandName(mData.getBrandName());
            occProduct.setPriceList(mData.getPriceList());
            occProduct.setId(mData.getId());
            // The store id is copied only for entries that have a MABS ref id; otherwise it is set
            // to "NA".
            occProduct.setStoreId(mData.getMabsRefId() != null ? mData.getStoreId() : "NA");
            occProduct.setMabsRefId(mData.getMabsRefId());
            occProduct.isMABSHotFeaturedWallProduct = mData.isMABSHotFeaturedWallProduct;
            occProduct.isForYouProduct = mData.isForYouProduct;
            occProduct.isPurchasedProduct = mData.isPurchasedProduct;
            occProduct.isThirdPartyProduct = mData.isThirdPartyProduct;
            occProduct.setMabsid(mData.getMabsid());
            occProduct.setMabsRefId(mData.getMabsRefId());
            occProduct.setPrimaryCatCode(mData.getPrimaryCatCode());
            occProduct.setPurchaseOption(mData.getPurchaseOption());
            occProduct.setStockCode(mData.getStockCode());
            occProduct.setPurchasable(mData.isPurchasable());
            occProduct.setMarketingLabelHash(mData.getMarketingLabelHash());
            occProduct.setHKTVPickLabelHash(mData.getHKTVPickLabelHash());
            occProduct.setEcoinsRebateSchedule(mData.getEcoinsRebateSchedule());

            occProduct.setExternalAffiliateRedirectLink(mData.getExternalAffiliateRedirectLink());
            occProduct.setOfficialWebsiteAffiliateUrl(mData.getOfficialWebsiteAffiliateUrl());

            occProduct.setLabelList(mData.getLabelList());

            occProduct.setBundlePromotion(mData.getBundlePromotion());
            occProduct.setPotentialPromotions(mData.getPotentialPromotions());
            occProduct.setThresholdPromotion(mData.getThresholdPromotion());
            occProduct.setPerfectPartnerPromotion(mData.getPerfectPartnerPromotion());
            occProduct.setCategoryPromotionBanners(mData.getCategoryPromotionBanners());
            occProduct.setBulkyPurchasePromotion(mData.getBulkyPurchasePromotion());
            occProduct.setPromotionText(mData.getPromotionText());
            occProduct.setPromotionTextStyle(mData.getPromotionTextStyle());
            occProduct.setProductPromoDetails(mData.getProductPromoDetails());
            occProduct.setPromoAlertMessages(mData.getPromoAlertMessages());
            occProduct.setHKTVPickPromoDetails(mData.getHKTVPickPromoDetails());

        }
        return occProduct;
    }

    /**
     * Finds each child view once by id. The three private badge views are read through the static
     * getters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        PriceTextView tvProductPrice;
        ImageView ivSku;
        HKTVTextView tvStoreName;
        ImageButton ibAddCart;

        LinearLayout llPromotionLabelArea;
        HKTVTextView tvMarketingLabel;
        HKTVTextView tvLeftPromotionText;
        HKTVTextView ivLeftStockText;
        BMSMPromoTagView bmsmLeftPromotionText;
        CardView cvItemCell;
        ImageView ivAdsLabel;

        private ImageView ivThirdPartyLabel;
        private ImageView ivForYouLabel;
        private ImageView ivHKTVPickLabel;

        /**
         * Static accessor for the private for-you badge view.
         */
        static ImageView getIvForYouLabel(ViewHolder viewHolder) {
            return viewHolder.ivForYouLabel;
        }

        /**
         * Static accessor for the private pick-label view, which onBindViewHolder reads several
         * times.
         */
        static ImageView getIvHKTVPickLabel(ViewHolder viewHolder) {
            return viewHolder.ivHKTVPickLabel;
        }

        /**
         * Static accessor for the private third-party badge view.
         */
        static ImageView getIvThirdPartyLabel(ViewHolder viewHolder) {
            return viewHolder.ivThirdPartyLabel;
        }

        MallDollarIconImageView ivLeftMallDollar;
        EcoinsIconImageView ivLeftEcoins;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
            ivSku = itemView.findViewById(R.id.ivSku);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            ibAddCart = itemView.findViewById(R.id.ibAddCart);

            llPromotionLabelArea = itemView.findViewById(R.id.llPromotionLabelArea);
            tvMarketingLabel = itemView.findViewById(R.id.tvMarketingLabel);
            tvLeftPromotionText = itemView.findViewById(R.id.tvLeftPromotionText);
            ivLeftStockText = itemView.findViewById(R.id.ivLeftStockText);
            bmsmLeftPromotionText = itemView.findViewById(R.id.bmsmLeftPromotionText);
            cvItemCell = itemView.findViewById(R.id.cvItemCell);
            ivAdsLabel = itemView.findViewById(R.id.ivAdsLabel);
            ivThirdPartyLabel = itemView.findViewById(R.id.ivThirdPartyLabel);
            ivForYouLabel = itemView.findViewById(R.id.ivForYouLabel);
            ivHKTVPickLabel = itemView.findViewById(R.id.ivHKTVPickLabel);

            ivLeftMallDollar = itemView.findViewById(R.id.ivLeftMallDollar);
            ivLeftEcoins = itemView.findViewById(R.id.ivLeftEcoins);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mMABSHotFeaturedProductResult != null) ? mMABSHotFeaturedProductResult.size() : 0;
    }

    public void setBannerData(List<AlgoliaData> bannerData) {
        // Only swaps the reference. No notify call is made here, so the caller has to notify the
        // adapter for the new data to show.
        mMABSHotFeaturedProductResult = bannerData;
    }

    /**
     * Synchronized on the adapter. The stock data is copied only for an in-range position and a
     * non-null product, but notifyDataSetChanged runs either way. Any exception is printed and
     * swallowed.
     */
    private synchronized void updateItem(int position, OCCProduct product) {
        try {
            if (mMABSHotFeaturedProductResult != null && position < mMABSHotFeaturedProductResult.size()) {
                if (product != null)
                    OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mMABSHotFeaturedProductResult.get(position), product);
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
