/*
 * Binds one text, email or text-area case field to a SalesforceTextInputLayout and its inner
 * EditText. The constructor sets the hint and the counter limit, copies the field's stored value
 * into the EditText, then attaches itself as the focus and text listener and picks an input type
 * by field type. While the user types, afterTextChanged clears any error shown by validate and
 * records whether the text has changed. validate checks the trimmed text for presence, email
 * format and length, and posts the message for the first rule it breaks.
 */
package com.salesforce.android.cases.ui.internal.features.publisher.viewmodel;

import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.core.internal.util.StringUtils;
import com.salesforce.android.cases.core.model.CaseField;
import com.salesforce.android.cases.core.model.CaseFieldType;
import com.salesforce.android.cases.ui.internal.utils.ViewUtils;
import com.salesforce.android.service.common.ui.views.SalesforceTextInputLayout;

/**
 * Representing a {@link CaseFieldType#TEXT}, {@link CaseFieldType#EMAIL} or
 * {@link CaseFieldType#TEXT_AREA} {@link CaseField} and keeps validation logic.
 *
 */
public class CaseTextInputViewModel implements CaseFieldViewModel<SalesforceTextInputLayout>,
        TextWatcher, View.OnFocusChangeListener {
    private SalesforceTextInputLayout textInputLayout;
    private CaseField field;
    private EditText editText;
    private boolean isDirty;
    /**
     * This holds the text seen after the last change, starting as the stored value or empty. It is
     * compared untrimmed in afterTextChanged.
     */
    private String previousValue = "";

    public CaseTextInputViewModel(@NonNull SalesforceTextInputLayout textInputLayout,
                                  @NonNull CaseField field) {
        CaseFieldType type = field.getType();
        if (CaseFieldType.TEXT != type
                && CaseFieldType.EMAIL != type
                && CaseFieldType.TEXT_AREA != type) {
            throw new IllegalArgumentException("CaseField must be of type CaseFieldType.TEXT, " +
                    "CaseFieldType.EMAIL or CaseFieldType.TEXT_AREA.");
        }

        this.textInputLayout = textInputLayout;
        this.field = field;

        String label = field.getLabel();
        // Required fields show an asterisk in the hint, so "Subject" becomes "Subject*".
        textInputLayout.setHint(field.isRequired()? label + "*": label);
        // The field length drives both this counter and the length check in validate.
        textInputLayout.setCounterMaxLength(field.getLength());

        // The layout must already contain an EditText, since the result is used unchecked from
        // here on.
        editText = textInputLayout.getEditText();
        editText.setId(field.getName().hashCode());

        String currentValue = field.getValue();
        if (StringUtils.isNotEmpty(currentValue)) {
            // The stored value is written before the text watcher is added, so this setText does
            // not reach afterTextChanged and the field starts clean, with previousValue matching
            // it.
            editText.setText(currentValue);
            previousValue = currentValue;
        }

        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

        // Email and plain text are limited to one line and only TEXT_AREA allows several. Sentence
        // capitalisation is on for text and text area but not for email.
        if (CaseFieldType.EMAIL == field.getType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
            editText.setMaxLines(1);
        } else if (CaseFieldType.TEXT_AREA == field.getType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editText.setMaxLines(1);
        }
    }

    @NonNull
    @Override
    public SalesforceTextInputLayout getView() {
        return textInputLayout;
    }

    @Override
    public boolean isViewFocused() {
        return editText.isFocused();
    }

    @Override
    public void requestFocus() {
        ViewUtils.focus(editText);
    }

    @NonNull
    @Override
    public CaseField getField() {
        return this.field;
    }

    /**
     * The checks run in order: empty and required, then email format, then length, stopping at the
     * first failure and setting its message on the layout. An empty optional field passes without
     * further checks. For example, with length 10, "  hello world " trims to 11 characters and
     * fails the length rule.
     */
    @Override
    public boolean validate() {
        // Validate for editText
        boolean required = field.isRequired();
        String value = getValue();
        Resources res = editText.getResources();

        if (StringUtils.isEmpty(value)) {
            if (required) {
                textInputLayout.setError(res.getString(
                        R.string.cases_validation_error_field_required_text,
                        field.getLabel()));
                return false;
            }
        } else {
            if (CaseFieldType.EMAIL == field.getType()
                    && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                textInputLayout.setError(res.getString(
                        R.string.cases_validation_error_invalid_field_text,
                        field.getLabel()));
                return false;
            }

            // Length is measured after trimming, so surrounding spaces do not count toward the
            // limit.
            if (value.length() > field.getLength()) {
                textInputLayout.setError(res.getString(
                        R.string.cases_validation_error_length_invalid_text));
                return false;
            }
        }

        // Passing does not clear an earlier error message; that happens only in afterTextChanged.
        return true;
    }

    @Override
    public String getValue() {
        // Leading and trailing whitespace is trimmed, so text made only of spaces counts as empty.
        return editText.getText().toString().trim();
    }

    @Override
    public void disableView() {
        textInputLayout.setEnabled(false);
    }

    @Override
    public void enableView() {
        textInputLayout.setEnabled(true);
    }

    @Override
    public void onFocusChange(View v,
                              boolean hasFocus) {
        // The character counter is shown only while the EditText has focus.
        textInputLayout.setCounterEnabled(hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start,
                                  int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s,
                              int start,
                              int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        CharSequence errorText = textInputLayout.getError();

        // Any edit removes a shown validation error, so a message from validate stays only until
        // the user next changes the text.
        if (errorText != null && !StringUtils.isEmpty(errorText.toString())) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        }

        // The dirty flag is set on the first real difference and never reset, so typing a
        // character and deleting it still leaves the field dirty.
        if (!previousValue.equals(s.toString())) {
            isDirty = true;
        }

        previousValue = s.toString();
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }
}
