/*
 * Groups a recommended category's id and name with its product total and a product list that
 * starts empty.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public class OCCGuessYouMayLike {
    public String catId;
    public String catName;
    public int totalNumOfProducts;
    public List<OCCProduct> products = new ArrayList<OCCProduct>();

}
