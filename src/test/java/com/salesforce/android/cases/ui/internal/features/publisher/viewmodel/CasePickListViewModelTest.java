/*
 * Builds a case field from a Gson-parsed layout item holding one Picklist field with an empty
 * option list. It wraps that field and a pick list view in a CasePickListViewModel, then checks
 * the value the view model reads. Robolectric supplies the context the view needs.
 */
package com.salesforce.android.cases.ui.internal.features.publisher.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.salesforce.android.cases.core.internal.http.response.QuickActionResponse;
import com.salesforce.android.cases.core.internal.model.CaseFieldModel;
import com.salesforce.android.service.common.ui.views.SalesforcePickListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CasePickListViewModelTest {

    /** A pick list with no options reads as an empty value. */
    @Test
    public void pickListWithoutOptionsReadsEmpty() {
        QuickActionResponse.LayoutItem item = new Gson().fromJson("{\"fields\":[{\"name\":\"Reason\",\"label\":\"Reason\","
                + "\"type\":\"Picklist\",\"pickListOptions\":[]}]}", QuickActionResponse.LayoutItem.class);
        CasePickListViewModel viewModel = new CasePickListViewModel(
                new SalesforcePickListView(RuntimeEnvironment.getApplication()), new CaseFieldModel(item));

        // The expected value is the empty string, not null.
        assertEquals("", viewModel.getValue());
    }
}
