/*
 * Lets the user report problems for a list of SKUs one at a time, with mIndex picking the SKU
 * being edited and every check and dialog reading mReportSkus.get(mIndex). Events from the adapter
 * lead to quantity and reason dialogs, image picking and upload, moving on to the next SKU, or
 * cancelling the current one. Images come from an in-app gallery below Android 13, or from the
 * host MainActivity's photo picker otherwise. In that second case the row and slot are saved in
 * fields first, because the result arrives through onPhotoSelected with only a uri. A picked image
 * is compressed to a local file, shown, and uploaded, while its path is tracked for deletion.
 * Finishing the last SKU, or backing or cancelling out, hands the merged SKU list to
 * ReportSkuCheckFragment and removes this fragment. The setters must run before onCreateView,
 * which already reads the SKU at mIndex.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCReportSkuUploadImageAPI;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportReason;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.ReportProblemAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements PhotoPickerCallBack so that MainActivity can deliver photo picker results. It is
 * registered in onCreateView and unregistered in onDestroy.
 */
public class ReportProblemFragment extends HKTVInternetFragment implements PhotoPickerCallBack {
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;

    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;

    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;

    @BindView(R.id.rvReportProblem)
    protected RecyclerView mReportProblemRv;

    /**
     * Image slot within the problem row that the pending pick is for. It is saved together with
     * mPosition before the system photo picker opens.
     */
    private int mImagePosition;
    //Store data
    private List<ReportSku> mReportSkus = new ArrayList<>();
    /**
     * SKUs that arrive through setReadyReportSkus and are matched by consignment entry. They are
     * merged into mReportSkus before the check page opens, and the matching entry is dropped when
     * a SKU is cancelled.
     */
    private List<ReportSku> mReadyReportSkus = new ArrayList<>();
    /**
     * Index into mReportSkus of the SKU being edited. It must stay within range whenever
     * refreshDataset, the checks or the dialogs run.
     */
    private int mIndex;
    private String mBatchId;
    private boolean mHasSelectAll;
    private ReportProblemAdapter mReportProblemAdapter;
    private MadEventDetector mClickEventDetector;
    /**
     * Local paths of compressed images. deleteGarbages removes a path only when its file was
     * actually deleted, so failed deletions are retried on its next call.
     */
    private List<String> mGarbage = new ArrayList<>();
    /**
     * Problem row index for the pending photo picker result.
     */
    private int mPosition;
    private static final String TAG = "ReportProblemFragment";
    /**
     * Used both for the runtime permission request and for opening the app's settings page.
     */
    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 1001;


    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Opens the system app-details settings screen for this package, so the user can grant
     * permissions there after a dialog explains why they are needed. Any failure, including a
     * missing host activity, is logged and ignored.
     */
    protected void goToPermission() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(localIntent, PERMISSION_REQ_CODE_UPLOAD_IMAGE);
        } catch (Exception localException) {
            LogUtils.e(TAG, "goToPermission failed: " + localException.getMessage());
        }
    }

    @Override
    public boolean onBackPress() {
        // Always consumes the back press; the confirmation dialog in backButtonPressed decides
        // whether and where to go back.
        backButtonPressed();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_sku_report_problem, container, false);
        // Views must be bound before the listeners below touch mCloseBtn, mBackBtn or
        // mReportProblemRv.
        ButterKnife.bind(this, rootView);

        mCloseBtn.setFragment(this);
        // Confirming this dialog closes the whole hosting container through closePage, not just
        // this fragment.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity hostActivity = getActivity();
                if (hostActivity == null) {
                    return;
                }

                String messageText = getSafeString(R.string.report_sku_close_menu_alert);
                String confirmText = getSafeString(R.string.report_sku_close_menu_alert_confirm);

                YesNoHUD.show(hostActivity, messageText, getSafeString(R.string.report_sku_close_menu_alert_cancel), confirmText, false, true, new DialogInterface.OnCancelListener() {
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
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonPressed();
            }
        });
        // Keeps a layout manager if the RecyclerView already has one.
        if (mReportProblemRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReportProblemRv.setLayoutManager(layoutManager);
        }

        mReportProblemAdapter = new ReportProblemAdapter();
        mReportProblemAdapter.setListener(new ReportProblemAdapter.Listener() {
            @Override
            public void onSelectQuantity(int index) {
                showQuantitySelectDialog(index);
            }

            @Override
            public void onSelectReason(int index) {
                showReasonSelectDialog(index);
            }

            @Override
            public void onImageDelete(int position, int imagePosition) {
                removeUploaded(position, imagePosition);
            }

            @Override
            public void onImageClick(int position, int imagePosition) {
                clickUpload(position, imagePosition);
            }

            @Override
            public void onNextStep() {
                nextButtonPressed();
            }

            @Override
            public void onCancelReport() {
                showCancelReportAlert();
            }

            @Override
            public void onCommentEditComplete(int index, String comment) {

            }

        });

        // Restores each problem of the current SKU before the adapter is attached;
        // nextButtonPressed calls saveData as the counterpart.
        restoreData();
        mReportProblemRv.setAdapter(mReportProblemAdapter);
        // Its onEvent result gates the picker and gallery callbacks, so repeated deliveries within
        // its window are dropped.
        mClickEventDetector = new MadEventDetector(TAG, 1, 750, null);
        if (getActivity() != null && (MainActivity) getActivity() != null) {
            ((MainActivity) getActivity()).setPhotoPickerCallBack(this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Deletes the compressed files that remain, and unregisters the picker callback so
        // MainActivity no longer calls into this fragment.
        deleteGarbages();
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
        if (getActivity() != null && (MainActivity) getActivity() != null) {
            ((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPhotoSelectCanceled() {
        // do nothing
    }

    @Override
    public void onPhotoSelected(String uri) {
        // Throttled like the gallery callbacks; the target row and slot come from the fields set
        // in promptGalleryFragment.
        if (mClickEventDetector != null && !mClickEventDetector.onEvent(null)) {
            return;
        }
        imageSelected(mPosition, mImagePosition, uri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_CODE_UPLOAD_IMAGE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the SKU at mIndex to the adapter once the view exists.
        refreshDataset();
    }

    public void setBatchId(String batchId) {
        mBatchId = batchId;
    }

    public void setHasSelectAll(boolean flag) {
        mHasSelectAll = flag;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Keeps the caller's list reference, so later removals here change the caller's list too.
     */
    public void setReadyReportSkus(List<ReportSku> array) {
        mReadyReportSkus = array;
    }

    /**
     * Keeps the caller's list reference; this fragment adds, removes and clears entries in place.
     */
    public void setReportSkus(List<ReportSku> skus) {
        mReportSkus = skus;
    }

    /**
     * Merges the ready SKUs into the working list. If the working list is empty, all of them are
     * added. Otherwise each ready SKU whose consignment entry differs from the current SKU's is
     * added. Example: working [A, B], mIndex 1, ready entries with entries X and B gives [A, B,
     * X].
     */
    private void appendReadyReportSkuList() {
        if (mReadyReportSkus.isEmpty()) {
            return;
        }

        if (mReportSkus.isEmpty()) {
            mReportSkus.addAll(mReadyReportSkus);
            return;
        }

        for (int i = 0; i < mReadyReportSkus.size(); i++) {
            if (!mReadyReportSkus.get(i).getConsignmentEntry().equals(mReportSkus.get(mIndex).getConsignmentEntry())) {
                mReportSkus.add(mReadyReportSkus.get(i));
            }
        }
    }

    /**
     * On confirm, steps back to the previous SKU if there is one. At the first SKU it pops this
     * fragment when there are no ready SKUs. Otherwise it clears the working list, so
     * openCheckPage shows only the ready SKUs.
     */
    private void backButtonPressed() {
        Activity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }

        String messageText = getSafeString(R.string.report_sku_back_button_pressed_alert);
        String confirmText = getSafeString(R.string.report_sku_back_button_pressed_alert_confirm);

        YesNoHUD.show(hostActivity, messageText, getSafeString(R.string.report_sku_back_button_pressed_alert_cancel), confirmText, false, true, new DialogInterface.OnCancelListener() {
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
                if (mIndex > 0) {
                    mIndex--;
                    refreshDataset();
                } else {
                    if (mReadyReportSkus.isEmpty()) {
                        FragmentUtils.backPressed(getFragmentManager(), ReportProblemFragment.this);
                    } else {
                        mReportSkus.clear();
                        openCheckPage();
                    }
                }
            }
        });
    }

    /**
     * Removes the current SKU and the first ready SKU with the same consignment entry. If the
     * removed SKU was the last in the list, mIndex now equals the size: the fragment closes when
     * both lists are empty, or else steps mIndex back and opens the check page. Otherwise mIndex
     * already points at the next SKU. Example: size 3, mIndex 2 gives size 2 and mIndex 1, then
     * the check page opens.
     */
    private void cancelReport() {
        String consignmentEntry = mReportSkus.get(mIndex).getConsignmentEntry();
        mReportSkus.remove(mIndex);

        for (int i = 0; i < mReadyReportSkus.size(); i++) {
            if (mReadyReportSkus.get(i).getConsignmentEntry().equals(consignmentEntry)) {
                mReadyReportSkus.remove(i);
                break;
            }
        }

        if (mIndex == mReportSkus.size()) {
            // Nothing is left to review, so the fragment only removes itself.
            if (mReportSkus.isEmpty() && mReadyReportSkus.isEmpty()) {
                closeSelf();

            } else {
                // Keeps mIndex at 0 instead of -1 when the working list became empty but ready
                // SKUs remain.
                if (!mReportSkus.isEmpty()) {
                    mIndex--;
                }
                openCheckPage();
            }

        } else {
            refreshDataset();
        }
    }

    /**
     * Every problem of the current SKU needs a reason, a non-empty description, at least one
     * uploaded image and a non-zero quantity. A SKU with no problems passes.
     */
    private boolean checkAllFinished() {
        ArrayList<ReportProblem> reportProblems = mReportSkus.get(mIndex).getReportProblems();
        for (int i = 0; i < reportProblems.size(); i++) {
            ReportProblem reportProblem = reportProblems.get(i);
            if (reportProblem.getReportReason() == null ||
                    reportProblem.getDescription() == null || reportProblem.getDescription().isEmpty() ||
                    reportProblem.getUploadedImage() == null || reportProblem.getUploadedImage().size() == 0 ||
                    reportProblem.getQuantity() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any image still in a problem's uploading map blocks moving on.
     */
    private boolean checkNoUploadingImage() {
        ArrayList<ReportProblem> reportProblems = mReportSkus.get(mIndex).getReportProblems();
        for (int i = 0; i < reportProblems.size(); i++) {
            if (reportProblems.get(i).getUploadingImage().size() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums the quantities of all problems and compares the sum to the SKU's total. Example: total
     * 3 with problems of 2 and 2 gives 4, which is invalid.
     */
    private boolean checkTotalQuantityValid() {
        int originQuantity = mReportSkus.get(mIndex).getTotalQuantity();
        ArrayList<ReportProblem> reportProblems = mReportSkus.get(mIndex).getReportProblems();
        int currentQuantity = 0;
        for (int i = 0; i < reportProblems.size(); i++) {
            currentQuantity += reportProblems.get(i).getQuantity();
        }
        return currentQuantity <= originQuantity;
    }

    /**
     * Nothing happens until the permissions are granted; permissionGranted has already requested
     * them or explained why they are needed.
     */
    private void clickUpload(int position, int imagePosition) {
        if (!permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE)) return;

        // check if not uploading the same image and it doesn't exist yet
        if (mReportSkus.get(mIndex).getReportProblems().get(position).getUploadingImage().get(imagePosition, "").equals("")) {
            if (mReportSkus.get(mIndex).getReportProblems().get(position).getUploadedImage().get(imagePosition, "").equals("")) {
                promptGalleryFragment(position, imagePosition);
            }
        }
    }

    /**
     * Closes the entire container hosting this fragment, ending the report flow.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
            fragmentBundle.getContainer().close();
        }
    }

    /**
     * Removes only this fragment from its container's back stack, with a slide-out animation.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(), fragmentBundle.getContainer(), this, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }

    private void deleteGarbages() {
        // Iterates backwards so that removing index i does not shift entries that have not been
        // visited yet.
        for (int i = mGarbage.size() - 1; i >= 0; i--) {
            String path = mGarbage.get(i);
            try {
                File file = new File(path);
                if (file.delete()) {
                    mGarbage.remove(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Maps a display name to its action code through the current SKU's action list; returns null
     * when no display name matches.
     */
    private String getCodeOfAction(String reason) {
        ArrayList<ReportReason> actionList = mReportSkus.get(mIndex).getActionList();
        for (int i = 0; i < actionList.size(); i++) {
            if (actionList.get(i).getDisplayName().equals(reason)) {
                return actionList.get(i).getCode();
            }
        }

        return null;
    }

    /**
     * Reverse of getCodeOfAction: maps a code to its display name, or returns null when no code
     * matches.
     */
    private String getNameOfAction(String code) {
        ArrayList<ReportReason> actionList = mReportSkus.get(mIndex).getActionList();
        for (int i = 0; i < actionList.size(); i++) {
            if (actionList.get(i).getCode().equals(code)) {
                return actionList.get(i).getDisplayName();
            }
        }
        return null;
    }

    /**
     * Compresses the picked image into a local file. A null path means compression failed, so the
     * slot is left untouched.
     */
    private void imageSelected(int position, int imagePosition, String uri) {
        String path = CameraHelper.compressImage(getActivity(), uri, 1024, 1024, 90, true);
        if (path == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }
        // The path goes into both the thumbnail and uploading maps, so the slot shows the local
        // image and counts as pending until uploadImage's callback resolves it.
        mReportSkus.get(mIndex).getReportProblems().get(position).getThumbnailImage().put(imagePosition, path);
        mReportSkus.get(mIndex).getReportProblems().get(position).getUploadingImage().put(imagePosition, path);

        // Tracked so that deleteGarbages removes the local file later.
        mGarbage.add(path);
        mReportProblemAdapter.notifyDataSetChanged();
        uploadImage(position, imagePosition);
    }

    /**
     * Checks run in order: no pending uploads, then all fields filled, then the quantity sum. Only
     * after all three pass is the state saved and the flow advanced.
     */
    private void nextButtonPressed() {
        if (checkNoUploadingImage()) {
            if (checkAllFinished()) {
                if (checkTotalQuantityValid()) {
                    saveData();
                    // The last SKU leads to the check page; any other SKU moves on to the next
                    // one.
                    if (mIndex == mReportSkus.size() - 1) {
                        openCheckPage();
                    } else {
                        mIndex++;
                        refreshDataset();
                    }
                } else {
                    ToastUtils.showLong(getSafeString(R.string.report_sku_report_next_invalid_quantity));
                }
            } else {
                // Asks the adapter to show the missing fields and then redraws.
                mReportProblemAdapter.showError();
                mReportProblemAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShort(getSafeString(R.string.report_sku_uploading_image));
        }
    }

    /**
     * Merges the ready SKUs, passes the same list object to the check page in the logon container,
     * and then removes this fragment from its own container's back stack.
     */
    private void openCheckPage() {
        appendReadyReportSkuList();

        ReportSkuCheckFragment reportSkuCheckFragment = new ReportSkuCheckFragment();
        reportSkuCheckFragment.setReportSkus(mReportSkus);
        reportSkuCheckFragment.setBatchId(mBatchId);
        reportSkuCheckFragment.setHasSelectAll(mHasSelectAll);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, reportSkuCheckFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(), fragmentBundle.getContainer(), this, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }

    /**
     * Returns true when nothing is missing. Below API 33 it looks up READ_EXTERNAL_STORAGE and
     * CAMERA; from 33 up the array stays empty, so it returns true. When a permission is missing
     * it either requests it directly or shows an explaining dialog, then returns false.
     */
    private boolean permissionGranted(int requestCode) {
        String[] missingPermission = new String[]{};
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion < 33) {
            missingPermission = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }

        // A null or empty result means nothing is missing.
        if (missingPermission == null || missingPermission.length == 0) {
            return true;
        }

        // Android 14 check
        List<String> missingPermissionList = Arrays.asList(missingPermission);
        if (!missingPermissionList.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            if (currentApiVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return true;
            }
        }

        // Requests the permissions directly when none of the missing ones needs an explanation
        // first; otherwise it explains and offers the settings page.
        if (PermissionUtils.needToShowExplain(getActivity(), missingPermission).length == 0) {
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, missingPermission);

        } else {
            // Prevents a second dialog from stacking on one that is already visible.
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(),
                        getString(R.string.report_sku_report_problem_upload_image_permission),
                        getString(R.string._common_button_cancel),
                        getString(R.string._common_button_ok),
                        false,
                        false,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                //do Nothing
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
                                goToPermission();
                                YesNoHUD.hide();
                            }
                        });
            }
        }
        return false;
    }

    /**
     * A captured photo goes through the same imageSelected path as a gallery pick, using the row
     * and slot captured here.
     */
    private void promptCameraIntent(int position, int imagePosition) {
        Activity thisActivity = getActivity();
        if (thisActivity == null) {
            return;
        }
        CameraHelper.getInstance().startCamera(thisActivity, new CameraHelper.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onCatpured(Uri uri, int requestCode, Intent data) {
                imageSelected(position, imagePosition, uri.toString());
            }
        });
    }

    /**
     * Saves the row and slot in fields for the API 33+ photo picker, whose result arrives in
     * onPhotoSelected without them. Below API 33 the in-app gallery is used instead, and its
     * callbacks keep the final parameters.
     */
    private void promptGalleryFragment(final int position, final int imagePosition) {
        mPosition = position;
        mImagePosition = imagePosition;
        KeyboardUtils.hideKeyboard(getActivity());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
            photoGalleryFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onClosed() {
                    // do nothing
                }

                @Override
                public void onCameraSelected() {
                    if (!mClickEventDetector.onEvent(null)) {
                        return;
                    }
                    // Pops the gallery from the logon container before the camera starts.
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    promptCameraIntent(position, imagePosition);
                }

                @Override
                public void onImageSelected(String uri) {
                    if (!mClickEventDetector.onEvent(null)) {
                        return;
                    }
                    // Pops the gallery before the image is processed and uploaded.
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    imageSelected(position, imagePosition, uri);
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, photoGalleryFragment, true, true, R.anim.fade_in, R.anim.fade_out);
        } else {
            if (getActivity() != null && (MainActivity) getActivity() != null) {
                ((MainActivity) getActivity()).launchPhotoPicker();
            }
        }

    }

    /**
     * Binds the SKU at mIndex and tells the adapter whether it is the last SKU in the list.
     */
    private void refreshDataset() {

        mReportProblemAdapter.setReportSku(mReportSkus.get(mIndex));
        if (mIndex == mReportSkus.size() - 1) {
            mReportProblemAdapter.setLastSku(true);
        } else {
            mReportProblemAdapter.setLastSku(false);
        }
        mReportProblemAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the slot's thumbnail and uploaded URL, which makes it free for clickUpload again.
     * The local file is only removed through mGarbage.
     */
    private void removeUploaded(int position, int imagePosition) {
        mReportSkus.get(mIndex).getReportProblems().get(position).getThumbnailImage().remove(imagePosition);
        mReportSkus.get(mIndex).getReportProblems().get(position).getUploadedImage().remove(imagePosition);
        mReportProblemAdapter.notifyDataSetChanged();

    }

    /**
     * Has each problem of the current SKU restore its saved values.
     */
    private void restoreData() {
        for (int i = 0; i < mReportSkus.get(mIndex).getReportProblems().size(); i++) {
            mReportSkus.get(mIndex).getReportProblems().get(i).restoreData();
        }
    }

    /**
     * Has each problem of the current SKU save its values; it runs only after every check in
     * nextButtonPressed passes.
     */
    private void saveData() {
        for (int i = 0; i < mReportSkus.get(mIndex).getReportProblems().size(); i++) {
            mReportSkus.get(mIndex).getReportProblems().get(i).saveData();
        }
    }

    private void showCancelReportAlert() {
        Activity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }

        String messageText;

        // Uses a different message when cancelling would remove the only remaining SKU.
        if (mReportSkus.size() == 1) {
            messageText = getSafeString(R.string.report_sku_cancel_report_last_sku);
        } else {
            messageText = getSafeString(R.string.report_sku_cancel_report_sku);
        }
        String confirmText = getSafeString(R.string.report_sku_confirm_cancel);

        YesNoHUD.show(hostActivity, messageText, getSafeString(R.string.report_sku_cancel_cancel), confirmText, false, true, new DialogInterface.OnCancelListener() {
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
                cancelReport();
            }
        });
    }

    /**
     * Starts at the saved quantity, or at 1 when none is set yet (0). The dialog receives the
     * SKU's total quantity and 1 as its bounds, and each change is written at once and the list
     * redrawn.
     */
    private void showQuantitySelectDialog(final int index) {
        int initialNumber = mReportSkus.get(mIndex).getReportProblems().get(index).getQuantity();
        if (initialNumber == 0) {
            initialNumber = 1;
        }
        NumberPickerDialog picker = new NumberPickerDialog(getActivity(), new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker view, int oldVal, int newVal) {
                mReportSkus.get(mIndex).getReportProblems().get(index).setQuantity(newVal);
                refreshDataset();
            }
        }, mReportSkus.get(mIndex).getTotalQuantity(), 1, initialNumber);

        picker.setCurrentValue(initialNumber);
        picker.show();
    }

    /**
     * Lists the display names in the same order as the action list, so the tapped index maps
     * straight back to its ReportReason. A null action list shows an error toast instead.
     */
    private void showReasonSelectDialog(final int index) {
        final ArrayList<ReportReason> reportReasons = mReportSkus.get(mIndex).getActionList();
        if (reportReasons == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < reportReasons.size(); i++) {
            list.add(reportReasons.get(i).getDisplayName());
        }
        String[] languages = list.toArray(new String[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.report_sku_select);
        builder.setItems(languages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReportReason reportReason = reportReasons.get(which);
                mReportSkus.get(mIndex).getReportProblems().get(index).setReportReason(reportReason);
                mReportProblemAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton(R.string.report_sku_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Activity hostActivity = getActivity();
            }
        });
        builder.create().show();
    }

    /**
     * The callbacks use the SKU that was current when the upload started, so moving to another
     * SKU during the upload still writes the result to the original SKU's problem.
     */
    private void uploadImage(int position, int imagePosition) {
        final ReportSku reportSku = mReportSkus.get(mIndex);
        OCCReportSkuUploadImageAPI uploadImageAPI = new OCCReportSkuUploadImageAPI();
        uploadImageAPI.setListener(new OCCReportSkuUploadImageAPI.Listener() {
            @Override
            public void onException(Exception e) {
                LogUtils.e(TAG, e.toString());
                // On failure the slot's thumbnail and uploading entries are removed, so it is free
                // again and no longer blocks Next.
                reportSku.getReportProblems().get(position).getThumbnailImage().remove(imagePosition);
                reportSku.getReportProblems().get(position).getUploadingImage().remove(imagePosition);
                mReportProblemAdapter.notifyDataSetChanged();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                deleteGarbages();
            }

            @Override
            public void onSuccess(String imageUrl) {
                // On success the entry moves from the uploading map to the uploaded map, with the
                // returned remote URL in place of the local path.
                reportSku.getReportProblems().get(position).getUploadingImage().remove(imagePosition);
                reportSku.getReportProblems().get(position).getUploadedImage().put(imagePosition, imageUrl);
                mReportProblemAdapter.notifyDataSetChanged();
                LogUtils.d(TAG, "uploadImage success " + imageUrl);
                deleteGarbages();
            }
        });
        // Sends the local path that imageSelected put into the uploading map for this slot.
        uploadImageAPI.get("image.jpg", reportSku.getReportProblems().get(position).getUploadingImage().get(imagePosition), "image/jpeg");
    }

}
