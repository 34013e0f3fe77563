/*
 * Fills the list with fifteen placeholder rows through MockAdapter and wires up the bottom editor
 * card: the adapter's callback shows the card, and the card's dismiss button hides it again.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager

import android.os.Bundle
import android.view.View
import app.binding.SelectionBarBinding
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListFragmentAbsKt
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.State2
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.mock.MockAdapter
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.ShortCutBottomUtils

class MyListMockFragmentKt : MyListFragmentAbsKt() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding
        val cvEditor = viewBinding.btmInclude.cvEditor
        val recyclerView = viewBinding.rvContent

        // Show the editor card when the adapter reports a selection
        val adapter = MockAdapter {
            // Visibility is set only when the card is not already shown, so repeated callbacks
            // change nothing.
            cvEditor.takeIf {
                it.visibility != View.VISIBLE
            }?.let {
                it.visibility = View.VISIBLE
            }
        }
        recyclerView.adapter = adapter

        // IntRange(1, 15) includes both ends, giving the fifteen strings "1" through "15".
        adapter.submitList(IntRange(1, 15).map { "$it" })
    }

    override fun initBottomPanel(cvEditorInclude: SelectionBarBinding) {
        super.initBottomPanel(cvEditorInclude)

        val editorCard = cvEditorInclude.root
        cvEditorInclude.apply {

            dismissButton.setOnClickListener {
                // GONE, unlike INVISIBLE, also frees the space the card took up in the layout.
                editorCard.visibility = View.GONE
            }

            with(ShortCutBottomUtils) {
                // with brings the members of ShortCutBottomUtils into scope for the delivery call,
                // which gets an empty lambda.
                cvEditorInclude.delivery { }
            }

        }

    }


    /**
     * The body is empty, so no State2 changes the style of the filters container here.
     */
    override fun updateFiltersContainerStyle(state2: State2) {
    }
}
