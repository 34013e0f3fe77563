/*
 * Ties a fragment's exit animation to the ninja overlay container. goBack pops a back entry
 * through FragmentUtils.backPressed and marks the helper as going back. When the fragment's exit
 * then starts, the listener either closes the container or, if a fragment remains beneath it,
 * adjusts that container's hide state.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.app.Fragment;

import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;

public class NinjaHelper {
    private HKTVFragment mFragment;
    private boolean mGoingBack = false;
    private boolean mContainerRoot = false;

    public NinjaHelper(HKTVFragment fragment) {
        mFragment = fragment;
        fragment.setListener(new HKTVFragment.HKTVFragmentListener() {
            @Override
            public void onExitStart() {
                if(!mGoingBack)
                    return;

                Fragment prev = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);

                // The container is closed when goBack found nothing to pop (mContainerRoot) or
                // when no topmost fragment is left.
                boolean pushToBack = !(mContainerRoot || prev == null);

                if(pushToBack){
                    if(prev.isHidden())
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER.hide(false);
                } else {
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER.close();
                }
            }

            @Override
            public void onExitComplete() {}

            @Override
            public void onEnterStart() {}

            @Override
            public void noAnimator() {}

            @Override
            public void onEnterComplete() {}
        });
    }

    public void goBack() {
        // The flag must be set before the exit animation starts, because onExitStart ignores any
        // exit while mGoingBack is false.
        mContainerRoot = !FragmentUtils.backPressed(mFragment.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER);
        mGoingBack = true;
    }

    public void setGoingBack(boolean goingBack) {
        mGoingBack = goingBack;
    }
}
