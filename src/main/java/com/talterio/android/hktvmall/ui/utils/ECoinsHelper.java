package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.occ.ECoins;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;

import java.util.List;

/**
 * Picks the e-coins rebate that is running now from a product's rebate schedule.
 */
public final class ECoinsHelper {

    private ECoinsHelper() {
    }

    /**
     * The first schedule entry whose period holds the server time now (start at or before now,
     * end after now); null when the schedule is null, empty or has no running entry.
     */
    public static ECoins findCurrentEcoins(List<ECoins> schedule) {
        // Null schedule gives null.
        if (schedule == null) return null;
        for (ECoins ecoins : schedule) {
            // Null entries are skipped; where periods overlap, list order decides. An entry ending
            // exactly now is not running.
            if (ecoins != null
                    && ServerTimeUtils.isEqualsOrBeforeServerTime(ecoins.getStartTime())
                    && ServerTimeUtils.isAfterServerTime(ecoins.getEndTime())) {
                return ecoins;
            }
        }
        return null;
    }
}
