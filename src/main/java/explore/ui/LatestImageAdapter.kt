/*
 * Builds each thumbnail view in code rather than from a layout. Each thumbnail is a 56 dp square,
 * cropped to fill, with an end margin of half of ExploreAdapter's margin. The image URL at each
 * position is loaded through ImageLoader.
 */
package explore.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import com.solnobex.android.groupchat.utils.ImageLoader
import com.solnobex.android.groupchat.utils.dpToPx

/**
 * The row of a group's latest shared images under its explore entry, each a small square
 * thumbnail.
 */
class LatestImageAdapter(
    private val imageUrls: ArrayList<String>,
    private val context: Context
) : RecyclerView.Adapter<LatestImageAdapter.ImageViewHolder>() {

    class ImageViewHolder(val imageView: AppCompatImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val size = dpToPx(THUMBNAIL_DP)
        val imageView = AppCompatImageView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply {
                // MARGIN_DP / 2 is integer division, so an odd margin rounds down before the
                // dp-to-px conversion.
                marginEnd = dpToPx(ExploreAdapter.MARGIN_DP / 2)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Passes the view's own pixel size so the loader can decode at thumbnail size. The store
        // placeholder shows until the image arrives.
        ImageLoader.loadImage(
            holder.imageView,
            imageUrls[position],
            DrawableIds.placeholderStore,
            width = dpToPx(THUMBNAIL_DP),
            height = dpToPx(THUMBNAIL_DP)
        )
    }

    /**
     * Counts the list the adapter was given; changes to that list show only after a notify call.
     */
    override fun getItemCount(): Int = imageUrls.size

    companion object {
        private const val THUMBNAIL_DP = 56
    }
}
