/*
 * Pairs a display date string with a product list that starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.ArrayList;
import java.util.List;

public class SupermarketHourSku{

	public String displayDate;

	public List<OCCProduct> products = new ArrayList<>();
}
