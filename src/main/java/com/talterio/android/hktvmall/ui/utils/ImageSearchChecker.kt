/*
 * Gates the image search SDK and builds the settings it is started with. isImageSearchSdkByPass
 * requires a valid setup, a logged-in user, membership in the configured customer group and device
 * support reported by the SDK. A valid setup means the OCC system flag is on, a base URL is set,
 * the token package has a non-zero mall user id and a membership level, and both an image search
 * setting and an app key exist. getImageSettings reads the same host config and token package.
 */
package com.talterio.android.hktvmall.ui.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.solnobex.android.imagesearch.data.models.setting.ImageSearchSettings
import com.solnobex.android.imagesearch.ImageSearchManager
import com.solnobex.android.imagesearch.data.models.setting.Language

object ImageSearchChecker {

    //sdk setup
    private fun isImageSearchSdkEnabled(): Boolean {
        //success params check
        val occTokenPackage: TokenUtils.OCCTokenPackage? = TokenUtils.getInstance().occTokenPackage
        val image_search_base_url = HKTVmallHostConfig.HKTV_IMAGE_SEARCH_BASE_URL

        val isServerAPIValid = !TextUtils.isEmpty(image_search_base_url)
        val isImageSearchOnOccSystemConfig = OCCSystemConfig.IS_IMAGE_SEARCH_ENABLE

        // The checks run in order and stop at the first failure. A mall user id of 0 is treated
        // the same as a missing token package.
        return if (!isImageSearchOnOccSystemConfig || !isServerAPIValid) false
        else if (occTokenPackage == null || occTokenPackage.occMallUId == 0L) false
        else if(occTokenPackage.occMembershipLevel.isNullOrEmpty()) false
        else if(OCCSystemConfig.IMAGE_SEARCH_SETTING == null) false
        else OCCSystemConfig.IMAGE_SEARCH_KEY_APP != null
    }

    private fun isInCustomerGroup(customerGroup: String?): Boolean {
        // A null or empty group puts everyone in the group.
        return if (TextUtils.isEmpty(customerGroup)) true
        else TokenUtils.getInstance().isValidCustomerGroup(customerGroup)
    }

    fun getImageSettings(): ImageSearchSettings {
        val occTokenPackage: TokenUtils.OCCTokenPackage? = TokenUtils.getInstance().occTokenPackage
        // If the token package is absent, mallUserId becomes the string "null" and membershipLevel
        // defaults to NORMAL. The language is English only when the app language is English and
        // Chinese otherwise.
        return ImageSearchSettings(
            baseUrl = HKTVmallHostConfig.HKTV_IMAGE_SEARCH_BASE_URL,
            imageSearch = HKTVmallHostConfig.HKTV_IMAGE_SEARCH_IMAGE_SEARCH,
            cancelSearch = HKTVmallHostConfig.HKTV_IMAGE_SEARCH_CANCEL_SEARCH,
            originalPhotoUpload = HKTVmallHostConfig.HKTV_IMAGE_SEARCH_ORIGINAL_UPLOAD,
            apiKey = OCCSystemConfig.IMAGE_SEARCH_KEY_APP,
            language = if (LanguageCodeUtils.isEnglish()) Language.en else Language.zh,
            mallUserId = occTokenPackage?.occMallUId.toString(),
            membershipLevel = occTokenPackage?.occMembershipLevel ?: "NORMAL",
        )
    }

    fun isImageSearchSdkByPass(context: Context): Boolean {
        // Every check, including the device probe and the debug logs, runs even when setup has
        // already failed, because the results are only combined at the end.
        val isSetupValid = isImageSearchSdkEnabled()

        //additional settings
        val isLogin = HKTVLib.isLoggedIn()


        // restrict to the configured customer group; no group means everyone
        val isInGroup = isInCustomerGroup(HKTVmallHostConfig.HKTV_IMAGE_SEARCH_CUSTOMER_GROUP)
        val isDeviceSupport =  ImageSearchManager.isDeviceSupport(context)
        Log.d("occTokenPackage HKTV_IMAGE_SEARCH_CUSTOMER_GROUP", "${HKTVmallHostConfig.HKTV_IMAGE_SEARCH_CUSTOMER_GROUP}")
        Log.d("occTokenPackage isInCustomerGroup", "$isInGroup")
        Log.d("occTokenPackage isDeviceSupport", "$isDeviceSupport")
        return isSetupValid && isLogin && isInGroup && isDeviceSupport
    }
}
