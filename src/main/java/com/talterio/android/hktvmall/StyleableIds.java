package com.talterio.android.hktvmall;

/**
 * Attribute resource ids of styleable arrays.
 */
public abstract class StyleableIds {

    /**
     * Attribute resource ids in the order a styleable lookup indexes them. Reordering or resizing
     * an array shifts every index read from it.
     */
    public static final int[] singleAttr = new int[] { 2130968947 };

    public static final int[] singleAttrB = new int[] { 2130969422 };

    public static final int[] sixAttrs = new int[] { 2130968919, 2130969029, 2130969124, 2130969174, 2130969293, 2130969894 };

    public static final int[] threeAttrsD = new int[] { 2130969269, 2130969277, 2130969285 };

    /**
     * The first id lies in the framework attribute range and the other two in the app range. The
     * order is kept as given.
     */
    public static final int[] threeAttrsE = new int[] { 16843033, 2130969083, 2130969675 };

    public static final int[] threeAttrsF = new int[] { 2130968576, 2130968577, 2130968578 };

    public static final int[] fiveAttrs = new int[] { 2130968937, 2130969369, 2130969374, 2130969506, 2130969569 };

    public static final int[] fourAttrsH = new int[] { 2130968789, 2130969153, 2130969453, 2130969454 };

    /**
     * Twenty-one consecutive ids, from 2130969611 to 2130969631.
     */
    public static final int[] twentyOneAttrs = new int[] { 2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631 };

    /**
     * Fourteen ids. The run skips 2130969719, so indexes from 12 onward do not follow the numeric
     * sequence.
     */
    public static final int[] fourteenAttrs = new int[] { 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969720, 2130969721 };

    public static final int[] sixAttrsK = new int[] { 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933 };

    public static final int[] sevenAttrsL = new int[] { 2130968974, 2130969498, 2130969842, 2130969843, 2130969844, 2130969921, 2130969922 };

    public static final int[] eightAttrsM = new int[] { 2130968699, 2130968975, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850 };

    public static final int[] threeAttrsN = new int[] { 2130968986, 2130968987, 2130968988 };

    public static final int[] twoAttrsO = new int[] { 2130969333, 2130969334 };

    public static final int[] twoAttrsP = new int[] { 2130969414, 2130969415 };

    public static final int[] singleAttrQ = new int[] { 2130969416 };

    public static final int[] eightAttrsR = new int[] { 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449 };

}
