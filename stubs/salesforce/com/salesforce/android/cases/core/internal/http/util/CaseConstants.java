/* Stand-in for the Service SDK's cases CaseConstants (not served): the constants the cases code names. */
package com.salesforce.android.cases.core.internal.http.util;

import java.util.Date;

public final class CaseConstants {

    /** The read date of a case never opened here: before any update. */
    public static final Date NO_DATE = new Date(0);

    private CaseConstants() {
    }
}
