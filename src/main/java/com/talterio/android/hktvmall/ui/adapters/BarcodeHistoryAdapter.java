/*
 * Fills a ListView with barcode-scan history entries and draws each in one of four styles chosen
 * by its type string: PRODUCT, WEBSITE, NATIVELINK, or any other value as a plain keyword row.
 * getView reuses rows through a ViewHolder kept in the view's tag. It fills the texts, image and
 * buttons, then attaches click listeners that pass the entry's keyword, link or the entry itself
 * to the single Listener. setData keeps its own copy of the list, and the context must be an
 * Activity for inflation.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.BarcodeHistory;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class BarcodeHistoryAdapter extends BaseAdapter {

    private List<BarcodeHistory> mData;
    private Listener mListener;
    /**
     * getView casts this to Activity to reach its LayoutInflater. That cast is outside the try
     * block, so a non-Activity context fails there.
     */
    private Context mContext;

    public BarcodeHistoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BarcodeHistory getItem(int position) {
        // Returns null when no data is set or the position is past the end.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entry when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag is inflated anew, so every view that reaches the try block
        // carries a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_barcode_history_listview_cell, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.layout = convertView.findViewById(R.id.llLayout);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.nameText = (HKTVTextView) convertView.findViewById(R.id.tvName);
            viewHolder.detailText = (HKTVTextView) convertView.findViewById(R.id.tvDetail);
            viewHolder.optionText = (HKTVTextView) convertView.findViewById(R.id.tvOption);
            viewHolder.addToCart = (ImageView) convertView.findViewById(R.id.ivAddToCart);
            // The layout's own cart image is saved once per inflated row, so a row that showed an
            // affiliate product can switch back to it.
            viewHolder.defaultAddToCartDrawable = viewHolder.addToCart.getDrawable();
            viewHolder.remove = convertView.findViewById(R.id.ivRemove);
            convertView.setTag(viewHolder);
        }

        // Any exception thrown while filling the row is caught below and ignored. The row is then
        // returned showing whatever it last held.
        try {
            viewHolder = (ViewHolder) convertView.getTag();
            // history is final so the listeners below can capture it. Each bind replaces all three
            // listeners with ones for the current entry.
            final BarcodeHistory history = mData.get(position);

            // The constant is compared first, so a null type reaches the last branch as a keyword
            // row.
            if ("PRODUCT".equals(history.type)) {
                String url = OCCUtils.getImageLink(history.imageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(history.keyword, url, viewHolder.image);

                String name;
                // An empty or null brand shows the bare name. Otherwise the row reads "Brand - Name".
                if (StringUtils.isNullOrEmpty(history.brandName)) {
                    name = history.name;
                } else {
                    name = String.format("%s - %s", history.brandName, history.name);
                }
                viewHolder.nameText.setText(name);

                // An empty packing spec hides the detail line, so text from a recycled row does
                // not stay visible.
                if (StringUtils.isNullOrEmpty(history.packingSpec)) {
                    viewHolder.detailText.setVisibility(View.GONE);
                } else {
                    viewHolder.detailText.setText(history.packingSpec);
                    viewHolder.detailText.setVisibility(View.VISIBLE);
                }

                // Variants are joined as "name: value" with <br /> between them. For example,
                // Colour/Red and Size/M give "Colour: Red<br />Size: M". An empty variants list
                // still shows the option line, with no text.
                if (history.variants != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < history.variants.size(); i++) {
                        BarcodeHistory.ProductVariant variant = history.variants.get(i);

                        // The separator goes before every entry except the first, which is
                        // detected by the builder still being empty.
                        if (!sb.toString().equals("")) {
                            sb.append("<br />");
                        }
                        sb.append(String.format("%s: %s", variant.name, variant.value));
                    }
                    viewHolder.optionText.setText(sb.toString());
                    viewHolder.optionText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.optionText.setVisibility(View.GONE);
                }

                // A product without a link gets the row's original add-to-cart drawable back.
                if (!StringUtils.isNullOrEmpty(history.externalAffiliateLink)) {
                    // The add-to-cart listener below also checks this link and opens it instead of
                    // adding to cart.
                    viewHolder.addToCart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_addcart_store_display));
                } else {
                    viewHolder.addToCart.setImageDrawable(viewHolder.defaultAddToCartDrawable);
                }

                // Each branch sets the visibility of the views it uses, because a recycled row may
                // have held another type.
                viewHolder.addToCart.setVisibility(View.VISIBLE);
                viewHolder.remove.setVisibility(View.VISIBLE);
            } else if ("WEBSITE".equals(history.type)) {
                HKTVImageUtils.loadImage(R.drawable.ic_barcode_website_and_native, viewHolder.image);
                viewHolder.nameText.setText(history.name);
                // INVISIBLE keeps the cart button's space in the row while hiding it.
                viewHolder.detailText.setText(history.keyword);

                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.detailText.setVisibility(View.VISIBLE);
                viewHolder.optionText.setVisibility(View.GONE);
                viewHolder.addToCart.setVisibility(View.INVISIBLE);
                viewHolder.remove.setVisibility(View.VISIBLE);
            } else if ("NATIVELINK".equals(history.type)) {
                HKTVImageUtils.loadImage(R.drawable.ic_barcode_website_and_native, viewHolder.image);
                viewHolder.nameText.setText(history.name);

                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.detailText.setVisibility(View.GONE);
                viewHolder.optionText.setVisibility(View.GONE);
                viewHolder.addToCart.setVisibility(View.INVISIBLE);
                viewHolder.remove.setVisibility(View.VISIBLE);
            } else {
                // Any other type, including KEYWORD, BARCODE and null, shows the keyword as the
                // name next to a search icon.
                HKTVImageUtils.loadImage(R.drawable.ic_barcode_search_result, viewHolder.image);
                viewHolder.nameText.setText(history.keyword);

                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.detailText.setVisibility(View.GONE);
                viewHolder.optionText.setVisibility(View.GONE);
                viewHolder.addToCart.setVisibility(View.INVISIBLE);
                viewHolder.remove.setVisibility(View.VISIBLE);
            }

            // Row taps are dispatched by type, and PRODUCT also passes the row position as the
            // click index. A type outside the five named ones does nothing.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        if ("PRODUCT".equals(history.type)) {
                            mListener.onProductClick(history.keyword, history.primaryCatCode, position);
                        } else if ("KEYWORD".equals(history.type)) {
                            mListener.onKeywordClick(history.keyword);
                        } else if ("BARCODE".equals(history.type)) {
                            mListener.onBarcodeClick(history.keyword);
                        } else if ("WEBSITE".equals(history.type)) {
                            mListener.onWebsiteClick(history.keyword);
                        } else if ("NATIVELINK".equals(history.type)) {
                            mListener.onNativeLinkClick(history.keyword);
                        }
                    }
                }
            });

            // This button is visible only on PRODUCT rows, and a non-empty external affiliate link
            // takes priority over adding to cart.
            viewHolder.addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        if (!StringUtils.isNullOrEmpty(history.externalAffiliateLink)) {
                            mListener.onExternalAffiliateLink(history.externalAffiliateLink);
                        } else {
                            mListener.onAddToCart(history.keyword, history.primaryCatCode);
                        }
                    }
                }
            });

            viewHolder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onRemove(history);
                    }
                }
            });
        } catch (Exception ex) {
        }

        return convertView;
    }

    public void setData(List<BarcodeHistory> data) {
        // This is a shallow copy. A null argument is stored as null, which makes getCount return
        // 0.
        mData = data != null ? new ArrayList<BarcodeHistory>(data) : data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Each callback receives the clicked entry's keyword, except onExternalAffiliateLink, which
     * gets the link, and onRemove, which gets the whole entry.
     */
    public interface Listener {
        void onKeywordClick(String key);

        void onBarcodeClick(String key);

        void onProductClick(String key, String primaryCatCode, int clickIndex);

        void onWebsiteClick(String key);

        void onNativeLinkClick(String key);

        void onAddToCart(String key, String primaryCatCode);

        void onExternalAffiliateLink(String link);

        void onRemove(BarcodeHistory data);
    }

    /**
     * Per-row view cache stored in the row's tag. defaultAddToCartDrawable holds the layout's
     * initial cart image so it can be restored.
     */
    private static class ViewHolder {
        public View layout;
        public ImageView image;
        public HKTVTextView nameText;
        public HKTVTextView detailText;
        public HKTVTextView optionText;
        public ImageView addToCart;
        public Drawable defaultAddToCartDrawable;
        public View remove;
    }
}
