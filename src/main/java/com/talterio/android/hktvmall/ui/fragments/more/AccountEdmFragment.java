/*
 * Shows and edits the account's email subscription settings: one master subscribe checkbox plus
 * one checkbox row per channel. onCreateDelayed creates the get and update API objects, then
 * fetches. On success, updateData rebuilds the rows and seeds mMapping with each channel's state.
 * Row listeners keep mMapping in step with the checkboxes, and Save turns mMapping into one string
 * that it sends with the master flag. A successful save hides the HUD, fetches again and rebuilds
 * the screen from the server's data.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCGetAccountEdmAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUpdateAccountEdmAPI;
import com.talterio.android.hktvlib.bg.objects.occ.AccountEdm;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class AccountEdmFragment extends HKTVInternetFragment {
    private static final String TAG = "AccountEdmFragment";

    private static final String GA_EVENT_CATEGORY = "Account";
    private static final String GA_SCREENNAME = "notifications";

    private OCCGetAccountEdmAPI mOCCGetAccountEdmAPI;
    private OCCUpdateAccountEdmAPI mOCCUpdateAccountEdmAPI;

    /**
     * Keys are row index and channel name joined by "//", for example "0//News", and values are
     * the row's current checked state. HashMap iteration order is not the row order.
     */
    private HashMap<String, Boolean> mMapping = new HashMap<>();

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private View mMainLayout;
    private CheckBox mSubscribeCheckbox;
    private HKTVTextView mSubscribeText;
    private LinearLayout mItemsLayout;
    private HKTVButton mSaveButton;

    private void getAccountEdm() {
        mOCCGetAccountEdmAPI.get();
    }

    private void updateAccountEdm() {
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }

        // String.valueOf on a boolean already yields "true" or "false", so this is the master flag
        // as sent to the server.
        String subscribe = String.valueOf(mSubscribeCheckbox.isChecked()).toLowerCase();
        String subscriptions = "";

        subscriptions = subscriptions + (subscribe.equalsIgnoreCase("true") ? "Yes; " : "No; ");
        String supplements = "";

        for(Map.Entry<String, Boolean> entry : mMapping.entrySet()) {
            // Splitting on "//" gives the index as element 0 and the name as element 1; a name
            // that itself contains "//" would be cut at its first occurrence.
            String subscription = entry.getKey().split("//")[0].toString();
            String supplement = entry.getKey().split("//")[1].toString();
            String value = entry.getValue().toString();

            if(entry.getValue()) {
                subscriptions = subscriptions + String.format("%s; ", subscription);
            }

            // A colon goes before every pair except the first, so entries "0//A"=true and
            // "1//B"=false give "A:true:B:false", in whatever order the map yields them.
            if(!supplements.equals("")) {
                supplements = supplements + ":";
            }
            supplements = supplements + String.format("%s:%s", supplement, value);
        }

        // The update call is started before the HUD is shown; both update callbacks hide it.
        mOCCUpdateAccountEdmAPI.get(supplements, subscribe);
        ProgressHUD.show(activity, "", false, false, null);
    }

    private void updateData(AccountEdm accountEdm) {
        // A response arriving after the fragment has detached is dropped, because inflating rows
        // needs the activity.
        if (getActivity() == null) {
            return;
        }

        mMainLayout.setVisibility(View.VISIBLE);
        mSubscribeCheckbox.setChecked(accountEdm.subscribed);
        // Tapping the label flips the master checkbox, whose state is read only when Save is
        // pressed.
        mSubscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubscribeCheckbox.setChecked(!mSubscribeCheckbox.isChecked());
            }
        });

        // Clearing both before rebuilding stops the refetch after a save from duplicating rows or
        // keeping keys for channels the server no longer returns.
        mItemsLayout.removeAllViews();
        mMapping.clear();

        LayoutInflater factory = getActivity().getLayoutInflater();
        for (int i = 0; i < accountEdm.channels.size(); i++) {
            // The listeners capture pos and channel so each writes its own row's key.
            final int pos = i;
            final AccountEdm.SubscriptionChannel channel = accountEdm.channels.get(i);
            View view = factory.inflate(R.layout.element_accountedm_cell, mItemsLayout, false);
            final CheckBox subscribeCheckbox = (CheckBox) view.findViewById(R.id.cbSubscribe);
            final HKTVTextView subscribeText = (HKTVTextView) view.findViewById(R.id.tvSubscribe);
            subscribeCheckbox.setChecked(channel.selected);
            subscribeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mMapping.put(String.format("%d//%s", pos, channel.name), isChecked);
                }
            });

            subscribeText.setText(channel.description);
            subscribeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the checkbox also fires its listener, which stores the same value
                    // again.
                    boolean selected = !subscribeCheckbox.isChecked();
                    mMapping.put(String.format("%d//%s", pos, channel.name), selected);
                    subscribeCheckbox.setChecked(selected);
                }
            });

            mItemsLayout.addView(view);
            // Seeding with the server's state means rows the user never touched are still sent on
            // Save.
            mMapping.put(String.format("%d//%s", pos, channel.name), channel.selected);
        }
    }

    @Override
    public void onCreateDelayed() {
        // Both get callbacks turn the progress bar off.
        setProgressBar(true);
        // setupAPI must run first because getAccountEdm calls the API object it creates.
        setupAPI();
        getAccountEdm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accountedm, container, false);

        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        mMainLayout = view.findViewById(R.id.svMain);
        mSubscribeCheckbox = (CheckBox) view.findViewById(R.id.cbSubscribe);
        mSubscribeText = (HKTVTextView) view.findViewById(R.id.tvSubscribe);
        mItemsLayout = (LinearLayout) view.findViewById(R.id.llItems);

        mSaveButton = (HKTVButton) view.findViewById(R.id.btnSave);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAccountEdm();
            }
        });

        // The back button is shown only when another fragment sits below this one in the logon
        // container; otherwise only the close button is shown.
        if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) > 1) {
            mOverlayBackButton.setVisibility(View.VISIBLE);
        } else {
            mOverlayBackButton.setVisibility(View.INVISIBLE);
        }

        // Send screen view event.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The screen is locked to portrait whenever it becomes visible.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if(activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Both listeners report errors as the same generic toast. A null exception is logged instead
     * of having its stack trace printed.
     */
    public void setupAPI() {
        mOCCGetAccountEdmAPI = new OCCGetAccountEdmAPI();
        mOCCGetAccountEdmAPI.setListener(new OCCGetAccountEdmAPI.Listener() {
            @Override
            public void onSuccess(AccountEdm accountEdm) {
                setProgressBar(false);
                updateData(accountEdm);
            }

            @Override
            public void onException(Exception e) {
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if(e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "mOCCGetAccountEdmAPI OnException");
                }
            }
        });

        mOCCUpdateAccountEdmAPI = new OCCUpdateAccountEdmAPI();
        mOCCUpdateAccountEdmAPI.setListener(new OCCUpdateAccountEdmAPI.Listener() {
            @Override
            public void onSuccess() {
                ProgressHUD.hide();
                // Fetching again refreshes the rows and mMapping from the server, so the screen
                // shows what was actually saved.
                getAccountEdm();
                ToastUtils.showLong(getSafeString(R.string.account_edm_saved));
            }

            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if(e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "mOCCUpdateAccountEdmAPI OnException");
                }
            }
        });
    }
}
