/*
 * Reuses the create-list overlay layout to rename an existing list: the arguments give the list ID
 * and current name, the field is prefilled and the title replaced. Submit checks the text and
 * sends the new name with listID through RenameCustomListCaller, whose result lands in the shared
 * bundle. onSuccess passes that bundle to RenameCustomListParser, whose callback, typed as
 * CreateCustomListByNameParser.Callback, reads a CreateCustomListResponseObject. On success the
 * Listener is asked to refresh and the activity's back handling runs; a name clash shows inline,
 * and other errors show as a toast.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RenameCustomListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.CreateCustomListResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.CreateCustomListByNameParser;
import com.talterio.android.hktvlib.bg.parser.occ.RenameCustomListParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

public class EditShareListNameFragment extends HKTVFragment implements HKTVCaller.CallerCallback {
    /**
     * Argument keys read in initView.
     */
    public static String BUNDLE_LIST_ID = "BUNDLE_LIST_ID";
    public static String BUNDLE_OLD_LIST_NAME = "BUNDLE_OLD_LIST_NAME";

    View v;

    RenameCustomListCaller renameCustomListCaller;
    RenameCustomListParser renameCustomListParser;

    @BindView(R.id.btnOverlayClose)
    OverlayCloseButton btnClose;
    @BindView(R.id.etCreateSharedListName)
    EditText etSharedList;
    @BindView(R.id.tvCreateSharedListError)
    TextView tvErrorMSG;
    @BindView(R.id.btnCreateSharedList)
    Button btnSubmit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Becomes "" when the argument is missing, and stays null when there are no arguments at all.
     */
    String listID;
    String oldListName;

    Bundle bundle;           // Store API result

    Listener mListener;

    @OnClick
    public void backgroundOnClick() {}

    /**
     * Always closes the whole container, with no closeAll choice as in the create fragment.
     */
    @OnClick
    public void closeContainer() {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        if(fragmentBundle != null && fragmentBundle.getContainer() != null) {
            fragmentBundle.getContainer().close();
        }
    }

    @Override
    public String getGAScreenName() {
        // Returns null, and onCreateView here sends no screen-view event.
        return null;
    }

    public void initView() {
        Bundle data = getArguments();
        if(data != null) {
            listID = data.getString(BUNDLE_LIST_ID,"");
            oldListName = data.getString(BUNDLE_OLD_LIST_NAME,"");
            // An empty old name leaves the field as the layout sets it.
            if(!TextUtils.isEmpty(oldListName))
                etSharedList.setText(oldListName);
        }

        // The title is replaced because the layout is shared with the create form.
        tvTitle.setText(getSafeString(R.string.shared_list_mylist_change_name));
    }

    /**
     * Same as the create form: refreshes the listener when set, then always returns false.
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
        ButterKnife.bind(this, v);
        initView();
        setupAPI();
        return v;
    }

    /**
     * Only the progress indicators are cleared; unlike the create form, no toast is shown here.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception error) {
        setProgressBar(false);
        ProgressHUD.hide();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if(caller.equals(renameCustomListCaller)) {
            renameCustomListParser.parseLast(bundle);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setupAPI() {
        bundle = new Bundle();
        renameCustomListCaller = new RenameCustomListCaller(bundle);
        renameCustomListCaller.setCallerCallback(this);

        renameCustomListParser = new RenameCustomListParser();
        renameCustomListParser.setCallback(new CreateCustomListByNameParser.Callback() {
            @Override
            public void onFailure(Exception error) {
                error.printStackTrace();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(CreateCustomListResponseObject object) {
                setProgressBar(false);
                // Status must equal "success" exactly; the listener is then refreshed before the
                // back handling runs.
                if (object != null && object.getStatus() != null && object.getStatus().equals("success")) {
                    mListener.onRefreshRequired();
                    getActivity().onBackPressed();
                } else {
                    // A null response, or one with a null type, falls through to the generic
                    // message handling below.
                    if(object != null && "listNameExist".equalsIgnoreCase(object.getType())) {
                        String msg = object.getMessage();
                        if(!TextUtils.isEmpty(msg))
                            showInputErrorMsg(msg);

                    } else {
                        try {
                            String msg = object.getMessage();
                            // An empty message produces no toast.
                            if(!TextUtils.isEmpty(msg)) {
                                ToastUtils.showLong(msg);
                            }
                        } catch (Exception e) {
                            LogUtils.d("renameCustomListParser", e.toString());
                            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                        }
                    }
                }
            }
        });
    }

    public void showInputErrorMsg(String msg) {
        tvErrorMSG.setText(msg);
        tvErrorMSG.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void submitOnClick() {
        // The keyboard is hidden before checking, while the create form hides it only after
        // success.
        KeyboardUtils.hideKeyboard(getActivity());
        tvErrorMSG.setVisibility(View.GONE);

        String name = etSharedList.getText().toString();
        try {
            // The same rule as create: a name that trims to nothing is rejected.
            if(TextUtils.isEmpty(name) || name.trim().length()== 0) {
                showInputErrorMsg(getActivity().getString(R.string.shared_list_create_list_empty_name));
            } else {
                setProgressBar(true);
                // The new name goes first and the list ID second.
                renameCustomListCaller.fetch(name, listID);
            }
        } catch (Exception e) {
            LogUtils.d("EditShareListNane", e.toString());
            showInputErrorMsg(getActivity().getString(R.string.shared_list_create_list_empty_name));
        }
    }

    public interface Listener {
        void onRefreshRequired();
    }
}
