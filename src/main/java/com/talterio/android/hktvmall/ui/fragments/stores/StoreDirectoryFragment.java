/*
 * Loading runs in a fixed order: onCreateActivity sets the shared Bundle, onCreateView builds the
 * list, the search box and the adapter, and onCreateDelayed creates the two caller and parser
 * pairs before reading or fetching. Each caller writes its response into that Bundle under its own
 * tag and reports through onSuccess, which hands the bundle to the parser of the same language.
 * Each parser callback merges its stores into mItems and rebuilds the visible list, and updateList
 * also runs on every search edit. A tapped row opens the store page, then the topmost overlay is
 * hidden or closed.
 */
package com.talterio.android.hktvmall.ui.fragments.stores;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ListStoresIndexCaller;
import com.talterio.android.hktvlib.bg.objects.occ.StoresIndex;
import com.talterio.android.hktvlib.bg.parser.occ.ListStoresIndexParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.StoreDirectoryItem;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.StoreDirectoryAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store directory overlay: every store of the main street grouped by index, in both languages
 * (each list-stores-index response is in one language, so both are fetched and merged by store
 * code), with a name search. A tap opens the store page in the content container.
 */
public class StoreDirectoryFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String GA_SCREENNAME = "store_directory";
    /**
     * Separate tags keep the English and Chinese responses apart inside the one shared Bundle.
     */
    private static final String BUNDLETAG_EN = "list-stores-index-en";
    private static final String BUNDLETAG_ZH = "list-stores-index-zh";

    private ListStoresIndexCaller mEnCaller;
    private ListStoresIndexCaller mZhCaller;
    private ListStoresIndexParser mEnParser;
    private ListStoresIndexParser mZhParser;
    /**
     * Shared by both callers and both parsers; after a restore it is the saved instance state, so
     * earlier responses can be parsed again without a fetch.
     */
    private Bundle mBundle;

    private OverlayCloseButton mOverlayCloseButton;
    private EditText mSearchText;
    private ListView mListView;
    private View mEmptyView;
    private StoreDirectoryAdapter mAdapter;
    private NinjaHelper mNinjaHelper;

    /** Stores by code, in the order of the first response; both languages fill the same item. */
    private final Map<String, StoreDirectoryItem> mItems = new LinkedHashMap<>();
    /**
     * Trimmed search text; empty means no name filter.
     */
    private String mKeyword = "";

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Must run before onCreateDelayed, because its callers and parsers are all built over this
        // Bundle.
        mBundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_directory, container, false);
        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        mSearchText = view.findViewById(R.id.etStoreSearch);
        mListView = view.findViewById(R.id.lvStore);
        mEmptyView = view.findViewById(R.id.tvEmpty);

        mNinjaHelper = new NinjaHelper(this);
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button and the back key both leave through the same helper.
                mNinjaHelper.goBack();
            }
        });

        mAdapter = new StoreDirectoryAdapter(getActivity());
        mAdapter.setShowLogo(true);
        mAdapter.setListener(new StoreDirectoryAdapter.Listener() {
            @Override
            public void onClick(StoreDirectoryItem item) {
                // A tap is dropped when the app's click event detector rejects it.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                openStore(item);
            }
        });
        mListView.setAdapter(mAdapter);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the trimmed keyword and rebuilds the list at once, so leading
                // or trailing spaces never change the match.
                mKeyword = s.toString().trim();
                updateList();
            }
        });
        return view;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Callers and parsers must exist before the bundle is parsed or fetched below.
        setupApi();
        setProgressBar(true);
        // A restored bundle is parsed again; only a language without a saved response is fetched.
        if (!mEnParser.parseAll(mBundle)) {
            mEnCaller.fetch(LanguageCodeUtils.OCC_EN);
        }
        if (!mZhParser.parseAll(mBundle)) {
            mZhCaller.fetch(LanguageCodeUtils.OCC_ZH);
        }
    }

    @Override
    public boolean onBackPress() {
        if (mNinjaHelper != null) {
            // Back is consumed once onCreateView has built the helper; before that the base class
            // handles it.
            mNinjaHelper.goBack();
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // outState goes through storeState together with mBundle, the bundle the callers wrote
        // their responses into.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are matched by identity, and each response is parsed by the parser that has the
        // same tag.
        if (caller == mEnCaller) {
            mEnParser.parseLast(mBundle);
        } else if (caller == mZhCaller) {
            mZhParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    private void setupApi() {
        mEnCaller = new ListStoresIndexCaller(mBundle, BUNDLETAG_EN);
        mEnCaller.setCallerCallback(this);
        mZhCaller = new ListStoresIndexCaller(mBundle, BUNDLETAG_ZH);
        mZhCaller.setCallerCallback(this);

        mEnParser = new ListStoresIndexParser(BUNDLETAG_EN);
        // The flag tells the shared callback class which language's fields a response fills.
        mEnParser.setCallback(new StoresIndexCallback(true));
        mZhParser = new ListStoresIndexParser(BUNDLETAG_ZH);
        mZhParser.setCallback(new StoresIndexCallback(false));
    }

    private class StoresIndexCallback implements ListStoresIndexParser.Callback {
        private final boolean mEnglish;

        StoresIndexCallback(boolean english) {
            mEnglish = english;
        }

        @Override
        public void onSuccess(List<StoresIndex> storesIndexes) {
            setProgressBar(false);
            mergeStores(storesIndexes, mEnglish);
            updateList();
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            setProgressBar(false);
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Folds one language's index into mItems by store code. The first response to name a code
     * creates its item, and later responses fill only their own language's fields, so the two
     * responses can arrive in either order. For example, an English index 2 holding store A1 at
     * sequence 5 sets indexEn 2 and sequenceEn 5 on A1 and leaves its Chinese fields untouched. A
     * null list is ignored.
     */
    private void mergeStores(List<StoresIndex> storesIndexes, boolean english) {
        if (storesIndexes == null) {
            return;
        }
        for (StoresIndex storesIndex : storesIndexes) {
            for (StoresIndex.Store store : storesIndex.stores) {
                StoreDirectoryItem item = mItems.get(store.code);
                if (item == null) {
                    item = new StoreDirectoryItem();
                    item.code = store.code;
                    mItems.put(store.code, item);
                }
                if (english) {
                    item.indexEn = storesIndex.index;
                    item.indexNameEn = storesIndex.indexName;
                    item.nameEn = store.name;
                    item.sequenceEn = store.sequence;
                    item.imageUrlEn = store.imageUrl;
                    item.storeTagsEn = store.storeTags;
                } else {
                    item.indexZh = storesIndex.index;
                    item.indexNameZh = storesIndex.indexName;
                    item.nameZh = store.name;
                    item.sequenceZh = store.sequence;
                    item.imageUrlZh = store.imageUrl;
                    item.storeTagsZh = store.storeTags;
                }
            }
        }
    }

    /**
     * Shows the stores of the current language in index and sequence order, narrowed to the
     * keyword when one is typed.
     */
    private void updateList() {
        // Without an adapter there is nothing to show; the merged stores stay in mItems for the
        // next rebuild.
        if (mAdapter == null) {
            return;
        }
        // The language is read on each rebuild, so the list follows a language change on the next
        // edit or response.
        final boolean english = LanguageCodeUtils.isEnglish();
        List<StoreDirectoryItem> list = new ArrayList<>();
        for (StoreDirectoryItem item : mItems.values()) {
            String name = english ? item.nameEn : item.nameZh;
            // A store with no name in the current language is left out, such as one that so far
            // only the other language's response has listed.
            if (name == null) {
                continue;
            }
            if (!TextUtils.isEmpty(mKeyword) && !item.searchByName(mKeyword)) {
                continue;
            }
            list.add(item);
        }
        // Orders by the current language's index, then by sequence within an index: entries with
        // index and sequence (1,3), (2,0), (1,1) end up as (1,1), (1,3), (2,0).
        java.util.Collections.sort(list, new java.util.Comparator<StoreDirectoryItem>() {
            @Override
            public int compare(StoreDirectoryItem a, StoreDirectoryItem b) {
                int indexA = english ? a.indexEn : a.indexZh;
                int indexB = english ? b.indexEn : b.indexZh;
                if (indexA != indexB) {
                    return Integer.compare(indexA, indexB);
                }
                return Integer.compare(english ? a.sequenceEn : a.sequenceZh, english ? b.sequenceEn : b.sequenceZh);
            }
        });
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        // The empty view shows whenever nothing passes, both before any response arrives and when
        // the keyword matches no store.
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openStore(StoreDirectoryItem item) {
        Activity activity = getActivity();
        // Nothing opens when the fragment is detached or the row has no store code.
        if (activity == null || TextUtils.isEmpty(item.code)) {
            return;
        }
        GTMUtils.pingEvent(activity, GAUtils.kEventCat_StoreDirectory, GAUtils.kEventAction_Store, item.code, 0);

        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        // The new page is registered under this fragment's bundle tag, or under an empty tag when
        // there is none.
        String oldTag = bundle == null ? "" : bundle.getTag();
        StoreEnhancedFragment fragment = new StoreEnhancedFragment();
        fragment.setStoreId(item.code);
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentUtils.registerNinja(FragmentUtils.transaction(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right), oldTag);

        // After the store page is pushed into the content container, a Ninja overlay on top is
        // hidden rather than closed, any other overlay is closed, and a plain container is left
        // alone.
        FragmentContainer container = ContainerUtils.findTopmostContainer();
        if (container != null) {
            if (container instanceof NinjaOverlayContainer) {
                ((NinjaOverlayContainer) container).hide(false);
            } else if (container.isOverlay()) {
                container.close();
            }
        }
    }
}
