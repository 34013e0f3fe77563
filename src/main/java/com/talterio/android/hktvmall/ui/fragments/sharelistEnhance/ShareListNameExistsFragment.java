/*
 * Runs one rename-and-save round: submit checks the typed name, turns on progress and calls
 * saveSharedListCaller.fetch with the list id and the name. The caller and its parser share one
 * Bundle, so when the caller reports success, parseLast reads the result from that bundle. The
 * parser callback then decides the outcome: a success status notifies the listener and closes the
 * container, a server message is shown under the field, and anything else raises a toast. Each
 * parser callback and the caller's failure callback clear the progress bar.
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

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SaveSharedListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.SaveSharedListResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.SaveSharedListParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;

/**
 * Asks for another name when a shared list cannot be saved into My List because a list of that
 * name already exists, then saves the shared list under the new name. Uses the create-list layout.
 */
public class ShareListNameExistsFragment extends HKTVFragment implements HKTVCaller.CallerCallback {
    public static String BUNDLE_EXISTS_NAME = "BUNDLE_EXISTS_NAME";
    public static String BUNDLE_LIST_ID = "BUNDLE_LIST_ID";

    @BindView(R.id.etCreateSharedListName)
    EditText etSharedList;
    @BindView(R.id.tvCreateSharedListError)
    TextView tvErrorMSG;
    @BindView(R.id.btnCreateSharedList)
    Button btnSubmit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Id of the shared list to save, read from BUNDLE_LIST_ID; it stays null when the fragment has
     * no arguments.
     */
    private String listID;
    /**
     * Response store handed to both the caller and the parser; parseLast reads what the caller
     * left here.
     */
    private final Bundle bundle = new Bundle();
    private SaveSharedListCaller saveSharedListCaller;
    private SaveSharedListParser saveSharedListParser;
    private Listener mListener;

    public interface Listener {
        void onCreateNewSharedListSuccess();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_shared_list, container, false);
        ButterKnife.bind(this, v);

        Bundle data = getArguments();
        if (data != null) {
            listID = data.getString(BUNDLE_LIST_ID, "");
            // The taken name is shown so the user can edit it into a free one.
            String existsName = data.getString(BUNDLE_EXISTS_NAME, "");
            if (!TextUtils.isEmpty(existsName)) {
                etSharedList.setText(existsName);
            }
        }
        tvTitle.setText(getSafeString(R.string.shared_list_mylist_change_name));
        btnSubmit.setOnClickListener(view -> submit());
        // Runs after ButterKnife.bind and before any tap can reach submit, which needs
        // saveSharedListCaller to exist.
        setupAPI();
        return v;
    }

    private void setupAPI() {
        saveSharedListCaller = new SaveSharedListCaller(bundle);
        saveSharedListCaller.setCallerCallback(this);
        saveSharedListParser = new SaveSharedListParser();
        saveSharedListParser.setCallback(new SaveSharedListParser.Callback() {
            @Override
            public void onSuccess(SaveSharedListResponseObject object) {
                setProgressBar(false);
                // Only the exact, case-sensitive status "success" counts; a null object falls
                // through to the toast branch.
                if (object != null && "success".equals(object.getStatus())) {
                    if (mListener != null) {
                        mListener.onCreateNewSharedListSuccess();
                    }
                    // The listener is told first, then the enclosing container is closed.
                    close();
                } else if (object != null && !TextUtils.isEmpty(object.getMessage())) {
                    // A name that is taken again is reported under the input, as in the create flow.
                    showInputErrorMsg(object.getMessage());
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    private void submit() {
        KeyboardUtils.hideKeyboard(getActivity());
        tvErrorMSG.setVisibility(View.GONE);
        String name = etSharedList.getText().toString();
        // A name of only spaces, such as "   ", trims to length 0 and is rejected like an empty
        // one; the name that is sent is the untrimmed text.
        if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
            showInputErrorMsg(getSafeString(R.string.shared_list_create_list_empty_name));
            return;
        }
        // Progress stays on until a parser or caller callback clears it.
        setProgressBar(true);
        saveSharedListCaller.fetch(listID, name);
    }

    private void showInputErrorMsg(String msg) {
        tvErrorMSG.setText(msg);
        tvErrorMSG.setVisibility(View.VISIBLE);
    }

    private void close() {
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        // Nothing closes when this fragment is not inside a fragment bundle that has a container.
        if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
            fragmentBundle.getContainer().close();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the save caller's response is parsed; its parser callback then ends the progress.
        if (caller.equals(saveSharedListCaller)) {
            saveSharedListParser.parseLast(bundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception error) {
        // Caller failures end the progress and show the general error, leaving the typed name in
        // place for another try.
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }
}
