/*
 * Back button for overlays. A click goes to the listener set through setOnClickListener if there
 * is one; otherwise it pops back within the fragment container found for the fragment given to
 * setFragment. Each constructor registers the button as its own View click listener through super,
 * because the overridden setOnClickListener only stores the caller's listener and never reaches
 * View. With neither a listener nor a fragment set, clicks do nothing.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class OverlayBackButton extends ImageButton implements View.OnClickListener {
    private HKTVFragment mFragment;
    private OnClickListener mOnClickListener;

    public OverlayBackButton(Context context) {
        super(context);
        super.setOnClickListener(this);
    }

    public OverlayBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public OverlayBackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(this);
    }

    public void setFragment(HKTVFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        } else {
            if (mFragment != null) {
                FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(mFragment);
                // Going back needs both the fragment manager and the container; if either is
                // missing, the click is ignored.
                if (mFragment.getFragmentManager() != null && bundle != null && bundle.getContainer() != null) {
                    FragmentUtils.backPressed(mFragment.getFragmentManager(), bundle.getContainer());
                }
            }
        }
    }
}
