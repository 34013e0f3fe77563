/*
 * Lets a screen load a page of notifications and send a read request for one notification through
 * two injected caller/parser pairs. On success the caller's result bundle goes to the matching
 * parser, which then reports to the caller-supplied callback. Network failures skip the parser and
 * go straight to that callback. Both methods return silently, with no callback at all, when the
 * callback or either needed dependency is null. Each call re-registers callbacks on the same
 * shared caller and parser, so a newer call replaces the callbacks of one still in flight.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder;

import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.NotificationsCaller;
import com.talterio.android.hktvlib.bg.caller.hss.NotificationsReadCaller;
import com.talterio.android.hktvlib.bg.parser.hss.NotificationsParser;
import com.talterio.android.hktvlib.bg.parser.hss.NotificationsReadParser;

public class AddOnOrderPopupRepository {

    private static String TAG = AddOnOrderPopupRepository.class.getSimpleName();

    private NotificationsCaller mNotificationsCaller;
    private NotificationsParser mNotificationsParser;
    private NotificationsReadCaller mNotificationsReadCaller;
    private NotificationsReadParser mNotificationsReadParser;
    private MutableLiveData mNotificationMsgLiveData;

    public AddOnOrderPopupRepository(NotificationsCaller notificationsCaller, NotificationsParser notificationsParser, NotificationsReadCaller notificationsReadCaller, NotificationsReadParser notificationsReadParser) {
        this.mNotificationsCaller = notificationsCaller;
        this.mNotificationsParser = notificationsParser;
        this.mNotificationsReadCaller = notificationsReadCaller;
        this.mNotificationsReadParser = notificationsReadParser;
    }

    public void getNotificationMsg(int offset, int limit, final NotificationsParser.Callback callback) {
        if (callback == null) {
            return;
        }
        if (mNotificationsCaller == null || mNotificationsParser == null) {
            return;
        }
        // The caller's success only hands its bundle to the parser; the final result reaches the
        // callback through the parser callback set below.
        mNotificationsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                mNotificationsParser.parseAll(hktvCaller.getBundle());
            }
        });
        // Registered before fetch so the parser already holds this callback when a fast response
        // arrives.
        mNotificationsParser.setCallback(callback);

        // offset and limit are passed through unchanged to select which page of notifications is
        // requested.
        mNotificationsCaller.fetch(offset, limit);
    }

    public void getNotificationRead(long notificationId, final NotificationsReadParser.Callback callback) {
        if (callback == null) {
            return;
        }
        if (mNotificationsReadCaller == null || mNotificationsReadParser == null) {
            return;
        }
        // Same two-stage flow as getNotificationMsg: a network error goes to the callback, and a
        // response goes through the read parser.
        mNotificationsReadCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                mNotificationsReadParser.parseAll(hktvCaller.getBundle());
            }
        });
        mNotificationsReadParser.setCallback(callback);

        // notificationId is passed to the caller unchanged and selects the notification the
        // request is about.
        mNotificationsReadCaller.fetch(notificationId);
    }

}
