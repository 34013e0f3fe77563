/*
 * Shows the progress_hud image centred at a fixed 48 dp size and fades it from transparent to
 * opaque each time the view becomes visible. The fade lasts 1100 ms unless setFadeInDuration
 * changes it.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class HKTVLoadingView extends ImageView{

	private static final int SIZE = 48;
	private static final int FADE_IN_DURATION = 1100;
	
	private Context mContext;
	private int mFadeInDuration;
	
	private ObjectAnimator mAlphaAnimator;
	
	public HKTVLoadingView(Context context) {
		super(context);
		this.mFadeInDuration = HKTVLoadingView.FADE_IN_DURATION;
		this.mContext = context;
		initial(); 
	}
	
	private void initial(){
		this.setScaleType(ScaleType.CENTER_INSIDE);
		this.setImageResource(R.drawable.progress_hud);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// After the normal measure, the 48 dp size converted to pixels is written into the layout
		// params, so later layouts give the view that square size.
		int size = (int) ScreenUtils.dipToPixels(mContext, HKTVLoadingView.SIZE);
		this.getLayoutParams().height = size;
		this.getLayoutParams().width = size;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Cancelling any earlier fade first keeps two animators from driving alpha at once, and it
		// also halts a fade when the view is hidden.
		if(mAlphaAnimator != null){
			mAlphaAnimator.cancel();
		}
		if(visibility == View.VISIBLE){
			mAlphaAnimator = ObjectAnimatorUtils.animatorAlpha(this, mFadeInDuration, 0.0f, 1.0f, null);
			mAlphaAnimator.start();
		}
	}
 
	/**
	 * Read only when the view next becomes visible, so it does not change a fade already running.
	 */
	public void setFadeInDuration(int duration){
		mFadeInDuration = duration;
	}
	
}
