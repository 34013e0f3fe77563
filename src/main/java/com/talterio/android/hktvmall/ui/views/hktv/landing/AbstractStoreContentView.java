/*
 * Reports analytics for store-content tabs to a RequestGaPingListener: promotion slot clicks, tab
 * clicks, and one batch of promotion impressions per tab position. Subclasses supply the selected
 * tab position and the StoreContent at a position, which pingGaPromotionalSlotImpress reads. Each
 * ping method returns without sending anything while no listener is set, so
 * setRequestGaPingListener must be called first for events to go out.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;

public abstract class AbstractStoreContentView extends LinearLayout {

    /**
     * Holds the tab positions whose impressions were already sent. Unset keys read as false, and
     * this class never clears entries, so each position reports its impression at most once per
     * view instance.
     */
    private final SparseBooleanArray mPingedPromotionSlotPosition;

    private RequestGaPingListener mRequestGaPingListener;

    public AbstractStoreContentView(Context context) {
        super(context);
        mPingedPromotionSlotPosition = new SparseBooleanArray();
    }

    public AbstractStoreContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPingedPromotionSlotPosition = new SparseBooleanArray();
    }

    public AbstractStoreContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPingedPromotionSlotPosition = new SparseBooleanArray();
    }

    public AbstractStoreContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPingedPromotionSlotPosition = new SparseBooleanArray();
    }

    protected abstract int getSelectedCatePosition();

    protected abstract StoreContent getStoreContent(int position);

    /**
     * Sends a GA event labelled with the tab name, slot name, click-through URL and formatted MABS
     * reference, then an ecommerce promotion click for the same slot. Empty values fall back to
     * placeholders such as "undefined_tab_name" or "NA".
     */
    public void pingGaPromotionSlotClick(StoreContent storeContent, StoreContent.PromotionSlot promotionSlot, int slotPosition) {
        if (mRequestGaPingListener == null) return;

        final String storeContentTabNameText = StringUtils.getFirstNonEmptyString(storeContent.title, "undefined_tab_name");
        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("store_content_details").setLabelId(
                storeContentTabNameText,
                StringUtils.getFirstNonEmptyString(promotionSlot.name, "NA"),
                StringUtils.getFirstNonEmptyString(promotionSlot.clickThroughUrl,"NA"),
                StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(promotionSlot.mMabsRefId), "mabs_false")
        ));

        // The promotion list name joins "store_content" and the tab name with "_", so an empty
        // title gives store_content_undefined_tab_name.
        final EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(
                GTMUtils.PromoAction.CLICK,
                StringUtils.join("_", "store_content", storeContentTabNameText)
        );
        builder.addPromotion(
                promotionSlot.clickThroughUrl,
                StringUtils.getFirstNonEmptyString(promotionSlot.mMabsRefId, promotionSlot.altText, "NA"),
                String.valueOf(slotPosition)
        );
        mRequestGaPingListener.onRequestEcommPromoPing(builder);
    }

    public void pingGaPromotionalSlotImpress() {
        if (mRequestGaPingListener == null) return;

        final int index = getSelectedCatePosition();
        final StoreContent storeContent = getStoreContent(index);
        // A null StoreContent or slot list leaves the position unmarked, so a later call can still
        // report it once content is available.
        if (!mPingedPromotionSlotPosition.get(index) && storeContent != null && storeContent.promotionSlots != null) {
            final EcommPromoEventBuilder promoBuilder = GTMUtils.ecommPromoEventBuilder(
                    GTMUtils.PromoAction.VIEW,
                    StringUtils.join("_", "store_content", StringUtils.getFirstNonEmptyString(storeContent.title, "NA"))
            );

            // Position strings use each slot's index in the full list, so null slots leave gaps:
            // slots [A, null, B] report positions "0" and "2".
            for (int i = 0; i < storeContent.promotionSlots.size(); i++) {
                final StoreContent.PromotionSlot promotionSlot = storeContent.promotionSlots.get(i);
                if (promotionSlot != null) {
                    promoBuilder.addPromotion(
                            promotionSlot.clickThroughUrl,
                            StringUtils.getFirstNonEmptyString(promotionSlot.mMabsRefId, promotionSlot.altText, "NA"),
                            String.valueOf(i)
                    );
                }
            }
            mRequestGaPingListener.onRequestEcommPromoPing(promoBuilder);
            // The position is marked only after the ping reaches the listener, because a missing
            // listener returns earlier without recording it.
            mPingedPromotionSlotPosition.put(index, true);
        }
    }

    public void pingGaStoreBreadClick(StoreContent storeContent) {
        if (mRequestGaPingListener == null) return;

        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("store_content")
                .setLabelId(StringUtils.getFirstNonEmptyString(storeContent.title, "undefined_tab_name")));

        // This reports the impression for the position from getSelectedCatePosition, which need
        // not be the storeContent passed in. The per-position flag prevents a repeat.
        pingGaPromotionalSlotImpress();
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        this.mRequestGaPingListener = requestGaPingListener;
    }
}
