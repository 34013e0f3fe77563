package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper

object DetailSectionDelegate {

    /**
     * All six conditions must hold; any missing delivery data makes the item ineligible rather
     * than failing.
     */
    private fun isUnlimitedAddOnApplicable(
        deliveryLabelSchedule : List<DeliveryLabel>?,
        deliveryLabelCode : String?,
        deliveryModeCode: String?,
        externalAffiliateRedirectLink: String?
    ): Boolean {
        val curDeliveryLabelObj = DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabelSchedule, deliveryLabelCode)

        val mainDeliveryUnixStamp : Long = UnlimitedAddOnBannerHelper.getInstance().mainOrderDeliveryTimeStampInMS

        // A missing label or timestamp becomes 0, which fails the range check below.
        val curDeliveryUnixStamp : Long = curDeliveryLabelObj?.earliestDeliveryTimestamp ?: 0L
        // Main item's delivery: should be available (not expired)
        val isAvailable = mainDeliveryUnixStamp > 0L
        // Cur item's delivery: should be available (not expired), AND Earlier/Equals with main item's delivery.
        val isBeforeWithMain = curDeliveryUnixStamp in 1L.. mainDeliveryUnixStamp
        // Should not belong to Mainland delivery label
        val isNotMainland = deliveryLabelCode != HKTVmallHostConfig.MAINLAND_LABEL_CODE
        // Delivery mode check
        val isFastDeliveryMode = "hktv-standard-delivery".equals(deliveryModeCode, true)
        // Check if Cur item has external link
        val isNonAffiliated = externalAffiliateRedirectLink.isNullOrEmpty()

        // Without a banner URL the label cannot be shown, so the item is treated as ineligible.
        val labelURL = OCCSystemLocalization.UNLIMITED_ADDON_LABEL?.labelURL
        val isValidBannerData = !labelURL.isNullOrEmpty()

        return isAvailable && isBeforeWithMain && isNotMainland && isFastDeliveryMode && isNonAffiliated && isValidBannerData
    }


    /**
     * Get the product details data for populating the product detail section
     *
     * @param product :OCC Product
     * @return null if the product is null. Otherwise, return data
     */
    fun provideDetailSection(product : OCCProduct?) : DetailSectionStruct? {
        if(product == null) return null
        val scheduleCode : List<DeliveryLabel>? = product.deliveryLabelScheduleCode
        val deliveryLabelCode : String? = product.deliveryLabelCode
        // Declared var because it may be replaced by the unlimited add-on label below.
        var firstLabel : DeliveryLabel? = DeliveryLabelHelper.deliveryLabelFlowLogic(scheduleCode, deliveryLabelCode)

        // The add-on label takes precedence over the scheduled delivery label whenever eligible.
        if(isUnlimitedAddOnApplicable(scheduleCode, deliveryLabelCode, product.deliveryModeCode, product.externalAffiliateRedirectLink)) {
            firstLabel = OCCSystemLocalization.UNLIMITED_ADDON_LABEL
        }

        return DetailSectionStruct(
            countryOfOrigin = product.countryOfOrigin,
            packingSpec = product.packingSpec,
            summary = product.summary,
            detailImages = product.streetImage,
            longDescription = product.description,
            productSearchCode = product.productKeyword,
            storeTnc = product.storeTC,
            deliveryLabel = firstLabel,
            occProduct =  product
        )
    }
}
