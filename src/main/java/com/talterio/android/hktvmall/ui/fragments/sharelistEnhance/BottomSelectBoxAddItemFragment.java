/*
 * Shows a bottom sheet of the user's lists and adds one product, or an array of products, to the
 * list the user taps. onCreateView inflates the layout, and initView then reads the arguments,
 * adjusts the layout, builds three callers that share one Bundle along with their parsers, and
 * requests the available lists. Each caller reports to onSuccess here, which hands the shared
 * Bundle to the matching parser. The parser callbacks either fill the adapter or, after a
 * successful add, notify the Listener, broadcast an app event and close the container. Lists
 * matching selfListID are dropped from the shown data unless that would leave none.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddProductsToMyListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetAllCustomListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetAvaliableListCaller;
import com.talterio.android.hktvlib.bg.exception.PBIProductException;
import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.GetAvaliableListObject;
import com.talterio.android.hktvlib.bg.parser.occ.AddProductsToMyListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetAllCustomListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetAvaliableListParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.BottomSelectBoxAdapter;
import com.talterio.android.hktvmall.ui.adapters.BottomSelectCreateListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;

public class BottomSelectBoxAddItemFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Argument keys read by getBundle, for the title, the create-list flag, a single product id or
     * an id list, the category code, the id of the list to hide and the add-to-my-list flag.
     */
    public static String BOTTOM_SELECT_BOX_TITLE = "BOTTOM_SELECT_BOX_TITLE";
    public static String BOTTOM_SELECT_BOX_SHOW_CREATE_LIST = "BOTTOM_SELECT_BOX_SHOW_CREATE_LIST";
    public static String BOTTOM_SELECT_BOX_PRODUCT_ID = "BOTTOM_SELECT_BOX_PRODUCT_ID";

    public static String BOTTOM_SELECT_BOX_PRIMARY_CAT_CODE = "BOTTOM_SELECT_BOX_PRIMARY_CAT_CODE";

    public static String BOTTOM_SELECT_BOX_PRODUCT_LIST = "BOTTOM_SELECT_BOX_PRODUCT_LIST";

    public static String BOTTOM_SELECT_BOX_SELF_LIST_ID = "BOTTOM_SELECT_BOX_SELF_LIST_ID";

    public static String BOTTOM_SELECT_BOX_ADD_MY_LIST = "BOTTOM_SELECT_BOX_ADD_MY_LIST";

    View rootView;

    @BindView(R.id.v_bottom_select_box_rl_create_list)
    RelativeLayout rlCreateList;

    @BindView(R.id.v_bottom_select_box_rv_list)
    RecyclerView rvList;

    @BindView(R.id.v_bottom_select_box_iv_close)
    ImageView ivClose;

    @BindView(R.id.v_bottom_select_box_tv_title)
    TextView tvTitle;

    String title = "";

    boolean showCreateList = false;

    BottomSelectBoxAdapter bottomSelectBoxAdapter;

    BottomSelectCreateListAdapter bottomSelectCreateListAdapter;

    /**
     * These defaults hold only when getArguments is null. getBundle reads primaryCatCode and
     * selfListID without a default, so a missing key makes them null.
     */
    String productID = "";

    String primaryCatCode = "";

    /**
     * Used in place of productID when productID is empty. Whether it is non-null also decides
     * which event is broadcast after a successful add.
     */
    ArrayList<String> productIDArray;

    Listener mListener;

    String selfListID = "";

    /**
     * One Bundle shared by all three callers and passed to every parser. It is created in
     * setupSelectListAPI, so onSuccess depends on that having run first.
     */
    Bundle bundle;

    GetAllCustomListCaller getAllCustomListCaller;
    GetAllCustomListParser getAllCustomListParser;

    AddProductsToMyListCaller addProductsToMyListCaller;
    AddProductsToMyListParser addProductsToMyListParser;

    GetAvaliableListParser getAvaliableListParser;

    GetAvaliableListCaller getAvaliableListCaller;

    /**
     * Consulted only when productIDArray is non-null. True leads to ADD_TO_MYLIST or
     * ADD_TO_WISHLIST, false to COPY_TO_MYLIST.
     */
    boolean addToMyList = false;

    /**
     * Type of the last tapped list, saved before the add request so the parser's success callback
     * can choose an event. It is compared against usercreate ignoring case.
     */
    String selectedType = "";

    @OnClick(R.id.v_bottom_select_box_iv_close)
    public void closeView(){
        // Closes the enclosing container only if this fragment is registered in one; otherwise
        // nothing happens.
        FragmentUtils.FragmentBundle fragmentBundle  = FragmentUtils.findFragmentBundle(this);
        if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
            fragmentBundle.getContainer().close();
        }
    }

    @OnClick(R.id.v_bottom_select_box_rl_create_list)
    public void createList(){
        // Opens the create-list screen in the menu overlay container with the close-all flag set
        // and the current productID. When an array of products was given, that productID is empty.
        CreateSharedListFragment createSharedListFragment = new CreateSharedListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(CreateSharedListFragment.BUNDLE_CLOSE_ALL, true);
        bundle.putString(CreateSharedListFragment.BUNDLE_PRODUCT_ID, productID);

        createSharedListFragment.setArguments(bundle);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, createSharedListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    public void fetchData(){
        // Only the available-list request is sent here; its result comes back through onSuccess
        // and getAvaliableListParser.
        getAvaliableListCaller.fetch("");
    }

    /**
     * Collects the entries whose id differs from selfListID and installs that subset into the data
     * of list, which is changed in place and returned. If every entry matches, the original lists
     * stay: a single list with id A and selfListID A leaves that list shown.
     */
    public CustomList filterItself(CustomList list){
        ArrayList<CustomList.CustomLists> tempLists = new ArrayList<CustomList.CustomLists>();
        for (int i = 0; i < list.getData().getCustomLists().size(); i++){
            if (!list.getData().getCustomLists().get(i).getCustomListId().equals(selfListID)){
                tempLists.add(list.getData().getCustomLists().get(i));
            }
        }
        if (tempLists.size() > 0){
            list.getData().setCustomLists(tempLists);
        }
        return list;
    }

    /**
     * Same filtering as filterItself, applied to the list codes of the available-list object.
     */
    public GetAvaliableListObject filterItselfAvaliableList(GetAvaliableListObject list){
        ArrayList<GetAvaliableListObject.Lists> tempLists = new ArrayList<GetAvaliableListObject.Lists>();
        for (int i = 0; i < list.getData().getLists().size(); i++){
            if (!list.getData().getLists().get(i).getListCode().equals(selfListID)){
                tempLists.add(list.getData().getLists().get(i));
            }
        }
        if (tempLists.size() > 0){
            list.getData().setLists(tempLists);
        }
        return list;
    }

    /**
     * Must run before setupLayout and the adapter click handlers, because both read the fields it
     * fills.
     */
    public void getBundle(){
        Bundle bundle = getArguments();
        if (bundle != null){
            title = bundle.getString(BOTTOM_SELECT_BOX_TITLE, "");
            showCreateList = bundle.getBoolean(BOTTOM_SELECT_BOX_SHOW_CREATE_LIST, false);
            productID = bundle.getString(BOTTOM_SELECT_BOX_PRODUCT_ID, "");
            productIDArray = bundle.getStringArrayList(BOTTOM_SELECT_BOX_PRODUCT_LIST);
            primaryCatCode = bundle.getString(BOTTOM_SELECT_BOX_PRIMARY_CAT_CODE);
            selfListID = bundle.getString(BOTTOM_SELECT_BOX_SELF_LIST_ID);
            addToMyList = bundle.getBoolean(BOTTOM_SELECT_BOX_ADD_MY_LIST);
        }
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * The order matters: views are bound before the title and layout code uses them, arguments are
     * read before setupLayout checks showCreateList, and the callers exist before fetchData sends
     * the first request.
     */
    public void initView(){
        ButterKnife.bind(this, rootView);

        getBundle();

        if (!title.isEmpty()){
            tvTitle.setText(title);
        }
        setupLayout();
        setupSelectListAPI();

        bottomSelectBoxAdapter = new BottomSelectBoxAdapter();

        bottomSelectCreateListAdapter = new BottomSelectCreateListAdapter();
        bottomSelectCreateListAdapter.setOnItemClickListener(new BottomSelectCreateListAdapter.OnItemClickListener() {
            @Override
            public void onAvaliableListItemClick(int pos, GetAvaliableListObject.Lists item) {

                if (item != null){

                    ArrayList<String> productItemArray = new ArrayList<String>();

                    if (productID != null && !TextUtils.isEmpty(productID)){
                        productItemArray.add(productID);
                    } else {
                        // The argument list itself replaces the new list here, so the request
                        // carries exactly what the arguments supplied.
                        productItemArray = productIDArray;
                    }

                    // The Listener is told only when primaryCatCode is set. The flag is false for
                    // the userCreate, save and share types and true for any other type string.
                    if (!TextUtils.isEmpty(primaryCatCode)) {
                        if (item.getType().equals("userCreate") || item.getType().equals("save") || item.getType().equals("share")) {
                            if (mListener != null) {
                                mListener.onItemSelect(false, primaryCatCode, productID);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onItemSelect(true, primaryCatCode, productID);
                            }
                        }
                    }

                    selectedType = item.getType();
                    // The list code and type identify the target list; the response comes back
                    // through onSuccess to addProductsToMyListParser.
                    addProductsToMyListCaller.fetch(item.getListCode(), item.getType(), productItemArray);
                }

            }

            @Override
            public void onCustomListItemClick(int pos, CustomList.CustomLists item) {

                if (item != null){

                    ArrayList<String> productItemArray = new ArrayList<String>();

                    if (productID != null && !TextUtils.isEmpty(productID)){
                        productItemArray.add(productID);
                    } else {
                        productItemArray = productIDArray;
                    }

                    if (!TextUtils.isEmpty(primaryCatCode)){
                        if (item.getType().equals("userCreate") || item.getType().equals("save") || item.getType().equals("share")){
                            GTMUtils.pingEvent(getActivity(), "product_details", "Add_to_Custom_list", String.format("%s_%s", primaryCatCode, productID), 0L);
                        } else {
                            GTMUtils.pingEvent(getActivity(), "product_details", "Add_to_Default_list", String.format("%s_%s", primaryCatCode, productID), 0L);
                        }
                    }

                    selectedType = item.getType();
                    addProductsToMyListCaller.fetch(item.getCustomListId(), item.getType(), productItemArray);
                }

            }
        });
        LinearLayoutManager llmAvaliableList = new LinearLayoutManager(getActivity());
        llmAvaliableList.setOrientation(RecyclerView.VERTICAL);

        rvList.setLayoutManager(llmAvaliableList);
        // Only the create-list adapter is attached, and its two item callbacks above carry all
        // selection handling.
        rvList.setAdapter(bottomSelectCreateListAdapter);

        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initView, which binds views from it.
        rootView = inflater.inflate(R.layout.fragment_bottom_select_box, container, false);

        initView();

        return rootView;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {
        // Any caller failure shows the generic error and hides both progress indicators.
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

        setProgressBar(false);
        ProgressHUD.hide();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {

        // Callers are told apart by comparing against the fields. All of them share the same
        // Bundle, which is handed to the matching parser.
        if (caller.equals(getAllCustomListCaller)) {
            getAllCustomListParser.parseLast(bundle);

        } else if (caller.equals(addProductsToMyListCaller)) {
            addProductsToMyListParser.parseLast(bundle);
        } else if (caller.equals(getAvaliableListCaller)) {
            getAvaliableListParser.parseLast(bundle);
        }

    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public void setupLayout(){
        // With the create-list row hidden, the recycler is aligned to the parent bottom below the
        // upper line; otherwise it sits between the upper and lower lines. Rules are added to the
        // existing layout params.
        if (!showCreateList){
            rlCreateList.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rvParm = (RelativeLayout.LayoutParams )rvList.getLayoutParams();
            rvParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM );
            rvParm.addRule(RelativeLayout.BELOW, R.id.v_bottom_select_box_upper_line);
            rvList.setLayoutParams( rvParm );
        } else {
            rlCreateList.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams rvParm = (RelativeLayout.LayoutParams )rvList.getLayoutParams();
            rvParm.addRule(RelativeLayout.BELOW, R.id.v_bottom_select_box_upper_line );
            rvParm.addRule(RelativeLayout.ABOVE, R.id.v_bottom_select_box_lower_line);
            rvList.setLayoutParams( rvParm );
        }

    }

    public void setupSelectListAPI(){
        // A fresh Bundle on each call. The callers and parsers are all rebuilt around the same
        // instance, so none of them points at an older one.
        bundle = new Bundle();
        getAllCustomListCaller = new GetAllCustomListCaller(bundle);
        getAllCustomListCaller.setCallerCallback(this);

        addProductsToMyListCaller = new AddProductsToMyListCaller(bundle);
        addProductsToMyListCaller.setCallerCallback(this);

        getAvaliableListCaller = new GetAvaliableListCaller(bundle);
        getAvaliableListCaller.setCallerCallback(this);

        getAllCustomListParser = new GetAllCustomListParser();
        getAllCustomListParser.setCallback(new GetAllCustomListParser.Callback() {

            @Override
            public void onFailure(Exception ex) {
                // Shows the server's message only for a PBIProductError that has both a type and a
                // message; every other failure shows the generic error.
                if (ex instanceof PBIProductException) {
                    PBIProductException pbiProductException = ((PBIProductException) ex);
                    if (pbiProductException != null) {
                        if (!StringUtils.isNullOrEmpty(pbiProductException.getmErrorType()) && !StringUtils.isNullOrEmpty(pbiProductException.getmErrorMSG()) && pbiProductException.getmErrorType().equalsIgnoreCase("PBIProductError")) {
                            ToastUtils.showShort(((PBIProductException) ex).getmErrorMSG());
                        } else {
                            ToastUtils.showLong( getSafeString(R.string._common_unexpected_error));
                        }
                    }
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(CustomList customList) {
                // A null response or a non-success status leaves the adapter unchanged and shows
                // nothing.
                if (customList != null) {
                    if (customList.getStatus() != null && customList.getStatus().equals("success")) {
                        if (!TextUtils.isEmpty(selfListID)){
                            customList = filterItself(customList);
                            bottomSelectCreateListAdapter.setData(customList);
                        } else {
                            bottomSelectCreateListAdapter.setData(customList);
                        }
                    }
                }
            }
        });

        addProductsToMyListParser = new AddProductsToMyListParser();
        addProductsToMyListParser.setCallback(new AddProductsToMyListParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                // The Listener is told of the failure before the toast appears.
                if (mListener != null){
                    mListener.onAddItemFail(productID);
                }

                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(AddItemMyListResponseObject addItemMyResponse) {
                // On success the Listener hears first, then one event is broadcast. With
                // productIDArray set and addToMyList false the event is COPY_TO_MYLIST; otherwise
                // type usercreate gives ADD_TO_MYLIST and any other type gives ADD_TO_WISHLIST.
                // The sheet then closes.
                if (addItemMyResponse != null && addItemMyResponse.getStatus() != null && addItemMyResponse.getStatus().equals("success")) {

                    if (mListener != null){
                        mListener.onAddItemSuccess(productID);
                    }
                    if (productIDArray != null){
                        if (addToMyList){
                            if (selectedType.equalsIgnoreCase("usercreate")){
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST);
                            } else {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_WISHLIST);
                            }
                        } else {
                            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.COPY_TO_MYLIST);
                        }
                    } else {
                        if (selectedType.equalsIgnoreCase("usercreate")){
                            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST);
                        } else {
                            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_WISHLIST);
                        }
                    }

                    closeView();

                } else {
                    // Covers a null response or a missing errors list: any exception here falls
                    // back to the generic toast and a debug log.
                    try {
                        String errorMsg = addItemMyResponse.getMessage();

                        // When the top-level message is empty, the first error's message is used
                        // instead.
                        if (StringUtils.isNullOrEmpty(errorMsg) && !addItemMyResponse.getErrors().isEmpty()) {
                            errorMsg = addItemMyResponse.getErrors().get(0).getMessage();
                        }


                        if (!TextUtils.isEmpty(errorMsg)) {
                            // The dialog's single OK button only hides the dialog, and the sheet
                            // stays open.
                            MessageHUD.show(getActivity(), errorMsg, getActivity().getString(R.string._common_button_ok), false, false, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageHUD.hide();
                                }
                            });
                        } else {
                            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                        }

                    } catch (Exception e) {
                        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                        LogUtils.d("BottomSelectBoxAddItem", e.toString());
                    }
                }
            }
        });

        getAvaliableListParser = new GetAvaliableListParser();
        getAvaliableListParser.setCallback(new GetAvaliableListParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(GetAvaliableListObject addItemMyResponse) {
                // A null or non-success response shows the generic error and leaves the adapter's
                // available lists unchanged.
                if (addItemMyResponse != null && addItemMyResponse.getStatus() != null && addItemMyResponse.getStatus().equals("success")) {

                    if (!TextUtils.isEmpty(selfListID)){
                        addItemMyResponse = filterItselfAvaliableList(addItemMyResponse);
                        bottomSelectCreateListAdapter.setAvaliableList(addItemMyResponse);
                    } else {
                        bottomSelectCreateListAdapter.setAvaliableList(addItemMyResponse);
                    }

                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });
    }

    /**
     * onItemSelect must be implemented, while the add callbacks default to doing nothing. Each add
     * callback receives productID, which is empty when an array of products was added.
     */
    public interface Listener{
        void onItemSelect(boolean createCallback, String primaryCatCode, String productID);

        default void onAddItemSuccess(String productID) {
        }

        default void onAddItemFail(String productID) {
        }
    }
}
