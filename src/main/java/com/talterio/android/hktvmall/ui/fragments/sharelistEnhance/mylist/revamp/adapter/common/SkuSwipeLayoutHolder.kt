/*
 * Binds one swipeable product row of a list screen from a RevampViewType.SkuBox: a rear layer of
 * swipe shortcuts and a front layer that is drawn either by the legacy views or by a Compose card.
 * Every user action leaves the holder only through onAction, and onQuery is asked on each bind for
 * the list context that decides whether collect and share are blocked and whether a quantity is
 * shown. One AddCartButtonHelper lives as long as the holder, so the same helper is re-pointed at
 * each new sku when a recycled row is bound again. Callers create the holder once and call bind
 * for every item shown in it.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.MyListSwipeItemBinding
import app.binding.SkuItemBinding
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemQuery
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampSkuType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.SkuCardType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.ShortCutSwipeUtils
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.ShortcutSwipe
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils

/**
 * The default cartBtnHelper casts the root view's context to Activity, so the binding must be
 * inflated with an Activity context or construction throws ClassCastException.
 */
data class SkuSwipeLayoutHolder(
    val viewBinding: MyListSwipeItemBinding,
    val onAction: (RevampItemAction) -> Unit,
    val onQuery: (() -> RevampItemQuery?)?,
    val cartBtnHelper: AddCartButtonHelper = AddCartButtonHelper(viewBinding.root.context as Activity, AddCartButtonHelper.TYPE_WISHLIST_V2)
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        // The sponsor badge's corner shape does not depend on the item, so its top-right and
        // bottom-left corners are squared once per holder here instead of on every bind.
        val badge = viewBinding.swipeLayerFront.skuSponsorCard
        val badgeRadius = badge.shapeAppearanceModel.toBuilder()
            .setTopRightCornerSize(0f)
            .setBottomLeftCornerSize(0f)
            .build()
        badge.shapeAppearanceModel = badgeRadius
    }

    /**
     * The branch order matters: the advert check comes first, so an ad row keeps its cream
     * background and ad stroke even when it is checkable and checked. The third condition is the
     * exact negation of the second, so it acts as the default branch.
     */
    private fun bindBackground(cardView: MaterialCardView, data: RevampViewType.SkuBox) {
        when {
            data.isFromMABS -> {
                cardView.setCardBackgroundColor(
                    ContextCompat.getColor(cardView.context,
                        R.color.my_list_revamp_sku_ad_bg_cream_yellow
                    ))
                cardView.strokeColor = ContextCompat.getColor(cardView.context,
                    R.color.my_list_revamp_sku_ad_stroke)
            }

            data.isCheckable && data.isChecked -> {
                cardView.setCardBackgroundColor(
                    ContextCompat.getColor(cardView.context,
                        R.color.my_list_revamp_sku_normal_bg_check))
                cardView.strokeColor = ContextCompat.getColor(cardView.context,
                    R.color.my_list_revamp_sku_normal_stroke_check)
            }

            !data.isCheckable || !data.isChecked -> {
                cardView.setCardBackgroundColor(
                    ContextCompat.getColor(cardView.context,
                        R.color.my_list_revamp_sku_normal_bg_default))
                cardView.strokeColor = ContextCompat.getColor(cardView.context,
                    R.color.my_list_revamp_sku_normal_stroke_default)
            }
        }
    }

    private fun bindBadge(cardView: MaterialCardView, data: RevampViewType.SkuBox) {
        // GONE rather than INVISIBLE, so non-ad rows do not reserve space for the badge.
        cardView.visibility = if (data.isFromMABS) View.VISIBLE else View.GONE
    }

    private fun bindCartClick(cardView: CardView, imageView: AppCompatImageView, data: RevampViewType.SkuBox) {
        // Sold-out and closed-store items hide the action button entirely. Each of the other types
        // gets its own icon and colour: cart, store display or bell.
        when (data.skuType) {
            RevampSkuType.Normal.INSTANCE,
            RevampSkuType.SpecialAddToCart.INSTANCE,
            RevampSkuType.InStorePickUp.INSTANCE -> {
                cardView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_shared_list_cart)
                cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.my_list_revamp_primary))
            }

            RevampSkuType.DisplayStore.INSTANCE -> {
                cardView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_shared_list_store_display)
                cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.my_list_revamp_sku_action_redirect))
            }

            RevampSkuType.Notifiable.INSTANCE -> {
                cardView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_small_bell)
                cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.my_list_revamp_sku_action_bell))
            }

            RevampSkuType.SoldOut.INSTANCE,
            RevampSkuType.StoreClosed.INSTANCE -> {
                cardView.visibility = View.GONE
            }
        }
        // The branch is chosen by the icon view's visibility, not by the card's. When it is taken,
        // the helper is wired; otherwise a plain click listener sends OnAdd2Cart.
        if (imageView.visibility == View.VISIBLE) {
            // Clearing the listener before setLayoutKt detaches the callback of an earlier bind
            // while the helper is pointed at the new sku.
            cartBtnHelper.setListener(null)
            cartBtnHelper.setLayoutKt(data.sku, imageView)
            cartBtnHelper.setListener(object : AddCartButtonHelper.Listener {
                override fun onRefreshRequired(freshProduct: OCCProduct) {

                }

                // Both this overload and onClickNotifyMe report OnAdd2Cart for this item. The
                // remaining callbacks are left empty.
                override fun onAddCart(qtyAddCart: Int, innerId: Int) {
                    onAction(RevampItemAction.OnAdd2Cart(data))
                }

                override fun onClickNotifyMe() {
                    onAction(RevampItemAction.OnAdd2Cart(data))
                }

                override fun onAddCart(qty: Int, customerImageId: Int, eventRefId: Int) {

                }

                override fun onRefreshRequired() {

                }

                override fun onAddNotifyMe() {

                }
            })
        } else {
            imageView.setOnClickListener {
                // Clicks that the shared click detector rejects are dropped before any action is
                // sent.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
                onAction(RevampItemAction.OnAdd2Cart(data))
            }
        }
    }

    /**
     * The returned CheckBox is not used by bind.
     */
    private fun bindCheckBox(checkBox: CheckBox, data: RevampViewType.SkuBox): CheckBox {
        checkBox.visibility = if (data.isCheckable) View.VISIBLE else View.GONE
        if (!data.isCheckable) return checkBox

        // The listener is removed before isChecked is set, so restoring the state of a recycled
        // row does not send a spurious OnCheckChanged.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = data.isChecked
        checkBox.setOnCheckedChangeListener { box, isChecked ->
            if (box.visibility == View.GONE) return@setOnCheckedChangeListener
            // A copy carrying the new checked value is sent; the bound data object itself is not
            // changed.
            onAction(RevampItemAction.OnCheckChanged(data.copy(isChecked = isChecked)))
        }
        return checkBox
    }

    private fun bindImage(cardView: SkuItemBinding, data: RevampViewType.SkuBox) {
        val link = OCCUtils.getImageLink(data.sku.defaultProductImage)
        val context = cardView.root.context
        val placeholder = ContextCompat.getDrawable(context, R.drawable.bg_product_brief_placeholder)
        // The same placeholder drawable is shown while the image loads and if loading fails.
        Glide.with(context)
            .load(link)
            .placeholder(placeholder)
            .error(placeholder)
            .into(cardView.skuImage)

        val blurredCover = cardView.skuBlurCoverText
        // Only the notifiable, sold-out and store-closed types cover the image with a text label;
        // each has its own string.
        when (data.skuType) {
            RevampSkuType.Normal.INSTANCE,
            RevampSkuType.SpecialAddToCart.INSTANCE,
            RevampSkuType.InStorePickUp.INSTANCE,
            RevampSkuType.DisplayStore.INSTANCE -> {
                blurredCover.visibility = View.GONE
            }

            RevampSkuType.Notifiable.INSTANCE -> {
                blurredCover.visibility = View.VISIBLE
                blurredCover.text = blurredCover.context.getText(R.string.my_list_revamp_notifiable)
            }

            RevampSkuType.SoldOut.INSTANCE -> {
                blurredCover.visibility = View.VISIBLE
                blurredCover.text = blurredCover.context.getText(R.string.my_list_revamp_sold_out)
            }

            RevampSkuType.StoreClosed.INSTANCE -> {
                blurredCover.visibility = View.VISIBLE
                blurredCover.text = blurredCover.context.getText(R.string.my_list_revamp_store_close)
            }
        }
    }

    private fun bindName(textView: TextView, data: RevampViewType.SkuBox) {
        val brand = data.sku.brandName
        val skuName = data.sku.name.orEmpty()
        // If brand is empty, the name alone is shown. For example, brand "A" and name "B" become
        // "A - B". The result is parsed as HTML, so tags and entities in either part are rendered,
        // not shown literally.
        textView.text = Html.fromHtml(if (TextUtils.isEmpty(brand)) skuName else "$brand - $skuName",
            Html.FROM_HTML_MODE_COMPACT)

        val context = viewBinding.root.context

        // Types that can still be acted on get black text. Notifiable, sold-out and store-closed
        // items fall to the disabled title colour.
        textView.setTextColor(ContextCompat.getColor(context, when (data.skuType) {
            RevampSkuType.Normal.INSTANCE,
            RevampSkuType.SpecialAddToCart.INSTANCE,
            RevampSkuType.InStorePickUp.INSTANCE,
            RevampSkuType.DisplayStore.INSTANCE -> {
                android.R.color.black
            }

            // RevampSkuType is a Java interface, so the compiler cannot see that the list is complete.
            else -> {
                R.color.my_list_revamp_title_disable
            }
        }))
    }

    private fun bindPrice(cardView: SkuItemBinding, data: RevampViewType.SkuBox) {
        // Normal price, selling price and the VIP tag are all filled by PriceUtils from the sku.
        PriceUtils.display(cardView.root.context,
            data.sku,
            cardView.skuRawPrice,
            cardView.skuPrice,
            cardView.rightVipPriceTag)
    }

    //quantity related API
    private fun bindQty(cardView: SkuItemBinding, data: RevampViewType.SkuBox) {
        val isBlockedCustomType = isBlockedCustomType()
        // The quantity label appears only in the list contexts that isBlockedCustomType flags;
        // otherwise it is hidden and its text is left unchanged.
        cardView.tvSkuQty.visibility = if (isBlockedCustomType) View.VISIBLE else View.GONE
        if (!isBlockedCustomType) return

        cardView.tvSkuQty.text = cardView.root.context.getString(R.string.my_list_revamp_custom_list_cell_quantity,
            data.quantity)
    }

    //ratings related API
    private fun bindRating(textView: TextView, data: RevampViewType.SkuBox) {
        val rating = data.sku.averageRating
        // Zero or negative ratings hide the label with INVISIBLE, so the row layout keeps its
        // space.
        if (rating <= 0.0) {
            textView.visibility = View.INVISIBLE
            return
        }
        textView.visibility = View.VISIBLE
        // One decimal place, for example 4.26 shows as "4.3". The format uses the default locale,
        // so some locales show a comma as the separator.
        textView.text = String.format("%.1f", rating)
    }

    private fun bindRearClick(cardView: SkuItemBinding, data: RevampViewType.SkuBox) {
        // Tapping anywhere on the front card opens the product page, throttled by the same click
        // detector.
        cardView.root.setOnClickListener {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) return@setOnClickListener
            onAction(RevampItemAction.OnPdpOpen(data))
        }
    }

    private fun isBlockedCustomType(): Boolean {
        // A missing onQuery or a null query gives false. A custom-list query with no args or no
        // type gives true. Otherwise the result is true for every list type except UserCreate.
        return onQuery?.invoke()?.let { queryArgs ->
            when (queryArgs) {
                is RevampItemQuery.OnCustomListType -> {
                    if (queryArgs.customListArgs?.type == null) return@let true
                    queryArgs.customListArgs.type !is CustomListType.UserCreate
                }
            }
        } ?: false
    }

    fun bind(data: RevampViewType.SkuBox) {
        // Advert rows cannot be swiped at all, although their shortcut list is still built below.
        viewBinding.root.setSwipeEnabled(!data.isFromMABS)
        val isBlockedCustomType = isBlockedCustomType()
        // Normal items pass the blocked flag, the data and onAction to COLLECT and SHARE. Every
        // other type passes a fixed true with no data or callback, while DELETE always gets false
        // together with the data and the handler.
        when (data.skuType) {
            RevampSkuType.Normal.INSTANCE -> {
                listOf(
                    ShortcutSwipe.COLLECT(isBlockedCustomType, data, onAction),
                    ShortcutSwipe.SHARE(isBlockedCustomType, data, onAction),
                    ShortcutSwipe.DELETE(false, data, onAction)
                )
            }
            // Notifiable, SoldOut, StoreClosed, DisplayStore, InStorePickUp, SpecialAddToCart
            else -> {
                listOf(
                    ShortcutSwipe.COLLECT(true),
                    ShortcutSwipe.SHARE(true),
                    ShortcutSwipe.DELETE(false, data, onAction)
                )
            }
        }.also { with(ShortCutSwipeUtils) { viewBinding.swipeLayerRear.delivery(it) } }

        //view-binding of swipe layer front
        viewBinding.swipeLayerFront.apply {
            bindBackground(cardRoot, data)

            //visibility of both legacy view & compose view should be updated before GreenLabSkuCard() is called.
            legacyView.visibility = if (data.skuCardType is SkuCardType.Default) View.VISIBLE else View.GONE
            composeView.visibility = if (data.skuCardType is SkuCardType.GreenLab) View.VISIBLE else View.GONE

            when (data.skuCardType) {
                // The legacy path binds every front view from the data on each bind, so no state
                // from a recycled row's previous item is left behind.
                SkuCardType.Default -> {
                    bindName(skuProductName, data)
                    bindImage(this, data)
                    bindBadge(skuSponsorCard, data)
                    bindRating(skuRecommendationRank, data)
                    bindPrice(this, data)
                    bindCheckBox(cbSkuTick, data)
                    bindCartClick(tractionCard, skuActionIcon, data)
                    bindRearClick(this, data)
                    bindQty(this, data)
                }

                is SkuCardType.GreenLab -> {
                    // The Compose card receives the same blocked flag, action callback and shared
                    // cart helper that the legacy views use.
                    composeView.setContent {
                        GreenLabSkuCard(data, isBlockedCustomType, onAction, cartBtnHelper)
                    }
                }

                else -> {

                }
            }
        }
    }
}
