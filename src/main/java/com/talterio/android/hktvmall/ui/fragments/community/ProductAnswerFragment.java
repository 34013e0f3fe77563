/*
 * Shows one product question with its answers, lets a signed-in user post an answer with up to
 * five uploaded photos, lists other questions on the same base product, and handles liking, hiding
 * and reporting. onCreateView and onViewCreated bind views and wire adapters and listeners;
 * onCreateDelayed then builds the network callers, which all share one Bundle, and starts loading.
 * Each caller's success comes back through onSuccess to its parser, whose callback fills the views
 * and may start more requests, such as reactions or other questions. Reports go through
 * CommunityReviewWallReportViewModel in four steps: a start call, a reasons event, a dialog, then
 * submit or cancel.
 */
package com.talterio.android.hktvmall.ui.fragments.community;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetOtherUserReactionsCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetProductQnAAnswerCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetProductQnAQuesitonWithProductCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetProductQuestionOtherAnswerCaller;
import com.talterio.android.hktvlib.bg.caller.community.PostProductAnswerCaller;
import com.talterio.android.hktvlib.bg.exception.QNAErrorException;
import com.talterio.android.hktvlib.bg.objects.community.AnswerCreationData;
import com.talterio.android.hktvlib.bg.objects.community.DataItem;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReviewStatistics;
import com.talterio.android.hktvlib.bg.objects.community.ProductQAOtherAnswerData;
import com.talterio.android.hktvlib.bg.objects.community.ProductQNAAnswerData;
import com.talterio.android.hktvlib.bg.objects.community.ProductQNAQuestionData;
import com.talterio.android.hktvlib.bg.objects.community.QuestionImageItem;
import com.talterio.android.hktvlib.bg.objects.community.ReportReason;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.parser.community.GetOtherUserReactionsParser;
import com.talterio.android.hktvlib.bg.parser.community.GetProductQnAAnswerParser;
import com.talterio.android.hktvlib.bg.parser.community.GetProductQnAQuesitonWithProductParser;
import com.talterio.android.hktvlib.bg.parser.community.GetProductQuestionOtherAnswerParser;
import com.talterio.android.hktvlib.bg.parser.community.GetUserReactionsParser;
import com.talterio.android.hktvlib.bg.parser.community.PostProductAnswerParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.CommunityProductReviewWallRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.community.ProductQNAAnswerAdapter;
import com.talterio.android.hktvmall.ui.adapters.community.ProductQNAOtherAnswerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductPhotoFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductQuestionFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.ProductQNAImageHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityReviewWallReportViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductQNAView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewRatingView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AskView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implements CallerCallback so every request made here reports back to onSuccess or onFailure, and
 * PhotoPickerCallBack so MainActivity can hand over photos chosen in the system picker.
 */
public class ProductAnswerFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, PhotoPickerCallBack {
    /**
     * Report view model scoped to this fragment, created in onAttach; its events drive the reason
     * dialog and the report result toasts.
     */
    protected CommunityReviewWallReportViewModel mCommunityReviewWallReportViewModel;
    @BindView(R.id.btnOverlayBack)
    OverlayBackButton btnOverlayBack;

    /**
     * Keys read from the Bundle carried by report view-model events. The review_id, is_hidden and
     * report_type keys are read as literals in onAttach.
     */
    public static final String BUNDLE_ERROR_MESSAGE = "error_message";
    public static final String BUNDLE_EXCEPTION = "exception";
    public static final String BUNDLE_REPORT_REASONS_JSON = "report_reasons_json";

    /**
     * Event names the report view model emits and onAttach switches on. A fourth name,
     * report_qna_apis_error, is matched there as a literal.
     */
    public static final String EVENT_DISPLAY_REPORT_REASONS = "display_report_reasons";
    public static final String EVENT_REPORT_SUCCESS = "report_success";
    public static final String EVENT_REPORT_APIS_ERROR = "report_apis_error";

    /**
     * Request code passed both to the runtime permission request in permissionGranted and to the
     * app-settings activity opened by goToPermission.
     */
    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 800;

    /**
     * Line limits for the answer input etAsk, applied in onCreateView. MAX_PRODUCT_NAME is a line
     * count for the product title, not a character length.
     */
    public static final int MIN_ASK_VIEW = 1;
    public static final int MAX_ASK_VIEW = 4;
    public static final int MAX_PRODUCT_NAME = 2;
    /**
     * Photo cap per answer. It is checked against both the finished uploads in resizedpathHashMap
     * and selectedImagesTempTimes, which also counts uploads still in flight.
     */
    private static final int MAX_UPLOAD_IMAGES = 5;

    public static final String PRODUCT_KEY = "product-key";
    public static final String PRODUCT_PRIMARY_CAT_KEY = "product-primary-cat-key";

    private static final String GA_CATEGORY_ID ="product_qna_answer_page";
    private static final String GA_SCREEN_NAME ="product_qna_answer_page";

    private static final String TAG = "ProductAnswerFragment";

    @BindView(R.id.rlOtherQuestionAnswer)
    RelativeLayout rlOtherQuestionAnswer;
    @BindView(R.id.rlMoreAnswer)
    RelativeLayout rlMoreAnswer;
    @BindView(R.id.rlNoAnswerShow)
    RelativeLayout rlNoAnswerShow;
    @BindView(R.id.rvAnswer)
    RecyclerView rvAnswer;
    @BindView(R.id.rvOtherAnswer)
    RecyclerView rvOtherAnswer;
    @BindView(R.id.llOtherAnswerArea)
    LinearLayout llOtherAnswerArea;
    @BindView(R.id.llNormalView)
    LinearLayout llNormalView;

    @BindView(R.id.tvProduct)
    LinearLayout tvProduct;

    @BindView(R.id.ivProductImageIcon)
    ImageView ivProductImageIcon;
    @BindView(R.id.tvProductName)
    EllipsizingTextView tvProductName;
    @BindView(R.id.llSeeAllButton)
    LinearLayout llSeeAllButton;
    @BindView(R.id.cvProduct)
    CardView cvProduct;
    @BindView(R.id.llAnswerCellImage)
    LinearLayout llAnswerCellImage;

    @BindView(R.id.btnOverlayClose)
    OverlayCloseButton overlayCloseButton;
    @BindView(R.id.avAskView)
    AskView avAskView;
    @BindView(R.id.etAsk)
    EditText etAsk;
    @BindView(R.id.prrvLike)
    ProductReviewRatingView prrvLike;
    @BindView(R.id.pqnavView)
    ProductQNAView pqnaView;

    @BindView(R.id.nsvScroll)
    NestedScrollView nsvScroll;

    /**
     * Each caller and parser pair is created in setupAPI or setPostAPI. The caller sends the
     * request, and onSuccess hands the shared bundle to the matching parser, whose callback
     * receives typed data.
     */
    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;
    private GetProductQnAQuesitonWithProductCaller mGetProductQnAQuesitonWithProductCaller;
    private GetProductQnAQuesitonWithProductParser mGetProductQnAQuesitonWithProductParser;

    private GetProductQnAAnswerCaller mGetProductQnAAnswerCaller;
    private GetProductQnAAnswerParser mGetProductQnAAnswerParser;

    private PostProductAnswerCaller mPostProductAnswerCaller;
    private PostProductAnswerParser mPostProductAnswerParser;

    private GetProductQuestionOtherAnswerCaller mGetProductQuestionOtherAnswerCaller;
    private GetProductQuestionOtherAnswerParser mGetProductQuestionOtherAnswerParser;

    private GetOtherUserReactionsCaller mGetOtherUserReactionsCaller;
    private GetOtherUserReactionsParser mGetOtherUserReactionsParser;

    /**
     * Question shown by this page. It must be set through setQuestionId before onCreateDelayed
     * runs fetchData, because the question, answer and post requests all key on it.
     */
    private String mQuestionId = "";
    /**
     * Answer id last picked through an answer's more button; it is used as the GA label for answer
     * likes and answer reports.
     */
    private String mAnswerId = "";
    /**
     * Variant and base product codes are taken from the loaded question's reference. The variant
     * code opens the product page and is shared; the base code selects the other questions.
     */
    private String mProductId = "";
    private String mBaseProductId = "";
    private String mPrimaryCatCode = "";
    private String mCustomerPk ="";
    /**
     * Page index for the other-questions request. This class only ever uses its initial value, and
     * mFilters and mSorts stay empty strings.
     */
    private int mCurrentPage = 0;
    private String mFilters = "";
    private String mSorts = "";
    /**
     * Answer page index. It goes up by one each time the more-answers row is tapped while the last
     * loaded page reported hasNext.
     */
    private int mAnswerCurrentPage = 0;

    /**
     * Compressed local paths whose previews are on screen, kept in insertion order. Tapping a
     * preview removes its path.
     */
    private LinkedHashSet<String> resizedPathHashSet;
    /**
     * Maximum answer length in characters, checked before posting: a 400-character answer is sent,
     * a 401-character one gets an error toast.
     */
    private int MAX_ANS_LENGTH = 400;

    private ProductQNAOtherAnswerAdapter productQNAOtherAnswerAdapter;
    private ProductQNAAnswerAdapter productQNAAnswerAdapter;

    private NinjaHelper mNinjaHelper;

    private ProductQNAAnswerData mProductQNAAnswerData;
    private ProductQNAQuestionData mProductQNAQuestionData;

    private LifecycleOwner mViewLifecycleOwner;

    private Bundle mBundle;
    private boolean isOpenByDeeplink = false;
    private boolean isBlockedUser = false;

    /**
     * Report mode flags set by the more buttons before a report starts. isReportQuestion picks
     * report type 1 or 2 on submit; isReportingOther routes hide results from the dialog to the
     * other-questions adapter.
     */
    private boolean isReportQuestion = true;
    private boolean isReportingOther = false;
    /**
     * Ids of answers already inserted locally, either by a successful post or through
     * setPreventDupList. filterDuplicateAnswer drops them from fetched pages so the same answer is
     * not listed twice.
     */
    private ArrayList<String> preventAnsDupList = new ArrayList<>();

    /**
     * Uploaded images keyed by the path the upload helper reports. Its values become the image
     * list sent with the answer, and its size drives the photo row's visibility.
     */
    private HashMap<String, CommunityImage> resizedpathHashMap;

    /**
     * Raw picked paths, appended for every accepted pick; nothing in this class removes entries
     * from it.
     */
    private ArrayList<String> selectedPath;
    /**
     * Uploads started and not yet failed or removed. It rises in uploadImage before the upload
     * runs and falls on upload failure or preview removal, so the five-photo cap also covers
     * uploads still in progress.
     */
    private int selectedImagesTempTimes = 0;
    /**
     * True from the start of an upload until it ends. While it is true, the add-photo and submit
     * taps show a please-wait toast instead of acting.
     */
    private boolean isUploadingImage = false;
    /**
     * Blocks a second post while one is outstanding. It is cleared by both post parser callbacks
     * and by onFailure for the post caller.
     */
    private boolean isPostingAPI = false;
    private String oldFragmentBundle = "";

    private CommunityProductReviewWallRecyclerAdapter mCommunityProductReviewWallRecyclerAdapter;
    /**
     * Both hold a ProductAnswerFragment. fragment is set to this page in initView and passed as
     * the gallery target; mProductAnswerFragment is set only when the system photo picker is
     * launched and receives that picker's result.
     */
    private ProductAnswerFragment fragment;
    private ProductAnswerFragment mProductAnswerFragment;

    /**
     * Finds the topmost fragment in the ninja overlay container, shows that container and brings
     * the fragment back to the front. It is used after a login, which ran in the logon container.
     */
    public void backToThisPage(String skuId) {
        HKTVFragment fragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
        ContainerUtils.S_NINJAOVERLAY_CONTAINER.show(false);
        FragmentUtils.showSpecificFragment(getActivity().getFragmentManager(), fragment);
    }

    /**
     * Builds one removable thumbnail cell for a compressed photo, inflated against
     * llAnswerCellImage but not attached to it. It returns null when the fragment has no activity
     * or the path is empty.
     */
    public ConstraintLayout createImagePreview(String imagePath) {
        Activity fm = getActivity();
        if (fm == null || StringUtils.isNullOrEmpty(imagePath)) return null;

        ViewGroup root = llAnswerCellImage;
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(fm).inflate(R.layout.write_answer_image_cell, root, false);
        ConstraintLayout clRoot = layout.findViewById(R.id.clRoot);

        ImageView ivRemove = layout.findViewById(R.id.ivBulkWriteReviewRemoveImage);
        ivRemove.setVisibility(View.VISIBLE);

        SimpleDraweeView ivImage = layout.findViewById(R.id.ivBulkWriteReviewImage);
        String path = imagePath;
        if (!path.contains("file://")) {
            path = String.format("file://%s", imagePath);
        }
        HKTVImageUtils.loadImage(path, ivImage);

        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing a preview forgets the image in both collections and frees one slot of
                // the five-photo cap. The visibility call then clears the uploading flag and hides
                // the row if no uploaded image remains.
                if (resizedPathHashSet != null) {
                    resizedPathHashSet.remove(imagePath);
                }
                if (resizedpathHashMap != null && !resizedpathHashMap.isEmpty()) {
                    resizedpathHashMap.remove(imagePath);
                }
                llAnswerCellImage.removeView(layout);
                selectedImagesTempTimes = selectedImagesTempTimes - 1;
                setUploadImageViewVisibility(false);
            }
        });

        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // An 8 dp right margin spaces the thumbnails in the row. The params are RelativeLayout
        // params set straight on the cell.
        params.setMargins(0, 0, ScreenUtils.dpToPx(8), 0);
        layout.setLayoutParams(params);

        return layout;
    }

    /**
     * Removes, in place, answers whose id is in preventAnsDupList and returns the same object. For
     * example, with a2 recorded and fetched ids [a1, a2, a3], the list becomes [a1, a3]. Null or
     * empty data is returned unchanged.
     */
    public ProductQNAAnswerData filterDuplicateAnswer(ProductQNAAnswerData productQNAAnswerData) {
        if (productQNAAnswerData == null || productQNAAnswerData.getData() == null ||
                productQNAAnswerData.getData().isEmpty()) {
            return productQNAAnswerData;
        }

        for (int i = 0; i < productQNAAnswerData.getData().size(); i++) {
            if (preventAnsDupList.contains(productQNAAnswerData.getData().get(i).getId())) {
                productQNAAnswerData.getData().remove(i);
            }
        }
        return productQNAAnswerData;
    }

    /**
     * Returns the tag of the FragmentUtils bundle that holds this fragment, or an empty string
     * when the fragment is in none.
     */
    public String getFragmentBundle() {
        String tag = "";
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (null == bundle) {
            return tag;
        }
        return bundle.getTag();
    }

    @Override
    public String getGAScreenName() {
        return "product_qna_answer_page";
    }

    /**
     * Opens another question's answer page over this one in the ninja overlay container.
     * setOpenByDeeplink(false) means its see-all button only goes back instead of building a
     * question list.
     */
    public void goToAnswerPage(String questionId){
        ProductAnswerFragment productAnswerFragment = new ProductAnswerFragment();
        productAnswerFragment.setQuestionId(questionId);
        productAnswerFragment.setOpenByDeeplink(false);
        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, productAnswerFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Opens this app's system settings page so the user can grant photo permissions by hand. Any
     * failure, such as a missing activity, is only logged.
     */
    protected void goToPermission() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, PERMISSION_REQ_CODE_UPLOAD_IMAGE);
        } catch(Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * Must run after ButterKnife.bind, because setupView uses the bound close button. It then
     * records this page as the gallery target used by the add-photo tap.
     */
    public void initView() {
        setupView();
        fragment = this;
    }

    /**
     * Both view models are created here, before any view exists. The report event observer is tied
     * to the fragment's own lifecycle (this), so events are still received while the view is being
     * rebuilt.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        mCommunityProductReviewViewModel = new ViewModelProvider(ProductAnswerFragment.this, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(CommunityProductReviewViewModel.class);
        mCommunityReviewWallReportViewModel = new ViewModelProvider(ProductAnswerFragment.this).get(CommunityReviewWallReportViewModel.class);
        mCommunityReviewWallReportViewModel.getEvent().observe(this, new Observer<ViewModelEvent>() {
            @Override
            public void onChanged(@Nullable ViewModelEvent event) {
                // Events without a name are ignored.
                if (event == null || event.getName() == null) {
                    return;
                }
                final String eventName = event.getName();

                switch (eventName) {
                    case EVENT_DISPLAY_REPORT_REASONS:
                        // The reasons dialog is only shown while this page is topmost. Otherwise
                        // the report is cancelled so the view model is not left waiting on a
                        // dialog that never opened.
                        if(event.getBundle() != null && isOnTopmost()) {

                            // TypeToken keeps the List<ReportReason> element type, which Gson
                            // needs to turn the JSON array into ReportReason objects.
                            TypeToken<List<ReportReason>> listType = new TypeToken<List<ReportReason>>(){};
                            List<ReportReason> reportReasons = GsonUtils.get().fromJson(event.getBundle().getString(BUNDLE_REPORT_REASONS_JSON), listType.getType());

                            // These three values were stored by the view model when the report
                            // started, and they travel into the dialog for the hide action.
                            String reviewId = event.getBundle().getString("review_id");
                            boolean isHidden = event.getBundle().getBoolean("is_hidden");
                            String type = event.getBundle().getString("report_type");
                            showReportReasonSelectDialog(reportReasons, reviewId, isHidden, type);
                        }
                        else{
                            mCommunityReviewWallReportViewModel.cancelReportReview();
                        }
                        break;
                    case EVENT_REPORT_SUCCESS:
                        if (isOnTopmost()) {
                            ToastUtils.showLong(getString(R.string.product_qna_report_review_success));
                        }
                        break;
                    case EVENT_REPORT_APIS_ERROR:
                        if (isOnTopmost()) {
                            String errorMessage = event.getBundle() != null ? event.getBundle().getString(BUNDLE_ERROR_MESSAGE) : null;
                            ToastUtils.showLong(errorMessage == null ? getString(R.string._common_unexpected_error) : errorMessage);
                        }
                        break;
                    // Unlike EVENT_REPORT_APIS_ERROR, which shows the server message as it is,
                    // this case maps the code through handleErrorMessage, so any code outside that
                    // list becomes the generic Q&A error.
                    case "report_qna_apis_error":
                        if (isOnTopmost()) {
                            String errorMessage = event.getBundle() != null ? event.getBundle().getString(BUNDLE_ERROR_MESSAGE) : null;
                            if (errorMessage == null) {
                                errorMessage = getString(R.string._common_unexpected_error);
                            }
                            ToastUtils.showLong(handleErrorMessage(errorMessage));
                        }
                        break;
                    default:
                        LogUtils.w(TAG, "Unknown event");
                }
            }
        });
    }

    /**
     * When the NinjaHelper exists (set in setupView), back closes this page through it and the
     * press is consumed; otherwise the base class handles it.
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
     * Order matters here. setupAPI creates the shared mBundle that setPostAPI passes to the post
     * caller, and both must finish before fetchData sends the first requests.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setupAPI();
        setPostAPI();
        fetchData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds the page, applies the line limits and the initial ask-view state,
        // sends a screen-view GA event and registers for system photo-picker results.
        View view = inflater.inflate(R.layout.fragment_product_answer, container, false);

        ButterKnife.bind(this, view);
        initView();

        tvProductName.setMaxLines(MAX_PRODUCT_NAME);
        avAskView.setData(false);
        etAsk.setMinLines(MIN_ASK_VIEW);
        etAsk.setMaxLines(MAX_ASK_VIEW);

        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        // Registration is paired with clearPhotoPickerCallBack in onDestroy, so MainActivity only
        // delivers picker results while this page exists.
        if (getActivity() != null && (MainActivity) getActivity() != null)
            ((MainActivity) getActivity()).setPhotoPickerCallBack(this);

        return view;
    }
    @Override
    public void onDestroy() {
        if (getActivity() != null && (MainActivity) getActivity() != null)
            ((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
        super.onDestroy();
    }

    /**
     * Request-level failure for any caller. For the post caller, a QNAErrorException's code is
     * turned into a localized message; every other failure shows the generic error toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        if(caller == mPostProductAnswerCaller){
            if(e instanceof QNAErrorException){
                QNAErrorException exception = (QNAErrorException) e;
                String errorMessage = exception.getErrorMessage();
                ToastUtils.showLong(handleErrorMessage(errorMessage));
            }else {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
            // Only the post caller resets this flag here; without it fetchNewAnswer would ignore
            // every later submit.
            isPostingAPI = false;
        }
        else {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public void onPhotoSelectCanceled() {

    }

    /**
     * Receives a photo from the system picker (API 33 and up). It goes to the fragment remembered
     * in openGalleryFragment, and nothing happens if the picker was not opened from here.
     */
    @Override
    public void onPhotoSelected(String path) {
        if (mProductAnswerFragment != null && mProductAnswerFragment instanceof ProductAnswerFragment) {
            mProductAnswerFragment.setSelectedImagePath(path);
        }
    }

    /**
     * All callers write to the same mBundle, so the caller object decides which parser reads it.
     * Each parser's callback, set up in setupAPI or setPostAPI, then updates the page.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if(caller.equals(mGetProductQnAQuesitonWithProductCaller)) {
            mGetProductQnAQuesitonWithProductParser.parseLast(mBundle);
        } else if (caller.equals(mGetProductQnAAnswerCaller)) {
            mGetProductQnAAnswerParser.parseLast(mBundle);
        }
        else if (caller.equals(mGetProductQuestionOtherAnswerCaller)) {
            mGetProductQuestionOtherAnswerParser.parseLast(mBundle);
        }
        else if (caller == mPostProductAnswerCaller) {
            mPostProductAnswerParser.parseLast(mBundle);
        }
        else if (caller == mGetOtherUserReactionsCaller) {
            mGetOtherUserReactionsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAskViewAction();

        // The signed-in user's key is given to the answer adapter and used as a GA label. It is
        // read once, when the view is created.
        mCustomerPk = String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());

        rvAnswer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productQNAAnswerAdapter = new ProductQNAAnswerAdapter();
        productQNAAnswerAdapter.setFragmentManager(getFragmentManager());
        productQNAAnswerAdapter.setCustomerPk(mCustomerPk);
        // The adapter is updated before the GA event, so the like shows at once; the label uses
        // mAnswerId, which changes only when an answer's more button is tapped.
        productQNAAnswerAdapter.setOnLikeReviewClickListener(new OnLikeReviewClickListener() {
            @Override
            public void onLikeReviewClick(boolean isLike, String reviewId, int position) {
                productQNAAnswerAdapter.updateLike(isLike, reviewId, position);
                if(isLike){
                    GTMUtils.gaEventBuilder("useful_answer").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mCustomerPk, "undefined_customerPk"), StringUtils.getFirstNonEmptyString(mAnswerId, "undefined_questionID")).ping(getActivity());
                } else{
                    GTMUtils.gaEventBuilder("remove_useful_answer").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mCustomerPk, "undefined_customerPk"), StringUtils.getFirstNonEmptyString(mAnswerId, "undefined_questionID")).ping(getActivity());
                }
            }
        });
        productQNAAnswerAdapter.setQNAViewClickListener(new ProductQNAView.OnQNAViewClickListener() {
            @Override
            public void onImageClick(List<String> imageList, int position, String id) {
                int GROUP_ID = 101;
                ProductPhotoFragment productPhotoFragment = new ProductPhotoFragment(GROUP_ID, position);
                productPhotoFragment.setList(imageList);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, productPhotoFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }

            @Override
            public void onViewAllClick(String reviewId) {

            }

            @Override
            public void onRootClick(String reviewId) {

            }

            @Override
            public void onShareClick() {

            }

            // Marks the report as an answer report for this page's own list, so submit uses type 2
            // and a hide result updates the main answer adapter.
            @Override
            public void onMoreClick(String reviewId, boolean isHidden) {
                isReportQuestion = false;
                isReportingOther = false;
                mAnswerId = reviewId;
                // A new report starts only when getReportingReviewId returns null, so a tap while
                // another report is pending does nothing.
                if (reviewId != null && getActivity() != null && mCommunityReviewWallReportViewModel.getReportingReviewId() == null) {
                    mCommunityReviewWallReportViewModel.startReportReview(reviewId, mQuestionId, isHidden, "ANSWER");
                }
                GTMUtils.gaEventBuilder("answer_more_action").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mAnswerId, "undefined_answerID")).ping(getActivity());
            }
        });

        rvAnswer.setAdapter(productQNAAnswerAdapter);

        rvOtherAnswer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productQNAOtherAnswerAdapter = new ProductQNAOtherAnswerAdapter();
        productQNAOtherAnswerAdapter.setQNAViewClickListener(new ProductQNAView.OnQNAViewClickListener() {
            @Override
            public void onImageClick(List<String> imageList, int position, String id) {

            }

            @Override
            public void onViewAllClick(String reviewId) {
                goToAnswerPage(reviewId);
            }

            @Override
            public void onRootClick(String reviewId) {
                goToAnswerPage(reviewId);
            }

            @Override
            public void onShareClick() {

            }

            // Rows in this list are other questions, so the report is a question report for the
            // other-questions adapter. Unlike the answer list, there is no check for a report
            // already pending.
            @Override
            public void onMoreClick(String reviewId, boolean isHidden) {
                isReportQuestion = true;
                isReportingOther = true;
                if (reviewId != null && getActivity() != null) {
                    mCommunityReviewWallReportViewModel.startReportReview(reviewId, isHidden, "QUESTION");
                }
                GTMUtils.gaEventBuilder("question_more_action").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());

            }
        });
        rvOtherAnswer.setAdapter(productQNAOtherAnswerAdapter);

        llSeeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the shared click detector rejects the event, the tap is dropped; the same
                // guard is used on every tap handler below.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The deeplink flag, set by whoever opened this page, decides whether a question
                // list must be built or this page only closes.
                goToQuestion(isOpenByDeeplink);
            }
        });

        tvProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                goToPDP();
                GTMUtils.gaEventBuilder("product_detail_page").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());

            }
        });
        cvProduct.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                goToPDP();
                GTMUtils.gaEventBuilder("product_detail_page").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
            }
        }));
        rlMoreAnswer.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                // A new page is requested only when the last loaded page reported hasNext. For
                // example, after page 0 with hasNext true, the tap requests page 1. The GA event
                // is sent either way.
                if(mProductQNAAnswerData != null){
                    if(mProductQNAAnswerData.getPagination() != null && mProductQNAAnswerData.getPagination().getHasNext()){
                        mAnswerCurrentPage = mAnswerCurrentPage + 1;
                        fetchAnswers();
                    }
                }
                GTMUtils.gaEventBuilder("view_more_answers").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
            }
        }));

        // Must run in onViewCreated, because createObserver uses getViewLifecycleOwner, which only
        // exists while a view is present.
        createObserver();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
    }

    /**
     * Opens the picker only when permissionGranted returns true. Otherwise that call has already
     * asked for permission or shown the settings prompt, and this tap does nothing more.
     */
    public void openGallery(final ProductAnswerFragment originalFragment) {
        boolean granted = permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE);
        if (granted) {
            openGalleryFragment(originalFragment);
        }
    }

    /**
     * Below API 33 an in-app gallery fragment in the logon container offers stored photos and the
     * camera. From API 33 the system photo picker is launched through MainActivity and returns
     * through onPhotoSelected.
     */
    public void openGalleryFragment(final ProductAnswerFragment originalFragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
            photoGalleryFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onImageSelected(String path) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    if (originalFragment != null && originalFragment instanceof ProductAnswerFragment) {
                        originalFragment.setSelectedImagePath(path);
                    }
                }

                @Override
                public void onCameraSelected() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    promptCameraIntent(originalFragment);
                }

                @Override
                public void onClosed() {
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, photoGalleryFragment, true, true, R.anim.fade_in, R.anim.fade_out);
        } else {
            // Remembered so onPhotoSelected knows which page gets the picker's result.
            mProductAnswerFragment = originalFragment;

            if (getActivity() != null && (MainActivity) getActivity() != null)
                ((MainActivity) getActivity()).launchPhotoPicker();
        }
    }

    public void setOldFragmentBundle(String fragmentBundle) {
        oldFragmentBundle = fragmentBundle;
    }

    public void setOpenByDeeplink(boolean openByDeeplink) {
        isOpenByDeeplink = openByDeeplink;
    }

    /**
     * Lets the opener mark an answer id as already shown, so fetched pages skip it.
     */
    public void setPreventDupList(String answerId) {
        preventAnsDupList.add(answerId);
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    /**
     * Accepts one picked or captured image: creates the collections on first use, rejects it at
     * the cap or on an empty path, compresses it and starts the upload.
     */
    public void setSelectedImagePath(@NonNull String path) {
        if (selectedPath == null) {
            selectedPath = new ArrayList<>();
        }
        if (resizedPathHashSet == null) {
            resizedPathHashSet = new LinkedHashSet<>();
        }
        if (resizedpathHashMap == null) {
            resizedpathHashMap = new HashMap<>();
        }
        // Both counts are checked because uploads in flight are not yet in the map. With four
        // uploads counted, a fifth pick is accepted; after that the count is 5 and later picks
        // return here.
        if (resizedpathHashMap.size() >= MAX_UPLOAD_IMAGES || selectedImagesTempTimes >= MAX_UPLOAD_IMAGES || StringUtils.isNullOrEmpty(path)) {
            return;
        }

        selectedPath.add(path);

        // The image is compressed to fit 1024 by 1024 at quality 90 before upload. An empty result
        // from CameraHelper means nothing is uploaded, though the raw path is already in
        // selectedPath.
        int reqWidth = 1024;
        int reqHeight = 1024;
        int quality = 90;
        String compressPath = CameraHelper.compressImage(getActivity(), path, reqWidth, reqHeight, quality, true);

        if (StringUtils.isNullOrEmpty(compressPath)) {
            return;
        }

        uploadImage(compressPath);
    }

    public void setupView() {
        mNinjaHelper = new NinjaHelper(this);
        overlayCloseButton.setFragment(this);
        overlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNinjaHelper != null) {
                    mNinjaHelper.goBack();
                }
            }
        });
        llNormalView.setVisibility(View.INVISIBLE);
    }

    @OnClick
    public void tvProductNameOnClick() {
        GTMUtils.gaEventBuilder("product").setCategoryId("mylist").setLabelId("NA").ping(getActivity());
    }
    /**
     * Uploads one compressed image. On success it records the returned file name and URL and adds
     * a preview; on failure it shows a toast and gives back the reserved slot.
     */
    public void uploadImage(String resizePath) {
        // The slot is reserved before the upload starts, so fast repeated picks cannot go past the
        // cap while uploads are still running.
        selectedImagesTempTimes++;
        setUploadImageViewVisibility(true);
        ProductQNAImageHelper helper = new ProductQNAImageHelper(resizePath, new ProductQNAImageHelper.Callback() {
            @Override
            public void onException(String reason) {
                ToastUtils.showLong(getSafeString(R.string.submit_write_review_upload_error_message));
                selectedImagesTempTimes = selectedImagesTempTimes - 1;
                setUploadImageViewVisibility(false);
            }

            @Override
            public void onSuccess(String uploadedPath, String fileName, String url) {
                if (resizedpathHashMap == null) {
                    resizedpathHashMap = new HashMap<>();
                }

                // An image is kept for the answer only when the upload returned both a file name
                // and a URL; otherwise a preview still appears but nothing is sent for it.
                if (!StringUtils.isNullOrEmpty(fileName) && !StringUtils.isNullOrEmpty(url)) {
                    CommunityImage item = new CommunityImage();
                    item.setCode(fileName);
                    item.setUrl(url);

                    resizedpathHashMap.put(uploadedPath, item);
                }

                // View changes are posted through runOnUiThread, because this callback may run off
                // the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resizedPathHashSet.add(resizePath);
                        if (llAnswerCellImage != null) {
                            ConstraintLayout item = createImagePreview(resizePath);
                            // When the row already has children, the new preview goes before the
                            // last child, so the view that is currently last stays at the end; an
                            // empty row simply receives it.
                            if (llAnswerCellImage.getChildCount() != 0) {
                                llAnswerCellImage.addView(item, llAnswerCellImage.getChildCount() - 1);
                            } else {
                                llAnswerCellImage.addView(item);
                            }
                        }
                    }
                });

                setUploadImageViewVisibility(false);
            }
        });
        helper.upload();
    }

    /**
     * Only for a user who is not logged in: pushes a LoginFragment into the logon container. On
     * success it returns to this page and rebinds the ask view; on cancel it pops the logon
     * container.
     */
    private void anonymousLoginFlow() {
        if (!HKTVLib.isLoggedIn()) {
            LoginFragment l = new LoginFragment();
            l.setMode(38);

            l.setListener(new LoginFragment.Listener() {
                @Override
                public void onLoggedIn() {
                    backToThisPage(mQuestionId);

                    // Rebinding now that the user is logged in replaces the display-only login
                    // prompt with the photo and submit actions.
                    setAskViewAction();

                    ContainerUtils.S_LOGON_CONTAINER.close();
                }

                @Override
                public void onCancel() {
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                }

                @Override
                public void onExit() {
                }
            });

            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, l, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Maps a server error code to a localized message. For example, QNA_ALREADY_ANSWERED gives the
     * already-answered text, and any code outside these ten cases gives the generic Q&A error.
     */
    private String handleErrorMessage(String errorMessage) {
        switch (errorMessage) {
            case "QNA_NOT_BOUGHT":
                errorMessage = getSafeString(R.string.product_qna_not_bought);
                break;
            case "QNA_BAD_WORD_FOUND":
                errorMessage = getSafeString(R.string.product_qna_bad_word_found);
                break;
            case "QNA_QUESTION_MAX_CHAR_EXCEEDED":
                errorMessage = getSafeString(R.string.product_qna_question_max_char_exceeded);
                break;
            case "QNA_ANSWER_MAX_CHAR_EXCEEDED":
                errorMessage = getSafeString(R.string.product_qna_answer_max_char_exceeded);
                break;
            case "QNA_MAX_QUESTION_PER_USER_EXCEEDED":
                errorMessage = getSafeString(R.string.product_qna_max_question_per_user_exceeded);
                break;
            case "QNA_MAX_ANSWER_EXCEEDED":
                errorMessage = getSafeString(R.string.product_qna_max_answer_exceeded);
                break;
            case "QNA_MAX_PHOTO_EXCEEDED":
                errorMessage = getSafeString(R.string.product_qna_max_photo_exceeded);
                break;
            case "QNA_ALREADY_ANSWERED":
                errorMessage = getSafeString(R.string.product_qna_already_answer);
                break;
            case "QNA_DUPLICATED_INAPPROPRIATE_REPORT":
                errorMessage = getSafeString(R.string.product_qna_duplicated_inappropriate_report);
                break;
            case "USER_IN_BLOCK_LIST":
                errorMessage = getSafeString(R.string.product_qna_user_in_block_list);
                break;
            default:
                errorMessage = getSafeString(R.string.product_qna_common_error);
                break;
        }

        return errorMessage;
    }

    /**
     * Fills the product header and the question card from the loaded question. When the like
     * button is enabled in config, it also sets up likes and, for a logged-in user, asks for the
     * user's reaction to this question.
     */
    private void setupProductView(@NonNull ProductQNAQuestionData productQNAQuestionData) {
        if (HKTVLibHostConfig.COMMUNITY_PRODUCT_QA_DISPLAY_LIKE_BUTTON) {
            List<String> ids = new ArrayList<>();
            ids.add(productQNAQuestionData.getId());
            // The result comes back through the view-model observer in createObserver and lands in
            // setUserReactions with isReportingOther false, which updates the like state and the
            // hidden flag here.
            if (HKTVLib.isLoggedIn()) {
                getUserReaction(ids);
            }
            CommunityReviewStatistics statistics = productQNAQuestionData.getStatistics();
            if (statistics != null) {
                prrvLike.setLikeCount(statistics.getLikeCount());
            }
            else {
                prrvLike.setLikeCount(0);
            }
            prrvLike.setQNA(true);
            prrvLike.setReviewId(mQuestionId);
            prrvLike.setAction("QUESTION");
            // The question author's key, used only as a GA label for question likes.
            String customerPk = productQNAQuestionData.getUser().getUserPk();
            prrvLike.setFragmentManager(getFragmentManager());
            prrvLike.setOnLikeReviewClickListener(new OnLikeReviewClickListener() {
                @Override
                public void onLikeReviewClick(boolean isLike, String reviewId, int position) {
                    if(isLike){
                        GTMUtils.gaEventBuilder("useful_question").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(customerPk, "undefined_customerPk"), StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
                    } else {
                        GTMUtils.gaEventBuilder("remove_useful_question").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(customerPk, "undefined_customerPk"), StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
                    }
                }
            });

            prrvLike.updateView();
        } else {
            prrvLike.setVisibility(View.INVISIBLE);
        }

        // Scans every image and keeps the URL of the last one that is both PRIMARY and thumbnail.
        // If none matches, an empty string is passed to OCCUtils.getImageLink.
        mPrimaryCatCode = productQNAQuestionData.getReference().getPrimaryCategoryCode();
        List<QuestionImageItem> imageList = productQNAQuestionData.getReference().getProduct().getImages();
        String productImage = "";
        for(int i = 0; i < imageList.size(); i++){
            if(imageList.get(i).getImageType().equals("PRIMARY") && imageList.get(i).getFormat().equals("thumbnail")){
                productImage = imageList.get(i).getUrl();
            }
        }
        productImage = OCCUtils.getImageLink(productImage);
        HKTVImageUtils.loadImageForSkuThumbnail(productQNAQuestionData.getId(), productImage, ivProductImageIcon);
        // The title is brand and product name joined by " - ". For example, brand Acme and product
        // Kettle give "Acme - Kettle".
        String productTitle = productQNAQuestionData.getReference().getProduct().getBrandName() + " - " + productQNAQuestionData.getReference().getProduct().getProductName();
        tvProductName.setText(productTitle);

        // The card is set to show only the question, with user info, date, full content and the
        // answer-page right-side function; answers are hidden there because this page lists them
        // below.
        Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_white_button, null);
        pqnaView.setBackground(background);
        pqnaView.setShowQuestionUserInfo(true);
        pqnaView.setShowBottomDate(true);
        pqnaView.setHideAnswer(true);
        pqnaView.setShowViewAllAnswer(false);
        pqnaView.setRightFunctionStage(ProductQNAView.TYPE_SHOW_ANSWER_PAGE_QUESTION);
        pqnaView.setDisplayAllQAContent(true);
        pqnaView.setQnaViewClickListener(new ProductQNAView.OnQNAViewClickListener() {
            @Override
            public void onImageClick(List<String> imageList, int position, String id) {

            }

            @Override
            public void onViewAllClick(String reviewId) {

            }

            @Override
            public void onRootClick(String reviewId) {

            }

            @Override
            public void onShareClick() {
                gotoShare(productQNAQuestionData);
                GTMUtils.gaEventBuilder("question_share").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());

            }

            // The hidden state comes from the stored question data, which HIDE reactions update in
            // setUserReactions, not from the value the view passes in.
            @Override
            public void onMoreClick(String reviewId, boolean isHidden) {
                isReportQuestion = true;
                isReportingOther = false;
                if (reviewId != null && getActivity() != null && mCommunityReviewWallReportViewModel.getReportingReviewId() == null) {
                    mCommunityReviewWallReportViewModel.startReportReview(reviewId, mProductQNAQuestionData.isHiddenUGC(), "QUESTION");
                }
                GTMUtils.gaEventBuilder("question_more_action").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
            }
        });
        pqnaView.setData(productQNAQuestionData);

    }

    /**
     * Reactions fetched through the product review view model (for this question and this page's
     * answers) are applied as main-page reactions, with isReportingOther false.
     */
    private void createObserver() {
        if (mCommunityProductReviewViewModel != null) {
            mCommunityProductReviewViewModel.getUserReactionsResponse().observe(getViewLifecycleOwner(), new Observer<UserReactionsResponse>() {
                @Override
                public void onChanged(UserReactionsResponse userReactionsResponse) {
                    setUserReactions(userReactionsResponse, false);
                }
            });
        }
    }
    /**
     * Requests one page of answers for mQuestionId, with the page size from config and the page
     * index from mAnswerCurrentPage.
     */
    private void fetchAnswers() {
        if (mGetProductQnAAnswerCaller != null) {
            mGetProductQnAAnswerCaller.fetch(mQuestionId, HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_ANSWER_PAGE_SIZE, mAnswerCurrentPage);
        }
    }
    /**
     * The question and the first answer page are requested one after the other without waiting, so
     * either parser callback may run first.
     */
    private void fetchData() {
        if (mGetProductQnAQuesitonWithProductCaller != null) {
            mGetProductQnAQuesitonWithProductCaller.fetch(mQuestionId);
        }
        fetchAnswers();
    }
    /**
     * Posts the answer unless a post is already pending. The flag is set even if the caller is
     * missing, and it is reset only by the post callbacks.
     */
    private void fetchNewAnswer(String answer, List<CommunityImage> imagesItems) {
        if (isPostingAPI) {
            return;
        }
        if (mPostProductAnswerCaller != null) {
            mPostProductAnswerCaller.fetch(mQuestionId, answer, imagesItems);
        }
        isPostingAPI = true;
    }
    /**
     * Asks for one more than the configured count, because the current question may be among the
     * results and getOtherAnswers filters it out. For example, a count of 3 requests 4 items, so 3
     * remain after the current one is dropped. A count of 0 or less sends nothing.
     */
    private void fetchOtherAnswer() {
        if (mGetProductQuestionOtherAnswerCaller != null && HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_OTHER_QNA_COUNT > 0) {
            mGetProductQuestionOtherAnswerCaller.fetch(mBaseProductId, 1 + HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_OTHER_QNA_COUNT, mCurrentPage, mFilters, mSorts);
        }
    }

    /**
     * Shows the no-answer placeholder for an empty page. Otherwise it shows the list and more row,
     * marks each answer with the current blocked state, hands the list to the adapter and fetches
     * the user's reactions for those answers.
     */
    private void getAllAnswers(@NonNull ProductQNAAnswerData answerData) {
        if (answerData == null || answerData.getData() == null || answerData.getData().isEmpty()) {
            if(answerData.getData().size() == 0){
                rlNoAnswerShow.setVisibility(View.VISIBLE);
                rvAnswer.setVisibility(View.GONE);
                rlMoreAnswer.setVisibility(View.GONE);
            }
        }
        else {
            rlNoAnswerShow.setVisibility(View.GONE);
            rvAnswer.setVisibility(View.VISIBLE);
            rlMoreAnswer.setVisibility(View.VISIBLE);
            List<String> answerIdList = new ArrayList<>();
            for(int i = 0; i < answerData.getData().size(); i++){
                // Answers loaded after the user is found to be blocked carry that state into the
                // adapter.
                answerData.getData().get(i).setBlocked(isBlockedUser);
                answerIdList.add(answerData.getData().get(i).getId());
            }
            productQNAAnswerAdapter.setDataList(answerData.getData());
            getUserAnswerReaction(answerIdList);
        }
    }

    /**
     * Fills the other-questions list, then requests the user's reactions to those questions and to
     * each one's first answer. Reactions come back through the other-reactions parser into
     * setUserReactions with isReportingOther true.
     */
    private void getOtherAnswers(@NonNull ProductQAOtherAnswerData answerData) {
        if (answerData == null || answerData.getData() == null || answerData.getData().isEmpty()) {
            return;
        }
        List<DataItem> otherAnswers = answerData.getData();
        List<DataItem> filteredList = new ArrayList<>();
        int maxListSize = HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_OTHER_QNA_COUNT;
        for (int i = 0; i < otherAnswers.size(); i++) {
            // Drops the current question and stops at the configured count. For example, with
            // count 3 and ids [q1, current, q2, q3, q4], the list becomes [q1, q2, q3].
            if (!otherAnswers.get(i).getId().equals(mQuestionId) && maxListSize > 0) {
                filteredList.add(otherAnswers.get(i));
                --maxListSize;
            }
        }
        if (filteredList.isEmpty()) {
            return;
        }
        productQNAOtherAnswerAdapter.setDataList(filteredList);
        llOtherAnswerArea.setVisibility(View.VISIBLE);
        List<String> questionIdList = new ArrayList<>();
        List<String> answerIdList = new ArrayList<>();
        HashMap<String, Integer> answerIdMap = new HashMap<>();
        for (int i = 0; i < filteredList.size(); i++) {
            DataItem data = filteredList.get(i);
            String dataId = data.getId();
            if (!TextUtils.isEmpty(dataId)) {
                questionIdList.add(dataId);
            }
            if (data.getAnswers() == null || data.getAnswers().size() <= 0) {
                continue;
            }
            // Maps each question's first answer id to its row index, so the adapter can match
            // answer reactions to rows; questions without answers get no entry.
            answerIdMap.put(data.getAnswers().get(0).getId(), Integer.valueOf(i));
            answerIdList.add(data.getAnswers().get(0).getId());
        }
        if (!answerIdMap.isEmpty()) {
            productQNAOtherAnswerAdapter.setAnswerIdMap(answerIdMap);
        }
        if (!questionIdList.isEmpty()) {
            mGetOtherUserReactionsCaller.fetch(questionIdList, "QUESTION");
        }
        if (!answerIdList.isEmpty()) {
            mGetOtherUserReactionsCaller.fetch(answerIdList, "ANSWER");
        }
    }

    /**
     * Fetches the user's reactions to answers only for a logged-in user and a non-empty id list.
     */
    private void getUserAnswerReaction(List<String> answerIDs) {
        if (answerIDs != null && !answerIDs.isEmpty() && HKTVLib.isLoggedIn()) {
            mCommunityProductReviewViewModel.fetchUserReactions(answerIDs, "ANSWER");
        }
    }

    /**
     * Same as getUserAnswerReaction, but tagged QUESTION.
     */
    private void getUserReaction(List<String> qnaQuestionIDs) {
        if (qnaQuestionIDs != null && !qnaQuestionIDs.isEmpty() && HKTVLib.isLoggedIn()) {
            mCommunityProductReviewViewModel.fetchUserReactions(qnaQuestionIDs, "QUESTION");
        }
    }

    /**
     * Opens the product detail page for the question's variant product code.
     */
    private void goToPDP() {
        DefaultShowProductHandlerExtKt.openPdpBySkuIdThenRegisterNinJa(mProductId, getFragmentActivity());
    }

    /**
     * When this page came from a deeplink, it closes itself and pushes a question list for the
     * product into the content container. Otherwise it only closes, and the GA event is sent in
     * both cases.
     */
    private void goToQuestion(boolean isOpenByDeeplink) {
        if (isOpenByDeeplink) {
            if (mNinjaHelper != null) {
                mNinjaHelper.goBack();
            }
            ProductQuestionFragment productCommunityFragment = new ProductQuestionFragment();
            productCommunityFragment.setSkuId(mProductId);
            productCommunityFragment.setPrimaryCatCode(mPrimaryCatCode);
            productCommunityFragment.setBaseProductCode(mBaseProductId);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, productCommunityFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
        else {
            if (mNinjaHelper != null) {
                mNinjaHelper.goBack();
            }
        }
        GTMUtils.gaEventBuilder("question_page").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
    }

    /**
     * Shares the question. Both the name and the content are the question text, and the image is
     * the last PRIMARY thumbnail, as in setupProductView.
     */
    private void gotoShare(ProductQNAQuestionData productQNAQuestionData) {
        if (productQNAQuestionData == null) {
            return;
        }

        String name = productQNAQuestionData.getContent();
        String questionSku = productQNAQuestionData.getReference().getVariantProductCode();
        String content = productQNAQuestionData.getContent();
        String catCode = productQNAQuestionData.getReference().getPrimaryCategoryCode();
        String reviewMainImageUrl = "";
        List<QuestionImageItem> imageList = productQNAQuestionData.getReference().getProduct().getImages();

        for(int i = 0; i < imageList.size(); i++){
            if(imageList.get(i).getImageType().equals("PRIMARY") && imageList.get(i).getFormat().equals("thumbnail")){
                reviewMainImageUrl = imageList.get(i).getUrl();
            }
        }
        reviewMainImageUrl = OCCUtils.getImageLink(reviewMainImageUrl);

        // The link is the configured scheme and base URL followed by productqna with qid and skuid
        // parameters; for example, question Q1 on SKU S1 gives qid=Q1&skuid=S1.
        String shareLink = String.format("%s%sproductqna?qid=%s&skuid=%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, mQuestionId, questionSku);

        ShareFragment shareFragment = new ShareFragment();
        shareFragment.shareProductQNA(shareLink, name, questionSku, content, reviewMainImageUrl);
        shareFragment.setGaData(GA_CATEGORY_ID, "share_via");
        shareFragment.setProductCatCode(catCode);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Below API 33 it lists missing storage and camera permissions; from API 33 the list stays
     * empty and the method returns true at once. When permissions are missing it either asks the
     * system or shows a prompt leading to settings, and it returns false.
     */
    private boolean permissionGranted(int requestCode) {
        String[] perms = {};

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            perms = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);

        if (perms == null || perms.length == 0 ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !Arrays.asList(perms).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))) {
            return true;
        }

        // When the system needs no explanation, the request goes straight to the system. Otherwise
        // a yes/no prompt whose OK opens app settings is shown, unless one is already showing.
        String[] explainPermissions = PermissionUtils.needToShowExplain(getActivity(), perms);
        if (explainPermissions.length == 0) {
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, perms);
        } else if(!YesNoHUD.IsShowing()) {
            YesNoHUD.show(
                    getActivity(),
                    getString(R.string.product_write_review_upload_permission),
                    getString(R.string._common_button_cancel),
                    getString(R.string._common_button_ok),
                    false,
                    false,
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
                            goToPermission();
                            YesNoHUD.hide();
                        }
                    });
        }
        return false;
    }

    /**
     * Opens the camera. A captured image's URI string goes into the same path as a gallery pick,
     * so it is compressed, counted and uploaded the same way.
     */
    private void promptCameraIntent(final ProductAnswerFragment originalFragment) {
        final Activity fm = getActivity();
        if (fm == null)
            return;

        CameraHelper.getInstance().startCamera(fm, new CameraHelper.Callback() {
            @Override
            public void onCatpured(Uri path, int requestCode, Intent intent) {
                if (originalFragment != null && originalFragment instanceof ProductAnswerFragment
                        && !StringUtils.isNullOrEmpty(path.toString())) {
                    originalFragment.setSelectedImagePath(path.toString());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A logged-in, non-guest user gets the add-photo and submit actions. Anyone else gets a
     * display-only ask view whose tap starts the login flow. After login, this method is run again
     * from anonymousLoginFlow.
     */
    private void setAskViewAction() {
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            avAskView.setOnImageClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    if (isUploadingImage == true) {
                        ToastUtils.showShort(getSafeString(R.string.report_sku_uploading_image));
                        return;
                    }
                    // Since && binds tighter than ||, the full check is: the map holds five
                    // uploads (once the path set exists), or five slots are counted with uploads
                    // in flight included.
                    if (resizedPathHashSet != null && resizedpathHashMap.size() >= MAX_UPLOAD_IMAGES
                            || selectedImagesTempTimes >= MAX_UPLOAD_IMAGES) {
                        ToastUtils.showLong(getSafeString(R.string.community_submit_image_full));
                        return;
                    }
                    openGallery(fragment);
                    GTMUtils.gaEventBuilder("answer_add_photo").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mCustomerPk, "undefined_customerPk"), StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
                }
            });
            avAskView.setAskAnswerClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    if (isUploadingImage == true) {
                        ToastUtils.showShort(getSafeString(R.string.report_sku_uploading_image));
                        return;
                    }

                    List<CommunityImage> selectedImagesItem = null;
                    String answer = String.valueOf(etAsk.getText());

                    // Images go with the answer only when at least one upload finished; otherwise
                    // null is passed for the image list.
                    if (resizedpathHashMap != null && !resizedpathHashMap.isEmpty()) {
                        selectedImagesItem = new ArrayList<>(resizedpathHashMap.values());
                    }

                    // The text is checked before posting: empty asks for an answer, and over
                    // MAX_ANS_LENGTH shows an error. Only text that passes both checks is sent.
                    if (answer.isEmpty()) {
                        ToastUtils.showLong(getSafeString(R.string.product_qna_write_answer));
                    }
                    else if (answer.length() > MAX_ANS_LENGTH) {
                        ToastUtils.showLong(getSafeString(R.string.submit_write_review_error_message));
                    }
                    else {
                        fetchNewAnswer(answer, selectedImagesItem);
                    }
                }
            });
            avAskView.setUploadImage(true);
            avAskView.setData(false);
        }
        else {
            avAskView.setUploadImage(true);
            avAskView.setOnlyDisplay(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    anonymousLoginFlow();
                }
            });
        }
    }

    /**
     * Builds the post caller on the shared bundle, so it must run after setupAPI. On a complete
     * response, the parser callback inserts the new answer at the top and clears the input.
     */
    private void setPostAPI() {
        mPostProductAnswerCaller = new PostProductAnswerCaller(mBundle);
        mPostProductAnswerCaller.setCallerCallback(this);

        mPostProductAnswerParser = new PostProductAnswerParser();
        mPostProductAnswerParser.setCallback(new PostProductAnswerParser.Callback() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                isPostingAPI = false;
            }
            @Override
            public void onSuccess(@NonNull AnswerCreationData answerCreationData) {
                // The new answer is inserted only when the user, content, id and date are all
                // present; otherwise the page is left as it was.
                if (answerCreationData != null && answerCreationData.getUser() != null && answerCreationData.getContent() != null &&
                answerCreationData.getId() != null && answerCreationData.getDate() != null) {
                    ToastUtils.showLong(getSafeString(R.string.product_qna_answer_success));
                    // Recording the id stops the next fetched answer page from listing this answer
                    // a second time.
                    preventAnsDupList.add(answerCreationData.getId());

                    if(rlNoAnswerShow.getVisibility() == View.VISIBLE){
                        rlNoAnswerShow.setVisibility(View.GONE);
                        rvAnswer.setVisibility(View.VISIBLE);
                    }

                    // The new answer goes in at position 0, and both the outer scroll view and the
                    // list scroll to the top so it can be seen.
                    productQNAAnswerAdapter.insertData(answerCreationData.getUser().getName(), answerCreationData.getContent(), answerCreationData.getId(), answerCreationData.getDate(), 0);
                    if (nsvScroll != null) {
                        nsvScroll.scrollTo(0, 0);
                    }
                    if (rvAnswer != null) {
                        rvAnswer.scrollToPosition(0);
                    }
                    etAsk.getText().clear();
                    llAnswerCellImage.setVisibility(View.GONE);
                }
                // The keyboard is hidden and the posting flag cleared whether or not the response
                // was complete, so the user can submit again.
                if (getActivity() != null) {
                    KeyboardUtils.hideKeyboard(getActivity());
                }
                isPostingAPI = false;
            }
        });
    }

    /**
     * Despite the name, the argument only sets isUploadingImage. The photo row is shown only when
     * at least one uploaded image is held, and hidden when the map is missing or empty.
     */
    private void setUploadImageViewVisibility(boolean isVisible) {
        isUploadingImage = isVisible;

        if(resizedpathHashMap != null) {

            if (resizedpathHashMap.size() == 0) {
                llAnswerCellImage.setVisibility(View.GONE);
            } else {
                llAnswerCellImage.setVisibility(View.VISIBLE);
            }
        }else{
            llAnswerCellImage.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a reactions response. The isReportingOther parameter hides the field of the same
     * name: the observer passes false, the other-reactions parser passes true, and the HIDE dialog
     * action passes the field.
     */
    private void setUserReactions(UserReactionsResponse userReactionsResponse, boolean isReportingOther) {
        if (userReactionsResponse == null || userReactionsResponse.getData() == null) {
            return;
        }
        if(userReactionsResponse.getData().getReactions() != null && !userReactionsResponse.getData().getReactions().isEmpty()){
            // The source of the first reaction decides whether the whole response is about
            // questions or answers; the remaining reactions are not checked.
            if(userReactionsResponse.getData().getReactions().get(0).getSource().equals("QUESTION")) {
                if (mProductQNAQuestionData != null && userReactionsResponse.getData().getReactions() != null && !userReactionsResponse.getData().getReactions().isEmpty()) {
                    if (isReportingOther) {
                        productQNAOtherAnswerAdapter.setUserReactions(userReactionsResponse);
                    }
                    else {
                        for (UserReaction currentReaction : userReactionsResponse.getData().getReactions()){
                            if (currentReaction.getSourceId() != null){
                                if (currentReaction.getReaction().equalsIgnoreCase("LIKE")) {
                                    prrvLike.setLiked(currentReaction.isActive());
                                    prrvLike.updateView();
                                }
                                if (currentReaction.getReaction().equalsIgnoreCase("HIDE")) {
                                    mProductQNAQuestionData.setHiddenUGC(currentReaction.isActive());
                                    pqnaView.setData(mProductQNAQuestionData);
                                }
                            }
                        }
                    }
                }
            }
            else if(userReactionsResponse.getData().getReactions().get(0).getSource().equals("ANSWER")){
                if (isReportingOther) {
                    productQNAOtherAnswerAdapter.setUserReactionsForSubAnswer(userReactionsResponse);
                }
                else {
                    if (productQNAAnswerAdapter != null) {
                        productQNAAnswerAdapter.setUserReactions(userReactionsResponse);
                    }
                }
            }
        }
        // A blocked user gets a blocked like view, and answers loaded later are marked blocked.
        // The ask view becomes display-only, and its tap shows the blocked message instead of the
        // login or submit actions.
        if(userReactionsResponse.getData().getUser() != null && userReactionsResponse.getData().getUser().getBlocked() == true){
            prrvLike.setBlocked(true);
            prrvLike.updateView();
            isBlockedUser = true;
            avAskView.setUploadImage(true);

            avAskView.setOnlyDisplay(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    showBlockedMsg();
                }
            });

            if(productQNAAnswerAdapter != null){
                productQNAAnswerAdapter.setUserReactions(userReactionsResponse);
            }
        }
        // Any response that carries user info, blocked or not, redraws the answer list and the
        // question card.
        if(userReactionsResponse.getData().getUser() != null) {
            productQNAAnswerAdapter.notifyDataSetChanged();
            pqnaView.setData(mProductQNAQuestionData);
        }
    }
    /**
     * Creates the shared bundle and the four read callers and their parsers. Each parser callback
     * holds the step that follows a successful response.
     */
    private void setupAPI() {
        mBundle = new Bundle();

        mGetProductQnAQuesitonWithProductCaller = new GetProductQnAQuesitonWithProductCaller(mBundle);
        mGetProductQnAQuesitonWithProductCaller.setCallerCallback(this);

        mGetProductQnAAnswerCaller = new GetProductQnAAnswerCaller(mBundle);
        mGetProductQnAAnswerCaller.setCallerCallback(this);

        mGetOtherUserReactionsCaller = new GetOtherUserReactionsCaller(mBundle);
        mGetOtherUserReactionsCaller.setCallerCallback(this);

        mGetProductQuestionOtherAnswerCaller = new GetProductQuestionOtherAnswerCaller(mBundle);
        mGetProductQuestionOtherAnswerCaller.setCallerCallback(this);

        mGetProductQnAQuesitonWithProductParser = new GetProductQnAQuesitonWithProductParser();
        mGetProductQnAQuesitonWithProductParser.setCallback(new GetProductQnAQuesitonWithProductParser.Callback() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(@NonNull ProductQNAQuestionData productQNAQuestionData) {
                mProductQNAQuestionData = productQNAQuestionData;
                llNormalView.setVisibility(View.VISIBLE);
                // The content area is made visible even when the question is incomplete; only a
                // question with both a reference and statistics builds the header and sets the
                // product codes.
                if (productQNAQuestionData == null || productQNAQuestionData.getReference() == null || productQNAQuestionData.getStatistics() == null) {
                    return;
                }
                setupProductView(productQNAQuestionData);
                mProductId = productQNAQuestionData.getReference().getVariantProductCode();
                mBaseProductId = productQNAQuestionData.getReference().getBaseProductCode();
                // Other questions are requested only once a variant product code is known, though
                // the request itself uses the base product code.
                if (mProductId != null && !mProductId.isEmpty()) {
                    fetchOtherAnswer();
                }
            }
        });

        mGetProductQnAAnswerParser = new GetProductQnAAnswerParser();
        mGetProductQnAAnswerParser.setCallback(new GetProductQnAAnswerParser.Callback() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(@NonNull ProductQNAAnswerData productQNAAnswerData) {
                mProductQNAAnswerData = productQNAAnswerData;
                // The raw response is kept for pagination even when it has no data; only a
                // response with data and pagination is filtered and shown.
                if (productQNAAnswerData != null && productQNAAnswerData.getData() != null && productQNAAnswerData.getPagination() != null) {
                    ProductQNAAnswerData filteredData = filterDuplicateAnswer(productQNAAnswerData);
                    getAllAnswers(filteredData);
                }
                // The more row is hidden as soon as a page reports no next page, so later taps
                // cannot ask past the end.
                if (mProductQNAAnswerData != null && mProductQNAAnswerData.getPagination() != null && !mProductQNAAnswerData.getPagination().getHasNext()) {
                    rlMoreAnswer.setVisibility(View.GONE);
                }
            }
        });

        mGetOtherUserReactionsParser = new GetOtherUserReactionsParser();
        // Reactions to the other questions and their first answers go to the other-questions
        // adapter, which is why true is passed.
        mGetOtherUserReactionsParser.setCallback(new GetUserReactionsParser.Callback() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
            }

            @Override
            public void onSuccess(@NonNull UserReactionsResponse data) {
                setUserReactions(data, true);
            }
        });

        mGetProductQuestionOtherAnswerParser = new GetProductQuestionOtherAnswerParser();
        mGetProductQuestionOtherAnswerParser.setCallback(new GetProductQuestionOtherAnswerParser.Callback() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(@NonNull ProductQAOtherAnswerData productQAOtherAnswerData) {
                // Other questions are shown only when the response has both data and pagination;
                // otherwise the section keeps its current state.
                if (productQAOtherAnswerData != null && productQAOtherAnswerData.getData() != null && productQAOtherAnswerData.getPagination() != null) {
                    getOtherAnswers(productQAOtherAnswerData);
                }
            }
        });
    }

    private void showBlockedMsg() {
        ToastUtils.showLong(getSafeString(R.string.product_qna_blocked_msg));
    }
    /**
     * Shows the report reasons and any extra actions in one list. The chosen item either runs an
     * action, such as toggling hide, or submits a report; cancel and dismissal end the report.
     */
    private void showReportReasonSelectDialog(final List<ReportReason> reportReasons, final String reviewId, final boolean isHidden, final String type) {
        ArrayList<String> reportReasonsArray = new ArrayList<>();
        final ArrayList<ReportReason> shownReasons = new ArrayList<>();
        for (int i = 0; i < reportReasons.size(); i++) {
            if (reportReasons.get(i) != null) {
                reportReasonsArray.add(reportReasons.get(i).getName());
                shownReasons.add(reportReasons.get(i));
            }
        }

        // Null reasons are skipped in both the name list and shownReasons, so the two stay in the
        // same order before the extra actions are appended.
        final HashMap<Integer, String> extraOptionPositionList = CommunityProductUtils.addActionInReportListBottom(reportReasonsArray);

        String[] items = reportReasonsArray.toArray(new String[reportReasonsArray.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.community_report_review_select_dialog_title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // CommunityProductUtils appends extra actions after the server reasons and returns
                // their positions. A tapped position found in that map runs the action; any other
                // position indexes into shownReasons, the non-null reasons in dialog order.
                if(extraOptionPositionList.containsKey(which) && !TextUtils.isEmpty(extraOptionPositionList.get(which))){
                    String action = extraOptionPositionList.get(which);
                    switch (action) {
                        case "HIDE":
                            // Posts the opposite of the current hidden state, ends the report,
                            // then applies the returned reactions straight away, so the card or
                            // row updates without another fetch.
                            UserReactionsResponse userReactionsResponse = mCommunityProductReviewViewModel.postReaction(reviewId, type, (!isHidden));
                            mCommunityReviewWallReportViewModel.cancelReportReview();
                            setUserReactions(userReactionsResponse, isReportingOther);
                            if(type.equalsIgnoreCase("QUESTION")){
                                GTMUtils.gaEventBuilder("hide_unhide_question").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(reviewId, "undefined_questionID")).ping(getActivity());
                            } else if (type.equalsIgnoreCase("ANSWER")){
                                GTMUtils.gaEventBuilder("hide_unhide_answer").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(reviewId, "undefined_answerID")).ping(getActivity());
                            }
                            break;
                        default:
                            mCommunityReviewWallReportViewModel.cancelReportReview();
                            break;
                    }
                }
                else {
                    // Type 1 is submitted for question reports and type 2 for answer reports,
                    // following the flag set by whichever more button started the report.
                    ReportReason selectedReason = shownReasons.get(which);
                    if (isReportQuestion) {
                        mCommunityReviewWallReportViewModel.submitReportReview(selectedReason.getId(), 1);
                        GTMUtils.gaEventBuilder("report_question_problem").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mQuestionId, "undefined_questionID")).ping(getActivity());
                    } else {
                        mCommunityReviewWallReportViewModel.submitReportReview(selectedReason.getId(), 2);
                        GTMUtils.gaEventBuilder("report_answer_problem").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),StringUtils.getFirstNonEmptyString(mAnswerId, "undefined_answerID")).ping(getActivity());
                    }
                }
            }
        }).setNegativeButton(R.string.community_report_review_select_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCommunityReviewWallReportViewModel.cancelReportReview();
            }
        });

        // Back or an outside tap also ends the report, so every way of leaving the dialog without
        // a choice cancels it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCommunityReviewWallReportViewModel.cancelReportReview();
            }
        });
        // With no reasons and no extra actions there is nothing to pick, so the report is
        // cancelled and an error toast is shown instead of an empty dialog.
        if(items == null || items.length == 0) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            mCommunityReviewWallReportViewModel.cancelReportReview();
        }
        else {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
