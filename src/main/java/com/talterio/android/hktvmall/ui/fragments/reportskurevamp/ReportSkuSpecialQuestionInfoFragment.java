/*
 * Shows a fixed explanation overlay for a special question, using a title and message from string
 * resources. The views are filled through ButterKnife and its generated binding class. Tapping the
 * backdrop or the close button leaves the overlay through the activity's back press.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;

public class ReportSkuSpecialQuestionInfoFragment extends HKTVFragment {

    private static final String GA_SCREENNAME = "";

    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView; the image view is bound
     * but not set in this class.
     */
    @BindView(R.id.tvInfoHeader) protected TextView mTvInfoHeader;
    @BindView(R.id.ivInfoImage) protected ImageView mIvInfoImage;
    @BindView(R.id.tvInfoMessage) protected TextView mTvInfoMessage;
    @BindView(R.id.btnClose) protected ImageView mOverlayCloseButton;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_special_question_info, container, false);
        // Must come before setUpUI, which writes into the bound text views.
        ButterKnife.bind(this, view);

        // A tap on the root view outside the content closes the overlay.
        view.setOnClickListener((View.OnClickListener) v -> getActivity().onBackPressed());

        setUpUI();
        return view;
    }

    /**
     * Both strings are fixed resources, so the overlay looks the same every time it opens.
     */
    private void setUpUI() {
        mTvInfoHeader.setText(getResources().getString(R.string.report_sku_report_product_special_question_alert_title));
        mTvInfoMessage.setText(getResources().getString(R.string.report_sku_report_product_special_question_alert_message));
    }

    @OnClick(R.id.btnClose)
    protected void onCloseClicked() {
        getActivity().onBackPressed();
    }

}
