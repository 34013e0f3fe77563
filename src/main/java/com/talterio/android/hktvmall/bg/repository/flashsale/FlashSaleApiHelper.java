/*
 * Prepares a flash-sale PromotionDto from the server for display as a PromotionVo.
 * funnelUsefulPromotionDto checks the DTO and strips null campaigns from it in place.
 * isPromotionExpired compares the promotion window with server time. fetchSkuList collects the
 * first product code of each campaign that has products. covertToVo looks up each campaign's first
 * product by id in a given OCCProduct list and builds a FlashSaleCampaignExt for each match. All
 * date strings go through getMilliStamp, so they must match its single pattern.
 */
package com.talterio.android.hktvmall.bg.repository.flashsale;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.FlashSaleCampaignBean;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.FlashSaleSkuBean;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.PromotionDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.FlashSaleCampaignExt;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.ui.adapters.flashsale.IFlashSaleSku;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;


public class FlashSaleApiHelper {
    private static final String LOG_TAG_PROMOTION_HELPER = "fs_ApiHelper_PROMOTION";

    /**
     * Parses with the default time zone and locale because no zone is set. A new formatter is made
     * on each call because SimpleDateFormat is not thread-safe. A parse failure is logged and
     * rethrown for the caller to handle.
     */
    private long getMilliStamp(String pDateString) throws ParseException {
        String kDateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(kDateFormat);

        try {
            Date lDate = sdf.parse(pDateString);
            return lDate.getTime();
        } catch (ParseException e) {
            LogUtils.e(LOG_TAG_PROMOTION_HELPER, "getMilliStamp() -> " + "\n" + e.getMessage());
            throw e;
        }
    }

    /**
     * Throws a plain Exception when the DTO is null, when skuList is null or empty, or when no
     * campaign survives the filtering below.
     */
    PromotionVo covertToVo(PromotionDto promotionDto, List<OCCProduct> skuList) throws Exception {
        if (promotionDto == null) {
            throw new Exception("promotionDto is null");
        }
        if (skuList == null || skuList.isEmpty()) {
            throw new Exception("skuList is nullOrEmpty");
        }
        LogUtils.d(LOG_TAG_PROMOTION_HELPER, "covertToVo promotionDto -> " + "\n" + promotionDto);
        LogUtils.d(LOG_TAG_PROMOTION_HELPER, "covertToVo skuList -> " + "\n" + skuList);

        // keep only campaigns that have products
        List<FlashSaleCampaignBean> filteredCampaignList = promotionDto.getCampaignList().stream()
                .filter(o -> o.getProductList() != null && !o.getProductList().isEmpty())
                .collect(Collectors.toList());


        // The limit counts campaigns kept, not campaigns visited. With a limit of 3, a skipped
        // first campaign still leaves room for the next three that pass.
        List<FlashSaleCampaignExt> campaignExtList = new ArrayList<>();
        for (FlashSaleCampaignBean campaignBean : filteredCampaignList) {
            if (campaignExtList.size() >= HKTVLibHostConfig.FLASH_SALE_MAX_CAMPAIGN_COUNT) {
                break;
            }
            if (campaignBean == null) {
                continue;
            }
            List<FlashSaleSkuBean> promotionSkuList = campaignBean.getProductList();
            if (promotionSkuList == null || promotionSkuList.isEmpty()) {
                continue;
            }

            // Only the first product of each campaign is used, matching the limit(1) in
            // fetchSkuList.
            FlashSaleSkuBean promotionSku = promotionSkuList.get(0);
            if (promotionSku == null) {
                continue;
            }
            // Takes the first OCCProduct whose id equals the code. A campaign whose product is
            // missing from skuList is dropped.
            OCCProduct sku = skuList.stream()
                    .filter(o -> o != null && TextUtils.equals(o.getId(), promotionSku.getCode()))
                    .findFirst()
                    .orElse(null);
            if (sku == null) {
                continue;
            }
            long startTime;
            long endTime;
            // A campaign with an unparsable start or end date is skipped instead of failing the
            // whole conversion.
            try {
                startTime = getMilliStamp(campaignBean.getStartDate());
                endTime = getMilliStamp(campaignBean.getEndDate());
            } catch (Exception e) {
                LogUtils.w(LOG_TAG_PROMOTION_HELPER, e.getMessage());
                // skip
                continue;
            }

            // Each campaign gets a one-element list pairing the promotion SKU with its matched
            // OCCProduct.
            FlashSaleCampaignExt campaignExt = new FlashSaleCampaignExt(startTime, endTime, campaignBean, new ArrayList<IFlashSaleSku>() {{
                add(new FlashSaleCampaignExt.FlashSaleSkuExt(promotionSku, sku));
            }});
            campaignExtList.add(campaignExt);
        }
        // Skipping every campaign leads here and fails the conversion.
        if (campaignExtList.isEmpty()) {
            throw new Exception("campaignExtList is nullOrEmpty");
        }

        return new PromotionVo(promotionDto, campaignExtList);
    }

    /**
     * Returns codes in campaign order, one per campaign with products, keeping duplicates. A null
     * DTO gives an empty list.
     */
    List<String> fetchSkuList(PromotionDto promotionDto) {
        if (promotionDto == null) {
            // means invalid
            return new ArrayList<>();
        }
        return promotionDto.getCampaignList().stream()
                .filter(o -> o.getProductList() != null && !o.getProductList().isEmpty())
                .flatMap(o -> o.getProductList().stream().limit(1))
                .map(FlashSaleSkuBean::getCode)
                .collect(Collectors.toList());
    }

    /**
     * Throws IllegalArgumentException for a null DTO, a null campaign list, or a list that is
     * empty once nulls are removed. For example, [A, null, B] becomes [A, B], while [null] becomes
     * empty and throws.
     */
    void funnelUsefulPromotionDto(PromotionDto promotionDto) {
        if (promotionDto == null) {
            String message = "LOG_TAG_PROMOTION_HELPER is null!!";
            LogUtils.i(LOG_TAG_PROMOTION_HELPER, message);
            throw new IllegalArgumentException(message);
        }

        List<FlashSaleCampaignBean> campaignList = promotionDto.getCampaignList();
        if (campaignList == null) {
            String message = "campaignList() is null!!";
            LogUtils.w(LOG_TAG_PROMOTION_HELPER, message);
            throw new IllegalArgumentException(message);
        }

        List<FlashSaleCampaignBean> filteredCampaignList = campaignList.stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        if (filteredCampaignList.size() != campaignList.size()) {
            LogUtils.i(LOG_TAG_PROMOTION_HELPER, "campaignList() has nullElement, drop it~");
            // Clear and addAll change the DTO's own list, so that list must be mutable and
            // everyone holding the DTO sees the change.
            promotionDto.getCampaignList().clear();
            promotionDto.getCampaignList().addAll(filteredCampaignList);
        }

        if (promotionDto.getCampaignList().isEmpty()) {
            String message = "campaignList().isEmpty()!!";
            LogUtils.w(LOG_TAG_PROMOTION_HELPER, message);
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Any doubt counts as expired: a null DTO, a missing date, or a date that fails to parse all
     * return true.
     */
    boolean isPromotionExpired(PromotionDto promotionDto){
        if (promotionDto == null) {
            return true;
        }

        if(promotionDto.getStartDate() == null || promotionDto.getEndDate() == null){
            return true;
        }

        // Uses server time rather than the device clock, so a wrong phone clock does not change
        // the result.
        long currentTimestamp = ServerTimeUtils.getCurrentTimestamp();
        try {
            long startDateTimestamp = getMilliStamp(promotionDto.getStartDate());
            long endDateTimestamp = getMilliStamp(promotionDto.getEndDate());

            // Both bounds are exclusive. With start 1000 and end 2000, a time of 1000 or 2000 is
            // expired and 1500 is not.
            return !(currentTimestamp > startDateTimestamp && currentTimestamp < endDateTimestamp);
        }catch (Exception e){
            LogUtils.w(LOG_TAG_PROMOTION_HELPER, e.getMessage());
            return true;
        }
    }
}
