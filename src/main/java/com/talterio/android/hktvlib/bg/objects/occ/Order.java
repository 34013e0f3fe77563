/*
 * Deprecated order type that adds a mutable product list to OrderBase.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Order extends OrderBase {

	public List<OrderProduct> products = new ArrayList<>();
}
