package com.talterio.android.hktvmall.ui.views.pedrovgs;

/**
 * Told by the draggable video panel when its state changes.
 */
public interface DraggableListener {

    /**
     * Called when an animation settles maximized, but not when the panel was already maximized. A
     * reopen calls onReopen instead.
     */
    void onMaximized();

    void onMinimized();

    /** The panel was maximized and the screen turned to landscape: the top view fills the screen. */
    void onMaximizedLandscape();

    /** The screen turned back to portrait from the landscape full screen. */
    void onMinimizedLandscape();

    /** The panel started leaving its maximized state (a drag down or minimize()). */
    void onLeftMaximized();

    /**
     * Called once the slide off to the left has finished.
     */
    void onClosedToLeft();

    /** Pushed out to the right: a tail of the small view stays on screen. */
    void onClosedToRight();

    /**
     * Called when the view is back to minimized from the right, either by reopen() or by a drag
     * that fell short.
     */
    void onOpenFromRight();

    void onClosedToTop();

    /** Opened again after a close to the top or to the left. */
    void onReopen();

    /** The top (front) view's shown size and place against its full (rear) size. */
    void onDragViewSizeChanged(int frontWidth, int frontHeight, int topMargin, int leftMargin, int rearWidth, int rearHeight);
}
