/*
 * Wires the search result header to its layout. The constructor looks up each child view of the
 * given root by id and stores it in a field of the target header. It also hooks the banner image
 * and the promotion content block to the header's two click handlers. unbind undoes this by
 * clearing every field and both listeners, and it may run only once per binding. The root passed
 * in must contain every listed id, because each lookup is required.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BannerCountDownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.UnlimitedAddOnCountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;

public class AlgoliaSearchResultFragment$HeaderBreadcrumb_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which nulls it; a null here marks the binding as already cleared.
     */
    private AlgoliaSearchResultFragment.HeaderBreadcrumb target;
    /**
     * These two views are kept apart from the target's fields so unbind can still reach them to
     * detach their click listeners after those fields have been nulled.
     */
    private View bannerClick;
    private View contentClick;

    public AlgoliaSearchResultFragment$HeaderBreadcrumb_ViewBinding(final AlgoliaSearchResultFragment.HeaderBreadcrumb target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name if the id is missing, and the
        // typed form also throws if the view is not of the given class, so a layout mismatch
        // surfaces at bind time rather than as a later null.
        target.mBreadcrumbRv = Utils.findRequiredViewAsType(source, R.id.rvBreadcrumb, "field 'mBreadcrumbRv'", RecyclerView.class);
        // Bound as a plain View, so no class is checked here, nor for ViewOverlap3PLBanner and
        // vTopDividerBelowBanner.
        target.algoliaBannerView = Utils.findRequiredView(source, R.id.algoliaBannerView, "field 'algoliaBannerView'");
        target.searchResultPPView = Utils.findRequiredViewAsType(source, R.id.searchResultPersonalPriceView, "field 'searchResultPPView'", SearchResultPersonalPriceView.class);
        View view;
        // The same view serves both a field and a click handler, so it is found once and then cast
        // instead of being looked up twice; the quoted text names both so a failure shows which
        // binding broke.
        view = Utils.findRequiredView(source, R.id.ivBanner, "field 'mCategoryPromotionBanner' and method 'algoliaBannerOnClick'");
        target.mCategoryPromotionBanner = Utils.castView(view, R.id.ivBanner, "field 'mCategoryPromotionBanner'", ImageView.class);
        bannerClick = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled.
        // The anonymous listener captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.algoliaBannerOnClick();
            }
        });
        target.ll3PL = Utils.findRequiredViewAsType(source, R.id.ll3PL, "field 'll3PL'", RelativeLayout.class);
        target.m3PLBanner = Utils.findRequiredViewAsType(source, R.id.iv3PLBanner, "field 'm3PLBanner'", SimpleDraweeView.class);
        target.m3PLBannerUnlimitedAddOn = Utils.findRequiredViewAsType(source, R.id.ll3PLBannerUnlimitedAddOn, "field 'm3PLBannerUnlimitedAddOn'", LinearLayout.class);
        target.m3PLBannerUnlimitedAddOnFirstSlogan = Utils.findRequiredViewAsType(source, R.id.unlimitedAddOnBannerFirstLineText, "field 'm3PLBannerUnlimitedAddOnFirstSlogan'", TextView.class);
        target.m3PLBannerUnlimitedAddOnSecondSlogan = Utils.findRequiredViewAsType(source, R.id.unlimitedAddOnBannerSecondLineText, "field 'm3PLBannerUnlimitedAddOnSecondSlogan'", TextView.class);
        target.m3PLBannerUnlimitedAddOnLogo = Utils.findRequiredViewAsType(source, R.id.iv3PLBannerUnlimitedAddOnLogo, "field 'm3PLBannerUnlimitedAddOnLogo'", ImageView.class);
        target.ViewOverlap3PLBanner = Utils.findRequiredView(source, R.id.ViewOverlap3PLBanner, "field 'ViewOverlap3PLBanner'");
        target.bannerCDV = Utils.findRequiredViewAsType(source, R.id.bannerCDV, "field 'bannerCDV'", BannerCountDownView.class);
        target.unlimitedAddOnBannerCDV = Utils.findRequiredViewAsType(source, R.id.unlimitedAddOnCountdownView, "field 'unlimitedAddOnBannerCDV'", UnlimitedAddOnCountdownView.class);
        target.vTopDividerBelowBanner = Utils.findRequiredView(source, R.id.vTopDividerBelowBanner, "field 'vTopDividerBelowBanner'");
        view = Utils.findRequiredView(source, R.id.llContent, "field 'mCategoryPromotionContentLayout' and method 'algoliaBannerContentOnClick'");
        // Stored untyped, unlike the banner image, because this field accepts any View.
        target.mCategoryPromotionContentLayout = view;
        contentClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.algoliaBannerContentOnClick();
            }
        });
        target.mCategoryPromotionTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mCategoryPromotionTitle'", HKTVTextView.class);
        target.mCategoryPromotionDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'mCategoryPromotionDescription'", HKTVTextView.class);
        target.mCategoryPromotionTC = Utils.findRequiredViewAsType(source, R.id.tvTC, "field 'mCategoryPromotionTC'", HKTVTextView.class);
        target.tvcVideoContainer = Utils.findRequiredViewAsType(source, R.id.tvcVideoContainer, "field 'tvcVideoContainer'", ConstraintLayout.class);
        target.tvcVideoView = Utils.findRequiredViewAsType(source, R.id.tvcVideoView, "field 'tvcVideoView'", CenterCropVideoView.class);
        target.tvcSearchVideoOverlay = Utils.findRequiredViewAsType(source, R.id.tvcVideoOverlay, "field 'tvcSearchVideoOverlay'", TvcSearchVideoOverlay.class);
    }

    public void unbind() {
        AlgoliaSearchResultFragment.HeaderBreadcrumb target = this.target;
        // A second unbind throws here, because target is nulled right after this check and before
        // the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBreadcrumbRv = null;
        target.algoliaBannerView = null;
        target.searchResultPPView = null;
        target.mCategoryPromotionBanner = null;
        target.ll3PL = null;
        target.m3PLBanner = null;
        target.m3PLBannerUnlimitedAddOn = null;
        target.m3PLBannerUnlimitedAddOnFirstSlogan = null;
        target.m3PLBannerUnlimitedAddOnSecondSlogan = null;
        target.m3PLBannerUnlimitedAddOnLogo = null;
        target.ViewOverlap3PLBanner = null;
        target.bannerCDV = null;
        target.unlimitedAddOnBannerCDV = null;
        target.vTopDividerBelowBanner = null;
        target.mCategoryPromotionContentLayout = null;
        target.mCategoryPromotionTitle = null;
        target.mCategoryPromotionDescription = null;
        target.mCategoryPromotionTC = null;
        target.tvcVideoContainer = null;
        target.tvcVideoView = null;
        target.tvcSearchVideoOverlay = null;

        // Removing each listener drops the view's reference to the anonymous listener, and through
        // it to the header, so the header is no longer reachable from views that outlive it.
        this.bannerClick.setOnClickListener(null);

        this.bannerClick = null;
        this.contentClick.setOnClickListener(null);

        this.contentClick = null;
    }
}
