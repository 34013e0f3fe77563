/*
 * Loads upcoming plus-member deals through two chained requests and reports one combined outcome
 * through FutureDealsCallback. getFutureDeals sets callbacks on the deals caller and parser, then
 * fetches only when the user belongs to the configured customer group. The parsed FutureDealsDto
 * is passed to the helper and then to getFutureDealsExtraInfo, which requests product briefs for
 * the DTO's SKUs and combines both into a FutureDealsVo. Each caller and parser is held in a field
 * and gets new callbacks on every call, so a later call replaces the callbacks of an earlier one
 * still pending.
 */
package com.talterio.android.hktvmall.bg.repository.hktvPlus;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.util.List;

public class PlusFutureDealsRepository {

    private static final String LOG_TAG_FUTURE_DEALS = "fs_future_deals";
    private static final String LOG_TAG_SKU_BRIEF = "fs_productBrief";
    private final GetProductBriefsCaller mGetProductBriefsCaller;
    private final GetProductBriefsParser mGetProductBriefsParser;
    private final GetPlusFutureDealsCaller mGetPlusFutureDealsCaller;
    private final GetPlusFutureDealsParser mGetPlusFutureDealsParser;
    /**
     * Used by both stages of the chain: first on the parsed deals DTO, then to pull its SKU list
     * and to build the FutureDealsVo.
     */
    private final PlusFutureDealsApiHelper helper = new PlusFutureDealsApiHelper();

    /**
     * onSuccess fires only with a FutureDealsVo whose deals list is non-null and non-empty; every
     * other reported outcome goes to onFailure.
     */
    public interface FutureDealsCallback {
        void onSuccess(FutureDealsVo pseudoDto);
        void onFailure(Exception ex);
    }

    public PlusFutureDealsRepository(final GetPlusFutureDealsCaller getPlusFutureDealsCaller,
                                     final GetPlusFutureDealsParser getPlusFutureDealsParser,
                                     final GetProductBriefsCaller getProductBriefsCaller,
                                     final GetProductBriefsParser getProductBriefsParser) {
        this.mGetPlusFutureDealsCaller = getPlusFutureDealsCaller;
        this.mGetPlusFutureDealsParser = getPlusFutureDealsParser;
        this.mGetProductBriefsCaller = getProductBriefsCaller;
        this.mGetProductBriefsParser = getProductBriefsParser;
    }

    /**
     * Second stage: requests product briefs for the SKUs in an already parsed deals DTO and
     * reports the combined result. A null callback returns silently because there is nowhere to
     * report. A missing DTO, caller or parser is reported as IllegalArgumentException before any
     * request is made.
     */
    private void getFutureDealsExtraInfo(FutureDealsDto futureDealsDto, FutureDealsCallback futureDealsCallback) {
        LogUtils.d(LOG_TAG_SKU_BRIEF, "Do search sku info!!");

        if (futureDealsCallback == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "futureDealsCallback is null!!");
            return;
        }

        if (futureDealsDto == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "futureDealsDto is null!!");
            futureDealsCallback.onFailure(new IllegalArgumentException("futureDealsDto is null!!"));
            return;
        }

        final HKTVCaller productBriefsCaller = mGetProductBriefsCaller;
        if (productBriefsCaller == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "productBriefsCaller is null");
            futureDealsCallback.onFailure(new IllegalArgumentException("productBriefsCaller is null"));
            return;
        }

        if (mGetProductBriefsParser == null) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "productBriefsParser is null");
            futureDealsCallback.onFailure(new IllegalArgumentException("productBriefsParser is null"));
            return;
        }

        // The caller only delivers the raw bundle; parsing is handed to the parser, whose callback
        // below produces the result, so both callbacks are set before fetch.
        productBriefsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetProductBriefsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
                futureDealsCallback.onFailure(ex);
            }
        });

        mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> occProducts) {
                FutureDealsVo futureDealsVo;
                try {
                    // Exceptions thrown while building the view object are caught and reported as
                    // failures, so they do not propagate out of the parser callback.
                    futureDealsVo = helper.covertToVo(futureDealsDto, occProducts);
                } catch (Exception ex) {
                    LogUtils.e(LOG_TAG_SKU_BRIEF, ex.getMessage());
                    futureDealsCallback.onFailure(ex);
                    return;
                }


                // A missing or empty deals list counts as failure, so callers never receive an
                // empty success.
                if (futureDealsVo == null || futureDealsVo.getPlusFutureDealsExtList() == null || futureDealsVo.getPlusFutureDealsExtList().isEmpty()) {
                    LogUtils.d(LOG_TAG_SKU_BRIEF, "FsSkuList.isEmpty()!!");
                    futureDealsCallback.onFailure(new IllegalArgumentException("FsSkuList.isEmpty()!!"));
                    return;
                }

                futureDealsCallback.onSuccess(futureDealsVo);
            }

            @Override
            public void onFailure(Exception ex) {
                futureDealsCallback.onFailure(ex);
            }
        });

        // This check runs after both callbacks are registered. With no SKUs there is nothing to
        // request, so the chain ends in failure without a network call.
        List<String> skuList = helper.fetchSkuList(futureDealsDto);
        if (skuList == null || skuList.isEmpty()) {
            LogUtils.d(LOG_TAG_SKU_BRIEF, "fetchSkuList() is nullOrEmpty");
            futureDealsCallback.onFailure(new IllegalArgumentException("fetchSkuList() is nullOrEmpty"));
            return;
        }

        // Starts the brief request; its outcome comes back through the two callbacks above.
        mGetProductBriefsCaller.fetch(skuList);
    }

    /**
     * First stage and public entry point: fetches the deals for pseudoId in languageCode. A null
     * callback makes it return silently, and a missing caller or parser is reported as a failure.
     */
    public void getFutureDeals(String pseudoId, String languageCode, FutureDealsCallback futureDealsCallback) {
        if (futureDealsCallback == null) {
            LogUtils.d(LOG_TAG_FUTURE_DEALS, "futureDealsCallback is null!!");
            return;
        }

        final HKTVCaller futureDealsCaller = mGetPlusFutureDealsCaller;
        if (futureDealsCaller == null) {
            LogUtils.d(LOG_TAG_FUTURE_DEALS, "futureDealsCaller is null!!");
            futureDealsCallback.onFailure(new IllegalArgumentException("futureDealsCaller is null!!"));
            return;
        }

        if (mGetPlusFutureDealsParser == null) {
            LogUtils.d(LOG_TAG_FUTURE_DEALS, "futureDealsParser is null!!");
            futureDealsCallback.onFailure(new IllegalArgumentException("futureDealsParser is null!!"));
            return;
        }

        futureDealsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                // Hands the response bundle to the deals parser, whose callback continues the
                // chain.
                mGetPlusFutureDealsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
                futureDealsCallback.onFailure(ex);
            }
        });

        mGetPlusFutureDealsParser.setCallback(new GetPlusFutureDealsParser.Callback() {
            @Override
            public void onSuccess(FutureDealsDto futureDealsDto) {
                if (futureDealsDto == null) {
                    LogUtils.d(LOG_TAG_FUTURE_DEALS, "futureDealsDto is null!!");
                    futureDealsCallback.onFailure(new IllegalArgumentException("futureDealsDto is null!!"));
                    return;
                }

                LogUtils.d(LOG_TAG_FUTURE_DEALS, "Campaign is ongoing!!");

                try {
                    // Its return value is not used. Only an exception from it stops the chain, and
                    // that exception is then reported.
                    helper.funnelUsefulPromotionDto(futureDealsDto);
                } catch (Exception ex) {
                    LogUtils.e(LOG_TAG_FUTURE_DEALS, ex.getMessage());
                    futureDealsCallback.onFailure(ex);
                    return;
                }
                
                // Continues into the product-brief stage with the same callback, so the user of
                // this class gets one outcome for both requests.
                getFutureDealsExtraInfo(futureDealsDto, futureDealsCallback);
            }

            @Override
            public void onFailure(Exception ex) {
                futureDealsCallback.onFailure(ex);
            }
        });

        final String groupToCheck = HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_LANDING_COMPONENT_CUSTOMER_GROUP;

        // The fetch happens only when a customer group is configured and the current token's user
        // is in it. Otherwise the method returns without calling onSuccess or onFailure.
        if (groupToCheck != null && TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(groupToCheck)) {
            mGetPlusFutureDealsCaller.fetch(pseudoId, languageCode);
        }
    }
}
