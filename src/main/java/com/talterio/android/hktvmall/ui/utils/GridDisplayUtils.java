/*
 * Counts how many leading customer feature items fit in the grid's remaining units, where each
 * item is one or two units wide.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;

import java.util.ArrayList;

public class GridDisplayUtils {
    /**
     * Returns 0 for a null or empty list or a zero displaySize. Example: with displaySize 4,
     * currentUsedDisplaySize 1 and item widths 1, 2, 2, the first item takes unit 2 and the second
     * takes units 3 and 4. The third finds no unit free, so the result is 2.
     */
    public static int calDisplaySize(ArrayList<DynamicCustomerFeatures> customerFeaturesDisplayList, int displaySize, int currentUsedDisplaySize) {
        if (customerFeaturesDisplayList == null ||
            customerFeaturesDisplayList.size() == 0 ||
            displaySize == 0) {
            return 0;
        }

        int currentPos = 0;
        // index of the last item that still fits
        int lastShownIndex = -1;
        for (int i=0; i<customerFeaturesDisplayList.size(); i++) {
            int curUsed = currentUsedDisplaySize + currentPos;

            // oneUnitFirst means at least two units are free, oneAvailable at least one.
            boolean oneUnitFirst = (curUsed <= (displaySize - 2));
            boolean oneAvailable = (curUsed <= (displaySize - 1));

            // currentPos never shrinks, so once the grid is full every later item skips this block
            // and lastShownIndex stays put.
            if (oneAvailable) {
                if (oneUnitFirst && customerFeaturesDisplayList.get(i).isTwoUnit()) {
                    currentPos += 2;
                } else if (!customerFeaturesDisplayList.get(i).isTwoUnit()){
                    currentPos += 1;
                } else {
                    // A two-unit item with only one unit left stops the scan, so a later one-unit
                    // item cannot fill that unit and the count stays a leading run.
                    break;
                }
                lastShownIndex = i;
            }
        }

        // When nothing fits, lastShownIndex is still -1, so the result is 0.
        return lastShownIndex + 1;
    }
}
