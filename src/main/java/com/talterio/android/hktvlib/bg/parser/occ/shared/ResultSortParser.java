/*
 * Maps a JSON array of sort choices to ResultSort objects, one per element, in the same order.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResultSortParser {

    public static List<ResultSort> parse(IndiaJSONArray ary) {
        List<ResultSort> sort = new ArrayList<ResultSort>();

        for (int i = 0; i < ary.length(); i++) {
            IndiaJSONObject sortJSONObject = ary.getJSONObject(i);

            ResultSort newSort = new ResultSort();
            newSort.selected = sortJSONObject.getBoolean("selected");
            newSort.name = sortJSONObject.getString("name");
            // The JSON code value is stored as the id field, whereas filter options keep it under
            // code.
            newSort.id = sortJSONObject.getString("code");
            sort.add(newSort);
        }

        return sort;
    }

}
