/*
 * Loads live show schedules, live hub and KOC VOD card slider lists, view counts, product briefs,
 * single KOC VOD posts and the device's geo location, and exposes the results to views through
 * LiveData. Each request runs through a caller whose success hands the response bundle to a
 * parser, and the parser's callback writes a LiveData field. The card slider is built in sequence:
 * the live hub list arrives first and then triggers the KOC VOD fetch, and both partial lists are
 * merged into one published list. Two timers, for view count polling and for the end of the
 * selected show, post their work onto the main looper. Selection and deeplink state is also shared
 * with the global ContainerUtils.S_CONTENT_CONTAINER.
 */
package com.talterio.android.hktvmall.ui.viewmodel.liveshow;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetGeoLocationCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetKocVodListCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetSingleKocVodPostCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.PostSingleKocVodPostCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLiveShowListCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.GeoLocationDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.GetViewCountDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.KocVodListDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.KocVodSingleDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveHubViewCountDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveShowEpgListDto;
import com.talterio.android.hktvlib.bg.dto.occ.LiveShowListDto;
import com.talterio.android.hktvlib.bg.enums.liveshow.LiveShowViewCountEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.DataModelConverter;
import com.talterio.android.hktvlib.bg.objects.liveshow.EpgLiveShowActionType;
import com.talterio.android.hktvlib.bg.objects.liveshow.KocVodDataModel;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.VODData;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.liveshow.ViewCount;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetGeoLocationParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetKocVodListParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowViewCountParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetSingleKocVodPostParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.PostSingleKocVodPostParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLiveShowListParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.EventLiveData;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import com.talterio.android.hktvmall.bg.utils.JWTUtils;
/**
 * Acts as the caller callback for the live show list, product briefs, live show view count and
 * live hub view count callers; its onSuccess tells them apart by reference and parses from the
 * shared bundle, while the other callers get their own anonymous callbacks in the init methods.
 */
public class LiveShowViewModel extends BaseAndroidViewModel implements HKTVCaller.CallerCallback {
    private static final String TAG = "LiveShowViewModel";
    /** The close button's countdown (ms) from the first live show list; -1 until that list arrives. */
    public static long sAllowCloseCountDown = -1;
    /** How far ahead (ms) the next live show is searched for, from the latest live show list. */
    public static long sNextLiveSearchTimeRange = 0;
    /**
     * Every caller is built with this same Bundle, and onSuccess parses the latest response out of
     * it with parseLast, so the callers routed through this class all read from one shared bundle.
     */
    private final Bundle mApiBundle = new Bundle();
    /**
     * The caller and parser fields come in pairs: a caller fetches and its parser turns the
     * response into a DTO for the callbacks wired in initApis and the init methods.
     */
    private GetLiveShowListCaller mGetLiveShowListCaller;
    private GetLiveShowListParser mGetLiveShowListParser;
    private GetProductBriefsCaller mGetProductBriefsCaller;
    private GetProductBriefsParser mGetProductBriefsParser;
    private GetLiveShowViewCountCaller mGetLiveShowViewCountCaller;
    private GetLiveShowViewCountParser mGetLiveShowViewCountParser;
    /**
     * Despite the card slider names, this pair uses the live hub EPG types; its results fill the
     * live hub half of the card slider.
     */
    private GetLiveShowEpgListCaller mGetLiveShowCardSliderListCaller;
    private GetLiveShowEpgListParser mGetLiveShowCardSliderListParser;
    private GetLiveShowEpgListViewCountCaller mGetLiveShowEpgListViewCountCaller;
    private GetLiveShowEpgListViewCountParser mGetLiveShowEpgListViewCountParser;

    private GetKocVodListCaller mGetKocVodListCaller;
    private GetKocVodListParser mGetKocVodListParser;

    private GetSingleKocVodPostCaller mGetSingleKocVodPostCaller;
    private GetSingleKocVodPostParser mGetSingleKocVodPostParser;

    private PostSingleKocVodPostCaller mPostSingleKocVodPostCaller;
    private PostSingleKocVodPostParser mPostSingleKocVodPostParser;

    private GetGeoLocationCaller mGetGeoLocationCaller;
    private GetGeoLocationParser mGetGeoLocationParser;

    /**
     * Holds the index of the deeplinked card within the list it was matched in; it is null until
     * setDeeplinkLiveShow first creates it.
     */
    public MutableLiveData<Integer> deeplinkLiveShowPositionForPingGA;
    /**
     * Upper bound on how many product codes are sent in one product briefs request; longer lists
     * are cut to their first 100 codes.
     */
    private static final int maxSKU = 100;
    /**
     * Repeating timer that drives view count polling; it is created lazily in
     * startViewCountPulling and cancelled and nulled in stopViewCountPulling.
     */
    private Timer mViewCountPullingTimer;
    /**
     * One-shot timer for the end of the selected show; setSelectedLiveShowData cancels and
     * replaces it on each new selection.
     */
    private Timer mLiveShowEndTimeTimer;
    /**
     * True while the first live show list request is in flight; fetchLiveShowList ignores further
     * calls during that time.
     */
    private boolean mRequestingFirstGetLiveShowList;
    /**
     * True while the first live hub EPG request is in flight; fetchLiveShoEpgList then fetches
     * only the KOC VOD list instead.
     */
    private boolean mRequestingFirstGetLiveShowEpgList;
    /**
     * Error event shared by live show list failures and by live hub and KOC VOD card slider
     * failures.
     */
    private EventLiveData<Boolean> mGetLiveShowListApiError;
    private MutableLiveData<List<LiveShow>> mLiveShowList;
    private MutableLiveData<List<LiveShow>> mLiveShowCardSliderData;
    private MutableLiveData<SelectedLiveShowData> mSelectedLiveShowDataMutableLiveData;
    private MutableLiveData<Boolean> mLiveShowViewExistenceMutableLiveData;
    private MutableLiveData mLiveShowEpgViewExistenceMutableLiveData;
    private MutableLiveData<Map<String, Integer>> mViewCountMapMutableLiveData;
    private MutableLiveData<String> mTotalViewCountMutableLiveData;
    private MutableLiveData<Map<String, Integer>> mViewCountMapMutableLiveShowEpgData;
    private MutableLiveData<List<OCCProduct>> mLiveShowProductsMutableLiveData;
    public MutableLiveData<Boolean> isNeedShowPreviousBtn;
    public MutableLiveData<Boolean> isNeedShowNextBtn;
    private MutableLiveData<Boolean> isNeedCloseCvPlayNow;
    private MutableLiveData mKocVodListData;
    /**
     * Starts as true, so the device counts as being in Hong Kong until a geo location response
     * says otherwise.
     */
    private MutableLiveData<Boolean> isHongKongIP = new MutableLiveData<>(true);

    private KocVodDataModel mKocVodSelectData;
    private MutableLiveData<LiveShow> mKocVodPreviousData;
    private MutableLiveData<LiveShow> mKocVodNextData;

    /**
     * Last zone passed to an EPG or KOC VOD fetch; it is reused when the KOC VOD fetch is chained
     * after the live hub list or its failure.
     */
    private String mZoneName;
    private String zoneName;
    /**
     * Pending deeplink target; the card slider and single post callbacks check it, and it is set
     * back to null once a match attempt has finished.
     */
    private VideoDeeplinkModel videoDeeplinkModel;
    /**
     * Match flag for a single checkDeeplinkIdForLiveHub run; it is set on a hit and reset to false
     * right after the result is reported.
     */
    private boolean matchDeeplinkId;
    public MutableLiveData<Boolean> cantMatchDeeplinkLiveShow = new MutableLiveData<>(false);
    public MutableLiveData<LiveShowEpgCardSliderModelDto> deeplinkLiveShow = new MutableLiveData<>();
    /**
     * Live hub cards from the last EPG response; it is cleared before each refill and on EPG
     * failure.
     */
    private List<LiveShow> tmpLiveShowCardSliderList = new ArrayList<>();
    /**
     * KOC VOD cards from the last KOC VOD response; it is cleared before each refill and on KOC
     * VOD failure.
     */
    private List<LiveShow> tmpKocVodCardSliderList = new ArrayList<>();
    /**
     * The one list instance published as the card slider value; it is cleared and refilled in
     * place, live hub cards first and then KOC VOD cards, so observers receive the same reference
     * each time.
     */
    private final List<LiveShow> combinedCardSliderShows = new ArrayList<>();
    /**
     * Set by fetchSingleKocVodPost to tell the single post callback whether the response is the
     * previous or the next post; the values persist until the next such call.
     */
    private Boolean mIsKocVodPrevious = false;
    private Boolean mIsKocVodNext = false;
    public LiveShowViewModel(Application application) {
        super(application);

        // Wires every caller and parser before any public fetch method can be used; those methods
        // assume the callers are non-null.
        initApis();
    }

    private void checkDeepLinkId(List<LiveShow> list, VideoDeeplinkModel videoDeeplinkModel) {
        // A missing or empty id, or the literal text "null" in any letter case, is ignored, and so
        // is any video type other than LIVE_HUB and KOC_VOD.
        if (videoDeeplinkModel == null || StringUtils.isNullOrEmpty(videoDeeplinkModel.getDeeplinkId()) || videoDeeplinkModel.getDeeplinkId().equalsIgnoreCase("null")) return;
        if (videoDeeplinkModel.getVideoType() == LiveShow.LiveShowAppType.LIVE_HUB) {
            // Live hub deeplinks are matched against the list that was passed in, while KOC VOD
            // deeplinks ignore the list and request the single post from the server by its id and
            // zone.
            checkDeeplinkIdForLiveHub(list, videoDeeplinkModel.getDeeplinkId());
        } else if (videoDeeplinkModel.getVideoType() == LiveShow.LiveShowAppType.KOC_VOD) {
            checkPostUuIdForKocVod(videoDeeplinkModel.getDeeplinkId(), videoDeeplinkModel.getZone());
        }
    }

    /**
     * Finds the first show in the list whose deeplink id equals didHK and makes it the selected
     * card in the content container, publishing the card and its index. Whether or not a match is
     * found, the not-match flag is published and the pending deeplink is cleared, so one card
     * slider refresh settles each deeplink.
     */
    private void checkDeeplinkIdForLiveHub(List<LiveShow> list, String didHK) {
        // Built before the loop but filled and published only on a match.
        LiveShowEpgCardSliderModelDto epgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();
        if (didHK != null) {
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(list.get(i).getDeeplinkId(), didHK)) {
                    // When the container already has a selected card with a show, that card is
                    // replaced only if its show id differs.
                    if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null && ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto() != null && list.get(i) != null) {
                        // A deeplink to the show that is already selected leaves the current view
                        // and selection untouched, but the loop below still counts it as a match.
                        if (!Objects.equals(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().getShowId(), list.get(i).getShowId())) {
                            epgCardSliderModelDto.setLiveShowEpgModelDto(list.get(i));
                            epgCardSliderModelDto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                            // The current live show view is removed before the new selection is
                            // stored, so the container does not keep the old view next to the new
                            // card.
                            ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                            ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSliderModelDto);
                            // The index is the position within the list that was passed in; from
                            // the EPG callback that is the filtered list of on-air cards, not the
                            // combined card slider list.
                            setDeeplinkLiveShow(i, epgCardSliderModelDto);

                        }
                    } else {
                        // With no existing selection to compare against, the matched show is
                        // always opened.
                        epgCardSliderModelDto.setLiveShowEpgModelDto(list.get(i));
                        epgCardSliderModelDto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSliderModelDto);
                        setDeeplinkLiveShow(i, epgCardSliderModelDto);

                    }
                    matchDeeplinkId = true;
                    break;
                }
            }

            // Example: if no show in three cards has the id, cantMatchDeeplinkLiveShow becomes
            // true; on a hit it becomes false and matchDeeplinkId is reset for the next deeplink.
            if (!matchDeeplinkId) {
                setDeeplinkIdNotMatch(true);
            } else {
                matchDeeplinkId = false;
                setDeeplinkIdNotMatch(false);
            }
            // Clears the deeplink so later list refreshes do not open it again.
            setVideoDeeplinkModel(null);
        }
    }

    /**
     * Only the KOC_VOD and LIVE_HUB partial lists can be cleared; any other app type leaves both
     * lists as they are.
     */
    private void clearPreviousCardSliderData(LiveShow.LiveShowAppType liveHub) {
        switch (liveHub) {
            case KOC_VOD:
                tmpKocVodCardSliderList.clear();
                break;
            case LIVE_HUB:
                tmpLiveShowCardSliderList.clear();
                break;
        }
    }

    /**
     * Closes the live show view only when it exists, its current layout mode equals forScreenMode,
     * and either nothing is selected or the selected show has the given app type, so a show of
     * another type stays open.
     */
    private void closeLiveShow(final LiveShow.LiveShowAppType appType, final int forScreenMode) {
        final ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        if (liveShowView != null && liveShowView.getCurrentLayoutMode() == forScreenMode) {
            LiveShow selectedLiveShow = null;

            if (mSelectedLiveShowDataMutableLiveData.getValue() != null)
                selectedLiveShow = mSelectedLiveShowDataMutableLiveData.getValue().liveShow;

            if (selectedLiveShow == null || selectedLiveShow.getLiveShowAppType() == appType) {
                liveShowView.closeView();
            }
        }
    }

    /**
     * Returns null when the live show list has not arrived. With nothing selected, a weighted
     * random choice among streaming shows with a positive share of voice is made first; the
     * priority search is used when there are none, or whenever a show is already selected.
     */
    private LiveShow getNextLiveShow() {
        List<LiveShow> liveShowList = getLiveShowList().getValue();
        if (liveShowList == null) return null;

        final LiveShow nextLiveShow;
        if (getSelectedLiveShowData().getValue() == null) {
            final List<LiveShow> streamingLiveShowList = getStreamingLiveShowWithSovList();
            if (streamingLiveShowList != null && !streamingLiveShowList.isEmpty()) {
                nextLiveShow = getNextLiveShowBySov(streamingLiveShowList);
            } else {
                nextLiveShow = getNextLiveShowByPriority(liveShowList);
            }
        } else {
            nextLiveShow = getNextLiveShowByPriority(liveShowList);
        }

        return nextLiveShow;
    }

    /**
     * Scans the list, which the early breaks assume is ordered by start time, for the show to play
     * next within the window from now to now plus sNextLiveSearchTimeRange. Streaming shows win
     * over upcoming ones. Among streaming shows, one in the selected show's category is taken at
     * once, and otherwise the highest priority wins. Upcoming shows are considered only when no
     * show is streaming and the live show view exists. Example: now 1000 and range 600 give a
     * window end of 1600; streaming A (priority 1) and B (priority 3) in other categories give B,
     * and a later show starting at 1200 stops the scan.
     */
    private LiveShow getNextLiveShowByPriority(List<LiveShow> liveShowList) {
        long nowTimestamp = ServerTimeUtils.getCurrentTimestamp();
        long searchEndTime = nowTimestamp + sNextLiveSearchTimeRange;
        final Boolean liveShowViewExist = getLiveShowViewExistence().getValue();
        boolean isStreamingLiveShowFound = false;
        LiveShow nextLiveShow = null;
        boolean isHigherPriorityThanCurNextLiveShow;
        boolean isNextLiveShowCategorySame;
        for (LiveShow ls : liveShowList) {
            if (ls == null) continue;

            // Past the search window; because the list is ordered, nothing later can qualify.
            if (ls.getStartTime() > searchEndTime) break;

            // The show has already ended; a show ending exactly now counts as ended.
            if (ls.getEndTime() <= nowTimestamp) continue;

            // The category match is false when nothing is selected or either category is null.
            if (getSelectedLiveShowData().getValue() != null && getSelectedLiveShowData().getValue().liveShow != null &&
                    ls.getCategory() != null && ls.getCategory().equals(getSelectedLiveShowData().getValue().liveShow.getCategory()))
                isNextLiveShowCategorySame = true;
            else
                isNextLiveShowCategorySame = false;

            // Only a strictly greater priority replaces the current pick, so on a tie the show
            // earlier in the list stays.
            isHigherPriorityThanCurNextLiveShow = nextLiveShow == null || ls.getPriority() > nextLiveShow.getPriority();

            // The show is streaming now.
            if (ls.getStartTime() <= nowTimestamp) {
                isStreamingLiveShowFound = true;
                if (!isNextLiveShowCategorySame) {
                    if (nextLiveShow == null || isHigherPriorityThanCurNextLiveShow) {
                        nextLiveShow = ls;
                    } else {
                        continue;
                    }
                } else {
                    // A streaming show in the selected category beats any priority and ends the
                    // search.
                    nextLiveShow = ls;
                    break;
                }
            } else {
                // The show has not started yet; once any streaming show was found, upcoming shows
                // are not considered.
                if (isStreamingLiveShowFound) {
                    break;
                } else if (liveShowViewExist != null && liveShowViewExist) {
                    if (!isNextLiveShowCategorySame) {
                        if (nextLiveShow != null) {
                            if (nextLiveShow.getStartTime() != ls.getStartTime()) { // if different start time compared to the curNextLiveShow, break
                                break;
                            } else if (!isHigherPriorityThanCurNextLiveShow) { // if same start time but lower priority, ignore this show
                                continue;
                            }
                        }
                        // Becomes the pick when it is the first upcoming candidate or when it has
                        // the same start time and a higher priority.
                        nextLiveShow = ls;
                    } else {
                        // An upcoming show in the selected category wins immediately.
                        nextLiveShow = ls;
                        break;
                    }
                } else {
                    // No live show view exists, so an upcoming show is never chosen.
                    break;
                }
            }
        }

        return nextLiveShow;
    }

    /**
     * Picks one show at random, weighted by share of voice. getNextLiveShow passes only non-empty
     * lists of shows whose sov is above zero, so the total is positive, which Random.nextInt
     * needs. Example: sov values 2, 3 and 5 give a total of 10; a draw of 4 skips the first show
     * (0+2-4 is not above zero) and returns the second (2+3-4 = 1), so each show is picked with
     * probability sov divided by the total.
     */
    private LiveShow getNextLiveShowBySov(List<LiveShow> streamingLiveShowList) {
        if (streamingLiveShowList == null) return null;

        int totalSov = 0;
        for (LiveShow ls : streamingLiveShowList) {
            if (ls == null) continue;
            totalSov += ls.getSov();
        }

        //get a random number
        long random = System.nanoTime();
        // Draws a number in the range from 0 up to but not including totalSov, seeded from the
        // nanosecond clock.
        int next = new Random(random).nextInt(totalSov);

        // loop through the sov list and get the selected live show
        int accumulatedSov = 0;
        for (LiveShow ls : streamingLiveShowList) {
            if (ls == null) continue;

            // Returns the first show whose cumulative sov, including its own, exceeds the draw.
            if (accumulatedSov + ls.getSov() - next > 0) {
                return ls;
            }

            accumulatedSov += ls.getSov();
        }

        return null;
    }

    /**
     * Creates every caller and parser and wires their callbacks. The live show list, product
     * briefs and both view count callers report to this class and are parsed in onSuccess; the
     * other callers get anonymous callbacks in their init methods. The view count callers are
     * created here too, so startViewCountPulling can use them once the constructor has finished.
     */
    private void initApis() {
        mGetLiveShowListCaller = new GetLiveShowListCaller(mApiBundle);
        mGetLiveShowListParser = new GetLiveShowListParser();
        initGetLiveShowListApi(mGetLiveShowListCaller, mGetLiveShowListParser);
        mGetProductBriefsCaller = new GetProductBriefsCaller(mApiBundle);
        mGetProductBriefsCaller.setCallerCallback(this);
        mGetProductBriefsParser = new GetProductBriefsParser();
        // Product briefs come back in server order; they are reordered to match
        // OriginalProductList, which fetchLiveShowProducts sets just before each request.
        mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> data) {
                SortingSKUDisplayOrder(OriginalProductList, data);
            }

            // A product briefs failure leaves the product list as setSelectedLiveShowData left it,
            // which is null.
            @Override
            public void onFailure(Exception e) {
            }
        });
        mGetLiveShowCardSliderListCaller = new GetLiveShowEpgListCaller(mApiBundle);
        mGetLiveShowCardSliderListParser = new GetLiveShowEpgListParser();

        mGetKocVodListCaller = new GetKocVodListCaller(mApiBundle);
        mGetKocVodListParser = new GetKocVodListParser();

        mGetSingleKocVodPostCaller = new GetSingleKocVodPostCaller(mApiBundle);
        mGetSingleKocVodPostParser = new GetSingleKocVodPostParser();

        // post single Koc Vod ViewCount
        mPostSingleKocVodPostCaller = new PostSingleKocVodPostCaller(mApiBundle);
        mPostSingleKocVodPostParser = new PostSingleKocVodPostParser();

        //get geo location
        mGetGeoLocationCaller = new GetGeoLocationCaller(mApiBundle);
        mGetGeoLocationParser = new GetGeoLocationParser();


        initGetLiveShowCardSliderListApi(mGetLiveShowCardSliderListCaller, mGetLiveShowCardSliderListParser);
        initGetKocVodListApi(mGetKocVodListCaller, mGetKocVodListParser);

        initGetSingleKocVodPostApi(mGetSingleKocVodPostCaller, mGetSingleKocVodPostParser);
        initPostSingleKocVodViewCountApi(mPostSingleKocVodPostCaller, mPostSingleKocVodPostParser);

        initGetGeoLocationApi(mGetGeoLocationCaller, mGetGeoLocationParser);
        mGetLiveShowViewCountCaller = new GetLiveShowViewCountCaller(mApiBundle);
        mGetLiveShowViewCountCaller.setCallerCallback(this);
        mGetLiveShowViewCountParser = new GetLiveShowViewCountParser();
        // The live show view count response becomes a map from stream URL to viewer count.
        mGetLiveShowViewCountParser.setCallback(new GetLiveShowViewCountParser.Callback() {
            @Override
            public void onSuccess(GetViewCountDto data) {
                setViewCountMap(data);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        mGetLiveShowEpgListViewCountCaller = new GetLiveShowEpgListViewCountCaller(mApiBundle);
        mGetLiveShowEpgListViewCountCaller.setCallerCallback(this);
        mGetLiveShowEpgListViewCountParser = new GetLiveShowEpgListViewCountParser();
        // One live hub response feeds both the per-stream count map and the formatted total count.
        mGetLiveShowEpgListViewCountParser.setCallback(new GetLiveShowEpgListViewCountParser.Callback() {
            @Override
            public void onSuccess(LiveHubViewCountDto data) {
                setLiveHubViewCountMap(data);
                setTotalViewCount(data);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Counts as upcoming when it starts strictly after now and has a streaming URL; its end time
     * is not checked.
     */
    private boolean isComingLiveShow(LiveShow ls, long nowTimestamp) {
        return ls != null && ls.getStartTime() > nowTimestamp && ls.getStreamingUrl() != null;
    }

    /**
     * Streaming means now lies in the half-open range from the start time up to but not including
     * the end time, with a streaming URL present.
     */
    private boolean isStreamingLiveShow(LiveShow ls, long nowTimestamp) {
        return ls != null && ls.getStartTime() <= nowTimestamp && ls.getEndTime() > nowTimestamp && ls.getStreamingUrl() != null;
    }

    /**
     * Builds a map keyed by each entry's m3u8 URL. The map is created only when the first entry is
     * seen, so missing data and an empty count list both publish null rather than an empty map; if
     * a URL repeats, the last count wins.
     */
    private void setLiveHubViewCountMap(LiveHubViewCountDto data) {
        if (mViewCountMapMutableLiveShowEpgData == null)
            mViewCountMapMutableLiveShowEpgData = new MutableLiveData<>();

        Map<String, Integer> viewCountMap = null;
        if (data != null && data.getViewCounts() != null) {
            for (ViewCount vc : data.getViewCounts()) {
                if (viewCountMap == null) viewCountMap = new HashMap<>();
                viewCountMap.put(vc.getM3u8(), vc.getViewCount());
            }
        }

        mViewCountMapMutableLiveShowEpgData.setValue(viewCountMap);
    }

    /**
     * On a KOC VOD failure the first EPG request is marked as done and the shared error event
     * fires. The KOC VOD half is dropped and the live hub cards already held are published alone,
     * so the live hub half survives the failure.
     */
    private void setLiveShowCardSliderListIfKocVodListFailure() {
        mRequestingFirstGetLiveShowEpgList = false;
        sendGetLiveShowListApiErrorEvent();

        // Clear the previous card slider list
        clearPreviousCardSliderData(LiveShow.LiveShowAppType.KOC_VOD);

        //Remain card list
        combinedCardSliderShows.clear();
        combinedCardSliderShows.addAll(tmpLiveShowCardSliderList);
        setLiveShowCardSliderList(combinedCardSliderShows);
    }

    /**
     * On a live hub failure its half is cleared, but the KOC VOD fetch is still chained, so KOC
     * VOD cards can still appear on their own through the KOC VOD callback.
     */
    private void setLiveShowCardSliderListIfLiveHubFailure() {
        mRequestingFirstGetLiveShowEpgList = false;
        sendGetLiveShowListApiErrorEvent();

        // Clear the previous card slider list
        clearPreviousCardSliderData(LiveShow.LiveShowAppType.LIVE_HUB);
        fetchKocVodList(mZoneName, JWTUtils.getKOCJWT());
    }

    /**
     * Publishes the new selection and clears the product list, then for a non-null show restarts
     * the end timer and fetches products if needed. A null selection or a selection without a show
     * only cancels the end timer.
     */
    private void setSelectedLiveShowData(SelectedLiveShowData data) {
        if (mSelectedLiveShowDataMutableLiveData == null) {
            mSelectedLiveShowDataMutableLiveData = new MutableLiveData<>();
        }

        mSelectedLiveShowDataMutableLiveData.setValue(data);
        setLiveShowProducts(null);

        if (data != null && data.liveShow != null) {
            long nowTimestamp = ServerTimeUtils.getCurrentTimestamp();
            // Any earlier end timer is cancelled first, so only the newest selection can trigger
            // loadNextLiveShow.
            if (mLiveShowEndTimeTimer != null) mLiveShowEndTimeTimer.cancel();
            mLiveShowEndTimeTimer = new Timer();

            LiveShow ls = data.liveShow;
            // Timer for live ended
            if (ls.getEndTime() >= nowTimestamp) { // handle timer
                mLiveShowEndTimeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, and LiveData.setValue must be
                        // called on the main thread, so the switch to the next show is posted to
                        // the main looper.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadNextLiveShow();
                            }
                        });

                        // The timer runs a single task, so it is cancelled and dropped once that
                        // task has been posted.
                        if (mLiveShowEndTimeTimer != null) {
                            mLiveShowEndTimeTimer.cancel();
                            mLiveShowEndTimeTimer = null;
                        }
                    }
                }, ls.getEndTime() - nowTimestamp);
            }

            // Get latest banners via recommendation service
            if ((ls.getBanners() == null || ls.getBanners().isEmpty()) && ls.getProductCodes() != null && !ls.getProductCodes().isEmpty()) {
                fetchLiveShowProducts(ls.getProductCodes());
            }
        } else {
            // A null selection or a selection without a show cancels any pending end timer, so
            // loadNextLiveShow is not triggered for a show that is no longer selected.
            if (mLiveShowEndTimeTimer != null) {
                mLiveShowEndTimeTimer.cancel();
                mLiveShowEndTimeTimer = null;
            }
        }
    }

    /**
     * Formats the total count through LiveShowUtils with the TotalViewCount mode and publishes the
     * resulting text; data must be non-null.
     */
    private void setTotalViewCount(LiveHubViewCountDto data) {
        if (mTotalViewCountMutableLiveData == null) {
            mTotalViewCountMutableLiveData = new MutableLiveData<>();
        }

        int totalViewCount = data.getTotalViewCount();
        LiveShowUtils liveShowUtils = new LiveShowUtils();
        String viewCount = liveShowUtils.updateViewCount(null, null, totalViewCount, LiveShowViewCountEnum.TotalViewCount);
        mTotalViewCountMutableLiveData.setValue(viewCount);
    }

    /**
     * Same construction as setLiveHubViewCountMap, for the live show view count response: keyed by
     * m3u8, null when there are no entries, and the last count wins for a repeated URL.
     */
    private void setViewCountMap(GetViewCountDto data) {
        if (mViewCountMapMutableLiveData == null)
            mViewCountMapMutableLiveData = new MutableLiveData<>();

        Map<String, Integer> viewCountMap = null;
        if (data != null && data.getViewCounts() != null) {
            for (ViewCount vc : data.getViewCounts()) {
                if (viewCountMap == null) viewCountMap = new HashMap<>();
                viewCountMap.put(vc.getM3u8(), vc.getViewCount());
            }
        }

        mViewCountMapMutableLiveData.setValue(viewCountMap);
    }

    private void setZoneName(String zoneName) {
        mZoneName = zoneName;
    }

    //List Original order
    private List<String> OriginalProductList;
    /***
     * Arrange ProductListDisplay  as same as OriginalList
     */
    public void SortingSKUDisplayOrder(List<String> OriginalList, List<OCCProduct> ProductListDisplay) {
        // Rebuilds the product list in the order of the codes in OriginalList, matching on product
        // id. Codes with no product are dropped, a code listed twice adds its product twice, and
        // products not in OriginalList are left out. Example: codes [B, A, C] with products [A, B]
        // publish [B, A]. An empty OriginalList publishes nothing, so the product list stays as it
        // was.
        if (!OriginalList.isEmpty()) {
            List<OCCProduct> productListedOrdered = new ArrayList<>();

            for (int i = 0; i < OriginalList.size(); i++) {
                for (int j = 0; j < ProductListDisplay.size(); j++) {
                    if (OriginalList.get(i).equals(ProductListDisplay.get(j).getId())) {
                        productListedOrdered.add(ProductListDisplay.get(j));
                        break;
                    }
                }
            }
            setLiveShowProducts(productListedOrdered);
        }

    }

    /**
     * Cancels only the in-flight live hub view count request; the polling timer, if running, keeps
     * going and schedules later requests.
     */
    public void cancelLiveShowViewCountList() {
        if (mGetLiveShowEpgListViewCountCaller != null) {
            mGetLiveShowEpgListViewCountCaller.cancel();
        }
    }

    public void cancelSingleKocVodPostViewCount() {
        if (mGetLiveShowEpgListViewCountCaller != null) {
            mGetLiveShowEpgListViewCountCaller.cancel();
        }
    }

    /**
     * Public entry point for switching shows; it goes through setSelectedLiveShowData, so the end
     * timer and the product list are reset as well.
     */
    public void changeLiveShow(SelectedLiveShowData data) {
        setSelectedLiveShowData(data);
    }

    public LiveData<Boolean> checkDeeplinkIdNotMatch() {
        if (cantMatchDeeplinkLiveShow == null) {
            cantMatchDeeplinkLiveShow = new MutableLiveData<>();
        }
        return cantMatchDeeplinkLiveShow;
    }

    /**
     * The response arrives in the single post callback, which opens the post as a full screen
     * video while videoDeeplinkModel is still set.
     */
    public void checkPostUuIdForKocVod(String postUuId, String zone) {
        if (mGetSingleKocVodPostCaller != null)
            mGetSingleKocVodPostCaller.fetchViaDeeplink(postUuId, zone, JWTUtils.getKOCJWT());
    }

    public LiveData<LiveShowEpgCardSliderModelDto> deeplinkLiveShow() {
        if (deeplinkLiveShow == null) {
            deeplinkLiveShow = new MutableLiveData<>();
        }
        return deeplinkLiveShow;
    }

    /**
     * The result updates isHongKongIP; the current network type is sent with the request.
     */
    public void fetchGeoLocation() {
        String nwType = Connectivity.getNetworkType(getApplication());
        mGetGeoLocationCaller.fetch(nwType);
    }

    /**
     * Any KOC VOD request still in flight is cancelled first, so the card slider is built from
     * only the latest response. The zone is stored for later chained fetches.
     */
    public void fetchKocVodList(String zoneName, String authInfo) {
        String nwType = Connectivity.getNetworkType(getApplication());
        mGetKocVodListCaller.cancel();
        mGetKocVodListCaller.fetch(zoneName, authInfo, nwType);
        setZoneName(zoneName);
    }

    /**
     * The branch depends on whether the live show list LiveData has been created, not on the EPG
     * data. With no such LiveData, the EPG list is fetched as the first request. Otherwise it is
     * refetched when no first request is pending; while one is pending, only the KOC VOD list is
     * fetched, with the KOC JWT.
     */
    public void fetchLiveShoEpgList(String zoneName) {
        String nwType = Connectivity.getNetworkType(getApplication());
        if (mLiveShowList == null) {
            mRequestingFirstGetLiveShowEpgList = true;
            mGetLiveShowCardSliderListCaller.cancel();
            mGetLiveShowCardSliderListCaller.fetch(zoneName, nwType);
            setZoneName(zoneName);
        } else if (!mRequestingFirstGetLiveShowEpgList) { // Not fetching
            mGetLiveShowCardSliderListCaller.cancel();
            mGetLiveShowCardSliderListCaller.fetch(zoneName, nwType);
            setZoneName(zoneName);
        } else {
            fetchKocVodList(zoneName, JWTUtils.getKOCJWT());
        }
    }

    /**
     * isLiveShowResponseReceived is set to false before each new request, and the success or
     * failure callback sets it back to true.
     */
    public void fetchLiveShowList() {
        String nwType = Connectivity.getNetworkType(getApplication());

        if (mLiveShowList == null) { // Not fetched before
            resetLiveShowState(); // Set state as 'Not fetched'
            mRequestingFirstGetLiveShowList = true;
            mGetLiveShowListCaller.cancel();
            mGetLiveShowListCaller.fetch(nwType);
        } else if (!mRequestingFirstGetLiveShowList) { // Not fetching
            resetLiveShowState(); // Set state as 'Not fetched'
            mGetLiveShowListCaller.cancel();
            mGetLiveShowListCaller.fetch(nwType);
        } // else do nothing, for case: fetching
    }

    /**
     * Does nothing when any recommendation host setting is null or empty. The codes sent are also
     * stored in OriginalProductList, which the briefs callback uses to restore their order.
     */
    public void fetchLiveShowProducts(List<String> productCodes) {
        if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.RECOMM_SCHEME, HKTVLibHostConfig.RECOMM_BASE_URL, HKTVLibHostConfig.RECOMM_GET_PRODUCT_BRIEFS))
            return;

        // True whenever the list holds at least maxSKU codes. Example: 150 codes send the first
        // 100, and 40 codes send the list as given.
        if (Math.min(productCodes.size(), maxSKU) == maxSKU) {
            List<String> fetchSkuList = new ArrayList<>();

            for (int i = 0; i < maxSKU; i++) {
                fetchSkuList.add(productCodes.get(i));
            }
            OriginalProductList = fetchSkuList;
            mGetProductBriefsCaller.fetch(fetchSkuList);
        } else {
            OriginalProductList = productCodes;
            mGetProductBriefsCaller.fetch(productCodes);
        }


    }

    /**
     * Cancels any request in flight and starts a fresh one; it does nothing if the caller was
     * never created.
     */
    public void fetchLiveShowViewCountList() {
        if (mGetLiveShowEpgListViewCountCaller != null) {
            mGetLiveShowEpgListViewCountCaller.cancel();
            mGetLiveShowEpgListViewCountCaller.fetch();
        }
    }

    /**
     * The two flags decide how the single post callback uses the response: a pending deeplink
     * wins, then previous, then next, and with both flags false only the previous and next buttons
     * are updated.
     */
    public void fetchSingleKocVodPost(String liveShowId, String zoneName, Boolean isPrevious, Boolean isNext) {
        mGetSingleKocVodPostCaller.cancel();
        mIsKocVodPrevious = isPrevious;
        mIsKocVodNext = isNext;
        mGetSingleKocVodPostCaller.fetch(liveShowId, zoneName);
    }

    /**
     * Returns the upcoming shows with a streaming URL in list order, or null rather than an empty
     * list when there are none or the list has not arrived.
     */
    public List<LiveShow> getComingLiveShowList() {
        long now = ServerTimeUtils.getCurrentTimestamp();
        List<LiveShow> ret = null;
        if (getLiveShowList().getValue() != null) {
            for (LiveShow ls : getLiveShowList().getValue()) {
                if (ls == null || !isComingLiveShow(ls, now)) continue;

                if (ret == null) ret = new ArrayList<>();
                ret.add(ls);
            }
        }

        return ret;
    }

    /**
     * Calling this getter also sets isLiveShowResponseReceived to true.
     */
    public MutableLiveData getGetLiveShowListApiError() {
        isLiveShowResponseReceived = true;
        if (mGetLiveShowListApiError == null) {
            mGetLiveShowListApiError = new EventLiveData<>();
        }

        return mGetLiveShowListApiError;
    }

    /**
     * The value cannot be null: it starts as true and the geo location callback only ever sets a
     * boolean.
     */
    public boolean getIsGeoIpInHk() {
        boolean isIpInHk = isHongKongIP.getValue();
        return isIpInHk;
    }

    public MutableLiveData<Boolean> getIsNeedCloseCvPlayNow() {
        if (isNeedCloseCvPlayNow == null) {
            isNeedCloseCvPlayNow = new MutableLiveData<>();
        }
        return isNeedCloseCvPlayNow;
    }

    /**
     * Like the other getters here, this creates its LiveData lazily. The matching setter creates
     * it too, so observers and setters share one instance whichever runs first.
     */
    public LiveData<Boolean> getIsNeedShowNextBtn() {
        if (isNeedShowNextBtn == null) {
            isNeedShowNextBtn = new MutableLiveData<>();
        }
        return isNeedShowNextBtn;
    }

    public LiveData<Boolean> getIsNeedShowPreviousBtn() {
        if (isNeedShowPreviousBtn == null) {
            isNeedShowPreviousBtn = new MutableLiveData<>();
        }
        return isNeedShowPreviousBtn;
    }

    public LiveData<LiveShow> getKocVodNextPost() {
        if (mKocVodNextData == null) {
            mKocVodNextData = new MutableLiveData<>();
        }
        return mKocVodNextData;
    }

    public LiveData<LiveShow> getKocVodPreviousPost() {
        if (mKocVodPreviousData == null) {
            mKocVodPreviousData = new MutableLiveData<>();
        }
        return mKocVodPreviousData;
    }

    public LiveData<Map<String, Integer>> getLiveHubViewCountMap() {
        if (mViewCountMapMutableLiveShowEpgData == null) {
            mViewCountMapMutableLiveShowEpgData = new MutableLiveData<>();
        }

        return mViewCountMapMutableLiveShowEpgData;

    }

    public LiveData<List<LiveShow>> getLiveShowCardSliderList() {
        if (mLiveShowCardSliderData == null) {
            mLiveShowCardSliderData = new MutableLiveData<>();
        }
        return mLiveShowCardSliderData;
    }

    /**
     * Calling this getter creates mLiveShowList, which fetchLiveShowList and fetchLiveShoEpgList
     * use as their fetched-before marker, so an early call changes which branch those methods
     * take.
     */
    public LiveData<List<LiveShow>> getLiveShowList() {
        if (mLiveShowList == null) {
            mLiveShowList = new MutableLiveData<>();
        }

        return mLiveShowList;
    }

    public LiveData<List<OCCProduct>> getLiveShowProducts() {
        if (mLiveShowProductsMutableLiveData == null) {
            mLiveShowProductsMutableLiveData = new MutableLiveData<>();
        }

        return mLiveShowProductsMutableLiveData;
    }

    /**
     * Holds whether the live show view is displayed; setLiveShowViewExists writes it, and the
     * next-show search reads it to decide whether upcoming shows may be chosen.
     */
    public LiveData<Boolean> getLiveShowViewExistence() {
        if (mLiveShowViewExistenceMutableLiveData == null) {
            mLiveShowViewExistenceMutableLiveData = new MutableLiveData<>();
        }

        return mLiveShowViewExistenceMutableLiveData;
    }

    /**
     * Observers receive each new selection together with its trigger and its video kind flags.
     */
    public LiveData<SelectedLiveShowData> getSelectedLiveShowData() {
        if (mSelectedLiveShowDataMutableLiveData == null) {
            mSelectedLiveShowDataMutableLiveData = new MutableLiveData<>();
        }

        return mSelectedLiveShowDataMutableLiveData;
    }

    /**
     * Collects the shows streaming now, stopping at the first show that starts in the future
     * because the list is ordered by start time; it returns null when none are found.
     */
    public List<LiveShow> getStreamingLiveShowList() {
        long now = ServerTimeUtils.getCurrentTimestamp();
        List<LiveShow> ret = null;
        if (getLiveShowList().getValue() != null) {
            for (LiveShow ls : getLiveShowList().getValue()) {
                if (ls == null) continue;
                if (ls.getStartTime() <= now) {
                    if (isStreamingLiveShow(ls, now)) {
                        if (ret == null) ret = new ArrayList<>();
                        ret.add(ls);
                    }
                } else
                    break;
            }
        }

        return ret;
    }

    /**
     * Same scan as getStreamingLiveShowList, but only shows with a positive sov are kept, which
     * keeps the weighted draw in getNextLiveShowBySov from dividing an empty or zero total.
     */
    public List<LiveShow> getStreamingLiveShowWithSovList() {
        long now = ServerTimeUtils.getCurrentTimestamp();
        List<LiveShow> ret = null;
        if (getLiveShowList().getValue() != null) {
            for (LiveShow ls : getLiveShowList().getValue()) {
                if (ls == null) continue;
                if (ls.getStartTime() <= now) {
                    if (isStreamingLiveShow(ls, now) && ls.getSov() > 0) {
                        if (ret == null) ret = new ArrayList<>();
                        ret.add(ls);
                    }
                } else
                    break;
            }
        }
        return ret;
    }

    public LiveData<String> getTotalViewCount() {
        if (mTotalViewCountMutableLiveData == null) {
            mTotalViewCountMutableLiveData = new MutableLiveData<>();
        }

        return mTotalViewCountMutableLiveData;
    }

    public LiveData<Map<String, Integer>> getViewCountMap() {
        if (mViewCountMapMutableLiveData == null) {
            mViewCountMapMutableLiveData = new MutableLiveData<>();
        }

        return mViewCountMapMutableLiveData;
    }

    /**
     * Parses the response from the caller's own bundle. Caller and parser failures are ignored, so
     * isHongKongIP keeps its previous value, which is initially true.
     */
    public void initGetGeoLocationApi(GetGeoLocationCaller mGetGeoLocationCaller, GetGeoLocationParser mGetGeoLocationParser) {

        mGetGeoLocationCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetGeoLocationParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {

            }
        });

        mGetGeoLocationParser.setCallback(new GetGeoLocationParser.Callback() {
            @Override
            public void onSuccess(GeoLocationDto data) {
                boolean isOutHk = false;
                // Null data or data equal to "HK" counts as inside Hong Kong, and any other value
                // counts as outside; for example "US" publishes false.
                if (data != null && data.getData() != null && !"HK".equals(data.getData())) {
                    isOutHk = true;
                } else {
                    isOutHk = false;
                }
                isHongKongIP.setValue(!isOutHk);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });

    }

    /**
     * Builds the KOC VOD half of the card slider, then republishes the combined list with the live
     * hub cards first. Caller and parser failures both fall back to publishing only the live hub
     * cards.
     */
    public void initGetKocVodListApi(GetKocVodListCaller mGetKocVodListCaller, GetKocVodListParser mGetKocVodListParser) {

        mGetKocVodListCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetKocVodListParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                setLiveShowCardSliderListIfKocVodListFailure();
            }
        });
        mGetKocVodListParser.setCallback(new GetKocVodListParser.Callback() {
            @Override
            public void onSuccess(KocVodListDto data) {

                // Clear the previous card slider list
                clearPreviousCardSliderData(LiveShow.LiveShowAppType.KOC_VOD);
                // With null data or a null post list the KOC VOD half stays empty, but the
                // combined list is still published below.
                if (data != null) {
                    DataModelConverter dataModelConverter = new DataModelConverter();
                    if (data.getKocVod() != null) {
                        List<LiveShow> tmpCardSliderList = new ArrayList<>();

                        // The configured maximum is cut down to the list size. Example: a maximum
                        // of 10 with 4 posts converts all 4, while a maximum of 0 or less converts
                        // none.
                        long maxNumberCardSlider = HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_MAX_NUMBER;

                        if (maxNumberCardSlider > 0L) {
                            if (maxNumberCardSlider >= data.getKocVod().size()) {
                                maxNumberCardSlider = data.getKocVod().size();
                            }

                            for (int i = 0; i < maxNumberCardSlider; i++) {
                                LiveShow ls = dataModelConverter.convertDataModelKocVodDataToLiveShowModel(data.getKocVod().get(i));
                                tmpCardSliderList.add(ls);
                            }

                        }

                        /** Check had deeplinked for Card slider Koc Vod */
                        if (videoDeeplinkModel != null) {
                            // A deeplink not yet consumed by the live hub step is checked here;
                            // for a KOC VOD deeplink that requests the single post rather than
                            // searching these cards.
                            checkDeepLinkId(tmpCardSliderList, videoDeeplinkModel);
                        }

                        tmpKocVodCardSliderList.addAll(tmpCardSliderList);
                    }
                }

                // Combines the two halves in place, live hub cards first, into the instance that
                // observers already hold.
                combinedCardSliderShows.clear();
                combinedCardSliderShows.addAll(tmpLiveShowCardSliderList);
                combinedCardSliderShows.addAll(tmpKocVodCardSliderList);

                setLiveShowCardSliderList(combinedCardSliderShows);
            }

            @Override
            public void onFailure(Exception e) {
                setLiveShowCardSliderListIfKocVodListFailure();
            }
        });
    }

    /**
     * Keeps the on-air live hub entries for the card slider, handles any pending deeplink, starts
     * view count polling, and then chains the KOC VOD fetch that publishes the combined list.
     */
    public void initGetLiveShowCardSliderListApi(GetLiveShowEpgListCaller mGetLiveShowEpgListCaller, GetLiveShowEpgListParser mGetLiveShowEpgListParser) {
        mGetLiveShowEpgListCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetLiveShowEpgListParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                setLiveShowCardSliderListIfLiveHubFailure();
            }
        });

        mGetLiveShowEpgListParser.setCallback(new GetLiveShowEpgListParser.Callback() {
            @Override
            public void onSuccess(LiveShowEpgListDto data) {
                // Clear the previous card slider list
                clearPreviousCardSliderData(LiveShow.LiveShowAppType.LIVE_HUB);
                // Marks the first EPG request as finished, so later fetchLiveShoEpgList calls
                // refetch the EPG list.
                mRequestingFirstGetLiveShowEpgList = false;

                if (data != null && data.getLiveHubEPG() != null) {
                    List<LiveShow> tmpCardSliderList = new ArrayList<>();

                    long maxNumberCardSlider = HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_MAX_NUMBER;

                    if (maxNumberCardSlider > 0L) {
                        if (maxNumberCardSlider >= data.getLiveHubEPG().size()) { // Check if the maxNumberCardSlider exceeds the size of data.getLiveHubEPG().
                            maxNumberCardSlider = data.getLiveHubEPG().size();
                        }

                        // The cap counts input entries, not kept cards. Example: a cap of 5 over 8
                        // entries, 2 of them on air among the first 5, gives 2 cards even if later
                        // entries are on air.
                        for (int i = 0; i < maxNumberCardSlider; i++) {
                            if (data.getLiveHubEPG().get(i).isOnAir()) {
                                // Tagging the entries as LIVE_HUB lets closeLiveShow and the card
                                // slider tell them apart from live show and KOC VOD items.
                                data.getLiveHubEPG().get(i).setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_HUB);
                                tmpCardSliderList.add(data.getLiveHubEPG().get(i));
                            }
                        }
                    }

                    if (tmpCardSliderList.size() > 0) {
                        tmpLiveShowCardSliderList.addAll(tmpCardSliderList);
                        // The live hub cards are searched for the pending deeplink only after they
                        // have been stored.
                        if (videoDeeplinkModel != null) {
                            checkDeepLinkId(tmpCardSliderList, videoDeeplinkModel);
                        }
                        // When this flag holds true the callback returns here, so neither view
                        // count polling nor the KOC VOD fetch below runs.
                        if (mLiveShowEpgViewExistenceMutableLiveData != null && (Boolean) mLiveShowEpgViewExistenceMutableLiveData.getValue())
                            return;
                        startViewCountPulling();
                    } else {
                        // No on-air entries: the live hub half stays empty and any live hub view
                        // count request in flight is cancelled.
                        tmpLiveShowCardSliderList.addAll(tmpCardSliderList);
                        cancelLiveShowViewCountList();
                    }

                }
                // Runs for null data as well, so the KOC VOD half is still loaded and the combined
                // list is published.
                fetchKocVodList(mZoneName, JWTUtils.getKOCJWT());
            }

            @Override
            public void onFailure(Exception e) {
                // On a parse failure the live hub half is cleared, the KOC VOD fetch still runs,
                // and view count polling stops.
                setLiveShowCardSliderListIfLiveHubFailure();
                stopViewCountPulling();
            }
        });
    }

    /**
     * The caller reports to this class, whose onSuccess parses the response from the shared
     * bundle, and the parser's callback below does the work.
     */
    public void initGetLiveShowListApi(GetLiveShowListCaller mGetLiveShowListCaller, GetLiveShowListParser mGetLiveShowListParser) {
        mGetLiveShowListCaller.setCallerCallback(this);
        mGetLiveShowListParser.setCallback(new GetLiveShowListParser.Callback() {
            @Override
            public void onSuccess(LiveShowListDto data) {
                mRequestingFirstGetLiveShowList = false;
                isLiveShowResponseReceived = true;
                if (data != null) {
                    // The countdown is static and -1 means unset, so only the first successful
                    // response across all instances sets it.
                    if (sAllowCloseCountDown == -1) {
                        sAllowCloseCountDown = data.getAllowCloseCountDown();
                    }
                    // The search range is replaced by every response, so the next-show search
                    // always uses the latest value.
                    sNextLiveSearchTimeRange = data.getNextLiveSearchTimeRange();

                    // Every show in this list is tagged LIVE_SHOW, so closeLiveShow and the
                    // selection can tell them apart from live hub and KOC VOD items.
                    if (data.getLiveShows() != null && data.getLiveShows().size() > 0)
                        data.getLiveShows().forEach((currentFilteredLiveShow) -> currentFilteredLiveShow.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_SHOW));

                    setLiveShowList(data.getLiveShows());

                    // When nothing is playing, the next show is chosen and selected automatically.
                    // When something is playing, the entry with the same streaming URL replaces
                    // the selection so that its end timer and details follow the latest data.
                    SelectedLiveShowData selectedData = getSelectedLiveShowData().getValue();
                    if (data.getLiveShows() != null && !data.getLiveShows().isEmpty()) {
                        if (selectedData == null || selectedData.liveShow == null) { // Current not playing
                            LiveShow nextLiveShow = getNextLiveShow();
                            if (nextLiveShow != null) {
                                nextLiveShow.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_SHOW);
                                setSelectedLiveShowData(new SelectedLiveShowData(nextLiveShow, SelectedLiveShowData.TRIGGER_FIRST_STREAMING_LIVE_DETECTED, false, true, false));
                            }
                        } else {   // Currently playing
                            String streamingUrl = selectedData.liveShow.getStreamingUrl();
                            long startTime = selectedData.liveShow.getStartTime();
                            long endTime = selectedData.liveShow.getEndTime();
                            for (LiveShow ls : data.getLiveShows()) {
                                if (ls.getStreamingUrl() == null || !ls.getStreamingUrl().equals(streamingUrl))
                                    continue;

                                // A selected show with a zero start or end time, such as one built
                                // from only a deeplink URL, matches on its URL alone; otherwise
                                // both times must be equal too.
                                boolean isOthersDefault = startTime == 0 || endTime == 0;
                                boolean isTimeMatched = ls.getStartTime() == startTime && ls.getEndTime() == endTime;
                                if (isOthersDefault || isTimeMatched) {
                                    ls.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_SHOW);
                                    setSelectedLiveShowData(new SelectedLiveShowData(ls, SelectedLiveShowData.TRIGGER_INFO_UPDATE, false, true, false));
                                    break;
                                }
                            }
                        }
                    } else {

                        // An empty show list closes the live show view for layout mode 1 if it is
                        // showing a live show or nothing is selected.
                        closeLiveShow(LiveShow.LiveShowAppType.LIVE_SHOW, 1);
                    }
                } else {

                    closeLiveShow(LiveShow.LiveShowAppType.LIVE_SHOW, 1);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A parse failure is treated like a caller failure: the first request is marked
                // done, a response counts as received, and the error event fires.
                mRequestingFirstGetLiveShowList = false;
                isLiveShowResponseReceived = true;
                sendGetLiveShowListApiErrorEvent();
            }
        });
    }

    /**
     * Routes a single KOC VOD post response in this order: a pending deeplink opens it full
     * screen, then the previous or next flag publishes it, and otherwise the previous and next
     * buttons are updated. A caller failure leaves the deeplink pending; a parser failure clears
     * it.
     */
    public void initGetSingleKocVodPostApi(GetSingleKocVodPostCaller mGetSingleKocVodPostCaller, GetSingleKocVodPostParser mGetSingleKocVodPostParser) {
        mGetSingleKocVodPostCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetSingleKocVodPostParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {

            }
        });
        mGetSingleKocVodPostParser.setCallback(new GetSingleKocVodPostParser.Callback() {
            @Override
            public void onSuccess(KocVodSingleDto data) {
                if (data != null) {
                    DataModelConverter dataModelConverter = new DataModelConverter();
                    if (data.getKocVod() != null) {
                        if (videoDeeplinkModel != null) { // display kocVod video for deeplink Kocvod
                            // The current view is removed before the deeplinked post is selected.
                            ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                            // Convert kocvod to LiveShowModel
                            LiveShow ls = dataModelConverter.convertDataModelKocVodDataToLiveShowModel(data.getKocVod());
                            LiveShowEpgCardSliderModelDto epgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();
                            // The interval prefix from the deeplink is copied onto the show only
                            // when it is non-empty.
                            if(!StringUtils.isNullOrEmpty(videoDeeplinkModel.getIntervalPrefix())){
                                if(ls != null)
                                    ls.setIntervalPrefix(videoDeeplinkModel.getIntervalPrefix());
                            }

                            // With TRIGGER_FULL_SCREEN, SelectedLiveShowData.isFullScreen reports
                            // true unless a forced minimise is set later.
                            changeLiveShow(new SelectedLiveShowData(ls, SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, true));

                            epgCardSliderModelDto.setLiveShowEpgModelDto(ls);
                            ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSliderModelDto);

                            // Clears the deeplink so the post is not reopened by later responses.
                            setVideoDeeplinkModel(null);

                        } else if (mIsKocVodPrevious) {
                            // Convert kocvod to LiveShowModel
                            LiveShow ls = dataModelConverter.convertDataModelKocVodDataToLiveShowModel(data.getKocVod());
                            // Taken when fetchSingleKocVodPost was called with isPrevious true;
                            // the converted post replaces the container's selected card.
                            setKocVodPreviousPost(ls);
                        } else if (mIsKocVodNext) {
                            // Convert kocvod to LiveShowModel
                            LiveShow ls = dataModelConverter.convertDataModelKocVodDataToLiveShowModel(data.getKocVod());
                            setKocVodNextPost(ls);
                        } else {
                            // Checking for Previous button display
                            if (!StringUtils.isNullOrEmpty(data.getKocVod().getPreviousPostUuid())) {
                                // A non-empty previous post id shows the button and is stored on
                                // the selected card's show, where it is available for the next
                                // previous request; an empty id hides the button and clears the
                                // stored id.
                                setIsNeedShowPreviousBtn(true);
                                if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null && ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto() != null) {
                                    ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().setPreviousPostUuid(data.getKocVod().getPreviousPostUuid());
                                }
                            } else {
                                setIsNeedShowPreviousBtn(false);
                                if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null && ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto() != null) {
                                    ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().setPreviousPostUuid(null);
                                }
                            }

                            // Checking for Next button display
                            if (!StringUtils.isNullOrEmpty(data.getKocVod().getNextPostUuid())) {
                                // Same handling as the previous button, for the next post id.
                                setIsNeedShowNextBtn(true);
                                if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null && ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto() != null) {
                                    ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().setNextPostUuid(data.getKocVod().getNextPostUuid());
                                }
                            } else {
                                setIsNeedShowNextBtn(false);
                                if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null && ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto() != null) {
                                    ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().setNextPostUuid(null);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                setVideoDeeplinkModel(null);

            }
        });
    }

    /**
     * Sends the view count update for a single post; the response is parsed, but both success and
     * failure are ignored.
     */
    public void initPostSingleKocVodViewCountApi(PostSingleKocVodPostCaller mPostSingleKocVodPostCaller, PostSingleKocVodPostParser mPostSingleKocVodPostParser) {

        mPostSingleKocVodPostCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mPostSingleKocVodPostParser.parseAll(caller.getBundle());

            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {

            }
        });

        mPostSingleKocVodPostParser.setCallback(new PostSingleKocVodPostParser.Callback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * False from resetLiveShowState until a live show list response, an error, or a call to
     * getGetLiveShowListApiError.
     */
    private boolean isLiveShowResponseReceived = false;

    public boolean isLiveShowResponseReceived() {
        return isLiveShowResponseReceived;
    }

    /**
     * If no next show is found, the selection still carries TRIGGER_LIVE_ENDED but with a null
     * show, which cancels the end timer and leaves nothing playing.
     */
    public void loadNextLiveShow() {
        setSelectedLiveShowData(new SelectedLiveShowData(getNextLiveShow(), SelectedLiveShowData.TRIGGER_LIVE_ENDED, false, true, false));
    }

    @Override
    protected void onCleared() {
        // Polling is stopped when the ViewModel is cleared, so the timer does not keep fetching
        // afterwards.
        super.onCleared();

        stopViewCountPulling();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        if (caller == mGetLiveShowListCaller) {
            mRequestingFirstGetLiveShowList = false;
            isLiveShowResponseReceived = true;
            sendGetLiveShowListApiErrorEvent();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are compared by reference, so a caller swapped in through
        // setGetLiveShowListCaller is the one matched. The data is parsed with parseLast from the
        // shared bundle.
        if (caller == mGetLiveShowListCaller) {
            mGetLiveShowListParser.parseLast(mApiBundle);
        } else if (caller == mGetProductBriefsCaller) {
            mGetProductBriefsParser.parseLast(mApiBundle);
        } else if (caller == mGetLiveShowViewCountCaller) {
            mGetLiveShowViewCountParser.parseLast(mApiBundle);
        } else if (caller == mGetLiveShowCardSliderListCaller) {
            mGetLiveShowCardSliderListParser.parseLast(mApiBundle);
        } else if (caller == mGetLiveShowEpgListViewCountCaller) {
            mGetLiveShowEpgListViewCountParser.parseLast(mApiBundle);
        }
    }

    public void playDeeplinkLiveShow(String streamingURL) {
        // Plays the show in the current list with the same URL if there is one; otherwise a bare
        // LiveShow holding only that URL is selected.
        if (streamingURL != null && streamingURL.length() > 0) {
            LiveShow ls = null;
            if (getLiveShowList().getValue() != null) {
                for (LiveShow i : getLiveShowList().getValue()) {
                    if (streamingURL.equals(i.getStreamingUrl())) {
                        ls = i;
                        break;
                    }
                }
            }

            if (ls == null) {
                ls = new LiveShow();
                ls.setStreamingUrl(streamingURL);
            }

            // Any view opened from the live hub is removed before the deeplinked show is selected.
            ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowViewSelectedFromLiveHub();
            changeLiveShow(new SelectedLiveShowData(ls, SelectedLiveShowData.TRIGGER_DEEP_LINK, false, true, false));
        }
    }

    public void playDeeplinkVOD(VODData vod) {
        // Deeplinked VODs are selected with isVod true and are not treated as mall live shows.
        if (vod != null && vod.getStreamingUrl() != null && vod.getStreamingUrl().length() > 0) {
            ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowViewSelectedFromLiveHub();
            changeLiveShow(new SelectedLiveShowData(vod, SelectedLiveShowData.TRIGGER_DEEP_LINK, true, false, false));
        }
    }

    /**
     * Any earlier view count update still in flight is cancelled before the new patch request is
     * sent.
     */
    public void postSingleKocVodPostViewCount(String postUuId, String zoneName) {
        if (mPostSingleKocVodPostCaller != null) {
            mPostSingleKocVodPostCaller.cancel();
            mPostSingleKocVodPostCaller.patch(postUuId, zoneName);
        }
    }

    /**
     * Marks the live show list as not yet received; fetchLiveShowList calls it before each
     * request.
     */
    public void resetLiveShowState() {
        isLiveShowResponseReceived = false;
    }

    /**
     * Publishes a null card slider list; the two partial lists are kept and come back on the next
     * rebuild.
     */
    public void resetState() {
        setLiveShowCardSliderList(null);
    }

    public void sendGetLiveShowListApiErrorEvent() {
        if (mGetLiveShowListApiError == null) {
            mGetLiveShowListApiError = new EventLiveData<>();
        }

        // Every error is published as true; there is no matching reset to false.
        mGetLiveShowListApiError.setValue(true);
    }

    public void setDeeplinkIdNotMatch(Boolean cantMatchDeeplinkLiveShow) {
        if (this.cantMatchDeeplinkLiveShow == null) {
            this.cantMatchDeeplinkLiveShow = new MutableLiveData<>();
        }

        this.cantMatchDeeplinkLiveShow.setValue(cantMatchDeeplinkLiveShow);
    }

    /**
     * The index is set before the card, so observers of deeplinkLiveShow that read the index see
     * the new value.
     */
    public void setDeeplinkLiveShow(int position, LiveShowEpgCardSliderModelDto deeplinkLiveShow) {
        if (this.deeplinkLiveShow == null) {
            this.deeplinkLiveShow = new MutableLiveData<>();
        }
        if (this.deeplinkLiveShowPositionForPingGA == null) {
            this.deeplinkLiveShowPositionForPingGA = new MutableLiveData<>();
        }

        this.deeplinkLiveShowPositionForPingGA.setValue(position);
        this.deeplinkLiveShow.setValue(deeplinkLiveShow);
    }

    /**
     * The replacement caller is not given a callback here, so its results reach onSuccess only if
     * it was wired elsewhere.
     */
    public void setGetLiveShowListCaller(GetLiveShowListCaller getLiveShowListCaller) {
        mGetLiveShowListCaller = getLiveShowListCaller;
    }

    public void setGetLiveShowListParser(GetLiveShowListParser getLiveShowListParser) {
        mGetLiveShowListParser = getLiveShowListParser;
    }

    public void setIsNeedCloseCvPlayNow(Boolean showNext) {
        if (isNeedCloseCvPlayNow == null) {
            isNeedCloseCvPlayNow = new MutableLiveData<>();
        }
        isNeedCloseCvPlayNow.setValue(showNext);
    }

    public void setIsNeedShowNextBtn(Boolean showNext) {
        if (isNeedShowNextBtn == null) {
            isNeedShowNextBtn = new MutableLiveData<>();
        }
        isNeedShowNextBtn.setValue(showNext);
    }

    public void setIsNeedShowPreviousBtn(Boolean showPrevious) {
        if (isNeedShowPreviousBtn == null) {
            isNeedShowPreviousBtn = new MutableLiveData<>();
        }
        isNeedShowPreviousBtn.setValue(showPrevious);
    }

    /**
     * Replaces the container's selected card with one wrapping the next post, then publishes the
     * post to its observers.
     */
    public void setKocVodNextPost(LiveShow kocVodData) {

        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(null);
        LiveShowEpgCardSliderModelDto epgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();

        epgCardSliderModelDto.setLiveShowEpgModelDto(kocVodData);
        if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() == null) {
            ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSliderModelDto);
        }

        if (mKocVodNextData == null) {
            mKocVodNextData = new MutableLiveData<>();
        }
        mKocVodNextData.setValue(kocVodData);
    }

    /**
     * Same steps as setKocVodNextPost, for the previous post.
     */
    public void setKocVodPreviousPost(LiveShow kocVodData) {

        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(null);
        LiveShowEpgCardSliderModelDto epgCardSliderModelDto = new LiveShowEpgCardSliderModelDto();

        epgCardSliderModelDto.setLiveShowEpgModelDto(kocVodData);
        if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() == null) {
            ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSliderModelDto);
        }

        if (mKocVodPreviousData == null) {
            mKocVodPreviousData = new MutableLiveData<>();
        }
        mKocVodPreviousData.setValue(kocVodData);
    }

    /**
     * Receives the shared combined list instance in normal use, or null from resetState.
     */
    public void setLiveShowCardSliderList(List<LiveShow> liveShowCardSliderList) {
        if (mLiveShowCardSliderData == null) {
            mLiveShowCardSliderData = new MutableLiveData<>();
        }
        mLiveShowCardSliderData.setValue(liveShowCardSliderList);

    }

    public void setLiveShowList(List<LiveShow> mLiveShowList) {
        if (this.mLiveShowList == null) {
            this.mLiveShowList = new MutableLiveData<>();
        }

        this.mLiveShowList.setValue(mLiveShowList);
    }

    public void setLiveShowProducts(List<OCCProduct> products) {
        if (mLiveShowProductsMutableLiveData == null) {
            mLiveShowProductsMutableLiveData = new MutableLiveData<>();
        }

        mLiveShowProductsMutableLiveData.setValue(products);
    }

    /**
     * Showing the view starts view count polling. Hiding it stops polling and clears the
     * selection, which also clears products, and cancels the end timer.
     */
    public void setLiveShowViewExists(boolean isDisplayed) {
        if (mLiveShowViewExistenceMutableLiveData == null) {
            mLiveShowViewExistenceMutableLiveData = new MutableLiveData<>();
        }

        mLiveShowViewExistenceMutableLiveData.setValue(isDisplayed);

        if (isDisplayed) {
            startViewCountPulling();
        } else {
            stopViewCountPulling();
            setSelectedLiveShowData(null);
            if (mLiveShowEndTimeTimer != null) mLiveShowEndTimeTimer.cancel();
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        this.videoDeeplinkModel = videoDeeplinkModel;
    }

    /**
     * Does nothing unless both the live show list and card slider host settings are non-empty.
     * Starting with no delay, each tick posts to the main looper and fetches both view counts,
     * skipping any request still in flight. The timer is created lazily and reused.
     */
    public void startViewCountPulling() {
        if (HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_SHOW_LIST == null || HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_SHOW_LIST.isEmpty()
                || HKTVLibHostConfig.LIVE_SHOW_GET_CARD_SLIDER_LIST == null || HKTVLibHostConfig.LIVE_SHOW_GET_CARD_SLIDER_LIST.isEmpty())
            return;

        if (mViewCountPullingTimer == null) {
            mViewCountPullingTimer = new Timer();
        }

        mViewCountPullingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mGetLiveShowViewCountCaller.isFetching())
                            mGetLiveShowViewCountCaller.fetch();
                        if (!mGetLiveShowEpgListViewCountCaller.isFetching())
                            mGetLiveShowEpgListViewCountCaller.fetch();
                    }
                });
            }
        }, 0, HKTVLibHostConfig.LIVE_SHOW_VIEW_COUNT_PULLING_INTERVAL);
    }

    /**
     * Cancels every task on the polling timer and drops it, so a later start creates a fresh
     * timer.
     */
    public void stopViewCountPulling() {
        if (mViewCountPullingTimer != null) {
            mViewCountPullingTimer.cancel();
            mViewCountPullingTimer = null;
        }
    }


    /**
     * Immutable record of what was selected and why, plus three video kind flags; only the two
     * view flags can change after construction.
     */
    public static class SelectedLiveShowData {
        /**
         * The trigger codes are compared only by value; isFullScreen reacts only to
         * TRIGGER_FULL_SCREEN.
         */
        public static final int TRIGGER_FULL_SCREEN = 1;
        public static final int TRIGGER_MINIMIZE = 2;
        public static final int TRIGGER_LIVE_ENDED = 3;
        public static final int TRIGGER_EXPLORE_PAGE = 4;
        public static final int TRIGGER_DEEP_LINK = 5;
        public static final int TRIGGER_FIRST_STREAMING_LIVE_DETECTED = 6;
        public static final int TRIGGER_INFO_UPDATE = 7;

        public final int trigger;
        public final LiveShow liveShow;
        public boolean isVod = false;
        public boolean isMallLiveShow = false;
        public boolean isKocVod = false;
        private boolean mForceMinimize;
        private boolean isHeroViewMinimizedByOnScroll = false;


        /**
         * The isKocVod argument is unboxed into a primitive field, so it must not be null.
         */
        public SelectedLiveShowData(LiveShow liveShow, int trigger, boolean isVod, boolean isMallLiveShow, Boolean isKocVod) {
            this.liveShow = liveShow;
            this.trigger = trigger;
            this.isVod = isVod;
            this.isMallLiveShow = isMallLiveShow;
            this.isKocVod = isKocVod;
        }

        /**
         * True only for a full screen trigger that has not been forced to minimise.
         */
        public boolean isFullScreen() {
            return trigger == TRIGGER_FULL_SCREEN && !mForceMinimize;
        }

        public boolean isHeroViewMinimizedByOnScroll() {
            return isHeroViewMinimizedByOnScroll;
        }

        public void setForceMinimize(boolean forceMinimize) {
            mForceMinimize = forceMinimize;
        }

        public void setHeroViewMinimizedByOnScroll(boolean heroViewMinimizedByOnScroll) {
            isHeroViewMinimizedByOnScroll = heroViewMinimizedByOnScroll;
        }
    }
}
