/*
 * Fills a given ViewGroup with one inflated cell per product qualifier. Each cell is coloured from
 * the callback's isExist and isInStock answers and from whether its index equals the current
 * selection. Callers set the list with setData and the index with setSelection, then call
 * updateViews. updateViews removes every child of the parent and rebuilds the cells, and neither
 * setter redraws by itself. A tap on a cell passes that cell's qualifier to the callback.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.ProductVariantCallback;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductVariantVerticalViewHelper {

    private Context mContext;
    private ViewGroup mLayout;
    private LayoutInflater mInflater;
    private List<OCCProduct.Qualifier> mQualifiers = new ArrayList<>();
    /**
     * Index of the highlighted cell in the qualifier list. It defaults to 0, so the first cell is
     * selected until setSelection changes it, and an index outside the list highlights no cell.
     */
    private int mSelection;
    private ProductVariantCallback mCallback;

    /**
     * Constructor
     *
     * @param context
     */
    public ProductVariantVerticalViewHelper(Context context, ViewGroup layout, ProductVariantCallback view) {
        // The callback answers isExist and isInStock for each qualifier and receives the clicks.
        mLayout = layout;
        mContext = context;
        mCallback = view;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Draw the views
     */
    private void draw() {
        // With no data this returns after resetViews has already cleared the parent, leaving it
        // empty.
        if (mQualifiers == null || mQualifiers.size() == 0) {
            return;
        }

        for (int i = 0; i < mQualifiers.size(); i ++) {
            // Inflating with attachToRoot false lets the cell take its layout parameters from
            // mLayout. addView then appends the cells in list order.
            LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.element_product_variant_vertical_cell, mLayout, false);
            mLayout.addView(layout);

            // Get sub-components
            LinearLayout wrapper = (LinearLayout) layout.findViewById(R.id.llWrapper);
            HKTVTextView nameView = (HKTVTextView) layout.findViewById(R.id.tvName);

            final OCCProduct.Qualifier qualifier = mQualifiers.get(i);
            boolean isExist = mCallback.isExist(qualifier);
            boolean inStock = mCallback.isInStock(qualifier);
            // A missing qualifier gets the disabled look even when selected, because that branch
            // is tested first. Example: an existing, out-of-stock, unselected qualifier reaches
            // the last branch, with inactive highlight and text on the disabled background.
            boolean isSelected = getSelection() == i;

            // Override the values
            nameView.setText(qualifier.getValue());

            // Some special case to decide color
            if (!isExist) {
                // Not exists mean disabled
                wrapper.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_highlight));
                nameView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_background));
                nameView.setTextColor(mContext.getResources().getColor(R.color.product_variant_disabled_text));
            } else if (!inStock && isSelected) {
                // Stock is false and selected
                wrapper.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                nameView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_background));
                nameView.setTextColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
            } else if (inStock && isSelected) {
                // Exists, stock is true and selected
                wrapper.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
                nameView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_active_background));
                nameView.setTextColor(mContext.getResources().getColor(R.color.product_variant_active_highlight));
            } else if (inStock) {
                wrapper.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_highlight));
                nameView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_background));
                nameView.setTextColor(mContext.getResources().getColor(R.color.product_variant_inactive_text));
            } else {
                wrapper.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_inactive_highlight));
                nameView.setBackgroundColor(mContext.getResources().getColor(R.color.product_variant_disabled_background));
                nameView.setTextColor(mContext.getResources().getColor(R.color.product_variant_inactive_text));
            }

            // Set the onClick listener
            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the app's click event detector returns false, the tap never reaches the
                    // callback.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    mCallback.onClick(qualifier);
                }
            });
        }
    }

    /**
     * Reset Views
     */
    private void resetViews() {
        // Clean all created and inject views
        mLayout.removeAllViews();
    }

    public int getCount() {
        return mQualifiers.size();
    }

    public OCCProduct.Qualifier getItem(int position) {
        // Returns null for a position at or past the end; a negative position makes List.get throw
        // IndexOutOfBoundsException.
        return (mQualifiers.size() <= position) ? null : mQualifiers.get(position);
    }

    public int getSelection() {
        return mSelection;
    }

    public void setData(List<OCCProduct.Qualifier> qualifiers) {
        // Keeps the caller's list itself, so later changes to that list show at the next
        // updateViews.
        mQualifiers = qualifiers;
    }

    public void setSelection(int selection) {
        mSelection = selection;
    }

    public void updateViews() {
        // Clearing first keeps cells from an earlier build from piling up alongside the new ones.
        resetViews();
        draw();
    }
}
