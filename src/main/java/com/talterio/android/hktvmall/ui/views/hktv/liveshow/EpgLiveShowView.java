/*
 * Extends the live show view so that, while the shared content container has an EPG card selected,
 * back and full-screen presses go to registered EPG listeners instead of the parent's default
 * path. Both overrides read the selected card from the static ContainerUtils.S_CONTENT_CONTAINER.
 * When that container is null or has no selected card, they fall through to the parent. Listeners
 * live in a lazily created list managed by the add and remove methods.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.content.Context;
import android.util.AttributeSet;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

import java.util.ArrayList;
import java.util.List;

public class EpgLiveShowView extends LiveShowView  {

    public interface EpgLiveShowViewListener {
        void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto);
        void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto);

    }
    /**
     * Null until the first add, which is why every reader checks for null. Duplicates are allowed,
     * so a listener added twice is called twice.
     */
    private List<EpgLiveShowViewListener> mEpgLiveShowViewListeners;

    public EpgLiveShowView(Context context) {
        super(context);
    }

    public EpgLiveShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpgLiveShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addEpgLiveShowViewListener(EpgLiveShowViewListener listener) {

        if (mEpgLiveShowViewListeners == null) {
            mEpgLiveShowViewListeners = new ArrayList<>();
        }
        mEpgLiveShowViewListeners.add(listener);
    }

    @Override
    public void onBackPressed(boolean wasKeyBack) {

        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        if (container != null && container.getSelectedEpgCardSliderModelDto() != null) {
            if(mEpgLiveShowViewListeners != null && mEpgLiveShowViewListeners.size() > 0) {
                // A listener must not add or remove listeners from inside its callback, because
                // changing the ArrayList during this for-each throws
                // ConcurrentModificationException.
                for(EpgLiveShowViewListener listener : mEpgLiveShowViewListeners) {
                    listener.onEpgLiveShowBackPressed(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto());
                }
            }
            // Runs whenever a card is selected, even with no listeners registered, and the
            // parent's onBackPressed is skipped on this path.
            onLiveShowViewBackPressed();
        } else {
            super.onBackPressed(wasKeyBack);
        }
    }

    public void removeAllEpgLiveShowViewListener() {
        if (mEpgLiveShowViewListeners != null) {
            mEpgLiveShowViewListeners.clear();
        }
    }

    public void removeEpgLiveShowViewListener(EpgLiveShowViewListener listener) {
        if (mEpgLiveShowViewListeners != null) {
            // Removes only the first entry equal to the listener, so if it was added twice one
            // copy stays.
            mEpgLiveShowViewListeners.remove(listener);
        }
    }

    /**
     * Full screen button on press
     */
    @Override
    public void showFullScreen(boolean isShowAnimation) {

        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        // With a selected card, the parent's full-screen transition is not run at all; only the
        // listeners are told.
        if (container != null && container.getSelectedEpgCardSliderModelDto() != null) {
            if(mEpgLiveShowViewListeners != null && mEpgLiveShowViewListeners.size() > 0) {
                for(EpgLiveShowViewListener listener : mEpgLiveShowViewListeners) {
                    listener.onEpgLiveShowFullScreenButtonOnPressed(ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto());
                }
            }
        } else {
            super.showFullScreen(isShowAnimation);
        }
    }
}
