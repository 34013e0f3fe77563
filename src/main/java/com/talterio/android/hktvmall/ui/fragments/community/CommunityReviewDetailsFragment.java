/*
 * Shows one community product review with its replies and lets the user post one reply with up to
 * five uploaded images. onCreateView binds the views and registers the fragment as MainActivity's
 * photo picker callback, which onDestroy clears. onViewCreated wires the listeners, gets the
 * ViewModel, passes it the review id, observes its loading, review, reply-response and event
 * streams, and then calls fetchReview. Below Android 13 images come from an in-app gallery or the
 * camera, and on newer versions from the activity's photo picker; every route ends in
 * setSelectedImagePath, which compresses the file and calls uploadImage. The counters
 * selectedImagesTempTimes and mPendingUploadCount are shared by the add-image click, the upload
 * callbacks and the preview remove buttons, and they gate the image limit and the send button.
 */
package com.talterio.android.hktvmall.ui.fragments.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.ReplyableStatus;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.community.CommunityReviewDetailsAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductPhotoFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ProductReviewImageHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityReviewDetailsViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class CommunityReviewDetailsFragment extends LifecycleAwareHKTVInternetFragment implements OnReviewImageClickListener, PhotoPickerCallBack {

    private final static String TAG = "CommunityReviewDetailsFragment";
    /**
     * One request code serves both the runtime permission request and the app-settings screen
     * opened by goToPermission.
     */
    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 400;
    /**
     * Checked against both the number of finished uploads and selectedImagesTempTimes, so uploads
     * still in flight also count toward the limit.
     */
    private final static int MAX_UPLOAD_IMAGES = 5;
    private static final String ARG_REVIEW_ID = "review_id";

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private RecyclerView mReviewContentRecyclerView;
    private ProgressBar mLoadingProgressBar;
    private ConstraintLayout mReplyFormLayout;
    private TextView mReplyErrorMessageTextView;
    private LinearLayout mReviewCellImagesLayout;
    private LinearLayout mReplyFormInputBoxLayout;
    private ImageView mReviewCellAddImageView;
    private EditText mReplyFormCommentEditText;
    private ImageButton mReplyFormSendImageButton;
    private LinearLayout mStatusLayout, mErrorLayout;
    private ImageView mStatusIconImageView;
    private TextView mStatusMessageTextView;
    private Button mRetryButton;

    /**
     * Set directly by newInstance, and read back from the arguments in onViewCreated when it is
     * null, such as after the fragment is recreated.
     */
    private String mReviewId;
    private CommunityReviewDetailsViewModel mCommunityReviewDetailsViewModel;

    private CommunityReviewDetailsAdapter mReviewDetailsAdapter;

    /**
     * Holds every non-empty path accepted by setSelectedImagePath in arrival order, duplicates
     * included, before compression and even if compression then fails.
     */
    private ArrayList<String> mSelectedImagePath;
    /**
     * Holds compressed paths whose upload succeeded. Entries are added on the UI thread in
     * onSuccess and removed by a preview's remove button. Insertion order is kept.
     */
    private LinkedHashSet<String> mResizedPathHashSet;
    /**
     * Maps the path reported by the upload helper to the code and URL that sendReply receives.
     * Entries whose code or URL is empty are never stored.
     */
    private HashMap<String, CommunityImage> mUploadedImageHashMap;
    /**
     * Counts uploads that were started and have not failed or been removed. In-flight uploads are
     * included, so quick repeated picks cannot go past MAX_UPLOAD_IMAGES.
     */
    private int selectedImagesTempTimes = 0;
    /**
     * While true, the send button does nothing. It is recomputed from mPendingUploadCount each
     * time a callback arrives.
     */
    private boolean isUploadingImage = false;
    /**
     * Number of uploads whose success or failure callback has not yet arrived.
     */
    private int mPendingUploadCount = 0;

    /**
     * Stores the id both in the field and in the arguments bundle, so the id survives recreation
     * even though the field does not.
     */
    public static CommunityReviewDetailsFragment newInstance(String reviewId) {
        CommunityReviewDetailsFragment fragment = new CommunityReviewDetailsFragment();
        fragment.mReviewId = reviewId;
        Bundle args = new Bundle();
        args.putString(ARG_REVIEW_ID, reviewId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_community_review_details, container, false);
        View titlebar = view.findViewById(R.id.rlTitlebar);
        mOverlayCloseButton = titlebar.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = titlebar.findViewById(R.id.btnOverlayBack);
        mReviewContentRecyclerView = view.findViewById(R.id.rvReviewContent);
        mLoadingProgressBar = view.findViewById(R.id.pbLoading);
        mReplyFormLayout = view.findViewById(R.id.clReplyForm);
        mReplyErrorMessageTextView = view.findViewById(R.id.tvReplyErrorMessage);
        mReviewCellImagesLayout = view.findViewById(R.id.llReviewCellImage);
        mReplyFormInputBoxLayout = view.findViewById(R.id.llReplyFormInputBox);
        mReviewCellAddImageView = view.findViewById(R.id.ivReviewCellAddImage);
        mReplyFormCommentEditText = view.findViewById(R.id.etReplyFormComment);
        mReplyFormSendImageButton = view.findViewById(R.id.ibReplyFormSend);
        mStatusLayout = view.findViewById(R.id.llStatus);
        mStatusIconImageView = view.findViewById(R.id.ivStatusIcon);
        mStatusMessageTextView = view.findViewById(R.id.tvStatusMessage);
        mErrorLayout = view.findViewById(R.id.llError);
        mRetryButton = view.findViewById(R.id.btRetry);

        // Registers with MainActivity so that Android 13+ photo picker results come back through
        // onPhotoSelected. The cast assumes the host activity is MainActivity.
        if (getActivity() != null) {
            MainActivity mainActivity = ((MainActivity)getActivity());
            if (mainActivity != null) {
                mainActivity.setPhotoPickerCallBack(this);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so the activity stops delivering picker
        // results to this fragment once it is destroyed.
        if (getActivity() != null) {
            MainActivity mainActivity = ((MainActivity)getActivity());
            if (mainActivity != null) {
                mainActivity.clearPhotoPickerCallBack(this);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back and close behave the same way: the keyboard is hidden first, then the container
        // that holds this fragment is closed. Nothing closes if FragmentUtils finds no bundle or
        // container.
        View.OnClickListener exitClickListener = v -> {
            KeyboardUtils.hideKeyboard(getContext(), mReplyFormCommentEditText);

            FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(CommunityReviewDetailsFragment.this);
            if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
                fragmentBundle.getContainer().close();
            }
        };
        mOverlayBackButton.setOnClickListener(exitClickListener);
        mOverlayCloseButton.setOnClickListener(exitClickListener);

        // The adapter must exist before the ViewModel observers below are registered, because
        // those observers call setProductReview on it.
        mReviewDetailsAdapter = new CommunityReviewDetailsAdapter();
        mReviewDetailsAdapter.setOnReviewImageClickListener(this);
        mReviewContentRecyclerView.setAdapter(mReviewDetailsAdapter);
        mReviewContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mReviewCellAddImageView.setOnClickListener(v -> {
            hideFormError();
            KeyboardUtils.hideKeyboard(getContext(), mReplyFormCommentEditText);

            // Example: with 4 uploads done and 1 still running, selectedImagesTempTimes is 5, so
            // the limit message shows without the red input box and the gallery does not open. The
            // map-size test applies only once the resized set has been created.
            if ((mResizedPathHashSet != null && mUploadedImageHashMap.size() >= MAX_UPLOAD_IMAGES) || selectedImagesTempTimes >= MAX_UPLOAD_IMAGES) {
                displayFormError(getString(R.string.community_submit_image_full), false);
                return;
            }
            openGallery();
        });

        // Example: if the layout declares [AllCaps, LengthFilter(500)] and the configured limit is
        // 200, the list becomes [AllCaps, LengthFilter(200)]. Other filters keep their order. A
        // limit of 0 or less leaves the layout filters untouched.
        if (HKTVLibHostConfig.COMMUNITY_REVIEW_REPLY_MAX_LENGTH > 0) {
            // Replace an existing length filter with the configured reply limit, or append one
            List<InputFilter> inputFilterList = new ArrayList<>(Arrays.asList(mReplyFormCommentEditText.getFilters()));
            boolean hasMaxLengthFilter = false;
            for (int i = 0; i < inputFilterList.size(); i++) {
                if (inputFilterList.get(i) instanceof InputFilter.LengthFilter) {
                    inputFilterList.set(i, new InputFilter.LengthFilter(HKTVLibHostConfig.COMMUNITY_REVIEW_REPLY_MAX_LENGTH));
                    hasMaxLengthFilter = true;
                    break;
                }
            }
            if (!hasMaxLengthFilter) {
                inputFilterList.add(new InputFilter.LengthFilter(HKTVLibHostConfig.COMMUNITY_REVIEW_REPLY_MAX_LENGTH));
            }
            mReplyFormCommentEditText.setFilters(inputFilterList.toArray(new InputFilter[0]));
        }
        mReplyFormCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only swaps the send icon between enabled and disabled looks. The click handler
                // checks the text length again, so the icon alone does not block sending.
                mReplyFormSendImageButton.setImageResource(editable != null && editable.length() > 0 ? R.drawable.ic_community_send_reply : R.drawable.ic_community_send_reply_disable);
            }
        });
        mReplyFormSendImageButton.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getContext(), mReplyFormCommentEditText);
            // Sending needs non-empty text and no running upload; otherwise the tap only hides the
            // keyboard.
            if (mReplyFormCommentEditText.getText().length() > 0 && !isUploadingImage) {
                // Stays null when no image was ever picked, because the map is created lazily in
                // setSelectedImagePath.
                ArrayList<CommunityImage> uploadedImages = null;
                if (mUploadedImageHashMap != null) {
                    uploadedImages = new ArrayList<>(mUploadedImageHashMap.values());
                }

                mCommunityReviewDetailsViewModel.sendReply(mReplyFormCommentEditText.getText().toString(), uploadedImages);

                // The analytics event is built from the review already loaded, not from the reply
                // response. Any missing order, category or product code is replaced by its
                // fallback label.
                if (mCommunityReviewDetailsViewModel.getProductReview().getValue() != null) {
                    CommunityBaseData.Datum datum = mCommunityReviewDetailsViewModel.getProductReview().getValue();
                    String orderId = null;
                    String mainCategory = null;
                    String productCode = null;

                    if (datum.getCommunityReferenceData() != null) {
                        orderId = datum.getCommunityReferenceData().getOrderCode();
                        mainCategory = datum.getCommunityReferenceData().getMainCategoryCode();
                        productCode = datum.getCommunityReferenceData().getBaseProductCode();
                    }

                    GTMUtils.gaEventBuilder("submit_reply_comment")
                            .setCategoryId("account_review")
                            .setLabelId(StringUtils.getFirstNonEmptyString(orderId, "NA"),
                                    StringUtils.getFirstNonEmptyString(mainCategory, "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(productCode, "NA"))
                            .ping(getActivity());
                }
            }
        });
        // Retry fetches the review again. The loading observer then hides the error layout while
        // the new request runs.
        mRetryButton.setOnClickListener(v -> mCommunityReviewDetailsViewModel.fetchReview());

        // Scoped to this fragment, so the ViewModel's state is kept as long as the fragment's
        // ViewModel store lives.
        mCommunityReviewDetailsViewModel = new ViewModelProvider(this).get(CommunityReviewDetailsViewModel.class);
        if (mReviewId == null && getArguments() != null) {
            mReviewId = getArguments().getString(ARG_REVIEW_ID);
        }
        mCommunityReviewDetailsViewModel.setReviewId(mReviewId);
        // Hiding the error layout when a load starts clears an earlier failure before the outcome
        // of the retry is known.
        mCommunityReviewDetailsViewModel.getLoadingStatus().observe(this, loading -> {
            if (loading) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
            } else {
                mLoadingProgressBar.setVisibility(View.GONE);
            }
        });
        // Statuses are checked in priority order: blocked, reply limit reached, last reply by the
        // customer, then replyable. The first three show a message and leave the reply form's
        // visibility as it was. A null status hides the form.
        mCommunityReviewDetailsViewModel.getProductReview().observe(this, productReviewWithReplyableStatus -> {
            if (productReviewWithReplyableStatus != null) {
                mReviewContentRecyclerView.setVisibility(View.VISIBLE);
                mReviewDetailsAdapter.setProductReview(productReviewWithReplyableStatus);
                if (productReviewWithReplyableStatus.getReplyableStatus() != null) {
                    ReplyableStatus replyableStatus = productReviewWithReplyableStatus.getReplyableStatus();
                    if (replyableStatus.isBlocked()) {
                        mStatusLayout.setVisibility(View.VISIBLE);
                        mStatusIconImageView.setVisibility(View.GONE);
                        mStatusMessageTextView.setTextColor(getResources().getColor(R.color.community_review_details_status_message_disallow_reply, null));
                        mStatusMessageTextView.setText(R.string.community_review_details_status_blocked_user);
                    } else if (replyableStatus.isReachMaxReply()) {
                        mStatusLayout.setVisibility(View.VISIBLE);
                        mStatusIconImageView.setVisibility(View.GONE);
                        mStatusMessageTextView.setTextColor(getResources().getColor(R.color.community_review_details_status_message_disallow_reply, null));
                        mStatusMessageTextView.setText(R.string.community_review_details_status_max_reply_limit);
                    } else if (replyableStatus.isLastReplyCustomer()) {
                        mStatusLayout.setVisibility(View.VISIBLE);
                        mStatusIconImageView.setVisibility(View.GONE);
                        mStatusMessageTextView.setTextColor(getResources().getColor(R.color.community_review_details_status_message_disallow_reply, null));
                        mStatusMessageTextView.setText(R.string.community_review_details_status_pending_reply);
                    } else if (replyableStatus.isReplyable()) {
                        mReplyFormLayout.setVisibility(View.VISIBLE);
                    } else {
                        mReplyFormLayout.setVisibility(View.GONE);
                    }
                } else {
                    mReplyFormLayout.setVisibility(View.GONE);
                }
            }
        });
        // A successful reply replaces the adapter's data with the response, hides the form and
        // shows the submitted message with a tick icon.
        mCommunityReviewDetailsViewModel.getCustomerReplyResponse().observe(this, customerReplyResponse -> {
            if (customerReplyResponse != null) {
                mReviewDetailsAdapter.setProductReview(customerReplyResponse);

                mReplyFormLayout.setVisibility(View.GONE);
                mStatusIconImageView.setVisibility(View.VISIBLE);
                mStatusIconImageView.setImageResource(R.drawable.ic_community_replied_tick);
                mStatusMessageTextView.setText(R.string.community_review_details_status_reply_submitted);
                mStatusLayout.setVisibility(View.VISIBLE);
            }
        });
        // Event names are compared ignoring case. A review-load error shows the retry layout. A
        // reply error shows the message from the event bundle, or the generic error when the
        // bundle or its message is missing. Other event names are ignored.
        mCommunityReviewDetailsViewModel.getEvent().observe(this, event -> {
            if (event != null) {
                if ("single_review_api_error".equalsIgnoreCase(event.getName())) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                } else if ("custome_reply_api_error".equalsIgnoreCase(event.getName())) {
                    mReplyErrorMessageTextView.setVisibility(View.VISIBLE);
                    String errorMessage = getString(R.string._common_unexpected_error);
                    // The null check comes first because getString with a default still returns a
                    // value stored as null.
                    if (event.getBundle() != null && event.getBundle().getString("error_message") != null) {
                        errorMessage = event.getBundle().getString("error_message", getString(R.string._common_unexpected_error));
                    }
                    displayFormError(errorMessage, true);
                }
            }
        });

        // The fetch is called after every observer is registered, so the first emissions already
        // have handlers.
        mCommunityReviewDetailsViewModel.fetchReview();
    }

    /**
     * An empty or null message falls back to the generic error text. Only showInputError switches
     * the input box to its error background, so the image-limit message leaves the box unchanged.
     */
    private void displayFormError(String errorMessage, boolean showInputError) {
        if (!StringUtils.isNullOrEmpty(errorMessage)) {
            mReplyErrorMessageTextView.setText(errorMessage);
        } else {
            mReplyErrorMessageTextView.setText(R.string._common_unexpected_error);
        }

        if (showInputError) {
            mReplyFormInputBoxLayout.setBackgroundResource(R.drawable.bg_community_review_details_reply_form_input_box_error);
        }
        mReplyErrorMessageTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets both parts that displayFormError may change: the message visibility and the input box
     * background.
     */
    private void hideFormError() {
        mReplyErrorMessageTextView.setVisibility(View.GONE);
        mReplyFormInputBoxLayout.setBackgroundResource(R.drawable.bg_community_review_details_reply_form_input_box);
    }

    @Override
    public void onReviewImageClick(ArrayList<CommunityImage> communityImages, int selectedIndex) {
        ProductPhotoFragment frag = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, selectedIndex);

        List<String> imageList = new ArrayList<>();
        for (CommunityImage communityImage : communityImages) {
            imageList.add(communityImage.getUrl());
        }

        frag.setList(imageList);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, frag, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onPhotoSelectCanceled() {

    }

    @Override
    public void onPhotoSelected(String imagePath) {
        setSelectedImagePath(imagePath);
    }

    /**
     * When the check fails it has already asked for permission or shown the explanation dialog,
     * and the gallery opens only on a later tap once the permissions are held.
     */
    public void openGallery() {
        if (permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE)) {
            openGalleryFragment();
        }
    }

    public void openGalleryFragment() {
        // Below Android 13 (TIRAMISU) the in-app gallery is used, and on newer versions the system
        // photo picker is launched through MainActivity.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
            PhotoGalleryFragment fragment = new PhotoGalleryFragment();
            fragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onClosed() {

                }

                @Override
                public void onCameraSelected() {
                    // The gallery container is closed before the camera starts or the chosen image
                    // is handled, so it does not stay over this screen.
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    promptCameraIntent();
                }

                @Override
                public void onImageSelected(String imagePath) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    setSelectedImagePath(imagePath);
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);
        } else {
            if (getActivity() != null) {
                MainActivity mainActivity = ((MainActivity)getActivity());
                if (mainActivity != null) {
                    mainActivity.launchPhotoPicker();
                }
            }
        }
    }

    /**
     * Only below Android 13 are READ_EXTERNAL_STORAGE and CAMERA checked. On newer versions the
     * array stays empty and the method returns true. Example: on Android 12 with the camera
     * denied, the missing array holds CAMERA, so the method asks or explains and returns false.
     */
    private boolean permissionGranted(int permissionRequestCode) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String[] missingPermission = new String[0];
        if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
            missingPermission = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
        if (missingPermission != null && missingPermission.length != 0) {
            // Below Android 14 (UPSIDE_DOWN_CAKE) this test passes for any missing permission.
            // needToShowExplain decides between asking the system directly and showing the
            // settings dialog.
            if (Arrays.asList(missingPermission).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || sdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                String[] permissionRequest = PermissionUtils.needToShowExplain(getActivity(), missingPermission);
                if (permissionRequest.length == 0) {
                    PermissionUtils.askForSystemPermissions(getActivity(), permissionRequestCode, missingPermission);
                } else {
                    // The dialog is shown only when none is already on screen. Cancel just hides
                    // it, and OK opens the settings screen before hiding it.
                    if (!YesNoHUD.IsShowing()) {
                        YesNoHUD.show(getActivity(),
                                getString(R.string.product_write_review_upload_permission),
                                getString(R.string._common_button_cancel),
                                getString(R.string._common_button_ok),
                                false,
                                false,
                                dialog -> {

                                },
                                v -> YesNoHUD.hide(), v -> {
                                    goToPermission();
                                    YesNoHUD.hide();
                                });
                    }
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Opens this app's details page in system settings. Any exception is logged and swallowed,
     * including the NullPointerException thrown when the fragment has no activity.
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
     * Does nothing when the fragment is detached. A captured image's URI string enters the same
     * selection path as gallery picks.
     */
    private void promptCameraIntent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        CameraHelper.getInstance().startCamera(activity, new CameraHelper.Callback() {
            @Override
            public void onCatpured(Uri uri, int requestCode, Intent intent) {
                if (!StringUtils.isNullOrEmpty(uri.toString())) {
                    setSelectedImagePath(uri.toString());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The three collections are created lazily here. A pick is dropped without any message when
     * the limit is reached, when the path is empty, or when compression returns an empty path. In
     * the last case the raw path has already been appended to mSelectedImagePath.
     */
    public void setSelectedImagePath(String selectedImagePath){

        if (mSelectedImagePath == null) {
            mSelectedImagePath = new ArrayList<>();
        }

        if (mResizedPathHashSet == null) {
            mResizedPathHashSet = new LinkedHashSet<>();
        }

        if (mUploadedImageHashMap == null) {
            mUploadedImageHashMap = new HashMap<>();
        }

        if (mUploadedImageHashMap.size() < MAX_UPLOAD_IMAGES && selectedImagesTempTimes < MAX_UPLOAD_IMAGES) {
            if (!StringUtils.isNullOrEmpty(selectedImagePath)) {
                mSelectedImagePath.add(selectedImagePath);
                // Only the compressed copy is uploaded, so later steps key on its path rather than
                // on the path the user picked.
                String resizePath = CameraHelper.compressImage(getActivity(), selectedImagePath, 1024, 1024, 90, true);
                if (StringUtils.isNullOrEmpty(resizePath)) {
                    return;
                }
                uploadImage(resizePath);
            }
        }
    }

    public ConstraintLayout createImagePreview(String selectedImagePath) {
        if (getActivity() == null || StringUtils.isNullOrEmpty(selectedImagePath)) {
            return null;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bulk_write_review_image_cell, mReviewCellImagesLayout, false);
        ImageView removePhotoImage = constraintLayout.findViewById(R.id.ivBulkWriteReviewRemoveImage);
        SimpleDraweeView photoImage = constraintLayout.findViewById(R.id.ivBulkWriteReviewImage);

        HKTVImageUtils.loadImage(selectedImagePath.contains("file://") ? selectedImagePath : String.format("file://%s", selectedImagePath), photoImage);

        // Removing a preview drops its path from the resized set and the uploaded map, removes its
        // cell, hides the strip once it is empty, and frees one slot in selectedImagesTempTimes.
        removePhotoImage.setOnClickListener(view -> {
            if (mResizedPathHashSet != null) {
                mResizedPathHashSet.remove(selectedImagePath);
            }

            if (mUploadedImageHashMap != null && !mUploadedImageHashMap.isEmpty()) {
                mUploadedImageHashMap.remove(selectedImagePath);
            }

            mReviewCellImagesLayout.removeView(constraintLayout);
            if (mReviewCellImagesLayout.getChildCount() == 0) {
                mReviewCellImagesLayout.setVisibility(View.GONE);
            }
            selectedImagesTempTimes--;
        });

        // Gives each cell an 8dp right margin so the previews in the row are spaced apart.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, ScreenUtils.dpToPx(8), 0);
        constraintLayout.setLayoutParams(params);

        return constraintLayout;
    }

    /**
     * Both counters rise before the upload starts. Example: picking two images quickly gives
     * mPendingUploadCount 2. If one succeeds the count drops to 1 and sending stays blocked, and
     * if the other then fails the count reaches 0 and the flag clears.
     */
    public void uploadImage(String resizePath) {
        selectedImagesTempTimes++;
        mPendingUploadCount++;
        isUploadingImage = true;
        ProductReviewImageHelper productReviewImageHelper = new ProductReviewImageHelper(resizePath, new ProductReviewImageHelper.Callback() {
            @Override
            public void onSuccess(String imagePath, String fileCode, String fileUrl) {
                if (mUploadedImageHashMap == null) {
                    mUploadedImageHashMap = new HashMap<>();
                }

                // When the returned code or URL is empty, nothing is stored, but the counters
                // below still drop, and the preview is still added on the UI thread.
                if (!StringUtils.isNullOrEmpty(fileCode) && !StringUtils.isNullOrEmpty(fileUrl)) {
                    CommunityImage uploadedImage = new CommunityImage();
                    uploadedImage.setCode(fileCode);
                    uploadedImage.setUrl(fileUrl);

                    mUploadedImageHashMap.put(imagePath, uploadedImage);
                }

                // The flag stays set while any other upload is still running.
                mPendingUploadCount--;
                isUploadingImage = mPendingUploadCount > 0;

                // Adds the preview on the UI thread because the helper callback may arrive off it.
                // Nothing is added when the fragment is no longer attached.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // The resized path is recorded and its preview built on the UI thread, after
                    // the activity check above.
                    mResizedPathHashSet.add(resizePath);
                    if (mReviewCellImagesLayout != null) {
                        ConstraintLayout constraintLayout = createImagePreview(resizePath);
                        // When the strip already has children, the new cell is inserted before the
                        // last one, so the last child stays at the end.
                        if (mReviewCellImagesLayout.getChildCount()==0) {
                            mReviewCellImagesLayout.addView(constraintLayout);
                        } else {
                            mReviewCellImagesLayout.addView(constraintLayout,mReviewCellImagesLayout.getChildCount()-1);
                        }

                        if (mReviewCellImagesLayout.getChildCount() > 0) {
                            mReviewCellImagesLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onException(String exception) {
                // On failure a toast is shown, the slot and the pending count are released, and no
                // preview is added.
                ToastUtils.showLong(getSafeString(R.string.submit_write_review_upload_error_message));
                selectedImagesTempTimes--;
                mPendingUploadCount--;
                isUploadingImage = mPendingUploadCount > 0;
            }
        });

        // Starts the upload. All counter and preview updates happen in the callbacks above.
        productReviewImageHelper.upload();
    }
}
