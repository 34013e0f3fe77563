/*
 * Binds the included_tabs layout, which exposes no child views, only its LinearLayout root through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.talterio.android.hktvmall.R;

public final class IncludedTabsBinding implements ViewBinding {
    private final LinearLayout rootView;

    private IncludedTabsBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static IncludedTabsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IncludedTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.included_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no children to look up, bind only checks rootView for null, throwing
     * NullPointerException with the text rootView, then casts it; a root other than LinearLayout
     * throws ClassCastException.
     */
    public static IncludedTabsBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IncludedTabsBinding((LinearLayout) rootView);
    }
}
