/*
 * Checks that the cart's promotion adapters list one row for every unit in the cart and can give a
 * view for a wide bundle row. A perfect partner promotion and a quantity threshold promotion are
 * filled by hand and their row counts are checked against the units they hold; a bundle with five
 * categories in one valid group is then asked for its first row's view.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.talterio.android.hktvlib.bg.objects.OCCPromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cart's promotion lists show every unit in the cart and give a view for every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromotionInCartAdaptersTest {

    /**
     * Builds a cart product with a code and the total quantity of units in the cart.
     */
    private static PerfectPartnerPromotion.ProductInCart inCart(String code, int quantity) {
        PerfectPartnerPromotion.ProductInCart product = new PerfectPartnerPromotion.ProductInCart();
        product.code = code;
        product.totalQuantity = quantity;
        return product;
    }

    @Test
    public void perfectPartnerListHasEveryParentAndSonUnit() {
        // 2 parents at 1 per token and at most 2 tokens: 2 full groups, 3 sons left over
        PerfectPartnerPromotion promotion = new PerfectPartnerPromotion();
        promotion.thresholdLevel = 1;
        promotion.productsPerSonToken = 1;
        promotion.maxSonToken = 2;
        promotion.currentSonToken = 2;
        // One parent product with 2 units and one son product with 5 units.
        promotion.productsParent = new PerfectPartnerPromotion.ProductInCart[] {inCart("P1", 2)};
        promotion.productsSon = new PerfectPartnerPromotion.ProductInCart[] {inCart("S1", 5)};
        // The discount array is empty, not null, so the adapter can read it.
        promotion.productsSonDiscount = new PerfectPartnerPromotion.ProductInCart[0];
        PerfectPartnerProductInCartQuantityAdapter adapter = new PerfectPartnerProductInCartQuantityAdapter();
        adapter.setPromotion(promotion);

        // 2 parent units plus 5 son units gives 7: the 2 full groups pair one parent with one son,
        // giving 4 rows, and the 3 leftover sons add 3 more.
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void quantityPromotionListHasEveryUnitPastTheLastThreshold() {
        OCCPromoProductsInCart promo = new OCCPromoProductsInCart();
        promo.thresholdType = "QUANTITY";
        OCCPromoProductsInCart.ThresholdLevel level = new OCCPromoProductsInCart.ThresholdLevel();
        // A single threshold level of 5 units.
        level.threshold = 5;
        promo.qualifyThresholdLevel.add(level);
        for (String code : new String[] {"A", "B"}) {
            OCCPromoProductsInCart.Product product = new OCCPromoProductsInCart.Product();
            product.code = code;
            // Two products with 3 units each give 6 units, one more than the threshold of 5.
            product.quantity = 3;
            promo.products.add(product);
        }
        PromoProductInCartAdapter adapter = new PromoProductInCartAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(promo);

        // Six rows means the sixth unit, past the last threshold, is still listed.
        assertEquals(6, adapter.getCount());
    }

    @Test
    public void bundleEditRowOfFiveCategoriesGivesAView() {
        BundlePromoProductsInCart data = new BundlePromoProductsInCart();
        data.bundlePromotion = new BundlePromotion();
        data.bundlePromotion.categories = new ArrayList<>();
        List<BundlePromotionProduct> group = new ArrayList<>();
        for (String code : new String[] {"A", "B", "C", "D", "E"}) {
            BundlePromotion.Category category = new BundlePromotion.Category();
            category.code = code;
            data.bundlePromotion.categories.add(category);
            BundlePromotionProduct product = new BundlePromotionProduct();
            product.code = code;
            group.add(product);
        }
        // All five products form one valid group, which becomes the single row asked for below.
        data.validProducts = Collections.singletonList(group);
        // setup() brings the activity through its lifecycle so inflating the row has a full
        // context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BundlePromoProductInCartEditAdapter adapter = new BundlePromoProductInCartEditAdapter(activity);
        adapter.setData(data);

        // A non-null view shows a row with five categories is built without failing.
        assertNotNull(adapter.getView(0, null, new FrameLayout(activity)));
    }
}
