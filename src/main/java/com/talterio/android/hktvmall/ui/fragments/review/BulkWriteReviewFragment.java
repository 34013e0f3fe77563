/*
 * Lets a customer review, in one screen, each product of one order that is still open for review.
 * The order is fetched by order id through a caller and parser pair that share one Bundle, and the
 * parsed order becomes a list of per-product rows shown in a gallery adapter. Each row holds slots
 * that move from picked, to uploading, to uploaded as images are compressed and sent. A row is
 * sent with its comment, rating, anonymity flag and uploaded image URLs. Compressed temporary
 * files are tracked so they can be deleted after a successful submit and when the fragment is
 * destroyed.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.occ.OCCWriteReviewImageAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetOrderCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ReviewsCaller;
import com.talterio.android.hktvlib.bg.objects.occ.Order;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.parser.occ.GetOrderParser;
import com.talterio.android.hktvlib.bg.parser.occ.ReviewsParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.BulkWriteReviewAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Callers report to onSuccess and onFailure through CallerCallback, and MainActivity's photo
 * picker reports through PhotoPickerCallBack. Both are set up in setupApi and onCreateView.
 */
public class BulkWriteReviewFragment extends HKTVFragment implements HKTVCaller.CallerCallback, PhotoPickerCallBack {

    /**
     * Category passed with the terms-and-conditions tap event; GA_SCREENNAME is the base of the
     * screen view name.
     */
    private final static String GA_EVENT_CATEGORY = "account";

    private final static String GA_SCREENNAME = "product_review_order_comment";

    /**
     * Key under which the order id is saved and read back from the state Bundle.
     */
    private final static String BUNDLETAG_ORDER_ID = "A";
    private final static String TAG = "BulkWriteReviewFragment";

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private HKTVTextView mHeaderText;
    private HKTVTextView mOrderNumberText;
    private HKTVTextView mSummaryText;
    private HKTVTextView mViewReviewedText;
    private StickyGallery mGallery;

    private BulkWriteReviewAdapter mAdapter;
    private List<BulkWriteReviewAdapter.Data> mData;

    private Bundle mBundle;
    private GetOrderCaller mGetOrderCaller;
    private GetOrderParser mGetOrderParser;
    private ReviewsCaller mReviewsCaller;
    private ReviewsParser mReviewsParser;

    private NinjaHelper mNinjaHelper;

    private String mOrderId;
    private boolean mHasSavedState;
    /**
     * mHasReviewable and mAnyNonReviewable are set in buildData, and mAnyNonReviewable also after
     * a successful submit. Together they decide whether the reviewed list can be opened and
     * whether it opens by itself.
     */
    private boolean mHasReviewable = false;
    private boolean mAnyNonReviewable = false;
    /**
     * Row index of the review being sent, kept so the ReviewsParser callback knows which row to
     * mark as submitted.
     */
    private int mPublishingPosition;

    private final static int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 400;
    /**
     * Paths of compressed image copies made by imageSelected; deleteGarbages removes each file it
     * manages to delete.
     */
    private List<String> mGarbage = new ArrayList<>();
    /**
     * Row and slot saved before the system photo picker opens, because onPhotoSelected returns
     * only a path.
     */
    private int mPosition;
    private int mImagePosition;

    @Override
    protected Bundle storeState(Bundle outState, Bundle prevState) {
        // Lets the base class write its state first, then adds the order id so restoreState can
        // read it back.
        outState = super.storeState(outState, prevState);
        outState.putString(BUNDLETAG_ORDER_ID, mOrderId);
        return outState;
    }

    /**
     * mNinjaHelper is built in onCreateView, so after the view exists back presses go to it and
     * are always reported as handled.
     */
    @Override
    public boolean onBackPress() {
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }
        return super.onBackPress();
    }

    /**
     * The order of steps matters here: callers and parsers must exist before restoreState uses the
     * parser, and a fetch is always started at the end.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        // Uses mBundle, so onViewCreated must already have chosen the saved or new Bundle.
        setupApi();
        if (mHasSavedState) {
            restoreState();
        }
        fetchData();
    }

    private void fetchData() {
        mGetOrderCaller.fetch(mOrderId);
    }

    private void goReviewed() {
        OrderItemReviewedFragment fragment = new OrderItemReviewedFragment();
        fragment.setOrderId(mOrderId);
        FragmentUtils.registerNinja(this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right));
    }

    /**
     * Entry point for every picked or captured image. The image is copied to a compressed file,
     * shown as a thumbnail, marked as uploading and then sent. Bails out if the row index is
     * beyond mData.
     */
    private void imageSelected(int id, int position, String path) {
        if (mData == null || mData.size() <= id) {
            return;
        }

        // Scales the picked image into a file of at most 1024 by 1024 at quality 90; a null result
        // shows the generic error and the slot stays empty.
        path = CameraHelper.compressImage(getActivity(), path, 1024, 1024, 90, true);
        if (path == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }
        // The same path goes into thumbnailImage for display and into uploadingImage, which blocks
        // the slot and submit until uploadImage finishes.
        mData.get(id).thumbnailImage.put(position, path);
        mData.get(id).uploadingImage.put(position, path);
        // The compressed copy is recorded for deletion, not the image the user picked.
        mGarbage.add(path);
        refreshDataset();
        uploadImage(id, position);
    }

    /**
     * Frees an uploaded slot so clickUpload will accept a new image there. The URL is only dropped
     * from the row; nothing is sent to the server.
     */
    private void removeUploaded(int id, int position) {
        if (mData == null || mData.size() <= id) {
            return;
        }
        mData.get(id).thumbnailImage.remove(position);
        mData.get(id).uploadedImage.remove(position);
        refreshDataset();
    }

    /**
     * Handles a tap on an image slot. It opens the picker only when storage and camera permission
     * is present, and only when the slot is neither uploading nor holding an uploaded URL.
     */
    private void clickUpload(int id, int position) {
        if (mData == null || mData.size() <= id) {
            return;
        }
        //upload photo
        if (!permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE)) {
            return;
        }

        // The empty-string default makes a missing key behave like an empty slot.
        if (!mData.get(id).uploadingImage.get(position, "").equals("")) {
            return; //it's uploading
        }

        if (!mData.get(id).uploadedImage.get(position, "").equals("")) {
            return; //this spot is taken
        }
        promptGalleryFragment(id, position);
    }

    /**
     * Returns true only when nothing still needs granting. On API 33 and above the list stays
     * empty, so it returns true without asking. Below API 33 it checks read-storage and camera
     * permission.
     */
    private boolean permissionGranted(int requestCode) {
        int os = Build.VERSION.SDK_INT;
        String[] checkPermissionList = {};
        if (os < Build.VERSION_CODES.TIRAMISU) {
            checkPermissionList = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }

        if (checkPermissionList != null && checkPermissionList.length != 0) {
            List<String> permissionList = Arrays.asList(checkPermissionList);
            String[] permissionExplain = new String[0];
            if (!permissionList.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && os >= 34) {
                return true;
            }
            // When the system gives no reason to explain, the permission request runs directly;
            // otherwise a yes/no dialog can send the user to the app settings.
            permissionExplain = PermissionUtils.needToShowExplain(getActivity(), checkPermissionList);
            if (permissionExplain.length == 0) {
                PermissionUtils.askForSystemPermissions(getActivity(), requestCode, checkPermissionList);
            } else {
                // Guards against stacking a second dialog when the slot is tapped again while one
                // is open.
                if (!YesNoHUD.IsShowing()) {
                    YesNoHUD.show(getActivity(), getString(R.string.product_write_review_upload_permission), getString(R.string._common_button_cancel), getString(R.string._common_button_ok),
                            false, false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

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
                                    // Opens the settings page before hiding the dialog; the slot
                                    // tap has already returned false.
                                    goToPermission();
                                    YesNoHUD.hide();
                                }
                            });
                }
            }
            // Both branches return false, so the upload does not continue now and the user must
            // tap the slot again once permission is granted.
            return false;
        }

        return true;
    }

    /**
     * For the upload request code, grant results are only checked. A grant does not reopen the
     * picker, because the next slot tap runs permissionGranted again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);

        switch (requestCode) {
            case PERMISSION_REQ_CODE_UPLOAD_IMAGE: {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Opens this app's details page in system settings, using the package name as a package: URI.
     * Any failure, such as a detached fragment, is logged and otherwise ignored.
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
     * Starts the camera through CameraHelper and sends the captured file URI, as a string, through
     * the same compress-and-upload path as a gallery pick.
     */
    private void promptCameraIntent(int id, int position) {
        Activity act = getActivity();
        if (act == null) {
            return;
        }
        CameraHelper.getInstance().startCamera(act, new CameraHelper.Callback() {
            @Override
            public void onCatpured(Uri imageFileUri, int reqCode, Intent data) {
                imageSelected(id, position, imageFileUri.toString());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Picks an image source by API level. On API 33 and above the host activity's photo picker is
     * used and the result returns through onPhotoSelected. Older versions open
     * PhotoGalleryFragment, which can also start the camera.
     */
    private void promptGalleryFragment(int id, int position) {

        if (mData == null || mData.size() <= id) {
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // These must be set before launching, since onPhotoSelected reads them to find the row
            // and slot.
            mPosition = id;
            mImagePosition = position;
            if (getActivity() != null) {
                // Assumes the host is MainActivity; another host would fail this cast.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.launchPhotoPicker();
                }
            }
        } else {
            PhotoGalleryFragment fragment = new PhotoGalleryFragment();
            fragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onCameraSelected() {
                    // The gallery sits in the logon container, so it is closed before the camera
                    // or upload starts.
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    promptCameraIntent(id, position);
                }

                @Override
                public void onImageSelected(String file) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    imageSelected(id, position, file);
                }

                @Override
                public void onClosed() {

                }

            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Pushes the current rows to the adapter and refreshes the reviewed button. Called after every
     * slot change and after a submit.
     */
    private void refreshDataset() {
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
        toggleReviewedButton();
    }

    private void deleteGarbages() {
        // Runs from the end so that removing an entry does not shift the entries not yet visited.
        // For example, with three paths, removing index 2 leaves indexes 0 and 1 where they were.
        // Paths whose delete fails or throws stay listed for the next call.
        for (int i = mGarbage.size() - 1; i >= 0; i--) {
            String path = mGarbage.get(i);
            try {
                File file = new File(path);
                boolean deleted = file.delete();
                if (deleted) {
                    mGarbage.remove(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the order id, defaulting to empty, and lets the order parser rebuild from the saved
     * Bundle; a false result starts a fetch.
     */
    private void restoreState() {
        mOrderId = mBundle.getString(BUNDLETAG_ORDER_ID, "");
        boolean success = mGetOrderParser.parseAll(mBundle);
        if (!success) {
            fetchData();
        }
    }

    /**
     * Makes one row per product whose status is exactly "REVIEWABLE", in order. Example: products
     * with statuses REVIEWABLE, REVIEWED and REVIEWABLE give two rows and set both flags.
     */
    private List<BulkWriteReviewAdapter.Data> buildData(Order order) {
        List<BulkWriteReviewAdapter.Data> newData = new ArrayList<>();
        for (OrderBase.OrderProduct item : order.products) {
            if (item.reviewStatus.equals("REVIEWABLE")) {
                BulkWriteReviewAdapter.Data data = new BulkWriteReviewAdapter.Data();
                data.product = item;
                newData.add(data);
            }
            if (item.reviewStatus.equals("REVIEWABLE")) {
                mHasReviewable = true;
            }
            // Uses a case-insensitive match, unlike the two exact checks above, so any status not
            // equal to "reviewable" in any case counts as non-reviewable.
            if (!item.reviewStatus.equalsIgnoreCase("REVIEWABLE")) {
                mAnyNonReviewable = true;
            }
        }
        return newData;
    }

    private void startWebView(int titleRes, String url, String buttonRightText, String screenName) {
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(titleRes, url, buttonRightText, screenName);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void startWebView(boolean isLoadNewTranslate, int titleRes, String url, String buttonRightText, String screenName) {
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(isLoadNewTranslate, titleRes, url, buttonRightText, screenName);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Sends one row's review. It stops, with a toast where shown, if the row is already submitted,
     * if images are still uploading while photo submission is on, if the comment is empty, or if
     * the rating is 0.
     */
    private void submit(int id) {
        if (mData == null || mData.size() <= id) {
            return;
        }
        if (mData.get(id).submitted) {
            return;
        }
        Activity act = getActivity();
        if (act == null) {
            return;
        }
        // Set before the checks, so a rejected attempt still moves it; only the row of the last
        // request counts when the reply arrives.
        mPublishingPosition = id;
        if (HKTVmallHostConfig.SUBMIT_REVIEW_PHOTO && mData.get(id).uploadingImage.size() != 0) {
            ToastUtils.showLong(getSafeString(R.string.product_write_review_stilluploading));
            return;
        }
        boolean anonymous = mData.get(id).anonymous;
        String empty = getSafeString(R.string.product_write_review_error_empty);
        String norating = getSafeString(R.string.product_write_review_error_norating);
        String comment = mData.get(id).comment;
        if (comment == null || comment.equals("")) {
            ToastUtils.showLong(empty);
            return;
        }
        int rating = mData.get(id).rating;
        if (rating == 0) {
            ToastUtils.showLong(norating);
            return;
        }
        // Newlines become HTML breaks, so "Good\nFast" is sent as "Good<br />Fast".
        comment = comment.replace("\n", "<br />");
        List<String> list = new ArrayList<>();
        // Collects uploaded URLs from slot keys 1 to 5 in order, skipping empty slots. URLs in
        // slots 1 and 3 give a list of two, and any other keys are not sent.
        for (int i = 1; i <= 5; i++) {
            String uploadedImage = mData.get(id).uploadedImage.get(i, "");
            if (!uploadedImage.equals("")) {
                list.add(uploadedImage);
            }
        }
        // The progress HUD stays up until a ReviewsParser callback or onFailure hides it.
        ProgressHUD.show(act, "", false, false, null);
        mReviewsCaller.fetch(mOrderId, mData.get(id).product.product.getId(), comment, String.valueOf(rating), list, anonymous);
    }

    /**
     * Makes the "view reviewed" text dark and clickable once any product is not reviewable, and
     * grey otherwise.
     */
    private void toggleReviewedButton() {
        if (mAnyNonReviewable) {
            mViewReviewedText.setTextColor(getResources().getColor(R.color.app_dark_text));
            mViewReviewedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goReviewed();
                }
            });
        } else {
            mViewReviewedText.setTextColor(getResources().getColor(R.color.app_grey_text));
        }
    }

    /**
     * Parser result handler. The isAdded check drops results that arrive after the fragment has
     * left its activity, before views or resources are touched.
     */
    private void updateData(Order order) {
        if (!isAdded()) {
            return;
        }
        setProgressBar(false);

        mData = buildData(order);
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
        toggleReviewedButton();

        // When nothing in the order can be reviewed but something already has been, the reviewed
        // list opens straight away.
        if (!mHasReviewable && mAnyNonReviewable) {
            goReviewed();
        }
    }

    /**
     * Uploads the file stored in the slot's uploadingImage entry. On success the slot moves to
     * uploadedImage with the returned URL; on failure the thumbnail and uploading marks are
     * cleared so the slot is empty again.
     */
    private void uploadImage(final int id, final int position) {
        if (mData == null || mData.size() <= id) {
            return;
        }

        OCCWriteReviewImageAPI api = new OCCWriteReviewImageAPI();
        api.setListener(new OCCWriteReviewImageAPI.Listener() {
            @Override
            public void onException(Exception e) {
                LogUtils.e(TAG, e.toString());
                // Checks bounds again because mData may be rebuilt by a refetch while the upload
                // is running.
                if (mData != null && mData.size() > id) {
                    mData.get(id).thumbnailImage.remove(position);
                    mData.get(id).uploadingImage.remove(position);
                    refreshDataset();
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(String url) {
                if (mData != null && mData.size() > id) {
                    mData.get(id).uploadingImage.remove(position);
                    mData.get(id).uploadedImage.put(position, url);
                    refreshDataset();
                    LogUtils.d(TAG, "uploadImage success " + url);
                }
            }
        });

        // The file is always sent under the name image.jpg as image/jpeg, which matches the JPEG
        // output of compressImage.
        api.get("image.jpg", mData.get(id).uploadingImage.get(position), "image/jpeg");
    }

    /**
     * Builds the view, wires adapter events to the row handlers and registers for photo picker
     * results. The order number text uses mOrderId, so setOrderId must be called before the view
     * is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulk_write_review, container, false);
        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);
        mHeaderText = view.findViewById(R.id.tvHeader);
        mOrderNumberText = view.findViewById(R.id.tvOrderNumber);
        mSummaryText = view.findViewById(R.id.tvSummary);
        mViewReviewedText = view.findViewById(R.id.tvViewReviewed);
        mGallery = view.findViewById(R.id.glyMain);

        mAdapter = new BulkWriteReviewAdapter(getActivity());

        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton.setFragment(this);

        // Comment, rating and anonymity edits are written straight into the matching row, so
        // submit reads the latest values without asking the adapter.
        mAdapter.setListener(new BulkWriteReviewAdapter.Listener() {
            @Override
            public void onImageClick(int id, int position) {
                clickUpload(id, position);
            }

            @Override
            public void onImageDelete(int id, int position) {
                removeUploaded(id, position);
            }

            @Override
            public void onAnonymousChange(int id, boolean anonymous) {
                if (mData == null || mData.size() <= id) {
                    return;
                }
                mData.get(id).anonymous = anonymous;
            }

            @Override
            public void onCommentEditComplete(int id, String comment) {
                if (mData == null || mData.size() <= id) {
                    return;
                }
                mData.get(id).comment = comment;
            }

            @Override
            public void onRatingChange(int id, int rating) {
                if (mData == null || mData.size() <= id) {
                    return;
                }
                mData.get(id).rating = rating;
            }

            @Override
            public void onSubmit(int id) {
                submit(id);
            }

            @Override
            public void onTnCClicked() {
                // The tap is ignored when the app's click event detector rejects it.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Uses the newer web view URL when the config gives a non-empty one, and otherwise
                // the plain terms address through the other constructor.
                String tncUrl = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_TC);
                if (tncUrl != null && !tncUrl.isEmpty()) {
                    startWebView(true, 200, tncUrl, getSafeString(R.string.more_menu_list_t_c), GAUtils.kScreenName_T_C);
                } else {
                    startWebView(200, HKTVmallHostConfig.WEBVIEW_TC, getSafeString(R.string.more_menu_list_t_c), GAUtils.kScreenName_T_C);
                }
                GTMUtils.pingEvent(getActivity(), GA_EVENT_CATEGORY, "Terms", "", 0L);
            }
        });

        mHeaderText.setText(getSafeString(R.string.product_write_review_banner));
        mOrderNumberText.setText(String.format(getSafeString(R.string.product_write_review_ordernumber_format), mOrderId));
        mSummaryText.setText(getSafeString(R.string.product_write_review_summary));
        mViewReviewedText.setText(getSafeString(R.string.product_write_review_others));

        mGallery.setAdapter(mAdapter);
        mNinjaHelper = new NinjaHelper(this);

        // The screen view name has the order id added, for example the base name plus "_123" for
        // order 123, while getGAScreenName returns only the base name.
        GTMUtils.screenViewEventBuilder(GA_SCREENNAME + "_" + mOrderId).ping(getActivity());

        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setPhotoPickerCallBack(this);
            }
        }
        return view;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Deletes leftover compressed files, hides the keyboard and unregisters from MainActivity so
     * later picker results do not reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        deleteGarbages();
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.clearPhotoPickerCallBack(this);
            }
        }
        super.onDestroy();
    }

    /**
     * Shared by both callers, so an order fetch failure or a submit failure clears both the
     * progress bar and the progress HUD.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        ProgressHUD.hide();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Saves into a Bundle built from mBundle, the same Bundle the callers and parsers use.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Routes a finished request to its parser, which reads the response from mBundle and reports
     * through the callbacks set in setupApi.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetOrderCaller)) {
            mGetOrderParser.parseLast(mBundle);
        } else if (caller.equals(mReviewsCaller)) {
            mReviewsParser.parseLast(mBundle);
        }
    }

    /**
     * Chooses the Bundle shared by callers and parsers: the saved one after recreation, so
     * restoreState can run, or a new one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must be called before the fragment's view is created; the id is used for the header, the
     * fetch and submission.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Builds both callers on mBundle with this fragment as their callback, and both parsers with
     * callbacks that update the screen. Must run before any fetch or restoreState.
     */
    public void setupApi() {

        mGetOrderCaller = new GetOrderCaller(mBundle);
        mGetOrderCaller.setCallerCallback(this);
        mReviewsCaller = new ReviewsCaller(mBundle);
        mReviewsCaller.setCallerCallback(this);

        mGetOrderParser = new GetOrderParser();
        mGetOrderParser.setCallback(new GetOrderParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(Order order) {
                updateData(order);
            }
        });
        mReviewsParser = new ReviewsParser();
        mReviewsParser.setCallback(new ReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                Activity act = getActivity();
                if (act == null) {
                    return;
                }
                ProgressHUD.hide();
                MessageHUD.show(act, getSafeString(R.string.product_write_review_error_unknow), getSafeString(R.string._common_button_ok), false, false, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
            }

            // valueOf tells whether the review was accepted. failReason picks the error message
            // when it was not. The row bounds check uses mPublishingPosition from the last submit.
            @Override
            public void onSuccess(boolean valueOf, int failReason) {
                if (mData == null || mData.size() <= mPublishingPosition) {
                    return;
                }
                Activity act = getActivity();
                if (act == null) {
                    return;
                }
                ProgressHUD.hide();

                // On acceptance the row is marked submitted so it cannot be sent again. Temporary
                // files are deleted, and the reviewed button turns active because a reviewed
                // product now exists.
                if (valueOf) {
                    HKTVmallEvent.getInstance().broadcastEvent(601);
                    deleteGarbages();
                    mData.get(mPublishingPosition).submitted = true;
                    mAnyNonReviewable = true;
                    refreshDataset();
                } else {
                    String button;
                    int result;
                    String res;
                    // Reasons 100, 101 and 102 map to the duplicated, invalid input and
                    // comment-too-long messages; any other value shows the unknown error.
                    switch (failReason) {
                        case 100:
                            result = R.string.product_write_review_error_duplicated;
                            res = getSafeString(result);
                            button = getSafeString(R.string._common_button_ok);
                            break;
                        case 101:
                            result = R.string.product_write_review_error_invalidinput;
                            res = getSafeString(result);
                            button = getSafeString(R.string._common_button_ok);
                            break;
                        case 102:
                            result = R.string.product_write_review_error_comment_toolong;
                            res = getSafeString(result);
                            button = getSafeString(R.string._common_button_ok);
                            break;
                        default:
                            result = R.string.product_write_review_error_unknow;
                            res = getSafeString(result);
                            button = getSafeString(R.string._common_button_ok);
                    }
                    MessageHUD.show(act, res, button, false, false, null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageHUD.hide();
                                }
                            });
                }
            }
        });
    }

    /**
     * Result of the system photo picker on API 33 and above; the row and slot come from the values
     * saved in promptGalleryFragment.
     */
    @Override
    public void onPhotoSelected(String path) {
        imageSelected(mPosition,mImagePosition,path);
    }

    @Override
    public void onPhotoSelectCanceled() {

    }
}
