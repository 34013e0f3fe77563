/*
 * Wraps a view that is itself a ContentLoadingProgressBar, as the other bindings pass in for their
 * loading indicator views; bind null-checks and casts it, with no child lookups.
 */
package app.ui.binding;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;

public final class ProgressBarBinding implements ViewBinding {
    private final ContentLoadingProgressBar root;

    /**
     * Same object as root, since bind passes the cast view for both.
     */
    public final ContentLoadingProgressBar progressBar;

    private ProgressBarBinding(ContentLoadingProgressBar root, ContentLoadingProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
    public ContentLoadingProgressBar getRoot() {
        return root;
    }

    public static ProgressBarBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        } else {
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) view;
            return new ProgressBarBinding(progressBar, progressBar);
        }
    }
}
