/*
 * Shows store links as clickable rows in a RecyclerView. For each StoreLink, findType matches its
 * type against OCCSystemLocalization.BUSINESS_STORE_DISPLAY_LIST to get the canonical type, icon
 * URL and tag URL. onBindViewHolder then picks the English or Chinese name and URL and sets which
 * views are visible. The rebate percentages given to the constructor apply only to rows whose
 * matched type is "official". Row clicks go through ViewHolder.onClick to the Listener registered
 * with setStoreListener, and that listener gets the language-matched URL.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.algolia.RebatePercentages;
import com.talterio.android.hktvlib.bg.objects.algolia.StoreLink;
import com.talterio.android.hktvlib.bg.objects.occ.BusinessStoreDisplay;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.List;

public class StoreLinkListAdapter extends RecyclerView.Adapter<StoreLinkListAdapter.ViewHolder> {
    /**
     * May be null; getItemCount, onBindViewHolder and onClick each check for null before reading
     * it.
     */
    private final List<StoreLink> mStoreLinkList;

    /**
     * Stays null until setStoreListener is called, and clicks are ignored while it is null.
     */
    private Listener mListener;

    /**
     * A null value, or one with neither percentage set, leaves the rebate at zero and hides the
     * badge.
     */
    private final RebatePercentages mRebatePercentages;

    public StoreLinkListAdapter(List<StoreLink> mStoreLinkList, RebatePercentages mRebatePercentages) {
        this.mStoreLinkList = mStoreLinkList;
        this.mRebatePercentages = mRebatePercentages;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list getItemCount returns 0, so this guard only matters if the list is
        // cleared without notifying the adapter.
        if (mStoreLinkList == null || mStoreLinkList.size() == 0) {
            return;
        }

        StoreLink storeLink = mStoreLinkList.get(position);
        // These defaults are empty strings, so the text views get "" rather than null when a
        // language field is missing.
        String type = "";
        String iconUrl = "";
        String tagUrl = "";
        String displayName = "";
        String displayUrl = "";

        // Entries of the returned array are null when nothing matches; TextUtils.isEmpty treats
        // null as empty, and "official".equalsIgnoreCase(null) is false, so an unmatched type
        // shows no tag, no icon load and no rebate.
        String[] str = findType(storeLink.getType());
        type = str[0];
        iconUrl = str[1];
        tagUrl = str[2];

        if (LanguageCodeUtils.isEnglish()) {
            if (storeLink.getDisplayNameEn() != null) {
                displayName = storeLink.getDisplayNameEn();
            }
            if (storeLink.getDisplayUrlEn() != null) {
                displayUrl = storeLink.getDisplayUrlEn();
            }
        } else {
            if (storeLink.getDisplayNameZh() != null) {
                displayName = storeLink.getDisplayNameZh();
            }
            if (storeLink.getDisplayUrlZh() != null) {
                displayUrl = storeLink.getDisplayUrlZh();
            }
        }

        // A row of the hktvmall type never shows the open icon or the URL text, even when
        // displayUrl is set.
        if (!TextUtils.isEmpty(type) && type.equals(BusinessStoreDisplay.BusinessStoreDisplayType.hktvmall.name())) {
            holder.ivOpen.setVisibility(View.GONE);
            holder.tvDisplayUrl.setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(displayUrl)) {
                holder.tvDisplayUrl.setVisibility(View.VISIBLE);
            } else {
                holder.tvDisplayUrl.setVisibility(View.GONE);
            }

            holder.ivOpen.setVisibility(View.VISIBLE);
        }

        // The tag is loaded as a bitmap at its original size so its real pixel dimensions can
        // drive the view's width.
        if (!TextUtils.isEmpty(tagUrl)) {
            holder.ivTypeTag.setVisibility(View.VISIBLE);
            String finalImageLink = OCCUtils.getImageLink(tagUrl);

            Glide.with(holder.ivTypeTag.getContext())
                    .asBitmap()
                    .load(finalImageLink)
                    .override(Target.SIZE_ORIGINAL)
                    .into(new BitmapImageViewTarget(holder.ivTypeTag) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The request is bound to the tag view, so a recycled holder's earlier
                            // request is cancelled before a new one is started for it.
                            if (holder != null) {
                                if (holder.ivTypeTag != null) {
                                    if (holder.ivTypeTag.getContext() != null) {

                                        int width = resource.getWidth();
                                        int height = resource.getHeight();

                                        // Scale the tag to a fixed 18dp height, keeping its aspect ratio
                                        float defaultHeight = ScreenUtils.dipToPixels(holder.ivTypeTag.getContext(), 18);
                                        // Worked example: if 18dp is 54px and the tag bitmap is
                                        // 120x40, the ratio is 1.35, so the view becomes 162px
                                        // wide and 54px high.
                                        float ratio = defaultHeight / (float) height;

                                        holder.ivTypeTag.getLayoutParams().width = (int) ((float) width * ratio);
                                        holder.ivTypeTag.getLayoutParams().height = (int) defaultHeight;
                                        holder.ivTypeTag.setImageBitmap(resource);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // Clearing cancels any tag request still pending from this holder's previous binding,
            // so an old tag cannot appear in a row without one.
            Glide.with(holder.ivTypeTag.getContext()).clear(holder.ivTypeTag);
            holder.ivTypeTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(iconUrl), holder.ivIcon);
        }

        holder.tvDisplayName.setText(displayName);
        holder.tvDisplayUrl.setText(displayUrl);

        // Uplift takes priority over general. With uplift null and general 5, the rebate is 5;
        // with both null it stays 0. The "official" check ignores case, but findType matches types
        // exactly.
        int rebate = 0;
        if ("official".equalsIgnoreCase(type)) {
            if (mRebatePercentages != null) {
                if (mRebatePercentages.getUplift() != null) {
                    rebate = mRebatePercentages.getUplift();
                } else if (mRebatePercentages.getGeneral() != null) {
                    rebate = mRebatePercentages.getGeneral();
                }
            }
        }

        // Both branches set the background and the badge visibility, so a recycled row never keeps
        // the rebate styling from an earlier item.
        if (rebate > 0) {
            holder.mRebate.setVisibility(View.VISIBLE);
            holder.mRebate.setText(holder.mRebate.getContext().getString(R.string.search_suggestion_store_business_rebate, rebate));
            holder.itemView.setBackgroundResource(R.drawable.search_panel_store_listview_rebate);
        } else {
            holder.mRebate.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.bg_item_store_link);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_store_link, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Scans the display list in order and keeps only the first entry whose type equals the given
     * one exactly. It returns three nulls when the list is null or empty, the type is null, or no
     * entry matches.
     */
    private String[] findType(String type) {
        String[] typeList = new String[3];

        List<BusinessStoreDisplay> businessStoreDisplayList = OCCSystemLocalization.BUSINESS_STORE_DISPLAY_LIST;
        if (businessStoreDisplayList != null && !businessStoreDisplayList.isEmpty()) {
            if (type != null) {
                for (BusinessStoreDisplay businessStoreDisplay : businessStoreDisplayList) {
                    if (type.equals(businessStoreDisplay.getType())) {
                        typeList[0] = businessStoreDisplay.getType();
                        if (businessStoreDisplay.getIcon() != null)
                            typeList[1] = businessStoreDisplay.getIcon().url;
                        if (businessStoreDisplay.getTag() != null)
                            typeList[2] = businessStoreDisplay.getTag().url;

                        break;
                    }
                }
            }
        }

        return typeList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a position in that case.
        return mStoreLinkList == null ? 0 : mStoreLinkList.size();
    }

    /**
     * Not static, so the holder can read the adapter's list and listener directly in onClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivTypeTag;
        public ImageView ivIcon;
        public ImageView ivOpen;
        public TextView tvDisplayName;
        public TextView tvDisplayUrl;
        public TextView mRebate;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target; the inner views have no listeners of their own.
            itemView.setOnClickListener(this);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivTypeTag = itemView.findViewById(R.id.iv_type_tag);
            ivOpen = itemView.findViewById(R.id.iv_open);
            tvDisplayName = itemView.findViewById(R.id.tv_display_name);
            tvDisplayUrl = itemView.findViewById(R.id.tv_display_url);
            mRebate = itemView.findViewById(R.id.tv_rebate);
        }

        @Override
        public void onClick(View v) {
            if (mStoreLinkList == null) {
                return;
            }
            // getAdapterPosition returns NO_POSITION while the item is being removed or laid out,
            // and the size check guards against the list having shrunk since binding.
            if ((getAdapterPosition() != RecyclerView.NO_POSITION) && (mStoreLinkList.size() > getAdapterPosition())) {
                if (mListener != null) {
                    // The language is checked again at click time, so the URL and label follow the
                    // current language rather than the one used when the row was bound.
                    if (LanguageCodeUtils.isEnglish()) {
                        mListener.onStoreLinksClick(mStoreLinkList.get(getAdapterPosition()).getUrlEn(), mStoreLinkList.get(getAdapterPosition()).getType(), mStoreLinkList.get(getAdapterPosition()).getDisplayNameEn());
                    } else {
                        mListener.onStoreLinksClick(mStoreLinkList.get(getAdapterPosition()).getUrlZh(), mStoreLinkList.get(getAdapterPosition()).getType(), mStoreLinkList.get(getAdapterPosition()).getDisplayNameZh());
                    }
                }
            }
        }
    }


    /**
     * Can be called at any time, since onClick reads the field on every click.
     */
    public void setStoreListener(Listener listener) {
        mListener = listener;
    }

    /**
     * url and labelTitle are the English or Chinese values picked at click time, and type is the
     * StoreLink's raw type, not the value matched by findType.
     */
    public interface Listener {
        void onStoreLinksClick(String url, String type, String labelTitle);
    }

}
