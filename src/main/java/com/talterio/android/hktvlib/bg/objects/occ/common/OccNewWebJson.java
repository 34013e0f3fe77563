/*
 * Top-level wrapper that binds the JSON key new_web_migration to a WebMigration, with a getter, a
 * setter and a toString that embeds WebMigration's own toString.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class OccNewWebJson {

    @Expose
    @SerializedName("new_web_migration")
    private WebMigration newWebMigration;

    public WebMigration getNewWebMigration() {
        return newWebMigration;
    }

    public void setNewWebMigration(WebMigration newWebMigration) {
        this.newWebMigration = newWebMigration;
    }

    @Override
    public String toString() {
        return "OccNewWebJson{" +
                "newWebMigration=" + newWebMigration +
                '}';
    }
}
