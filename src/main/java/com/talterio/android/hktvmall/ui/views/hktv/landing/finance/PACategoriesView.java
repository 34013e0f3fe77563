/*
 * Shows a horizontally scrolling list of hot PA categories with a show-all button, forwards taps
 * to a Listener and logs each tap as an analytics event. initial inflates the layout, binds the
 * views and attaches one adapter for the view's lifetime. setData then feeds categories to that
 * adapter. showAllCategory is reached through the button click wired in
 * PACategoriesView_ViewBinding.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.LandingFinanceHotPACategoryAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.List;

public class PACategoriesView extends LinearLayout {

  @BindView(R.id.rvHotPACategory)
  protected RecyclerView mRvHotPACategory;

  private LayoutInflater mInflater;
  private LandingFinanceHotPACategoryAdapter mLandingFinanceHotPACategoryAdapter;
  private Listener mListener;

  public PACategoriesView(Context context) {
    super(context);
    initial();
  }

  public PACategoriesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initial();
  }

  public PACategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initial();
  }

  public PACategoriesView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initial();
  }

  private void initial() {
    mInflater = LayoutInflater.from(getContext());
    View rootView = mInflater.inflate(R.layout.element_finance_landing_hot_pa_categoryview, this, true);
    ButterKnife.bind(this, rootView);
    // A layout manager set in the XML layout is kept; a horizontal LinearLayoutManager is created
    // only when none exists.
    RecyclerView.LayoutManager layoutManager = mRvHotPACategory.getLayoutManager();

    if(layoutManager == null) {
      layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
      mRvHotPACategory.setLayoutManager(layoutManager);
    }

    // Auto-measure lets the list size its height from its items. Disabling nested scrolling stops
    // it from passing scroll events to an enclosing scrolling parent.
    layoutManager.setAutoMeasureEnabled(true);
    mRvHotPACategory.setNestedScrollingEnabled(false);
    mLandingFinanceHotPACategoryAdapter = new LandingFinanceHotPACategoryAdapter();

    mLandingFinanceHotPACategoryAdapter.setListener(new RecyclerOnItemClickListener() {

      // Reused across clicks; each click overwrites it with the tapped item.
      FinanceLanding.HotPACategory item;

      @Override
      public void onItemClick(int index, View view) {
        item = mLandingFinanceHotPACategoryAdapter.getItem(index);
        if (mListener != null){
          mListener.onItemClick(index, item, view);
        }
        {
          // The analytics event is sent whether or not a Listener is set. Its label is the item's
          // code, or "undefined_AA" as the fallback.
          GTMUtils.gaEventBuilder("top32_scroll_version_categories_item")
              .setCategoryId("insurance_and_finance")
              .setLabelId(StringUtils.getFirstNonEmptyString(item.code, "undefined_AA"))
              .ping(getContext());
        }

      }
    });

    mRvHotPACategory.setAdapter(mLandingFinanceHotPACategoryAdapter);

  }

  public void setData(List<FinanceLanding.HotPACategory> hotPACategories) {
    // Every constructor runs initial, which creates the adapter, so data always reaches the
    // adapter once the view is constructed.
    if(mLandingFinanceHotPACategoryAdapter != null) {
      mLandingFinanceHotPACategoryAdapter.setData(hotPACategories);
    }
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  @OnClick
  protected void showAllCategory() {
    // When the configured all-category URL is empty, the method does nothing, not even logging.
    // Otherwise the URL goes to the Listener and is logged as the event label.
    if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.FINANCE_PA_ALL_CATEGORY)) {
      final String url = HKTVmallHostConfig.FINANCE_PA_ALL_CATEGORY;
      if (mListener != null) {
        mListener.onClickMoreBtn(url);
      }
      GTMUtils.gaEventBuilder("top32_scroll_version_categories_item_see_all")
          .setCategoryId("insurance_and_finance")
          .setLabelId(StringUtils.getFirstNonEmptyString(url, "undefined_AA"))
          .ping(getContext());
    }
  }
  public interface Listener {
    /**
     * position is the adapter index of the tapped item.
     */
    void onItemClick(int position, FinanceLanding.HotPACategory data, View view);
    void onClickMoreBtn(String path);
  }

}
