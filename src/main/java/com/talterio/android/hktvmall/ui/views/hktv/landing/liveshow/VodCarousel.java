/*
 * Shows a horizontally paged strip of VOD posts (VodCarouselAdapter) and keeps a second list of
 * live-show cards (LiveShowCardSliderAdapter) that is built from the activity-scoped
 * LiveShowViewModel. A tap on either kind of item selects it on the static content container,
 * removes the current live show view and asks the view model to change show in full-screen mode.
 * Scroll events drive a 10-second auto-advance, a 500 ms debounced player resume and snap
 * centring. Analytics events go to GTM and Kafka. The host is expected to call the profile,
 * streamer and hero setters before setupPlayer, because the adapter is built from those values on
 * its first call. Player callbacks arriving through LiveShowViewListener manage the status bar
 * colour, the menu bar, login, sharing and the clipboard.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.material.snackbar.Snackbar;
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
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.VodCarouselAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.VideoUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.CenterZoomLayoutManager;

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
 * Many of the listener callbacks below are empty; the ones with bodies act on the static
 * ContainerUtils containers and the activity window.
 */
public class VodCarousel extends LinearLayout implements ILiveShowView.LiveShowViewListener, ContentContainer.OnLiveShowViewExistenceChangedListener {
    /**
     * The Sp ping record file name for card sliders
     */
    public static final String LIVE_SHOW_CARD_SLIDER_VIEW_POSITION_PREFERENCES = "viewLiveShowCardSliderPositionPreferences";

    private final String TAG = "VodCarousel";

    /**
     * View references
     */
    private View mRootView;
    private LayoutInflater mInflater;
    private RecyclerView mLiveShowListRecyclerView;
    private TextView tvCardSliderTitle;
    /**
     * Player reported by the card adapter's store callback or given through
     * setPreviewingPlayerView; each list refresh stops it before new data is set.
     */
    private CenterCropVideoView previewingPlayerView;

    /**
     * Adapters
     */
    private VodCarouselAdapter mPlayerAdapter;
    private LiveShowCardSliderAdapter mLiveShowCardSliderAdapter;

    /**
     * Shared view models
     */
    private LiveShowViewModel mLiveShowViewModel;

    private OnCarouselInteractionListener mOnCarouselInteractionListener;

    /**
     * Asked whether a hero show exists, which decides isFullyVisible in a refresh, and told to
     * re-check visibility after the VOD list changes.
     */
    private VideoCardSliderAndHeroCrossCheckListener mVideoCardSliderAndHeroCrossCheckListener;

    //Store the watching time of different streaming_url.
    private Map<String, Integer> mViewingIntervalCountMap;

    //Timer for watching different streaming_url interval
    private Timer mViewingTimer;

    //Whether the menu bar was open before the live show went full screen
    private boolean mMenuBarOpenedBeforeLiveShowGoFullScreen;

    private ImageView mSeeAllBtn;

    private String mZoneName;
    /**
     * Compared with ZoneUtils.getCurrentZoneId() at the start of every refresh; when they differ
     * the refresh stops the playing card and leaves the list untouched.
     */
    private String mZoneId;

    /**
     * Set false at the start of fetchLiveHubEpgList and true at its end, whether or not a fetch
     * was issued.
     */
    private boolean mFetchedLatestLiveShowList;

    /**
     * Passed to the view model on the next fetchLiveHubEpgList and then cleared, so each deep link
     * is applied to at most one fetch.
     */
    private VideoDeeplinkModel mVideoDeeplinkModel;

    // Used to to tell if it is from pages landing VOD List or from the Homepage carousel
    private Boolean mIsPagesLandingVOD = false;

    private String mStreamerName = "";
    private RelativeLayout rlCardSliderHeader, rvHeader;
    private String mProfileRedirectUrl = "";
    private String mProfileIconUrl = "";

    /**
     * Status bar colour saved on entering full screen and written back on leaving it; -1 until the
     * first full-screen change.
     */
    private int mHomeOverlayStoragedColor = -1;
    /**
     * Previous layout mode, starting at -1, so the saved colour is restored only on a change that
     * leaves full screen.
     */
    private int mLastLiveShowLayoutMode = -1;

    public LinearLayout llLiveShowCardSlider;

    /**
     * Items whose impression has been pinged; entries are only added, so each item (by equals) is
     * pinged once for the life of this view.
     */
    private final List<LiveShowEpgCardSliderModelDto> mGAPingedDataList = new ArrayList<>();

    // Indicator to show the fully seen item in the live show card slider(for GA and model)
    private int firstFullyVisibleLiveShowPosition = 0;

    /**
     * Count map last handed to the player adapter; it is forwarded to a live show view when that
     * view appears.
     */
    private Map<String, Integer> mViewCountMap;

    private PagerSnapHelper mSnapHelper;
    /**
     * Empty means no hero; when set, the matching post or show is filtered out of both lists.
     */
    private String mHeroShowId = "";

    /**
     * Cached copy of the view model's streaming list; null forces a re-read on the next refresh.
     */
    List<LiveShow> streamingLiveShowDataSource;
    /**
     * Rebuilt from scratch on every non-empty refresh, and read by storeLastViewItem for
     * impression pings.
     */
    private List<LiveShowEpgCardSliderModelDto> mEpgCardSliderItemList;

    // An indicator to remember the last fully seen item(for notify data changed)
    private int lastFullyVisibleLiveShowPosition = 0;
    /**
     * Set by pausePlayers and destroyVideoCardSliderHandler; while true, scroll events never
     * resume players, and only resumePlayers clears it.
     */
    private boolean isPausedGlobally = false;

    /**
     * Filtered VOD list kept in place (cleared and refilled); the adapter always receives copies
     * of it.
     */
    private List<KocVodPostContent.VodPost> mVideoList = new ArrayList<>();

    /**
     * Every constructor runs initial after the superclass call, so field initialisers such as the
     * handlers and mVideoList already exist when initial runs.
     */
    public VodCarousel(Context ctx) {
        super(ctx);

        initial(ctx);
    }

    public VodCarousel(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        initial(ctx);
    }

    public VodCarousel(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        initial(ctx);
    }

    public VodCarousel(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);

        initial(ctx);
    }

    /**
     * With attachToRoot true, inflate returns this view, so mRootView is the carousel itself with
     * the layout added as children.
     */
    public View initial(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        mRootView = mInflater.inflate(R.layout.element_live_street_vod_carousel, this, true);

        llLiveShowCardSlider = mRootView.findViewById(R.id.llLiveShowCardSlider);
        rvHeader = (RelativeLayout) mRootView.findViewById(R.id.rvHeader);
        tvCardSliderTitle = mRootView.findViewById(R.id.tvCardSliderTitle);
        mLiveShowListRecyclerView = mRootView.findViewById(R.id.rvLiveShowList);
        mSeeAllBtn = mRootView.findViewById(R.id.ivSeeAllBtn);

        // The see-all button is shown only when the host config page is non-empty; a click still
        // does nothing until a redirect URL is set.
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.HKTV_KOC_PAGE)) {
            mSeeAllBtn.setVisibility(GONE);
        } else {
            mSeeAllBtn.setVisibility(VISIBLE);
        }
        // With no item animator, data changes rebind items without change animations.
        mLiveShowListRecyclerView.setItemAnimator(null);

        // The same snap helper makes flings settle on a single item, identifies the snapped
        // position once scrolling goes idle, and measures the remaining distance in triggerSnap.
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mLiveShowListRecyclerView);
        clickActionMethod();

        // The view model must exist before initEpgLiveShowAdapter runs, because that method calls
        // into mLiveShowViewModel straight away.
        initLiveShowViewModel();

        initEpgLiveShowAdapter(ctx);

        // The field has no initialiser, so it is null during construction and the lambda is built
        // here; setupPlayer later passes it into the VodCarouselAdapter, so it must exist before
        // that call.
        if (videoClickListener == null) {
            videoClickListener = (vodPostContent, position) -> {
                // The app-wide click detector can veto the tap; when it returns false nothing is
                // selected or fetched.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Wraps the tapped post as a card model marked full-screen, so the content
                // container's selection matches what is about to be played.
                LiveShowEpgCardSliderModelDto epgModel = new LiveShowEpgCardSliderModelDto();
                epgModel.setLiveShowEpgModelDto(VideoUtils.convertVodPostToLiveShowObject(vodPostContent, mProfileIconUrl));
                epgModel.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));

                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgModel);
                // Any existing live show view is removed before the view model is told to switch
                // shows.
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                if (mLiveShowViewModel != null) {
                    // Fetches the single post and posts a view count, then selects the converted
                    // show with the "carousel_vod_" interval prefix and the same flags as the card
                    // slider's VOD branch. Analytics are sent only when the view model exists.
                    mLiveShowViewModel.fetchSingleKocVodPost(vodPostContent.getPostUuid(), JWTUtils.getKOCJWT(), false, false);
                    mLiveShowViewModel.postSingleKocVodPostViewCount(vodPostContent.getPostUuid(), JWTUtils.getKOCJWT());

                    LiveShow show = VideoUtils.convertVodPostToLiveShowObject(vodPostContent, mProfileIconUrl);
                    show.setIntervalPrefix("carousel_vod_");
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(show, LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, true));
                    pingGAFullScreen(getContext());
                    pingEELiveClick(epgModel, position);
                }
            };
        }

        // Registers with the shared content container so onLiveShowViewExistenceChanged receives
        // open and close events of the live show view.
        ContainerUtils.S_CONTENT_CONTAINER.addOnLiveShowViewExistenceChangedListener(this);

        return mRootView;
    }

    /**
     * Implemented by the host; receives the profile redirect URL when see-all is tapped.
     */
    public interface OnCarouselInteractionListener {

        void onSeeAllClicked(String deeplinkStr);
    }

    public interface VideoCardSliderAndHeroCrossCheckListener {

        // Play current card slider
        void playCardSlider();
        // Check view visibility which can be played on screen and allow video play
        void checkViewVisibilityAndPlayVideo();
        // Check if hero exists(if hero then don't play card slider if scrolled into view)
        boolean hasHeroShow();
    }

    public void setOnCarouselInteractionListener(OnCarouselInteractionListener OnCarouselInteractionListener) {
        mOnCarouselInteractionListener = OnCarouselInteractionListener;
    }

    public void setIsPagesLandingVOD(Boolean isPagesLandingVOD) {
        mIsPagesLandingVOD = isPagesLandingVOD;
    }

    /**
     * Forwards the click only when both a non-empty redirect URL and a listener are present;
     * otherwise the tap is ignored.
     */
    private void clickActionMethod() {
        mSeeAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isNullOrEmpty(mProfileRedirectUrl) && mOnCarouselInteractionListener != null) {
                    mOnCarouselInteractionListener.onSeeAllClicked(mProfileRedirectUrl);
                }
            }
        });
    }

    /**
     * Removes the container of the current live show view, if there is one, and always starts the
     * container's hide timer.
     */
    private void closeMainLiveShow() {
        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        if (liveShowView != null) {
            liveShowView.removeLiveShowViewContainer();
        }
        ContainerUtils.S_CONTENT_CONTAINER.startHideLiveShowTimer();
    }

    /**
     * Close card slider view
     */
    private void closeView() {
        // The close event is pinged for the selection before the refresh runs, because the refresh
        // rebuilds the card models from that selection.
        pingGACloseLiveShow(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDtoForPing());

        refreshStreamingLiveShowList(false, true, false);

        mLiveShowViewModel.setLiveShowViewExists(false);
    }

    /**
     * Clearing streamingLiveShowDataSource makes the next refresh read the view model's list
     * again. The fetch goes out only when both the view model and ctx are non-null, and it uses
     * mZoneName, so setZoneName or setZoneNameForDeeplink must be called first.
     */
    private void fetchLiveHubEpgList(Context ctx) {
        mFetchedLatestLiveShowList = false;
        if (mLiveShowViewModel != null && ctx != null) {
            streamingLiveShowDataSource = null;
            if (mVideoDeeplinkModel != null) {
                mLiveShowViewModel.setVideoDeeplinkModel(mVideoDeeplinkModel);

                //If not null, reset it to null no matter what
                mVideoDeeplinkModel = null;
            }

            mLiveShowViewModel.fetchLiveShoEpgList(mZoneName);
        }
        mFetchedLatestLiveShowList = true;
    }

    /**
     * The layout manager is local but is captured by the scroll listener, which needs it to map
     * the snap view back to an adapter position.
     */
    private void initEpgLiveShowAdapter(Context ctx) {
        LinearLayoutManager mLayoutManager = new CenterZoomLayoutManager(mLiveShowListRecyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        mLiveShowListRecyclerView.setLayoutManager(mLayoutManager);

        mLiveShowCardSliderAdapter = new LiveShowCardSliderAdapter();
        mLiveShowCardSliderAdapter.setType(LiveShowCardSliderAdapter.TYPE_LIVE_SHOW);

        mLiveShowViewModel.getLiveHubViewCountMap();

        mLiveShowCardSliderAdapter.setCardSliderOnVideoClickListener(new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto epgModel, int position) {
                // Clicks rejected by the click detector leave the selection and the player
                // untouched.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The menu overlay closes and the tapped card becomes the container's selection
                // before any player change, so later refreshes can match it by streaming URL.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgModel);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView(); //Close player if needed

                // LIVE_HUB shows are switched to directly; KOC_VOD shows first fetch the post and
                // post a view count, then switch with the last flag true. Any other type changes
                // no show but still triggers the refresh below.
                if (mLiveShowViewModel != null && epgModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.LIVE_HUB) {
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(epgModel.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, false));
                    if (ctx != null) {
                        pingGAFullScreen(ctx);
                        pingEELiveClick(epgModel, position);
                    }
                } else if (mLiveShowViewModel != null && epgModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {

                    mLiveShowViewModel.fetchSingleKocVodPost(epgModel.getLiveShowEpgModelDto().getShowId(), JWTUtils.getKOCJWT(), false, false);
                    mLiveShowViewModel.postSingleKocVodPostViewCount(epgModel.getLiveShowEpgModelDto().getShowId(), JWTUtils.getKOCJWT());
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(epgModel.getLiveShowEpgModelDto(), LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN, false, false, true));
                    if (ctx != null) {
                        pingGAFullScreen(ctx);
                        pingEELiveClick(epgModel, position);
                    }
                }

                // Because canSetSelectedCard is false, the matching card gets the full-screen type
                // only while a live show view exists; otherwise it stays idle unless it is the
                // first fully visible item.
                refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto epgModel, int position) {
                if (epgModel != null && epgModel.getLiveShowEpgModelDto() != null && epgModel.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String currentScreenName = GAUtils.getCurrentScreenName();

                    // The event name follows the app type: KOC_VOD gives "vod_card_slider_start",
                    // any other type "live_show_card_slider_start". Starting the timer cancels any
                    // earlier one.
                    GTMUtils.gaEventBuilder(epgModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                            .setCategoryId(currentScreenName)
                            .setLabelId(getGaLabelId(epgModel))
                            .ping(getContext());

                    startViewingIntervalTimer(epgModel);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto epgModel, int position) {
                if (epgModel != null && epgModel.getLiveShowEpgModelDto() != null && epgModel.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String currentScreenName = GAUtils.getCurrentScreenName();

                    GTMUtils.gaEventBuilder(epgModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                            .setCategoryId(currentScreenName)
                            .setLabelId(getGaLabelId(epgModel))
                            .ping(getContext());
                    // The interval timer stops only when the model carries an app type, the same
                    // condition as the ping.
                    stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView playerView) {
                // Kept so each refresh can stop this player before the card data changes.
                previewingPlayerView = playerView;
            }
        });

        mLiveShowListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // An idle state re-arms the 10-second auto-advance and tells the player adapter
                // which item is snapped. Any other state, such as a user drag or a smooth scroll,
                // cancels the pending advance until scrolling settles again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startAutoScrollTimer();

                    View snapView = mSnapHelper.findSnapView(mLayoutManager);
                    if (snapView != null) {
                        int snapPosition = mLayoutManager.getPosition(snapView);
                        mPlayerAdapter.setSnappedPosition(snapPosition);
                    }
                } else {
                    stopAutoScrollTimer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                {
                    // Every scroll delta restarts the debounced resume, but only once setupPlayer
                    // has created the player adapter.
                    if (mPlayerAdapter != null) {
                        handlePlayerScrollState();
                    }
                }

            }
        });//End addOnScrollListener
    }

    /**
     * Init and observe the live show status change
     */
    private void initLiveShowViewModel() {
        // The context must implement both ViewModelStoreOwner and LifecycleOwner, or the casts
        // throw. The view model is scoped to that owner, so other views of the same activity share
        // its state.
        Context ctx = getContext();

        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) ctx).get(LiveShowViewModel.class);
        mLiveShowViewModel.getIsNeedCloseCvPlayNow().observe((LifecycleOwner) ctx, needClose -> {
            // On a close signal the card list is closed and refreshed. The menu bar is reopened
            // only if it was open before full screen, and the flag is cleared so this happens
            // once.
            if (needClose) {
                closeView();

                if (mMenuBarOpenedBeforeLiveShowGoFullScreen) {
                    mMenuBarOpenedBeforeLiveShowGoFullScreen = false;
                    ContainerUtils.S_MENUBAR_CONTAINER.open();
                }
            }
        });
    }

    @Override
    public void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto epgModel, long currentPosition) {
    }

    /**
     * Sends nothing unless the model, its show and the app type are all present; KOC_VOD picks the
     * vod close event name.
     */
    private void pingGACloseLiveShow(LiveShowEpgCardSliderModelDto epgModel) {
        if (epgModel != null && epgModel.getLiveShowEpgModelDto() != null && epgModel.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
            String currentScreenName = GAUtils.getCurrentScreenName();

            GTMUtils.gaEventBuilder(epgModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_close" : "live_show_card_slider_close")
                    .setCategoryId(currentScreenName)
                    .setLabelId(getGaLabelId(epgModel))
                    .ping(getContext());
        }
    }

    @Override
    public void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto epgModel) {
    }

    @Override
    public void onLiveShowViewClose() {

    }

    @Override
    public void onLiveShowViewBackPressed(ILiveShowView liveShowView) {

    }

    @Override
    public void onLiveShowVisibleViewSizeChanged(int visibleViewWidth, int visibleViewHeight) {

    }

    /**
     * Example: entering FULL_SCREEN records the menu bar state, closes it, saves the current
     * status bar colour and paints it black. A following change to another mode restores that
     * colour, because the last mode was FULL_SCREEN. A further non-full-screen change leaves the
     * window alone.
     */
    @Override
    public void onLiveShowLayoutModeChanged(int layoutMode) {
        if (layoutMode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
            mMenuBarOpenedBeforeLiveShowGoFullScreen = ContainerUtils.S_MENUBAR_CONTAINER.isOpened();
            ContainerUtils.S_MENUBAR_CONTAINER.close();

            // Requires an Activity context; the cast throws otherwise.
            Window window = ((Activity) getContext()).getWindow();
            if (window != null) {
                // The status bar colour only takes effect when translucent status is cleared and
                // system bar backgrounds are drawn, so both flags are set before the colour
                // changes.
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

            if (mLastLiveShowLayoutMode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                Window window = ((Activity) getContext()).getWindow();

                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(mHomeOverlayStoragedColor);
                }
            }
        }

        // Every non-full-screen mode marks the current selection for forced minimising, whichever
        // mode it came from.
        if (layoutMode != ILiveShowView.LAYOUT_MODE_FULL_SCREEN && mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null) {
            mLiveShowViewModel.getSelectedLiveShowData().getValue().setForceMinimize(true);

        }

        mLastLiveShowLayoutMode = layoutMode;
    }

    @Override
    public void onLiveShowPlay(ILiveShowView liveShowView, int pipResizeMode, boolean forcePlay) {

    }

    @Override
    public void onLiveShowBannerClick(Banner bannerObj) {
        // The banner's click-through URL is parsed as a deep link and run against the activity,
        // and it may open in an external browser.
        DeeplinkParser parser = DeeplinkParser.Parse(bannerObj.getClickThroughUrl());
        DeeplinkExecutor executor = DeeplinkExecutor.Create((Activity) getContext(), parser);
        executor.setAllowExternalBrowser(true);

        executor.execute();
    }

    @Override
    public void onLiveShowProductClick(OCCProduct product) {
        // Quietly ignores the click when the context is not an Activity. Otherwise the menu bar is
        // opened before the product page is shown.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getContext();

        ContainerUtils.S_MENUBAR_CONTAINER.open();
        DefaultShowProductHandlerExtKt.openPdpBySku(product, activity);
    }

    @Override
    public void onLiveShowRequestLogin() {
        // The login fragment slides up in the logon container. Cancel pops that container, a
        // successful login closes it, and exit does nothing.
        LoginFragment fragment = new LoginFragment();
        fragment.setMode(0);
        fragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onExit() {
            }

            @Override
            public void onCancel() {
                FragmentUtils.backPressed(((Activity) getContext()).getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onLoggedIn() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });

        FragmentUtils.transaction(((Activity) getContext()).getFragmentManager()
                , ContainerUtils.S_LOGON_CONTAINER
                , ContainerUtils.S_LOGON_CONTAINER_RESID
                , fragment
                , true
                , true
                , R.anim.slide_in_from_bottom
                , R.anim.slide_out_to_bottom);
    }

    @Override
    public void onCopyLiveShowPromoCodeClick(String promoCode) {
        // The promo code is both the clip label and its text; the confirmation snackbar is
        // attached to the content container.
        ClipboardManager clipboard = (ClipboardManager) ((Activity) getContext()).getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(promoCode, promoCode);
        clipboard.setPrimaryClip(clip);

        Snackbar.make(ContainerUtils.S_CONTENT_CONTAINER, R.string.live_show_copied_promo_code, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onShareLiveShow(String url) {
        // The share sheet for the live show URL slides up from the bottom inside the menu overlay
        // container.
        ShareFragment fragment = new ShareFragment();

        fragment.shareLiveShow(url);

        FragmentUtils.transaction(((Activity) getContext()).getFragmentManager()
                , ContainerUtils.S_MENUOVERLAY_CONTAINER
                , ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID
                , fragment
                , true
                , true
                , R.anim.slide_in_from_bottom
                , R.anim.slide_out_to_bottom);
    }

    @Override
    public void onLiveShowViewExistenceChanged(boolean exist) {
        // The view model learns whether a view exists, and a newly present view gets the count map
        // last given to the player adapter, which may still be null.
        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.setLiveShowViewExists(exist);

            ILiveShowView liveShow = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();

            if (liveShow != null) {
                liveShow.setViewCountMap(mViewCountMap);
            }
        }
    }

    @Override
    public void onRetryNoLiveShow() {
        // Replays the selected show as a card-slider type; nothing happens when either the view or
        // the selection is missing.
        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        LiveShowEpgCardSliderModelDto selectedModel = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto();

        if (liveShowView != null && selectedModel != null && selectedModel.getLiveShowEpgModelDto() != null) {
            liveShowView.playVideo(selectedModel.getLiveShowEpgModelDto(), new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER));
        }
    }

    public void updateTotalViewCount(String jsonStr) {
    }

    /**
     * Counts are stored only once the player adapter exists; a call before setupPlayer is dropped
     * entirely.
     */
    public void updatePlayerAdapterViewCount(Map<String, Integer> countMap) {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.setViewCountMap(countMap);
            mViewCountMap = countMap;
        }
    }

    public void refreshStreamingLiveShowList(boolean forceScrollToZero, boolean canSetSelectedCard, boolean isFullyVisible) {
        // Don't show the card slider if the zone is different
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            if (mLiveShowCardSliderAdapter != null) {
                mLiveShowCardSliderAdapter.stopLastPlayingVideo(lastFullyVisibleLiveShowPosition);
            }
            return;
        }

        // Read from the view model only when the cache is empty, that is after fetchLiveHubEpgList
        // or on the first refresh.
        if (streamingLiveShowDataSource == null) {
            streamingLiveShowDataSource = mLiveShowViewModel.getStreamingLiveShowList();
        }

        // When a cross-check listener exists, the caller's isFullyVisible is replaced: the slider
        // counts as fully visible only when there is no hero show.
        if (mVideoCardSliderAndHeroCrossCheckListener != null) {
            isFullyVisible = !mVideoCardSliderAndHeroCrossCheckListener.hasHeroShow();
        }

        // Created lazily here, so startViewingIntervalTimer does nothing until the first refresh
        // has run.
        if (mViewingIntervalCountMap == null) mViewingIntervalCountMap = new HashMap<>();

        // A null or empty card list from the view model hides the slider and ends the refresh,
        // without touching the adapter.
        if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null || mLiveShowViewModel.getLiveShowCardSliderList().getValue().isEmpty()) {
            llLiveShowCardSlider.setVisibility(GONE);
            mLiveShowListRecyclerView.setVisibility(GONE);
            return;
        } else {
            mEpgCardSliderItemList = new ArrayList<>();
            LiveShowEpgCardSliderModelDto selectedModel = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto();

            // A selection counts as a real click only while the container also holds a live show
            // view.
            boolean currentIsReallyClicked = selectedModel != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null;

            for (LiveShow streamingLiveShow : mLiveShowViewModel.getLiveShowCardSliderList().getValue()) {
                LiveShowEpgCardSliderModelDto epgModel = new LiveShowEpgCardSliderModelDto();

                // Each streaming URL starts at a count of 1, and an existing count is never reset.
                // The interval timer only increments URLs seeded here.
                if (mViewingIntervalCountMap != null && mViewingIntervalCountMap.get(streamingLiveShow.getStreamingUrl()) == null) {
                    mViewingIntervalCountMap.put(streamingLiveShow.getStreamingUrl(), 1);
                }

                // Shows flagged as hero are skipped while a hero id is set; with no hero id, every
                // show is kept.
                if (StringUtils.isNullOrEmpty(mHeroShowId) || !streamingLiveShow.isHeroShow()) {
                    epgModel.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_IDLE));

                    // Card and selection are matched by streaming URL, ignoring case, and both
                    // URLs must be non-empty.
                    if (selectedModel != null && selectedModel.getLiveShowEpgModelDto() != null &&
                            !StringUtils.isNullOrEmpty(selectedModel.getLiveShowEpgModelDto().getStreamingUrl()) &&
                            !StringUtils.isNullOrEmpty(streamingLiveShow.getStreamingUrl()) &&
                            selectedModel.getLiveShowEpgModelDto().getStreamingUrl().equalsIgnoreCase(streamingLiveShow.getStreamingUrl())) {

                        // A matched card becomes full-screen when a live show view exists.
                        // Otherwise it plays on the card only if canSetSelectedCard allows it, and
                        // else it stays idle.
                        if (currentIsReallyClicked) {
                            epgModel.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN));
                        } else if (canSetSelectedCard) {
                            epgModel.setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_PLAY_LIVE_SHOW_ON_CARD));
                        }
                    }

                    epgModel.setLiveShowEpgModelDto(streamingLiveShow);
                    mEpgCardSliderItemList.add(epgModel);
                }
            }

            // Mark the first fully visible item
            if (mEpgCardSliderItemList != null && mEpgCardSliderItemList.size() > firstFullyVisibleLiveShowPosition) {
                // The first fully visible index always plays on the card and overrides its earlier
                // type. Example: with three items and index 0, item 0 plays even when item 2
                // matched the selection.
                mEpgCardSliderItemList.get(firstFullyVisibleLiveShowPosition).setEpgLiveShowActionType(new EpgLiveShowActionType(EpgLiveShowActionType.TYPE_PLAY_LIVE_SHOW_ON_CARD));
            }

            // This covers the case where the adapter is missing; normally initEpgLiveShowAdapter
            // has already created it.
            if (mLiveShowCardSliderAdapter == null) {
                mLiveShowCardSliderAdapter = new LiveShowCardSliderAdapter();
            }

            // Reset and visibility flags go to the adapter before new data so they apply to the
            // update.
            mLiveShowCardSliderAdapter.setIsReset(forceScrollToZero);
            mLiveShowCardSliderAdapter.setCardSliderFullyVisible(isFullyVisible);

            // Stop the previewing player
            stopOnPreviewPlayer(previewingPlayerView);

            // Second hero filter, by show id and ignoring case. It is skipped when the current
            // zone is empty or contains "macau". Items whose show id is empty are dropped too.
            if (!StringUtils.isNullOrEmpty(mHeroShowId) && mEpgCardSliderItemList != null && !mEpgCardSliderItemList.isEmpty() && !StringUtils.isNullOrEmpty(ZoneUtils.getCurrentZone()) && !ZoneUtils.getCurrentZone().contains("macau")) {
                mEpgCardSliderItemList = mEpgCardSliderItemList.stream().filter(epgData -> {
                            if (epgData.getLiveShowEpgModelDto() != null && !StringUtils.isNullOrEmpty(epgData.getLiveShowEpgModelDto().getShowId())) {
                                return !epgData.getLiveShowEpgModelDto().getShowId().equalsIgnoreCase(mHeroShowId);
                            }
                            return false;
                        })
                        .collect(Collectors.toList());
            }

            // Data is given to the adapter after filtering, so the hero never appears even though
            // the first-visible mark was set on the unfiltered list.
            mLiveShowCardSliderAdapter.setDataList(mEpgCardSliderItemList);

            // The slider is shown only when at least one card survives filtering.
            if (mEpgCardSliderItemList.size() <= 0) {
                llLiveShowCardSlider.setVisibility(GONE);
                mLiveShowListRecyclerView.setVisibility(GONE);
            } else {
                llLiveShowCardSlider.setVisibility(VISIBLE);
                mLiveShowListRecyclerView.setVisibility(VISIBLE);
            }

            // Remembered so a later zone change or stop can halt the card that was marked to play.
            lastFullyVisibleLiveShowPosition = firstFullyVisibleLiveShowPosition;
        }
    }

    /**
     * A null player is ignored.
     */
    private void stopOnPreviewPlayer(CenterCropVideoView centerCropVideoView) {
        if (centerCropVideoView != null) {
            centerCropVideoView.stop();
        }
    }

    /**
     * Only one timer runs at a time; a new start cancels the old one. Nothing starts when the
     * count map is missing or the configured interval is zero or less.
     */
    public void startViewingIntervalTimer(LiveShowEpgCardSliderModelDto epgModelDto) {
        if (mViewingTimer != null) {
            mViewingTimer.cancel();
            mViewingTimer = null;
        }

        if (mViewingIntervalCountMap == null || HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL <= 0) {
            return;
        }

        mViewingTimer = new Timer();

        // Runs on a Timer thread with no initial delay, then once per interval. Each tick hops to
        // the main looper before touching the map or pinging.
        mViewingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (epgModelDto != null && mViewingIntervalCountMap != null && epgModelDto.getLiveShowEpgModelDto() != null && !StringUtils.isNullOrEmpty(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl())) {
                            // Only URLs already seeded are counted. Example: a URL seeded at 1
                            // becomes 2 on the immediate first tick and 3 one interval later, with
                            // a ping each time.
                            if (mViewingIntervalCountMap.get(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl()) != null) {
                                int viewingCount = mViewingIntervalCountMap.get(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl()) + 1;
                                mViewingIntervalCountMap.put(epgModelDto.getLiveShowEpgModelDto().getStreamingUrl(), viewingCount);

                                String currentScreenName = GAUtils.getCurrentScreenName();

                                GTMUtils.gaEventBuilder(epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == null || epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == null ? "live_show_card_slider_screen_interval" : epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_screen_interval" : "live_show_card_slider_screen_interval")
                                        .setCategoryId(currentScreenName)
                                        .setLabelId(getGaLabelId(epgModelDto))
                                        .ping(getContext());

                            }
                        }
                    }
                });
            }
        }, 0, HKTVLibHostConfig.LIVE_SHOW_WATCH_TIME_INTERVAL_PING_INTERVAL);
    }

    /**
     * Safe to call repeatedly; a cancelled timer is dropped so the next start creates a fresh one.
     */
    public void stopViewingIntervalTimer() {
        if (mViewingTimer != null) {
            mViewingTimer.cancel();
            mViewingTimer = null;
        }
    }

    public void setZoneName(String zoneName, String zoneId) {
        this.mZoneName = zoneName;
        mZoneId = zoneId;
    }

    /**
     * Leaves mZoneId unchanged; the deep link model is handed over and cleared on the next
     * fetchLiveHubEpgList.
     */
    public void setZoneNameForDeeplink(String zoneName, VideoDeeplinkModel videoDeeplinkModel) {
        this.mZoneName = zoneName;
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    public String getZoneId() {
        return mZoneId;
    }

    /**
     * Uses the adapter's actual item count rather than getItemCount, and hides the slider when no
     * adapter exists yet.
     */
    public void setVideoCardSliderVisibility() {
        if (mPlayerAdapter != null && mPlayerAdapter.getActualItemCount() > 0) {
            llLiveShowCardSlider.setVisibility(VISIBLE);
            mLiveShowListRecyclerView.setVisibility(VISIBLE);
        } else {
            llLiveShowCardSlider.setVisibility(GONE);
            mLiveShowListRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * The recycler view must use a LinearLayoutManager. When no item is fully visible, the
     * position is RecyclerView.NO_POSITION (-1) and the impression loop runs zero times.
     */
    public void storeLastViewItem(RecyclerView cardSliderRecyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) cardSliderRecyclerView.getLayoutManager();
        SharedPreferences.Editor editor = getContext().getSharedPreferences(LIVE_SHOW_CARD_SLIDER_VIEW_POSITION_PREFERENCES, Context.MODE_PRIVATE).edit();

        // Find the last viewing item in the card slider and store it
        int pos = linearLayoutManager.findLastCompletelyVisibleItemPosition();

        editor.putInt(GAUtils.getCurrentScreenName() + "_LastViewPosition", pos);
        // commit writes synchronously on the calling thread before the impressions are pinged.
        editor.commit();

        pingEECardSliderImpression(mEpgCardSliderItemList, pos);
    }

    // KOC VOD CAROUSEL
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest pending resume so the next scroll event can cancel it.
     */
    private Runnable scrollRunnable;

    /**
     * Adapter position the auto-advance moves from; setupPlayer seeds it once layout is ready.
     */
    private int currentZoomPosition = 0;

    /**
     * Players resume only after scrolling has been quiet this long. Example: scroll events at 0,
     * 200 and 400 ms give one resume at 900 ms.
     */
    private static final int SCROLL_DEBOUNCE_MS = 500;
    private final Handler mAutoScrollHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoScrollTimer = new Runnable() {
        @Override
        public void run() {
            // The runnable can fire before setupPlayer, so it waits for both the list and the
            // adapter.
            if (mLiveShowListRecyclerView == null || mPlayerAdapter == null) {
                return;
            }
            // With a single source item the position resets and nothing is reposted, so
            // auto-advance stops.
            if (mPlayerAdapter.getVideoSource() != null && mPlayerAdapter.getVideoSource().size() == 1) {
                currentZoomPosition = 0;
            } else {
                // Advances one item, jumps there, then centres it smoothly and re-arms itself.
                // Advancing ends once the position reaches the adapter's item count.
                if (currentZoomPosition < mPlayerAdapter.getItemCount()) {
                    currentZoomPosition++;
                    mLiveShowListRecyclerView.scrollToPosition(currentZoomPosition);
                    scrollItemToCenter(currentZoomPosition, true);

                    mAutoScrollHandler.postDelayed(mAutoScrollTimer, 10000);
                }
            }
        }
    };

    private VodCarouselAdapter.OnVideoClickListener videoClickListener;

    /**
     * The hero post is filtered out before the list is stored; mVideoList is never null, as it is
     * initialised and only cleared.
     */
    public void setupPlayer(List<KocVodPostContent.VodPost> vodPostList) {
        if (mVideoList != null) {
            List<KocVodPostContent.VodPost> finalList = new ArrayList<>();

            // Example: posts A, B and C with hero id B leave A and C; with a hero id set, posts
            // with an empty uuid are dropped as well.
            if (!StringUtils.isNullOrEmpty(mHeroShowId)) {
                finalList = vodPostList.stream().filter(vodPost -> !StringUtils.isNullOrEmpty(vodPost.getPostUuid()) && !vodPost.getPostUuid().equalsIgnoreCase(mHeroShowId)).collect(Collectors.toList());
            } else {
                finalList.addAll(vodPostList);
            }
            mVideoList.clear();
            mVideoList.addAll(finalList);

            if (mVideoList.isEmpty()) {
                rvHeader.setVisibility(GONE);
            } else {
                rvHeader.setVisibility(VISIBLE);

                if (!StringUtils.isNullOrEmpty(mStreamerName)) {
                    // The title template is filled with the streamer name, or with an empty string
                    // when none is set.
                    tvCardSliderTitle.setText(String.format(getContext().getString(R.string.kol_vod_carousel_title), mStreamerName));
                } else {
                    tvCardSliderTitle.setText(String.format(getContext().getString(R.string.kol_vod_carousel_title), ""));
                }
            }
        }

        if (mPlayerAdapter == null) {
            // The adapter is built once with a copy of the filtered mVideoList; later calls only
            // push changes through updateVideoUrls.
            mPlayerAdapter = new VodCarouselAdapter(getContext(), new ArrayList<>(mVideoList), mIsPagesLandingVOD, videoClickListener, mProfileIconUrl);

            // The player adapter is the one attached to the recycler view, so the scroll listener
            // and auto-advance act on VOD items.
            if (mLiveShowListRecyclerView != null) {
                mLiveShowListRecyclerView.setAdapter(mPlayerAdapter);
            }

            // After the adapter first exists, the host may decide whether playback can start.
            if (mVideoCardSliderAndHeroCrossCheckListener != null) {
                mVideoCardSliderAndHeroCrossCheckListener.checkViewVisibilityAndPlayVideo();
            }
        } else if (mPlayerAdapter.getVideoSource() != null && !Objects.equals(mPlayerAdapter.getVideoSource(), mVideoList)) {
            // Support data change
            mPlayerAdapter.updateVideoUrls(new ArrayList<>(mVideoList));
            // Changes only go through updateVideoUrls when the adapter's source differs from the
            // new list, so repeating identical data does nothing.
            if (mVideoCardSliderAndHeroCrossCheckListener != null) {
                mVideoCardSliderAndHeroCrossCheckListener.checkViewVisibilityAndPlayVideo();
            }
        }

        // Posted so centring runs after layout. The start position is 0 for a single item and
        // Integer.MAX_VALUE / 2 otherwise. scrollItemToCenter ignores any position at or beyond
        // the adapter's item count.
        if (mLiveShowListRecyclerView != null) {
            mLiveShowListRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerAdapter != null) {
                        if (mPlayerAdapter.getVideoSource() != null && mPlayerAdapter.getVideoSource().size() == 1) {
                            currentZoomPosition = 0;
                        } else {
                            currentZoomPosition = Integer.MAX_VALUE / 2;
                        }
                    }
                    scrollItemToCenter(currentZoomPosition, false);
                }
            });
        }
    }

    // KOC VOD CAROUSEL
    private void scrollItemToCenter(int position, boolean smooth) {
        // Centres the item at position inside the recycler view, either smoothly or by an instant
        // scroll followed by a snap.
        if (mLiveShowListRecyclerView == null) return;

        RecyclerView.LayoutManager layoutManager = mLiveShowListRecyclerView.getLayoutManager();
        if (layoutManager == null) return;

        View targetView = layoutManager.findViewByPosition(position);
        // The target may not be laid out yet, so it is scrolled into range first and centring is
        // retried on the next frame; the retry repeats as long as the view for that position is
        // still absent and the position is within the adapter's item count.
        if (targetView == null) {
            RecyclerView.Adapter<?> adapter = mLiveShowListRecyclerView.getAdapter();
            if (adapter == null || position < 0 || position >= adapter.getItemCount()) return;
            mLiveShowListRecyclerView.scrollToPosition(position);
            mLiveShowListRecyclerView.post(() -> scrollItemToCenter(position, smooth));
            return;
        }

        // Example: a width of 1080 gives a parent centre of 540; a child spanning 300 to 900 has
        // centre 600, so dx is 60 and the list scrolls 60 px right.
        int parentCenter = mLiveShowListRecyclerView.getWidth() / 2;
        int childCenter = (targetView.getLeft() + targetView.getRight()) / 2;
        int dx = childCenter - parentCenter;

        if (smooth) {
            mLiveShowListRecyclerView.smoothScrollBy(dx, 0);
        } else {
            // The instant scroll stops one pixel short of centred. triggerSnap then measures the
            // remaining distance with the snap helper and smooth-scrolls it on the next frame if
            // it is non-zero.
            mLiveShowListRecyclerView.scrollBy(dx - 1, 0);
            triggerSnap();
        }
    }

    /**
     * Resumes players only after scrolling has settled, and pauses them as soon as the list is not
     * on screen enough.
     */
    public void handlePlayerScrollState() {
        // If globally paused, don't touch the players
        if (isPausedGlobally) {
            return;
        }

        // 1. Check if RecyclerView is truly on screen
        if (!ScreenUtils.isViewOnScreen(mLiveShowListRecyclerView, 0.25f)) {
            // pausePlayers also sets isPausedGlobally, so after this path later scroll events do
            // nothing until resumePlayers is called.
            pausePlayers();
            return;
        }

        // 2. Debounce resuming the players while scrolling
        if (scrollRunnable != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }

        scrollRunnable = () -> {
            if (mPlayerAdapter != null) {
                // Resumes with false; the earlier removal means only the latest scheduled resume
                // runs.
                mPlayerAdapter.resumePlayers(false);
            }
        };

        mHandler.postDelayed(scrollRunnable, SCROLL_DEBOUNCE_MS);
    }

    /**
     * Clears the pause flag and re-runs the check, so if the list is off screen the players pause
     * again at once.
     */
    public void resumePlayers() {
        isPausedGlobally = false;
        handlePlayerScrollState();
    }

    public void pausePlayers() {
        isPausedGlobally = true;
        if (mPlayerAdapter != null) {
            mPlayerAdapter.pausePlayers();
        }
    }

    public void releaseCache() {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.releaseCache();
        }
    }

    /**
     * Clears only the debounce handler; pending auto-advance posts live on mAutoScrollHandler and
     * are cleared by stopAutoScrollTimer.
     */
    public void destroyHandler() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void destroyVideoCardSliderHandler() {
        isPausedGlobally = true;
        destroyHandler();
    }

    /**
     * Removing before posting keeps at most one pending advance, ten seconds after the latest
     * idle.
     */
    public void startAutoScrollTimer() {
        mAutoScrollHandler.removeCallbacks(mAutoScrollTimer);
        mAutoScrollHandler.postDelayed(mAutoScrollTimer, 10000);
    }

    public void stopAutoScrollTimer() {
        mAutoScrollHandler.removeCallbacks(mAutoScrollTimer);
    }

    public void setPlayCardSliderListener(VideoCardSliderAndHeroCrossCheckListener playCardSliderListener) {
        mVideoCardSliderAndHeroCrossCheckListener = playCardSliderListener;
    }

    // Remove the hero show from the carousel list
    public void updateLiveShowList(String heroVideoId) {
        // The stored id also filters later setupPlayer calls and refreshes; an empty id only
        // clears it and changes nothing else.
        mHeroShowId = heroVideoId;
        // A reference to the current card list, which refreshes replace rather than change, so it
        // is compared below as it stands now.
        List<LiveShowEpgCardSliderModelDto> cardSliderList = mEpgCardSliderItemList;
        List<KocVodPostContent.VodPost> vodPostList = new ArrayList<>(mVideoList);

        if (!StringUtils.isNullOrEmpty(mHeroShowId)) {
            if (mVideoList != null) {
                if (!mVideoList.isEmpty()) {
                    // The adapter receives a filtered copy; mVideoList itself keeps the hero post
                    // here.
                    vodPostList = mVideoList.stream().filter(vodPost -> !StringUtils.isNullOrEmpty(vodPost.getPostUuid()) && !vodPost.getPostUuid().equalsIgnoreCase(mHeroShowId)).collect(Collectors.toList());
                    rvHeader.setVisibility(VISIBLE);

                    if (!StringUtils.isNullOrEmpty(mStreamerName)) {
                        tvCardSliderTitle.setText(String.format(getContext().getString(R.string.kol_vod_carousel_title), mStreamerName));
                    } else {
                        tvCardSliderTitle.setText(String.format(getContext().getString(R.string.kol_vod_carousel_title), ""));
                    }
                } else {
                    // An empty VOD list hides the header even though a hero id is set.
                    rvHeader.setVisibility(GONE);
                }

            }

            // The adapter is updated only when its source differs from the filtered list, and the
            // host is then asked to re-check visibility.
            if (mPlayerAdapter != null && mPlayerAdapter.getVideoSource() != null && !Objects.equals(mPlayerAdapter.getVideoSource(), vodPostList)) {
                // Support data change
                mPlayerAdapter.updateVideoUrls(vodPostList);

                if (mVideoCardSliderAndHeroCrossCheckListener != null) {
                    mVideoCardSliderAndHeroCrossCheckListener.checkViewVisibilityAndPlayVideo();
                }
            }

            // When the card adapter's list differs from the snapshot, each card's show is
            // converted to a VodPost and appended to mVideoList, then the last playing card is
            // stopped.
            if (!Objects.equals(mLiveShowCardSliderAdapter.getEpgLiveShows(), cardSliderList) && cardSliderList != null) {
                for (LiveShowEpgCardSliderModelDto model : cardSliderList) {
                    if (model.getLiveShowEpgModelDto() != null) {
                        KocVodPostContent.VodPost vodPost = VideoUtils.convertLiveShowObjectToVodPost(model.getLiveShowEpgModelDto());
                        mVideoList.add(vodPost);
                    }
                }

                stopLastPlayingVideo();
            }
        }
    }

    /**
     * Stops the card at the position remembered by the last non-empty refresh.
     */
    public void stopLastPlayingVideo() {
        if (mLiveShowCardSliderAdapter != null) {
            mLiveShowCardSliderAdapter.stopLastPlayingVideo(lastFullyVisibleLiveShowPosition);
        }

    }

    public void setPreviewingPlayerView(CenterCropVideoView previewingPlayerView) {
        this.previewingPlayerView = previewingPlayerView;
    }

    /**
     * Read when the player adapter is first built and when a tapped post is converted, so it
     * should be set before setupPlayer.
     */
    public void setProfileIconUrl(String mProfileIconUrl) {
        this.mProfileIconUrl = mProfileIconUrl;
    }

    /**
     * Target passed to the see-all listener; an empty value keeps the button inert.
     */
    public void setProfileRedirectUrl(String mProfileRedirectUrl) {
        this.mProfileRedirectUrl = mProfileRedirectUrl;
    }

    /**
     * Used in the carousel title by setupPlayer and updateLiveShowList.
     */
    public void setStreamerName(String streamerName) {
        this.mStreamerName = streamerName;
    }

    // This function is to maintain the fully seen item before refresh recycler view
    private void setPlayLiveShowOnCard() {
        // Keeps the card that is fully visible now as the selection, then rebuilds the list around
        // it.
        LinearLayoutManager lm = (LinearLayoutManager) mLiveShowListRecyclerView.getLayoutManager();

        if (lm != null) {
            firstFullyVisibleLiveShowPosition = lm.findFirstCompletelyVisibleItemPosition();
            List<LiveShowEpgCardSliderModelDto> mEpgItems = mLiveShowCardSliderAdapter.getEpgLiveShows();

            if (mEpgItems != null && mEpgItems.size() > 0) {
                boolean hasClickModel = false;
                for (LiveShowEpgCardSliderModelDto model : mEpgItems) {
                    // Any item whose action type equals 2 blocks the automatic selection below.
                    if (model.getEpgLiveShowActionType().type == 2) {
                        hasClickModel = true;
                    }
                }

                // If user clicked something then don't auto set card slider selections
                if (!hasClickModel && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                    LiveShow currentShow = null;

                    if (ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null && ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto() != null) {
                        currentShow = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto().getLiveShowEpgModelDto();
                    }

                    // The item is already the selection, so nothing is stopped or refreshed.
                    if (currentShow != null && Objects.equals(currentShow.getShowId(), mEpgItems.get(firstFullyVisibleLiveShowPosition).getLiveShowEpgModelDto().getShowId())) {
                        return;
                    }

                    // stop last playing video
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(mEpgItems.get(firstFullyVisibleLiveShowPosition));
                    // The previously playing card is stopped before the refresh marks the new
                    // first-visible card to play.
                    if (mLiveShowCardSliderAdapter != null) {
                        mLiveShowCardSliderAdapter.stopLastPlayingVideo(lastFullyVisibleLiveShowPosition);
                    }

                    refreshStreamingLiveShowList(false, true, true);
                }
            }
        }


    }

    /**
     * Sends one GA promotion click and one Kafka click for the card, using its label, host name
     * and slider position; models without an app type send nothing.
     */
    public void pingEELiveClick(LiveShowEpgCardSliderModelDto epgModelDto, int position) {
        if (epgModelDto != null && epgModelDto.getLiveShowEpgModelDto() != null && epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
            // Promotion name is the current screen name joined with the slider type
            String currentScreenName = GAUtils.getCurrentScreenName();
            // KOC_VOD cards use "vod_card_slider" and any other type "live_show_card_slider", both
            // in the promotion name and as the Kafka type.
            String promotionTypeStr = epgModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider" : "live_show_card_slider";
            String gaPromotionName = StringUtils.join("_", currentScreenName, promotionTypeStr);

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, gaPromotionName)
                    .addPromotion(
                            getGaLabelId(epgModelDto),
                            StringUtils.getFirstNonEmptyString(epgModelDto.getLiveShowEpgModelDto().getHostName(), "mabs_false"),
                            StringUtils.getFirstNonEmptyString(String.valueOf(position))
                    )
                    .ping(getContext());

            KafkaUtils.pingPromotion(
                    getContext(),
                    false,
                    promotionTypeStr,
                    currentScreenName,
                    KafkaUtils.getItemsForSingleItemPromotion(
                            getGaLabelId(epgModelDto),
                            position,
                            epgModelDto.getLiveShowEpgModelDto().getHostName(),
                            ""
                    )
            );
        }
    }

    private void pingEECardSliderImpression(List<LiveShowEpgCardSliderModelDto> epgCardSliderItemList, int lastFullyVisibleLiveShowPosition) {
        // Ping an impression once for each item up to the last fully visible position
        if (epgCardSliderItemList != null) {
            // Items 0 through the given position are candidates, and each is pinged at most once.
            // Example: position 2 sends items 0, 1 and 2, each reported with position 2 rather
            // than its own index.
            for (int i = 0; i <= lastFullyVisibleLiveShowPosition; i++) {
                if (mGAPingedDataList != null && !mGAPingedDataList.contains(epgCardSliderItemList.get(i)) &&
                        epgCardSliderItemList.get(i) != null && epgCardSliderItemList.get(i).getLiveShowEpgModelDto() != null
                        && epgCardSliderItemList.get(i).getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    // Promotion name is the current screen name joined with the slider type
                    String currentScreenName = GAUtils.getCurrentScreenName();
                    String promotionTypeStr = epgCardSliderItemList.get(i).getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider" : "live_show_card_slider";
                    String gaPromotionName = StringUtils.join("_", currentScreenName, promotionTypeStr);

                    if (epgCardSliderItemList.get(i).getLiveShowEpgModelDto() != null) {
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, gaPromotionName)
                                .addPromotion(
                                        getGaLabelId(epgCardSliderItemList.get(i)),
                                        StringUtils.getFirstNonEmptyString(epgCardSliderItemList.get(i).getLiveShowEpgModelDto().getHostName(), "mabs_false"),
                                        StringUtils.getFirstNonEmptyString(String.valueOf(lastFullyVisibleLiveShowPosition))
                                )
                                .ping(getContext());

                        KafkaUtils.pingPromotion(
                                getContext(),
                                true,
                                promotionTypeStr,
                                currentScreenName,
                                KafkaUtils.getItemsForSingleItemPromotion(
                                        getGaLabelId(epgCardSliderItemList.get(i)),
                                        lastFullyVisibleLiveShowPosition,
                                        epgCardSliderItemList.get(i).getLiveShowEpgModelDto().getHostName(),
                                        ""
                                )
                        );
                    }

                    // Recorded even when no ping was sent for the item, so it is not retried.
                    mGAPingedDataList.add(epgCardSliderItemList.get(i));
                }
            }
        }
    }

    /**
     * The event name and "NA" label are fixed, whatever the show type.
     */
    public void pingGAFullScreen(Context ctx) {
        GTMUtils.gaEventBuilder("live_show_card_slider_full_screen")
                .setCategoryId(GAUtils.getCurrentScreenName())
                .setLabelId("NA")
                .ping(ctx);
    }

    /**
     * Builds "showId | showName | category | hostName", using "NA" for any empty part and "NA"
     * alone when the model or show is missing.
     */
    public String getGaLabelId(LiveShowEpgCardSliderModelDto epgCardSliderModelDto) {
        String labelId = "NA";

        if (epgCardSliderModelDto != null && epgCardSliderModelDto.getLiveShowEpgModelDto() != null) {
            labelId =
                    StringUtils.getFirstNonEmptyString(epgCardSliderModelDto.getLiveShowEpgModelDto().getShowId(), "NA")
                            + " | " +
                            StringUtils.getFirstNonEmptyString(epgCardSliderModelDto.getLiveShowEpgModelDto().getShowName(), "NA")
                            + " | " +
                            StringUtils.getFirstNonEmptyString(epgCardSliderModelDto.getLiveShowEpgModelDto().getCategory(), "NA")
                            + " | " +
                            StringUtils.getFirstNonEmptyString(epgCardSliderModelDto.getLiveShowEpgModelDto().getHostName(), "NA");
        }

        // Labels of 100 characters or more are cut to their first 99. Example: a 120-character
        // label becomes 99 characters, while a 99-character label is unchanged.
        return labelId.length() >= 100 ? labelId.substring(0, 99) : labelId;
    }

    public RecyclerView getLiveShowListRecyclerView() {
        return mLiveShowListRecyclerView;
    }

    /**
     * Does nothing when the list, helper, layout manager or snap view is missing.
     */
    private void triggerSnap() {
        if (mLiveShowListRecyclerView == null || mSnapHelper == null) return;

        RecyclerView.LayoutManager layoutManager = mLiveShowListRecyclerView.getLayoutManager();
        if (layoutManager == null) return;

        View snapView = mSnapHelper.findSnapView(layoutManager);
        if (snapView == null) return;

        int[] snapDistance = mSnapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        // A zero distance in both axes means the item is already snapped, so no scroll is posted.
        if (snapDistance != null && (snapDistance[0] != 0 || snapDistance[1] != 0)) {
            mLiveShowListRecyclerView.post(() -> {
                mLiveShowListRecyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
            });
        }
    }
}
