/*
 * Holds the app's fragment containers in public static fields, together with the layout view ids
 * they belong to, and tracks listeners for overlay changes. The overlay containers share one fixed
 * rank, from the top: error, promotion, logon, menu, browser, group chat, ninja. Both
 * findTopmostContainer and getOverlayContainers walk that rank from the top, and only
 * findTopmostContainer adds the content container after it. When onOverlayOpened or
 * onOverlayClosed is called, the deprecated single listener runs first, then every weakly held
 * listener added through registerOnOverlayAppearanceChangedListener. All of this state is static
 * and shared, and the shown code takes no locks.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragmentcontainers.BrowserOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ErrorContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.GroupChatOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.LogonContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.MenuBarContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.MenuOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.PromotionContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.VideoContainer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContainerUtils
{
    /**
     * Layout view ids that pair one to one with the container fields below; they are public and
     * not final, so any code can reassign them.
     */
    public static int S_CONTENT_CONTAINER_RESID       = R.id.flMainContent;
    public static int S_LOGON_CONTAINER_RESID         = R.id.lcMain;
    public static int S_PROMOTION_CONTAINER_RESID     = R.id.pcMain;
    public static int S_MENUBAR_CONTAINER_RESID       = R.id.mbcMain;
    public static int S_VIDEO_CONTAINER_RESID         = R.id.vcMain;
    public static int S_ERROR_CONTAINER_RESID         = R.id.ecMain;
    public static int S_BROWSEROVERLAY_CONTAINER_RESID = R.id.bocMain;
    public static int S_GROUPCHATOVERLAY_CONTAINER_RESID = R.id.gocMain;
    public static int S_MENUOVERLAY_CONTAINER_RESID = R.id.mocMain;
    public static int S_NINJAOVERLAY_CONTAINER_RESID = R.id.nocMain;

    /**
     * Container instances start as null until they are assigned from outside. The lookups below
     * skip any entry that is still null.
     */
    public static ContentContainer S_CONTENT_CONTAINER;
    public static LogonContainer S_LOGON_CONTAINER;
    public static PromotionContainer S_PROMOTION_CONTAINER;
    public static MenuBarContainer S_MENUBAR_CONTAINER;
    public static VideoContainer S_VIDEO_CONTAINER;
    public static ErrorContainer S_ERROR_CONTAINER;

    public static BrowserOverlayContainer S_BROWSEROVERLAY_CONTAINER;
    public static GroupChatOverlayContainer S_GROUPCHATOVERLAY_CONTAINER;
    public static MenuOverlayContainer S_MENUOVERLAY_CONTAINER;
    public static NinjaOverlayContainer S_NINJAOVERLAY_CONTAINER;

    private static List<WeakReference<ContainerVisibilityChangedListener>> mContainerVisibilityChangedListenerRefs;

    /**
     * The deprecated single listener set by setListener; a later call replaces the earlier one,
     * and passing null turns it off.
     */
    private static Listener mListener;
    /**
     * Listeners are held through WeakReference, so one with no other strong reference can be
     * collected and is then dropped during the next iteration. The list is null whenever no
     * listener is registered.
     */
    private static List<WeakReference<OnOverlayAppearanceChangedListener>> mOnOverlayAppearanceChangedListenerReferences;

    private static void invokeOnOverlayAppearanceChangedListeners(final boolean aShow)
    {
        // iterateReferences removes cleared references before calling back, and returning false
        // keeps the loop going, so every live listener receives aShow in registration order.
        CollectionUtils.iterateReferences(mOnOverlayAppearanceChangedListenerReferences, new CollectionUtils.OnNextReferenceListener<OnOverlayAppearanceChangedListener>()
        {
            @Override
            public boolean onNextReference(Iterator<? extends Reference<OnOverlayAppearanceChangedListener>> itReference, Reference<OnOverlayAppearanceChangedListener> reference)
            {
                reference.get().onOverlayAppearanceChanged(aShow);

                return false;
            }
        });
    }

    /**
     * Register a listener to be notified when an overlay opens or closes.
     *
     * @param aOnContainerVisibilityChangedListener The listener to be registered.
     */
    public static void registerOnOverlayAppearanceChangedListener(OnOverlayAppearanceChangedListener aOnContainerVisibilityChangedListener)
    {
        // The list is created lazily here, and unregister sets it back to null once it is empty.
        if (mOnOverlayAppearanceChangedListenerReferences == null)
        {
            mOnOverlayAppearanceChangedListenerReferences = new ArrayList<>();
        }

        // There is no duplicate check: registering the same listener twice adds two references, so
        // it is notified twice and must be unregistered twice.
        mOnOverlayAppearanceChangedListenerReferences.add(new WeakReference<>(aOnContainerVisibilityChangedListener));
    }

    /**
     * Unregister a listener registered by registerOnOverlayAppearanceChangedListener.
     *
     * @param aOnContainerVisibilityChangedListener The listener to be unregistered.
     * @return true if the given listener is successfully removed, false otherwise.
     */
    public static boolean unregisterOnOverlayAppearanceChangedListener(OnOverlayAppearanceChangedListener aOnContainerVisibilityChangedListener)
    {
        boolean lSucceeded;

        // removeReference compares by identity and removes only the first match, dropping any
        // cleared references it passes on the way; a null list simply gives false.
        lSucceeded = CollectionUtils.removeReference(mOnOverlayAppearanceChangedListenerReferences, aOnContainerVisibilityChangedListener);

        // Releasing the emptied list keeps the rule that null means no listener is registered,
        // which register relies on.
        if (mOnOverlayAppearanceChangedListenerReferences != null && mOnOverlayAppearanceChangedListenerReferences.isEmpty())
        {
            mOnOverlayAppearanceChangedListenerReferences = null;
        }

        return lSucceeded;
    }

    @Deprecated
    public static void setListener(Listener aListener)
    {
        mListener = aListener;
    }

    /**
     * Reads all seven overlay fields without a null check, so each must already be assigned before
     * this runs. Here a container that is still opening counts as open, while the other lookups
     * test isOpened alone.
     */
    public static boolean isOverlayOpen()
    {
        return S_NINJAOVERLAY_CONTAINER.isOpened() || S_NINJAOVERLAY_CONTAINER.isOpening() ||
                S_GROUPCHATOVERLAY_CONTAINER.isOpened() || S_GROUPCHATOVERLAY_CONTAINER.isOpening() ||
                S_BROWSEROVERLAY_CONTAINER.isOpened() || S_BROWSEROVERLAY_CONTAINER.isOpening() ||
                S_MENUOVERLAY_CONTAINER.isOpened() || S_MENUOVERLAY_CONTAINER.isOpening()||
                S_LOGON_CONTAINER.isOpened() || S_LOGON_CONTAINER.isOpening()||
                S_PROMOTION_CONTAINER.isOpened() || S_PROMOTION_CONTAINER.isOpening()||
                S_ERROR_CONTAINER.isOpened() || S_ERROR_CONTAINER.isOpening();
    }

    /**
     * Notifies the deprecated listener, which gets no direction, and then passes true to every
     * registered listener.
     */
    public static void onOverlayOpened()
    {
        if (mListener != null)
        {
            mListener.onOverlayChange();
        }

        invokeOnOverlayAppearanceChangedListeners(true);
    }

    /**
     * Same order as onOverlayOpened, but the registered listeners receive false.
     */
    public static void onOverlayClosed()
    {
        if (mListener != null)
        {
            mListener.onOverlayChange();
        }

        invokeOnOverlayAppearanceChangedListeners(false);
    }

    /**
     * Closes, in rank order, each container that getOverlayContainers returns. For example, if
     * logon and group chat are open and the browser overlay is excepted, only logon closes,
     * because the scan stops at the browser's rank.
     */
    public static void closeAllOverlayContainer(FragmentContainer aExceptContainer)
    {
        List<FragmentContainer> lOverlayContainers;

        lOverlayContainers = getOverlayContainers(aExceptContainer);

        if (lOverlayContainers.isEmpty())
        {
            return;
        }

        for (FragmentContainer lContainer : lOverlayContainers)
        {
            if (lContainer == null)
            {
                continue;
            }

            lContainer.close();
        }
    }

    /**
     * Walks the ranks from the top and stops at aExceptContainer, so the result holds only open
     * containers ranked above it. The excepted container, those below it, and the content, video
     * and menu bar containers are never included. Matching is by identity, so a null argument
     * stops at the first field that is still null.
     */
    public static List<FragmentContainer> getOverlayContainers(FragmentContainer aExceptContainer)
    {
        List<FragmentContainer> lOverlayContainers = new ArrayList<>();

        // Error is the top rank and is never collected itself, so excepting it always gives an
        // empty list.
        if (aExceptContainer == S_ERROR_CONTAINER)
        {
            return lOverlayContainers;
        }

        if (aExceptContainer == S_PROMOTION_CONTAINER)
        {
            return lOverlayContainers;
        }

        // A promotion for which ismNoAutoClose returns true stays out of the list, so
        // closeAllOverlayContainer leaves it open.
        if (S_PROMOTION_CONTAINER != null && S_PROMOTION_CONTAINER.isOpened() && !S_PROMOTION_CONTAINER.ismNoAutoClose())
        {
            lOverlayContainers.add(S_PROMOTION_CONTAINER);
        }

        if (aExceptContainer == S_LOGON_CONTAINER)
        {
            return lOverlayContainers;
        }

        if (S_LOGON_CONTAINER != null && S_LOGON_CONTAINER.isOpened())
        {
            lOverlayContainers.add(S_LOGON_CONTAINER);
        }

        if (aExceptContainer == S_MENUOVERLAY_CONTAINER)
        {
            return  lOverlayContainers;
        }

        if (S_MENUOVERLAY_CONTAINER != null && S_MENUOVERLAY_CONTAINER.isOpened())
        {
            lOverlayContainers.add(S_MENUOVERLAY_CONTAINER);
        }

        if (aExceptContainer == S_BROWSEROVERLAY_CONTAINER)
        {
            return  lOverlayContainers;
        }

        if (S_BROWSEROVERLAY_CONTAINER != null && S_BROWSEROVERLAY_CONTAINER.isOpened())
        {
            lOverlayContainers.add(S_BROWSEROVERLAY_CONTAINER);
        }

        if (aExceptContainer == S_GROUPCHATOVERLAY_CONTAINER)
        {
            return  lOverlayContainers;
        }

        if (S_GROUPCHATOVERLAY_CONTAINER != null && S_GROUPCHATOVERLAY_CONTAINER.isOpened())
        {
            lOverlayContainers.add(S_GROUPCHATOVERLAY_CONTAINER);
        }


        if (aExceptContainer == S_NINJAOVERLAY_CONTAINER)
        {
            return  lOverlayContainers;
        }

        if (S_NINJAOVERLAY_CONTAINER != null && S_NINJAOVERLAY_CONTAINER.isOpened())
        {
            lOverlayContainers.add(S_NINJAOVERLAY_CONTAINER);
        }

        return lOverlayContainers;
    }

    /**
     * Returns the highest-ranked container that reports isOpened, checking the same order as
     * getOverlayContainers and then the content container. It ignores ismNoAutoClose and returns
     * null when nothing is open.
     */
    public static FragmentContainer findTopmostContainer()
    {
        if (S_ERROR_CONTAINER != null && S_ERROR_CONTAINER.isOpened())
        {
            return S_ERROR_CONTAINER;
        }

        if (S_PROMOTION_CONTAINER != null && S_PROMOTION_CONTAINER.isOpened())
        {
            return S_PROMOTION_CONTAINER;
        }

        if (S_LOGON_CONTAINER != null && S_LOGON_CONTAINER.isOpened())
        {
            return S_LOGON_CONTAINER;
        }

        if (S_MENUOVERLAY_CONTAINER != null && S_MENUOVERLAY_CONTAINER.isOpened())
        {
            return S_MENUOVERLAY_CONTAINER;
        }

        if (S_BROWSEROVERLAY_CONTAINER != null && S_BROWSEROVERLAY_CONTAINER.isOpened())
        {
            return S_BROWSEROVERLAY_CONTAINER;
        }

        if (S_GROUPCHATOVERLAY_CONTAINER != null && S_GROUPCHATOVERLAY_CONTAINER.isOpened())
        {
            return S_GROUPCHATOVERLAY_CONTAINER;
        }

        if (S_NINJAOVERLAY_CONTAINER != null && S_NINJAOVERLAY_CONTAINER.isOpened())
        {
            return S_NINJAOVERLAY_CONTAINER;
        }

        if (S_CONTENT_CONTAINER != null && S_CONTENT_CONTAINER.isOpened())
        {
            return S_CONTENT_CONTAINER;
        }

        return null;
    }

    @Deprecated
    public interface Listener
    {
        void onOverlayChange();
    }

    /**
     * A listener to be run when an overlay opens or closes.
     */
    public interface OnOverlayAppearanceChangedListener
    {
        void onOverlayAppearanceChanged(boolean aVisible);
    }
}
