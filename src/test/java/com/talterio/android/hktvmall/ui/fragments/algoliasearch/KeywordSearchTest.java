package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * From the start: the landing's search bar opens the search panel (AlgoliaSearchPanelFragment); an empty keyword starts
 * no search, a keyword opens the result page listing the stand-in's matching products (its search service).
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-search.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void keywordListsMatchingProductsAndAnEmptyKeywordSearchesNothing() throws Exception {
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        View screen = main.get().getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Rice & Noodles"));
        screen.findViewById(R.id.llContentMenuSearchBar).performClick();
        // One-element arrays let the lambda store the view that is used after the wait.
        EditText[] box = new EditText[1];
        waitFor(() -> (box[0] = screen.findViewById(R.id.search_panel_searchbox_input)) != null && box[0].isShown());

        // a blank keyword: the panel takes the search action and does nothing with it (no search, no result page)
        box[0].setText("   ");
        box[0].onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A fixed wait of about a second in all, since nothing is expected to appear; a search, if
        // started, would show its list by then.
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
            Thread.sleep(100);
        }
        assertNull(screen.findViewById(R.id.rvSearchProduct));
        assertTrue(box[0].isShown());

        box[0].setText("rice");
        box[0].onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView[] results = new RecyclerView[1];
        int[] row = {0};
        try {
            // goes down the result list (its header first) row by row to the products, as they load
            waitFor(() -> {
                results[0] = screen.findViewById(R.id.rvSearchProduct);
                // The adapter can be set before any rows load; there is nothing to scroll to until
                // the count is above zero.
                if (results[0] == null || results[0].getAdapter() == null || results[0].getAdapter().getItemCount() == 0) {
                    return false;
                }
                // Scrolls one row further on each check and wraps to the top, e.g. with 3 items:
                // 0, 1, 2, 0. Only rows near the scroll position are bound, so texts sees only
                // those.
                results[0].scrollToPosition(row[0]++ % results[0].getAdapter().getItemCount());
                return texts(results[0]).stream().anyMatch(t -> t.contains("Jasmine Rice 5kg"));
            });
        } catch (AssertionError e) {
            throw new AssertionError("no search result for rice; the screen shows " + texts(screen), e);
        }
        List<String> listed = texts(results[0]);
        System.out.println("results: " + listed);
        // Lemon Tea does not match "rice", so its absence shows the list was filtered.
        assertFalse(listed.toString(), listed.stream().anyMatch(t -> t.contains("Lemon Tea")));
    }
}
