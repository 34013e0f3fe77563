/*
 * Keeps a static stack of fragments for each container, next to the platform FragmentManager, and
 * runs every add, back press and removal through it. transaction adds a fragment under a random
 * tag and pushes a FragmentBundle onto the stack keyed by the container's resource id. It then
 * opens the container, closes overlays above it, trims overflow and notifies the new topmost
 * fragment. backPressed pops the top bundle and removes its fragment. It may close a container
 * that is now empty, then runs either a registered back action for that tag or the re-show logic
 * for linked "ninja" fragments. All state is static and shared; mBackActionTable is created only
 * by clean, so clean has to run before back actions are registered, looked up or cleared.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.talterio.android.hktvlib.bg.utils.commons.GCUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.GroupChatOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.FeatureLanding;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.cashback.CashbackLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.BaseLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment;
import com.talterio.android.hktvmall.ui.fragments.pages.PagesLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.CsHelpIVRWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.EverutsWebViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FragmentUtils {

    /**
     * backPressed uses the default slide animations as the fallback only when a fragment was
     * pushed with them through the shorter transaction overloads.
     */
    public static final int DEFAULT_IN_ANIMATION = R.anim.slide_in_from_bottom;
    public static final int DEFAULT_OUT_ANIMATION = R.anim.slide_out_to_bottom;
    /**
     * Sentinel checked in backPressed: when passed, the animation stored in the popped bundle at
     * add time is used instead.
     */
    public static final int NO_SPECIFIC_ANIMATION = Integer.MIN_VALUE;

    /**
     * With preventDuplicate set, a transaction whose fragment class matches the topmost one
     * returns the existing tag and adds nothing.
     */
    public static final int PREVENT_DUPLICATE_CANCEL = 1;
    /**
     * With preventDuplicate set, the matching topmost fragment is removed without animation before
     * the new one is added.
     */
    public static final int PREVENT_DUPLICATE_REPLACE = 2;

    private static final String TAG = "FragmentUtils";

    /**
     * Record of one pushed fragment: its container, the resource id it was added into, its tag,
     * whether a back press may pop it, and the animations used on add, which backPressed reuses by
     * default.
     */
    public static class FragmentBundle {

        private FragmentContainer mContainer;
        private HKTVFragment mFragment;
        private boolean mCanBack;
        private int mContainerResid;
        private int mInAnimation;
        private int mOutAnimation;
        private String mTag;

        public FragmentBundle(FragmentContainer container, int containerResid, HKTVFragment f, String tag, boolean canBack, int inAnimation, int outAnimation) {

            mFragment = f;
            mContainer = container;
            mContainerResid = containerResid;
            mInAnimation = inAnimation;
            mOutAnimation = outAnimation;
            mTag = tag;
            mCanBack = canBack;
        }

        public boolean canBack() {

            return mCanBack;
        }

        public FragmentContainer getContainer() {

            return mContainer;
        }

        public int getContainerResid() {

            return mContainerResid;
        }

        public HKTVFragment getFragment() {

            return mFragment;
        }

        public int getInAnimation() {

            return mInAnimation;
        }

        public int getOutAnimation() {

            return mOutAnimation;
        }

        public String getTag() {

            return mTag;
        }
    }

    /**
     * Maps a fragment tag to a Runnable that backForFragmentInNinja runs instead of the ninja
     * re-show logic when that tag's fragment is popped.
     */
    private static HashMap<String, Runnable> mBackActionTable;
    /**
     * Filled by addToBackStack; a container that was never pushed into has no entry, so the
     * lookups return null and the methods that use them do nothing.
     */
    private static HashMap<FragmentContainer, Integer> mContainerKeyMapping = new HashMap<>();
    /**
     * Ordered (first, second) tag pairs; duplicates are kept, and getNinja and removeNinja act
     * only on the first pair whose first tag matches.
     */
    private static List<Pair<String, String>> mNinjaTable = new ArrayList<>();
    /**
     * One list per container resource id; the last element is the topmost fragment.
     */
    private static SparseArray<List<FragmentBundle>> mContainerStack = new SparseArray<>();
    private static boolean mNoExitAnimationWhenBackPress = false;
    private static int mPreventDuplicateBehaviour = PREVENT_DUPLICATE_REPLACE;
    /**
     * One-shot override: transaction resets it to mPreventDuplicateBehaviour on every call that
     * gets past the duplicate check.
     */
    private static int mOverridePreventDuplicateBehaviour = PREVENT_DUPLICATE_REPLACE;
    /**
     * Set by notifyTopmost from the type of the fragment that became topmost.
     */
    private static String mLastShowPage = "other";
    private static String mLastShowContent = "";

    /**
     * Pops whatever is topmost in the fragment's container, which is not necessarily this
     * fragment; returns false when the fragment is not tracked.
     */
    public static boolean backPressed(FragmentManager manager, HKTVFragment fragment) {

        FragmentBundle bundle = FragmentUtils.findFragmentBundle(fragment);
        if (bundle != null) {
            return FragmentUtils.backPressed(manager, bundle.getContainer());
        } else {
            return false;
        }
    }
    
    /**
     * The child string is passed as the first tag and the parent fragment's tag as the second;
     * when the parent is untracked the tag stays empty and the String overload registers nothing.
     */
    public static void registerNinja(HKTVFragment parent, String child) {

        FragmentBundle parentFragmentBundle = FragmentUtils.findFragmentBundle(parent);
        String tag = "";
        if (parentFragmentBundle != null) {
            tag = parentFragmentBundle.getTag();
        }
        FragmentUtils.registerNinja(child, tag);
    }

    /**
     * Pops each container until backPressed returns false, stopping at the first fragment that
     * cannot go back. returnToOnTop is true so no notification is sent per pop, and a single one
     * is sent at the end. skipNotify is passed as checkToClose, so when it is true a container
     * that empties and allows auto-close is closed.
     */
    public static void removeAllContainFragment(boolean skipNotify, FragmentManager manager, FragmentContainer... containers) {

        for (FragmentContainer container : containers) {
            while (backPressed(true, skipNotify, manager, container, NO_SPECIFIC_ANIMATION, NO_SPECIFIC_ANIMATION, false)) {}
        }
        notifyTopmost(ContainerUtils.findTopmostContainer());
    }

    /**
     * Stops once the fragment is topmost or a pop fails (empty stack or a fragment that cannot go
     * back), so a fragment missing from the container leaves only the fragments that cannot go
     * back.
     */
    public static void removeAllFragmentOnTopOf(HKTVFragment fragment, FragmentManager manager, FragmentContainer container) {

        while (!fragment.equals(findTopmostFragment(container))) {
            if (!backPressed(true, false, manager, container, NO_SPECIFIC_ANIMATION, NO_SPECIFIC_ANIMATION, false)) {
                break;
            }
        }
        notifyTopmost(ContainerUtils.findTopmostContainer());
    }

    /**
     * Defaults: no back press allowed, no duplicate check, default slide animations, overlays
     * above are closed.
     */
    public static String transaction(FragmentManager manager, FragmentContainer container, int containerResid, HKTVFragment f) {

        return transaction(manager, container, containerResid, f, false, false);
    }

    public static String transaction(FragmentManager manager, FragmentContainer container, int containerResid, HKTVFragment f, boolean canBack, boolean preventDuplicate) {

        return transaction(manager, container, containerResid, f, canBack, preventDuplicate, DEFAULT_IN_ANIMATION, DEFAULT_OUT_ANIMATION);
    }

    /**
     * Honors canBack, allows auto-close and notifies the new topmost fragment.
     */
    public static boolean backPressed(FragmentManager manager, FragmentContainer container) {

        return backPressed(false, true, manager, container, NO_SPECIFIC_ANIMATION, NO_SPECIFIC_ANIMATION, false);
    }

    public static String transaction(FragmentManager manager, FragmentContainer container, int containerResid, HKTVFragment f, boolean canBack, boolean preventDuplicate, int inAnimation, int outAnimation) {

        return transaction(manager, container, containerResid, f, canBack, preventDuplicate, inAnimation, outAnimation, false);
    }

    /**
     * removeAll is passed as checkToClose, so it decides only whether an emptied container may
     * auto-close.
     */
    public static boolean backPressed(boolean removeAll, FragmentManager manager, FragmentContainer container) {

        return backPressed(false, removeAll, manager, container, NO_SPECIFIC_ANIMATION, NO_SPECIFIC_ANIMATION, false);
    }

    public static void registerNinja(NinjaReferenceView parent, String child) {

        if (parent != null && !TextUtils.isEmpty(parent.getNinjaReferenceTag())) {
            registerNinja(parent.getNinjaReferenceTag(), child);
        }
    }

    /**
     * The inAnimation argument goes into the out-animation slot of the first pop, so only the
     * current top animates out; the remaining pops use no_ani_out. skipCanBack maps to
     * ignoreCanBack, so when true even fragments that cannot go back are cleared.
     */
    public static void removeAllContainFragment(boolean skipNotify, FragmentManager manager, FragmentContainer container, int inAnimation, boolean skipCanBack) {

        backPressed(true, skipNotify, manager, container, NO_SPECIFIC_ANIMATION, inAnimation, skipCanBack);
        while (backPressed(true, skipNotify, manager, container, NO_SPECIFIC_ANIMATION, R.anim.no_ani_out, skipCanBack)) {}
        notifyTopmost(ContainerUtils.findTopmostContainer());
    }

    public static void removeAllFragmentOnTopOf(Class<?> targetClass, FragmentManager manager, FragmentContainer container) {

        // Compares the exact runtime class, so a subclass of targetClass does not stop the loop.
        while (findTopmostFragment(container) != null && findTopmostFragment(container).getClass() != targetClass) {
            backPressed(true, false, manager, container, NO_SPECIFIC_ANIMATION, NO_SPECIFIC_ANIMATION, false);
        }
        notifyTopmost(ContainerUtils.findTopmostContainer());
    }

    public static String transaction(FragmentManager manager, FragmentContainer container, int containerResid, HKTVFragment f, boolean canBack, boolean preventDuplicate, int inAnimation, int outAnimation, boolean skipCloseOvertop) {

        // With a null manager or container nothing is added or tracked, and the empty string is
        // returned instead of a tag.
        if (manager == null || container == null) {
            return "";
        }
        if (preventDuplicate) {
            HKTVFragment topFragment = findTopmostFragment(container);
            // Duplicates are detected by class name against the topmost fragment only; deeper
            // fragments of the same class are not checked here.
            if (topFragment != null && topFragment.getClass().getName().equals(f.getClass().getName())) {
                // Picks the override if one is set, otherwise the default; both branches give the
                // same value when they are equal.
                int behaviour = mOverridePreventDuplicateBehaviour != mPreventDuplicateBehaviour ? mOverridePreventDuplicateBehaviour : mPreventDuplicateBehaviour;
                // The new fragment is not added. If the ninja overlay is hidden, its top fragment
                // (when it hides the menubar) and the overlay are shown again.
                if (behaviour == PREVENT_DUPLICATE_CANCEL) {
                    if (container instanceof NinjaOverlayContainer) {
                        NinjaOverlayContainer c = (NinjaOverlayContainer) container;
                        if (c.isHide()) {
                            if (topFragment != null && topFragment.isHideMenubar()) {
                                showSpecificFragment(manager, topFragment);
                            }
                            c.show(false);
                        }
                    }
                    // This return comes before the reset of mOverridePreventDuplicateBehaviour, so
                    // an override stays in force until a transaction gets past this check.
                    return topFragment.getTag();
                } else if (behaviour == PREVENT_DUPLICATE_REPLACE) {
                    // The old top is removed instantly, and the new fragment is then added through
                    // the normal path below.
                    if (topFragment != null) {
                        removeFromBackStack(manager, container, topFragment, R.anim.no_ani_in, R.anim.no_ani_out);
                    }
                }
            }
        }
        // For classes annotated FeatureLanding, every earlier instance of the same class is
        // removed from this container's stack first, so the new one is the only such instance
        // there.
        if (f.getClass().getAnnotation(FeatureLanding.class) != null) {
            removeAllFromBackStack(f.getClass(), manager, container);
        }
        LogUtils.i(TAG, String.format("Transaction %s", f));
        mOverridePreventDuplicateBehaviour = mPreventDuplicateBehaviour;
        // Tag is the fragment class name, then the container class name, then a random int in [0,
        // Integer.MAX_VALUE). findFragmentByTag in removeFromBackStack later uses it to find this
        // fragment.
        final String fragmentTag = String.format("%s%s%d", f.getClass().getName(), container.getClass().getName(), new Random().nextInt(Integer.MAX_VALUE));
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // The same pair is stored in the bundle below, which is why a later back press replays
        // these animations by default.
        fragmentTransaction.setCustomAnimations(inAnimation, outAnimation);
        fragmentTransaction.add(containerResid, f, fragmentTag);
        container.onFragmentChange();
        // Runs before addToBackStack so that, when the target is itself the topmost container, the
        // fragment being covered gets onWillHide rather than f.
        hideWillInvisible(manager, ContainerUtils.findTopmostContainer());
        // The bundle is pushed before commit, and a failing commit is only printed, so the stack
        // holds f even when the commit threw.
        addToBackStack(container, containerResid, f, fragmentTag, canBack, inAnimation, outAnimation);
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ninja overlay is always opened and shown. Other containers are opened only when they
        // are neither opened nor opening.
        if (container instanceof NinjaOverlayContainer) {
            NinjaOverlayContainer c = (NinjaOverlayContainer) container;
            c.open();
            c.show(c.isHide());
        } else if (!container.isOpened() && !container.isOpening()) {
            container.open();
        }
        if (!skipCloseOvertop) {
            closeOvertopContainer(manager, container);
        }
        // Runs after the push, so the count it checks already includes f.
        removeOverflowFragment(manager, container);
        container.onFragmentChanged();
        // f is now the topmost fragment of this container and receives onWillShow and onTopmost.
        notifyTopmost(container);
        GCUtils.GC();
        return fragmentTag;
    }

    /**
     * Like the two-argument backPressed, but with explicit animations; NO_SPECIFIC_ANIMATION in
     * either slot falls back to the bundle's stored one.
     */
    public static boolean backPressed(FragmentManager manager, FragmentContainer container, int inAnimation, int outAnimation) {

        return backPressed(false, true, manager, container, inAnimation, outAnimation, false);
    }

    /**
     * Core pop. returnToOnTop suppresses the final notification, checkToClose allows auto-close of
     * an emptied container, and ignoreCanBack pops even fragments added with canBack false.
     * Returns whether a fragment was removed, which the while loops elsewhere use as their stop
     * condition.
     */
    public static boolean backPressed(boolean returnToOnTop, boolean checkToClose, FragmentManager manager, FragmentContainer container, int inAnimation, int outAnimation, boolean ignoreCanBack) {

        FragmentBundle bundle = null;
        boolean backPressed = false;
        boolean containerClosed = false;
        Integer containerResid = findContainerResid(container);
        // A container never pushed into returns false without notifying anything.
        if (containerResid == null) return false;
        List<FragmentBundle> stack = getFragmentStack(containerResid);
        if (stack != null && stack.size() > 0) {
            bundle = stack.get(stack.size() - 1);
        }
        if (!ignoreCanBack) {
            if (bundle != null && bundle.getFragment() != null && bundle.canBack()) {
                backPressed = true;
            }
        } else {
            if (bundle != null && bundle.getFragment() != null) {
                backPressed = true;
            }
        }
        if (backPressed) {
            int defaultInAnimation = bundle.getInAnimation();
            int defaultOutAnimation = bundle.getOutAnimation();
            // Example: a fragment added with slide_in_from_bottom and slide_out_to_bottom, then
            // popped with both arguments set to NO_SPECIFIC_ANIMATION, is removed with those same
            // two animations.
            int inAnimationUsed = (inAnimation == NO_SPECIFIC_ANIMATION) ? defaultInAnimation : inAnimation;
            int outAnimationUsed = (outAnimation == NO_SPECIFIC_ANIMATION) ? defaultOutAnimation : outAnimation;
            // The global flag beats any out animation, including one passed explicitly.
            if (mNoExitAnimationWhenBackPress) {
                outAnimationUsed = 0;
            }
            removeFromBackStack(manager, container, bundle.getFragment(), inAnimationUsed, outAnimationUsed);
            // The container closes only when this pop left it empty, it allows auto-close and the
            // caller set checkToClose.
            if (getFragmentCountInContainer(bundle.getContainerResid()) == 0) {
                if (bundle.getContainer().allowAutoClose() && checkToClose) {
                    bundle.getContainer().close();
                    containerClosed = true;
                }
            }
            // Uses the popped fragment's tag: either its registered back action runs, or the ninja
            // fragment linked to it is shown again.
            backForFragmentInNinja(manager, bundle.getTag());
        }
        // Skipped when the container was closed, and for callers that pop in a loop and notify
        // once at the end.
        if (!returnToOnTop && !containerClosed) {
            notifyTopmost(ContainerUtils.findTopmostContainer());
        }

        return backPressed;
    }

    /**
     * Rejects null or empty tags and appends without removing an existing pair for the same
     * parent.
     */
    public static void registerNinja(String parent, String child) {

        if (!TextUtils.isEmpty(parent) && !TextUtils.isEmpty(child)) {
            mNinjaTable.add(new Pair<String, String>(parent, child));
            LogUtils.i("NINJA", String.format("ADD %d %s %s", mNinjaTable.size(), parent, child));
            for (int i = 0; i < mNinjaTable.size(); i++) {
                LogUtils.i("NINJA", String.format("LIST %s %s", mNinjaTable.get(i).first, mNinjaTable.get(i).second));
            }
        }
    }

    /**
     * Also records the container-to-resid mapping; pushing the same container with another resid
     * replaces the mapping, so lookups then go to the new stack.
     */
    private static void addToBackStack(FragmentContainer container, int containerResid, HKTVFragment f, String tag, boolean canBack, int inAnimation, int outAnimation) {

        FragmentBundle bundle = new FragmentBundle(container, containerResid, f, tag, canBack, inAnimation, outAnimation);
        getFragmentStack(containerResid).add(bundle);
        mContainerKeyMapping.put(container, containerResid);
    }

    /**
     * A registered back action for the tag ends the handling. With no linked ninja fragment, the
     * global ninja overlay is hidden only if it is open, visible and holds no visible tracked
     * fragment. With a linked one, its chain and overlay are shown again unless overlay containers
     * sit above its container.
     */
    private static void backForFragmentInNinja(FragmentManager manager, String parentTag) {

        if (parentTag == null) return;
        if (performBackAction(parentTag)) return;
        FragmentBundle parentFragmentBundle = getNinja(parentTag);
        if (parentFragmentBundle == null) {
            // Nothing to hide when the overlay is absent, closing, closed or already hidden.
            if (ContainerUtils.S_NINJAOVERLAY_CONTAINER == null || ContainerUtils.S_NINJAOVERLAY_CONTAINER.isClosing() || ContainerUtils.S_NINJAOVERLAY_CONTAINER.isClosed() || ContainerUtils.S_NINJAOVERLAY_CONTAINER.isHide()) {
                return;
            }
            List<FragmentBundle> fs = getFragmentStack(ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID);
            if (fs != null) {
                // A single visible fragment keeps the overlay on screen; an empty stack leads
                // straight to hide.
                for (FragmentBundle b : fs) {
                    if (b != null && b.getFragment() != null) {
                        if (!b.getFragment().isHidden()) {
                            return;
                        }
                    }
                }
                ContainerUtils.S_NINJAOVERLAY_CONTAINER.hide(false);
            }
        } else {
            FragmentContainer parentContainer = parentFragmentBundle.getContainer();
            List<FragmentContainer> overlayContainers = ContainerUtils.getOverlayContainers(parentContainer);
            // Overlays still covering the linked fragment's container mean it stays as it is.
            if (!overlayContainers.isEmpty()) {
                return;
            }
            if (parentContainer instanceof NinjaOverlayContainer) {
                Fragment parentFragment = parentFragmentBundle.getFragment();
                // Re-shows the chain below the linked fragment and drops its own pair from the
                // table.
                if (parentFragment != null && parentFragment.isHidden()) {
                    showAllNinjaFragment(manager, parentTag, true);
                }
                NinjaOverlayContainer ninjaOverlay = (NinjaOverlayContainer) parentContainer;
                if (ninjaOverlay.isHide()) {
                    ninjaOverlay.show(false);
                }
            }
        }
    }

    /**
     * Trims the ninja overlay stack to the content container's maximum, not its own, by removing
     * from the top down without animation; for example size 12 and limit 10 removes indices 11 and
     * 10. Walking backwards keeps the indices still to visit valid while items are removed.
     */
    private static void checkNinjaExist(FragmentManager manager) {

        List<FragmentBundle> stack = getFragmentStack(ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID);
        int limit = ContainerUtils.S_CONTENT_CONTAINER.getMaxFragmentCount();
        for (int i = stack.size() - 1; i >= limit; i--) {
            FragmentBundle b = stack.get(i);
            removeFromBackStack(manager, ContainerUtils.S_NINJAOVERLAY_CONTAINER, b.getFragment(), R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Replaces the four tables with new empty ones; the flags, duplicate behaviours and last-shown
     * values are left as they are.
     */
    public static void clean() {

        mContainerStack = new SparseArray<>();
        mContainerKeyMapping = new HashMap<>();
        mNinjaTable = new ArrayList<>();
        mBackActionTable = new HashMap<>();
    }

    /**
     * Empties the ninja pairs and back actions but keeps the fragment stacks.
     */
    public static void clearNinja() {

        mNinjaTable.clear();
        mBackActionTable.clear();
    }

    /**
     * Does nothing while the cart overlay, checkout overlay, takeaway checkout or login is active,
     * or while the wallet is open without its FAQ. Otherwise, for each overlay above the
     * container: a visible ninja overlay or an opened group chat is only hidden; any other overlay
     * that is not closed or closing is popped and marked closed.
     */
    public static void closeOvertopContainer(FragmentManager manager, FragmentContainer container) {

        //close the overtop container
        boolean fHideContainer = OCCPageHistoryHelper.getInstance().isWalletOpened();
        // do not hide overlayContainer if walletFAQ is opened
        if (OCCPageHistoryHelper.getInstance().isWalletOpened() && OCCPageHistoryHelper.getInstance().isWalletFAQOpened()) {
            fHideContainer = false;
        }
        // fHideContainer is true only when the wallet is open and its FAQ is not.
        if (!OCCPageHistoryHelper.getInstance().isCartOverlayOpened() && !OCCPageHistoryHelper.getInstance().isCheckoutOverlayOpened() &&
                !fHideContainer && !OCCPageHistoryHelper.getInstance().isTakeawayCheckoutOpened() && !OCCPageHistoryHelper.getInstance().isLoggingIn()) {
            List<FragmentContainer> overlays = ContainerUtils.getOverlayContainers(container);
            for (FragmentContainer c : overlays) {
                if (c != null) {
                    if (c instanceof NinjaOverlayContainer) {
                        NinjaOverlayContainer overlayContainer = (NinjaOverlayContainer) c;
                        if (!overlayContainer.isHide()) {
                            overlayContainer.hide(false);
                            continue;
                        }
                    }
                    // A ninja overlay that is already hidden skips the continue above and, unless
                    // closed or closing, reaches the generic close branch below.
                    if (c instanceof GroupChatOverlayContainer) {
                        GroupChatOverlayContainer groupChatOverlayContainer = (GroupChatOverlayContainer) c;
                        if(groupChatOverlayContainer.isOpened()){
                            groupChatOverlayContainer.hide();
                            continue;
                        }
                    }
                    if (!c.isClosed() && !c.isClosing()) {
                        // Honors canBack, so fragments that cannot go back may remain when
                        // closed() is called.
                        while (backPressed(true, false, manager, c, NO_SPECIFIC_ANIMATION, NO_SPECIFIC_ANIMATION, false)) {}
                        c.closed();
                    }
                }
            }
        }
    }

    private static Integer findContainerResid(FragmentContainer container) {

        return mContainerKeyMapping.get(container);
    }

    /**
     * Linear scan of every stack, matching with equals, so the first matching bundle in
     * SparseArray key order is returned.
     */
    public static FragmentBundle findFragmentBundle(HKTVFragment fragment) {

        for (int i = 0; i < mContainerStack.size(); i++) {
            List<FragmentBundle> list = mContainerStack.valueAt(i);
            for (FragmentBundle b : list) {
                if (b.getFragment() != null && b.getFragment().equals(fragment)) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Returns the fragment directly below the top, or null when the container is untracked or
     * holds fewer than two.
     */
    public static HKTVFragment findSecondTopmostFragment(FragmentContainer container) {

        Integer containerResid = findContainerResid(container);
        if (containerResid == null) return null;
        List<FragmentBundle> stack = getFragmentStack(containerResid);
        return (stack != null && stack.size() > 1) ? stack.get(stack.size() - 2).getFragment() : null;
    }

    public static HKTVFragment findTopmostFragment(FragmentContainer container) {

        Integer containerResid = findContainerResid(container);
        if (containerResid == null) return null;
        List<FragmentBundle> stack = getFragmentStack(containerResid);
        return (stack != null && stack.size() > 0) ? stack.get(stack.size() - 1).getFragment() : null;
    }

    /**
     * Never sees a null list, because getFragmentStack creates an empty one for an unknown id as a
     * side effect.
     */
    public static int getFragmentCountInContainer(int containerResid) {

        List<FragmentBundle> stack = getFragmentStack(containerResid);
        return stack != null ? stack.size() : 0;
    }

    /**
     * Creates and stores an empty list the first time an id is seen, so callers always get a list
     * back.
     */
    private static List<FragmentBundle> getFragmentStack(int containerResid) {

        if (mContainerStack.get(containerResid) == null) {
            mContainerStack.append(containerResid, new ArrayList<FragmentBundle>());
        }
        return mContainerStack.get(containerResid);
    }

    public static String getLastShowContent() {

        return mLastShowContent;
    }

    public static String getLastShowPage() {

        return mLastShowPage;
    }

    /**
     * Takes the second tag of the first pair whose first tag equals parent, then looks for a
     * bundle with that tag in the ninja overlay stack. Returns null if there is no pair or no such
     * bundle.
     */
    private static FragmentBundle getNinja(String parent) {

        if (parent == null) return null;
        List<FragmentBundle> stack = getFragmentStack(ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID);
        LogUtils.i("NINJA", String.format("Ninja stack %d find tag: %s", stack.size(), parent));
        String targetTag = null;
        for (Pair<String, String> entry : mNinjaTable) {
            if (entry.first.equals(parent)) {
                targetTag = entry.second;
                break;
            }
        }
        if (targetTag != null) {
            for (FragmentBundle b : stack) {
                if (b.getTag().equals(targetTag)) {
                    return b;
                }
            }
        }
        LogUtils.i("NINJA", String.format("Cannot find"));
        return null;
    }

    /**
     * Hides each tracked fragment in its own transaction without animation, and leaves the stack
     * unchanged. Only EverutsWebViewFragment instances get onWillHide first.
     */
    public static void hideAllContainFragment(FragmentManager manager, FragmentContainer container) {

        Integer containerResid = findContainerResid(container);
        if (containerResid == null) return;
        List<FragmentBundle> stack = getFragmentStack(containerResid);
        for (int i = 0; i < stack.size(); i++) {
            FragmentBundle b = stack.get(i);
            if (b != null && b.getFragment() != null) {
                HKTVFragment f = b.getFragment();
                if (f instanceof EverutsWebViewFragment) {
                    EverutsWebViewFragment evF = (EverutsWebViewFragment) f;
                    evF.onWillHide();
                }
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.no_ani_in, R.anim.no_ani_out);
                fragmentTransaction.hide(f).commit();
            }
        }
    }

    /**
     * Tells the current top of the container that it is about to be covered.
     */
    public static void hideWillInvisible(FragmentManager manager, FragmentContainer container) {

        HKTVFragment f = findTopmostFragment(container);
        if (f != null) {
            f.onWillHide();
        }
    }

    /**
     * Checks only the content container's top, against four landing fragment types.
     */
    public static boolean isLandingFragmentOnTopMost() {

        return ContainerUtils.S_CONTENT_CONTAINER != null && (findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof BaseLandingFragment || findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof PagesLandingFragment || findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof PagesLandingV2Fragment || findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof CashbackLandingFragment);
    }

    /**
     * Calls onWillShow, then onTopmost, and records the page type. A CsHelpIVRWebViewFragment
     * keeps the previous value, so "pdp" remains after such a help page opens over a product page.
     */
    public static void notifyTopmost(FragmentContainer container) {

        HKTVFragment f = findTopmostFragment(container);
        if (f != null) {
            f.onWillShow();
            f.onTopmost();
            if (f instanceof ProductDetailFragment) {
                mLastShowPage = "pdp";
            } else if (f instanceof OrderFragment) {
                mLastShowPage = "order";
            } else if (!(f instanceof CsHelpIVRWebViewFragment)) {
                mLastShowPage = "other";
            }
            LogUtils.i(TAG, String.format("NotifyTopmost: %s", f));
        }
    }

    /**
     * Applies to the next transaction that passes the duplicate check, which resets it.
     */
    public static void overridePreventDuplicateBehaviour(int i) {

        mOverridePreventDuplicateBehaviour = i;
    }

    /**
     * Returns true whenever a runnable is registered, even if it threw; the exception is swallowed
     * and the entry is kept for later presses.
     */
    public static boolean performBackAction(String parent) {

        if (TextUtils.isEmpty(parent)) {
            return false;
        }
        Runnable r = mBackActionTable.get(parent);
        if (r != null) {
            try {
                r.run();
            } catch (Exception e) {
                // No-op
            }
        }
        return r != null;
    }

    /**
     * A second registration for the same tag replaces the first.
     */
    public static void registerBackAction(String parent, Runnable r) {

        if (!TextUtils.isEmpty(parent) && r != null) {
            mBackActionTable.put(parent, r);
        }
    }

    /**
     * Walks from the top down so that removals do not shift indices not yet visited. Matches the
     * exact class and removes with the default slide animations.
     */
    public static void removeAllFromBackStack(Class<?> fragmentClass, FragmentManager manager, FragmentContainer container) {

        Integer containerResid = findContainerResid(container);
        if (containerResid == null) return;
        List<FragmentBundle> stack = getFragmentStack(containerResid);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i) != null && stack.get(i).getFragment().getClass() == fragmentClass) {
                removeFromBackStack(manager, container, stack.get(i).getFragment(), DEFAULT_IN_ANIMATION, DEFAULT_OUT_ANIMATION);
            }
        }
    }

    /**
     * FragmentBundle does not override equals, so the match is by identity. The immediate return
     * also stops the for-each right after the list is changed, before it would iterate over it
     * again.
     */
    private static void removeFragmentBundle(FragmentBundle targeBundlet) {

        for (int i = 0; i < mContainerStack.size(); i++) {
            List<FragmentBundle> list = mContainerStack.valueAt(i);
            for (FragmentBundle b : list) {
                if (b != null && b.equals(targeBundlet)) {
                    list.remove(targeBundlet);
                    return;
                }
            }
        }
    }

    /**
     * The platform removal runs only if the manager still holds a fragment with the bundle's tag.
     * The bundle leaves the stack either way, and an untracked fragment changes nothing.
     */
    public static void removeFromBackStack(FragmentManager manager, FragmentContainer container, HKTVFragment f, int inAnimation, int outAnimation) {

        if (manager == null) {
            return;
        }
        FragmentBundle bundle = findFragmentBundle(f);
        if (bundle != null) {
            Fragment fragment = manager.findFragmentByTag(bundle.getTag());
            if (fragment != null) {
                // onWillHide and onHide fire before the remove transaction is committed.
                f.onWillHide();
                f.onHide();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.setCustomAnimations(inAnimation, outAnimation);
                fragmentTransaction.remove(fragment).commit();
                if (container != null) {
                    container.onFragmentChange();
                }
            }
            removeFragmentBundle(bundle);
        }
        GCUtils.GC();
    }

    /**
     * Removes only the first pair whose first tag equals parent; any later duplicates remain.
     */
    public static void removeNinja(String parent) {

        Pair<String, String> targetEntry = null;
        for (Pair<String, String> entry : mNinjaTable) {
            if (entry.first.equals(parent)) {
                targetEntry = entry;
                break;
            }
        }
        if (targetEntry != null) {
            LogUtils.d("Check ninja", targetEntry.first + " sec: " + targetEntry.second + " tag: " + parent);
            mNinjaTable.remove(targetEntry);
        }
    }

    /**
     * A maximum of -1 means no limit. Otherwise the oldest fragments of this container that can go
     * back are removed, count minus max of them; fragments that cannot go back are skipped.
     * Example: max 10 and count 12 removes the two lowest such fragments.
     */
    private static void removeOverflowFragment(FragmentManager manager, FragmentContainer container) {

        int max = container.getMaxFragmentCount();
        LogUtils.d(TAG, String.format("RemoveOverflowFragment Max %d", max));
        if (max == -1) {
            return;
        }
        List<FragmentBundle> stack = getFragmentStack(findContainerResid(container));
        int count = stack.size();
        LogUtils.d(TAG, String.format("RemoveOverflowFragment Count %d", count));
        // At count equal to max, total is 0 and nothing is removed here, but checkNinjaExist still
        // runs.
        if (count >= max) {
            int total = count - max;
            List<FragmentBundle> s = new ArrayList<FragmentBundle>();
            int reduced = 0;
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).getContainer() != null && stack.get(i).getContainer().equals(container)) {
                    if (stack.get(i).canBack()) {
                        if (reduced < total) {
                            s.add(stack.get(i));
                            reduced++;
                        } else {
                            break;
                        }
                    }
                }
            }
            LogUtils.d(TAG, String.format("RemoveOverflowFragment Reduced %d", reduced));
            for (FragmentBundle bundle : s) {
                removeFromBackStack(manager, container, bundle.getFragment(), R.anim.no_ani_in, R.anim.no_ani_out);
            }
            checkNinjaExist(manager);
        }
    }

    public static void setLastShowContent(String s) {

        mLastShowContent = s;
    }

    /**
     * When true, every back press removes fragments with out animation 0.
     */
    public static void setNoExitAnimationWhenBackPress(boolean b) {

        mNoExitAnimationWhenBackPress = b;
    }

    public static void setPreventDuplicateBehaviour(int i) {

        mPreventDuplicateBehaviour = i;
    }

    /**
     * Recursive: finds the ninja bundle linked to parent, optionally drops that pair first, and
     * recurses on the bundle's own tag with false so deeper pairs are kept. Each fragment is shown
     * after the ones linked below it. Returns false when no linked bundle exists.
     */
    private static boolean showAllNinjaFragment(FragmentManager manager, String parent, boolean withoutCurrentFragment) {

        FragmentBundle parentBundle = getNinja(parent);
        if (parentBundle != null) {
            LogUtils.d("Check ninja", "ninja size before: " + mNinjaTable.size());
            if (withoutCurrentFragment) {
                removeNinja(parent);
            }
            LogUtils.d("Check ninja", "ninja size after: " + mNinjaTable.size());
            showAllNinjaFragment(manager, parentBundle.getTag(), false);
            showSpecificFragment(manager, parentBundle.getFragment());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the fragment in its own transaction without animation; the stack is not changed.
     */
    public static void showSpecificFragment(FragmentManager manager, HKTVFragment thisFrag) {

        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.no_ani_in, R.anim.no_ani_out);
        fragmentTransaction.show(thisFrag).commit();
    }

    /**
     * Warns the fragment below the top that it will be revealed once the top is popped.
     */
    public static void showWillVisible(FragmentManager manager, FragmentContainer container) {

        HKTVFragment f = findSecondTopmostFragment(container);
        if (f != null) {
            f.onWillShow();
        }
    }

    /**
     * Runs the same back handling for a view's tag as a pop of a fragment with that tag would.
     */
    public static void viewBackForNinjaFragment(FragmentManager manager, NinjaReferenceView ninjaView) {

        if (ninjaView != null && ninjaView.getNinjaReferenceTag() != null) {
            backForFragmentInNinja(manager, ninjaView.getNinjaReferenceTag());
        }
    }

    /**
     * Views that carry a tag usable as the parent side of a ninja pair.
     */
    public interface NinjaReferenceView {

        public String getNinjaReferenceTag();
    }
}
