package com.solnobex.android.groupchat.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that reports cursor and selection moves, so a mention query can follow the cursor.
 */
class SelectionDetectedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnSelectionChangedListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }

    private var selectionChangedListener: OnSelectionChangedListener? = null

    /**
     * Only one listener is kept. A new one replaces the old, and null stops the reports.
     */
    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener?) {
        selectionChangedListener = listener
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // The listener hears only after the super call has run, and it gets the same bounds.
        super.onSelectionChanged(selStart, selEnd)
        // Called from the super constructor before the field is set, hence the null-safe call.
        selectionChangedListener?.onSelectionChanged(selStart, selEnd)
    }
}
