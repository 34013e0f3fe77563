/*
 * Holds one label index entry with English and Chinese texts for a filter panel: a section header,
 * an all-schedules name and the index's own display name, plus the raw index and delivery mode.
 * Gson fills the fields from keys of the same names. Three display getters ask
 * LanguageCodeUtils.isEnglish to pick the text for the current language. Each falls back to an
 * empty string, not to the other language.
 */
package com.talterio.android.hktvlib.bg.objects;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class LabelIndexBean {
    @Expose
    @SerializedName(value = "index")
    private String index;

    @Expose
    @SerializedName(value = "deliveryMode")
    private String deliveryMode;

    @Expose
    @SerializedName(value = "filterSectionHeaderZh")
    private String filterSectionHeaderZh;

    @Expose
    @SerializedName(value = "filterSectionHeaderEn")
    private String filterSectionHeaderEn;

    @Expose
    @SerializedName(value = "filterDeliverySchedulesAllNameZh")
    private String filterDeliverySchedulesAllNameZh;

    @Expose
    @SerializedName(value = "filterDeliverySchedulesAllNameEn")
    private String filterDeliverySchedulesAllNameEn;

    @Expose
    @SerializedName(value = "indexNameOnFilterPanelNameZh")
    private String indexNameOnFilterPanelNameZh;

    @Expose
    @SerializedName(value = "indexNameOnFilterPanelNameEn")
    private String indexNameOnFilterPanelNameEn;

    public LabelIndexBean() {
    }

    /**
     * The plain getters return stored values unchanged, null included; only the three display
     * getters substitute "".
     */
    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getFilterDeliverySchedulesAllNameEn() {
        return filterDeliverySchedulesAllNameEn;
    }

    public String getFilterDeliverySchedulesAllNameZh() {
        return filterDeliverySchedulesAllNameZh;
    }

    /**
     * Reads the all-schedules name in the current language. TextUtils.isEmpty treats null and zero
     * length alike, so either one yields "". There is no cross-language fallback: with English
     * active, an En value of null returns "" even when the Zh value is non-empty. The result is
     * never null.
     */
    public String getFilterPanelAllName() {
        if (LanguageCodeUtils.isEnglish()) {
            if (!TextUtils.isEmpty(getFilterDeliverySchedulesAllNameEn())) {
                return getFilterDeliverySchedulesAllNameEn();
            }
        } else {
            if (!TextUtils.isEmpty(getFilterDeliverySchedulesAllNameZh())) {
                return getFilterDeliverySchedulesAllNameZh();
            }
        }
        // Reached when the active language's value is null or empty. Callers get "" instead of
        // null, so a blank label is possible but a null check is not needed.
        return "";
    }

    /**
     * Applies the same pattern to the section header pair, so the header may be empty while the
     * other two display getters return text.
     */
    public String getFilterPanelHeaderName() {
        if (LanguageCodeUtils.isEnglish()) {
            if (!TextUtils.isEmpty(getFilterSectionHeaderEn())) {
                return getFilterSectionHeaderEn();
            }
        } else {
            if (!TextUtils.isEmpty(getFilterSectionHeaderZh())) {
                return getFilterSectionHeaderZh();
            }
        }
        return "";
    }

    public String getFilterSectionHeaderEn() {
        return filterSectionHeaderEn;
    }

    public String getFilterSectionHeaderZh() {
        return filterSectionHeaderZh;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexNameOnFilterPanelNameEn() {
        return indexNameOnFilterPanelNameEn;
    }

    public String getIndexNameOnFilterPanelNameZh() {
        return indexNameOnFilterPanelNameZh;
    }

    /**
     * Applies the same pattern to the index's filter-panel name. The raw index from getIndex is
     * never used as a fallback here.
     */
    public String getLabelDisplayName() {
        if (LanguageCodeUtils.isEnglish()) {
            if (!TextUtils.isEmpty(getIndexNameOnFilterPanelNameEn())) {
                return getIndexNameOnFilterPanelNameEn();
            }
        } else {
            if (!TextUtils.isEmpty(getIndexNameOnFilterPanelNameZh())) {
                return getIndexNameOnFilterPanelNameZh();
            }
        }
        return "";
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setFilterDeliverySchedulesAllNameEn(String filterDeliverySchedulesAllNameEn) {
        this.filterDeliverySchedulesAllNameEn = filterDeliverySchedulesAllNameEn;
    }

    public void setFilterDeliverySchedulesAllNameZh(String filterDeliverySchedulesAllNameZh) {
        this.filterDeliverySchedulesAllNameZh = filterDeliverySchedulesAllNameZh;
    }

    public void setFilterSectionHeaderEn(String filterSectionHeaderEn) {
        this.filterSectionHeaderEn = filterSectionHeaderEn;
    }

    public void setFilterSectionHeaderZh(String filterSectionHeaderZh) {
        this.filterSectionHeaderZh = filterSectionHeaderZh;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIndexNameOnFilterPanelNameEn(String indexNameOnFilterPanelNameEn) {
        this.indexNameOnFilterPanelNameEn = indexNameOnFilterPanelNameEn;
    }

    public void setIndexNameOnFilterPanelNameZh(String indexNameOnFilterPanelNameZh) {
        this.indexNameOnFilterPanelNameZh = indexNameOnFilterPanelNameZh;
    }

    /**
     * Builds the text by concatenation in declaration order; a null field appears as the word
     * null, for example index='null'.
     */
    @Override
    public String toString() {
        return "LabelIndexBean{" +
                "index='" + index + '\'' +
                ", deliveryMode='" + deliveryMode + '\'' +
                ", filterSectionHeaderZh='" + filterSectionHeaderZh + '\'' +
                ", filterSectionHeaderEn='" + filterSectionHeaderEn + '\'' +
                ", filterDeliverySchedulesAllNameZh='" + filterDeliverySchedulesAllNameZh + '\'' +
                ", filterDeliverySchedulesAllNameEn='" + filterDeliverySchedulesAllNameEn + '\'' +
                ", indexNameOnFilterPanelNameZh='" + indexNameOnFilterPanelNameZh + '\'' +
                ", indexNameOnFilterPanelNameEn='" + indexNameOnFilterPanelNameEn + '\'' +
                '}';
    }
}
