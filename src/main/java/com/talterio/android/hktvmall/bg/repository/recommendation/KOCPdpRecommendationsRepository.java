/*
 * Fetches KOC recommendation posts for a product detail page and passes on only the usable ones.
 * The request goes through a caller object. On success, the caller hands its response bundle to a
 * parser, and the parser's success filters the posts and reports them to the supplied callback. A
 * failure at either stage goes straight to callback.onFailure. Both the caller and parser
 * callbacks are set anew on every request, before fetch starts it. Unlike the page-level
 * repository, this class stores no posts and starts no follow-up requests.
 */
package com.talterio.android.hktvmall.bg.repository.recommendation;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetPdpKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetPdpKOCRecommendationsParser;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.talterio.android.hktvmall.bg.utils.JWTUtils;
public class KOCPdpRecommendationsRepository {

    private final GetPdpKOCRecommendationsCaller getPdpKOCRecommendationsCaller;
    private final GetPdpKOCRecommendationsParser getPdpKOCRecommendationsParser;

    public KOCPdpRecommendationsRepository(GetPdpKOCRecommendationsCaller getPdpKOCRecommendationsCaller,
                                           GetPdpKOCRecommendationsParser getPdpKOCRecommendationsParser) {
        this.getPdpKOCRecommendationsCaller = getPdpKOCRecommendationsCaller;
        this.getPdpKOCRecommendationsParser = getPdpKOCRecommendationsParser;
    }

    /**
     * Receives the filtered posts with their header, or the exception from either the network call
     * or the parsing step.
     */
    public interface GetKOCRecommendationsCallback {
        void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> recommendationList,
                       KOCRecommendationData.KOCRecommendationHeader recommendationHeader);
        void onFailure(Exception e);
        void onRefreshProductList();
    }
    /**
     * Returns without calling back at all when the callback or either dependency is null, so the
     * requester then hears neither success nor failure.
     */
    public void getKOCRecommendations(GetKOCRecommendationsCallback callback) {
        if (callback == null) { return; }
        if (getPdpKOCRecommendationsCaller == null || getPdpKOCRecommendationsParser == null) { return; }

        // The caller callback only routes the response bundle into the parser; the result is
        // produced by the parser callback set below.
        getPdpKOCRecommendationsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                getPdpKOCRecommendationsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        getPdpKOCRecommendationsParser.setCallback(new GetPdpKOCRecommendationsParser.Callback() {
            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> recommendationList,
                                  KOCRecommendationData.KOCRecommendationHeader recommendationHeader) {
                // A null list from the parser is reported as success with a null list and a null
                // header, not as a failure. A list where every post is invalid yields an empty
                // list together with the real header.
                if (recommendationList != null) {
                    // remove invalid post
                    List<KOCRecommendationData.KOCRecommendationDataBean> validRecommendationList = new ArrayList<>();
                    for (KOCRecommendationData.KOCRecommendationDataBean recommendationDataBean : recommendationList) {
                        // Posts without post content are skipped here, so later getters on
                        // postContent never see null.
                        KOCRecommendationData.KOCRecommendationDataBean.PostContent postContent = recommendationDataBean.getPostContent();
                        // A post is kept when it has a post uuid and at least a title or a
                        // content; a post with neither text, or with no post content, is
                        // dropped.
                        if (postContent != null
                                && !(StringUtils.isNullOrEmpty(postContent.getTitle()) && StringUtils.isNullOrEmpty(postContent.getContent()))
                                && !StringUtils.isNullOrEmpty(postContent.getPostUuid())) {
                            validRecommendationList.add(recommendationDataBean);
                        }
                    }
                    callback.onSuccess(validRecommendationList, recommendationHeader);
                } else {
                    callback.onSuccess(null, null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
        // The token from JWTUtils.getKOCJWT is read at the moment of fetching, after both
        // callbacks are in place.
        getPdpKOCRecommendationsCaller.fetch(JWTUtils.getKOCJWT());
    }
}
