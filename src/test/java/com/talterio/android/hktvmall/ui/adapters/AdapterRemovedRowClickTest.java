/*
 * Each test calls a holder's click method or binds a holder directly, without ever attaching the
 * holder to a RecyclerView. An unattached holder reports NO_POSITION, so its click handlers run as
 * they would for a row that has left the list. Where a tap must be ignored, the listener calls
 * fail(), and the test passes only by returning without an exception or a call to that listener.
 * The rebind tests bind one holder to two items in turn, as recycling does, and check that the
 * second binding undoes what the first one showed.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.MyAccountVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.MyAccountVoucherDetailStore;
import com.talterio.android.hktvlib.bg.objects.community.PdpComboListItem;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuBeforeSubmitResp;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;

import java.util.ArrayDeque;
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

/**
 * A tap on a row whose holder has left the list (its adapter position is NO_POSITION), or on a
 * combo row rebound to no item, is ignored instead of crashing, a shorter combo list is announced,
 * and a recycled report or exclusive voucher row shows only what its own item holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRemovedRowClickTest {

    /**
     * Rebuilt in setUp for every test and passed as the parent to each onCreateViewHolder call;
     * the voucher test also casts its context back to an Activity.
     */
    private FrameLayout mParent;

    @Before
    public void setUp() {
        // The activity is only constructed, not created or resumed; it serves only as a context
        // for inflation.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme is set before the parent view is made, so layouts inflated against mParent's
        // context can resolve the app's theme attributes.
        activity.setTheme(R.style.AppTheme);
        mParent = new FrameLayout(activity);
    }

    @Test
    public void hotCategoryTapOnRemovedRowIsIgnored() {
        FinanceHotCategoryAdapter adapter = new FinanceHotCategoryAdapter(8);
        List<FinanceLanding.HotCategory> data = new ArrayList<>();
        data.add(new FinanceLanding.HotCategory());
        adapter.setData(data);
        // The tap counts as ignored only if categoryClicked returns without reaching this
        // listener.
        adapter.setListener((category, position) -> fail("no row was tapped"));
        FinanceHotCategoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(mParent, adapter.getItemViewType(0));
        // Confirms the precondition the tap relies on: a holder never attached to a RecyclerView
        // has no adapter position.
        assertEquals(RecyclerView.NO_POSITION, holder.getAdapterPosition());

        holder.categoryClicked();
    }

    @Test
    public void packagePromotionTapOnRemovedRowIsIgnored() {
        LandingHealthPackagePromotionAdapter adapter = new LandingHealthPackagePromotionAdapter();
        List<ThresholdPromotion> data = new ArrayList<>();
        data.add(new ThresholdPromotion());
        adapter.setData(data);
        adapter.setListener((promotion, position) -> fail("no row was tapped"));
        LandingHealthPackagePromotionAdapter.ViewHolder holder = adapter.onCreateViewHolder(mParent, adapter.getItemViewType(0));

        // The holder is unattached here too, so itemClick sees NO_POSITION and must neither call
        // the listener nor use that position to look up data.
        holder.itemClick();
    }

    @Test
    public void breadNavTapOnRemovedRowIsIgnored() {
        FashionLandingBreadNavAdapter adapter = new FashionLandingBreadNavAdapter();
        List<FashionLandingV2.MainCat> categories = new ArrayList<>();
        FashionLandingV2.MainCat category = new FashionLandingV2.MainCat();
        // The category has a real code, so a tap that got through could have selected it; the
        // empty selected code afterwards shows that the tap changed nothing.
        category.mainCatCode = "women";
        categories.add(category);
        adapter.setCategoryList(categories);
        adapter.setOnItemClickListener((position, view) -> fail("no row was tapped"));
        FashionLandingBreadNavAdapter.ViewHolder holder = adapter.onCreateViewHolder(mParent, 0);

        // The holder's own title view is passed in, as a real click on it would pass it.
        holder.onTitleClick(holder.categoryTitleTv);
        assertEquals("", adapter.getSelectedCateCode());
    }

    @Test
    public void comboTapOnRowReboundToNoItemIsIgnored() {
        PdpComboAdapter adapter = new PdpComboAdapter();
        adapter.setOnAddToCartClickListener((products, mother, son, position) -> fail("the row holds no combo"));
        List<PdpComboListItem> data = new ArrayList<>();
        // Index 0 holds a real combo and index 1 holds null, so the holder can first be bound to
        // an item and then rebound to nothing.
        data.add(new PdpComboListItem("son", "promo", null, null, null, null, "combo", null, null));
        data.add(null);
        PdpComboAdapter.PdpComboViewHolder holder = (PdpComboAdapter.PdpComboViewHolder) adapter.onCreateViewHolder(mParent, 0);
        holder.setData(data, 0);
        holder.setData(data, 1);
        ((ArrayDeque<?>) ReflectionHelpers.getField(HKTVmall.getClickEventDetector(), "mEventTimes")).clear();

        // The line above empties the click detector's recorded mEventTimes, so clicks recorded
        // earlier in the process do not decide whether this performClick reaches the handler; the
        // handler must then find that the row holds no combo.
        holder.llAddToCartBtn.performClick();
    }

    @Test
    public void shorterComboListIsAnnounced() {
        PdpComboAdapter adapter = new PdpComboAdapter();
        PdpComboListItem combo = new PdpComboListItem("son", "promo", null, null, null, null, "combo", null, null);
        // The same combo object fills both rows, because only the length of the list matters to
        // this test.
        adapter.setDataList(Arrays.asList(combo, combo));
        final boolean[] changed = { false };
        // Only onChanged sets the flag; onItemRangeRemoved and the other callbacks are left empty,
        // so a shrink reported any other way leaves the flag false.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });

        // Going from two items to one must be reported as a full data change.
        adapter.setDataList(Collections.singletonList(combo));

        assertTrue(changed[0]);
    }

    @Test
    public void exclusiveVoucherRowReboundFromAStoreVoucherRowHidesThatStore() {
        MoreVoucherCodeRecyclerAdapter adapter = new MoreVoucherCodeRecyclerAdapter((Activity) mParent.getContext());
        MyAccountVoucherDetail storeVoucher = new MyAccountVoucherDetail();
        storeVoucher.mStore = new MyAccountVoucherDetailStore();
        storeVoucher.mStore.mStoreName = "Shop";
        // The test treats position 0 as the exclusive voucher's row and position 2 as the store
        // voucher's row.
        adapter.appendExclusiveVoucher(Collections.singletonList(new MyAccountVoucherDetail()));
        adapter.appendAvailableVoucher(Collections.singletonList(storeVoucher));
        // One holder, created from position 0's view type, is reused for both bindings, as a
        // recycled row would be.
        MoreVoucherCodeRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(mParent, adapter.getItemViewType(0));
        // The first binding shows a voucher whose store has a name, so the store section can
        // become visible.
        adapter.onBindViewHolder(holder, 2);

        // Rebinding to the exclusive voucher, which has no store, must hide that section again.
        adapter.onBindViewHolder(holder, 0);

        assertEquals(View.GONE, holder.itemView.findViewById(R.id.llVoucherLandingPage).getVisibility());
    }

    @Test
    public void inStockRowAfterOutOfStockRowOffersReplacement() {
        ReportOptionAdapter adapter = new ReportOptionAdapter();
        // The view type passed is a layout resource id, and the adapter returns a RefundViewHolder
        // for it.
        ReportOptionAdapter.RefundViewHolder holder = (ReportOptionAdapter.RefundViewHolder)
                adapter.onCreateViewHolder(mParent, R.layout.element_report_option_item_refund);
        ReportSkuBeforeSubmitResp.Product outOfStock = new ReportSkuBeforeSubmitResp.Product();
        outOfStock.inStock = false;
        outOfStock.type = ReportSkuBeforeSubmitResp.ReportSkuType.exchange;
        // An out-of-stock exchange is shown first, so the replacement button takes whatever state
        // that case gives it.
        holder.updateDisplay(outOfStock);
        ReportSkuBeforeSubmitResp.Product inStock = new ReportSkuBeforeSubmitResp.Product();
        inStock.inStock = true;
        inStock.type = ReportSkuBeforeSubmitResp.ReportSkuType.exchange;

        holder.updateDisplay(inStock);

        assertTrue(holder.btnReplacement.isClickable());
        // The zero tolerance means the alpha must be exactly 1, with no fade left over from the
        // earlier binding.
        assertEquals(1f, holder.btnReplacement.getAlpha(), 0f);
    }
}
