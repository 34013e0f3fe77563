/*
 * Adds the same one-video page to a new RevampExplorePageVODLoadMoreAdapter twice. An observer
 * records where the last insertion started and how many items were inserted in total. The test
 * then checks that each page was reported as inserted at the end of the list.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.dto.occ.VODListDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.VODData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevampExplorePageVODLoadMoreAdapterTest {

    /** Each page of videos added is announced as one row inserted at the end. */
    @Test
    public void addedSectionIsAnnouncedAsInsertedAtTheEnd() {
        RevampExplorePageVODLoadMoreAdapter adapter = new RevampExplorePageVODLoadMoreAdapter();
        // Slot 0 holds the last positionStart and starts at -1, so a missing insertion is visible;
        // slot 1 holds the running total of inserted items.
        final int[] inserted = { -1, 0 };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] += itemCount;
            }
        });
        VODListDto page = new VODListDto();
        page.setVodList(Collections.singletonList(new VODData()));

        adapter.addData(page);
        // The expected trace is count 0, then 1, then 2, with insertions at 0 and then at 1; so
        // the last start is 1 and the total equals the final count of 2.
        adapter.addData(page);

        assertEquals(1, inserted[0]);
        assertEquals(adapter.getItemCount(), inserted[1]);
    }
}
