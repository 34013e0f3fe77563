/*
 * Builds a grid of category tiles, four per row, from a list of categories and reports taps to an
 * optional listener. setData is the entry point: it removes the rows built by the previous call,
 * then inflates one row per four categories, fills the tiles in order and wires each tile's click.
 * Rows built here are tracked in mRows, so a reset removes only those rows and leaves any other
 * children of the categories container in place.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLandingCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeFamilyLandingCategory> mCategories;
    private LinearLayout mCategoriesLayout;
    private Listener mListener;

    /**
     * Holds the rows inflated by drawCategories, in the order they were added; resetViews empties
     * it.
     */
    private List<LinearLayout> mRows = new ArrayList<>();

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

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View contentView = mInflater.inflate(R.layout.element_homefamily_landing_categoryview,
                                             this,
                                             true);
        mCategoriesLayout = contentView.findViewById(R.id.llCategories);
    }

    /**
     * Running this before each redraw keeps repeated setData calls from stacking duplicate rows.
     */
    private void resetViews() {
        for (LinearLayout linearLayout : mRows) {
            mCategoriesLayout.removeView(linearLayout);
        }
        mRows.clear();
    }
    private void drawCategories() {
        // Null and empty lists both leave the grid with no rows, because resetViews has already
        // run.
        if (mCategories == null) {
            return;
        }
        if (mCategories.size() == 0) {
            return;
        }

        // The row count rounds up so a partial last row is kept. For example, 10 categories give
        // ceil(2.5) = 3 rows, and the last row holds categories 8 and 9.
        int rows = (int) Math.ceil(mCategories.size() / 4.0);
        final int columns = 4;
        for (int i=0; i<rows; i++) {
            // Each row gets a fresh category array that its click listeners capture, so a tile
            // reports the category that was drawn into it.
            final HomeFamilyLandingCategory[] category = new HomeFamilyLandingCategory[columns];
            LinearLayout[] itemLayot = new LinearLayout[columns];
            ImageView[] itemImage = new ImageView[columns];
            HKTVTextView[] itemText = new HKTVTextView[columns];

            // Inflating with attachToRoot false lets the row be added at an explicit index below.
            LinearLayout categoryRow = (LinearLayout) mInflater.inflate(
                    R.layout.element_homefamily_enhanced_landing_categoryview,mCategoriesLayout,
                    false
            );
            //Keep each row so it can be removed on reset
            mRows.add(categoryRow);
            // Index i places the generated rows at the top of the container in category order,
            // ahead of any children the layout already had.
            mCategoriesLayout.addView(categoryRow, i);

            itemLayot[0] = categoryRow.findViewById(R.id.llLayout1);
            itemLayot[1] = categoryRow.findViewById(R.id.llLayout2);
            itemLayot[2] = categoryRow.findViewById(R.id.llLayout3);
            itemLayot[3] = categoryRow.findViewById(R.id.llLayout4);

            itemImage[0] = categoryRow.findViewById(R.id.ivImage1);
            itemImage[1] = categoryRow.findViewById(R.id.ivImage2);
            itemImage[2] = categoryRow.findViewById(R.id.ivImage3);
            itemImage[3] = categoryRow.findViewById(R.id.ivImage4);

            itemText[0] = categoryRow.findViewById(R.id.tvTitle1);
            itemText[1] = categoryRow.findViewById(R.id.tvTitle2);
            itemText[2] = categoryRow.findViewById(R.id.tvTitle3);
            itemText[3] = categoryRow.findViewById(R.id.tvTitle4);

            for (int j = 0; j< columns; j++) {
                // Tiles fill left to right, so row 1, column 2 maps to category 6.
                int  categoryIndex = i*4+j;
                // On a partial last row, the columns past the end get no data or click listener
                // and keep whatever content and visibility the row layout gives them.
                if (categoryIndex >= mCategories.size()) {
                    break;
                }
                final int column = j;
                category[j] = mCategories.get(categoryIndex);
                itemLayot[j].setVisibility(VISIBLE);
                // The icon is chosen from the category code, while the visible title is the
                // category name.
                int idCategoryIcon = DrawableHelper.getHomeFamilyCategoryIcon(category[j].categoryCode);
                itemImage[j].setImageResource(idCategoryIcon);
                itemText[j].setText(category[j].categoryName);
                itemLayot[j].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onCategoryClick(category[column].categoryName, category[column].categoryCode);
                        }
                    }
                });
            }
        }
        //Make the first two rows visible
        for (int i = 0; i < 2; i++) {
            if (i >= mRows.size()) {
                return;
            }
            mRows.get(i).setVisibility(View.VISIBLE);
        }
    }

    public void setData(List<HomeFamilyLandingCategory> data) {
        mCategories = data;
        resetViews(); //reset all the generated views
        drawCategories(); //draw the categories
    }

    public void setListener(Listener listener) { mListener = listener; }

    /**
     * Both arguments come straight from the tapped tile's category object.
     */
    public interface Listener {
        void onCategoryClick(String categoryName, String categoryCode);
    }
}
