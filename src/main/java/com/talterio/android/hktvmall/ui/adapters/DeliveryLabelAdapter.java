/*
 * Shows a list of delivery labels in a RecyclerView, with an optional leading "unlimited add-on"
 * cell. In the default view type the constructor inserts a blank DeliveryLabel at index 0.
 * getItemViewType then maps position 0 to the add-on layout and every other position to the
 * regular label layout. The layout id doubles as the view type, so onCreateViewHolder picks a
 * holder class by comparing against those ids. onBindViewHolder dispatches to the matching
 * holder's static bindViewHolder. That method styles the cell either as a single label with an
 * icon or as a multi label without one.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemUnlimitedAddOnLabelCellBinding;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MultiDeliveryLabelCellView;

import java.util.List;

/**
 * Adapter for delivery labels.
 * <p>
 * use {@link DeliveryLabelViewHolder#bindViewHolder} to bind here.
 */
public class DeliveryLabelAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's own list, not a copy, so the placeholder inserted by the constructor
     * also appears in the caller's list.
     */
    private final List<DeliveryLabel> mDeliveryLabels;

    public static int DEFAULT_VIEW_TYPE = 0;
    public static int MULTI_VIEW_TYPE = 1;
    private final int mViewType;

    public DeliveryLabelAdapter(List<DeliveryLabel> deliveryLabels) {
        this(deliveryLabels, DEFAULT_VIEW_TYPE);
    }

    /**
     * The list must be non-null and must support add(0, ...) when viewType is DEFAULT_VIEW_TYPE.
     * For example, a list of 3 labels becomes 4 items, with real labels at positions 1 to 3.
     */
    public DeliveryLabelAdapter(List<DeliveryLabel> deliveryLabels, int viewType) {
        mViewType = viewType;
        mDeliveryLabels = deliveryLabels;
        if (viewType == DEFAULT_VIEW_TYPE) {
            // Placeholder item for the unlimited add-on label
            mDeliveryLabels.add(0, new DeliveryLabel());
        }
    }

    /**
     * Returns null when the position is at or past the end of the list, and onBindViewHolder then
     * skips binding.
     */
    public DeliveryLabel getItem(int position) {
        return mDeliveryLabels != null && position < mDeliveryLabels.size() ? mDeliveryLabels.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDeliveryLabels == null ? 0 : mDeliveryLabels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the default adapter type reserves position 0 for the add-on cell. With
        // MULTI_VIEW_TYPE, position 0 is a normal label, because no placeholder was inserted.
        if (position == 0 && mViewType == DEFAULT_VIEW_TYPE) {
            return R.layout.item_unlimited_add_on_label_cell;
        } else {
            return R.layout.item_delivery_label_cell;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder at index 0 is a non-null empty DeliveryLabel, so it passes this check
        // and reaches the add-on branch.
        DeliveryLabel item = getItem(position);
        if (item == null) return;

        // The instanceof checks keep each holder bound only with its own logic. The add-on holder
        // ignores the item's contents entirely.
        if (position == 0 && (holder instanceof UnlimitedAddOnLabelViewHolder)) {
            UnlimitedAddOnLabelViewHolder.bindViewHolder((UnlimitedAddOnLabelViewHolder) holder);
        } else if (holder instanceof DeliveryLabelViewHolder){
            DeliveryLabelViewHolder.bindViewHolder((DeliveryLabelViewHolder) holder, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The add-on cell is inflated through its view-binding class. Every other view type is
        // inflated directly from the layout id it carries.
        if (viewType == R.layout.item_unlimited_add_on_label_cell) {
            ItemUnlimitedAddOnLabelCellBinding itemUnlimitedAddOnLabelCellBinding =
                    ItemUnlimitedAddOnLabelCellBinding.inflate(layoutInflater, parent, false);
            return new UnlimitedAddOnLabelViewHolder(itemUnlimitedAddOnLabelCellBinding);
        } else {
            return new DeliveryLabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    /**
     * Holder for the leading add-on cell. Its views come from ItemUnlimitedAddOnLabelCellBinding
     * rather than ButterKnife.
     */
    protected static class UnlimitedAddOnLabelViewHolder extends RecyclerView.ViewHolder {
        private final ItemUnlimitedAddOnLabelCellBinding binding;

        public UnlimitedAddOnLabelViewHolder(ItemUnlimitedAddOnLabelCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        static void bindViewHolder(UnlimitedAddOnLabelViewHolder holder) {
            holder.bind();
        }

        private void bind() {
            // Only English swaps in a different background image. For any other OCC language code,
            // the layout's own image stays in place.
            if ("en".equals(LanguageCodeUtils.getOCCLangCode())) {
                binding.ivUnlimitedAddOnLabelBg.setImageResource(R.drawable.bg_unlimited_en_3x);
            }
            binding.tvDeliveryLabelDesc.setText(itemView.getResources().getString(R.string.unlimited_addon_description));
            binding.flUnlimitedAddOnLabelInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for a regular delivery label. Its fields are filled by ButterKnife.bind in the
     * constructor, through the view-binding class for this holder.
     */
    protected static class DeliveryLabelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llDeliveryLabelInfo)
        protected View infoLabelBg;
        @BindView(R.id.ivDeliveryLabelInfo)
        protected ImageView infoIconIv;
        @BindView(R.id.tvDeliveryLabelName)
        protected TextView infoNameTv;
        @BindView(R.id.tvDeliveryLabelDesc)
        protected HKTVTextView infoDescTv;

        /**
         * Multi delivery label only
         */
        @BindView(R.id.llMultiDeliveryLabelInfo)
        protected View infoMultiLabelBg;
        @BindView(R.id.tvMultiDeliveryLabelName)
        protected TextView infoMultiNameTv;

        public DeliveryLabelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        static void bindViewHolder(DeliveryLabelViewHolder holder, DeliveryLabel item) {
            holder.bind(item);
        }

        /**
         * The icon URL decides the style. A null or empty URL shows the multi-label container, and
         * any other value shows the single label with its icon. In both branches the background
         * drawable and name colour are reset first, so a recycled holder starts from the same base
         * style.
         */
        private void bind(DeliveryLabel deliveryLabel) {
            if (null == deliveryLabel.iconURL || deliveryLabel.iconURL.isEmpty()) {
                // Multi delivery label part
                infoLabelBg.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_product_delivery_label));
                infoNameTv.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.tc_product_delivery_name, null));
                // Hiding the single-label container here, and the multi-label one in the other
                // branch, ensures only one of the two is visible per cell.
                infoLabelBg.setVisibility(View.GONE);

                infoMultiNameTv.setText(deliveryLabel.name);
                // The description goes into the shared description view in both branches. The name
                // goes into the multi-label name view here and into the single-label name view in
                // the else branch.
                infoDescTv.setText(deliveryLabel.description);

                // Recolours the multi-label background using the label's bgColor and white, with
                // the stroke width taken from MultiDeliveryLabelCellView. Color.parseColor throws
                // IllegalArgumentException for a null or unparseable colour string.
                DrawableHelper.updateDrawableStrokeAndLayerColor(
                        itemView.getContext(),
                        infoMultiLabelBg.getBackground(),
                        R.id.bg_product_delivery_label_color,
                        MultiDeliveryLabelCellView.DELIVERY_LABEL_STROKE_WIDTH,
                        Color.parseColor(deliveryLabel.bgColor),
                        Color.WHITE);
                infoMultiLabelBg.setVisibility(View.VISIBLE);
            } else { // other delivery labels
                infoLabelBg.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_product_delivery_label));
                infoNameTv.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.tc_product_delivery_name, null));
                infoMultiLabelBg.setVisibility(View.GONE);

                infoNameTv.setText(deliveryLabel.name);
                infoDescTv.setText(deliveryLabel.description);
                // Only the layer with id bg_product_delivery_label_color is recoloured, to the
                // label's bgColor. The rest of the freshly set background keeps its drawable
                // colours.
                DrawableHelper.updateDrawableLayerColor(
                        infoLabelBg.getBackground(), R.id.bg_product_delivery_label_color,
                        Color.parseColor(deliveryLabel.bgColor));

                // The relative icon path is turned into a full image link by OCCUtils before
                // loading into the icon view.
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(deliveryLabel.iconURL), infoIconIv);
                infoLabelBg.setVisibility(View.VISIBLE);
            }
        }
    }
}
