/*
 * Turns CartListAdapter row events into calls on the owning CartFragmentKt, analytics pings,
 * dialogs and navigation. Item edits such as quantity, removal, wishlist, extended warranty and
 * removal service go to fragment methods, while selection events only switch the fragment's remove
 * button on or off. Informational taps do one of three things: build a dialog from localized
 * strings, run a deeplink, or push a fragment into a container and then dismiss overlays so the
 * new page shows. The listener keeps no state of its own, and everything it reads, such as the
 * activity, the handlers and the adapters, comes from the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.Delivery24hInfoBinding
import app.binding.ProductLabelInfoBinding
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySkuIdThenRegisterNinJa
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.adapters.CartListAdapter
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GAUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.UrlUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

/**
 *    custom listener implementation for CartListAdapter
 */
class CartListItemActionListener internal constructor(private val cartFragment: CartFragmentKt) : CartListAdapter.Listener {
    /**
     * Forwards the new quantity for a non-null product; a null product is ignored without any
     * update or tracking.
     */
    override fun onChangeClick(occProduct: OCCProduct?, quantity: Int, remainingQTY: Int, location: Int) {
        if (occProduct == null) {
            return
        }

        // The remaining quantity and list position are passed through unchanged, and the fragment
        // decides how to apply them.
        cartFragment.userUpdateProductQuantity(occProduct, quantity, remainingQTY, location)
    }

    /**
     * Removes a product from the cart and sends delete tracking to GTM and Kafka; a null product
     * does nothing.
     */
    override fun onRemoveClick(occProduct: OCCProduct?, quantity: Int, remainingQTY: Int, location: Int) {
        if (occProduct == null) {
            return
        }

        // When fewer units are removed than remain, the line is kept with the difference: removing
        // 2 of 5 updates it to 3. Otherwise the whole product is removed.
        if (quantity < remainingQTY) {
            cartFragment.userRemoveProductByUpdateQuantity(occProduct, remainingQTY - quantity)
        } else {
            cartFragment.userRemoveProduct(occProduct)
        }

        // The analytics calls run after the request is issued, whichever branch was taken, and
        // report remainingQTY rather than the removed count.
        GTMUtils.pingEvent(cartFragment.fragmentActivity, GAUtils.kEventCat_ShoppingCart, GAUtils.kEventAction_ShoppingCart_delete, occProduct.id, 0)

        GTMUtils.pingEcommPdp(cartFragment.fragmentActivity, GTMUtils.EcommAction.RemoveProduct,
                null, GTMUtils.ecommProduct(occProduct.id, occProduct, remainingQTY))

        // Kafka positions are one-based, so the adapter location 0 is reported as 1.
        KafkaUtils.pingRemoveFromCart(cartFragment.fragmentActivity, occProduct, location + 1, remainingQTY)
    }

    /**
     * Adds one product to the wishlist through the fragment's shared wishlist handler, then
     * records the add-to-wishlist event with the product id as its label.
     */
    override fun onSaveClick(occProduct: OCCProduct?) {
        if (occProduct == null) {
            return
        }

        // setArgument may return null, in which case no wishlist request runs but the tracking
        // event is still sent.
        val runnable = cartFragment.mAddWishlistHandler.setArgument(occProduct)
        if (runnable != null) {
            runnable.run()
        }

        // The event uses the product id as its label and 0 as its value, the same shape as the
        // delete event.
        GTMUtils.pingEvent(cartFragment.fragmentActivity, GAUtils.kEventCat_ShoppingCart, GAUtils.kEventAction_ShoppingCart_add_to_wishlist, occProduct.id, 0)
    }

    /**
     * Hands the whole bundle list to the fragment in one call, with no tracking, unlike
     * single-product removal.
     */
    override fun onBundleRemoveClick(bundlePromotionProducts: List<BundlePromotionProduct>) {
        cartFragment.userRemoveBundle(bundlePromotionProducts)
    }

    /**
     * Builds one wishlist request for every product in the bundle. When setArgumentList returns
     * null nothing runs, and bundle saves send no analytics event.
     */
    override fun onBundleSaveClick(bundlePromotionProducts: List<BundlePromotionProduct>) {
        val runnable = cartFragment.mAddWishlistHandler.setArgumentList(bundlePromotionProducts)
        if (runnable != null) {
            runnable.run()
        }
    }

    /**
     * A null productCode is passed on unchanged and ends up in the label as the text "null".
     */
    override fun onClick(productCode: String?) {
        // The product page is opened before the tracking ping, and both run for any code.
        productCode.openPdpBySkuIdThenRegisterNinJa(cartFragment.fragmentActivity)

        GTMUtils.pingEvent(cartFragment.fragmentActivity, GAUtils.kEventCat_ShoppingCart, GAUtils.kEventAction_ShoppingCart, GAUtils.kEventLabel_ShoppingCart_PDP + productCode, 0)
    }

    /**
     * The remove button is enabled while at least one item is selected; zero disables it.
     */
    override fun onItemSelectClick(productId: String, selectedCount: Int) {
        if (selectedCount > 0) {
            cartFragment.enableRemove()
        } else {
            cartFragment.disableRemove()
        }
    }

    /**
     * Whole-cart selection is forwarded as select or deselect, and this method does not touch the
     * remove button itself.
     */
    override fun onAllItemSelected(selected: Boolean) {
        if (selected) {
            cartFragment.selectAll()
        } else {
            cartFragment.deselectAll()
        }
    }

    /**
     * Applies the same enable rule as onItemSelectClick to the count reported after a store-level
     * toggle. The store code is only logged.
     */
    override fun onStoreSelectAllClick(storeCode: String, selectedCount: Int) {
        LogUtils.d("store select all:", "storeCode: $storeCode")
        if (selectedCount > 0) {
            cartFragment.enableRemove()
        } else {
            cartFragment.disableRemove()
        }
    }

    override fun onEWInfoClick(ewInfoUrl: String, isSelected: Boolean) {
        // Forwards the warranty info URL and the selection flag to the fragment's deeplink flow
        // unchanged.
        cartFragment.runDeeplinkFlow(ewInfoUrl, isSelected)
    }

    override fun onExtendedWarrantyActionButtonClick(parentSku: String, ewSku: String, isAdd: Boolean) {
        // Without an activity neither the removal nor the add runs, since the progress HUD needs
        // an activity.
        val activity = cartFragment.fragmentActivity ?: return
        // Removal uses its own fragment method, while the add path calls getUpdateEWInCart with
        // the literal action "add".
        if (!isAdd) {
            cartFragment.removeEWFromCart(parentSku, ewSku)
        } else {
            // The HUD is shown only for the add path; the EW caller and parser callbacks hide it.
            ProgressHUD.show(activity, "", false, false, null)
            cartFragment.getUpdateEWInCart(parentSku, ewSku, "add")
        }
    }

    /**
     * Nothing happens for an undefined deeplink. After executing, a Ninja overlay is hidden and
     * any other overlay container is closed so the target is visible.
     */
    override fun onPromotionMsgClick(deeplinkUrl: String?) {
        // The parser and the executor are built even for an undefined link, and only isDefined
        // decides whether anything runs.
        val deeplinkParser = DeeplinkParser.Parse(deeplinkUrl)
        val deeplinkExecutor = DeeplinkExecutor.Create(cartFragment.fragmentActivity, deeplinkParser)

        if (deeplinkParser.isDefined()) {
            deeplinkExecutor.execute()

            // The lookup happens after execute, so it finds whichever container is on top once the
            // deeplink has acted.
            val topmostContainer = ContainerUtils.findTopmostContainer()

            // Nothing is dismissed when there is no container on top or when the top container is
            // not an overlay.
            if (topmostContainer != null) {
                if (topmostContainer is NinjaOverlayContainer) {
                    topmostContainer.hide(false)
                }
                else if (topmostContainer.isOverlay) {
                    topmostContainer.close()
                }
            }
        }
    }

    /**
     * Only non-empty links run, and these may open in an external browser.
     */
    override fun onUnlimitedAddOnBannerClick(deeplinkUrl: String?) {
        if (deeplinkUrl != null && deeplinkUrl.isNotEmpty()) {
            // A missing activity also stops the flow, before any parsing takes place.
            val activity = cartFragment.fragmentActivity ?: return
            val deeplinkParser = DeeplinkParser.Parse(deeplinkUrl)
            val deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser)
            // Unlike onPromotionMsgClick, this executor may hand the link to an external browser,
            // and no overlay is dismissed afterwards.
            deeplinkExecutor.setAllowExternalBrowser(true)
            deeplinkExecutor.execute()
        }
    }

    /**
     * Shows a dialog that explains the delivery terms, built fresh from the Delivery24hInfo layout
     * on every tap.
     */
    override fun onDeliveryInfoClick() {

        // Returns early without an activity, because the binding needs the activity's layout
        // inflater.
        val activity = cartFragment.fragmentActivity ?: return

        val builder = HKTVDialogBuilder(cartFragment.fragmentActivity, R.style.DialogHUD)

        // Inflated with no parent and not attached, because its root becomes the dialog's content
        // view.
        val binding = Delivery24hInfoBinding.inflate(activity.layoutInflater, null, false)
        // Each explanation replaces the layout's default text only when its localized string is
        // non-empty, and it is rendered as HTML.
        if (!TextUtils.isEmpty(OCCSystemLocalization.DELIVERY_824_EXPLAIN)) {
            binding.delivery24hContent.run {
                this.setUseHTMLFormat(true)
                this.text = OCCSystemLocalization.DELIVERY_824_EXPLAIN
            }
        }

        if (!TextUtils.isEmpty(OCCSystemLocalization.DELIVERY_DAYS_EXPLAIN)) {
            binding.deliveryDaysContent.run {
                this.setUseHTMLFormat(true)
                this.text = OCCSystemLocalization.DELIVERY_DAYS_EXPLAIN
            }
        }

        builder.setView(binding.root)
        builder.setPositiveButton(R.string._common_button_ok, null)
        builder.show()
    }

    /**
     * Shows a dialog that lists the delivery labels through the fragment's shared label adapter.
     */
    override fun onDeliveryLabelClick() {
        // The activity check runs before the click detector, so a tap without an activity is never
        // passed to the detector.
        val activity = cartFragment.fragmentActivity ?: return

        // The click detector can reject the event, presumably to drop repeated taps, so no second
        // dialog opens.
        if (!HKTVmall.getClickEventDetector().onEvent(this)) {
            return
        }

        // No dialog is shown when there is no label info to list.
        if (OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST == null || OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST.isEmpty()) {
            return
        }

        // Uses a dialog style specific to delivery labels, which differs from the one in the
        // delivery info dialog.
        val builder = HKTVDialogBuilder(cartFragment.fragmentActivity, R.style.DialogHUD_DeliveryLabel)

        val binding = ProductLabelInfoBinding.inflate(activity.layoutInflater, null, false)
        binding.rvDeliveryLabelInfo.run {
            this.layoutManager = LinearLayoutManager(cartFragment.fragmentActivity, RecyclerView.VERTICAL, false)
            // The adapter is shared with the fragment rather than rebuilt for each dialog.
            this.adapter = cartFragment.mDeliveryLabelAdapter
        }

        builder.setView(binding.root)
        builder.setPositiveButton(R.string._common_button_got_it, null)
        builder.show()
    }

    /**
     * Opens the terms page with the storeCode placeholder filled in; a null store code becomes an
     * empty string. When getNewWebViewUrl returns a non-empty URL, that URL and the matching
     * constructor are used.
     */
    override fun onTermsAndConditionClick(storeCode: String?) {
        // Returns early without an activity, because the page title string is read from it.
        if (cartFragment.fragmentActivity == null) {
            return
        }

        val wumWeeeTnc = HKTVmallHostConfig.WEBVIEW_WEEE_TNC

        // A null or empty configured URL means no terms page opens at all.
        if (wumWeeeTnc.isNullOrEmpty()) {
            return
        }
        val wumWeeeTncNew = HKTVLibHostConfig.getNewWebViewUrl(wumWeeeTnc)
        // This one flag picks both the URL and the constructor below, so the two always agree. For
        // example, a null result from getNewWebViewUrl falls back to WEBVIEW_WEEE_TNC and the
        // shorter constructor.
        val isUseNewWebLink = wumWeeeTncNew.isNullOrEmpty().not()

        val storeCodeS = if (storeCode.isNullOrEmpty()) {
            ""
        } else {
            storeCode
        }
        val webViewPlaceHolder: MutableMap<String, String> = HashMap()
        webViewPlaceHolder["storeCode"] = storeCodeS
        val webViewUrl = UrlUtils.getConstructedUrl(if (isUseNewWebLink) wumWeeeTncNew else wumWeeeTnc, webViewPlaceHolder)
        LogUtils.d("CartFragmentKt", webViewUrl)

        val universalWebViewFragment = if (isUseNewWebLink) {
            // The new-link constructor takes an extra leading true. The title string and the empty
            // last argument are the same in both constructors.
            UniversalWebViewFragment(true, UniversalWebViewFragment.MODE_GENERAL, webViewUrl, cartFragment.fragmentActivity.getString(R.string.cart_removal_terms_condition_web_header), "")
        } else {
            UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL, webViewUrl, cartFragment.fragmentActivity.getString(R.string.cart_removal_terms_condition_web_header), "")
        }
        // The page is pushed onto the logon container, so it sits above the cart.
        FragmentUtils.transaction(
            cartFragment.fragmentManager,
            ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            universalWebViewFragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    /**
     * The fragment receives the raw status string first, and the same status then picks which
     * analytics action is sent.
     */
    override fun onRemovalClick(status: String, sku: String) {
        cartFragment.userProductRemovalByClicking(status, sku)
        // Any status other than "Y" is tracked as a "no" answer.
        if (status == "Y")
            GTMUtils.pingEvent(cartFragment.fragmentActivity, GAUtils.kEventCat_ShoppingCart, GAUtils.kEventAction_ShoppingCart_WEEE_service_yes, sku, 0)
        else
            GTMUtils.pingEvent(cartFragment.fragmentActivity, GAUtils.kEventCat_ShoppingCart, GAUtils.kEventAction_ShoppingCart_WEEE_service_no, sku, 0)
    }

    /**
     * Opens the bundle promotion page for the given code, which may be null and is set on the new
     * fragment as is.
     */
    override fun onBundleClick(promotionCode: String?) {
        // Returns before building anything when there is no activity.
        if (cartFragment.fragmentActivity == null) {
            return
        }
        // The bundle page is registered under the cart's fragment bundle tag, or an empty tag when
        // there is none. Overlays are then dismissed in the same way as in onPromotionMsgClick.
        val bundlePromotionFragment = BundlePromotionFragment().apply { this.setPromoCode(promotionCode) }
        val fragmentBundle = FragmentUtils.findFragmentBundle(cartFragment)
        val ninjaTag = if (fragmentBundle == null) {""} else {fragmentBundle.tag }
        // registerNinja receives the result of the transaction, so the bundle page is pushed onto
        // the content container first and then registered under ninjaTag.
        FragmentUtils.registerNinja(
            FragmentUtils.transaction(
                cartFragment.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                bundlePromotionFragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            ),
            ninjaTag
        )
        val topmostContainer = ContainerUtils.findTopmostContainer()
        if (topmostContainer != null) {
            if (topmostContainer is NinjaOverlayContainer) {
                topmostContainer.hide(false)
            }
            else if (topmostContainer.isOverlay) {
                topmostContainer.close()
            }
        }
    }
}
