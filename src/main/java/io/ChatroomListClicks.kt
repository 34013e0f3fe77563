package io

import android.graphics.drawable.Drawable
import android.os.Bundle
import app.ui.binding.InfoPanelBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.utils.DeeplinkHandler

import android.view.View
import com.solnobex.android.groupchat.data.models.chat.ChatroomList

/**
 * A chatroom row's tap: hands the row's chatroom to the list's callback.
 */
internal class ChatroomClickListener(
    private val adapter: ChatroomListAdapter,
    private val item: ChatroomList
) : (View) -> Unit {
    override fun invoke(view: View) {
        // adapter.callback is read at tap time, so a callback replaced after binding is the one
        // that gets called.
        adapter.callback.onChatroomClick(item)
    }
}

/**
 * The error row's retry: asks the list's callback to load again.
 */
internal class RetryClickListener(
    private val adapter: ChatroomListAdapter
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.callback.onRetry()
    }
}

/**
 * The explore button of the empty-list banner: opens the explore tab.
 */
internal object ExploreClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        // An empty Bundle: the explore deeplink is opened with no arguments.
        DeeplinkHandler.navigateDeeplink(DeeplinkEnum.Explore, Bundle())
    }
}

/**
 * Shows the banner's shop image only once it has loaded; a failed load hides it.
 */
internal class BannerImageListener(
    private val binding: InfoPanelBinding
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        binding.iconOne.visibility = View.GONE
        // Returning false lets Glide go on and hand the failure to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        binding.iconOne.visibility = View.VISIBLE
        // Returning false lets Glide still put the drawable into the target.
        return false
    }
}

/**
 * The same for the group banner image.
 */
internal class BannerGroupImageListener(
    private val binding: InfoPanelBinding
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        binding.iconTwo.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        binding.iconTwo.visibility = View.VISIBLE
        return false
    }
}

/**
 * Newest last message first; rows without a time go last.
 */
internal class PinnedTimeComparator : Comparator<ChatroomList?> {
    /**
     * The arguments are swapped for descending order, and a null row counts as having no time.
     * Example: times 200 and 100 give compareValues(100, 200) < 0 the other way round, so the row
     * at 200 comes first.
     */
    override fun compare(a: ChatroomList?, b: ChatroomList?): Int =
        compareValues(b?.lastMessageCreateTime, a?.lastMessageCreateTime)
}
