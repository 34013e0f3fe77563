/*
 * Renders one flash sale promotion and reacts to taps on its products. setProducts stores the
 * promotion, fills the slot strip and picks a slot through currentSlot. A slot tap, the count-down
 * callback and setProducts all lead into showSlot, which rebuilds mSelectedSkus and the product
 * list side by side. onProductClick maps a tapped product back to its SKU wrapper and posts the
 * voucher cart request through mRepo; both callback outcomes open the result dialog. Taps do
 * nothing until setRepo is called, and pingImpression reports at most once after each setProducts.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.vouchercart.AddToCartWithVoucherResponseDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.FlashSaleCampaignExt;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.ui.adapters.flashsale.FlashSaleAdapter;
import com.talterio.android.hktvmall.ui.adapters.flashsale.FlashSalePromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.flashsale.IFlashSaleSku;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.FlashSaleCountDownView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.FlashSaleCartDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The landings' flash sale block: the promotion banner, the time slots of the flash sale, the count down of
 * the chosen slot and that slot's products; tapping a product adds it to the cart with the flash sale
 * voucher and shows the outcome.
 */
public class FlashSaleView extends LinearLayout {

    /**
     * Serves as both the log tag and the tag of the result dialog fragment.
     */
    private static final String TAG = "FlashSaleView";
    /**
     * Action name sent with both the click and the view promotion pings.
     */
    private static final String GA_ACTION_NAME = "flash_sale";

    private SimpleDraweeView mBannerIv;
    private FlashSaleCountDownView mCountDownView;
    private FlashSalePromotionAdapter mSlotAdapter;
    private FlashSaleAdapter mProductAdapter;

    private FlashSaleRepository mRepo;
    private PromotionVo mPromotion;
    private FlashSaleCampaignExt mSelectedSlot;
    /**
     * SKUs of the shown slot that have a product, in the same order as the products handed to
     * mProductAdapter; findSku searches only this list.
     */
    private final List<IFlashSaleSku> mSelectedSkus = new ArrayList<>();
    /**
     * Never null, because setScreenName maps null to an empty string.
     */
    private String mScreenName = "";
    /**
     * Cleared by setProducts and set by pingImpression, so each promotion reports its view once.
     */
    private boolean mImpressionPinged;

    public FlashSaleView(Context context) {
        super(context);
        init(context);
    }

    public FlashSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The layout is attached to this view, so the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_flash_sale, this, true);
        mBannerIv = findViewById(R.id.ivFlashSaleBanner);
        mCountDownView = findViewById(R.id.cdvFlashSaleCountDown);
        RecyclerView slotRv = findViewById(R.id.rvFlashSaleSlots);
        RecyclerView productRv = findViewById(R.id.rvFlashSaleProducts);

        // Only the tapped slot is used; its index is ignored.
        mSlotAdapter = new FlashSalePromotionAdapter((index, slot) -> showSlot(slot));
        slotRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        slotRv.setAdapter(mSlotAdapter);

        // Only the product is used; position, mabsId and query are ignored, and Unit.INSTANCE is
        // returned because the listener is a Kotlin function type.
        mProductAdapter = new FlashSaleAdapter(null, (product, position, mabsId, query) -> {
            onProductClick(product);
            return Unit.INSTANCE;
        });
        productRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        productRv.setAdapter(mProductAdapter);

        // When the shown slot ends, the slot now running (or the next one) is shown instead.
        mCountDownView.setCallback(() -> showSlot(currentSlot()));
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName == null ? "" : screenName;
    }

    public void setRepo(FlashSaleRepository repo) {
        mRepo = repo;
    }

    /** Shows the promotion: its banner, its slots, and the slot running now (else the next, else the first). */
    public void setProducts(PromotionVo promotion) {
        mPromotion = promotion;
        // A new promotion may be reported as viewed again.
        mImpressionPinged = false;
        // A null promotion empties the slot strip, and showSlot(null) empties the products and
        // hides the count down.
        if (promotion == null) {
            mSlotAdapter.submitList(null);
            showSlot(null);
            return;
        }
        if (TextUtils.isEmpty(promotion.getBannerUrl())) {
            mBannerIv.setVisibility(GONE);
        } else {
            mBannerIv.setVisibility(VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(promotion.getBannerUrl()), mBannerIv);
        }
        // The adapter gets a new list instance rather than the promotion's own list.
        mSlotAdapter.submitList(new ArrayList<>(promotion.getCampaignList()));
        showSlot(currentSlot());
    }

    /**
     * Picks the slot running now, else the upcoming slot with the earliest start, else the first
     * slot. Example with slots 10–12, 12–14, 14–16: now 13 gives the second, now 9 gives the first
     * as the earliest upcoming slot, and now 17 gives the first as a fallback.
     */
    private FlashSaleCampaignExt currentSlot() {
        if (mPromotion == null || mPromotion.getCampaignList().isEmpty()) {
            return null;
        }
        long now = ServerTimeUtils.getCurrentTimestamp();
        FlashSaleCampaignExt next = null;
        for (FlashSaleCampaignExt slot : mPromotion.getCampaignList()) {
            // The end is exclusive: at now equal to the end stamp the slot counts as over.
            if (slot.getStartStamp() <= now && now < slot.getEndStamp()) {
                return slot;
            }
            // The strict less-than keeps the earlier slot in the list when two start at the same
            // time.
            if (slot.getStartStamp() > now && (next == null || slot.getStartStamp() < next.getStartStamp())) {
                next = slot;
            }
        }
        return next != null ? next : mPromotion.getCampaignList().get(0);
    }

    private void showSlot(FlashSaleCampaignExt slot) {
        mSelectedSlot = slot;
        mSelectedSkus.clear();
        List<OCCProduct> products = new ArrayList<>();
        // A slot without a product list takes the else branch too, so the count down is hidden and
        // no products are shown.
        if (slot != null && slot.getProductExtList() != null) {
            for (IFlashSaleSku sku : slot.getProductExtList()) {
                // Null entries and entries without a product are skipped in both lists at once,
                // which keeps mSelectedSkus and products aligned.
                if (sku != null && sku.getSku() != null) {
                    mSelectedSkus.add(sku);
                    products.add(sku.getSku());
                }
            }
            mCountDownView.showTimer(slot);
            mCountDownView.setVisibility(VISIBLE);
        } else {
            mCountDownView.setVisibility(GONE);
        }
        // Submitted even when empty, so the previous slot's products are cleared.
        mProductAdapter.submitList(products);
    }

    private IFlashSaleSku findSku(OCCProduct product) {
        for (IFlashSaleSku sku : mSelectedSkus) {
            // Compared by identity, so only the very product objects taken from the current slot
            // match; a product from an earlier slot gives null.
            if (sku.getSku() == product) {
                return sku;
            }
        }
        return null;
    }

    private void onProductClick(OCCProduct product) {
        IFlashSaleSku sku = findSku(product);
        // With no repository or a product not in the shown slot, the tap is dropped without any
        // ping.
        if (mRepo == null || sku == null) {
            return;
        }
        if (mSelectedSlot != null) {
            GTMUtils.pingPromotion(getContext(), GTMUtils.PromoAction.CLICK, mScreenName, mSelectedSlot.getPromotionLink(),
                    GA_ACTION_NAME, "");
        }
        // The OCC user id from the stored token package identifies whose cart is changed.
        String userId = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId();
        mRepo.postAddToVoucherCart(userId, sku, LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.AddToCartWithVoucherCallback() {
            @Override
            public void onSuccess(@NonNull AddToCartWithVoucherResponseDto dto) {
                showCartResult(dto);
            }

            @Override
            public void onFailure(Exception e) {
                // The exception is only logged; the user is shown the dialog path with a null
                // answer.
                LogUtils.e(TAG, String.valueOf(e));
                showCartResult(null);
            }
        });
    }

    /** The add-to-cart outcome dialog; a null answer shows the error case. */
    private void showCartResult(AddToCartWithVoucherResponseDto dto) {
        // The dialog needs an Activity's fragment manager, so nothing is shown when the context is
        // not an Activity itself or the Activity is finishing, as the answer can arrive after the
        // screen closes.
        if (!(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) {
            return;
        }
        FlashSaleCartDialogFragment dialog = FlashSaleCartDialogFragment.createFlashSaleCartDialogFragment(dto);
        dialog.show(((Activity) getContext()).getFragmentManager(), TAG);
    }

    /** Reports the shown slot's promotion as viewed, once per promotion set. */
    public void pingImpression() {
        // If any check fails the flag stays false, so a later call can still send the view ping.
        if (mImpressionPinged || mSelectedSlot == null || getVisibility() != VISIBLE) {
            return;
        }
        mImpressionPinged = true;
        GTMUtils.pingPromotion(getContext(), GTMUtils.PromoAction.VIEW, mScreenName, mSelectedSlot.getPromotionLink(),
                GA_ACTION_NAME, "");
    }
}
