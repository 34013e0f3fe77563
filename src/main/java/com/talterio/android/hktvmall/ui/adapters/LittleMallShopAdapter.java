/*
 * Renders each ShopsData entry as a product card showing its image, price, store name and store
 * icon. While binding, each row becomes a minimal OCCProduct, which feeds the GTM and Kafka
 * impression pings. Those pings are sent once per product id for the adapter's lifetime, tracked
 * through mGAPingedProductList. A click builds a product-page URL from the store SKU id, keyword
 * and index name, and opens it through DeeplinkParser and DeeplinkExecutor. It then sends click
 * analytics and a UTM-tagged source/medium ping.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LittleMallShopAdapter extends RecyclerView.Adapter<LittleMallShopAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Must be non-null, because getItemCount calls size() on it directly.
     */
    private List<ShopsData> mShopsProductResult;
    private final Activity mActivity;
    private final String mListName;
    private String mIndexName;
    /**
     * Holds the store SKU ids that already had an impression ping, so recycled or rebound rows do
     * not ping again; contains() is a linear scan.
     */
    private ArrayList<String> mGAPingedProductList = new ArrayList<>();
    private final String keyword;

    // data is passed into the constructor
    public LittleMallShopAdapter(Activity context, List<ShopsData> data, String query, String indexName) {
        this.mInflater = LayoutInflater.from(context);
        this.mShopsProductResult = data;
        this.mActivity = context;
        // For query "bag" this yields "search_result_bag_theplace_ad_banner"; the same string is
        // rebuilt for the Kafka pings below.
        this.mListName = "search_result_" + String.format("%s_theplace_ad_banner", query);
        this.keyword = query;
        this.mIndexName = indexName;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.little_mall_algolia_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(LittleMallShopAdapter.ViewHolder holder, int position) {

        // A null photo becomes an empty string, and the shop placeholder drawable is passed for
        // both of the loader's fallback images.
        String productImage = mShopsProductResult.get(position).getMainPhoto() != null ? mShopsProductResult.get(position).getMainPhoto() : "";
        HKTVImageUtils.loadImage(productImage, holder.ivSku, R.drawable.hktv_shops_placeholder, R.drawable.hktv_shops_placeholder, true);

        // Both branches below overwrite this value unless both prices are null, which leaves just
        // "$". For example, a null selling price with original price "120" gives "$120" in black.
        String sellingPrice = mShopsProductResult.get(position).getSellingPrice() != null ? "$" + mShopsProductResult.get(position).getSellingPrice(): "$";;
        // A present selling price is shown in red; otherwise the original price is shown in black.
        if(mShopsProductResult.get(position).getSellingPrice() != null){
            sellingPrice = "$" + mShopsProductResult.get(position).getSellingPrice();
            holder.tvSkuPrice.setTextColor(holder.itemView.getResources().getColor(R.color.red, null));
        }
        else{
            if(mShopsProductResult.get(position).getOriginalPrice() != null){
                sellingPrice = "$" + mShopsProductResult.get(position).getOriginalPrice();
            }
            holder.tvSkuPrice.setTextColor(holder.itemView.getResources().getColor(R.color.black, null));
        }
        holder.tvSkuPrice.setText(sellingPrice);
        String skuDes;
        // The Chinese or English SKU name is chosen by the library language; either may be null
        // and is passed on as the product name.
        if(HKTVLib.getLanguage().equalsName("zh")){
            skuDes= mShopsProductResult.get(position).getSkuNameCh();
        }
        else{
            skuDes= mShopsProductResult.get(position).getSkuNameEn();
        }

        String storeName = mShopsProductResult.get(position).getStoreName() != null ? mShopsProductResult.get(position).getStoreName() : "";
        holder.tvStoreName.setMaxLines(2);
        holder.tvStoreName.setText(storeName);

        String storeIcon = mShopsProductResult.get(position).getStoreIcon() != null ? mShopsProductResult.get(position).getStoreIcon() : "";
        HKTVImageUtils.loadImage(storeIcon , holder.ivStoreIcon);


        // The price given here is the displayed string including "$", so the analytics price is a
        // formatted value, not a number.
        OCCProduct originalProduct = shopDataMapToOCCProduct(sellingPrice, position, skuDes);
        // This dedupe is keyed on the store SKU id, so two rows with the same id produce only one
        // impression.
        if(!mGAPingedProductList.contains(originalProduct.getId())) {
            GApingImpression(originalProduct, position, mShopsProductResult.get(position).getStoreName(), skuDes, GTMUtils.EcommAction.ProductImpress, mListName);
            String pingName =  "search_result_" + String.format("%s_theplace_ad_banner", keyword);
            // The Kafka list index is 1-based (position + 1), while the click ping below passes
            // the raw 0-based position.
            KafkaUtils.pingViewItemList(mActivity,  Collections.singletonList(originalProduct), position + 1, false, "",  pingName, null, null);
            mGAPingedProductList.add(originalProduct.getId());
        }

        final String finalSkuDes1 = skuDes;
        // The listener captures the bind-time position, so a list swapped in without a rebind
        // makes a click read whatever entry now sits at that index.
        holder.itemView.setOnClickListener(view -> {
            if(mShopsProductResult != null && mShopsProductResult.get(position) != null) {
                // mIndexName is read when the click happens, so a later setIndexName call changes
                // the URL for rows already bound.
                String littleMallUrl = HKTVLibHostConfig.getLittleMallShopsPdpPathUrlV2(mShopsProductResult.get(position).getStoreSkuId(), keyword, mIndexName);


                DeeplinkParser parser = DeeplinkParser.Parse(littleMallUrl);
                DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();

                // String.valueOf(position) is never empty, so only the keyword and URL can fall
                // back to "NA".
                GTMUtils.gaEventBuilder("ad_banner_click").setCategoryId("theplace")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(keyword, "NA"),
                                StringUtils.getFirstNonEmptyString(String.valueOf(position), "NA"),
                                StringUtils.getFirstNonEmptyString(littleMallUrl, "NA")
                        )
                        .ping(mActivity);

                GApingImpression(originalProduct, position, mShopsProductResult.get(position).getStoreName(), finalSkuDes1, GTMUtils.EcommAction.ProductClick, mListName);
                String pingName =  "search_result_" + String.format("%s_theplace_ad_banner", keyword);
                KafkaUtils.pingSelectItem(mActivity,originalProduct, position, "", 1, pingName, "theplace_ad_banner", "", "");

                // Navigation and click pings have already run by now; only the UTM source/medium
                // ping depends on the URL being non-empty.
                if (!StringUtils.isNullOrEmpty(littleMallUrl)) {

                    String utmSource = "mall_app";
                    String utmMedium = "mall_search_page";
                    String utmCampaign = "theplace_search_banner_pdp";

                    Map<String, String> utmItems = new HashMap<>();
                    utmItems.put("utm_source"  , utmSource);
                    utmItems.put("utm_medium"  , utmMedium);
                    utmItems.put("utm_campaign", utmCampaign);

                    String adjustUrl = UrlUtils.getConstructedUrl(littleMallUrl, utmItems);
                    GTMUtils.pingSourceMedium(mActivity, adjustUrl);
                }

            }
        });
        // The last card also gets 8dp end padding, while every other card gets only start padding,
        // so spacing stays even at the list end.
        if(position == getItemCount() - 1) {
            holder.itemView.setPaddingRelative(ScreenUtils.dpToPx(8), 0, ScreenUtils.dpToPx(8), 0);
        }else {
            holder.itemView.setPaddingRelative(ScreenUtils.dpToPx(8), 0, 0, 0);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mShopsProductResult.size();
    }

    /**
     * This swaps the list reference only; existing rows keep their bound content until they are
     * rebound.
     */
    public void setBannerData(List<ShopsData> banners) {
        mShopsProductResult = banners;
    }

    /**
     * This affects only URLs built on later clicks, since the URL is assembled inside the click
     * handler.
     */
    public void setIndexName(String indexName) {
        this.mIndexName = indexName;
    }

    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvSkuDes is looked up here, but onBindViewHolder never writes to it.
         */
        TextView tvSkuPrice;
        ImageView ivSku;
        TextView tvSkuDes;
        ImageView ivStoreIcon;
        EllipsizingTextView tvStoreName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSkuPrice = itemView.findViewById(R.id.tvSkuPrice);
            ivSku = itemView.findViewById(R.id.ivSku);
            tvSkuDes = itemView.findViewById(R.id.tvSkuDes);
            ivStoreIcon = itemView.findViewById(R.id.ivStoreIcon);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
        }
    }

    /**
     * Does nothing if the activity, action type or list name is null. Brand and name are
     * overridden with the store name and the localized SKU name, in place of whatever the product
     * carries.
     */
    private void GApingImpression(OCCProduct occProduct, int position, String brand, String name, GTMUtils.EcommAction type, String listName) {
        if (mActivity != null && type != null && listName != null) {
            GTMUtils.ecommProductEventBuilder(type, listName)
                    .addProduct(occProduct, position)
                    .overrideBrand(brand)
                    .overrideName(name)
                    .ping(mActivity);
        }
    }

    /**
     * Builds just enough of an OCCProduct for analytics: one BUY price holding the formatted
     * string, plus the SKU id, name and store code taken from the row at this position.
     */
    private OCCProduct shopDataMapToOCCProduct(String sellingPrice, int position,  String skuDes){
        OCCProduct product = new OCCProduct();
        ShopsData shopsData = mShopsProductResult.get(position);

        OCCProduct.Price price = new OCCProduct.Price();
        price.setType("BUY");
        price.setFormattedValue(sellingPrice);

        List<OCCProduct.Price> priceList = new ArrayList<>();
        priceList.add(price);
        product.setPriceList(priceList);
        product.setId(shopsData.getStoreSkuId());
        product.setName(skuDes);
        product.setStoreId(shopsData.getStoreCode());

        // The first category becomes the primary category; displayInHktvmallCategory must be
        // non-null, because size() is called on it without a check.
        if (shopsData.displayInHktvmallCategory.size() > 0) {
            product.setPrimaryCatCode(shopsData.displayInHktvmallCategory.get(0));
        }

        // The brand is left unset when the store name is null, so the product's own brand stays as
        // constructed.
        if(shopsData.getStoreName() != null){
            product.setBrandName(shopsData.getStoreName());
        }

        return product;
    }

}
