/*
 * Shows the pending problem reports for review before they are submitted, with one row per
 * reported problem of each SKU, and lets the user edit, delete, add more or submit. The SKU list
 * handed in from outside is the only source of the rows, and buildArray rebuilds the rows from it
 * whenever it changes. Submitting goes through a confirm dialog and the loading overlay to
 * ReportProblemsCaller.fetch with the rows. The caller then passes the shared Bundle to
 * ReportProblemsParser, whose callback either opens ReportOptionListFragment with the request
 * number or shows the error overlay with retry. The setters must run before the view is created.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.talterio.android.hktvlib.bg.caller.occ.ReportProblemsCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblemResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCheckItem;
import com.talterio.android.hktvlib.bg.parser.occ.ReportProblemsParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuCheckAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the CallerCallback for its own ReportProblemsCaller. Each of its three forward steps
 * (edit, report more and a successful submit) pushes the next fragment into the logon container
 * and then removes this one from the back stack, so it is not kept beneath.
 */
public class ReportSkuCheckFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "ReportSkuCheckFragment";

    private ReportSkuCheckAdapter mReportSkuCheckAdapter;
    /**
     * SKUs chosen for reporting, each carrying its report problems. The reference given to
     * setReportSkus is kept as is, so deletes here change that same list, and the same list is
     * handed on by editReport and reportMore.
     */
    private List<ReportSku> mReportSkus = new ArrayList<>();
    /**
     * While true, report-more is refused with a toast. The flag is passed to the adapter on each
     * refresh and reset to false after any delete.
     */
    private boolean mHasSelectAll;
    /**
     * Only read by reportMore, which forwards it to DeliveryBatchSkuListFragment.
     */
    private String mBatchId;

    /**
     * Flattened rows, one per report problem. This same list object is given to the adapter and is
     * what postData sends, so buildArray clears and refills it instead of replacing it.
     */
    private ArrayList<ReportSkuCheckItem> mReportSkuCheckItems = new ArrayList<>();

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;
    @BindView(R.id.rvReportSkuCheck)
    protected RecyclerView mReportSkuCheckRv;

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
     * Shared by the caller and the parser: the caller is built with it, and onSuccess hands it to
     * parseLast.
     */
    private Bundle mBundle;
    private ReportProblemsCaller mReportProblemsCaller;
    private ReportProblemsParser mReportProblemsParser;

    /**
     * Returning true consumes the system back press; the page is left only through the dialog's
     * confirm button.
     */
    @Override
    public boolean onBackPress() {

        backButtonPressed();
        return true;
    }

    private void backButtonPressed() {
        Activity context = getActivity();
        if (context == null) {
            return;
        }

        String msg = getSafeString(R.string.report_sku_check_back_alert);
        String ok = getSafeString(R.string.report_sku_check_back_alert_confirm);
        String cancel = getSafeString(R.string.report_sku_check_back_alert_cancel);

        // The cancel listener and the first button only hide the HUD. Only the last listener acts,
        // here by popping this fragment through FragmentUtils.backPressed.
        YesNoHUD.show(context, msg, cancel, ok, false, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();
                        FragmentUtils.backPressed(getFragmentManager(), ReportSkuCheckFragment.this);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_check, container, false);
        // The annotated view fields stay null until this bind, so none of them may be touched
        // above this line.
        ButterKnife.bind(this, view);

        mCloseBtn.setFragment(this);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity context = getActivity();
                if (context == null) {
                    return;
                }

                String msg = getSafeString(R.string.report_sku_close_menu_alert);
                String ok = getSafeString(R.string.report_sku_close_menu_alert_confirm);
                String cancel = getSafeString(R.string.report_sku_close_menu_alert_cancel);

                // Confirming calls closePage, which closes the whole container rather than
                // stepping back one page.
                YesNoHUD.show(context, msg, cancel, ok, false, true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                                closePage();
                            }
                        });
            }
        });

        mBackBtn.setFragment(this);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonPressed();
            }
        });

        // Rows are built before the adapter exists and reach it only in onViewCreated, so
        // setReportSkus must already have been called.
        buildArray();

        // A layout manager already set, for example from the layout XML, is kept; only a missing
        // one is replaced with a vertical list.
        if (mReportSkuCheckRv.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mReportSkuCheckRv.setLayoutManager(linearLayoutManager);
        }

        mReportSkuCheckAdapter = new ReportSkuCheckAdapter();

        // The positions passed to onEdit and onDelete are indexes into mReportSkuCheckItems, not
        // into mReportSkus.
        mReportSkuCheckAdapter.setListener(new ReportSkuCheckAdapter.Listener() {
            @Override
            public void onConfirm() {
                showConfirmAlert();
            }

            @Override
            public void onEdit(int position) {
                editReport(position);
            }

            @Override
            public void onDelete(int position) {
                showDeleteAlert(position);
            }

            @Override
            public void onReportMore() {
                reportMore();
            }
        });
        mReportSkuCheckRv.setAdapter(mReportSkuCheckAdapter);

        return view;
    }

    /**
     * Removes the problem behind row index from mReportSkus and then rebuilds the rows. The row
     * supplies the consignment entry and report id, and in each SKU with that entry the first
     * problem with that id is removed. Example: with A(p1,p2) and B(p3), deleting p3's row skips
     * A, because it does not match and still has two problems. It then empties B, removes B and
     * stops, leaving two rows.
     */
    private void deleteReport(int index) {
        String consignmentEntry = mReportSkuCheckItems.get(index).getConsignmentEntry();
        String reportId = mReportSkuCheckItems.get(index).getReportId();

        for (int i = 0; i < mReportSkus.size(); i++) {
            if (mReportSkus.get(i).getConsignmentEntry().equals(consignmentEntry)) {
                for (int j = 0; j < mReportSkus.get(i).getReportProblems().size(); j++) {
                    if (mReportSkus.get(i).getReportProblems().get(j).getReportId().equals(reportId)) {
                        mReportSkus.get(i).getReportProblems().remove(j);
                        break;
                    }
                }
            }

            // This emptiness check runs for every SKU the loop reaches, matching or not, and the
            // first empty one found is removed before the loop stops.
            if (mReportSkus.get(i).getReportProblems().size() == 0) {
                mReportSkus.remove(i);
                break;
            }
        }

        // A delete lifts the select-all block, so report-more is accepted again.
        mHasSelectAll = false;
        refreshDataset();
    }

    /**
     * Closes the entire container that holds this fragment, found through findFragmentBundle. If
     * no bundle or container is found, nothing happens.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle!= null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    /**
     * Removes only this fragment from its container's back stack. The delete-last path uses it, so
     * the data itself is not changed.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

        if (bundle != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(),
                    bundle.getContainer(),
                    this,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);

        }
    }

    /**
     * Opens ReportProblemFragment for the SKU that owns the tapped row. The first SKU with the
     * row's consignment entry goes into a one-element list shown at index 0, and the full
     * mReportSkus goes along as the ready list. If no SKU matches, an empty list is passed. This
     * fragment is then dropped from the back stack.
     */
    private void editReport(int position) {
        ArrayList<ReportSku> reportSkus = new ArrayList<>();
        String consignmentEntry = mReportSkuCheckItems.get(position).getConsignmentEntry();

        for (int i = 0; i < mReportSkus.size(); i++) {
            if (mReportSkus.get(i).getConsignmentEntry().equals(consignmentEntry)) {
                reportSkus.add(mReportSkus.get(i));
                break;
            }
        }

        ReportProblemFragment fragment = new ReportProblemFragment();
        fragment.setIndex(0);
        fragment.setReportSkus(reportSkus);
        fragment.setReadyReportSkus(mReportSkus);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

        if (bundle != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(),
                    bundle.getContainer(),
                    this,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
        }
    }

    /**
     * Sends every row in one fetch, and the outcome arrives through this fragment's onSuccess or
     * onFailure. The caller exists only after setupApi has run in onViewCreated; before that, the
     * error overlay with retry is shown instead.
     */
    private void postData() {
        if (mReportProblemsCaller != null) {
            mReportProblemsCaller.fetch(mReportSkuCheckItems);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    /**
     * Opens DeliveryBatchSkuListFragment with the current ready list and the batch id while
     * select-all is off. While it is on, only a toast is shown and the page stays.
     */
    private void reportMore() {
        if (!mHasSelectAll) {
            DeliveryBatchSkuListFragment fragment = new DeliveryBatchSkuListFragment();
            fragment.setReadyReportSkuList(mReportSkus);
            fragment.setBatchId(mBatchId);
            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    fragment,
                    true,
                    true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);

            // As in editReport, this fragment leaves the back stack once the next one has been
            // pushed.
            FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

            if (bundle != null) {
                FragmentUtils.removeFromBackStack(getFragmentManager(),
                        bundle.getContainer(),
                        this,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        } else {
            ToastUtils.showLong(getSafeString(R.string.report_sku_check_invalid_report_more));
        }
    }

    // one check item per reported problem of each SKU
    private void buildArray() {
        String consignmentEntry;
        String code;
        String name;
        String packingSpec;
        String imageThumbUrl;

        ReportSkuCheckItem reportSkuCheckItem;

        // Clearing first keeps a rebuild after a delete from appending duplicates and keeps the
        // list object handed to the adapter the same.
        mReportSkuCheckItems.clear();

        // Rows follow SKU order, then problem order: SKU A with 2 problems and SKU B with 1 give
        // rows A1, A2, B1. A row position therefore maps back to the data only through its
        // consignment entry and report id.
        for (int i = 0; i < mReportSkus.size(); i++) {

            for (int j = 0; j < mReportSkus.get(i).getReportProblems().size(); j++) {
                reportSkuCheckItem = new ReportSkuCheckItem();

                // The SKU fields are copied into every row of that SKU, and a SKU with an empty
                // problem list adds no row.
                consignmentEntry = mReportSkus.get(i).getConsignmentEntry();
                code = mReportSkus.get(i).getCode();
                name = mReportSkus.get(i).getName();
                packingSpec = mReportSkus.get(i).getPackingSpec();
                imageThumbUrl = mReportSkus.get(i).getImage();

                // set the Item property
                reportSkuCheckItem.setConsignmentEntry(consignmentEntry);
                reportSkuCheckItem.setCode(code);
                reportSkuCheckItem.setName(name);
                reportSkuCheckItem.setPackingSpec(packingSpec);
                reportSkuCheckItem.setImage(imageThumbUrl);

                // The problem fields come from entry j; the report id stored here is what
                // deleteReport later matches on.
                reportSkuCheckItem.setReportQuantity(mReportSkus.get(i).getReportProblems().get(j).getQuantity());
                reportSkuCheckItem.setReportReason(mReportSkus.get(i).getReportProblems().get(j).getPostReportReason());
                reportSkuCheckItem.setDescription(mReportSkus.get(i).getReportProblems().get(j).getDescription());
                reportSkuCheckItem.setUploadedImage(mReportSkus.get(i).getReportProblems().get(j).getUploadedImage());
                reportSkuCheckItem.setReportId(mReportSkus.get(i).getReportProblems().get(j).getReportId());

                mReportSkuCheckItems.add(reportSkuCheckItem);
            }
        }
    }

    /**
     * Only the confirm listener starts the submission, and it shows the loading overlay before
     * postData so loading is visible while the request runs.
     */
    private void showConfirmAlert() {
        Activity context = getActivity();
        if (context == null) {
            return;
        }

        String msg = getSafeString(R.string.report_sku_check_post_data);
        String ok = getSafeString(R.string.report_sku_check_post_data_confirm);
        String cancel = getSafeString(R.string.report_sku_check_post_data_cancel);

        YesNoHUD.show(context, msg, cancel, ok, false, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();
                        startLoading();
                        postData();
                    }
                });

    }

    /**
     * Picks a dialog by row count. With exactly one row left, confirming calls closeSelf and
     * deleteReport is never called. Otherwise confirming deletes the row at position; for example,
     * with 3 rows, confirming on row 1 calls deleteReport(1) and leaves 2 rebuilt rows.
     */
    private void showDeleteAlert(int position) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }

        int index = position;

        final String msgLast = getSafeString(R.string.report_sku_check_delete_last_alert);
        final String msg = getSafeString(R.string.report_sku_check_delete_alert);
        final String ok = getSafeString(R.string.report_sku_check_delete_alert_confirm);
        final String cancel = getSafeString(R.string.report_sku_check_delete_alert_cancel);

        if (mReportSkuCheckItems.size() == 1) {
            YesNoHUD.show(context, msgLast, cancel, ok, false, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            YesNoHUD.hide();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YesNoHUD.hide();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YesNoHUD.hide();
                            closeSelf();
                        }
                    });
        } else {
            YesNoHUD.show(context, msg, cancel, ok, false, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            YesNoHUD.hide();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YesNoHUD.hide();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YesNoHUD.hide();
                            deleteReport(index);
                        }
                    });
        }
    }

    /**
     * Retry for every error path: it shows loading again and resends the current rows through
     * postData.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startLoading();
            postData();
        }
    };

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * isLoading stays true for the error state because refreshLoading shows the error panel only
     * while the overlay is visible.
     */
    private void showError(String msg, View.OnClickListener retry) {
        refreshLoading(true, true, msg, retry);
    }

    /**
     * Rebuilds the rows from mReportSkus and passes the select-all flag to the adapter, then
     * notifies a full change because a delete can remove rows anywhere in the list.
     */
    private void refreshDataset() {
        buildArray();
        if (mHasSelectAll) {
            mReportSkuCheckAdapter.setHasSelectAll(true);
        } else {
            mReportSkuCheckAdapter.setHasSelectAll(false);
        }

        mReportSkuCheckAdapter.notifyDataSetChanged();
    }

    /**
     * Drives the overlay from one place. Loading shows the overlay with progress and hides the
     * error panel, error shows it with progress off, msg set and the retry listener wired, and not
     * loading hides the whole overlay. It returns early while the views are unbound (mLoadingRl
     * null), so callbacks that arrive then change nothing.
     */
    private void refreshLoading(boolean isLoading, boolean isError, String msg, View.OnClickListener retry) {
        if (mLoadingRl == null) {
            return;
        }

        if (isLoading) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);

                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(msg);
                mRetryBt.setOnClickListener(retry);
            } else {
                setProgressBar(true);
                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter was created in onCreateView, so it exists here, and it receives the rows
        // built there.
        mReportSkuCheckAdapter.setReportSkuCheckItems(mReportSkuCheckItems);
        // The caller and parser are created only now, which is why postData checks the caller for
        // null.
        setupApi();
    }

    /**
     * Creates a new Bundle, caller and parser each time the view is created. The caller reports
     * back to this fragment, which passes the Bundle on to the parser.
     */
    private void setupApi() {
        mBundle = new Bundle();

        mReportProblemsCaller = new ReportProblemsCaller(mBundle);
        mReportProblemsCaller.setCallerCallback(this);

        mReportProblemsParser = new ReportProblemsParser();
        mReportProblemsParser.setCallback(new ReportProblemsParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // Parse failures, and responses rejected in onSuccess below, end here and show the
                // error overlay with retry.
                exception.printStackTrace();

                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }

            @Override
            public void onSuccess(ReportProblemResp reportProblemResp) {
                // Success needs a status equal to success, compared case-sensitively, and a
                // non-null request number at every level. Anything else is routed to onFailure.
                if (reportProblemResp != null
                        && reportProblemResp.getStatus() != null
                        && reportProblemResp.getStatus().equals("success")
                        && reportProblemResp.getRequestNumberResp() != null
                        && reportProblemResp.getRequestNumberResp().getRequestNumber() != null) {
                    String requestNumber = reportProblemResp.getRequestNumberResp().getRequestNumber();

                    // If the fragment is no longer attached, nothing is shown and the loading
                    // overlay is left as it is.
                    if (getActivity() == null) {
                        return;
                    }

                    // Opens ReportOptionListFragment with the request number, then removes this
                    // fragment from the logon container's back stack.
                    ReportOptionListFragment fragment = new ReportOptionListFragment();
                    fragment.setRequestNumber(requestNumber);
                    FragmentUtils.transaction(getActivity().getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                            fragment,
                            true,
                            true,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);

                    FragmentUtils.removeFromBackStack(getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            ReportSkuCheckFragment.this,
                            R.anim.slide_in_from_left,
                            R.anim.slide_out_to_left);

                } else {
                    // This unqualified onFailure resolves to the callback's one-argument method
                    // above, not to the fragment's two-argument one.
                    onFailure(new IllegalStateException());
                }
            }
        });
    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // for the caller callback function
        if (hktvCaller == mReportProblemsCaller && mReportProblemsParser != null) {
            // Only a success from this fragment's own caller is parsed, using the Bundle shared at
            // setup. Any other caller, or a missing parser, counts as an error.
            mReportProblemsParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception exception) {
        // Caller failures print the stack trace and show the error overlay with retry, the same as
        // parse failures.
        exception.printStackTrace();

        showError(getString(R.string.report_sku_error_msg), mRetryListener);
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Keeps the given list itself, not a copy, and must be called before onCreateView, where the
     * rows are built.
     */
    public void setReportSkus(List<ReportSku> reportSkus) {
        mReportSkus = reportSkus;
    }

    /**
     * When set to true, report-more is refused until a delete resets the flag.
     */
    public void setHasSelectAll(boolean hasSelectAll) {
        mHasSelectAll = hasSelectAll;
    }

    public void setBatchId(String batchId) {
        mBatchId = batchId;
    }
}
