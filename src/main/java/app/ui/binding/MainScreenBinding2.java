/*
 * Gives typed access to the main screen layout inflated from LayoutIds.mainScreen. There are two
 * inflate overloads: the short one passes no parent, and the other may attach the view. Both end
 * in bind, which checks twelve children in order and wraps the four included sections in
 * HeaderBinding, KeyboardBarBinding, LoadingRowBinding and ProgressBarBinding as they are found.
 * The instance is built only when every child exists. Otherwise the first missing one is named in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.LayoutIds;
import app.resources.ResourceIdsE;

public final class MainScreenBinding2 implements ViewBinding {

    /**
     * The inflated root, cast to ConstraintLayout in bind and returned by getRoot.
     */
    private final ConstraintLayout root;

    public final AppBarLayout appBar;

    public final ConstraintLayout contentLayout;

    public final HeaderBinding header;

    public final AppCompatImageView avatar;

    public final AppCompatImageView banner;

    public final AppCompatImageView badge;

    public final KeyboardBarBinding sectionOne;

    public final LoadingRowBinding sectionTwo;

    /**
     * Found under the progressSection id, which ComposeFormBinding also binds through
     * ProgressBarBinding.
     */
    public final ProgressBarBinding sectionThree;

    public final RecyclerView list;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    private MainScreenBinding2(ConstraintLayout root, AppBarLayout appBar,
            ConstraintLayout contentLayout, HeaderBinding header, AppCompatImageView avatar,
            AppCompatImageView banner, AppCompatImageView badge, KeyboardBarBinding sectionOne,
            LoadingRowBinding sectionTwo, ProgressBarBinding sectionThree, RecyclerView list,
            AppCompatTextView titleText, AppCompatTextView subtitleText) {
        this.root = root;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.header = header;
        this.avatar = avatar;
        this.banner = banner;
        this.badge = badge;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.list = list;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so addView is never reached and the inflated root gets no
     * layout parameters from a parent.
     */
    public static MainScreenBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached, then attaches by hand if asked; with attachToParent true, parent must
        // be non-null.
        View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainScreenBinding2 bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // A null lookup breaks to the throw with id on the failing child. For example, if list is
        // absent, all four section bindings created above are left unused and list's resource is
        // reported.
        missingId: {
            id = ResourceIdsE.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ResourceIdsE.mainContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIdsE.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            HeaderBinding binding_header = HeaderBinding.bind(header);

            id = ResourceIdsE.avatar;
            AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIdsE.banner;
            AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = ResourceIdsE.badge;
            AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = ResourceIdsE.sectionOne;
            View sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }
            KeyboardBarBinding binding_sectionOne = KeyboardBarBinding.bind(sectionOne);

            id = ResourceIdsE.sectionTwo;
            View sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }
            LoadingRowBinding binding_sectionTwo = LoadingRowBinding.bind(sectionTwo);

            // This child is stored as sectionThree, but it is looked up under the progressSection
            // id.
            id = ResourceIdsE.progressSection;
            View sectionThree = ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }
            ProgressBarBinding binding_sectionThree = ProgressBarBinding.bind(sectionThree);

            id = ResourceIdsE.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ResourceIdsE.mainTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIdsE.mainSubtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root cast runs only after all twelve lookups succeed, so a root of the wrong
            // type fails here with ClassCastException.
            return new MainScreenBinding2((ConstraintLayout) rootView, appBar, contentLayout,
                    binding_header, avatar, banner, badge, binding_sectionOne, binding_sectionTwo,
                    binding_sectionThree, list, titleText, subtitleText);
        }
        // Converts the id of the first missing child to its resource name; an unknown id throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
