/*
 * Shows a store's name, logo and list of links in a panel capped at 45% of the screen height.
 * setStoreDisplay must be called before the view is created, because onCreateView fills the header
 * and the list from it. Each link tap opens its URL as a deeplink and sends an analytics event.
 * The close icon goes back through a helper created in onPostCreate.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.StoreDisplay;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.StoreLinkListAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

public class StoreLinkListFragment extends LifecycleAwareHKTVFragment {
    private LinearLayout llStoreLayout;
    private TextView tvStoreName;
    private ImageView ivStoreLogo;
    private ImageView ivCloseIcon;
    private RecyclerView storeRecyclerView;
    private StoreDisplay storeDisplay;
    private StoreLinkListAdapter storeLinkListAdapter;
    private NinjaHelper mNinjaHelper;

    /**
     * Waits for a layout pass so that the measured height of llStoreLayout is known, then caps it.
     * For example, on a 2000-pixel-high screen the cap is 900 pixels: a layout measuring 1200 is
     * set to 900, while one measuring 600 is left alone.
     */
    private void setStoreListHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        llStoreLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float maxHeightRatio = 0.45f;
                // Check if the height of llStoreLayout exceeds the maximum allowed height
                if (llStoreLayout.getHeight() > screenHeight * maxHeightRatio) {
                    ViewGroup.LayoutParams layoutParams = llStoreLayout.getLayoutParams();
                    // The cast drops the fraction; for example, 1999 * 0.45 = 899.55 becomes 899.
                    layoutParams.height = (int) (screenHeight * maxHeightRatio);
                    llStoreLayout.setLayoutParams(layoutParams);
                }

                // Remove the listener after adjusting height
                llStoreLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_store_link_list, container, false);
    llStoreLayout = v.findViewById(R.id.ll_store);
    tvStoreName = v.findViewById(R.id.tv_store_name);
    ivStoreLogo = v.findViewById(R.id.iv_store_logo);
    ivCloseIcon = v.findViewById(R.id.iv_close);
    storeRecyclerView = v.findViewById(R.id.rv_store_display);

    // With no StoreDisplay set, the header stays empty and no adapter is attached, but the screen
    // view event below is still sent.
    if (storeDisplay != null) {
        tvStoreName.setText(storeDisplay.getStoreName());

        // The logo is hidden when no image link can be built, instead of showing an empty image
        // view.
        String imageLink = OCCUtils.getImageLink(storeDisplay.getStoreLogo());
        if (!TextUtils.isEmpty(imageLink)) {
            HKTVImageUtils.loadImage(imageLink, ivStoreLogo);
        } else {
            ivStoreLogo.setVisibility(View.GONE);
        }

        storeLinkListAdapter = new StoreLinkListAdapter(storeDisplay.getStoreLinks(),
                storeDisplay.rebatePercentages);
        // Runs on each link tap; an empty url skips navigation, but the click event is still sent.
        storeLinkListAdapter.setStoreListener((url, title, autoPromoType) -> {
            if (!TextUtils.isEmpty(url)) {
                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
            }

            // The lambda reads the field when the tap happens, so it is checked again here, and a
            // missing name becomes NA.
            String storeName = (storeDisplay != null && storeDisplay.getStoreName() != null)
                    ? storeDisplay.getStoreName() : "NA";

            // GA Event
            GTMUtils.gaEventBuilder("click_linktree_link")
                    .setCategoryId("business_directory_linktree")
                    .setLabelId(StringUtils.getFirstNonEmptyString(title, "NA"),
                            StringUtils.getFirstNonEmptyString(storeName).replace("|", "_"),
                            StringUtils.getFirstNonEmptyString(autoPromoType, "NA")
                    ).ping(getActivity());
        });


        storeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        storeRecyclerView.setAdapter(storeLinkListAdapter);
    }
    // GA
    GTMUtils.screenViewEventBuilder("business_directory_linktree").ping(getContext());

        return v;
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The close handler checks this field for null, so a tap before it is set does nothing.
        mNinjaHelper = new NinjaHelper(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener removes itself after its first call, so the height cap is applied once each
        // time the view is created.
        setStoreListHeight();

        if (ivCloseIcon != null) {
            ivCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNinjaHelper != null) {
                        mNinjaHelper.goBack();
                    }
                }
            });
        }
    }

    public void setStoreDisplay(StoreDisplay storeDisplay) {
        // The value is only stored here and is used the next time onCreateView runs, so a call
        // after the view exists does not change what is shown.
        this.storeDisplay = storeDisplay;
    }
}
