/*
 * Two composables that host classic Android views inside Compose to show delivery labels.
 * DeliveryLabelsDetails inflates a view binding and fills its RecyclerView with a
 * DeliveryLabelAdapter on every update pass. LegacyDeliveryRegionTags builds a
 * MultiDeliveryLabelsView from label code strings once, inside its factory.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import app.binding.ProductLabelInfoBinding

import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvmall.ui.adapters.DeliveryLabelAdapter
import com.talterio.android.hktvmall.ui.views.hktv.custom.MultiDeliveryLabelsView

@Composable
fun DeliveryLabelsDetails(
    displayLabels: List<DeliveryLabel>?,
    modifier: Modifier = Modifier,
) {
    // A null or empty list composes nothing, so the binding is never inflated.
    if (!displayLabels.isNullOrEmpty()) {
        AndroidViewBinding(
            factory = ProductLabelInfoBinding::inflate,
            modifier = modifier,
            update = {
                // Only the label list is shown; the dialog's header views stay hidden.
                this.contentDiv.visibility = View.GONE
                this.tvDeliveryTitle.visibility = View.GONE

                this.rvDeliveryLabelInfo.run {
                    // Padding is reset to zero on every update, so the list has no inset of its
                    // own inside the Compose modifier bounds.
                    this.setPaddingRelative(0, 0, 0, 0)
                    // Update runs on each recomposition, so the layout manager is created only the
                    // first time and reused after that.
                    if (layoutManager == null) {
                        layoutManager =
                            LinearLayoutManager(
                                this@AndroidViewBinding.root.context,
                                RecyclerView.VERTICAL,
                                false
                            )
                    }
                    // A fresh adapter is set on each update, so the current displayLabels list is
                    // always the one shown.
                    this.adapter =
                        DeliveryLabelAdapter(
                            displayLabels,
                            DeliveryLabelAdapter.MULTI_VIEW_TYPE
                        )
                }
            }
        )
    }
}

@Composable
fun LegacyDeliveryRegionTags(labelCodes: List<String>, modifier: Modifier) {
    // Labels are applied only in the factory, which runs once per view instance, and the update
    // block is empty, so a later change to labelCodes does not reach the view.
    AndroidView(
        factory = { context ->
            val multiDeliveryLabelsView = MultiDeliveryLabelsView(context)
            multiDeliveryLabelsView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            multiDeliveryLabelsView.setupMultiDeliveryLabelHorizontalFlowlayoutNoPrefix(
                labelCodes,
                false,
                true,
                false,
                false
            )
            multiDeliveryLabelsView
        },
        modifier = modifier,
        update = { _ -> }
    )
}
