/*
 * Declares an empty abstract base type for view models, with no members.
 */
package com.talterio.android.hktvmall.ui.viewmodel;

public abstract class AbstractViewModelBase {
}
