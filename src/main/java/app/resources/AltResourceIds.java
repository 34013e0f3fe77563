package app.resources;

/**
 * Contains additional resource id constants, each named after its hexadecimal id.
 */
public abstract class AltResourceIds {

  /**
   * Ids here share the 0x7F120000 base (2131886080). 0xE6 (230) added gives 2131886310.
   */
  public static final int ID_7F1200E6 = 2131886310;

  public static final int ID_7F1200ED = 2131886317;
}
