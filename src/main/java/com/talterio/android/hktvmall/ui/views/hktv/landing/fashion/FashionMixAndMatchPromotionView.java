/*
 * Shows a titled mix-and-match promotion block with an optional description, a horizontal list of
 * threshold promotions and a "more" row. setMnmPromo stores the promotion that both click handlers
 * read later, fills the texts and passes the promotion list to the adapter. A tap on a list item
 * or on the more row goes first to the LandingCommonAdapter listener. If a ping listener is set,
 * the tap then sends tracking events built with GTMUtils, whose labels fall back to fixed
 * placeholders when a name or code is empty. Both listeners are optional and are read at click
 * time.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.FashionMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingFashionPackagePromotionAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FashionMixAndMatchPromotionView extends LinearLayout {
    private HKTVTextView titleTv;
    private HKTVTextView descriptionTv;
    private RecyclerView mnmRv;
    private LinearLayout mMoreLayout;

    private LandingFashionPackagePromotionAdapter mMinAndMatchPromoAdapter;
    private FashionMixAndMatchPromotion mMnmPromo;
    private int mPosition;

    private RequestGaPingListener mRequestGaPingListener;
    private LandingCommonAdapter.Listener mListener;

    public FashionMixAndMatchPromotionView(Context context) {
        super(context);
        init();
    }

    public FashionMixAndMatchPromotionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionMixAndMatchPromotionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_mix_and_match_promotion, this, true);

        titleTv = findViewById(R.id.tvTitle);
        descriptionTv = findViewById(R.id.tvDescription);
        mnmRv = findViewById(R.id.rvMixAndMatch);
        mMoreLayout = findViewById(R.id.llMore);
        // Installs a horizontal manager only when the layout has not already set one.
        if(mnmRv.getLayoutManager() == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mnmRv.setLayoutManager(layoutManager);
        }

        mMinAndMatchPromoAdapter = new LandingFashionPackagePromotionAdapter();
        mMinAndMatchPromoAdapter.setListener(new LandingFashionPackagePromotionAdapter.Listener() {
            @Override
            public void onMinAndMatchClick(ThresholdPromotion promo, int position) {
                // Only the promotion code reaches the outer listener; the tracking calls below
                // also use the name and the position.
                if (mListener != null) {
                    mListener.onMinAndMatchClick(promo.code);
                }
                if(mRequestGaPingListener != null){
                    // Example: a promotion named "Summer" gives the list name
                    // "mixnmatch_box_Summer".
                    final String listName = "mixnmatch_box_" + mMnmPromo.name;
                    // The label pairs the tab name, or "undefined_tab_name" when empty, with the
                    // promotion code, or "NA" when empty.
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name"), StringUtils.getFirstNonEmptyString(promo.code, "NA")));
                    // Sends a promotion click with the code, the name and the item position as a
                    // string, for example position 2 as "2".
                    mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, listName)
                        .addPromotion(StringUtils.getFirstNonEmptyString(promo.code, "NA"), StringUtils.getFirstNonEmptyString(promo.name, "NA"), String.valueOf(position)));
                }
            }
        });
        mnmRv.setAdapter(mMinAndMatchPromoAdapter);

        mMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps before any promotion has been set.
                if (mMnmPromo == null) {
                    return;
                }
                if (mListener != null) {
                    mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
                }
                if(mRequestGaPingListener != null){
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name")));
                }
            }
        });
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    public void setMnmPromo(FashionMixAndMatchPromotion pkgPromo) {
        mMnmPromo = pkgPromo;

        titleTv.setText(mMnmPromo.name);
        descriptionTv.setText(mMnmPromo.description);
        // Hides the description when it is null or empty so it takes no space.
        descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mMnmPromo.description) ? GONE : VISIBLE);
        // Static call on the adapter class, not on this view's adapter instance.
        LandingFashionPackagePromotionAdapter.setTabName(pkgPromo.name);
        mMinAndMatchPromoAdapter.setData(mMnmPromo.mixAndMatchPromotion);
        // Rebinds after setData so the list shows the new promotions.
        mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener){
        mRequestGaPingListener = requestGaPingListener;
        // Also forwards the listener to the adapter so the adapter's own pings use the same
        // listener; a later call replaces it in both places.
        if(mMinAndMatchPromoAdapter != null){
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);
        }
    }
}
