/*
 * Binds one pick-list case field to a SalesforcePickListView. The constructor labels the view and
 * fills it from the field's options through an ArrayAdapter. It then preselects the option
 * matching the field's stored value, and only after that registers itself as the selection
 * listener. previousSelectedPosition already holds the preselected index by the time callbacks
 * arrive, so a callback for that same position does not mark the field dirty. getValue reads the
 * selected option back through the adapter, and validate accepts any state.
 */
package com.salesforce.android.cases.ui.internal.features.publisher.viewmodel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.core.internal.util.StringUtils;
import com.salesforce.android.cases.core.model.CaseField;
import com.salesforce.android.cases.core.model.CaseFieldType;
import com.salesforce.android.cases.core.model.PickListOption;
import com.salesforce.android.cases.ui.internal.utils.ViewUtils;
import com.salesforce.android.service.common.ui.views.SalesforcePickListView;

/**
 * Representing a PickList {@link CaseField} and keeps validation logic.
 *
 */
public class CasePickListViewModel implements CaseFieldViewModel<SalesforcePickListView>,
        AdapterView.OnItemSelectedListener {
    private SalesforcePickListView pickListView;
    private CaseField field;
    private ArrayAdapter<? extends PickListOption> adapter;
    /**
     * This holds the position last reported by a selection callback. It starts at 0, so a callback
     * for item 0 on a field with no stored value is not counted as a change.
     */
    private int previousSelectedPosition = 0;
    private boolean isDirty;

    public CasePickListViewModel(@NonNull SalesforcePickListView pickListView,
                                 @NonNull CaseField field) {

        // Any field whose type is not PICK_LIST is rejected before the view is touched.
        if (CaseFieldType.PICK_LIST != field.getType()) {
            throw new IllegalArgumentException("CaseField must be of type CaseFieldType.PICK_LIST.");
        }

        this.pickListView = pickListView;
        this.field = field;

        // The view ID is derived from the hashCode of the field name, so the same field name
        // always yields the same ID.
        pickListView.setId(field.getName().hashCode());
        String label = field.getLabel();
        // Required fields get an asterisk, so the label "Priority" becomes "Priority*".
        pickListView.setLabel(field.isRequired()? label + "*": label);

        adapter = new ArrayAdapter<>(pickListView.getContext(), R.layout.pick_list_item,
                field.getPickListOptions());
        adapter.setDropDownViewResource(R.layout.pick_list_drop_down_item);
        pickListView.setAdapter(adapter);

        String currentValue = field.getValue();
        // The stored value is matched against option values without regard to case. For example, a
        // stored "high" selects an option "High" at index 2 and sets previousSelectedPosition to
        // 2. With no match, or with an empty value, no selection is set here.
        if (StringUtils.isNotEmpty(currentValue)) {
            for (int i = 0; i < field.getPickListOptions().size(); i++) {
                PickListOption option = field.getPickListOptions().get(i);
                if (currentValue.equalsIgnoreCase(option.getValue())) {
                    pickListView.setSelection(i);
                    previousSelectedPosition = i;
                    break;
                }
            }
        }

        pickListView.setOnItemSelectedListener(this);
    }

    @NonNull
    @Override
    public SalesforcePickListView getView() {
        return pickListView;
    }

    @Override
    public boolean isViewFocused() {
        return pickListView.isFocused();
    }

    @Override
    public void requestFocus() {
        ViewUtils.focus(pickListView);
    }

    @NonNull
    @Override
    public CaseField getField() {
        return this.field;
    }

    @Override
    public boolean validate() {
        // Every selection is accepted, including for required fields, so a pick list never blocks
        // submission.
        return true;
    }

    @Override
    public String getValue() {
        // INVALID_POSITION, as with an empty option list, yields an empty string without an
        // adapter lookup.
        int position = pickListView.getSelectedItemPosition();
        PickListOption option = position != AdapterView.INVALID_POSITION
                ? adapter.getItem(position) : null;
        return option != null ? option.getValue() : "";
    }

    @Override
    public void disableView() {
        pickListView.setEnabled(false);
    }

    @Override
    public void enableView() {
        pickListView.setEnabled(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only a move away from the last reported position sets the flag. Once set, the flag is
        // never cleared, even if the user goes back to the original option.
        if (previousSelectedPosition != position) {
            isDirty = true;
        }

        previousSelectedPosition = position;
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Losing the selection leaves both the dirty flag and previousSelectedPosition unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
