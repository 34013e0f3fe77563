/*
 * Binds the views of the chatroom_item layout to typed fields. Both inflate overloads inflate the
 * layout unattached, add it to the parent only when asked, and hand the root to bind; bind looks
 * up each required child by id and builds the binding only when every one is found, otherwise it
 * throws naming the first missing id. The fields are final and set once in the private
 * constructor, so a binding always refers to the views of one inflated layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talterio.android.hktvmall.R;

public final class ChatroomItemBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout contentView;

    public final LinearLayout layoutTitle;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvTitleTag;

    public final AppCompatImageView ivUnread;

    public final AppCompatImageView pinnedIcon;

    public final AppCompatImageView audioIcon;

    public final AppCompatTextView lastMessageText;

    public final AppCompatImageView ivGroup;

    public final AppCompatTextView timeText;

    public final View divider;

    private ChatroomItemBinding(ConstraintLayout rootView, ConstraintLayout contentView, LinearLayout layoutTitle, AppCompatTextView tvTitle, AppCompatTextView tvTitleTag, AppCompatImageView ivUnread, AppCompatImageView pinnedIcon, AppCompatImageView audioIcon, AppCompatTextView lastMessageText, AppCompatImageView ivGroup, AppCompatTextView timeText, View divider) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.layoutTitle = layoutTitle;
        this.tvTitle = tvTitle;
        this.tvTitleTag = tvTitleTag;
        this.ivUnread = ivUnread;
        this.pinnedIcon = pinnedIcon;
        this.audioIcon = audioIcon;
        this.lastMessageText = lastMessageText;
        this.ivGroup = ivGroup;
        this.timeText = timeText;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the layout's root gets no layout parameters from a parent, and the view
     * is returned detached.
     */
    public static ChatroomItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatroomItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout's own root
        // rather than parent, while parent still supplies its layout parameters; addView then
        // attaches it. Asking to attach with a null parent fails at addView.
        View root = inflater.inflate(R.layout.chatroom_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatroomItemBinding bind(View rootView) {
        int id;
        // Every lookup stores its id before searching, so after a break id names the view that was
        // missing. Lookups run in field order and the first absent one wins: if tvTitle is absent,
        // contentView and layoutTitle pass and the message names R.id.tvTitle.
        missingId: {
            id = R.id.contentView;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.layoutTitle;
            LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvTitleTag;
            AppCompatTextView tvTitleTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleTag == null) {
                break missingId;
            }
            id = R.id.ivUnread;
            AppCompatImageView ivUnread = ViewBindings.findChildViewById(rootView, id);
            if (ivUnread == null) {
                break missingId;
            }
            id = R.id.pinnedIcon;
            AppCompatImageView pinnedIcon = ViewBindings.findChildViewById(rootView, id);
            if (pinnedIcon == null) {
                break missingId;
            }
            id = R.id.audioIcon;
            AppCompatImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
            if (audioIcon == null) {
                break missingId;
            }
            id = R.id.lastMessageText;
            AppCompatTextView lastMessageText = ViewBindings.findChildViewById(rootView, id);
            if (lastMessageText == null) {
                break missingId;
            }
            id = R.id.ivGroup;
            AppCompatImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
            if (ivGroup == null) {
                break missingId;
            }
            id = R.id.timeText;
            AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            // The root itself must be a ConstraintLayout; any other root type fails this cast with
            // ClassCastException.
            return new ChatroomItemBinding((ConstraintLayout) rootView, contentView, layoutTitle, tvTitle, tvTitleTag, ivUnread, pinnedIcon, audioIcon, lastMessageText, ivGroup, timeText, divider);
        }
        // getResourceName gives the full package:type/entry form of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
