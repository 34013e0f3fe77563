/*
 * Renders a list of AlgoliaFilterItem filter labels in a RecyclerView. Each cell shows an icon and
 * a title and is styled by whether the item is selected. setDataList copies the caller's list into
 * the adapter's own list and redraws everything. onCreateViewHolder inflates the single cell
 * layout and looks up its child views, and onBindViewHolder passes the list and position to the
 * holder's setData, which picks an icon source in a fixed priority order. Clicks reach the
 * OnFilterClickListener only for unselected items, and only when the app's click event detector
 * accepts the event.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelFilterAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first non-null setDataList call. After that it is the adapter's own list,
     * refilled in place on each call.
     */
    private List<AlgoliaFilterItem> dataList;
    private OnFilterClickListener mOnFilterClickListener;

    public interface OnFilterClickListener {
        void onLabelClick(AlgoliaFilterItem item);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero items.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout resource id as the view type, so onCreateViewHolder can inflate
        // viewType directly. Every cell shares this one type.
        return R.layout.element_label_filter_cell;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so its cell keeps whatever state it was inflated or last bound
        // with.
        if (holder instanceof LabelFilterViewHolder && dataList.get(position) != null)

            ((LabelFilterViewHolder) holder).setData(dataList,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // The listener is captured when the holder is created, so a listener set later does not
        // reach holders that already exist.
        LabelFilterViewHolder vh = new LabelFilterViewHolder(view, mOnFilterClickListener);

        vh.llRoot = (LinearLayout)view.findViewById(R.id.llRoot);
        vh.rlRegion = (RelativeLayout) view.findViewById(R.id.rlRegion);
        vh.tvTo = (TextView) view.findViewById(R.id.tvTo);

        vh.ivDeliveryLabelInfo = (ImageView) view.findViewById(R.id.ivDeliveryLabelInfo);
        vh.tvTitleOnly = (TextView) view.findViewById(R.id.tvTitleOnly);

        vh.ivDownPointer = (ImageView) view.findViewById(R.id.ivDownPointer);

        return vh;
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the items are copied, so later
     * changes to the caller's list show only after another call.
     */
    public void setDataList(List<AlgoliaFilterItem> list) {
        if (list == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }

        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnFilterClickListener(OnFilterClickListener listener){
        mOnFilterClickListener = listener;
    }

    public static class LabelFilterViewHolder extends RecyclerView.ViewHolder {

        private OnFilterClickListener listener;
        public Context context;

        public LinearLayout llRoot;

        public RelativeLayout rlRegion;
        public TextView tvTo;

        public ImageView ivDeliveryLabelInfo;
        public TextView tvTitleOnly;

        public ImageView ivDownPointer;

        public LabelFilterViewHolder(View itemView, OnFilterClickListener listener) {
            super(itemView);
            context = itemView.getContext();
            this.listener = listener;
            // Keeps RecyclerView from putting this holder in its recycled pool, so it is never
            // rebound to a different item.
            setIsRecyclable(false);
        }

        public void setData(List<AlgoliaFilterItem> dataList, int position) {
            final AlgoliaFilterItem data = dataList.get(position);

            if (data != null) {

                // Selected items get the highlighted background, bold coloured title and the
                // visible down pointer. Unselected items use INVISIBLE, so the pointer still takes
                // up its space.
                if (data.isSelected()) {
                    llRoot.setBackground(context.getDrawable(R.drawable.bg_3pl_selected_bg));
                    tvTitleOnly.setTypeface(null, Typeface.BOLD);
                    tvTitleOnly.setTextColor(ContextCompat.getColor(context, R.color.selected_text_color_3pl));

                    ivDownPointer.setVisibility(View.VISIBLE);
                } else {
                    llRoot.setBackground(null);
                    tvTitleOnly.setTypeface(null, Typeface.NORMAL);
                    tvTitleOnly.setTextColor(ContextCompat.getColor(context, R.color.unselected_text_color_3pl));

                    ivDownPointer.setVisibility(View.INVISIBLE);
                }


                // Three table lookups: by delivery mode code, by facet key, and by delivery mode
                // code for multi-delivery labels. Any of them may be null.
                DeliveryLabel detail = DeliveryLabelHelper.getDetailFromTable(data.getDeliveryModeCodeString());

                DeliveryLabel deliveryMethodDetail = DeliveryLabelHelper.getDeliveryMethodDetailFromTable(data.getFacetKey());

                DeliveryLabel multiDeliveryLabelDetail = DeliveryLabelHelper.getMultiDeliveryLabelDetailFromTable(data.getDeliveryModeCodeString());

                // Resets the icon image, the circle colour and the "to" text before the branches
                // below, so each branch starts from a blank icon.
                ivDeliveryLabelInfo.setImageDrawable(null);
                DrawableHelper.updateDrawableCircleColorAsTransparent(ivDeliveryLabelInfo.getBackground(), R.id.bg_region_circle_label);
                tvTo.setVisibility(View.GONE);

                // Priority order: the delivery-method icon by facet key, then the delivery-mode
                // icon, then the isUnlimitedAddon facet, then the coloured multi-delivery circle.
                // If none of these match, the icon is hidden.
                if (deliveryMethodDetail != null && !TextUtils.isEmpty(deliveryMethodDetail.iconURL)) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(deliveryMethodDetail.iconURL), ivDeliveryLabelInfo);
                    if (tvTitleOnly != null) {
                        tvTitleOnly.setText(data.getDisplayName());
                    }
                } else if (detail != null && !TextUtils.isEmpty(detail.iconURL)) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(detail.iconURL), ivDeliveryLabelInfo);
                    tvTitleOnly.setText(data.getDisplayName());

                } else if (data.getFacetKey().equalsIgnoreCase("isUnlimitedAddon")) {

                    // The unlimited add-on facet uses a bundled drawable, not a remote image.
                    HKTVImageUtils.loadImage(R.drawable.ic_search_result_unlimited_addon, ivDeliveryLabelInfo);
                    tvTitleOnly.setText(data.getDisplayName());

                } else if (multiDeliveryLabelDetail != null) {
                    //region drawableset
                    DrawableHelper.updateDrawableCircleColor(ivDeliveryLabelInfo.getBackground(), R.id.bg_region_circle_label, Color.parseColor(multiDeliveryLabelDetail.bgColor));
                    // Only this branch draws the icon as a coloured circle from bgColor and shows
                    // tvTo.
                    tvTo.setVisibility(View.VISIBLE);
                    //endregion

                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.getName())) {
                        // The multi-delivery label's own name wins over the item's display name
                        // when it is non-empty.
                        tvTitleOnly.setText(multiDeliveryLabelDetail.getName());
                    }else{
                        tvTitleOnly.setText(data.getDisplayName());
                    }

                } else {
                    // No label matched, so only the title is shown.
                    ivDeliveryLabelInfo.setVisibility(View.GONE);
                    tvTitleOnly.setText(data.getDisplayName());
                }

                if (listener != null) {

                    llRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Drops the click when the app's click event detector rejects it.
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                            // Tapping the label that is already selected does nothing.
                            if (!data.isSelected()) {
                                listener.onLabelClick(data);
                            }
                        }
                    });
                }
            }
        }
    }
}
