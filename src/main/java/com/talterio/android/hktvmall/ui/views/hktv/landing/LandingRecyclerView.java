/*
 * Extends RecyclerView to record, at the start of each touch, whether the finger landed on a
 * nested HeroShowSkuRecyclerView anywhere inside its item views, and exposes that flag through
 * isScrollingChildRecyclerView; touch interception itself is still left to RecyclerView.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowSkuRecyclerView;

public class LandingRecyclerView extends RecyclerView {

    private boolean isScrollingChildRecyclerView = false;
    
    public LandingRecyclerView(Context context) {
        super(context);
    }

    public LandingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Searches the view tree under parent depth-first, comparing raw screen coordinates with each
     * HeroShowSkuRecyclerView's on-screen bounds, edges included; for example, one at (0, 400)
     * sized 1080 by 300 matches rawY from 400 to 700. The search does not descend into a matched
     * view's children.
     */
    private boolean isTouchInsideHeroSkuRecyclerView(ViewGroup parent, float rawX, float rawY) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof HeroShowSkuRecyclerView) {
                int[] locationOnScreen = new int[2];
                child.getLocationOnScreen(locationOnScreen);
                float x = locationOnScreen[0];
                float y = locationOnScreen[1];
                if (rawX >= x && rawX <= x + child.getWidth() && rawY >= y && rawY <= y + child.getHeight()) {
                    return true;
                }
            } else if (child instanceof ViewGroup) {
                if (isTouchInsideHeroSkuRecyclerView((ViewGroup) child, rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean isTouchingChildRecyclerView(MotionEvent event){
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof ViewGroup) {
                if (isTouchInsideHeroSkuRecyclerView((ViewGroup) child, rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isScrollingChildRecyclerView(){
        return isScrollingChildRecyclerView;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_DOWN) {
            // The flag is set only on ACTION_DOWN, so its value holds for the whole gesture until
            // the next down event.
            isScrollingChildRecyclerView = isTouchingChildRecyclerView(e);
        }
        return super.onInterceptTouchEvent(e);
    }
}
