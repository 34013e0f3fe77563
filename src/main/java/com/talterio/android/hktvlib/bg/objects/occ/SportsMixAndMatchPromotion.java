/*
 * Sports promotion section with a name, description, count and link, plus a threshold promotion
 * list that starts empty rather than null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class SportsMixAndMatchPromotion{

	public String name;
	public String description;
	public int totalNumOfPromotion;
	public String url;
	public List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<>();
}
