/*
 * One cell of a category filter strip. Each constructor inflates the cell layout into this
 * RelativeLayout and binds its label and splitter. setupView then fills the label and records the
 * category, and setIsSelectedColor recolors the label. Both methods rely on the views bound in
 * init.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class CommunityProductReviewCateFilterView extends RelativeLayout {

    @BindView(R.id.tvNavigationText)
    TextView tvDisplayText;
    @BindView(R.id.vNavigationSplitter)
    View vSplitter;

    private LayoutInflater mInflater;

    private String mCategory;

    public CommunityProductReviewCateFilterView(Context context) {
        super(context);
        init();
    }

    public CommunityProductReviewCateFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityProductReviewCateFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommunityProductReviewCateFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init(){
        mInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated layout becomes a child of this view and the
        // returned view is this view itself, so binding searches the cell's own hierarchy.
        View view = mInflater.inflate(R.layout.element_community_product_cate_filter_cell, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Green #00a759 marks the selected cell and #222222 any other; only the text color changes.
     */
    public void setIsSelectedColor(boolean isSelected){
        String colorCode;
        if(isSelected)
            colorCode = "#00a759";
        else
            colorCode = "#222222";
        tvDisplayText.setTextColor(Color.parseColor(colorCode));
    }

    public void setupView(String displayText, String category, boolean isLast){
        this.mCategory = category;

        if(!StringUtils.isNullOrEmpty(displayText)){
            tvDisplayText.setText(displayText);
            if(isLast){
                // The last cell hides its splitter so no divider trails the final category.
                vSplitter.setVisibility(GONE);
            } else {
                vSplitter.setVisibility(VISIBLE);
            }

        } else {
            // A null or empty label hides the whole cell, and no branch sets it back to VISIBLE,
            // so reusing a hidden cell needs an explicit setVisibility call.
            setVisibility(GONE);
        }
    }
}
