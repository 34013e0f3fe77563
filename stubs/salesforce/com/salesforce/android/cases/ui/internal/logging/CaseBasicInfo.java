/* Stand-in for the Service SDK's cases CaseBasicInfo (not served): the case setup every logged case event names. */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.cases.core.CaseConfiguration;

public class CaseBasicInfo {

    @SerializedName("communityUrl")
    private final String communityUrl;

    @SerializedName("createCaseActionName")
    private final String createCaseActionName;

    @SerializedName("caseListName")
    private final String caseListName;

    public CaseBasicInfo(CaseConfiguration configuration) {
        this.communityUrl = configuration.getCommunityUrl();
        this.createCaseActionName = configuration.getCreateCaseActionName();
        this.caseListName = configuration.getCaseListName();
    }
}
