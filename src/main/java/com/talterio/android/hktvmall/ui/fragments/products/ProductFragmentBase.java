/*
 * A second abstract base type in the products package that also declares no members.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

public abstract class ProductFragmentBase {
}
