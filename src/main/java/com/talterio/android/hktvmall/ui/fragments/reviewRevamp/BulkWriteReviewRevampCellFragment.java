/*
 * Drives one product's review card. The card collects a star rating, tags for that rating, a
 * comment, up to five images and an optional yes/no recommendation, then submits them through the
 * add-review caller. Each network caller reports back to this fragment through
 * HKTVCaller.CallerCallback, which hands the shared result bundle to the matching parser. The
 * parser callbacks then update the views. After a successful review with a rating of four or more,
 * and when the host config allows it, the card switches to a second KOC post form that is
 * pre-filled with the comment and images and sent by its own caller. Rating content, product,
 * flags and any draft to restore must be set through the setters before the view is created,
 * because onCreateView reads them. onDestroy hands the current draft and guideline back to the
 * listener.
 */
package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.AddReviewCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewsGuidelinesCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCFromProductReviewWallCaller;
import com.talterio.android.hktvlib.bg.exception.HeaderErrorException;
import com.talterio.android.hktvlib.bg.objects.community.AddReviewSubmit;
import com.talterio.android.hktvlib.bg.objects.community.AddReviewSubmitReturn;
import com.talterio.android.hktvlib.bg.objects.community.RatingContent;
import com.talterio.android.hktvlib.bg.objects.community.ReviewGuideline;
import com.talterio.android.hktvlib.bg.objects.community.ReviewableProduct;
import com.talterio.android.hktvlib.bg.objects.community.ReviewableTags;
import com.talterio.android.hktvlib.bg.objects.community.UserRecommendationResult;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCPostFromProductReviewWallImageData;
import com.talterio.android.hktvlib.bg.parser.community.AddReviewParser;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewsGuidelinesParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCFromProductReviewWallParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.JWTUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KocPostImageHelper;
import com.talterio.android.hktvmall.ui.utils.ProductReviewImageHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Every caller created in setupAPI registers this instance as its callback, so onSuccess and
 * onFailure below must tell the callers apart by identity.
 */
public class BulkWriteReviewRevampCellFragment extends HKTVInternetFragment
        implements HKTVCaller.CallerCallback {

    /**
     * Holds a reference to this same instance, set in initView, so the anonymous click code can
     * pass the fragment to the listener's image-upload callback.
     */
    BulkWriteReviewRevampCellFragment fragment;

    /**
     * Holds the per-rating descriptions, tags and help links. It must be set before onCreateView,
     * or setupRating builds nothing and no tag buttons appear.
     */
    RatingContent mRatingContent;

    /**
     * When true the card shows the input form and accepts star clicks. When false it shows the
     * submitted summary, and setupStars ignores clicks. Call setupView afterwards to apply a
     * change.
     */
    boolean mEditable = true;
    /**
     * A value of 0 means no star is chosen. createAddReviewObject returns null in that case, so
     * neither a submit nor a saved draft is produced.
     */
    int mRating = 0;
    String mComment = "";
    ReviewableProduct.ReviewProduct mReviewProduct;
    RatingContent.HelpLink guidanceHelpLink;
    AddReviewSubmitReturn mAddReviewSubmitReturn;
    /**
     * A draft from an earlier instance of this card. restoreData replays its stars, tags, comment
     * and images after the tag buttons exist.
     */
    AddReviewSubmit mRestoreAddReviewSubmit;

    /**
     * Null means the guideline was never fetched. onFailure of its parser sets it to an empty
     * string, so fetchData does not request it again once a reply has arrived.
     */
    private String mGuideline;
    private GetReviewsGuidelinesParser mGetReviewsGuidelinesParser;
    private GetReviewsGuidelinesCaller mGetReviewsGuidelinesCaller;

    /**
     * Chooses between the KOC post form and the plain submitted summary when the card is not
     * editable.
     */
    boolean mShowKocPostUI = false;

    /**
     * Maps a star count (0 to 5) to its content entry. If two entries share a rating, the later
     * one replaces the earlier one.
     */
    HashMap<Integer, RatingContent.ReviewProductTag> mRatingContentStarMap ;
    /**
     * Selected tags in click order. addViewToFlowLayout replaces it with a new empty set on every
     * rating change, so switching stars drops earlier picks.
     */
    LinkedHashSet<RatingContent.Tag> mSelectedSet ;
    AddReviewSubmit mAddReviewSubmit;
    /**
     * Tag id to button for the rating currently shown. restoreTagOnClick uses it to replay
     * selections by id.
     */
    ArrayMap<String,HKTVButton> tagButtonMap;
    Bundle mBundle;
    AddReviewParser mAddReviewParser;
    AddReviewCaller mAddReviewCaller;
    /**
     * Copy of the current rating's tags in the order the API returned them.
     * get1stSelectedTagByAPIOrder uses this order rather than click order.
     */
    List<RatingContent.Tag> existingTagsArray;
    Listener mListener;

    String mProductID;
    String mVariantProductID;
    String mOrderID;

    //for image
    LinkedHashSet<String> resizedPathHashSet;
    /**
     * Original picked paths, appended each time a pick passes the limit check, before compression.
     */
    ArrayList<String> selectedPath;
    /**
     * Uploaded review images, keyed by the image key reported by the upload helper. Each value is
     * a two-item list [value1, value2]. The map's size is compared with MAX_UPLOAD_IMAGES, and
     * restoreImage also treats its keys as displayable paths.
     */
    HashMap<String,ArrayList<String>> resizedpathHashMap;
    /**
     * Counts review uploads that were started, minus failures and removals. The limit checks use
     * it so that uploads still in flight count against the five-image cap before the map grows.
     */
    int selectedImagesTempTimes = 0;

    /**
     * Compressed paths whose previews belong to the KOC post form. setKocPostData turns them into
     * previews.
     */
    LinkedHashSet<String> resizedPathHashSetKocPost;
    /**
     * Uploaded KOC post images, in the same key-to-pair shape as the review map.
     * getKocPostUploadImage reads it when the post is submitted.
     */
    HashMap<String,ArrayList<String>> resizedpathHashMapKocPost;
    /**
     * The KOC post form's version of the in-flight upload counter, also incremented when a review
     * image is mirrored to the post upload.
     */
    int selectedKocPostImagesTempTimes = 0;
    /**
     * Rebuilt from resizedpathHashMapKocPost just before each KOC post submit.
     */
    ArrayList<KOCPostFromProductReviewWallImageData> kocPostImageObjectsList = new ArrayList<>();
    PostKOCFromProductReviewWallParser mPostKOCFromProductReviewWallParser;
    PostKOCFromProductReviewWallCaller mPostKOCFromProductReviewWallCaller;

    /**
     * Target and analytics action of the help link currently shown under the tags.
     * dynamicHyperlinkOnClick only acts when the target is non-empty.
     */
    String selectedHyperlink = "";
    String selectedEventAction = "";

    /**
     * Banner image path and click-through URL for the KOC post header, supplied through
     * setHeaderBannerDataObj. Both are skipped when null or empty.
     */
    String mHeaderBannerUrl;
    String mHeaderBannerClickThroughUrl;

    @BindView(R.id.ivReviewProduct) public SimpleDraweeView ivProduct;
    @BindView(R.id.tvReviewCellTitle) public TextView tvCellTitle;
    @BindView(R.id.tvReviewCellDesc) public TextView tvCellDesc;
    @BindView(R.id.tvReviewCellCommentFixed) TextView tvCommentFixed;
    @BindView(R.id.tvReviewCellCommentError) TextView tvReviewCellError;
    @BindView(R.id.tvReviewCellHyperLink) TextView tvHyperlink;
    @BindView(R.id.tvReviewCellImageFull) TextView tvImageFull;
    @BindView(R.id.tvShareHyperLink) TextView tvShareHyperLink;
    @BindView(R.id.tvRecommendationYesLabel) HKTVTextView tvRecommendationYesLabel;
    @BindView(R.id.tvRecommendationNoLabel) HKTVTextView tvRecommendationNoLabel;
    @BindView(R.id.clRecommendationLayout) ConstraintLayout clRecommendation;
    @BindView(R.id.llRecommendationYesButton) LinearLayout llRecommendationYesButton;
    @BindView(R.id.llRecommendationNoButton) LinearLayout llRecommendationNoButton;
    @BindView(R.id.ivRecommendationYesIcon) ImageView ivRecommendationYesIcon;
    @BindView(R.id.ivRecommendationNoIcon) ImageView ivRecommendationNoIcon;
    @BindView(R.id.cvReviewCell) public CardView cv;
    @BindView(R.id.tvTnCTwo) public TextView tncLineTwo;
    @BindView(R.id.clReviewCellCommentBoarder) ConstraintLayout clCommentBoarder;
    @BindView(R.id.etReviewCellComment) EditText etComment;
    @BindView(R.id.imgHeader) ImageView mImageHeader;
    @BindView(R.id.imgSuccess) ImageView mImageSuccess;
    @BindView(R.id.rlImage) RelativeLayout rlImageView;
    @BindView(R.id.rlSuccessImage) RelativeLayout rlSuccessImage;
    @BindView(R.id.llPostCellSubmit) LinearLayout llKocPostSubmit;
    @BindView(R.id.etPostCellTitle) EditText etPostTitle;
    @BindView(R.id.etPostCellComment) EditText etPostComment;
    @BindView(R.id.clPostCellTitleBoarder) ConstraintLayout clPostTitleBoarder;
    @BindView(R.id.clPostCellCommentBoarder) ConstraintLayout clPostCommentBoarder;
    @BindView(R.id.ivReviewCellPrivateReviewCheckBox) ImageView ivPrivateReivewCheckbox;

    @BindColor(R.color.review_cell_background_enable_select) public int enableBGColor;
    @BindColor(R.color.review_cell_background_disable_select) public int disableBGColor;
    @BindColor(R.color.review_cell_hyperlink) public int hyperlinkColor;

    @BindDrawable(R.drawable.ic_star_32_selected) public Drawable drawableStarSelected;
    @BindDrawable(R.drawable.ic_star_32) public Drawable drawableStarUnSelect;
    @BindDrawable(R.drawable.bulk_write_review_input_box_boarder_unselected) public Drawable drawableNormal;
    @BindDrawable(R.drawable.bulk_write_review_input_box_boarder_unselected_red) public Drawable drawableRed;
    @BindDrawable(R.drawable.bulk_write_review_input_box_boarder_selected) public Drawable drawableGreen;
    @BindDrawable(R.drawable.ic_community_private_message) public Drawable drawablePrivateCMOn;
    @BindDrawable(R.drawable.community_checkbox_checked) public Drawable drawableCheckboxChecked;
    @BindDrawable(R.drawable.community_checkbox_unchecked) public Drawable drawableCheckboxUnChecked;
    /**
     * The five star icons in order, so index i is star i + 1. fillStars relies on this order.
     */
    @BindViews({R.id.ivReviewCellStar1, R.id.ivReviewCellStar2, R.id.ivReviewCellStar3, R.id.ivReviewCellStar4, R.id.ivReviewCellStar5}) public List<ImageView> starImageViews;
    @BindView(R.id.flReviewRevampTag) FlowLayout fl;
    @BindView(R.id.rlTagView) RelativeLayout rlTagView;
    @BindView(R.id.rlStarView) public RelativeLayout rlStarView;
    @BindView(R.id.tvReviewCellProdDesc) TextView tvReviewCell;
    @BindView(R.id.clReviewCellAddImage) ConstraintLayout clAddImage;
    @BindView(R.id.clPostCellAddImage) ConstraintLayout clPostAddImage;
    @BindView(R.id.llReviewCellSubmit) LinearLayout llSubmit;
    @BindView(R.id.tvPrivateCMMsg) TextView tvPrivateCMMsg;
    @BindView(R.id.llReviewCellPrivateReviewSmall) LinearLayout llPrivateReviewSmall;
    @BindView(R.id.rlReviewCellPrivateReview) RelativeLayout rlPrivateReviewLarge;
    @BindView(R.id.cvCreatePostCell) public CardView mCvCreatePostCell;
    @BindView(R.id.llReviewCellImage) LinearLayout llReviewCellImage;
    @BindView(R.id.llPostCellImage) LinearLayout llPostCellImage;
    @BindView(R.id.llReviewCellLower) LinearLayout llReviewCellLower;

    /**
     * Log tag used by printSelected.
     */
    String TAG = BulkWriteReviewRevampCellFragment.class.getSimpleName();
    /**
     * Cap on images per form, applied separately to the review images and the KOC post images.
     */
    private int MAX_UPLOAD_IMAGES = 5;
    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 400;
    /**
     * The KOC post parser's message must equal this, ignoring case, to count as success. Any other
     * message is shown to the user as an error.
     */
    private static final String serverPositiveMessage = "SUCCESS";

    //for ping
    boolean isPrivateReview = false;
    /**
     * Shared by both upload paths. It blocks submit and both add-image buttons while any upload is
     * marked in progress, and either visibility helper can clear it.
     */
    boolean isUploadingImage = false;
    /**
     * Chooses the analytics category set in setupData: "product_review" when true, otherwise
     * "order_detail_product_review".
     */
    boolean isFromPDP = false;
    String categoryIdGAConstants = "";

    /**
     * Binding must come first, because the other steps touch bound views. setupAPI must run before
     * fetchData, which may start the guideline request. fetchData runs last so that the restored
     * draft and tag state land on a card whose title and images are already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulk_write_review_revamp_cell, container, false);
        ButterKnife.bind(this, view);
        initView();
        setupAPI();
        setupData();
        fetchData();
        return view;
    }

    /**
     * The bundle is created before setupAPI because all three callers are built around it, and
     * their parsers later read results from it in parseLast.
     */
    public void initView() {
        mBundle = new Bundle();
        fragment = BulkWriteReviewRevampCellFragment.this;
        setupView();
    }

    /**
     * Builds three caller/parser pairs on the shared bundle: add review, guidelines and KOC post.
     * Callers notify this fragment, and onSuccess runs the matching parser, whose callbacks below
     * update the views.
     */
    public void setupAPI() {
        mAddReviewCaller = new AddReviewCaller(mBundle);
        mAddReviewCaller.setCallerCallback(this);
        mAddReviewParser = new AddReviewParser();
        mAddReviewParser.setCallback(new AddReviewParser.Callback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(AddReviewSubmitReturn addReviewSubmitReturn) {
                // A null return is ignored, so the card stays editable. Otherwise the card is
                // locked and redrawn in read-only form before the listener is told.
                if(addReviewSubmitReturn != null){
                    mEditable = false;
                    setupView();
                    if(mListener != null){
                        mListener.reviewSuccess(addReviewSubmitReturn);
                        setEditable(false);
                        // Ratings of 4 or 5, when the host config allows it, lead to the KOC post
                        // form. In that branch the submit return is not stored, so setupData skips
                        // the submitted comment and stars. Lower ratings store the return and
                        // redraw the summary. The whole block runs only when a listener is set.
                        if(HKTVLibHostConfig.isAllowKOCWithCSGroup() && mRating >= 4){
                            setKocPostData();
                        }else{
                            setShowKocPostUI(false);
                            setSubmitReturn(addReviewSubmitReturn);
                            refreshPage();
                        }
                    }
                }
            }
        });

        mGetReviewsGuidelinesCaller = new GetReviewsGuidelinesCaller(mBundle);
        mGetReviewsGuidelinesCaller.setCallerCallback(this);
        mGetReviewsGuidelinesParser = new GetReviewsGuidelinesParser();
        mGetReviewsGuidelinesParser.setCallback(new GetReviewsGuidelinesParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // An empty string, rather than null, marks the guideline as answered so fetchData
                // will not ask again.
                mGuideline = "";
            }

            @Override
            public void onSuccess(ReviewGuideline reviewGuideline) {
                if(reviewGuideline != null){
                    mGuideline = reviewGuideline.getGuideline();
                    if(mGuideline == null){
                        mGuideline = "";
                    }
                    // The hint is applied only while the fragment is attached and the field is
                    // bound. mGuideline is still stored, and restoreData applies it on a later
                    // view creation.
                    if(getActivity() != null && etComment != null
                            && !StringUtils.isNullOrEmpty(reviewGuideline.getGuideline())){
                        etComment.setHint(mGuideline);
                    }
                }
            }
        });

        mPostKOCFromProductReviewWallCaller = new PostKOCFromProductReviewWallCaller(mBundle);
        mPostKOCFromProductReviewWallCaller.setCallerCallback(this);
        mPostKOCFromProductReviewWallParser = new PostKOCFromProductReviewWallParser();
        mPostKOCFromProductReviewWallParser.setCallback(new PostKOCFromProductReviewWallParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Any parse failure closes the progress overlay opened by the submit click and
                // shows the generic error text.
                ProgressHUD.hide();
                showErrorKocPostSubmitErrorDialog("", true);
            }

            @Override
            public void onSuccess(int status, String message) {
                ProgressHUD.hide();
                // The language code "en" picks one success image and every other code picks the
                // other. The header is then replaced by the success image and the post form is
                // hidden.
                if(!StringUtils.isNullOrEmpty(message) && message.equalsIgnoreCase(serverPositiveMessage)){
                    if("en".equalsIgnoreCase(LanguageCodeUtils.getOCCLangCode())){
                        Drawable successDrawable = getResources().getDrawable(2131233092);
                        mImageSuccess.setImageDrawable(successDrawable);
                    }else{
                        Drawable successDrawable = getResources().getDrawable(2131233091);
                        mImageSuccess.setImageDrawable(successDrawable);
                    }
                    rlSuccessImage.setVisibility(View.VISIBLE);
                    rlImageView.setVisibility(View.GONE);
                    mCvCreatePostCell.setVisibility(View.GONE);
                }else{
                    showErrorKocPostSubmitErrorDialog(message, false);
                }
            }
        });
    }

    /**
     * Called from initView, the add-review success path and refreshPage. Each call replaces all
     * click and focus listeners and resets visibility according to mEditable and mShowKocPostUI.
     */
    public void setupView() {
        if(getActivity() != null){
            // The T&C sentence and its clickable suffix are joined and rendered as HTML.
            String tncText = String.format("%s%s", getActivity().getString(R.string.community_write_review_tnc_two),
                    getActivity().getString(R.string.community_write_review_tnc_append_clickable));
            setHTMLText(tncLineTwo, tncText);
            tncLineTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without acting when the shared click detector's onEvent returns
                    // false.
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    onTncClick();
                }
            });
        }

        // Builds the image list first, then sends a one-item product code list holding the variant
        // id, plus the title, comment, images and KOC JWT. The progress overlay shown here is
        // closed by the KOC parser callbacks or by onFailure.
        llKocPostSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKocPostUploadImage();
                ArrayList<String> productCodeList = new ArrayList<>();
                productCodeList.add(mVariantProductID);
                ProgressHUD.show(getActivity(), "", false, false, null);
                mPostKOCFromProductReviewWallCaller.fetch(productCodeList, etPostTitle.getText().toString(),
                        etPostComment.getText().toString(), kocPostImageObjectsList, JWTUtils.getKOCJWT());
            }
        });

        mImageHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty click-through URL opens the in-app web view, with the T&C
                // string as its title.
                if(mHeaderBannerClickThroughUrl != null && !mHeaderBannerClickThroughUrl.isEmpty()){
                    startWebView(200, mHeaderBannerClickThroughUrl, getSafeString(R.string.more_menu_list_t_c), "");
                }
            }
        });

        // Fixes the success image height at a tenth of the screen height, truncated. For example,
        // a 2340 px screen gives 234 px.
        mImageSuccess.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight() * 0.1);

        // Editable layout: the comment box, add-image error line and submit button are shown, and
        // the read-only summary and KOC parts are hidden.
        if(mEditable){
            cv.setBackgroundColor(enableBGColor);
            tvCommentFixed.setVisibility(View.GONE);
            llReviewCellLower.setVisibility(View.GONE);
            tvImageFull.setText("");
            tvImageFull.setVisibility(View.VISIBLE);
            clCommentBoarder.setVisibility(View.VISIBLE);
            tvShareHyperLink.setVisibility(View.GONE);
            llSubmit.setVisibility(View.VISIBLE);
            rlPrivateReviewLarge.setVisibility(View.GONE);
            mCvCreatePostCell.setVisibility(View.GONE);
            rlImageView.setVisibility(View.GONE);
            rlSuccessImage.setVisibility(View.GONE);
        }else{
            // The banner image is loaded and shown only when its URL is non-empty. The post card
            // and image area are then shown.
            if(mShowKocPostUI){
                if(mHeaderBannerUrl != null && !mHeaderBannerUrl.isEmpty()){
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(mHeaderBannerUrl), mImageHeader);
                    mImageHeader.setVisibility(View.VISIBLE);
                }else{
                    rlImageView.setVisibility(View.GONE);
                    mImageHeader.setVisibility(View.GONE);
                }
                mCvCreatePostCell.setVisibility(View.VISIBLE);
                rlImageView.setVisibility(View.VISIBLE);
            }else{
                mCvCreatePostCell.setVisibility(View.GONE);
                rlImageView.setVisibility(View.GONE);
                rlSuccessImage.setVisibility(View.GONE);
            }
            // Read-only layout shared by both branches: tags, link, submit, recommendation and
            // error views are hidden, and the fixed comment text and lower panel are shown.
            tvReviewCell.setVisibility(View.GONE);
            rlTagView.setVisibility(View.GONE);
            tvHyperlink.setVisibility(View.GONE);
            llSubmit.setVisibility(View.GONE);
            tvImageFull.setVisibility(View.GONE);
            clRecommendation.setVisibility(View.GONE);
            cv.setBackgroundColor(disableBGColor);
            tvCommentFixed.setVisibility(View.VISIBLE);
            llReviewCellLower.setVisibility(View.VISIBLE);
            tvReviewCellError.setVisibility(View.GONE);
            clCommentBoarder.setVisibility(View.GONE);
        }

        // Both buttons go through setRecommendationAnswer, which keeps at most one of them
        // selected.
        llRecommendationYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRecommendationAnswer(true);
            }
        });

        llRecommendationNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRecommendationAnswer(false);
            }
        });

        // Gaining focus clears the comment error and turns the border green. Losing focus always
        // returns it to the normal border, whatever the text.
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    commentError(false, "");
                    clCommentBoarder.setBackground(drawableGreen);
                }else{
                    clCommentBoarder.setBackground(drawableNormal);
                }
            }
        });

        // The post fields call commentError as well, so focusing them also clears the review
        // comment's error text and border.
        etPostComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    commentError(false, "");
                    clPostCommentBoarder.setBackground(drawableGreen);
                }else{
                    clPostCommentBoarder.setBackground(drawableNormal);
                }
            }
        });

        etPostTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    commentError(false, "");
                    clPostTitleBoarder.setBackground(drawableGreen);
                }else{
                    clPostTitleBoarder.setBackground(drawableNormal);
                }
            }
        });
    }

    /**
     * Redraws from the current flags and data without refetching rating content or the guideline.
     */
    public void refreshPage() {
        setupView();
        setupData();
    }

    /**
     * setupRating builds the tag buttons before restoreData, because restoreData selects tags by
     * clicking those buttons. The guideline is requested only when it has never been set and a
     * variant id is known.
     */
    public void fetchData() {
        setupRating();
        restoreData();

        if (mGuideline == null && mGetReviewsGuidelinesCaller != null
                && !StringUtils.isNullOrEmpty(mVariantProductID)) {
            mGetReviewsGuidelinesCaller.fetch(mVariantProductID);
        }
    }

    /**
     * Fills the title, the variant line and the image or submitted summary from mReviewProduct and
     * the stored submit return, then picks the analytics category.
     */
    public void setupData() {

        String productTitleStr = "";
        if ((mReviewProduct != null) && (mReviewProduct.getBrandNameEn() != null)
                && (mReviewProduct.getProductNameEn() != null)) {
            String brandName = mReviewProduct.getBrandNameEn();
            String productName = mReviewProduct.getProductNameEn();
            if (!StringUtils.isNullOrEmpty(brandName)
                    && !StringUtils.isNullOrEmpty(productName)) {
                // The title is set only when both parts are non-empty. For example, brand "Acme"
                // and name "Soap" give "Acme - Soap". Otherwise the view keeps its previous text.
                productTitleStr = String.format("%s - %s", brandName, productName);
                tvCellTitle.setText(productTitleStr);
            }
        }

        String productVariantStr = "";
        if ((mReviewProduct != null) && (mReviewProduct.getProductSizeEn() != null)
                && (mReviewProduct.getProductSizeEn() != null)) {
            String productSize = mReviewProduct.getProductSizeEn();
            if (!StringUtils.isNullOrEmpty(productSize)) {
                // Size and color are joined with no separator. For example, "500ml" and "Blue"
                // give "500mlBlue". The line is hidden when both are empty.
                productVariantStr += productSize;
            }
        }

        if ((mReviewProduct != null) && (mReviewProduct.getProductColorEn() != null) && (mReviewProduct.getProductColorEn() != null)) {
            String productColor = mReviewProduct.getProductColorEn();
            if (!StringUtils.isNullOrEmpty(productColor)) {
                productVariantStr += productColor;
            }
        }
        if (!StringUtils.isNullOrEmpty(productVariantStr)) {
            tvReviewCell.setText(productVariantStr);
            tvReviewCell.setVisibility(View.VISIBLE);
        }else{
            tvReviewCell.setVisibility(View.GONE);
        }



        if(mEditable){

            if(mReviewProduct != null) {
                String productImageUrl = mReviewProduct.getProductImageUrl();
                if(!StringUtils.isNullOrEmpty(productImageUrl)) HKTVImageUtils.loadImage(OCCUtils.getImageLink(productImageUrl), ivProduct);
            }
        }else{
            // In read-only mode the product image is replaced with the submitted icon, and the
            // summary fields are filled only when a submit return was stored.
            ivProduct.setImageResource(R.drawable.community_submitted);
            if (mAddReviewSubmitReturn != null) {
                String userMsg = mAddReviewSubmitReturn.getComment();
                int rating = mAddReviewSubmitReturn.getRating();
                if (!StringUtils.isNullOrEmpty(userMsg)) {
                    tvCommentFixed.setText(userMsg);
                }

                if(resizedpathHashMap != null && !resizedpathHashMap.isEmpty()){
                    restoreImage(resizedpathHashMap);
                }

                //restore KOC Post images
                if(resizedpathHashMapKocPost != null && !resizedpathHashMapKocPost.isEmpty()){
                    restoreKocPostImage(resizedpathHashMapKocPost);
                }

                tvReviewCellError.setVisibility(View.GONE);
                fillStars(rating);
                // The share link appears only for a five-star review.
                if(rating == 5){
                    tvShareHyperLink.setVisibility(View.VISIBLE);
                    tvShareHyperLink.setText(getHyperlinkUnderText(getSafeString(R.string.community_submitted_share_product)));
                }else{
                    tvShareHyperLink.setVisibility(View.GONE);
                }

                String SubmittedMsg = getSafeString(R.string.community_submitted_msg);
                tvCellDesc.setText(SubmittedMsg);
            }

            // Stops the small private-review row from taking clicks once the review is read-only.
            llPrivateReviewSmall.setClickable(false);
        }

        if(isFromPDP){
            categoryIdGAConstants = "product_review";
        }else{
            categoryIdGAConstants = "order_detail_product_review";
        }
    }

    /**
     * Hides the lower panel and link and clears the link target. selectedEventAction is left as it
     * was.
     */
    public void resetLowerPartView(){
        llReviewCellLower.setVisibility(View.GONE);
        tvHyperlink.setVisibility(View.GONE);
        tvHyperlink.setText("");
        selectedHyperlink = "";
    }

    /**
     * Rebuilds the rating map, then draws the zero-star state: the zero-rating description, its
     * first tag preselected and the guidance link.
     */
    public void setupRating(){
        if(mRatingContent != null) {
            getRatingContentMap();
            this.setupStars(0);
        }
    }

    /**
     * Ignored when read-only. The order is: store the rating, draw the stars, clear the lower
     * panel, rebuild the tags for this rating (which drops earlier tag picks), then tell the
     * listener.
     */
    public void setupStars(int rating){
        if (!mEditable) return;

        mRating = rating;
        fillStars(rating);
        resetLowerPartView();
        if(mRatingContent != null) addViewToFlowLayout(rating);
        if(mListener != null) mListener.starOnClick(rating);
    }

    /**
     * Selects the first `rating` stars. For example, 3 selects indices 0 to 2 and clears 3 and 4,
     * 0 clears all five, any value above 5 selects all, and a negative value leaves the icons
     * unchanged.
     */
    public void fillStars(int rating){

        if(starImageViews != null){
            for (int i = 0; i < starImageViews.size(); i++) {
                ImageView imageView = starImageViews.get(i);
                if (rating > 0) {
                    if (i < rating) {
                        setStarSelected(imageView, true);
                    } else {
                        setStarSelected(imageView, false);
                    }
                }else if(rating == 0){
                    setStarSelected(imageView, false);
                }
            }
        }
    }

    private void setStarSelected(ImageView imageView, boolean isSelected){
        if(imageView != null){
            if(isSelected){
                imageView.setImageDrawable(drawableStarSelected);
            }else{
                imageView.setImageDrawable(drawableStarUnSelect);
            }
        }
    }

    /**
     * Returns null for a null tag or a detached fragment. Otherwise it builds an unselected
     * pill-style button whose click toggles the tag in mSelectedSet and refreshes the help link.
     */
    private HKTVButton createTagButton(final int rating, final RatingContent.Tag tag){

        HKTVButton btn = null;

        if(tag != null){
            String tvEn = tag.getTextEn();


            if(getActivity() == null) return null;

            btn = new HKTVButton(getActivity());

            if (!StringUtils.isNullOrEmpty(tvEn)){
                btn.setText(tvEn);
            }
            btn.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));


            // Dp values are converted with the screen density and truncated. At density 3.0 this
            // gives 12 px vertical and 24 px horizontal padding.
            int paddingVertical = (int) (4 * getResources().getDisplayMetrics().density);
            int paddingHorizontal = (int) (8 * getResources().getDisplayMetrics().density);
            btn.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical);

            btn.setBackgroundResource(R.drawable.bg_bulk_write_review_tag_unselect);
            // The dimension in pixels is divided by density and passed to setTextSize, which reads
            // it as sp. For example, 36 px at density 3.0 becomes 12.
            btn.setTextSize(getResources().getDimension(R.dimen.search_panel_border_button_text_size)
                    / (getResources().getDisplayMetrics().density));
            btn.setTextColor(getResources().getColor(R.color.review_cell_desc));
            btn.setGravity(Gravity.CENTER);
            btn.setAllCaps(false);

            final HKTVButton btnTemp = btn;

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mSelectedSet == null){
                        mSelectedSet = new LinkedHashSet<>();
                    }

                    // Removing the last selected tag hides the lower panel, and adding any tag
                    // shows it. The panel is not hidden while other tags remain.
                    if(mSelectedSet.contains(tag)){
                        mSelectedSet.remove(tag);
                        btnTemp.setBackgroundResource(R.drawable.bg_bulk_write_review_tag_unselect);
                        btnTemp.setTextColor(getResources().getColor(R.color.review_cell_desc));

                        if(mSelectedSet.isEmpty()){
                            llReviewCellLower.setVisibility(View.GONE);
                        }

                    }else{
                        mSelectedSet.add(tag);
                        btnTemp.setBackgroundResource(R.drawable.bg_bulk_write_review_tag_selected);
                        btnTemp.setTextColor(getResources().getColor(R.color.white));

                        llReviewCellLower.setVisibility(View.VISIBLE);
                    }

                    //fetch hyperlink and desc
                    setDynamicText(rating);
                }
            });
        }
        return btn;
    }

    /**
     * Rebuilds the map from scratch on each call. The rating-0 entry also supplies the default
     * guidance link, taken from its first help link only when that link's URL, English text and
     * event action are all non-empty.
     */
    public void getRatingContentMap(){
        mRatingContentStarMap = new HashMap<>();
        if(mRatingContent != null){
            List<RatingContent.ReviewProductTag> reviewProductTags = mRatingContent.getReviewProductTags();

            if(reviewProductTags != null && !reviewProductTags.isEmpty()){
                for (RatingContent.ReviewProductTag reviewProductTag: reviewProductTags) {
                    if(reviewProductTag != null){

                        int rating = reviewProductTag.getRating();
                        mRatingContentStarMap.put(rating, reviewProductTag);
                        if(rating == 0 && reviewProductTag.getHelpLink() != null){
                            if(reviewProductTag.getHelpLink().get(0) != null
                                    && reviewProductTag.getHelpLink().get(0).getUrl() != null
                                    && !reviewProductTag.getHelpLink().get(0).getUrl().isEmpty()
                                    && reviewProductTag.getHelpLink().get(0).getTextEn() != null
                                    && !reviewProductTag.getHelpLink().get(0).getTextEn().isEmpty()
                                    && reviewProductTag.getHelpLink().get(0).getEventAction() != null
                                    && !reviewProductTag.getHelpLink().get(0).getEventAction().isEmpty()){
                                guidanceHelpLink = reviewProductTag.getHelpLink().get(0);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Clears the buttons and selection, then shows the description and tags for this rating. A
     * rating of 0 hides the tag area and preselects the first tag instead. A rating with no tags
     * opens the lower panel directly.
     */
    public void addViewToFlowLayout(int rating){
        fl.removeAllViews();
        mSelectedSet = new LinkedHashSet<>();

        ArrayMap<String, HKTVButton> tagButtonMap = new ArrayMap<>();
        //populate tag and view
        if(mRatingContentStarMap != null && !mRatingContentStarMap.isEmpty()){
            RatingContent.ReviewProductTag reviewProductTag = mRatingContentStarMap.get(rating);

            if(reviewProductTag != null){
                //desc
                String descEn = reviewProductTag.getDescriptionEn();
                if(!StringUtils.isNullOrEmpty(descEn)){
                    tvCellDesc.setText(descEn);
                }

                //tag
                List<RatingContent.Tag> tagArray = reviewProductTag.getTags();


                if(tagArray != null && !tagArray.isEmpty()){
                    existingTagsArray = new ArrayList<>();
                    existingTagsArray.addAll(tagArray);
                    tvHyperlink.setVisibility(View.GONE);

                    if(rating != 0){
                        rlTagView.setVisibility(View.VISIBLE);
                        for (RatingContent.Tag tag: tagArray) {
                            if(tag != null){
                                HKTVButton btnTag = createTagButton(rating, tag);
                                if(btnTag != null){
                                    tagButtonMap.put(tag.getId(), btnTag);
                                    fl.addView(btnTag);
                                }
                            }
                        }
                    }else{
                        rlTagView.setVisibility(View.GONE);

                        // with no rating the first tag is selected without showing the tag view
                        RatingContent.Tag tag = tagArray.get(0);
                        if(tag != null){
                            if(mSelectedSet == null){
                                mSelectedSet = new LinkedHashSet<>();
                            }
                            mSelectedSet.add(tag);
                            setDynamicText(rating);
                        }
                    }
                }else{
                    if(rating != 0 && llReviewCellLower != null){
                        llReviewCellLower.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The field is replaced only when the rating map has entries. With an empty map it
            // keeps the previous rating's buttons.
            this.tagButtonMap = tagButtonMap;
        }

        // Runs after any tag-based link was set, so for ratings 0 to 3 a guidance link with text
        // replaces it.
        if(rating <= 3){
            //show guidance
            setShowDefaultGuidanceHelpLink();
        }

    }

    /**
     * Shows the rating-0 guidance link when its URL, text and action are all present and its text
     * is non-empty, and makes it the target for dynamicHyperlinkOnClick.
     */
    private void setShowDefaultGuidanceHelpLink(){
        if(guidanceHelpLink != null && guidanceHelpLink.getUrl() != null
                && guidanceHelpLink.getTextEn() != null
                && guidanceHelpLink.getEventAction() != null){
            String url = guidanceHelpLink.getUrl();
            String textEn = guidanceHelpLink.getTextEn();
            String eventAction = guidanceHelpLink.getEventAction();

            if(!StringUtils.isNullOrEmpty(textEn)){
                tvHyperlink.setVisibility(View.VISIBLE);

                SpannableString textEnHyperlink = getHyperlinkUnderText(textEn);
                tvHyperlink.setText(textEnHyperlink);

                selectedHyperlink = url;
                selectedEventAction = eventAction;
            }
        }
    }

    /**
     * The stars are replayed first, which rebuilds the buttons and empties the selection. Each
     * saved tag is then clicked once so that it ends up selected. Comment, images and the
     * guideline hint follow.
     */
    public void restoreData(){
        if(mRestoreAddReviewSubmit != null){
            int restoreRating = mRestoreAddReviewSubmit.getRating();
            setupStars(restoreRating);

            LinkedHashSet<RatingContent.Tag> resetSelectedSet = mRestoreAddReviewSubmit.getSelectedSet();

            if(resetSelectedSet!= null && !resetSelectedSet.isEmpty()){
                restoreTagOnClick(resetSelectedSet);
            }

            String comment = mRestoreAddReviewSubmit.getComment();
            if(!StringUtils.isNullOrEmpty(comment)){
                etComment.setText(comment);
            }

            HashMap<String,ArrayList<String>> resetResizepathHashMap = mRestoreAddReviewSubmit.getResizedpathHashMap();
            if(resetResizepathHashMap != null && !resetResizepathHashMap.isEmpty()){
                this.resizedpathHashMap = resetResizepathHashMap;
                restoreImage(this.resizedpathHashMap);
            }
        }

        if(!StringUtils.isNullOrEmpty(mGuideline)) {
            if (etComment != null) {
                etComment.setHint(mGuideline);
            }
        }
    }

    /**
     * Clears the row, then adds a preview for each non-empty key. Each new preview goes before the
     * current last child, so the insertion order is A, then [B, A], then [B, C, A]. HashMap
     * iteration order decides which key lands where.
     */
    public void restoreImage( HashMap<String,ArrayList<String>> resizePathHash){
        if(resizePathHash != null && !resizePathHash.isEmpty() && llReviewCellImage!= null){
            llReviewCellImage.removeAllViews();

            for (Map.Entry<String, ArrayList<String>> entry : resizePathHash.entrySet()) {
                String path = entry.getKey();
                if (!StringUtils.isNullOrEmpty(path)) {
                    ConstraintLayout imageLayout = createImagePreview(path);

                    if(llReviewCellImage.getChildCount() != 0) {
                        llReviewCellImage.addView(imageLayout, llReviewCellImage.getChildCount() - 1);
                    }else{
                        llReviewCellImage.addView(imageLayout);
                    }
                }
            }
        }
    }

    /**
     * Same as restoreImage, but for the KOC post image row, whose previews are always removable.
     */
    public void restoreKocPostImage( HashMap<String,ArrayList<String>> resizePathHash){
        if(resizePathHash != null && !resizePathHash.isEmpty() && llPostCellImage!= null){
            llPostCellImage.removeAllViews();

            for (Map.Entry<String, ArrayList<String>> entry : resizePathHash.entrySet()) {
                String path = entry.getKey();
                if (!StringUtils.isNullOrEmpty(path)) {
                    ConstraintLayout imageLayout = createImagePreviewForKocPost(path);

                    if(llPostCellImage.getChildCount() != 0) {
                        llPostCellImage.addView(imageLayout, llPostCellImage.getChildCount() - 1);
                    }else{
                        llPostCellImage.addView(imageLayout);
                    }
                }
            }
        }
    }

    /**
     * Each restored tag is matched by id against the current rating's buttons, and performClick
     * runs the toggle listener. Ids with no button, or an empty button map, are skipped silently.
     */
    public void restoreTagOnClick(LinkedHashSet<RatingContent.Tag> reset){
        if(tagButtonMap != null && !tagButtonMap.isEmpty()){
            if(reset != null && !reset.isEmpty()){
                for (RatingContent.Tag tag: reset) {
                    String id = tag.getId();

                    if(!StringUtils.isNullOrEmpty(id)){
                        HKTVButton hktvButton = tagButtonMap.get(id);
                        if(hktvButton != null) hktvButton.performClick();
                    }
                }
            }
        }
    }

    /**
     * Only an empty comment counts as an error. As a side effect, the typed text is copied into
     * mComment and the error line is shown or cleared.
     */
    public boolean checkHaveError(){

        boolean haveError = false;
        mComment= etComment.getText().toString();

        if(StringUtils.isNullOrEmpty(mComment)){
            haveError = true;
            String tvError = getSafeString(R.string.product_write_review_review_content);
            commentError(true, tvError);
        }else{
            commentError(false,"");
        }
        return haveError;
    }

    /**
     * With show true and empty text, only the border turns red, and the existing error texts stay.
     * The add-image line (tvImageFull) doubles as an error line and is cleared together with the
     * comment error.
     */
    public void commentError(boolean show, String errorStr){

        if(show){
            clCommentBoarder.setBackground(drawableRed);
            if(!StringUtils.isNullOrEmpty(errorStr)){
                tvReviewCellError.setText(errorStr);
                tvImageFull.setText(errorStr);
            }
        }else{
            clCommentBoarder.setBackground(drawableNormal);
            tvImageFull.setText("");  //hide msg
            tvReviewCellError.setText("");  //hide msg
        }
    }

    /**
     * Underlines the whole text. Null or empty input returns an empty span, never null.
     */
    public SpannableString getHyperlinkUnderText(String textEn){
        if(!StringUtils.isNullOrEmpty(textEn)){
            final SpannableString spannableString = new SpannableString(textEn);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(hyperlinkColor);
            underlineSpan.updateDrawState(textPaint);
            spannableString.setSpan(underlineSpan,0, textEn.length(),0);

            return spannableString;
        }
        return new SpannableString("");
    }

    @OnClick
    @SuppressLint("NonConstantResourceId")
    public void addImageButtonClick() {
        commentError(false,""); //hide existing error comment msg

        if (isUploadingImage){
            ToastUtils.showShort(getSafeString(R.string.report_sku_uploading_image));
            return;
        }

        //full image upload
        if( (resizedPathHashSet!= null && resizedpathHashMap.size() >= MAX_UPLOAD_IMAGES) || selectedImagesTempTimes >= MAX_UPLOAD_IMAGES ){
            // Turns the border red without text and shows the "full" message only on the add-image
            // line.
            commentError(true,"");
            String full = getSafeString(R.string.community_submit_image_full);
            tvImageFull.setText(full);

            return;
        }

        if (this.mListener != null) {
            this.mListener.imageUploadOnClick(this.fragment, false);
        }
    }

    @OnClick
    @SuppressLint("NonConstantResourceId")
    public void addPostImageButtonClick() {

        if (isUploadingImage){
            ToastUtils.showShort(getSafeString(R.string.report_sku_uploading_image));
            return;
        }

        //full image upload
        if( (resizedPathHashSetKocPost!= null && resizedpathHashMapKocPost.size() >= MAX_UPLOAD_IMAGES) || selectedKocPostImagesTempTimes >= MAX_UPLOAD_IMAGES ){
            String full = getSafeString(R.string.community_submit_image_full);
            tvImageFull.setText(full);

            return;
        }

        if (this.mListener != null) {
            this.mListener.imageUploadOnClick(this.fragment, true);
        }
    }

    @OnClick
    public void dynamicHyperlinkOnClick(){

        if(mEditable){
            if(!StringUtils.isNullOrEmpty(selectedHyperlink)){
                DeeplinkParser parser = DeeplinkParser.Parse(selectedHyperlink);
                DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);
                executor.setIgnoreTypes(DeeplinkType.BulkReview);
                if(parser.isDefined() && !executor.ignored()) executor.setAllowExternalBrowser(true).execute();

                if(mListener != null && mReviewProduct != null)
                    mListener.pingGAHyperlinkOnClick(selectedEventAction, mOrderID, mReviewProduct.getPrimaryCatCode(), mVariantProductID);
            }
        }
    }

    @OnClick
    public void shareLinkOnClick(){
        if(!mEditable && mReviewProduct != null){
            String baseProductCode = mReviewProduct.getBaseProductCode();
            String imageLink = OCCUtils.getImageLink(mReviewProduct.getProductImageUrl());
            String productUrl = String.format("%s%sp/%s", HKTVLibHostConfig.OCC_SCHEME,
                    HKTVLibHostConfig.OCC_BASE_URL, baseProductCode);
            if(mListener != null && !StringUtils.isNullOrEmpty(imageLink) && !StringUtils.isNullOrEmpty(productUrl)){
                mListener.shareProductOnClick(mReviewProduct, imageLink, productUrl);
            }
            ping5StarShareOnClick();
        }
    }

    /**
     * Missing category or SKU values fall back to "undefined_AA" and "undefined_S_" in the labels.
     */
    public void ping5StarShareOnClick(){
        if(getActivity() != null && mReviewProduct != null){
            String catCodeLabel = StringUtils.getFirstNonEmptyString(mReviewProduct.getPrimaryCatCode(), "undefined_AA");
            String skuLabel = StringUtils.getFirstNonEmptyString(mVariantProductID, "undefined_S_");
            GAEventBuilder builder = GTMUtils.gaEventBuilder("pdp_share").setCategoryId(categoryIdGAConstants);
            builder.setLabelId(new String[]{catCodeLabel, skuLabel}).ping(getActivity());
        }
    }

    @OnClick
    public void submitReviewOnClick(){
        etComment.clearFocus();
        if(!checkHaveError() && !isUploadingImage){
            AddReviewSubmit addReviewSubmit = createAddReviewObject();
            if(addReviewSubmit != null && mAddReviewCaller != null){
                if(mListener != null && mReviewProduct != null){
                    String primaryCatCode = mReviewProduct.getPrimaryCatCode();
                    String ratingLabel = "rating_" + addReviewSubmit.getRating();
                    String commentLabel = (isPrivateReview ? "private" : "public") + "_comment";
                    mListener.pingGASubmitOnClick(mOrderID, primaryCatCode, mVariantProductID, ratingLabel, commentLabel);
                }

                // Only yes selected sends TRUE and only no selected sends FALSE. Anything else,
                // including neither, sends NO_COMMENT.
                if(llRecommendationYesButton.isSelected() && !llRecommendationNoButton.isSelected()){
                    mAddReviewCaller.fetch(addReviewSubmit, isPrivateReview, UserRecommendationResult.TRUE);
                }else if(!llRecommendationYesButton.isSelected() && llRecommendationNoButton.isSelected()){
                    mAddReviewCaller.fetch(addReviewSubmit, isPrivateReview, UserRecommendationResult.FALSE);
                }else{
                    mAddReviewCaller.fetch(addReviewSubmit, isPrivateReview, UserRecommendationResult.NO_COMMENT);
                }
            }
        }
    }

    /**
     * Also used by onDestroy to capture a draft. The field is assigned before getSubmitImageArray
     * runs, because that method builds images through mAddReviewSubmit. A rating of 0 yields null.
     */
    public AddReviewSubmit createAddReviewObject(){
        mAddReviewSubmit = null;
        if(mRating != 0){
            mAddReviewSubmit = new AddReviewSubmit();
            mAddReviewSubmit.setRating(mRating);

            mComment = etComment.getText().toString();
            if(!StringUtils.isNullOrEmpty(mComment)){
                mAddReviewSubmit.setComment(mComment);
            }

            if(mSelectedSet != null && !mSelectedSet.isEmpty()){
                mAddReviewSubmit.setSelectedSet(mSelectedSet);
            }

            mAddReviewSubmit.setReference(mOrderID, mProductID, mVariantProductID);

            // Depends on mSelectedSet having been created by addViewToFlowLayout, which
            // setupRating triggers when rating content exists.
            ArrayList<String> tagIdList = selectedTagList();
            if(tagIdList != null && !tagIdList.isEmpty()){
                mAddReviewSubmit.setTags(tagIdList);
            }

            ArrayList<AddReviewSubmit.Image> submitImageArray = getSubmitImageArray();
            if(submitImageArray != null && !submitImageArray.isEmpty()){
                mAddReviewSubmit.setImages(submitImageArray);
            }

            if(resizedpathHashMap != null && !resizedpathHashMap.isEmpty()){
                mAddReviewSubmit.setmResizedpathHashMap(resizedpathHashMap);
            }
        }
        return mAddReviewSubmit;
    }

    /**
     * Delegates image creation to the submit object, which must not be null.
     */
    public AddReviewSubmit.Image createImageUploadObject(AddReviewSubmit addReviewSubmit, String first, String second){
        return addReviewSubmit.createImage(first, second);
    }

    /**
     * Each map entry with exactly two non-empty values becomes one submit image. For example,
     * ["a", "b"] becomes createImage("a", "b"), while ["a"] or ["", "b"] is skipped.
     */
    public ArrayList<AddReviewSubmit.Image> getSubmitImageArray(){
        ArrayList<AddReviewSubmit.Image> imageList = new ArrayList<>();
        if(resizedpathHashMap != null && !resizedpathHashMap.isEmpty()
                && resizedpathHashMap.entrySet() != null && !resizedpathHashMap.entrySet().isEmpty()){
            for (Map.Entry<String, ArrayList<String>> entry : resizedpathHashMap.entrySet()) {
                ArrayList<String> value = entry.getValue();
                String first = "";
                String second = "";
                if(value != null && !value.isEmpty() && value.size() == 2){
                    try{
                        first = value.get(0);
                        second = value.get(1);
                    }catch (Exception e){
                        second = "";
                    }
                }

                if(!StringUtils.isNullOrEmpty(first) && !StringUtils.isNullOrEmpty(second)){
                    imageList.add(createImageUploadObject(mAddReviewSubmit, first, second));
                }
            }
        }
        return imageList;
    }

    public ConstraintLayout createImagePreview(String path){
        if(getActivity() != null && !StringUtils.isNullOrEmpty(path)){

            final ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bulk_write_review_image_cell, llReviewCellImage, false);

            ImageView ivBulkWriteReviewRemoveImage = view.findViewById(R.id.ivBulkWriteReviewRemoveImage);
            if(mEditable){
                ivBulkWriteReviewRemoveImage.setVisibility(View.VISIBLE);
            }else{
                ivBulkWriteReviewRemoveImage.setVisibility(View.GONE);
            }

            final SimpleDraweeView ivBulkWriteReviewImage = view.findViewById(R.id.ivBulkWriteReviewImage);

            String showPath = (!path.contains("file://")) ? String.format("file://%s",path) : path;
            HKTVImageUtils.loadImage(showPath , ivBulkWriteReviewImage);

            ivBulkWriteReviewRemoveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removing a preview drops the path from both sets and both maps, so the KOC
                    // post loses the mirrored copy too. The review counter is then decremented and
                    // the add button is recomputed.
                    if(resizedPathHashSet != null){
                        resizedPathHashSet.remove(path);
                    }

                    if(resizedPathHashSetKocPost != null){
                        resizedPathHashSetKocPost.remove(path);
                    }

                    if(resizedpathHashMap != null && !resizedpathHashMap.isEmpty()){
                        resizedpathHashMap.remove(path);
                    }

                    if(resizedpathHashMapKocPost != null && !resizedpathHashMapKocPost.isEmpty()){
                        resizedpathHashMapKocPost.remove(path);
                    }
                    llReviewCellImage.removeView(view );
                    selectedImagesTempTimes-- ;
                    setUploadImageViewVisibility(false);
                }
            });

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right margin of 8 dp between tiles.
            lp.setMargins(0,0,ScreenUtils.dpToPx(8),0);
            view.setLayoutParams(lp);
            return view;
        }
        return null;
    }

    /**
     * KOC post tile, always removable. Its removal touches only the KOC collections and counter.
     * Creating it also runs the KOC visibility helper, which clears the shared uploading flag.
     */
    public ConstraintLayout createImagePreviewForKocPost(String path){
        if(getActivity() != null && !StringUtils.isNullOrEmpty(path)){

            final ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bulk_write_review_image_cell, llPostCellImage, false);

            ImageView ivBulkWriteReviewRemoveImage = view.findViewById(R.id.ivBulkWriteReviewRemoveImage);
            ivBulkWriteReviewRemoveImage.setVisibility(View.VISIBLE);

            final SimpleDraweeView ivBulkWriteReviewImage = view.findViewById(R.id.ivBulkWriteReviewImage);

            String showPath = (!path.contains("file://")) ? String.format("file://%s",path) : path;
            HKTVImageUtils.loadImage(showPath , ivBulkWriteReviewImage);

            ivBulkWriteReviewRemoveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(resizedPathHashSetKocPost != null){
                        resizedPathHashSetKocPost.remove(path);
                    }


                    if(resizedpathHashMapKocPost != null && !resizedpathHashMapKocPost.isEmpty()){
                        resizedpathHashMapKocPost.remove(path);
                    }
                    llPostCellImage.removeView(view );
                    selectedKocPostImagesTempTimes-- ;
                    setKocPostUploadImageViewVisibility(false);
                }
            });
            setKocPostUploadImageViewVisibility(false);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,0,ScreenUtils.dpToPx(8),0);
            view.setLayoutParams(lp);
            return view;
        }
        return null;
    }

    /**
     * Creates all five collections on first use, including the KOC ones needed by uploadImage's
     * mirror upload. The pick is accepted only when both the uploaded count and the in-flight
     * count are below the cap, and it is compressed to at most 1024x1024 at quality 90. An empty
     * compression result drops it after the original path was already recorded.
     */
    public void setSelectedImagePath(String path){
        if(selectedPath == null){
            selectedPath = new ArrayList<>();
        }
        if(resizedPathHashSet == null){
            resizedPathHashSet = new LinkedHashSet<>();
        }
        if(resizedpathHashMap == null){
            resizedpathHashMap = new HashMap<>();
        }
        if(resizedPathHashSetKocPost == null){
            resizedPathHashSetKocPost = new LinkedHashSet<>();
        }
        if(resizedpathHashMapKocPost == null){
            resizedpathHashMapKocPost = new HashMap<>();
        }

        if(resizedpathHashMap.size() < MAX_UPLOAD_IMAGES && selectedImagesTempTimes < MAX_UPLOAD_IMAGES
                && !StringUtils.isNullOrEmpty(path)){
            selectedPath.add(path);
            String compressedPath = CameraHelper.compressImage(getActivity(), path, 1024, 1024, 90, true);
            if(StringUtils.isNullOrEmpty(compressedPath)) return;
            uploadImage(compressedPath);
        }
    }

    /**
     * KOC post counterpart of setSelectedImagePath, checked against the KOC map and counter only.
     */
    public void setSelectedImagePathKocPost(String path){
        if(selectedPath == null){
            selectedPath = new ArrayList<>();
        }
        if(resizedPathHashSetKocPost == null){
            resizedPathHashSetKocPost = new LinkedHashSet<>();
        }
        if(resizedpathHashMapKocPost == null){
            resizedpathHashMapKocPost = new HashMap<>();
        }

        if(resizedpathHashMapKocPost.size() < MAX_UPLOAD_IMAGES && selectedKocPostImagesTempTimes < MAX_UPLOAD_IMAGES
                && !StringUtils.isNullOrEmpty(path)){
            selectedPath.add(path);
            String compressedPath = CameraHelper.compressImage(getActivity(), path, 1024, 1024, 90, true);
            if(StringUtils.isNullOrEmpty(compressedPath)) return;
            uploadKocPostImage(compressedPath);
        }
    }

    /**
     * The counter rises and the add button hides before the upload starts, so quick repeat picks
     * count against the cap. On success the two returned values are stored under the image key in
     * both maps, and the preview is posted to the UI thread. The same file is then also uploaded
     * for the KOC post.
     */
    public void uploadImage(final String path){
        ProgressHUD.show(getActivity(), "", false, false, null);
        selectedImagesTempTimes++;
        setUploadImageViewVisibility(true);

        new ProductReviewImageHelper(path, new ProductReviewImageHelper.Callback() {
            @Override
            public void onException(String message) {
                ToastUtils.showLong(getSafeString(R.string.submit_write_review_upload_error_message));
                selectedImagesTempTimes--;
                setUploadImageViewVisibility(false);
                ProgressHUD.hide();
            }

            @Override
            public void onSuccess(String imageKey, String value1, String value2) {
                if(resizedpathHashMap == null){
                    resizedpathHashMap = new HashMap<>();
                }
                if(resizedpathHashMapKocPost == null){
                    resizedpathHashMapKocPost = new HashMap<>();
                }
                if(!StringUtils.isNullOrEmpty(value1) && !StringUtils.isNullOrEmpty(value2)){
                    ArrayList<String> uploadedValues = new ArrayList<>();
                    uploadedValues.add(value1);
                    uploadedValues.add(value2);
                    // One list instance goes into both maps. A later KOC upload success with the
                    // same key replaces the KOC entry.
                    resizedpathHashMap.put(imageKey, uploadedValues);
                    resizedpathHashMapKocPost.put(imageKey, uploadedValues);
                }

                // View changes are posted to the main thread because this callback is not assumed
                // to run on it. They are skipped when the fragment is no longer attached by the
                // time the upload completes.
                if(getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path sets and the preview are updated only if the activity is still
                        // present when the upload ends.
                        resizedPathHashSet.add(path);
                        resizedPathHashSetKocPost.add(path);
                        if(llReviewCellImage != null){
                            ConstraintLayout imageLayout = createImagePreview(path);
                            if(llReviewCellImage.getChildCount() != 0){
                                llReviewCellImage.addView(imageLayout, llReviewCellImage.getChildCount() - 1);
                            }else{
                                llReviewCellImage.addView(imageLayout);
                            }
                        }
                    }
                });

                setUploadImageViewVisibility(false);
                ProgressHUD.hide();
            }
        }).upload();

        // the same image is also uploaded for the KOC post
        selectedKocPostImagesTempTimes++;
        // Failure here shows the same toast and decrements only the KOC counter. Either upload's
        // callback can close the shared progress overlay.
        new KocPostImageHelper(path, new KocPostImageHelper.Callback() {
            @Override
            public void onException(String message) {
                ToastUtils.showLong(getSafeString(R.string.submit_write_review_upload_error_message));
                selectedKocPostImagesTempTimes--;
                ProgressHUD.hide();
            }

            @Override
            public void onSuccess(String imageKey, String value1, String value2) {
                if(resizedpathHashMapKocPost == null){
                    resizedpathHashMapKocPost = new HashMap<>();
                }
                if(!StringUtils.isNullOrEmpty(value1) && !StringUtils.isNullOrEmpty(value2)){
                    ArrayList<String> uploadedValues = new ArrayList<>();
                    uploadedValues.add(value1);
                    uploadedValues.add(value2);
                    resizedpathHashMapKocPost.put(imageKey, uploadedValues);
                }
            }
        }).upload();
    }

    /**
     * Uploads one compressed file for the KOC post only. On success it stores the pair in the KOC
     * map and adds a preview on the UI thread, then re-enables the add button.
     */
    public void uploadKocPostImage(final String path){
        ProgressHUD.show(getActivity(), "", false, false, null);
        selectedKocPostImagesTempTimes++;
        setKocPostUploadImageViewVisibility(true);

        new KocPostImageHelper(path, new KocPostImageHelper.Callback() {
            @Override
            public void onException(String message) {
                ToastUtils.showLong(getSafeString(R.string.submit_write_review_upload_error_message));
                selectedKocPostImagesTempTimes--;
                setKocPostUploadImageViewVisibility(false);
                ProgressHUD.hide();
            }

            @Override
            public void onSuccess(String imageKey, String value1, String value2) {
                if(resizedpathHashMapKocPost == null){
                    resizedpathHashMapKocPost = new HashMap<>();
                }
                if(!StringUtils.isNullOrEmpty(value1) && !StringUtils.isNullOrEmpty(value2)){
                    ArrayList<String> uploadedValues = new ArrayList<>();
                    uploadedValues.add(value1);
                    uploadedValues.add(value2);
                    resizedpathHashMapKocPost.put(imageKey, uploadedValues);
                }

                if(getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resizedPathHashSetKocPost.add(path);
                        if(llPostCellImage != null){
                            ConstraintLayout imageLayout = createImagePreviewForKocPost(path);
                            if(llPostCellImage.getChildCount() != 0){
                                llPostCellImage.addView(imageLayout, llPostCellImage.getChildCount() - 1);
                            }else{
                                llPostCellImage.addView(imageLayout);
                            }
                        }
                    }
                });

                setKocPostUploadImageViewVisibility(false);
                ProgressHUD.hide();
            }
        }).upload();
    }

    /**
     * Records the uploading flag and shows the add button only when idle and the uploaded count is
     * not exactly the cap. For example, 4 images show it and 5 hide it. A null map always shows
     * it.
     */
    private void setUploadImageViewVisibility(boolean isUploading){
        this.isUploadingImage = isUploading;
        if(resizedpathHashMap != null){
            if(!isUploading && resizedpathHashMap.size() != MAX_UPLOAD_IMAGES){
                clAddImage.setVisibility(View.VISIBLE);
            }else{
                clAddImage.setVisibility(View.GONE);
            }
        }else{
            clAddImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setUploadImageViewVisibility for the KOC post add button and map, and it writes
     * the same shared uploading flag.
     */
    private void setKocPostUploadImageViewVisibility(boolean isUploading){
        this.isUploadingImage = isUploading;
        if(resizedpathHashMapKocPost != null){
            if(!isUploading && resizedpathHashMapKocPost.size() != MAX_UPLOAD_IMAGES){
                clPostAddImage.setVisibility(View.VISIBLE);
            }else{
                clPostAddImage.setVisibility(View.GONE);
            }
        }else{
            clPostAddImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the list only when the map has entries, so an empty map leaves the previous
     * contents in place. Each image is built with the second stored value first and the first
     * stored value second.
     */
    private void getKocPostUploadImage(){
        if(resizedpathHashMapKocPost != null && !resizedpathHashMapKocPost.isEmpty()){
            if(kocPostImageObjectsList != null && !kocPostImageObjectsList.isEmpty()){
                kocPostImageObjectsList.clear();
            }
            for (Map.Entry<String, ArrayList<String>> entry : resizedpathHashMapKocPost.entrySet()) {
                ArrayList<String> value = entry.getValue();
                kocPostImageObjectsList.add(new KOCPostFromProductReviewWallImageData(value.get(1), value.get(0)));
            }
        }
    }

    /**
     * Copies the review comment into the post comment and appends a preview for each mirrored path
     * without clearing the row. It then shows the success screen, sets the flag and calls
     * refreshPage so that setupView reveals the post form.
     */
    private void setKocPostData(){
        etPostComment.setText(etComment.getText().toString());
        if(resizedPathHashSetKocPost != null && !resizedPathHashSetKocPost.isEmpty()){
            for (String path : resizedPathHashSetKocPost) {
                ConstraintLayout imageLayout = createImagePreviewForKocPost(path);
                if(llPostCellImage.getChildCount() != 0){
                    llPostCellImage.addView(imageLayout, llPostCellImage.getChildCount() - 1);
                }else{
                    llPostCellImage.addView(imageLayout);
                }
            }
        }
        showSubmitSuccessDialog();
        setShowKocPostUI(true);
        refreshPage();
    }

    /**
     * Pressing one button clears the other and toggles itself, so at most one is selected.
     * Pressing "yes" twice leaves neither selected. Label colors and icons are then redrawn from
     * the new states.
     */
    private void setRecommendationAnswer(boolean isRecommended){
        if(isRecommended){
            llRecommendationNoButton.setSelected(false);
            llRecommendationYesButton.setSelected(!llRecommendationYesButton.isSelected());
        }else{
            llRecommendationYesButton.setSelected(false);
            llRecommendationNoButton.setSelected(!llRecommendationNoButton.isSelected());
        }

        tvRecommendationYesLabel.setTextColor(llRecommendationYesButton.isSelected()
                ? getContext().getColor(R.color.community_product_review_recommendation_selected)
                : getContext().getColor(R.color.community_product_review_recommendation_unselected));
        tvRecommendationNoLabel.setTextColor(llRecommendationNoButton.isSelected()
                ? getContext().getColor(R.color.community_product_review_recommendation_selected)
                : getContext().getColor(R.color.community_product_review_recommendation_unselected));
        ivRecommendationYesIcon.setImageDrawable(llRecommendationYesButton.isSelected()
                ? ContextCompat.getDrawable(getContext(), R.drawable.ic_write_review_thumb_up_green)
                : ContextCompat.getDrawable(getContext(), R.drawable.ic_write_review_thumb_up));
        ivRecommendationNoIcon.setImageDrawable(llRecommendationNoButton.isSelected()
                ? ContextCompat.getDrawable(getContext(), R.drawable.ic_write_review_thumb_down_green)
                : ContextCompat.getDrawable(getContext(), R.drawable.ic_write_review_thumb_down));
    }

    /**
     * Opens the T&C web address as a deeplink and allows an external browser.
     */
    private void onTncClick(){
        DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_TC);
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
    }

    /**
     * Compact mode renders the HTML with single line breaks between block elements.
     */
    private void setHTMLText(TextView textView, String html){
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * A dark dialog with the comment-length error title and text. Its OK button only dismisses it.
     */
    private void showErrorKocPostCommentTextCountDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(getSafeString(R.string.product_write_koc_post_dialog_comment_text_count_error_title));
        builder.setMessage(getSafeString(R.string.product_write_koc_post_dialog_comment_text_count_error_message));
        builder.setNegativeButton(getSafeString(R.string.takeaway_error_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * A true flag shows the generic unknown-error text. Otherwise the server's message is shown as
     * it is, even when empty.
     */
    private void showErrorKocPostSubmitErrorDialog(String message, Boolean isUnknownError){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        if(Boolean.TRUE.equals(isUnknownError)){
            builder.setMessage(getSafeString(R.string.product_write_review_error_unknow));
        }else{
            builder.setMessage(message);
        }
        builder.setNegativeButton(getSafeString(R.string.takeaway_error_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Both closing the rating screen and choosing "next time" ask the listener to move to the next
     * post. The screen is pushed into the logon container with fade animations.
     */
    private void showSubmitSuccessDialog(){
        ProductRatingFragment productRatingFragment = new ProductRatingFragment();
        productRatingFragment.setListener(new ProductRatingFragment.Listener() {
            @Override
            public void onClosed() {
                if(mListener != null){
                    mListener.selectNextPost();
                }
            }

            @Override
            public void onSelectNextTime() {
                if(mListener != null){
                    mListener.selectNextPost();
                }
            }
        });
        if(getActivity() != null){
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID, productRatingFragment, true, true, R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Pushes a web view into the logon container with slide animations. It requires an attached
     * activity.
     */
    private void startWebView(int webViewType, String url, String title, String extra){
        UniversalWebViewFragment webViewFragment = new UniversalWebViewFragment(webViewType, url, title, extra);
        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, webViewFragment, true, true, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Maps 1 to 5 to "filter_rating_1" to "filter_rating_5". Any other value gives an empty
     * string.
     */
    public String getStarClickEventAction(int rating){
        switch (rating){
            case 1:
                return "filter_rating_1";
            case 2:
                return "filter_rating_2";
            case 3:
                return "filter_rating_3";
            case 4:
                return "filter_rating_4";
            case 5:
                return "filter_rating_5";
            default:
                return "";
        }
    }

    /**
     * Returns the first entry whose star number equals the rating, or null when there is no match
     * or no list.
     */
    public ReviewableTags.DynamicContent getDynamicContent(ReviewableTags reviewableTags, int rating){
        if(reviewableTags != null){
            List<ReviewableTags.DynamicContent> dynamicContentList = reviewableTags.getDynamicContent();
            if(dynamicContentList != null && !dynamicContentList.isEmpty()){
                for (int i = 0; i < dynamicContentList.size(); i++) {
                    ReviewableTags.DynamicContent dynamicContent = dynamicContentList.get(i);
                    if(dynamicContent != null && dynamicContent.getStarNum().intValue() == rating){
                        return dynamicContentList.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Logs each selected tag id with its zero-based position in click order.
     */
    public void printSelected(){
        if(mSelectedSet != null){
            int count = 0;
            for (RatingContent.Tag tag : mSelectedSet) {
                LogUtils.d(TAG, "count: " + count + " " + tag.getId());
                count++;
            }
        }
    }

    /**
     * Ids in click order, skipping empty ones. mSelectedSet must not be null here.
     */
    public ArrayList<String> selectedTagList(){
        ArrayList<String> selectedTagIDList = new ArrayList<>();
        for (RatingContent.Tag tag : mSelectedSet) {
            String id = tag.getId();
            if(!StringUtils.isNullOrEmpty(id)){
                selectedTagIDList.add(id);
            }
        }
        return selectedTagIDList;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        if (caller.equals(mAddReviewCaller)) {
            if ( exception instanceof HeaderErrorException) {
                commentError(true, ((HeaderErrorException) exception).getErrorMessage());
            }
        }else if (caller.equals(mPostKOCFromProductReviewWallCaller)) {
            ProgressHUD.hide();
            showErrorKocPostSubmitErrorDialog("", true);
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mAddReviewCaller)) {
            mAddReviewParser.parseLast(mBundle);
        }else if (caller.equals(mGetReviewsGuidelinesCaller)) {
            mGetReviewsGuidelinesParser.parseLast(mBundle);
        }else if (caller.equals(mPostKOCFromProductReviewWallCaller)) {
            mPostKOCFromProductReviewWallParser.parseLast(mBundle);
        }

    }

    @Override
    public String getGAScreenName() {
        return null;
    }


    private void setProductID(String productID) {
        this.mProductID = productID;
    }

    private void setVariantProductID(String variantProductID) {
        this.mVariantProductID = variantProductID;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setEditable(boolean editable) {
        // Only sets the flag. setupView or refreshPage must run for the layout to change.
        this.mEditable = editable;
    }

    public void setFromPDP(boolean fromPDP) {
        this.isFromPDP = fromPDP;
    }

    public void setHeaderBannerDataObj(String headerBannerUrl, String headerBannerClickThroughUrl) {
        this.mHeaderBannerUrl = headerBannerUrl;
        this.mHeaderBannerClickThroughUrl = headerBannerClickThroughUrl;
    }

    public void setOrderId(String orderID) {
        this.mOrderID = orderID;
    }

    public void setShowKocPostUI(boolean showKocPostUI) {
        this.mShowKocPostUI = showKocPostUI;
    }

    public void setSubmitReturn(AddReviewSubmitReturn addReviewSubmitReturn) {
        this.mAddReviewSubmitReturn = addReviewSubmitReturn;
    }

    public void setRatingContent(RatingContent ratingContent) {
        this.mRatingContent = ratingContent;
    }

    public void setReviewProduct(ReviewableProduct.ReviewProduct reviewProduct) {
        // Product and variant ids are updated only from non-empty codes. An empty code keeps the
        // id set earlier.
        this.mReviewProduct = reviewProduct;
        if(reviewProduct != null){
            String baseProductCode = reviewProduct.getBaseProductCode();
            String variantProductCode = reviewProduct.getVariantProductCode();
            if(!StringUtils.isNullOrEmpty(baseProductCode)) setProductID(baseProductCode);
            if(!StringUtils.isNullOrEmpty(variantProductCode)) setVariantProductID(variantProductCode);
        }
    }

    public void setRestoreAddReviewSubmit(AddReviewSubmit restoreAddReviewSubmit) {
        this.mRestoreAddReviewSubmit = restoreAddReviewSubmit;
    }

    public void setGuideline(String guideline) {
        this.mGuideline = guideline;
    }

    /**
     * Callbacks through which the host list is told about drafts, results, clicks, analytics,
     * sharing, image picking and moving on.
     */
    public interface Listener{
        /**
         * Receives the draft built at destroy time, which is null when no star was chosen, along
         * with the variant id and guideline.
         */
        void onDestoryFragment(AddReviewSubmit addReviewSubmit, String variantProductID, String guideline);
        void reviewSuccess(AddReviewSubmitReturn addReviewSubmitReturn);
        void starOnClick(int ratingNum);
        void pingGAHyperlinkOnClick(String eventAction, String orderID, String productBrand, String prodCode);
        void pingGASubmitOnClick(String orderID, String productBrand, String prodCode, String ratingNum, String removeSensitiveInfo);
        void shareProductOnClick(ReviewableProduct.ReviewProduct reviewProduct, String productImageUrl, String productUrl);
        /**
         * The flag is true when the pick is for the KOC post form and false for the review form.
         */
        void imageUploadOnClick(BulkWriteReviewRevampCellFragment bulkWriteReviewCellFragment, Boolean isForKocPost);
        void selectNextPost();
    }

    @OnClick()
    public void star1OnClick(){
        this.setupStars(1);
    }

    @OnClick()
    public void star2OnClick(){
        this.setupStars(2);
    }

    @OnClick()
    public void star3OnClick(){
        this.setupStars(3);
    }

    @OnClick()
    public void star4OnClick(){
        this.setupStars(4);
    }

    @OnClick()
    public void star5OnClick(){
        this.setupStars(5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AddReviewSubmit addReviewSubmit = createAddReviewObject();
        if(mListener != null && (addReviewSubmit != null || mGuideline != null)){
            mListener.onDestoryFragment(addReviewSubmit, mVariantProductID, mGuideline);
        }
    }

    /**
     * Walks the tags in API order and returns the first one whose id matches a selected id,
     * ignoring case. For example, with API order [A, B, C] and C clicked before A, it returns A.
     * It returns null with no selection.
     */
    public RatingContent.Tag get1stSelectedTagByAPIOrder(){
        if(mSelectedSet != null && mSelectedSet.size() > 0){
            ArrayList<String> selectedTagIDList = selectedTagList();

            if(existingTagsArray != null && !existingTagsArray.isEmpty() && selectedTagIDList != null && !selectedTagIDList.isEmpty()){
                for (RatingContent.Tag apiTag: existingTagsArray) {
                    if(apiTag == null) continue;
                    for (int i = 0 ; i < selectedTagIDList.size(); i++) {
                        String tagID = selectedTagIDList.get(i);
                        if(tagID .equalsIgnoreCase(apiTag.getId())){
                            return apiTag;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * First tag in click order, or null when nothing is selected.
     */
    public RatingContent.Tag getFirstSelected(){
        if(mSelectedSet != null && mSelectedSet.size() > 0){
            Iterator<RatingContent.Tag> tagIterator = mSelectedSet.iterator();
            if (tagIterator.hasNext()){
                RatingContent.Tag tagObj = tagIterator.next();
                if(tagObj != null){
                    return tagObj;
                }
            }
        }
        return null;
    }

    /**
     * Walks the whole set and returns its last tag in click order, or null.
     */
    public RatingContent.Tag getLastSelected(){
        if(mSelectedSet != null && mSelectedSet.size() > 0){
            RatingContent.Tag tagObj = null;
            Iterator<RatingContent.Tag> tagIterator = mSelectedSet.iterator();
            while (tagIterator.hasNext()){
                tagObj = tagIterator.next();
            }
            if(tagObj != null){
                return tagObj;
            }
        }
        return null;
    }

    /**
     * The first selected tag in API order decides the link. A tag with help links shows the first
     * link when its text is non-empty. A tag without help links hides the link and clears its
     * target. With no selected tag, ratings up to 3 show the guidance link and higher ratings hide
     * the link.
     */
    public void setDynamicText(int rating){

        if(getActivity() == null) return;

        RatingContent.Tag tag = get1stSelectedTagByAPIOrder();

        if(tag != null) {

            List<RatingContent.HelpLink> helpLink = tag.getHelpLink();
            if(helpLink != null && !helpLink.isEmpty()){
                RatingContent.HelpLink helLinkFirst = helpLink.get(0);

                if(helLinkFirst != null){
                    String url = helLinkFirst.getUrl();
                    String textEn = helLinkFirst.getTextEn();
                    String eventAction = helLinkFirst.getEventAction();

                    if(!StringUtils.isNullOrEmpty(textEn)){
                        tvHyperlink.setVisibility(View.VISIBLE);

                        SpannableString textEnHyperlink = getHyperlinkUnderText(textEn);
                        tvHyperlink.setText(textEnHyperlink);

                        selectedHyperlink = url;
                        selectedEventAction = eventAction;
                    }

                }
            }else{
                tvHyperlink.setVisibility(View.GONE);
                tvHyperlink.setText("");
                selectedHyperlink = "";
            }
        }else{
            if(rating <= 3){
                //show guidance
                setShowDefaultGuidanceHelpLink();
            }else{
                tvHyperlink.setVisibility(View.GONE);
                tvHyperlink.setText("");
            }

        }
    }
}
