/*
 * Gives e-Wallet fragments shared helpers: leave and error dialogs, container navigation, a
 * passcode lockout timer and clickable legal-agreement text. The lockout deadline is stored in
 * preferences under KEY_WALLET_UNLOCK_TIME as a SystemClock.elapsedRealtime value.
 * onWalletLockedOut writes it, isWalletLockedOut compares against it, and
 * getWalletLockedOutMessage turns it into a wall-clock time. Each fragment registers itself with
 * OCCPageHistoryHelper in onCreateDelayed and unregisters in onDestroy. Dialog buttons report
 * their outcomes to GTM under the "e-wallet" category.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base class for all e-Wallet fragments.
 */
public abstract class BaseWalletFragment extends LifecycleAwareHKTVInternetFragment {

    /**
     * Uses the standard confirm-leave message; the three event names are passed through to the
     * full overload unchanged.
     */
    protected void showConfirmLeaveDialog(final String shownGaEvent, final String onCancelGaEvent, final String onLeaveGaEvent, View.OnClickListener onLeaveClickListener) {
        showConfirmLeaveDialog(getString(R.string.wallet_dialog_confirm_leave_message), shownGaEvent, onCancelGaEvent, onLeaveGaEvent, onLeaveClickListener);
    }

    /**
     * Uses the default message but labels the single button "leave" instead of "OK".
     */
    protected void showForceLeaveUnexpectedErrorDialog(View.OnClickListener onClickListener) {
        showForceLeaveUnexpectedErrorDialog(null, onClickListener);
    }

    /**
     * Passing nulls makes the full overload supply both the default message and the default OK
     * label.
     */
    protected void showUnexpectedErrorDialog(View.OnClickListener onClickListener) {
        showUnexpectedErrorDialog(null, null, onClickListener);
    }

    protected void showForceLeaveUnexpectedErrorDialog(CharSequence message, View.OnClickListener onClickListener) {
        showUnexpectedErrorDialog(message, getString(R.string.wallet_unexpected_error_dialog_btn_leave), onClickListener);
    }

    protected void showUnexpectedErrorDialog(CharSequence message, View.OnClickListener onClickListener) {
        showUnexpectedErrorDialog(message, null, onClickListener);
    }

    /**
     * The dialog has two buttons, cancel and leave. The "shown" event is sent as soon as the
     * dialog is displayed, independent of what the user later taps. Cancel only hides the dialog
     * and reports the cancel event. Leave hides the dialog, runs the caller's listener if one is
     * given, and then reports the leave event.
     */
    protected void showConfirmLeaveDialog(CharSequence message, final String shownGaEvent, final String onCancelGaEvent, final String onLeaveGaEvent, final View.OnClickListener onLeaveClickListener) {
        YesNoHUD.show(getActivity(),
                message,
                getString(R.string.wallet_dialog_confirm_leave_btn_cancel),
                getString(R.string.wallet_dialog_confirm_leave_btn_leave),
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();
                        GTMUtils.pingEvent(getActivity(), "e-wallet", onCancelGaEvent, null, 0L);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();

                        if (onLeaveClickListener != null) {
                            onLeaveClickListener.onClick(view);
                        }

                        GTMUtils.pingEvent(getActivity(), "e-wallet", onLeaveGaEvent, null, 0L);
                    }
                });

        GTMUtils.pingEvent(getActivity(), "e-wallet", shownGaEvent, null, 0L);
    }

    /**
     * Returns without showing anything when the fragment has no activity, because MessageHUD.show
     * needs one. An empty or null message or button text falls back to the default title and OK
     * label. The caller's listener runs after the dialog has been hidden.
     */
    protected void showUnexpectedErrorDialog(CharSequence message, CharSequence buttonText, final View.OnClickListener onClickListener) {
        if (getActivity() == null) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.wallet_unexpected_error_dialog_title);
        }

        if (TextUtils.isEmpty(buttonText)) {
            buttonText = getString(R.string.wallet_unexpected_error_dialog_btn_ok);
        }

        MessageHUD.show(getActivity(),
                message,
                buttonText,
                false,
                false,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();

                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                });
    }

    /**
     * Closes the logon container, then removes every fragment stacked above EWalletScannerFragment
     * in the menu overlay container, so the scanner ends up on top.
     */
    protected void closeNonScannerPages() {
        ContainerUtils.S_LOGON_CONTAINER.close();
        FragmentUtils.removeAllFragmentOnTopOf(EWalletScannerFragment.class, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER);
    }

    /**
     * Closes both containers a wallet page can live in, which leaves the wallet entirely.
     */
    protected void closeWallet() {
        ContainerUtils.S_LOGON_CONTAINER.close();
        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
    }

    /**
     * Does nothing when the fragment's container bundle or container cannot be found. Otherwise it
     * removes this fragment with a slide-out-to-right animation. The container itself is closed
     * only if it allows auto-close and no fragments remain in it after the removal.
     */
    protected void finishSelf() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null && bundle.getContainer() != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(), bundle.getContainer(), this, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

            if (bundle.getContainer().allowAutoClose()) {
                if (FragmentUtils.getFragmentCountInContainer(bundle.getContainerResid()) == 0) {
                    bundle.getContainer().close();
                }
            }
        }
    }

    /**
     * The stored deadline counts time since boot, so it is moved to wall-clock time by adding the
     * offset currentTimeMillis minus elapsedRealtime. For example, with a stored value of
     * 1,600,000, an elapsed time of 1,000,000 and a wall clock of T, the unlock time is T +
     * 600,000, or ten minutes from now. When no value is stored, 7,200,000 is used instead. The
     * result is formatted as HH:mm and inserted into the locked-out message.
     */
    protected String getWalletLockedOutMessage() {
        long unlockTime = System.currentTimeMillis() - SystemClock.elapsedRealtime() + HKTVLibPreference.get("KEY_WALLET_UNLOCK_TIME", 7200000);
        Date date = new Date(unlockTime);
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return String.format(getString(R.string.wallet_locked_out_message), dateFormat.format(date));
    }

    /**
     * Leaves the TextView untouched when the HTML is empty or renders to empty text. Otherwise
     * each URLSpan is swapped for a ClickableSpan over the same range with the same flags. Tapping
     * the link then opens the in-app web view, titled with the link's own text, instead of
     * following the link itself.
     */
    protected void initLegalAgreementTextView(TextView textView, String disclaimerHtml) {
        if (TextUtils.isEmpty(disclaimerHtml)) {
            return;
        }

        final Spanned disclaimerHtmlSpanned = Html.fromHtml(disclaimerHtml);

        if (!TextUtils.isEmpty(disclaimerHtmlSpanned)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(disclaimerHtmlSpanned);
            URLSpan[] spans = spannableStringBuilder.getSpans(0, disclaimerHtmlSpanned.length(), URLSpan.class);

            for (final URLSpan span : spans) {
                final int spanStart = spannableStringBuilder.getSpanStart(span);
                final int spanEnd = spannableStringBuilder.getSpanEnd(span);
                int spanFlags = spannableStringBuilder.getSpanFlags(span);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The web view opens only when the app's click event detector accepts the
                        // tap.
                        if (HKTVmall.getClickEventDetector().onEvent(null)) {
                            openLegalAgreementWebView(span.getURL(), disclaimerHtmlSpanned.subSequence(spanStart, spanEnd));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // Draws the links in the wallet disclaimer colour and underlined, instead
                        // of the default link style.
                        textPaint.setColor(getResources().getColor(R.color.wallet_disclaimer));
                        textPaint.setUnderlineText(true);
                    }
                };

                spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
                // Removing the original URLSpan ensures that a tap triggers only the ClickableSpan
                // above.
                spannableStringBuilder.removeSpan(span);
            }

            textView.setText(spannableStringBuilder);
            // Without LinkMovementMethod, the TextView would not pass taps to its ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * If no deadline has been stored, the default of 0 is never greater than elapsedRealtime, so
     * the wallet counts as not locked.
     */
    protected boolean isWalletLockedOut() {
        long unlockTime = HKTVLibPreference.get("KEY_WALLET_UNLOCK_TIME", 0L);
        return SystemClock.elapsedRealtime() < unlockTime;
    }

    /**
     * Registers the wallet page as open; onDestroy removes it, so each call here is balanced by
     * one there.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        OCCPageHistoryHelper.getInstance().addWalletOpenedPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        OCCPageHistoryHelper.getInstance().removeWalletOpenedPage();
    }

    /**
     * Saves the deadline as boot-relative time, elapsedRealtime plus delayMillis, and commits it
     * so that isWalletLockedOut sees it at once.
     */
    protected void onWalletLockedOut(long delayMillis) {
        HKTVLibPreference.setAndCommit("KEY_WALLET_UNLOCK_TIME", SystemClock.elapsedRealtime() + delayMillis);
    }

    /**
     * Pushes the web view onto the menu overlay container, sliding in from the bottom. It shows a
     * close button and no back button.
     */
    protected void openLegalAgreementWebView(String url, CharSequence title) {
        EWalletLegalAgreementWebViewFragment fragment = new EWalletLegalAgreementWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_URL", url);
        bundle.putCharSequence("BUNDLE_TOOLBAR_TITLE", title);
        bundle.putBoolean("BUNDLE_SHOW_BACK_BUTTON", false);
        bundle.putBoolean("BUNDLE_SHOW_CLOSE_BUTTON", true);
        fragment.setArguments(bundle);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
}
