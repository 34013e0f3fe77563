/*
 * Banner zone names stored as lower-case strings; one constant ends in an underscore.
 */
package com.talterio.android.hktvlib.bg.enums;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

public enum MabsBannerEnum {
    MY_LIST_MABS_BANNER_PRODUCT("my_list_mabs_banner_product"),
    MY_LIST_MABS_BANNER_STORE("my_list_mabs_banner_store"),
    MY_LIST_MABS_BANNER_MEDIA("my_list_mabs_banner_media"),
    HSS_MABS_BANNER_PREFIX("hss_mabs_banner_"),
    ;

    public String getZoneName() {
      return name;
    }

    /**
     * Appends the suffix unless StringUtils reports it null or empty, e.g. HSS_MABS_BANNER_PREFIX
     * with "home" yields "hss_mabs_banner_home", and with null just "hss_mabs_banner_".
     */
    public String getZoneName(String zoneNameSubfix) {
      return StringUtils.isNullOrEmpty(zoneNameSubfix) ? name : (name + zoneNameSubfix);
    }

    private final String name;

    MabsBannerEnum(String name) {
      this.name = name;
    }
}
