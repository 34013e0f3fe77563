/*
 * Empty abstract class whose only member is a public no-argument constructor.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

public abstract class AbstractPlaceholderD {

    public AbstractPlaceholderD() {
    }

}
