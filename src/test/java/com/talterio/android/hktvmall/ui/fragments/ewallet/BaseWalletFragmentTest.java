package com.talterio.android.hktvmall.ui.fragments.ewallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An error dialog asked for once the wallet screen has left its activity (a late network reply) is skipped. */
@RunWith(RobolectricTestRunner.class)
public class BaseWalletFragmentTest {

    @Test
    public void errorDialogWithNoMessageIsSkippedOnceDetached() {
        // what the device list's failed reply asks for, on a screen that is no longer attached
        new EWalletAuthorizedDeviceListFragment().showUnexpectedErrorDialog(null);
    }
}
