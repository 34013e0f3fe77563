/*
 * Assembles a RepurchaseRecommendationsRepository from a zone repurchase recommendations caller
 * and its parser, exposed as a singleton no-argument function object. Unlike the providers that
 * return an application-held instance, nothing is kept here, so every invocation yields an
 * independent repository.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRepurchaseRecommendationsParser
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository

internal object PagesLandingV2RepurchaseRecommendationsRepositoryProvider : () -> RepurchaseRecommendationsRepository {

    override fun invoke(): RepurchaseRecommendationsRepository {
        // Each call builds a fresh caller with an empty Bundle and a new parser, so no request
        // state is shared.
        return RepurchaseRecommendationsRepository(
            GetZoneRepurchaseRecommendationsCaller(Bundle()),
            GetZoneRepurchaseRecommendationsParser()
        )
    }
}
