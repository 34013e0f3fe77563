/*
 * Shows one hub banner image in its own fragment by loading a fixed remote image URL into the
 * banner view during onCreateView. The loader helper uses Glide's GIF pipeline when the URL ends
 * in .gif and otherwise hands the URL to the shared image utility.
 */
package com.talterio.android.hktvmall.ui.fragments.hub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class NovGame2023ExploreHubBannerFragment extends HKTVInternetFragment {

    /**
     * Banner view found in onCreateView; it stays null until the layout is inflated.
     */
    ImageView mNovGameBanner;

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nov_game2023_explore_hub_banner, container, false);
        mNovGameBanner = view.findViewById(R.id.ivHubNovGame2023);

        // load remote url image banner
        loadUrlImageBanner("https://dyn-img-dev.example/store/test/ohw/lff/OkipUpXGkf20230919095551.gif", mNovGameBanner);
        return view;
    }

    private void loadUrlImageBanner(String urlImg, ImageView mbanner) {
        // Takes everything from the last dot onward, dot included. A URL ending in name.gif yields
        // ".gif", and the case-insensitive check also accepts ".GIF".
        String fileType = urlImg.substring(urlImg.lastIndexOf("."));
        if (!(".gif".equalsIgnoreCase(fileType))) {
            HKTVImageUtils.loadImage(urlImg, mbanner, 500, Integer.MIN_VALUE,  Integer.MIN_VALUE, true);
        } else {
            // Animated path: asGif decodes the file as an animation, DiskCacheStrategy.RESOURCE
            // keeps the transformed resource on disk rather than the original source data, and the
            // cross-fade blends the image in.
            Glide.with(this)
                    .asGif()
                    .load(urlImg)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mbanner);
        }
    }
}
