/*
 * Checks that the exchange report form keeps the contact the user typed when its footer row is
 * bound again. The adapter gets data with prefilled contact fields, the last (footer) row is
 * created and bound, new text is typed into both fields, and a second bind must leave the typed
 * text in place instead of restoring the prefill.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.talterio.android.hktvlib.bg.objects.occ.ReportExchangeSkuListData;
import com.talterio.android.hktvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The exchange form keeps the contact the user typed when its footer is bound again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportExchangeAdapterTest {

    @Test
    public void typedContactIsKeptWhenTheFooterIsBoundAgain() {
        // The form layout needs the app theme, so inflation goes through a themed wrapper around
        // the application.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ReportExchangeSkuListData data = new ReportExchangeSkuListData();
        data.prefillContactName = "Chan Tai Man";
        data.prefillContactTel = "91234567";
        ReportExchangeAdapter adapter = new ReportExchangeAdapter();
        adapter.setReportExchangeData(data);
        // The footer is the last position, so its index is the item count minus one.
        int footer = adapter.getItemCount() - 1;
        ReportExchangeAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(themed), adapter.getItemViewType(footer));
        // The first bind fills the fields from the prefilled contact.
        adapter.onBindViewHolder(holder, footer);

        EditText name = holder.itemView.findViewById(R.id.et_exchange_contact_name);
        EditText phone = holder.itemView.findViewById(R.id.et_exchange_contact_phone);
        name.setText("Wong Siu Ming");
        phone.setText("98765432");
        // The second bind happens after typing, as when the footer scrolls back into view.
        adapter.onBindViewHolder(holder, footer);

        // The typed name and number remain, not the prefilled ones.
        assertEquals("Wong Siu Ming", name.getText().toString());
        assertEquals("98765432", phone.getText().toString());
    }
}
