/*
 * Renders a product list under a fixed title and draws only a collapse count of rows until See All
 * is pressed. setData resets to the collapsed state, draws with mCollapse, and shows the more
 * controls only when the list has more items than that count. See All sets mExpanded, redraws with
 * Integer.MAX_VALUE as the limit, hides the more layout and pings analytics. Stock refreshes patch
 * the stored product and redraw with the limit that matches mExpanded. mData and mCollapse come
 * from the TopView superclass.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;

import java.util.List;

/**
 * Top ten
 */
public class TopTenView extends TopView {

    private Context mContext;

    private HKTVTextView mTitleText;
    private LinearLayout mProductsLayout;
    private LinearLayout mMoreLayout;
    private LinearLayout mMoreButton;
    /**
     * True from a See All press until the next setData. updateItem uses it to choose the row
     * limit.
     */
    private boolean mExpanded = false;

    public TopTenView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public TopTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public TopTenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void initial() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View content = inflater.inflate(R.layout.element_homefamily_landing_toptenview, this, true);

        mTitleText = content.findViewById(R.id.tvTitle);
        mMoreLayout = content.findViewById(R.id.llMoreLayout);
        mMoreButton = content.findViewById(R.id.llMore);
        mProductsLayout = content.findViewById(R.id.llProductsLayout);

        mTitleText.setText(mContext.getString(R.string.homefamily_landing_topten_title));
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                // The flag is set before drawing so that later stock refreshes keep all rows
                // shown.
                mExpanded = true;
                // Integer.MAX_VALUE acts as "no limit", so every product in mData is drawn.
                drawViews(Integer.MAX_VALUE);
                mMoreLayout.setVisibility(GONE);

                pingGaSeeAll();
            }
        });
    }

    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {
        // Stock changes redraw with the current count, so a list expanded by See All stays
        // expanded after a refresh.
        updateItem(position, product);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position) {

    }

    /**
     * Copies stock-related fields from product into the stored item at listPosition, then redraws.
     * A bad position throws inside the try, and the exception is printed without redrawing.
     */
    private void updateItem(int listPosition, OCCProduct product) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(listPosition), product);
            drawViews(mExpanded ? Integer.MAX_VALUE : mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout is cleared first; without resetViews each redraw would append a second copy of
     * the rows.
     */
    public void drawViews(int collapse) {
        resetViews(mProductsLayout);
        drawProducts(mProductsLayout, mData, collapse);
    }

    /**
     * Only stores the value and does not redraw, so call it before setData for it to affect the
     * first draw.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    /**
     * super.setData runs first so mData holds the new list before drawing. A null list fails at
     * list.size(). For example, with mCollapse 10, 12 products draw 10 rows and show the button,
     * while 10 products hide the button. In that branch only mMoreButton is changed.
     */
    @Override
    public void setData(List<OCCProduct> list, String analyticsName) {
        super.setData(list, analyticsName);
        mExpanded = false;
        drawViews(mCollapse);

        if (list.size() > mCollapse) {
            mMoreLayout.setVisibility(VISIBLE);
            mMoreButton.setVisibility(VISIBLE);
        } else {
            mMoreButton.setVisibility(GONE);
        }
    }
}
