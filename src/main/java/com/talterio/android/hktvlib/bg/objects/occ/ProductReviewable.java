/*
 * Carries one flag that tells whether a product can be reviewed; it reads false until set.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class ProductReviewable {
    public boolean reviewable;
}
