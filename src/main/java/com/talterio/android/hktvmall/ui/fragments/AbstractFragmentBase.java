/*
 * Empty abstract base with only a public no-argument constructor.
 */
package com.talterio.android.hktvmall.ui.fragments;

public abstract class AbstractFragmentBase {
    public AbstractFragmentBase() {
    }
}
