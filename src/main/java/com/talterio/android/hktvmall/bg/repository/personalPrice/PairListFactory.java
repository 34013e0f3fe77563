/*
 * Packs two values into a fixed-size two-element list, in the order given.
 */
package com.talterio.android.hktvmall.bg.repository.personalPrice;

import java.util.List;

import java.util.Arrays;

public abstract class PairListFactory {
    public static List pairToList(Object first, Object second){
        return Arrays.asList(new Object[]{first, second});
    }
}
