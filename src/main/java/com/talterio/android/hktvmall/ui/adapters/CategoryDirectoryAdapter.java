/*
 * Drives a `ListView` for a category directory with up to two row types. An optional brand header
 * row comes first and holds a horizontal grid backed by a nested `CategoryBrandAdapter`. It is
 * followed by the first directory item, up to four promotion items, and then the remaining
 * directory items. `notifyDataSetChanged` pushes the stored brand list into the nested adapter and
 * recomputes the promotion count, so data setters must be followed by that call before counts and
 * positions are right. Positions reported to the listener and accepted by `getItem` exclude the
 * header row.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCBrand;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryBrandItem;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class CategoryDirectoryAdapter extends BaseAdapter {

    private static final int LAYOUT_ID_NORMAL_DIRECTORY = 0;
    private static final int LAYOUT_ID_BRAND_HEADER = 1;
    /**
     * At most this many promotion entries are placed between the first and second directory items.
     */
    private static final int CATEGORY_PROMO_LIST_MAX = 4;
    /**
     * Indexed by the `LAYOUT_ID_*` constants, so the order here must match their values.
     */
    private static final int LAYOUT_IDS[] = {
            R.layout.element_category_directory_listview_cell
            , R.layout.element_category_hot_brand_gridview
    };


    private Context mContext;
    private List<CategoryDirectoryItem> mDatas;
    private Listener mListener;
    /**
     * An absolute list position, header row included; -1 means no row is selected.
     */
    private int mSelection = -1;
    private boolean mHasHeader = false;
    private boolean mShowArrow = true;
    /**
     * Upper bound on the span count of the horizontal brand grid.
     */
    private int CATEGORY_DIRECTORY_MAX_BRAND_ROW = 4;
    private CategoryBrandAdapter mCategoryBrandAdapter;
    /**
     * Recomputed only in `notifyDataSetChanged`; zero until the first call.
     */
    private int mCategoryPromotionSize;

    private int mTitleColor;
    private int mTitleHeaderColor;
    private final int mTitlePromoColor;

    /**
     * Holds the brand and promotion lists; `setCategoryBrandItems` replaces their references
     * without refreshing anything.
     */
    private CategoryBrandItem mCategoryBrandItems;

    public interface Listener {
        void onClick(CategoryDirectoryItem item, int position);
    }

    public CategoryDirectoryAdapter(Context context, CategoryBrandAdapter.OnBrandClickListener onBrandClickListener) {
        mContext = context;
        mTitleColor = mContext.getResources().getColor(R.color.element_categorydirectory_listview_cell_text_color);
        mTitleHeaderColor = mContext.getResources().getColor(R.color.element_categorydirectory_listview_cell_text_header_color);
        mTitlePromoColor = mContext.getResources().getColor(R.color.element_categorydirectory_listview_cell_text_promo_color);
        mCategoryBrandAdapter = new CategoryBrandAdapter(onBrandClickListener);
        mCategoryBrandItems = new CategoryBrandItem();

    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setData(List<CategoryDirectoryItem> data) {
        mDatas = data;
    }

    public void setSelection(int selection) {
        // Converts a directory position into a list position. Example: selection 2 with a brand
        // header gives 3. Header presence is read from the nested adapter now, so brands should
        // already have been pushed by `notifyDataSetChanged`.
        mSelection = selection + hasCategroyBrandItems();
    }

    public void setHasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
    }

    public void setCategoryBrandItems(List<OCCBrand> categoryBrandItems, List<CategoryDirectoryItem> categsryPromotionItems) {
        mCategoryBrandItems.brands = categoryBrandItems;
        mCategoryBrandItems.promotions = categsryPromotionItems;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    private int hasCategroyBrandItems() {
        // Returns 1 when the nested brand adapter currently has cells, else 0; this is the header
        // offset used throughout.
        return mCategoryBrandAdapter.getItemCount() == 0 ? 0 : 1;
    }

    public int getCategoryPromotionSize(){
        return mCategoryPromotionSize;
    }

    @Override
    public int getCount() {
        // Example: with a header, 3 promotions and directory items A, B, C, the count is 1 + 3 + 3
        // = 7. The rows are header, A, three promotions, B, C.
        return hasCategroyBrandItems() + mCategoryPromotionSize + (mDatas == null ? 0 : mDatas.size());
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUT_IDS.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header type, and only when brands are present.
        return position < hasCategroyBrandItems() ? LAYOUT_ID_BRAND_HEADER : LAYOUT_ID_NORMAL_DIRECTORY;
    }

    @Override
    public CategoryDirectoryItem getItem(int position) {

        if (mDatas == null) {
            return null;
        }

        // The position is given with the header row removed, as onClick reports it; promotions
        // are read at index-1, so it matches the rows getView renders.
        if(position == 0){
            return mDatas.get(0);
        }else if(position > 0 && position <= mCategoryPromotionSize){
            return mCategoryBrandItems.promotions.get(position - 1);
        }else if(position > mCategoryPromotionSize && position - mCategoryPromotionSize < mDatas.size()){
            return mDatas.get(position - mCategoryPromotionSize);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        boolean typeError = false;

        // A recycled view is accepted only if its tag holder matches the row type; otherwise
        // `typeError` forces a fresh inflation below.
        if (convertView == null || convertView.getTag() == null) {
            typeError = true;
        } else {

            switch (type) {
                case LAYOUT_ID_BRAND_HEADER: {
                    if (!(convertView.getTag() instanceof CategoryBrandViewHolder))
                        typeError = true;
                }
                break;
                case LAYOUT_ID_NORMAL_DIRECTORY: {
                    if (!(convertView.getTag() instanceof ViewHolder))
                        typeError = true;
                }
                break;
            }
        }

        if (convertView == null || convertView.getTag() == null || typeError) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            View rowView = inflater.inflate(LAYOUT_IDS[type], parent, false);
            convertView = rowView;

            switch (type) {
                case LAYOUT_ID_BRAND_HEADER: {
                    CategoryBrandViewHolder viewHolder = new CategoryBrandViewHolder();
                    viewHolder.setHotBrandHeaderView(convertView.findViewById(R.id.llHotBrandHeader));
                    viewHolder.setHotBrandRecyclerView((RecyclerView) convertView.findViewById(R.id.rvHotBrandGridView));
                    viewHolder.getHotBrandRecyclerView().getLayoutManager();


                    // Example: 2 brands give 2 spans and 10 brands give 4; in a horizontal grid
                    // the span count sets the number of rows.
                    int brandCount = (mCategoryBrandItems != null && mCategoryBrandItems.brands != null) ? mCategoryBrandItems.brands.size() : 0;
                    int maxItemsPerRow = brandCount > 0 ? (brandCount < CATEGORY_DIRECTORY_MAX_BRAND_ROW ? brandCount : CATEGORY_DIRECTORY_MAX_BRAND_ROW) : 0;
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, maxItemsPerRow, LinearLayoutManager.HORIZONTAL, false);
                    viewHolder.getHotBrandRecyclerView().setLayoutManager(layoutManager);
                    viewHolder.getHotBrandRecyclerView().setAdapter(mCategoryBrandAdapter);
                    convertView.setTag(viewHolder);
                }
                break;
                case LAYOUT_ID_NORMAL_DIRECTORY: {
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.hotBrandHeadTitle = convertView.findViewById(R.id.tvHotBrandHeadTitle);
                    viewHolder.layout = convertView.findViewById(R.id.rlLayout);
                    viewHolder.headerMaringTop = convertView.findViewById(R.id.vHeaderMarginTop);
                    viewHolder.headerMaringBottom = convertView.findViewById(R.id.vHeaderMarginBottom);
                    viewHolder.highlight = convertView.findViewById(R.id.vHighlight);
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
                    viewHolder.countText = (HKTVTextView) convertView.findViewById(R.id.tvCount);
                    viewHolder.arrowView = convertView.findViewById(R.id.ivArrow);
                    convertView.setTag(viewHolder);
                }
                break;
            }
        }

        switch (type) {
            case LAYOUT_ID_BRAND_HEADER:
                // Each bind of the header re-pushes the brand list, which also refreshes the
                // nested adapter.
                mCategoryBrandAdapter.setCategoryBrandItems(mCategoryBrandItems.brands);
                break;
            case LAYOUT_ID_NORMAL_DIRECTORY:
                final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // Maps the list position to a data slot by dropping the header. Slot 0 is the
                // first directory item, slots 1 to the promotion count are promotions, and later
                // slots shift back by the promotion count. Example with 3 promotions: slot 4 gives
                // directory item 1.
                final int positionBeforeBanner = position - hasCategroyBrandItems();
                CategoryDirectoryItem data = null;
                if(positionBeforeBanner == 0){
                    data = mDatas.get(positionBeforeBanner);
                }else if(positionBeforeBanner > 0 && positionBeforeBanner <= mCategoryPromotionSize){
                    data = mCategoryBrandItems.promotions.get(positionBeforeBanner-1);
                }else{
                    data = mDatas.get(positionBeforeBanner - mCategoryPromotionSize);
                }

                try {
                    // A negative count hides the count text; exactly -1 also shows the hot-brand
                    // heading.
                    viewHolder.countText.setVisibility(data.count < 0 ? View.GONE : View.VISIBLE);
                    viewHolder.hotBrandHeadTitle.setVisibility(data.count == -1 ? View.VISIBLE : View.GONE);
                    viewHolder.titleText.setText(data.name);
                    // A bulk-purchase category gets a trailing icon; otherwise drawables are
                    // cleared, so a recycled row drops any icon it had.
                    if (!StringUtils.isNullOrEmpty(data.code) && data.code.equalsIgnoreCase(HKTVmallHostConfig.SUPERMARKET_BULK_PURCHASE_CAT_ID))
                        viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_bulkpurchase, 0);
                    else
                        viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    viewHolder.countText.setText(String.valueOf(data.count));

                    // The arrow is hidden on every directory row.
                    viewHolder.arrowView.setVisibility(View.GONE);

                    final CategoryDirectoryItem data2 = data;
                    viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // Reports the position without the header offset, which is the
                                // form `getItem` expects.
                                mListener.onClick(data2, position - hasCategroyBrandItems());
                            }
                        }
                    });

                    // Styling priority: the first directory row when `mHasHeader` is set, then the
                    // selected row, then promotion rows, then plain rows.
                    if (mHasHeader && position == hasCategroyBrandItems()) {
                        viewHolder.layout.setBackgroundColor(0x00000000);
                        viewHolder.headerMaringTop.setVisibility(View.GONE);
                        viewHolder.headerMaringBottom.setVisibility(View.GONE);
                        viewHolder.countText.setVisibility(data.count < 0 ? View.GONE : View.VISIBLE);
                        viewHolder.highlight.setVisibility(View.GONE);
                        viewHolder.titleText.setTypeface(null, Typeface.NORMAL);
                        viewHolder.titleText.setTextColor(mTitleHeaderColor);

                    } else if (mSelection == position) {
                        viewHolder.layout.setBackgroundColor(0xffffffff);
                        viewHolder.headerMaringTop.setVisibility(View.VISIBLE);
                        viewHolder.headerMaringBottom.setVisibility(View.VISIBLE);
                        viewHolder.countText.setVisibility(data.count < 0 ? View.GONE : View.VISIBLE);
                        viewHolder.highlight.setVisibility(View.VISIBLE);
                        viewHolder.titleText.setTypeface(null, Typeface.BOLD);
                        viewHolder.titleText.setTextColor(mTitleColor);
                    } else  if(positionBeforeBanner - (mHasHeader ? 1 : 0) < mCategoryPromotionSize){
                        viewHolder.layout.setBackgroundColor(0x00000000);
                        viewHolder.headerMaringTop.setVisibility(View.VISIBLE);
                        viewHolder.headerMaringBottom.setVisibility(View.VISIBLE);
                        viewHolder.countText.setVisibility(View.GONE);
                        viewHolder.highlight.setVisibility(View.GONE);
                        viewHolder.titleText.setTypeface(null, Typeface.BOLD);
                        // The first row in this band uses the promotion colour, and the rest use
                        // the normal title colour.
                        viewHolder.titleText.setTextColor((positionBeforeBanner - (mHasHeader ? 1 : 0)) == 0 ? mTitlePromoColor : mTitleColor);
                    } else {
                        viewHolder.layout.setBackgroundColor(0x00000000);
                        viewHolder.headerMaringTop.setVisibility(View.VISIBLE);
                        viewHolder.headerMaringBottom.setVisibility(View.VISIBLE);
                        viewHolder.countText.setVisibility(data.count < 0 ? View.GONE : View.VISIBLE);
                        viewHolder.highlight.setVisibility(View.GONE);
                        viewHolder.titleText.setTypeface(null, Typeface.NORMAL);
                        viewHolder.titleText.setTextColor(mTitleColor);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Brands are pushed and the promotion size computed before `super` notifies, so `getCount`
        // and the header offset are current when the list relays out.
        mCategoryBrandAdapter.setCategoryBrandItems(mCategoryBrandItems.brands);
        // Example: 6 promotions are capped to 4; a null list gives 0.
        mCategoryPromotionSize = mCategoryBrandItems.promotions == null ? 0 : Math.min(CATEGORY_PROMO_LIST_MAX, mCategoryBrandItems.promotions.size());
        super.notifyDataSetChanged();
    }

    private static class ViewHolder {
        public View layout;
        public View headerMaringTop;
        public View headerMaringBottom;
        public View highlight;

        public TextView titleText;
        public HKTVTextView countText;
        public View arrowView;
        public View hotBrandHeadTitle;

    }

    /**
     * Keeps the header's views so a recycled header row skips the view lookups and the
     * layout-manager setup.
     */
    private static class CategoryBrandViewHolder {
        private View hotBrandHeaderView;
        private RecyclerView hotBrandRecyclerView;

        public void setHotBrandHeaderView(View hotBrandHeaderView) {
            this.hotBrandHeaderView = hotBrandHeaderView;
        }

        public RecyclerView getHotBrandRecyclerView() {
            return hotBrandRecyclerView;
        }

        public void setHotBrandRecyclerView(RecyclerView hotBrandRecyclerView) {
            this.hotBrandRecyclerView = hotBrandRecyclerView;
        }
    }

}
