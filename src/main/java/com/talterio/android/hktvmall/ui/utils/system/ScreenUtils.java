/*
 * Caches screen width, screen height and status-bar height in static fields, and offers display
 * helpers: dp/pixel conversion, 16:9 video height, showing and hiding the status bar, and
 * visibility-ratio checks for views. The cached values stay at Java's default of 0 until
 * initialScreenHeight, initialScreenWidth and initialStatusBarHeight run, and become -1 for width
 * or height when no display is available. getVideoHeight() and the screen getters therefore depend
 * on those calls having been made first. swapScreenEdge exchanges the cached width and height
 * without querying the display.
 */
package com.talterio.android.hktvmall.ui.utils.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class ScreenUtils {

	/**
	 * Set by initialScreenHeight, and -1 when no display was available. swapScreenEdge exchanges
	 * it with SCREEN_WIDTH.
	 */
	private static int SCREEN_HEIGHT;
	private static int SCREEN_WIDTH;
	/**
	 * Pixel size of the framework status_bar_height dimension, or 0 when that resource is not
	 * found.
	 */
	private static int STATUS_BAR_HEIGHT;
	
	/**
	 * Video height for the full cached screen width. It returns 0 before initialScreenWidth has
	 * run.
	 */
	public static final int getVideoHeight(){
		return getVideoHeight(SCREEN_WIDTH);
	}
	
	/**
	 * Scales the width by 9/16 and rounds up, e.g. 1080 gives 607.5, which becomes 608.
	 */
	public static final int getVideoHeight(int videoWidth){
		float videoHeight = (float)videoWidth * (9f / 16f);
		return (int) Math.ceil(videoHeight);
		
	}
	
	/**
	 * Uses the given context's display metrics and keeps the fractional result.
	 */
	public static float dipToPixels(Context context, float dipValue) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	/**
	 * Uses the system resources' density and truncates, e.g. 10 dp at density 2.75 gives 27 px.
	 */
	public static int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	    int px = (int) (dp * (displayMetrics.density));
	    return px;
	}
	/**
	 * 獲取螢幕高度
	 */
	public static final int getScreenHeight() {
		return SCREEN_HEIGHT;
	}
	
	/**
	 * 獲取螢幕的較長邊的長度
	 */
	public static final int getScreenMaxLength() {
		// Longer edge regardless of orientation; it is 0 while both fields are uninitialised.
		return SCREEN_WIDTH > SCREEN_HEIGHT ? SCREEN_WIDTH
				: SCREEN_HEIGHT;
	}

	/**
	 * 獲取螢幕寬度
	 */
	public static final int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	/**
	 * 獲取狀態欄高度
	 */
	public static final int getStatusBarHeight() {
		return STATUS_BAR_HEIGHT;
	}

	/**
	 * 隱藏狀態欄
	 */
	@SuppressLint("InlinedApi")
	public static final void hideStatusBar(Activity activity) {
		if (activity != null && activity.getWindow() != null) {
			// Sets both the window fullscreen flag and the decor view flags. The combined flags
			// also hide the navigation bar, enable sticky immersive mode and let the layout extend
			// under the hidden bars.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(activity.getActionBar() != null){
				activity.getActionBar().hide();
			}
			activity.getWindow().getDecorView().setSystemUiVisibility(	View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	/**
	 * 螢幕高度賦值
	 */
	public static final void initialScreenHeight(Context context) {
		Display display = null;
		if (context != null) {
			@SuppressWarnings("deprecation")
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				display = wm.getDefaultDisplay();
			}
		}
		if (display != null) {
			Point size = new Point();
			display.getSize(size);
			SCREEN_HEIGHT = size.y;
		} else {
			// -1 distinguishes an unavailable display from the unset default of 0.
			SCREEN_HEIGHT = -1;
		}
	}

	/**
	 * 螢幕寬度賦值
	 */
	public static final void initialScreenWidth(Context context) {
		Display display = null;
		if (context != null) {
			@SuppressWarnings("deprecation")
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				display = wm.getDefaultDisplay();
			}
		}
		if (display != null) {
			Point size = new Point();
			display.getSize(size);
			SCREEN_WIDTH = size.x;
		} else {
			SCREEN_WIDTH = -1;
		}
	}

	/**
	 * 狀態欄高度賦值
	 */
	public static final void initialStatusBarHeight(Context context) {
		int statusBarHeight = 0;

		if (context != null) {
			// Looks up the framework's status_bar_height dimen by name. An id of 0 means not found
			// and leaves the height at 0.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
		}

		STATUS_BAR_HEIGHT = statusBarHeight;
	}

	/**
	 * 判斷RecyclerView 內第一個 Item 可見度
	 * @param visibilteRatio 可見度判斷比例（1～0），0 為不可見，ex: 0.5 為超過一半可顯示
	 */
	public static boolean isRecyclerViewItemVisible(RecyclerView recyclerView, float visibilteRatio) {
		if (recyclerView == null) {
			return false;
		}

		if (recyclerView.getAdapter() == null) {
			return false;
		}

		if (recyclerView.getAdapter().getItemCount() <= 0) {
			return false;
		}

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) {
			return false;
		}

		// Only adapter position 0 is checked, and only while its view is laid out, so a first item
		// scrolled out of the layout returns false.
		View firstItem = layoutManager.findViewByPosition(0);
		if (firstItem == null) {
			return false;
		}

		Rect listRect = new Rect();
		recyclerView.getGlobalVisibleRect(listRect);

		Rect itemRect = new Rect();
		firstItem.getGlobalVisibleRect(itemRect);
		// Vertical overlap of item and list in global coordinates. For an item spanning 100 to 300
		// in a list spanning 200 to 1000, 100 px of a 200 px item are visible, a ratio of 0.5.
		int visibleHeight = Math.min(itemRect.bottom, listRect.bottom) - Math.max(itemRect.top, listRect.top);
		if (visibleHeight <= 0) {
			return false;
		}

		float visibleRatio = ((float)visibleHeight / (float)firstItem.getHeight());
		// The comparison is inclusive, so exactly 0.5 visible passes a threshold of 0.5.
		if (visibleRatio >= visibilteRatio) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判斷view可見度, 超過一定比例即可
	 * @param view 被判斷的view
	 * @param visibilteRatio 可見度判斷比例（1～0），0 為不可見，ex: 0.5 為超過一半可顯示
	 */
	public static boolean isViewOnScreen(View view, float visibilteRatio) {
		if (view == null || !view.isShown()) {
			return false;
		}

		Rect itemRect = new Rect();
		// getHitRect supplies the view's size in parent coordinates, and offsetTo then moves it to
		// the on-screen position while keeping its width and height.
		view.getHitRect(itemRect);
		int[] view_pos = new int[2];
		view.getLocationOnScreen(view_pos);
		itemRect.offsetTo(view_pos[0], view_pos[1]);

		DisplayMetrics dm = new DisplayMetrics();
		Context context = view.getContext();
		if (context == null) {
			return false;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null || wm.getDefaultDisplay() == null) {
			return false;
		}
		// The screen is taken as the default display's full pixel size starting at 0,0.
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Rect screenRect = new Rect(0, 0, width, height);

		Rect visibleRect = new Rect();
		// setIntersect returns false when the view lies wholly off screen, which counts as not
		// visible.
		if (!visibleRect.setIntersect(itemRect, screenRect)) {
			return false;
		}

		// For example, a 100x200 view with 100x50 on screen gives 5000 / 20000 = 0.25.
		float viewArea = itemRect.width() * itemRect.height();
		float visibleArea = visibleRect.width() * visibleRect.height();

		float visibleRatio = visibleArea / viewArea;
		if (visibleRatio >= visibilteRatio) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * pixel轉換成dip
	 * 
	 * @param pxelValue pixel值
	 */
	public static float pixelsToDip(Context context, float pxelValue) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// densityDpi / 160 is the same scale factor as density, e.g. 480 dpi gives 3, so 300 px
		// becomes 100 dip.
		float density = dm.densityDpi;
		return (pxelValue / (density / 160f));
	}
	
	public static int pxToDp(int px) {
	    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	    // Truncates, so 5 px at density 3 gives 1 dp.
	    int dp = (int) (px / displayMetrics.density);
	    return dp;
	}
	
	/**
	 * 顯示狀態欄
	 */
	@SuppressLint("InlinedApi")
	public static final void showStatusBar(Activity activity) {
		if (activity != null && activity.getWindow() != null) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(activity.getActionBar() != null){
				activity.getActionBar().show();
			}
			// Setting only LAYOUT_STABLE clears every flag hideStatusBar set, including the hidden
			// navigation bar and immersive mode.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}
	
	/**
	 * 交換SCREEN_HEIGHT 和 SCREEN_WIDTH
	 */
	public static final void swapScreenEdge(){
		// Calling this twice restores the original values.
		int temp = SCREEN_HEIGHT;
		SCREEN_HEIGHT = SCREEN_WIDTH;
		SCREEN_WIDTH = temp;
	}
}
