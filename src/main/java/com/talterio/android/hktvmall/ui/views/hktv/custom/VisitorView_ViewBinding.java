/*
 * ButterKnife binding for VisitorView: the constructor looks up both required child views in the
 * source view, casts them into the target's fields and installs debounced click listeners that
 * call the target's handlers. unbind clears those fields and listeners and can run only once per
 * binding.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

/**
 * @noinspection ALL
 */
public class VisitorView_ViewBinding implements Unbinder {
    private VisitorView target;

    private View ivCloseView;
    private View tvCountView;

    public VisitorView_ViewBinding(VisitorView target) {
        // The one-argument form uses the VisitorView itself as the root for view lookups.
        this(target, target);
    }

    public VisitorView_ViewBinding(final VisitorView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string goes into that
        // error message.
        view = Utils.findRequiredView(source, R.id.ivVisitorClose, "field 'ivClose' and method 'closeButtonOnClick'");
        target.ivClose = Utils.castView(view, R.id.ivVisitorClose, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // The debouncing listener ignores clicks that come in quick succession, so the close
        // handler is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeButtonOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVisitorText, "field 'tvCount' and method 'tvOnClick'");
        target.tvCount = Utils.castView(view, R.id.tvVisitorText, "field 'tvCount'", TextView.class);
        tvCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is kept in a local so the fields can still be cleared after the member is set to
        // null.
        VisitorView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any second unbind call hit the IllegalStateException above.
        this.target = null;

        target.ivClose = null;
        target.tvCount = null;

        // Removing the listeners drops the references from the views back to the target.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvCountView.setOnClickListener(null);
        tvCountView = null;

    }
}
