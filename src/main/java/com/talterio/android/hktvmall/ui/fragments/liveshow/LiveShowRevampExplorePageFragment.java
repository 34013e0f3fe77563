/*
 * Shows the live-show explore panel with three sections: shows streaming now, upcoming shows
 * grouped into up to five date tabs, and a paged list of recorded videos (VOD). The streaming and
 * upcoming lists come from an activity-scoped LiveShowViewModel. onViewCreated starts that fetch
 * and observes its result once. The video list comes from GetVODCaller, whose response
 * GetVODParser parses through a Bundle the two share. Each non-empty page triggers the next until
 * an empty page, a failure or page 10. Each section records whether it is empty, and a shared
 * message appears only when all three are.
 */
package com.talterio.android.hktvmall.ui.fragments.liveshow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetVODCaller;
import com.talterio.android.hktvlib.bg.dto.occ.VODListDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.VODData;
import com.talterio.android.hktvlib.bg.parser.occ.GetVODParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowRevampExplorePageAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.RevampExplorePageVODAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.RevampExplorePageVODLoadMoreAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Also receives the VOD caller's success and failure callbacks, because initApis registers this
 * fragment as that caller's callback.
 */
public class LiveShowRevampExplorePageFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Highest page number the chained VOD fetch reaches: if pages 1 to 10 all hold videos, ten
     * requests are made and the chain stops once mCurrentPage is 10.
     */
    public static final int MAX_VOD_FETCH                                       = 10;
    /**
     * Must not exceed the five date tab layouts bound in onCreateView, because
     * updateComingLiveShow indexes those fixed lists by tab position.
     */
    public static final int MAX_DYNAMIC_DATE                                    = 5; //max 5 day for dynamic date display

    private View mRootView;
    private OverlayCloseButton mCloseButton;
    /**
     * Shown only when all three sections report empty; see displayEmptyMessage.
     */
    private TextView                                        tvEmptyMessage;
    private RecyclerView                                    mLiveShowListRecyclerView;

    private TextView                                        tvComingTitle;
    private CardView                                        cvComingLive;
    private LinearLayout                                    llDynamicDate;
    /**
     * The five date tabs: layout, day text, weekday text and underline share an index from 0 to 4,
     * and updateComingLiveShow gathers each group into lists in that order.
     */
    private LinearLayout                                    llDate0;
    private LinearLayout                                    llDate1;
    private LinearLayout                                    llDate2;
    private LinearLayout                                    llDate3;
    private LinearLayout                                    llDate4;
    private TextView                                        tvDate0Day;
    private TextView                                        tvDate1Day;
    private TextView                                        tvDate2Day;
    private TextView                                        tvDate3Day;
    private TextView                                        tvDate4Day;
    private TextView                                        tvDate0Week;
    private TextView                                        tvDate1Week;
    private TextView                                        tvDate2Week;
    private TextView                                        tvDate3Week;
    private TextView                                        tvDate4Week;
    private View                                            vDate0UnderLine;
    private View                                            vDate1UnderLine;
    private View                                            vDate2UnderLine;
    private View                                            vDate3UnderLine;
    private View                                            vDate4UnderLine;

    private RecyclerView                                    mLiveShowComingListRecyclerView;
    private RecyclerView                                    mVODListRecyclerView;

    /**
     * Activity-scoped, so it is the same instance other fragments of the activity use; both
     * live-show lists are read from it.
     */
    private LiveShowViewModel                               mLiveShowViewModel;
    private LiveShowRevampExplorePageAdapter                mExplorePageAdapter;
    /**
     * A second instance of the same adapter class, set to the coming type; its data is replaced
     * whenever a date tab is picked.
     */
    private LiveShowRevampExplorePageAdapter                mComingLiveShowAdapter;
    private RevampExplorePageVODLoadMoreAdapter             mVODLoadMoreAdapter;

    private String                                          mTopBannerUrl;
    private boolean                                         mPingedTopBannerImpression                      = false;

    private GetVODCaller                                    mGetVODCaller;

    private GetVODParser                                    mGetVODParser;

    /**
     * Emptiness flags for the three sections. They start false, so the empty message stays hidden
     * until every section has reported empty at least once.
     */
    private boolean                                         isStreamingLiveShowEmpty                        = false;
    private boolean                                         isComingLiveShowEmpty                           = false;
    private boolean                                         isVODEmpty                                      = false;

    /**
     * Upcoming shows per date key, rebuilt on each refresh. A HashMap has no order, so
     * dynamicDateKeyList keeps the keys in the order first met, which is the tab order.
     */
    private HashMap<String, List<LiveShow>>                 dynamicDateListMap;
    private List<String>                                    dynamicDateKeyList;

    /**
     * Page number for the next VOD request; starts at 1 and only grows, through the parser's
     * success callback.
     */
    private int                                             mCurrentPage                                    = 1;
    /**
     * Set by updateVODUI: true after a non-empty page, false after an empty, null or failed one.
     * It gates the next chained fetch.
     */
    private boolean                                         isKeepFetchingVOD                               = false;

    /**
     * Lets the live-show observers ignore values that arrive before fetchLiveShowList() has been
     * called; see onViewCreated.
     */
    private boolean                                         mFetchedLatestLiveShowList                      = false;

    /**
     * Shared between GetVODCaller and GetVODParser: the caller is built with it and parseLast
     * reads the result from it, so both must use this same instance.
     */
    private final Bundle                                    mApiBundle                                      = new Bundle();

    /**
     * Screen name sent as a screen view in onViewCreated.
     */
    @Override
    public String getGAScreenName() { return "live_show_explore"; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without attaching it and caches every view. All later methods use
        // these fields, so they must run after this.
        mRootView = inflater.inflate(R.layout.hktv_fragment_live_show_revamp_explore, container, false);
        mCloseButton = mRootView.findViewById(R.id.fragment_live_show_revamp_explore_close_button);
        tvEmptyMessage = mRootView.findViewById(R.id.cell_live_show_explore_empty_message);
        mLiveShowListRecyclerView = mRootView.findViewById(R.id.live_show_list_recyclerView);

        tvComingTitle = mRootView.findViewById(R.id.cell_live_show_explore_coming_title);
        cvComingLive = mRootView.findViewById(R.id.cell_live_show_explore_coming_live_cardView);
        llDynamicDate = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout);
        llDate0 = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_0);
        llDate1 = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_1);
        llDate2 = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_2);
        llDate3 = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_3);
        llDate4 = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_4);
        tvDate0Day = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_0);
        tvDate1Day = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_1);
        tvDate2Day = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_2);
        tvDate3Day = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_3);
        tvDate4Day = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_4);
        tvDate0Week = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_weekday_0);
        tvDate1Week = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_weekday_1);
        tvDate2Week = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_weekday_2);
        tvDate3Week = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_weekday_3);
        tvDate4Week = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_weekday_4);
        vDate0UnderLine = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_0_line);
        vDate1UnderLine = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_1_line);
        vDate2UnderLine = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_2_line);
        vDate3UnderLine = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_3_line);
        vDate4UnderLine = mRootView.findViewById(R.id.cell_live_show_explore_dynamic_date_layout_date_4_line);
        mLiveShowComingListRecyclerView = mRootView.findViewById(R.id.live_show_coming_list_recyclerView);

        mVODListRecyclerView = mRootView.findViewById(R.id.live_show_vod_list_recyclerView);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCloseButton.setFragment(this);
        // The click detector may reject the tap, in which case nothing happens. Otherwise the
        // holding container closes first, then an analytics event is sent if an activity is still
        // attached.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                closeSelf();

                if (getActivity() != null) {
                    GTMUtils.gaEventBuilder("explore_close")
                            .setCategoryId("live_show")
                            .setLabelId("NA")
                            .ping(getActivity());
                }
            }
        });

        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getGAScreenName())
                    .ping(getActivity());
        }

        // The provider is scoped to the activity, so the value read on the next line is whatever
        // that shared instance already holds from earlier use.
        mLiveShowViewModel = new ViewModelProvider(((FragmentActivity) getActivity())).get(LiveShowViewModel.class);
        final List<LiveShow> cachedLiveShowList = mLiveShowViewModel.getLiveShowList().getValue();
        final Observer<List<LiveShow>> observer = new Observer<List<LiveShow>>() {
            // Captured when the observer is built, before observe(), so it records whether a value
            // existed before this fragment subscribed.
            private boolean hasCachedLiveShowList = mLiveShowViewModel.getLiveShowList().isInitialized();

            @Override
            public void onChanged(List<LiveShow> liveShowList) {
                // The cached value is replayed when the fragment starts, after the flag is set,
                // so it is skipped by comparing it with the list held before observing. Only the
                // result after fetchLiveShowList() triggers a refresh. Each observer removes
                // itself after its first real result.
                boolean isCachedList = hasCachedLiveShowList && liveShowList == cachedLiveShowList;
                hasCachedLiveShowList = false;
                if (mFetchedLatestLiveShowList && !isCachedList) {
                    refreshStreamingLiveShowList();
                    mLiveShowViewModel.getLiveShowList().removeObserver(this);
                }
            }
        };
        // Error path: any emitted value, true or false, triggers one refresh from whatever the
        // view model holds once the flag is set, then this observer detaches. If both observers
        // fire, the refresh simply runs again from the same view model lists.
        final Observer<Boolean> observer2 = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isApiError) {
                if (mFetchedLatestLiveShowList) {
                    refreshStreamingLiveShowList();
                    mLiveShowViewModel.getGetLiveShowListApiError().removeObserver(this);
                }
            }
        };
        // The fragment is the lifecycle owner, so callbacks arrive only while it is started and
        // the observers are dropped when it is destroyed.
        mLiveShowViewModel.getLiveShowList().observe(this, observer);
        mLiveShowViewModel.getGetLiveShowListApiError().observe(this, observer2);
        mLiveShowViewModel.fetchLiveShowList();
        // This is set after observe() and fetchLiveShowList(). The old LiveData value is replayed
        // only when the fragment starts, and the observer above skips it.
        mFetchedLatestLiveShowList = true;

        ContainerUtils.S_CONTENT_CONTAINER.stopHideLiveShowTimer();

        // initApis must run before fetchData, because fetchData uses mGetVODCaller; this requests
        // page 1.
        initApis();
        fetchData();

        // Streaming-now list: tapping a show selects it in the view model, while banners and
        // product areas open deeplinks.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mLiveShowListRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        mLiveShowListRecyclerView.setLayoutManager(layoutManager);
        mExplorePageAdapter = new LiveShowRevampExplorePageAdapter();
        mExplorePageAdapter.setType(LiveShowRevampExplorePageAdapter.TYPE_LIVE_SHOW);
        mExplorePageAdapter.setOnVideoClickListener(new LiveShowRevampExplorePageAdapter.OnVideoClickListener() {
            @Override
            public void onLiveShowClick(LiveShow liveShow) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mLiveShowViewModel != null) {
                    // Clears the live hub's selection before handing the new show to the view
                    // model.
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowViewSelectedFromLiveHub();

                    liveShow.setLiveShowAppType(LiveShow.LiveShowAppType.LIVE_SHOW); //ensure live show still consider as LiveShow
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShow, LiveShowViewModel.SelectedLiveShowData.TRIGGER_EXPLORE_PAGE, false, true, false));
                }

                if (liveShow != null && getActivity() != null) {
                    // The label holds category, host name and start day as yyyyMMdd, and each part
                    // falls back to a fixed value when empty. For example, a show with no host
                    // sends NA in that slot.
                    GTMUtils.gaEventBuilder("explore_select_channel")
                            .setCategoryId("live_show")
                            .setLabelId(StringUtils.getFirstNonEmptyString(liveShow.getCategory(), "NA"),
                                    StringUtils.getFirstNonEmptyString(liveShow.getHostName(), "NA"),
                                    StringUtils.getFirstNonEmptyString(new DateTime(liveShow.getStartTime()).toString("yyyyMMdd"), "21990101") )
                            .ping(getActivity());
                }
            }

            @Override
            public void onBannerClick(String bannerUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Null or empty URLs are ignored; the executor is allowed to hand the link to an
                // external browser.
                if (getActivity() != null && !StringUtils.isNullOrEmpty(bannerUrl)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(bannerUrl);
                    DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }
            }

            @Override
            public void onSKUAreaClick(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (getActivity() != null && !StringUtils.isNullOrEmpty(url)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }
            }
        });
        mLiveShowListRecyclerView.setAdapter(mExplorePageAdapter);

        // Upcoming list: updateComingLiveShow sets its data per date tab. Tapping a show here does
        // nothing; only banners and product areas react.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mLiveShowComingListRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        mLiveShowComingListRecyclerView.setLayoutManager(layoutManager2);
        mComingLiveShowAdapter = new LiveShowRevampExplorePageAdapter();
        mComingLiveShowAdapter.setType(LiveShowRevampExplorePageAdapter.TYPE_COMING_LIVE_SHOW);
        mComingLiveShowAdapter.setOnVideoClickListener(new LiveShowRevampExplorePageAdapter.OnVideoClickListener() {
            @Override
            public void onLiveShowClick(LiveShow liveShow) {
            }

            @Override
            public void onBannerClick(String bannerUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (getActivity() != null && !StringUtils.isNullOrEmpty(bannerUrl)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(bannerUrl);
                    DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }
            }

            @Override
            public void onSKUAreaClick(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (getActivity() != null && !StringUtils.isNullOrEmpty(url)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }
            }
        });
        mLiveShowComingListRecyclerView.setAdapter(mComingLiveShowAdapter);

        // VOD list: updateVODUI appends pages to this adapter as they arrive.
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mVODListRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        mVODListRecyclerView.setLayoutManager(layoutManager3);
        mVODLoadMoreAdapter = new RevampExplorePageVODLoadMoreAdapter();
        mVODLoadMoreAdapter.setOnVODClickListener(new RevampExplorePageVODAdapter.OnVODClickListener() {
            @Override
            public void onVODClick(VODData vodData) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mLiveShowViewModel != null) {
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowViewSelectedFromLiveHub();

                    vodData.setLiveShowAppType(LiveShow.LiveShowAppType.VOD); //ensure VOD still consider as VOD
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(vodData, LiveShowViewModel.SelectedLiveShowData.TRIGGER_EXPLORE_PAGE, true, false, false));
                }
            }

            @Override
            public void onBannerClick(String bannerUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Unlike the other two lists, VOD banner and product taps first close the menu
                // overlay container, then open the deeplink.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                if (getActivity() != null && !StringUtils.isNullOrEmpty(bannerUrl)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(bannerUrl);
                    DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }
            }

            @Override
            public void onSKUAreaClick(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                if (getActivity() != null && !StringUtils.isNullOrEmpty(url)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }
            }
        });
        mVODListRecyclerView.setAdapter(mVODLoadMoreAdapter);

    }

    /**
     * Closes the container that holds this fragment; if no container is found, the tap has no
     * effect.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(this);
        if (fb != null && fb.getContainer() != null) {
            fb.getContainer().close();
        }
    }

    /**
     * Wires the VOD request chain: the caller reports to this fragment, onSuccess here hands the
     * shared bundle to the parser, and the parser calls back with the page.
     */
    private void initApis() {
        mGetVODCaller = new GetVODCaller(mApiBundle);
        mGetVODCaller.setCallerCallback(this);

        mGetVODParser = new GetVODParser();
        mGetVODParser.setCallback(new GetVODParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A parse failure is treated as an empty page, which stops the chain.
                updateVODUI(null);
            }

            @Override
            public void onSuccess(@Nullable VODListDto data) {
                updateVODUI(data);

                // isKeepFetchingVOD was just set by updateVODUI. Example: pages 1 to 3 hold videos
                // and page 4 is empty, so four requests are made and the chain ends at page 4.
                if (isKeepFetchingVOD && mCurrentPage < MAX_VOD_FETCH) {
                    // Continues load more
                    mCurrentPage++;
                    fetchData();
                }
            }
        });
    }

    /**
     * Cancels any request in flight before asking for mCurrentPage, so only one VOD request runs
     * at a time. The network type from Connectivity is sent along with the page.
     */
    private void fetchData() {
        String networkType = Connectivity.getNetworkType(getActivity());
        mGetVODCaller.cancel();
        mGetVODCaller.fetch(mCurrentPage, networkType);
    }

    /**
     * Shows or hides the streaming list and sets its emptiness flag. It then always rebuilds the
     * upcoming section, so both sections reflect the view model's current data.
     */
    private void refreshStreamingLiveShowList() {
        List<LiveShow> liveShowList = mLiveShowViewModel.getStreamingLiveShowList();
        if (liveShowList != null && !liveShowList.isEmpty()) {
            mExplorePageAdapter.setDataList(liveShowList);
            mLiveShowListRecyclerView.setVisibility(View.VISIBLE);
            isStreamingLiveShowEmpty = false;
        }
        else {
            mLiveShowListRecyclerView.setVisibility(View.GONE);
            isStreamingLiveShowEmpty = true;
        }
        updateComingLiveShow();
    }

    /**
     * Groups upcoming shows into date tabs and binds them. Nothing is sorted here, so tab order
     * follows the view model's list order.
     */
    private void updateComingLiveShow() {
        List<LiveShow> liveShowList = mLiveShowViewModel.getComingLiveShowList();

        if (liveShowList != null && !liveShowList.isEmpty()) {
            dynamicDateListMap = new HashMap<>();
            dynamicDateKeyList = new ArrayList<>();
            // group the coming live shows by "day_weekday" key, in list order
            for (int i=0; i<liveShowList.size(); i++) {
                LiveShow ls = liveShowList.get(i);
                Date date = new Date(ls.getStartTime());
                // The key is the two-digit day of month and the weekday joined by an underscore,
                // in the default time zone and locale. With OCC language en and an English default
                // locale, a show on Monday the 5th gives 05_Mon; other languages use the full
                // weekday name.
                String newKey = (new SimpleDateFormat("dd").format(date)) + "_" +
                        ((LanguageCodeUtils.getOCCLangCode().equals("en")) ? (new SimpleDateFormat("EEE").format(date)) : (new SimpleDateFormat("EEEE").format(date)));
                if (dynamicDateListMap.get(newKey) == null) {
                    // When a sixth distinct day appears the whole loop ends, so later shows are
                    // left out, even ones on a day already listed.
                    if (dynamicDateListMap.size() == MAX_DYNAMIC_DATE) {
                        break; //stop once there are already 5 days to display
                    }
                    List<LiveShow> newLiveShowList = new ArrayList<>();
                    newLiveShowList.add(ls);
                    dynamicDateListMap.put(newKey, newLiveShowList);
                    dynamicDateKeyList.add(newKey);
                }
                else {
                    dynamicDateListMap.get(newKey).add(ls);
                }
            }

            if (dynamicDateListMap == null || dynamicDateListMap.size() <= 0) {
                showComingLiveShowView(false);
                return;
            }
            // Number of visible tabs, at most five. For example, shows spread over three days give
            // three visible tabs and a weight sum of 3.
            int displayDateNumber = Math.min(dynamicDateListMap.size(), MAX_DYNAMIC_DATE);
            llDynamicDate.setWeightSum(displayDateNumber);
            List<LinearLayout> llDateLayoutList = new ArrayList<>();
            llDateLayoutList.add(llDate0);
            llDateLayoutList.add(llDate1);
            llDateLayoutList.add(llDate2);
            llDateLayoutList.add(llDate3);
            llDateLayoutList.add(llDate4);
            List<TextView> dynamicDateDayList = new ArrayList<>();
            dynamicDateDayList.add(tvDate0Day);
            dynamicDateDayList.add(tvDate1Day);
            dynamicDateDayList.add(tvDate2Day);
            dynamicDateDayList.add(tvDate3Day);
            dynamicDateDayList.add(tvDate4Day);
            List<TextView> dynamicDateWeekList = new ArrayList<>();
            dynamicDateWeekList.add(tvDate0Week);
            dynamicDateWeekList.add(tvDate1Week);
            dynamicDateWeekList.add(tvDate2Week);
            dynamicDateWeekList.add(tvDate3Week);
            dynamicDateWeekList.add(tvDate4Week);
            List<View> dynamicDateIndicatorList = new ArrayList<>();
            dynamicDateIndicatorList.add(vDate0UnderLine);
            dynamicDateIndicatorList.add(vDate1UnderLine);
            dynamicDateIndicatorList.add(vDate2UnderLine);
            dynamicDateIndicatorList.add(vDate3UnderLine);
            dynamicDateIndicatorList.add(vDate4UnderLine);
            for (int i=0; i<llDateLayoutList.size(); i++) {
                if (i < displayDateNumber) {
                    llDateLayoutList.get(i).setVisibility(View.VISIBLE);
                    // Splits the key back into day and weekday; if either part is empty, the tab
                    // keeps its previous text.
                    String[] dayAndWeek = dynamicDateKeyList.get(i).split("_");
                    if (dayAndWeek.length > 1 && !TextUtils.isEmpty(dayAndWeek[0]) && !TextUtils.isEmpty(dayAndWeek[1])) {
                        String date = dayAndWeek[0];
                        String week = dayAndWeek[1];
                        dynamicDateDayList.get(i).setText(date);
                        dynamicDateWeekList.get(i).setText(week);
                    }
                    // Copied to an effectively final local so the click listener captures this
                    // tab's index.
                    int finalI = i;
                    llDateLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }

                            updateDynamicDateUI(dynamicDateIndicatorList, dynamicDateDayList, dynamicDateWeekList, displayDateNumber, finalI);
                            // Switching tabs replaces the upcoming list with that day's shows.
                            mComingLiveShowAdapter.setDataList(dynamicDateListMap.get(dynamicDateKeyList.get(finalI)));
                        }
                    });
                }
                else {
                    llDateLayoutList.get(i).setVisibility(View.GONE);
                }
            }
            // The first tab starts selected, showing shows of the first day met in the list.
            mComingLiveShowAdapter.setDataList(dynamicDateListMap.get(dynamicDateKeyList.get(0)));
            updateDynamicDateUI(dynamicDateIndicatorList, dynamicDateDayList, dynamicDateWeekList, displayDateNumber, 0);

            showComingLiveShowView(true);
        }
        else {
            showComingLiveShowView(false);
        }
    }

    /**
     * Every visible tab is first reset to the unselected colour, with its underline INVISIBLE so
     * it keeps its space. The selected index then gets the underline and the highlight colour.
     * Tabs at or past displayDateNumber are hidden, so they are left untouched.
     */
    private void updateDynamicDateUI(List<View> dynamicDateIndicatorList, List<TextView> dynamicDateDayList, List<TextView> dynamicDateWeekList, int displayDateNumber, int selectedDateIndex) {
        for (int i=0; i<dynamicDateIndicatorList.size(); i++) {
            if (i < displayDateNumber) {
                dynamicDateIndicatorList.get(i).setVisibility(View.INVISIBLE);
                dynamicDateDayList.get(i).setTextColor(getResources().getColor(R.color.hktv_purple_500));
                dynamicDateWeekList.get(i).setTextColor(getResources().getColor(R.color.hktv_purple_500));
                if (selectedDateIndex == i) {
                    dynamicDateIndicatorList.get(i).setVisibility(View.VISIBLE);
                    dynamicDateDayList.get(i).setTextColor(getResources().getColor(R.color.hktvColor));
                    dynamicDateWeekList.get(i).setTextColor(getResources().getColor(R.color.hktvColor));
                }
            }
        }
    }

    /**
     * A null, listless or empty page stops the chain. Otherwise each non-null item is tagged as
     * VOD and the page is appended. Visibility depends on everything loaded so far, so an empty
     * later page does not hide earlier videos.
     */
    private void updateVODUI(@Nullable VODListDto vodListDto) {
        if (vodListDto == null || vodListDto.getVodList() == null || vodListDto.getVodList().isEmpty()) {
            isKeepFetchingVOD = false;
        }
        else {
            isKeepFetchingVOD = true;

            vodListDto.getVodList().forEach(data -> {
                if (data != null) {
                    data.setLiveShowAppType(LiveShow.LiveShowAppType.VOD);
                }
            });

            mVODLoadMoreAdapter.addData(vodListDto);
        }

        showVODView(mVODLoadMoreAdapter != null && mVODLoadMoreAdapter.getDataList() != null && !mVODLoadMoreAdapter.getDataList().isEmpty());
    }

    /**
     * Toggles the title, card, date row and list together, then records emptiness and re-checks
     * the shared message.
     */
    private void showComingLiveShowView(boolean isShow) {
        if (isShow) {
            tvComingTitle.setVisibility(View.VISIBLE);
            cvComingLive.setVisibility(View.VISIBLE);
            llDynamicDate.setVisibility(View.VISIBLE);
            mLiveShowComingListRecyclerView.setVisibility(View.VISIBLE);
        }
        else {
            tvComingTitle.setVisibility(View.GONE);
            cvComingLive.setVisibility(View.GONE);
            llDynamicDate.setVisibility(View.GONE);
            mLiveShowComingListRecyclerView.setVisibility(View.GONE);
        }

        isComingLiveShowEmpty = !isShow;
        displayEmptyMessage();
    }

    /**
     * Same pattern for the VOD list: visibility, emptiness flag, then the shared message check.
     */
    private void showVODView(boolean isShow) {
        if (isShow) {
            mVODListRecyclerView.setVisibility(View.VISIBLE);
        }
        else {
            mVODListRecyclerView.setVisibility(View.GONE);
        }

        isVODEmpty = !isShow;
        displayEmptyMessage();
    }

    /**
     * The message appears only when all three flags are true; any section with content hides it.
     */
    private void displayEmptyMessage() {
        if (isStreamingLiveShowEmpty && isComingLiveShowEmpty && isVODEmpty) {
            tvEmptyMessage.setVisibility(View.VISIBLE);
        }
        else {
            tvEmptyMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(@NonNull HKTVCaller caller) {
        // Only the VOD caller is handled. parseLast reads the response from mApiBundle and reports
        // through the parser callback set in initApis.
        if (caller == mGetVODCaller) {
            mGetVODParser.parseLast(mApiBundle);
        }
    }

    @Override
    public void onFailure(@NonNull HKTVCaller caller, @NonNull Exception e) {
        // A request failure is handled as an empty page: the chain stops, and the section hides
        // unless earlier pages loaded.
        if (caller == mGetVODCaller) {
            updateVODUI(null);
        }
    }


}
