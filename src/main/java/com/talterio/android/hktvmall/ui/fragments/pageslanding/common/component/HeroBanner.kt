/*
 * Shows a single hero banner image in Compose by inflating a view-binding layout and loading the
 * image with Glide. On every update the composable passes the inflated root and banner ImageView
 * to bindData, so new arguments start a fresh load. The image stays hidden when there is no banner
 * data or the load fails. The click and load callbacks are wired only once Glide reports the image
 * ready.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import app.binding.ElementPageHeroBannerViewBinding
import com.talterio.android.hktvmall.main.GlideApp
import com.bumptech.glide.load.resource.bitmap.FitCenter

@Composable
fun HeroBanner(
    components: Component.HeroBanner? = null,
    onSKUPromotionBannerClick: ((ImageData) -> Unit)? = null,
    onHeroBannerLoad: ((ImageData) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The update block runs again whenever the arguments change, so bindData has to cope with
    // repeated calls on the same views.
    AndroidViewBinding(
        factory = ElementPageHeroBannerViewBinding::inflate,
        modifier = modifier,
        update = { bindData(components, root, ivBanner, onSKUPromotionBannerClick, onHeroBannerLoad) }
    )
}

private fun bindData(
    banner: Component.HeroBanner?,
    group: ViewGroup?,
    bannerImage: ImageView?,
    onSKUPromotionBannerClick: ((ImageData) -> Unit)?,
    onHeroBannerLoad: ((ImageData) -> Unit)?,
) {
    val bannerImageData = banner?.data?.banner

    if (bannerImageData != null) {
        // The root is used only to get a context; without one the function returns and leaves the
        // image's current visibility unchanged.
        val context = group?.context ?: return
        if (bannerImage != null) {
            GlideApp.with(context)
                .load(OCCUtils.getImageLink(bannerImageData.url))
                .apply(RequestOptions.bitmapTransform(FitCenter()))
                .addListener(object: RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        bannerImage?.visibility = View.GONE
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The click listener and the load callback are set here rather than up
                        // front, so neither fires before an image has appeared, and each
                        // successful load calls onHeroBannerLoad again.
                        bannerImage?.run {
                            visibility = View.VISIBLE
                            setOnClickListener { onSKUPromotionBannerClick?.invoke(bannerImageData) }
                            onHeroBannerLoad?.invoke(bannerImageData)
                        }
                        // Returning false lets Glide go on to put the drawable into bannerImage as
                        // usual.
                        return false
                    }

                })
                .into(bannerImage)
        }
    } else {
        bannerImage?.visibility = View.GONE
    }
}
