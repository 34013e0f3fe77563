/*
 * Runs the last step of a product-problem report. It shows the report data handed in from outside
 * in a list, lets the user pick a delivery time slot and a refund method, checks the input and
 * submits it. A press on the next-step view checks the refund method, then a yes/no dialog leads
 * to buildArray, which checks the contact fields and calls fetchData. The caller posts the built
 * item and the extra map, and on success hands the shared bundle to the parser. The parser's
 * callback either opens the finish page or marks out-of-stock items. setupApi runs from
 * onCreateDelayed, and until it has run, fetchData does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.app.Activity;
import android.app.AlertDialog;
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
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.PostReportSkuHandleFormParser;
import com.talterio.android.hktvlib.bg.caller.occ.PostReportSkuHandledFormCaller;
import com.talterio.android.hktvlib.bg.objects.occ.OutOfStockContent;
import com.talterio.android.hktvlib.bg.objects.occ.ReportRefundRecordHandle;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCheckHandleItem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuHandleObject;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuTimeSlot;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuCheckHandleRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.DynamicContentHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The fragment is its own caller callback, so network results of the submit caller arrive in
 * onSuccess and onFailure below. Call setData before the user can press next step, because that
 * path reads mData without a null check.
 */
public class ReportSkuCheckHandleFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "ReportSkuCheckHandleFragment";

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;
    @BindView(R.id.rvReportSkuHandleFollowing)
    protected RecyclerView mReportSkuHandleFollowing;
    @BindView(R.id.llErrorMessage)
    protected LinearLayout mErrorMessageLayout;
    @BindView(R.id.tvErrorMessage)
    protected HKTVTextView mErrorMessageTv;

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
     * The submit caller writes into this bundle and the parser reads it back in onSuccess. Both
     * share this one instance, created in setupApi.
     */
    private Bundle mBundle;
    private ReportRefundRecordHandle mData;
    private String mOrderCode;
    /**
     * Extra key/value pairs sent with every submission, in insertion order; set from outside and
     * passed on as they are.
     */
    private LinkedHashMap<String, String> mHashMap;
    private ReportSkuCheckHandleRecyclerAdapter mReportSkuCheckHandleRecyclerAdapter;
    /**
     * The item that fetchData sends. buildArray replaces it and sets it to the built item only
     * once the checks pass.
     */
    private ReportSkuCheckHandleItem mReportSkuCheckHandleItem;

    /**
     * Both stay null until setupApi runs in onCreateDelayed.
     */
    private PostReportSkuHandledFormCaller mPostReportSkuHandledFormCaller;
    private PostReportSkuHandleFormParser mPostReportSkuHandleFormParser;

    /**
     * Copies the form values from mData into a new item and submits it. Contact name, phone and
     * time slot are copied only for return or exchange reports, the refund method only for refund
     * reports, and the request number always. The contact checks apply only when a return or
     * exchange is present; a pure refund report is submitted without them.
     */
    private void buildArray() {
        // Reset first, so after a failed check the field holds an empty item rather than one from
        // an earlier attempt.
        mReportSkuCheckHandleItem = new ReportSkuCheckHandleItem();

        ReportSkuCheckHandleItem reportSkuCheckHandleItem = new ReportSkuCheckHandleItem();

        if (mData.isHasExchangeSku() || mData.isHasReturnSku()) {

            if (mData.getDeliveryProductSection() != null
                    && mData.getDeliveryProductSection().getDeliveryTimeSlotLists() != null) {
                reportSkuCheckHandleItem.setContactName(mData.getDeliveryProductSection().getPrefillContactName());
                reportSkuCheckHandleItem.setContactTel(mData.getDeliveryProductSection().getPrefillContactTel());
                reportSkuCheckHandleItem.setDeliveryTimeSlot(mData.getDeliveryProductSection().getChosenTimeSlotLists().getTimeSlotValue());
            }
        }
        if (mData.isHasRefundSku()) {
            if (mData.getReportRefundSections() != null &&
                    mData.getReportRefundSections().getRefundMethodList() != null) {
                reportSkuCheckHandleItem.setRefundMethod(mData.getReportRefundSections().getChosenRefundMethod());
            }
        }
        reportSkuCheckHandleItem.setRequestNumber(mData.getRequestNumber());

        if (!mData.isHasReturnSku() && !mData.isHasExchangeSku()) {
            mReportSkuCheckHandleItem = reportSkuCheckHandleItem;
            fetchData();
        } else {
            boolean nameResult = true;
            boolean telResult = true;
            // Both error flags are cleared before each check, so a corrected field stops showing
            // its error on the next refresh.
            mReportSkuCheckHandleRecyclerAdapter.setShowContactError(false);
            mReportSkuCheckHandleRecyclerAdapter.setShowNameError(false);
            if (TextUtils.isEmpty(reportSkuCheckHandleItem.getContactName())) {
                nameResult = false;
                mReportSkuCheckHandleRecyclerAdapter.setShowNameError(true);
            }
            if (reportSkuCheckHandleItem.getContactTel() != null) {
                // Accepts exactly eight digits with a first digit from 2 to 9: 91234567 passes,
                // 12345678 fails on its first digit, and 9123456 fails for having only seven.
                if (!reportSkuCheckHandleItem.getContactTel().matches("^[23456789][0-9]{7}$")) {
                    telResult = false;
                    mReportSkuCheckHandleRecyclerAdapter.setShowContactError(true);
                }
            } else {
                // A null phone fails the check without raising the contact error flag.
                telResult = false;
            }
            if (!nameResult || !telResult) {
                // On a failed check the list scrolls back to its first row and nothing is sent.
                mReportSkuHandleFollowing.smoothScrollToPosition(0);
            } else {
                mReportSkuCheckHandleItem = reportSkuCheckHandleItem;
                fetchData();
            }
            // Runs in both outcomes so the error flags set above are redrawn.
            mReportSkuCheckHandleRecyclerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Closes the container that hosts this fragment; does nothing if no bundle is found for the
     * fragment or its container is null.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null) {
            if (bundle.getContainer() != null) {
                bundle.getContainer().close();
            }
        }
    }

    /**
     * Sends the built item and the map, and is skipped without notice while the caller has not
     * been created. The progress HUD shown here is hidden by the parser callbacks or by the
     * caller's onFailure.
     */
    private void fetchData() {
        if (mPostReportSkuHandledFormCaller != null){

            ProgressHUD.show(getActivity(),"",false,false,null);
            mPostReportSkuHandledFormCaller.fetch(mReportSkuCheckHandleItem, mHashMap);
        }
    }

    /**
     * Builds the submit pipeline: the caller fills mBundle with the response and reports to this
     * fragment, and the parser reads that bundle and reports through the callback set here.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mPostReportSkuHandledFormCaller = new PostReportSkuHandledFormCaller(mBundle);
        mPostReportSkuHandledFormCaller.setCallerCallback(this);
        mPostReportSkuHandleFormParser = new PostReportSkuHandleFormParser();
        mPostReportSkuHandleFormParser.setCallback(new PostReportSkuHandleFormParser.Callback() {
            @Override
            public void onSuccess(ReportSkuHandleObject reportSkuHandleObject) {

                ProgressHUD.hide();
                // Status is compared ignoring case. A status other than success or fail only hides
                // the progress HUD.
                if ("success".equalsIgnoreCase(reportSkuHandleObject.getStatus())) {
                    ReportSkuFinishPageFragment reportSkuFinishPageFragment = new ReportSkuFinishPageFragment();
                    // The finish page gets the case number from the response and the order code
                    // set on this fragment, and is placed in the logon container.
                    reportSkuFinishPageFragment.setCompleteCaseNumber(reportSkuHandleObject.getData().getCompleteNumber());
                    reportSkuFinishPageFragment.setOrderCode(mOrderCode);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                            reportSkuFinishPageFragment,
                            true,
                            false,
                            R.anim.no_ani_in,
                            R.anim.no_ani_out);
                } else if ("fail".equalsIgnoreCase(reportSkuHandleObject.getStatus())) {
                    //Show OOS List
                    if (mData.isHasOutOfStockSku() && mData.getOutOfStockContents() != null) {
                        // On a failed submission the out-of-stock rows are marked in the list,
                        // then a dialog lists the names of the same items. Nothing is shown when
                        // the report has no out-of-stock items.
                        mReportSkuCheckHandleRecyclerAdapter.setOOSError(true, mData.getOutOfStockContents());
                        mReportSkuCheckHandleRecyclerAdapter.notifyDataSetChanged();

                        final Activity activity = getActivity();
                        // The fragment may be detached by the time the response arrives; the list
                        // is still marked, but no dialog is shown.
                        if (activity == null) return;

                        String message = getSafeString(R.string.report_sku_oos_report);
                        String confirmLabel = getSafeString(R.string.report_sku_close_menu_alert_confirm);
                        String cancelLabel = getSafeString(R.string.report_sku_close_menu_alert_cancel);

                        // One row per out-of-stock item, in list order, using the item's name.
                        List<String> dataList = new ArrayList<>();
                        for (OutOfStockContent item: mData.getOutOfStockContents()) {
                            dataList.add(item.getOOSName());
                        }

                        // Only the confirm label is passed. Cancelling and the button both just
                        // hide the dialog, which leaves the user on this page to change the
                        // report.
                        DynamicContentHUD.show(activity,
                                message,
                                dataList,
                                null,
                                confirmLabel,
                                false,
                                true,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        DynamicContentHUD.hide();
                                    }
                                }, null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DynamicContentHUD.hide();
                                    }
                                });

                    }
                }
            }

            // Parse errors end the same way as network errors: the progress HUD is hidden and a
            // generic error toast is shown.
            @Override
            public void onFailure(Exception e) {

                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    public void createAdapter() {
        mReportSkuCheckHandleRecyclerAdapter = new ReportSkuCheckHandleRecyclerAdapter(getActivity());
    }

    /**
     * The adapter, the checks and the submission all read this report data. It is changed in place
     * when a time slot or a refund method is chosen.
     */
    public void setData(ReportRefundRecordHandle data) {
        this.mData = data;
    }

    public void setOrderCode(String orderCode) {
        this.mOrderCode = orderCode;
    }

    public void setHashMap(LinkedHashMap<String, String> hashMap) {
        this.mHashMap = hashMap;
    }

    /**
     * Returns true as soon as one non-null method in the list is selected, and false for an empty
     * list.
     */
    private boolean isAnyRefundMethodSelected(List<ReportRefundRecordHandle.RefundMethod> list) {
        for (ReportRefundRecordHandle.RefundMethod method : list) {
            if (method != null && method.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Entry point of the submit flow; the view binding wires it to the next-step view.
     */
    @OnClick(R.id.llGoToNextStep)
    protected void goToNextReportStep() {
        // The shared click detector can reject the click, in which case nothing runs, not even the
        // analytics ping below.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        List<ReportRefundRecordHandle.RefundMethod> mList;
        int mSize;


        // Refund reports need a chosen refund method before the confirm dialog appears, while
        // other reports go straight to it. For a refund report the refund section itself must be
        // non-null, as it is read without a check.
        if (mData.isHasRefundSku()) {
            if (mData.getReportRefundSections().getRefundMethodList() != null
                    && mData.getReportRefundSections().getRefundMethodList().size() > 0) {
                mList = mData.getReportRefundSections().getRefundMethodList();
                mSize = mList.size();
                // The error flag is cleared first and set again only when no method is chosen.
                mReportSkuCheckHandleRecyclerAdapter.showError(false);
                // Every method in the list is checked. If none is selected, the error is shown.
                if (mSize > 1) {
                    // With several methods, any one selected is enough: for methods A, B and C
                    // with only B selected, the confirm dialog opens.
                    if (isAnyRefundMethodSelected(mList)) {
                        showConfirmMessage();
                    } else {
                        mReportSkuCheckHandleRecyclerAdapter.showError(true);
                        mReportSkuHandleFollowing.smoothScrollToPosition(0);
                        mReportSkuCheckHandleRecyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With a single method, only that one entry is checked.
                    if (mList.get(0).isSelected()) {
                        showConfirmMessage();
                    } else {
                        mReportSkuCheckHandleRecyclerAdapter.showError(true);
                        mReportSkuHandleFollowing.smoothScrollToPosition(0);
                        mReportSkuCheckHandleRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An empty or absent method list skips the refund-method check.
                showConfirmMessage();
            }
        } else {
            showConfirmMessage();
        }

        // Logged after each accepted click whatever the outcome, labelled with the first non-empty
        // value of the order code and NA.
        GTMUtils.gaEventBuilder("report_product_problem_step_3_submit").setCategoryId("return_and_refund").setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA")).ping(getActivity());
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The submit caller and parser exist only after this call, so fetchData drops any
        // submission made before it.
        setupApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_sku_handle_following, container, false);
        ButterKnife.bind(this, v);

        mCloseBtn.setFragment(this);
        // Closing asks for confirmation first. Only the listener that calls closePage leaves the
        // page; the other button and cancelling just hide the dialog.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Activity activity = getActivity();
                if (activity == null) return;

                String message = getSafeString(R.string.report_sku_close_menu_alert);
                String confirmLabel = getSafeString(R.string.report_sku_close_menu_alert_confirm);
                String cancelLabel = getSafeString(R.string.report_sku_201905_close_menu_alert_cancel);

                YesNoHUD.show(activity,
                        message,
                        cancelLabel,
                        confirmLabel,
                        false,
                        true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                closePage();
                            }
                        });
            }
        });
        mBackBtn.setFragment(this);
        // A layout manager is added only when none is set, so the vertical one is created just
        // once per recycler view.
        if (mReportSkuHandleFollowing.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReportSkuHandleFollowing.setLayoutManager(layoutManager);
        }
        // The adapter must exist before selectRefundMethod, which tells it the active refund
        // method row, and before setData.
        mReportSkuCheckHandleRecyclerAdapter = new ReportSkuCheckHandleRecyclerAdapter(getActivity());
        selectRefundMethod();
        mReportSkuCheckHandleRecyclerAdapter.setData(mData);
        mReportSkuCheckHandleRecyclerAdapter.setListener(new ReportSkuCheckHandleRecyclerAdapter.Listener() {
            @Override
            public void onOpenBatch(int parentIndex) {
            }

            // A tap on the time-slot row opens the slot picker, with the parent index given by the
            // adapter.
            @Override
            public void onTimeSlotClick(int parentIndex) {
                showReasonSelectDialog(parentIndex);
            }

            @Override
            public void onSkuSelected(ReportSku mSku) {
            }
        });
        mReportSkuHandleFollowing.setAdapter(mReportSkuCheckHandleRecyclerAdapter);
        return v;
    }

    /**
     * A network failure of the submit caller hides the progress HUD and shows a generic error
     * toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        ProgressHUD.hide();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the submit caller's results are parsed, and the parser reads the same bundle the
        // caller filled.
        if (caller == mPostReportSkuHandledFormCaller) {
            mPostReportSkuHandleFormParser.parseLast(mBundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Asks the user to confirm the submission. Only the confirm button goes on to buildArray, so
     * the contact fields are checked after this dialog, not before it. Does nothing if the
     * fragment is detached.
     */
    private void showConfirmMessage() {
        final Activity activity = getActivity();
        if (activity == null) return;

        String message = getSafeString(R.string.report_sku_handle_firm_submit);
        String confirmLabel = getSafeString(R.string.report_sku_close_menu_alert_confirm);
        String cancelLabel = getSafeString(R.string.report_sku_201905_close_menu_alert_cancel);

        YesNoHUD.show(activity,
                message,
                cancelLabel,
                confirmLabel,
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                        buildArray();
                    }
                });
    }

    /**
     * Lets the user pick one delivery time slot, stores it on mData and refreshes the list.
     * Requires mData to have a delivery section; a null slot list shows an error toast instead.
     */
    private void showReasonSelectDialog(int mParentIndex) {
        final ArrayList<ReportSkuTimeSlot> deliveryTimeSlot = mData.getDeliveryProductSection().getDeliveryTimeSlotLists();
        if (deliveryTimeSlot == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }

        // Labels come only from non-null slots that have a formatted value.
        final ArrayList<String> reasonList = new ArrayList<>();
        for (int i = 0; i < deliveryTimeSlot.size(); i++) {
            if (deliveryTimeSlot.get(i) != null &&
                    deliveryTimeSlot.get(i).getTimeSlotFormattedValue() != null) {
                reasonList.add(deliveryTimeSlot.get(i).getTimeSlotFormattedValue());
            }
        }
        final String[] items = reasonList.toArray(new String[reasonList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.report_sku_select);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked position reads the slot from the full list, and the chosen slot is
                // written into the shared report data before the adapter is refreshed.
                ReportSkuTimeSlot mReportSkuTimeSlot = deliveryTimeSlot.get(which);
                mData.getDeliveryProductSection().setChosenTimeSlotLists(mReportSkuTimeSlot);
                mReportSkuCheckHandleRecyclerAdapter.setData(mData);
                mReportSkuCheckHandleRecyclerAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton(R.string.report_sku_cancel, new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog; the chosen slot stays as it was.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity();
            }
        });

        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    /**
     * Pre-selects the refund method whose code matches the configured default code, ignoring case.
     * Returns false when no default is configured, when mData or its refund list is missing, or
     * when no code matches. The first match has its selected flag flipped rather than set to true,
     * its index is passed to the adapter, and true is returned.
     */
    public boolean selectRefundMethod() {

        if (HKTVmallHostConfig.DEFAULT_SELECT_REFUND_CODE == null ||
                HKTVmallHostConfig.DEFAULT_SELECT_REFUND_CODE.isEmpty()) {
            return false;
        }

        if (mData == null || mData.getReportRefundSections() == null ||
                mData.getReportRefundSections().getRefundMethodList() == null) {
            return false;
        }

        // For example, with codes A, B, C and a default of b, index 1 matches, B's flag flips and
        // the adapter is told index 1.
        for (int j = 0; j < mData.getReportRefundSections().getRefundMethodList().size(); j++) {
            if (mData.getReportRefundSections().getRefundMethodList().get(j).getCode() != null &&
            HKTVmallHostConfig.DEFAULT_SELECT_REFUND_CODE.equalsIgnoreCase(mData.getReportRefundSections().getRefundMethodList().get(j).getCode())) {
                ReportRefundRecordHandle.RefundMethod mRefundMethod = mData.getReportRefundSections().getRefundMethodList().get(j);
                if (mRefundMethod != null) {
                    boolean value = !mRefundMethod.getSelected();
                    mRefundMethod.setSelected(value);
                    mReportSkuCheckHandleRecyclerAdapter.setActiveSelectMethod(j);
                    return true;
                }
            }
        }

        return false;
    }
}
