/*
 * Fetches repurchase recommendations for a shop key and cid and turns the response into a view
 * object, or null when there is too little to show. The caller's success feeds the bundle to the
 * parser, and the parser's success converts the DTO through covertToVo. A failure from either
 * stage reaches callback.onFailure. Conversion keeps only products whose purchase option is 0,
 * caps them at 50, returns null below 4, and tags each kept product with the response's source id.
 * getZoneName chooses the English or Chinese title for a language code.
 */
package com.talterio.android.hktvmall.bg.repository.recommendation;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetRepurchaseRecommendationsResponseDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRepurchaseRecommendationsParser;
import com.talterio.android.hktvmall.bg.object.recommendations.RecommSkuData;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchaseRecommendationsVo;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchseRecommSkuData;

import java.util.List;
import java.util.stream.Collectors;

public class RepurchaseRecommendationsRepository {

    private final GetZoneRepurchaseRecommendationsCaller mGetZoneRepurchaseRecommendationsCaller;
    private final GetZoneRepurchaseRecommendationsParser mGetZoneRepurchaseRecommendationsParser;

    /**
     * Fewer kept products than this makes covertToVo return null, so the zone is not shown.
     */
    private static final int RECOMM_MIN_REPURCHSE_RECOMM_DISPLAY_COUNT = 4;
    /**
     * Declared long because Stream.limit takes a long.
     */
    private static final long RECOMM_MAX_REPURCHSE_RECOMM_DISPLAY_COUNT = 50;

    public RepurchaseRecommendationsRepository(GetZoneRepurchaseRecommendationsCaller repurchaseRecommendationsCaller,
                                               GetZoneRepurchaseRecommendationsParser repurchaseRecommendationsParser){
        this.mGetZoneRepurchaseRecommendationsCaller = repurchaseRecommendationsCaller;
        this.mGetZoneRepurchaseRecommendationsParser = repurchaseRecommendationsParser;
    }

    public interface ReorderCallback{
        void onSuccess(RepurchaseRecommendationsVo recommendationsVo);
        void onFailure(Exception e);
    }

    /**
     * Example: 60 products, 3 of them with purchase option 1, leave 57, cut to the first 50. If
     * only 3 had option 0, the result would be null. A null recommendation list also returns null.
     */
    private RepurchaseRecommendationsVo covertToVo(GetRepurchaseRecommendationsResponseDto responseDto) {
        if (responseDto.getRepurchaseRecommendations() == null) {
            return null;
        }
        List<OCCProduct> products = responseDto.getRepurchaseRecommendations().stream()
                .filter(product -> product.getPurchaseOption() == 0)
                .limit(RECOMM_MAX_REPURCHSE_RECOMM_DISPLAY_COUNT)
                .collect(Collectors.toList());
        if (products.size() < RECOMM_MIN_REPURCHSE_RECOMM_DISPLAY_COUNT) {
            return null;
        }
        String recommendSourceId = responseDto.getMuidSourceId();
        List<RepurchseRecommSkuData> recommSkuDataList = products.stream().map(product ->
                new RepurchseRecommSkuData(recommendSourceId, product)).collect(Collectors.toList());
        // Copies the response's source id onto each wrapped product, skipping entries whose sku is
        // null.
        for (RecommSkuData recommSkuData : recommSkuDataList) {
            if (recommSkuData != null && recommSkuData.sku != null) {
                recommSkuData.sku.setRecommendSourceId(recommendSourceId);
            }
        }

        return new RepurchaseRecommendationsVo(responseDto, recommSkuDataList);
    }

    /**
     * Returns without calling back when the callback, caller or parser is null.
     */
    public void getRepurchaseRecommendations(String shopKey, String cid, ReorderCallback callback){
        if (callback == null) { return; }
        if (mGetZoneRepurchaseRecommendationsCaller == null) { return; }
        if (mGetZoneRepurchaseRecommendationsParser == null) { return; }

        mGetZoneRepurchaseRecommendationsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetZoneRepurchaseRecommendationsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        mGetZoneRepurchaseRecommendationsParser.setCallback(new GetZoneRepurchaseRecommendationsParser.Callback() {
            @Override
            public void onSuccess(GetRepurchaseRecommendationsResponseDto getRepurchaseRecommendationsResponseDto) {
                // A null DTO is reported as success with null, just like a response covertToVo
                // rejects, so the callback must treat null as nothing to show.
                if (getRepurchaseRecommendationsResponseDto == null) {
                    callback.onSuccess(null);
                    return;
                }
                RepurchaseRecommendationsVo repurchaseRecommendationsVo = covertToVo(getRepurchaseRecommendationsResponseDto);
                callback.onSuccess(repurchaseRecommendationsVo);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });

        mGetZoneRepurchaseRecommendationsCaller.fetch(shopKey, cid);
    }

    public String getZoneName(String language, RepurchaseRecommendationsVo recommendationsVo){
        // Any language other than "zh", unknown codes included, returns the English title. A null
        // language throws NullPointerException from the string switch.
        switch (language) {
            case "en":
            default:
                return recommendationsVo.getTitleEn();
            case "zh":
                return recommendationsVo.getTitleZh();
        }
    }
}
