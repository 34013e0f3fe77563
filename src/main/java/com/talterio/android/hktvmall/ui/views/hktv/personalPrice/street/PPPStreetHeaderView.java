/*
 * Inflates the street header, which holds a banner image, the top products grid, the hot category
 * grid and the product count view. These are kept as package-visible fields so other code can fill
 * them. Only the hot category view is wired here: its events pass through an inner listener to
 * whichever listener was set with setListener.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetListener;

public class PPPStreetHeaderView extends LinearLayout {
    ImageView ivBanner;
    TopSixPPPView topSix;
    PPPHotCategoryView hotCat;
    PPPProductCountsView totalProducts;
    PersonalPriceStreetListener mListener;

    public PPPStreetHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PPPStreetHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPPStreetHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PPPStreetHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ppp_street_header, this, true);
        ivBanner = findViewById(R.id.ivBanner);
        topSix = findViewById(R.id.topSix);
        hotCat = findViewById(R.id.hotCat);
        totalProducts = findViewById(R.id.totalProducts);

        // The forwarder reads mListener at the moment of each event, so setListener can be called
        // at any time after construction and a replacement takes effect at once. While none is
        // set, both events are dropped.
        hotCat.setListener(new PersonalPriceStreetListener() {
            @Override
            public void onHotCatItemClick(int position) {
                if (mListener != null) {
                    mListener.onHotCatItemClick(position);
                }
            }

            @Override
            public void onViewAll() {
                if (mListener != null) {
                    mListener.onViewAll();
                }
            }
        });

    }

    public void setListener(PersonalPriceStreetListener listener) {
        this.mListener = listener;
    }
}
