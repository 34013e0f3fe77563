/*
 * Drives the live-show hero tile. A main-thread handler polls the hero show repository at a
 * configured interval. Each non-empty response fills LiveData for the show, pin message, product
 * cells and streaming URL, and the last three are emitted only when they change. A non-empty
 * response also starts a second loop that fetches view counts through a caller and parser pair and
 * publishes them as a map keyed by stream URL. Boolean flags gate both loops, the stop methods end
 * them, and onCleared stops both.
 */
package com.talterio.android.hktvmall.ui.viewmodel.liveshow;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveHubViewCountDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.ViewCount;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HeroShowViewModel
 * to provide the data of  API and the operations of Hero tile
 */

public class HeroShowViewModel extends BaseAndroidViewModel {

    private final String TAG = "HeroShowViewModel";
    /**
     * Minimum number of product cells; the list built in fetchHeroData is padded with placeholders
     * up to this size.
     */
    private final int DEFAULT_SKU_ITEM_NUM = 3;

    private final HeroShowRepository mHeroShowRepository;
    private final MutableLiveData<HeroShowDto> mHeroShowLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> mPinMessageLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<HeroShowSkuItem>> mSkuListLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> mStreamingUrl = new MutableLiveData<>();
    private MutableLiveData<Map<String, Integer>> mViewCountLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mIsHeroShowResponseReceived = new MutableLiveData<>(false);

    /**
     * Sent unchanged with every hero request and null until setHeroShowApiParams runs, so set it
     * before startHeroTimer.
     */
    private String zone;
    /**
     * Last emitted values, used to skip repeated LiveData updates when polls return the same data;
     * resetHeroState does not clear them.
     */
    private String previousPinMessage = null;
    private List<HeroShowEpgDto.ProductInformation> previousSkuList = null;
    private String previousStreamingUrl = null;
    
    /**
     * Plain mirror of mIsHeroShowResponseReceived so callers can read the state synchronously.
     */
    private boolean isHeroShowResponseReceived = false;

    private final Handler heroShowHandler = new Handler(Looper.getMainLooper());
    private boolean isHeroTimerRunning = false;
    /**
     * Fetches, then re-posts itself after the configured interval; with a zero or negative
     * interval it neither fetches nor reschedules, while isHeroTimerRunning stays true.
     */
    private final Runnable heroShowTask = new Runnable() {
        @Override
        public void run() {
            // The flag check, alongside removeCallbacks in stopHeroTimer, keeps a run that was
            // already queued from fetching after a stop.
            if (!isHeroTimerRunning) return;

            if (HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_REFRESH_EPG_INTERVAL > 0) {
                fetchHeroData();
                heroShowHandler.postDelayed(this, HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_REFRESH_EPG_INTERVAL);
            }
        }
    };

    private final Handler viewCountHandler = new Handler(Looper.getMainLooper());
    private boolean isViewCountTimerRunning = false;
    /**
     * Fetches at once, then every LIVE_SHOW_VIEW_COUNT_PULLING_INTERVAL milliseconds until the
     * flag is cleared.
     */
    private final Runnable viewCountTask = new Runnable() {
        @Override
        public void run() {
            if (!isViewCountTimerRunning) return;

            fetchViewCountData();
            viewCountHandler.postDelayed(this, HKTVLibHostConfig.LIVE_SHOW_VIEW_COUNT_PULLING_INTERVAL);
        }
    };
    private GetLiveShowEpgListViewCountCaller mGetLiveShowEpgListViewCountCaller;
    private GetLiveShowEpgListViewCountParser mGetLiveShowEpgListViewCountParser;

    public HeroShowViewModel(Application application, HeroShowRepository heroShowRepository, GetLiveShowEpgListViewCountCaller viewCountCaller, GetLiveShowEpgListViewCountParser viewCountParser) {
        super(application);
        this.mHeroShowRepository = heroShowRepository;
        this.mGetLiveShowEpgListViewCountCaller = viewCountCaller;
        this.mGetLiveShowEpgListViewCountParser = viewCountParser;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopHeroTimer();
        stopViewCountTimer();
    }

    private void Start() {
    }

    /**
     * Resets the hero show response state
     * @param clearCachedValue also clears the cached hero show data
     */
    public void resetHeroState(boolean clearCachedValue) {
        isHeroShowResponseReceived = false;
        // Uses setValue, so this method must run on the main thread.
        mIsHeroShowResponseReceived.setValue(false);

        if (clearCachedValue){
            mHeroShowLiveData.setValue(null);
        }
    }

    public void setHeroShowApiParams(String zone) {
        this.zone = zone;
    }

    public LiveData<HeroShowDto> getHeroShowLiveData() {
        return mHeroShowLiveData;
    }

    public LiveData<String> getPinMessageLiveData() {
        return mPinMessageLiveData;
    }

    public LiveData<List<HeroShowSkuItem>> getHeroShowSkuListLiveData() {
        return mSkuListLiveData;
    }

    public LiveData<String> getStreamingUrlLiveData() {
        return mStreamingUrl;
    }

    public LiveData<Map<String, Integer>> getViewCountMapLiveData() {
        return mViewCountLiveData;
    }

    public LiveData<Boolean> getIsHeroShowResponseReceived() {
        return mIsHeroShowResponseReceived;
    }

    public boolean isHeroShowResponseReceived() {
        return isHeroShowResponseReceived;
    }

    private void fetchHeroData() {
        // For users outside the configured customer group it returns without a request, so the
        // hero loop keeps ticking but never marks a response as received.
        if (!TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.LIVE_SHOW_HERO_SHOW_CUSTOMER_GROUP)) return;
        String connectionType = Connectivity.getNetworkType(getApplication());

        if(mHeroShowRepository == null){
            return;
        }

        // The callbacks call setValue, so the repository has to deliver them on the main thread.
        mHeroShowRepository.getHeroShow(zone, connectionType, new HeroShowRepository.HeroShowCallback() {
            @Override
            public void onSuccess(HeroShowDto response) {
                isHeroShowResponseReceived = true;
                mIsHeroShowResponseReceived.setValue(true);

                // With a null or empty EPG list only the show is cleared; the pin message, product
                // cells, URL and view-count loop keep their last state.
                if (response == null || response.getHeroShowEPG() == null || response.getHeroShowEPG().isEmpty()) {
                    mIsHeroShowResponseReceived.setValue(true);
                    mHeroShowLiveData.setValue(null);
                } else {
                    // Only the first EPG entry is used.
                    HeroShowEpgDto heroShowEpgDto = response.getHeroShowEPG().get(0);

                    // An empty or missing post UUID marks the show as LIVE_HUB, and any other
                    // value marks it as KOC_VOD.
                    if (StringUtils.isNullOrEmpty(heroShowEpgDto.getPostUuid())) {
                        heroShowEpgDto.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_HUB);
                        heroShowEpgDto.setIsKocVod(false);
                    }
                    else{
                        heroShowEpgDto.setLiveShowAppType(LiveShow.LiveShowAppType.KOC_VOD);
                        heroShowEpgDto.setIsKocVod(true);
                    }

                    // Unlike the values below, the whole response is emitted on every poll even
                    // when it is unchanged.
                    mHeroShowLiveData.setValue(response);
                    // Update pin message if it's changed
                    String newPinMessage = heroShowEpgDto.getPinMessage();
                    // A message the comparison treats as equal is not re-emitted, and that
                    // includes a message unchanged since before a reset.
                    if (!StringUtils.equalsIgnoreCase(previousPinMessage, newPinMessage)) {
                        previousPinMessage = newPinMessage;
                        mPinMessageLiveData.setValue(newPinMessage);
                    }

                    List<HeroShowEpgDto.ProductInformation> newSkuList = heroShowEpgDto.getProductInformationList();
                    // Comparison uses List.equals, which is element-wise through
                    // ProductInformation.equals; a null list keeps the cells from the last update.
                    if (newSkuList != null && !newSkuList.equals(previousSkuList)) {
                        LogUtils.d(TAG, "Product list has been updated.");
                        previousSkuList = newSkuList;

                        List<HeroShowSkuItem> skuItemList = new ArrayList<>();

                        for (HeroShowEpgDto.ProductInformation productInfo: newSkuList) {
                            // A product is kept when either price is zero or more. Example: price
                            // -1 with original price 50 is kept, both prices -1 is dropped, and a
                            // null entry is dropped.
                            if (productInfo != null && (productInfo.getProductPrice() >= 0.0 || productInfo.getOriginalPrice() >= 0.0)) {
                                skuItemList.add(new HeroShowSkuItem(productInfo, false));
                            }
                        }
                        
                        // Products without a valid price are skipped;
                        // add placeholder items to have a fixed 3 cell
                        for (int  i = skuItemList.size(); i < DEFAULT_SKU_ITEM_NUM; i++) {
                            // Example: two valid products out of four add one placeholder. Four
                            // valid products add none, so the list can be longer than three.
                            skuItemList.add(new HeroShowSkuItem(null, true));
                        }
                        mSkuListLiveData.setValue(skuItemList);
                    } else {
                        LogUtils.d(TAG, "Product list is identical. No update needed.");
                    }

                    String newStreamingUrl = heroShowEpgDto.getStreamingUrl();
                    if (!StringUtils.equalsIgnoreCase(previousStreamingUrl, newStreamingUrl)) {
                        previousStreamingUrl = newStreamingUrl;
                        // postValue queues the update for the main thread, so observers may get
                        // the URL after the values set above.
                        mStreamingUrl.postValue(newStreamingUrl);
                    }

                    // Runs after every non-empty response and does nothing if the view-count loop
                    // is already running.
                    HeroShowViewModel.this.startViewCountTimer();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure stops view-count polling but keeps the last hero data, and still
                // counts as a received response.
                HeroShowViewModel.this.stopViewCountTimer();

                isHeroShowResponseReceived = true;
                mIsHeroShowResponseReceived.setValue(true);
                LogUtils.e(TAG, "Hero API call failed: " + e.getMessage());
            }
        });
    }

    /**
     * Re-registers both callbacks on every poll, replacing the earlier ones. On success the caller
     * hands its bundle to the parser, and the parser's callback publishes the map. A new fetch
     * starts only when none is in flight, so slow responses do not stack up.
     */
    private void fetchViewCountData() {
        if (mGetLiveShowEpgListViewCountCaller == null || mGetLiveShowEpgListViewCountParser == null) return;

        mGetLiveShowEpgListViewCountCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                mGetLiveShowEpgListViewCountParser.parseLast(hktvCaller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
                LogUtils.e(TAG, "ViewCount fetch failed: " + e.getMessage());
            }
        });

        mGetLiveShowEpgListViewCountParser.setCallback(new GetLiveShowEpgListViewCountParser.Callback() {
            @Override
            public void onSuccess(LiveHubViewCountDto liveHubViewCountDto) {
                // setLiveHubViewCountMap calls setValue, so the parser callback must arrive on the
                // main thread.
                setLiveHubViewCountMap(liveHubViewCountDto);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "ViewCount parser failed: " + e.getMessage());
            }
        });

        if (!mGetLiveShowEpgListViewCountCaller.isFetching()) {
            mGetLiveShowEpgListViewCountCaller.fetch();
        }
    }

    /**
     * Builds a map from m3u8 URL to view count. It is null when the DTO or its list is null or the
     * list is empty. With duplicate URLs the last entry wins; for example, counts 5 then 8 for one
     * URL store 8.
     */
    private void setLiveHubViewCountMap(LiveHubViewCountDto liveHubViewCountDto) {
        if (mViewCountLiveData == null) {
            mViewCountLiveData = new MutableLiveData<>();
        }

        Map<String, Integer> viewCountMap = null;
        if (liveHubViewCountDto != null && liveHubViewCountDto.getViewCounts()!= null) {
            for (ViewCount viewCount: liveHubViewCountDto.getViewCounts()) {

                if (viewCountMap == null) {
                    viewCountMap = new HashMap<>();
                }

                viewCountMap.put(viewCount.getM3u8(), viewCount.getViewCount());
            }
        }
        mViewCountLiveData.setValue(viewCountMap);
    }

    /**
     * Does nothing while the loop runs, so the reset happens only on a real start; post makes the
     * first fetch happen on the next main-loop turn instead of after one interval.
     */
    public void startHeroTimer(boolean clearCachedValue) {
        if (!isHeroTimerRunning) {
            isHeroTimerRunning = true;
            resetHeroState(clearCachedValue);
            heroShowHandler.post(heroShowTask);
            LogUtils.d(TAG, "Hero timer started");
        }
    }

    public void stopHeroTimer() {
        // The flag is cleared before removeCallbacks, so a task already running stops
        // rescheduling; calling this while stopped does nothing harmful.
        isHeroTimerRunning = false;
        heroShowHandler.removeCallbacks(heroShowTask);
        LogUtils.d(TAG, "Hero timer stopped");
    }

    public void startViewCountTimer() {
        if (!isViewCountTimerRunning) {
            // The first fetch is posted at once; later ones follow the pulling interval.
            isViewCountTimerRunning = true;
            viewCountHandler.post(viewCountTask);
            LogUtils.d(TAG, "ViewCount timer started");
        }
    }

    public void stopViewCountTimer() {
        isViewCountTimerRunning = false;
        viewCountHandler.removeCallbacks(viewCountTask);
        LogUtils.d(TAG, "ViewCount timer stopped");
    }

    /**
     * Builds HeroShowViewModel from the four dependencies it was given. Because it checks
     * isAssignableFrom, a request for a supertype such as ViewModel also gets a HeroShowViewModel,
     * and any other class throws IllegalArgumentException.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;
        private final HeroShowRepository repository;
        private GetLiveShowEpgListViewCountCaller viewCountCaller;
        private GetLiveShowEpgListViewCountParser viewCountParser;

        public Factory(Application application, HeroShowRepository repository, GetLiveShowEpgListViewCountCaller viewCountCaller, GetLiveShowEpgListViewCountParser viewCountParser) {
            this.application = application;
            this.repository = repository;
            this.viewCountCaller = viewCountCaller;
            this.viewCountParser = viewCountParser;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (modelClass.isAssignableFrom(HeroShowViewModel.class)) {
                return (T) new HeroShowViewModel(application, repository, viewCountCaller, viewCountParser);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
