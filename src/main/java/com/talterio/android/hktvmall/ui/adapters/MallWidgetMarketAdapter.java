/*
 * Feeds a RecyclerView with market entries, inflating one cell layout per row and binding it
 * through an inner view holder that reads the adapter's shared list. setMarkets replaces the list
 * as a whole and triggers a full refresh; until it is called, the adapter reports zero rows.
 * Binding hides the cell for a null entry and otherwise shows the market name and a date-time
 * line. Today's markets get a leading icon and green text. Cell taps go to the listener,
 * optionally gated by a global click detector.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.MallWidgetMarketData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;

import java.util.List;

public class MallWidgetMarketAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private List<MallWidgetMarketData> mMarkets;
    private final MallWidgetMarketClickListener mListener;

    public MallWidgetMarketAdapter(Context m, MallWidgetMarketClickListener l) {
        mContext = m;
        mListener = l;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing before setMarkets is
        // called.
        return mMarkets == null ? 0: mMarkets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only this holder type is created, and bind takes no position because it reads
        // getBindingAdapterPosition itself.
        if (holder instanceof MallWidgetMarketsViewHolder){
            ((MallWidgetMarketsViewHolder)holder).bind();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v =  LayoutInflater.from(mContext).inflate(R.layout.element_mall_widget_market, parent, false);
        return  new MallWidgetMarketsViewHolder(v);

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMarkets(List<MallWidgetMarketData> markets) {
        // The list is stored as passed, not copied, so later changes by the caller show only after
        // another notify.
        mMarkets = markets;
        notifyDataSetChanged();
    }

    private class MallWidgetMarketsViewHolder extends RecyclerView.ViewHolder {

        View llMarketCell;
        TextView tvMarketName;
        TextView tvMarketDisplayDateTime;
        /**
         * Captured at construction so the non-today branch can restore the layout colour on a
         * holder that earlier showed the green today colour.
         */
        private ColorStateList defaultDateTimeColors;

        public MallWidgetMarketsViewHolder(View itemView) {
            super(itemView);

            llMarketCell = itemView.findViewById(R.id.llMallWidgetMarketCell);
            tvMarketName = itemView.findViewById(R.id.tvMarketName);
            tvMarketDisplayDateTime = itemView.findViewById(R.id.tvMarketDisplayDateTime);
            if (tvMarketDisplayDateTime != null) {
                defaultDateTimeColors = tvMarketDisplayDateTime.getTextColors();
            }
        }

        public void bind(){

            if (mMarkets == null) {
                return;
            }

            final MallWidgetMarketData mallWidgetMarket = mMarkets.get(getBindingAdapterPosition());

            // A null entry hides the whole cell; a non-null entry makes it visible again when the
            // holder is reused.
            if(mallWidgetMarket == null && llMarketCell != null){
                llMarketCell.setVisibility(View.GONE);
                return;
            }

            if(llMarketCell != null){
                llMarketCell.setVisibility(View.VISIBLE);
                llMarketCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When a detector exists and rejects the event, the tap is dropped; with
                        // no detector every tap goes through.
                        if (HKTVmall.getClickEventDetector() != null
                                && !HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        if (mListener != null) {
                            // The position is read at click time rather than bind time, so it
                            // reflects any moves since the row was bound.
                            mListener.onMarketClick(mallWidgetMarket, getBindingAdapterPosition());
                        }
                    }
                });
            }

            if (tvMarketName != null && mallWidgetMarket != null) {
                tvMarketName.setText(mallWidgetMarket.getName());
            }

            if (tvMarketDisplayDateTime != null && mallWidgetMarket != null) {
                if (mallWidgetMarket.isToday()) {
                    SpannableStringBuilder spanStr = new SpannableStringBuilder();
                    // The leading space gives the ImageSpan one character to replace; after this
                    // append the length is 1, so the span covers 0 to 1 and the icon is followed
                    // by a space and the text.
                    spanStr.append(" ");

                    if (mContext != null) {
                        Drawable drawable = mContext.getDrawable(R.drawable.ic_mall_widget_market_is_today);
                        if (drawable != null) {
                            // The bounds are raw pixels, not scaled for screen density.
                            drawable.setBounds(0, 0, 34, 34);
                            spanStr.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER), spanStr.length() - 1, spanStr.length(), 0);
                            spanStr.append(" " + mallWidgetMarket.getDisplayDateTimeText());
                            tvMarketDisplayDateTime.setText(spanStr);
                        }
                    }
                    // The colour is applied for today markets and reset to the layout colour in
                    // the else branch.
                    tvMarketDisplayDateTime.setTextColor(Color.parseColor("#00A759"));
                } else {
                    tvMarketDisplayDateTime.setText(mallWidgetMarket.getDisplayDateTimeText());
                    tvMarketDisplayDateTime.setTextColor(defaultDateTimeColors);
                }
            }
        }
    }

    /**
     * Receives the bound entry and its adapter position at the time of the tap.
     */
    public interface MallWidgetMarketClickListener {
        void onMarketClick(MallWidgetMarketData marketData, int position);
    }
}
