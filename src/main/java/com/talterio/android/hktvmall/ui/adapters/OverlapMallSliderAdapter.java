/*
 * Works like MallSliderAdapter but uses the overlap cell layout and makes each slider cell
 * narrower than the base content width by mSpacing.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.widget.RelativeLayout;

import com.talterio.android.hktvmall.R;

public class OverlapMallSliderAdapter extends MallSliderAdapter{

    private int mSpacing;

    public OverlapMallSliderAdapter(Context context, int spacing) {
        super(context);
        this.mSpacing = spacing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.element_mall_slider_overlap_cell;
    }

    public int getSpacing() {
        return mSpacing;
    }

    public void setSpacing(int mSpacing) {
        this.mSpacing = mSpacing;
    }

    @Override
    public int getContentWidth() {
        // Example: a base width of 1000 and spacing of 80 give cells 920 wide.
        return super.getContentWidth() - getSpacing();
    }

    @Override
    public void setupSliderView(RelativeLayout viewGroup){
        // Only writes the width into the existing params object, and does nothing if the group or
        // its params are null.
        if(viewGroup!= null && viewGroup.getLayoutParams()!= null){
            viewGroup.getLayoutParams().width = getContentWidth();
        }
    }

}
