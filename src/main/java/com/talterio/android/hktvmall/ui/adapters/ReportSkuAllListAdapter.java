/*
 * Shows a report of SKUs as a RecyclerView list with one header row, one row per entry of the
 * valid SKU list, and one footer row listing the expired, undelivered, cancelled and unabled SKU
 * lists. getItemViewType maps a position to a layout id, onCreateViewHolder inflates that layout
 * and picks the holder class, and onBindViewHolder calls the matching holder's setter. Every
 * holder reads the one report object stored by setReportSkuAllListData at bind time. Tapping a row
 * passes its index in the valid list to the listener's onOpenBatch.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;

public class ReportSkuAllListAdapter extends RecyclerView.Adapter<ReportSkuAllListAdapter.ViewHolder> {

    /**
     * Read when a tap happens, so it may be set or replaced after rows are bound. While it is
     * null, taps do nothing.
     */
    private Listener mListener;
    /**
     * Null until set. getItemCount then reports no rows, so no holder reads it while it is null.
     */
    private ReportSkuAllListData mReportSkuAllListData;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ListItemViewHolder extends ViewHolder {

        /**
         * Image slots are filled in order from the SKU's image URL list.
         */
        @BindView(R.id.ivAllListImage1)
        protected AspectRatioWidthImageView mAllListImage1;
        @BindView(R.id.ivAllListImage2)
        protected AspectRatioWidthImageView mAllListImage2;
        @BindView(R.id.ivAllListImage3)
        protected AspectRatioWidthImageView mAllListImage3;
        @BindView(R.id.ivAllListImage4)
        protected AspectRatioWidthImageView mAllListImage4;

        @BindView(R.id.tvAllListDeliveryTime)
        protected HKTVTextView mAllListDeliveryTime;
        @BindView(R.id.tvAllListSkuQuantity)
        protected HKTVTextView mAllListSkuQuantity;

        @BindView(R.id.ivAllListBottomDivider)
        protected ImageView mAllListBottomDivider;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * position counts the header row, so the index into the valid list is position - 1. With
         * three valid SKUs, positions 1 to 3 map to indices 0 to 2, and only index 2, the last
         * row, hides its bottom divider.
         */
        public void setListItemViewHolder(int position) {
            final int index = position - 1;
            if (index == mReportSkuAllListData.getValidSkuList().size() - 1) {
                mAllListBottomDivider.setVisibility(View.GONE);
            } else {
                mAllListBottomDivider.setVisibility(View.VISIBLE);
            }
            mAllListDeliveryTime.setText(itemView.getContext().getString(
                    R.string.report_sku_all_list_delivery_time,
                    mReportSkuAllListData.getValidSkuList().get(index).getDeliveryTime()));
            mAllListSkuQuantity.setText(itemView.getContext().getString(
                    R.string.report_sku_all_list_quantity,
                    mReportSkuAllListData.getValidSkuList().get(index).getProductQuantity()));

            mAllListImage1.setAspectRatio(1);
            mAllListImage2.setAspectRatio(1);
            mAllListImage3.setAspectRatio(1);
            mAllListImage4.setAspectRatio(1);

            ArrayList<String> imageUrl = mReportSkuAllListData.getValidSkuList().get(index).getImageUrl();
            // All four images are reset to INVISIBLE on each bind, since a recycled holder may
            // still show another row's images. INVISIBLE rather than GONE keeps their space in the
            // row.
            mAllListImage1.setVisibility(View.INVISIBLE);
            mAllListImage2.setVisibility(View.INVISIBLE);
            mAllListImage3.setVisibility(View.INVISIBLE);
            mAllListImage4.setVisibility(View.INVISIBLE);

            // Images are shown cumulatively: with two URLs only images 1 and 2 load and images 3
            // and 4 stay invisible. Only the first three URLs are ever loaded. With four or more
            // URLs, the fourth slot shows the img_select_batch drawable instead of an image.
            int maxImages = imageUrl.size();
            if (maxImages >= 1) {
                mAllListImage1.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl.get(0)), mAllListImage1);
                if (maxImages >= 2) {
                    mAllListImage2.setVisibility(View.VISIBLE);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl.get(1)), mAllListImage2);
                    if (maxImages >= 3) {
                        mAllListImage3.setVisibility(View.VISIBLE);
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl.get(2)), mAllListImage3);
                        if (maxImages >= 4) {
                            mAllListImage4.setVisibility(View.VISIBLE);
                            mAllListImage4.setImageResource(R.drawable.img_select_batch);
                        }
                    }
                }
            }

            // The captured index is the 0-based position in the valid list, not the adapter
            // position. Each bind installs a new click listener that replaces the previous one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onOpenBatch(index);
                    }
                }
            });
        }
    }

    public class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.tvAllListHeader)
        protected HKTVTextView mAllListHeader;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The header text is a fixed string resource, so this holder reads no report data.
         */
        public void setHeaderViewHolder() {
            mAllListHeader.setText(itemView.getContext().getString(R.string.report_sku_all_list_header));
        }
    }

    public class FooterViewHolder extends ViewHolder {

        /**
         * Each status group has a header text, a layout that receives one inflated item per entry,
         * and an outer block that is hidden when its list is empty.
         */
        @BindView(R.id.tvExpiredHeader)
        protected HKTVTextView mExpiredHeader;
        @BindView(R.id.tvUndeliveredHeader)
        protected HKTVTextView mUndeliveredHeader;
        @BindView(R.id.tvCancelledHeader)
        protected HKTVTextView mCancelledHeader;
        @BindView(R.id.tvUnabledHeader)
        protected HKTVTextView mUnabledHeader;

        @BindView(R.id.llExpired)
        protected LinearLayout mExpiredLayout;
        @BindView(R.id.llUndelivered)
        protected LinearLayout mUndeliveredLayout;
        @BindView(R.id.llCancelled)
        protected LinearLayout mCancelledLayout;
        @BindView(R.id.llUnabled)
        protected LinearLayout mUnabledLayout;

        @BindView(R.id.llExpiredBlock)
        protected LinearLayout mExpiredBlock;
        @BindView(R.id.llUndeliveredBlock)
        protected LinearLayout mUndeliveredBlock;
        @BindView(R.id.llCancelledBlock)
        protected LinearLayout mCancelledBlock;
        @BindView(R.id.llUnabledBlock)
        protected LinearLayout mUnabledBlock;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * All four groups follow one pattern. An empty list hides its whole block with GONE;
         * otherwise each entry is inflated from element_report_sku_all_list_footer_item and gets
         * its text from the list, in list order.
         */
        public void setFooterViewHolder() {
            mExpiredHeader.setText(itemView.getContext().getString(R.string.report_sku_all_list_expired_header));
            mUndeliveredHeader.setText(itemView.getContext().getString(R.string.report_sku_all_list_undelivered_header));
            mCancelledHeader.setText(itemView.getContext().getString(R.string.report_sku_all_list_cancelled_header));
            mUnabledHeader.setText(itemView.getContext().getString(R.string.report_sku_all_list_unabled_header));

            if (mReportSkuAllListData.getExpiredSkuList().isEmpty()) {
                mExpiredBlock.setVisibility(View.GONE);
            } else {
                mExpiredBlock.setVisibility(View.VISIBLE);
                // Earlier children are removed first, so binding the same footer holder again
                // does not append the entries a second time.
                mExpiredLayout.removeAllViews();
                for (int itemNo = 0; itemNo < mReportSkuAllListData.getExpiredSkuList().size(); itemNo++) {
                    // Inflating with the group layout as parent but attachToRoot false gives the
                    // item that parent's layout params. addView then attaches it.
                    View view = LayoutInflater.from(itemView.getContext()).inflate(
                            R.layout.element_report_sku_all_list_footer_item, mExpiredLayout, false);
                    HKTVTextView itemText = view.findViewById(R.id.tvAllListFooterItem);
                    itemText.setText(mReportSkuAllListData.getExpiredSkuList().get(itemNo));
                    mExpiredLayout.addView(view);
                }
            }

            // Mirrors the expired group for the undelivered list, including the removeAllViews
            // reset before adding items.
            if (mReportSkuAllListData.getUndeliveredSkuList().isEmpty()) {
                mUndeliveredBlock.setVisibility(View.GONE);
            } else {
                mUndeliveredBlock.setVisibility(View.VISIBLE);
                mUndeliveredLayout.removeAllViews();
                for (int itemNo = 0; itemNo < mReportSkuAllListData.getUndeliveredSkuList().size(); itemNo++) {
                    View view = LayoutInflater.from(itemView.getContext()).inflate(
                            R.layout.element_report_sku_all_list_footer_item, mUndeliveredLayout, false);
                    HKTVTextView itemText = view.findViewById(R.id.tvAllListFooterItem);
                    itemText.setText(mReportSkuAllListData.getUndeliveredSkuList().get(itemNo));
                    mUndeliveredLayout.addView(view);
                }
            }

            // Same steps for the cancelled list.
            if (mReportSkuAllListData.getCancelledSkuList().isEmpty()) {
                mCancelledBlock.setVisibility(View.GONE);
            } else {
                mCancelledBlock.setVisibility(View.VISIBLE);
                mCancelledLayout.removeAllViews();
                for (int itemNo = 0; itemNo < mReportSkuAllListData.getCancelledSkuList().size(); itemNo++) {
                    View view = LayoutInflater.from(itemView.getContext()).inflate(
                            R.layout.element_report_sku_all_list_footer_item, mCancelledLayout, false);
                    HKTVTextView itemText = view.findViewById(R.id.tvAllListFooterItem);
                    itemText.setText(mReportSkuAllListData.getCancelledSkuList().get(itemNo));
                    mCancelledLayout.addView(view);
                }
            }

            // Same steps for the unabled list.
            if (mReportSkuAllListData.getUnabledSkuList().isEmpty()) {
                mUnabledBlock.setVisibility(View.GONE);
            } else {
                mUnabledBlock.setVisibility(View.VISIBLE);
                mUnabledLayout.removeAllViews();
                for (int itemNo = 0; itemNo < mReportSkuAllListData.getUnabledSkuList().size(); itemNo++) {
                    View view = LayoutInflater.from(itemView.getContext()).inflate(
                            R.layout.element_report_sku_all_list_footer_item, mUnabledLayout, false);
                    HKTVTextView itemText = view.findViewById(R.id.tvAllListFooterItem);
                    itemText.setText(mReportSkuAllListData.getUnabledSkuList().get(itemNo));
                    mUnabledLayout.addView(view);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is itself a layout id returned by getItemViewType, so it is inflated directly
        // and then matched to choose the holder class.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.element_report_sku_all_list_header: {
                return new HeaderViewHolder(view);
            }
            case R.layout.element_report_sku_all_list: {
                return new ListItemViewHolder(view);
            }
            case R.layout.element_report_sku_all_list_footer: {
                return new FooterViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The instanceof check in each case decides which setter runs, so each holder is filled
        // only by its own class's method.
        switch (getItemViewType(position)) {
            case R.layout.element_report_sku_all_list_header: {
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    headerHolder.setHeaderViewHolder();
                }
            }
            case R.layout.element_report_sku_all_list: {
                if (holder instanceof ListItemViewHolder) {
                    ListItemViewHolder listItemHolder = (ListItemViewHolder) holder;
                    listItemHolder.setListItemViewHolder(position);
                }
            }
            case R.layout.element_report_sku_all_list_footer: {
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder footerHolder = (FooterViewHolder) holder;
                    footerHolder.setFooterViewHolder();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Without data there are no rows at all, not even the header and footer.
        if (mReportSkuAllListData == null) {
            return 0;
        }
        // The header and footer add two rows. An empty valid list still gives a count of 2, with
        // the header at 0 and the footer at 1.
        return 2 + mReportSkuAllListData.getValidSkuList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so the header takes precedence. The last position is the
        // footer, and every position between them is a SKU row. With a count of 5, positions 1 to
        // 3 are rows and 4 is the footer.
        if (position == 0) {
            return R.layout.element_report_sku_all_list_header;
        } else if (position == getItemCount() - 1) {
            return R.layout.element_report_sku_all_list_footer;
        } else {
            return R.layout.element_report_sku_all_list;
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Only stores the reference. Nothing here notifies the RecyclerView, and holders read this
     * object when they are bound.
     */
    public void setReportSkuAllListData(ReportSkuAllListData data) {
        mReportSkuAllListData = data;
    }

    /**
     * Receives row taps. itemNo is the index into the valid SKU list, which is the adapter
     * position minus 1.
     */
    public interface Listener {
        void onOpenBatch(int itemNo);
    }

}
