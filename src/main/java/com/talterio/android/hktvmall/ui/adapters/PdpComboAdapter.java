/*
 * A RecyclerView adapter for combo recommendation cards, each pairing a mother product and a son
 * product with a combo price and a saved amount. onCreateViewHolder inflates a card and fills in
 * the holder's view fields, and onBindViewHolder hands the list and position to the holder's
 * setData. When the add-to-cart button is clicked, the holder builds one entry per product with
 * quantity 1 and passes it to the OnAddToCartClickListener. That listener is given to each holder
 * when the holder is created, so it must be set before rows are created. resetDataList stores the
 * caller's list as it is, while setDataList copies the items into the adapter's current list.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.PdpComboListItem;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * PdpComboAdapter
 * Adapter class for PDP compatible combos
 */

public class PdpComboAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PdpComboAdapter";
    /**
     * Every product added from a combo goes in with this quantity.
     */
    private static final int PDP_COMBO_QTY = 1;

    /**
     * Passed into each holder's constructor. Holders that already exist keep the listener they
     * were given.
     */
    private PdpComboViewHolder.OnAddToCartClickListener mOnAddToCartClickListener;
    private List<PdpComboListItem> dataList;


    @Override
    public int getItemCount() {
        // A null list shows no cards.
        if(dataList == null){
            return 0;
        }else{
            return this.dataList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if(!(holder instanceof PdpComboViewHolder)){
            return;
        }
        PdpComboViewHolder bindTarget = (PdpComboViewHolder) holder;
        bindTarget.setData(this.dataList, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view lookups are done once here, so binding only sets content.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_product_combo_recommendation_listview_cell, parent, false);
        PdpComboViewHolder holder = new PdpComboViewHolder(v, mOnAddToCartClickListener);
        holder.cvPdpComboCell = (CardView) v.findViewById(R.id.cvPdpComboCell);
        holder.llPdpComboTitle = v.findViewById(R.id.llPdpComboTitle);
        holder.tvPdpComboTitle = (TextView) v.findViewById(R.id.tvPdpComboTitle);
        holder.ivImage0 = (ImageView)  v.findViewById(R.id.ivImage0);
        holder.ivImage1 = (ImageView)  v.findViewById(R.id.ivImage1);
        holder.tvDescTitle1 = (TextView)  v.findViewById(R.id.tvDescTitle1);
        holder.tvDescTitle2 = (TextView)  v.findViewById(R.id.tvDescTitle2);
        holder.tvDiscountPrice1 = (PriceTextView) v.findViewById(R.id.tvDiscountPrice1);
        holder.tvDiscountPrice2 = (PriceTextView) v.findViewById(R.id.tvDiscountPrice2);
        holder.tvOriginalPrice1 = (PriceTextView) v.findViewById(R.id.tvOriginalPrice1);
        holder.tvOriginalPrice2 = (PriceTextView) v.findViewById(R.id.tvOriginalPrice2);
        holder.tvComboPrice = (TextView) v.findViewById(R.id.tvComboPrice);
        holder.tvDiscountLabelPrice = (PriceTextView) v.findViewById(R.id.tvDiscountLabelPrice);
        holder.llAddToCartBtn = (LinearLayout) v.findViewById(R.id.llAddToCartBtn);

        return holder;
    }

    /**
     * Keeps the caller's list object itself, so a later setDataList clears and refills that same
     * object.
     */
    public void resetDataList(List<PdpComboListItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Copies into an internal list and reports only the added tail, e.g. 3 to 5 items inserts
     * range (3, 2). A shrink or a same-size change refreshes the whole list. A null argument is
     * ignored.
     */
    public void setDataList(List<PdpComboListItem> dataList) {
        if (dataList == null) return;

        int prevItemCount = 0;
        if (this.dataList != null) {
            prevItemCount = this.dataList.size();
        }

        // The existing list is cleared and reused rather than replaced.
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList.clear();
        }

        this.dataList.addAll(dataList);

        if (prevItemCount < dataList.size()) {
            notifyItemRangeInserted(prevItemCount, dataList.size() - prevItemCount);
        } else {
            notifyDataSetChanged();
        }
    }

    public static class PdpComboViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the item view. It is used for string resources and price display.
         */
        public Context context;

        public CardView cvPdpComboCell;

        public LinearLayout llPdpComboTitle;
        public TextView tvPdpComboTitle;
        public ImageView ivImage0;
        public ImageView ivImage1;
        public TextView tvDescTitle1;
        public TextView tvDescTitle2;
        public PriceTextView tvDiscountPrice1;
        public PriceTextView tvDiscountPrice2;
        public PriceTextView tvOriginalPrice1;
        public PriceTextView tvOriginalPrice2;

        public TextView tvComboPrice;
        public PriceTextView tvDiscountLabelPrice;

        public LinearLayout llAddToCartBtn;


        /**
         * The item from the latest bind. The click handler reads it when the click happens, so a
         * row rebound to a null item adds nothing.
         */
        private PdpComboListItem data;
        private String promoCode;

        /**
         * Comes from the adapter when the holder is created.
         */
        public PdpComboViewHolder.OnAddToCartClickListener onAddToCartClickListener;

        public PdpComboViewHolder(@NonNull View itemView, PdpComboViewHolder.OnAddToCartClickListener onAddToCartClickListener) {
            super(itemView);
            this.context = itemView.getContext();
            this.onAddToCartClickListener = onAddToCartClickListener;
        }

        /**
         * Callback for the add-to-cart button of a combo
         */
        public interface OnAddToCartClickListener {
            /**
             * products holds one id and quantity entry per non-null product. mother and son are
             * the raw products, and position is the row that was bound.
             */
            void onClick(ArrayList<OCCAddShareListProduct> products, OCCProduct mother, OCCProduct son, int position);
        }


        /**
         * position must be a valid index into dataList. With a null item it returns early, and
         * views whose source value is null keep the content from the previous bind.
         */
        public void setData(List<PdpComboListItem> dataList, final int position) {
            data = dataList.get(position);

            if (data == null) return;

            promoCode = data.getPromotionCode();

            tvPdpComboTitle.setText(data.getSonGroupName());

            if(data.getMotherProductDetail() != null){
                setProductDetails(data.getMotherProductDetail(), tvDescTitle1, ivImage0, tvOriginalPrice1, tvDiscountPrice1);
            }

            if(data.getSonProductDetail() != null){
                setProductDetails(data.getSonProductDetail(), tvDescTitle2, ivImage1, tvOriginalPrice2, tvDiscountPrice2);
            }

            if(data.getComboPrice() != null){
                // The combo price is shown straight after a literal dollar sign, with no other
                // formatting.
                tvComboPrice.setText("$"+data.getComboPrice());
            }

            if(data.getSavedPrice() != null){
                // The label string is followed directly by the saved amount.
                tvDiscountLabelPrice.setText(context.getString(R.string.product_detail_combo_label) + data.getSavedPrice());
            }

            // Each bind replaces the button's listener, so the position it reports is the one from
            // the latest bind.
            llAddToCartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no item bound (the row was rebound to a null item), or when the click
                    // detector rejects the event, nothing is added.
                    if(data == null || !HKTVmall.getClickEventDetector().onEvent(null) ){
                        return;
                    }else{
                        ArrayList<OCCAddShareListProduct> products = new ArrayList<>();
                        List<OCCProduct> productInCart = new ArrayList<>();
                        if (data.getMotherProductDetail() != null) {
                            productInCart.add(data.getMotherProductDetail());
                        }
                        if (data.getSonProductDetail() != null) {
                            productInCart.add(data.getSonProductDetail());
                        }

                        // With both products present this builds two entries of quantity 1. setQty
                        // also changes the product objects that are passed to the listener.
                        for (int i = 0; i < productInCart.size(); i++) {
                            OCCAddShareListProduct product = new OCCAddShareListProduct();
                            if (productInCart.get(i) != null) {
                                product.product_id = productInCart.get(i).getId();
                                product.quantity = PdpComboAdapter.PDP_COMBO_QTY;
                                productInCart.get(i).setQty(PDP_COMBO_QTY);
                            }
                            products.add(product);
                        }

                        if(onAddToCartClickListener != null){
                            onAddToCartClickListener.onClick(products, data.getMotherProductDetail(), data.getSonProductDetail(), position);
                        }
                    }

                }
            });
        }

        /**
         * The title is "Brand - Name", or just the name when the brand value is empty. Original
         * and discount prices go through PriceUtils, and the image comes from the product's
         * default image link.
         */
        public void setProductDetails(OCCProduct product, TextView tvDescTitle, ImageView ivImage, PriceTextView tvOriginalPrice, PriceTextView tvDiscountPrice){
            if (product != null) {
                String descTitle = StringUtils.getValue(product.getBrandName()).equals("")
                        ? StringUtils.getValue(product.getName())
                        : String.format("%s - %s",
                        StringUtils.getValue(product.getBrandName()),
                        StringUtils.getValue(product.getName()));
                tvDescTitle.setText(descTitle);
                PriceUtils.display(this.context, product, tvOriginalPrice, tvDiscountPrice, null);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(product.getDefaultProductImage()), ivImage);

            }
        }
    }

    /**
     * Applies only to holders created after this call.
     */
    public void setOnAddToCartClickListener(PdpComboViewHolder.OnAddToCartClickListener onAddToCartClickListener) {
        this.mOnAddToCartClickListener = onAddToCartClickListener;
    }

}
