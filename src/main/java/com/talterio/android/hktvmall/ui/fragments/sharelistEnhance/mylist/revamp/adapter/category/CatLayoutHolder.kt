/*
 * Binds one category card: its title, up to four cover thumbnails, and two tap targets. bind must
 * run on every reuse, because it resets the title, all four image slots and both listeners to
 * match the given CatBox.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.category

import androidx.recyclerview.widget.RecyclerView
import app.binding.MyListCellBinding
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.occ.CustomList
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.CatItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampCatViewType
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils

data class CatLayoutHolder(
        val viewBinding: MyListCellBinding,
        val onAction: (CatItemAction) -> Unit
): RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Tapping the more button reports OnMore, and tapping anywhere else on the row reports
     * OnCatOpen. Both carry the same catBox and both pass through the click event detector first.
     */
    private fun bindClickEvent(catBox: RevampCatViewType.CatBox) {
        viewBinding.btnMore.setOnClickListener {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return@setOnClickListener
            }
            onAction.invoke(CatItemAction.OnMore(catBox))
        }

        viewBinding.root.setOnClickListener {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return@setOnClickListener
            }
            onAction.invoke(CatItemAction.OnCatOpen(catBox))
        }
    }

    /**
     * Slots 0 to 3 are filled by index from the thumbnail list, and a null list counts as empty.
     * For example, with two thumbnails, slots 0 and 1 load images while slots 2 and 3 show the
     * default colour. Thumbnails past the fourth are ignored.
     */
    private fun bindThumbnails(lists: CustomList.CustomLists) {
        val thumbnails = lists.thumbnails ?: arrayListOf()

        (0 until 4).forEach {
            val v = when (it) {
                0 -> viewBinding.ivMyListItem00
                1 -> viewBinding.ivMyListItem01
                2 -> viewBinding.ivMyListItem10
                3 -> viewBinding.ivMyListItem11
                else -> null
            }
            // A slot whose index is past the list end, whose url is null, or whose built link is
            // empty gets the default colour resource. Setting it every time clears any image left
            // from a recycled row.
            if (v != null) {
                (when (it) {
                    in 0 until thumbnails.size -> thumbnails[it].url?.let { imgUrl ->
                        OCCUtils.getImageLink(imgUrl)
                    }
                    else -> null
                })
                    .also { catCoverImage ->
                        if (catCoverImage.isNullOrEmpty()) {
                            v.setActualImageResource(R.color.shared_list_mylist_img_default_bg)
                        } else {
                            HKTVImageUtils.loadImage(
                                    catCoverImage,
                                    v,
                                    R.color.shared_list_mylist_img_default_bg,
                                    R.color.shared_list_mylist_img_default_bg,
                                    false
                            )
                        }
                    }
            }
        }
    }

    /**
     * The thumbnails come from catBox.cat, not from catBox.catThumbnails, which is what the
     * adapter's diff compares.
     */
    fun bind(catBox: RevampCatViewType.CatBox) {
        val cat = catBox.cat

        viewBinding.tvCatTitle.text = cat.name
        bindThumbnails(cat)
        bindClickEvent(catBox)
    }
}
