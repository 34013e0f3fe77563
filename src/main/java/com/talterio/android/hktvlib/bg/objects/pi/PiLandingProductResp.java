/*
 * Gson target type for a JSON array of PiPDPRecommend sections, used as a list on landing pages.
 */
package com.talterio.android.hktvlib.bg.objects.pi;

import java.util.ArrayList;

public class PiLandingProductResp extends ArrayList<PiPDPRecommend> {
}
