/*
 * Configures the swipe-revealed shortcut menus of an item row: each menu binding is shown or
 * hidden, then given its icon, label, background colour and click listener from a ShortcutSwipe
 * value. delivery is the entry point; it sends each ShortcutSwipe to the menu binding of the same
 * subtype, and consume does the per-menu setup. Clicks pass through the app-wide click event
 * detector and then report a RevampItemAction carrying the swipe's skuBox.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import app.binding.SkuMenuBinding
import app.binding.SkuShortcutPanelBinding
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.ShortcutSwipe

object ShortCutSwipeUtils {

    /**
     * onAction defaults to the swipe's own callback and may be null, in which case clicks do
     * nothing after the detector check.
     */
    private fun SkuMenuBinding.consume(swipe: ShortcutSwipe, onAction: ((RevampItemAction) -> Unit)? = swipe.onAction) {
        val skuBox = swipe.skuBox

        // Visibility is set before the early return, so a hidden menu keeps whatever icon, colour
        // and listener an earlier bind gave it.
        root.isGone = swipe.isGone

        if (swipe.isGone) {
            // early break
            return
        }

        when (swipe) {
            is ShortcutSwipe.DELETE -> {
                ivSkuMenu.setImageResource(R.drawable.ic_my_list_menu_delete)
                tvSkuMenuNote.setText(R.string.my_list_revamp_menu_delete)
                root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.my_list_revamp_sku_menu_delete))
                root.setOnClickListener {
                    // A false result from the click event detector drops the click, so no action
                    // is reported for it.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return@setOnClickListener
                    }
                    // skuBox is read once when consume runs and captured by the listener; a null
                    // skuBox makes the click a no-op.
                    if (skuBox != null) {
                        onAction?.invoke(RevampItemAction.OnDelete(skuBox))
                    }
                }
            }
            is ShortcutSwipe.COLLECT -> {
                ivSkuMenu.setImageResource(R.drawable.ic_my_list_menu_collect)
                tvSkuMenuNote.setText(R.string.my_list_revamp_menu_collect)
                root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.my_list_revamp_sku_menu_collect))
                root.setOnClickListener {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return@setOnClickListener
                    }
                    if (skuBox != null) {
                        onAction?.invoke(RevampItemAction.OnCollect(skuBox))
                    }
                }
            }
            is ShortcutSwipe.SHARE -> {
                ivSkuMenu.setImageResource(R.drawable.ic_my_list_menu_share)
                tvSkuMenuNote.setText(R.string.my_list_revamp_menu_share)
                root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.my_list_revamp_sku_menu_share))
                root.setOnClickListener {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return@setOnClickListener
                    }
                    if (skuBox != null) {
                        onAction?.invoke(RevampItemAction.OnShare(skuBox))
                    }
                }
            }
        }
    }

    /**
     * Each entry is routed by subtype to its own menu, so list order does not decide layout. If a
     * subtype appears twice, the later entry's settings win, and a menu whose subtype is absent
     * keeps its previous state.
     */
    fun SkuShortcutPanelBinding.delivery(listOf: List<ShortcutSwipe>) {
        listOf.forEach {
            when (it) {
                is ShortcutSwipe.DELETE -> deleteMenu.consume(it)
                is ShortcutSwipe.COLLECT -> collectMenu.consume(it)
                is ShortcutSwipe.SHARE -> shareMenu.consume(it)
            }
        }
    }
}
