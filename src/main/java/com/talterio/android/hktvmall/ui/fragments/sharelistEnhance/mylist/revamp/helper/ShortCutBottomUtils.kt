/*
 * Fills the selection bar's four shortcut buttons. delivery walks the given list and sends each
 * entry, by its type, to its fixed slot. consume then shows or hides that slot, sets its icon and
 * label, and wires a click that sends the matching panel action once the app click detector allows
 * it. Collect also has an enabled state that greys the button out or restores it.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import app.binding.SelectionBarBinding
import app.binding.SkuMenuBinding2
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.OnPanelAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.ShortcutBottom

object ShortCutBottomUtils {

    private fun consume(
        binding: SkuMenuBinding2,
        bottom: ShortcutBottom,
        onEvent: (event: OnPanelAction) -> Unit,
    ) {
        // The listener is cleared first, so a slot that is now hidden, or one rebound with a new
        // entry, keeps no click handler from an earlier bind.
        binding.root.setOnClickListener(null)
        binding.root.isGone = bottom.isGone

        // A hidden slot stops here, so its icon, text and colours stay as they were last set.
        if (bottom.isGone) return

        binding.root.setBackgroundColor(
            ContextCompat.getColor(binding.root.context, android.R.color.transparent)
        )

        when (bottom) {
            is ShortcutBottom.DELETE -> {
                binding.skuMenuIcon.setImageResource(R.drawable.ic_my_list_menu_delete)
                binding.skuMenuNote.setText(R.string.my_list_revamp_menu_delete)

                binding.root.setOnClickListener {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
                    onEvent(OnPanelAction.OnDelete)
                }
            }
            is ShortcutBottom.COLLECT -> {
                binding.root.isEnabled = bottom.isEnable

                binding.skuMenuIcon.setImageResource(R.drawable.ic_my_list_menu_collect)
                binding.skuMenuNote.setText(R.string.my_list_revamp_menu_collect)

                // The grey tint is applied when disabled and is cleared on a later
                // enabled bind. The click listener is still set, but isEnabled false blocks
                // clicks.
                if (!bottom.isEnable) {
                    // Only the first disabled bind stores the text's original colour list in the
                    // tag, so later disabled binds never overwrite it with the grey.
                    if (binding.skuMenuNote.tag == null) binding.skuMenuNote.tag = binding.skuMenuNote.textColors
                    val color = ContextCompat.getColor(binding.root.context, android.R.color.darker_gray)
                    binding.skuMenuIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    binding.skuMenuNote.setTextColor(color)
                } else {
                    // On enable, the text colours come back from the tag. If the tag holds no
                    // colour list, for example because no disabled bind came first, the text keeps
                    // its current colours.
                    binding.skuMenuIcon.clearColorFilter()
                    (binding.skuMenuNote.tag as? ColorStateList)?.let { binding.skuMenuNote.setTextColor(it) }
                }

                binding.root.setOnClickListener {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
                    onEvent(OnPanelAction.OnCollect)
                }
            }
            is ShortcutBottom.SHARE -> {
                binding.skuMenuIcon.setImageResource(R.drawable.ic_my_list_menu_share)
                binding.skuMenuNote.setText(R.string.my_list_revamp_menu_share)

                binding.root.setOnClickListener {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
                    onEvent(OnPanelAction.OnShare)
                }
            }
            is ShortcutBottom.ADD2CART -> {
                binding.skuMenuIcon.setImageResource(R.drawable.ic_revamp_cart)
                binding.skuMenuNote.setText(R.string.my_list_revamp_add_to_cart)

                binding.root.setOnClickListener {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
                    onEvent(OnPanelAction.OnAdd2Cart)
                }
            }
        }
    }

    /**
     * Extension on the bar binding. Each entry touches only its own slot, so slots missing from
     * the list keep their earlier state, and a later entry of the same type overwrites an earlier
     * one. The default list names all four types.
     */
    fun SelectionBarBinding.delivery(
        listOf: List<ShortcutBottom> = listOf(
            ShortcutBottom.DELETE(),
            ShortcutBottom.COLLECT(),
            ShortcutBottom.SHARE(),
            ShortcutBottom.ADD2CART(),
        ),
        onEvent: (event: OnPanelAction) -> Unit,
    ) {
        listOf.forEach {
            when (it) {
                is ShortcutBottom.DELETE -> consume(clMenuDelete, it, onEvent)
                is ShortcutBottom.COLLECT -> consume(clMenuCollect, it, onEvent)
                is ShortcutBottom.SHARE -> consume(clMenuShare, it, onEvent)
                is ShortcutBottom.ADD2CART -> consume(clMenuAdd2Cart, it, onEvent)
            }
        }
    }
}
