package com.salesforce.android.cases.core.model;

/** The kind of a case form field, from the "type" the quick action layout gives for it. */
public enum CaseFieldType {
    TEXT("String"),
    TEXT_AREA("TextArea"),
    EMAIL("Email"),
    PICK_LIST("Picklist"),
    UNKNOWN("");

    private final String mName;

    CaseFieldType(String name) {
        mName = name;
    }

    /** The type named by the layout (case-insensitive); UNKNOWN for any other name. */
    public static CaseFieldType fromString(String name) {
        // A null name gives UNKNOWN.
        if (name != null) {
            for (CaseFieldType type : values()) {
                // Matching ignores case, so "picklist" gives PICK_LIST. UNKNOWN is skipped here
                // and comes back only as the fallback.
                if (type != UNKNOWN && type.mName.equalsIgnoreCase(name)) return type;
            }
        }
        return UNKNOWN;
    }
}
