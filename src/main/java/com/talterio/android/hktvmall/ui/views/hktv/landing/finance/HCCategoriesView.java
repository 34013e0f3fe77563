/*
 * Shows at most MAX_CELL_SIZE hot finance categories as image-and-caption cells inside a container
 * that ButterKnife binds during construction. setData stores the list, clears the container and
 * calls addView, which creates one cell per category in order through createHCView. Cell clicks
 * and the see-all action go to the registered Listener and send GTM events labeled with the
 * category code or the configured URL.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

public class HCCategoriesView extends LinearLayout {

    /**
     * Caps how many categories are drawn. It is a mutable static, so a change affects every
     * instance at its next addView.
     */
    public static int MAX_CELL_SIZE = 2;

    public interface Listener {
        public void onItemClick(int position, FinanceLanding.HotHCCategory category, View categoryView);
        public void onClickMoreBtn(String url);
    }

    List<FinanceLanding.HotHCCategory> mHotHCategories;
    Listener mListener;
    private LayoutInflater mInflater;

    /**
     * Bound in initial(), so it is ready once any constructor returns; setData and addView rely on
     * it.
     */
    @BindView(R.id.llHotHCView) LinearLayout llHotHCView;

    public HCCategoriesView(Context context) {
        super(context);
        initial();
    }

    public HCCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public HCCategoriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    public HCCategoriesView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initial();
    }

    /**
     * Replaces any earlier cells with cells for the given categories.
     */
    public void setData(List<FinanceLanding.HotHCCategory> categories) {
        mHotHCategories = categories;
        llHotHCView.removeAllViews();

        addView();
    }

    /**
     * Appends cells without clearing the container, so only setData starts from an empty one. A
     * null list draws nothing, and a longer list is cut to the cap; for example, five categories
     * give two cells.
     */
    public void addView() {
        List<FinanceLanding.HotHCCategory> categories = mHotHCategories;
        if (categories != null){
            for (int i = 0; i < (categories.size() > MAX_CELL_SIZE ? MAX_CELL_SIZE : categories.size()); i++) {
                FinanceLanding.HotHCCategory category = categories.get(i);
                View categoryView = createHCView(i, category);
                llHotHCView.addView(categoryView);
            }
        }
    }

    /**
     * Passes the see-all URL from the host config to the listener. When the URL is null or empty
     * nothing happens; otherwise the GTM event is sent even without a listener.
     */
    @OnClick
    public void hothcCategoryOnClick(){
        final String url = HKTVmallHostConfig.FINANCE_HC_ALL_CATEGORY;
        if (!StringUtils.isNullOrEmpty(url)){

            if (mListener != null){
                mListener.onClickMoreBtn(url);
            }
            // GTM
            GTMUtils.gaEventBuilder("top32_version_categories_item_see_all")
                    .setCategoryId("insurance_and_finance")
                    .setLabelId(StringUtils.getFirstNonEmptyString(url, "undefined_AA"))
                    .ping(getContext());
        }
    }

    /**
     * Inflates a cell without attaching it, fills the caption and image from the category and
     * wires the click; the caller adds the cell to llHotHCView.
     */
    public View createHCView(final int itemPosition, final FinanceLanding.HotHCCategory category){
        String caption = category.title;
        String imgURL = OCCUtils.getImageLink(category.url);
        View categoryView = LayoutInflater.from(getContext()).inflate(R.layout.element_finance_landing_hot_hc_categoryview_cell, llHotHCView, false);
        TextView tvCaption = categoryView.findViewById(R.id.tvFinanceLandingHotHCCell);
        SimpleDraweeView ivCaption = (SimpleDraweeView) categoryView.findViewById(R.id.ivFinanceLandingHotHCCell);
        View rlContianer = (RelativeLayout) categoryView.findViewById(R.id.rlFinanceLandingHotHCCell);
        tvCaption.setText(caption);

        LogUtils.d("HCCategoriesView", "imgURL: " + imgURL);

        HKTVImageUtils.loadImage(imgURL, ivCaption);

        // The click reports the category this cell was created with, even if setData later
        // changes the list.
        rlContianer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, not even the GTM event. The GTM
                // label falls back to "undefined_AA" when the category code is empty.
                if(mListener != null){
                    mListener.onItemClick(itemPosition, category, categoryView);

                    // GTM
                    GTMUtils.gaEventBuilder("top32_version_categories_item")
                            .setCategoryId("insurance_and_finance")
                            .setLabelId(StringUtils.getFirstNonEmptyString(category.code, "undefined_AA"))
                            .ping(getContext());
                }
            }
        });
        return categoryView;
    }

    /**
     * Runs from every constructor. It attaches the layout to this view and then binds it, which
     * fills llHotHCView.
     */
    public void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_finance_landing_hot_hc_categoryview, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * The listener is read at click time, so it can be set before or after setData.
     */
    public void setListener(Listener listener){
        mListener = listener;
    }

}
