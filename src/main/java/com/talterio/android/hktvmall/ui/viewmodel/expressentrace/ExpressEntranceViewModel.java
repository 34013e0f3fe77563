package com.talterio.android.hktvmall.ui.viewmodel.expressentrace;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;


import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.expressentrance.GetTodayDeliveredWaybillsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReceivalInfoDataCaller;
import com.talterio.android.hktvlib.bg.dto.expressentrance.GetTodayDeliveredWaybillsDto;
import com.talterio.android.hktvlib.bg.objects.expressentrance.Timeslot;
import com.talterio.android.hktvlib.bg.objects.expressentrance.Waybill;
import com.talterio.android.hktvlib.bg.objects.expressentrance.WaybillStatus;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival;
import com.talterio.android.hktvlib.bg.parser.expressentrance.GetTodayDeliveredWaybillsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetReceivalInfoDataParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import kotlin.jvm.functions.Function1;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ExpressEntranceViewModel extends BaseAndroidViewModel {

    private static final String TAG = "ExpressEntranceViewModel";

    private Bundle mApiBundle = new Bundle();

    private GetTodayDeliveredWaybillsCaller mGetTodayDeliveredWaybillsCaller =
            new GetTodayDeliveredWaybillsCaller(mApiBundle);

    private GetTodayDeliveredWaybillsParser mGetTodayDeliveredWaybillsParser;

    private GetReceivalInfoDataCaller mGetReceivalInfoDataCaller;

    private GetReceivalInfoDataParser mGetReceivalInfoDataParser;

    private MutableLiveData mTodayDeliveredWaybillsLiveData;

    private MutableLiveData mSelectedWaybillLiveData;

    private MutableLiveData mOrderReceivalLiveData;

    public ExpressEntranceViewModel(Application application) {
        super(application);

        // The caller callback only hands the raw bundle to the parser; the parser is created
        // further down, before any fetch can start, so the field is set by the time this runs.
        mGetTodayDeliveredWaybillsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, e.toString());
            }

            @Override
            public void onSuccess(HKTVCaller caller) {
                // The parser's callbacks decide what is stored and posted; failures at either
                // stage are only logged, and the LiveData keeps its previous value.
                mGetTodayDeliveredWaybillsParser.parseAll(caller.getBundle());
            }
        });

        mGetTodayDeliveredWaybillsParser = new GetTodayDeliveredWaybillsParser();
        mGetTodayDeliveredWaybillsParser.setCallback(new GetTodayDeliveredWaybillsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, e.toString());
            }

            @Override
            public void onSuccess(GetTodayDeliveredWaybillsDto dto) {
                // The time window is checked again because the response can arrive after the
                // window has closed; a late response is then ignored, with nothing saved or
                // posted.
                if (dto != null && isNowAllowToCheckTodayDeliveredWaybills()) {
                    List<Waybill> templist = filterOutCompletedWaybills(dto.getWaybills());
                    templist = sortingWaybillsByTimeslot(templist);
                    // Waybills are already sorted here; the Timeslot predicate passed in decides
                    // which slot the extension treats specially, and only EV returns true.
                    templist = ExpressEntranceViewModelExtKt.filterTodayDeliveredWaybills(ExpressEntranceViewModel.this, templist, new DateTime(ServerTimeUtils.getCurrentTimestamp()), new Function1<Timeslot, Boolean>() {
                        @Override
                        public Boolean invoke(Timeslot timeslot) {
                            if (timeslot == Timeslot.EV) {
                                return true;
                            }
                            return false;
                        }
                    });
                    if (templist.isEmpty()) {
                        // An empty result removes the stored JSON instead of saving "[]", so the
                        // next fetch finds no cached list to check.
                        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON);
                        setSelectedWaybill(null);
                        setTodayDeliveredWayBills(null);
                    } else {
                        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON, GsonUtils.get().toJson(templist));
                        setTodayDeliveredWayBills(templist);
                        // The list is sorted by timeslot before this point, so the first entry is
                        // the earliest slot remaining (AM before PM before EV).
                        Waybill selectedWaybill = templist.get(0);
                        setSelectedWaybill(selectedWaybill);
                    }
                    // Stored on every accepted response, even an empty one, so the staleness check
                    // in fetchTodayDeliveredWaybills can tell an empty answer from today apart
                    // from one from an earlier day.
                    HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME, ServerTimeUtils.getCurrentTimestamp());
                }
            }
        });

        mGetReceivalInfoDataCaller = new GetReceivalInfoDataCaller(mApiBundle);
        mGetReceivalInfoDataCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, e.toString());
            }

            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetReceivalInfoDataParser.parseAll(caller.getBundle());
            }
        });

        mGetReceivalInfoDataParser = new GetReceivalInfoDataParser();
        mGetReceivalInfoDataParser.setCallback(new GetReceivalInfoDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, e.toString());
            }

            @Override
            public void onSuccess(OrderReceival receival) {
                setReceivalData(receival);
            }
        });
    }

    /**
     * Clear all of the cached supplements data such as cache for Waybills data, specific waybill which last opened in Express Entrance, closed state and validity data.
     */
    private void clearCachedWaybillsData() {
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON);
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_SELECTED_WAYBILL_JSON);
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_CLOSED);
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME);
    }

    /**
     * Filter out waybills which are completed or have no status. A waybill counts as completed when its status is
     * PACKAGE_LOST, PACKAGE_DAMAGED, FAIL_TO_DELIVER, RECEIVED_BY_CUSTOMER,
     * ORDER_COMPLETE, CANCELLED, CS_CANCEL or CS_CANCEL_MERCHANT_PAYMENT.
     *
     * @param waybills target list of Waybill, it is not modified.
     * @return A new list without the completed waybills, empty if the given list is null or empty.
     */
    private List<Waybill> filterOutCompletedWaybills(List<Waybill> waybills) {
        if (waybills != null && !waybills.isEmpty()) {
            // These statuses are the ones removed, despite the variable name.
            final EnumSet<WaybillStatus> unfilteredStatuses = EnumSet.of(
                    WaybillStatus.PACKAGE_LOST,
                    WaybillStatus.PACKAGE_DAMAGED,
                    WaybillStatus.FAIL_TO_DELIVER,
                    WaybillStatus.RECEIVED_BY_CUSTOMER,
                    WaybillStatus.ORDER_COMPLETE,
                    WaybillStatus.CANCELLED,
                    WaybillStatus.CS_CANCEL,
                    WaybillStatus.CS_CANCEL_MERCHANT_PAYMENT
            );

            // Waybills that are null or have a null status are dropped as well as the completed
            // ones.
            return waybills.stream().filter(new Predicate<Waybill>() {
                @Override
                public boolean test(Waybill waybill) {
                    return waybill != null &&
                            waybill.getWaybillStatus() != null &&
                            !unfilteredStatuses.contains(waybill.getWaybillStatus());
                }
            }).collect(Collectors.<Waybill>toList());
        }

        return new ArrayList<>();
    }

    /**
     * Set the selected waybill into LiveData, be observed by LiveData's Observer.
     *
     * @param waybill The single Waybill to show in Express Entrance.
     */
    private void setSelectedWaybill(Waybill waybill) {
        // Created lazily here and in the getter, so whichever runs first creates the instance and
        // both share it.
        if (mSelectedWaybillLiveData == null) {
            mSelectedWaybillLiveData = new MutableLiveData();
        }

        // setValue must be called on the main thread; the parser callbacks that reach this method
        // have to deliver on it.
        mSelectedWaybillLiveData.setValue(waybill);
    }

    /**
     * Set the waybill list into LiveData, be observed by LiveData's Observer.
     *
     * @param waybills The waybills list there is none-completed.
     */
    private void setTodayDeliveredWayBills(List<Waybill> waybills) {
        if (mTodayDeliveredWaybillsLiveData == null) {
            mTodayDeliveredWaybillsLiveData = new MutableLiveData();
        }

        mTodayDeliveredWaybillsLiveData.setValue(waybills);
    }

    /**
     * Remove the waybills without timeslot,
     * and sorting by the timeslot with value AM, PM, then EV.
     *
     * @param waybills target list of Waybill, it can be unsorted.
     * @return A new list contains all of waybills having a timeslot, sorted by timeslot order.
     */
    private List<Waybill> sortingWaybillsByTimeslot(List<Waybill> waybills) {
        if (waybills != null && !waybills.isEmpty()) {
            return waybills.stream().filter(new Predicate<Waybill>() {
                @Override
                public boolean test(Waybill waybill) {
                    return waybill != null && waybill.getTimeslot() != null;
                }
            }).sorted(Comparator.comparingInt(new ToIntFunction<Waybill>() {
                @Override
                public int applyAsInt(Waybill value) {
                    // Null timeslots are filtered out just above, so the Integer.MAX_VALUE branch
                    // of waybillOrderOf is never reached from here.
                    return waybillOrderOf(value.getTimeslot());
                }
            })).collect(Collectors.<Waybill>toList());
        }

        return new ArrayList<>();
    }

    /**
     * The order value by the timeslot, the order is AM(0), PM(1), then EV(2).
     * If the timeslot is null, it will be the last one, the returning valiable is maximum of Integer.
     *
     * @param timeslot The timeslot
     * @return Order value by the timeslot, the order is AM(0), PM(1), then EV(2).
     *         If the timeslot is null, it will be the return maximum of Integer.
     */
    private int waybillOrderOf(Timeslot timeslot) {
        if (timeslot == null) {
            return Integer.MAX_VALUE;
        }
        switch (timeslot) {
            case AM:
                return 0;
            case PM:
                return 1;
            case EV:
                return 2;
            default:
                // Thrown only if Timeslot gains a constant other than AM, PM or EV.
                throw new IncompatibleClassChangeError();
        }
    }

    private void setReceivalData(OrderReceival receival) {
        if (mOrderReceivalLiveData == null) {
            mOrderReceivalLiveData = new MutableLiveData();
        }

        mOrderReceivalLiveData.setValue(receival);
    }

    public void fetchReceivalData(String receivalCode) {
        // A request already in flight makes this call do nothing; it is dropped rather than
        // queued.
        if (mGetReceivalInfoDataCaller == null || mGetReceivalInfoDataCaller.isFetching()) {
            return;
        }

        // A null or empty code sends no request and leaves the LiveData unchanged.
        if (StringUtils.isNullOrEmpty(receivalCode)) {
            return;
        }

        mGetReceivalInfoDataCaller.fetch(receivalCode);
    }

    public void fetchTodayDeliveredWaybills() {
        if (mGetTodayDeliveredWaybillsCaller == null) {
            return;
        }

        // Only one request at a time; repeat calls while fetching are ignored.
        if (mGetTodayDeliveredWaybillsCaller.isFetching()) {
            return;
        }

        // if config setting Express Entrance display time range or config EXPRESS_ENTRANCE_GET_TODAY_DELIVERED_WAYBILLS url is empty return
        if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.EXPRESS_ENTRANCE_EXPRESS_ENTRANCE_DISPLAY_TIME_RANGE) ||
            StringUtils.isNullOrEmpty(HKTVLibHostConfig.EXPRESS_ENTRANCE_GET_TODAY_DELIVERED_WAYBILLS)) {
            return;
        }

        // A logged-out user sends no request, and cached data is neither checked nor cleared.
        if (!HKTVLib.isLoggedIn()) {
            return;
        }

        // if current time is not in between display time range
        if (!isNowAllowToCheckTodayDeliveredWaybills()) {
            return;
        }

        DateTime currentTime = new DateTime(ServerTimeUtils.getCurrentTimestamp());

        {
            // The cached JSON may be missing; this block depends on the Gson helper returning null
            // or an empty list for it, in which case nothing is cleared.
            String todayWaybillsJson = HKTVmallPreference.get(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_TODAY_WAYBILLS_JSON, (String) null);
            Type typeListOfWaybillsToken = new TypeToken<List<Waybill>>() {}.getType();
            List<Waybill> waybills = GsonUtils.get().fromJson(todayWaybillsJson, typeListOfWaybillsToken);

            if (waybills != null && !waybills.isEmpty()) {
                // clear cache if waybill delivery date is not today
                Waybill firstWaybill = waybills.get(0);
                DateTime deliveryDateValue = new DateTime(firstWaybill.getDeliveryDate());
                // Cached list is dropped when the first waybill's delivery date falls before
                // today's midnight or after the next midnight, so only waybills dated today
                // survive a reload.
                if (deliveryDateValue.isBefore(currentTime.withMillisOfDay(0)) ||
                        deliveryDateValue.isAfter(currentTime.withMillisOfDay(0).plusDays(1))) {
                    clearCachedWaybillsData();
                }
            }
        }

        {
            // clear cache if latest valid data received last time is earlier than today
            long lastValidDateTimeInMilli = HKTVmallPreference.get(HKTVmallPreference.KEY_EXPRESS_ENTRANCE_LAST_VALID_RESPONSE_DATE_TIME, 0L);
            DateTime lastValidDateValue = null;
            if (lastValidDateTimeInMilli > 0L) {
                lastValidDateValue = new DateTime(lastValidDateTimeInMilli);
            }

            // clear cache if lastValidDateValue is not today
            if (lastValidDateValue != null && (lastValidDateValue.isBefore(currentTime.withMillisOfDay(0)) || lastValidDateValue.isAfter(currentTime.withMillisOfDay(0).plusDays(1)))) {
                clearCachedWaybillsData();
            }
        }

        // The preference checks above still run when the entrance is hidden, so stale data is
        // cleared, but no request is sent and observers get null.
        if (OCCSystemConfig.SHOULD_HIDE_EXPRESS_ENTRANCE) {
            setSelectedWaybill(null);
            setTodayDeliveredWayBills(null);
            return;
        }

        mGetTodayDeliveredWaybillsCaller.fetch();
    }

    /**
     * Get LiveData of OrderReceivalData for outside to observe.
     *
     * @return LiveData of OrderReceivalData.
     */
    public LiveData getReceivalData() {
        if (mOrderReceivalLiveData == null) {
            mOrderReceivalLiveData = new MutableLiveData();
        }

        return mOrderReceivalLiveData;
    }

    /**
     * Get LiveData of Waybills list for outside to observe.
     *
     * @return LiveData of Waybills list.
     */
    public LiveData getTodayDeliveredWayBills() {
        if (mTodayDeliveredWaybillsLiveData == null) {
            mTodayDeliveredWaybillsLiveData = new MutableLiveData();
        }

        return mTodayDeliveredWaybillsLiveData;
    }

    /**
     * Get LiveData of Waybill for outside to observe.
     *
     * @return LiveData of single Waybill.
     */
    public LiveData getWaybillForExpressEntrance() {
        if (mSelectedWaybillLiveData == null) {
            mSelectedWaybillLiveData = new MutableLiveData();
        }

        return mSelectedWaybillLiveData;
    }

    /**
     * @return If current time is in between the value of EXPRESS_ENTRANCE_EXPRESS_ENTRANCE_DISPLAY_TIME_RANGE, return true.
     *         And if EXPRESS_ENTRANCE_EXPRESS_ENTRANCE_DISPLAY_TIME_RANGE's value is not following specific format time range, return false.
     */
    public boolean isNowAllowToCheckTodayDeliveredWaybills() {
        DateTime currentTime = new DateTime(ServerTimeUtils.getCurrentTimestamp());

        if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.EXPRESS_ENTRANCE_EXPRESS_ENTRANCE_DISPLAY_TIME_RANGE)) {
            return false;
        }

        DateTime startTime = null;
        DateTime endTime = null;
        try {
            DateTimeFormatter dtf = DateTimeFormat.forPattern("HH:mm");
            // The range must be two "HH:mm" values joined by a single "-", such as "09:00-18:00";
            // any other number of parts returns false.
            String[] timeRanges = HKTVLibHostConfig.EXPRESS_ENTRANCE_EXPRESS_ENTRANCE_DISPLAY_TIME_RANGE.split("-");
            // if it is not range
            if (timeRanges.length != 2) {
                return false;
            }
            startTime = DateTime.parse(timeRanges[0], dtf);
            endTime = DateTime.parse(timeRanges[1], dtf);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return false;
        }

        if (startTime == null || endTime == null) {
            return false;
        }

        // Only the millisecond-of-day from each parsed time is put onto today's date, so the
        // window is always compared within the current server day.
        DateTime startDateTime = currentTime.withMillisOfDay(startTime.getMillisOfDay());
        DateTime endDateTime = currentTime.withMillisOfDay(endTime.getMillisOfDay());

        // Both ends are inclusive: a time exactly at the start or end of the range is allowed.
        // With "09:00-18:00", 18:00 exactly returns true and 18:01 returns false.
        boolean beforeStartTime = currentTime.isBefore(startDateTime);
        boolean afterEndTime = currentTime.isAfter(endDateTime);
        boolean isNowAllowToRequest = (!beforeStartTime) && (!afterEndTime);

        return isNowAllowToRequest;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pending requests are cancelled so their callbacks do not post to LiveData after the
        // ViewModel is gone.
        if (mGetTodayDeliveredWaybillsCaller != null && mGetTodayDeliveredWaybillsCaller.isFetching()) {
            mGetTodayDeliveredWaybillsCaller.cancel();
        }

        if (mGetReceivalInfoDataCaller != null && mGetReceivalInfoDataCaller.isFetching()) {
            mGetReceivalInfoDataCaller.cancel();
        }
    }
}
