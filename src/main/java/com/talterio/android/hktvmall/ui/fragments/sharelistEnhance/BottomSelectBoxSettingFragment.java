/*
 * Shows a bottom sheet of settings for a list and reports the chosen action to a listener as
 * RENAME_LIST or REMOVE_LIST. onCreateView reads the title and the save-area flag from the
 * arguments, binds the views and sets up the adapter. It then hides the create-list row and
 * stretches the list to the bottom. The save-area flag selects which string array the adapter
 * shows and how a tapped position maps to an action.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.BottomSelectBoxSettingAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;

public class BottomSelectBoxSettingFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    @BindView(R.id.iv_bottom_select_box_close) ImageView ivClose;
    @BindView(R.id.rl_bottom_select_box_list) RecyclerView rvList;
    @BindView(R.id.tvBottomSelectBoxTitle) TextView tvTitle;
    @BindView(R.id.rl_bottom_select_box_add_list) RelativeLayout rlCreateList;
    /**
     * Both arrays are loaded from resources when ButterKnife.bind runs in initView; the second one
     * is shown when isSaveArea is true.
     */
    @BindArray(R.array.shared_list_mylist_setting)
    String[] myListSettingArray;
    @BindArray(R.array.shared_list_mylist_setting_no_rename)
    String[] myListSettingNoRemoveArray;

    String title = "";
    View rootView;
    BottomSelectBoxSettingAdapter bottomSelectBoxAdapter;
    OnCellItemClick mOnCellItemClick;
    /**
     * When true, every tapped row reports REMOVE_LIST, whatever its position.
     */
    boolean isSaveArea = false;

    /**
     * Strings passed to OnCellItemClick.onItemClick to say which action was picked.
     */
    public static String RENAME_LIST = "RENAME_LIST";
    public static String REMOVE_LIST = "REMOVE_LIST";
    public static String TITLE_BUNDLE = "TITLE_BUNDLE";
    public static String IS_SAVE_AREA_BUNDLE = "IS_SAVE_AREA_BUNDLE";

    public interface OnCellItemClick {          //使用interface 接口型式
        void onItemClick(String str);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bottom_select_box, container, false);
        getBundle();
        initView();
        // setupLayout must follow initView, because the views are only bound inside initView.
        setupLayout();
        return rootView;
    }

    public void getBundle(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(TITLE_BUNDLE);
            isSaveArea = bundle.getBoolean(IS_SAVE_AREA_BUNDLE, false);
        }
    }


    /**
     * The create-list row is always hidden here, so the list is anchored from the upper divider to
     * the parent's bottom.
     */
    public void setupLayout() {
        rlCreateList.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rvListParams = (RelativeLayout.LayoutParams)rvList.getLayoutParams();
        rvListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rvListParams.addRule(RelativeLayout.BELOW, R.id.v_bottom_select_box_upper_line);
        rvList.setLayoutParams(rvListParams);
    }
    public void initView() {
        ButterKnife.bind(this, rootView);

        tvTitle.setText(title);
        bottomSelectBoxAdapter = new BottomSelectBoxSettingAdapter();
        bottomSelectBoxAdapter.setmOnItemClickListener(new BottomSelectBoxSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(mOnCellItemClick != null) {
                    if(isSaveArea) {
                        mOnCellItemClick.onItemClick(REMOVE_LIST);
                    } else {
                        // Outside the save area, row 0 is rename and any other row is remove; a
                        // tap on row 1, for example, sends REMOVE_LIST.
                        if(position == 0) {
                            mOnCellItemClick.onItemClick(RENAME_LIST);
                        } else {
                            mOnCellItemClick.onItemClick(REMOVE_LIST);
                        }
                    }
                }
            }
        });
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(llManager);
        rvList.setAdapter(bottomSelectBoxAdapter);
        if(isSaveArea) {
            bottomSelectBoxAdapter.setList(myListSettingNoRemoveArray);
        } else {
            bottomSelectBoxAdapter.setList(myListSettingArray);
        }
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Closes the sheet through the activity's back press; row taps do not close it in this
     * fragment.
     */
    @OnClick(R.id.iv_bottom_select_box_close)
    public void closeView() {
        getActivity().onBackPressed();
    }

    /**
     * With no listener set, row taps do nothing, and only the close icon still acts.
     */
    public void setmOnCellItemClick(OnCellItemClick mOnCellItemClick) {
        this.mOnCellItemClick = mOnCellItemClick;
    }

    @Override
    public void onSuccess(HKTVCaller caller) {

    }

    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {

    }
}
