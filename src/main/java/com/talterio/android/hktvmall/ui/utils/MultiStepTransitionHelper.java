/*
 * Plays a chain of MotionLayout transitions one after another to move a screen between layout
 * modes. setupLiveShowTransitions fills two tables: mTransitionLists maps a list id to its ordered
 * transition resource ids, and mTransitionMapping maps a (previous mode, next mode) pair to a list
 * id. changeLayoutMode looks up the pair, notifies the mode listener and calls start, which resets
 * the shared index and hands off to nextTransition. nextTransition plays one step and reschedules
 * itself through the handler after that step's duration until the list runs out, then reports
 * completion.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Handler;
import android.util.SparseArray;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.MotionScene;

import com.talterio.android.hktvmall.R;

public class MultiStepTransitionHelper {

    /**
     * Start is reported from start before the first step plays. Completion is reported when the
     * list is used up, when the list id has no entry, or when a step names a transition the scene
     * does not define. A sequence cut short by a new start never reports completion.
     */
    public interface MultiStepTransitionListener {
        void onMultiStepTransitionStart();

        void onMultiStepTransitionCompleted();
    }

    /**
     * Called from changeLayoutMode, and only for pairs that have a mapping, just before the
     * sequence starts.
     */
    public interface LayoutModeChangeListener {
        void onLayoutModeChanged(int prevLayoutMode, int nextLayoutMode);
    }

    private final MotionLayout mMotionLayout;
    private MultiStepTransitionListener mMultiStepTransitionListener;
    private LayoutModeChangeListener mLayoutModeChangeListener;
    /**
     * Steps of the running sequence; null when idle, because postTransitionCompleted clears it.
     */
    private int[] mCurrentTransition;
    /**
     * Position of the next step to play in mCurrentTransition; start resets it to 0.
     */
    private int mCurrentTransitionIndex;
    private final String TAG = MultiStepTransitionHelper.class.getSimpleName();
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * helper, and the delayed steps run on that thread.
     */
    private Handler mNextTransitionHandler = new Handler();
    /**
     * A single shared runnable, so start can cancel any pending step with one removeCallbacks
     * call.
     */
    private Runnable mNextTransitionRunnable = new Runnable() {
        @Override
        public void run() {
            nextTransition();
        }
    };
    /**
     * Maps a list id to its ordered transition resource ids; each array is stored as it was passed
     * to addTransitionList.
     */
    private final SparseArray<int[]> mTransitionLists = new SparseArray<>();
    /**
     * The outer key is the previous layout mode, the inner key is the next mode, and the value is
     * a list id.
     */
    private final SparseArray<SparseArray<Integer>> mTransitionMapping = new SparseArray<>();

    /**
     * Keys into mTransitionLists, grouped by starting mode; setupTransitionMapping refers to them
     * by their numeric values.
     */
    public static final int TRANSITION_INITIAL_TO_FULL_SCREEN = 0;
    public static final int TRANSITION_INITIAL_TO_CONTENT_MENU_BAR = 1;
    public static final int TRANSITION_INITIAL_TO_MINIMIZED = 2;
    public static final int TRANSITION_INITIAL_TO_MINIMIZED_WITH_ADDITIONAL_ORDER = 3;
    public static final int TRANSITION_INITIAL_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR = 4;

    public static final int TRANSITION_CONTENT_MENU_BAR_TO_FULL_SCREEN = 5;
    public static final int TRANSITION_CONTENT_MENU_BAR_TO_MINIMIZED = 6;
    public static final int TRANSITION_CONTENT_MENU_BAR_TO_MINIMIZED_WITH_ADDITIONAL_ORDER = 7;
    public static final int TRANSITION_CONTENT_MENU_BAR_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR = 8;

    public static final int TRANSITION_FULL_SCREEN_TO_CONTENT_MENU_BAR = 9;
    public static final int TRANSITION_FULL_SCREEN_TO_MINIMIZED = 10;
    public static final int TRANSITION_FULL_SCREEN_TO_MINIMIZED_WITH_ADDITIONAL_ORDER = 11;
    public static final int TRANSITION_FULL_SCREEN_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR = 12;

    public static final int TRANSITION_MINIMIZED_TO_FULL_SCREEN = 13;
    public static final int TRANSITION_MINIMIZED_TO_MINIMIZED_WITH_ADDITIONAL_ORDER = 14;
    public static final int TRANSITION_MINIMIZED_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR = 15;

    public static final int TRANSITION_MINIMIZED_WITH_ADDITIONAL_ORDER_TO_FULL_SCREEN = 16;
    public static final int TRANSITION_MINIMIZED_WITH_ADDITIONAL_ORDER_TO_MINIMIZED = 17;
    public static final int TRANSITION_MINIMIZED_WITH_ADDITIONAL_ORDER_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR = 18;

    public static final int TRANSITION_MINIMIZED_WITH_HIDDEN_MENU_BAR_TO_FULL_SCREEN = 19;
    public static final int TRANSITION_MINIMIZED_WITH_HIDDEN_MENU_BAR_TO_MINIMIZED = 20;
    public static final int TRANSITION_MINIMIZED_WITH_HIDDEN_MENU_BAR_TO_MINIMIZED_WITH_ADDITIONAL_ORDER = 21;

    public MultiStepTransitionHelper(MotionLayout motionLayout) {
        mMotionLayout = motionLayout;
    }

    public void setMultiStepTransitionListener(MultiStepTransitionListener multiStepTransitionListener) {
        mMultiStepTransitionListener = multiStepTransitionListener;
    }

    public void setLayoutModeChangeListener(LayoutModeChangeListener layoutModeChangeListener) {
        mLayoutModeChangeListener = layoutModeChangeListener;
    }

    /**
     * Creates the inner table for a start mode on first use; a second call with the same pair
     * replaces the earlier list id.
     */
    private void addTransitionMapping(int startState, int endState, int transitionListId) {
        SparseArray<Integer> sparseArray = mTransitionMapping.get(startState);
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
            mTransitionMapping.put(startState, sparseArray);
        }
        sparseArray.put(endState, transitionListId);
    }

    /**
     * The listeners are set before the tables are filled. Nothing plays here; the first transition
     * runs only when changeLayoutMode is called.
     */
    public static MultiStepTransitionHelper createForLiveShowView(MotionLayout motionLayout,
                                                                  MultiStepTransitionListener multiStepTransitionListener,
                                                                  LayoutModeChangeListener layoutModeChangeListener) {
        MultiStepTransitionHelper helper = new MultiStepTransitionHelper(motionLayout);
        helper.setMultiStepTransitionListener(multiStepTransitionListener);
        helper.setLayoutModeChangeListener(layoutModeChangeListener);
        helper.setupLiveShowTransitions();
        return helper;
    }

    private void nextTransition() {
        // Running past the end of a list and a list id with no entry both end the sequence. So
        // start with an unknown id reports start and then completion at once.
        if (mCurrentTransition == null || mCurrentTransitionIndex >= mCurrentTransition.length) {
            postTransitionCompleted();
            return;
        }

        // The index is advanced before the step plays, so the delayed runnable picks up the
        // following step.
        int nextTransitionResId = mCurrentTransition[mCurrentTransitionIndex];
        mCurrentTransitionIndex++;

        MotionScene.Transition transitionDefinition = mMotionLayout.getTransition(nextTransitionResId);
        // A resource id that the current MotionScene does not define stops the whole sequence
        // here, and any later steps are skipped.
        if (transitionDefinition == null) {
            postTransitionCompleted();
            return;
        }
        mMotionLayout.setTransition(nextTransitionResId);
        mMotionLayout.transitionToEnd();
        // The transition duration is the delay in milliseconds before the following step is queued.
        // With 0 the next step is set up at once by recursion, so a list of only zero-delay steps
        // moves straight through to its last transition.
        int transitionDelay = transitionDefinition.getDuration();
        if (transitionDelay == 0) {
            nextTransition();
        } else {
            // Example: for a two-step list whose first step lasts 300 ms, step1 plays and the
            // runnable is posted for 300 ms later; then step2 plays, and after step2's duration
            // the index equals the length of 2, so completion is reported.
            mNextTransitionHandler.postDelayed(mNextTransitionRunnable, transitionDelay);
        }
    }

    private void postTransitionCompleted() {
        // Clearing the list marks the helper idle; mCurrentTransitionIndex is left as it is and is
        // reset on the next start.
        mCurrentTransition = null;
        if (mMultiStepTransitionListener != null) {
            mMultiStepTransitionListener.onMultiStepTransitionCompleted();
        }
    }

    private void setupLiveShowTransitions() {
        // Entries with one id play a single transition; entries with step1 and step2 ids chain two
        // transitions.
        addTransitionList(TRANSITION_INITIAL_TO_FULL_SCREEN, R.id.transition_initial_layout_to_full_screen);
        addTransitionList(TRANSITION_INITIAL_TO_CONTENT_MENU_BAR, R.id.transition_initial_layout_to_content_menu_bar);
        addTransitionList(TRANSITION_INITIAL_TO_MINIMIZED, R.id.transition_initial_layout_to_minimized);
        addTransitionList(TRANSITION_INITIAL_TO_MINIMIZED_WITH_ADDITIONAL_ORDER, R.id.transition_initial_layout_to_minimized_with_additional_order);
        addTransitionList(TRANSITION_INITIAL_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR, R.id.transition_initial_layout_to_minimized_with_hidden_menu_bar);

        addTransitionList(TRANSITION_CONTENT_MENU_BAR_TO_FULL_SCREEN, R.id.transition_content_menu_bar_to_full_screen_step1, R.id.transition_content_menu_bar_to_full_screen_step2);
        addTransitionList(TRANSITION_CONTENT_MENU_BAR_TO_MINIMIZED, R.id.transition_content_menu_bar_to_minimized_step1, R.id.transition_content_menu_bar_to_minimized_step2);
        addTransitionList(TRANSITION_CONTENT_MENU_BAR_TO_MINIMIZED_WITH_ADDITIONAL_ORDER, R.id.transition_content_menu_bar_to_minimized_with_additional_order_step1, R.id.transition_content_menu_bar_to_minimized_with_additional_order_step2);
        addTransitionList(TRANSITION_CONTENT_MENU_BAR_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR, R.id.transition_content_menu_bar_to_minimized_with_hidden_menu_bar_step1, R.id.transition_content_menu_bar_to_minimized_with_hidden_menu_bar_step2);

        addTransitionList(TRANSITION_FULL_SCREEN_TO_CONTENT_MENU_BAR, R.id.transition_full_screen_to_content_menu_bar_step1, R.id.transition_full_screen_to_content_menu_bar_step2);
        addTransitionList(TRANSITION_FULL_SCREEN_TO_MINIMIZED, R.id.transition_full_screen_to_minimized_step1, R.id.transition_full_screen_to_minimized_step2);
        addTransitionList(TRANSITION_FULL_SCREEN_TO_MINIMIZED_WITH_ADDITIONAL_ORDER, R.id.transition_full_screen_to_minimized_with_additional_order_step1, R.id.transition_full_screen_to_minimized_with_additional_order_step2);
        addTransitionList(TRANSITION_FULL_SCREEN_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR, R.id.transition_full_screen_to_minimized_with_hidden_menu_bar_step1, R.id.transition_full_screen_to_minimized_with_hidden_menu_bar_step2);

        addTransitionList(TRANSITION_MINIMIZED_TO_FULL_SCREEN, R.id.transition_minimized_to_full_screen_step1, R.id.transition_minimized_to_full_screen_step2);
        addTransitionList(TRANSITION_MINIMIZED_TO_MINIMIZED_WITH_ADDITIONAL_ORDER, R.id.transition_minimized_to_minimized_with_additional_order);
        addTransitionList(TRANSITION_MINIMIZED_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR, R.id.transition_minimized_to_minimized_with_hidden_menu_bar);

        addTransitionList(TRANSITION_MINIMIZED_WITH_ADDITIONAL_ORDER_TO_FULL_SCREEN, R.id.transition_minimized_with_additional_order_to_full_screen_step1, R.id.transition_minimized_with_additional_order_to_full_screen_step2);
        addTransitionList(TRANSITION_MINIMIZED_WITH_ADDITIONAL_ORDER_TO_MINIMIZED, R.id.transition_minimized_with_additional_order_to_minimized);
        addTransitionList(TRANSITION_MINIMIZED_WITH_ADDITIONAL_ORDER_TO_MINIMIZED_WITH_HIDDEN_MENU_BAR, R.id.transition_minimized_with_additional_order_to_minimized_with_hidden_menu_bar);

        addTransitionList(TRANSITION_MINIMIZED_WITH_HIDDEN_MENU_BAR_TO_FULL_SCREEN, R.id.transition_minimized_with_hidden_menu_bar_to_full_screen_step1, R.id.transition_minimized_with_hidden_menu_bar_to_full_screen_step2);
        addTransitionList(TRANSITION_MINIMIZED_WITH_HIDDEN_MENU_BAR_TO_MINIMIZED, R.id.transition_minimized_with_hidden_menu_bar_to_minimized);
        addTransitionList(TRANSITION_MINIMIZED_WITH_HIDDEN_MENU_BAR_TO_MINIMIZED_WITH_ADDITIONAL_ORDER, R.id.transition_minimized_with_hidden_menu_bar_to_minimized_with_additional_order);

        // Runs after all lists are registered, although the mapping only stores ids and never
        // checks that the lists exist.
        setupTransitionMapping();
    }

    // Layout modes: -1 initial, 0 full screen, 1 content menu bar, 2 minimized,
    // 3 minimized with additional order, 4 minimized with hidden menu bar
    private void setupTransitionMapping() {
        // The third argument is the value of the matching TRANSITION_* constant; for example, (1,
        // 0, 5) selects TRANSITION_CONTENT_MENU_BAR_TO_FULL_SCREEN. Mode -1 appears only as a
        // start, so no change leads back to the initial layout.
        addTransitionMapping(-1, 0, 0);
        addTransitionMapping(-1, 1, 1);
        addTransitionMapping(-1, 2, 2);
        addTransitionMapping(-1, 3, 3);
        addTransitionMapping(-1, 4, 4);

        addTransitionMapping(1, 0, 5);
        addTransitionMapping(1, 2, 6);
        addTransitionMapping(1, 3, 7);
        addTransitionMapping(1, 4, 8);

        addTransitionMapping(0, 1, 9);
        addTransitionMapping(0, 2, 10);
        addTransitionMapping(0, 3, 11);
        addTransitionMapping(0, 4, 12);

        // From minimized (2) there is no entry for the content menu bar (1), so
        // changeLayoutMode(2, 1) does nothing.
        addTransitionMapping(2, 0, 13);
        addTransitionMapping(2, 3, 14);
        addTransitionMapping(2, 4, 15);

        addTransitionMapping(3, 0, 16);
        addTransitionMapping(3, 2, 17);
        addTransitionMapping(3, 4, 18);

        addTransitionMapping(4, 0, 19);
        addTransitionMapping(4, 2, 20);
        addTransitionMapping(4, 3, 21);
    }

    private void start(int transitionListId) {
        // Cancels a step still pending from the previous sequence. Without this, that runnable
        // would advance the new list early, on the old step's timing.
        mNextTransitionHandler.removeCallbacks(mNextTransitionRunnable);

        mCurrentTransitionIndex = 0;
        mCurrentTransition = mTransitionLists.get(transitionListId);
        if (mMultiStepTransitionListener != null) {
            mMultiStepTransitionListener.onMultiStepTransitionStart();
        }
        nextTransition();
    }

    /**
     * Replaces any list already stored under the same id; the varargs array is stored as given.
     */
    public void addTransitionList(int id, int... transitions) {
        mTransitionLists.put(id, transitions);
    }

    /**
     * Pairs with no mapping are ignored silently, including same-mode pairs such as (2, 2), and
     * neither listener is called. Example: (0, 3) finds list 11 and plays its two steps in order.
     */
    public void changeLayoutMode(int prevLayoutMode, int nextLayoutMode) {
        SparseArray<Integer> sparseArray = mTransitionMapping.get(prevLayoutMode);
        if (sparseArray == null) {
            return;
        }
        Integer transitionListId = sparseArray.get(nextLayoutMode);
        if (transitionListId == null) {
            return;
        }

        if (mLayoutModeChangeListener != null) {
            mLayoutModeChangeListener.onLayoutModeChanged(prevLayoutMode, nextLayoutMode);
        }

        start(transitionListId);
    }

    /**
     * Mappings still point at the removed id. A later change for that pair therefore calls the
     * mode listener and reports start and completion at once, with no transition played.
     */
    public void removeTransitionList(int id) {
        mTransitionLists.remove(id);
    }
}
