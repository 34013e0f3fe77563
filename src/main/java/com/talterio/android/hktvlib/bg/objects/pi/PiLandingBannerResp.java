/*
 * Gson target type for a JSON array of landing-banner sections, usable directly as a list.
 */
package com.talterio.android.hktvlib.bg.objects.pi;

import java.util.ArrayList;

public class PiLandingBannerResp extends ArrayList<PiLandingBanner> {
}
