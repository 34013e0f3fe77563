package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.model.config.KeywordSearchVideoScheduleItem;
import com.talterio.android.hktvmall.bg.model.config.Tvc2025Config;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.EverutsRequestFormWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;

import ir.Unit;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rc.MediaItemInfo;
import rc.PlaybackListener;
import rc.VideoPlaybackInfo;

import tc.VolumeListener;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener,
        AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {

    private boolean isUnlimitedAddonHasHits  = false;
    private boolean isShowExpressLabel  = false;

    private static final List<String> sFacetFilterList = Arrays.asList(
            "category", "deliverableRegions.deliverableRegion", "brand",
            "countryOfOrigin", "color", "sellingPrice");

    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();

    private List<AlgoliaFilterItem> mBreadcrumbList;

    private HKTVmallEvent.Listener mTvc2025EventListener;
    private VideoPlaybackInfo mTvc2025ExoPlayer;

    @BindView
    protected RecyclerView mProductRv;

    @BindView
    protected View mflEverutsWeb;

    /**
     * Builds the facet-to-values map used for the search request. Any map passed in is changed in
     * place: value lists of delivery facets are cleared and refilled, and absent facets are added
     * to it. Only the outer map is copied on return, so the caller's map and the result share the
     * same value lists. A null argument starts from an empty map.
     */
    private Map<String, List<String>> completeFilterMap(Map<String, List<String>> filterMap) {

        Map<String, List<String>> finalFilterMap = filterMap == null ? new HashMap<>() : filterMap;

        List<String> algoliaList = new ArrayList<String>(sFacetFilterList);
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            for (String deliveryIndexItem : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                // Each index is inserted at position 1, directly after "category", so added
                // entries come out in reverse order. For example, inserting A and then B gives
                // [category, B, A, deliverableRegions..., ...]. "category" always stays first.
                algoliaList.add(1, deliveryIndexItem);
            }
        }

        // Method-filter indexes are inserted after the label-filter ones, so they end up ahead of
        // them, again right after "category".
        if(HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null){
            for (String deliveryIndexItem : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                algoliaList.add(1, deliveryIndexItem);
            }
        }

        // Iterate the facet list
        for (String facet : algoliaList) {
            // Facets already in the map get their current filter values; missing ones are added
            if (finalFilterMap.containsKey(facet) && finalFilterMap.get(facet) != null) {
                // Only facets the user already chose, meaning a non-empty list, get their stale
                // value swapped for one computed now. An empty list is left empty, so an
                // unselected filter stays unselected.
                if (ServerConfigUtils.isLabelFilterConfigOn()) {
                    for (String deliveryAlgIndexStr : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                        // This check does not depend on deliveryAlgIndexStr, so it runs once for
                        // every entry in the label list. Because the list is cleared before the
                        // add, repeated runs still leave exactly one value.
                        if (facet.equalsIgnoreCase("isUnlimitedAddon") && finalFilterMap.get(facet) != null && !(finalFilterMap.get(facet).isEmpty())) {
                            UnlimitedAddOnBannerHelper helper = UnlimitedAddOnBannerHelper.getInstance();
                            finalFilterMap.get(facet).clear();
                            // If no helper instance exists, the chosen unlimited-add-on filter is
                            // left as an empty list, which makes it unselected.
                            if(helper != null){
                                finalFilterMap.get(facet).add(helper.getMainOrderDeliveryTimeStampKWSFilterCondition());
                            }
                        }else if (facet.equalsIgnoreCase(deliveryAlgIndexStr) && finalFilterMap.get(facet) != null &&
                                !(finalFilterMap.get(facet).isEmpty())) {
                            finalFilterMap.get(facet).clear();
                            // A selected label filter is replaced with a value taken from the
                            // current server time, so it matches the present delivery slot and not
                            // the time it was first chosen.
                            finalFilterMap.get(facet).add(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                        }
                    }
                }

                if(HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null) {
                    for (String deliveryAlgIndexStr : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                        if (facet != null && facet.equalsIgnoreCase(deliveryAlgIndexStr) && finalFilterMap.get(facet) != null &&
                                !(finalFilterMap.get(facet).isEmpty())) {
                            finalFilterMap.get(facet).clear();
                            // A selected delivery-method facet always becomes the single value
                            // "true", whatever it held before.
                            finalFilterMap.get(facet).add("true");
                        }
                    }
                }
            } else {
                AlgoliaUtils.addFilterToMap(finalFilterMap, facet);
            }
        }

        // Returns a new outer map so the caller can add or remove keys without touching
        // finalFilterMap. The value lists inside are still shared.
        return new HashMap<>(finalFilterMap);
    }

    /**
     * Package-level accessors like this one let helper classes set private state without widening
     * its visibility.
     */
    static void setShowExpressLabel(AlgoliaSearchResultFragment fragment, boolean isShowExpressLabel) {
        fragment.isShowExpressLabel = isShowExpressLabel;
    }

    private void directToDefaultLanding() {
        Activity activity = getActivity();
        if (activity != null) {
            FragmentUtils.removeAllContainFragment(false, activity.getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER, R.anim.no_ani_out, false);
            // The zone falls back to the current zone when no default is stored, so an unset
            // preference leaves the zone as it is.
            ZoneUtils.setCurrentZone(HKTVmallPreference.get("DEFAULT_ZONE", ZoneUtils.getCurrentZone()), "");
            activity.runOnUiThread(new DefaultLandingHandler(activity));
        }
    }

    private String mKeyword;
    private Bundle mBundle = new Bundle();
    private GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner keywordBannerObj = null;

    // PPP related
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    private long mFirstPlayTimestamp = 0;

    /**
     * A fragment left under the same tag is removed synchronously before replacing it. Without
     * executePendingTransactions, the removal could still be queued when replace runs.
     * commitAllowingStateLoss keeps the commit from throwing if state has already been saved.
     */
    private void displayFullScreenEverutsRequestFormWebView() {
        String everutsNaWebEntryId = "everuts_web"; // Avoid duplication
        EverutsRequestFormPlaceholder placeholder = EverutsPlaceholderType.WebViewType.create(mKeyword);
        EverutsRequestFormWebViewFragment fragment =
                EverutsRequestFormWebViewFragment.newInstance(
                        placeholder.getUrl(),
                        placeholder.getOccToken(),
                        placeholder.getHybridServerEndpoint(),
                        false,
                        true);

        FragmentManager fm = getChildFragmentManager();
        Fragment existing = fm.findFragmentByTag(everutsNaWebEntryId);
        if (existing != null) {
            fm.beginTransaction().remove(existing).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        fm.beginTransaction()
                .replace(R.id.flEverutsWeb, fragment, everutsNaWebEntryId)
                .commitAllowingStateLoss();

        mflEverutsWeb.setVisibility(View.VISIBLE);
        updateEverutsWebHeight();
    }

    /**
     * Sets up the header search video, if the config, schedule and display limits allow it. Any
     * player already present is detached and released first, so calling this again never leaves
     * two players running.
     */
    private void displayTvcVideoIfNeeded(Context c) {
        if (mTvc2025ExoPlayer != null) {
            mHeader.tvcVideoView.setPlayer(null);
            mFirstPlayTimestamp = 0;
            mTvc2025ExoPlayer.stop();
            mTvc2025ExoPlayer.release();
            mHeader.tvcVideoContainer.setVisibility(View.GONE);
        }

        long tvcVideoLastSeenTimestamp = HKTVmallPreference.get("KEY_TVC_2025_SEARCH_RESULT_VIDEO_LAST_SEEN_TIMESTAMP", 0L);
        long currentTimeMillis = ServerTimeUtils.getCurrentTimestamp();

        Tvc2025Config config = HKTVmallHostConfig.TVC2025_CONFIG;

        boolean isKeywordSearchVideoEnabled = false;
        long keywordSearchVideoIntervalInMills = 0L;
        // -1 means no show-count limit. The "exceeds" flag below can only be true when the limit
        // is 0 or more.
        int keywordSearchVideoShowCountLimit = -1;

        if (config != null) {
            isKeywordSearchVideoEnabled = config.isKeywordSearchVideoEnabled();
        }

        if (config != null) {
            if (config.getKeywordSearchVideoIntervalInMinutes() != null) {
                // The config is given in minutes. For example, 30 becomes 1,800,000 ms. With no
                // interval set, the next allowed time equals the last-seen time.
                keywordSearchVideoIntervalInMills = config.getKeywordSearchVideoIntervalInMinutes() * 60000L;
            }
        }
        long keywordSearchVideoNextAllowedTimestamp = tvcVideoLastSeenTimestamp + keywordSearchVideoIntervalInMills;

        int currentKeywordSearchVideoShowCount = HKTVmallPreference.get("KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT", 0);

        if (config != null && config.getKeywordSearchVideoIntervalShowCount() != null) {
            keywordSearchVideoShowCountLimit = config.getKeywordSearchVideoIntervalShowCount();
        }

        boolean tvc2025KeywordSearchVideoShowCountExceedsLimit = keywordSearchVideoShowCountLimit >= 0 && currentKeywordSearchVideoShowCount >= keywordSearchVideoShowCountLimit;

        // The video shows while the count is under the limit. Once the limit is reached, it shows
        // again only after the interval has passed since it was last recorded as seen.
        if (config != null && isKeywordSearchVideoEnabled && (!tvc2025KeywordSearchVideoShowCountExceedsLimit || currentTimeMillis > keywordSearchVideoNextAllowedTimestamp)) {
            KeywordSearchVideoScheduleItem candidate = config.getCurrentKeywordSearchVideo(ZonedDateTime.now());
            String candidateTvcVideo2025Url = candidate != null ? candidate.getVideoUrl() : null;
            if (candidateTvcVideo2025Url != null) {
                mTvc2025ExoPlayer = new VideoPlaybackInfo.Builder(c)
                    .build();
                mHeader.tvcVideoContainer.setVisibility(View.VISIBLE);
                mHeader.tvcVideoView.setPlayer(mTvc2025ExoPlayer);
                // The last-seen time is saved only when a new interval begins. Within an interval
                // it stays fixed, so the window is measured from the first showing in that
                // interval.
                if (currentTimeMillis > keywordSearchVideoNextAllowedTimestamp) {
                    tvcVideoLastSeenTimestamp = currentTimeMillis;
                    HKTVmallPreference.setAndCommit("KEY_TVC_2025_SEARCH_RESULT_VIDEO_LAST_SEEN_TIMESTAMP", tvcVideoLastSeenTimestamp);
                    this.startTvcVideoDisplayCountTimer(true);
                } else {
                    this.startTvcVideoDisplayCountTimer(false);
                }

                final String videoUrl = candidateTvcVideo2025Url;

                mTvc2025ExoPlayer.addListener(new PlaybackListener.Listener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        if (isPlaying) {
                            // A first-play timestamp of 0 means this player has not played yet.
                            // That decides between the "start" and "resume" events. The timestamp
                            // is reset to 0 whenever the player is replaced.
                            if (getFirstPlayTimestamp(AlgoliaSearchResultFragment.this) == 0L) {
                                setFirstPlayTimestamp(AlgoliaSearchResultFragment.this, System.currentTimeMillis());
                                KafkaUtils.pingGenericEvent(c, "search_result",
                                        "keyword_search_screen_start", videoUrl, 0L, getGAScreenName());
                            } else {
                                KafkaUtils.pingGenericEvent(c, "search_result",
                                        "keyword_search_screen_resume", videoUrl, 0L, getGAScreenName());
                            }
                            invokeStartIntervalPing(AlgoliaSearchResultFragment.this, c, videoUrl);
                        } else if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null) {
                            setLastStopTime(AlgoliaSearchResultFragment.this, System.currentTimeMillis());
                            invokeStopIntervalPing(AlgoliaSearchResultFragment.this);
                            KafkaUtils.pingGenericEvent(c, "search_result",
                                    "keyword_search_screen_stop", videoUrl, 0L, getGAScreenName());
                        }
                    }
                });

                mTvc2025ExoPlayer.addVolumeListener(new VolumeListener() {
                    @Override
                    public void onVolumeChanged(float volume) {
                        // The overlay's mute icon follows the player's real volume. Because
                        // playback starts at volume 0, the overlay begins in the muted state.
                        getHeader(AlgoliaSearchResultFragment.this).tvcSearchVideoOverlay.setMuted(volume == 0f);
                    }
                });

                mTvc2025ExoPlayer.setMediaItem(MediaItemInfo.fromUri(candidateTvcVideo2025Url));
                mTvc2025ExoPlayer.setPlayWhenReady(true);
                mTvc2025ExoPlayer.setRepeatMode(1);
                // Playback starts muted and autoplays. The user unmutes through the overlay.
                mTvc2025ExoPlayer.setVolume(0f);
                mTvc2025ExoPlayer.prepare();

                mHeader.tvcSearchVideoOverlay.setListener(new TvcSearchVideoOverlay.Listener() {
                    @Override
                    public void onSeeMoreClicked() {
                        // The see-more link is read from the candidate captured when the video was
                        // set up, not from the schedule at click time.
                        if (!StringUtils.isNullOrEmpty(candidate.getSeeMoreUrl())) {
                            if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null) {
                                MediaItemInfo mediaItemInfo = getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).getCurrentMediaItem();
                                if (mediaItemInfo != null && mediaItemInfo.metadata != null) {
                                    KafkaUtils.pingGenericEvent(c, "search_result", "keyword_search_screen_more",
                                            mediaItemInfo.metadata.title + " | " + candidate.getSeeMoreUrl(), 0L, getGAScreenName());
                                }
                            }
                            DeeplinkParser deeplinkParser = DeeplinkParser.Parse(candidate.getSeeMoreUrl());
                            if (getFragmentActivity() != null) {
                                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getFragmentActivity(), deeplinkParser);
                                deeplinkExecutor.execute();
                            }
                        }
                    }

                    @Override
                    public void onMuteToggled(boolean isMuted) {
                        if (isMuted) {
                            getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).setVolume(0f);
                        } else {
                            getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).setVolume(1f);
                        }
                        MediaItemInfo mediaItemInfo = getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).getCurrentMediaItem();
                        if (mediaItemInfo != null && mediaItemInfo.metadata != null) {
                            KafkaUtils.pingGenericEvent(c, "search_result", "keyword_search_screen_unmute_click",
                                    mediaItemInfo.metadata.title + " | " + candidate.getSeeMoreUrl(), isMuted ? 0L : 1L, getGAScreenName());
                        }
                    }
                });

                // The listener is kept in a field so the same instance can later be matched when
                // it is removed.
                mTvc2025EventListener = eventId -> onTvc2025Event(eventId);

                HKTVmallEvent.getInstance().addListener(mTvc2025EventListener, new int[]{301});

                mProductRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        RecyclerView.LayoutManager layoutManager = mProductRv.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                            // Scrolling only controls playback while this fragment is on top.
                            // Otherwise, another screen's scroll could resume this video.
                            if (AlgoliaSearchResultFragment.this.isOnTopmost()) {
                                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                                // A position of 0 or less includes -1, which is returned when
                                // nothing is visible. In that case the video plays. Past the first
                                // row it pauses.
                                if (firstItem <= 0) {
                                    if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null
                                            && !getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).isPlaying()) {
                                        getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).play();
                                    }
                                } else {
                                    if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null
                                            && getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).isPlaying()) {
                                        getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).pause();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    static void setUnlimitedAddonHasHits(AlgoliaSearchResultFragment fragment, boolean isUnlimitedAddonHasHits) {
        fragment.isUnlimitedAddonHasHits = isUnlimitedAddonHasHits;
    }

    /**
     * Passes the state on to the instance and returns the value produced by onUiStateChanged.
     */
    public static Unit dispatchUiState(AlgoliaSearchResultFragment fragment, AsrUiState state) {
        return fragment.onUiStateChanged(state);
    }

    static void setKeywordBannerObj(AlgoliaSearchResultFragment fragment,
            GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner keywordBannerObj) {
        fragment.keywordBannerObj = keywordBannerObj;
    }

    private void fetchEESEAlgolia(String p) {
        performSearchOnEESE(p);
        GTMUtils.gaEventBuilder("keyword_search")
                .setCategoryId("validation")
                .setLabelId("eese_cat_tree")
                .ping(getContext());
    }

    /**
     * Loads personal-price product briefs in pages of up to 50 items, starting at currentPPPIdx.
     * Nothing is loaded while the search video is visible, because the two share the header.
     */
    private void fetchNextPersonalPriceBatch(List<PersonalPriceProduct> sortList, boolean isFirstFetch) {
        if (sortList == null || sortList.isEmpty()) return;
        if (mHeader.tvcVideoContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isFirstFetch) {
            if (mHeader.searchResultPPView != null) {
                mHeader.searchResultPPView.resetPersonalPriceViewData();
            }
        }
        int previousPPPSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();
        // For example, with 120 items the pages cover 0-50, 50-100 and 100-120. The next call
        // finds the index at or past the size and marks everything as loaded.
        if (currentPPPIdx >= previousPPPSize) {
            allPPPDataLoaded = true;
            return;
        }

        isPPPLoading = true;
        final int end = Math.min(currentPPPIdx + 50, previousPPPSize);

        GetProductBriefsCaller personalPriceCaller = new GetProductBriefsCaller(mBundle);
        GetProductBriefsParser personalPriceParser = new GetProductBriefsParser();

        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(personalPriceCaller, personalPriceParser, new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
            @Override
            public void onFailure(Exception ex) {
                isPPPLoading = false;
                // A failed page still moves the index forward, so a bad page is skipped and never
                // retried. This keeps the recursion moving toward the end.
                currentPPPIdx = end;
                if (getHeader(AlgoliaSearchResultFragment.this) != null &&
                        getHeader(AlgoliaSearchResultFragment.this).ll3PL != null &&
                        getHeader(AlgoliaSearchResultFragment.this).searchResultPPView != null &&
                        getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.hasEmptyData() &&
                        isAllPPPDataLoaded(AlgoliaSearchResultFragment.this)) {
                    getHeader(AlgoliaSearchResultFragment.this).ll3PL.setVisibility(View.VISIBLE);
                } else {
                    fetchPersonalPriceBatchFor(AlgoliaSearchResultFragment.this,
                            getSortPPList(AlgoliaSearchResultFragment.this), false);
                }
            }

            @Override
            public void onSuccess(PersonalPriceVO personalPriceVO) {
                currentPPPIdx = end;
                isPPPLoading = false;
                List<PersonalPriceProduct> personalPriceProductList = personalPriceVO.getDisplayList();

                if (getHeader(AlgoliaSearchResultFragment.this) != null && personalPriceProductList != null && !personalPriceProductList.isEmpty()) {
                    if (getHeader(AlgoliaSearchResultFragment.this).searchResultPPView != null) {
                        getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.setPersonalPriceViewData(personalPriceProductList, isFirstFetch);
                        // Pages keep being fetched until at least 4 products are shown or all
                        // pages have been tried.
                        if (getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.getDataSize() >= 4) {
                            if (getHeader(AlgoliaSearchResultFragment.this).ll3PL != null) {
                                getHeader(AlgoliaSearchResultFragment.this).ll3PL.setVisibility(View.GONE);
                            }
                            getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.setVisibility(View.VISIBLE);
                        } else {
                            fetchPersonalPriceBatchFor(AlgoliaSearchResultFragment.this,
                                    getSortPPList(AlgoliaSearchResultFragment.this), false);
                        }
                    }
                } else {
                    if (getHeader(AlgoliaSearchResultFragment.this) != null &&
                            getHeader(AlgoliaSearchResultFragment.this).ll3PL != null &&
                            getHeader(AlgoliaSearchResultFragment.this).searchResultPPView != null &&
                            isAllPPPDataLoaded(AlgoliaSearchResultFragment.this) &&
                            getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.hasEmptyData()) {
                        getHeader(AlgoliaSearchResultFragment.this).ll3PL.setVisibility(View.VISIBLE);
                    } else {
                        fetchPersonalPriceBatchFor(AlgoliaSearchResultFragment.this,
                                getSortPPList(AlgoliaSearchResultFragment.this), false);
                    }
                }
            }
        }, sortList, currentPPPIdx, end);
    }

    static void setBreadcrumbList(AlgoliaSearchResultFragment fragment, List mBreadcrumbList) {
        fragment.mBreadcrumbList = mBreadcrumbList;
    }
}
