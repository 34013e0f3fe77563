/*
 * Shows an overlay of currently streaming live shows in a two-column grid below a full-width top
 * banner, backed by an activity-scoped LiveShowViewModel. onCreateView builds the views, the grid
 * spacing and the click handlers, and onPostCreate builds the banner URL with the current
 * language. onViewCreated gets the view model, attaches observers that detach themselves, and then
 * requests a fetch. When the fetch delivers a new list or an error, refreshStreamingLiveShowList
 * loads the streaming shows into the adapter and switches between the grid and the empty view.
 * Clicks close the menu overlay, tell the view model which show to play or open deep links, and
 * send analytics events.
 */
package com.talterio.android.hktvmall.ui.fragments.liveshow;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowExplorePageAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class LiveShowExplorePageFragment extends LifecycleAwareHKTVInternetFragment {

    private OverlayCloseButton mCloseButton;
    private LiveShowViewModel mLiveShowViewModel;
    private LiveShowExplorePageAdapter mExplorePageAdapter;

    // Views
    private View mRootView;
    private RecyclerView mLiveShowListRecyclerView;
    private ConstraintLayout mEmptyViewLayout;
    private GridLayoutManager mLayoutManager;
    private Button mLiveShowScheduleButton;
    private ProgressBar mProgressBar;

    // Flag used to guarantee that we will only trigger ping once regardless of how many times we refresh the streaming live show list
    private boolean mPingedTopBannerImpression = false;

    /**
     * Set in onPostCreate and reused by the schedule button and by the banner impression ping. It
     * stays null until then.
     */
    private String mTopBannerUrl;

    /**
     * Gates the list and error observers, so they only refresh once this fragment has asked the
     * view model for a fetch.
     */
    private boolean mFetchedLatestLiveShowList;

    @Override
    public String getGAScreenName() {
        return "live_show_explore";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_live_show_explore, container, false);

        mCloseButton = mRootView.findViewById(R.id.close_btn);
        mLiveShowListRecyclerView = mRootView.findViewById(R.id.live_show_list_recycler_view);
        mEmptyViewLayout = mRootView.findViewById(R.id.live_show_explore_empty_view);
        mLiveShowScheduleButton = mRootView.findViewById(R.id.live_show_schedule_button);
        mProgressBar = mRootView.findViewById(R.id.explore_live_show_progress_bar);

        // Set up Close button
        mCloseButton.setFragment(this);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the app-wide click event detector rejects this event, so the
                // overlay is not closed and no event is sent.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

                if (getActivity() != null) {
                    GTMUtils.gaEventBuilder("explore_close")
                            .setCategoryId("live_show")
                            .setLabelId("NA")
                            .ping(getActivity());
                }
            }
        });

        // Add spacing to RecyclerView items
        final int spacing = (int) (8 *  getResources().getDisplayMetrics().density);
        mLiveShowListRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getAdapter() == null) {
                    return;
                }

                // Adapter position 0 is the banner; grid items start at position 1.
                int position = parent.getChildAdapterPosition(view);
                int totalItemCount = parent.getAdapter().getItemCount();

                int lastRowCheck = (int) Math.ceil((totalItemCount - 1) / 2.0);
                boolean isLastRow = position > 0 && (int) Math.ceil((totalItemCount - 1) / 2.0) == lastRowCheck;

                if (position == 0) {
                    // Setup offset between top banner and the 2-column grid
                    outRect.bottom = spacing/2;
                } else {
                    if (isLastRow) {
                        // Setup for last row items is different because it has a larger padding at the bottom
                        // to satisfy the overall design
                        outRect.top = spacing/2;
                        outRect.bottom = spacing/2;

                        // Grid items start at position 1, so an even (position - 1) is the left
                        // column. For example, positions 1 and 3 are on the left and 2 and 4 are
                        // on the right.
                        if ((position - 1) % 2 == 0) {
                            // First column
                            outRect.left = spacing;
                            outRect.right = spacing/2;
                        } else {
                            // Last column
                            outRect.left = spacing/2;
                            outRect.right = spacing;
                        }
                    } else {
                        outRect.top = spacing/2;
                        outRect.bottom = spacing;

                        if (position - 1 == 0) {
                            // First column
                            outRect.left = spacing/2;
                            outRect.right = spacing;
                        } else {
                            // Last column
                            outRect.left = spacing;
                            outRect.right = spacing/2;
                        }
                    }
                }
            }
        });

        mLayoutManager = new GridLayoutManager(mLiveShowListRecyclerView.getContext(), 2);
        // Make the top banner take up the whole row (use full span)
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The banner fills both spans. After it, positions 1 and 2 share the next row, 3
                // and 4 the one after, and so on.
                return position == 0 ? 2 : 1;
            }
        });

        mLiveShowListRecyclerView.setLayoutManager(mLayoutManager);

        mExplorePageAdapter = new LiveShowExplorePageAdapter();
        mExplorePageAdapter.setOnItemClickListener(new LiveShowExplorePageAdapter.OnItemClickListener() {
            @Override
            public void onLiveShowClick(LiveShow liveShow) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                if (mLiveShowViewModel != null) {
                    // The show is marked as VOD before it is handed to the view model for
                    // playback.
                    liveShow.setLiveShowAppType(LiveShow.LiveShowAppType.VOD);

                    // This event serves as an indicator that we want the content layer to show the live stream or VOD
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShow,
                            LiveShowViewModel.SelectedLiveShowData.TRIGGER_EXPLORE_PAGE, true, false, Boolean.FALSE));
                }

                if (liveShow != null && getActivity() != null) {
                    GTMUtils.gaEventBuilder("explore_select_channel")
                            .setCategoryId("live_show")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(liveShow.getCategory(), "NA"),
                                    StringUtils.getFirstNonEmptyString(liveShow.getHostName(), "NA"),
                                    StringUtils.getFirstNonEmptyString(new DateTime(liveShow.getStartTime()).toString("yyyyMMdd"), "21990101"))
                            .ping(getActivity());
                }
            }

            @Override
            public void onTopBannerClick() {
                if (getActivity() == null) {
                    return;
                }

                // Appends the current language as a lang query parameter to the configured promo
                // page URL before the deep link is parsed.
                String url = Uri.parse(HKTVLibHostConfig.LIVE_SHOW_EXPLORE_PAGE_TOP_BANNER_PROMO_PAGE_URL).buildUpon()
                        .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                        .build().toString();
                if (!StringUtils.isNullOrEmpty(url)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("explore_top_banner")
                            .setCategoryId("live_show")
                            .setLabelId(StringUtils.getFirstNonEmptyString(url, "NA"))
                            .ping(getActivity());

                    // This click event pairs with the one-time view impression sent from
                    // refreshStreamingLiveShowList.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                            .setCreativeScreenName("live_show_explore")
                            .ping(getActivity());
                }
            }
        });

        mLiveShowListRecyclerView.setAdapter(mExplorePageAdapter);

        mLiveShowScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                // Reuses TOP Banner URL for Schedule Button if TOP Banner URL is available
                if (!StringUtils.isNullOrEmpty(mTopBannerUrl)) {
                    DeeplinkParser parser = DeeplinkParser.Parse(mTopBannerUrl);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                // The epg event is sent even when there is no URL to open.
                GTMUtils.gaEventBuilder("explore_epg")
                        .setCategoryId("live_show")
                        .setLabelId("NA")
                        .ping(getActivity());
            }
        });

        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        }

        return mRootView;
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Built the same way as the banner click URL, and kept for the schedule button and the
        // impression ping.
        mTopBannerUrl = Uri.parse(HKTVLibHostConfig.LIVE_SHOW_EXPLORE_PAGE_TOP_BANNER_PROMO_PAGE_URL).buildUpon()
                .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                .build().toString();
    }

    private void refreshStreamingLiveShowList() {
        // Uses the view model's streaming subset rather than the full list the observer received,
        // and passes it to the adapter even when it is null or empty.
        List<LiveShow> streamingLiveShowList = mLiveShowViewModel.getStreamingLiveShowList();
        mExplorePageAdapter.setLiveShowList(streamingLiveShowList);

        // The progress bar is hidden for every outcome, including the path taken after an API
        // error.
        mProgressBar.setVisibility(View.GONE);

        // If there are no streaming live shows, show empty view layout
        if (streamingLiveShowList == null || streamingLiveShowList.isEmpty()) {
            mLiveShowListRecyclerView.setVisibility(View.GONE);
            mEmptyViewLayout.setVisibility(View.VISIBLE);
        } else {
            mLiveShowListRecyclerView.setVisibility(View.VISIBLE);
            mEmptyViewLayout.setVisibility(View.GONE);

            // Ping top banner impression
            if (!mPingedTopBannerImpression && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.LIVE_SHOW_EXPLORE_PAGE_TOP_BANNER_PROMO_PAGE_URL) && getActivity() != null) {
               GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "top_banner")
                       .setCreativeScreenName("live_show_explore")
                       .addPromotion(StringUtils.getFirstNonEmptyString(mTopBannerUrl, "NA"),
                               StringUtils.getFirstNonEmptyString("NA"),
                               "top")
                       .ping(getActivity());
               mPingedTopBannerImpression = true;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a FragmentActivity no view model can be obtained, so only the empty view is
        // shown and nothing is fetched or observed.
        if (!(getActivity() instanceof FragmentActivity)) {
            mEmptyViewLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Scoped to the activity, so the same instance and its LiveData values outlive this
        // fragment.
        mLiveShowViewModel = new ViewModelProvider((FragmentActivity) getActivity()).get(LiveShowViewModel.class);

        mLiveShowViewModel.getLiveShowList().observe(this, new Observer<List<LiveShow>>() {
            // List left from an earlier fetch, delivered again when this fragment starts
            private final List<LiveShow> mCachedLiveShowList = mLiveShowViewModel.getLiveShowList().getValue();
            // True when the LiveData already held a value, even null, at the time of observing. It
            // is cleared after the first callback, so only that first replay is treated as stale.
            private boolean mHasCachedLiveShowList = mLiveShowViewModel.getLiveShowList().isInitialized();

            @Override
            public void onChanged(List<LiveShow> liveShows) {
                // Uses reference equality. For example, if list A was cached, the replay of A when
                // the fragment starts is skipped, while a new list B from the fetch refreshes the
                // grid and detaches this observer.
                boolean isCachedList = mHasCachedLiveShowList && liveShows == mCachedLiveShowList;
                mHasCachedLiveShowList = false;
                if (mFetchedLatestLiveShowList && !isCachedList) {
                    // Only refresh the list if we have did a recent fetch of Live Show API
                    refreshStreamingLiveShowList();

                    // Stop observing so the list is only refreshed after a new fetch of the Live Show API
                    mLiveShowViewModel.getLiveShowList().removeObserver(this);
                }
            }
        });

        // Refreshes on the first value delivered once the fetch was requested, whatever that value
        // is, then detaches. The grid then shows whatever streaming list the view model holds, or
        // the empty view.
        mLiveShowViewModel.getGetLiveShowListApiError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean getLiveShowApiError) {
                if (mFetchedLatestLiveShowList) {
                    // Only refresh the list if we have did a recent fetch of Live Show API
                    refreshStreamingLiveShowList();

                    mLiveShowViewModel.getGetLiveShowListApiError().removeObserver(this);
                }
            }
        });

        mLiveShowViewModel.getViewCountMap().observe(this, new Observer<Map<String, Integer>>() {
            @Override
            public void onChanged(Map<String, Integer> idViewCountMap) {
                // View counts are applied only once the adapter has items. Earlier deliveries are
                // ignored and the observer stays attached for the next one.
                if (mExplorePageAdapter.getItemCount() > 0) {
                    mExplorePageAdapter.setViewCountMap(idViewCountMap);
                    mLiveShowViewModel.getViewCountMap().removeObserver(this);
                }
            }
        });

        // Clears any live-show selection made from the live hub before the fresh list is
        // requested.
        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowViewSelectedFromLiveHub();

        // The observers are attached before the fetch so its result is not missed. LiveData
        // dispatches to them only once the fragment is started, and by then the flag set on the
        // next line is already true.
        mLiveShowViewModel.fetchLiveShowList();
        mFetchedLatestLiveShowList = true;
        ContainerUtils.S_CONTENT_CONTAINER.stopHideLiveShowTimer();
    }
}
