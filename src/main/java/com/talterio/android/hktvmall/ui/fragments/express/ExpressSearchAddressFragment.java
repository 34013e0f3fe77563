/*
 * Lets the user find an express delivery address by typing and hands the chosen hit to whoever
 * registered a Listener. Each text change restarts a one-second timer, and when it expires the
 * sanitised, trimmed text is sent as an asynchronous query to an Algolia index. The hits that come
 * back are parsed, filtered to those with valid coordinates, and shown in the list, or the "no
 * result" view is shown instead. Views are bound in onCreateView and the adapter is created in
 * onViewCreated, so both methods must run before a search can show results. Tapping a row notifies
 * the listener and then closes the screen through the back button.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.Query;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.objects.algolia.express.ExpressHitsItem;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.express.ExpressSearchAddressAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;

import java.util.ArrayList;
import java.util.List;

public class ExpressSearchAddressFragment extends HKTVInternetFragment {
    @BindView(R.id.ivBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.etLocation)
    protected EditText mSearchLocation;
    @BindView(R.id.ivSearch)
    protected ImageView mSearch;
    @BindView(R.id.lvSearchResult)
    protected ListView mSearchResult;
    @BindView(R.id.tvNoResult)
    protected TextView mNoResult;
    private ExpressSearchAddressFragment mFragment;

    /**
     * Holds the only pending debounce timer; each keystroke cancels it and replaces it, so only
     * the last one can fire.
     */
    private CountDownTimer mSearchTaskTimer;

    private AlgoliaUtils mAlgoliaUtils = AlgoliaUtils.initialize();
    private ExpressSearchAddressAdapter mAdapter;
    View rootView;
    private ExpressHitsItem selectedAddress;
    private final String GA_SCREEN_NAME = "Express_search_address";

    /**
     * Receives the address the user picked; it is only called if setmListener was given a listener
     * before the row was tapped.
     */
    public interface Listener {
        void onComplete(ExpressHitsItem item);
    }
    private Listener mListener;

    public ExpressSearchAddressFragment() {
    }


    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_express_search_address, container, false);
        ButterKnife.bind(this,rootView);
        mFragment = this;

        if (mOverlayBackButton != null)
            mOverlayBackButton.setFragment(this);

        mSearchLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A search is only scheduled when the sanitised, trimmed text is non-empty and the
                // field has focus; otherwise the list is hidden and emptied. The adapter check is
                // needed because mAdapter is only created later, in initListView.
                if(!StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(editable.toString()).trim()) &&
                  OCCSearchHelper.safeKeyword(editable.toString()).trim().length() > 0 &&
                  mSearchLocation.hasFocus()){

                    startSearchTimer();
                }else{
                    mSearchResult.setVisibility(View.GONE);
                    mNoResult.setVisibility(View.VISIBLE);
                    if(mAdapter != null){
                        mAdapter.setData(new ArrayList<ExpressHitsItem>());
                    }
                }
            }
        });
        return rootView;
    }
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        initListView();
        // Focus matters here because the text watcher only starts a search while the field has
        // focus.
        mSearchLocation.requestFocus();
        KeyboardUtils.showKeyboard(getActivity(), mSearchLocation);
    }

    private void initListView() {
        mAdapter = new ExpressSearchAddressAdapter(getActivity());
        mSearchResult.setAdapter(mAdapter);

        // On a tap the listener is told first, then the keyboard is hidden, then a simulated back
        // press leaves the screen, so the listener sees the item before the fragment goes away.
        mAdapter.setListener(new ExpressSearchAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExpressHitsItem item) {
                if(mListener != null){
                    mListener.onComplete(item);
                }
                KeyboardUtils.hideKeyboard(getActivity(),mSearchLocation);
                if(mOverlayBackButton!=null) {
                    mOverlayBackButton.performClick();
                }
            }
        });

    }

    /**
     * Runs one asynchronous query and replaces the adapter data with its results. The query
     * retrieves all attributes, turns off highlighting, asks for ranking info and caps the results
     * at 30 hits.
     */
    private void searchAddressByKeyword(String keyword) {
        Client client = mAlgoliaUtils.getTakeawayClient();
        String index = OCCSystemConfig.EXPRESS_ADDRESS_INDEX;

        // Returns silently when no client or index name is available, so the list keeps what it
        // was showing.
        if (mAlgoliaUtils == null || client == null || StringUtils.isNullOrEmpty(index))
            return;
        Query query = new Query(keyword).setAttributesToHighlight("").setAttributesToRetrieve("*").setGetRankingInfo(true).setHitsPerPage(30);
        client.getIndex(index).searchAsync(query, new HKTVmallCompletionHandler() {
            @Override
            protected void parseJsonObject(String response) {

                List<ExpressHitsItem> results = new ArrayList<>();

                try {
                    IndiaJSONObject jsonObject = new IndiaJSONObject(response);
                    IndiaJSONArray jsonArray = jsonObject.getJSONArray("hits");

                    // Each hit is turned back into its own JSON string, mapped with Gson, and
                    // keeps that raw string through setRawResponse.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String tmpResponse = jsonArray.getJSONObject(i).toString();

                        ExpressHitsItem item = GsonUtils.get().fromJson(tmpResponse, ExpressHitsItem.class);
                        if (item != null) {
                            item.setRawResponse(tmpResponse);
                            // Only hits with a geolocation inside the valid ranges are kept. For
                            // example, lat 22.3 with lng 114.2 passes, but lng 200 or a missing
                            // geoloc drops the hit.
                            if(item.getGeoloc() != null &&
                                    item.getGeoloc().getLng() >= -180 &&
                                    item.getGeoloc().getLng() <= 180 &&
                                    item.getGeoloc().getLat() >= -90 &&
                                    item.getGeoloc().getLat() <= 90
                            ) {
                                results.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty result, including a response that failed to parse, clears the adapter
                // and shows the "no result" view.
                if (results.size() > 0) {
                    mSearchResult.setVisibility(View.VISIBLE);
                    mNoResult.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        mAdapter.setData(results);
                    }
                } else {
                    mSearchResult.setVisibility(View.GONE);
                    mNoResult.setVisibility(View.VISIBLE);
                    if (mAdapter != null) {
                        mAdapter.setData(new ArrayList<ExpressHitsItem>());
                    }
                }
            }

            @Override
            protected void receivedError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Debounce delay in milliseconds.
     */
    private int getSearchInterval() {
        return 1000;
    }
    private void startSearchTimer() {
        if (mSearchTaskTimer != null) {
            mSearchTaskTimer.cancel();
        }

        // The total time equals the tick interval, so the timer works as a single delayed call.
        // Typing "abc" quickly cancels two timers and runs one search for "abc", one second after
        // the last key.
        mSearchTaskTimer = new CountDownTimer(getSearchInterval(), getSearchInterval()) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // The field is read again when the timer fires, so the search uses the latest
                // text. The null check covers the case where the views have been cleared by then.
                if (mSearchLocation != null && mSearchLocation.getText() != null && !StringUtils.isNullOrEmpty(OCCSearchHelper.safeKeyword(mSearchLocation.getText().toString()).trim())) {
                    searchAddressByKeyword(OCCSearchHelper.safeKeyword(mSearchLocation.getText().toString()).trim());
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here so a pending search cannot fire after the fragment is
        // destroyed.
        if (mSearchTaskTimer != null) {
            mSearchTaskTimer.cancel();
            mSearchTaskTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        KeyboardUtils.hideKeyboard(getActivity(),mSearchLocation);
    }

    @OnClick(R.id.ivSearch)
    protected void onSearchClick(){
        // Searches straight away with the field's current text, without going through the debounce
        // timer.
        String searchText = mSearchLocation.getText().toString();
        if(!StringUtils.isNullOrEmpty(searchText)){
            searchAddressByKeyword(searchText);
        }
    }


    public void setmListener(Listener mListener) {
        this.mListener = mListener;
    }


}
