/*
 * Shows an overlay form for naming a new custom list and, when a product ID comes in the
 * arguments, adds that product to the list once it exists. onCreateView binds the views, reads the
 * arguments in initView and builds the callers and parsers in setupAPI, so the submit button only
 * works after that order has run. Both callers write into one shared Bundle, and
 * onSuccess(HKTVCaller) tells them apart and hands that Bundle to the matching parser, whose
 * callback drives the UI. A successful create either chains the add-product call or broadcasts
 * CREATE_LIST_TO_MYLIST, closes and reports the new list to the Listener.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddProductsToMyListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CreateCustomListByNameCaller;
import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.CreateCustomListResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.AddProductsToMyListParser;
import com.talterio.android.hktvlib.bg.parser.occ.CreateCustomListByNameParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;

public class CreateSharedListFragment extends HKTVFragment implements HKTVCaller.CallerCallback {
    /**
     * Returned by getGAScreenName and sent to GTM as a screen view each time onCreateView runs.
     */
    private static final String GA_SCREENNAME = "create_custom_list";

    /**
     * Argument keys read in initView; callers put these into the fragment's arguments.
     */
    public static String BUNDLE_CLOSE_ALL = "BUNDLE_CLOSE_ALL";
    public static String BUNDLE_PRODUCT_ID = "BUNDLE_PRODUCT_ID";
    View v;

    /**
     * Built in setupAPI; the two callers write their results into the shared bundle, and each
     * parser reads it back in onSuccess.
     */
    CreateCustomListByNameCaller createCustomListByNameCaller;
    CreateCustomListByNameParser createCustomListByNameParser;
    AddProductsToMyListCaller addProductsToMyListCaller;
    AddProductsToMyListParser addProductsToMyListParser;

    @BindView(R.id.btnOverlayClose)
    OverlayCloseButton btnClose;
    @BindView(R.id.etCreateSharedListName)
    EditText etSharedList;
    @BindView(R.id.tvCreateSharedListError)
    TextView tvErrorMSG;

    // When a product ID is given, it is added to the newly created list
    boolean closeAll = false;
    String productID = "";

    Bundle bundle;           // Store API result

    /**
     * May be null; each use in this class checks for that first.
     */
    Listener mListener;

    /**
     * Bound to rlCreateSharedList; its click listener takes the tap and does nothing with it.
     */
    @OnClick
    public void backgroundOnClick() {}

    @OnClick
    public void closeFragment() {
        KeyboardUtils.hideKeyboard(getActivity());
        // closeAll true closes the whole container found through FragmentUtils; otherwise only the
        // activity's back handling runs.
        if(closeAll) {
            FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
            if(fragmentBundle != null && fragmentBundle.getContainer() != null) {
                fragmentBundle.getContainer().close();
            }
        }else {
            getActivity().onBackPressed();
        }
    }

    /**
     * The result comes back through this fragment's onSuccess or onFailure, because setupAPI
     * registered it as the caller callback; setupAPI must have run first.
     */
    public void createListAPI(String name, String typeID) {
        createCustomListByNameCaller.fetch(name,typeID);
    }

    @OnClick
    public void createSharedList() {
        tvErrorMSG.setVisibility(View.GONE);

        String name = etSharedList.getText().toString();
        try {
            // Whitespace-only input such as "   " is rejected because trim leaves length 0.
            if(TextUtils.isEmpty(name) || name.trim().length()== 0) {
                showInputErrorMsg();
            } else {
                // The progress bar is cleared later by the parser callbacks or by onFailure.
                setProgressBar(true);
                createListAPI(name, "userCreate");
            }
        } catch (Exception e) {
            LogUtils.d("CreateSharedList",e.toString());
            showInputErrorMsg();
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    public void initView() {
        btnClose.setFragment(this);
        Bundle data = getArguments();
        if(data != null) {
            // With arguments that lack BUNDLE_CLOSE_ALL this gives true; with no arguments at all
            // the field keeps false.
            closeAll = data.getBoolean(BUNDLE_CLOSE_ALL,true);
            productID = data.getString(BUNDLE_PRODUCT_ID,"");
        }

    }

    /**
     * Asks the listener to refresh when one is set, then always returns false.
     */
    @Override
    public boolean onBackPress() {
        boolean flagHandle = false;

        if(mListener != null) {
            KeyboardUtils.hideKeyboard(getActivity());
            mListener.onRefreshRequired();
        }
        flagHandle = false;

        return flagHandle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_create_shared_list, container, false);
        // Binding must come before initView, which uses btnClose.
        ButterKnife.bind(this, v);
        initView();
        setupAPI();
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        return v;
    }

    /**
     * Called for a failure in either caller; it clears both the progress bar and ProgressHUD
     * before showing the toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception error) {
        setProgressBar(false);
        ProgressHUD.hide();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Both callers report here with the same bundle, so the caller reference decides which
        // parser reads it.
        if(caller.equals(createCustomListByNameCaller)) {
            createCustomListByNameParser.parseLast(bundle);
        } else if(caller.equals(addProductsToMyListCaller)) {
            addProductsToMyListParser.parseLast(bundle);
        }

    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setupAPI() {
        // One Bundle is shared by both callers; a fresh one and fresh callers and parsers are made
        // each time the view is created.
        bundle = new Bundle();
        createCustomListByNameCaller = new CreateCustomListByNameCaller(bundle);
        createCustomListByNameCaller.setCallerCallback(this);

        addProductsToMyListCaller = new AddProductsToMyListCaller(bundle);
        addProductsToMyListCaller.setCallerCallback(this);

        createCustomListByNameParser = new CreateCustomListByNameParser();
        createCustomListByNameParser.setCallback(new CreateCustomListByNameParser.Callback() {
            @Override
            public void onFailure(Exception error) {
                error.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final CreateCustomListResponseObject object) {
                setProgressBar(false);

                // Status must equal "success" exactly, case included; anything else goes to the
                // error branch.
                if (object != null && object.getStatus() != null && object.getStatus().equals("success")) {
                    KeyboardUtils.hideKeyboard(getActivity());
                    if(!TextUtils.isEmpty(productID)) {

                        ArrayList<String> listCSV = new ArrayList<>();
                        listCSV.add(productID);

                        // The progress bar stays on across the second request, which the
                        // add-products parser clears.
                        setProgressBar(true);
                          if(object.getData()!= null &&
                                  !StringUtils.isNullOrEmpty(object.getData().getCustomListCode()) &&
                                  !StringUtils.isNullOrEmpty(object.getData().getType()) &&
                                  !listCSV.isEmpty()
                              ) {
                              // The product is added using the list code and type returned by the
                              // create response.
                              addProductsToMyListCaller.fetch(object.getData().getCustomListCode(),object.getData().getType(),listCSV);
                          }


                    }else {
                        // Create-only path: broadcast, close, then report to the listener only
                        // when type, list code and name are all non-empty.
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.CREATE_LIST_TO_MYLIST);
                        closeFragment();
                        CreateCustomListResponseObject.Data data = object.getData();
                        if(mListener != null && data != null &&
                                !StringUtils.isNullOrEmpty(data.getType()) &&
                                !StringUtils.isNullOrEmpty(data.getCustomListCode()) &&
                                !StringUtils.isNullOrEmpty(data.getName()))
                            mListener.onCreateListSuccess(data.getType(), data.getCustomListCode(),
                                    data.getName());
                    }
                } else {
                    // A null response or a null type throws in here and ends in the generic error
                    // toast.
                    try {
                        // "listNameExist" is matched case-sensitively and shown inline under the
                        // field; other errors open a MessageHUD whose OK button only hides it.
                        if(object.getType().equals("listNameExist")) {
                            tvErrorMSG.setText(object.getMessage());
                            tvErrorMSG.setVisibility(View.VISIBLE);
                        } else {
                            MessageHUD.show(getActivity(),object.getMessage(),getActivity().getString(R.string._common_button_ok),false, false,
                                    null,new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MessageHUD.hide();
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        LogUtils.d("CreateSharedList",e.toString());
                        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    }
                }
            }
        });

        addProductsToMyListParser = new AddProductsToMyListParser();
        addProductsToMyListParser.setCallback(new AddProductsToMyListParser.Callback() {
            @Override
            public void onFailure(Exception error) {
                error.printStackTrace();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(AddItemMyListResponseObject object) {
                setProgressBar(false);
                // On success the listener is not called; only the ADD_TO_MYLIST broadcast and
                // closeFragment run.
                if(object != null && object.getStatus() != null && object.getStatus().equals("success")) {
                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST);
                    closeFragment();
                }else {
                    try {
                        // A failure with an empty message shows nothing beyond clearing the
                        // progress bar.
                        if (!TextUtils.isEmpty(object.getMessage())) {
                            MessageHUD.show(getActivity(), object.getMessage(), getActivity().getString(R.string._common_button_ok), false, false,
                                    null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MessageHUD.hide();
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                        LogUtils.d("AdDProductsToMyList",e.toString());
                    }

                }
            }
        });

    }

    public void showInputErrorMsg() {
        tvErrorMSG.setText(getActivity().getString(R.string.shared_list_create_list_empty_name));
        tvErrorMSG.setVisibility(View.VISIBLE);
    }

    /**
     * onCreateListSuccess receives the list type, the custom list code as typeID, and the list
     * name.
     */
    public interface Listener {
        void onCreateListSuccess(String type, String typeID, String name);
        void onRefreshRequired();
    }
}
