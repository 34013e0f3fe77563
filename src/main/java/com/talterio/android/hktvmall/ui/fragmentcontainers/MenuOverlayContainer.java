/*
 * Shows a menu overlay by fading a background view between alpha 0 and 0.5 over 300 ms. The menu
 * container is placed either at the top, with top margin 0, or below the video area, with a top
 * margin equal to the video height read at inflate time. open() chooses the position once through
 * shouldOpenTop() and then calls DraggablePanelUtils.showMenuOverlay. close() fades out, removes
 * the contained fragments and calls hideMenuOverlay. openTop() and closeTop() animate the margin
 * between the two positions over 400 ms, but only after opening has finished, and tapping the
 * background closes the overlay when the click detector accepts the tap.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.DraggablePanelUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class MenuOverlayContainer extends FragmentContainer {
	private FragmentManager mFragmentManager;
	/**
	 * The current fade, cancelled before each new fade starts.
	 */
	private ObjectAnimator mBackgoundAnimator;
	private View mBackgroundView;
	private View mContainerView;
	
	private boolean mOpening = false;
	private boolean mOpened = false;
	/**
	 * True while the menu sits at top margin 0; it is set by open, openTop and closeTop and
	 * re-read from the margin in opened().
	 */
	private boolean mOpenedTop = false;
	
	private boolean mClosing = false;
	private boolean mClosed = false;
	
	/**
	 * One-shot request set by requestOpenTop and cleared by the next shouldOpenTop call.
	 */
	private boolean mRequestOpenTop = false;
	
	/**
	 * Margin for the position below the video. It is read once in onFinishInflate, so a later
	 * change in the screen value is not picked up.
	 */
	private int mVideoHeight;

	public MenuOverlayContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MenuOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuOverlayContainer(Context context) {
		super(context);
	}

	@Override
	public boolean allowAutoClose() {
		return true;
	}

	@Override
	public void close() {
		
		if (mClosing || mClosed) {
			return;
		}
		
		mOpening = false;
		mOpened = false;
		mOpenedTop = false;
		
		mClosing = true;
		mClosed = false;
		
		if (mBackgoundAnimator != null) mBackgoundAnimator.cancel();
		mBackgoundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 300, 0.5f, 0.0f, new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				closed();
			}
		});
		mBackgoundAnimator.start();
		
		FragmentUtils.removeAllContainFragment(false, mFragmentManager, this, R.anim.slide_out_to_bottom, false);
		
		// The panel is told about the close at once, before the fade ends.
		DraggablePanelUtils.hideMenuOverlay();
	}

	public void closeTop() {
		
		// Moves only an overlay that has finished opening and sits at the top; during the 300 ms
		// open fade mOpened is false, so calls then are ignored.
		if (!mOpened || !mOpenedTop) {
			return;
		}
		
		mOpenedTop = false;
		
		if (mContainerView != null) {
			// Animates from the current margin, for example from 0 to a video height of 600 over
			// 400 ms; the cast requires the container's layout params to be MarginLayoutParams.
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mContainerView.getLayoutParams();
			ObjectAnimatorUtils.animatorTopMargin(mContainerView, 400, mp.topMargin, mVideoHeight, null).start();
		}
	}

	@Override
	public void closed() {
		
		mOpening = false;
		mOpened = false;
		mOpenedTop = false;
		
		mClosing = false;
		mClosed = true;
		
		mBackgroundView.setVisibility(View.INVISIBLE);
		
		super.closed();
	}

	@Override
	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}

	@Override
	public boolean isClosed() {
		return mClosed;
	}

	@Override
	public boolean isClosing() {
		return mClosing;
	}

	@Override
	public boolean isOpened() {
		return mOpened;
	}

	@Override
	public boolean isOpenedTop() {
		return mOpenedTop;
	}

	@Override
	public boolean isOpening() {
		return mOpening;
	}

	@Override
	public boolean isOverlay() {
		return true;
	}

	@Override
	public void onFinishInflate() {
		// Both views are looked up by id; the background one is dereferenced right away below and
		// in open(), close() and closed().
		mBackgroundView = findViewById(R.id.vMainMenuBackgound);
		mContainerView = findViewById(R.id.flMainMenu);
		
		mVideoHeight = ScreenUtils.getVideoHeight();
		
		mBackgroundView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the click detector returns false, the tap is ignored and the overlay stays
				// open.
				if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
				
				close();
			}
		});
		
		super.onFinishInflate();
	}

	@Override
	public void open() {
		
		if (mOpening || mOpened) {
			return;
		}
		
		// Evaluated once, before the flags change, because shouldOpenTop() also clears a pending
		// request.
		boolean shouldOpenTop = shouldOpenTop();
		
		mOpening = true;
		mOpened = false;
		mOpenedTop = shouldOpenTop;
		
		mClosing = false;
		mClosed = false;
		
		if (mBackgoundAnimator != null) mBackgoundAnimator.cancel();
		mBackgoundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 300, 0.0f, 0.5f,  new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				opened();
			}
		});
		mBackgoundAnimator.start();
		
		mBackgroundView.setVisibility(View.VISIBLE);
		
		// The margin is set directly, without animation, so the menu jumps to its position while
		// the background fades in.
		if (shouldOpenTop) {
			if (mContainerView != null) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mContainerView.getLayoutParams();
				mp.topMargin = 0;
				mContainerView.setLayoutParams(mp);
			}
		} else {
			if (mContainerView != null) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mContainerView.getLayoutParams();
				mp.topMargin = mVideoHeight;
				mContainerView.setLayoutParams(mp);
			}
		}
		
		DraggablePanelUtils.showMenuOverlay();
	}

	public void openTop() {
		
		if (!mOpened || mOpenedTop) {
			return;
		}
		
		mOpenedTop = true;
		
		if (mContainerView != null) {
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mContainerView.getLayoutParams();
			ObjectAnimatorUtils.animatorTopMargin(mContainerView, 400, mp.topMargin, 0, null).start();
		}
	}

	@Override
	public void opened() {
		
		mOpening = false;
		mOpened = true;
		// Keeps the position chosen by open(), read back from the margin it set.
		if (mContainerView != null) {
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mContainerView.getLayoutParams();
			mOpenedTop = (mp.topMargin == 0);
		}
		
		mClosing = false;
		mClosed = false;
		
		super.opened();
	}

	public void requestOpenTop() {
		mRequestOpenTop = true;
	}

	@Override
	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}
	
	// Opens at the top when requested or when the draggable panel is in none of states 1, 2 and 3; consumes the request
	private boolean shouldOpenTop() {
		boolean draggablePanelMaximizedFully = (HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().getLastState() == 3);
		boolean draggablePanelMaximizedSmallFully = (HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().getLastState() == 1);
		boolean draggablePanelMinimizedFully = (HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().getLastState() == 2);
		boolean requestTop = mRequestOpenTop;
		
		if (requestTop) mRequestOpenTop = false;
		
		// For example, with no draggable panel all three state checks are false, so the overlay
		// opens at the top; with last state 2 and no request, it opens below the video.
		boolean shouldOpenTop = (requestTop || (!draggablePanelMaximizedFully && !draggablePanelMaximizedSmallFully && !draggablePanelMinimizedFully));
		return shouldOpenTop;
	}

}
