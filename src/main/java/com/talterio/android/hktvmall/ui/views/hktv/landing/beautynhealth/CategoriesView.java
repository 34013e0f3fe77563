/*
 * Lays out category tiles in rows of four inside llCategories, loading each tile's image and title
 * and reporting taps to a Listener. setData replaces the list, removes the rows built last time
 * and builds new ones, so calling it again rebuilds the grid from scratch. Only the first two rows
 * stay visible, so at most eight categories are shown even when more are passed in.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is for showing the 4 categories as a group and can it support any number of categories.
 */
public class CategoriesView extends LinearLayout {

    public interface Listener {
        void onCategoryClick(String title, String code, String url);
    }

    private Context mContext;

    private Listener mListener;

    private LinearLayout mCategoriesLayout;

    // Include all categories.
    private List<BeautynhealthLanding.HotCategory> mHotCategories;

    /**
     * Holds the rows added by drawCategories, so that resetViews can remove exactly these and
     * leave any other children of llCategories in place.
     */
    private List<LinearLayout> mRows = new ArrayList<>();

    private LayoutInflater mInflater;

    public CategoriesView(Context context) {
        super(context);
        mContext = context;

        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.element_beautynhealth_landing_categoryview, this, true);

        mCategoriesLayout = (LinearLayout) view.findViewById(R.id.llCategories);
    }

    private void resetViews() {
        for (LinearLayout layout : mRows) {
            mCategoriesLayout.removeView(layout);
        }
        mRows.clear();
    }

    private void drawCategories() {

        // Null or empty data returns here, after resetViews has already cleared the old rows, so
        // the grid ends up empty.
        if (mHotCategories == null || mHotCategories.size() == 0) {
            return;
        }

        //Always 4 items per row.
        int length = 4;

        // Dividing by a double lets ceil round a partial row up: 10 categories give ceil(2.5) = 3
        // rows.
        int rowCount = (int) Math.ceil(mHotCategories.size() / (double) length);

        for (int row = 0; row < rowCount; row++) {

            LinearLayout[] layouts = new LinearLayout[length];
            ImageView[] pictures = new ImageView[length];
            HKTVTextView[] texts = new HKTVTextView[length];

            LinearLayout categoryRow = (LinearLayout) mInflater.inflate(R.layout.element_beautynhealth_landing_categoryview_row, mCategoriesLayout, false);
            mRows.add(categoryRow);
            // Inserting at index row places the rows, in order, ahead of any other children of
            // llCategories.
            mCategoriesLayout.addView(categoryRow, row);

            layouts[0] = (LinearLayout) categoryRow.findViewById(R.id.llLayout1);
            layouts[1] = (LinearLayout) categoryRow.findViewById(R.id.llLayout2);
            layouts[2] = (LinearLayout) categoryRow.findViewById(R.id.llLayout3);
            layouts[3] = (LinearLayout) categoryRow.findViewById(R.id.llLayout4);

            pictures[0] = (ImageView) categoryRow.findViewById(R.id.ivImage1);
            pictures[1] = (ImageView) categoryRow.findViewById(R.id.ivImage2);
            pictures[2] = (ImageView) categoryRow.findViewById(R.id.ivImage3);
            pictures[3] = (ImageView) categoryRow.findViewById(R.id.ivImage4);

            texts[0] = (HKTVTextView) categoryRow.findViewById(R.id.tvTitle1);
            texts[1] = (HKTVTextView) categoryRow.findViewById(R.id.tvTitle2);
            texts[2] = (HKTVTextView) categoryRow.findViewById(R.id.tvTitle3);
            texts[3] = (HKTVTextView) categoryRow.findViewById(R.id.tvTitle4);

            for (int index = 0; index < length; index++) {
                int currIndex = row * length + index;
                // Stops filling on the last, partial row. With 10 categories, row 2 fills slots 0
                // and 1 (indices 8 and 9), and the other two slots keep the visibility set in the
                // row layout.
                if (currIndex >= mHotCategories.size()) {
                    break;
                }

                BeautynhealthLanding.HotCategory category = mHotCategories.get(currIndex);

                layouts[index].setVisibility(VISIBLE);

                HKTVImageUtils.loadImage(OCCUtils.getImageLink(category.url), pictures[index]);
                texts[index].setText(category.title);

                // The listener is read at tap time, so setListener may be called before or after
                // setData.
                layouts[index].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mListener != null) {
                            mListener.onCategoryClick(category.title, category.code, category.clickthroughUrl);
                        }
                    }
                });
            }

            View divider = categoryRow.findViewById(R.id.llDivider);
            // Keeps the divider only on the first row, and every later row hides its own.
            if (row > 0 && mHotCategories.size() > length) {
                divider.setVisibility(GONE);
            }
        }

        // Rows past the second are built but hidden, so categories from index 8 onward are not
        // shown.
        for (int row = 0; row < mRows.size(); row++) {

            if (row < 2) {
                mRows.get(row).setVisibility(VISIBLE);
            } else {
                mRows.get(row).setVisibility(GONE);
            }
        }
    }

    public void setData(List<BeautynhealthLanding.HotCategory> hotCategories) {
        mHotCategories = hotCategories;

        resetViews();
        drawCategories();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
