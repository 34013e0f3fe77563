/*
 * Shows or hides a bottom menu bar by moving its Y position through
 * ObjectAnimatorUtils.animationSlideY, with the same four exclusive state flags as the other
 * containers plus a force-hide lock. open() and close() start a 200 ms slide between menuBarHeight
 * and 0 and tell the live show view of ContainerUtils.S_CONTENT_CONTAINER about the new state at
 * once. When the slide completes they call opened() or closed() and notify the
 * LowerContainerListener2 list. Separately, the class stores a lower container's height and
 * visibility and pushes each change to the LowerContainerListener list, pruning null entries as it
 * goes. Three one-shot flags queue events that the next successful open() broadcasts through
 * HKTVmallEvent and then clears.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuBarContainer extends FragmentContainer {
	private FragmentManager mFragmentManager;
	
	/**
	 * Created lazily by addLowerContainerListener and null until then, which is why the setters
	 * and the remover check it first.
	 */
	private List<LowerContainerListener> mLowerContainerListeners;
	/**
	 * Created eagerly, unlike the first list, and notified only when a slide animation completes.
	 */
	private final List<LowerContainerListener2> mLowerContainerListeners2 = new ArrayList<LowerContainerListener2>();
	/**
	 * Holds the last value passed to setLowerContainerVisible; it is false until that is first
	 * called.
	 */
	private boolean mLowerContainerVisible;
	
	/**
	 * Callbacks fired by setLowerContainerHeight and setLowerContainerVisible, not by the bar's
	 * own slides.
	 */
	public interface LowerContainerListener {
		void onLowerContainerHeightChanged(int height);
		void onLowerContainerVisibilityChanged(boolean visible);
	}
	
	/**
	 * Fired at the end of each slide, with true after an open and false after a close.
	 */
	public interface LowerContainerListener2 {
		void onLowerContainerVisibilityChanged(boolean visible);
	}
	
	private boolean mOpening = false;
	private boolean mOpened = false;
	
	private boolean mClosing = false;
	private boolean mClosed = false;
	
	/**
	 * While true, open() returns at once, so the bar stays hidden until disableForceHide clears
	 * it.
	 */
	private boolean mForceHide = false;
	
	/**
	 * Slide distance in pixels, read from a dimension resource in each constructor; the int cast
	 * truncates, so 56.7 becomes 56. setMenuBarHeight can replace it.
	 */
	private int menuBarHeight = 0;
	private int mLowerContainerHeight = 0;

	public MenuBarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		menuBarHeight = (int) getContext().getResources().getDimension(R.dimen.menu_bar_height);
	}

	public MenuBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuBarHeight = (int) getContext().getResources().getDimension(R.dimen.menu_bar_height);
	}

	public MenuBarContainer(Context context) {
		super(context);
		menuBarHeight = (int) getContext().getResources().getDimension(R.dimen.menu_bar_height);
	}

	@Override
	public boolean allowAutoClose() {
		return false;
	}

	@Override
	public void close() {
		
		// A close while already closing or closed is ignored, so only one slide-out runs.
		if (mClosing || mClosed) {
			return;
		}
		
		mOpening = false;
		mOpened = false;
		mClosing = true;
		mClosed = false;
		
		// Slides from 0 to menuBarHeight; for a height of 150 the bar moves from 0 to 150 over 200
		// ms. The second listener list hears of the change only when the slide ends.
		ObjectAnimatorUtils.animationSlideY(this, 200, 0, menuBarHeight, new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				MenuBarContainer.this.closed();
				notifyBottomBarVisible(MenuBarContainer.this, false);
			}
		});
		
		// The live show view is told at the start of the slide, not at its end; the call is
		// skipped when there is no live show view.
		if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().setMenuBarVisible(false);
	}

	@Override
	public void closed() {
		mOpening = false;
		mOpened = false;
		
		mClosing = false;
		mClosed = true;
		
		super.closed();
	}

	/**
	 * The lock must be cleared before open(), because open() returns early while mForceHide is
	 * true.
	 */
	public void disableForceHide() {
		mForceHide = false;
		open();
	}

	/**
	 * Sets the lock before closing so that later open() calls are blocked; close() itself does not
	 * read the flag.
	 */
	public void enableForceHide() {
		mForceHide = true;
		close();
	}

	@Override
	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}

	public int getLowerContainerHeight() {
		return mLowerContainerHeight;
	}

	@Override
	public boolean isClosed() {
		return mClosed;
	}

	@Override
	public boolean isClosing() {
		return mClosing;
	}

	public boolean isLowerContainerVisible() {
		return mLowerContainerVisible;
	}

	@Override
	public boolean isOpened() {
		return mOpened;
	}

	@Override
	public boolean isOpenedTop() {
		return false;
	}

	@Override
	public boolean isOpening() {
		return mOpening;
	}

	@Override
	public boolean isOverlay() {
		return false;
	}

	/**
	 * One-shot flags set through their setters. Only an open() that passes its guard consumes
	 * them, so an open() blocked by force-hide or by an already open bar leaves them pending.
	 */
	private boolean mShowAdditionOrderOnNextOpen;
	private boolean mShowStickyButtonsOnNextOpen;
	private boolean mShowExpressEntranceOnNextOpen;
	@Override
	public void open() {
		
		if (mOpening || mOpened || mForceHide) {
			return;
		}
		
		mOpening = true;
		mOpened = false;
		
		mClosing = false;
		mClosed = false;
		
		// The reverse of close(): with a height of 150 the bar moves from 150 to 0 over 200 ms.
		ObjectAnimatorUtils.animationSlideY(this, 200, menuBarHeight, 0, new ObjectAnimatorCompleteListener() {
			@Override
			public void OnComplete() {
				MenuBarContainer.this.opened();
				notifyBottomBarVisible(MenuBarContainer.this, true);
			}
		});
		
		if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().setMenuBarVisible(true);
		
		// The queued events are broadcast as soon as the slide starts, in the order add-order,
		// sticky button, express entrance, and each flag is cleared before its broadcast.
		if (mShowAdditionOrderOnNextOpen) {
			mShowAdditionOrderOnNextOpen = false;
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
		}
		if (mShowStickyButtonsOnNextOpen) {
			mShowStickyButtonsOnNextOpen = false;
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
		}
		if (mShowExpressEntranceOnNextOpen) {
			mShowExpressEntranceOnNextOpen = false;
			HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE);
		}
		
	}

	@Override
	public void opened() {
		
		mOpening = false;
		mOpened = true;
		
		mClosing = false;
		mClosed = false;
		
		super.opened();
	}

	public void removeLowerContainerListener(LowerContainerListener listener) {
		// ArrayList.remove drops only the first matching entry, so a listener added twice must be
		// removed twice.
		if (mLowerContainerListeners != null) mLowerContainerListeners.remove(listener);
	}

	public void removeLowerContainerListener2(LowerContainerListener2 listener) {
		mLowerContainerListeners2.remove(listener);
	}

	@Override
	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	public void setLowerContainerHeight(int height) {
		// The height is stored even when no listener list exists, so getLowerContainerHeight still
		// reflects it.
		mLowerContainerHeight = height;
		if (mLowerContainerListeners == null) return;
		final Iterator<LowerContainerListener> iterator = mLowerContainerListeners.iterator();
		while (iterator.hasNext()) {
			LowerContainerListener listener = iterator.next();
			// Null entries are dropped through the iterator rather than the list, which removes
			// them without breaking the ongoing iteration.
			if (listener == null) {
				iterator.remove();
			} else {
				listener.onLowerContainerHeightChanged(height);
			}
		}
	}

	public void setLowerContainerVisible(boolean visible) {
		// The value is stored before listeners are checked, so isLowerContainerVisible stays
		// current even with no listeners.
		mLowerContainerVisible = visible;
		if (mLowerContainerListeners == null) return;
		final Iterator<LowerContainerListener> iterator = mLowerContainerListeners.iterator();
		while (iterator.hasNext()) {
			LowerContainerListener listener = iterator.next();
			if (listener == null) {
				iterator.remove();
			} else {
				listener.onLowerContainerVisibilityChanged(visible);
			}
		}
	}

	public void setShowAdditionOrderOnNextOpen(boolean showAdditionOrderOnNextOpen) {
		mShowAdditionOrderOnNextOpen = showAdditionOrderOnNextOpen;
	}

	public void setShowExpressEntranceOnNextOpen(boolean showExpressEntranceOnNextOpen) {
		mShowExpressEntranceOnNextOpen = showExpressEntranceOnNextOpen;
	}

	public void setShowStickyButtonsOnNextOpen(boolean showStickyButtonsOnNextOpen) {
		mShowStickyButtonsOnNextOpen = showStickyButtonsOnNextOpen;
	}

	/**
	 * Static bridge that the anonymous slide listeners use to reach the private emit method.
	 */
	static void notifyBottomBarVisible(MenuBarContainer container, boolean visible) { container.emitBottomBarVisible(visible); }
	private void emitBottomBarVisible(boolean visible) {
		final Iterator<LowerContainerListener2> iterator = mLowerContainerListeners2.iterator();
		while (iterator.hasNext()) {
			LowerContainerListener2 listener = iterator.next();
			if (listener == null) {
				iterator.remove();
			} else {
				listener.onLowerContainerVisibilityChanged(visible);
			}
		}
	}

	public void addLowerContainerListener(LowerContainerListener listener) {
		
		if (mLowerContainerListeners == null) {
			mLowerContainerListeners = new ArrayList<LowerContainerListener>();
		}
		
		// Duplicates are not checked, so the same listener added twice is notified twice per
		// change.
		mLowerContainerListeners.add(listener);
	}

	public void addLowerContainerListener2(LowerContainerListener2 listener) {
		mLowerContainerListeners2.add(listener);
	}

	public void setMenuBarHeight(int menuBarHeight) {
		// Only slides started after this call use the new distance.
		this.menuBarHeight = menuBarHeight;
	}
}
