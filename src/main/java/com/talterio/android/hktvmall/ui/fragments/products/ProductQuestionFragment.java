/*
 * Shows a product's question list, lets a logged-in non-guest user post a new question, and lets
 * the user change the sort order or load more questions by scrolling. onCreateDelayed builds three
 * network callers that share mBundle and report to this fragment's onSuccess/onFailure, which hand
 * the bundle to the parser paired with that caller. The parser callbacks then fill the adapter,
 * update paging state and clear the busy flags. The base product code must be set before loading,
 * and setupAPI must run before any fetch because the fetch methods use the callers directly.
 * Reactions for the loaded questions and answers come back through the view model's LiveData,
 * observed in createObserver.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetProductQuestionAnswerCaller;
import com.talterio.android.hktvlib.bg.caller.community.PostProductQuestionCaller;
import com.talterio.android.hktvlib.bg.exception.QNAErrorException;
import com.talterio.android.hktvlib.bg.objects.community.DataItem;
import com.talterio.android.hktvlib.bg.objects.community.ProductQABaseData;
import com.talterio.android.hktvlib.bg.objects.community.QuestionCreationData;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.occ.common.QuestionSorting;
import com.talterio.android.hktvlib.bg.parser.community.GetProductQuestionAnswerParser;
import com.talterio.android.hktvlib.bg.parser.community.PostProductQuestionParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.community.ProductQNAQuestionAdapter;
import com.talterio.android.hktvmall.ui.adapters.community.QuestionSortingAdapter;
import com.talterio.android.hktvmall.ui.fragments.community.ProductAnswerFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.review.BaseCommunityReviewWallFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductQNAView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AskView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements CallerCallback so that every caller created in setupAPI reports to this one object;
 * onSuccess and onFailure tell the callers apart by comparing references.
 */
public class ProductQuestionFragment extends BaseCommunityReviewWallFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "ProductQuestionFragment";

    public static final String EVENT_SINGLE_REVIEW_API_ERROR = "single_review_api_error";
    public static final String BUNDLE_ERROR_MESSAGE = "error_message";
    public static final String BUNDLE_EXCEPTION = "exception";

    /**
     * Server error codes that handleErrorMessage maps to localized texts; any other code gets the
     * common Q&A error text.
     */
    public static final String QNA_NOT_BOUGHT = "QNA_NOT_BOUGHT";
    public static final String USER_IN_BLOCK_LIST = "USER_IN_BLOCK_LIST";
    public static final String QNA_ALREADY_ANSWERED = "QNA_ALREADY_ANSWERED";
    public static final String QNA_MAX_PHOTO_EXCEEDED = "QNA_MAX_PHOTO_EXCEEDED";
    public static final String QNA_QUESTION_MAX_CHAR_EXCEEDED = "QNA_QUESTION_MAX_CHAR_EXCEEDED";
    public static final String QNA_BAD_WORD_FOUND = "QNA_BAD_WORD_FOUND";
    public static final String QNA_MAX_QUESTION_PER_USER_EXCEEDED = "QNA_MAX_QUESTION_PER_USER_EXCEEDED";
    public static final String QNA_MAX_ANSWER_EXCEEDED = "QNA_MAX_ANSWER_EXCEEDED";
    public static final String QNA_DUPLICATED_INAPPROPRIATE_REPORT = "QNA_DUPLICATED_INAPPROPRIATE_REPORT";
    public static final String QNA_ANSWER_MAX_CHAR_EXCEEDED = "QNA_ANSWER_MAX_CHAR_EXCEEDED";

    /**
     * Caller and parser for posting a question; its results clear isPostingAPI.
     */
    private PostProductQuestionCaller mPostProductQuestionCaller;
    private PostProductQuestionParser mPostProductQuestionParser;

    /**
     * Get caller for the first page and for lazy-loaded pages; its parser passes results to the
     * adapter through setDataList.
     */
    private GetProductQuestionAnswerCaller mGetProductQuestionAnswerCaller;
    private GetProductQuestionAnswerParser mGetProductQuestionAnswerParser;

    /**
     * A second get caller for sort changes, so its parser can replace the list with resetDataList;
     * both get callers share the single mIsCallingGetAPI flag.
     */
    private GetProductQuestionAnswerCaller mGetProductQuestionSortAnswerCaller;
    private GetProductQuestionAnswerParser mGetProductQuestionSortAnswerParser;

    /**
     * Page index sent with each get call: 0 for the first page or a sort reload, then incremented
     * once per lazy load. The value 0 is also what decides whether the progress bar is shown and
     * whether a failure hides the sort bar and ask view.
     */
    private int mCurrnetPageIndex = 0;
    private String mSkuId = "";
    private String mProductId = "";
    private String mPrimaryCatCode = "";
    /**
     * Question ids dropped from later results by removeEmptyAndDuplicateQuestionID; ids are added
     * when a question is posted or through setPreventDupList, and the list is cleared on a sort
     * change.
     */
    private ArrayList<String> preventDupList = new ArrayList<>();
    private List<QuestionSorting> sortingList = new ArrayList<>();
    /**
     * Stays true until a response reports no next page or a get call fails; once false,
     * requireLazyLoadData stops fetching.
     */
    private boolean hasNext = true;
    /**
     * Set by postQuestion and cleared by the post parser callbacks or by onFailure, so only one
     * post is in flight at a time.
     */
    private boolean isPostingAPI = false;
    protected static final int LAZY_LOAD_OFFSET = 5;
    /**
     * One busy flag for both get callers: a page load and a sort reload cannot overlap, and a sort
     * click is ignored while a load runs.
     */
    private boolean mIsCallingGetAPI = false;
    private boolean isFromPDP = false;
    private boolean isBlockedFromUserReaction = false;

    /**
     * Code of the selected sort; starts as the first configured sorting and is sent with every get
     * call.
     */
    private String mSortingCode = "";
    private String mProductCode = "";
    private String mBaseProductCode = "";
    /**
     * Theme value passed to the content menu bar in setContentMenu.
     */
    private int mContentMenuTheme = 208;

    private LinearLayout llRoot;
    private LinearLayout llQnASort;
    private AskView avAskView;
    private RecyclerView rvSorting;
    private RecyclerView rvQNAQuestion;
    private LinearLayout llNoQuestion;

    private QuestionSortingAdapter mQuestionSortingAdapter;
    private ProductQNAQuestionAdapter productQNAQuestionAdapter;
    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;

    /**
     * Shared by all three callers and read back by their parsers in onSuccess.
     */
    private Bundle mBundle = new Bundle();

    @Override
    public String getGAScreenName(){
        return GA_SCREENNAME;
    }

    private static final String GA_SCREENNAME = "product_qna_question_page";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        // The view model is scoped to this fragment, so its reactions LiveData belongs to this
        // screen alone.
        mCommunityProductReviewViewModel = new ViewModelProvider(ProductQuestionFragment.this, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(CommunityProductReviewViewModel.class);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Callers must exist before getProductQA, because fetchQA calls the get caller without a
        // null check.
        setupAPI();
        getProductQA();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_question, container, false);

        // Sets up the content menu bar each time the view is built; onTopmost does the same when
        // the fragment comes back to the top.
        setContentMenu();

        llRoot = (LinearLayout)view.findViewById(R.id.llRoot);
        llQnASort = (LinearLayout)view.findViewById(R.id.llQnASort);
        avAskView = (AskView)view.findViewById(R.id.avAsk);
        rvSorting = (RecyclerView)view.findViewById(R.id.rvSorting);
        rvQNAQuestion = (RecyclerView)view.findViewById(R.id.rv);
        llNoQuestion = (LinearLayout)view.findViewById(R.id.llNoQuestion);

        // When the list scroll asks for more data, requireLazyLoadData runs, and it loads nothing
        // while a get call is busy or no next page remains. The back-to-top callbacks do nothing.
        HKTVRecyclerViewScrollListener scrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onShouldHideBTT() {

            }

            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }
        }, ScreenUtils.getScreenHeight());
        scrollListener.setParallaxToggleMenu(true);

        productQNAQuestionAdapter = new ProductQNAQuestionAdapter();
        // Image, root and view-all clicks all open the answer page with the id given by the view;
        // share does nothing.
        productQNAQuestionAdapter.setQNAViewClickListener(new ProductQNAView.OnQNAViewClickListener() {
            @Override
            public void onImageClick(List<String> imageURLList, int imageIndex, String answerId) {
                gotoAnswerPage(answerId);
            }

            @Override
            public void onShareClick() {
            }

            @Override
            public void onRootClick(String answerId) {
                gotoAnswerPage(answerId);
            }

            @Override
            public void onViewAllClick(String answerId) {
                gotoAnswerPage(answerId);
            }

            @Override
            public void onMoreClick(String questionId, boolean isQuestion) {
                // Starts a report only when no report is already running, that is, when the report
                // view model has no reporting id.
                if(questionId != null && getActivity() != null && mCommunityReviewWallReportViewModel.getReportingReviewId() == null){
                    mCommunityReviewWallReportViewModel.startReportReview(questionId, isQuestion, "QUESTION");
                }
            }
        });
        LinearLayoutManager reviewLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvQNAQuestion.setLayoutManager(reviewLinearLayoutManager);
        rvQNAQuestion.setAdapter(productQNAQuestionAdapter);
        rvQNAQuestion.addOnScrollListener(scrollListener);

        mQuestionSortingAdapter = new QuestionSortingAdapter();
        mQuestionSortingAdapter.setSortingClickListener(new QuestionSortingAdapter.OnSortingClickListener(){
            @Override
            public void onSortingClick(String sortingCode) {
                // The click is dropped when the shared click detector rejects it.
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                // Choosing the current sort again or choosing during a load does nothing, so a
                // sort reload never overlaps a page load.
                if(!mSortingCode.equalsIgnoreCase(sortingCode) && !getIsCallingApi()){
                    updateSortingList(sortingCode);
                    mSortingCode = sortingCode;
                    // Clears the duplicate filter and resets the page index to 0, so the sort
                    // reload counts as a first page: it shows the progress bar, and a failure
                    // hides the sort bar.
                    preventDupList.clear();
                    mCurrnetPageIndex = 0;
                    rvQNAQuestion.scrollToPosition(0);
                    // fetchSortQA sends mSortingCode, so it must be assigned before this call.
                    fetchSorting();
                }
            }
        });
        LinearLayoutManager sortingLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvSorting.setLayoutManager(sortingLayoutManager);
        rvSorting.setAdapter(mQuestionSortingAdapter);

        // Fills the sort chips and picks the first configured code as mSortingCode.
        loadDataIntoSorting();
        return view;
    }

    /**
     * Marks only the matching code as selected, ignoring case; for codes [A, B, C] and input "b",
     * only B is selected. The adapter is then reset with the list.
     */
    private void updateSortingList(String mSortingCode) {
        for (int i = 0; i < sortingList.size(); i++) {
            QuestionSorting item = sortingList.get(i);
            item.setSelected(item.getCode().equalsIgnoreCase(mSortingCode));
        }
        mQuestionSortingAdapter.resetDataList(sortingList);
    }

    /**
     * With a null or empty config list, nothing changes: mSortingCode stays "" and the adapter
     * gets no data.
     */
    private void loadDataIntoSorting(){
        if(HKTVmallHostConfig.QUESTION_SORTING != null && HKTVmallHostConfig.QUESTION_SORTING.size() > 0) {
            // The new list holds the same QuestionSorting objects as the config, so setSelected
            // also changes the shared config items.
            sortingList = new ArrayList<>(HKTVmallHostConfig.QUESTION_SORTING);
            for (int i = 0; i < sortingList.size(); i++) {
                QuestionSorting item = sortingList.get(i);
                if(i == 0){
                    mSortingCode = item.getCode();
                    item.setSelected(true);
                }else {
                    item.setSelected(false);
                }
            }
            mQuestionSortingAdapter.resetDataList(sortingList);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observer is bound to the view lifecycle owner, which exists only from this point on.
        createObserver();

        // The empty listener makes the root clickable, so taps on its blank areas are consumed
        // here and not passed to views underneath.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only logged-in, non-guest users get a working ask box; everyone else gets a display-only
        // box that opens the login screen.
        if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()){
            avAskView.setAskAnswerClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    // Blocks a second submit while a post is still pending.
                    if(isPostingAPI){
                        return;
                    }

                    String askText = String.valueOf(avAskView.getText());
                    // Empty text shows a prompt toast and nothing is posted.
                    if(!askText.isEmpty()) {
                        postQuestion(askText);
                    }else{
                        ToastUtils.showLong(getSafeString(R.string.product_qna_write_question));
                    }

                    // The submit event is logged whenever a SKU id is set, even when the text was
                    // empty and nothing was posted.
                    if(!TextUtils.isEmpty(mSkuId)){
                        GTMUtils.gaEventBuilder("submit_question").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode,"NA"), StringUtils.getFirstNonEmptyString(mSkuId,"undefined_S_")).ping(getActivity());
                    }
                }
            });

            avAskView.onlyAllowSingleLine();
            avAskView.updateView();
        }else{
            // Display-only mode: tapping the box opens login instead of posting.
            avAskView.setOnlyDisplay(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    LoginFragment lf = new LoginFragment();
                    lf.setMode(37);

                    lf.setListener(new LoginFragment.Listener() {
                        @Override
                        public void onLoggedIn() {
                            // Closes the logon container on login or cancel. The ask box keeps its
                            // display-only mode, because that choice is made only in
                            // onViewCreated.
                            ContainerUtils.S_LOGON_CONTAINER.close();
                        }

                        @Override
                        public void onCancel() {
                            ContainerUtils.S_LOGON_CONTAINER.close();
                        }

                        @Override
                        public void onExit(){
                        }
                    });
                    // Adds the login fragment to the logon container with slide-from-bottom
                    // animations.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, lf, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
            });
        }

        avAskView.setData(true);
    }

    /**
     * Loads the next page: it returns while a get call is busy, and loads only while hasNext holds
     * and Q&A is enabled with a base product code.
     */
    private void requireLazyLoadData(){
        if(getIsCallingApi()){
            return;
        }

        if(hasNext) {
            if(HKTVLibHostConfig.COMMUNITY_ENABLE_PRODUCT_QA && HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_PDP_COUNT > 0 && !TextUtils.isEmpty(mBaseProductCode)) {
                // The page index goes up before the call, and the call passes mSortingCode, as
                // the first page through getProductQA does.
                ++mCurrnetPageIndex;
                fetchQA(mBaseProductCode, HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_QUESTION_PAGE_SIZE, "", mSortingCode, mCurrnetPageIndex);
            }
        }
    }

    /**
     * The isPostingAPI guard duplicates the click handler's check, so direct callers are also
     * limited to one pending post.
     */
    private void postQuestion(String mQuestion){
        if(isPostingAPI){
            return;
        }

        if (mPostProductQuestionCaller != null) {
            // Sends the question text with the base product code; the result arrives through
            // onSuccess or onFailure.
            mPostProductQuestionCaller.fetch(mQuestion, mBaseProductCode);
        }

        isPostingAPI = true;
    }

    /**
     * A null or empty id opens nothing.
     */
    private void gotoAnswerPage(String questionId){
        if(questionId == null || questionId.isEmpty()){
            return;
        }

        if(!TextUtils.isEmpty(mSkuId)){
            // Logs the event with the category and SKU, using fallback labels where a value is
            // empty.
            GTMUtils.gaEventBuilder("view_more_answers").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode,"NA"), StringUtils.getFirstNonEmptyString(mSkuId,"undefined_S_"), StringUtils.getFirstNonEmptyString(questionId,"undefined_questionID")).ping(getActivity());
        }

        ProductAnswerFragment fragment = new ProductAnswerFragment();
        fragment.setQuestionId(questionId);
        fragment.setOpenByDeeplink(false);
        // Opens the answer page in the overlay container through the activity's platform fragment
        // manager; getActivity() must not be null here.
        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void afterReportHideSubmit(String reviewId, boolean isReviewHide, String actionId) {
        // Posts the reaction with the opposite of isReviewHide and gives the returned response
        // straight to the adapter.
        UserReactionsResponse response = mCommunityProductReviewViewModel.postReaction(reviewId, "QUESTION", isReviewHide ? false :true);
        productQNAQuestionAdapter.setUserReactions(response);

        // Logs the hide or unhide action with the category, SKU and question id, using fallback
        // labels where a value is empty.
        GTMUtils.gaEventBuilder("hide_unhide_question").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode,"undefined_AA"),StringUtils.getFirstNonEmptyString(mSkuId,"undefined_S_"),StringUtils.getFirstNonEmptyString(reviewId,"undefined_questionID")).ping(getActivity());
    }

    @Override
    protected void afterReportInappropriateSubmit(String reviewId, String reportActionId, String comment) {
        // Only logs the report event with the category, SKU and question id.
        GTMUtils.gaEventBuilder("report_question_problem").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode,"undefined_AA"),StringUtils.getFirstNonEmptyString(mSkuId,"undefined_S_"),StringUtils.getFirstNonEmptyString(reviewId,"undefined_questionID")).ping(getActivity());
    }

    public void setSkuId(String mSkuId){
        this.mSkuId = mSkuId;
    }

    public void setPrimaryCatCode(String mPrimaryCatCode) {
        this.mPrimaryCatCode = mPrimaryCatCode;
    }

    public boolean getIsCallingApi(){
        return mIsCallingGetAPI;
    }

    /**
     * Adds an id that later fetched pages will drop.
     */
    public void setPreventDupList(String mQuestionID){
        preventDupList.add(mQuestionID);
    }

    /**
     * Must be set before loading; with an empty code, neither getProductQA nor requireLazyLoadData
     * fetches anything.
     */
    public void setBaseProductCode(String mBaseProductCode){
        this.mBaseProductCode = mBaseProductCode;
    }

    public void setIsFromPDP(boolean mIsFrom){
        this.isFromPDP = mIsFrom;
    }

    /**
     * Returns when the fragment is not attached. Otherwise it loads the page at mCurrnetPageIndex
     * with the current sort, but only when Q&A is enabled, the PDP count is above zero and a base
     * product code exists.
     */
    public void getProductQA(){
        if(!isAdded()){
            return;
        }

        if(HKTVLibHostConfig.COMMUNITY_ENABLE_PRODUCT_QA && HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_PDP_COUNT > 0 && !TextUtils.isEmpty(mBaseProductCode)) {
            fetchQA(mBaseProductCode, HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_QUESTION_PAGE_SIZE, "", mSortingCode, mCurrnetPageIndex);
        }
    }

    /**
     * Both callers of this method pass the configured page size as the second argument. It returns
     * at once when a get call is running; otherwise it sets the flag, which the parser callbacks
     * or onFailure clear.
     */
    public void fetchQA(String mBaseProductCode, int page, String beforeId, String sort, int currnetPageIndex){
        if(mIsCallingGetAPI){
            return;
        }
        mGetProductQuestionAnswerCaller.fetch(mBaseProductCode, page, beforeId, sort, currnetPageIndex);
        mIsCallingGetAPI = true;
        // The progress bar is shown only for the first page; lazy loads run without it.
        if(currnetPageIndex == 0) {
            setProgressBar(true);
        }
    }

    /**
     * Same guard and flag as fetchQA, but the sort caller's results replace the adapter list.
     */
    public void fetchSortQA(String mBaseProductCode, int page, String beforeId, String sort, int currnetPageIndex){
        if(mIsCallingGetAPI){
            return;
        }
        mGetProductQuestionSortAnswerCaller.fetch(mBaseProductCode, page, beforeId, sort, currnetPageIndex);
        mIsCallingGetAPI = true;
        if(currnetPageIndex == 0) {
            setProgressBar(true);
        }
    }

    /**
     * Removes items from the given list in place and returns the same object. Null, a null list or
     * an empty list comes back unchanged.
     */
    public ProductQABaseData removeEmptyAndDuplicateQuestionID(ProductQABaseData rawData){

        if(rawData == null || rawData.getData() == null || rawData.getData().isEmpty()){
            return rawData;
        }

        // After a removal, i is decremented so the next item, now at the same index, is checked.
        // For ids [a, "", b] with b in preventDupList, the "" item and then b are removed, leaving
        // [a].
        for (int i = 0; i < rawData.getData().size(); i++) {
            String content = rawData.getData().get(i).getContent();
            if(rawData.getData().get(i).getId() != null && !rawData.getData().get(i).getId().isEmpty()) {
                if(preventDupList.contains(rawData.getData().get(i).getId())){
                    rawData.getData().remove(i);
                    --i;
                }
            }else{
                rawData.getData().remove(i);
                --i;
            }
        }
        return rawData;
    }

    /**
     * Each caller reports to this fragment; its parser reads the shared bundle in onSuccess and
     * calls back below.
     */
    private void setupAPI(){
        mPostProductQuestionCaller = new PostProductQuestionCaller(mBundle);
        mPostProductQuestionCaller.setCallerCallback(this);
        mPostProductQuestionParser = new PostProductQuestionParser();
        mPostProductQuestionParser.setCallback(new PostProductQuestionParser.Callback() {
            @Override
            public void onSuccess(QuestionCreationData data) {
                // Only a reply with non-empty content and id is added to the list; the text box is
                // still cleared and the keyboard hidden either way.
                if (data != null && data.getContent() != null && !data.getContent().isEmpty() && data.getId() != null && !data.getId().isEmpty()) {
                    ToastUtils.showLong(getSafeString(R.string.product_qna_ask_question_success));
                    // Inserts the new question at position 0, the top of the list.
                    productQNAQuestionAdapter.insertData(data.getContent(), data.getId(), 0);

                    // The first question on an empty product hides the empty view and shows the
                    // sort bar.
                    if(llNoQuestion.getVisibility() == View.VISIBLE){
                        llNoQuestion.setVisibility(View.GONE);
                        sortingViewShowing();
                    }

                    if(rvQNAQuestion != null){
                        rvQNAQuestion.scrollToPosition(0);
                    }

                    // Recording the id means a later page that contains this question drops it, so
                    // it is not listed twice.
                    preventDupList.add(data.getId());
                }
                avAskView.clearText();
                if(getActivity() != null) {
                    KeyboardUtils.hideKeyboard(getActivity());
                }

                isPostingAPI = false;
            }

            @Override
            public void onFailure(Exception e) {
                // Clears the posting flag; no toast is shown here.
                isPostingAPI = false;
            }
        });

        mGetProductQuestionAnswerCaller = new GetProductQuestionAnswerCaller(mBundle);
        mGetProductQuestionAnswerCaller.setCallerCallback(this);
        mGetProductQuestionAnswerParser = new GetProductQuestionAnswerParser();
        mGetProductQuestionAnswerParser.setCallback(new GetProductQuestionAnswerParser.Callback() {
            @Override
            public void onSuccess(ProductQABaseData productQAData) {
                // Hides the progress bar before handling the data, even when the data is empty.
                setProgressBar(false);
                if (productQAData != null && productQAData.getData() != null && !productQAData.getData().isEmpty()) {
                    // Filtering can leave an empty list; the empty-state check below then shows
                    // the empty view if this was page 0.
                    productQAData = removeEmptyAndDuplicateQuestionID(productQAData);
                    productQNAQuestionAdapter.setDataList(productQAData.getData());
                    sortingViewShowing();

                    // Collects the question ids and the first answer id of each item, so reactions
                    // can be fetched for both.
                    List<String> questionId = new ArrayList<>();
                    List<String> answerId = new ArrayList<>();
                    HashMap<String, Integer> answerIndexMap = new HashMap<>();
                    List<DataItem> item = productQAData.getData();

                    if (item != null) {
                        for (int idx = 0; idx < item.size(); idx++) {
                            DataItem dataItem = item.get(idx);
                            String questionID = dataItem.getId();

                            if(!TextUtils.isEmpty(questionID)) {
                                questionId.add(questionID);
                            }

                            if (dataItem.getAnswers() != null && dataItem.getAnswers().size() > 0) {
                                // Maps each first-answer id to its item index; for items [answers
                                // x,y], [none], [answers z], this gives {x:0, z:2}, and the answer
                                // ids are [x, z].
                                answerIndexMap.put(dataItem.getAnswers().get(0).getId(), idx);
                                answerId.add(dataItem.getAnswers().get(0).getId());
                            }
                        }
                    }

                    if(!answerIndexMap.isEmpty()) {
                        productQNAQuestionAdapter.setAnswerIdMap(answerIndexMap);
                    }

                    if(!questionId.isEmpty()) {
                        // Questions and answers are fetched as two separate reaction requests, so
                        // the observer may receive either kind first.
                        mCommunityProductReviewViewModel.fetchUserReactions(questionId, "QUESTION");
                    }

                    if(!answerId.isEmpty()){
                        mCommunityProductReviewViewModel.fetchUserReactions(answerId, "ANSWER");
                    }

                    // A missing pagination object leaves hasNext unchanged.
                    if (productQAData.getPagination() != null && !productQAData.getPagination().getHasNext()) {
                        hasNext = false;
                    }
                }
                // The busy flag is cleared for every success, with or without data.
                mIsCallingGetAPI = false;
                // The empty view appears only when the reply reports page 0 with no items.
                if(productQAData != null && (productQAData.getData() == null || productQAData.getData().isEmpty()) && productQAData.getPagination() != null && productQAData.getPagination().getPage() == 0){
                    llNoQuestion.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mIsCallingGetAPI = false;
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mGetProductQuestionSortAnswerCaller = new GetProductQuestionAnswerCaller(mBundle);
        mGetProductQuestionSortAnswerCaller.setCallerCallback(this);
        mGetProductQuestionSortAnswerParser = new GetProductQuestionAnswerParser();
        mGetProductQuestionSortAnswerParser.setCallback(new GetProductQuestionAnswerParser.Callback() {
            @Override
            public void onSuccess(ProductQABaseData productQAData) {
                setProgressBar(false);
                if (productQAData != null && productQAData.getData() != null && !productQAData.getData().isEmpty()) {
                    productQAData = removeEmptyAndDuplicateQuestionID(productQAData);
                    // resetDataList replaces the list for the new sort. Unlike the page parser,
                    // this one neither shows the sort bar nor requests reactions.
                    productQNAQuestionAdapter.resetDataList(productQAData.getData());

                    if (productQAData.getPagination() != null && !productQAData.getPagination().getHasNext()) {
                        hasNext = false;
                    }
                }
                mIsCallingGetAPI = false;
                if(productQAData != null && (productQAData.getData() == null || productQAData.getData().isEmpty()) && productQAData.getPagination() != null && productQAData.getPagination().getPage() == 0){
                    llNoQuestion.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mIsCallingGetAPI = false;
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    /**
     * Shows the sort bar only when sorting options are configured.
     */
    private void sortingViewShowing(){
        if(HKTVmallHostConfig.QUESTION_SORTING != null && HKTVmallHostConfig.QUESTION_SORTING.size() > 0) {
            llQnASort.setVisibility(View.VISIBLE);
        }else{
            llQnASort.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a request fails; the progress bar is hidden first whichever caller failed.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        setProgressBar(false);
        if(caller == mPostProductQuestionCaller){
            // QNAErrorException carries a server code, which is turned into a localized message;
            // any other exception gets the common error text.
            if(e instanceof QNAErrorException){
                ToastUtils.showLong(handleErrorMessage(((QNAErrorException)e).getErrorMessage()));
            }else{
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
            isPostingAPI = false;
        }else if(caller == mGetProductQuestionAnswerCaller){
            // A failed first page hides the sort bar and ask view and shows a toast. A failed
            // later page fails silently, and hasNext is set false so lazy loading stops.
            if(mCurrnetPageIndex == 0) {
                llQnASort.setVisibility(View.GONE);
                avAskView.setVisibility(View.GONE);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
            mIsCallingGetAPI = false;
            hasNext = false;
        }else if(caller == mGetProductQuestionSortAnswerCaller){
            if(mCurrnetPageIndex == 0) {
                llQnASort.setVisibility(View.GONE);
                avAskView.setVisibility(View.GONE);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
            mIsCallingGetAPI = false;
            hasNext = false;
        }else{
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if(caller == mPostProductQuestionCaller){
            mPostProductQuestionParser.parseLast(mBundle);
        }else if(caller == mGetProductQuestionAnswerCaller){
            mGetProductQuestionAnswerParser.parseAll(mBundle);
        }else if(caller == mGetProductQuestionSortAnswerCaller){
            mGetProductQuestionSortAnswerParser.parseAll(mBundle);
        }
    }

    private String handleErrorMessage(String errorCode){
        // A Java switch on a String throws NullPointerException when the value is null, so
        // errorCode must be non-null.
        switch(errorCode){
            case QNA_DUPLICATED_INAPPROPRIATE_REPORT:
                return getSafeString(R.string.product_qna_duplicated_inappropriate_report);
            case QNA_MAX_ANSWER_EXCEEDED:
                return getSafeString(R.string.product_qna_max_answer_exceeded);
            case QNA_NOT_BOUGHT:
                return getSafeString(R.string.product_qna_not_bought);
            case USER_IN_BLOCK_LIST:
                return getSafeString(R.string.product_qna_user_in_block_list);
            case QNA_ALREADY_ANSWERED:
                return getSafeString(R.string.product_qna_already_answer);
            case QNA_MAX_PHOTO_EXCEEDED:
                return getSafeString(R.string.product_qna_max_photo_exceeded);
            case QNA_QUESTION_MAX_CHAR_EXCEEDED:
                return getSafeString(R.string.product_qna_question_max_char_exceeded);
            case QNA_BAD_WORD_FOUND:
                return getSafeString(R.string.product_qna_bad_word_found);
            case QNA_MAX_QUESTION_PER_USER_EXCEEDED:
                return getSafeString(R.string.product_qna_max_question_per_user_exceeded);
            case QNA_ANSWER_MAX_CHAR_EXCEEDED:
                return getSafeString(R.string.product_qna_answer_max_char_exceeded);
            default:
                return getSafeString(R.string.product_qna_common_error);
        }
    }

    /**
     * Every reactions update goes to setUserReactions; this does nothing if the view model was not
     * created in onAttach.
     */
    private void createObserver(){
        if(mCommunityProductReviewViewModel != null){
            mCommunityProductReviewViewModel.getUserReactionsResponse().observe(getViewLifecycleOwner(), new Observer<UserReactionsResponse>() {
                @Override
                public void onChanged(UserReactionsResponse response) {
                    setUserReactions(response);
                }
            });
        }
    }

    /**
     * Routes a reactions response to the adapter: a null response or null data is ignored.
     */
    private void setUserReactions(UserReactionsResponse response) {

        if(response == null || response.getData() == null){
            return;
        }

        // An empty reaction list is given to both the question and the sub-answer setters.
        if(response.getData().getReactions() == null || response.getData().getReactions().isEmpty()) {
            //For empty response
            productQNAQuestionAdapter.setUserReactions(response);
            productQNAQuestionAdapter.setUserReactionsForSubAnswer(response);
        }else if(response != null && response.getData().getReactions() != null && !response.getData().getReactions().isEmpty()){

            // A non-empty list is routed by the source of its first reaction, ignoring case; any
            // other source is ignored.
            if(response.getData().getReactions().get(0).getSource().equalsIgnoreCase("QUESTION")) {
                productQNAQuestionAdapter.setUserReactions(response);
            }else if(response.getData().getReactions().get(0).getSource().equalsIgnoreCase("ANSWER")){
                productQNAQuestionAdapter.setUserReactionsForSubAnswer(response);
            }
        }

        // The blocked flag changes only when the response includes user data.
        if(response.getData().getUser() != null) {
            if (response.getData().getUser() != null && response.getData().getUser().isBlocked()) {
                isBlockedFromUserReaction = true;
            } else {
                isBlockedFromUserReaction = false;
            }
        }
    }

    /**
     * Reloads with the current sort and page index; onSortingClick has already reset the index to
     * 0.
     */
    private void fetchSorting() {
        fetchSortQA(mBaseProductCode, HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_QUESTION_PAGE_SIZE, "", mSortingCode, mCurrnetPageIndex);
    }

    private void setContentMenu(){
        Activity activity = getActivity();
        // Returns when the fragment is not attached to an activity, since every handler needs it.
        if(activity == null){
            return;
        }

        // Switches the shared content menu bar to this screen's mode and theme, then installs the
        // default back, home, directory, search and live chat handlers.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, mContentMenuTheme);
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                new DefaultBackHandler(activity),
                new DefaultHomeHandler(activity),
                new DefaultCategoryDirectoryHandler(activity),
                new DefaultShowStoreDirectoryHandler(activity),
                new DefaultShowSearchPanelHandler(activity),
                new DefaultLiveChatHandler(activity));
    }

    /**
     * Applies the menu again when this fragment returns to the top, because other screens may have
     * changed the shared bar.
     */
    @Override
    public void onTopmost(){
        setContentMenu();
    }
}
