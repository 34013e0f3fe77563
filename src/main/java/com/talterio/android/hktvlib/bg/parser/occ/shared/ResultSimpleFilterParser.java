/*
 * Converts a JSON array of filter groups into ResultSimpleFilter objects, each holding the group
 * name and the options read from its option array.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResultSimpleFilterParser {

    /**
     * Output keeps the input order at both levels, and an empty array returns an empty list. Every
     * group needs an option array, and every option needs count, selected, name and code.
     */
    public static List<ResultSimpleFilter> parse(IndiaJSONArray ary) {
        List<ResultSimpleFilter> newOptions = new ArrayList<ResultSimpleFilter>();

        for (int i = 0; i < ary.length(); i++) {
            IndiaJSONObject filter = ary.getJSONObject(i);
            IndiaJSONArray optionsAry = filter.getJSONArray("option");
            List<ResultSimpleFilter.Option> options = new ArrayList<>();

            for (int j = 0; j < optionsAry.length(); j++) {
                IndiaJSONObject optionJSONObject = optionsAry.getJSONObject(j);
                ResultSimpleFilter.Option option = new ResultSimpleFilter.Option();
                option.count = optionJSONObject.getInt("count");
                option.selected = optionJSONObject.getBoolean("selected");
                option.name = optionJSONObject.getString("name");
                option.code = optionJSONObject.getString("code");

                options.add(option);
            }

            // The group object is created only after all its options are parsed, so the finished
            // list is assigned in one step.
            ResultSimpleFilter newOption = new ResultSimpleFilter();
            newOption.name = filter.getString("name");
            newOption.options = options;

            newOptions.add(newOption);
        }

        return newOptions;
    }

}
