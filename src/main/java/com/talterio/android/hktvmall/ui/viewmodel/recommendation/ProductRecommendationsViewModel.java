/*
 * Pages product recommendations into one growing LiveData list, taken either from the repository's
 * pink box batches or from one recently viewed SKU at a time. Both fetch methods share mEndOfList
 * and the BaseViewModel loading status. Both also use addRecentlyViewedRecommendations, which
 * appends each batch to the list already held and posts it again. The recently viewed path walks
 * mRecentlyViewedSkuIds with a cursor, skips SKUs that return nothing, retries failures up to
 * three times, and stops after five repository calls with no non-empty reply. Factory picks the
 * restoring constructor when earlier results are supplied, so paging resumes at the saved cursor.
 */
package com.talterio.android.hktvmall.ui.viewmodel.recommendation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommSkuData;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductRecommendationsViewModel extends BaseViewModel {
    
    // Event
    public static final String EVENT_API_ERROR = "EVENT_API_ERROR";
    private static final String TAG = "ProductRecommendationsViewModel";
    
    private final ProductRecommendationsRepository mRecommendationsRepository;
    /**
     * Read once at construction and wrapped unmodifiable; the cursor indexes into it, and its size
     * decides when the recently viewed path ends.
     */
    private final List<String> mRecentlyViewedSkuIds;
    private MutableLiveData<List<RecentlyViewedRecommSkuData>> mRecentlyViewedRecommendations;
    /**
     * Cursor: the number of recently viewed SKUs that have had a successful reply, which is also
     * the index of the next SKU to request. It only advances in onSuccess.
     */
    private int mFetchedRecommendationRecentlyViewedCount;
    private boolean mEndOfList;
    /**
     * Consecutive failures on the recently viewed path; any success clears it back to zero.
     */
    private int mApiErrorRetryCount;
    
    private static final int MAX_CONSECUTIVE_RETRY_FOR_API_ERROR = 3;
    private static final int MAX_CONSECUTIVE_CALL_TO_SKU_RECOMM_API = 5;
    
    public ProductRecommendationsViewModel(@NonNull ProductRecommendationsRepository recommendationsRepository) {
        mRecommendationsRepository = recommendationsRepository;
        mRecentlyViewedSkuIds = Collections.unmodifiableList(recommendationsRepository.getRecentlyViewedSkuIds());
        
        List<String> pinkBoxSkuIds = Collections.unmodifiableList(recommendationsRepository.getPinkBoxSkuIds());
        // Fresh start: the list is marked ended only when neither source has any SKUs, and the
        // cursor stays at 0.
        setEndOfList(mRecentlyViewedSkuIds.isEmpty() && pinkBoxSkuIds.isEmpty());
    }
    
    public ProductRecommendationsViewModel(@NonNull ProductRecommendationsRepository recommendationsRepository, @NonNull List<RecentlyViewedRecommSkuData> recentlyViewedRecommendations, int fetchedRecommendationRecentlyViewedCount) {
        mRecommendationsRepository = recommendationsRepository;
        mRecentlyViewedSkuIds = Collections.unmodifiableList(recommendationsRepository.getRecentlyViewedSkuIds());
        
        // Fewer than two SKUs, or a cursor already at the end (e.g. 4 of 4 fetched), leaves
        // nothing to load. A count above the size is treated the same way.
        setEndOfList(mRecentlyViewedSkuIds.isEmpty() || (mRecentlyViewedSkuIds.size() < 2) || (mRecentlyViewedSkuIds.size() <= fetchedRecommendationRecentlyViewedCount));
        mFetchedRecommendationRecentlyViewedCount = fetchedRecommendationRecentlyViewedCount;
        
        // Seeds the LiveData with the restored items before any fetch, so observers receive them
        // straight away.
        addRecentlyViewedRecommendations(recentlyViewedRecommendations);
    }
    
    /**
     * Appends to the list the LiveData already holds, creating both on first use, then sets that
     * same list back so observers are notified even for an empty batch. For example, holding 6
     * items and adding 4 gives one list of 10.
     */
    private void addRecentlyViewedRecommendations(@NonNull List<RecentlyViewedRecommSkuData> recentlyViewedRecommendations) {
        List<RecentlyViewedRecommSkuData> list = null;
        
        if (mRecentlyViewedRecommendations == null) {
            mRecentlyViewedRecommendations = new MutableLiveData<>();
        } else {
            list = mRecentlyViewedRecommendations.getValue();
        }
        
        if (list == null) {
            list = new ArrayList<>();
        }
        
        list.addAll(recentlyViewedRecommendations);
        mRecentlyViewedRecommendations.setValue(list);
    }
    
    public int getFetchedRecommendationRecentlyViewedCount() {
        return mFetchedRecommendationRecentlyViewedCount;
    }
    
    public int getApiErrorRetryCount() {
        return mApiErrorRetryCount;
    }
    
    public boolean isEndOfList() {
        return mEndOfList;
    }
    
    private void setEndOfList(boolean endOfList) {
        mEndOfList = endOfList;
    }
    
    public LiveData<List<RecentlyViewedRecommSkuData>> getRecentlyViewedRecommendations() {
        if (mRecentlyViewedRecommendations == null) {
            mRecentlyViewedRecommendations = new MutableLiveData<>();
        }
        
        return mRecentlyViewedRecommendations;
    }
    
    public void fetchPinkBoxMorePageSkus() {
        if (isEndOfList()) {
            setLoadingStatus(false);
            // An empty batch still posts the current list again, so observers get a callback they
            // can use to end their loading state.
            addRecentlyViewedRecommendations(new ArrayList<>());
            return;
        }
        
        setLoadingStatus(true);
    
        mRecommendationsRepository.getPinkBoxMorePageNextBatch(new ProductRecommendationsRepository.GetSkuRecommendationsCallback() {
            @Override
            public void onFailure(Exception exception) {
                // A failure sends the error event but leaves mEndOfList unchanged, so the caller
                // may fetch again.
                sendEvent(new ViewModelEvent(EVENT_API_ERROR));
                setLoadingStatus(false);
            }
        
            @Override
            public void onSuccess(List<RecentlyViewedRecommSkuData> response) {
                if ((response == null) || response.isEmpty()) {
                    // A null or empty batch marks the end of the list instead of appending
                    // nothing.
                    setEndOfList(true);
                } else {
                    addRecentlyViewedRecommendations(response);
                }
                
                setLoadingStatus(false);
            }
        });
    }
    
    public void fetchRecentlyViewedRecommendations() {
        if (isEndOfList()) {
            setLoadingStatus(false);
            addRecentlyViewedRecommendations(new ArrayList<>());
            return;
        }
        
        // The repository counts calls to its SKU recommendation API and resets the count only
        // after a non-empty reply, so a run of five SKUs that return nothing stops paging here.
        if (mRecommendationsRepository.getGetSkuRecommendationsApiCallCount() >= MAX_CONSECUTIVE_CALL_TO_SKU_RECOMM_API) {
            setEndOfList(true);
            setLoadingStatus(false);
            addRecentlyViewedRecommendations(new ArrayList<>());
            return;
        }
        
        setLoadingStatus(true);
    
        mRecommendationsRepository.getSkuRecommendations(mRecentlyViewedSkuIds.get(mFetchedRecommendationRecentlyViewedCount), new ProductRecommendationsRepository.GetSkuRecommendationsCallback() {
            @Override
            public void onFailure(Exception exception) {
                setLoadingStatus(false);
    
                // Retries the same SKU because the cursor has not moved; with a limit of 3, one
                // SKU is tried up to four times before paging ends and the error event is sent.
                if (mApiErrorRetryCount < MAX_CONSECUTIVE_RETRY_FOR_API_ERROR) {
                    mApiErrorRetryCount++;
                    fetchRecentlyViewedRecommendations();
                } else {
                    setEndOfList(true);
                    sendEvent(new ViewModelEvent(EVENT_API_ERROR));
                }
            }
        
            @Override
            public void onSuccess(List<RecentlyViewedRecommSkuData> response) {
                setLoadingStatus(false);
                mApiErrorRetryCount = 0;
                
                // Example: with 3 SKUs and the cursor at 2, this success moves the cursor to 3,
                // which equals the size and ends the list.
                mFetchedRecommendationRecentlyViewedCount++;
                
                if (mFetchedRecommendationRecentlyViewedCount >= mRecentlyViewedSkuIds.size()) {
                    setEndOfList(true);
                }
                
                if ((response == null) || response.isEmpty()) {
                    // An empty reply moves straight on to the next SKU; if the list has just
                    // ended, the recursive call only posts the current list and returns.
                    fetchRecentlyViewedRecommendations();
                } else {
                    // Only a reply that has items resets the repository's counter, so the
                    // five-call limit applies to calls that produced nothing to show.
                    mRecommendationsRepository.resetGetSkuRecommendationsApiCallCount();
                    addRecentlyViewedRecommendations(response);
                }
            }
        });
    }
    
    /**
     * Passes the repository to the view model, and optionally the saved results and cursor; a
     * negative cursor is clamped to zero.
     */
    public static class Factory implements ViewModelProvider.Factory {
        
        private final ProductRecommendationsRepository mRecommendationsRepository;
        private List<RecentlyViewedRecommSkuData> mRecentlyViewedRecommendations;
        private int mFetchedRecommendationRecentlyViewedCount;
        
        public Factory(@NonNull ProductRecommendationsRepository recommendationsRepository) {
            mFetchedRecommendationRecentlyViewedCount = 0;
            mRecommendationsRepository = recommendationsRepository;
        }
        
        public Factory(@NonNull ProductRecommendationsRepository recommendationsRepository, @Nullable List<RecentlyViewedRecommSkuData> recentlyViewedRecommendations, int fetchedRecommendationRecentlyViewedCount) {
            mFetchedRecommendationRecentlyViewedCount = 0;
            mRecommendationsRepository = recommendationsRepository;
            mRecentlyViewedRecommendations = recentlyViewedRecommendations;
            
            if (fetchedRecommendationRecentlyViewedCount < 0) {
                mFetchedRecommendationRecentlyViewedCount = 0;
            } else {
                mFetchedRecommendationRecentlyViewedCount = fetchedRecommendationRecentlyViewedCount;
            }
        }
        
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Without saved results the fresh constructor is used, and any cursor passed in is
            // ignored.
            if (mRecentlyViewedRecommendations != null) {
                return (T) new ProductRecommendationsViewModel(mRecommendationsRepository, mRecentlyViewedRecommendations, mFetchedRecommendationRecentlyViewedCount);
            }
            
            return (T) new ProductRecommendationsViewModel(mRecommendationsRepository);
        }
    }
}
