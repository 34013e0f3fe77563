/*
 * Builds one editable form field from a quick action layout item. The name, label, type, maximum
 * length and initial value come from the item's first field, while the required and read-only
 * flags come from the item itself. Pick-list options are turned into option models only for
 * pick-list fields. The value and the hidden flag can be changed later through setters; hidden
 * starts false and is never read from the response.
 */
package com.salesforce.android.cases.core.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.internal.http.response.QuickActionResponse;
import com.salesforce.android.cases.core.internal.util.StringUtils;
import com.salesforce.android.cases.core.model.CaseField;
import com.salesforce.android.cases.core.model.CaseFieldType;
import com.salesforce.android.cases.core.model.PickListOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a form field in the case creation form. This includes
 * information on the type of field and some labels.
 */
public class CaseFieldModel implements CaseField {

    private String name;
    private String label;
    private boolean required;
    private boolean readOnly;
    /**
     * Parsed from the field's type text by CaseFieldType.fromString.
     */
    private CaseFieldType type;
    private int length;
    private String value;
    private List<PickListOptionModel> pickListOptions;
    private boolean hidden;

    public CaseFieldModel(QuickActionResponse.LayoutItem layoutItem) {

        // A null item, or an item with no fields, fails fast with IllegalStateException.
        // CaseLayoutDataModel does not catch this exception, so one such item stops the whole
        // layout build.
        if (layoutItem == null || layoutItem.getFields().isEmpty()) {
            throw new IllegalStateException("LayoutItem or its fields cannot be null or empty.");
        }

        // Only the first field of the item is used. Any further fields in the same item are
        // ignored.
        QuickActionResponse.Field layoutItemField = layoutItem.getFields().get(0);

        name = layoutItemField.getName();
        label = layoutItemField.getLabel();
        required = layoutItem.isRequired();
        readOnly = layoutItem.isReadOnly();
        type = CaseFieldType.fromString(layoutItemField.getType());
        length = layoutItemField.getLength();

        // Value may contain surrounding quotes. This removes them.
        value = StringUtils.removeQuotes(layoutItemField.getValue());

        // Initialize the dropdown list of options if the field type is a pick list.
        if (CaseFieldType.PICK_LIST == type && layoutItemField.getPickListOptions().size() > 0) {
            // Options stay null unless the type is PICK_LIST and at least one option is present.
            // For example, a pick-list field with three options yields three models in response
            // order, while a text field that has options yields none.
            pickListOptions = new ArrayList<>();
            for (QuickActionResponse.PickListOption option : layoutItemField.getPickListOptions()) {
                pickListOptions.add(new PickListOptionModel(option));
            }
        }
    }


    @NonNull
    @Override
    public String getName() {
        return name;
    }

    @Nullable
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Falls back to an empty list when no options were built, so callers need no null check.
     */
    @NonNull
    @Override
    public List<? extends PickListOption> getPickListOptions() {
        if (pickListOptions == null) {
            return Collections.emptyList();
        }
        return pickListOptions;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @NonNull
    @Override
    public CaseFieldType getType() {
        return type;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Hidden is state kept only on this object; the response never sets it.
     */
    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Stores the value exactly as given. Unlike the constructor, this does not remove surrounding
     * quotes.
     */
    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
