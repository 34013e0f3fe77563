/*
 * Gson model for a "new_occ_migration" JSON block. It holds an OCC scheme and base URL, a map of
 * user-group API entries, a list of anonymous API entries, and component, service and
 * page-component strings. Each field carries @Expose, so it is read only when the Gson instance
 * honours that annotation. The nested DTO carries the data, and the outer class only wraps it
 * under the JSON key.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class occNewMigrationObject {
    @Expose
    @SerializedName("new_occ_migration")
    private NewOccMigrationDTO newOccMigration;

    /**
     * Getters exist for every field, but setters only for the two API collections and the base
     * URL, so scheme, component, service and pageComponent can come only from JSON.
     */
    public static class NewOccMigrationDTO {
        @Expose
        @SerializedName("occscheme")
        private String occscheme;
        @Expose
        @SerializedName("occbaseurl")
        private String occbaseurl;
        @Expose
        @SerializedName("api_lists_user_group")
        private Map<String, String> apiListsUserGroup;
        @Expose
        @SerializedName("api_lists_anonymous")
        private List<String> apiListsAnonymous;
        @Expose
        @SerializedName("component")
        private String component;
        @Expose
        @SerializedName("service")
        private String service;
        @Expose
        @SerializedName("pagecomponent")
        private String pageComponent;

        public List<String> getApiListsAnonymous() {
            return apiListsAnonymous;
        }

        public Map<String, String> getApiListsUserGroup() {
            return apiListsUserGroup;
        }

        public String getComponent() {
            return component;
        }

        public String getOccbaseurl() {
            return occbaseurl;
        }

        public String getOccscheme() {
            return occscheme;
        }

        public String getPageComponent() {
            return pageComponent;
        }

        public String getService() {
            return service;
        }

        /**
         * Stores the caller's list reference itself, so later changes the caller makes to that
         * list show through getApiListsAnonymous.
         */
        public void setApiListsAnonymous(List<String> occNewRedirectList) {
            this.apiListsAnonymous = occNewRedirectList;
        }

        /**
         * Keeps the given map reference rather than a copy, and a null argument clears the field.
         */
        public void setApiListsUserGroup(Map<String, String> occNewCmsTokenRedirectList) {
            this.apiListsUserGroup = occNewCmsTokenRedirectList;
        }

        public void setOccbaseurl(String occbaseurl) {
            this.occbaseurl = occbaseurl;
        }

        @Override
        public String toString() {
            // Prints only the base URL and the two API collections, leaving out scheme, component,
            // service and page component.
            return "NewOccMigrationDTO{" +
                    "occbaseurl='" + occbaseurl + '\'' +
                    ", apiListsUserGroup=" + apiListsUserGroup +
                    ", apiListsAnonymous=" + apiListsAnonymous +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "occNewMigrationObject{" +
                "newOccMigration=" + newOccMigration +
                '}';
    }
}
