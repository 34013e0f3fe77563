/*
 * Two adapter checks. A red box product card is created and bound in a plain activity, and its
 * title is checked. A perfect partner pager given a promotion with only son categories must hold a
 * single page, the son fragment.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerSonFragment;


import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A red box card binds in a plain activity, add-to-cart button included; a perfect partner promotion with only son
 * categories shows the son page.
 */
@RunWith(RobolectricTestRunner.class)
public class SliderAndPagerAdaptersTest {

    @Test
    public void redBoxCardBindsInAnActivity() {
        // prices read the member state from the guest token package
        LandingRecyclerAdaptersTest.useGuestToken();
        // setup() runs the activity through its lifecycle before the card is inflated in it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        OCCProduct product = new OCCProduct();
        product.setName("Rice");
        NewRedBoxSliderAdapter adapter = new NewRedBoxSliderAdapter(activity);
        // A single product gives position 0 something to bind.
        adapter.resetDataList(Collections.singletonList(product));

        NewRedBoxSliderAdapter.NewRedBoxSliderViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        // The title shows the product name, so binding ran through without failing.
        assertEquals("Rice", holder.tvProductTitle.getText().toString());
    }

    @Test
    public void promotionWithOnlySonCategoriesShowsTheSonPage() {
        PerfectPartnerPromotion promotion = new PerfectPartnerPromotion();
        promotion.code = "PP1";
        // Only son categories are set; the promotion has no other category arrays.
        promotion.sonCats = new PerfectPartnerPromotion.Category[]{new PerfectPartnerPromotion.Category()};
        // The constructor argument is null; no fragment transaction is made here.
        PerfectPartnerPagerAdapter adapter = new PerfectPartnerPagerAdapter(null);
        adapter.setPartnerPromotion(promotion, null);

        // One page with a son fragment shows the pager built pages only for the categories
        // present.
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof PerfectPartnerSonFragment);
    }
}
