/*
 * Shows a horizontal strip of live and on-demand show cards on a landing page and turns each card
 * tap into a full-screen play request on a LiveShowViewModel shared through the hosting activity.
 * The RecyclerView shows a PlayerAdapter that setupPlayer builds from a plain video list. A
 * LiveShowCardSliderAdapter is rebuilt by refreshStreamingLiveShowList from the view model's card
 * list. Scrolling pauses players or resumes them after a debounce, a Timer posts watch-time
 * analytics back to the main thread, and several methods drop a hero show by id. The selected card
 * lives in the static ContainerUtils.S_CONTENT_CONTAINER, which it shares with the full-screen
 * live show view; that view's layout-mode callbacks here switch the menu bar and the status bar
 * colour.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvlib.bg.objects.liveshow.EpgLiveShowActionType;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.PlayerAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import androidx.core.content.ContextCompat;
import com.talterio.android.hktvmall.bg.utils.JWTUtils;
/**
 * Acts as the live show view's listener, receiving promo-code, share, banner, product, login and
 * layout-mode callbacks, and as a listener for the content container's live show view appearing or
 * disappearing.
 */
@SuppressWarnings({"unchecked"})
public class LiveShowCardSliderView extends LinearLayout implements ILiveShowView.LiveShowViewListener, ContentContainer.OnLiveShowViewExistenceChangedListener {
    // Static, so it holds the activity of whichever slider ran initial last; the See-all click
    // uses it to run its deeplink.
    private static Activity instance;
    public LinearLayout llLiveShowCardSlider;
    public TextView tvTotalViewCount;
    public CardView cvTotalViewCount;
    private RelativeLayout rvHeader;
    private RecyclerView mLiveShowListRecyclerView;
    private TextView mSeeAllBtn;
    private LiveShowCardSliderAdapter mLiveShowCardSliderAdapter;
    // Set only when entering full screen with the menu bar open, so the bar is reopened exactly
    // once, either when leaving full screen or when the view model reports isNeedCloseCvPlayNow as
    // true.
    private boolean mMenuBarOpenedBeforeLiveShowGoFullScreen;
    private RelativeLayout rlCardSliderHeader;
    private VideoCardSliderAndHeroCrossCheckListener mVideoCardSliderAndHeroCrossCheckListener;

    // SharedPreferences file written by storeLastViewItem; each screen gets its own key, the
    // current screen name followed by "_LastViewPosition".
    public static final String LIVE_SHOW_CARD_SLIDER_VIEW_POSITION_PREFERENCES = "viewLiveShowCardSliderPositionPreferences";

    private LayoutInflater mInflater;
    private View mRootView;
    private PlayerAdapter.OnVideoClickListener videoClickListener;

    private Observer mCheckDeepLinkIdMapResultObserver;

    private Observer mLiveShowEpgListObserver;
    private Observer mListHubEpgApiErrorObserver;

    private Observer mGetSelectedLiveShowDataObserver;
    private Observer mDeepLinkLiveShowObserver;
    private LiveShowViewModel mLiveShowViewModel;

    // Rebuilt from scratch on every refresh; storeLastViewItem reads it to index impression pings,
    // and updateLiveShowList compares it with the card adapter's list.
    private List<LiveShowEpgCardSliderModelDto> mEpgCardSliderItemList;
    private Timer mViewingTimer;
    // Counts watch-time ticks per streaming URL. A URL is seeded with 1 the first time a refresh
    // sees it, and the interval timer only increments URLs already present.
    private Map<String, Integer> mViewingIntervalCountMap;

    // Cached copy of the view model's streaming list: fetchLiveHubEpgList clears it and the next
    // refresh reloads it.
    List<LiveShow> streamingLiveShowDataSource;

    // Delay in milliseconds between the last scroll event and resuming the inline players.
    private static final int SCROLL_DEBOUNCE_MS = 500;

    private VideoDeeplinkModel mVideoDeeplinkModel;
    private Runnable scrollRunnable;

    private PlayerAdapter mPlayerAdapter;

    private Map<String, Integer> mViewCountMap;

    // When true, the header row is hidden instead of shown whenever the video list is non-empty.
    private Boolean mIsPagesLandingVOD = false;

    // Posts to the main thread; destroyHandler removes everything pending on it, including a
    // queued debounced resume.
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // Status bar colour saved on entering full screen and put back on leaving it; stays -1 until a
    // full-screen switch has happened.
    private int mHomeOverlayStoragedColor = -1;
    // Starts at -1, so the first non-full-screen mode change does not restore a status bar colour
    // that was never saved.
    private int mLastLiveShowLayoutMode = -1;
    // Cards that have already sent a view impression; pingEECardSliderImpression checks it with
    // contains, so a card is pinged once for as long as this view lives.
    private final List<LiveShowEpgCardSliderModelDto> mGAPingedDataList = new ArrayList<>();

    private String mZoneName;
    private String mZoneId;

    // Index of the card that refreshStreamingLiveShowList marks to play on the card; stays 0
    // unless setPlayLiveShowOnCard moves it.
    private int firstFullyVisibleLiveShowPosition = 0;
    // Player handed over by the card adapter's callback; refreshStreamingLiveShowList stops it
    // before giving the adapter a new list.
    private CenterCropVideoView previewingPlayerView;

    private int mMaxPingIntervalCount = 5;

    private boolean mFetchedLatestLiveShowList;

    // Empty means no hero filtering. updateLiveShowList sets it, and refresh and setupPlayer then
    // leave that show out.
    private String mHeroShowId = "";
    private boolean isInit = true;
    private int lastFullyVisibleLiveShowPosition = 0;

    // While true, scroll events neither pause nor resume players. pausePlayers and
    // destroyVideoCardSliderHandler set it, and resumePlayers clears it.
    private boolean isPausedGlobally = false;

    // The list instance handed to PlayerAdapter when it is created; setupPlayer clears and refills
    // it instead of replacing it.
    private List<LiveShow> mVideoList = new ArrayList<>();


    // Each constructor runs initial, so the view is wired the same way whether it is inflated from
    // XML or built in code. The context must be an Activity that is also a ViewModelStoreOwner and
    // a LifecycleOwner, because initial and initLiveShowViewModel cast it to these types.
    public LiveShowCardSliderView(final Context context) {
        super(context);
        initial(context);
    }

    public LiveShowCardSliderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public LiveShowCardSliderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initial(context);
    }

    public LiveShowCardSliderView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial(context);
    }

    // Returns null until some slider has been initialised; otherwise the activity of the most
    // recent one.
    public static Activity getInstance() {
        return instance;
    }

    /**
     * init view
     */
    public View initial(final Context context) {
        // Inflates into this view itself (attachToRoot true), so mRootView is this LinearLayout
        // and every findViewById searches the inflated children.
        mInflater = LayoutInflater.from(context);
        mRootView = mInflater.inflate(R.layout.element_live_show_card_slider, this, true);
        llLiveShowCardSlider = mRootView.findViewById(R.id.llLiveShowCardSlider);
        rvHeader = mRootView.findViewById(R.id.rvHeader);
        mLiveShowListRecyclerView = mRootView.findViewById(R.id.rvLiveShowList);
        cvTotalViewCount = mRootView.findViewById(R.id.cvTotalViewCount);
        tvTotalViewCount = mRootView.findViewById(R.id.tvTotalViewCount);
        mSeeAllBtn = mRootView.findViewById(R.id.tvSeeAllBtn);
        // The See-all button shows only when a KOC page base URL is configured; the click handler
        // checks the config again before building the deeplink.
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_KOC_PAGE)) {
            mSeeAllBtn.setVisibility(GONE);
        } else {
            mSeeAllBtn.setVisibility(VISIBLE);
        }
        // Throws ClassCastException when the view is built with a context that is not an Activity.
        instance = (Activity) getContext();
        // With no item animator, cards are redrawn in place when the data changes, without change
        // animations.
        mLiveShowListRecyclerView.setItemAnimator(null);
        clickActionMethod();
        // Must run before initEpgLiveShowAdapter, which calls mLiveShowViewModel at once; with the
        // order swapped that call would hit a null field.
        initLiveShowViewModel();
        initEpgLiveShowAdapter(context);
        // Built once. If initial runs again the first listener is kept, and it still captures this
        // view's fields.
        if (videoClickListener == null) {
            videoClickListener = (show, position) -> {
                // A tap the app-wide click detector rejects is dropped before any state changes.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Wraps the tapped show as a full-screen card and stores it as the container's
                // selection, so onRetryNoLiveShow and setPlayLiveShowOnCard can see it.
                LiveShowEpgCardSliderModelDto dto = new LiveShowEpgCardSliderModelDto();
                dto.setLiveShowEpgModelDto(show);
                dto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(dto);

                // A LIVE_HUB show only switches the view model's show. A KOC_VOD show also fetches
                // the post and posts a view count first, then switches with the last flag true.
                // For any other type the selection is stored but nothing plays and nothing is
                // pinged.
                if (mLiveShowViewModel != null && show.getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB) {
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(show, LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));
                    pingGAFullScreen(getContext());
                    pingEELiveClick(dto, position);
                } else if (mLiveShowViewModel != null && show.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                    mLiveShowViewModel.fetchSingleKocVodPost(show.getShowId(), JWTUtils.getKOCJWT(), false, false);
                    mLiveShowViewModel.postSingleKocVodPostViewCount(show.getShowId(), JWTUtils.getKOCJWT());
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(show, LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, true));
                    pingGAFullScreen(getContext());
                    pingEELiveClick(dto, position);
                }
            };
        }
        // Registers for live show view appear and disappear events, delivered to
        // onLiveShowViewExistenceChanged.
        ContainerUtils.S_CONTENT_CONTAINER.addOnLiveShowViewExistenceChangedListener(this);
        return mRootView;
    }

    // The See-all tap appends "live" to the KOC page base, runs the result as a deeplink only when
    // it parses and is defined, and sends its analytics event even when no page is configured.
    private void clickActionMethod() {
        mSeeAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_KOC_PAGE)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_KOC_PAGE + "live");
                    if (parser.isParsed() && parser.isDefined()) {
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(instance, parser);
                        executor.execute();
                    }
                }
                GTMUtils.gaEventBuilder("vod_card_slider_more")
                        .setCategoryId(GAUtils.getCurrentScreenName())
                        .setLabelId("NA").ping(getContext());
            }
        });
    }

    // Page-landing VOD mode keeps the header row hidden even when there are videos.
    private void updatePagingLandingVODLayout() {
        rvHeader.setVisibility(View.GONE);
    }

    // Sets up the horizontal layout, the card adapter with its play and analytics callbacks, and
    // the scroll listener that drives the inline players.
    private void initEpgLiveShowAdapter(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                mLiveShowListRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mLiveShowListRecyclerView.setLayoutManager(linearLayoutManager);
        mLiveShowCardSliderAdapter = new LiveShowCardSliderAdapter();
        mLiveShowCardSliderAdapter.setType(LiveShowCardSliderAdapter.TYPE_LIVE_SHOW);

        mLiveShowViewModel.getLiveHubViewCountMap();

        mLiveShowCardSliderAdapter.setCardSliderOnVideoClickListener(new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto dto, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(dto);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                if (mLiveShowViewModel != null && dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB) {
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(dto.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));
                    if (context != null) {
                        pingGAFullScreen(context);
                        pingEELiveClick(dto, position);
                    }
                } else if (mLiveShowViewModel != null && dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                    mLiveShowViewModel.fetchSingleKocVodPost(dto.getLiveShowEpgModelDto().getShowId(), JWTUtils.getKOCJWT(), false, false);
                    mLiveShowViewModel.postSingleKocVodPostViewCount(dto.getLiveShowEpgModelDto().getShowId(), JWTUtils.getKOCJWT());
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(dto.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, true));
                    if (context != null) {
                        pingGAFullScreen(context);
                        pingEELiveClick(dto, position);
                    }
                }
                // Rebuilds the card list for the new selection without forcing on-card playback;
                // the third argument, true, is the default fully-visible flag, used when no
                // cross-check listener is set.
                refreshStreamingLiveShowList(false, false, true);
            }


            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto dto, int position) {
                if (dto != null && dto.getLiveShowEpgModelDto() != null && dto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String mGACurrentTabIndexScreenId = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                            ? "vod_card_slider_start" : "live_show_card_slider_start")
                            .setCategoryId(mGACurrentTabIndexScreenId)
                            .setLabelId(getGaLabelId(dto))
                            .ping(getContext());
                    startViewingIntervalTimer(dto);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto dto, int position) {
                if (dto != null && dto.getLiveShowEpgModelDto() != null && dto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String mGACurrentTabIndexScreenId = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                            ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                            .setCategoryId(mGACurrentTabIndexScreenId)
                            .setLabelId(getGaLabelId(dto))
                            .ping(getContext());
                    stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView previewingPlayerView) {
                LiveShowCardSliderView.this.previewingPlayerView = previewingPlayerView;
            }

        });

        mLiveShowListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll-driven play control applies only once setupPlayer has created the
                // PlayerAdapter.
                if (mPlayerAdapter != null) {
                    handlePlayerScrollState();
                }
            }
        });
    }

    // Pauses players when the list is not on screen at the 0.25 threshold and otherwise schedules
    // a debounced resume. pausePlayers also sets isPausedGlobally, so after the list leaves the
    // screen later scrolls do nothing until resumePlayers is called.
    public void handlePlayerScrollState() {
        if (isPausedGlobally) return;

        if (!ScreenUtils.isViewOnScreen(mLiveShowListRecyclerView, 0.25f)) {
            pausePlayers();
            return;
        }

        // Every scroll event cancels the pending resume and posts a new one. For events at 0, 100
        // and 300 ms, players resume once, at 800 ms.
        if (scrollRunnable != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }

        scrollRunnable = () -> {
            if (mPlayerAdapter != null) {
                mPlayerAdapter.resumePlayers(false);
            }
        };

        mHandler.postDelayed(scrollRunnable, SCROLL_DEBOUNCE_MS);
    }

    // Selects the first completely visible card and refreshes with on-card playback forced. It
    // does nothing when any card already has action type 2 or a live show view is open, and it
    // returns early when that card's show is already selected.
    private void setPlayLiveShowOnCard() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mLiveShowListRecyclerView.getLayoutManager());
        if (layoutManager != null) {
            firstFullyVisibleLiveShowPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            List<LiveShowEpgCardSliderModelDto> list = mLiveShowCardSliderAdapter.getEpgLiveShows();

            if (list != null && list.size() > 0) {
                boolean forcePlayingFlag = false;
                for (LiveShowEpgCardSliderModelDto dto : list) {
                    if (dto.getEpgLiveShowActionType().type == 2) {
                        forcePlayingFlag = true;
                    }
                }
                if(!forcePlayingFlag && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                    if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto() != null
                            && Objects.equals(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto().getShowId(), list.get(firstFullyVisibleLiveShowPosition).getLiveShowEpgModelDto().getShowId())) {
                        return;
                    }
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(list.get(firstFullyVisibleLiveShowPosition));


                    if (mLiveShowCardSliderAdapter != null) {
                        // Stops the card that played at the previous index before the refresh
                        // marks the new one.
                        mLiveShowCardSliderAdapter.stopLastPlayingVideo(lastFullyVisibleLiveShowPosition);
                    }
                    refreshStreamingLiveShowList(false, true, true);
                }
            }
        }
    }

    // Clears the cached streaming list so the next refresh reloads it. A pending deeplink model
    // goes to the view model once and is then cleared. The flag is true again when the method
    // returns, whether or not a fetch started.
    private void fetchLiveHubEpgList(Context context) {
        mFetchedLatestLiveShowList = false;
        if (mLiveShowViewModel != null && context != null) {
            streamingLiveShowDataSource = null;
            if (mVideoDeeplinkModel != null) {
                mLiveShowViewModel.setVideoDeeplinkModel(mVideoDeeplinkModel);
                mVideoDeeplinkModel = null;
            }
            mLiveShowViewModel.fetchLiveShoEpgList(mZoneName);
        }
        mFetchedLatestLiveShowList = true;
    }

    private void initLiveShowViewModel() {
        Context context = getContext();
        // The owner is the hosting activity, so every slider in that activity gets the same
        // LiveShowViewModel instance and its LiveData.
        mLiveShowViewModel = new ViewModelProvider(((ViewModelStoreOwner) context)).get(LiveShowViewModel.class);

        // When the view model asks for the play-now card to close, the menu bar reopens only if
        // full-screen mode closed it earlier.
        mLiveShowViewModel.getIsNeedCloseCvPlayNow().observe(((LifecycleOwner) context), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isNeedClose) {
                if (isNeedClose) {
                    if (mMenuBarOpenedBeforeLiveShowGoFullScreen) {
                        mMenuBarOpenedBeforeLiveShowGoFullScreen = false;
                        ContainerUtils.S_MENUBAR_CONTAINER.open();
                    }
                }
            }
        });
    }

    @Override
    public void onCopyLiveShowPromoCodeClick(String promoCode) {
        ClipboardManager clipboard = (ClipboardManager) ((Activity) getContext()).getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(promoCode, promoCode);
        clipboard.setPrimaryClip(clip);
        Snackbar.make(ContainerUtils.S_CONTENT_CONTAINER, R.string.live_show_copied_promo_code, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto entity) {

    }

    @Override
    public void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto entity, long position) {

    }

    @Override
    public void onRetryNoLiveShow() {
        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        LiveShowEpgCardSliderModelDto dto = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto();
        if (null != liveShowView && dto != null) {
            if (null != dto.getLiveShowEpgModelDto()) {
                liveShowView.playVideo(dto.getLiveShowEpgModelDto(), new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
            }
        }
    }

    @Override
    public void onShareLiveShow(String streamingUrl) {

        ShareFragment requiredFragment = new ShareFragment();
        requiredFragment.shareLiveShow(streamingUrl);
        FragmentUtils.transaction(((Activity) getContext()).getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, requiredFragment, true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onLiveShowViewClose() {
    }

    @Override
    public void onLiveShowViewBackPressed(ILiveShowView view) {
    }

    @Override
    public void onLiveShowViewExistenceChanged(boolean exists) {
        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.setLiveShowViewExists(exists);
            ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
            if (liveShowView != null) {
                liveShowView.setViewCountMap(mViewCountMap);
            }
        }
    }

    @Override
    public void onLiveShowVisibleViewSizeChanged(int width, int height) {
    }

    @Override
    public void onLiveShowLayoutModeChanged(int mode) {
        if (mode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
            mMenuBarOpenedBeforeLiveShowGoFullScreen = ContainerUtils.S_MENUBAR_CONTAINER.isOpened();
            ContainerUtils.S_MENUBAR_CONTAINER.close();

            Window window = ((Activity) getContext()).getWindow();
            if (null != window) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mHomeOverlayStoragedColor = window.getStatusBarColor();
                window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        } else {
            if (mMenuBarOpenedBeforeLiveShowGoFullScreen) {
                mMenuBarOpenedBeforeLiveShowGoFullScreen = false;
                ContainerUtils.S_MENUBAR_CONTAINER.open();
            }

            // The saved colour is restored only on a move out of full screen: FULL then SMALL
            // restores it, SMALL then SMALL does not.
            if (mLastLiveShowLayoutMode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                Window window = ((Activity) getContext()).getWindow();
                if (null != window) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(mHomeOverlayStoragedColor);
                }
            }
        }

        // Any mode other than full screen marks the current selection with forceMinimize(true).
        if (mode != ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
            if (mLiveShowViewModel != null) {
                if (mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null) {
                    mLiveShowViewModel.getSelectedLiveShowData().getValue().setForceMinimize(true);
                }
            }
        }
        // Recorded last, so the next call compares against this mode.
        mLastLiveShowLayoutMode = mode;
    }

    @Override
    public void onLiveShowPlay(ILiveShowView view, int position, boolean playNext) {
    }

    @Override
    public void onLiveShowBannerClick(Banner banner) {
        DeeplinkParser parser = DeeplinkParser.Parse(banner.getClickThroughUrl());
        DeeplinkExecutor executor = DeeplinkExecutor.Create((Activity) getContext(), parser);
        executor.setAllowExternalBrowser(true);
        executor.execute();
    }

    @Override
    public void onLiveShowProductClick(OCCProduct product) {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getContext();
        ContainerUtils.S_MENUBAR_CONTAINER.open();
        DefaultShowProductHandlerExtKt.openPdpBySku(product, activity);
    }

    @Override
    public void onLiveShowRequestLogin() {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(0);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                // Handle logic if user canceled signing in
                final FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
                FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                // Handle logic after user has logged in
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });
        FragmentUtils.transaction(((Activity) getContext()).getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    public String getZoneId() {
        return mZoneId;
    }

    // mZoneId is compared with ZoneUtils.getCurrentZoneId in refreshStreamingLiveShowList, and a
    // mismatch makes every refresh stop playback and return early.
    public void setZoneName(String zoneName, String mZoneId) {
        mZoneName = zoneName;
        this.mZoneId = mZoneId;
    }

    // Leaves mZoneId unchanged; the deeplink model waits until the next fetchLiveHubEpgList passes
    // it to the view model.
    public void setZoneNameForDeeplink(String zoneName, VideoDeeplinkModel videoDeeplinkModel) {
        mZoneName = zoneName;
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    // Rebuilds the card DTOs from the view model's card slider list, marks which card plays,
    // removes the hero show, then hands the list to the card adapter and shows or hides the strip.
    // forcePlayCurrentTimeline lets the selected card play on the card; isCardSliderStopForVideo
    // is the fully-visible default.
    public void refreshStreamingLiveShowList(boolean isCardSliderReset, boolean forcePlayCurrentTimeline, boolean isCardSliderStopForVideo) {
        // force playing to false if zone was changed
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            if (mLiveShowCardSliderAdapter != null) {
                mLiveShowCardSliderAdapter.stopLastPlayingVideo(lastFullyVisibleLiveShowPosition);
            }
            return;
        }
        // Loaded lazily and kept until fetchLiveHubEpgList resets it to null.
        if (streamingLiveShowDataSource == null) {
            streamingLiveShowDataSource = mLiveShowViewModel.getStreamingLiveShowList();
        }
        boolean isCardSliderFullyVisible = isCardSliderStopForVideo;
        // A cross-check listener overrides the argument: when it reports a hero show, the adapter
        // is told the slider is not fully visible, whatever was passed.
        if (mVideoCardSliderAndHeroCrossCheckListener != null) {
            isCardSliderFullyVisible = !mVideoCardSliderAndHeroCrossCheckListener.hasHeroShow();
        }
        if (mViewingIntervalCountMap == null) {
            mViewingIntervalCountMap = new HashMap<>();
        }
        // A null or empty source list hides both the strip and the list and leaves the previous
        // card DTOs in place.
        if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null || mLiveShowViewModel.getLiveShowCardSliderList().getValue().isEmpty()) {
            llLiveShowCardSlider.setVisibility(View.GONE);
            mLiveShowListRecyclerView.setVisibility(View.GONE);
        } else {
            mEpgCardSliderItemList = new ArrayList<>();
            LiveShowEpgCardSliderModelDto selectedDto = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto();
            boolean hasSelectedLiveShow = selectedDto != null;
            for (LiveShow entity : mLiveShowViewModel.getLiveShowCardSliderList().getValue()) {

                LiveShowEpgCardSliderModelDto dto = new LiveShowEpgCardSliderModelDto();
                // Seeds each new URL with 1, including hero shows skipped just below; the first
                // timer tick then records 2.
                if (mViewingIntervalCountMap != null && mViewingIntervalCountMap.get(entity.getStreamingUrl()) == null) {
                    mViewingIntervalCountMap.put(entity.getStreamingUrl(), 1);
                }
                // With a hero id set, every show flagged as hero is skipped, whatever its id.
                if(!StringUtils.isNullOrEmpty(mHeroShowId)){
                    if(entity.isHeroShow()){
                        continue;
                    }
                }
                dto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_IDLE));
                // Only the card whose streaming URL matches the selection's, ignoring case,
                // changes from idle: it plays on the card when no live show view is open and
                // forcePlayCurrentTimeline is set, and shows full or small screen when a view is
                // open.
                if (selectedDto != null && selectedDto.getLiveShowEpgModelDto() != null && !StringUtils.isNullOrEmpty(selectedDto.getLiveShowEpgModelDto().getStreamingUrl()) && !StringUtils.isNullOrEmpty(entity.getStreamingUrl())
                        && selectedDto.getLiveShowEpgModelDto().getStreamingUrl().equalsIgnoreCase(entity.getStreamingUrl())) {
                    if (!hasSelectedLiveShow
                                || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                        if (forcePlayCurrentTimeline) {
                            dto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_PLAY_LIVE_SHOW_ON_CARD));
                        }
                    } else {
                        dto.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                    }
                }
                dto.setLiveShowEpgModelDto(entity);
                mEpgCardSliderItemList.add(dto);
            }
            // The card at firstFullyVisibleLiveShowPosition is then set to play on the card,
            // overriding the mark above. With three cards and index 0, card 0 plays; with an index
            // of 3 or more, none is marked here.
            if (mEpgCardSliderItemList != null && mEpgCardSliderItemList.size() > firstFullyVisibleLiveShowPosition) {
                mEpgCardSliderItemList.get(firstFullyVisibleLiveShowPosition).setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_PLAY_LIVE_SHOW_ON_CARD));
            }
            if (mLiveShowCardSliderAdapter == null) {
                mLiveShowCardSliderAdapter = new LiveShowCardSliderAdapter();
            }
            mLiveShowCardSliderAdapter.setIsReset(isCardSliderReset);
            mLiveShowCardSliderAdapter.setCardSliderFullyVisible(isCardSliderFullyVisible);

            // stop the previewing player before the list is updated
            stopOnPreviewPlayer(previewingPlayerView);
            if(!StringUtils.isNullOrEmpty(mHeroShowId)) {
                // filter the hero show out of the card slider
                if(mEpgCardSliderItemList != null && !mEpgCardSliderItemList.isEmpty()) {
                    // Filters only when the current zone name is non-empty and does not contain
                    // "macau". This runs after the play-on-card marking, so if the hero show holds
                    // that mark the card goes with it.
                    if(!StringUtils.isNullOrEmpty(ZoneUtils.getCurrentZone()) && !ZoneUtils.getCurrentZone().contains("macau")) {
                        mEpgCardSliderItemList = mEpgCardSliderItemList.stream().filter(dto -> dto.getLiveShowEpgModelDto() != null && !StringUtils.isNullOrEmpty(dto.getLiveShowEpgModelDto().getShowId())&& !dto.getLiveShowEpgModelDto().getShowId().equalsIgnoreCase(mHeroShowId)).collect(Collectors.toList());
                    }
                }
            }
            mLiveShowCardSliderAdapter.setDataList(mEpgCardSliderItemList);

            // Visibility follows the list after hero filtering, so a source list holding only the
            // hero show hides the strip.
            if (mEpgCardSliderItemList.size() <= 0) {
                llLiveShowCardSlider.setVisibility(View.GONE);
                mLiveShowListRecyclerView.setVisibility(View.GONE);
            } else {
                llLiveShowCardSlider.setVisibility(View.VISIBLE);
                mLiveShowListRecyclerView.setVisibility(View.VISIBLE);
            }

            // Recorded so stopLastPlayingVideo and the zone-change path stop the card that was
            // marked at this refresh.
            lastFullyVisibleLiveShowPosition = firstFullyVisibleLiveShowPosition;
        }

    }

    // Keeps one timer at a time by cancelling any earlier one. It runs only when refresh has
    // created the count map and the configured interval is positive. The first tick fires at once
    // and later ones every interval, in milliseconds as Timer uses.
    public void startViewingIntervalTimer(LiveShowEpgCardSliderModelDto epgModelDto) {
        if (mViewingTimer != null) {
            mViewingTimer.cancel();
            mViewingTimer = null;
        }

        if (mViewingIntervalCountMap != null && HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL > 0) {
            mViewingTimer = new Timer();
            mViewingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks run on the Timer thread and are posted to the main thread, so the
                    // count map and the view's context are touched there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (epgModelDto != null && mViewingIntervalCountMap != null && epgModelDto.getLiveShowEpgModelDto() != null && !StringUtils.isNullOrEmpty(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl())
                                    && mViewingIntervalCountMap.get(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl()) != null) {
                                // A URL seeded with 1 reads 2 after the first tick and 3 after the
                                // second; a URL that was never seeded is not counted or pinged.
                                int currCount = mViewingIntervalCountMap.get(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl()) + 1;
                                mViewingIntervalCountMap.put(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl(), currCount);
                                String mGACurrentTabIndexScreenId = GAUtils.getCurrentScreenName();
                                GTMUtils.gaEventBuilder((epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null
                                                && epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null
                                                && epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD)
                                                ? "vod_card_slider_screen_interval"
                                                : "live_show_card_slider_screen_interval")
                                        .setCategoryId(mGACurrentTabIndexScreenId)
                                        .setLabelId(getGaLabelId(epgModelDto))
                                        .ping(getContext());
                            }
                        }
                    });
                }
            }, 0, HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL);
        }
    }

    // Safe to call repeatedly; a second call finds no timer.
    public void stopViewingIntervalTimer() {
        if (mViewingTimer != null) {
            mViewingTimer.cancel();
            mViewingTimer = null;
        }
    }

    // Stops the card at the index recorded by the last successful refresh.
    public void stopLastPlayingVideo() {
        if (mLiveShowCardSliderAdapter != null) {
            mLiveShowCardSliderAdapter.stopLastPlayingVideo(lastFullyVisibleLiveShowPosition);
        }
    }

    // Sends the full-screen event with the current screen name as category and the fixed label
    // "NA".
    public void pingGAFullScreen(Context context) {
        GTMUtils.gaEventBuilder("live_show_card_slider_full_screen")
                .setCategoryId(GAUtils.getCurrentScreenName())
                .setLabelId("NA").ping(context);
    }

    // Builds the promotion name from the screen name and the creative, so screen "home" with a
    // KOC_VOD show gives "home_vod_card_slider". It sends a GTM promo click with the label id, the
    // host name or "mabs_false", and the position, then a Kafka promotion ping with its impression
    // flag false.
    public void pingEELiveClick(LiveShowEpgCardSliderModelDto dto, int position) {
        if (dto != null && dto.getLiveShowEpgModelDto() != null && dto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
            String currentTabScreenName = GAUtils.getCurrentScreenName();
            String promotionName;
            String promotionCreative = dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                    ? "vod_card_slider"
                    : "live_show_card_slider";
            promotionName = StringUtils.join("_", currentTabScreenName, promotionCreative);

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, promotionName)
                    .addPromotion(getGaLabelId(dto),
                            StringUtils.getFirstNonEmptyString(dto.getLiveShowEpgModelDto().getHostName(), "mabs_false"),
                            StringUtils.getFirstNonEmptyString(String.valueOf(position))
                    ).ping(getContext());

            KafkaUtils.pingPromotion(getContext(), false, promotionCreative, currentTabScreenName, KafkaUtils.getItemsForSingleItemPromotion(
                    getGaLabelId(dto),
                    position,
                    dto.getLiveShowEpgModelDto().getHostName(),
                    ""
            ));
        }
    }

    // Saves the last completely visible index for the current screen with a synchronous commit,
    // then pings impressions for cards 0 through that index. The layout manager must be a
    // LinearLayoutManager for the cast to succeed.
    public void storeLastViewItem(final RecyclerView mRecycler) {
        SharedPreferences.Editor pEdit = getContext().getSharedPreferences(
                LIVE_SHOW_CARD_SLIDER_VIEW_POSITION_PREFERENCES, Context.MODE_PRIVATE).edit();
        // Gives -1 when no card is completely visible, and then the impression loop runs no
        // iterations.
        int currentScrollPosition = ((LinearLayoutManager) mRecycler.getLayoutManager()).findLastCompletelyVisibleItemPosition();

        pEdit.putInt(GAUtils.getCurrentScreenName() + "_" + "LastViewPosition", currentScrollPosition);
        pEdit.commit();
        pingEECardSliderImpression(mEpgCardSliderItemList, currentScrollPosition);
    }

    // Sends one GTM view impression and one Kafka impression per card, indexed into dtoList. Each
    // event carries lastVisibleView as its position, not the card's own index. Refresh creates new
    // DTOs, so whether a rebuilt card counts as already pinged depends on that class's equals.
    private void pingEECardSliderImpression(List<LiveShowEpgCardSliderModelDto> dtoList, int lastVisibleView) {
        if (null != dtoList) {
            // With 2 the first call pings cards 0, 1 and 2; a later call with 4 on the same DTOs
            // pings only 3 and 4.
            for (int i = 0; i <= lastVisibleView; i++) {
                if (mGAPingedDataList != null && !mGAPingedDataList.contains(dtoList.get(i))) {
                    if (dtoList.get(i) != null && dtoList.get(i).getLiveShowEpgModelDto() != null && dtoList.get(i).getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                        String currentTabScreenName = GAUtils.getCurrentScreenName();
                        String promotionName;
                        String promotionCreative = dtoList.get(i).getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                                ? "vod_card_slider"
                                : "live_show_card_slider";
                        promotionName = StringUtils.join("_", currentTabScreenName, promotionCreative);
                        if (dtoList.get(i).getLiveShowEpgModelDto() != null) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, promotionName)
                                    .addPromotion(getGaLabelId(dtoList.get(i)),
                                            StringUtils.getFirstNonEmptyString(dtoList.get(i).getLiveShowEpgModelDto().getHostName(), "mabs_false"),
                                            StringUtils.getFirstNonEmptyString(String.valueOf(lastVisibleView))).ping(getContext());

                            KafkaUtils.pingPromotion(getContext(), true, promotionCreative, currentTabScreenName, KafkaUtils.getItemsForSingleItemPromotion(
                                    getGaLabelId(dtoList.get(i)),
                                    lastVisibleView,
                                    dtoList.get(i).getLiveShowEpgModelDto().getHostName(),
                                    ""
                            ));
                        }
                        mGAPingedDataList.add(dtoList.get(i));
                    }
                }
            }
        }
    }

    // Joins show id, name, category and host name with " | ", writing "NA" for empty parts, and
    // returns plain "NA" for a null dto or show. Labels of 100 characters or more are cut to their
    // first 99, so one of 100 or 120 characters becomes 99.
    public String getGaLabelId(LiveShowEpgCardSliderModelDto dto) {
        String gaLabelId = "NA";
        if (dto != null && dto.getLiveShowEpgModelDto() != null) {
            gaLabelId = StringUtils.getFirstNonEmptyString(dto.getLiveShowEpgModelDto().getShowId(), "NA")
                    + " | " + StringUtils.getFirstNonEmptyString(dto.getLiveShowEpgModelDto().getShowName(), "NA")
                    + " | " + StringUtils.getFirstNonEmptyString(dto.getLiveShowEpgModelDto().getCategory(), "NA")
                    + " | " + StringUtils.getFirstNonEmptyString(dto.getLiveShowEpgModelDto().getHostName(), "NA");
        }
        if (gaLabelId.length() >= 100) {
            gaLabelId = gaLabelId.substring(0, 99);
        }
        return gaLabelId;
    }

    // Sends the close event for the container's ping selection, rebuilds the cards with on-card
    // playback forced, and then tells the view model that no live show view exists.
    private void closeView() {
        pingGACloseLiveShow(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDtoForPing());
        refreshStreamingLiveShowList(false, true, false);
        mLiveShowViewModel.setLiveShowViewExists(false);
    }

    // Removes the live show view's container if one exists, then starts the content container's
    // hide timer in every case.
    private void closeMainLiveShow() {
        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        if (null != liveShowView) {
            liveShowView.removeLiveShowViewContainer();
        }
        ContainerUtils.S_CONTENT_CONTAINER.startHideLiveShowTimer();
    }


    // Sends the close event (vod or live by app type); does nothing when the show or its app type
    // is missing.
    private void pingGACloseLiveShow(LiveShowEpgCardSliderModelDto dto) {
        if (dto != null && dto.getLiveShowEpgModelDto() != null && dto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
            String mGACurrentTabIndexScreenId = GAUtils.getCurrentScreenName();
            GTMUtils.gaEventBuilder(dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
                    ? "vod_card_slider_close" : "live_show_card_slider_close")
                    .setCategoryId(mGACurrentTabIndexScreenId)
                    .setLabelId(getGaLabelId(dto))
                    .ping(getContext());
        }
    }

    // Hides the badge for null, empty or exactly "0"; any other text, for example "1200", is put
    // into the formatted string resource as given.
    public void updateTotalViewCount(String count) {
        if (StringUtils.isNullOrEmpty(count) || count.equals("0")) {
            cvTotalViewCount.setVisibility(View.GONE);
        } else {
            cvTotalViewCount.setVisibility(View.VISIBLE);
            String totalViewCountString = String.format(this.getContext().getResources().getString(R.string.live_show_card_slider_total_view_count), count);
            tvTotalViewCount.setText(totalViewCountString);
        }
    }

    // Takes the first hero show, drops videos whose id matches its post UUID ignoring case and any
    // video with an empty id, then drops mHeroShowId. The result goes into mVideoList. The first
    // call creates and attaches the PlayerAdapter; later calls push the list only when the
    // adapter's source is not equal to it. Either way the cross-check listener is asked to check
    // visibility and play.
    public void setupPlayer(List<LiveShow> videos, List<HeroShowEpgDto> heroShows) {
        if (mVideoList != null) {
            String heroShowId = heroShows != null && !heroShows.isEmpty()
                    ? heroShows.get(0).getShowId() : null;
            String heroShowPostUUId = heroShows != null && !heroShows.isEmpty()
                    ? heroShows.get(0).getPostUuid() : null;

            if (!StringUtils.isNullOrEmpty(heroShowPostUUId)) {
                videos = videos.stream()
                        .filter(show -> !StringUtils.isNullOrEmpty(show.getShowId()) && !show.getShowId().equalsIgnoreCase(heroShowPostUUId))
                        .collect(Collectors.toList());
            } else if (!StringUtils.isNullOrEmpty(heroShowPostUUId)) {
                videos = videos.stream()
                        .filter(show -> !StringUtils.isNullOrEmpty(show.getShowId()) && !show.getShowId().equalsIgnoreCase(heroShowId))
                        .collect(Collectors.toList());
            }
            List<LiveShow> filteredVideos = new ArrayList<>();
            if (!StringUtils.isNullOrEmpty(mHeroShowId)) {
                filteredVideos = videos.stream().filter(show -> !StringUtils.isNullOrEmpty(show.getShowId()) && !show.getShowId().equalsIgnoreCase(mHeroShowId)).collect(Collectors.toList());
            } else {
                filteredVideos.addAll(videos);
            }
            // mVideoList is cleared and refilled in place, so the adapter built with it on the
            // first call keeps the same list instance.
            mVideoList.clear();
            mVideoList.addAll(filteredVideos);
            // The header hides for an empty list; otherwise it shows, except in page-landing VOD
            // mode where it stays hidden.
            if (mVideoList.isEmpty()) {
                rvHeader.setVisibility(GONE);
            } else if (!mIsPagesLandingVOD) {
                rvHeader.setVisibility(VISIBLE);
            } else {
                updatePagingLandingVODLayout();
            }
        }
        if(mPlayerAdapter == null) {
            mPlayerAdapter = new PlayerAdapter(getContext(), mVideoList, mIsPagesLandingVOD, videoClickListener, mLiveShowViewModel);
            if (mLiveShowListRecyclerView != null) {
                mLiveShowListRecyclerView.setAdapter(mPlayerAdapter);
            }
            if (mVideoCardSliderAndHeroCrossCheckListener != null) {
                mVideoCardSliderAndHeroCrossCheckListener.checkViewVisibilityAndPlayVideo();
            }
        } else if (mPlayerAdapter.getVideoSource() != null && !Objects.equals(mPlayerAdapter.getVideoSource(), mVideoList)) {
            mPlayerAdapter.updateVideoUrls(mVideoList);
            if (mVideoCardSliderAndHeroCrossCheckListener != null) {
                mVideoCardSliderAndHeroCrossCheckListener.checkViewVisibilityAndPlayVideo();
            }
        }
    }

    // Sets the global pause before pausing, so scroll callbacks stop resuming players until
    // resumePlayers runs.
    public void pausePlayers() {
        isPausedGlobally = true;
        if (mPlayerAdapter != null) {
            mPlayerAdapter.pausePlayers();
        }
    }

    // Clears the pause and reuses the scroll logic, so players resume 500 ms later, or pause again
    // when the list is off screen.
    public void resumePlayers() {
        isPausedGlobally = false;
        handlePlayerScrollState();
    }

    public void releaseCache() {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.releaseCache();
        }
    }

    // The map is kept only once a PlayerAdapter exists, so a map passed before setupPlayer is not
    // stored anywhere.
    public void updatePlayerAdapterViewCount(Map<String, Integer> map) {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.setViewCountMap(map);
            mViewCountMap = map;
        }
    }

    public RecyclerView getLiveShowListRecyclerView() {
        return mLiveShowListRecyclerView;
    }

    private void stopOnPreviewPlayer(CenterCropVideoView playerView) {
        if (playerView != null) {
            playerView.stop();
        }
    }

    public void setPreviewingPlayerView(CenterCropVideoView previewingPlayerView) {
        this.previewingPlayerView = previewingPlayerView;
    }

    public void removeShowById(String showId) {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.removeShowById(showId);
        }
    }

    public void setIsPagesLandingVOD(Boolean isPagesLandingVOD) {
        mIsPagesLandingVOD = isPagesLandingVOD;
    }


    // Implemented by the host that also shows the hero player: hasHeroShow decides the card
    // adapter's fully-visible flag, and checkViewVisibilityAndPlayVideo is called after the
    // PlayerAdapter gets new data.
    public interface VideoCardSliderAndHeroCrossCheckListener {
        void checkViewVisibilityAndPlayVideo();

        void playCardSlider();

        boolean hasHeroShow();
    }

    public void setPlayCardSliderListener(VideoCardSliderAndHeroCrossCheckListener videoCardSliderAndHeroCrossCheckListener) {
        mVideoCardSliderAndHeroCrossCheckListener = videoCardSliderAndHeroCrossCheckListener;
    }


    // Visibility follows the PlayerAdapter's item count; before setupPlayer creates the adapter,
    // the strip is hidden.
    public void setVideoCardSliderVisibility() {
        if (mPlayerAdapter != null && mPlayerAdapter.getItemCount() > 0) {
            llLiveShowCardSlider.setVisibility(View.VISIBLE);
            mLiveShowListRecyclerView.setVisibility(View.VISIBLE);
        } else {
            llLiveShowCardSlider.setVisibility(View.GONE);
            mLiveShowListRecyclerView.setVisibility(View.GONE);
        }
    }

    // Passing null removes every pending callback and message on this handler, including a queued
    // debounced resume.
    public void destroyHandler() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void destroyVideoCardSliderHandler() {
        // Sets the pause flag before clearing the handler, so a later scroll event cannot queue a
        // new resume.
        isPausedGlobally = true;
        destroyHandler();
    }

    // Stores the hero id, then, when it is non-null, removes from the player list every video with
    // an empty id, the hero id or the card-slider hero id, all compared ignoring case. A null hero
    // id only clears the stored id. With videos A, B and C, hero B and card-slider hero C, the
    // adapter gets [A].
    public void updateLiveShowList(String mHeroShowId, String cardSliderHeroShowId) {
        this.mHeroShowId = mHeroShowId;
        List<LiveShowEpgCardSliderModelDto> mLatestLiveShowList = mEpgCardSliderItemList;
        List<LiveShow> filteredVideos = new ArrayList<>();
        // Starts as a copy of mVideoList, so an empty list reaches the comparison below unchanged.
        filteredVideos.addAll(this.mVideoList);

        // Filter the hero shows out of the video list
        if (this.mHeroShowId != null) {
            if (mVideoList != null) {
                if (mVideoList.isEmpty()) {
                    rvHeader.setVisibility(GONE);
                } else {
                    filteredVideos = mVideoList.stream()
                            .filter(show -> {

                                if (show == null || StringUtils.isNullOrEmpty(show.getShowId())) {
                                    return false;
                                }

                                String showId = show.getShowId();

                                if (StringUtils.isNullOrEmpty(showId)) {
                                    return false;
                                }

                                boolean isEqualToHeroShow = showId.equalsIgnoreCase(mHeroShowId);
                                boolean isEqualToCardSliderHeroShow = Boolean.FALSE;

                                if (!StringUtils.isNullOrEmpty(cardSliderHeroShowId)) {
                                    isEqualToCardSliderHeroShow = showId.equalsIgnoreCase(cardSliderHeroShowId);
                                }

                                return !isEqualToHeroShow && !isEqualToCardSliderHeroShow;
                            })
                            .collect(Collectors.toList());

                    if (!mIsPagesLandingVOD) {
                        rvHeader.setVisibility(VISIBLE);
                    } else {
                        updatePagingLandingVODLayout();
                    }
                }
            }
            // The filtered copy goes to the adapter, and the listener is asked to recheck, only
            // when the adapter's source differs from it; mVideoList itself keeps the hero shows.
            if (mPlayerAdapter != null && mPlayerAdapter.getVideoSource() != null && !Objects.equals(mPlayerAdapter.getVideoSource(), filteredVideos)) {
                mPlayerAdapter.updateVideoUrls(filteredVideos);
                if (mVideoCardSliderAndHeroCrossCheckListener != null) {
                    mVideoCardSliderAndHeroCrossCheckListener.checkViewVisibilityAndPlayVideo();
                }
            }

            // Check if the live show card slider list has changed
            if (!Objects.equals(mLiveShowCardSliderAdapter.getEpgLiveShows(), mLatestLiveShowList) && mLatestLiveShowList != null) {

                for (LiveShowEpgCardSliderModelDto item : mLatestLiveShowList) {
                    if (item.getLiveShowEpgModelDto() != null) {
                        this.mVideoList.add(item.getLiveShowEpgModelDto());
                    }
                }

                stopLastPlayingVideo();
            }
        }
    }

}
