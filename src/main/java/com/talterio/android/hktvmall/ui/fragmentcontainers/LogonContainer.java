/*
 * Runs a login overlay through four state flags, opening, opened, closing and closed, and sets
 * exactly one of them on each transition. open() shows the view held in
 * ContainerUtils.S_LOGON_CONTAINER and fades a background view from alpha 0 to 0.5 over 500 ms.
 * When that fade completes, opened() runs only if the container is still opening. close() fades
 * the background back to 0, removes the contained fragments with a slide-out animation through the
 * manager given to setFragmentManager, and calls closed() at the end of the fade if still closing.
 * closed() then hides the container and the background before passing on to the superclass.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;

public class LogonContainer extends FragmentContainer {

	/**
	 * Used by close() to remove fragments; it stays null until setFragmentManager is called.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Kept so that each new open or close can cancel the running fade before starting its own.
	 */
	private ObjectAnimator mObjectAnimatorA;
	private View mBackgroundView;
	/**
	 * All four flags start false; after any open, opened, close or closed call, exactly one of
	 * them is true.
	 */
	private boolean mOpening = false;
	private boolean mOpened = false;
	
	private boolean mClosing = false;
	private boolean mClosed = false;

	public LogonContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LogonContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LogonContainer(Context context) {
		super(context);
	}

	@Override
	public boolean allowAutoClose() {
		return true;
	}

	@Override
	public void close() {
		
		// A repeat close while closing or closed returns here, so the fade and the fragment
		// removal run once per close.
		if (mClosing || mClosed) {
			return;
		}
		
		mOpening = false;
		mOpened = false;

		mClosing = true;
		mClosed = false;
		
		// Cancels the running fade. The flag check in each completion listener also keeps a late
		// completion from an earlier fade from changing the state.
		if (mObjectAnimatorA != null) mObjectAnimatorA.cancel();
		mObjectAnimatorA = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 500, 0.5f, 0.0f, new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				// If open() ran during the 500 ms fade, mClosing is now false and this late
				// completion does nothing.
				if (isClosingContainer(LogonContainer.this)) closed();
			}
		});
		mObjectAnimatorA.start();
		
		// Fragment removal starts at once, alongside the fade rather than after it.
		FragmentUtils.removeAllContainFragment(false, mFragmentManager, this, R.anim.slide_out_to_bottom, false);
	}
	
	@Override
	public void closed() {
		
		mOpening = false;
		mOpened = false;

		mClosing = false;
		mClosed = true;

		ContainerUtils.S_LOGON_CONTAINER.setVisibility(View.GONE);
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

	/**
	 * Both return true whatever the open state is.
	 */
	@Override
	public boolean isOpenedTop() {
		return true;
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

		// open(), close() and closed() all dereference this view, so they need inflation to have
		// finished first.
		mBackgroundView = findViewById(R.id.logonoverlay_background_view);
		
		super.onFinishInflate();
	}

	@Override
	public void open() {
		
		if (mOpening || mOpened) {
			return;
		}
		
		mOpening = true;
		mOpened = false;

		mClosing = false;
		mClosed = false;
		
		// The container is shown before the fade starts, so the fade is visible from its first
		// frame.
		ContainerUtils.S_LOGON_CONTAINER.setVisibility(View.VISIBLE);
		
		if (mObjectAnimatorA != null) mObjectAnimatorA.cancel();
		mObjectAnimatorA = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 500, 0.0f, 0.5f, new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				// A close() during the fade clears mOpening, so opened() is skipped.
				if (isOpeningContainer(LogonContainer.this)) opened();
			}
		});
		mObjectAnimatorA.start();
		
		mBackgroundView.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void opened() {
		
		mOpening = false;
		mOpened = true;

		mClosing = false;
		mClosed = false;
		
		super.opened();
	}

	@Override
	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	/**
	 * The anonymous listeners use these to read the flag when the fade completes, not when it was
	 * scheduled.
	 */
	static boolean isClosingContainer(LogonContainer container) {
		return container.mClosing;
	}

	static boolean isOpeningContainer(LogonContainer container) {
		return container.mOpening;
	}
}
