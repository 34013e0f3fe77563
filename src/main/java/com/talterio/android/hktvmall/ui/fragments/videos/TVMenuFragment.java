/*
 * Shows a TV menu overlay in which a tab strip switches between two paged video lists (programs
 * and products), alongside a live-channel button and an EPG button. onCreateView binds the views
 * and the adapter. onCreateDelayed then builds the two list APIs and the live/EPG listeners,
 * selects the program tab and starts the live and EPG fetches. Switching tabs clears the list and
 * slides the focus bar under the chosen tab. When that animation ends, the first page is
 * requested; LazyListView asks for later pages through onDataRequired. The shared field mType
 * decides which API responses are accepted, so a late reply for the other tab is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.videos;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTProductAPI;
import com.talterio.android.hktvlib.bg.api.ott.OTTProgramAPI;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTEpgHelper;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTLiveHelper;
import com.talterio.android.hktvlib.bg.api.ott.helper.OTTPlaylistHelper;
import com.talterio.android.hktvlib.bg.objects.OTTEpgItem;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.TVMenuAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.ott.OTTErrorMessageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;

import java.util.List;

/**
 * Acts as its own click, layout-change, lazy-list, library-event and adapter item-click listener,
 * so each callback below tells its sources apart by comparing the view or the id.
 */
public class TVMenuFragment extends HKTVInternetFragment implements View.OnLayoutChangeListener, View.OnClickListener, LazyListViewListener, HKTVLibEvent.Listener, TVMenuAdapter.ItemClickListener {

    private static final String TAG = "VideoMenuTVFragment";
    /**
     * TYPE_NOTHING is the starting value of mType, so the first switchType(TYPE_PROGRAM) is not
     * skipped by the same-type check.
     */
    private static final int TYPE_NOTHING = -1;
    private static final int TYPE_PROGRAM = 0;
    private static final int TYPE_PRODUCT = 1;
    private int mType = TYPE_NOTHING;

    /**
     * Both colours are read from resources in onCreateView; every tab gets mNormalColor and only
     * the selected tab gets mFocusColor.
     */
    private int mNormalColor;
    private int mFocusColor;

    private RelativeLayout mStartLiveButton;
    private OverlayCloseButton mOverlayCloseButton;
    private HKTVTextView mFeatureTextView;
    private HKTVTextView mProgramTextView;
    private HKTVTextView mProductTextView;
    private HKTVTextView mLiveName;
    private HKTVButton mEPGButton;
    /**
     * Underline indicator under the tabs: onLayoutChange sets its width and switchType animates
     * its left margin.
     */
    private View mFocus;
    private LazyListView mListView;
    /**
     * mFooter is the adapter's loading cell; mBottom serves as both the bottom cell and the empty
     * view.
     */
    private View mFooter;
    private View mBottom;

    private OTTProgramAPI mProgramAPI;
    private OTTProductAPI mProductAPI;
    private OTTLiveHelper mLiveHelper;
    private OTTEpgHelper mEpgHelper;
    private OTTEpgHelper.Listener mEpgListener;
    private OTTLiveHelper.Listener mLiveListener;
    private TVMenuAdapter mMenuTVAdapter;

    /**
     * First video from the last successful live fetch; set back to null on any live error, and
     * startLiveChannel checks it before playing.
     */
    private OTTVideo mLiveChannel;

    /**
     * Stays null until the first tab animation completes, so getGAScreenName returns null before
     * then.
     */
    private String mCurrentGAScreenName;

    private ObjectAnimator mVideoTypeSwitcherLeftMarginAnimator;
    private static final int VIDEOTYPESWITCHER_ANIMATION_DURATION = 300;

    private static final String GA_SCREENNAME_PROGRAM = "menu_program_video";
    private static final String GA_SCREENNAME_PRODUCT = "menu_product_video";

    /**
     * Page sizes per request: with a program total of 30, pages are fetched at offsets 0, 12 and
     * 24.
     */
    private static final int GETPROGRAM_PAGESIZE = 12;
    private static final int GETPRODUCT_PAGESIZE = 6;

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    public void onCreateDelayed() {
        // setupAPI must run before switchType, because the animation callback started there calls
        // get on mProgramAPI and the next lines use the helpers that setupAPI assigns.
        this.setupAPI();
        this.switchType(TYPE_PROGRAM);
        mLiveHelper.get();
        mEpgHelper.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_menu_tv, container, false);

        mOverlayCloseButton = (OverlayCloseButton) rootView.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        mFeatureTextView = (HKTVTextView) rootView.findViewById(R.id.tvFeature);
        mProgramTextView = (HKTVTextView) rootView.findViewById(R.id.tvProgram);
        mProductTextView = (HKTVTextView) rootView.findViewById(R.id.tvProduct);
        mFocus = rootView.findViewById(R.id.vFcous);
        mStartLiveButton = (RelativeLayout) rootView.findViewById(R.id.rlLive);
        mLiveName = (HKTVTextView) rootView.findViewById(R.id.tvLiveName);
        mEPGButton = (HKTVButton) rootView.findViewById(R.id.btnEPG);
        mListView = (LazyListView) rootView.findViewById(R.id.lvMain);
        // Both cells are inflated with the list as parent but not attached, so they take the
        // list's layout params and the adapter places them itself.
        mFooter = LayoutInflater.from(this.getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(this.getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);

        mMenuTVAdapter = new TVMenuAdapter(this.getActivity());
        mMenuTVAdapter.setWidth(ScreenUtils.getScreenWidth());
        mMenuTVAdapter.setLoadingView(mFooter);
        mMenuTVAdapter.setBottomView(mBottom);
        mMenuTVAdapter.setEmptyView(mBottom);
        mMenuTVAdapter.setItemClickListener(this);

        mListView.setAdapter(mMenuTVAdapter);
        mListView.setLazyListViewListener(this);

        mFeatureTextView.setOnClickListener(this);
        mFeatureTextView.addOnLayoutChangeListener(this);
        mProgramTextView.setOnClickListener(this);
        mProgramTextView.addOnLayoutChangeListener(this);
        mProductTextView.setOnClickListener(this);
        mProductTextView.addOnLayoutChangeListener(this);
        mStartLiveButton.setOnClickListener(this);
        mEPGButton.setOnClickListener(this);

        mNormalColor = this.getActivity().getResources().getColor(R.color.app_dark_text);
        mFocusColor = this.getActivity().getResources().getColor(R.color.app_green);

        // Listens only for event 204, which refreshes the adapter; onDestroyView removes this
        // registration.
        HKTVLibEvent.getInstance().addListener(this, new int[]{204});

        return rootView;
    }

    /**
     * Resets the list for a tab change: empties the adapter, sets the expected count to 0, scrolls
     * back to the top and calls onStop on whichever API exists.
     */
    private void clearAll() {
        mMenuTVAdapter.setData(null);
        mMenuTVAdapter.setExpectedCount(0);
        mMenuTVAdapter.notifyDataSetChanged();
        mListView.reset();
        mListView.scrollTo(0, 0);
        mListView.invalidate();
        mListView.requestLayout();

        if (mProgramAPI != null) {
            mProgramAPI.onStop();
        }
        if (mProductAPI != null) {
            mProductAPI.onStop();
        }
    }

    private void setupAPI() {
        mProgramAPI = new OTTProgramAPI();
        mProgramAPI.setListener(new OTTProgramAPI.Listener() {
            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum errorType, int errorCode) {
                LogUtils.e(TAG, OTTErrorMessageUtils.getErrorMessage(errorType, errorCode));
                TVMenuFragment.this.setProgressBar(false);
                ToastUtils.showLong(OTTErrorMessageUtils.getErrorMessage(errorType, errorCode));
            }

            @Override
            public void onException(Exception e) {
                LogUtils.e(TAG, e.getMessage());
                TVMenuFragment.this.setProgressBar(false);
                ToastUtils.showLong(TVMenuFragment.this.getSafeString(R.string._common_internal_server_error));
            }

            @Override
            public void onSuccess(List<OTTVideo> videos) {

                // Drops a response that arrives after the user has switched to the product tab, so
                // product rows never show program data.
                if (mType != TYPE_PROGRAM) {
                    return;
                }

                // The same total goes to both the list and the adapter; onDataRequired compares
                // getCount with this total to decide whether another page is needed.
                mListView.setExpectedCount(mProgramAPI.getTotals());
                mMenuTVAdapter.setExpectedCount(mProgramAPI.getTotals());

                updateData(videos);
            }
        });

        mProductAPI = new OTTProductAPI();
        mProductAPI.setListener(new OTTProductAPI.Listener() {
            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum errorType, int errorCode) {
                LogUtils.e(TAG, OTTErrorMessageUtils.getErrorMessage(errorType, errorCode));
                TVMenuFragment.this.setProgressBar(false);
                ToastUtils.showLong(OTTErrorMessageUtils.getErrorMessage(errorType, errorCode));
            }

            @Override
            public void onException(Exception e) {
                LogUtils.e(TAG, e.getMessage());
                TVMenuFragment.this.setProgressBar(false);
                ToastUtils.showLong(TVMenuFragment.this.getSafeString(R.string._common_internal_server_error));
            }

            @Override
            public void onSuccess(List<OTTVideo> videos) {

                // Mirrors the program guard: a product response is discarded unless the product
                // tab is still selected.
                if (mType != TYPE_PRODUCT) {
                    return;
                }

                mListView.setExpectedCount(mProductAPI.getTotals());
                mMenuTVAdapter.setExpectedCount(mProductAPI.getTotals());

                updateData(videos);
            }
        });

        mEpgHelper = OTTEpgHelper.getInstance();
        mEpgListener = new OTTEpgHelper.Listener() {
            @Override
            public void onCurrentEpgItemChange(OTTEpgItem item, int index) {
                // Ignores null items and calls that arrive before mLiveName is bound; otherwise
                // the live button shows the title of the current EPG item.
                if (mLiveName != null && item != null)
                    mLiveName.setText(item.title);
            }
        };
        mEpgHelper.addListener(mEpgListener);

        mLiveHelper = OTTLiveHelper.getInstance();
        mLiveListener = new OTTLiveHelper.Listener() {
            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum errorType, int errorCode) {
                mLiveChannel = null;
            }

            @Override
            public void onException(Exception e) {
                mLiveChannel = null;
            }

            @Override
            public void onSuccess(List<OTTVideo> videos) {
                // A null or empty result leaves the previous mLiveChannel unchanged, unlike the
                // error callbacks, which clear it.
                if (videos != null && videos.size() > 0) {
                    mLiveChannel = videos.get(0);
                }
            }
        };
        mLiveHelper.addListener(mLiveListener);
    }

    @Override
    public void onLayoutChange (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v == mFeatureTextView || v == mProgramTextView || v == mProductTextView) {
            // Sizes the indicator to the tab that just laid out; a tab spanning 40 to 160 px gives
            // a width of 120. This only changes the params object, so the new width appears on the
            // next layout pass.
            mFocus.getLayoutParams().width = right - left;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls made before onCreateDelayed has created the APIs.
        if (mProgramAPI != null) {
            mProgramAPI.onResume();
        }
        if (mProductAPI != null) {
            mProductAPI.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mProgramAPI != null) {
            mProgramAPI.onPause();
        }
        if (mProductAPI != null) {
            mProductAPI.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mProgramAPI != null) {
            mProgramAPI.onStop();
        }
        if (mProductAPI != null) {
            mProductAPI.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Undoes the addListener call made in onCreateView.
        HKTVLibEvent.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The helpers come from getInstance and outlive this fragment, so their listeners are
        // removed here to stop callbacks into a destroyed fragment.
        if (mEpgHelper != null && mEpgListener != null) {
            mEpgHelper.removeListener(mEpgListener);
        }
        if (mLiveHelper != null && mLiveListener != null) {
            mLiveHelper.removeListener(mLiveListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDataRequired() {
        // Called by the list when it needs more rows. It asks for the next page starting at the
        // current count: with count 12 and total 30, getProgram(12) requests 12 more items. When
        // mType is TYPE_NOTHING, no case matches and nothing happens.
        switch (mType) {
            case TYPE_PROGRAM: {
                if (mProgramAPI.getCount() < mProgramAPI.getTotals()) {
                    this.getProgram(mProgramAPI.getCount());
                }
                break;
            }
            case TYPE_PRODUCT: {

                if (mProductAPI.getCount() < mProductAPI.getTotals()) {
                    this.getProduct(mProductAPI.getCount());
                }
                break;
            }
        }
    }

    @Override
    public void onShouldShowBTT() {
    }

    @Override
    public void onShouldHideBTT() {
    }

    @Override
    public void onClick(View user) {

        // The shared click detector is checked first; when it returns false the click is ignored
        // entirely.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (user == null) {
            return;
        }

        if (user == mProgramTextView) {
            this.switchType(TYPE_PROGRAM);
        } else if (user == mProductTextView) {
            this.switchType(TYPE_PRODUCT);
        } else if (user == mStartLiveButton) {
            this.startLiveChannel();
        } else if (user == mEPGButton) {
            TVEPGFragment epgFragment = new TVEPGFragment();
            FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, epgFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

    }

    /**
     * Switches the selected tab: resets the colours, shows the progress bar, clears the list, then
     * animates the indicator and loads the first page when the animation ends.
     */
    private void switchType(int type) {

        // Tapping the tab that is already selected does nothing, so the list is not reloaded.
        if (mType == type) {
            return;
        }

        mType = type;

        mProgramTextView.setTextColor(mNormalColor);
        mProductTextView.setTextColor(mNormalColor);
        mFeatureTextView.setTextColor(mNormalColor);
        // The progress bar stays up until updateData or an API error callback hides it.
        this.setProgressBar(true);
        this.clearAll();

        // Stays 0 for any type other than program or product, which moves the indicator to the far
        // left.
        int toX = 0;
        switch (type) {
            case TYPE_PROGRAM: {
                mProgramTextView.setTextColor(mFocusColor);
                // getLeft is relative to the tab's parent, so the indicator's left margin is
                // animated to it; from margin 0 to a tab at 200 px, it slides 200 px over 300 ms.
                toX = mProgramTextView.getLeft();
                break;
            }
            case TYPE_PRODUCT: {
                mProductTextView.setTextColor(mFocusColor);
                toX = mProductTextView.getLeft();
                break;
            }
        }

        // The cast requires mFocus to sit in a parent whose layout params carry margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFocus.getLayoutParams();

        mVideoTypeSwitcherLeftMarginAnimator = ObjectAnimatorUtils.animatorLeftMargin(mFocus, VIDEOTYPESWITCHER_ANIMATION_DURATION, params.leftMargin, toX, new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {

                // Reads mType when the animation completes, not the type passed in, so after a
                // quick second switch the page that loads is the one for the tab now selected.
                switch (mType) {
                    case TYPE_PROGRAM: {
                        TVMenuFragment.this.getProgram(0);
                        mCurrentGAScreenName = GA_SCREENNAME_PROGRAM;
                        GTMUtils.pingScreen(TVMenuFragment.this);
                        break;
                    }
                    case TYPE_PRODUCT: {
                        TVMenuFragment.this.getProduct(0);
                        mCurrentGAScreenName = GA_SCREENNAME_PRODUCT;
                        GTMUtils.pingScreen(TVMenuFragment.this);
                        break;
                    }
                }

            }
        });

        mVideoTypeSwitcherLeftMarginAnimator.start();
    }

    /**
     * Fetches one page of GETPROGRAM_PAGESIZE items starting at the given offset; 0 loads the
     * first page.
     */
    private void getProgram(int offset) {
        mProgramAPI.get(offset, GETPROGRAM_PAGESIZE);
    }

    private void getProduct(int offset) {
        mProductAPI.get(offset, GETPRODUCT_PAGESIZE);
    }

    @Override
    public void onHKTVLibEvent(int eventid) {
        switch (eventid) {
            case 204: {
                // Only redraws the rows already held by the adapter; no new data is fetched for
                // this event.
                if (mMenuTVAdapter != null) {
                    mMenuTVAdapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Replaces the adapter data with the given list, forces a redraw and relayout, then hides the
     * progress bar.
     */
    private void updateData(List<OTTVideo> videos) {
        mMenuTVAdapter.setData(videos);
        mMenuTVAdapter.notifyDataSetChanged();
        mListView.invalidate();
        mListView.requestLayout();
        this.setProgressBar(false);
    }

    private void startLiveChannel() {

        // With a live channel, a one-item playlist is queued at index 0 and the overlay container
        // holding this fragment is closed. Without one, a message dialog is shown whose OK button
        // only hides it.
        if (mLiveChannel != null) {
            OTTPlaylistHelper.getInstance().setPendingPlaylist(OTTPlaylistHelper.videoToPlaylist(mLiveChannel), 0, false);
            FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
            // findFragmentBundle may return null or a bundle without a container, and in that case
            // the overlay stays open even though the playlist was queued.
            if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
                fragmentBundle.getContainer().close();
            }
        } else {
            Activity activity = this.getActivity();
            if (activity != null) {
                MessageHUD.show(activity, this.getSafeString(R.string.tvmenu_livechannel_exception), this.getSafeString(R.string._common_button_ok), false, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });
            }
        }

    }

    @Override
    public void onInfoClick(OTTVideo video) {

        // The null video check comes before the click detector, so a null item never reaches it.
        if (video == null) {
            return;
        }

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        TVMenuProgramInfoFragment programInfoFragment = new TVMenuProgramInfoFragment();
        programInfoFragment.setVideo(video);
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, programInfoFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public void onPlayClick(OTTVideo video) {

        if (video == null) {
            return;
        }

        // Only videos whose video_level is at most 1 play directly; onImageClick opens an episode
        // list for level 2.
        if (video.video_level > 1) {
            return;
        }

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        OTTPlaylistHelper.getInstance().setPendingPlaylist(OTTPlaylistHelper.featureToPlaylist(video), 0, false);
        // Closes the shared menu overlay container directly, whereas startLiveChannel finds the
        // container through this fragment's bundle.
        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
    }

    @Override
    public void onImageClick(OTTVideo video) {

        if (video == null) {
            return;
        }

        // Only level 2 videos open the episode list; a tap on the image of any other level does
        // nothing.
        if (video.video_level != 2) {
            return;
        }

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        TVMenuEpisodeListFragment menuEpisodeListFragment = new TVMenuEpisodeListFragment();
        menuEpisodeListFragment.setVideo(video);
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, menuEpisodeListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Locks the activity to portrait each time this page becomes visible; nothing here
        // restores the orientation when it is hidden.
        if (isVisibleToUser) {
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

}
