package com.talterio.android.hktvmall.ui.fragments.products;

/**
 * The legacy product page opened in the content container (PdpPage.LegacyPdpPage, the landing pages'
 * product clicks): the product page of ProductDetailOverlayFragment, given its product by setProductId.
 */
public class ProductDetailFragment extends ProductDetailOverlayFragment {
}
