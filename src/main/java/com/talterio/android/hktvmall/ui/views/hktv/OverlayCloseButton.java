/*
 * Close button for overlays, with the same dispatch as OverlayBackButton: a listener set through
 * setOnClickListener takes the click, otherwise the container found for the fragment given to
 * setFragment is closed. Each constructor registers this button as the real View listener through
 * super, since the override only stores the caller's listener. Closing needs no fragment manager,
 * only a non-null bundle and container.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class OverlayCloseButton extends AppCompatImageButton implements View.OnClickListener {
    private HKTVFragment mFragment;
    private OnClickListener mOnClickListener;

    public OverlayCloseButton(Context context) {
        super(context);
        super.setOnClickListener(this);
    }

    public OverlayCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public OverlayCloseButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
                if (bundle != null && bundle.getContainer() != null) {
                    bundle.getContainer().close();
                }
            }
        }
    }
}
