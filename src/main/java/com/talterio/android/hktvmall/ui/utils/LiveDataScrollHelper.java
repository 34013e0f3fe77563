/*
 * Drives a horizontal live data RecyclerView that advances one item every 1200 ms and saves where
 * it stopped in preferences when paused. The constructor runs init to set the background colour
 * and a drag touch interceptor. getLinearLayoutManager must be called before the first tick,
 * because the scroll runnable reads the linearLayoutManager field it assigns. start and resume set
 * canScroll and queue the runnable through autoScroll. pause clears canScroll so the runnable
 * stops reposting itself, then maps scrollToPosition back into the original dataset and stores the
 * result.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;

import java.util.ArrayList;

public class LiveDataScrollHelper {
    private LiveDataRecyclerView liveDataRecyclerView;
    private CommonLiveDataAdapter commonLiveDataAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Gates the runnable: while false, a queued tick does nothing and does not repost, which is
     * how pause ends the loop.
     */
    private boolean canScroll = false;
    /**
     * Adapter position the next smooth scroll targets; it is reset to 0 only when the handler and
     * runnable are first created, so a resume continues from where the loop stopped.
     */
    private int scrollCount;
    Handler handler;
    Runnable runnable;

    /**
     * Delay in milliseconds between one auto-scroll step and the next.
     */
    final int speedScroll = 1200;
    String strBGColor;
    String GA_ZONE_NAME;

    private int scrollToPosition = 0; // the last visible item position after the latest auto scroll


    public LiveDataScrollHelper(Context context, String ga_zone_name, LiveDataRecyclerView liveDataRecyclerView, CommonLiveDataAdapter commonLiveDataAdapter, String strBGColor){
        this.liveDataRecyclerView = liveDataRecyclerView;
        this.commonLiveDataAdapter = commonLiveDataAdapter;
        this.strBGColor = strBGColor;
        this.GA_ZONE_NAME = ga_zone_name;
        init();
    }

    /**
     * Creates the handler and runnable only on the first call; later calls reuse them, so the
     * scroll position carries over between pause and resume.
     */
    private void autoScroll() {
        if (handler == null && runnable == null) {
            scrollCount = 0;

            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if(canScroll) {
                        // Extend the dataset when the scroll count reaches the end of the adapter
                        if (scrollCount >= commonLiveDataAdapter.getItemCount()) {
                            commonLiveDataAdapter.appendToTail();
                            commonLiveDataAdapter.notifyDataSetChanged();
                        }
                        liveDataRecyclerView.smoothScrollToPosition(++scrollCount);

                        // Read right after the smooth scroll starts, so it reflects the layout at
                        // that moment; NO_POSITION (-1), returned when nothing is visible, is
                        // clamped to 0.
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        scrollToPosition = (lastVisibleItemPosition >= 0) ? lastVisibleItemPosition : 0;
                        handler.postDelayed(this, speedScroll);
                    }
                }
            };
        }

        // Dropping every pending post first keeps a single loop alive, so repeated start or resume
        // calls do not make it scroll faster.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, speedScroll);
    }


    public int getCurrentPositionFromPref(){
        return HKTVmallPreference.get(HKTVmallPreference.KEY_LIVE_DATA_CURRENT_POSITION,0);
    }

    /**
     * The returned manager is kept in a field that the auto-scroll runnable depends on.
     */
    public LinearLayoutManager getLinearLayoutManager(final Activity act){
        linearLayoutManager = new LinearLayoutManager(act) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                if (act == null) {
                    return;
                }
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(act) {

                    private static final float SPEED = 4000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel; for example, at 480 dpi each pixel takes
                        // about 8.3 ms, which makes these scrolls much slower than the default.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);

                startSmoothScroll(smoothScroller);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        return linearLayoutManager;
    }

    public void init(){
        if (liveDataRecyclerView != null && commonLiveDataAdapter != null) {
            liveDataRecyclerView.setBackgroundColor(commonLiveDataAdapter.strToColor(strBGColor));

            liveDataRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Intercepting only while the list is being dragged keeps child items from
                    // receiving the touch stream during a drag.
                    return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
                }
            });

        }

    }

    public void pause(){
        if( canScroll ){
            liveDataRecyclerView.stopScroll();

            // Example: with 5 original items and scrollToPosition 12, the stored lookup uses index
            // 2.
            int orgPosition = scrollToPosition % commonLiveDataAdapter.getOrginalDataSize();    // The recycler view repeats the original dataset, so map back to it
            ArrayList<LiveData.Data.DataString> orgArr = commonLiveDataAdapter.getOrgLiveDataArray();

            if(orgArr != null && orgPosition >= 0) {    // Ensure the index is not out of range
                // Only BI data items carry their own position in the array; any other item type
                // resets the saved position to 0.
                if (orgArr.get(orgPosition).getDataType() == LiveData.DataType.BIData) {
                    if (commonLiveDataAdapter.getLiveData() != null && commonLiveDataAdapter.getLiveData().getData() != null && commonLiveDataAdapter.getLiveData().getData().getgaDataString() != null) {
                        commonLiveDataAdapter.getLiveData().getData().getgaDataString().size();

                        int originToScroll = orgArr.get(orgPosition).getPositionInArr();
                        // A negative position in the array is stored as 0, so preferences never
                        // hold a negative index.
                        if (originToScroll >= 0) {
                            setCurrentPositionToPref(originToScroll);
                        } else {
                            setCurrentPositionToPref(0);
                        }
                    }


                } else {
                    setCurrentPositionToPref(0);
                }
            }

            // Cleared last so the runnable, if it is queued, exits without reposting.
            canScroll = false;
        }
    }

    public void resume(){
        canScroll = true;
        autoScroll();
    }

    public void setCurrentPositionToPref(int position){
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_LIVE_DATA_CURRENT_POSITION ,position);
    }

    public void start(){
        canScroll = true;

        autoScroll();
    }

}
