package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFloatingButtonCaller;
import com.talterio.android.hktvlib.bg.objects.occ.DynamicFloatingButton;
import com.talterio.android.hktvlib.bg.parser.occ.GetFloatingButtonParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;

/**
 * Holds the dynamic floating button over the menu bar: fetches its config from OCC, keeps the last
 * one fetched, and remembers when the user closed it (the close cross broadcasts
 * APP_FORCE_DYNAMIC_OVERLAY_BUTTON_CLOSE), so it stays closed for the rest of the session.
 */
public class DynamicOverlayButtonHelper implements HKTVmallEvent.Listener {

    public interface FetchDynamicFloatingButtonCallback {
        void onSuccess(DynamicFloatingButton dynamicFloatingButton);

        void onFailure(Exception e);
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DynamicOverlayButtonHelper sInstance;

    private DynamicFloatingButton mDynamicFloatingButton;
    private boolean mIsDynamicOverlayButtonClosed = false;

    private DynamicOverlayButtonHelper() {
        // Listening starts only when the instance is created, so a close broadcast sent before the
        // first getInstance is not seen.
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.APP_FORCE_DYNAMIC_OVERLAY_BUTTON_CLOSE});
    }

    public static DynamicOverlayButtonHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicOverlayButtonHelper();
        }
        return sInstance;
    }

    @Override
    public void onHKTVMallEvent(int eventType) {
        if (eventType == HKTVmallEvent.APP_FORCE_DYNAMIC_OVERLAY_BUTTON_CLOSE) {
            // This class never clears the flag, so after a close the button stays off even if a
            // later fetch turns it on.
            mIsDynamicOverlayButtonClosed = true;
        }
    }

    public DynamicFloatingButton getDynamicFloatingButton() {
        return mDynamicFloatingButton;
    }

    public boolean getIsDynamicOverlayButtonClosed() {
        return mIsDynamicOverlayButtonClosed;
    }

    /**
     * True while the last fetched config turns the button on and the user has not closed it.
     */
    public boolean getIsDynamicOverlayButtonEnable() {
        // No config yet, or a failed first fetch, gives false; a null enable flag also counts as
        // off.
        return !mIsDynamicOverlayButtonClosed
                && mDynamicFloatingButton != null
                && Boolean.TRUE.equals(mDynamicFloatingButton.FLOATING_BTN_ENABLE_FLOATING_BUTTON);
    }

    /**
     * Fetches the button config; a successful parse replaces the kept one before the callback
     * runs.
     */
    public void fetchData(final FetchDynamicFloatingButtonCallback callback) {
        // The request carries no parameters.
        final GetFloatingButtonCaller caller = new GetFloatingButtonCaller(new Bundle());
        final GetFloatingButtonParser parser = new GetFloatingButtonParser();
        parser.setCallback(new GetFloatingButtonParser.Callback() {
            @Override
            public void onSuccess(DynamicFloatingButton result) {
                // Replaced before the callback runs, so the callback already sees the new config;
                // a failed fetch keeps the previous one.
                mDynamicFloatingButton = result;
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) callback.onFailure(e);
            }
        });
        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller instance) {
                // The parser's result comes back through its own callback above.
                parser.parseLast(instance.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller instance, Exception e) {
                // Network and parse failures both end in onFailure; the callback may be null.
                if (callback != null) callback.onFailure(e);
            }
        });
        // Started only after both callbacks are set, so a fast reply cannot miss them.
        caller.fetch();
    }
}
