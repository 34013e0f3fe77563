package com.solnobex.android.groupchat.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

/**
 * The chat part's fragment navigation (its log tag is "FragmentUtils"): keeps the fragment manager
 * the chats run in and the fragment shown last, adds or shows fragments in the chat container with
 * a back stack entry named after the fragment class, and pops that back stack.
 */
object FragmentNavigator {

    /**
     * Weak references, so an activity's manager or fragment is not kept alive here; once collected
     * they read as null.
     */
    private var managerRef: WeakReference<FragmentManager>? = null
    private var currentRef: WeakReference<Fragment>? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun manager(): FragmentManager? {
        val fm = managerRef?.get()
        // A destroyed manager counts as none, so no transaction is started on it.
        return if (fm == null || fm.isDestroyed) null else fm
    }

    private fun remember(fm: FragmentManager) {
        managerRef = WeakReference(fm)
    }

    /** The fragment on top of the chat container: the last added one that is not hidden. */
    fun currentFragment(): Fragment? {
        // Manager order is add order, so the last visible, non-removing fragment is the top one;
        // the remembered one is used only when the manager gives none.
        val top = manager()?.fragments?.lastOrNull { it.isAdded && !it.isHidden && !it.isRemoving }
        return top ?: currentRef?.get()?.takeIf { it.isAdded && !it.isRemoving }
    }

    fun hostActivity(): FragmentActivity? = currentFragment()?.activity ?: currentRef?.get()?.activity

    fun isActive(): Boolean = currentFragment() != null

    /** True when transactions can't be committed now (the manager has saved its state). */
    fun isStateLost(): Boolean {
        // With no known manager this is false, so addOrShow runs the action.
        val fm = managerRef?.get() ?: return false
        return fm.isDestroyed || fm.isStateSaved
    }

    /**
     * Compares by identity, not by class or tag.
     */
    fun isTopFragment(fragment: Fragment): Boolean = currentFragment() === fragment
    fun isCurrentFragment(fragment: Fragment): Boolean = isTopFragment(fragment)
    fun isFragmentVisible(fragment: Fragment): Boolean = isTopFragment(fragment)
    fun isCurrent(fragment: Fragment): Boolean = isTopFragment(fragment)
    fun isOnTop(fragment: Fragment): Boolean = isTopFragment(fragment)
    fun canShow(fragment: Fragment): Boolean = isTopFragment(fragment)
    fun isTrackable(fragment: Fragment): Boolean = isTopFragment(fragment)

    /** Records the fragment just added or shown as the current one. */
    fun onFragmentShown(fragment: Fragment) {
        currentRef = WeakReference(fragment)
    }
    fun setCurrentFragment(fragment: Fragment) = onFragmentShown(fragment)
    fun markVisible(fragment: Fragment) = onFragmentShown(fragment)

    /** A sheet over the chats was dismissed: the current fragment is the top one again. */
    fun onFragmentDismissed() {
        currentRef = currentFragment()?.let { WeakReference(it) }
    }

    /** Takes the manager the chats (re)open in; the top fragment of its back stack is current. */
    fun restore(fm: FragmentManager) {
        remember(fm)
        currentRef = currentFragment()?.let { WeakReference(it) }
    }

    /** Runs the action once the manager has run the transactions queued before it. */
    fun execute(fm: FragmentManager, action: Runnable) {
        remember(fm)
        // Posted rather than run at once, so it comes after the work already queued on the main
        // thread; it is skipped if the manager was destroyed in between.
        mainHandler.post {
            if (!fm.isDestroyed) action.run()
        }
    }
    fun runWhenReady(fm: FragmentManager, action: Runnable) = execute(fm, action)

    /** Runs an add-or-show transaction (ShowFragmentAction and the like) unless state is lost. */
    fun addOrShow(action: () -> Unit) {
        if (isStateLost()) {
            Log.d("FragmentUtils", "state lost, skip add or show")
            return
        }
        action()
    }
    fun showFragment(action: () -> Unit) = addOrShow(action)

    fun FragmentManager.executeAddOrShowFragment(containerId: Int, fragment: Fragment) {
        remember(this)
        try {
            val transaction = beginTransaction()
            // A fragment is added only once, tagged with its class name; later calls just show it
            // again.
            if (!fragment.isAdded) {
                transaction.add(containerId, fragment, fragment.javaClass.simpleName)
            }
            // commit is asynchronous, so currentFragment may not see the fragment yet; recording
            // it here keeps it as the current one meanwhile.
            transaction.addToBackStack(fragment.javaClass.simpleName).show(fragment).commit()
            onFragmentShown(fragment)
        } catch (e: Exception) {
            Log.e("FragmentUtils", "Error executeAddOrShowFragment", e)
        }
    }

    /** Adds the fragment over the current one, in the same container, with a back stack entry. */
    fun navigateTo(fragment: Fragment) {
        // With no current fragment the navigation is dropped.
        val current = currentFragment() ?: return
        // The new fragment goes into the current fragment's container, given by its id.
        val fm = manager() ?: current.parentFragmentManager
        fm.executeAddOrShowFragment(current.id, fragment)
    }
    fun navigate(fragment: Fragment) = navigateTo(fragment)
    fun showFragment(fragment: Fragment) = navigateTo(fragment)

    /** Pops the top back stack entry of the chat container. */
    fun navigateBack() {
        val fm = manager() ?: return
        // Nothing is popped once state is saved. popBackStack is asynchronous, so currentRef is
        // cleared and the top is read from the manager again.
        if (fm.isStateSaved) return
        fm.popBackStack()
        currentRef = null
    }
    fun popBackStack() = navigateBack()
    fun navigate() = navigateBack()
    fun onInfoViewClicked() = navigateBack()
    fun onExploreClicked() = navigateBack()

    /** Pops the entries down to and including the one named [name]. */
    fun popBackStack(fm: FragmentManager, name: String) {
        remember(fm)
        if (fm.isStateSaved) return
        fm.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Pops the entries above the one named [name], which stays on top. */
    fun popTo(fm: FragmentManager, name: String) {
        remember(fm)
        if (fm.isStateSaved) return
        // Immediate, so currentFragment right after sees the result; flag 0 keeps the named entry,
        // and an unknown name pops nothing.
        fm.popBackStackImmediate(name, 0)
        currentRef = currentFragment()?.let { WeakReference(it) }
    }

    fun popFragment(fm: FragmentManager, fragment: Fragment) =
        popBackStack(fm, fragment.javaClass.simpleName)

    fun removeFragment(fm: FragmentManager, fragment: Fragment) {
        remember(fm)
        if (fm.isStateSaved) return
        fm.popBackStack(fragment.javaClass.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Also removes a fragment that was added without a back stack entry of its own name.
        if (fragment.isAdded) fm.beginTransaction().remove(fragment).commit()
        if (currentRef?.get() === fragment) currentRef = null
    }

    /** Pops the whole chat back stack and removes what stays in the container. */
    fun clearBackStack(fm: FragmentManager) {
        remember(fm)
        if (fm.isStateSaved) return
        if (fm.backStackEntryCount > 0) {
            // Popping the first entry inclusively pops every entry, synchronously, so
            // currentFragment below reads what is left.
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        currentRef = currentFragment()?.let { WeakReference(it) }
    }

    fun popAllThen(fm: FragmentManager, then: () -> Unit) {
        clearBackStack(fm)
        // then runs even when state is saved and nothing was popped.
        then()
    }

    /** Closes the chats: the back stack is cleared and the chat container hidden. */
    fun close() {
        // Read before the back stack is cleared, while the current fragment still has its view.
        val container = currentFragment()?.view?.parent as? View
        manager()?.let { clearBackStack(it) }
        // Without a current fragment no container is found and nothing is hidden.
        container?.visibility = View.GONE
    }

    fun <T : Fragment> findFragment(fm: FragmentManager, cls: Class<T>): T? {
        // The tag executeAddOrShowFragment gives is tried first, then the last fragment of that
        // class in the manager.
        val byTag = fm.findFragmentByTag(cls.simpleName)
        if (cls.isInstance(byTag)) return cls.cast(byTag)
        return fm.fragments.lastOrNull { cls.isInstance(it) }?.let { cls.cast(it) }
    }

    /** The fragment of type [T] in the manager [from] was added to (the screen a sheet reports to). */
    inline fun <reified T : Fragment> findFragment(from: Fragment): T? =
        (from.parentFragment as? T) ?: from.parentFragmentManager.fragments.lastOrNull { it is T } as T?

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> findByName(name: String, fm: FragmentManager): T? = fm.findFragmentByTag(name) as? T
}
