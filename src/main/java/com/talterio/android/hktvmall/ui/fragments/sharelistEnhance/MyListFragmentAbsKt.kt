package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.MyListFragmentBinding
import app.binding.SelectionBarBinding

/**
 * Base page of the my-list tabs: a filter bar, the item list and the bottom selection panel.
 */
abstract class MyListFragmentAbsKt : MyListViewBindingAbs<MyListFragmentBinding>(MyListFragmentBinding::inflate) {

    /**
     * The selection panel stays hidden until a row is checked.
     */
    open fun initBottomPanel(cvEditorInclude: SelectionBarBinding) {
        cvEditorInclude.cvEditor.isVisible = false
    }

    override fun updateBottomMarginHeight(state: State2) {
        binding.rvContent.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            // Only the bottom margin follows the app bar height, so the last rows are not hidden.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, state.appBarHeightPx)
            // The layoutParams must be reassigned; changing the margins alone does not request a
            // new layout.
            it.layoutParams = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBottomPanel(binding.btmInclude)
        // The scroll listener is added once per view and removed in onDestroyView. A recreated
        // view therefore never stacks a second copy of the helper.
        binding.rvContent.addOnScrollListener(bottomViewParallaxHelper)
    }

    override fun onDestroyView() {
        binding.rvContent.removeOnScrollListener(bottomViewParallaxHelper)
        super.onDestroyView()
    }
}
