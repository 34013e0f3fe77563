/*
 * Shows an info overlay with a bottom-sheet panel and dismisses it through the container that
 * holds this fragment. Three gestures close it: a tap on the close button, a tap anywhere on the
 * overlay, or a swipe on the grabber that reports the expanded state. The panel's height is set to
 * the value the swipe listener returns from getHalfScreenHeight before the view is returned.
 */
package com.talterio.android.hktvmall.ui.fragments.greenlab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.BottomSheetUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class GreenLabInfoFragment extends HKTVFragment {
    private ImageView mCloseButton;
    private ImageView mGrabber;

    /**
     * Does nothing when no fragment bundle or container is found for this fragment, so a second
     * close request is simply ignored.
     */
    private void closeSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null)
            bundle.getContainer().close();
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_greenlab_info_overlay, container, false);
        if (layout == null)
            return null;

        mCloseButton = layout.findViewById(R.id.ivGreenLabInfoCloseButton);
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelf();
                }
            });
        }

        final RelativeLayout bottomSheet = layout.findViewById(R.id.rlGreenLabInfoBottomSheet);
        BottomSheetUtils.Listener listener = new BottomSheetUtils.Listener() {
            @Override
            public void bottomSheetState(int state) {
                // STATE_EXPANDED is the signal to dismiss here, not to open the sheet further;
                // other states are ignored.
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    closeSelf();
                }
            }
        };
        final BottomSheetUtils.OnSwipeTouchListener onSwipeTouchListener = new BottomSheetUtils.OnSwipeTouchListener(getContext(), bottomSheet, listener);
        // The panel's layout height is replaced with the swipe listener's half-screen value, so
        // the XML height has no effect.
        ViewGroup.LayoutParams bsLay = bottomSheet.getLayoutParams();
        bsLay.height = onSwipeTouchListener.getHalfScreenHeight();
        bottomSheet.setLayoutParams(bsLay);

        // Taps on the overlay go through the same listener with STATE_EXPANDED, so they close the
        // fragment exactly as a completed swipe does.
        layout.setOnClickListener(v -> {
            if (listener != null)
                listener.bottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        });

        mGrabber = layout.findViewById(R.id.ivGreenLabInfoGrabber);
        // Only the grabber receives swipe touches; the rest of the panel does not drive the sheet.
        mGrabber.setOnTouchListener(onSwipeTouchListener);

        return layout;
    }
}
