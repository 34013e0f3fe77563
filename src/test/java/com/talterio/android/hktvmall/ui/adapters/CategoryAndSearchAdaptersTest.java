/*
 * Exercises three adapters with hand-built data and no screen. In the category directory, brand
 * rows are placed among the directory rows and read back by position. In the search filter, a tap
 * on a top-level group replaces the selected path. The search history list takes JSON entries, one
 * of them with an empty time, and orders them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talterio.android.hktvlib.bg.objects.OCCBrand;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueChild;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Category directory rows, the search filter's category path and the search history list, on plain data.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndSearchAdaptersTest {

    /**
     * Name and code share one value so each item can be told apart, and assertSame then checks the
     * exact object returned.
     */
    private static CategoryDirectoryItem item(String name) {
        CategoryDirectoryItem item = new CategoryDirectoryItem();
        item.name = name;
        item.code = name;
        return item;
    }

    /** Positions are the ones the row click reports (brand header row taken off), as the fragment passes them back. */
    @Test
    public void directoryItemsMatchTheRowsAfterTheBrandHeader() {
        CategoryDirectoryAdapter adapter = new CategoryDirectoryAdapter(RuntimeEnvironment.getApplication(), null);
        CategoryDirectoryItem d0 = item("d0"), d1 = item("d1"), p0 = item("p0"), p1 = item("p1");
        adapter.setData(Arrays.asList(d0, d1));
        adapter.setCategoryBrandItems(Collections.singletonList(new OCCBrand()), Arrays.asList(p0, p1));
        // Positions are read only after this change notification, as a list in use would see them.
        adapter.notifyDataSetChanged();

        // Expected order d0, p0, p1, d1: the brand items p0 and p1 come right after the first
        // directory item, and d1 moves to position 3.
        assertSame(d0, adapter.getItem(0));
        assertSame(p0, adapter.getItem(1));
        assertSame(p1, adapter.getItem(2));
        assertSame(d1, adapter.getItem(3));
    }

    /** A selected top-level category without children, then a tap on the first top-level category. */
    @Test
    public void tappingAnotherTopCategoryReplacesThePath() {
        OCCFacet.FacetValue fruit = new OCCFacet.FacetValue();
        fruit.setCode("fruit");
        fruit.setName("Fruit");
        OCCFacet.FacetValue milk = new OCCFacet.FacetValue();
        milk.setCode("milk");
        milk.setName("Milk");
        milk.setSelected(true);
        List<OCCFacetValueChild> top = new ArrayList<>(Arrays.asList(fruit, milk));
        SearchFilterCategoryAdapter adapter = new SearchFilterCategoryAdapter(RuntimeEnvironment.getApplication());
        // Milk is already selected and neither category has children, so the path before the tap
        // holds the milk selection.
        adapter.setData(top, 0, null, null);

        // Parent view and view are null because only the group position matters here; group 0 is
        // fruit.
        adapter.onGroupClick(null, null, 0, 0);

        // The path holds just Fruit, so the earlier milk selection was dropped, not kept beside
        // it.
        assertEquals(Collections.singletonList("Fruit"), adapter.getCurrentPathList());
    }

    @Test
    public void historyWithATimeThatIsNotANumberStillLists() {
        // The listener argument is null; no row is tapped in this test.
        SearchPanelHistoryListAdapter adapter = new SearchPanelHistoryListAdapter(null);
        // A HashSet gives no order, so the order asserted below comes from the adapter's sorting,
        // not from the input.
        adapter.setDataSet(new HashSet<>(Arrays.asList(
                "{ \"type\":\"keyword\", \"time\":\"1700000000\", \"id\":\"apple\", \"name\":\"apple\", \"term\":\"\" }",
                "{ \"type\":\"keyword\", \"time\":\"\", \"id\":\"milk\", \"name\":\"milk\", \"term\":\"\" }",
                "{ \"type\":\"keyword\", \"time\":\"1700000500\", \"id\":\"egg\", \"name\":\"egg\", \"term\":\"\" }")));

        // Three rows means the entry with an empty time string is still listed rather than dropped
        // or failing the set.
        assertEquals(3, adapter.getCount());
        // Egg's time 1700000500 is greater than apple's 1700000000, so egg comes first; milk's
        // place is not asserted.
        assertEquals("egg", adapter.getItem(0).getId());
        assertEquals("apple", adapter.getItem(1).getId());
    }
}
