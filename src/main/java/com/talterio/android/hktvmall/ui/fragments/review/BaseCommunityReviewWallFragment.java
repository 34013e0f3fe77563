/*
 * Lets a user report a review on the community review wall, driven by events from
 * CommunityReviewWallReportViewModel. onViewCreated gets the view model and observes its event
 * stream: a "display_report_reasons" event carries the reasons as JSON plus the review id, hidden
 * flag and type, and opens a single-choice dialog. Picking a reason submits the report and then
 * calls afterReportInappropriateSubmit; picking the "HIDE" extra action cancels the report and
 * calls afterReportHideSubmit. Other dialog exits call cancelReportReview, while success and error
 * events only show toasts when the fragment is topmost.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.objects.community.ReportReason;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityReviewWallReportViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseCommunityReviewWallFragment extends LifecycleAwareHKTVInternetFragment {

    private static final String TAG = BaseCommunityReviewWallFragment.class.getSimpleName();

    /**
     * Assigned only in onViewCreated, so showReportReasonSelectDialog and
     * showReportReasonDialogFor need the view to have been created first.
     */
    protected CommunityReviewWallReportViewModel mCommunityReviewWallReportViewModel;

    /**
     * Called after submitReportReview with the chosen reason's id and the raw, unconverted type
     * string.
     */
    protected abstract void afterReportInappropriateSubmit(String reviewId, String reasonId, String type);
    /**
     * Called when the user picks the "HIDE" action, after the pending report has been cancelled;
     * isHidden is passed through unchanged from the event bundle.
     */
    protected abstract void afterReportHideSubmit(String reviewId, boolean isHidden, String type);

    /**
     * Every way this dialog ends either submits a report or calls cancelReportReview: a reason
     * click submits, while an extra-action click, the cancel button, a back-press cancel, or an
     * empty list each cancel.
     */
    private void showReportReasonSelectDialog(List<ReportReason> reportReasonList, final String reviewId,
                                              final boolean isHidden, final String type) {
        final ArrayList<String> indexList = new ArrayList<>();
        final ArrayList<ReportReason> shownReasonList = new ArrayList<>();

        // Null reasons are skipped here; shownReasonList keeps the shown reasons in dialog order,
        // so later clicks by dialog position match names with their reasons.
        for (int i = 0; i < reportReasonList.size(); i++) {
            if (reportReasonList.get(i) != null) {
                indexList.add(reportReasonList.get(i).getName());
                shownReasonList.add(reportReasonList.get(i));
            }
        }

        // The returned map links dialog positions to action codes; items is built after this call,
        // so any names the call adds to indexList also show in the dialog.
        final HashMap<Integer, String> extraOptionPositionList = CommunityProductUtils.addActionInReportListBottom(indexList);

        final String[] items = indexList.toArray(new String[indexList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.community_report_review_select_dialog_title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A position counts as an extra action only if the map has a non-empty code for
                // it; every other position is treated as a reason.
                if (extraOptionPositionList.containsKey(which) &&
                        !TextUtils.isEmpty(extraOptionPositionList.get(which))) {

                    switch (extraOptionPositionList.get(which)) {
                        case "HIDE":
                            mCommunityReviewWallReportViewModel.cancelReportReview();

                            afterReportHideSubmit(reviewId, isHidden, type);
                            break;
                        default:
                            // Unrecognised action codes end the flow without submitting, so the
                            // view model is not left with an open report.
                            mCommunityReviewWallReportViewModel.cancelReportReview();

                            break;
                    }
                } else {
                    // Position maps straight to shownReasonList, which holds because extra
                    // actions sit after all reason names.
                    ReportReason reportReason = shownReasonList.get(which);

                    // The type string is converted by getCorrectTypeInt for the submit call, while
                    // the subclass callback below still gets the original string.
                    mCommunityReviewWallReportViewModel.submitReportReview(
                            reportReason.getId(),
                            mCommunityReviewWallReportViewModel.getCorrectTypeInt(type)
                    );

                    afterReportInappropriateSubmit(reviewId, reportReason.getId(), type);
                }
            }
        }).setNegativeButton(R.string.community_report_review_select_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCommunityReviewWallReportViewModel.cancelReportReview();
                    }
                });
        // Fires on back press or an outside touch, which the item and button listeners do not see.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                mCommunityReviewWallReportViewModel.cancelReportReview();
            }
        });

        // With no non-null reasons and no extra actions there is nothing to choose, so the user
        // sees an error toast and the report is cancelled instead of an empty dialog being shown.
        if(items != null && items.length != 0) {
            builder.create().show();
        } else {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            mCommunityReviewWallReportViewModel.cancelReportReview();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the same view model instance is returned again when the view
        // is recreated.
        mCommunityReviewWallReportViewModel = new ViewModelProvider(this).get(CommunityReviewWallReportViewModel.class);

        // Observing with the view's lifecycle owner ties the observer to the current view, so a
        // recreated view adds a new observer rather than stacking several on one instance.
        mCommunityReviewWallReportViewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<ViewModelEvent>() {
            @Override
            public void onChanged(ViewModelEvent viewModelEvent) {
                if (viewModelEvent == null) {
                    return;
                }

                if (viewModelEvent.getName() == null) {
                    return;
                }

                switch (viewModelEvent.getName()) {
                    case "display_report_reasons":

                        // Without a bundle or when another screen is on top, no dialog is shown
                        // and the report is cancelled so the flow still ends.
                        if (viewModelEvent.getBundle() != null && isOnTopmost()) {
                            TypeToken<List<ReportReason>> token = new TypeToken<List<ReportReason>>() {

                            };
                            // Parses the JSON string into a list of ReportReason via a TypeToken,
                            // since the generic list type cannot be passed as a plain class.
                            List<ReportReason> reportReasonList = GsonUtils.get().fromJson(viewModelEvent.getBundle().getString(
                                    "report_reasons_json"), token.getType());

                            String reviewId = viewModelEvent.getBundle().getString("review_id");
                            boolean isReported = viewModelEvent.getBundle().getBoolean("is_hidden");
                            String checkType = viewModelEvent.getBundle().getString("report_type");

                            showReportReasonSelectDialog(reportReasonList, reviewId, isReported, checkType);
                        } else {
                            mCommunityReviewWallReportViewModel.cancelReportReview();
                        }

                        break;
                    case "report_success":

                        if (isOnTopmost()) {
                            ToastUtils.showLong(getString(R.string.community_report_review_success));
                        }

                        break;
                    case "report_apis_error":

                        if (isOnTopmost()) {

                            String errorMessage = null;
                            if (viewModelEvent.getBundle() != null) {
                                errorMessage = viewModelEvent.getBundle().getString("error_message");
                            }

                            // Falls back to the generic error text when the event has no bundle or
                            // the bundle has no "error_message".
                            if(errorMessage == null){
                                errorMessage = getString(R.string._common_unexpected_error);
                            }

                            ToastUtils.showLong(errorMessage);
                        }

                        break;
                    default:
                        LogUtils.w(getLogTag(), "Unknown event");
                        break;
                }
            }
        });
    }

    /**
     * Package-level access to TAG for the anonymous observer's warning log.
     */
    static String getLogTag() {
        return TAG;
    }

    /**
     * Package-level entry point that lets other code in this package open the private reason
     * dialog on a given fragment instance.
     */
    static void showReportReasonDialogFor(BaseCommunityReviewWallFragment baseCommunityReviewWallFragment,
                                          List<ReportReason> reportReasonList, String reviewId, boolean isHidden, String type) {
        baseCommunityReviewWallFragment.showReportReasonSelectDialog(reportReasonList, reviewId, isHidden, type);
    }
}
