package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;

import java.util.List;

/**
 * Sort options and the callback fired with the chosen sort id.
 */
public interface ISort {

    List<ResultSort> getMSorts();

    void onSortChanged(String sortId);

}
