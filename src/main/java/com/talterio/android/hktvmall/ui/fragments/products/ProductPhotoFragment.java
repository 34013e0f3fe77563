/*
 * Full-screen pager over a product's gallery images and videos, styled either as a product-page
 * album or as a review photo viewer depending on the mode passed in. Callers set the lists with
 * setList and setVideos, plus any loop flag and listener, before the view is created, because
 * onCreateView builds the ProductImageAdapter from those fields once. Each page change pauses the
 * other pages' videos, plays the selected one and refreshes the position counter. Closing, going
 * back or being hidden stops playback through the adapter, and when the view is destroyed the page
 * last shown is handed to the LastIndexListener.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.ProductImageAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HackyViewPager;

import java.util.List;

/**
 * Photo Album for all product images
 * <p>
 */
public class ProductPhotoFragment extends HKTVInternetFragment {

    /**
     * Called from onDestroyView with the pager index that was current at that moment.
     */
    public interface LastIndexListener {
        void sentLastIdx(int idx);
    }

    /**
     * MODE_PDP gives a white background, a dark close icon and a visible counter; any other value,
     * including the 0 left by the no-argument constructor, gives the black styling with the
     * counter hidden.
     */
    public static final int MODE_PDP = 100;
    public static final int MODE_REVIEW = 101;
    // GA - Screen
    private static final String GA_SCREENNAME = "";
    // UI -Dynamic
    private int mMode;
    private ImageButton mCloseButton;
    private HKTVTextView mCtrTextView;
    // UI - Main
    private HackyViewPager mViewPager;
    // Var
    private int mStartPpos = 0;
    private List<String> mGalleryList;
    private List<String> mVideos;
    private LastIndexListener mLastIndexListener;
    private ProductImageAdapter mProductImageAdapter;
    //--- Video Player
    private int mGallerySize, mVideoSize;
    /**
     * Handed to the adapter only in onCreateView, so changing it after the view exists has no
     * effect on that view.
     */
    private boolean mShouldVideoLoop = false; //is video should play in loop.
    public static final String NEED_SET_STATUS_BAR = "need_set_status_bar";

    /**
     * @param mode       set photo album mode to PDP or Review module
     * @param startPosit set start position of image
     */
    @SuppressLint("ValidFragment")
    public ProductPhotoFragment(int mode, int startPosit) {
        mMode = mode;
        mStartPpos = startPosit;
    }

    /**
     * @param mode         set photo album mode to PDP or Review module
     * @param startPosit   set start position of image
     * @param videoTraget  set video start time
     */
    @SuppressLint("ValidFragment")
    public ProductPhotoFragment(int mode, int startPosit, long videoTraget) {
        mMode = mode;
        mStartPpos = startPosit;
        // A nonzero value makes the first posted playback start at this time through
        // playVideoWithTime; zero means playVideo is used instead.
        mTargetTime = videoTraget;
    }

    public ProductPhotoFragment() {
    }

    //--------- LifeCycle
    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public boolean onBackPress() {
        // Releases the players before back navigation continues; the adapter it uses is created in
        // onCreateView.
        mProductImageAdapter.releaseAllVideoPlayer();
        return super.onBackPress();
    }

    private long mTargetTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hide the keyboard if possible
        View currentFocusedView = getActivity().getCurrentFocus();
        if (currentFocusedView != null) {
            currentFocusedView.clearFocus();
        }
        View rootView = inflater.inflate(R.layout.fragment_product_product_photo, container, false);
        // Background
        rootView.setBackgroundColor(mMode == MODE_PDP ? Color.WHITE : Color.BLACK);
        // CounterTxt
        mCtrTextView = (HKTVTextView) rootView.findViewById(R.id.tvCtr);
        // In review mode setCounter still updates this view; it is only hidden.
        mCtrTextView.setVisibility(mMode == MODE_PDP ? View.VISIBLE : View.GONE);
        // Close button
        mCloseButton = (ImageButton) rootView.findViewById(R.id.btnCancel);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductImageAdapter.releaseAllVideoPlayer();
                // The players are released before the logon container is closed, so no video keeps
                // running after the album goes away; ProductReviewFragment opens this fragment in
                // that container.
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });
        mCloseButton.setImageResource(mMode == MODE_PDP ? R.drawable.ic_photo_close : R.drawable.ic_photo_close_white);
        mCloseButton.setBackgroundResource(mMode == MODE_PDP ? R.color.white_50 : R.color.black_50);
        // ViewPager
        ProductImageAdapter adapter = new ProductImageAdapter(mGalleryList, mVideos);
        if (getActivity() != null) {
            if (getActivity().getApplication() instanceof HKTVmall) {
                // The thumbnail video cache is attached only when the application object is
                // HKTVmall; otherwise the adapter runs without it.
                adapter.setThumbnailVideoCache(((HKTVmall)getActivity().getApplication()).getSkuThumbnailVideoCache());
            }
        }
        // Kept in a field because the close, back, hide and page listeners all reach the adapter
        // through it.
        mProductImageAdapter = adapter; //assign adapter to this class.

        mProductImageAdapter.setShouldVideoLoop(mShouldVideoLoop);
        mViewPager = (HackyViewPager) rootView.findViewById(R.id.viewPager);
        mViewPager.setAdapter(adapter);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Other pages are paused first, so the newly selected page is the one left
                // playing.
                mProductImageAdapter.pauseVideoExceptPosition(arg0);
                mProductImageAdapter.playVideo(arg0);
                setCounter(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Posted, so it runs after onCreateView has returned and setCurrentItem below has moved
        // the pager; getCurrentItem then reports the start position rather than the default 0.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if(mTargetTime == 0) {
                    mProductImageAdapter.playVideo(mViewPager.getCurrentItem());
                } else {
                    mProductImageAdapter.playVideoWithTime(mViewPager.getCurrentItem(), mTargetTime);
                }
            }
        });

        mViewPager.setCurrentItem(mStartPpos);
        // Sets the counter at once for the start page: start 2 with 4 images and 1 video passes 3
        // and 5 to the format string.
        setCounter(mStartPpos);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The listener fires at most once, because the field is cleared after the call; if no
        // pager was created, it is cleared without being called.
        if (mLastIndexListener != null) {
            if(mViewPager != null) {
                mLastIndexListener.sentLastIdx(mViewPager.getCurrentItem());
            }
            mLastIndexListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Missing arguments, or a flag that is absent or true, all lead to the status bar
            // being shown on pause; only an explicit false skips it.
            if ((getArguments() != null && getArguments().getBoolean(NEED_SET_STATUS_BAR, true)) || (getArguments() == null)) {
                ScreenUtils.showStatusBar(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Same condition as onPause, so the status bar is hidden only while this fragment is
            // resumed.
            if ((getArguments() != null && getArguments().getBoolean(NEED_SET_STATUS_BAR, true)) || (getArguments() == null)) {
                ScreenUtils.hideStatusBar(getActivity());
            }
        }
    }

    /**
     * if this fragment is hidden by fragmentManager, that stop all video playing
     */
    @Override
    public void onWillHide() {
        super.onWillHide();
        // Covers a hide that arrives before any view, and so any adapter, exists.
        if(mProductImageAdapter!=null) {
            mProductImageAdapter.pauseAllVideo();
        }
    }
    //------------------------ Methods

    /**
     * Update the page number counter
     *
     * @param idx the current index
     */
    private void setCounter(int idx) {
        // Shows a 1-based position over the combined count, using the sizes captured in setList
        // and setVideos: index 0 with 3 images and 2 videos gives 1 and 5.
        mCtrTextView.setText(String.format(getSafeString(R.string.product_photo_description),
                idx + 1, mVideoSize + mGallerySize));
    }

    //-------------------- Listener

    /**
     * get last index when destroy view.
     *
     * @param listener
     */
    public void setLastIndexListener(LastIndexListener listener) {
        mLastIndexListener = listener;
    }

    public void setList(List<String> imageList) {
        // A null list is ignored, so any earlier list and size are kept; the size is read only
        // here, so later edits to the passed list don't change the counter total.
        if (imageList != null) {
            mGalleryList = imageList;
            mGallerySize = mGalleryList.size();
        }
    }

    /**
     * Set video should play in loop or not. (default = not loop.)
     * @param shouldLoop
     */
    public void setShouldVideoLoop(boolean shouldLoop) {
        mShouldVideoLoop = shouldLoop;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                // Each time the fragment becomes visible to the user, the activity is locked to
                // portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void setVideos(List<String> videos) {
        if (videos != null) {
            mVideos = videos;
            this.mVideoSize = videos.size();
        }
    }
}
