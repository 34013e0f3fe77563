/*
 * Keeps the non-null waybills delivered on the same calendar day as now, then applies a daily
 * cutoff. A waybill passes if no cutoff could be parsed, or if ignoreCutoffIf matches its timeslot
 * and it has a load time, or if it was loaded at or after the cutoff.
 */
package com.talterio.android.hktvmall.ui.viewmodel.expressentrace

import com.talterio.android.hktvlib.bg.objects.expressentrance.Timeslot
import com.talterio.android.hktvlib.bg.objects.expressentrance.Waybill
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

internal fun ExpressEntranceViewModel.filterTodayDeliveredWaybills(
    waybills: List<Waybill?>,
    now: DateTime = DateTime(ServerTimeUtils.getCurrentTimestamp()),
    ignoreCutoffIf: (Timeslot?) -> Boolean = { it == Timeslot.EV },
): List<Waybill> {
    // If the configured time fails to parse, this becomes null and turns the cutoff off; for
    // example "18:00" becomes 18:00 on now's date.
    val cutoff: DateTime? = runCatching {
        DateTime.parse(
            HKTVLibHostConfig.EXPRESS_ENTRANCE_TODAY_DELIVERED_WAYBILL_CUT_OFF_TIME,
            DateTimeFormat.forPattern("HH:mm")
        ).withDate(now.year, now.monthOfYear, now.dayOfMonth)
    }.getOrNull()

    val today: LocalDate = now.toLocalDate()
    return waybills.asSequence()
        .filterNotNull()
        .filter { wb ->
            if (DateTime(wb.deliveryDate).toLocalDate() != today) return@filter false

            val hasLoadTime = wb.logContainerLoadDateTime > 0L
            val skipCutoff = ignoreCutoffIf(wb.timeslot) && hasLoadTime
            if (skipCutoff) return@filter true

            if (cutoff == null) return@filter true
            // A load time of zero or less counts as missing and fails here, even though it would
            // pass when the cutoff is null.
            hasLoadTime && !DateTime(wb.logContainerLoadDateTime).isBefore(cutoff)
        }
        .toList()
}
