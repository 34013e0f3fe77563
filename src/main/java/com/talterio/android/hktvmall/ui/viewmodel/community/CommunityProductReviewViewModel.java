/*
 * Loads product review data for the community review screens through five caller/parser pairs that
 * are built once in the constructor. Every caller shares one Bundle and one central callback. When
 * a caller succeeds, the callback identifies it by reference and has the matching parser read the
 * shared Bundle. Each parser callback publishes non-null results into its LiveData, but only once
 * that LiveData has been created by its getter. The review wall fetch is guarded by mIsCallingAPI
 * so that only one page request runs at a time. postReaction sends a hide reaction and returns a
 * response built locally from the same values.
 */
package com.talterio.android.hktvmall.ui.viewmodel.community;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetCommunityReviewPrivateMessageCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetProductReviewCategoryCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewWallByProductPaginationCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetUserReactionsCaller;
import com.talterio.android.hktvlib.bg.caller.community.PostUserReactionCaller;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.ProductReviewCateFilter;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.parser.community.GetCommunityReviewPrivateMessageParser;
import com.talterio.android.hktvlib.bg.parser.community.GetProductReviewCategoryParser;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewWallByproductPaginationParser;
import com.talterio.android.hktvlib.bg.parser.community.GetUserReactionsParser;
import com.talterio.android.hktvlib.bg.parser.community.PostUserReactionParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public class CommunityProductReviewViewModel extends BaseAndroidViewModel {

    private final static String TAG = "CommunityProductReviewViewModel";

    /**
     * Each LiveData stays null until its getter is called, and parser callbacks drop results while
     * it is null. An observer must therefore call the getter before starting the matching fetch,
     * or the first result is lost.
     */
    private MutableLiveData<CommunityBaseData> mReviewsByProductMutableLiveData;

    private MutableLiveData<CommunityBaseData> mPrivateMessageStructMutableLiveData;

    private MutableLiveData<ProductReviewCateFilter> mProductReviewCateFilterMutableLiveData;

    private MutableLiveData<UserReactionsResponse> mUserReactionsResponseLiveData;

    /**
     * One Bundle is handed to every caller at construction and later passed to whichever parser
     * the central callback selects.
     */
    private Bundle mResponseBundle;
    /**
     * Guards only the review wall fetch. It is set when that fetch starts. It is cleared when the
     * parser delivers its result, when the parser fails, or when any caller fails.
     */
    private boolean mIsCallingAPI = false;
    private GetReviewWallByproductPaginationParser mGetReviewWallByproductPaginationParser;
    private GetReviewWallByProductPaginationCaller mGetReviewWallByProductPaginationCaller;
    private GetCommunityReviewPrivateMessageCaller mGetCommunityReviewPrivateMessageCaller;
    private GetCommunityReviewPrivateMessageParser mGetCommunityReviewPrivateMessageParser;
    private GetProductReviewCategoryCaller mGetProductReviewCategoryCaller;
    private GetProductReviewCategoryParser mGetProductReviewCategoryParser;
    private GetUserReactionsCaller mGetUserReactionsCaller;
    private GetUserReactionsParser mGetUserReactionsParser;

    private PostUserReactionCaller mPostUserReactionCaller;
    private PostUserReactionParser mPostUserReactionParser;

    /**
     * All callers and parsers are built here, so after construction the null checks in the fetch
     * methods pass.
     */
    public CommunityProductReviewViewModel(Application application) {
        super(application);
        setupAPI();
    }

    /**
     * Dispatches on object identity, so each branch only fires for the exact caller instance
     * created in setupAPI.
     */
    private HKTVCaller.CallerCallback mApiCentralizedCallback = new HKTVCaller.CallerCallback() {
        @Override
        public void onSuccess(HKTVCaller caller) {
            if (caller == mGetProductReviewCategoryCaller) {
                // The parser reads the response from the shared Bundle that this caller was
                // constructed with.
                mGetProductReviewCategoryParser.parseLast(mResponseBundle);
            } else if (caller == mGetReviewWallByProductPaginationCaller) {
                mGetReviewWallByproductPaginationParser.parseLast(mResponseBundle);
            } else if (caller == mGetCommunityReviewPrivateMessageCaller) {
                mGetCommunityReviewPrivateMessageParser.parseLast(mResponseBundle);
            } else if (caller == mGetUserReactionsCaller) {
                mGetUserReactionsParser.parseLast(mResponseBundle);
            }
        }

        @Override
        public void onFailure(HKTVCaller caller, Exception e) {
            mIsCallingAPI = false;
        }
    };

    private void setupAPI() {
        // The Bundle must exist before the callers, because each caller receives it in its
        // constructor.
        mResponseBundle = new Bundle();

        //Product Review Category API
        mGetProductReviewCategoryCaller = new GetProductReviewCategoryCaller(mResponseBundle);
        mGetProductReviewCategoryCaller.setCallerCallback(mApiCentralizedCallback);
        mGetProductReviewCategoryParser = new GetProductReviewCategoryParser();
        mGetProductReviewCategoryParser.setCallback(new GetProductReviewCategoryParser.Callback() {
            @Override
            public void onSuccess(ProductReviewCateFilter productReviewCateFilter) {
                // A null result, or a LiveData that no getter has created yet, means nothing is
                // published.
                if (productReviewCateFilter != null && mProductReviewCateFilterMutableLiveData != null) {
                    mProductReviewCateFilterMutableLiveData.setValue(productReviewCateFilter);
                }
            }

            // Parse failures are ignored here, so observers keep the previous category filter.
            @Override
            public void onFailure(Exception jsonException) {

            }
        });

        //Review Wall API
        mGetReviewWallByProductPaginationCaller = new GetReviewWallByProductPaginationCaller(mResponseBundle);
        mGetReviewWallByProductPaginationCaller.setCallerCallback(mApiCentralizedCallback);
        mGetReviewWallByproductPaginationParser = new GetReviewWallByproductPaginationParser();
        // Only this parser touches mIsCallingAPI, because only the review wall fetch is guarded.
        mGetReviewWallByproductPaginationParser.setCallback(new GetReviewWallByproductPaginationParser.Callback() {
            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                if (communityBaseData != null && mReviewsByProductMutableLiveData != null) {
                    mReviewsByProductMutableLiveData.setValue(communityBaseData);
                }
                // The flag is cleared only after any data has been published, so a new page
                // request cannot start before observers get this one.
                mIsCallingAPI = false;
            }

            @Override
            public void onFailure(Exception jsonException) {
                mIsCallingAPI = false;
            }
        });

        //Review Wall Private Message
        mGetCommunityReviewPrivateMessageCaller = new GetCommunityReviewPrivateMessageCaller(mResponseBundle);
        mGetCommunityReviewPrivateMessageCaller.setCallerCallback(mApiCentralizedCallback);
        mGetCommunityReviewPrivateMessageParser = new GetCommunityReviewPrivateMessageParser();
        mGetCommunityReviewPrivateMessageParser.setCallback(new GetCommunityReviewPrivateMessageParser.Callback() {
            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                if (communityBaseData != null && mPrivateMessageStructMutableLiveData != null) {
                    mPrivateMessageStructMutableLiveData.setValue(communityBaseData);
                }
            }

            // Parse failures are ignored, so the previous private message data stays published.
            @Override
            public void onFailure(Exception jsonException) {

            }
        });

        //HSS get user reactions of review
        mGetUserReactionsCaller = new GetUserReactionsCaller(mResponseBundle);
        mGetUserReactionsCaller.setCallerCallback(mApiCentralizedCallback);
        mGetUserReactionsParser = new GetUserReactionsParser();
        // Results reach observers of getUserReactionsResponse only after that getter has been
        // called.
        mGetUserReactionsParser.setCallback(new GetUserReactionsParser.Callback() {
            @Override
            public void onSuccess(UserReactionsResponse userReactionsResponse) {
                if (userReactionsResponse != null && mUserReactionsResponseLiveData != null) {
                    mUserReactionsResponseLiveData.setValue(userReactionsResponse);
                }
            }

            // Parse failures are ignored, so the previous reactions stay published.
            @Override
            public void onFailure(Exception jsonException) {

            }
        });

        //HSS post user reaction of review
        mPostUserReactionCaller = new PostUserReactionCaller(mResponseBundle);
        mPostUserReactionCaller.setCallerCallback(mApiCentralizedCallback);
        mPostUserReactionParser = new PostUserReactionParser();
        // The post-reaction result is only logged; no LiveData is updated from it.
        mPostUserReactionParser.setCallback(new PostUserReactionParser.Callback() {
            @Override
            public void onSuccess(UserReaction userReaction) {
                LogUtils.d("Success post reaction", userReaction.toString());
            }

            @Override
            public void onFailure(Exception jsonException) {
                LogUtils.d("Fail post reaction", jsonException.toString());
            }
        });
    }

    /**
     * Starts the category request. Its result comes back through the central callback and the
     * category parser into the category filter LiveData.
     */
    public void fetchCategoryData(String entityCodes, String category) {
        if (mGetProductReviewCategoryCaller != null && mGetProductReviewCategoryParser != null) {
            mGetProductReviewCategoryCaller.fetch();
        }
    }

    public void fetchReviewListItemData(String entityCodes, int page, int pageSize, String sortBy, boolean isLogin) {
        //In order to prevent multiple API request at the same timing, add mIsCallingAPI flag for checking
        if (!mIsCallingAPI) {
            // While a previous page is still in progress, the request is dropped silently; callers
            // can check getIsCallingApi to learn this. Example: two scroll events that ask for
            // page 2 back to back send only one request.
            if (mGetReviewWallByProductPaginationCaller != null &&
                    mGetReviewWallByproductPaginationParser != null) {
                mGetReviewWallByProductPaginationCaller.fetch(entityCodes, page, pageSize, sortBy, isLogin);
                mIsCallingAPI = true;
            }
        }
    }

    /**
     * Requests private message data for the given review codes; the result is published through
     * getPrivateMessage.
     */
    public void fetchReviewPrivateMessage(List<String> reviewCodeList) {
        if (mGetCommunityReviewPrivateMessageCaller != null &&
                mGetCommunityReviewPrivateMessageParser != null) {
            mGetCommunityReviewPrivateMessageCaller.fetch(reviewCodeList);
        }
    }

    /**
     * Requests the reactions of the given user for the given entity codes; the result is published
     * through getUserReactionsResponse.
     */
    public void fetchUserReactions(List<String> entityCodes, String userId) {
        if (mGetUserReactionsCaller != null && mGetUserReactionsParser != null) {
            mGetUserReactionsCaller.fetch(entityCodes, userId);
        }
    }

    /**
     * Lazily creates the LiveData. Calling this getter also turns on publishing for review wall
     * results.
     */
    public LiveData<CommunityBaseData> getCommunityReviews() {
        if (mReviewsByProductMutableLiveData == null) {
            mReviewsByProductMutableLiveData = new MutableLiveData<>();
        }
        return mReviewsByProductMutableLiveData;
    }

    /**
     * Lets the UI know whether a review wall page is still in progress before it asks for another.
     */
    public boolean getIsCallingApi() {
        return mIsCallingAPI;
    }

    /**
     * Lazily creates the LiveData, so private message results can be published from then on.
     */
    public LiveData<CommunityBaseData> getPrivateMessage() {
        if (mPrivateMessageStructMutableLiveData == null) {
            mPrivateMessageStructMutableLiveData = new MutableLiveData<>();
        }
        return mPrivateMessageStructMutableLiveData;
    }

    /**
     * Lazily creates the LiveData, so category filter results can be published from then on.
     */
    public LiveData<ProductReviewCateFilter> getProductReviewCateFilter() {
        if (mProductReviewCateFilterMutableLiveData == null) {
            mProductReviewCateFilterMutableLiveData = new MutableLiveData<>();
        }
        return mProductReviewCateFilterMutableLiveData;
    }

    /**
     * Lazily creates the LiveData, so user reaction results can be published from then on.
     */
    public LiveData<UserReactionsResponse> getUserReactionsResponse() {
        if (mUserReactionsResponseLiveData == null) {
            mUserReactionsResponseLiveData = new MutableLiveData<>();
        }
        return mUserReactionsResponseLiveData;
    }

    /**
     * Sends a HIDE reaction whose status is hideStatus. The response is returned without waiting
     * for the server, so the caller can show the new hidden state at once.
     */
    public UserReactionsResponse postReaction(String reviewCode, String userId, boolean hideStatus) {
        mPostUserReactionCaller.send(new UserReaction("HIDE", reviewCode, userId, hideStatus));
        //return a locally built reaction response for the posted reaction
        UserReactionsResponse userReactionsResponse = new UserReactionsResponse();
        UserReactionsResponse.ReactionsWithUser reactionsWithUser = new UserReactionsResponse.ReactionsWithUser();
        // A second UserReaction with the same four values goes into the returned response, so the
        // response does not share an object with the one that was sent.
        UserReaction userReaction = new UserReaction("HIDE", reviewCode, userId, hideStatus);
        List<UserReaction> userReactionList = new ArrayList<>();
        userReactionList.add(userReaction);
        reactionsWithUser.setReactions(userReactionList);
        userReactionsResponse.setData(reactionsWithUser);
        return userReactionsResponse;
    }
}
