/*
 * A single-method callback that receives the EverutsPlaceholderType of the button that was
 * clicked.
 */
package com.talterio.android.hktvmall.ui.adapters.algoliasearchresult;

import com.talterio.android.hktvmall.ui.fragments.algoliasearch.EverutsPlaceholderType;

public interface OnEverutsNoResultCallback {
    public void onEverutsButtonClick(EverutsPlaceholderType type);
}
