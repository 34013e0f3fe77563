/*
 * Connects a MessageCenterRevampFragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also routes the login button's
 * click to the fragment and resolves a color and a drawable from the layout's Context. unbind
 * reverses the view and listener part and works only once: it clears the stored target and throws
 * if called again. The constructor must therefore run before unbind, and the fragment must not use
 * the cleared view fields afterwards.
 */
package com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

import androidx.core.content.ContextCompat;

public class MessageCenterRevampFragment_ViewBinding implements Unbinder {
    private MessageCenterRevampFragment target;

    /**
     * Kept apart from target.btnLogin so that unbind can still detach the click listener after it
     * has nulled the fragment's field.
     */
    private View loginViewRef;

    public MessageCenterRevampFragment_ViewBinding(final MessageCenterRevampFragment target, View source) {
        this.target = target;

        target.vpMessageCenter = Utils.findRequiredViewAsType(source, R.id.vpMessageCenterRevamp, "field 'vpMessageCenter'", ViewPager.class);
        target.rlNavigation = Utils.findRequiredViewAsType(source, R.id.rlNavigationInner, "field 'rlNavigation'", RelativeLayout.class);
        target.vNavigationHighlight = Utils.findRequiredView(source, R.id.vNavigationHighlight, "field 'vNavigationHighlight'");
        View view;
        // The same view is both the btnLogin field and the click source. It is first found as a
        // plain View and then cast to Button, and either step fails with a message that names the
        // field.
        view = Utils.findRequiredView(source, R.id.btLogin, "field 'btnLogin' and method 'buttonLoginOnClick'");
        target.btnLogin = Utils.castView(view, R.id.btLogin, "field 'btnLogin'", Button.class);
        loginViewRef = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap does not run buttonLoginOnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonLoginOnClick();
            }
        });
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        target.llNormalView = Utils.findRequiredViewAsType(source, R.id.llNormalView, "field 'llNormalView'", LinearLayout.class);
        // The color and drawable are resolved through the source view's Context, so they follow
        // that view's theme and configuration.
        Context context = source.getContext();
        target.red = ContextCompat.getColor(context, R.color.red);
        target.roundedLine = ContextCompat.getDrawable(context, R.drawable.rounded_line);
    }

    @Override
    public void unbind() {
        MessageCenterRevampFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vpMessageCenter = null;
        target.rlNavigation = null;
        target.vNavigationHighlight = null;
        target.btnLogin = null;
        target.llEmpty = null;
        target.llNormalView = null;

        loginViewRef.setOnClickListener(null);
        loginViewRef = null;
    }
}
