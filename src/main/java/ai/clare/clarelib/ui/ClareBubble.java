/*
 * Shows a draggable chat bubble as an attached window over an AppCompatActivity, kept as one
 * shared instance created by getInstance. show posts a WindowAttachTask that waits for the
 * activity's window token and then adds a full-screen backdrop view and the bubble view to the
 * WindowManager. Touch handling on the bubble drags it, snaps it to a side edge on release, or on
 * a short tap animates it to the top-right and opens the chat. A second tap, or returnToOrigin,
 * animates it back. Animations run as TimerTasks that change the shared mLayoutParams on the timer
 * thread and post each layout update to mHandler.
 */
package ai.clare.clarelib.ui;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.R;
import ai.clare.clarelib.utils.DimensionUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class ClareBubble {

    private static final String TAG = "Clare_Bubble";

    private static ClareBubble sClareBubble;
    private AppCompatActivity mActivity;
    private BubbleRemoveListener mListener;
    private Context mContext;
    private View mPopView;
    private View mHeadBg;
    private BubbleDialog chatFragment;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager.LayoutParams mHeadLayoutParams;
    private static int orientation;
    private WindowAttachTask mGetTokenRunnable;
    /**
     * Delay in milliseconds between attempts to get the activity's window token.
     */
    private int mGetTokenPeriodTime = 5;
    /**
     * Animation tick in milliseconds, about one frame at 60 frames per second, so a ten-step move
     * takes roughly 160 ms.
     */
    private int mAnimatonPeriodTime = 16;
    /**
     * Created with the instance, so it posts to the looper of the thread that first called
     * getInstance; animation ticks use it to apply layout changes off the timer thread.
     */
    private Handler mHandler = new Handler();
    private Timer mAnimationTimer;
    private BubbleMoveTask mAnimationXYTimerTask;
    private EdgeSnapTask mAnimationTask;
    private int mWidth;
    private int mHeight;
    public static boolean isShow;

    /**
     * True while the bubble is at, or moving to, the top-right chat position; a tap in either
     * state flips it.
     */
    private static boolean isMoveToTop;
    /**
     * Position the bubble held before it moved to the top, used by returnToOrigin to bring it
     * back.
     */
    private static int originX;
    private static int originY;


    private float mPrevX;
    private float mPrevY;
    private static int touchSlop;
    private boolean isMove = false;
    /**
     * Time of ACTION_DOWN, compared on release to tell a tap (under 500 ms) from a long press.
     */
    private BigDecimal mStartClickTime;

    /**
     * Double-checked creation. Only the first caller's context is kept, and touchSlop is read only
     * when the instance is built.
     */
    public static ClareBubble getInstance(Context context) {
        if (sClareBubble == null) {
            synchronized (ClareBubble.class) {
                if (sClareBubble == null) {
                    sClareBubble = new ClareBubble(context);
                    ViewConfiguration vc = ViewConfiguration.get(context);
                    touchSlop = vc.getScaledTouchSlop();
                }
            }
        }
        return sClareBubble;
    }

    /**
     * The order matters: initDrag's listener needs mPopView from initView and mLayoutParams from
     * initLayoutParams.
     */
    private ClareBubble(Context context) {
        mContext = context;
        initView();
        initWindowManager();
        initLayoutParams();
        initDrag();
    }

    private void initDrag() {
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false at the end does not consume the event, so the view's own
                // handling still runs.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        mStartClickTime = BigDecimal.valueOf(System.currentTimeMillis());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are taken from the previous event rather than from ACTION_DOWN,
                        // so the bubble follows the finger one step at a time.
                        final float dx = event.getRawX() - mPrevX;
                        final float dy = event.getRawY() - mPrevY;
                        mLayoutParams.x += dx;
                        mLayoutParams.y += dy;
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        // Keeps the bubble on screen. The lower limit leaves half a bubble height
                        // of margin; for example, mHeight 2000 and a height of 160 give a largest
                        // y of 1760.
                        if (mLayoutParams.x < 0) {
                            mLayoutParams.x = 0;
                        }
                        if (mLayoutParams.x > mWidth - mPopView.getWidth()) {
                            mLayoutParams.x = mWidth - mPopView.getWidth();
                        }
                        if (mLayoutParams.y < 0) {
                            mLayoutParams.y = 0;
                        }
                        if (mLayoutParams.y > mHeight - mPopView.getHeight() * 1.5) {
                            mLayoutParams.y = (int) (mHeight - mPopView.getHeight() * 1.5);
                        }
                        // The view may not be attached yet, or may already be removed, so a failed
                        // update is ignored and the drag goes on.
                        try {
                            mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                        } catch (Exception e){
                            //NO-OP
                        }
                        // Only a single move step larger than the system touch slop counts as a
                        // drag. Many small steps leave isMove false, so the release can still
                        // count as a tap.
                        if ((Math.hypot(dx, dy) > touchSlop)) {
                            isMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        BigDecimal stopClickTime = BigDecimal.valueOf(System.currentTimeMillis());
                        // A tap: no drag and under 500 ms. A tap at the home position starts the
                        // move to the top, and a tap at the top goes back.
                        if (!isMove && (Math.abs(stopClickTime.subtract(mStartClickTime).floatValue()) < 500)) {
                            if (!isMoveToTop) {
                                mAnimationTimer = new Timer();
                                mAnimationXYTimerTask = new BubbleMoveTask();
                                // The current position is saved as the return point before
                                // isMoveToTop becomes true, so BubbleMoveTask ends by opening the
                                // chat.
                                originX = mLayoutParams.x;
                                originY = mLayoutParams.y;
                                isMoveToTop = !isMoveToTop;
                                mAnimationTimer.schedule(mAnimationXYTimerTask, 0, mAnimatonPeriodTime);
                            } else {
                                returnToOrigin(false);
                            }
                        } else {
                            // After a drag or long press, the bubble snaps to an edge only when no
                            // custom position is set, meaning both coordinates are 0. The flags
                            // reset either way.
                            if (Clare.getSettings().customBubblePosition.x == 0 && Clare.getSettings().customBubblePosition.y == 0) {
                                mAnimationTimer = new Timer();
                                mAnimationTask = new EdgeSnapTask();
                                mAnimationTimer.schedule(mAnimationTask, 0, mAnimatonPeriodTime);
                            }

                            isMove = false;
                            isMoveToTop = false;
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void initLayoutParams() {
        // The screen size is cached here for clamping and animation targets. It is refreshed on
        // orientation changes and when a move ends.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The default spot is 60 dp from the right edge and 120 dp from the bottom edge. A custom
        // position is used as it is.
        if (Clare.getSettings().customBubblePosition.x == 0 && Clare.getSettings().customBubblePosition.y == 0) {
            mLayoutParams.x = mContext.getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(mContext, 60);
            mLayoutParams.y = mContext.getResources().getDisplayMetrics().heightPixels - DimensionUtils.dpToPx(mContext, 120);
        } else {
            mLayoutParams.x = Clare.getSettings().customBubblePosition.x;
            mLayoutParams.y = Clare.getSettings().customBubblePosition.y;
        }

        // The backdrop covers the whole window and stays hidden until the chat opens. Both windows
        // are attached dialogs and need the activity token set by WindowAttachTask.
        mHeadLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        mHeadLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mHeadLayoutParams.x = 0;
        mHeadLayoutParams.y = 0;

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPopView = inflater.inflate(R.layout.bubble_layout_clare, null);

        // Uses the configured bubble image, or the packaged drawable when none is set.
        Drawable cba = Clare.mSettings.bubbleImage == null ? mPopView.getContext().getResources().getDrawable(R.mipmap.clare_chat_cb) : Clare.mSettings.bubbleImage;
        mPopView.findViewById(R.id.bubble_img_view).setBackgroundDrawable(cba);

        setVisibility(View.VISIBLE);

        mHeadBg = inflater.inflate(R.layout.bubble_layout_bg_clare, null);
        mHeadBg.setVisibility(View.GONE);

    }

    private void initWindowManager() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * Runs only while the bubble is not at the top. It records the orientation that returnToOrigin
     * compares against and moves the bubble back to the default corner, even when a custom
     * position is set.
     */
    public void checkOrientation(Configuration newConfig) {
        if (!isMoveToTop) {
            orientation = newConfig.orientation;
            if (mActivity != null) {
                mWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                mHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

                mLayoutParams.x = mWidth - DimensionUtils.dpToPx(mContext, 60);
                mLayoutParams.y = mHeight - DimensionUtils.dpToPx(mContext, 120);
                try {
                    mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                } catch (Exception e){
                    //NO-OP
                }

            }
        }
    }

    /**
     * The views are removed first. If either removal throws, the chat stays open and the listener
     * is not called.
     */
    public void remove() {
        try {
            mWindowManager.removeViewImmediate(mPopView);
            mWindowManager.removeViewImmediate(mHeadBg);
            collapseChatWindow();
            if (mListener != null) {
                mListener.onRemoved();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dismisses the chat only when it exists and its dialog is showing.
     */
    private void collapseChatWindow() {
        if (chatFragment != null) {
            if (chatFragment.getDialog() != null) {
                if (chatFragment.getDialog().isShowing()) {
                    chatFragment.dismiss();
                }
            }
        }

    }

    /**
     * Needs show to have set mActivity. If the orientation changed since the bubble reached the
     * top, the saved origin is clamped to the new default corner, or reset to that corner when
     * isOrientationChanged is true.
     */
    public void returnToOrigin(boolean isOrientationChanged) {
        if (orientation != mActivity.getResources().getConfiguration().orientation) {
            orientation = mActivity.getResources().getConfiguration().orientation;
            if (originX >= mActivity.getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(mContext, 60)) {
                originX = mActivity.getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(mContext, 60);
            }
            if (originY >= mActivity.getResources().getDisplayMetrics().heightPixels - DimensionUtils.dpToPx(mContext, 120)) {
                originY = mActivity.getResources().getDisplayMetrics().heightPixels - DimensionUtils.dpToPx(mContext, 120);
            }
            if (isOrientationChanged){
                originX = mActivity.getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(mContext, 60);
                originY = mActivity.getResources().getDisplayMetrics().heightPixels - DimensionUtils.dpToPx(mContext, 120);
            }
        }

        // Toggles isMoveToTop back to false before the task runs, so the move back does not reopen
        // the chat. The backdrop is hidden at once, not after the animation.
        mAnimationTimer = new Timer();
        mAnimationXYTimerTask = new BubbleMoveTask(originX, originY);
        isMoveToTop = !isMoveToTop;
        mAnimationTimer.schedule(mAnimationXYTimerTask, 0, mAnimatonPeriodTime);

        if (chatFragment != null) {
            chatFragment.dismiss();
        }
        mHeadBg.setVisibility(View.GONE);
    }


    /**
     * Sets the listener only once the shared instance exists, and returns that instance for
     * chaining.
     */
    public ClareBubble setListener(BubbleRemoveListener listener) {
        if (sClareBubble != null) {
            this.mListener = listener;
        }
        return sClareBubble;
    }

    public void setVisibility(int visibility) {
        mPopView.setVisibility(visibility);
    }

    public interface BubbleRemoveListener {
        void onRemoved();
    }

    /**
     * Does nothing while isShow is true. Otherwise the activity is kept for later use, and the
     * attach attempt starts after mGetTokenPeriodTime.
     */
    public void show(AppCompatActivity activity) {
        if (!isShow) {
            mActivity = activity;
            mGetTokenRunnable = new WindowAttachTask(mActivity);
            mHandler.postDelayed(mGetTokenRunnable, mGetTokenPeriodTime);
        }
    }

    /**
     * The token is null until the activity's decor view is attached. Attempts are repeated every 5
     * ms, and retryCount is shared by both failure paths, so there are at most ten attempts.
     */
    class WindowAttachTask implements Runnable {
        private Activity activity;
        int retryCount = 0;

        public WindowAttachTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {

            // activity is cleared after a successful attach, so a later run of the same runnable
            // does nothing.
            if (activity == null) {
                return;
            }
            IBinder binder = null;
            try {
                binder = activity.getWindow().getDecorView()
                        .getWindowToken();
            } catch (Exception e) {

            }

            if (binder != null) {
                try {
                    mLayoutParams.token = binder;
                    mHeadLayoutParams.token = binder;

                    // Removing first lets show move the bubble to a new activity. The
                    // IllegalArgumentException thrown when the views are not attached is ignored.
                    try {
                        mWindowManager.removeView(mPopView);
                        mWindowManager.removeView(mHeadBg);
                    } catch (IllegalArgumentException e) {

                    }
                    // The backdrop is added before the bubble, so the bubble sits above it.
                    mWindowManager.addView(mHeadBg, mHeadLayoutParams);
                    mWindowManager.addView(mPopView, mLayoutParams);
                    activity = null;
                } catch (Exception e) {
                    retryCount++;
                    // The token is cleared so a failed attach is not retried with a token that may
                    // be stale.
                    mLayoutParams.token = null;
                    if (retryCount < 10 && mLayoutParams != null) {
                        mHandler.postDelayed(mGetTokenRunnable, mGetTokenPeriodTime);
                    }
                }
            } else {
                retryCount++;
                mLayoutParams.token = null;
                if (retryCount < 10 && mLayoutParams != null) {
                    mHandler.postDelayed(mGetTokenRunnable, mGetTokenPeriodTime);
                }
            }
        }
    }

    /**
     * Moves the bubble in ten steps, one per timer tick, on the Timer's thread. timer is captured
     * at construction, so callers assign mAnimationTimer before creating the task.
     */
    class BubbleMoveTask extends TimerTask {
        int targetX;
        int targetY;
        int stepX;
        int stepY;
        Timer timer = mAnimationTimer;

        /**
         * Toward the top-right corner. For example, with mWidth 1080, a width of 160, x 400 and y
         * 1800: targetX is 920, stepX is 52 and stepY is -180.
         */
        public BubbleMoveTask() {
            targetX = mWidth - mPopView.getWidth();
            stepX = (mWidth - mPopView.getWidth() - mLayoutParams.x) / 10;
            targetY = 0;
            stepY = -(int) Math.ceil(mLayoutParams.y / 10.0);

        }

        /**
         * Back to a saved point, starting from the top-right. stepX is measured from the right
         * edge and stepY from y = 0, so targetY 1500 gives stepY 150.
         */
        public BubbleMoveTask(int targetX, int targetY) {
            this.targetX = targetX;
            this.stepX = (targetX - (mWidth - mPopView.getWidth())) / 10;
            this.targetY = targetY;
            this.stepY = (int) Math.ceil(targetY / 10.0);
        }

        @Override
        public void run() {
            // Within one step of the target, a coordinate snaps to it. This absorbs the remainder
            // left by integer division and rounding up.
            mLayoutParams.x = Math.abs(targetX - mLayoutParams.x) <= Math.abs(stepX) ? targetX : mLayoutParams.x + stepX;
            mLayoutParams.y = Math.abs(targetY - mLayoutParams.y) <= Math.abs(stepY) ? targetY : mLayoutParams.y + stepY;

            try {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                        } catch (Exception e){
                            //NO-OP
                        }
                    }
                });
            } catch (Exception e){
                //NO-OP
            }

            // The animation ends on y alone. If y starts at its target, as with stepY 0 at y 0, it
            // stops on the first tick.
            if (mLayoutParams.y == targetY) {
                cancel();
                timer.cancel();
                // At the top, the chat opens on the UI thread with the bubble height passed in,
                // and the backdrop is shown.
                if (isMoveToTop) {
                    DisplayMetrics dm = new DisplayMetrics();
                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    Rect rect = new Rect();
                    Window win = mActivity.getWindow();
                    win.getDecorView().getWindowVisibleDisplayFrame(rect);

                    orientation = mActivity.getResources().getConfiguration().orientation;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Clare.showWithoutWidgetHeight(mActivity.getSupportFragmentManager(), mPopView.getHeight());
                            mHeadBg.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // The screen size is read again so that later clamps and targets use the current
                // orientation.
                mWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                mHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
            }
        }
    }

    /**
     * Slides the bubble horizontally to the closer side edge, measured from the middle of the
     * screen, with the same snap-within-one-step rule.
     */
    class EdgeSnapTask extends TimerTask {
        int targetX;
        int stepX;
        Timer timer = mAnimationTimer;

        /**
         * For example, with mWidth 1080: x 700 gives targetX mWidth minus the width and stepX 38,
         * and x 300 gives targetX 0 and stepX -30.
         */
        public EdgeSnapTask() {
            if (mLayoutParams.x > mWidth / 2) {
                targetX = mWidth - mPopView.getWidth();
                stepX = (mWidth - mLayoutParams.x) / 10;
            } else {
                targetX = 0;
                stepX = -(int) Math.ceil(mLayoutParams.x / 10.0);
            }
        }

        @Override
        public void run() {
            mLayoutParams.x = Math.abs(targetX - mLayoutParams.x) <= Math.abs(stepX) ? targetX : mLayoutParams.x + stepX;

            try {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                        } catch (Exception e){
                            //NO-OP
                        }
                    }

                });
            } catch (Exception e){
                //NO-OP
            }

            // Both the task and its timer are cancelled so that the Timer thread ends.
            if (mLayoutParams.x == targetX) {
                cancel();
                timer.cancel();
            }
        }
    }
}
