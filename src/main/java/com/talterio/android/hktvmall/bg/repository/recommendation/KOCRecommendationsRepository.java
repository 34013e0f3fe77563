/*
 * Loads KOC recommendation posts for a page type, keeps the usable ones, and then fills in each
 * post's products with product brief data fetched per post. Valid posts are stored in
 * validPostMap, keyed by post uuid. The first result goes out through callback.onSuccess; after
 * that, one brief request runs for each stored post. Each successful brief rewrites that post's
 * product list in place and signals onRefreshProductList. Parser-reported brief failures are
 * re-requested per post uuid, with counts kept in skuRetryMap and the shared skuErrorRetryCount. A
 * separate method sends an affiliate rebate ping for logged-in users and only logs how it went.
 */
package com.talterio.android.hktvmall.bg.repository.recommendation;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData.KOCRecommendationDataBean;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.talterio.android.hktvmall.bg.utils.JWTUtils;

public class KOCRecommendationsRepository {
    private static final String TAG = KOCRecommendationsRepository.class.getSimpleName();
    /**
     * A post is re-requested only while its stored failure count is below this value.
     */
    private static final int MAX_CONSECUTIVE_RETRY_FOR_API_ERROR = 3;
    private final GetKOCRecommendationsCaller getKOCRecommendationsCaller;
    private final GetKOCRecommendationsParser getKOCRecommendationsParser;

    private final GetProductBriefsCaller getProductBriefsCaller;
    private final GetProductBriefsParser getProductBriefsParser;

    private final PostKOCAffiliateRebateCaller postKOCAffiliateRebateCaller;
    private final PostKOCAffiliateRebateParser postKOCAffiliateRebateParser;

    /**
     * Usable posts keyed by post uuid. It is filled when posts load and read when briefs arrive or
     * a retry rebuilds its sku list. Nothing in this class clears it, so entries persist across
     * loads.
     */
    private HashMap<String, KOCRecommendationDataBean> validPostMap;

    /**
     * Failure count per post uuid for product-brief requests.
     */
    private HashMap<String, Integer> skuRetryMap;
    /**
     * Working counter shared by all posts. Any successful brief resets it to zero, and a failure
     * for a known uuid loads it from skuRetryMap. A first failure for a new uuid therefore starts
     * from whatever value it currently holds.
     */
    private int skuErrorRetryCount;

    public KOCRecommendationsRepository(
            GetKOCRecommendationsCaller getKOCRecommendationsCaller,
            GetKOCRecommendationsParser getKOCRecommendationsParser,
            GetProductBriefsCaller getProductBriefsCaller,
            GetProductBriefsParser getProductBriefsParser,
            PostKOCAffiliateRebateCaller postKOCAffiliateRebateCaller,
            PostKOCAffiliateRebateParser postKOCAffiliateRebateParser){
        this.getKOCRecommendationsCaller = getKOCRecommendationsCaller;
        this.getKOCRecommendationsParser = getKOCRecommendationsParser;
        this.getProductBriefsCaller = getProductBriefsCaller;
        this.getProductBriefsParser = getProductBriefsParser;
        this.postKOCAffiliateRebateCaller = postKOCAffiliateRebateCaller;
        this.postKOCAffiliateRebateParser = postKOCAffiliateRebateParser;
        this.validPostMap = new HashMap<>();
        this.skuRetryMap = new HashMap();
    }

    public interface GetKOCRecommendationsCallback {
        void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> recommendationList,
                       KOCRecommendationData.KOCRecommendationHeader header);
        void onFailure(Exception e);
        void onRefreshProductList();
    }

    /**
     * Returns silently when the callback or either loading dependency is null; the brief and
     * rebate dependencies are not checked here.
     */
    public void getKOCRecommendations(String pageType, GetKOCRecommendationsCallback callback) {
        if (callback == null) { return; }
        if (getKOCRecommendationsCaller == null || getKOCRecommendationsParser == null) { return; }

        getKOCRecommendationsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                getKOCRecommendationsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        getKOCRecommendationsParser.setCallback(new GetKOCRecommendationsParser.Callback() {
            @Override
            public void onSuccess(List<KOCRecommendationDataBean> recommendationList, KOCRecommendationData.KOCRecommendationHeader header) {
                if (recommendationList != null) {
                    // remove invalid post and remember valid ones by post uuid
                    List<KOCRecommendationDataBean> validRecommendationList = new ArrayList<>();
                    for (KOCRecommendationDataBean recommendationDataBean : recommendationList) {
                        KOCRecommendationDataBean.PostContent postContent = recommendationDataBean.getPostContent();
                        if (postContent != null
                                && (!(StringUtils.isNullOrEmpty(postContent.getTitle()) && StringUtils.isNullOrEmpty(postContent.getContent())))
                                && !StringUtils.isNullOrEmpty(postContent.getPostUuid())) {
                            validRecommendationList.add(recommendationDataBean);
                            // A later post with the same uuid replaces the earlier map entry,
                            // while both still appear in the list sent to the callback.
                            validPostMap.put(postContent.getPostUuid(), recommendationDataBean);
                        }
                    }
                    // An empty filtered list is reported the same as a null one, as success with
                    // null list and null header, and no brief requests start.
                    if (validRecommendationList.size() > 0) {
                        callback.onSuccess(validRecommendationList, header);
                        // Runs after onSuccess, so the posts are delivered first. The briefs then
                        // change those same bean objects, and onRefreshProductList tells the
                        // requester to redraw.
                        fetchProductBrief(callback);
                    } else {
                        callback.onSuccess(null, null);
                    }
                } else {
                    callback.onSuccess(null, null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
        getKOCRecommendationsCaller.fetch(pageType, JWTUtils.getKOCJWT());
    }


    /**
     * Issues one brief request for every entry in validPostMap, which includes posts kept from
     * earlier loads, not only the latest response.
     */
    private void fetchProductBrief(GetKOCRecommendationsCallback callback) {
        Collection<KOCRecommendationDataBean> validList = getValidPostMap().values();
        for(KOCRecommendationDataBean dataBean: validList){
            // getPostContent is non-null here because only posts that passed the filter are stored
            // in the map.
            String postUuid = dataBean.getPostContent().getPostUuid();
            List<String> skuIds = getSkuIds(dataBean);
            getProductBriefs(postUuid, skuIds, callback);
        }
    }

    /**
     * Sets both callbacks again on every call, retries included. The parser callback matches the
     * response to its post through the uuid the parser reports, which shadows this method's
     * postUuid parameter.
     */
    private void getProductBriefs(String postUuid, List<String> skuIds, GetKOCRecommendationsCallback callback){
        getProductBriefsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                getProductBriefsParser.parseAllWithIndex(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                // A transport-level failure is only logged and never re-requested; only parser
                // failures take the retry path below.
                LogUtils.e(TAG, "Get product brief failed: " + e.toString());
            }
        });
        getProductBriefsParser.setCallbackWithIndex(new GetProductBriefsParser.CallbackWithIndex() {
            @Override
            public void onSuccess(List<OCCProduct> skuInfoList, String postUuid) {
                skuErrorRetryCount = 0;
                List<OCCProduct> filteredSKUInfoList = new ArrayList<>();
                for(OCCProduct product: skuInfoList){
                    // Products lacking an id or a name are dropped. If none remain, the post keeps
                    // its original products and no refresh is signalled.
                    if(!StringUtils.isNullOrEmpty(product.getId()) && !StringUtils.isNullOrEmpty(product.getName())){
                        filteredSKUInfoList.add(product);
                    }
                }
                if(filteredSKUInfoList.size() > 0){
                    updateDataList(postUuid, filteredSKUInfoList);
                    callback.onRefreshProductList();
                }
            }

            @Override
            public void onFailure(Exception e, String postUuid) {
                // Trace for a new uuid while the shared counter is 0: the else branch stores 1 and
                // retries. Later failures read 1, then 2, then 3 from the map, and retry while the
                // value is below 3, so the fourth consecutive failure stops.
                if (getSkuRetryMap().containsKey(postUuid)) {
                   if (getSkuRetryMap().get(postUuid) != null) {
                       skuErrorRetryCount = getSkuRetryMap().get(postUuid);
                   }
                   if (skuErrorRetryCount < MAX_CONSECUTIVE_RETRY_FOR_API_ERROR) {
                       skuErrorRetryCount = skuErrorRetryCount+1;
                       KOCRecommendationDataBean dataBean = getValidPostMap().get(postUuid);
                       List<String> skuIds = getSkuIds(dataBean);
                       getProductBriefs(postUuid, skuIds, callback);
                       getSkuRetryMap().put(postUuid, skuErrorRetryCount);
                   }
                } else {
                    skuErrorRetryCount = skuErrorRetryCount+1;
                    getSkuRetryMap().put(postUuid, skuErrorRetryCount);
                    // If the uuid is not in validPostMap, getSkuIds returns an empty list and the
                    // retry is sent with no skus.
                    KOCRecommendationDataBean dataBean = getValidPostMap().get(postUuid);
                    List<String> skuIds = getSkuIds(dataBean);
                    getProductBriefs(postUuid, skuIds, callback);
                }
            }
        });
        getProductBriefsCaller.fetch(skuIds, postUuid);
    }

    /**
     * Collects product codes in the order of the post's products. A missing post or post content
     * gives an empty list, and a null product list adds nothing.
     */
    private List<String> getSkuIds(KOCRecommendationDataBean dataBean) {
        List<String> skuIds = new ArrayList<>();
        if (dataBean == null || dataBean.getPostContent() == null) {
            return skuIds;
        }
        List<KOCRecommendationDataBean.PostContent.Product> products = dataBean.getPostContent().getProducts();
        if(products != null) {
            for(KOCRecommendationDataBean.PostContent.Product product : products){
                skuIds.add(product.getCode());
            }
        }
        return skuIds;
    }

    /**
     * Rebuilds the post's products as new Product objects, only for codes that a returned brief
     * matches. Each copies the code and follow-buy and attaches the brief. Example: products A, B,
     * C with briefs for A and C leave [A, C]. Two briefs sharing an id add that product twice.
     */
    private void updateDataList(String postUuid, List<OCCProduct> productInfoList) {
        KOCRecommendationDataBean dataBean = getValidPostMap().get(postUuid);
        if(dataBean != null) {
            List<KOCRecommendationDataBean.PostContent.Product> products = dataBean.getPostContent().getProducts();
            List<KOCRecommendationDataBean.PostContent.Product> modifiedProducts = new ArrayList<>();
            for(KOCRecommendationDataBean.PostContent.Product product: products){
                if(product == null)
                    continue;
                for(OCCProduct productInfo: productInfoList){
                    // productInfo.getId is non-empty here because the brief callback filtered out
                    // products without an id.
                    if(productInfo.getId().equals(product.getCode())){
                        KOCRecommendationDataBean.PostContent.Product updatedProduct = new KOCRecommendationDataBean.PostContent.Product();
                        updatedProduct.setCode(product.getCode());
                        updatedProduct.setFollowBuy(product.getFollowBuy());
                        updatedProduct.setOccProduct(productInfo);
                        modifiedProducts.add(updatedProduct);
                    }
                }
            }
            // Marks the products as visible even when no code matched and the rewritten list is
            // empty.
            dataBean.getPostContent().setProductsVisible(true);
            dataBean.getPostContent().setProducts(modifiedProducts);
        }
    }

    public HashMap<String, KOCRecommendationDataBean> getValidPostMap() {
        return validPostMap;
    }

    public HashMap<String, Integer> getSkuRetryMap() {
        return skuRetryMap;
    }
    /**
     * Sends nothing when either rebate dependency is missing or the user is not logged in. Every
     * outcome, success or failure, is only logged.
     */
    public void postKOCAffiliateRebate(String campaignId, String visitStatus) {
        if (postKOCAffiliateRebateCaller == null || postKOCAffiliateRebateParser == null) return;

        if (!HKTVLib.isLoggedIn())
            return;

        postKOCAffiliateRebateCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                postKOCAffiliateRebateParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, "Ping affiliate rebate failed: " + e.toString());
            }
        });

        postKOCAffiliateRebateParser.setCallback(new PostKOCAffiliateRebateParser.Callback() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "Ping affiliate rebate successfully.");
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "Ping affiliate rebate failed: " + e.toString());
            }
        });

        postKOCAffiliateRebateCaller.fetch(campaignId, visitStatus, JWTUtils.getKOCJWT());
    }
}
