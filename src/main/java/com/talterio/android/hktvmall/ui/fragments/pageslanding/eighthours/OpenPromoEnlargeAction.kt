/*
 * Opens PromoEnlargeActivity at a chosen image and starts it for a result, passing the image list
 * as a flat string list inside a bundle.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.content.Intent
import android.os.Bundle

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity

internal class OpenPromoEnlargeAction(
    private val fragment: EightHoursCompPageFragment,
) : (Int, List<PageComponents.ImageData>) -> Unit {
    override fun invoke(index: Int, imgList: List<PageComponents.ImageData>) {
        // Flattened as url, clickThroughUrl pairs
        val promoList = imgList.map { data ->
            val url = data.url.orEmpty()
            val clickUrl = data.clickThroughUrl.orEmpty()
            // A null url or clickThroughUrl becomes an empty string, so each image always adds two
            // entries. Two images give four strings, and image k sits at positions 2k and 2k+1.
            listOf(url, clickUrl)
        }.flatten()

        val bundle = Bundle()
        bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", ArrayList(promoList))
        bundle.putInt("PromoEnlargeActivity.POSITION", index)
        val intent = Intent(fragment.activity, PromoEnlargeActivity::class.java)
        intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle)
        fragment.activity.startActivityForResult(intent, 200)
    }
}
