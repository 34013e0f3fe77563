package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductV2API;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends HKTVInternetFragment {

    public interface PromotionOptionListener {
        void onSortClick();
        void onFilterClick();
        void onCategoryClick();
        void onShareClick();
    }

    private String                  mCurrentSearchQuery;
    private OCCSearchTypeEnum mCurrentSearchType;

    private boolean                 mIsFromStore            = false;
    private boolean                 isAllowEESE             = false;
    private boolean                 mEnableShowMABSADSStore = true;
    private boolean                 isFocusKeyword          = false;

    private String                  mStoreId                = "";
    private String                  mStoreLogoUrl;

    private String                  mPromotionCode;

    private Referrer                mReferrer;

    private BarcodeAddHistoryCallback   mBarcodeAddHistoryCallback;

    private EditText                    mEditSearch;

    private List<String>                mTitleStack;
    private OCCSearchProductV2API mSearchProductAPI;

    @Override
    public void onDestroy() {
        // onStop is called before super.onDestroy, so the search request is stopped while the
        // fragment is still in a valid state.
        if (mSearchProductAPI != null) {
            mSearchProductAPI.onStop();
        }
        // Null the API after stopping it, so any later pause or resume call skips it instead of
        // driving a stopped instance.
        mSearchProductAPI   = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause the API before super.onPause, and resume it only after super.onResume, so it runs
        // only while the fragment is resumed.
        if(mSearchProductAPI != null) {
            mSearchProductAPI.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mSearchProductAPI != null) {
            mSearchProductAPI.onResume();
        }
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        // The keyboard is hidden only while the fragment is still attached and the search field
        // exists; otherwise there is no context to use.
        if(getActivity() != null && mEditSearch != null) {
            KeyboardUtils.hideKeyboard(getContext(), mEditSearch);
        }

        // Thumbnail videos are stopped whenever the fragment is hidden, and they restart in
        // onWillShow only when the loop flag is enabled.
        stopWholeThumbnailVideo();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
            playOnScreenProductThumbnailVideo();
        }
    }

    /**
     * Each search method overwrites the search type and query and starts a new title stack, so no
     * state from an earlier search is kept.
     */
    public void searchKeyword(final String keyword, final String sortValue) {
        mCurrentSearchType    = OCCSearchTypeEnum.KEYWORD;

        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.keywordToSearchObject(keyword, null, sortValue, null));

        mTitleStack = new ArrayList<>();
        // The title is the keyword in quotes; for example, shoes becomes "shoes".
        mTitleStack.add(String.format("\"%s\"", keyword));
    }

    public void searchKeywordInCategory(final String keyword, final String value, final String category_code) {
        mCurrentSearchType    = OCCSearchTypeEnum.KEYWORD;
        // The value argument is passed in the same position that searchKeyword uses for sortValue.
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.keywordWithCategoryToSearchObject(keyword, null, value, category_code, null));

        mTitleStack = new ArrayList<>();
        mTitleStack.add(String.format("\"%s\"", keyword));

    }

    public void searchPromotionLink(final String promotionCode, final String link) {
        mCurrentSearchType    = OCCSearchTypeEnum.PROMOTION;
        mCurrentSearchQuery = OCCSearchHelper.buildQuery(OCCSearchHelper.linkToSearchObject(link));
        // This overrides any referrer set earlier through setReferrer.
        mReferrer           = Referrer.Page_Promotion;
        mPromotionCode      = promotionCode;

        // A promotion search starts with an empty title stack, because no keyword title is pushed.
        mTitleStack         = new ArrayList<>();
    }

    public void setAllowEESE(boolean isAllowEESE) {
        this.isAllowEESE = isAllowEESE;
    }

    public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback barcodeAddHistoryCallback) {
        mBarcodeAddHistoryCallback = barcodeAddHistoryCallback;
    }

    public void setEnableShowMABSADSStore(boolean enableShowMABSADSStore) {
        this.mEnableShowMABSADSStore = enableShowMABSADSStore;
    }

    public void setFocusKeyword(boolean focusKeyword) {
        isFocusKeyword = focusKeyword;
    }

    public void setFromStore(boolean isFromStore) {
        this.mIsFromStore = isFromStore;
    }

    public void setReferrer(Referrer referrer) {
        this.mReferrer = referrer;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public void setStoreLogoUrl(String storeLogo) {
        this.mStoreLogoUrl = storeLogo;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The screen is locked to portrait only when the fragment becomes visible, and only if it
        // is attached to an activity.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void startDefaultVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-HK");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.search_panel_voice_search));

        // The result comes back with request code 100, so onActivityResult has to match this
        // value.
        startActivityForResult(intent, 100);
    }
}
