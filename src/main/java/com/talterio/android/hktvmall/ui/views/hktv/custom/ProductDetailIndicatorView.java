/*
 * Shows a position counter such as 3/10 by inflating a layout that holds a tvIndicator text view
 * and writing updateIndicator's two numbers into it.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;

public class ProductDetailIndicatorView extends LinearLayout {


    private TextView tvIndicator;

    public ProductDetailIndicatorView(Context context) {

        super(context);

        init();
    }

    public ProductDetailIndicatorView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public ProductDetailIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    public ProductDetailIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * View.inflate with this view as root attaches the layout here and returns this view, so the
     * lookup searches the inflated children.
     */
    public void init(){

        View contentView = View.inflate(this.getContext(), R.layout.view_product_detail_indicator, this);

        this.tvIndicator = contentView.findViewById(R.id.tvIndicator);

    }

    /**
     * Writes pos/total with no range check; for example 2 and 5 give 2/5. String.format uses the
     * default locale for the digits, and init must have run first.
     */
    public void updateIndicator(int pos, int total){

        this.tvIndicator.setText(String.format("%d/%d",pos,total));

    }

}
