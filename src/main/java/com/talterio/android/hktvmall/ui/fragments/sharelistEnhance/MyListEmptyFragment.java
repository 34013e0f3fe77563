/*
 * Shows the empty-list layout: onCreateView inflates fragment_my_list_empty, then ButterKnife
 * binds tvText and sends rlMyListDetailEmptyBtn clicks to btnOnClick, and initView runs last.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;

public class MyListEmptyFragment extends HKTVInternetFragment {

    /**
     * Package-private rather than private so MyListEmptyFragment_ViewBinding in this package can
     * assign it.
     */
    @BindView(R.id.tvMyListDetailEmptyText)
    TextView tvText;

    View rootView;

    public void initView() {

    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @OnClick(R.id.rlMyListDetailEmptyBtn)
    public void btnOnClick(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_my_list_empty, container, false);
        ButterKnife.bind(this, rootView);
        // Runs after bind, so tvText is already set when initView is called.
        initView();
        return rootView;
    }


}
