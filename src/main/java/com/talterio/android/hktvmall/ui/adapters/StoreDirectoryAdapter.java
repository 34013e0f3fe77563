/*
 * Backs a list of store directory entries. Each row can show an index header, zone category
 * labels, an optional logo, the store name and up to four store-type badges. setData must run
 * before the list renders: it stores the items and builds mHeaderMap, which getView reads to
 * decide which row opens each index group. Index, name, logo and badges come from either the
 * English or the Chinese fields, chosen by LanguageCodeUtils.isEnglish() in both setData and
 * getView, so both calls must see the same language. setShowCategory and setShowLogo switch the
 * labels and logo on, and row taps go to the Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.StoreDirectoryItem;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StoreDirectoryAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context mContext;

    /**
     * Read directly by getView without a bounds check; the list asks only for positions below
     * getCount.
     */
    private List<StoreDirectoryItem> mData;
    /**
     * May be null, in which case row taps do nothing.
     */
    private Listener mListener;

    // index letter -> position of the first item with that index
    private HashMap<Integer, Integer> mHeaderMap;

    /**
     * False by default, which hides every zone label regardless of the item's zones.
     */
    private boolean mShowCategory;
    /**
     * The logo is shown only when this is true and the item has a non-empty image URL for the
     * current language.
     */
    private boolean mShowLogo;

    /**
     * Receives the StoreDirectoryItem of the tapped row.
     */
    public interface Listener {
        void onClick(StoreDirectoryItem item);
    }

    public StoreDirectoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Hides every badge view, then examines only the first min(views, tags, 4) tags and keeps
     * those whose storeType is one of the four recognised values. It fills the leading views with
     * the kept tags in order and returns true if any view was filled. Example: 4 views and tags
     * [flagship, other, trustworthy, plastic_reduction, frequent_delivery] give cnt 4 and keep
     * three tags, so views 1 to 3 show and the second layout is visible; the fifth tag is never
     * examined.
     */
    private boolean setDataToStoreTagView(List<ShopRateTagView> tagViews, List<StoreTypes> tags,LinearLayout tagLayout,LinearLayout tagLayout2){
        boolean hasAnyTag = false;
        for(int i = 0; i < tagViews.size(); i++){
            ShopRateTagView tagView = tagViews.get(i);
            if (tagView != null){
                tagView.setVisibility(View.GONE);
            }
        }
        if(!tagViews.isEmpty() && tags != null && !tags.isEmpty()) {
            // Capping by tagViews.size() guarantees newTags never outnumbers the views, so
            // tagViews.get(i) below stays in range.
            int cnt = Math.min(tagViews.size(), tags.size());
            if(cnt > 4){
                cnt = 4;
            }
            List<StoreTypes> newTags = new ArrayList<>();
            for (int i = 0; i < cnt; i++) {
                final StoreTypes tag = tags.get(i);
                if (tag != null) {
                    if ("flagship_store".equalsIgnoreCase(tag.storeType) ||
                            "trustworthy_store".equalsIgnoreCase(tag.storeType)
                            || "plastic_reduction_store".equalsIgnoreCase(tag.storeType)
                            || "frequent_delivery_store".equalsIgnoreCase(tag.storeType)
                    ){
                        newTags.add(tag);
                    }
                }
            }

            for(int i = 0; i < newTags.size(); i++){
                ShopRateTagView tagView = tagViews.get(i);
                if (tagView != null){
                    tagView.setupTag(newTags.get(i));
                    tagView.setVisibility(View.VISIBLE);
                    hasAnyTag = true;
                }
            }
            // When nothing was filled, both layouts keep their previous visibility, so the caller
            // must hide them first, as getView does.
            if (hasAnyTag) {
                tagLayout.setVisibility(View.VISIBLE);

                // The second layout appears only for three or more kept tags; with one or two it
                // is hidden.
                if (newTags.size() > 2) {
                    tagLayout2.setVisibility(View.VISIBLE);
                } else {
                    tagLayout2.setVisibility(View.GONE);
                }
            }
        }

        return hasAnyTag;
    }

    @Override
    public int getCount() {
        // Zero until setData is given a non-null list, so the list requests no rows before then.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public StoreDirectoryItem getItem(int position) {
        // Returns null for positions at or past the end instead of throwing.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views without a ViewHolder tag are inflated again rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity)mContext).getLayoutInflater()
                    .inflate(R.layout.element_store_directory_listview_cell, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.indexView = convertView.findViewById(R.id.vIndex);
            holder.indexText = (HKTVTextView) convertView.findViewById(R.id.tvIndex);
            holder.layout = convertView.findViewById(R.id.llLayout);
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.supermarketTag = (TextView) convertView.findViewById(R.id.tvSupermarketTag);
            holder.fashionTag = (TextView) convertView.findViewById(R.id.tvFashionTag);
            holder.insuranceTag = (TextView) convertView.findViewById(R.id.tvInsuranceTag);
            holder.homenfamilyTag = (TextView) convertView.findViewById(R.id.tvHomenfamilyTag);

            holder.beautynhealthTag = (TextView) convertView.findViewById(R.id.tvBeautynhealthTag);
            holder.dealTag = (TextView)convertView.findViewById(R.id.tvDealTag);
            holder.housewaresTag = (TextView) convertView.findViewById(R.id.tvHousewaresTag);
            holder.health2018Tag = (TextView) convertView.findViewById(R.id.tvHealth2018Tag);
            holder.motherTag = (TextView)convertView.findViewById(R.id.tvMotherTag);
            holder.petCareTag = (TextView)convertView.findViewById(R.id.tvPetCareTag);

            holder.outdoorTag = (TextView)convertView.findViewById(R.id.tvOutdoorTag);
            holder.toysTag = (TextView)convertView.findViewById(R.id.tvToysTag);


            holder.landmarksTag = (TextView)convertView.findViewById(R.id.tvLandmarksTag);
            holder.gadgetsTag = (TextView)convertView.findViewById(R.id.tvGadgetTag);

            holder.nameText = (HKTVTextView) convertView.findViewById(R.id.tvName);
            holder.storeTagLayout = (LinearLayout)convertView.findViewById(R.id.llStoreTagLayout);
            holder.storeTagLayout2 = (LinearLayout)convertView.findViewById(R.id.llStoreTagLayout2);
            holder.storeTag1ShopRateTagView = (ShopRateTagView)convertView.findViewById(R.id.srtvStoreTag1);
            holder.storeTag2ShopRateTagView = (ShopRateTagView)convertView.findViewById(R.id.srtvStoreTag2);
            holder.storeTag3ShopRateTagView = (ShopRateTagView)convertView.findViewById(R.id.srtvStoreTag3);
            holder.storeTag4ShopRateTagView = (ShopRateTagView)convertView.findViewById(R.id.srtvStoreTag4);

            // These texts and colours do not depend on the item, so they are set once per inflated
            // view; each later bind only changes visibility.
            holder.dealTag.setText(R.string.storedirectory_2018tab_6_name);

            holder.beautynhealthTag.setText(R.string.storedirectory_2018tab_5_name);
            holder.beautynhealthTag.setTextColor(Color.parseColor("#8C1832"));

            holder.homenfamilyTag.setText(R.string.storedirectory_2018tab_2_name);
            holder.homenfamilyTag.setTextColor(Color.parseColor("#1A3230"));

            holder.housewaresTag.setText(R.string.storedirectory_2018tab_4_name);

            holder.landmarksTag.setText(R.string.storedirectory_2023tab_15_name);
            holder.landmarksTag.setTextColor(Color.parseColor("#222222"));

            holder.gadgetsTag.setText(R.string.storedirectory_2019tab_16_name);
            holder.gadgetsTag.setTextColor(Color.parseColor("#0172ce"));
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder)convertView.getTag();
        // Safe to index, because getCount is zero while mData is null.
        final StoreDirectoryItem data = mData.get(position);

        // Any exception during binding is printed, and the row is returned with whatever parts
        // were bound before the failure.
        try {
            int index;
            String indexName;
            String name;
            String imageUrl;
            List<StoreTypes> alphaTags;

            // Must pick the same language as setData, because mHeaderMap is keyed by that
            // language's index.
            if (LanguageCodeUtils.isEnglish()) {
                index = data.indexEn;
                indexName = data.indexNameEn;
                name = data.nameEn;
                imageUrl = data.imageUrlEn;
                alphaTags = data.storeTagsEn;
            } else {
                index = data.indexZh;
                indexName = data.indexNameZh;
                name = data.nameZh;
                imageUrl = data.imageUrlZh;
                alphaTags = data.storeTagsZh;


            }

            // Header text shows only on the first row of each index group. For example, indices
            // [1, 1, 2] give {1:0, 2:2}, so rows 0 and 2 show it. If the index has no entry, get
            // returns null and unboxing throws into the catch below.
            if (mHeaderMap.get(index) == position) {
                holder.indexText.setText(indexName);
                holder.indexText.setVisibility(View.VISIBLE);
            } else {
                holder.indexText.setVisibility(View.GONE);
            }

            // In the same example only row 2 shows indexView, because position 0 is excluded.
            if (mHeaderMap.get(index) == position && position > 0) {
                holder.indexView.setVisibility(View.VISIBLE);
            } else {
                holder.indexView.setVisibility(View.GONE);
            }

            // Each label is tied to one zone key in data.zones. Both branches set visibility
            // because recycled rows may still carry a previous item's state.
            if (mShowCategory && data.zones.contains("supermarket")) {
                holder.supermarketTag.setVisibility(View.VISIBLE);
            } else {
                holder.supermarketTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("fashion")) {
                holder.fashionTag.setVisibility(View.VISIBLE);
            } else {
                holder.fashionTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("finance")) {
                holder.insuranceTag.setVisibility(View.VISIBLE);
            } else {
                holder.insuranceTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("homenfamily")) {
                holder.homenfamilyTag.setVisibility(View.VISIBLE);
            } else {
                holder.homenfamilyTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("beautynhealth")) {
                holder.beautynhealthTag.setVisibility(View.VISIBLE);
            }else{
                holder.beautynhealthTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("deals")) {
                holder.dealTag.setVisibility(View.VISIBLE);
            }else{
                holder.dealTag.setVisibility(View.GONE);
            }


            if (mShowCategory && data.zones.contains("housewares")) {
                holder.housewaresTag.setVisibility(View.VISIBLE);
            }else{
                holder.housewaresTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("personalcarenhealth")) {
                holder.health2018Tag.setVisibility(View.VISIBLE);
            }else{
                holder.health2018Tag.setVisibility(View.GONE);
            }
            if (mShowCategory && data.zones.contains("mothernbaby")) {
                holder.motherTag.setVisibility(View.VISIBLE);
            }else{
                holder.motherTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("pets")) {
                holder.petCareTag.setVisibility(View.VISIBLE);
            }else{
                holder.petCareTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("sportsntravel")) {
                holder.outdoorTag.setVisibility(View.VISIBLE);
            }else{
                holder.outdoorTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("toysnbooks")) {
                holder.toysTag.setVisibility(View.VISIBLE);
            }else{
                holder.toysTag.setVisibility(View.GONE);
            }

            if (mShowCategory && data.zones.contains("thirteenlandmarks")) {
                holder.landmarksTag.setVisibility(View.VISIBLE);
            }else{
                holder.landmarksTag.setVisibility(View.GONE);
            }
            if (mShowCategory && data.zones.contains("gadgetsandelectronics")) {
                holder.gadgetsTag.setVisibility(View.VISIBLE);
            }else{
                holder.gadgetsTag.setVisibility(View.GONE);
            }

            if (!StringUtils.isNullOrEmpty(imageUrl) && mShowLogo) {
                holder.image.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl), holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            holder.nameText.setText(name);
            // Both badge layouts are reset on every bind because setDataToStoreTagView only ever
            // makes them visible.
            holder.storeTagLayout.setVisibility(View.GONE);
            holder.storeTagLayout2.setVisibility(View.GONE);
            if(alphaTags != null && !alphaTags.isEmpty()){
                setDataToStoreTagView( Arrays.asList(holder.storeTag1ShopRateTagView, holder.storeTag2ShopRateTagView, holder.storeTag3ShopRateTagView, holder.storeTag4ShopRateTagView),
                        alphaTags, holder.storeTagLayout,holder.storeTagLayout2);

            }

            // A new listener is attached on each bind, so it captures this row's item and replaces
            // the listener left by a recycled row.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Stores the list and maps each index to the position where a run of that index starts.
     * Example: indices [1, 1, 2, 3, 3] give {1:0, 2:2, 3:3}. An entry is written only when the
     * index differs from the previous item's, so equal indices must be adjacent; a later run would
     * overwrite the earlier position. The list is not refreshed here.
     */
    public void setData(List<StoreDirectoryItem> data) {
        mData = data;
        mHeaderMap = new HashMap<>();
        if (data != null) {
            int position = 0;
            // Starting at -1 gives the first item an entry, provided no index is itself -1.
            int lastIndex = -1;
            for (StoreDirectoryItem item : data) {
                int index;
                if (LanguageCodeUtils.isEnglish()) {
                    index = item.indexEn;
                } else {
                    index = item.indexZh;
                }
                if (index != lastIndex)  {
                    mHeaderMap.put(index, position);
                    lastIndex = index;
                }
                position++;
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Takes effect on the next bind, since no refresh is triggered.
     */
    public void setShowCategory(boolean isShow) {
        mShowCategory = isShow;
    }

    public void setShowLogo(boolean isShow) {
        mShowLogo = isShow;
    }

    /**
     * Holds the looked-up views of one row and is stored as the row's tag, so reuse skips
     * findViewById.
     */
    private static class ViewHolder {
        public View indexView;
        public HKTVTextView indexText;
        public View layout;
        public HKTVTextView nameText;
        public ImageView image;
        public LinearLayout storeTagLayout;
        public LinearLayout storeTagLayout2;
        public ShopRateTagView storeTag1ShopRateTagView;
        public ShopRateTagView storeTag2ShopRateTagView;
        public ShopRateTagView storeTag3ShopRateTagView;
        public ShopRateTagView storeTag4ShopRateTagView;
        public TextView supermarketTag;
        public TextView fashionTag;
        public TextView insuranceTag;
        public TextView homenfamilyTag;
        public TextView beautynhealthTag;
        public TextView dealTag;
        public TextView petCareTag;
        public TextView outdoorTag;
        public TextView toysTag;
        public TextView motherTag;
        public TextView health2018Tag;
        public TextView landmarksTag;
        public TextView gadgetsTag;
        public TextView housewaresTag;
    }
}
