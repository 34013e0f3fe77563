/*
 * Checks that the bottom sheet's list adapter falls back to the available lists when the
 * custom-list response carries no data. A custom list and then the available lists are set, the
 * count is read, and position 0 is bound on a fresh holder to confirm its title.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.GetAvaliableListObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomSelectCreateListAdapterTest {

    /** A custom-list response without data leaves the sheet to the available lists, which are counted and shown. */
    @Test
    public void aCustomListWithoutDataShowsTheAvailableLists() {
        Gson gson = new Gson();
        BottomSelectCreateListAdapter adapter = new BottomSelectCreateListAdapter();
        // The JSON has a status but no data field, so Gson leaves the custom list's data null.
        adapter.setData(gson.fromJson("{\"status\":\"success\"}", CustomList.class));
        adapter.setAvaliableList(gson.fromJson(
                "{\"status\":\"success\",\"data\":{\"lists\":[{\"listCode\":\"L1\",\"name\":\"Groceries\",\"type\":\"custom\"}]}}",
                GetAvaliableListObject.class));

        // A count of 1 comes from the single available list; the dataless custom list adds no
        // rows.
        assertEquals(1, adapter.getItemCount());
        BottomSelectCreateListAdapter.ViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 0 reads the available list's name into the holder's title view.
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Groceries", holder.tvTitle.getText().toString());
    }
}
