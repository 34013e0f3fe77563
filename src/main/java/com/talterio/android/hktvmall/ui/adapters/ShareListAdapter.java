/*
 * Renders shared products as rows that each show either a normal product cell or an abnormal
 * status cell, both held in the same inflated layout. Row data comes from setData. Add-to-cart
 * results from setResult are matched to rows by product id through findResult, and a matching
 * result overrides the row's own stock status. Text templates are read from resources once in the
 * constructor and formatted for each row. Taps on a normal row's image pass the product id to the
 * Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCAddItemsToCartResult;
import com.talterio.android.hktvlib.bg.objects.OCCShareListProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.List;

/**
 * Every row inflates one layout, and getView switches which of its two sections is visible, so
 * both sections must be reset on each bind because rows are recycled.
 */
public class ShareListAdapter extends BaseAdapter{
    private final Context mContext;
    private Listener mListener;
    /**
     * Rows to show; while null the list is empty. setData replaces the list without notifying, so
     * the caller must call notifyDataSetChanged afterwards.
     */
    private List<OCCShareListProduct> mData;
    /**
     * Add-to-cart outcomes; while null, every row is classified from its own status field alone.
     */
    private List<OCCAddItemsToCartResult> mResult;
    
    /**
     * Format templates read once at construction: mProductQuantity is filled with the row quantity
     * and mProductLowStock with the quantity actually added.
     */
    private String mProductQuantity;
    private String mProductOffline;
    private String mProductOutOfStock;
    private String mProductLowStock;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public ShareListAdapter(Context context) {
        this.mContext = context;
        mProductQuantity = context.getString(R.string.cart_cell_quantity);
        mProductOffline = context.getString(R.string.share_list_cell_product_offline);
        mProductOutOfStock = context.getString(R.string.share_list_cell_product_out_of_stock);
        mProductLowStock = context.getString(R.string.product_add_to_cart_low_stock);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a position at or past the end, e.g. position 3 of a
        // 3-row list.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View parentView, ViewGroup parent) {
        // A recycled view without a ViewHolder tag is treated as if there were no view, and a
        // fresh cell is inflated, so the getTag cast below always finds a holder.
        if (parentView == null || parentView.getTag() == null) {
            parentView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_share_list_cell, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.playout = parentView.findViewById(R.id.llproduct);
            holder.ablayout = parentView.findViewById(R.id.llabnormal);
            holder.productImage = (ImageView) parentView.findViewById(R.id.ivImage);
            holder.nameText = (HKTVTextView) parentView.findViewById(R.id.tvName);
            holder.detailText = (HKTVTextView) parentView.findViewById(R.id.tvDetail);
            holder.priceText = (PriceTextView) parentView.findViewById(R.id.tvPrice);
            holder.optionText = (HKTVTextView) parentView.findViewById(R.id.tvSelectedOption);
            holder.qtyText = (HKTVTextView) parentView.findViewById(R.id.tvQty);
            holder.abNameText = (HKTVTextView) parentView.findViewById(R.id.tvAbName);
            holder.abDetailText = (HKTVTextView) parentView.findViewById(R.id.tvAbDetail);
            holder.abSelectedOptionText = (HKTVTextView) parentView.findViewById(R.id.tvAbSelectedOption);
            holder.abStatusText = (HKTVTextView) parentView.findViewById(R.id.tvAbStatus);
            
            parentView.setTag(holder);
        }

        // Any exception while binding, such as a null status or product field, is printed, and the
        // view is returned with whatever was bound so far.
        try {
            final OCCShareListProduct data = mData.get(position);
            // findResult compares each result's code with the product id, so a result applies only
            // when those identifiers match.
            OCCAddItemsToCartResult willShow = findResult(data.product.getId());  
            boolean bnormal;
            boolean babnormal;
            // With no cart result, a row is normal when its status is inStock or lowStock and
            // abnormal otherwise, e.g. offline. With a result, any status other than success makes
            // the row abnormal.
            if (willShow == null) {
                bnormal = data.status.equals("inStock") || data.status.equals("lowStock");
                babnormal = !bnormal;
            } else {
                // Items already added successfully show neither layout
                babnormal = !willShow.status.equals("success");
                bnormal = false;
            }
            
            final ViewHolder tag = (ViewHolder) parentView.getTag();
            // Both sections are hidden first so a recycled row from a different case does not keep
            // its old section; a success result leaves the row this way.
            tag.playout.setVisibility(View.GONE);
            tag.ablayout.setVisibility(View.GONE);
            
            if (bnormal) {

                // The brand prefixes the name only when it is non-empty: brand B and name N give
                // "B - N", while an empty brand gives just N.
                String name = ! data.product.getBrandName().equals("") ? 
                        String.format("%s - %s", data.product.getBrandName(), data.product.getName()) : 
                            data.product.getName();
                tag.nameText.setText(name);
                
                // Options are shown as plain text here, whereas the abnormal section parses the
                // same string as HTML.
                String options = ProductHelper.getSelectedOptionsString(mContext, data.product);
                if(options.equals("")){
                    tag.optionText.setVisibility(View.GONE);
                }else{
                    tag.optionText.setVisibility(View.VISIBLE);
                    tag.optionText.setText(options);
                }

                String quantityText =  String.format(mProductQuantity, data.quantity);
                tag.qtyText.setText(quantityText);
                
                // PriceUtils.display writes the product's price into the PriceTextView.
                PriceUtils.display(mContext, data.product, tag.priceText);
                tag.priceText.setText(tag.priceText.getText()); // re-apply the displayed price text
                
                if (data.product.getPackingSpec().equals(""))
                    tag.detailText.setVisibility(View.GONE);
                else {
                    tag.detailText.setText(data.product.getPackingSpec());
                    tag.detailText.setVisibility(View.VISIBLE);
                }

                // The thumbnail is loaded by product id from the link derived from the default
                // product image.
                String productLink = OCCUtils.getImageLink(data.product.getDefaultProductImage());
                HKTVImageUtils.loadImageForSkuThumbnail(data.product.getId(), productLink, tag.productImage);

                // A new listener is set on every bind so the recycled image view reports the
                // current row's product; taps do nothing until setListener is called.
                tag.productImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(data.product.getId());
                        }
                    }
                });
                
                tag.playout.setVisibility(View.VISIBLE);
                tag.ablayout.setVisibility(View.GONE);
            }
            
            // Abnormal rows skip price, quantity and image, and show only name, options, packing
            // spec and a status message.
            if (babnormal) {
                String name = !data.product.getBrandName().equals("") ?
                        String.format("%s - %s", data.product.getBrandName(), data.product.getName()) : 
                            data.product.getName();
                tag.abNameText.setText(name);
                
                String options = ProductHelper.getSelectedOptionsString(mContext, data.product);
                if(options.equals("")){
                    tag.abSelectedOptionText.setVisibility(View.GONE);
                }else{
                    tag.abSelectedOptionText.setVisibility(View.VISIBLE);
                    Spanned spanned = Html.fromHtml(options);
                    tag.abSelectedOptionText.setText(spanned);
                }
                
                if (data.product.getPackingSpec().equals(""))
                    tag.abDetailText.setVisibility(View.GONE);
                else {
                    tag.abDetailText.setText(data.product.getPackingSpec());
                    tag.abDetailText.setVisibility(View.VISIBLE);
                }
                
                // Without a result, offline shows the offline message and any other status shows
                // out-of-stock. With a result, lowStock fills the low-stock template with
                // quantityAdded (a result with quantityAdded 2 fills in 2), offline shows the
                // offline message, and any other non-success status shows out-of-stock.
                if (willShow == null) {
                    if (data.status.equals("offline")) {
                        tag.abStatusText.setText(mProductOffline);
                    } else {
                        tag.abStatusText.setText(mProductOutOfStock);
                    }
                    
                } else {
                    if (willShow.status.equals("lowStock")) {
                        tag.abStatusText.setText(String.format(mProductLowStock, willShow.quantityAdded));
                    } else {
                        if (willShow.status.equals("offline")) {
                            tag.abStatusText.setText(mProductOffline);
                        } else {
                            tag.abStatusText.setText(mProductOutOfStock);
                        }
                    }
                }
                tag.playout.setVisibility(View.GONE);
                tag.ablayout.setVisibility(View.VISIBLE);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parentView;
    }
    
    /**
     * Linear scan that returns the first result whose code equals the product code, or null when
     * none matches or no results are set. It runs once for each bound row.
     */
    private OCCAddItemsToCartResult findResult(String productCode) {
        if (mResult != null) {
            for (OCCAddItemsToCartResult result : mResult) {
                if (result.code.equals(productCode)) {
                    return result;
                }
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////
    // View Holder
    ////////////////////////////////////////////////////////////////////////////
    private static class ViewHolder {
        /**
         * Container and views of the normal section.
         */
        public View playout;
        public ImageView productImage;
        public HKTVTextView detailText;
        public HKTVTextView qtyText;
        public HKTVTextView nameText;
        public PriceTextView priceText;
        public HKTVTextView optionText;
        /**
         * Container and views of the abnormal section; after a bind only one container is visible,
         * or neither for a success result.
         */
        public View ablayout;
        public HKTVTextView abNameText;
        public HKTVTextView abDetailText;
        public HKTVTextView abSelectedOptionText;
        public HKTVTextView abStatusText;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Setters
    ////////////////////////////////////////////////////////////////////////////
    public void setData(List<OCCShareListProduct> data) {
        this.mData = data;
    }

    public void setResult(List<OCCAddItemsToCartResult> result) {
        // Results are looked up at bind time, so a new list takes effect as each row is next
        // redrawn.
        this.mResult = result;
    }

    public void setListener(Listener listener) {
        // May be null, in which case image taps are ignored.
        this.mListener = listener;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Interface
    ////////////////////////////////////////////////////////////////////////////
    public interface Listener {
        /**
         * Receives the product id of the row whose image was tapped.
         */
        void onClick(String prodCode);
    }

}
