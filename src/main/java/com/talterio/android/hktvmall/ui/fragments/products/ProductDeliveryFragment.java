/*
 * Shows a product's delivery information in a scrollable text view and reports a screen view for
 * it. The product must be passed in through setProduct before the view is created, because the
 * text and screen name are built only in onCreateView. The text is the product's delivery detail
 * message, then two HTML line breaks, then its delivery text. The fragment also forces portrait
 * orientation whenever it becomes visible to the user.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

public class ProductDeliveryFragment extends HKTVInternetFragment {

    private static final String GA_SCREENNAME = "product_delivery";
    /**
     * Stays null until onCreateView has run, so getGAScreenName returns null before then.
     */
    private String mCurrentGAScreenName;

    private OCCProduct mProduct;

    private HKTVTextView mDescTextView;
    private HKTVScrollView mMainScroll;

    @Override
    public String getGAScreenName() {

        return mCurrentGAScreenName;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        View rootView =
                inflater.inflate(R.layout.fragment_product_product_shipping, container, false);
        mMainScroll = rootView.findViewById(R.id.svMain);

        mDescTextView = rootView.findViewById(R.id.tvShippingText);

        // With no product set, both parts are empty strings and the view shows empty text.
        final String freeDeliveryText =
                mProduct != null ? ProductHelper.getDeliveryDetailMessage(mProduct) : new String();
        final String deliveryText =
                mProduct != null ? mProduct.getDeliveryText() : new String();

        final StringBuilder stringBuilder = new StringBuilder();
        // The line-break separator is added only when a delivery detail message exists. Otherwise
        // the delivery text stands alone with no leading breaks.
        if (!StringUtils.isNullOrEmpty(
                freeDeliveryText)) {
            stringBuilder.append(String.format("%s<br /><br />", freeDeliveryText));
        }
        stringBuilder.append(deliveryText);
        mDescTextView.setText(stringBuilder.toString());

        mMainScroll.setParallaxToggleMenu(true);

        // With no product set, the screen name has no product id. The screen name is built here,
        // before pingScreen reads it through getGAScreenName.
        mCurrentGAScreenName =
                mProduct != null ? GA_SCREENNAME + "_" + mProduct.getId() : GA_SCREENNAME;
        GTMUtils.pingScreen(this);
        return rootView;
    }

    /**
     * Read only in onCreateView; setting a product after the view exists does not refresh the text
     * or screen name.
     */
    public void setProduct(final OCCProduct product) {

        mProduct = product;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Portrait is requested each time the fragment becomes visible; nothing is restored when
        // it is hidden.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
