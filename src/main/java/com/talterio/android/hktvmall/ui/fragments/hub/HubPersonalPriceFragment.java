/*
 * Shows a hub strip of personal-price products. It loads the repository's product list in batches
 * of at most 50 items and passes each non-empty batch to ExploreHubPersonalPriceView. setupApi,
 * run from onViewCreated, resets the paging state and requests the first batch. Later batches come
 * from the view's scroll and load-more callbacks, or are requested automatically when a batch
 * comes back empty or fails. isLoading and allDataLoaded stop those callbacks from starting a
 * request while one is running or after the list is exhausted.
 */
package com.talterio.android.hktvmall.ui.fragments.hub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.ExploreHubPersonalPriceView;

import java.util.LinkedHashMap;
import java.util.List;

@Deprecated
public class HubPersonalPriceFragment extends LifecycleAwareHKTVFragment {
    private static final String TAG = HubPersonalPriceFragment.class.getSimpleName();

    private RelativeLayout mRootLayout;

    private String                      mOuterFragmentBundle;
    private ExploreHubPersonalPriceView mPersonalPriceView;
    private ProgressBar                 mProgressBar;

    /**
     * Start index of the next batch in the repository list. It moves to the batch end on success
     * and on failure alike.
     */
    private int currentPPPIdx = 0;
    private boolean isLoading = false;
    private boolean allDataLoaded = false;

    private Bundle mBundle;

    /**
     * Map taken once from the repository singleton when the fragment is constructed, then passed
     * to every batch request.
     */
    private final LinkedHashMap<String, PersonalPriceProduct> mPPPMap = PersonalPriceRepository.getInstance().getPersonalPriceProductMap();

    /**
     * Creates a fresh Bundle for the brief requests and resets paging, so a re-created view starts
     * again at index 0.
     */
    private void setupApi() {
        mBundle = new Bundle();
        currentPPPIdx = 0;
        isLoading = false;
        allDataLoaded = false;
        fetchNextBatch();
    }

    /**
     * With 120 products, the batches cover 0–50, 50–100 and 100–120. The next call finds index 120
     * >= 120, marks all data loaded and hides the spinner.
     */
    private void fetchNextBatch() {


        int totalPPPSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();
        if (currentPPPIdx >= totalPPPSize) {
            allDataLoaded = true;
            mProgressBar.setVisibility(View.GONE);
            return;
        }

        isLoading = true;
        int endIdx = Math.min(currentPPPIdx + 50, totalPPPSize);
        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(
            new GetProductBriefsCaller(mBundle),
            new GetProductBriefsParser(),
            new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                @Override
                public void onSuccess(final @Nullable PersonalPriceVO pppVO) {
                    // Paging advances before the null-view check, so a batch that arrives after
                    // the view is gone still counts as consumed.
                    isLoading = false;
                    currentPPPIdx = endIdx;

                    if (mPersonalPriceView == null) {
                        return;
                    }
                     // An empty or null result triggers the next batch at once, so runs of
                     // products with nothing to display are skipped without user action.
                     if(pppVO == null || pppVO.getDisplayList().isEmpty()){
                         fetchNextBatch();
                     }else {
                         List<PersonalPriceProduct> temp = pppVO.getDisplayList();

                         mPersonalPriceView.setPersonalPriceViewData(temp);

                         // The view and the spinner swap only once the view holds at least four
                         // products. Below that, the spinner stays visible until later batches add
                         // more.
                         if (mPersonalPriceView.getDataSize() >= 4) {
                             mPersonalPriceView.setVisibility(View.VISIBLE);
                             mProgressBar.setVisibility(View.GONE);
                         }

                     }

                }

                @Override
                public void onFailure(final @Nullable Exception ex) {
                    // A failed batch is skipped rather than retried: the index moves past it and
                    // the next batch is requested.
                    isLoading = false;
                    currentPPPIdx = endIdx;
                    fetchNextBatch();
                }
            },
            mPPPMap,
            currentPPPIdx,
            endIdx
        );
    }

    @Override
    public String getGAScreenName() {
        return "hub_personal_price";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_hub_personal_price, container, false);
        if (mRootLayout != null) {
            mPersonalPriceView = (ExploreHubPersonalPriceView) mRootLayout.findViewById(R.id.personalPriceView);
            mProgressBar = (ProgressBar) mRootLayout.findViewById(R.id.pbLoading);

            if(mPersonalPriceView != null){
                mPersonalPriceView.setListener(new ExploreHubPersonalPriceView.PersonalPriceListener(){
                   @Override
                    public void onProductClick(OCCProduct product) {
                       if (product == null) {
                           return;
                       }

                       // A product tap opens its product page by SKU, registered under the outer
                       // tag.
                       DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(product, getFragmentActivity(), mOuterFragmentBundle);
                   }

                   @Override
                   public void onAddToCartClick() {

                   }

                   @Override
                   public void onScrollLoadMore() {
                       // These guards block a second concurrent request and any request after the
                       // last batch. Both load-more callbacks share this rule.
                       if(isLoading || allDataLoaded) return;
                       fetchNextBatch();
                   }

                    @Override
                    public void onRequestLoadMore() {
                       if(isLoading || allDataLoaded) return;
                       fetchNextBatch();
                    }
                });
            }
        }
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getContext());

        return mRootLayout;
    }

    @Override
    public void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupApi();
    }

    public void setOuterFragmentBundle(String outerFragmentBundle) {
        mOuterFragmentBundle = outerFragmentBundle;
    }
}
