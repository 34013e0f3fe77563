/*
 * A click callback that passes an int position and the View that was clicked.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import android.view.View;

public interface RecyclerOnItemClickListener {
    void onItemClick(int position, final View view);
}
