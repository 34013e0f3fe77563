/*
 * Handles FloatingBannerView events for the eight-hours page. A click with a URL is parsed as a
 * deeplink and run against the fragment's activity, with an external browser allowed. A failed
 * image or a close tap hides the banner, and a loaded image shows both the banner and its close
 * button.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.view.View
import android.widget.ImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.views.hktv.custom.FloatingBannerView

internal class FloatingBannerListener(val floatingBanner: FloatingBannerView?, val fragment: EightHoursCompPageFragment, val closeButton: ImageView): FloatingBannerView.FloatingBannerListener {
    override fun onBannerClick(url: String?) {
        // A null or empty URL makes the click do nothing.
        if(!StringUtils.isNullOrEmpty(url)){
            val displayUrl = url
            val deeplinkParser = DeeplinkParser.Parse(displayUrl)
            val deeplinkExecutor = DeeplinkExecutor.Create(fragment.getActivity(), deeplinkParser)
            deeplinkExecutor.setAllowExternalBrowser(true).execute()
        }
    }

    override fun onBannerImageFailed(url: String?) {
        floatingBanner?.visibility = View.GONE
    }

    override fun onBannerImageLoaded(url: String?, imageInfo: ImageInfo?) {
        // The close button is shown only when a banner exists, so with a null banner its
        // visibility is left unchanged.
        if (floatingBanner != null) {
            floatingBanner.visibility = View.VISIBLE
            closeButton.visibility = View.VISIBLE
        }
    }

    override fun onCloseButtonClick() {
        floatingBanner?.visibility = View.GONE
    }
}
