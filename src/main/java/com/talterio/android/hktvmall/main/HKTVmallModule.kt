/*
 * Holds the shared HTTP clients and lazily builds the hotel booking repository from the
 * hotel-specific clients, the database and the data store. Both hotel services are created only
 * when hotelBookingRepository is first read. The repository also gets a fixed point-of-sale
 * identity, a price markup data source and a generator of random echo tokens. Every token comes
 * from one SecureRandom kept for the module's lifetime.
 */
package com.talterio.android.hktvmall.main

import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.hotel.HotelCustomerService
import com.talterio.android.hktvmall.bg.hotel.HotelSearchingService
import com.talterio.android.hktvmall.bg.hotel.model.HotelSystemPosCompanyName
import com.talterio.android.hktvmall.bg.hotel.model.HotelSystemPosInfo
import com.talterio.android.hktvmall.bg.hotel.model.HotelSystemPosRequesterId
import com.talterio.android.hktvmall.bg.hotel.model.HotelSystemPosSource
import com.talterio.android.hktvmall.bg.hotel.source.HotelPriceMarkupDataSource
import io.ktor.client.HttpClient
import java.security.SecureRandom

class HKTVmallModule(
    val ktorClient: HttpClient,
    val occKtorClient: HttpClient,
    val kocKtorClient: HttpClient,
    hotelHhmsKtorClient: HttpClient,
    hotelPersonalizationKtorClient: HttpClient,
    appDatabase: AppDatabase,
    hktvmallDataStore: HKTVmallDataStore
) {
    /**
     * 62 letters and digits; each token character is picked from them by a uniform random index.
     */
    private val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray()
    private val random = SecureRandom()

    // Utility to generate random alphanumeric token
    internal fun generateEchoToken(length: Int = 15): String {
        // A length of zero returns an empty string, and a negative length fails when the capacity
        // is set.
        val sb = StringBuilder(length)
        for (i in 0 until length) {
            // nextInt(62) yields 0 to 61, so the index is always in range.
            val randomIndex = random.nextInt(chars.size)
            sb.append(chars[randomIndex])
        }
        return sb.toString()
    }
    
    private val hotelCustomerService: HotelCustomerService by lazy { HotelCustomerService(hotelPersonalizationKtorClient) }
    private val hotelSearchingService: HotelSearchingService by lazy { HotelSearchingService(hotelHhmsKtorClient) }

    /**
     * The last argument is a lambda, so a new 15-character token is generated each time it is
     * invoked.
     */
    val hotelBookingRepository: HotelBookingRepository by lazy { HotelBookingRepository(
        HotelSystemPosInfo(HotelSystemPosSource(HotelSystemPosRequesterId("acmemall", HotelSystemPosCompanyName("acmemall")))),
        hotelCustomerService,
        hotelSearchingService,
        HotelPriceMarkupDataSource(hktvmallDataStore, appDatabase.hotelPriceMarkupDao(), HKTVmallHostConfig.hotelBookingAppConfig),
        { generateEchoToken(15) }
    )}
}
