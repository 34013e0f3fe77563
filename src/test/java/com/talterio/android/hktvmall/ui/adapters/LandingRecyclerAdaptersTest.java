/*
 * Checks that landing-page adapters and views tell RecyclerView about every change in step with
 * their item counts, and that reloading replaces old content instead of keeping it. Each counting
 * observer starts from getItemCount at the moment it registers. It adds the size of every inserted
 * range and subtracts every removed one, so its total equals getItemCount only if each change was
 * reported with the right size. setUp stores a guest token package and initialises Fresco before
 * each test, since the adapters read member state from the token. useGuestToken is static and
 * package-visible, so other tests can call it.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.HCCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.StoreContentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LandingRecyclerAdaptersTest {

    /**
     * A new activity is built in setUp for each test, and it is the context for every adapter and
     * view made here.
     */
    private AppCompatActivity activity;

    /** The guest token package that the start fetches: the adapters read the member state from it. */
    static void useGuestToken() {
        // A package whose only change from the defaults is the guest-account flag.
        TokenUtils.OCCTokenPackage guest = new TokenUtils.OCCTokenPackage();
        guest.setGuestAccount(true);
        // Clearing the cached sEditor makes the write below use an editor obtained for this test's
        // preferences, not one held over from an earlier test.
        ReflectionHelpers.setStaticField(HKTVLibPreference.class, "sEditor", null);
        // stored before the instance is dropped, so an instance that the app's background work makes meanwhile has it
        HKTVLibPreference.setAndCommit("OCC_TOKEN_PACKAGE", new Gson().toJson(guest));
        ReflectionHelpers.setStaticField(TokenUtils.class, "sInstance", null);
    }

    @Before
    public void setUp() {
        // This runs before the activity is built, so nothing made while the activity is
        // constructed can see an earlier test's token.
        useGuestToken();
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        // Fresco is initialised again for each test, with that test's activity as its context,
        // because each Robolectric test gets a new application.
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }

    /** Reopening and ending the page adds and removes the loading row in step with the item count. */
    @Test
    public void gadgetsLoadingRowNotificationsMatchTheItemCount() {
        // the main screen's content container, which the header's live show slider registers with
        ContainerUtils.S_CONTENT_CONTAINER = LayoutInflater.from(activity)
                .inflate(R.layout.activity_main, new FrameLayout(activity), false).findViewById(R.id.ccMain);
        // The page is ended before the count is taken, so the first change under test is reopening
        // the page.
        GadgetsLandingAdapter adapter = new GadgetsLandingAdapter(activity, "gadgets", "gadgets");
        adapter.setPageEnded(true);
        // Worked example: if the ended page shows N rows and reopening adds the loading row, the
        // adapter must report one inserted item, so both sides read N+1. Ending the page again
        // must report one removal, bringing both back to N.
        final int[] notified = { adapter.getItemCount() };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notified[0] -= itemCount;
            }
        });

        adapter.setPageEnded(false);
        assertEquals(adapter.getItemCount(), notified[0]);
        adapter.setPageEnded(true);
        assertEquals(adapter.getItemCount(), notified[0]);
    }

    /** A KOC post list no longer than the one shown is announced, so its rows are bound again. */
    @Test
    public void kocShorterPostListIsAnnounced() {
        // Two posts are shown first, so that the next list is shorter.
        KOCRecommendationsAdapter adapter = new KOCRecommendationsAdapter();
        adapter.setRecommendationDataList(Arrays.asList(new KOCRecommendationData.KOCRecommendationDataBean(),
                new KOCRecommendationData.KOCRecommendationDataBean()));
        final boolean[] changed = { false };
        // Only onChanged sets the flag, so reporting the shrink as range removals alone would not
        // pass.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });

        adapter.setRecommendationDataList(Collections.singletonList(new KOCRecommendationData.KOCRecommendationDataBean()));

        assertTrue(changed[0]);
    }

    /** A next page of components is announced as inserted rows, in step with the item count. */
    @Test
    public void pagesAppendedComponentsNotificationsMatchTheItemCount() {
        // The counter starts from the new adapter's own count, which already includes any rows it
        // has before components arrive.
        PagesRecyclerAdapter adapter = new PagesRecyclerAdapter(activity, "page");
        final int[] notified = { adapter.getItemCount() };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified[0] += itemCount;
            }
        });

        // Two components are added, so the inserted ranges must add up to exactly the growth in
        // getItemCount.
        adapter.setPageData(Arrays.asList(new PageComponents.Components(), new PageComponents.Components()));
        assertEquals(adapter.getItemCount(), notified[0]);
    }

    /** A product row after the header gets the product holder, so its products are bound. */
    @Test
    public void eeseProductRowGetsTheProductHolder() {
        EESELandingRecyclerAdapter adapter = new EESELandingRecyclerAdapter(activity);
        // The header takes position 0, so the product added next sits at position 1.
        adapter.setHeaderView(new View(activity));
        adapter.addPiProduct(Collections.singletonList(new PiProduct()));

        int viewType = adapter.getItemViewType(1);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), viewType);

        // The adapter uses the cell's layout id as the view type, and onCreateViewHolder must turn
        // that id into a PiProductViewHolder, not a generic holder.
        assertEquals(R.layout.element_common_pi_product_listview_cell, viewType);
        assertTrue(holder instanceof EESELandingRecyclerAdapter.PiProductViewHolder);
    }

    /** A reload whose first store has no slots shows no slots, so none of the previous store's can be tapped. */
    @Test
    public void financeStoreWithoutSlotsShowsNoSlots() {
        StoreContentView view = new StoreContentView(activity);
        StoreContent withSlots = new StoreContent();
        withSlots.title = "Insurance";
        // The first load has one store with two slots.
        withSlots.promotionSlots = Arrays.asList(new StoreContent.PromotionSlot(), new StoreContent.PromotionSlot());
        view.setData(Collections.singletonList(withSlots));
        StoreContent withoutSlots = new StoreContent();
        withoutSlots.title = "Loans";
        withoutSlots.promotionSlots = new ArrayList<>();

        // The second load gives the first store an empty slot list, not null.
        view.setData(Collections.singletonList(withoutSlots));

        RecyclerView slots = view.findViewById(R.id.rvStoreContent);
        // If the slot adapter kept the previous two slots, the "Loans" store would show the
        // "Insurance" slots, and they could still be tapped.
        assertEquals(0, slots.getAdapter().getItemCount());
    }

    /** Each landing load replaces the hot categories, and a tap reports the category on the cell tapped. */
    @Test
    public void financeHotCategoriesReloadShowsOneSetAndTapsReportTheirCategory() {
        HCCategoriesView view = new HCCategoriesView(activity);
        List<String> tapped = new ArrayList<>();
        // Records the title of each tapped category; taps on the more button are ignored.
        view.setListener(new HCCategoriesView.Listener() {
            @Override
            public void onItemClick(int position, FinanceLanding.HotHCCategory category, View categoryView) {
                tapped.add(category.title);
            }

            @Override
            public void onClickMoreBtn(String url) {
            }
        });
        view.setData(Arrays.asList(hotCategory("Home"), hotCategory("Travel")));

        // "Travel" appears in both loads, so this second load must replace the cells rather than
        // add to them.
        view.setData(Arrays.asList(hotCategory("Travel"), hotCategory("Health")));

        ViewGroup cells = view.findViewById(R.id.llHotHCView);
        // Two loads of two categories each would leave four cells if the second load appended;
        // replacing leaves two.
        assertEquals(2, cells.getChildCount());
        View second = cells.getChildAt(1);
        assertEquals("Health", ((TextView) second.findViewById(R.id.tvFinanceLandingHotHCCell)).getText().toString());
        // A click on the second cell's container must report "Health", the category bound by the
        // latest load, not "Travel", which sat at that index before.
        second.findViewById(R.id.rlFinanceLandingHotHCCell).performClick();
        assertEquals(Collections.singletonList("Health"), tapped);
    }

    /**
     * Builds a category from its title alone, for example "Home" gives code "home" and url
     * "/images/home.png".
     */
    private static FinanceLanding.HotHCCategory hotCategory(String title) {
        FinanceLanding.HotHCCategory category = new FinanceLanding.HotHCCategory();
        category.title = title;
        category.code = title.toLowerCase();
        category.url = "/images/" + category.code + ".png";
        return category;
    }
}
