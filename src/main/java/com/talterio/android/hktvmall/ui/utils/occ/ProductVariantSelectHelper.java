/*
 * Keeps the qualifier chosen for each qualifier name and answers, for a candidate qualifier,
 * whether a variant option exists and whether it is in stock. Each query copies the selection,
 * puts the candidate in place of the entry with the same name, sorts the qualifiers by their
 * natural order, keeps them up to and including the candidate, and asks ProductVariantHelper.
 * setProduct must be called before any query. Choices are recorded only through
 * putSelectedQualifier; onClick only reports the matching option to the listener.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.helper.ProductVariantHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.ui.adapters.common.ProductVariantCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Helper class to handle choice exists and inStock of qualifiers
 */
public class ProductVariantSelectHelper implements ProductVariantCallback {

    /**
     * Receives the option that matches a click, or the product's current option.
     */
    public interface Listener {

        void onVariantClick(OCCProduct.Option selectedOption);
    }

    private OCCProduct mProduct;
    /**
     * At most one qualifier per name, because the name is the key.
     */
    private HashMap<String, OCCProduct.Qualifier> mSelectedQualifiers;

    private Listener mListener;

    public ProductVariantSelectHelper(Listener listener) {
        mListener = listener;
        mSelectedQualifiers = new HashMap<>();
    }

    @Override
    public boolean isExist(OCCProduct.Qualifier qualifier) {
        // Working on a copy keeps a what-if query from changing the real selection.
        HashMap<String, OCCProduct.Qualifier> map = new HashMap<>(mSelectedQualifiers);
        map.put(qualifier.getName(), qualifier);
        List<OCCProduct.Qualifier> qualifierKeys = new ArrayList<>(map.values());

        // After sorting, qualifiers that come after the candidate are dropped. If the selection is
        // {colour: red, size: M}, the candidate is colour: blue, and colour sorts first, only
        // [blue] is checked.
        Collections.sort(qualifierKeys);
        int indexOfQualifier = qualifierKeys.indexOf(qualifier);
        // If the candidate is not found by equals, the full list is used.
        if (indexOfQualifier >= 0) {
            qualifierKeys = qualifierKeys.subList(0, indexOfQualifier+1);
        }

        return ProductVariantHelper.isOptionExist(mProduct, qualifierKeys);
    }

    @Override
    public boolean isInStock(OCCProduct.Qualifier qualifier) {
        HashMap<String, OCCProduct.Qualifier> map = new HashMap<>(mSelectedQualifiers);
        map.put(qualifier.getName(), qualifier);
        List<OCCProduct.Qualifier> qualifierKeys = new ArrayList<>(map.values());

        Collections.sort(qualifierKeys);
        int indexOfQualifier = qualifierKeys.indexOf(qualifier);
        if(indexOfQualifier >= 0) {
            qualifierKeys = qualifierKeys.subList(0, indexOfQualifier+1);
        }

        OCCProduct.Option option = ProductVariantHelper.getOption(mProduct, qualifierKeys);

        // A combination with no option counts as not in stock.
        if(option == null) {
            return false;
        }

        return OCCProductDisplayHelper.isInStock(option.getStockCode());
    }

    @Override
    public void onClick(OCCProduct.Qualifier qualifier) {
        if (mListener == null) {
            return;
        }

        // A null qualifier reports the product's current option again.
        if (qualifier == null) {
            // Show current selected product
            mListener.onVariantClick(mProduct.getSelectedOption());
            return;
        }

        HashMap<String, OCCProduct.Qualifier> map = new HashMap<>(mSelectedQualifiers);
        map.put(qualifier.getName(), qualifier);

        // A click that does not change the selection fires no callback.
        if (map.equals(mSelectedQualifiers)) {
            // Seems the same, no need to update
            return;
        }

        List<OCCProduct.Qualifier> qualifierKeys = new ArrayList<>(map.values());
        Collections.sort(qualifierKeys);
        qualifierKeys = qualifierKeys.subList(0, qualifierKeys.indexOf(qualifier) + 1);

        OCCProduct.Option option = ProductVariantHelper.getOption(mProduct, qualifierKeys);
        // If no option matches, only insurance products fall back to the current option. Otherwise
        // nothing is reported.
        if(option != null) {
            mListener.onVariantClick(option);
        } else if(mProduct.isInsurance()) {
            mListener.onVariantClick(mProduct.getSelectedOption());
        }
    }

    public void putSelectedQualifier(OCCProduct.Qualifier qualifier) {
        mSelectedQualifiers.put(qualifier.getName(), qualifier);
    }

    public void setProduct(OCCProduct product) {
        mProduct = product;
    }

}
