package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.MyListFragmentBinding
import app.binding.SelectionBarBinding
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs

/**
 * Base page of a single custom list opened on its own: title bar, filter bar, the item list and
 * the bottom selection panel.
 */
abstract class MyListFragmentAbsLegacy : MyListViewBindingAbsLegacy<MyListFragmentBinding>(MyListFragmentBinding::inflate) {

    /**
     * Set through setCustomListArgs2 before the fragment is shown.
     */
    protected var customListArgs: CustomListArgs? = null
        /**
         * Subclasses can read it, but only setCustomListArgs2 sets it. It stays null if that was
         * never called.
         */
        private set

    /**
     * Null until setDelegate is called, so subclasses must invoke it with a safe call.
     */
    protected var delegateEvent: ((DelegateAction) -> Unit)? = null
        private set

    /**
     * Title shown in the title bar; the bar is hidden when there is none.
     */
    open val lazyTitleName: String? = null

    fun setCustomListArgs2(customListArgs: CustomListArgs) {
        this.customListArgs = customListArgs
    }

    fun setDelegate(delegateEvent: (DelegateAction) -> Unit) {
        this.delegateEvent = delegateEvent
    }

    /**
     * The selection panel stays hidden until a row is checked.
     */
    open fun initBottomPanel(cvEditorInclude: SelectionBarBinding) {
        cvEditorInclude.cvEditor.isVisible = false
    }

    override fun updateBottomMarginHeight(isOpen: Boolean) {
        binding.rvContent.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            // The bottom margin is the menu bar height while the menu bar is open, so the last
            // rows are not hidden under it.
            val bottom = if (isOpen) resources.getDimensionPixelSize(R.dimen.menu_bar_height) else 0
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom)
            // The layoutParams must be reassigned; changing the margins alone does not request a
            // new layout.
            it.layoutParams = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is read once so the same value drives both the visibility and the text. An
        // empty string is not null, so it still shows the bar with a blank title.
        val title = lazyTitleName
        binding.tbTitleLayout.isVisible = title != null
        binding.tvTitle.text = title
        initBottomPanel(binding.btmInclude)
    }
}
