/*
 * Loads a flash sale promotion, enriches it with product briefs, and adds a chosen SKU to the cart
 * with its voucher. getPromotions registers a caller callback that hands the raw bundle to the
 * parser, and a parser callback that checks the DTO, rejects expired promotions, filters it and
 * then calls getPromotionExtraInfo. That second stage asks for briefs of the promotion's SKU codes
 * and converts the DTO plus briefs into a PromotionVo. Each caller and parser is a single shared
 * instance whose callback is replaced on every call, so a later call of the same kind rebinds the
 * handlers of an earlier one. Callbacks are always set before fetch so the response has a handler.
 */
package com.talterio.android.hktvmall.bg.repository.flashsale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.promotion.PromotionDto;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.vouchercart.AddToCartWithVoucherResponseDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.ui.adapters.flashsale.IFlashSaleSku;

import java.util.List;

public class FlashSaleRepository {

    // Constants
    //
    private static final String LOG_TAG_PROMOTION = "fs_promotion";
    private static final String LOG_TAG_SKU_BRIEF = "fs_productBrief";
    private static final String LOG_TAG_VOUCHER = "fs_Voucher";

    // Caller, Parser and Helper
    //
    private final GetFlashPromotionCaller mGetFlashPromotionCaller;
    private final GetFlashPromotionParser mGetFlashPromotionParser;
    private final GetProductBriefsCaller mGetProductBriefsCaller;
    private final GetProductBriefsParser mGetProductBriefsParser;
    private final AddToCartWithVoucherCaller mAddToCartWithVoucherCaller;
    private final AddToCartWithVoucherParser mAddToCartWithVoucherParser;
    /**
     * Supplies the expiry check, DTO filtering, SKU code extraction and DTO-to-VO conversion used
     * by both request stages.
     */
    private final FlashSaleApiHelper helper = new FlashSaleApiHelper();

    public FlashSaleRepository(
            @NonNull GetFlashPromotionCaller mGetFlashPromotionCaller,
            @NonNull GetFlashPromotionParser mGetFlashPromotionParser,
            @NonNull GetProductBriefsCaller mGetProductBriefsCaller,
            @NonNull GetProductBriefsParser mGetProductBriefsParser,
            @NonNull AddToCartWithVoucherCaller mAddToCartWithVoucherCaller,
            @NonNull AddToCartWithVoucherParser mAddToCartWithVoucherParser
    ) {
        this.mGetFlashPromotionCaller = mGetFlashPromotionCaller;
        this.mGetFlashPromotionParser = mGetFlashPromotionParser;
        this.mGetProductBriefsCaller = mGetProductBriefsCaller;
        this.mGetProductBriefsParser = mGetProductBriefsParser;
        this.mAddToCartWithVoucherCaller = mAddToCartWithVoucherCaller;
        this.mAddToCartWithVoucherParser = mAddToCartWithVoucherParser;
    }

    /**
     * Second stage of getPromotions, reached only after the promotion DTO has passed the expiry
     * and filter steps; it reports to the same callback, so the caller gets either one PromotionVo
     * or the first failure.
     */
    private void getPromotionExtraInfo(@NonNull final PromotionDto promotionDto, @NonNull final PromotionCallback callback) {
        LogUtils.d(LOG_TAG_SKU_BRIEF, "Do search sku info!!");

        // With no callback there is nowhere to report, so the call just logs and stops.
        if(callback == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "PromotionCallback is null!!");
            return;
        }
        if(promotionDto == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "PromotionDto is null!!");
            callback.onFailure(new IllegalArgumentException("PromotionDto is null!!"));
            return;
        }
        if (mGetProductBriefsCaller == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "productBriefsCaller is null");
            callback.onFailure(new IllegalArgumentException("productBriefsCaller is null"));
            return;
        }
        if (mGetProductBriefsParser == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "productBriefsParser is null");
            callback.onFailure(new IllegalArgumentException("productBriefsParser is null"));
            return;
        }

        // On network success the bundle goes to the parser, whose callback below delivers the
        // result; the two registrations form one pipeline.
        mGetProductBriefsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override public void onSuccess(HKTVCaller caller) {
                mGetProductBriefsParser.parseAll(caller.getBundle());
            }
            @Override public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
            @Override public void onSuccess(List<OCCProduct> skuList) {
                PromotionVo vo = null;

                try {
                    // Any exception thrown while merging the DTO with the fetched products is
                    // forwarded as a failure instead of escaping the parser callback.
                    vo = helper.covertToVo(promotionDto, skuList);

                } catch (Exception e) {
                    LogUtils.e(LOG_TAG_SKU_BRIEF, e.getMessage());
                    callback.onFailure(e);
                    return;
                }

                // A conversion that yields no campaigns counts as a failure, so onSuccess only
                // ever sees a non-empty campaign list.
                if(vo.getCampaignList() != null && !vo.getCampaignList().isEmpty()) {
                    callback.onSuccess(vo);

                } else {
                    LogUtils.d(LOG_TAG_SKU_BRIEF, "FsSkuList.isEmpty()!!");
                    callback.onFailure(new IllegalArgumentException("FsSkuList.isEmpty()!!"));
                    return;
                }
            }
            @Override public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });

        // An empty or null code list fails here before any request is made; the callbacks set
        // above are left registered but never fire for this call.
        List<String> skuList = helper.fetchSkuList(promotionDto);
        if(skuList == null || skuList.isEmpty()) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "fetchSkuList() is nullOrEmpty");
            callback.onFailure(new IllegalArgumentException("fetchSkuList() is nullOrEmpty"));
            return;
        }

        // Fetching last guarantees both handlers are in place when the response arrives.
        mGetProductBriefsCaller.fetch(skuList);
    }

    /**
     * Entry point; fsId, startTime and endTime are passed unchanged to the promotion request.
     */
    public void getPromotions(
            @NonNull String fsId,
            @NonNull String startTime,
            @NonNull String endTime,
            @NonNull final PromotionCallback callback
    ) {
        if(callback == null) {
            LogUtils.d(LOG_TAG_PROMOTION, "PromotionCallback is null!!");
            return;
        }

        if(mGetFlashPromotionCaller == null) {
            LogUtils.d(LOG_TAG_PROMOTION, "promotionCaller is null!!");
            callback.onFailure(new IllegalArgumentException("promotionCaller is null!!"));
            return;
        }

        if(mGetFlashPromotionParser == null) {
            LogUtils.d(LOG_TAG_PROMOTION, "promotionParser is null!!");
            callback.onFailure(new IllegalArgumentException("promotionParser is null!!"));
            return;
        }

        mGetFlashPromotionCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override public void onSuccess(HKTVCaller caller) {
                // Raw response bundle is parsed; results arrive through the parser callback
                // registered below.
                mGetFlashPromotionParser.parseAll(caller.getBundle());
            }

            @Override public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        mGetFlashPromotionParser.setCallback(new GetFlashPromotionParser.Callback() {
            @Override public void onSuccess(@Nullable PromotionDto promotionDto) {
                // The parser may deliver a null DTO, which is reported as a failure.
                if(promotionDto == null) {
                    LogUtils.d(LOG_TAG_PROMOTION, "PromotionDto is null!!");
                    callback.onFailure(new IllegalArgumentException("PromotionDto is null!!"));
                    return;
                }

                // An expired promotion is reported as IllegalStateException, unlike missing data
                // which uses IllegalArgumentException, so callers can tell the two apart.
                if(helper.isPromotionExpired(promotionDto)) {
                    LogUtils.d(LOG_TAG_PROMOTION, "Promotion is Expired!!");
                    callback.onFailure(new IllegalStateException("Promotion is Expired!!"));
                    return;
                }

                LogUtils.d(LOG_TAG_PROMOTION, "Campaign is ongoing!!");

                try {
                    // Exceptions from the filtering step are forwarded, and the extra-info request
                    // is then skipped.
                    helper.funnelUsefulPromotionDto(promotionDto);
                } catch (Exception e) {
                    LogUtils.e(LOG_TAG_PROMOTION, e.getMessage());
                    callback.onFailure(e);
                    return;
                }

                // Chains into the product-brief request with the same callback.
                getPromotionExtraInfo(promotionDto, callback);
            }

            @Override public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });

        // Issued only after both callbacks are set.
        mGetFlashPromotionCaller.fetch(fsId, startTime, endTime);
    }

    /**
     * Adds the SKU behind iFlashSaleSku to userId's cart with its flash sale voucher, answers in lang. Only
     * the SKU id is sent, so the SKU must be present.
     */
    public void postAddToVoucherCart(
            @NonNull final String userId,
            @NonNull final IFlashSaleSku iFlashSaleSku,
            @Nullable final String lang,
            @NonNull final AddToCartWithVoucherCallback callback
    ) {
        // A null callback means the result cannot be reported, so nothing is requested.
        if(callback == null) {
            LogUtils.d(LOG_TAG_VOUCHER, "AddToCartWithVoucherCallback is null!!");
            return;
        }

        if(mAddToCartWithVoucherCaller == null) {
            LogUtils.d(LOG_TAG_VOUCHER, "AddToCartWithVoucherCaller is null!!");
            callback.onFailure(new IllegalArgumentException("AddToCartWithVoucherCaller is null!!"));
            return;
        }

        if(mAddToCartWithVoucherParser == null) {
            LogUtils.d(LOG_TAG_VOUCHER, "AddToCartWithVoucherParser is null!!");
            callback.onFailure(new IllegalArgumentException("AddToCartWithVoucherParser is null!!"));
            return;
        }

        // Both the wrapper and its SKU are checked because getSku().getId() below would otherwise
        // throw.
        if(iFlashSaleSku == null || iFlashSaleSku.getSku() == null) {
            LogUtils.d(LOG_TAG_VOUCHER, "IFlashSaleSku.getSku() is null!!");
            callback.onFailure(new IllegalArgumentException("IFlashSaleSku.getSku() is null!!"));
            return;
        }

        // The id is read once, before the request, so later changes to iFlashSaleSku do not affect
        // what is sent.
        final String selectedSkuId = iFlashSaleSku.getSku().getId();

        mAddToCartWithVoucherCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override public void onSuccess(HKTVCaller caller) {
                mAddToCartWithVoucherParser.parseAll(caller.getBundle());
            }

            @Override public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        mAddToCartWithVoucherParser.setCallback(new AddToCartWithVoucherParser.Callback() {
            @Override public void onFailure(Exception e) {
                callback.onFailure(e);
            }

            @Override public void onSuccess(@Nullable AddToCartWithVoucherResponseDto dto) {
                // A null parse result becomes a failure, so onSuccess always receives a non-null
                // DTO.
                if(dto == null) {
                    LogUtils.d(LOG_TAG_VOUCHER, "dto is null!!");
                    callback.onFailure(new IllegalArgumentException("dto is null!!"));
                    return;
                }

                callback.onSuccess(dto);
            }
        });

        mAddToCartWithVoucherCaller.fetch(userId, selectedSkuId, lang);
    }

    /**
     * This callback includes everything we want
     */
    public interface PromotionCallback {
        /**
         * Called only after the promotion and product-brief requests both succeed and conversion
         * produced campaigns.
         */
        void onSuccess(@NonNull PromotionVo promotionVo);
        void onFailure(@NonNull Exception e);
    }

    /**
     * onSuccess receives a non-null response DTO; onFailure carries a network, parse or validation
     * exception.
     */
    public interface AddToCartWithVoucherCallback {
        void onSuccess(@NonNull AddToCartWithVoucherResponseDto addToCartResponseDto);
        void onFailure(Exception e);
    }
}
