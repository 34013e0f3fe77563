/*
 * Runs the product-problem step of a return-and-refund report. For each SKU the user fills one or
 * more problem rows with a reason, a quantity, a description and photos, and the row adapters and
 * listeners here edit those ReportProblem objects in place inside mReportSkuList. Each photo is
 * compressed, shown at once, uploaded, and its server path is stored in the row. The next button
 * validates every row and the quantity totals, then flattens the rows into mReportSkuCheckItems
 * and sends them through the report caller. The caller and its parser share mBundle, and the
 * parsed reply either flags out-of-stock items on this page or opens ReportSkuCheckHandleFragment
 * with the result.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCReportSkuUploadImageAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuMethodHandleCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuMethodHandleParser;
import com.talterio.android.hktvlib.bg.objects.occ.OutOfStockContent;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportReason;
import com.talterio.android.hktvlib.bg.objects.occ.ReportRefundRecordHandle;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCheckItem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuHandleObject;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuTutorialFlag;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuAllActionAdapter;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuMultiProductRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuReportProductRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.LogonContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrdersFragment;
import com.talterio.android.hktvmall.ui.fragments.reportsku.NumberPickerDialog;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.DynamicContentHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

// This is report sku revamp fragment

public class ReportSkuReportProductFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback, PhotoPickerCallBack {
    /**
     * Besides tagging log lines, TAG names the click detector built in onCreateView and is
     * returned as the GA screen name.
     */
    private static final String TAG = "ReportSkuReportProductFragment";
    /**
     * Photos a row needs when its reason gives no minimum of its own; vaildateForm uses the
     * reason's getMinUploadImage instead whenever that value is not null.
     */
    private static final Integer MIN_UPLOAD_IMAGE = 2;
    private final static String GA_EVENT_CATEGORY = "3R";

    /**
     * ButterKnife fills these views in onCreateView, so they are null before that, which is why
     * refreshLoading checks mLoadingRl before touching any of them.
     */
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.tvTitle) protected TextView mTitleTv;
    @BindView(R.id.llGoToNextStep) protected LinearLayout mGotoNextStep;
    @BindView(R.id.rlLoading) protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError) protected LinearLayout mErrorLl;
    @BindView(R.id.ivError) protected ImageView mErrorIv;
    @BindView(R.id.tvErrorMsg) protected TextView mErrorMsgTv;
    @BindView(R.id.btRetry) protected Button mRetryBt;
    @BindView(R.id.rv_main) protected RecyclerView mRecyclerViewMain;
    /**
     * The horizontal product strip is shown only when more than one SKU is reported, and its
     * adapter is created only in that case.
     */
    @BindView(R.id.rvMultiProducts) protected RecyclerView mRvMultiProducts;
    @BindView(R.id.llMultiProductBlock) protected LinearLayout mMultiProductViewBlock;

    /**
     * The report caller is built around this bundle in setupApi, and the same object is passed to
     * parseLast when the call succeeds, so it must stay the same instance between a fetch and its
     * reply.
     */
    private Bundle mBundle;
    private MadEventDetector mClickEventDetector;
    /**
     * Set in onViewCreated from whether a saved state was passed; onCreateDelayed reads it after
     * setupApi to decide on restoreState.
     */
    private boolean mHasSavedState;
    protected ReportSkuReportProductRecyclerAdapter mReportSkuReportProductRecyclerAdapter;
    protected ReportSkuMultiProductRecyclerAdapter mReportSkuMultiProductRecyclerAdapter;
    /**
     * This is the previous step's adapter, given through setPerviousAdapter. It is notified after
     * a master row's SKU is deselected, and it is used without a null check, so the setter must be
     * called before any master row is removed.
     */
    private ReportSkuAllActionAdapter mReportSkuAllActionAdapter;

    /**
     * Sent as the GA label with "NA" as the fallback, and forwarded to the next step.
     */
    private String mOrderCode;
    /**
     * Across this class, index and childIndex address
     * mReportSkuList.get(index).getReportProblems().get(childIndex), and imageIndex is the key of
     * a photo slot in that row's thumbnail, uploading and uploaded maps.
     */
    private List<ReportSku> mReportSkuList;
    /**
     * While this list is not empty, both the overlay back button and onBackPress take the
     * alternate route, either dropping this fragment from its back stack or returning to the
     * orders page.
     */
    private List<ReportSku> mReadyReportSkuList = new ArrayList<>();
    /**
     * These hold the target of a photo picked through the activity's photo picker.
     * promptGalleryFragment stores them on API 33 and later, and onPhotoSelected reads them back,
     * so only one such pick can be pending at a time.
     */
    private int mMasterIndex;
    private int mChildIndex;
    private int mUploadIndex;
    private ReportRefundRecordHandle mData;
    /**
     * Local paths of compressed images. Each is added before its upload starts and is deleted by
     * deleteGarbages once an upload finishes.
     */
    private List<String> mGarbage = new ArrayList<>();
    /**
     * Result of the last vaildateForm. Removing a row or using the same-product handler resets it
     * to false, so an old pass cannot outlive an edit.
     */
    private boolean mSubmitVaildationPass = false;
    /**
     * Passed unchanged to ReportSkuCheckHandleFragment.
     */
    private LinkedHashMap<String, String> mHashMap;
    /**
     * Filled from the latest reply that reports out-of-stock SKUs, and cleared before each refill.
     */
    private List<OutOfStockContent> mFoundedOutofStockContent = new ArrayList<>();

    /**
     * These reason codes are compared case-insensitively with ReportReason.getCode() to pick a
     * one-time tutorial, and MOLTEN also adds the special-question check in vaildateForm.
     */
    private static final String RETURNABLE = "RETURN_PERIOD_PRODUCT";
    private static final String DAMAGE = "DEFECTIVE";
    private static final String MISSING = "MISSING";
    private static final String WRONG = "WRONG";
    private static final String EXPIRED = "EXPIRED";
    private static final String MOLTEN = "MOLTEN";

    /**
     * Both are created by setupApi, and fetchData does nothing while the caller is still null.
     */
    private GetReportSkuMethodHandleCaller mGetReportSkuMethodHandleCaller;
    private GetReportSkuMethodHandleParser mGetReportSkuMethodHandleParser;
    /**
     * Built by buildArray just before a fetch and kept afterwards, so the retry button resends the
     * same items without building them again.
     */
    private ArrayList<ReportSkuCheckItem> mReportSkuCheckItems = new ArrayList<>();

    /**
     * Holds the result of checkFormQty. When it is false, nextButtonPressed shows the quantity
     * dialog and no request is sent.
     */
    private boolean mVaildQuantity;
    /**
     * The same request code is used for the system permission prompt and for the app settings
     * screen opened by goToPermission.
     */
    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 1001;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_sku_report_page, container, false);
        // Binding must happen before any bound view below is used.
        ButterKnife.bind(this, v);

        mOverlayBackButton.setFragment(this);
        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }

                // With no ready SKUs this is a normal back press. Otherwise the fragment is
                // removed from its container's back stack with a slide-out, but only if
                // FragmentUtils finds a bundle for it.
                if(mReadyReportSkuList.isEmpty()){
                    FragmentUtils.backPressed(getFragmentManager(), ReportSkuReportProductFragment.this);
                } else {
                    FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(ReportSkuReportProductFragment.this);
                    if (fragmentBundle != null) {
                        FragmentUtils.removeFromBackStack(getFragmentManager(), fragmentBundle.getContainer(), ReportSkuReportProductFragment.this, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }
                }
            }
        });

        mOverlayCloseButton.setFragment(this);
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // Cancelling or dismissing the dialog only hides it, and only the confirm button
                // closes the shared logon container, when one exists.
                String msg = getSafeString(R.string.report_sku_revamp_close_menu_alert);
                String confirm = getSafeString(R.string.report_sku_close_menu_alert_confirm);

                String cancel = getSafeString(R.string.report_sku_201905_close_menu_alert_cancel);


                YesNoHUD.show(activity, msg, cancel, confirm, false, true, new DialogInterface.OnCancelListener() {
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
                        LogonContainer logonContainer = ContainerUtils.S_LOGON_CONTAINER;
                        if (logonContainer != null) {
                            logonContainer.close();
                        }
                    }
                });
            }
        });

        // A layout manager is attached only when the list has none yet: vertical for the main
        // list, horizontal for the product strip.
        if (mRecyclerViewMain.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRecyclerViewMain.setLayoutManager(layoutManager);
        }

        if (mRvMultiProducts.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            mRvMultiProducts.setLayoutManager(layoutManager);
        }


        // When the main list comes to rest, its last visible position becomes the highlighted item
        // in the product strip.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    int currentItem = getCurrentItem();
                    mReportSkuMultiProductRecyclerAdapter.setShowIndex(currentItem);
                }
            }

        };

        // The listener is added under the same condition that creates the strip adapter below, so
        // it never finds that adapter null.
        if(mReportSkuList != null && mReportSkuList.size() > 1){
            mRecyclerViewMain.addOnScrollListener(scrollListener);
        }

        // The adapter receives the current list reference, so setReportProductLists has to run
        // before the view is created, or it gets null.
        mReportSkuReportProductRecyclerAdapter = new ReportSkuReportProductRecyclerAdapter(getActivity());
        mReportSkuReportProductRecyclerAdapter.setData(mReportSkuList);
        mReportSkuReportProductRecyclerAdapter.setListener(new ReportSkuReportProductRecyclerAdapter.Listener() {
            @Override
            public void onSelectQuantity(int index, int childIndex) {
                showQuantitySelectDialog(index, childIndex);
            }

            @Override
            public void onSelectReason(int index, int childIndex) {
                showReasonSelectDialog(index, childIndex);
            }

            @Override
            public void onImageClick(int index, int childIndex, int imageIndex) {
                clickUpload(index, childIndex, imageIndex);
            }

            @Override
            public void onImageDelete(int index, int childIndex, int imageIndex) {
                removeUploaded(index, childIndex, imageIndex);
            }

            // Removes a problem row after the user confirms. The wording and the outcome depend on
            // whether this is the last master row of the only SKU that still has rows.
            @Override
            public void onRemoveProductClick(List<ReportProblem> reportSkusProblemList, final int index) {
                //找出目前有幾筆有報告問題的商品
                mSubmitVaildationPass = false;
                // Counts SKUs with at least one row. For example, with three SKUs where only the
                // second has rows, the count is 1.
                int sameProductCount = 0;
                for (int i = 0; i < mReportSkuList.size(); i++) {
                    if (mReportSkuList.get(i).getReportProblems().size() != 0) {
                        sameProductCount++;
                    }
                }


                // The last-row dialog is used only when the count is exactly one and the tapped
                // row is master data. With a count of 2, or a non-master row, the normal delete
                // dialog appears.
                if (sameProductCount != 1 || !(reportSkusProblemList.get(index).getMasterData())) {
                    String deleteMessage = getActivity().getString(R.string.report_sku_delete_row_warn);
                    String mConfirm = getActivity().getString(R.string.report_sku_confirm);
                    String mCancel = getActivity().getString(R.string.report_sku_201905_close_menu_alert_cancel);

                    YesNoHUD.show(getActivity(), deleteMessage, mCancel, mConfirm, false, true, new DialogInterface.OnCancelListener() {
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
                            if (!reportSkusProblemList.get(index).getMasterData()) {
                                //非masterData刪除判斷
                                //若是相同產品，只刪除所選產品
                                String consignmentEntry = reportSkusProblemList.get(index).getConsignmentEntry();
                                int selfCount = Integer.valueOf(reportSkusProblemList.get(index).mSelfCount);
                                for (int i = 0; i < mReportSkuList.size(); i++) {
                                    if (mReportSkuList.get(i).getConsignmentEntry().equalsIgnoreCase(consignmentEntry)) {
                                        for (int j = 0; j < mReportSkuList.get(i).getReportProblems().size(); j++) {
                                            if (mReportSkuList.get(i).getReportProblems().get(j).mSelfCount == selfCount) {
                                                mReportSkuList.get(i).getReportProblems().remove(j);
                                            }
                                        }
                                    }
                                }
                                mReportSkuReportProductRecyclerAdapter.updateReportProblemList(mReportSkuList);
                                mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();
                            } else {
                                //是masterData刪除判斷
                                //1.masterData 要刪除設此為未選取
                                //2.刪除reportProblem
                                for (int i = 0; i < mReportSkuList.size(); i++) {
                                    // For a master row, every SKU with that consignment entry is
                                    // deselected and loses all of its rows, and the previous
                                    // step's adapter is told.
                                    if (reportSkusProblemList.get(index).getConsignmentEntry().equalsIgnoreCase(mReportSkuList.get(i).getConsignmentEntry())) {
                                        mReportSkuList.get(i).setSelected(false);
                                        mReportSkuList.get(i).getReportProblems().clear();
                                    }
                                }
                                mReportSkuReportProductRecyclerAdapter.updateReportProblemList(mReportSkuList);
                                mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();
                                mReportSkuAllActionAdapter.notifyDataSetChanged();
                            }

                            // The strip is refreshed only when it exists, which means only for
                            // multi-SKU reports.
                            if (mReportSkuMultiProductRecyclerAdapter != null) {
                                mReportSkuMultiProductRecyclerAdapter.setData(mReportSkuList);
                                mReportSkuMultiProductRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    //MasterData
                    String deleteMessage = getActivity().getString(R.string.report_sku_delete_last_warn);
                    String mConfirm = getActivity().getString(R.string.report_sku_confirm);
                    String mCancel = getActivity().getString(R.string.report_sku_201905_close_menu_alert_cancel);

                    YesNoHUD.show(getActivity(), deleteMessage, mCancel, mConfirm, false, true, new DialogInterface.OnCancelListener() {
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
                            //1.masterData 要刪除設此為未選取
                            //2.刪除reportProblem
                            for (int i = 0; i < mReportSkuList.size(); i++) {
                                // This clears the same SKU as the other master branch. Given the
                                // count of one checked before the dialog, no SKU has rows left
                                // afterwards, so the page is left through the activity's back
                                // press.
                                if (reportSkusProblemList.get(index).getConsignmentEntry().equalsIgnoreCase(mReportSkuList.get(i).getConsignmentEntry())) {
                                    mReportSkuList.get(i).setSelected(false);
                                    mReportSkuList.get(i).getReportProblems().clear();
                                }
                            }

                            mReportSkuReportProductRecyclerAdapter.updateReportProblemList(mReportSkuList);
                            mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();
                            mReportSkuAllActionAdapter.notifyDataSetChanged();
                            getActivity().onBackPressed();

                            if (mReportSkuMultiProductRecyclerAdapter != null) {
                                mReportSkuMultiProductRecyclerAdapter.setData(mReportSkuList);
                                mReportSkuMultiProductRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                // This GA event fires as soon as remove is tapped, before and whatever the user
                // answers in the dialog.
                GTMUtils.gaEventBuilder("report_product_problem_step_2_cancel")
                        .setCategoryId("return_and_refund")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onSameProductClick(boolean isQuantityProductProblem) {
                // For a quantity problem, the message has only a confirm button, because both the
                // cancel text and the cancel listener are null. The strip refresh and the pass
                // reset happen in every case.
                if (isQuantityProductProblem) {
                    String deleteMessage = getActivity().getString(R.string.report_sku_quantity_error);
                    String mConfirm = getActivity().getString(R.string.report_sku_confirm);
                    String mCancel = getActivity().getString(R.string.report_sku_close_menu_alert_cancel);

                    YesNoHUD.show(getActivity(), deleteMessage, null, mConfirm, false, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            YesNoHUD.hide();
                        }
                    }, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YesNoHUD.hide();
                        }
                    });
                }

                if (mReportSkuMultiProductRecyclerAdapter != null) {
                    mReportSkuMultiProductRecyclerAdapter.setData(mReportSkuList);
                    mSubmitVaildationPass = false;
                    mReportSkuMultiProductRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSpecialQuestionInfoClicked() {
                showSpecialQuestionInfoDialog();
            }

            @Override
            public void onScrollToPosition(int selfCount) {
                // The self count is used directly as the adapter position to scroll to.
                int position = selfCount;
                mRecyclerViewMain.smoothScrollToPosition(position);
            }

        });


        // With one SKU or none, the strip is hidden and its adapter stays null, so setAdapter
        // below gives the strip null.
        if(mReportSkuList != null && mReportSkuList.size() > 1){
            mRvMultiProducts.setVisibility(View.VISIBLE);
            mReportSkuMultiProductRecyclerAdapter = new ReportSkuMultiProductRecyclerAdapter();
            mReportSkuMultiProductRecyclerAdapter.setData(mReportSkuList);
            mReportSkuMultiProductRecyclerAdapter.setListener(new ReportSkuMultiProductRecyclerAdapter.Listener() {
                @Override
                public void onProductClick(int position) {
                    // A position of -1 is ignored. Otherwise the main list jumps straight to the
                    // product, and the strip marks it and scrolls it smoothly into view.
                    if(position != -1) {
                        mRecyclerViewMain.getLayoutManager().scrollToPosition(position);
                        mReportSkuMultiProductRecyclerAdapter.setShowIndex(position);
                        mRvMultiProducts.smoothScrollToPosition(position);
                    }
                }
            });
        } else {
            mRvMultiProducts.setVisibility(View.GONE);
        }

        mRecyclerViewMain.setAdapter(mReportSkuReportProductRecyclerAdapter);
        mRvMultiProducts.setAdapter(mReportSkuMultiProductRecyclerAdapter);

        // A gallery callback goes ahead only when this detector's onEvent returns true.
        mClickEventDetector = new MadEventDetector(TAG, 1, 750, null);

        mGotoNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app-wide detector gates the next button. When it refuses, both the submit
                // and the GA event are skipped.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                nextButtonPressed();

                // This fires after every accepted tap, whether validation passed or not.
                GTMUtils.gaEventBuilder("report_product_problem_step_2_next")
                        .setCategoryId("return_and_refund")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"))
                        .ping(getActivity());
            }
        });
        mGotoNextStep.setVisibility(View.VISIBLE);

        // This registers the fragment for results from the activity's photo picker, which are used
        // on API 33 and later, and onDestroy removes the registration.
        if (getActivity() != null && (MainActivity) getActivity() != null) {
            ((MainActivity) getActivity()).setPhotoPickerCallBack(this);
        }

        return v;
    }

    /**
     * Opens the special-question info screen in the logon container, with no animation on the way
     * in or out.
     */
    private void showSpecialQuestionInfoDialog() {
        ReportSkuSpecialQuestionInfoFragment dialog = new ReportSkuSpecialQuestionInfoFragment();
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, dialog, true, false, R.anim.no_ani_in, R.anim.no_ani_out);
    }

    /**
     * Taking the last visible position means that when two pages are partly on screen, the later
     * one counts as current.
     */
    private int getCurrentItem(){
        return ((LinearLayoutManager)mRecyclerViewMain.getLayoutManager())
                .findLastVisibleItemPosition();
    }

    /**
     * The rect starts as the main list's hit rect and is then overwritten by getLocalVisibleRect,
     * which returns whether any part of the view is visible. A null view counts as not visible.
     */
    private boolean isViewOnWindow(@Nullable View view) {
        if (view == null) {
            return false;
        }

        Rect rect = new Rect();
        mRecyclerViewMain.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    /**
     * The loop walks backwards, so removing an entry never shifts one not yet visited. A file that
     * fails to delete, or throws, stays in the list for the next pass.
     */
    private void deleteGarbages() {
        for (int i = mGarbage.size() - 1; i >= 0; i--) {
            String item = mGarbage.get(i);
            try {
                File file = new File(item);
                if (file.delete()) {
                    mGarbage.remove(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the picker callback registered in onCreateView.
        if (getActivity() != null && (MainActivity) getActivity() != null) {
            ((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
        }
        super.onDestroy();
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    private void showError(String errorMessage, View.OnClickListener errorRetryListner) {
        refreshLoading(true, true, errorMessage, errorRetryListner);
    }

    /**
     * There are three states. Loading without error shows the overlay with the spinner and hides
     * the error panel. Loading with an error shows the panel, the message and the retry listener,
     * with no spinner. Not loading hides the whole overlay.
     */
    private void refreshLoading(boolean loading, boolean isError, String errorMessage, View.OnClickListener errorRetryListner) {
        if (this.mLoadingRl == null) {
            return;
        }
        if (loading) {
            this.mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);
                this.mErrorLl.setVisibility(View.VISIBLE);
                this.mErrorMsgTv.setText(errorMessage);
                this.mRetryBt.setOnClickListener(errorRetryListner);
            } else {
                setProgressBar(true);
                this.mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);
            this.mLoadingRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null saved state means a fresh start with an empty bundle. Otherwise the saved bundle
        // is kept and mHasSavedState tells onCreateDelayed to restore.
        if (savedInstanceState == null) {
            this.mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            this.mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // setupApi must run before any fetchData, because fetchData quietly does nothing while the
        // caller is null.
        setupApi();

        // Restore state at last!
        if (mHasSavedState) {
            restoreState();
        }
    }

    @Override
    protected Bundle storeState(Bundle bundle, @Nullable final Bundle state) {
        Bundle outState = super.storeState(bundle, state);

        return outState;
    }

    private void restoreState() {
    }

    @Override
    public boolean onBackPress() {
        // With ready SKUs present, back opens OrdersFragment in the overlay container, removes
        // this fragment from its back stack, and consumes the event. Otherwise the base class
        // handles it.
        if (mReadyReportSkuList != null && !mReadyReportSkuList.isEmpty()) {
            // 當用戶點back返回OrdersFragment
            OrdersFragment ordersFragment = new OrdersFragment();
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                    ordersFragment,
                    true,
                    true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
            );

            FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(ReportSkuReportProductFragment.this);
            if (fragmentBundle != null) {
                FragmentUtils.removeFromBackStack(getFragmentManager(), fragmentBundle.getContainer(), ReportSkuReportProductFragment.this, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

            return true;
        }
        return super.onBackPress();
    }

    /**
     * Opens the picker only when permission is granted and the slot has no uploading or uploaded
     * entry, so a filled or busy slot ignores taps.
     */
    private void clickUpload(int index, int childIndex, int imageIndex) {
        if (permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE)
                && mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadingImage().get(imageIndex, "").equals("")
                && mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadedImage().get(imageIndex, "").equals("")) {
            promptGalleryFragment(index, childIndex, imageIndex);
        }

        // Logged on every tap, even when permission is missing or the slot is already filled.
        GTMUtils.gaEventBuilder("report_product_problem_step_2_add_photo")
                .setCategoryId("return_and_refund")
                .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"))
                .ping(getActivity());
    }

    private void promptGalleryFragment(final int index, final int childIndex, final int imageIndex) {
        KeyboardUtils.hideKeyboard(getActivity());

        // Below API 33 the in-app gallery offers either a stored image or the camera. From API 33
        // on, the activity's photo picker is used and its result comes back through
        // onPhotoSelected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            final PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
            photoGalleryFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onImageSelected(String path) {
                    // Each choice first passes the click detector, then pops the gallery from the
                    // logon container before the image is handled.
                    if (!mClickEventDetector.onEvent(null)) {
                        return;
                    }

                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    imageSelected(index, childIndex, imageIndex, path);
                }

                @Override
                public void onCameraSelected() {
                    if (!mClickEventDetector.onEvent(null)) {
                        return;
                    }

                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    promptCameraIntent(index, childIndex, imageIndex);
                }

                @Override
                public void onClosed() {
                }
            });
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    photoGalleryFragment,
                    true,
                    true,
                    R.anim.fade_in,
                    R.anim.fade_out
            );
        } else {
            // The picker result carries no slot of its own, so the target slot is stored here for
            // onPhotoSelected.
            mMasterIndex = index;
            mChildIndex = childIndex;
            mUploadIndex = imageIndex;
            if (getActivity() != null && (MainActivity) getActivity() != null) {
                ((MainActivity) getActivity()).launchPhotoPicker();
            }
        }
    }

    /**
     * Without an activity nothing is started. The captured URI is handed to imageSelected as a
     * string, and cancelling leaves the slot empty.
     */
    private void promptCameraIntent(final int index, final int childIndex, final int imageIndex) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        CameraHelper.getInstance().startCamera(activity, new CameraHelper.Callback() {
            @Override
            public void onCatpured(Uri capturedUri, int flag, Intent data) {
                imageSelected(index, childIndex, imageIndex, capturedUri.toString());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * If compression fails, a toast is shown and the row is left unchanged, so the slot stays
     * free.
     */
    private void imageSelected(final int index, final int childIndex, final int imageIndex, String path) {
        String compressedFilePath = CameraHelper.compressImage(getActivity(), path, 1024, 1024, 90, true);
        if (compressedFilePath == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }

        // The compressed path serves both as the thumbnail shown at once and as the pending upload
        // entry, which uploadImage reads as its source.
        mReportSkuList.get(index).getReportProblems().get(childIndex).getThumbnailImage().put(imageIndex, compressedFilePath);
        mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadingImage().put(imageIndex, compressedFilePath);
        // The compressed file is queued for deletion, and deleteGarbages removes it once the
        // upload succeeds or fails.
        mGarbage.add(compressedFilePath);
        mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();

        uploadImage(index, childIndex, imageIndex);
    }

    /**
     * Uploads one slot's compressed file. Success turns the pending entry into an uploaded server
     * path, and failure clears the slot.
     */
    private void uploadImage(final int index, final int childIndex, final int imageIndex) {
        OCCReportSkuUploadImageAPI api = new OCCReportSkuUploadImageAPI();
        api.setListener(new OCCReportSkuUploadImageAPI.Listener() {
            @Override
            public void onSuccess(String filePath) {
                // The slot moves from uploading to uploaded, and the thumbnail stays. vaildateForm
                // counts only uploaded entries.
                mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadingImage().remove(imageIndex);
                mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadedImage().put(imageIndex, filePath);
                mReportSkuReportProductRecyclerAdapter.updateReportProblemList(mReportSkuList);
                mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();
                LogUtils.d(TAG, "uploadImage success " + filePath);
                deleteGarbages();
            }

            @Override
            public void onException(Exception e) {
                LogUtils.e(TAG, e.toString());
                // Both the thumbnail and the pending entry are dropped, and since nothing was
                // uploaded, clickUpload will open the picker for this slot again.
                mReportSkuList.get(index).getReportProblems().get(childIndex).getThumbnailImage().remove(imageIndex);
                mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadingImage().remove(imageIndex);
                mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                deleteGarbages();
            }
        });
        // The source path is read from the uploading map when the call is made, which is the value
        // imageSelected just stored.
        api.get("image.jpg", mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadingImage().get(imageIndex), "image/jpeg");
    }

    /**
     * Clears the slot on this page only, and no request is sent.
     */
    private void removeUploaded(int index, int childIndex, int imageIndex) {
        mReportSkuList.get(index).getReportProblems().get(childIndex).getThumbnailImage().remove(imageIndex);
        mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadedImage().remove(imageIndex);
        mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the whole container that holds this fragment, when FragmentUtils can find it.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }

    @Override
    public String getGAScreenName() {
        return TAG;
    }

    /**
     * Links the caller and the parser through a fresh mBundle: a successful fetch calls onSuccess
     * below, which parses the same bundle and reaches the parser callback.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetReportSkuMethodHandleCaller = new GetReportSkuMethodHandleCaller(mBundle);
        mGetReportSkuMethodHandleCaller.setCallerCallback(this);
        mGetReportSkuMethodHandleParser = new GetReportSkuMethodHandleParser();
        mGetReportSkuMethodHandleParser.setCallback(new GetReportSkuMethodHandleParser.Callback() {
            @Override
            public void onSuccess(ReportSkuHandleObject reportSkuHandleObject) {
                ProgressHUD.hide();
                stopLoading();
                mGotoNextStep.setVisibility(View.VISIBLE);
                // A missing reply or missing data leaves the page as it is, apart from hiding the
                // progress and showing the next button again.
                if (reportSkuHandleObject == null || reportSkuHandleObject.getData() == null) {
                    return;
                }

                mData = reportSkuHandleObject.getData();

                // When the reply reports out-of-stock SKUs, the page stays put. If the content
                // list is null, nothing is shown. Otherwise the names are listed in a
                // single-button dialog and the adapter marks the affected items.
                if (mData.isHasOutOfStockSku()) {
                    mFoundedOutofStockContent.clear();
                    if (mData.getOutOfStockContents() != null) {

                        for (OutOfStockContent item : mData.getOutOfStockContents()) {
                            mFoundedOutofStockContent.add(item);
                        }
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        String msg = getSafeString(R.string.report_sku_oos_report);
                        String confirm = getSafeString(R.string.report_sku_close_menu_alert_confirm);
                        String cancel = getSafeString(R.string.report_sku_close_menu_alert_cancel);


                        List<String> FoundedOutofStockContentName = new ArrayList<>();
                        for (OutOfStockContent item : mFoundedOutofStockContent) FoundedOutofStockContentName.add(item.getOOSName());

                        DynamicContentHUD.show(activity, msg, FoundedOutofStockContentName, null, confirm, false, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DynamicContentHUD.hide();
                            }
                        }, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DynamicContentHUD.hide();
                            }
                        });


                        mReportSkuReportProductRecyclerAdapter.setOOSError(true,mData.getOutOfStockContents());
                        mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }

                // Without out-of-stock SKUs, the next step is pushed into the logon container with
                // the reply, the order code and the hash map.
                ReportSkuCheckHandleFragment reportSkuCheckHandleFragment = new ReportSkuCheckHandleFragment();
                reportSkuCheckHandleFragment.setData(mData);
                reportSkuCheckHandleFragment.setOrderCode(mOrderCode);
                reportSkuCheckHandleFragment.setHashMap(mHashMap);
                LogUtils.d(TAG, "passing data to next step 3");
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        reportSkuCheckHandleFragment,
                        true,
                        true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                );
                return;
            }

            @Override
            public void onFailure(Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the report caller is expected here. Its reply is parsed from the shared bundle, and
        // any other caller shows an error with no retry listener.
        if (caller == this.mGetReportSkuMethodHandleCaller) {
            this.mGetReportSkuMethodHandleParser.parseLast(this.mBundle);
        } else {
            showError(getString(R.string.revamp2019_report_sku_error_msg), null);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        // The next button is hidden and the error overlay offers a retry, which resends the same
        // items.
        mGotoNextStep.setVisibility(View.GONE);
        ProgressHUD.hide();
        exception.printStackTrace();
        showError(getString(R.string.report_sku_error_msg), this.mRetryListener);
    }

    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fetchData();
        }
    };

    /**
     * The HUD is shown before the fetch, and each path in the parser callback and in onFailure
     * hides it again.
     */
    private void fetchData() {
        if (this.mGetReportSkuMethodHandleCaller != null && mReportSkuCheckItems != null) {
            ProgressHUD.show(getActivity(), "", false, false, null);
            this.mGetReportSkuMethodHandleCaller.fetch(mReportSkuCheckItems);
        }
    }

    private void nextButtonPressed() {
        if (mReportSkuReportProductRecyclerAdapter == null) {
            return;
        }

        // Marking the submit as triggered lets the adapter show field errors. The refresh comes
        // after vaildateForm, so the updated pass flags are drawn.
        mReportSkuReportProductRecyclerAdapter.setSubmitTriggered(true);

        vaildateForm();

        mReportSkuReportProductRecyclerAdapter.notifyDataSetChanged();

        // No return follows the dialog, but the combined check below still blocks the request when
        // quantity fails.
        if (!mVaildQuantity) {

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            String msg = getSafeString(R.string.report_sku_qty_error_when_check);
            String cancel = null;
            String confirm = getSafeString(R.string.report_sku_close_menu_alert_confirm);

            YesNoHUD.show(activity, msg, cancel, confirm, false, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    YesNoHUD.hide();
                }
            }, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YesNoHUD.hide();
                }
            });
        }

        // Both checks must pass before the request items are built and sent.
        if (mSubmitVaildationPass && mVaildQuantity) {
            buildArray();//要fetch的array 組裝
            fetchData(); // 驗證成功則 Call api
        }
    }

    /**
     * Flattens every row of every SKU into one item, copying SKU fields into each. For example,
     * two SKUs with one and two rows give three items.
     */
    private void buildArray(){
        mReportSkuCheckItems.clear();
        for(int j=0;j<mReportSkuList.size();j++){
            for(int i=0;i<mReportSkuList.get(j).getReportProblems().size();i++) {
                ReportSkuCheckItem item = new ReportSkuCheckItem();
                item.setConsignmentEntry(mReportSkuList.get(j).getConsignmentEntry());
                item.setCode(mReportSkuList.get(j).getCode());
                item.setName(mReportSkuList.get(j).getName());
                item.setPackingSpec(mReportSkuList.get(j).getPackingSpec());
                item.setImage(mReportSkuList.get(j).getImage());
                item.setAction(mReportSkuList.get(j).getReportProblems().get(i).getHandleAction());
                item.setReportQuantity(mReportSkuList.get(j).getReportProblems().get(i).getQuantity());
                item.setReportReason(mReportSkuList.get(j).getReportProblems().get(i).getReportReason());
                item.setDescription(mReportSkuList.get(j).getReportProblems().get(i).getDescription());
                item.setUploadedImage(mReportSkuList.get(j).getReportProblems().get(i).getUploadedImage());
                // A null or empty special answer is sent as an empty string.
                item.setReturnSpecialQuestionAnswer(StringUtils.isNullOrEmpty(mReportSkuList.get(j).getReportProblems().get(i).getSpecialQuestionSelectedAnswer()) ? "" : mReportSkuList.get(j).getReportProblems().get(i).getSpecialQuestionSelectedAnswer());
                mReportSkuCheckItems.add(item);
            }
        }
    }

    /**
     * A null list gives false. An empty list, or SKUs with no rows, gives true, since the loop
     * never clears the flag.
     */
    private boolean checkFormQty() {
        boolean qtyVaild = false;
        if (mReportSkuList != null) {
            qtyVaild = true;
            for (ReportSku consignment : mReportSkuList) {
                // For example, with a SKU quantity of 3 and rows of 2 and 2, the running total
                // goes 2 then 4, and 4 exceeds 3, so the result is false.
                int childConsignmentEntryTotal = 0;
                for (ReportProblem reportProblem : consignment.getReportProblems()) {
                    childConsignmentEntryTotal = childConsignmentEntryTotal + reportProblem.getQuantity();
                    // This check runs after each problem is added, against this consignment's own
                    // quantity, so a consignment cannot report more units than it holds.
                    qtyVaild &= consignment.getQuantity() >= childConsignmentEntryTotal;
                }
            }
        }

        return qtyVaild;
    }

    /**
     * Starts from a pass and ANDs in each row's result, so a single failing row fails the form,
     * while a form with no rows passes. The quantity check runs separately at the end.
     */
    private void vaildateForm() {
        mSubmitVaildationPass = true;

        for (ReportSku consignment : mReportSkuList) {
            for (ReportProblem reportProblem : consignment.getReportProblems()) {
                // A row with no reason fails the whole form and its field flags are not touched.
                if (reportProblem.getReportReason() != null) {
                    //action
                    reportProblem.setHandleActionSelectorPass(false);
                    //Quantity
                    int ArrSize = reportProblem.getQuantity();
                    // A quantity of zero fails the row.
                    reportProblem.setQuantityProblemPass(ArrSize != 0);
                    //Descriptoin
                    reportProblem.setDescrptionPass(!(reportProblem.getDescription() == null || reportProblem.getDescription().isEmpty()));
                    //Image
                    ArrSize = reportProblem.getUploadedImage().size();
                    // Reason minimum null: needs at least MIN_UPLOAD_IMAGE uploads, so 2 pass and
                    // 1 fails. Minimum 3: 2 uploads fail. Only finished uploads count, never
                    // pending ones.
                    if ((reportProblem.getReportReason().getMinUploadImage() == null && ArrSize >= MIN_UPLOAD_IMAGE) || (reportProblem.getReportReason().getMinUploadImage() != null && ArrSize >= reportProblem.getReportReason().getMinUploadImage())) {
                        reportProblem.setUploadImageProblemPass(true);
                    } else {
                        reportProblem.setUploadImageProblemPass(false);
                    }
                    //Forms checking each by each
                    if (reportProblem.getReportReason().getFollowUp().equalsIgnoreCase("refundOrreplacement")) {
                        // An action must be chosen only when the reason's follow-up equals
                        // "refundOrreplacement", ignoring case, and any other follow-up passes
                        // this check.
                        boolean value = reportProblem.getHandleAction() != null;
                        reportProblem.setHandleActionSelectorPass(value);
                    } else {
                        reportProblem.setHandleActionSelectorPass(true);
                    }

                    boolean validation;
                    validation = reportProblem.isDescrptionPass()
                            && reportProblem.isUploadImageProblemPass()
                            && reportProblem.isQuantityProblemPass()
                            && reportProblem.isHandleActionSelectorPass();

                    // Rows whose reason code is MOLTEN also need a chosen special-question answer.
                    if(reportProblem.getReportReason().getCode().equals(MOLTEN)){
                        reportProblem.setSpecialQuestionAnswerPass(!StringUtils.isNullOrEmpty(reportProblem.getSpecialQuestionSelectedAnswer()));
                        validation &= reportProblem.isSpecialQuestionAnswerPass();
                    }

                    mSubmitVaildationPass &= validation;

                } else {
                    mSubmitVaildationPass = false;
                }

            }
        }
        //Quantity
        mVaildQuantity = false;
        // The quantity result is recomputed on every call, whatever the row checks gave.
        boolean qtyVaild = checkFormQty();
        mVaildQuantity = qtyVaild;
    }

    /**
     * Returns false when any row still has an upload pending. The break only leaves the inner
     * loop, but once false the result cannot change back.
     */
    private boolean checkNoUploadingImage() {
        boolean isNoUploadingImage = true;

        for (ReportSku consignment : mReportSkuList) {
            ArrayList<ReportProblem> reportProblems = consignment.getReportProblems();
            for (int i = 0; i < reportProblems.size(); i++) {
                if (reportProblems.get(i).getUploadingImage().size() != 0) {
                    isNoUploadingImage = false;
                    break;
                }
            }
        }

        return isNoUploadingImage;
    }

    /**
     * Returns true when the picker may open now. Otherwise it either starts the system prompt or
     * shows an explanation dialog, and returns false so the caller opens nothing this time.
     */
    private boolean permissionGranted(int requestCode) {
        String[] missingPermissions = new String[0];
        // Storage and camera are checked only below API 33. From API 33 on, the array stays empty
        // and the method returns true at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            missingPermissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }

        if (missingPermissions == null || missingPermissions.length == 0) {
            return true;
        } else if (!Arrays.asList(missingPermissions).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        } else {
            String[] needToShowExplain = PermissionUtils.needToShowExplain(getActivity(), missingPermissions);
            // When no rationale is needed, the system prompt is used. Otherwise an explanation
            // dialog is shown, unless one is already up, and its confirm button opens the app
            // settings.
            if (needToShowExplain.length == 0) {
                PermissionUtils.askForSystemPermissions(getActivity(), requestCode, missingPermissions);
            } else if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(), getString(R.string.report_sku_report_problem_upload_image_permission), getString(R.string._common_button_cancel), getString(R.string._common_button_ok), false, false, new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                }, new View.OnClickListener() {
                    public void onClick(View view) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    public void onClick(View view) {
                        ReportSkuReportProductFragment.this.goToPermission();
                        YesNoHUD.hide();
                    }
                });
            }

            return false;
        }
    }

    /**
     * Opens this app's details screen in system settings, and any failure, including a missing
     * activity, is logged instead of thrown.
     */
    protected void goToPermission() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, PERMISSION_REQ_CODE_UPLOAD_IMAGE);
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * The tutorial's upload button targets the slot after the uploaded ones, at most 5. With 2
     * uploaded, slot 3 is used, and with 5 uploaded a toast is shown instead.
     */
    private void showTutorial(final String reportReasonCode, final int index, final int childIndex) {
        ReportSkuTutorialFragment reportSkuTutorialFragment = new ReportSkuTutorialFragment();
        reportSkuTutorialFragment.setTutorialType(reportReasonCode);
        reportSkuTutorialFragment.setTutorialCallback(new ReportSkuTutorialFragment.UploadImageCallback() {
            @Override
            public void onUploadImageSelected() {
                int imageIndex = mReportSkuList.get(index).getReportProblems().get(childIndex).getUploadedImage().size() + 1;
                if (imageIndex <= 5) {
                    clickUpload(index, childIndex, imageIndex);
                } else {
                    ToastUtils.showShort(getSafeString(R.string._common_unexpected_error));
                }
            }
        });

        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                reportSkuTutorialFragment,
                true,
                false,
                R.anim.no_ani_in,
                R.anim.no_ani_out
        );
    }

    private void showQuantitySelectDialog(final int index, final int childIndex) {
        // The picker is built from the row's master total quantity and starts at 1. The row's
        // quantity is written only in onValueChange, so opening and closing without a change
        // leaves it as it was.
        final int masterQuantity = mReportSkuList.get(index).getReportProblems().get(childIndex).getMasterTotalQty();
        final NumberPickerDialog quantitySelector = new NumberPickerDialog(getActivity(), new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mReportSkuList.get(index).getReportProblems().get(childIndex).setQuantity(newVal);
                mReportSkuReportProductRecyclerAdapter.updateReportProblemList(mReportSkuList);

                GTMUtils.gaEventBuilder("report_product_problem_step_2_quantity")
                        .setCategoryId("return_and_refund")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"),StringUtils.getFirstNonEmptyString(String.valueOf(newVal), "NA"))
                        .ping(getActivity());
            }
        }, masterQuantity, 1, 1);
        quantitySelector.setCurrentValue(1);
        quantitySelector.show();
    }

    /**
     * Lists the SKU's reasons by display name. Choosing one sets the row's reason, clears its
     * action, and may show that reason's tutorial.
     */
    private void showReasonSelectDialog(final int index, final int childIndex) {
        final ArrayList<ReportReason> actionArr = mReportSkuList.get(index).getActionList();
        // Without a reason list, a toast is shown and no dialog opens.
        if (actionArr == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }

        final ArrayList<String> items = new ArrayList<>();

        for (int t = 0; t < actionArr.size(); t++) {
            if(actionArr.get(t) != null){
                String text = actionArr.get(t).getDisplayName();
                items.add(text);
            }
        }

        final String[] mActions = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.report_sku_select);
        builder.setItems(mActions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index1) {
                ReportReason reasonObj = actionArr.get(index1);
                mReportSkuList.get(index).getReportProblems().get(childIndex).setReportReason(reasonObj);
                // The action is cleared because the new reason may need a different one, or none,
                // and vaildateForm checks it against the new follow-up.
                mReportSkuList.get(index).getReportProblems().get(childIndex).setHandleAction(null);
                mReportSkuReportProductRecyclerAdapter.updateReportProblemList(mReportSkuList);

                // Only the first matching branch runs. Each static flag is set after its tutorial
                // opens, so each tutorial shows once while its flag stays true.
                if (DAMAGE.equalsIgnoreCase(reasonObj.getCode()) && !ReportSkuTutorialFlag.mShowBrokentItem) {
                    showTutorial(DAMAGE, index, childIndex);
                    ReportSkuTutorialFlag.mShowBrokentItem = true;
                } else if (MISSING.equalsIgnoreCase(reasonObj.getCode()) && !ReportSkuTutorialFlag.mShowMissingItem) {
                    showTutorial(MISSING, index, childIndex);
                    ReportSkuTutorialFlag.mShowMissingItem = true;
                } else if (WRONG.equalsIgnoreCase(reasonObj.getCode()) && !ReportSkuTutorialFlag.mShowWrongItem) {
                    showTutorial(WRONG, index, childIndex);
                    ReportSkuTutorialFlag.mShowWrongItem = true;
                } else if (RETURNABLE.equalsIgnoreCase(reasonObj.getCode()) && !ReportSkuTutorialFlag.mShowReplaceItem) {
                    showTutorial(RETURNABLE, index, childIndex);
                    ReportSkuTutorialFlag.mShowReplaceItem = true;
                } else if (EXPIRED.equalsIgnoreCase(reasonObj.getCode()) && !ReportSkuTutorialFlag.mShowExpiredItem) {
                    showTutorial(EXPIRED, index, childIndex);
                    ReportSkuTutorialFlag.mShowExpiredItem = true;
                } else if (MOLTEN.equalsIgnoreCase(reasonObj.getCode()) && !ReportSkuTutorialFlag.mShowMoltenItem) {
                    showTutorial(MOLTEN, index, childIndex);
                    ReportSkuTutorialFlag.mShowMoltenItem = true;
                }

                GTMUtils.gaEventBuilder("report_product_problem_step_2_category")
                        .setCategoryId("return_and_refund")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"), StringUtils.getFirstNonEmptyString(reasonObj.getDisplayName(),"NA"))
                        .ping(getActivity());
            }
        }).setNegativeButton(R.string.report_sku_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPhotoSelected(String path) {
        // Uses the slot stored by promptGalleryFragment, since the picker result carries no slot.
        imageSelected(mMasterIndex, mChildIndex, mUploadIndex, path);
    }

    /**
     * Nothing changes here. The stored slot indices stay until the next pick replaces them.
     */
    @Override
    public void onPhotoSelectCanceled() {

    }

    public void setHashMap(LinkedHashMap<String, String> hashMap) {
        this.mHashMap = hashMap;
    }

    public void setOrderCode(String orderCode) {
        this.mOrderCode = orderCode;
    }

    /**
     * Appends rather than replaces, creating the list on first use, so calling it twice adds both
     * batches. Call it before the view is created.
     */
    public void setReportProductLists(List<ReportSku> reportProductLists) {
        if (mReportSkuList == null) {
            mReportSkuList = new ArrayList<>();
        }
        this.mReportSkuList.addAll(reportProductLists);
    }


    public void setPerviousAdapter(ReportSkuAllActionAdapter mReportSkuAllActionAdapter) {
        this.mReportSkuAllActionAdapter = mReportSkuAllActionAdapter;
    }
}
