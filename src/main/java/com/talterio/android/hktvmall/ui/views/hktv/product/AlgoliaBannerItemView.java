/*
 * Shows a horizontal card slider of shops for a search keyword, with the keyword as a heading and
 * a button that opens a shop search for more results. init inflates the layout once and wires up a
 * scroll listener and the button. updateViews is then called on each bind to push the data,
 * keyword and index name. The scroll listener and updateViews share a remembered scroll position,
 * so a rebound view returns to where the user left it. The button reads the keyword, index name
 * and activity stored by the last updateViews call.
 */
package com.talterio.android.hktvmall.ui.views.hktv.product;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.LittleMallShopAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlgoliaBannerItemView extends FrameLayout {

    private RecyclerView mRecycleView;
    private LittleMallShopAdapter mLittleMallShopAdapter;
    private TextView mKeywordTextView;
    private AppCompatButton mLookMoreButton;
    /**
     * Index of the last fully visible card. The scroll listener writes it and updateViews reads it
     * back, and it survives rebinds because this view instance keeps it.
     */
    private int mMemoryShopsItemPosition = 0;
    /**
     * Empty until the first updateViews. updateViews compares against it before overwriting it,
     * and that comparison decides whether the adapter is rebuilt.
     */
    private String mKeyWord = "";
    /**
     * Empty until the first updateViews; the look-more button passes it along with the keyword
     * when building its search URL.
     */
    private String mIndexName = "";
    private Activity mActivity;

    public AlgoliaBannerItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public AlgoliaBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public AlgoliaBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.element_little_mall_card_slider, this);

        mRecycleView         = findViewById(R.id.littleMallRecyclerView);
        mKeywordTextView     = findViewById(R.id.tvFindKeyword);
        mLookMoreButton      = findViewById(R.id.btnLookMore);


        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only horizontal movement counts. A dx of zero comes from vertical or
                // layout-driven scroll callbacks, which would otherwise overwrite the saved
                // position.
                if (dx != 0 && mLayoutManager != null) {
                    mMemoryShopsItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                }

            }
        });

        mLookMoreButton.setOnClickListener(view -> {
            String realURL = "";
            // If building the URL throws, realURL stays empty. The deeplink still runs with it,
            // the analytics label falls back to "NA" and the source-medium ping below is skipped.
            try {
                realURL = HKTVLibHostConfig.getLittleMallShopsSearchPathUrlV2(mKeyWord, mIndexName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DeeplinkParser parser = DeeplinkParser.Parse(realURL);
            DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(true).execute();

            // GA
            GTMUtils.gaEventBuilder("ad_banner_show_more")
                    .setCategoryId("theplace")
                    .setLabelId(StringUtils.getFirstNonEmptyString(realURL, "NA"))
                    .ping(mActivity);

            // Source Medium
            if (!StringUtils.isNullOrEmpty(realURL)) {
                // The three UTM parameters are merged into the search URL so the source-medium
                // ping reports where the visit came from.
                Map<String, String> map = new HashMap<>();
                map.put("utm_source", "mall_app");
                map.put("utm_medium", "mall_search_page");
                map.put("utm_campaign", "theplace_search_banner_view_more");
                String destinationUrl = UrlUtils.getConstructedUrl(realURL, map);
                GTMUtils.pingSourceMedium(mActivity, destinationUrl);
            }
        });
    }

    /**
     * Reuses the adapter while the keyword stays the same; only data and index name are pushed to
     * it. A new keyword gets a new adapter, as the adapter keeps the keyword it was built with.
     */
    public void updateViews(Activity activity, List<ShopsData> data, String keyWord, String indexName) {
        // This runs before mKeyWord is overwritten at the end, so the comparison is with the
        // previous bind's keyword. TextUtils.equals treats two nulls as equal.
        if (mLittleMallShopAdapter == null || !TextUtils.equals(mKeyWord, keyWord)) {
            mLittleMallShopAdapter = new LittleMallShopAdapter(activity, data, keyWord, indexName);
        } else {
            mLittleMallShopAdapter.setBannerData(data);
            mLittleMallShopAdapter.setIndexName(indexName);
        }

        // The adapter and a fresh horizontal layout manager are set on every call, then the saved
        // position is restored. For example, after scrolling until card 4 is the last fully
        // visible one, a rebind scrolls back to card 4.
        mRecycleView.setAdapter(mLittleMallShopAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mRecycleView.scrollToPosition(mMemoryShopsItemPosition);

        mKeywordTextView.setText(keyWord);

        // Stored last, after the adapter decision above, and read later by the look-more button's
        // click handler.
        mKeyWord = keyWord;
        mIndexName = indexName;
        mActivity = activity;
    }
}
