/*
 * Tracks how far a ListView has been scrolled in pixels and tells a listener to hide GTB once that
 * distance passes 100, or to show it otherwise. The view registers itself as its own scroll
 * listener in each constructor, so a later setOnScrollListener call would replace it and stop
 * these checks. The integer state is only stored and returned for callers.
 */
package com.talterio.android.hktvmall.ui.views.hktv.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.LinkedHashMap;

public class CatTreeListView extends ListView implements AbsListView.OnScrollListener{

    public static final int LIST_STATE_DETAILS = 100;
    public static final int LIST_STATE_BRIEF = 101;

    //variables
    private static final int GTB_DISTINCT = 100;
    /**
     * Height of each row keyed by adapter position, recorded only while that row is the first
     * visible one; entries are never removed.
     */
    private LinkedHashMap<Integer, Integer> mListViewItemHeights;
    private int mLastPosition = 0;
    private CatTreeListViewListener mListener;
    private int mState;

    public CatTreeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mListViewItemHeights = new LinkedHashMap<Integer, Integer>();
        super.setOnScrollListener(this);
        LogUtils.i("CheckGTB", "CatTreeListView");
    }

    public CatTreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListViewItemHeights = new LinkedHashMap<Integer, Integer>();
        super.setOnScrollListener(this);
        LogUtils.i("CheckGTB", "CatTreeListView");
    }

    public CatTreeListView(Context context) {
        super(context);
        mListViewItemHeights = new LinkedHashMap<Integer, Integer>();
        super.setOnScrollListener(this);
        LogUtils.i("CheckGTB", "CatTreeListView");
    }

    //Events
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // The callback's position arguments are ignored; the offset is rebuilt from the child
        // views.
        mLastPosition = getCurrentY();
        checkGTB();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        checkGTB();
    }


    private void checkGTB() {
        LogUtils.i("CheckGTB", String.valueOf(mLastPosition));
        // The threshold is strict: an offset of exactly 100 still shows, and 101 hides. The
        // listener is called on every scroll event, not only when the offset crosses the
        // threshold.
        if(mLastPosition > GTB_DISTINCT){
            if(mListener != null) {
                mListener.onShouldHideGTB();
            }
        }else{
            if(mListener != null) {
                mListener.onShouldShowGTB();
            }
        }
    }

    private int getCurrentY() {
        View view = getChildAt(0);
        if (view != null) {
            // Starts from how far the first visible row is pushed above the top, then adds the
            // cached heights of the rows above it. For example, first visible position 2 with top
            // -30 and cached heights 100 and 120 gives 30 + 100 + 120 = 250. Rows never seen as
            // first visible add nothing.
            int y = -view.getTop();
            mListViewItemHeights.put(getFirstVisiblePosition(), view.getHeight());
            for (int i = 0; i < getFirstVisiblePosition(); ++i) {
                if (mListViewItemHeights.get(i) != null) // (this is a sanity check)
                    y += mListViewItemHeights.get(i); //add all heights of the views that are gone
            }
            return y;
        }
        // With no children, such as an empty adapter, the offset is 0, so the listener is told to
        // show.
        return 0;
    }

    public int getState(){
        return mState;
    }

    public void setState(int state){
        mState = state;
    }

    public void setCatTreeListViewListener(CatTreeListViewListener l){
        mListener = l;
    }

    //Interface
    public interface CatTreeListViewListener{
        void onShouldHideGTB();
        void onShouldShowGTB();
    }

}
