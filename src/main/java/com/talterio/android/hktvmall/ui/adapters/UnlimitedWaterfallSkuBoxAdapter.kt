/*
 * Shows product cells in a RecyclerView list that DiffUtil keeps up to date, and only binds rows
 * inside a growing window [visibleStart, visibleEnd). Rows outside that window are hidden with
 * GONE. submitListWithAutoExtend opens the window after the first non-empty list and widens it by
 * one batch each time a longer list arrives; updateVisibleRange adds a margin and notifies only
 * the rows that newly entered. Product images load through Glide with shared options. The request
 * is cleared on detach and recycle, and reloaded on attach for rows still in the window. mabs and
 * the query are held here and handed to the click callback.
 */
package com.talterio.android.hktvmall.ui.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.GlideApp
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.occ.PriceCompareUtils
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils
import app.binding.UnlimitedWaterfallSkuCellBinding
import kotlin.math.min

/**
 * Unlimited Waterfall Sku Box Adapter
 */
class UnlimitedWaterfallSkuBoxAdapter(
    parentContext: Context, label_color: Int,
    private val onProductClick: (product: OCCProduct, index: Int, mabs: String, query: String) -> Unit
)
    : ListAdapter<OCCProduct, UnlimitedWaterfallSkuBoxAdapter.SkuViewHolder>(DiffCallback) {

    /**
     * Asks Glide for an image of about 250 px, skips the memory cache, keeps only source data on
     * disk and decodes as RGB_565 (2 bytes per pixel instead of 4), which keeps bitmap memory low
     * in a long grid.
     */
    private val glideOptions = RequestOptions()
        .override(250)
        .downsample(DownsampleStrategy.AT_LEAST)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .format(DecodeFormat.PREFER_RGB_565)
        .dontAnimate()
    /**
     * Read when a click happens, not when a row is bound, so calls to the setters below also apply
     * to rows already on screen.
     */
    private var mabs: String = ""
    private var mQuery: String = ""
    /**
     * Replaced in init by the colour resource before any row is bound.
     */
    private var priceTwoColor: Int = -7829368
    private var priceOneTextSize = 0F
    private var priceTwoTextSize = 0F
    private var curveLabelDrawable: Drawable? = null
    private var textLabelDrawable: Drawable? = null
    /**
     * Exclusive end of the bound window; 0 means no list has opened the window yet, which
     * submitListWithAutoExtend checks.
     */
    var visibleEnd: Int = 0
        private set

    /**
     * mutate() gives these drawables their own state, so tinting them with label_color does not
     * change other users of the same resources.
     */
    init {
        val resources = parentContext.resources
        priceTwoColor = ContextCompat.getColor(parentContext, R.color.mainland_street_unlimited_sku_price_two)
        priceOneTextSize = resources.getDimension(R.dimen.unlimited_waterfall_sku_list_cell_price_one_text_size)
        priceTwoTextSize = resources.getDimension(R.dimen.unlimited_waterfall_sku_list_cell_price_two_text_size)
        curveLabelDrawable = ResourcesCompat.getDrawable(resources, R.drawable.unlimited_waterfall_cell_curve_label, null)?.mutate()
        curveLabelDrawable?.setTint(label_color)
        textLabelDrawable = ResourcesCompat.getDrawable(resources, R.drawable.bg_pages_unlimited_waterfall_cell_label, null)?.mutate()
        textLabelDrawable?.setTint(label_color)
    }

    inner class SkuViewHolder(val binding: UnlimitedWaterfallSkuCellBinding, ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(occProduct: OCCProduct) {
            binding.root.setOnClickListener {
                // Uses absoluteAdapterPosition at click time, so the index reported is current
                // even if the list shifted after this bind.
                onProductClick(occProduct, absoluteAdapterPosition, mabs, mQuery)
            }

            // The brand is joined with " - " only when there is a name, and the result is parsed
            // as HTML. An empty name hides the view, even when a brand exists.
            var name = StringUtils.getValue(occProduct.name)
            if (!StringUtils.isNullOrEmpty(name)) {
                if (!StringUtils.isNullOrEmpty(occProduct.brandName)) {
                    name = StringUtils.join(" - ", occProduct.brandName, name)
                }
                binding.productName.text = createFormattedText(name)
                binding.productName.visibility = View.VISIBLE
            } else {
                binding.productName.visibility = View.GONE
            }

            //大陆价格
            PriceUtils.mainlandWaterFallPriceDisplay(binding.root.context, occProduct, binding.priceOne, binding.priceTwo, binding.priceThree)
            // Set after the price helper call, so any text size or colour that call gave these two
            // views is replaced here.
            binding.priceOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceOneTextSize)
            binding.priceTwo.setTextColor(priceTwoColor)
            binding.priceTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTwoTextSize)

            // Clears the old product's image first, so a reused cell does not show it while the
            // new load is pending.
            binding.productImage.setImageDrawable(null)
            loadImage(occProduct)

            // The label needs both the product flag and a non-empty localized text; if either is
            // missing, the label area is hidden.
            if (occProduct.isMainlandSamePrice && !StringUtils.isNullOrEmpty(OCCSystemLocalization.MAINLAND_SAME_PRICE_LABEL_TEXT)) {
                binding.labelText.text = OCCSystemLocalization.MAINLAND_SAME_PRICE_LABEL_TEXT

                binding.curveLabel.setImageDrawable(curveLabelDrawable)
                binding.labelText.background = textLabelDrawable
                if(binding.labelLayout.visibility != View.VISIBLE){
                    binding.labelLayout.visibility = View.VISIBLE
                }
            } else {
                //保持布局
                if(binding.labelLayout.visibility != View.INVISIBLE){
                    binding.labelLayout.visibility = View.INVISIBLE
                }
            }
        }

        fun loadImage(occProduct: OCCProduct) {
            val str = OCCUtils.getImageLink(occProduct.defaultProductImage)
            GlideApp.with(binding.root.context).load(str)
                .placeholder(R.drawable.bg_product_brief_placeholder)
                .error(R.drawable.bg_product_brief_placeholder)
                .apply(glideOptions)
                .into(binding.productImage)
        }
    }

    /**
     * A null content gives an empty string instead of a parse.
     */
    private fun createFormattedText(content: String?): CharSequence {
        return if (content != null) Html.fromHtml(
            content,
            Html.FROM_HTML_MODE_COMPACT
        ) else ""
    }

    fun setMabsRefId(mabs: String) {
        this.mabs = mabs
    }

    fun setProductQuery(mQuery: String) {
        this.mQuery = mQuery
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder {
        val binding = UnlimitedWaterfallSkuCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SkuViewHolder(binding)
    }

    /**
     * Out-of-window rows are hidden instead of bound, so a reused holder can keep an older
     * product's data, but it is never visible.
     */
    override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
        val isVisible = position in visibleStart until visibleEnd
        holder.binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE

        // 只绑定可见区域的数据
        if (isVisible) {
            val product = getItem(position)
            holder.bind(product)
        }
    }

    // 视图循环优化
    override fun onViewDetachedFromWindow(holder: SkuViewHolder) {
        // Cancels the pending or finished image request when the row leaves the screen, which
        // frees its bitmap; onViewAttachedToWindow loads it again.
        val imageView = holder.binding.productImage
        GlideApp.with(holder.itemView.context).clear(imageView)
        super.onViewDetachedFromWindow(holder)
    }

    // Reloads the image that detach cleared; the rest of the row is still bound.
    override fun onViewAttachedToWindow(holder: SkuViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        // NO_POSITION occurs when the holder is no longer tied to a list item. Rows outside the
        // window get no image, which matches onBindViewHolder.
        if (position != RecyclerView.NO_POSITION && position in visibleStart until visibleEnd) {
            holder.loadImage(getItem(position))
        }
    }

    // 回收视图时清理
    override fun onViewRecycled(holder: SkuViewHolder) {
        // Drops the image and label drawables so a recycled holder carries no reference to the
        // last product's visuals.
        holder.binding.productImage.setImageDrawable(null)
        holder.binding.curveLabel.setImageDrawable(null)
        holder.binding.labelText.background = null
        GlideApp.with(holder.itemView.context).clear(holder.binding.productImage)
        super.onViewRecycled(holder)
    }

    companion object DiffCallback : DiffUtil.ItemCallback<OCCProduct>() {
        override fun areItemsTheSame(oldItem: OCCProduct, newItem: OCCProduct): Boolean {
            // Identity is the product id alone; the same id with changed fields is treated as a
            // content change, not a move.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: OCCProduct,
            newItem: OCCProduct
        ): Boolean {
            // Only the name, brand, image, same-price flag and mainland price map are compared,
            // with a null map counted as empty. A change in any other field does not rebind the
            // row.
            val namesMatch = oldItem.name == newItem.name
            val brandNamesMatch = oldItem.brandName == newItem.brandName
            val imagesMatch = oldItem.defaultProductImage == newItem.defaultProductImage
            val isMainlandSamePriceMatch = oldItem.isMainlandSamePrice == newItem.isMainlandSamePrice
            return namesMatch &&
                    brandNamesMatch &&
                    imagesMatch &&
                    isMainlandSamePriceMatch &&
                    PriceCompareUtils.arePriceListTheSame(
                        oldItem.mainlandPriceListReference ?: emptyMap(),
                        newItem.mainlandPriceListReference ?: emptyMap()
                    )
        }
    }

    // 增量加载支持
    private val INITIAL_BATCH_SIZE = 60 // 每批次增加的数量
    /**
     * Inclusive start of the bound window. Nothing here moves it above 0, because callers pass a
     * start of 0 or the old start.
     */
    private var visibleStart = 0

    /**
     * The window is resized in submitList's commit callback, so currentList already holds newList
     * when updateVisibleRange caps the end. Example: 100 items on an empty window give
     * updateVisibleRange(0, 60), which becomes [0, 65).
     */
    fun submitListWithAutoExtend(newList: List<OCCProduct>) {
        submitList(newList) {
            // 自动扩展初始可见范围
            val newSize = newList.size
            if (visibleEnd == 0 && newSize > 0) {
                updateVisibleRange(0, min(INITIAL_BATCH_SIZE, newSize))
            }else{
                val oldEnd = visibleEnd
                // A list that is the same length or shorter leaves the window as it is. Example:
                // with visibleEnd 65 and 150 items, newEnd = min(150, 125) = 125, and the margin
                // makes the window [0, 130).
                if(newList.size > oldEnd){
                    val newEnd = min(newSize, oldEnd + INITIAL_BATCH_SIZE)
                    val oldStart = visibleStart
                    updateVisibleRange(oldStart, newEnd)
                }
            }
        }
    }

    // 动态扩展可见范围
    fun updateVisibleRange(start: Int, end: Int) {
        // The margin extends the requested range by 5 rows on each side, capped to 0 and the list
        // size. Example: (0, 60) on 100 items gives [0, 65).
        val margin = 5 // 前后预留5个项目
        val newStart = maxOf(start - margin, 0)
        val newEnd = minOf(end + margin, currentList.size)

        // Returns early when the window is unchanged, so no rows are refreshed.
        if (newStart == visibleStart && newEnd == visibleEnd) return

        // 通知范围变化
        val oldStart = visibleStart
        val oldEnd = visibleEnd
        visibleStart = newStart
        visibleEnd = newEnd

        // 局部刷新
        if (newStart < oldStart) {
            notifyItemRangeChanged(newStart, oldStart - newStart)
        }
        if (newEnd > oldEnd) {
            notifyItemRangeChanged(oldEnd, newEnd - oldEnd)
        }
    }
}
