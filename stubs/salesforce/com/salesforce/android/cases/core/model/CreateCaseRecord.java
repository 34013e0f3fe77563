/* Stand-in for the Service SDK's cases CreateCaseRecord (not served): the field values of a case to be created, by field name. */
package com.salesforce.android.cases.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class CreateCaseRecord {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public CreateCaseRecord setField(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    public Map<String, Object> getFields() {
        return fields;
    }
}
