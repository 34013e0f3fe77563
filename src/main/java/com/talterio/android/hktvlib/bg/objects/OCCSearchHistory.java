package com.talterio.android.hktvlib.bg.objects;

/**
 * One entry of the search history kept in the preferences: the name shown, the id it is keyed by,
 * the search term, the time it was made (an integer string), its type, and the promotion banner
 * categories of the search.
 */
public class OCCSearchHistory {

    private String name;
    private String id;
    private String term;
    /**
     * Kept as the integer's text, so parse it before comparing entries: as strings "9" sorts after
     * "10".
     */
    private String time;
    private String type;
    /**
     * The banner category and its backup are independent fields; nothing here falls back from one
     * to the other.
     */
    private String bannerCategory;
    private String backupBannerCategory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBannerCategory() {
        return bannerCategory;
    }

    public void setBannerCategory(String bannerCategory) {
        this.bannerCategory = bannerCategory;
    }

    public String getBackupBannerCategory() {
        return backupBannerCategory;
    }

    public void setBackupBannerCategory(String backupBannerCategory) {
        this.backupBannerCategory = backupBannerCategory;
    }
}
