package com.talterio.android.hktvmall.ui.utils.amination;

/**
 * Called by ObjectAnimatorUtils once an animation has ended.
 */
public interface ObjectAnimatorCompleteListener {

    /**
     * The capital O is part of the name; implementations must match it exactly.
     */
    void OnComplete();
}
