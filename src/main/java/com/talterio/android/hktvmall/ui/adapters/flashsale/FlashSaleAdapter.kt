/*
 * Binds OCCProduct items into cells that show a Glide-loaded image and a price label, optionally
 * drawn over a left-to-right gradient from the colors given at construction. ListAdapter diffs
 * each submitted list with DiffCallback, matching items by id and treating them as changed when
 * the default image or the mainland price list differs. A click on a cell reports the product, its
 * adapter position and the current mabs and query strings. Those strings are read when the click
 * happens rather than when the cell is bound, so their setters also affect cells already on
 * screen.
 */
package com.talterio.android.hktvmall.ui.adapters.flashsale

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ElementCounterSliderSkuCellBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.occ.PriceCompareUtils
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView

class FlashSaleAdapter(
    private val bgColorInt: IntArray?,
    private val onProductClick: (product: OCCProduct, position: Int, mabsId: String, query: String) -> Unit
) :
    ListAdapter<OCCProduct, FlashSaleAdapter.SkuViewHolder>(DiffCallback) {
    /**
     * Empty until setMabsRefId is called, and read on each click rather than at bind time.
     */
    private var mabs = ""

    companion object DiffCallback : DiffUtil.ItemCallback<OCCProduct>() {
        override fun areItemsTheSame(oldItem: OCCProduct, newItem: OCCProduct): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: OCCProduct, newItem: OCCProduct): Boolean {
            // A null price list on either side is compared as an empty map, so two products that
            // both lack one count as having the same price.
            return oldItem.defaultProductImage == newItem.defaultProductImage && PriceCompareUtils.arePriceListTheSame(
                oldItem.mainlandPriceListReference ?: mapOf(),
                newItem.mainlandPriceListReference ?: mapOf()
            )
        }
    }

    inner class SkuViewHolder constructor(
        val binding: ElementCounterSliderSkuCellBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(occProduct: OCCProduct) {
            binding.root.setOnClickListener {
                // absoluteAdapterPosition is read at click time, so it reflects moves made after
                // binding, and it is RecyclerView.NO_POSITION (-1) if the holder has already been
                // removed.
                onProductClick(occProduct, absoluteAdapterPosition, mabs, mQuery)
            }
            val imageSizePixel = binding.root.context.resources.getDimensionPixelSize(
                R.dimen.counter_slider_product_cell_sku_image_size
            )
            // The image is requested at the dimension-resource size in both directions, decoded no
            // larger than that, then center-cropped to fill it. The placeholder drawable is also
            // shown on error.
            Glide.with(binding.root.context)
                .load(OCCUtils.getImageLink(occProduct.defaultProductImage))
                .placeholder(R.drawable.ic_customer_recommendation_post_img_placeholder)
                .error(R.drawable.ic_customer_recommendation_post_img_placeholder)
                .apply(
                    RequestOptions()
                        .override(imageSizePixel)
                        .downsample(DownsampleStrategy.AT_MOST)
                        .transform(CenterCrop())
                )
                .into(binding.ivImage)
            // Display price
            setPriceViewBgColor()
            displayMainlandPrice(occProduct)
        }

        private fun displayMainlandPrice(product: OCCProduct) {
            // sale price
            val priceTextView = PriceTextView(binding.root.context)
            // The helper formats the price into a throwaway PriceTextView, and only that view's
            // text is copied into the cell.
            PriceUtils.mainlandWaterFallPriceDisplay(
                binding.root.context,
                product,
                priceTextView,
                null,
                null
            )
            binding.price.text = trimFormattedPrice(priceTextView.text.toString())
        }

        private fun trimFormattedPrice(s: String?): String {
            // drops spaces and everything from the first ".", e.g. "HK$ 123.00" -> "HK$123"
            return s?.replace(" ", "")
                ?.substringBefore(".") ?: ""
        }

        /**
         * With no colors given, the container keeps whatever background it already has.
         */
        private fun setPriceViewBgColor() {
            if (bgColorInt != null) {
                binding.priceContainer.background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    bgColorInt
                ).apply {
                    // The 8 dp corner radius is converted to pixels for the current screen.
                    cornerRadius = ScreenUtils.dpToPx(8).toFloat()
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder =
        SkuViewHolder(
            ElementCounterSliderSkuCellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
        holder.bind(
            getItem(position)
        )
    }

    fun setMabsRefId(mabs: String) {
        this.mabs = mabs
    }

    /**
     * Like mabs, this is empty until its setter is called and is read only when a cell is clicked.
     */
    private var mQuery = ""

    fun setProductQuery(query: String) {
        mQuery = query
    }
}
