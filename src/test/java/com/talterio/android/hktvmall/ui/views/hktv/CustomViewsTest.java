package com.talterio.android.hktvmall.ui.views.hktv;

import static com.talterio.android.hktvmall.ui.fragments.logons.LoginTest.tap;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.PACategoriesView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Views on plain data: a PA category tapped while no listener is set.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private AppCompatActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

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
        layOut(view, 360, 200);

        RecyclerView list = view.findViewById(R.id.rvHotPACategory);
        tap(list.getChildAt(0).findViewById(R.id.rlHotPACategory));
    }
}
