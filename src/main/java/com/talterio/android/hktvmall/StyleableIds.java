/*
 * Holds int arrays of attribute resource ids, one array per styleable group, where a reader picks
 * an attribute by its index in the array. Each array lists its ids in ascending order. Inserting
 * an id anywhere but at the end shifts the index of every later entry, and any code that reads by
 * position must shift with it.
 */
package com.talterio.android.hktvmall;

/**
 * Attribute resource ids of styleable arrays.
 */
public abstract class StyleableIds {

    /**
     * Single-element array; 0 is its only valid index.
     */
    public static final int[] singleAttr = new int[] { 2130772339 };

    public static final int[] singleAttrB = new int[] { 2130772814 };

    public static final int[] sixAttrs = new int[] { 2130772311, 2130772421, 2130772516, 2130772566, 2130772685, 2130773286 };

    public static final int[] threeAttrsD = new int[] { 2130772661, 2130772669, 2130772677 };

    /**
     * Its first id is far smaller than the other two but still keeps the ascending order.
     */
    public static final int[] threeAttrsE = new int[] { 16843033, 2130772475, 2130773067 };

    /**
     * Three consecutive ids, so index i holds 2130771968 + i.
     */
    public static final int[] threeAttrsF = new int[] { 2130771968, 2130771969, 2130771970 };

    public static final int[] fiveAttrs = new int[] { 2130772329, 2130772761, 2130772766, 2130772898, 2130772961 };

    public static final int[] fourAttrsH = new int[] { 2130772181, 2130772545, 2130772845, 2130772846 };

    /**
     * Twenty-one consecutive ids, from 2130773003 to 2130773023.
     */
    public static final int[] twentyOneAttrs = new int[] { 2130773003, 2130773004, 2130773005, 2130773006, 2130773007, 2130773008, 2130773009, 2130773010, 2130773011, 2130773012, 2130773013, 2130773014, 2130773015, 2130773016, 2130773017, 2130773018, 2130773019, 2130773020, 2130773021, 2130773022, 2130773023 };

    /**
     * Fourteen ids. The run skips 2130773111, so indexes from 12 onward do not follow the numeric
     * sequence.
     */
    public static final int[] fourteenAttrs = new int[] { 2130773099, 2130773100, 2130773101, 2130773102, 2130773103, 2130773104, 2130773105, 2130773106, 2130773107, 2130773108, 2130773109, 2130773110, 2130773112, 2130773113 };

    /**
     * Six consecutive ids: index 5 holds 2130772320 + 5 = 2130772325.
     */
    public static final int[] sixAttrsK = new int[] { 2130772320, 2130772321, 2130772322, 2130772323, 2130772324, 2130772325 };

    /**
     * Two consecutive runs follow the first two ids: 2130773234 to 2130773236 at indexes 2 to 4,
     * and 2130773313 to 2130773314 at indexes 5 and 6.
     */
    public static final int[] sevenAttrsL = new int[] { 2130772366, 2130772890, 2130773234, 2130773235, 2130773236, 2130773313, 2130773314 };

    /**
     * After the first two ids, indexes 2 to 7 hold the consecutive run 2130773237 to 2130773242.
     */
    public static final int[] eightAttrsM = new int[] { 2130772091, 2130772367, 2130773237, 2130773238, 2130773239, 2130773240, 2130773241, 2130773242 };

    /**
     * Three consecutive ids, 2130772378 to 2130772380.
     */
    public static final int[] threeAttrsN = new int[] { 2130772378, 2130772379, 2130772380 };

    public static final int[] twoAttrsO = new int[] { 2130772725, 2130772726 };

    public static final int[] twoAttrsP = new int[] { 2130772806, 2130772807 };

    /**
     * Its only id, 2130772808, is the next value after the last id in twoAttrsP.
     */
    public static final int[] singleAttrQ = new int[] { 2130772808 };

    /**
     * Eight consecutive ids, so the last is 2130772834 + 7 = 2130772841.
     */
    public static final int[] eightAttrsR = new int[] { 2130772834, 2130772835, 2130772836, 2130772837, 2130772838, 2130772839, 2130772840, 2130772841 };

}
