/*
 * Renders one community Q&A entry from a DataItem into an inflated layout and reports taps to an
 * OnQNAViewClickListener. The entry is either a question with its first answer or a single answer.
 * Callers set the mode flags, rightFunctionStage, screen name and fragment manager through the
 * setters first, because setData reads them while it binds. setData keeps the item in mData and
 * fills the user row, date, question and answer text, image grid and like control. It then picks
 * the right-hand function area from rightFunctionStage, and a hidden-UGC item finally overrides
 * the counts, images and answer row. The private ping helpers send analytics labelled with
 * screenName.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.AnswersItem;
import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.DataItem;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.Role;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

public class ProductQNAView extends LinearLayout {
    /**
     * Line cap for the answer text. setData applies it only while isDisplayAllQAContent is false.
     */
    public static final int ANSWER_CONTENT_MAX_LINE = 4;
    /**
     * Line cap for the question text, applied under the same condition as the answer cap.
     */
    public static final int QUESTION_CONTENT_MAX_LINE = 3;
    /**
     * Compared, ignoring case, with the item's answerer status in answer-only mode. A match shows
     * the bought tag.
     */
    public static final String TYPE_BOUGHT = "BOUGHT";
    /**
     * Values recognised by the rightFunctionStage switch in setData: 2, 3, 5, 6 and 7. Any other
     * value, including the initial 0, takes the default branch, which makes the function area
     * invisible.
     */
    public static final int TYPE_ONLY_SHOW_TOTAL_ANSWER = 2;
    public static final int TYPE_ONLY_SHOW_TOTAL_USEFUL = 3;
    public static final int TYPE_SHOW_ANSWER_PAGE_ANS = 5;
    public static final int TYPE_SHOW_ANSWER_PAGE_ANS_WITHOUT_REPORT = 6;
    public static final int TYPE_SHOW_ANSWER_PAGE_QUESTION = 7;
    /**
     * In dp. It is converted with ScreenUtils.dpToPx and used as the question text's minimum
     * height in stage TYPE_ONLY_SHOW_TOTAL_ANSWER when the item is not hidden.
     */
    public static final int MIN_HEIGHT_WHEN_PDP = 48;
    /**
     * Display-mode flags. setData and imagesHandleLogic read them at bind time, so changing one
     * has no effect until the next setData call.
     */
    private boolean isShowQuestionUserInfo = false;
    private boolean isHideAnswer = false;
    private boolean isOnlyShowAnswer = false;
    private boolean isShowBottomDate = false;
    private boolean isShowViewAllAnswer = false;
    /**
     * The three page flags pick the margin set used to size the image row. When none is set, the
     * width stays 0 and the narrowest layout is used.
     */
    private boolean isOnQuestionPage = false;
    private boolean isOnAnswerPageAnswer = false;
    private boolean isOnAnswerPageOtherQNA = false;
    private boolean isDisplayAllQAContent = false;

    /**
     * Selects which controls the right-hand function area shows. setData reads it in its switch
     * and in the hidden-UGC override.
     */
    private int rightFunctionStage = 0;

    /**
     * May be null. Every click handler checks it before calling and does nothing without it.
     */
    private OnQNAViewClickListener qnaViewClickListener;

    /**
     * Used as the GA category and as the first part of the ecommerce list name.
     */
    private String screenName;

    /**
     * Most recent item passed to setData. The share, more and image click handlers read it when
     * tapped, so they act on whatever is bound at that moment.
     */
    private DataItem mData;
    /**
     * Maps a record id to the products already sent as impressions for it. Each product is
     * reported at most once per record for the life of this view. Repeats are detected with
     * List.contains, which relies on OCCProduct equality.
     */
    private Map<String, List<OCCProduct>> gaPingedSkuMap = new HashMap<>();
    private LayoutInflater inflater;
    /**
     * Handed to the like view in likeFunctionUpdate, and only when it is non-null.
     */
    private FragmentManager mFragmentManager;

    private LinearLayout llRoot;
    private LinearLayout llLeftArea;
    private LinearLayout llUserInfo;
    private ImageView ivUserIcon;
    private TextView tvUserName;
    private TextView tvBought;
    private TextView tvMerchant;
    private HKTVTextView tvCustomerVipTag;
    private ImageView ivCustomerGoldVipTag;
    private ImageView ivCustomerDiamondVipTag;
    private ImageView ivInternalUserTag;
    private LinearLayout llBottomDate;
    private TextView tvDateInfo;
    private LinearLayout llAskQuestion;
    private EllipsizingTextView tvAskContent;
    private LinearLayout llAnswerQuestion;
    private ImageView ivAnswerIcon;
    private EllipsizingTextView tvAnswerContent;
    /**
     * ivImage0 to ivImage4 form the first image row. ivImageSecond3 and ivImageSecond4 sit in
     * llSecondImageLine and hold overflow images when the row is too narrow.
     */
    private LinearLayout llImages;
    private LinearLayout llSecondImageLine;
    private ImageView ivImage0;
    private ImageView ivImage1;
    private ImageView ivImage2;
    private ImageView ivImage3;
    private ImageView ivImage4;
    private ImageView ivImageSecond3;
    private ImageView ivImageSecond4;
    private LinearLayout llViewAllAnswer;
    private TextView tvViewAllAnswer;
    private RelativeLayout rlRightArea;
    private LinearLayout llFunctionArea;
    private LinearLayout llShareArea;
    private LinearLayout llMoreArea;
    private TextView tvTotalAnswerNumber;
    private TextView tvTotalUsefulNumber;
    private ProductReviewRatingView prrvLike;

    /**
     * Each of the four constructors calls initial after super, so the child views exist whichever
     * inflation path created the view.
     */
    public ProductQNAView(Context context) {
        super(context);
        initial(context);
    }

    public ProductQNAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public ProductQNAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }

    public ProductQNAView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial(context);
    }

    //go deeplink page
    private void goDeeplinkPage(Context context, String url) {
        // An empty or null URL does nothing. The context is cast to Activity, so a non-Activity
        // context throws ClassCastException. The executor is allowed to hand the link to an
        // external browser.
        if (!TextUtils.isEmpty(url)) {
            DeeplinkParser parser = DeeplinkParser.Parse(url);
            DeeplinkExecutor.Create((Activity) context, parser)
                    .setAllowExternalBrowser(true)
                    .execute();
        }
    }

    //go product page
    private void goProductPage(Context context, OCCProduct product) {
        // Opens the product through DefaultShowProductHandler. As with deep links, the context
        // must be an Activity for the cast to succeed.
        new DefaultShowProductHandler((Activity)context)
                .setArgument(product)
                .run();
    }

    /**
     * Fills up to five image slots from the list, or hides llImages when the list is null or empty
     * or the content is hidden UGC. It first estimates the dp width left for the row, subtracting
     * fixed dp margins for the active page mode. From that width it decides whether all five
     * images fit on one row, or which images move to the second row.
     */
    private void imagesHandleLogic(List<CommunityImage> images, boolean isHideUGC) {
        if (images != null && images.size() > 0 && !isHideUGC) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Pixels are divided by density to get dp. On a 360 dp screen the question page gives
            // 360-24-20-80-16 = 220, and related Q&A on the answer page gives 360-10-24-20-80-16 =
            // 210. An answer on the answer page gives 360-10-20-32-20-8-80-16 = 174.
            float density = getContext().getResources().getDisplayMetrics().density;

            // width in dp left for the image row
            final double[] areaDpWidth = {0};
            float leftPaddingAndRightPadding = 24;

            if (isOnQuestionPage) {
                //question page
                areaDpWidth[0] = (metrics.widthPixels / density) - leftPaddingAndRightPadding - 20 - 80 - 16;
            } else if (isOnAnswerPageAnswer) {
                //answer page answer
                areaDpWidth[0] = (metrics.widthPixels / density) - 10 - 20 - 32 - 20 - 8 - 80 - 16;
            } else if (isOnAnswerPageOtherQNA) {
                //answer page related
                areaDpWidth[0] = (metrics.widthPixels / density) - 10 - leftPaddingAndRightPadding - 20 - 80 - 16;
            }

            // Both thresholds work out to 40 dp per slot. With the example widths, 220 and 210 fit
            // five images on one row. 174 fits four but not five.
            boolean isSizeEnoughForFiveImagesOneLine = areaDpWidth[0] >= 200;
            boolean isSizeEnoughForFourImagesOneLine = areaDpWidth[0] >= 160;

            int imagesNumber = images.size();

            final List<ImageView> ivList = new ArrayList<>();
            final List<String> ivImageUrlList = new ArrayList<>();
            ivList.add(ivImage0);
            ivList.add(ivImage1);
            ivList.add(ivImage2);

            // ivList always ends up with five entries, and its order is the order in which images
            // fill the slots. The layout of the last two slots depends on width and image count.
            if (isSizeEnoughForFiveImagesOneLine) {
                ivList.add(ivImage3);
                ivList.add(ivImage4);
                llSecondImageLine.setVisibility(GONE);
            } else {
                // Example at 174 dp with five images: images 0 to 3 stay on the first row, the
                // fifth goes to ivImageSecond3, and ivImage4 and ivImageSecond4 are hidden. With
                // four or fewer images the plain first-row layout below is used.
                if (isSizeEnoughForFourImagesOneLine && imagesNumber > 4) {
                    ivList.add(ivImage3);
                    ivList.add(ivImageSecond3);
                    ivImage4.setVisibility(GONE);
                    ivImageSecond4.setVisibility(GONE);
                    llSecondImageLine.setVisibility(VISIBLE);
                } else if (!isSizeEnoughForFourImagesOneLine && imagesNumber > 3) {
                    ivList.add(ivImageSecond3);
                    ivList.add(ivImageSecond4);
                    ivImage3.setVisibility(GONE);
                    ivImage4.setVisibility(GONE);
                    llSecondImageLine.setVisibility(VISIBLE);
                } else {
                    ivList.add(ivImage3);
                    ivList.add(ivImage4);
                    llSecondImageLine.setVisibility(GONE);
                }
            }

            // The condition reduces to i < imagesNumber. Slots beyond the image count are hidden,
            // and images past the fifth are never shown.
            for (int i = 0; i < 5; i++) {
                if (imagesNumber > 0 && (imagesNumber - i) > 0) {
                    // Copied into a final local so each click handler reports the slot it was
                    // created for.
                    final int finalI = i;

                    String imageUrl = OCCUtils.getImageLink(images.get(i).getUrl());
                    HKTVImageUtils.loadImage(imageUrl, ivList.get(i));

                    // The same list object is given to every handler, so after the loop each tap
                    // receives all shown URLs in slot order, and finalI indexes into them.
                    ivImageUrlList.add(imageUrl);

                    ivList.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tap is ignored when the app-wide click event detector returns
                            // false. Every click handler in this view uses this same gate.
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            if (qnaViewClickListener != null) {
                                // Passes the id of the currently bound item, not an id for the
                                // image.
                                qnaViewClickListener.onImageClick(ivImageUrlList, finalI, mData.getId());
                            }
                        }
                    });

                    ivList.get(i).setVisibility(VISIBLE);
                } else {
                    ivList.get(i).setVisibility(GONE);
                }
            }
            llImages.setVisibility(VISIBLE);
        } else {
            llImages.setVisibility(GONE);
        }
    }

    /**
     * Inflates the layout with attachToRoot true, so its root becomes a child of this view. It
     * then looks up every child view once. The share and more listeners are attached here, once.
     * The more listener reads mData when tapped, so setData must have run before it fires.
     */
    private void initial(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_customer_product_qna, this, true);
        llRoot = view.findViewById(R.id.llRoot);

        //top area
        llLeftArea = view.findViewById(R.id.llLeftArea);
        llUserInfo = view.findViewById(R.id.llUserInfo);
        ivUserIcon = view.findViewById(R.id.ivUserIcon);
        tvBought = view.findViewById(R.id.tvBought);
        tvMerchant = view.findViewById(R.id.tvMerchant);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvCustomerVipTag = view.findViewById(R.id.tvCustomerVipTag);
        ivCustomerGoldVipTag = view.findViewById(R.id.ivCustomerGoldVipTag);
        ivCustomerDiamondVipTag = view.findViewById(R.id.ivCustomerDiamondVipTag);
        ivInternalUserTag = view.findViewById(R.id.ivInternalUserTag);
        llBottomDate = view.findViewById(R.id.llBottomDate);
        tvDateInfo = view.findViewById(R.id.tvDateInfo);
        llAskQuestion = view.findViewById(R.id.llAskQuestion);
        tvAskContent = view.findViewById(R.id.tvAskContent);
        llAnswerQuestion = view.findViewById(R.id.llAnswerQuestion);
        ivAnswerIcon = view.findViewById(R.id.ivAnswerIcon);
        tvAnswerContent = view.findViewById(R.id.tvAnswerContent);
        llImages = view.findViewById(R.id.llImages);
        ivImage0 = view.findViewById(R.id.ivImage0);
        ivImage1 = view.findViewById(R.id.ivImage1);
        ivImage2 = view.findViewById(R.id.ivImage2);
        ivImage3 = view.findViewById(R.id.ivImage3);
        ivImage4 = view.findViewById(R.id.ivImage4);
        llSecondImageLine = view.findViewById(R.id.llSecondImageLine);
        ivImageSecond3 = view.findViewById(R.id.ivImageSecond3);
        ivImageSecond4 = view.findViewById(R.id.ivImageSecond4);
        llViewAllAnswer = view.findViewById(R.id.llViewAllAnswer);
        tvViewAllAnswer = view.findViewById(R.id.tvViewAllAnswer);

        //right area
        rlRightArea = view.findViewById(R.id.rlRightArea);
        llFunctionArea = view.findViewById(R.id.llFunctionArea);
        llShareArea = view.findViewById(R.id.llShareArea);
        llMoreArea = view.findViewById(R.id.llMoreArea);
        tvTotalAnswerNumber = view.findViewById(R.id.tvTotalAnswerNumber);
        tvTotalUsefulNumber = view.findViewById(R.id.tvTotalUsefulNumber);

        prrvLike = view.findViewById(R.id.prrvLike);

        llShareArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (qnaViewClickListener != null) {
                    qnaViewClickListener.onShareClick();
                }
            }
        });

        llMoreArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (qnaViewClickListener != null) {
                    // Also passes the item's hidden-UGC flag, so the receiver can tell hidden
                    // content apart.
                    qnaViewClickListener.onMoreClick(mData.getId(), mData.isHiddenUGC());
                }
            }
        });
    }

    /**
     * Pushes the blocked and liked state into the like view and forces QNA mode on, then calls
     * updateView to redraw it. Any like count set before this call is redrawn as part of the
     * update.
     */
    private void likeFunctionUpdate(boolean isBlocked, boolean isReviewLiked) {
        if (mFragmentManager != null) {
            prrvLike.setFragmentManager(mFragmentManager);
        }

        prrvLike.setBlocked(isBlocked);
        prrvLike.setLiked(isReviewLiked);
        prrvLike.setQNA(true);

        prrvLike.updateView();
    }

    /**
     * Skipped when the product or record id is null. The label has four parts: the category code
     * or "undefined_AA", the product id or "undefined_S_", the record id or "NA", and
     * "mabs_false", or "mabs_" followed by the mabs id when one exists.
     */
    private void pingGAAddToCart(String recordId, OCCProduct product) {
        if (product != null && recordId != null) {
            // A non-null but empty record id becomes "NA" here. The single-element array is then
            // passed to the varargs helper for the third label part.
            String[] ids = {StringUtils.getFirstNonEmptyString(recordId, "NA")};
            GTMUtils.gaEventBuilder("share_hub_add_to_cart")
                    .setCategoryId(screenName)
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.getFirstNonEmptyString(ids),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                    .ping(getContext());
        }
    }

    /**
     * Sends a fixed "NA" label with the screen name as category.
     */
    private void pingGAMoreClick() {
        GTMUtils.gaEventBuilder("share_hub_more")
                .setCategoryId(screenName)
                .setLabelId("NA")
                .ping(getContext());
    }

    /**
     * Builds the same four-part label as the add-to-cart ping, under the "share_hub_next" event.
     */
    private void pingGANextClick(String recordId, OCCProduct product) {
        if (product != null && recordId != null) {
            String[] ids = {StringUtils.getFirstNonEmptyString(recordId, "NA")};
            GTMUtils.gaEventBuilder("share_hub_next")
                    .setCategoryId(screenName)
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.getFirstNonEmptyString(ids),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                    .ping(getContext());
        }
    }

    /**
     * The label is the location, or "NA" when it is empty, followed by a constant "mabs_false".
     */
    private void pingGAPostClick(String location) {
        GTMUtils.gaEventBuilder("share_hub_post")
                .setCategoryId(screenName)
                .setLabelId(StringUtils.getFirstNonEmptyString(location, "NA"),
                        StringUtils.getFirstNonEmptyString("mabs_false"))
                .ping(getContext());
    }

    /**
     * Sends three events for one product tap: a GA event with the four-part label, an ecommerce
     * product click, and a Kafka select-item event. Nothing is sent when the product or record id
     * is null.
     */
    private void pingGAProductClick(String recordId, OCCProduct product, int index) {
        if (product != null && recordId != null) {
            String[] ids = {StringUtils.getFirstNonEmptyString(recordId, "NA")};
            GTMUtils.gaEventBuilder("share_hub_pdp")
                    .setCategoryId(screenName)
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.getFirstNonEmptyString(ids),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                    .ping(getContext());

            // The list name combines screenName and "share_hub" with an underscore, and both the
            // ecommerce and Kafka events use it.
            String listName = StringUtils.join("_", screenName, "share_hub");
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                    .setProductListMabsRefId(product.getMabsid())
                    .addProduct(product, index)
                    .setCustomDimension61(ids[0])
                    .ping(getContext());

            KafkaUtils.pingSelectItem(getContext(), product, index, "", 1,
                    listName,
                    "share_hub",
                    "",
                    "");
        }
    }

    /**
     * Reports a product impression only the first time that product is seen for the record id.
     * Unlike the other pings, recordId may be null here: it is still used as the map key, and "NA"
     * is sent in place of it.
     */
    private void pingGAProductImpression(String recordId, OCCProduct product, int index) {
        if (product != null) {
            if (gaPingedSkuMap != null) {
                List<OCCProduct> products = gaPingedSkuMap.get(recordId);

                // A new list is stored only once a product is added, so a record id with no
                // reported product never enters the map.
                if (products == null) {
                    products = new ArrayList<>();
                }

                if (!products.contains(product)) {
                    products.add(product);

                    gaPingedSkuMap.put(recordId, products);

                    String listName = StringUtils.join("_", screenName, "share_hub");
                    String recId = StringUtils.getFirstNonEmptyString(recordId, "NA");
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                            .setProductListMabsRefId(product.getMabsid())
                            .addProduct(product, index)
                            .setCustomDimension61(recId)
                            .ping(getContext());
                }
            }
        }
    }

    /**
     * Used in answer-only mode, where the bound item is itself the answer. The content is parsed
     * as HTML. Empty content or a hidden item shows the hidden-content placeholder in the muted
     * colour instead.
     */
    private void setAnswerDisplayText(String contentText, DataItem data) {
        if (!StringUtils.isNullOrEmpty(contentText) && !data.isHiddenUGC()) {
            tvAnswerContent.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_product_qna_answer_text));
            String contentStr = contentText;
            tvAnswerContent.setText(Html.fromHtml(contentStr));
        } else {
            tvAnswerContent.setTextColor(ContextCompat.getColor(getContext(), R.color.community_ugc_hide_content));
            tvAnswerContent.setText(R.string.community_hide_content);
        }
    }

    /**
     * Same as setAnswerDisplayText, but the hidden check uses the first answer's flag. The caller
     * must ensure the answer list is non-empty, or get(0) throws.
     */
    private void setQuestionSubAnswerDisplayText(String contentText, DataItem data) {
        if (!StringUtils.isNullOrEmpty(contentText) && !data.getAnswers().get(0).isHiddenUGC()) {
            tvAnswerContent.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_product_qna_answer_text));
            String contentStr = contentText;
            tvAnswerContent.setText(Html.fromHtml(contentStr));
        } else {
            tvAnswerContent.setTextColor(ContextCompat.getColor(getContext(), R.color.community_ugc_hide_content));
            tvAnswerContent.setText(R.string.community_hide_content);
        }
    }

    /**
     * The report ("more") button appears only for a logged-in user viewing someone else's content.
     * User ids are compared as strings, ignoring case, against the current OCC mall uid, and no
     * author or an empty author id hides the button.
     */
    private boolean showReportButton(CommunityUserStruct user) {
        String transferredUserId = user != null ? user.getUserPk() : null;
        TokenUtils.OCCTokenPackage currentUser = TokenUtils.getInstance().getOCCTokenPackage();
        // The isEmpty check also rules out null, so transferredUserId is non-null by the time
        // equalsIgnoreCase runs. The mall uid is converted with String.valueOf before the
        // comparison.
        return HKTVLib.isLoggedIn()
                && !TextUtils.isEmpty(transferredUserId)
                && currentUser != null
                && !transferredUserId.equalsIgnoreCase(String.valueOf(currentUser.getOCCMallUId()));
    }

    /**
     * INVISIBLE keeps the icon's space so the placeholder text stays aligned. setData sets the
     * icon back to visible on each bind.
     */
    private void updateNoContentForAnswer() {
        ivAnswerIcon.setVisibility(INVISIBLE);
        tvAnswerContent.setText(getContext().getString(R.string.product_qanda_no_answer));
        llImages.setVisibility(GONE);
    }

    /**
     * A positive count fills the answer-count text. Zero or less makes it invisible without
     * freeing its space. The minimum-size settings are written on both paths of the positive case,
     * so a value left over from an earlier bind of this view cannot persist.
     */
    private void updateTotalAnswerNumber(DataItem data) {
        if (data.getAnswerTotalCount() > 0) {
            tvTotalAnswerNumber.setText(String.format(getContext().getString(R.string.product_qanda_number_answer), "" + data.getAnswerTotalCount()));
            if (rightFunctionStage == TYPE_ONLY_SHOW_TOTAL_ANSWER && !data.isHiddenUGC()) {
                // Both the TextView min height and the View minimum height are set because they
                // are separate constraints. Example: in stage 2 with a visible item, the question
                // text is at least 48 dp tall; in every other case both minimums are 0.
                tvAskContent.setMinWidth(0);
                tvAskContent.setMinHeight(ScreenUtils.dpToPx(MIN_HEIGHT_WHEN_PDP));
                tvAskContent.setMinimumWidth(0);
                tvAskContent.setMinimumHeight(ScreenUtils.dpToPx(MIN_HEIGHT_WHEN_PDP));
            } else {
                tvAskContent.setMinWidth(0);
                tvAskContent.setMinHeight(0);
                tvAskContent.setMinimumWidth(0);
                tvAskContent.setMinimumHeight(0);
            }
        } else {
            tvTotalAnswerNumber.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the like count as "useful" text. Missing statistics or a count of 0 make it invisible
     * and stop there. Counts from 1 to 9999 use the locale's grouping separator, so 1234 becomes
     * "1,234" in an English locale. Anything above 9999 is capped at "9,999+" followed by a
     * newline. A negative count matches no branch and leaves the preview empty.
     */
    private void updateTotalUsefulNumber(DataItem data) {
        tvTotalUsefulNumber.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        String previewText = "";

        if (data.getStatistics() == null || data.getStatistics().getLikeCount() == 0) {
            tvTotalUsefulNumber.setVisibility(INVISIBLE);
            return;
        } else if (data.getStatistics().getLikeCount() > 0 && data.getStatistics().getLikeCount() <= 9999) {
            previewText = String.format("%,d", data.getStatistics().getLikeCount());
        } else if (data.getStatistics().getLikeCount() > 9999) {
            previewText = String.format("%,d+\n", 9999);
        }
        tvTotalUsefulNumber.setText(String.format(getContext().getString(R.string.product_qanda_total_useful), previewText));
    }

    public int getRightFunctionStage() {
        return rightFunctionStage;
    }

    public boolean isDisplayAllQAContent() {
        return isDisplayAllQAContent;
    }

    public boolean isHideAnswer() {
        return isHideAnswer;
    }

    public boolean isOnAnswerPageAnswer() {
        return isOnAnswerPageAnswer;
    }

    public boolean isOnAnswerPageOtherQNA() {
        return isOnAnswerPageOtherQNA;
    }

    public boolean isOnQuestionPage() {
        return isOnQuestionPage;
    }

    public boolean isOnlyShowAnswer() {
        return isOnlyShowAnswer;
    }

    public boolean isShowBottomDate() {
        return isShowBottomDate;
    }

    public boolean isShowQuestionUserInfo() {
        return isShowQuestionUserInfo;
    }

    public boolean isShowViewAllAnswer() {
        return isShowViewAllAnswer;
    }

    /**
     * Binds the item using the current flags and stage. A null item does nothing and leaves the
     * previous content. Everything runs inside one try block whose catch only logs, so an
     * exception stops binding at that point.
     */
    public void setData(DataItem reviewData) {
        if (reviewData != null) {
            try {
                mData = reviewData;

                // Reset on every bind, because updateNoContentForAnswer and the answer-page stages
                // make the icon invisible.
                ivAnswerIcon.setVisibility(VISIBLE);

                if (isShowQuestionUserInfo) {
                    if (reviewData.getUser() != null) {
                        CommunityUserStruct user = reviewData.getUser();

                        if (!StringUtils.isNullOrEmpty(user.getName())) {
                            tvUserName.setText(user.getName());
                            tvUserName.setVisibility(VISIBLE);
                        } else {
                            tvUserName.setVisibility(GONE);
                        }
                        // A non-empty membership level decides the tags on its own, and the role
                        // and user icon are left unchanged. Only when the level is empty does the
                        // role set the icon: the mall logo plus internal tag for Role.HKTVMALL, or
                        // the placeholder otherwise. An unrecognised level hides every tag.
                        if (!StringUtils.isNullOrEmpty(user.getMemberShipLevel())) {
                            if (user.getMemberShipLevel().equalsIgnoreCase("vip")) {
                                ivInternalUserTag.setVisibility(GONE);
                                tvCustomerVipTag.setVisibility(VISIBLE);
                                ivCustomerGoldVipTag.setVisibility(GONE);
                                ivCustomerDiamondVipTag.setVisibility(GONE);
                            } else if (user.getMemberShipLevel().equalsIgnoreCase("goldvip")) {
                                ivInternalUserTag.setVisibility(GONE);
                                tvCustomerVipTag.setVisibility(GONE);
                                ivCustomerGoldVipTag.setVisibility(VISIBLE);
                                ivCustomerDiamondVipTag.setVisibility(GONE);
                            } else if (user.getMemberShipLevel().equalsIgnoreCase("diamondvip")) {
                                ivInternalUserTag.setVisibility(GONE);
                                tvCustomerVipTag.setVisibility(GONE);
                                ivCustomerGoldVipTag.setVisibility(GONE);
                                ivCustomerDiamondVipTag.setVisibility(VISIBLE);
                            } else {
                                tvCustomerVipTag.setVisibility(GONE);
                                ivCustomerGoldVipTag.setVisibility(GONE);
                                ivCustomerDiamondVipTag.setVisibility(GONE);
                                ivInternalUserTag.setVisibility(GONE);
                            }
                        } else {
                            if (user.getRole() != null) {
                                if (user.getRole().equals(Role.HKTVMALL)) {
                                    ivUserIcon.setImageResource(R.drawable.ic_hktvmall_logo);
                                    tvCustomerVipTag.setVisibility(GONE);
                                    ivCustomerGoldVipTag.setVisibility(GONE);
                                    ivCustomerDiamondVipTag.setVisibility(GONE);
                                    ivInternalUserTag.setVisibility(VISIBLE);
                                } else {
                                    ivUserIcon.setImageResource(R.drawable.ic_customer_recommendation_account_normal_placeholder);
                                    tvCustomerVipTag.setVisibility(GONE);
                                    ivCustomerGoldVipTag.setVisibility(GONE);
                                    ivCustomerDiamondVipTag.setVisibility(GONE);
                                    ivInternalUserTag.setVisibility(GONE);
                                }
                            } else {
                                tvCustomerVipTag.setVisibility(GONE);
                                ivCustomerGoldVipTag.setVisibility(GONE);
                                ivCustomerDiamondVipTag.setVisibility(GONE);
                                ivInternalUserTag.setVisibility(GONE);
                            }
                        }
                        llUserInfo.setVisibility(VISIBLE);
                    }
                } else {
                    llUserInfo.setVisibility(GONE);
                }

                // Parses the source format with milliseconds and a numeric zone offset, then
                // prints the date alone in the device's default time zone. If parsing fails, only
                // the date text is hidden and the date row stays visible.
                if (isShowBottomDate && !StringUtils.isNullOrEmpty(reviewData.getDate()) && !reviewData.isHiddenUGC()) {
                    SimpleDateFormat formatterSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    SimpleDateFormat formatterTarget = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    llBottomDate.setVisibility(VISIBLE);
                    try {
                        date = formatterSource.parse(reviewData.getDate());
                        tvDateInfo.setText(formatterTarget.format(date));
                        tvDateInfo.setVisibility(VISIBLE);
                    } catch (ParseException e) {
                        tvDateInfo.setVisibility(GONE);
                    }
                } else {
                    llBottomDate.setVisibility(GONE);
                    tvDateInfo.setVisibility(GONE);
                }

                // The caps are applied only in the capped mode. Nothing here clears a cap, so it
                // stays in effect on a view that was bound before.
                if (!isDisplayAllQAContent) {
                    tvAskContent.setMaxLines(QUESTION_CONTENT_MAX_LINE);
                    tvAnswerContent.setMaxLines(ANSWER_CONTENT_MAX_LINE);
                }

                // The question text is parsed as HTML. Empty content or a hidden item shows the
                // placeholder in the muted colour.
                if (!StringUtils.isNullOrEmpty(reviewData.getContent()) && !reviewData.isHiddenUGC()) {
                    tvAskContent.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    tvAskContent.setText(Html.fromHtml(reviewData.getContent()));
                } else {
                    tvAskContent.setTextColor(ContextCompat.getColor(getContext(), R.color.community_ugc_hide_content));
                    tvAskContent.setText(R.string.community_hide_content);
                }

                // Replaced on every bind, so it reports the id of the item captured at this call.
                llRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        if (qnaViewClickListener != null) {
                            qnaViewClickListener.onRootClick(reviewData.getId());
                        }
                    }
                });

                // There are three cases. The answer section can be hidden. In question mode it
                // shows the first answer under the question, or the no-answer text when there are
                // none. In answer-only mode the item itself is shown as the answer, with tags
                // based on its author.
                if (isHideAnswer) {
                    llAnswerQuestion.setVisibility(GONE);
                    llImages.setVisibility(GONE);
                } else {
                    if (!isOnlyShowAnswer) {
                        if (reviewData.getAnswers() != null && reviewData.getAnswers().size() > 0) {
                            // The like count comes from the first answer's statistics, while the
                            // blocked and liked state passed below come from the question item.
                            // Without statistics, the count from the previous bind stays.
                            AnswersItem answerData = reviewData.getAnswers().get(0);
                            setQuestionSubAnswerDisplayText(answerData.getContent(), reviewData);
                            imagesHandleLogic(answerData.getImages(), answerData.isHiddenUGC());
                            if (answerData.getStatistics() != null) {
                                prrvLike.setLikeCount(answerData.getStatistics().getLikeCount());
                            }
                            likeFunctionUpdate(reviewData.isBlocked(), reviewData.isReviewLiked());
                        } else {
                            updateNoContentForAnswer();
                        }
                    } else {
                        if (reviewData.getUser() != null) {
                            CommunityUserStruct user = reviewData.getUser();

                            // The bought tag needs a customer role and a BOUGHT answerer status. A
                            // merchant role shows the merchant tag. Any other role, or no role,
                            // hides both. When the item has no user, both tags keep their earlier
                            // visibility.
                            if (user.getRole() != null) {
                                if (user.getRole().equals(Role.CUSTOMER)) {
                                    if (reviewData.getAnswererStatus() != null && reviewData.getAnswererStatus().equalsIgnoreCase(TYPE_BOUGHT)) {
                                        tvMerchant.setVisibility(GONE);
                                        tvBought.setVisibility(VISIBLE);
                                    } else {
                                        tvMerchant.setVisibility(GONE);
                                        tvBought.setVisibility(GONE);
                                    }
                                } else if (user.getRole().equals(Role.MERCHANT)) {
                                    tvBought.setVisibility(GONE);
                                    tvMerchant.setVisibility(VISIBLE);
                                } else {
                                    tvMerchant.setVisibility(GONE);
                                    tvBought.setVisibility(GONE);
                                }
                            } else {
                                tvMerchant.setVisibility(GONE);
                                tvBought.setVisibility(GONE);
                            }
                        }

                        setAnswerDisplayText(reviewData.getContent(), reviewData);
                        imagesHandleLogic(reviewData.getImages(), reviewData.isHiddenUGC());
                        if (reviewData.getStatistics() != null) {
                            prrvLike.setLikeCount(reviewData.getStatistics().getLikeCount());
                        }

                        likeFunctionUpdate(reviewData.isBlocked(), reviewData.isReviewLiked());
                    }
                    llAnswerQuestion.setVisibility(VISIBLE);
                }

                // Shown only when the flag is set, the item has at least one answer and it is not
                // hidden. The click listener captures this item's id.
                if (isShowViewAllAnswer && reviewData.getAnswerTotalCount() > 0 && !reviewData.isHiddenUGC()) {
                    llViewAllAnswer.setVisibility(VISIBLE);
                    tvViewAllAnswer.setText(String.format(getContext().getString(R.string.product_qanda_all_number_answer), "" + reviewData.getAnswerTotalCount()));
                    tvViewAllAnswer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            if (qnaViewClickListener != null) {
                                qnaViewClickListener.onViewAllClick(reviewData.getId());
                            }
                        }
                    });
                } else {
                    llViewAllAnswer.setVisibility(GONE);
                }

                // Stages 2 and 3 show only the answer count or the useful count. Stages 5 and 6
                // hide the question row for answer pages, and 6 never shows the report button.
                // Stage 7 also shows the share area.
                switch (rightFunctionStage) {
                    case TYPE_ONLY_SHOW_TOTAL_ANSWER:
                        llFunctionArea.setVisibility(VISIBLE);
                        llShareArea.setVisibility(INVISIBLE);
                        // Four of the stages pass the author to decide on the report button; an
                        // item without a user gets no report button.
                        if (showReportButton(reviewData.getUser())) {
                            llMoreArea.setVisibility(VISIBLE);
                        } else {
                            llMoreArea.setVisibility(GONE);
                        }
                        tvTotalAnswerNumber.setVisibility(VISIBLE);
                        tvTotalUsefulNumber.setVisibility(GONE);
                        prrvLike.setVisibility(GONE);
                        updateTotalAnswerNumber(reviewData);
                        break;
                    case TYPE_ONLY_SHOW_TOTAL_USEFUL:
                        llFunctionArea.setVisibility(VISIBLE);
                        llShareArea.setVisibility(INVISIBLE);
                        if (showReportButton(reviewData.getUser())) {
                            llMoreArea.setVisibility(VISIBLE);
                        } else {
                            llMoreArea.setVisibility(GONE);
                        }
                        tvTotalAnswerNumber.setVisibility(GONE);
                        tvTotalUsefulNumber.setVisibility(VISIBLE);
                        prrvLike.setVisibility(GONE);
                        updateTotalUsefulNumber(reviewData);
                        break;
                    case TYPE_SHOW_ANSWER_PAGE_ANS:
                        llFunctionArea.setVisibility(VISIBLE);
                        tvTotalAnswerNumber.setVisibility(GONE);
                        tvTotalUsefulNumber.setVisibility(GONE);
                        llAskQuestion.setVisibility(GONE);
                        ivAnswerIcon.setVisibility(INVISIBLE);
                        llShareArea.setVisibility(INVISIBLE);
                        if (showReportButton(reviewData.getUser())) {
                            llMoreArea.setVisibility(VISIBLE);
                        } else {
                            llMoreArea.setVisibility(GONE);
                        }
                        // In stages 5, 6 and 7, a host configuration constant decides whether the
                        // like control is visible.
                        if (HKTVLibHostConfig.COMMUNITY_PRODUCT_QA_DISPLAY_LIKE_BUTTON) {
                            prrvLike.setVisibility(VISIBLE);
                        } else {
                            prrvLike.setVisibility(GONE);
                        }
                        break;
                    case TYPE_SHOW_ANSWER_PAGE_ANS_WITHOUT_REPORT:
                        llFunctionArea.setVisibility(VISIBLE);
                        tvTotalAnswerNumber.setVisibility(GONE);
                        tvTotalUsefulNumber.setVisibility(GONE);
                        llAskQuestion.setVisibility(GONE);
                        ivAnswerIcon.setVisibility(INVISIBLE);
                        llShareArea.setVisibility(INVISIBLE);
                        llMoreArea.setVisibility(GONE);
                        if (HKTVLibHostConfig.COMMUNITY_PRODUCT_QA_DISPLAY_LIKE_BUTTON) {
                            prrvLike.setVisibility(VISIBLE);
                        } else {
                            prrvLike.setVisibility(GONE);
                        }
                        break;
                    case TYPE_SHOW_ANSWER_PAGE_QUESTION:
                        llFunctionArea.setVisibility(VISIBLE);
                        tvTotalAnswerNumber.setVisibility(GONE);
                        tvTotalUsefulNumber.setVisibility(GONE);
                        llShareArea.setVisibility(VISIBLE);
                        if (showReportButton(reviewData.getUser())) {
                            llMoreArea.setVisibility(VISIBLE);
                        } else {
                            llMoreArea.setVisibility(GONE);
                        }
                        if (HKTVLibHostConfig.COMMUNITY_PRODUCT_QA_DISPLAY_LIKE_BUTTON) {
                            prrvLike.setVisibility(VISIBLE);
                        } else {
                            prrvLike.setVisibility(GONE);
                        }
                        break;
                    default:
                        llFunctionArea.setVisibility(INVISIBLE);
                        tvTotalAnswerNumber.setVisibility(GONE);
                        tvTotalUsefulNumber.setVisibility(GONE);
                        prrvLike.setVisibility(GONE);
                }

                // Runs after the switch so that it overrides it. A hidden item never shows counts,
                // likes or images, and keeps its answer row only in stage
                // TYPE_SHOW_ANSWER_PAGE_ANS.
                if (mData.isHiddenUGC()) {
                    tvTotalAnswerNumber.setVisibility(GONE);
                    tvTotalUsefulNumber.setVisibility(GONE);
                    prrvLike.setVisibility(GONE);

                    if (rightFunctionStage != TYPE_SHOW_ANSWER_PAGE_ANS) {
                        llAnswerQuestion.setVisibility(GONE);
                    } else {
                        llAnswerQuestion.setVisibility(VISIBLE);
                    }

                    llImages.setVisibility(GONE);
                }

            } catch (Exception e) {
                // Exceptions from binding are only logged at debug level, and the views keep
                // whatever state they had reached.
                LogUtils.d("ProductQNAView", "e=" + e.toString());
            }
        }
    }

    public void setDisplayAllQAContent(boolean displayAllQAContent) {
        isDisplayAllQAContent = displayAllQAContent;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void setHideAnswer(boolean hideAnswer) {
        isHideAnswer = hideAnswer;
    }

    public void setOnAnswerPageAnswer(boolean onAnswerPageAnswer) {
        isOnAnswerPageAnswer = onAnswerPageAnswer;
    }

    public void setOnAnswerPageOtherQNA(boolean onAnswerPageOtherQNA) {
        isOnAnswerPageOtherQNA = onAnswerPageOtherQNA;
    }

    public void setOnQuestionPage(boolean onQuestionPage) {
        isOnQuestionPage = onQuestionPage;
    }

    public void setOnlyShowAnswer(boolean onlyShowAnswer) {
        isOnlyShowAnswer = onlyShowAnswer;
    }

    /**
     * Configures the like control. An empty review id or action, or a null listener, leaves the
     * earlier value in place, and updateView then redraws. A later setData calls
     * likeFunctionUpdate, which sets QNA mode to true whatever isQna was.
     */
    public void setPrrvLikeAction(boolean isQna, String reviewId, String action, OnLikeReviewClickListener likeReviewClickListener) {
        prrvLike.setQNA(isQna);

        if (!TextUtils.isEmpty(reviewId)) {
            prrvLike.setReviewId(reviewId);
        }

        if (likeReviewClickListener != null) {
            prrvLike.setOnLikeReviewClickListener(likeReviewClickListener);
        }

        if (!StringUtils.isNullOrEmpty(action)) {
            prrvLike.setAction(action);
        }

        prrvLike.updateView();
    }

    public void setQnaViewClickListener(OnQNAViewClickListener qnaViewClickListener) {
        this.qnaViewClickListener = qnaViewClickListener;
    }

    /**
     * Takes effect at the next setData call. Only the TYPE_ constants 2, 3, 5, 6 and 7 get a
     * dedicated layout.
     */
    public void setRightFunctionStage(int qnaRightFunctionStage) {
        this.rightFunctionStage = qnaRightFunctionStage;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setShowBottomDate(boolean showBottomDate) {
        isShowBottomDate = showBottomDate;
    }

    public void setShowQuestionUserInfo(boolean showQuestionUserInfo) {
        isShowQuestionUserInfo = showQuestionUserInfo;
    }

    public void setShowViewAllAnswer(boolean showViewAllAnswer) {
        isShowViewAllAnswer = showViewAllAnswer;
    }

    /**
     * Callbacks for taps inside the view. onImageClick gets the URLs of all shown images in slot
     * order, the tapped slot index and the bound item's id. onMoreClick also gets the item's
     * hidden-UGC flag.
     */
    public interface OnQNAViewClickListener {
        void onImageClick(List<String> imageUrlTokens, int index, String id);

        void onMoreClick(String id, boolean isHiddenUgc);

        void onRootClick(String reviewId);

        void onShareClick();

        void onViewAllClick(String reviewId);
    }

    public interface AffiliateRebateCallback {
        void onAction(String action, String offerId);
    }

}
