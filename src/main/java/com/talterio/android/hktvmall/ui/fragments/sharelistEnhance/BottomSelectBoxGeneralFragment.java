/*
 * Shows a bottom sheet that lists either sort choices or filter options and reports the chosen row
 * to a listener. onCreateView inflates the layout and reads the arguments into fields with
 * getBundle(). initView() then binds the views, lays out the list and hands the adapter the list
 * that matches the mode. In filter mode the first filter group gets an ALL placeholder row at the
 * top when it lacks one. A tapped row stores its code in sortCode, is passed to the listener set
 * through setmOnSortSelectListener, and closes the sheet through the activity's back press.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.BottomSelectBoxAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;

import java.util.ArrayList;

public class BottomSelectBoxGeneralFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    @BindView(R.id.iv_bottom_select_box_close) ImageView ivClose;
    @BindView(R.id.rl_bottom_select_box_list) RecyclerView rvList;
    @BindView(R.id.tvBottomSelectBoxTitle) TextView tvTitle;
    @BindView(R.id.rl_bottom_select_box_add_list) RelativeLayout rlCreateList;

    String title = "", productID = "";
    View rootView;
    boolean showCreateList = false;
    BottomSelectBoxAdapter bottomSelectBoxAdapter;
    /**
     * Set from BUNDLE_SORT_FILTER_MODE; decides whether getBundle reads the sort lists or the
     * filter list, and which adapter setter initView uses.
     */
    MODE currentMODE;
    ArrayList<CustomList.Sort> sortList;
    ArrayList<ResultSort> resultSortList;
    ArrayList<ResultSimpleFilter> filterList;
    /**
     * Last code picked in the adapter; set just before the listener is told.
     */
    String sortCode;
    int totalNumOfProduct = 0;
    OnSortSelectListener mOnSortSelectListener;

    /**
     * Argument keys; BUNDLE_SORT_FILTER_MODE holds the value of either
     * BUNDLE_SORT_FILTER_MODE_SORT or BUNDLE_SORT_FILTER_MODE_FILTER.
     */
    public static String BUNDLE_TOTAL_NUM_ITEM = "BUNDLE_TOTAL_NUM_ITEM";
    public static String BUNDLE_SORT_LIST = "BUNDLE_SORT_LIST";
    public static String BUNDLE_SORT_RESULT_SORT = "BUNDLE_SORT_RESULT_SORT";
    public static String BUNDLE_SORT_FILTER_MODE = "BUNDLE_SORT_FILTER_MODE";
    public static String BUNDLE_SORT_FILTER_MODE_SORT = "BUNDLE_SORT_FILTER_MODE_SORT";
    public static String BUNDLE_SORT_FILTER_MODE_FILTER = "BUNDLE_SORT_FILTER_MODE_FILTER";
    public static String BUNDLE_FILTER_RESULT_FILTER = "BUNDLE_FILTER_RESULT_FILTER";


    public enum MODE {
        SORT,
        FILTER
    }
    public interface OnSortSelectListener {          //使用interface 接口型式
        void onSortSelected(int position, String str);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bottom_select_box, container, false);
        // getBundle must run before initView, which reads the title, showCreateList, currentMODE
        // and the lists that getBundle fills.
        getBundle();
        initView();
        return rootView;
    }
    public void getBundle(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, "");
            showCreateList = bundle.getBoolean(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST, false);
            productID = bundle.getString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_ID, "");
            String modeStr = bundle.getString(BUNDLE_SORT_FILTER_MODE);
            totalNumOfProduct = bundle.getInt(BUNDLE_TOTAL_NUM_ITEM);
            // Only an exact match of the SORT string selects SORT; any other string, including the
            // FILTER one, selects FILTER.
            if(modeStr.equals(BUNDLE_SORT_FILTER_MODE_SORT)) {
                currentMODE = MODE.SORT;
            } else {
                currentMODE = MODE.FILTER;
            }

            if(currentMODE == MODE.SORT) {
                sortList = (ArrayList<CustomList.Sort>) bundle.getSerializable(BUNDLE_SORT_LIST);
                resultSortList = (ArrayList<ResultSort>) bundle.getSerializable(BUNDLE_SORT_RESULT_SORT);
            } else {
                filterList = (ArrayList<ResultSimpleFilter>) bundle.getSerializable(BUNDLE_FILTER_RESULT_FILTER);
                // Only the first filter group is checked; the code test keeps a second ALL row
                // from being added when the first option already has code ALL.
                if(!filterList.get(0).options.get(0).code.equals("ALL")) {
                    // -------- add a place holder of all for layout display  ----------------------
                    ResultSimpleFilter.Option allHolder = new ResultSimpleFilter.Option();
                    filterList.get(0).options.add(0, allHolder);
                    filterList.get(0).options.get(0).count = totalNumOfProduct;
                    filterList.get(0).options.get(0).code = "ALL";
                    filterList.get(0).options.get(0).name = getSafeString(R.string.search_filter_type_value_all);
                    // The ALL row is selected exactly when checkAnyoneChecked finds no selected
                    // option in the first group, which by now includes this placeholder.
                    filterList.get(0).options.get(0).selected = !checkAnyoneChecked(filterList);
                }
            }

        }
    }

    /**
     * Adds up the count of every option in the first filter group only; for counts 3, 5 and 2 it
     * returns 10, and an empty option list gives 0.
     */
    public int countTotalItem(ArrayList<ResultSimpleFilter> resultSimpleFilterList) {
        int totalNum = 0;
        for(int i = 0;i < resultSimpleFilterList.get(0).options.size();i++) {
            totalNum += resultSimpleFilterList.get(0).options.get(i).count;
        }
        return totalNum;
    }

    /**
     * Reports whether any option in the first group has selected set, skipping options whose name
     * (not code) is "ALL"; the loop runs on after a hit, but the result does not change.
     */
    public boolean checkAnyoneChecked(ArrayList<ResultSimpleFilter> resultSimpleFilterList) {
        boolean anyBodyChecked = false;
        for(int i = 0;i < resultSimpleFilterList.get(0).options.size();i++) {
            if(!resultSimpleFilterList.get(0).options.get(i).name.equals("ALL")) {
                if (resultSimpleFilterList.get(0).options.get(i).selected) {
                    anyBodyChecked = true;
                }
            }
        }
        return anyBodyChecked;
    }

    /**
     * Without the create-list row, the list runs from the upper divider to the bottom of the
     * parent; with it, the list stops above the lower divider so the row stays visible. The views
     * must already be bound, so initView calls this after ButterKnife.bind.
     */
    public void setupLayout() {
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if(!showCreateList) {
            rlCreateList.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rvListParams = (RelativeLayout.LayoutParams)rvList.getLayoutParams();
            rvListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rvListParams.addRule(RelativeLayout.BELOW, R.id.v_bottom_select_box_upper_line);
            rvList.setLayoutParams(rvListParams);
        } else {
            rlCreateList.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rvListParams = (RelativeLayout.LayoutParams)rvList.getLayoutParams();
            rvListParams.addRule(RelativeLayout.BELOW, R.id.v_bottom_select_box_upper_line);
            rvListParams.addRule(RelativeLayout.ABOVE, R.id.v_bottom_select_box_lower_line);
            rvList.setLayoutParams(rvListParams);
        }
    }
    public void initView() {
        // ButterKnife.bind fills the @BindView fields and wires closeView to the close icon; every
        // later step uses those fields.
        ButterKnife.bind(this, rootView);

        setupLayout();
        bottomSelectBoxAdapter = new BottomSelectBoxAdapter();
        bottomSelectBoxAdapter.setOnItemClickListener(new BottomSelectBoxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String sortCode) {
                BottomSelectBoxGeneralFragment.this.sortCode = sortCode;
                if(mOnSortSelectListener != null) {
                    mOnSortSelectListener.onSortSelected(position, sortCode);
                }
                closeView();
            }
        });
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(llManager);
        rvList.setAdapter(bottomSelectBoxAdapter);
        // In sort mode sortList wins over resultSortList when both are present; if neither was
        // passed, the adapter gets no list.
        if(currentMODE == MODE.SORT) {
            if(sortList != null) {
                bottomSelectBoxAdapter.setSortList(sortList);
            } else if(resultSortList != null) {
                bottomSelectBoxAdapter.setResultSort(resultSortList);
            }
        } else {
            bottomSelectBoxAdapter.setFilterList(filterList);
        }

    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Closes the sheet by sending a back press to the hosting activity; row taps use the same path
     * after notifying the listener.
     */
    @OnClick(R.id.iv_bottom_select_box_close)
    public void closeView() {
        getActivity().onBackPressed();
    }

    /**
     * May be left unset; a tapped row then only updates sortCode and closes the sheet.
     */
    public void setmOnSortSelectListener(OnSortSelectListener mOnSortSelectListener) {
        this.mOnSortSelectListener = mOnSortSelectListener;
    }

    @Override
    public void onSuccess(HKTVCaller caller) {

    }

    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {

    }
}
