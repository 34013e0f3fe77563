/*
 * Checks the markup time-to-live with a stub DAO that counts clear calls and a stored creation
 * time 25 hours before the current server time. With a 24-hour TTL the first lookup finds the
 * mapping expired and clears once. The second lookup must not clear again, which holds only if the
 * first one left the mapping counted as fresh.
 */
package com.talterio.android.hktvmall.bg.hotel.source

import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.bg.appconfig.HotelBookingAppConfig
import com.talterio.android.hktvmall.bg.hotel.dao.HotelPriceMarkupDao
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkupEntity
import com.talterio.android.hktvmall.bg.utils.toZonedDateTime
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HotelPriceMarkupDataSourceTest {

    /** Markups stored 25 hours ago, with a TTL of 24 hours, are cleared once; the next call, within the TTL, keeps them. */
    @Test
    fun markupsStoredLongerAgoThanTheTtlAreCleared() = runBlocking {
        val config = HotelBookingAppConfig(5, 5, 24, null, null, null)
        // The same config object goes into the global host config and into the data source, so
        // code reading either one sees the same TTL.
        HKTVmallHostConfig.hotelBookingAppConfig = config
        var clears = 0
        val dao = object : HotelPriceMarkupDao {
            // upsert does nothing and the lookup returns no entities, so the clear count is the
            // only effect the test observes.
            override suspend fun upsert(entity: HotelPriceMarkupEntity) {}
            override suspend fun getByHotelCodes(hotelCodes: List<String>): List<HotelPriceMarkupEntity> = emptyList()
            override suspend fun clear() {
                clears++
            }
        }
        val source = HotelPriceMarkupDataSource(HKTVmallDataStore, dao, config)
        val hotels = listOf(HotelPriceMarkup("H1001", BigDecimal("1000")))
        HKTVmallDataStore.setHotelPriceMarkupMappingCreateTime(ServerTimeUtils.getCurrentTimestamp().toZonedDateTime().minusHours(25))

        source.getPriceMarkups(hotels, 0)
        assertEquals(1, clears)
        source.getPriceMarkups(hotels, 0)
        assertEquals(1, clears)
    }
}
