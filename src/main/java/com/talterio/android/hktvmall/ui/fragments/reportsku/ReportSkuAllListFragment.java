/*
 * Shows the SKUs of one order, looked up by an order code set through setOrderCode, and lets the
 * user open a delivery batch from the list. A fetch goes through the caller into a shared Bundle.
 * The caller's success callback hands that Bundle to the parser. The parser's callback then either
 * fills the adapter, shows a server message inline, or shows the error overlay with a retry
 * button. setupApi must have built the caller before fetchData runs, or only the error overlay
 * appears. refreshLoading drives the loading and error overlay for every state change.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuAllSkuListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListData;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetReportSkuAllSkuListParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuAllListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

/**
 * 全單回報SKU列表展示Fragment
 */
public class ReportSkuAllListFragment extends HKTVInternetFragment
        implements HKTVCaller.CallerCallback {
    private static final String TAG = "ReportSkuAllListFragment";

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;
    @BindView(R.id.rvReportSkuAllList)
    protected RecyclerView mReportSkuAllListRv;
    /**
     * Inline message area that replaces the list when the server answers with status "fail" and a
     * non-empty message; it is separate from the overlay error below.
     */
    @BindView(R.id.llErrorMessage)
    protected LinearLayout mErrorMessageLayout;
    @BindView(R.id.tvErrorMessage)
    protected HKTVTextView mErrorMessageTv;

    /**
     * Overlay shown over the content while loading and on failure; mErrorLl, mErrorMsgTv and
     * mRetryBt are made visible only in the failure state.
     */
    @BindView(R.id.rlLoading)
    protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError)
    protected LinearLayout mErrorLl;
    @BindView(R.id.ivError)
    protected ImageView mErrorIv;
    @BindView(R.id.tvErrorMsg)
    protected TextView mErrorMsgTv;
    @BindView(R.id.btRetry)
    protected Button mRetryBt;

    /**
     * One Bundle is given to both sides: the caller is built with it, and the parser reads it in
     * parseLast, so both must keep the same instance.
     */
    private Bundle mBundle;

    private GetReportSkuAllSkuListCaller mGetReportSkuAllSkuListCaller;
    private GetReportSkuAllSkuListParser mGetReportSkuAllSkuListParser;

    /**
     * Last successful result; openBatch indexes its valid SKU list with the adapter position, so
     * it must match what the adapter was given.
     */
    private ReportSkuAllListData mReportSkuAllListData;
    /**
     * Must be non-empty before fetchData runs, otherwise the fetch is reported through onFailure
     * as an IllegalArgumentException and the retry overlay is shown.
     */
    private String mOrderCode;

    private ReportSkuAllListAdapter mReportSkuAllListAdapter;

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Needs mGetReportSkuAllSkuListCaller from setupApi; if it is still null, fetchData shows
        // the error overlay instead of fetching.
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_all_list, container, false);
        ButterKnife.bind(this, view);

        mCloseBtn.setFragment(this);
        // Closing asks for confirmation first; only the confirm button closes the page, while
        // cancelling or the other button just hides the dialog.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();

                // No activity means the fragment is detached, so no dialog can be shown and the
                // tap is ignored.
                if (activity == null) {
                    return;
                }

                String alertMsg = getSafeString(R.string.report_sku_close_menu_alert);
                String confirmBtn = getSafeString(R.string.report_sku_close_menu_alert_confirm);
                YesNoHUD.show(activity,
                        alertMsg,
                        getSafeString(R.string.report_sku_close_menu_alert_cancel),
                        confirmBtn,
                        false,
                        true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                closePage();
                            }
                        });

            }
        });

        mBackBtn.setFragment(this);

        // A layout manager is created only when the layout did not already supply one, so an
        // existing one is kept.
        if (mReportSkuAllListRv.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mReportSkuAllListRv.setLayoutManager(manager);
        }

        mReportSkuAllListAdapter = new ReportSkuAllListAdapter();
        // The adapter reports only the tapped position; openBatch turns it into a batch number.
        mReportSkuAllListAdapter.setListener(new ReportSkuAllListAdapter.Listener() {
            @Override
            public void onOpenBatch(int position) {
                openBatch(position);
            }
        });
        mReportSkuAllListRv.setAdapter(mReportSkuAllListAdapter);

        // The view starts in the spinner state; it leaves it only through stopLoading on a parsed
        // result or showError on any failure.
        startLoading();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new Bundle, caller and parser are created each time the view is created, replacing any
        // earlier ones.
        setupApi();
    }

    private void setupApi() {
        mBundle = new Bundle();

        mGetReportSkuAllSkuListCaller = new GetReportSkuAllSkuListCaller(mBundle);
        mGetReportSkuAllSkuListCaller.setCallerCallback(this);

        mGetReportSkuAllSkuListParser = new GetReportSkuAllSkuListParser();
        mGetReportSkuAllSkuListParser.setCallback(new GetReportSkuAllSkuListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReportSkuAllListResp result) {
                if (result.getStatus() != null) {
                    // Success needs both status "success" and non-null data; the list is shown,
                    // the inline message hidden and the overlay cleared.
                    if (result.getStatus().equals("success") && result.getReportSkuAllListData() != null) {
                        mReportSkuAllListData = result.getReportSkuAllListData();
                        mReportSkuAllListRv.setVisibility(View.VISIBLE);
                        mErrorMessageLayout.setVisibility(View.GONE);

                        mReportSkuAllListAdapter.setReportSkuAllListData(mReportSkuAllListData);
                        mReportSkuAllListAdapter.notifyDataSetChanged();

                        stopLoading();
                    } else if (result.getStatus().equals("fail") && result.getMessage() != null &&
                            !result.getMessage().isEmpty()) {
                        mReportSkuAllListRv.setVisibility(View.GONE);
                        mErrorMessageLayout.setVisibility(View.VISIBLE);
                        mErrorMessageTv.setText(result.getMessage());

                        stopLoading();
                    } else {
                        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
                    }
                } else {
                    showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
                }
            }
        });
    }

    /**
     * Network or caller failures land here, as does a missing order code passed in by fetchData.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {
        ex.printStackTrace();

        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only a success from this fragment's own caller is parsed; a success from any other
        // caller, or a null parser, falls through to the generic error.
        if (caller == mGetReportSkuAllSkuListCaller) {
            if (mGetReportSkuAllSkuListParser != null) {
                mGetReportSkuAllSkuListParser.parseLast(mBundle);
                return;
            }
        }
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    /**
     * Retry puts the overlay back into spinner mode and fetches again with the same order code.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    /**
     * Closes the whole container holding this fragment rather than popping one entry; if no
     * container is found, nothing happens.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
            fragmentBundle.getContainer().close();
        }
    }

    public void setOrderCode(String orderCode) {
        mOrderCode = orderCode;
    }

    private void fetchData() {
        if (mGetReportSkuAllSkuListCaller != null) {
            if (!TextUtils.isEmpty(mOrderCode)) {
                mGetReportSkuAllSkuListCaller.fetch(mOrderCode);
            } else {
                onFailure(mGetReportSkuAllSkuListCaller, new IllegalArgumentException());
            }
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    private void openBatch(int position) {
        // The adapter position is used directly as an index into getValidSkuList, so position 0
        // opens the batch of the first valid SKU.
        String batchId = mReportSkuAllListData.getValidSkuList().get(position)
                .getBatchNumber();

        DeliveryBatchSkuListFragment fragment = new DeliveryBatchSkuListFragment();
        fragment.setBatchId(batchId);
        // The batch fragment is pushed onto the logon container, sliding in from the right and out
        // to the right.
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void showError(String msg, View.OnClickListener retryClickListener) {
        refreshLoading(true, true, msg, retryClickListener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Flags map to states: (true, false) shows the spinner with the error hidden, (true, true)
     * shows failMsg with the retry listener, and (false, any) hides the whole overlay. For
     * example, showError("x", l) becomes (true, true, "x", l). A null mLoadingRl, as after unbind
     * clears the views, makes late callbacks return without touching views.
     */
    private void refreshLoading(boolean loading, boolean loadFail, String failMsg, View.OnClickListener retryOnClickListener) {
        if (mLoadingRl == null) {
            return;
        }

        if (loading) {
            mLoadingRl.setVisibility(View.VISIBLE);

            if (loadFail) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(failMsg);
                mRetryBt.setOnClickListener(retryOnClickListener);
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }
}
