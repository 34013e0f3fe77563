/*
 * Renders a fixed number of customer-feature bubbles, each with an icon and a title of up to two
 * lines, and reports taps to an optional listener. The item count comes from the collapse size,
 * not from the data size. Remote icons go through HKTVImageLoader, except GIFs, which go through
 * Glide; local features load a bundled animated resource chosen by language. The title prefers the
 * feature's label name, then falls back to the English or Traditional Chinese field that matches
 * the app language.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;

import java.util.ArrayList;

/**
 * Adapter for dynamic customer feature bubbles.
 */
public class DynamicCustomerFeaturesAdapter extends RecyclerView.Adapter<DynamicCustomerFeaturesAdapter.ViewHolder> {
    private static final String TAG = "DynamicCustomerFeaturesAdapter";

    private ArrayList<DynamicCustomerFeatures> mData;
    /**
     * getItemCount returns this value, so once data is set it must hold at least this many entries
     * or getItem throws. Before setData, getItem returns null and each bound cell is left unbound.
     */
    private final int mCollapseSize;

    private ItemClickListener mItemClickListener;

    private final static int MAX_LINES = 2;
    private static final String GIF_EXTENSION = ".gif";

    public DynamicCustomerFeaturesAdapter(int collapseSize) {
        mCollapseSize = collapseSize;
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicCustomerFeaturesAdapter.ViewHolder holder, int position) {
        final DynamicCustomerFeatures features = getItem(position);

        if (features == null) {
            return;
        }
        // Non-local features take their icon from the server. The file extension, together with
        // the two-unit flag, picks the loader and the default drawable.
        if (!features.isLocal()) {
            String rawIconStr = features.getFeatureIcon();
            // Throws if the icon string is null; an icon string without a '.' is treated as having
            // no extension.
            int dotIndex = rawIconStr.lastIndexOf(".");
            // For example, "img/promo.GIF" gives ".GIF", which matches GIF_EXTENSION ignoring case
            // and goes to Glide. "img/promo" gives an empty suffix and goes to HKTVImageLoader.
            String iconSuffix = dotIndex < 0 ? "" : rawIconStr.substring(dotIndex);
            if (features.isTwoUnit()) {
                if (!GIF_EXTENSION.equalsIgnoreCase(iconSuffix)) {
                    HKTVImageLoader.loadImage(OCCUtils.getImageLink(features.getFeatureIcon()), holder.tabIconIv,
                        300,
                        R.drawable.ic_two_unit_fature_default, R.drawable.ic_two_unit_fature_default, true);
                } else {
                    Glide.with(holder.tabIconIv.getContext())
                            .load(OCCUtils.getImageLink(features.getFeatureIcon()))
                            .placeholder(R.drawable.ic_two_unit_fature_default)
                            .error(R.drawable.ic_two_unit_fature_default)
                            .into(holder.tabIconIv);
                }
            } else {
                if (!GIF_EXTENSION.equalsIgnoreCase(iconSuffix)) {
                    HKTVImageLoader.loadImage(OCCUtils.getImageLink(features.getFeatureIcon()), holder.tabIconIv, 300,
                        R.drawable.ic_dynamic_feature_default, R.drawable.ic_dynamic_feature_default, true);
                } else {
                    Glide.with(holder.tabIconIv.getContext())
                            .load(OCCUtils.getImageLink(features.getFeatureIcon()))
                            .placeholder(R.drawable.ic_dynamic_feature_default)
                            .error(R.drawable.ic_dynamic_feature_default)
                            .into(holder.tabIconIv);
                }
            }
        } else {
            // Local features use a bundled raw resource: the Traditional Chinese variant when that
            // language is active, and the English variant otherwise.
            if (LanguageCodeUtils.isTraditionalChinese()) {
                Glide.with(holder.tabIconIv.getContext())
                        .load(R.raw.ic_personal_price_menu_icon)
                        .placeholder(R.drawable.ic_dynamic_feature_default)
                        .error(R.drawable.ic_dynamic_feature_default)
                        .into(holder.tabIconIv);

            } else {
                Glide.with(holder.tabIconIv.getContext())
                        .load(R.raw.ic_personal_price_menu_icon_en)
                        .placeholder(R.drawable.ic_dynamic_feature_default)
                        .error(R.drawable.ic_dynamic_feature_default)
                        .into(holder.tabIconIv);
            }
        }

        holder.tabTitleTv.setMaxLines(MAX_LINES);

        // A non-empty label name wins. Otherwise the language-specific field is used only when the
        // app language matches and that field is non-empty; if neither matches, setText is not
        // called. In every case "<br>" becomes a line break.
        if (features.getLabelName() == null || features.getLabelName().isEmpty()) {
            String locale = HKTVLib.getLanguage().toString();
            if (locale.equals(LanguageEnum.English.toString())
                    && !TextUtils.isEmpty(features.getmLabelNameEn()))
                holder.tabTitleTv.setText(features.getmLabelNameEn().replace("<br>", "\n"));
            else if (locale.equals(LanguageEnum.TraditionalChinese.toString())
                    && !TextUtils.isEmpty(features.getmLabelNameZh()))
                holder.tabTitleTv.setText(features.getmLabelNameZh().replace("<br>", "\n"));
        } else
            holder.tabTitleTv.setText(features.getLabelName().replace("<br>", "\n"));

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks for the captured feature.
        holder.mFullCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(features);
                }

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout id returned by getItemViewType, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public DynamicCustomerFeatures getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getItemCount() {
        // Negative collapse sizes are clamped to zero items. For example, -1 shows nothing and 4
        // shows four bubbles.
        return Math.max(mCollapseSize, 0);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_custom_features_bubble_cell;
    }

    /**
     * Stores the list without notifying the adapter, so the caller must trigger a refresh for the
     * change to appear.
     */
    public void setData(ArrayList<DynamicCustomerFeatures> data) {
        this.mData = data;
    }

    /**
     * An inner (non-static) holder whose three views are bound by ButterKnife in its constructor.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llZone)
        protected LinearLayout mFullCell;

        @BindView(R.id.ivIcon)
        protected SimpleDraweeView tabIconIv;

        @BindView(R.id.tvTitle)
        protected EllipsizingTextView tabTitleTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClickListener {
        void onItemClick(DynamicCustomerFeatures features);
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
       this.mItemClickListener = itemClickListener;
    }

}
