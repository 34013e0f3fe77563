/*
 * Receives the captured bitmap, then restores the screen: the listed views are shown again, the
 * scroll view fills its viewport, and the content layout goes back to full height with its framed
 * background. Only after that, and only if a bitmap exists and the fragment is still attached to
 * an activity, is a share image built and shared with the current receival's order number.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentThreeDigitCodeBinding
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.BitmapHelper
import com.talterio.android.hktvmall.ui.utils.ShareTool

internal class ThreeDigitCodeShareBitmapCallback(
    private val viewList: List<View>,
    private val binding: FragmentThreeDigitCodeBinding,
    private val contentLayout: ConstraintLayout,
    private val fragment: ThreeDigitCodeFragment
) : (Bitmap?) -> Unit {

    /**
     * Restores the views and layout settings before sharing, and does this even when the bitmap is
     * null.
     */
    override fun invoke(bitmap: Bitmap?) {
        // Every view in viewList becomes VISIBLE, whatever its visibility was before.
        viewList.forEach {
            it.visibility = View.VISIBLE
        }
        binding.scrollView.isFillViewport = true
        // Height goes back to MATCH_PARENT together with isFillViewport, so the content fills the
        // scroll view again.
        contentLayout.layoutParams.let {
            it.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        }

        contentLayout.setBackgroundResource(R.drawable.bg_three_digit_code_content_frame)

        bitmap?.also {
            // A detached fragment yields null here, which skips the share while leaving the
            // restored layout in place.
            val activity: Activity = fragment.activity ?: return@also
            // The image shared is the one BitmapHelper produces from the capture, not the captured
            // bitmap itself.
            val sharedBitmap = BitmapHelper.generateSharedBitmap(it)
            // A missing receival gives an empty id instead of skipping the share.
            val cashierId = fragment.viewModel.getCurrentReceival()?.orderNumber ?: ""
            ShareTool.shareBitmapImage(activity, sharedBitmap, cashierId)
        }
    }

}
