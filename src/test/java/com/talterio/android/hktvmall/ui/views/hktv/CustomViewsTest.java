/*
 * Builds each custom view on a Robolectric AppCompatActivity made fresh before every test. Each
 * test feeds the view hand-built data, then taps it, draws it into a bitmap or reads its private
 * fields through ReflectionHelpers. layOut gives every view a fixed size at the origin, so
 * RecyclerViews inside them create their rows before a test looks them up. The shop banner test
 * swaps two static host config strings and puts them back in a finally block, so the changed
 * values do not outlive the test even when the tap throws.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.fragments.logons.LoginTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.FlashSaleCountDownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.PACategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.product.AlgoliaBannerItemView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Views on plain data: a PA category tapped while no listener is set, page dots with no
 * background, the search's shop banner rebound for a new keyword, a flash sale countdown started
 * again, and a typeface set on the home VIP tag.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private AppCompatActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * EXACTLY specs force the given size whatever the view's layout parameters ask for, and layout
     * then places it at 0,0 with that width and height.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void paCategoryTapWithNoListenerDoesNotCrash() {
        PACategoriesView view = new PACategoriesView(mActivity);
        FinanceLanding.HotPACategory category = new FinanceLanding.HotPACategory();
        category.code = "PA01";
        view.setData(Collections.singletonList(category));
        // The RecyclerView creates its child rows during layout, so getChildAt(0) has a row to tap
        // only after this pass.
        layOut(view, 360, 200);

        RecyclerView list = view.findViewById(R.id.rvHotPACategory);
        // The test has no assertion, because it passes as long as the tap throws nothing while no
        // listener is set.
        tap(list.getChildAt(0).findViewById(R.id.rlHotPACategory));
    }

    /**
     * Native graphics mode makes Robolectric rasterise draw calls into real bitmap pixels, so
     * getPixel returns what the view painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageDotsAreDrawnWithoutABackground() {
        PageIndicator dots = new PageIndicator(mActivity);
        dots.setCircleSize(10);
        dots.setNormalCircleColor(Color.RED);
        dots.setPages(1);
        FrameLayout parent = new FrameLayout(mActivity);
        parent.addView(dots, 20, 20);
        layOut(parent, 20, 20);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        parent.draw(new Canvas(bitmap));

        // The centre of the 20x20 parent must be the dot's red fill, which a background drawn over
        // or instead of it would change.
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
    }

    @Test
    public void shopCardOfABannerReboundForANewKeywordOpensWithThatKeyword() {
        String page = HKTVLibHostConfig.LITTLEMALL_SHOPS_PAGE, path = HKTVLibHostConfig.LITTLEMALL_SHOP_PDP_PATH_V2;
        HKTVLibHostConfig.LITTLEMALL_SHOPS_PAGE = "http://127.0.0.3/";
        // The path template puts the keyword in its own q= parameter, so the started intent's data
        // can be searched for q=milk.
        HKTVLibHostConfig.LITTLEMALL_SHOP_PDP_PATH_V2 = "p/{{productCode}}?q={{keyword}}&i={{indexName}}";
        ShopsData shop = new ShopsData();
        shop.setStoreSkuId("S01");
        AlgoliaBannerItemView banner = new AlgoliaBannerItemView(mActivity);
        banner.updateViews(mActivity, Collections.singletonList(shop), "rice", "shops");
        // Binding with rice and then with milk checks that the second keyword replaces the first
        // in the row's link.
        banner.updateViews(mActivity, Collections.singletonList(shop), "milk", "shops");
        layOut(banner, 360, 400);

        try {
            tap(((RecyclerView) banner.findViewById(R.id.littleMallRecyclerView)).getChildAt(0));
        } finally {
            HKTVLibHostConfig.LITTLEMALL_SHOPS_PAGE = page;
            HKTVLibHostConfig.LITTLEMALL_SHOP_PDP_PATH_V2 = path;
        }

        // The intent is read after the config is restored, which works because its data string was
        // already built during the tap.
        String opened = shadowOf(mActivity).getNextStartedActivity().getDataString();
        assertTrue(opened, opened.contains("q=milk"));
    }

    @Test
    public void aFlashSaleCountdownStoppedAndStartedAgainTicksAgain() {
        FlashSaleCountDownView countDown = new FlashSaleCountDownView(mActivity);
        countDown.startCountDown();
        countDown.terminateCountDown();

        countDown.startCountDown();

        Handler handler = ReflectionHelpers.getField(countDown, "handler");
        // hasCallbacks looks for this exact runnable object, so the restart must queue the view's
        // runnable on its handler again after terminateCountDown.
        assertTrue(handler.hasCallbacks(ReflectionHelpers.getField(countDown, "runnable")));
    }

    @Test
    public void theHomeVipTagDrawsItsTextsInTheTypefaceSet() {
        VipTagHomeTriangleLayout tag = new VipTagHomeTriangleLayout(mActivity);

        tag.setTypeface(Typeface.MONOSPACE);

        // mTextPaintA is static, so the typeface is read from the class rather than from the tag
        // instance.
        TextPaint paint = ReflectionHelpers.getStaticField(VipTagHomeTriangleLayout.class, "mTextPaintA");
        assertEquals(Typeface.MONOSPACE, paint.getTypeface());
    }
}
