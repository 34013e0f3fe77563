package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the recommendations of a zone (and optionally one of its sub-zones) from the
 * recommendation host and stores them under "get-zone-recommendations".
 */
public class GetZoneRecommendationsCaller extends RecommendationCaller {
    public static final String TAG = GetZoneRecommendationsCaller.class.getSimpleName();

    public GetZoneRecommendationsCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected String getEndpoint() {
        return HKTVLibHostConfig.RECOMM_GET_ZONE_RECOMMENDATIONS;
    }

    public void fetch(String zone, String subZone) {
        List<NameValuePair> params = new ArrayList<>();
        // zone is sent as given, even when null or empty.
        params.add(new BasicNameValuePair("zone", zone));
        // the sub-zone is sent only when one is given
        if (!StringUtils.isNullOrEmpty(subZone)) {
            params.add(new BasicNameValuePair("sub_zone", subZone));
        }
        // Only zone is signed. sub_zone is sent but not part of the signature.
        fetch(params, zone, "get-zone-recommendations", null);
    }
}
