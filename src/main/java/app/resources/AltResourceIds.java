package app.resources;

import com.talterio.android.hktvmall.R;

/**
 * Contains additional resource id constants, each named after its hexadecimal id.
 */
public abstract class AltResourceIds {

  /**
   * Ids here share the 0x7F120000 base (2131886080). 0xE6 (230) added gives 2131886310.
   */
  public static final int ID_7F1200E6 = 2131886310;

  public static final int ID_7F1200ED = 2131886317;

    /** Style ids by name. */
    public static final int BottomSheetStyle = R.style.BottomSheetStyle;
    public static final int LoadingDialogStyle = R.style.LoadingDialogStyle;
    public static final int bottomSheetDialogTheme = R.style.bottomSheetDialogTheme;
}
