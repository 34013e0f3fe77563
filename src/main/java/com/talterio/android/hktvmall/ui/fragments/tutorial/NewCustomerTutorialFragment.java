/*
 * Shows a new-customer tutorial view only after two background requests have both finished: a
 * refresh of personal-price products and a fetch of personal coupons. Each success or failure
 * callback records that its request returned and sets a flag for what it found, then calls
 * setUpNewCustomerTutorial. That method does nothing until both returned flags are set, so
 * whichever request ends last hides the progress HUD and reveals the view. OCCPageHistoryHelper is
 * marked open in onWillShow and cleared in onDestroy, and closing broadcasts a completion event
 * before closing the fragment's container.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPersonalCouponCaller;
import com.talterio.android.hktvlib.bg.objects.PersonalCoupon;
import com.talterio.android.hktvlib.bg.parser.occ.GetPersonalCouponParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

public class NewCustomerTutorialFragment extends HKTVFragment {

    private static final String GA_SCREENNAME = "";

    private NewCustomerTutorialView newCustomerTutorial;

    /**
     * The two returned flags gate setUpNewCustomerTutorial, while hasPPP and hasCoupon are passed
     * to the tutorial view to shape its steps.
     */
    private boolean isPPPReturned = false;
    private boolean isPCReturned = false;
    private boolean hasPPP = false;
    private boolean hasCoupon = false;
    private HKTVFragment mCurrent;
    private RelativeLayout background;

    public NewCustomerTutorialFragment() {
        super();
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_customer_tutorial, container, false);

        background = view.findViewById(R.id.rlBackground);

        newCustomerTutorial = view.findViewById(R.id.vNewCustomerTutorial);
        // The view stays hidden while the requests run; setUpNewCustomerTutorial makes it visible.
        newCustomerTutorial.setVisibility(View.GONE);

        // The fragment reference is handed to the tutorial view through setData.
        mCurrent = this;

        // The HUD is shown before the requests start so that it covers the wait; it is hidden only
        // when both have returned.
        startProgressHUD();
        setUpApi();

        if (null != background) {
            // An empty click listener makes the background clickable, so taps on it are consumed
            // and do not reach views underneath.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //keep it for click without action
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().setNewCustomerTutorialPageOpened(false);
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        OCCPageHistoryHelper.getInstance().setNewCustomerTutorialPageOpened(true);
    }

    private void closeSelf() {
        // The completion event is broadcast first, so listeners hear it even when no container is
        // found to close.
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NEW_CUS_TUTORIAL_COMPLETE);
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            bundle.getContainer().close();
        }
    }


    private void setUpApi() {
        // A failed refresh is treated the same as having no personal-price tab, so the tutorial
        // still appears.
        PersonalPriceRepository.getInstance().refreshPersonalPriceProducts(new PersonalPriceRepository.PersonalPriceCallback() {
            @Override
            public void onSuccess() {
                isPPPReturned = true;
                // hasPPP starts false and is only ever set true here.
                if (PersonalPriceRepository.getInstance().shouldDisplayPersonalPriceTab()) {
                    hasPPP = true;
                }
                setUpNewCustomerTutorial();

            }

            @Override
            public void onFailure(Exception ex) {
                isPPPReturned = true;
                hasPPP = false;
                setUpNewCustomerTutorial();
            }
        }, 3);

        Bundle pcBundle = new Bundle();
        GetPersonalCouponCaller pcCaller = new GetPersonalCouponCaller(pcBundle, 3);
        GetPersonalCouponParser pcParser = new GetPersonalCouponParser();

        // A null caller on success is treated as no coupon. Otherwise the bundle goes to the
        // parser, whose callback sets isPCReturned, so this branch does not mark the request as
        // returned itself.
        pcCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                if (caller == null) {
                    isPCReturned = true;
                    hasCoupon = false;
                    setUpNewCustomerTutorial();
                    return;
                }
                pcParser.parseLast(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
                isPCReturned = true;
                hasCoupon = false;
                setUpNewCustomerTutorial();
            }
        });

        pcParser.setCallback(new GetPersonalCouponParser.Callback() {
            @Override
            public void onSuccess(PersonalCoupon realmList) {
                isPCReturned = true;
                // A null result, or one with neither recently activated nor all activated
                // new-customer vouchers, counts as no coupon. When the host config flag is off,
                // hasCoupon is false whatever the result.
                boolean noCoupon = realmList == null || (!realmList.hasAnyNewCusRecentlyActivatedVouchers()
                        && !realmList.hasAnyNewCusAllActivatedVouchers());
                hasCoupon = HKTVmallHostConfig.NEW_CUS_FREE_SHIPPING_TUTORIAL_ON && !noCoupon;
                setUpNewCustomerTutorial();
            }

            @Override
            public void onFailure(Exception ex) {
                isPCReturned = true;
                hasCoupon = false;
                setUpNewCustomerTutorial();
            }
        });

        // The fetch starts only after both callbacks are attached, so no result arrives before its
        // handler exists.
        pcCaller.fetch();
    }


    private void setUpNewCustomerTutorial() {
        // For example, if the price refresh returns first, isPCReturned is still false and nothing
        // happens; when the coupon result arrives, both flags are true and the tutorial starts.
        if (isPCReturned && isPPPReturned) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NEW_CUS_TUTORIAL_START);
            stopProgressHUD();
            if (null != newCustomerTutorial) {
                newCustomerTutorial.setVisibility(View.VISIBLE);
                newCustomerTutorial.setData(
                        NewCustomerTutorialView.TutorialType.NewCustomerTutorial,
                        new NewCustomerTutorialView.TutorialStepStatus() {
                            @Override
                            public void closeFragment() {
                                closeSelf();
                            }
                        }, hasCoupon, hasPPP, mCurrent
                );
            }
        }
    }

    private void startProgressHUD() {
        // This check stops a second HUD from being stacked over one that is already showing.
        if (ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.show(getFragmentActivity(), "", false, false, null);
    }

    private void stopProgressHUD() {
        if (!ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.hide();
    }
}
