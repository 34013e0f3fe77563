package com.talterio.android.hktvmall.ui.fragments.ewallet;

import static org.junit.Assert.assertTrue;

import com.talterio.android.hktvlib.bg.caller.wallet.BioAuthSettingsChangedCaller;
import com.talterio.android.hktvlib.bg.caller.wallet.WalletAuthenticateCaller;
import com.talterio.android.hktvlib.bg.objects.wallet.WalletAuthenticateDto;
import com.talterio.android.hktvlib.bg.parser.wallet.WalletAuthenticateParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.wallet.AuthenticateCurrentPasscodeViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * An error dialog asked for once the wallet screen has left its activity (a late network reply) is skipped; the
 * fingerprint screen sends the passcode typed for authentication, and a confirmed one goes on to the bio-auth
 * settings change.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWalletFragmentTest {

    @Test
    public void errorDialogWithNoMessageIsSkippedOnceDetached() {
        // what the device list's failed reply asks for, on a screen that is no longer attached
        new EWalletAuthorizedDeviceListFragment().showUnexpectedErrorDialog(null);
    }

    @Test
    public void aConfirmedPasscodeSendsTheBioAuthSettingsChange() {
        AuthenticateCurrentPasscodeViewModel viewModel = new AuthenticateCurrentPasscodeViewModel(RuntimeEnvironment.getApplication());
        WalletAuthenticateParser.Callback reply =
                ReflectionHelpers.getField(ReflectionHelpers.getField(viewModel, "mWalletAuthenticateParser"), "mCallback");
        WalletAuthenticateDto confirmed = new WalletAuthenticateDto();
        confirmed.setStatus(WalletAuthenticateDto.Status.SUCCESS);

        reply.onSuccess(confirmed);

        assertTrue("no bio-auth settings request", waiting(BioAuthSettingsChangedCaller.class));
    }

    @Test
    public void aSubmittedPasscodeIsSentForAuthentication() {
        new AuthenticateCurrentPasscodeViewModel(RuntimeEnvironment.getApplication()).submitPasscode("135790");

        assertTrue("no authentication request", waiting(WalletAuthenticateCaller.class));
    }

    /** Whether a request of the caller waits for the token (there is none yet). */
    private static boolean waiting(Class<?> caller) {
        List<?> tasks = ReflectionHelpers.getField(TokenUtils.getInstance(), "mOCCWaitingTasks");
        return tasks.stream().anyMatch(t -> t.getClass().getEnclosingClass() == caller);
    }
}
