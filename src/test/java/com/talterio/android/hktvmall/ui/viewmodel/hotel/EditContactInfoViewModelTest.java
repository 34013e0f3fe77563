package com.talterio.android.hktvmall.ui.viewmodel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Save is offered only for an edited form whose fields all pass; a short number is named as such. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditContactInfoViewModelTest {

    @Test
    public void saveIsEnabledOnlyForAnEditedValidForm() {
        // These starting values are the baseline the edits are compared with: save stays off while
        // the form matches them.
        EditContactInfoViewModel viewModel = new EditContactInfoViewModel("guest@example.com", "852", "12345678");

        // Seven digits where the starting number has eight; the error is the exact English
        // message.
        viewModel.onAction(new EditContactInfoAction.OnMobileNumberChanged("1234567"));
        EditContactInfoUiState state = viewModel.getUiState().getValue();
        assertEquals("Mobile number too short", state.getMobileNumberError());
        assertFalse(state.isSaveEnabled());

        // Eight digits differing from the start clears the error and enables save.
        viewModel.onAction(new EditContactInfoAction.OnMobileNumberChanged("87654321"));
        state = viewModel.getUiState().getValue();
        assertNull(state.getMobileNumberError());
        assertTrue(state.isSaveEnabled());

        // Typed back to where it started: valid, but nothing to save.
        viewModel.onAction(new EditContactInfoAction.OnMobileNumberChanged("12345678"));
        assertFalse(viewModel.getUiState().getValue().isSaveEnabled());
    }
}
