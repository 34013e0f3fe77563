/*
 * Binds one flash-sale campaign card and shows only the first SKU of the campaign's product list.
 * bind compares server time with the campaign's start and end stamps and checks the SKU's quota
 * and stock or price state to choose a display mode. bindInfo fills the parts that do not depend
 * on the mode: image, name and the struck-through original price. bindView then sets visibility,
 * colours, price text and the click action of the price card for that mode. Cart and analytics
 * actions go to the two listener interfaces the caller supplies.
 */
package com.talterio.android.hktvmall.ui.adapters.flashsale;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;


import com.bumptech.glide.Glide;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.FlashSaleCampaignExt;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class SkuViewHolder {
    private static final String TAG = "fs_SkuViewHolder";
    /**
     * Opens the product page when the whole card is tapped; its argument is set to the SKU's
     * product on each tap.
     */
    private final DefaultShowProductHandler mShowProductHandler;

    /**
     * Supplies the cart actions: a voucher add while the sale is running, and an add-to-cart
     * helper once it counts as ended.
     */
    private final OnCreateAddToCartHelperListener<IFlashSaleSku> mOnCreateAddToCartHelperListener;
    /**
     * Receives the product-click and add-to-cart events, together with the row index that was
     * passed to bind.
     */
    private final PingGAListener mPingGAListener;

    /**
     * The card is looked up by id inside the passed view and is not the passed view itself; the
     * field name shadows the constructor parameter, hence this.itemView.
     */
    private final CardView itemView;
    /**
     * Price and cart area; its colour and click listener are replaced on every bindView call, so a
     * holder bound again does not keep the previous mode's action.
     */
    private final CardView cvTraction;
    private final HKTVImageView ivSkuImage;
    private final TextView tvSkuName;
    private final PriceTextView tvSkuRawPrice;
    private final TextView tvSkuSoldOut;
    private final Group groupOwnStock;
    private final TextView tvSkuPriceNote;

    private final PriceTextView tvSkuPrice;
    private final ImageView ivSkuAddToCart;

    /**
     * Looks up each child view used later once, so bind can be called repeatedly on the same
     * holder with different campaigns.
     */
    public SkuViewHolder(View itemView, DefaultShowProductHandler showProductHandler,
                         OnCreateAddToCartHelperListener<IFlashSaleSku> onCreateAddToCartHelperListener,
                         PingGAListener pingGAListener) {
        mShowProductHandler = showProductHandler;
        mOnCreateAddToCartHelperListener = onCreateAddToCartHelperListener;
        mPingGAListener = pingGAListener;

        this.itemView = itemView.findViewById(R.id.cvSkuPromotion);
        cvTraction = itemView.findViewById(R.id.cvTraction);

        ivSkuImage = itemView.findViewById(R.id.ivSkuImage);
        tvSkuName = itemView.findViewById(R.id.tvSkuName);
        tvSkuRawPrice = itemView.findViewById(R.id.tvSkuRawPrice);
        tvSkuSoldOut = itemView.findViewById(R.id.tvSkuSoldOut);

        groupOwnStock = itemView.findViewById(R.id.groupOwnStock);
        tvSkuPriceNote = itemView.findViewById(R.id.tvSkuPriceNote);
        tvSkuPrice = itemView.findViewById(R.id.tvSkuPrice);
        ivSkuAddToCart = itemView.findViewById(R.id.ivSkuAddToCart);

    }

    /**
     * A null product returns early and leaves the previous image, name and price in place.
     */
    private void bindInfo(OCCProduct occProduct) {
        if (occProduct == null) {
            return;
        }
        String defaultImage = OCCUtils.getImageLink(occProduct.getDefaultProductImage());
        if (ivSkuImage != null) {
            ivSkuImage.setOccProduct(occProduct);
        }
        HKTVImageUtils.loadImageForSkuThumbnail(occProduct.getId(), defaultImage, ivSkuImage);

        //name
        String value = StringUtils.getValue(occProduct.getName());
        // When a brand is present, the brand and product name are joined with " - "; an empty or
        // null brand leaves only the name.
        if (!TextUtils.isEmpty(occProduct.getBrandName())) {
            value = StringUtils.join(" - ", occProduct.getBrandName(), value);
        }
        // Names are parsed as HTML and rendered, so markup in a name is not shown as raw tags.
        tvSkuName.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
        //raw price
        String formattedPrice = OCCProductDisplayHelper.getOriginalFormattedPrice(occProduct);
        Spannable rawPrice = new SpannableString(formattedPrice);
        // The strike-through covers the whole original price, from index 0 to the string's length.
        rawPrice.setSpan(new StrikethroughSpan(), 0, formattedPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSkuRawPrice.setText(rawPrice);
    }

    /**
     * Applies one SkuUi mode; index is only forwarded to the PingGAListener callbacks.
     */
    private void bindView(SkuUi mode, IFlashSaleSku sku, int index) {
        Context context = itemView.getContext();
        // Out-of-stock hides the own-stock group and shows the sold-out label; every other mode
        // does the reverse.
        boolean isOos = mode == SkuUi.OutOfStock;
        tvSkuSoldOut.setVisibility(isOos ? View.VISIBLE : View.GONE);
        groupOwnStock.setVisibility(isOos ? View.GONE : View.VISIBLE);
        // The card is grey for OutOfStock and Upcoming and uses the flash-sale colour for
        // InProgress and Past.
        cvTraction.setCardBackgroundColor(context.getColor(isOos ? R.color.grey :
                mode == SkuUi.Upcoming ? R.color.grey : R.color.flashSale_primary_color));
        switch (mode) {
            case InProgress:
                tvSkuPriceNote.setText(R.string.flash_sale_cart_note_quota_on);
                tvSkuPriceNote.setTextColor(context.getColor(R.color.white));
                tvSkuPrice.setText(sku.getItem().getPriceFormattedValue());
                tvSkuPrice.setTextColor(context.getColor(R.color.white));
                Glide.with(ivSkuAddToCart).load(R.drawable.ic_flash_sale_shopping_cart).into(ivSkuAddToCart);
                ivSkuAddToCart.setVisibility(View.VISIBLE);
                // Clicks that the global click detector rejects are dropped before any cart action
                // or event is sent.
                cvTraction.setOnClickListener(view -> {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    LogUtils.d(TAG, "InProgress click");
                    // While the sale runs, the SKU goes through the voucher path and the quota-on
                    // event is reported.
                    onAddToCartWithVoucher(sku);
                    mPingGAListener.onAddCartQuotaOn(sku.getSku(), index);
                });
                break;
            case Past:
                tvSkuPriceNote.setText(R.string.flash_sale_cart_note_quota_off);
                tvSkuPriceNote.setTextColor(context.getColor(R.color.white));
                // After the sale, the price comes from PriceUtils for the product rather than from
                // the flash-sale item's formatted price.
                PriceUtils.display(tvSkuRawPrice.getContext(),
                        sku.getSku(),
                        null,
                        tvSkuPrice,
                        null);
                tvSkuPrice.setTextColor(context.getColor(R.color.white));
                Glide.with(ivSkuAddToCart).load(R.drawable.ic_flash_sale_shopping_cart).into(ivSkuAddToCart);
                ivSkuAddToCart.setVisibility(View.VISIBLE);
                cvTraction.setOnClickListener(view -> {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    LogUtils.d(TAG, "Past click");
                    // After the sale, a regular add-to-cart helper is created instead of taking
                    // the voucher path.
                    onAdd2Cart(sku);
                    mPingGAListener.onAddCartQuotaOff(sku.getSku(), index);

                });
                break;
            case Upcoming:
                tvSkuPriceNote.setText(R.string.flash_sale_cart_note_quota_on);
                tvSkuPriceNote.setTextColor(context.getColor(R.color.grey_dark));
                tvSkuPrice.setText(sku.getItem().getPriceFormattedValue());
                tvSkuPrice.setTextColor(context.getColor(R.color.grey_dark));
                // Upcoming shows the flash-sale price in dark grey, with no cart icon and no click
                // action.
                ivSkuAddToCart.setVisibility(View.GONE);
                cvTraction.setOnClickListener(null);
                break;

            // OutOfStock lands here: only the click action is cleared, and the note, price and
            // cart icon keep whatever an earlier bind set.
            default:
                cvTraction.setOnClickListener(null);
                break;
        }

    }

    /**
     * True when the SKU or its product is null, when the purchase option is any value other than
     * 0, or when the price is zero. The null checks short-circuit first, so the later calls never
     * see a null product.
     */
    private boolean isOOSCase(IFlashSaleSku sku) {
        return (sku == null) || (sku.getSku() == null) || sku.getSku().getPurchaseOption() != 0 || PriceUtils.isZeroPrice(sku.getSku());
    }

    private void onAdd2Cart(IFlashSaleSku sku) {
        // The number is passed as the source argument. setNoLayout is called on the returned
        // helper, so the listener must return a non-null one.
        mOnCreateAddToCartHelperListener.onCreateAddToCartHelper(sku, 103)
                .setNoLayout();
    }

    private void onAddToCartWithVoucher(IFlashSaleSku sku) {
        mOnCreateAddToCartHelperListener.onVoucherAdd(sku);
    }

    /**
     * A null campaign or an empty product list returns early and leaves the card as it was; index
     * is the row position forwarded to the listeners.
     */
    public void bind(int index, FlashSaleCampaignExt flashSaleWanshExt) {
        if (flashSaleWanshExt == null) {
            return;
        }
        if (flashSaleWanshExt.getProductExtList().isEmpty()) {
            return;
        }
        IFlashSaleSku sku = flashSaleWanshExt.getProductExtList().get(0);//always display 1 sku product
        bindInfo(sku.getSku());
        // Before the start stamp the mode is Upcoming; after the end stamp it is OutOfStock or
        // Past; a time equal to either stamp counts as running. Example: start 1000, end 2000 and
        // now 2000 matches neither comparison, so the quota decides.
        long now = ServerTimeUtils.getCurrentTimestamp();
        if (now < flashSaleWanshExt.getStartStamp()) {
            bindView(SkuUi.Upcoming, sku, index);

        } else if (now > flashSaleWanshExt.getEndStamp()) {
            if (isOOSCase(sku)) {
                bindView(SkuUi.OutOfStock, sku, index);
            } else {
                bindView(SkuUi.Past, sku, index);
            }
        } else {
            // Inside the window with no quota left, the card is shown exactly as it is after the
            // sale ends.
            if (sku.getItem().isQuotaAvailable()) {
                bindView(SkuUi.InProgress, sku, index);
            } else {
                if (isOOSCase(sku)) {
                    bindView(SkuUi.OutOfStock, sku, index);
                } else {
                    bindView(SkuUi.Past, sku, index);
                }
            }

        }
        // A tap on the whole card opens the product page and then reports the click with the same
        // index.
        itemView.setOnClickListener(view -> {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            mShowProductHandler.setArgument(sku.getSku()).run();
            mPingGAListener.onProductClick(sku.getSku(), index);
        });
    }

    /**
     * Display modes chosen by bind; each one maps to one branch of bindView.
     */
    enum SkuUi {
        Past,
        InProgress,
        Upcoming,
        OutOfStock,
    }

    /**
     * Event hooks; index_ is the position that was given to bind.
     */
    public interface PingGAListener {
        void onProductClick(OCCProduct product, int index_);

        void onAddCartQuotaOff(OCCProduct product, int index_);

        void onAddCartQuotaOn(OCCProduct product, int index_);
    }

    /**
     * Implemented by the caller, which owns the cart logic for both the post-sale add and the
     * voucher add.
     */
    public interface OnCreateAddToCartHelperListener<IFlashSaleSku> {
        AddCartButtonHelper onCreateAddToCartHelper(IFlashSaleSku moduleSkusExt, int source);
        void onVoucherAdd(IFlashSaleSku moduleSkusExt);
    }
}
