/*
 * Holds the newest notification for the add-on-order popup and a per-second countdown to that
 * notification's expiry. fetchNotifications asks the repository for a page of notifications and
 * keeps only the first one. If that notification has an expiry timestamp, it seeds the countdown
 * and starts the ticker before publishing the notification. fetchNotificationsRead first clears
 * the shown notification, then marks one notification as read, and on success refetches a single
 * item from page 0. The countdown is driven by one Runnable that a Handler reposts every 1000 ms
 * until the value reaches zero, and onCleared removes any pending post. The Factory builds the
 * view model around a given repository.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addOnOrder;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.objects.hss.NotificationMsg;
import com.talterio.android.hktvlib.bg.objects.hss.Notifications;
import com.talterio.android.hktvlib.bg.parser.hss.NotificationsParser;
import com.talterio.android.hktvlib.bg.parser.hss.NotificationsReadParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.repository.addOnOrder.AddOnOrderPopupRepository;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel;

public class AddOnOrderPopupViewModel extends BaseViewModel {

    private static final String TAG = AddOnOrderPopupViewModel.class.getSimpleName();

    /**
     * Source of notification data; both fetch methods do nothing when it is null.
     */
    private AddOnOrderPopupRepository mAddOnOrderPopupRepository;

    private MutableLiveData<Notifications> mNotificationLiveData;
    private MutableLiveData<Long> mCountDownTimeLiveData;
    private Handler mCountDownHandler;
    private Runnable mCountDownRunnable;
    /**
     * True while a tick is queued on the handler. It stops startCountDown from posting a second
     * runnable, which would make the value drop by two each second.
     */
    private boolean isCountDownStart = false;

    public AddOnOrderPopupViewModel(AddOnOrderPopupRepository addOnOrderPopupRepository) {
        super();
        mAddOnOrderPopupRepository = addOnOrderPopupRepository;
    }

    /**
     * Creates the LiveData lazily, so a result that arrives before any observer calls
     * getNotificationLiveData still lands in the instance that getter later returns.
     */
    private void setNotificationLiveData(Notifications notificationLiveData) {
        if (mNotificationLiveData == null) {
            mNotificationLiveData = new MutableLiveData<>();
        }
        mNotificationLiveData.setValue(notificationLiveData);
    }

    public void fetchNotifications(int page, int maxSize) {
        if (mAddOnOrderPopupRepository != null) {
            mAddOnOrderPopupRepository.getNotificationMsg(page, maxSize, new NotificationsParser.Callback() {
                @Override
                public void onSuccess(NotificationMsg notificationMsg) {
                    // Only the first notification is used. A null message or an empty list
                    // publishes nothing and leaves the current value in place.
                    if (notificationMsg != null && notificationMsg.getNotifications() != null && notificationMsg.getNotifications().size() > 0) {
                        Notifications notifications = notificationMsg.getNotifications().get(0);
                        // Without an expiry timestamp the countdown is neither reset nor started,
                        // so any earlier value keeps running.
                        if (notifications != null && notifications.getExpiryTimestamp() != null) {
                            setCountDownTimeLiveData(CountDownUtils.getCountDownTime(notifications.getExpiryTimestamp()));
                            startCountDown();
                        }
                        // The countdown is seeded before the notification is published, so an
                        // observer reacting to the notification can already read the remaining
                        // time.
                        setNotificationLiveData(notifications);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.e(TAG, e.toString());
                }
            });
        }
    }

    public void fetchNotificationsRead(long notId) {
        // Clearing first lets observers hide the current popup at once. If the read call fails, no
        // refetch happens and the value stays null.
        setNotificationLiveData(null);
        if (mAddOnOrderPopupRepository != null) {
            mAddOnOrderPopupRepository.getNotificationRead(notId, new NotificationsReadParser.Callback() {
                @Override
                public void onSuccess(boolean isRead) {
                    LogUtils.d(TAG, "notification read result: " + isRead);
                    // Page 0 with size 1 fetches only the next notification to show once the
                    // previous one has been read.
                    fetchNotifications(0, 1);
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.e(TAG, e.toString());
                }
            });
        }
    }

    /**
     * Returns the mutable type. The countdown runnable also goes through this getter, so every
     * reader and writer shares one lazily created instance.
     */
    public MutableLiveData<Long> getCountDownTimeLiveData() {
        if (mCountDownTimeLiveData == null) {
            mCountDownTimeLiveData = new MutableLiveData<>();
        }
        return mCountDownTimeLiveData;
    }

    public LiveData<Notifications> getNotificationLiveData() {
        if (mNotificationLiveData == null) {
            mNotificationLiveData = new MutableLiveData<>();
        }
        return mNotificationLiveData;
    }

    public void setCountDownTimeLiveData(long countDownTime) {
        if (mCountDownTimeLiveData == null) {
            mCountDownTimeLiveData = new MutableLiveData<>();
        }
        mCountDownTimeLiveData.setValue(countDownTime);
    }

    /**
     * CountDown Section
     */
    public void startCountDown() {

        // Handler() binds to the Looper of the calling thread, so startCountDown must run on a
        // thread with a Looper, such as the main thread, where LiveData.setValue is also required.
        if (mCountDownHandler == null) {
            mCountDownHandler = new Handler();
        }

        // The runnable is built once and reused, so removeCallbacks in onCleared cancels the exact
        // instance that was posted.
        if (mCountDownRunnable == null) {
            mCountDownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getCountDownTimeLiveData() != null && getCountDownTimeLiveData().getValue() != null) {
                        // Each tick subtracts one and reposts. Starting at 3, the ticks at 1 s, 2
                        // s and 3 s give 2, 1 and 0. The tick at 4 s sees 0 and stops, clearing
                        // the flag so a later startCountDown can restart the loop. A value at or
                        // below zero stops at the first tick.
                        if (getCountDownTimeLiveData().getValue() > 0) {
                            getCountDownTimeLiveData().setValue(getCountDownTimeLiveData().getValue() - 1);
                            mCountDownHandler.postDelayed(this, 1000);
                        } else {
                            isCountDownStart = false;
                        }
                    } else {
                        // There is no value to count from, so the loop ends and the flag is
                        // cleared.
                        isCountDownStart = false;
                    }
                }
            };
        }

        // The first tick is delayed by one second, so the seeded value is shown unchanged for a
        // full second.
        if (!isCountDownStart) {
            isCountDownStart = true;
            mCountDownHandler.postDelayed(mCountDownRunnable, 1000);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing the pending post ends the loop. Otherwise the queued runnable, which references
        // this view model, would keep ticking after the view model is cleared.
        if (mCountDownHandler != null && mCountDownRunnable != null) {
            mCountDownHandler.removeCallbacks(mCountDownRunnable);
        }
        isCountDownStart = false;
    }

    /**
     * Lets a ViewModelProvider create the view model with the repository as a constructor
     * argument.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private AddOnOrderPopupRepository mAddOnOrderPopupRepository;

        public Factory(AddOnOrderPopupRepository addOnOrderPopupRepository) {
            mAddOnOrderPopupRepository = addOnOrderPopupRepository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T)new AddOnOrderPopupViewModel(mAddOnOrderPopupRepository);
        }
    }
}
