/*
 * Glide target for the three-digit code title banner. A successful load sets the drawable on the
 * banner view directly; a failed load starts a second Glide load of a bundled placeholder into the
 * same view. uiState decides both which placeholder is used and whether the top-left triangle cut
 * is applied, and titleBannerUrl is used only to build that transformation's key.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import android.graphics.drawable.Drawable
import app.binding.FragmentThreeDigitCodeBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.imageloader.TopLeftTriangleCutTransformation

class ThreeDigitCodeTitleBannerTarget(
    private val binding: FragmentThreeDigitCodeBinding,
    private val uiState: ThreeDigitCodeUiState,
    private val fragment: ThreeDigitCodeFragment,
    private val titleBannerUrl: String,
) : CustomTarget<Drawable>() {

    /**
     * The transition argument is ignored, so the drawable appears at once without animation.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        binding.titleBanner.setImageDrawable(resource)
    }

    /**
     * Nothing to release, because the drawable is handed straight to the view.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    /**
     * On a failed banner load, shows a local placeholder: people for home delivery, shop
     * otherwise.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        val resId =
            if (uiState.isHomeDelivery) {
                R.drawable.ic_three_digit_people_placeholder
            } else {
                R.drawable.ic_three_digit_shop_placeholder
            }

        // Nothing is loaded if the fragment has lost its context.
        val fragment = fragment.context ?: return
        // The local name shadows the fragment field but holds a Context, which Glide.with accepts.
        Glide.with(fragment)
            .load(resId)
            .let {
                // Only the shop placeholder is cut; the home delivery placeholder loads
                // untransformed, so the two cases differ in shape as well as image.
                if (!uiState.isHomeDelivery) {
                    // The "_fallback" suffix keeps the transformation's key apart from the one
                    // built from the real banner URL.
                    it.transform(TopLeftTriangleCutTransformation(titleBannerUrl + "_fallback"))
                } else {
                    it
                }
            }
            .into(binding.titleBanner)
    }

}
