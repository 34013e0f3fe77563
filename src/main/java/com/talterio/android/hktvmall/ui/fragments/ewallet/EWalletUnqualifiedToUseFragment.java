/*
 * Shows a list of e-wallet qualification items that the user has not yet met. Each item has an
 * action button that opens the item's deeplink. The list comes only from newInstance, which stores
 * it in a field, and it is pushed into the adapter every time the view is built. Opening the
 * payment-settings deeplink sets a resume tag on MainActivity so that the app can return to the
 * wallet when the ninja overlay closes; onResume clears that tag again. onCreateDelayed lowers the
 * wallet-opened page count.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.wallet.QualificationCheckListItem;
import com.talterio.android.hktvmall.R;
import resources.ViewIds;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.wallet.WalletQualificationCheckListAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;

public class EWalletUnqualifiedToUseFragment extends BaseWalletFragment implements WalletQualificationCheckListAdapter.OnActionButtonClickListener {

    private static final String TAG = "EWalletUnqualifiedToUseFragment";
    /**
     * Given to MainActivity as the page to resume after the ninja overlay closes.
     */
    public static final String NINJA_OVERLAY_RESUME_TAG = "HKTVpay";

    private List<QualificationCheckListItem> mQualificationCheckListItemList;
    private WalletQualificationCheckListAdapter mCheckListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mCheckListRecyclerView;

    public EWalletUnqualifiedToUseFragment(){
    }

    /**
     * The items are kept only in this field and are not put into the arguments bundle.
     */
    public static EWalletUnqualifiedToUseFragment newInstance(List<QualificationCheckListItem> checkListItems){
        EWalletUnqualifiedToUseFragment fragment = new EWalletUnqualifiedToUseFragment();
        fragment.mQualificationCheckListItemList = checkListItems;
        return fragment;
    }

    @Override
    public String getGAScreenName() {
        return "e-wallet_activate_unqualified";
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // Decrease Activated Feature
        OCCPageHistoryHelper.getInstance().removeWalletOpenedPage();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet_unqualified_to_use, container, false);

        OverlayCloseButton btnClose = (OverlayCloseButton) v.findViewById(ViewIds.btnOverlayClose);
        mCheckListRecyclerView = (RecyclerView) v.findViewById(ViewIds.rvCheckList);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the shared click detector rejects the event, the tap is ignored.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;
                closeWallet();
            }
        });

        // The adapter is reused when the view is created again; the layout manager is made anew
        // for each view. A new divider decoration is still added each time.
        if (mCheckListAdapter == null) {
            mCheckListAdapter = new WalletQualificationCheckListAdapter();
            mCheckListAdapter.setOnActionButtonClickListener(this);
        }

        if (mLinearLayoutManager == null) {
            // container.getContext() is used here, so container must not be null when the layout
            // manager is first created.
            mLinearLayoutManager = new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false);
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(container.getContext(), LinearLayoutManager.VERTICAL);
        // A null theme is passed, so the drawable is loaded without theme attributes.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_wallet_unqualified_check_list,null));
        // Each call adds one more divider decoration to the newly inflated RecyclerView.
        mCheckListRecyclerView.addItemDecoration(dividerItemDecoration);
        mCheckListRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCheckListRecyclerView.setAdapter(mCheckListAdapter);

        // The same stored list is given to the adapter on every view creation.
        mCheckListAdapter.setCheckListItems(mQualificationCheckListItemList);

        GTMUtils.pingScreen(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A LayoutManager can belong to only one RecyclerView, so clearing it here makes the next
        // onCreateView build a new one.
        mLinearLayoutManager = null;
    }

    @Override
    public void onActionButton(View v, QualificationCheckListItem item, int position) {
        // Uses the same click-detector guard as the close button.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;

        if (getActivity() != null) {
            DeeplinkParser deeplinkParser = DeeplinkParser.Parse(item.getActionClickThrough());

            if (getActivity() != null && getActivity() instanceof MainActivity) {
                // Only the payment-settings deeplink sets the resume tag; other deeplinks leave it
                // as onResume last left it, which is null.
                if (deeplinkParser.getType() == DeeplinkType.NativeMyAccountPayment)
                    ((MainActivity) getActivity()).setResumePageOnNinjaOverlayClosed(NINJA_OVERLAY_RESUME_TAG);
            }

            // The deeplink may open in an external browser.
            DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the resume tag each time the fragment resumes, so a tag set by onActionButton
        // lasts only until the user comes back here.
        if (getActivity() != null)
            ((MainActivity) getActivity()).setResumePageOnNinjaOverlayClosed(null);

    }
}
