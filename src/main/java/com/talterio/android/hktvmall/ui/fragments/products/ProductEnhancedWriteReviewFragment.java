/*
 * Runs the write-a-review form for one product: the user picks a 1–5 star rating, types a comment,
 * can attach up to five photos, then submits. Each chosen photo is compressed into a temporary
 * file, recorded under its slot number (1–5) in mUploadingPath and uploaded at once. On success
 * its slot moves into mUploadedImageCodes as a server id, and submit later sends those ids in slot
 * order. Submission goes through ReviewsCaller. Its success hands off to ReviewsParser, whose
 * callback shows either the published panel or an error dialog. Temporary files are tracked in
 * mGarbage and deleted after a successful publish, when an error dialog closes the overlay, and in
 * onDestroy. Form state is written into mBundle by storeState and read back by restoreState.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ReviewsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.ReviewsParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ProductReviewImageHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own network-caller callback, click listener for every star, upload slot and delete
 * button, and photo-picker callback for the host MainActivity.
 */
public class ProductEnhancedWriteReviewFragment extends HKTVFragment implements HKTVCaller.CallerCallback, View.OnClickListener, PhotoPickerCallBack {

    //<editor-fold desc="Init">

    //<editor-fold desc="Controls">
    private OverlayCloseButton mOverlayCloseButton;
    //View
    private HKTVScrollView mScrollView;
    //TextView
    private HKTVTextView mHeaderText;
    //View
    private View mPublishedView;
    //HKTVButton
    private HKTVButton mPublishedButton;
    //ImageView
    private ImageView mProductImageView;
    //HKTVTextView
    private HKTVTextView mProductNameText;
    //ImageView
    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    //SquareWidthLayout
    private SquareWidthRelativeLayout mUploadLayout1, mUploadLayout2, mUploadLayout3, mUploadLayout4, mUploadLayout5;
    //RoundedImageView
    private RoundedImageView mUploadImage1, mUploadImage2, mUploadImage3, mUploadImage4, mUploadImage5;
    //ImageView
    private ImageView mUploadDelete1, mUploadDelete2, mUploadDelete3, mUploadDelete4, mUploadDelete5;
    //EditText
    private EditText mCommentEditText;
    //View
    private View mSubmitLayout;
    //CheckBox
    private CheckBox mAnonymouslyCheckBox;
    //HKTVTextView
    private HKTVTextView mAnonymouslyText;
    //HKTVButton
    private HKTVButton mSubmitButton;
    //TextView
    private TextView mTnCTextView;
    //</editor-fold>

    //<editor-fold desc="Global variables">
    private boolean mHasSavedState;
    /**
     * Maps slot number to the local compressed-file path while that slot's upload is in flight. A
     * slot leaves this map when its upload succeeds or fails. Any entry here can block submit.
     */
    private SparseArray<String> mUploadingPath = new SparseArray<>();
    /**
     * Maps slot number to the id returned by a finished upload. These ids are what submit attaches
     * to the review.
     */
    private SparseArray<String> mUploadedImageCodes = new SparseArray<>();
    /**
     * Guards mGarbage while deleteGarbages walks and prunes it.
     */
    private Object mGarbageLock = new Object();
    /**
     * Paths of compressed temporary images awaiting deletion. Entries stay here until the file is
     * actually deleted.
     */
    private List<String> mGarbage = new ArrayList<>();
    /**
     * 0 means no rating chosen, and submit rejects it. Otherwise 1–5, set only through setStar.
     */
    private int mCurrentStar = 0;
    //</editor-fold>

    //<editor-fold desc="API-related variables">
    //  Bundle tag
    private static final String BUNDLETAG_PRODUCT_ID = "A";
    /**
     * storeState writes and restoreState reads each of these keys, so both must keep using the
     * same constant.
     */
    private static final String BUNDLETAG_PRODUCT_IMAGE = "B";
    private static final String BUNDLETAG_PRODUCT_NAME = "C";
    private static final String BUNDLETAG_CURRENT_STAR = "D";
    private static final String BUNDLETAG_CURRENT_COMMENT = "E";
    //  Main variables
    private Bundle mBundle;
    /**
     * Filled by setProduct before the fragment is shown, or by restoreState after recreation.
     */
    private String mProductId;
    private String mProductImage;
    private String mProductName;
    //  Callers
    private ReviewsCaller mReviewsCaller;
    //  Parsers
    private ReviewsParser mReviewsParser;
    //</editor-fold>

    //<editor-fold desc="Constants">
    private static final String TAG = "ProductEnhancedWriteReviewFragment";
    /**
     * Shared by the runtime permission request and by the settings-screen intent in
     * goToPermission.
     */
    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 400;
    private static final String GA_EVENT_CATEGORY = "account";
    /**
     * Prefix of the analytics screen name. onCreateView appends "_" and the product id, so product
     * "P1" yields "writing_review__P1".
     */
    private final static String GA_SCREENNAME = "writing_review_";
    //</editor-fold>

    //<editor-fold desc="Callback">
    public interface onReviewPublished{
        void onReviewSuccessPublished();
    }
    /**
     * Optional. The parser callback only calls it when it is non-null and the publish succeeded.
     */
    private  onReviewPublished mOnReviewPublishedListener;
    //</editor-fold>

    private String mCurrentGAScreenName;

    //</editor-fold>

    /**
     * Constructor
     */
    public ProductEnhancedWriteReviewFragment() {
        super();
    }

    @Override
    public void onCreateDelayed() {
        // API objects are built first so restoreState and later clicks find the caller and parser
        // ready. Product info is drawn after restoring so restored fields are shown.
        super.onCreateDelayed();
        //  First-time initialize
        setupApi();
        //  Restore UI
        if (mHasSavedState) {
            restoreState();
        }

        updateProductInfo();
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle args) {
        // The parent's returned bundle is the one filled and returned. The comment is read
        // straight from the EditText, so the view must exist when this runs.
        args = super.storeState(outState, args);
        //  Store variables
        args.putString(BUNDLETAG_PRODUCT_ID, mProductId);
        args.putString(BUNDLETAG_PRODUCT_NAME, mProductName);
        args.putString(BUNDLETAG_PRODUCT_IMAGE, mProductImage);
        args.putInt(BUNDLETAG_CURRENT_STAR, mCurrentStar);
        // The comment text is saved raw. The newline-to-<br /> conversion happens only in submit.
        args.putString(BUNDLETAG_CURRENT_COMMENT, mCommentEditText.getText().toString());
        return args;
    }

    //<editor-fold desc="Getters and setters">

    public void setProduct(OCCProduct product) {
        // Copies only id, default image and name; the product object itself is not kept.
        mProductId = product.getId();
        mProductImage = product.getDefaultImage();
        mProductName = product.getName();
    }

    public void setOnReviewPublishedListener(onReviewPublished onReviewPublished){
        this.mOnReviewPublishedListener = onReviewPublished;
    }
    //</editor-fold>

    //<editor-fold desc="View control">

    /**
     * Open a web view
     *
     * @param url web url
     */
    private void startWebView(int requestCode, String url, String title, String gascreenname) {
        // Pushes a web view onto the logon container with a slide animation.
        UniversalWebViewFragment theView = new UniversalWebViewFragment(requestCode, url, title, gascreenname);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, theView, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Open a web view
     *
     * @param url web url
     */
    private void startWebView(boolean isExternalUrl, int requestCode, String url, String title, String gascreenname) {
        // Same as the other overload, but passes isExternalUrl through to the web view.
        UniversalWebViewFragment theView = new UniversalWebViewFragment(isExternalUrl, requestCode, url, title, gascreenname);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, theView, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }
    //</editor-fold>

    //<editor-fold desc="Interaction control">

    /**
     * Perform when Anonymous text was pressed
     */
    private void clickAnonymousText() {
        // Lets tapping the label flip the checkbox, as tapping the box itself would.
        mAnonymouslyCheckBox.setChecked(!mAnonymouslyCheckBox.isChecked());
    }

    /**
     * Perform when upload image button was pressed
     *
     * @param which current image number
     */
    private void clickUpload(final int which) {
        // When permissions are missing this triggers a request or an explanation dialog and stops.
        // The user must tap the slot again afterwards.
        if (!permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE)) {
            return;
        }
        // Opens the picker only for an empty slot. A slot with an upload in flight or finished
        // ignores taps, so a photo must be deleted before the slot can be reused.
        if (mUploadingPath.get(which, "").equals("") && mUploadedImageCodes.get(which, "").equals("")) {
            promptGalleryFragment(which);
        }
    }

    /**
     * Perform when submit button be pressed
     */
    private void submit() {
        // Checks run in order: host gone, uploads pending, empty comment, no rating. Only the
        // first failing check is reported.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // With photo submission enabled, a single in-flight upload blocks the submit until it
        // succeeds or fails.
        if ((HKTVmallHostConfig.SUBMIT_REVIEW_PHOTO && mUploadingPath.size() != 0)) {
            ToastUtils.showLong(getSafeString(R.string.product_write_review_stilluploading));
            return;
        }
        String errorMsgEmpty =getSafeString(R.string.product_write_review_error_empty) ;
        String errorMsgNoRating =getSafeString(R.string.product_write_review_error_norating);

        //  validate fields
        String comment = mCommentEditText.getText().toString();
        // The empty-comment check comes before the rating check, so a form missing both shows only
        // the empty-comment message.
        if (comment == null || comment.equals("")) {
            ToastUtils.showLong(errorMsgEmpty);
            return;
        }
        if (mCurrentStar == 0) {
            ToastUtils.showLong(errorMsgNoRating);
            return;
        }
        // Line breaks are sent as HTML breaks, e.g. "Good\nvalue" becomes "Good<br />value".
        comment = comment.replace("\n", "<br />");
        //  attach extra info
        List<String> uploadedImage = new ArrayList<>();
        // Walks slots 1 to 5 in order and skips empty ones. For example, uploads in slots 2 and 4
        // give the list [id2, id4].
        for (int i = 1; i <= 5; i++) {
            String theImage = mUploadedImageCodes.get(i, "");
            if (!theImage.equals("")) {
                uploadedImage.add(theImage);
            }
        }
        // This progress HUD is hidden by the parser callback, by its failure path, or by the
        // caller's onFailure.
        ProgressHUD.show(activity, "", false, false, null);
        // The rating is sent as its decimal string, "1" through "5".
        mReviewsCaller.fetch(mProductId, comment, String.valueOf(mCurrentStar), uploadedImage);
    }

    /**
     * Perform when a delete button of an uploaded image was pressed
     *
     * @param which current image number
     */
    private void removeUploaded(int which) {
        // Only finished uploads can be removed, since the delete button shows only then. The
        // compressed file stays in mGarbage until the next deleteGarbages.
        mUploadedImageCodes.remove(which);
        // mUploadingPath is already empty for a finished slot, so this clears and hides the
        // thumbnail.
        setThumbnail(which);
        toggleRemove(which);
    }

    /**
     * Delete all item in garbage list
     */
    private void deleteGarbages() {
        // Walks backwards so that removing index i does not shift entries not yet visited. A file
        // that fails to delete, or throws, stays listed for the next call.
        synchronized (mGarbageLock) {
            File theFile;
            for (int i = mGarbage.size() - 1; i >= 0; i--) {
                String theItem = mGarbage.get(i);
                try {
                    theFile = new File(theItem);
                    if (theFile != null) {
                        if (theFile.delete()) {
                            mGarbage.remove(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Perform when user have select image from gallery
     *
     * @param which current image number
     * @param path  image path that be used to upload
     */
    private void imageSelected(int which, String path) {

        // Writes a compressed copy and returns its path, or null. On null the slot stays empty and
        // only a toast is shown.
        String imagePath = CameraHelper.compressImage(getActivity(),path,1024,1024,90,true);
        if (imagePath == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }

        // The path is recorded first because setThumbnail and uploadImage both read it from
        // mUploadingPath. It is also queued as garbage so the temporary file is removed later.
        mUploadingPath.put(which, imagePath);
        mGarbage.add(imagePath);
        setThumbnail(which);
        uploadImage(which);
    }

    /**
     * Refresh stars icon
     */
    private void refreshStar() {
        // Clears all five stars, then lights the first mCurrentStar of them. For example, 3 lights
        // stars 1–3, and 0 leaves all off.
        mStar1.setHovered(false);
        mStar2.setHovered(false);
        mStar3.setHovered(false);
        mStar4.setHovered(false);
        mStar5.setHovered(false);
        if (mCurrentStar >= 1) {
            mStar1.setHovered(true);
        }
        if (mCurrentStar >= 2) {
            mStar2.setHovered(true);
        }
        if (mCurrentStar >= 3) {
            mStar3.setHovered(true);
        }
        if (mCurrentStar >= 4) {
            mStar4.setHovered(true);
        }
        if (mCurrentStar >= 5) {
            mStar5.setHovered(true);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Setup API">

    /**
     * Setup all API and its callback
     */
    private void setupApi() {
        //Setup caller
        mReviewsCaller = new ReviewsCaller(mBundle);
        // Routes this caller's results to onSuccess/onFailure of this fragment.
        mReviewsCaller.setCallerCallback(this);

        //Setup parser
        mReviewsParser = new ReviewsParser();
        // Runs once the reviews response has been parsed after the caller succeeded.
        mReviewsParser.setCallback(new ReviewsParser.Callback() {
            @Override
            public void onSuccess(boolean success, int errorCode) {
                // If the fragment has left its activity, the callback returns at once: no listener
                // call, no HUD hide, no UI change.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The listener is told only when the server accepted the review.
                if(mOnReviewPublishedListener != null && success){
                    mOnReviewPublishedListener.onReviewSuccessPublished();
                }
                String message = "";
                String buttonText = "";
                boolean close = false;

                // Hides the HUD shown by submit before any result UI appears.
                ProgressHUD.hide();

                if (success) {
                    // After a successful publish, other screens are told via the event bus,
                    // temporary images are removed, and the form is swapped for the published
                    // panel.
                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.HIDE_PRODUCT_REVIEW);
                    //  Delete temporary compressed images
                    ProductEnhancedWriteReviewFragment.this.deleteGarbages();
                    mScrollView.setVisibility(View.GONE);
                    mPublishedView.setVisibility(View.VISIBLE);
                } else {
                    // Codes 100 and the default case close the overlay after OK. Codes 101 and 102
                    // keep the form open so the user can edit and resubmit.
                    switch (errorCode) {
                        case 100:
                            message = getSafeString(R.string.product_write_review_error_duplicated);
                            buttonText = getSafeString(R.string._common_button_ok);
                            close = true;
                            break;
                        case 101:
                            message = getSafeString(R.string.product_write_review_error_invalidinput);
                            buttonText = getSafeString(R.string._common_button_ok);
                            break;
                        case 102:
                            message = getSafeString(R.string.product_write_review_error_comment_toolong);
                            buttonText = getSafeString(R.string._common_button_ok);
                            break;
                        default:
                            message = getSafeString(R.string.product_write_review_error_unknow);
                            buttonText = getSafeString(R.string._common_button_ok);
                            close = true;
                            break;
                    }
                    // Copied into a final local so the dialog's click listener can read it.
                    final boolean shouldClose = close;

                    MessageHUD.show(activity, message, buttonText, false, false, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageHUD.hide();
                            if (shouldClose) {
                                // Temporary files are deleted before the overlay closes, since the
                                // form is abandoned.
                                deleteGarbages();
                                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Parse failure shows a generic error and leaves the form open for another try.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                ProgressHUD.hide();
                MessageHUD.show(activity, getSafeString(R.string.product_write_review_error_unknow), getSafeString(R.string._common_button_ok), false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Default methods override">

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up once here. Later methods use these fields directly and assume
        // this has run.
        View view = inflater.inflate(R.layout.fragment_product_product_enhanced_write_review, container, false);

        //  Get views
        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mScrollView = (HKTVScrollView) view.findViewById(R.id.svMain);
        mHeaderText = (HKTVTextView) view.findViewById(R.id.tvHeader);
        mPublishedView = view.findViewById(R.id.llPublished);
        mPublishedButton = (HKTVButton) view.findViewById(R.id.btnPublished);
        mProductImageView = (ImageView) view.findViewById(R.id.ivProductPhoto);
        mProductNameText = (HKTVTextView) view.findViewById(R.id.tvProductName);
        mStar1 = (ImageView) view.findViewById(R.id.ivStar1);
        mStar2 = (ImageView) view.findViewById(R.id.ivStar2);
        mStar3 = (ImageView) view.findViewById(R.id.ivStar3);
        mStar4 = (ImageView) view.findViewById(R.id.ivStar4);
        mStar5 = (ImageView) view.findViewById(R.id.ivStar5);
        mUploadLayout1 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload1);
        mUploadLayout2 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload2);
        mUploadLayout3 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload3);
        mUploadLayout4 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload4);
        mUploadLayout5 = (SquareWidthRelativeLayout) view.findViewById(R.id.rlUpload5);
        mUploadImage1 = (RoundedImageView) view.findViewById(R.id.ivImage1);
        mUploadImage2 = (RoundedImageView) view.findViewById(R.id.ivImage2);
        mUploadImage3 = (RoundedImageView) view.findViewById(R.id.ivImage3);
        mUploadImage4 = (RoundedImageView) view.findViewById(R.id.ivImage4);
        mUploadImage5 = (RoundedImageView) view.findViewById(R.id.ivImage5);
        mUploadDelete1 = (ImageView) view.findViewById(R.id.ivDelete1);
        mUploadDelete2 = (ImageView) view.findViewById(R.id.ivDelete2);
        mUploadDelete3 = (ImageView) view.findViewById(R.id.ivDelete3);
        mUploadDelete4 = (ImageView) view.findViewById(R.id.ivDelete4);
        mUploadDelete5 = (ImageView) view.findViewById(R.id.ivDelete5);
        mCommentEditText = (EditText) view.findViewById(R.id.etComment);
        mSubmitLayout = view.findViewById(R.id.llSubmitA);
        mAnonymouslyCheckBox = (CheckBox) view.findViewById(R.id.cbAnonymousA);
        mAnonymouslyText = (HKTVTextView) view.findViewById(R.id.tvAnonymousA);
        mSubmitButton = (HKTVButton) view.findViewById(R.id.btnSubmitA);
        mTnCTextView = (TextView) view.findViewById(R.id.tvTermsConditionsA);


        //  Initialize static views
        setUpTnCTextView();
        // Fills the T&C line with its clickable tail and sets the header text.
        mHeaderText.setText(getSafeString(R.string.product_write_review_banner));

        //  Setup listeners
        mOverlayCloseButton.setFragment(this);
        // Every star, slot, delete button, the anonymous label and submit share this fragment's
        // onClick, which dispatches by view identity.
        mStar1.setOnClickListener(this);
        mStar2.setOnClickListener(this);
        mStar3.setOnClickListener(this);
        mStar4.setOnClickListener(this);
        mStar5.setOnClickListener(this);
        mUploadLayout1.setOnClickListener(this);
        mUploadLayout2.setOnClickListener(this);
        mUploadLayout3.setOnClickListener(this);
        mUploadLayout4.setOnClickListener(this);
        mUploadLayout5.setOnClickListener(this);
        mUploadDelete1.setOnClickListener(this);
        mUploadDelete2.setOnClickListener(this);
        mUploadDelete3.setOnClickListener(this);
        mUploadDelete4.setOnClickListener(this);
        mUploadDelete5.setOnClickListener(this);
        mAnonymouslyText.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the layout space even when anonymous reviews are off.
        mAnonymouslyCheckBox.setVisibility(HKTVmallHostConfig.ANONYMOUS_REVIEWS ? View.VISIBLE : View.INVISIBLE);
        mAnonymouslyText.setVisibility(HKTVmallHostConfig.ANONYMOUS_REVIEWS ? View.VISIBLE : View.INVISIBLE);

        //  Reopen overlay menu when focusing on EditText
        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
                }
            }
        });
        // The published panel's button opens the current user's review list.
        mPublishedButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // When the app-wide click detector rejects the event, the tap does nothing.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Picks the community review wall or the comprehensive list by config. Both get
                // the logged-in user's id, then the overlay is closed.
                if(HKTVLibHostConfig.isAllowedAccessUserReviewWall()){
                    CommunityUserReviewFragment fragment = new CommunityUserReviewFragment();
                    fragment.setUserId(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }else {
                    ComprehensiveUserReviewFragment fragment = new ComprehensiveUserReviewFragment();
                    fragment.setUserId(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }
        });
        //  Setup scrollview
        mScrollView.setParallaxToggleMenu(true);

        // Forces the submit area visible whatever the layout default is.
        mSubmitLayout.setVisibility(View.VISIBLE);

        // Perform refreshes
        refreshStar();
        // Built here from mProductId and returned by getGAScreenName, which the screen ping just
        // below uses.
        mCurrentGAScreenName = GA_SCREENNAME + "_" + mProductId;
        GTMUtils.pingScreen(this);

        // The cast assumes the host is MainActivity. Registration lets the system photo picker
        // deliver results to onPhotoSelected.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setPhotoPickerCallBack(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fresh bundle means first launch. A saved one becomes mBundle and marks that
        // restoreState must run. It is set before super so that later setup reads the right
        // bundle.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            this.mBundle = savedInstanceState;
            this.mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Temporary images are deleted, the keyboard is hidden, and the photo-picker registration
        // is removed so the activity drops its reference.
        deleteGarbages();
        if(getActivity() != null){
            KeyboardUtils.hideKeyboard(getActivity(),mCommentEditText);
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides the keyboard whenever the form leaves the foreground.
        if(getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity(),mCommentEditText);
        }
        super.onPause();
    }
    //</editor-fold>

    //<editor-fold desc="On click Events">

    @Override
    public void onClick(View v) {
        // The slot numbers passed on match the view suffixes, so slot n always pairs image n,
        // delete button n and upload layout n.
        if (v == mStar1) {
            setStar(1);
        } else if (v == mStar2) {
            setStar(2);
        } else if (v == mStar3) {
            setStar(3);
        } else if (v == mStar4) {
            setStar(4);
        } else if (v == mStar5) {
            setStar(5);
        } else if (v == mUploadLayout1) {
            clickUpload(1);
        } else if (v == mUploadLayout2) {
            clickUpload(2);
        } else if (v == mUploadLayout3) {
            clickUpload(3);
        } else if (v == mUploadLayout4) {
            clickUpload(4);
        } else if (v == mUploadLayout5) {
            clickUpload(5);
        } else if (v == mUploadDelete1) {
            removeUploaded(1);
        } else if (v == mUploadDelete2) {
            removeUploaded(2);
        } else if (v == mUploadDelete3) {
            removeUploaded(3);
        } else if (v == mUploadDelete4) {
            removeUploaded(4);
        } else if (v == mUploadDelete5) {
            removeUploaded(5);
        } else if (v == mAnonymouslyText) {
            clickAnonymousText();
        } else if (v == mSubmitButton) {
            submit();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    /**
     * Open the app's system settings page so the user can grant permissions
     */
    protected void goToPermission() {
        // Opens this app's system settings page. Any failure, such as a missing activity, is only
        // logged.
        try {
            Intent appIntent = new Intent();
            appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appIntent.addCategory(Intent.CATEGORY_DEFAULT);
            appIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            appIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(appIntent, PERMISSION_REQ_CODE_UPLOAD_IMAGE);
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState fills mBundle, and that bundle, not outState, goes to the parent's save.
        Bundle args = storeState(outState, mBundle);
        super.onSaveInstanceState(args);
    }

    /**
     * Pick an image to upload
     *
     * @param which identifier for each upload image block
     */
    private void promptGalleryFragment(final int which) {
        // Below API 33 the in-app gallery fragment is shown. From API 33 the activity's system
        // photo picker is used instead.
        KeyboardUtils.hideKeyboard(getActivity(),mCommentEditText);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PhotoGalleryFragment theFragment = new PhotoGalleryFragment();
            theFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onClosed() {

                }

                @Override
                public void onCameraSelected() {
                    // The gallery container is closed before launching the camera or handling the
                    // image, so the form is visible again.
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    promptCameraIntent(which);
                }

                @Override
                public void onImageSelected(String path) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    imageSelected(which, path);
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, theFragment, true, true, R.anim.fade_in, R.anim.fade_out);
        } else {
            // The system picker's result carries no slot, so the slot is remembered here for
            // onPhotoSelected.
            mImagePosition = which;
            Activity activity = getActivity();
            if(activity == null){
                return;
            }
            MainActivity activityMain = (MainActivity) activity;
            if(activityMain == null){
                return;
            }
            activityMain.launchPhotoPicker();
        }
    }

    /**
     * Prompt an external UI to capture image
     *
     * @param which identifier for each upload image block
     */
    private void promptCameraIntent(final int which) {
        // The captured image's URI string is then treated as the source path for compression.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        CameraHelper.getInstance().startCamera(activity,new CameraHelper.Callback() {
            @Override
            public void onCatpured(Uri uri, int source, Intent data) {
                imageSelected(which, uri.toString());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Set the thumbnail
     *
     * @param which identifier for each upload image block
     */
    private void setThumbnail(int which) {
        // Maps the slot to its image view and ignores numbers outside 1–5. The thumbnail reflects
        // only mUploadingPath, so it is cleared when that entry is empty.
        RoundedImageView theImageView;
        switch (which) {
            case 1:
                theImageView = mUploadImage1;
                break;
            case 2:
                theImageView = mUploadImage2;
                break;
            case 3:
                theImageView = mUploadImage3;
                break;
            case 4:
                theImageView = mUploadImage4;
                break;
            case 5:
                theImageView = mUploadImage5;
                break;
            default:
                return;
        }
        String theItem = mUploadingPath.get(which, "");
        if (theItem.equals("")) {
            theImageView.setImageResource(android.R.color.transparent);
            theImageView.setVisibility(View.GONE);
        }

        else {
            if (!theItem.contains("file://")) {
                theItem = String.format("file://%s", theItem);
            }
            HKTVImageUtils.loadImage(theItem, theImageView);
            theImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Upload the chosen image
     *
     * @param which identifier for each upload image block
     */
    private void uploadImage(final int which) {
        // A slot with no pending path is not uploaded.
        String thePath = mUploadingPath.get(which);
        if (StringUtils.isNullOrEmpty(thePath)) {
            return;
        }
        ProductReviewImageHelper theReviewHelper = new ProductReviewImageHelper(thePath, new ProductReviewImageHelper.Callback() {
            @Override
            public void onSuccess(String path, String uploadedId, String uploadedToken) {
                // The slot is found by the returned path, not the captured number. If the path is
                // gone from the map, the result is dropped.
                int foundIndex = mUploadingPath.indexOfValue(path);
                if (foundIndex >= 0) {
                    int foundKey = mUploadingPath.keyAt(foundIndex);
                    mUploadingPath.remove(foundKey);
                    // Moves the slot from pending to uploaded and reveals its delete button. The
                    // thumbnail set earlier stays.
                    mUploadedImageCodes.put(foundKey, uploadedId);
                    toggleRemove(foundKey);
                }
            }

            @Override
            public void onException(String path) {
                // A failed upload frees the slot, clears its thumbnail and keeps the delete button
                // hidden. The compressed file stays queued for deletion.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                int foundIndex = mUploadingPath.indexOfValue(path);
                if (foundIndex >= 0) {
                    int foundKey = mUploadingPath.keyAt(foundIndex);
                    mUploadingPath.remove(foundKey);
                    setThumbnail(foundKey);
                    toggleRemove(foundKey);
                }
            }
        });
        // Upload starts immediately after selection. Submit later waits on mUploadingPath rather
        // than on this call.
        theReviewHelper.upload();
    }

    /**
     * Set current star
     *
     * @param star number of star
     */
    private void setStar(int star) {
        //  Assign star
        mCurrentStar = star;
        //  Perform visual refresh
        refreshStar();
    }

    /**
     * Show or hide the delete button of an image block
     *
     * @param which identifier for each upload image block
     */
    private void toggleRemove(int which) {
        // The delete button shows only when an uploaded id exists, so in-flight uploads cannot be
        // removed.
        ImageView theDeleteView;
        switch (which) {
            case 1:
                theDeleteView = mUploadDelete1;
                break;
            case 2:
                theDeleteView = mUploadDelete2;
                break;
            case 3:
                theDeleteView = mUploadDelete3;
                break;
            case 4:
                theDeleteView = mUploadDelete4;
                break;
            case 5:
                theDeleteView = mUploadDelete5;
                break;
            default:
                return;
        }
        String theItem = mUploadedImageCodes.get(which, "");
        if (theItem.equals("")) {
            theDeleteView.setVisibility(View.GONE);
        } else {
            theDeleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Perform "Terms and Condition" action
     */
    private void setUpTnCTextView() {
        // The two strings are joined and only the tail is made clickable. For example, a
        // 10-character head with a 5-character tail gives a span from 10 to 15.
        String tnc = getResources().getString(R.string.product_write_review_tnc);
        String tncTail = getResources().getString(R.string.product_write_review_tnc_tail);
        String textString = tnc + tncTail;

        SpannableString tncText = new SpannableString(textString);
        ClickableSpan strictModeClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // A non-empty new URL opens as external. Otherwise the configured T&C page opens,
                // both with request code 200. Either way a "Terms" event is logged.
                String newUrl = HKTVLibHostConfig.getNewWebViewUrl(HKTVmallHostConfig.WEBVIEW_TC);
                if(newUrl != null && !newUrl.isEmpty()){
                    startWebView(true, 200, newUrl, getSafeString(R.string.more_menu_list_t_c), GAUtils.kScreenName_T_C);
                }else {
                    startWebView(200, HKTVmallHostConfig.WEBVIEW_TC, getSafeString(R.string.more_menu_list_t_c), GAUtils.kScreenName_T_C);
                }
                GTMUtils.pingEvent(getActivity(),GA_EVENT_CATEGORY,"Terms","",0L);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn underlined in a fixed colour, overriding the theme link
                // colour.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#36B449"));
            }
        };

        tncText.setSpan(strictModeClickSpan, textString.indexOf(tncTail), textString.indexOf(tncTail) + tncTail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTnCTextView.setText(tncText);
        // Without this movement method the span would not receive clicks.
        mTnCTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Slot remembered by promptGalleryFragment for the system photo picker on API 33+.
     */
    private int mImagePosition;

    @Override
    public void onPhotoSelected(String item) {
        // Routes the picked item through the same compress-and-upload path as gallery and camera
        // picks.
        imageSelected(mImagePosition, item);
    }

    @Override
    public void onPhotoSelectCanceled() {

    }

    /**
     * Update product info on UI
     * Top-Bar product image & name
     */
    private void updateProductInfo() {
        // Product image and name come from the fields set by setProduct or restoreState.
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(mProductImage), mProductImageView);
        mProductNameText.setText(mProductName);
    }

    @Override
    public String getGAScreenName() {
        // Value set in onCreateView. It includes the product id.
        return mCurrentGAScreenName;
    }

    /**
     * Check if the permission was granted
     *
     * @param requestCode request code
     * @return if the permission was granted or not
     */
    private boolean permissionGranted(int requestCode) {
        // Only below API 33 are storage and camera checked. From API 33 the missing list stays
        // empty and the method returns true.
        String[] permissionMISSING = new String[0];
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionMISSING = PermissionUtils.missingPermissions(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
        }
        if (permissionMISSING != null && permissionMISSING.length != 0) {
            if(!Arrays.asList(permissionMISSING).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                return true;
            }
            // Without an explanation needed, the system request is made directly. Otherwise a
            // dialog offers cancel, or OK to open app settings.
            String[] permissionRequest = PermissionUtils.needToShowExplain(getActivity(), permissionMISSING);
            if (permissionRequest.length == 0) {
                PermissionUtils.askForSystemPermissions(getActivity(), requestCode, permissionMISSING);
            } else {
                // Prevents stacking a second explanation dialog on a visible one.
                if (!YesNoHUD.IsShowing()) {
                    YesNoHUD.show(getActivity(), getString(R.string.product_write_review_upload_permission), getString(R.string._common_button_cancel), getString(R.string._common_button_ok), false, false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YesNoHUD.hide();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToPermission();
                            YesNoHUD.hide();
                        }
                    });
                }
            }
            // Any missing permission returns false, so clickUpload stops even while a request is
            // in progress.
            return false;
        } else {
            return true;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Overrides">

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // A network failure hides the HUD and shows a generic error. The form stays filled for
        // retry.
        e.printStackTrace();
        ProgressHUD.hide();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the reviews caller's success triggers parsing, which leads to the parser callback
        // in setupApi.
        if (caller.equals(mReviewsCaller)) {
            mReviewsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the upload request code is inspected. A denied result returns early; nothing else
        // happens in either case.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQ_CODE_UPLOAD_IMAGE:
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                break;
        }
    }
    //</editor-fold>

    private void restoreState() {
        //  Read variables
        mProductId = mBundle.getString(BUNDLETAG_PRODUCT_ID, "");
        // Missing keys fall back to empty strings and rating 0.
        mProductName = mBundle.getString(BUNDLETAG_PRODUCT_NAME, "");
        mProductImage = mBundle.getString(BUNDLETAG_PRODUCT_IMAGE, "");
        mCurrentStar = mBundle.getInt(BUNDLETAG_CURRENT_STAR, 0);
        // The restored comment is written straight into the EditText, so the view must already
        // exist.
        mCommentEditText.setText(mBundle.getString(BUNDLETAG_CURRENT_COMMENT, ""));

        // Without a product id there is nothing to review, so an error is shown and the overlay
        // closed.
        if (mProductId.equals("")) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
        }
    }
}
