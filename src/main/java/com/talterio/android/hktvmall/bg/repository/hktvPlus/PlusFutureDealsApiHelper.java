/*
 * Turns a future-deals response and the matching product details into a FutureDealsVo.
 * fetchSkuList extracts the product codes whose details must be looked up, and
 * funnelUsefulPromotionDto validates the DTO and strips null widgets from its list in place.
 * funnelUsefulPromotionDto is expected to run before covertToVo, because covertToVo's filter calls
 * getProductCode on every widget and a null widget would throw. covertToVo pairs each coded widget
 * with its product by id, computes the display price, saving and saving percentage, and keeps only
 * widgets with a real saving and parsable start and end times.
 */
package com.talterio.android.hktvmall.bg.repository.hktvPlus;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsBean;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsData;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsDto;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsSkuBean;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.PlusFutureDealsExt;
import com.talterio.android.hktvmall.ui.adapters.futureDeals.IFutureDealsSku;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PlusFutureDealsApiHelper {

    // Constants
    //
    private static final String LOG_TAG_PLUS_FUTURE_DEALS_HELPER = "fs_ApiHelper_FUTURE";

    /**
     * Returns -1 as a "no price" marker for a null product, a zero-priced product, or one with
     * neither price; otherwise the discounted price wins over the original. Example: original 100
     * and discounted 80 gives 80; discounted -1 and original 100 gives 100.
     */
    private double getDisplayPrice(OCCProduct occProduct) {

        if (occProduct == null) {
            return -1;
        }

        // The VIP membership level comes from the global token singleton and decides which
        // discount price applies.
        String memberShipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        double originalPrice = OCCProductDisplayHelper.getOriginalPriceValue(occProduct);
        double discountedPrice = OCCProductDisplayHelper.getDiscountPriceValue(memberShipLevel, occProduct);

        // Ignores zero price
        if (PriceUtils.isZeroPrice(occProduct)) {
            return -1;
        } else if (discountedPrice == -1) {
            if (originalPrice != -1) {
                return originalPrice;
            } else {
                return -1;
            }
        }

        return discountedPrice;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds,
     * using a new formatter per call; a parse failure is logged and rethrown.
     */
    private long getMilliStamp(String targetDateStr) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateFormat = simpleDateFormat;

        try {
            return dateFormat.parse(targetDateStr).getTime();

        } catch (ParseException e) {
            LogUtils.e(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "getMilliStamp() -> \n" + e.getMessage());
            throw e;
        }
    }

    /**
     * Saving as a percentage of the display price: display 100 and saving 25 gives 25.0. A
     * non-positive saving, including the -1 marker, gives 0.
     */
    private double getSavedAmountPercentage(double displayPrice, double savedAmount) {

        if (savedAmount <= 0) {
            return 0;
        }

        double percentage = (savedAmount / displayPrice) * 100;

        return percentage;
    }

    /**
     * Subtracts through BigDecimal so decimal strings such as "100.0" minus "79.9" give exactly
     * 20.1 before conversion; despite its name, displayPriceValue holds the saving, and any
     * non-positive saving becomes -1.
     */
    private double getSavedAmountValue(String displayPrice, String plusPrice) {
        double displayPriceValue = new BigDecimal(displayPrice).subtract(new BigDecimal(plusPrice)).doubleValue();

        if (displayPriceValue <= 0) {
            displayPriceValue = -1;
        }

        return displayPriceValue;
    }

    /**
     * Convert FutureDealsDto and matching products to FutureDealsVo
     *
     * @param futureDealsDto
     * @param skuList
     * @return FutureDealsVo
     */
    FutureDealsVo covertToVo(@NonNull FutureDealsDto futureDealsDto, @NonNull List<OCCProduct> skuList) throws Exception {

        // Missing input is reported as a plain Exception, which the caller forwards as a failure.
        if (futureDealsDto == null) {
            throw new Exception("futureDealsDto is null");
        }
        if (skuList == null || skuList.isEmpty()) {
            throw new Exception("skuList is nullOrEmpty");
        }
        if (futureDealsDto.getData() == null) {
            throw new Exception("futureDeals data is null");
        }
        if (futureDealsDto.getData().getWidgetList() == null || futureDealsDto.getData().getWidgetList().isEmpty()) {
            throw new Exception("widget list is null");
        }

        LogUtils.d(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "covertToVo futureDealsDto -> \n" + futureDealsDto);
        LogUtils.d(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "covertToVo skuList -> \n" + skuList);

        List<FutureDealsBean> widgetList = futureDealsDto.getData().getWidgetList();

        // Only widgets carrying a product code can be matched to a product, so the rest are
        // dropped here.
        List<FutureDealsBean> widgetListWithSkuCode = widgetList.stream()
                .filter(futureDealsBean -> futureDealsBean.getProductCode() != null && !futureDealsBean.getProductCode().isEmpty())
                .collect(Collectors.toList());

        List<PlusFutureDealsExt> plusFutureDealsExtList = new ArrayList<>();

        for (FutureDealsBean futureDealsBean : widgetListWithSkuCode) {

            if (futureDealsBean == null) {
                continue;
            }

            // A fresh SKU bean is built per widget and later wrapped with its matched product.
            FutureDealsSkuBean promotionSkuBean = new FutureDealsSkuBean();

            // 1. Get Sku Code (id)
            promotionSkuBean.setCode(futureDealsBean.getProductCode());

            // 2. Get Plus Future Price Value
            promotionSkuBean.setPlusPriceValue(futureDealsBean.getDisplayPrice());

            // 3. Get Sku Brand Name Display Value
            promotionSkuBean.setSkuBrandNameDisplayValue(futureDealsBean.getSkuBrandNameDisplay());

            // 4. Get named OCC Product from skuList, with Sku Code to match
            OCCProduct targetOccProduct = skuList.stream()
                    .filter(occProduct -> occProduct != null && TextUtils.equals(occProduct.getId(), promotionSkuBean.getCode()) && !StringUtils.isNullOrEmpty(occProduct.getName()))
                    .findFirst()
                    .orElse(null);

            // Widgets with no product whose id equals the code and whose name is non-empty are
            // skipped; with duplicate ids the first match is used.
            if (targetOccProduct == null) {
                continue;
            }

            // 5. Get existing Display Price Value
            double displayPriceValue = getDisplayPrice(targetOccProduct);
            // May store -1 when the product has no usable price; the saving check below then drops
            // the widget.
            promotionSkuBean.setDisplayPriceValue(displayPriceValue);

            // 6. Get Saved Amount Value
            double savedAmountValue = getSavedAmountValue(String.valueOf(displayPriceValue), String.valueOf(futureDealsBean.getDisplayPrice()));
            promotionSkuBean.setSavedAmountValue(savedAmountValue);

            // 7. Get Saved Amount Percentage
            promotionSkuBean.setSavedAmountPercentage(getSavedAmountPercentage(displayPriceValue, promotionSkuBean.getSavedAmountValue()));

            // Keeps only real deals: display 100 and plus price 80 gives saving 20 and 20%, kept;
            // plus price 120 gives saving -1, dropped.
            if (promotionSkuBean.getSavedAmountValue() <= 0 || displayPriceValue <= promotionSkuBean.getPlusPriceValue()) {
                continue;
            }

            // Both times must parse; if either fails the widget is logged and skipped rather than
            // failing the whole conversion.
            long startTime = 0;
            long endTime = 0;

            try {

                startTime = getMilliStamp(futureDealsBean.getStartTime());
                endTime = getMilliStamp(futureDealsBean.getEndTime());

            } catch (Exception e) {

                LogUtils.w(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, e.getMessage());
                continue;
            }

            // Each entry holds exactly one SKU, built with an anonymous ArrayList subclass.
            PlusFutureDealsExt plusFutureDealsExt = new PlusFutureDealsExt(
                    startTime,
                    endTime,
                    futureDealsBean,
                    new ArrayList<IFutureDealsSku>() {{
                        add(new PlusFutureDealsExt.FutureDealsSkuExt(promotionSkuBean, targetOccProduct));

                    }}
            );

            plusFutureDealsExtList.add(plusFutureDealsExt);

        }

        // If every widget was filtered out, the conversion fails instead of returning an empty
        // result.
        if (plusFutureDealsExtList.isEmpty()) {
            throw new Exception("plusFutureDealsExtList is nullOrEmpty");
        }

        // The result keeps the original data object together with the filtered, enriched list.
        return new FutureDealsVo(
                futureDealsDto.getData(),
                plusFutureDealsExtList
        );
    }

    /**
     * Produce List of Sku by fetching Future Deals List
     *
     * @param futureDealsDto
     * @return List<String>
     */
    List<String> fetchSkuList(@NonNull FutureDealsDto futureDealsDto) {

        // Never returns null: missing DTO, data or widgets give an empty list, and codes come back
        // in widget order with duplicates kept.
        List<String> skuList = null;

        if (futureDealsDto == null) {
            return new ArrayList<>();
        } else if (futureDealsDto.getData() == null) {
            return new ArrayList<>();
        } else if (futureDealsDto.getData().getWidgetList() == null || futureDealsDto.getData().getWidgetList().isEmpty()) {
            return new ArrayList<>();
        }

        skuList = futureDealsDto.getData().getWidgetList().stream()
                .filter(futureDealsBean -> futureDealsBean.getProductCode() != null && !futureDealsBean.getProductCode().isEmpty())
                .map(FutureDealsBean::getProductCode)
                .collect(Collectors.toList());

        return skuList;
    }

    /**
     * Check the dto is suitable for our use
     *
     * @param futureDealsDto
     */
    void funnelUsefulPromotionDto(@NonNull FutureDealsDto futureDealsDto) {

        // Throws IllegalArgumentException for unusable input and edits the DTO's widget list in
        // place, so that list must be mutable and later steps see the cleaned list.
        if (futureDealsDto == null) {
            LogUtils.i(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "FutureDealsDto is null!!");
            throw new IllegalArgumentException("FutureDealsDto is null!!");
        }

        if (futureDealsDto.getData() == null) {
            LogUtils.i(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "FutureDealsData is null!!");
            throw new IllegalArgumentException("FutureDealsData is null!!");
        }

        final List<FutureDealsBean> futureDealsBeansList = futureDealsDto.getData().getWidgetList();
        if (futureDealsBeansList == null) {
            LogUtils.w(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "WidgetList(() is null!!");
            throw new IllegalArgumentException("WidgetList(() is null!!");
        }

        final List<FutureDealsBean> noNullElementList = futureDealsBeansList.stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        // Null widgets are removed by refilling the same list, only when at least one was found.
        if (noNullElementList.size() != futureDealsBeansList.size()) {
            LogUtils.i(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "futureDealsBeansList() has nullElement, drop it~");
            futureDealsDto.getData().getWidgetList().clear();
            futureDealsDto.getData().getWidgetList().addAll(noNullElementList);
        }

        // A list that is empty to begin with, or empty after removing nulls, is rejected.
        if (futureDealsDto.getData().getWidgetList().isEmpty()) {
            LogUtils.w(LOG_TAG_PLUS_FUTURE_DEALS_HELPER, "widgetList().isEmpty()!!");
            throw new IllegalArgumentException("widgetList().isEmpty()!!");
        }
    }

}
