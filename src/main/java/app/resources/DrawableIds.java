/*
 * Gives drawable resource ids other names for the screens, so code can refer to icons,
 * placeholders and backgrounds through this class. Each field holds the same int as its R.drawable
 * entry, so it can be passed anywhere a drawable resource id is accepted. The drawable itself is
 * loaded only when the id is handed to a resource lookup.
 */
package app.resources;

import com.talterio.android.hktvmall.R;

/**
 * Drawable ids under the names the screens use.
 */
public final class DrawableIds {

    /**
     * Private and empty, so the class cannot be instantiated and exists only to hold these
     * constants.
     */
    private DrawableIds() {
    }

    /**
     * The capitalised names map to lower-case drawable files: MUTE reads R.drawable.mute. The
     * field name need not match the file name.
     */
    public static final int MUTE = R.drawable.mute;
    public static final int PAUSE = R.drawable.pause;
    public static final int PLAY = R.drawable.play;
    public static final int UNMUTE = R.drawable.unmute;
    /**
     * From here most fields drop the underscores of their resource names, e.g. avatarPlaceholder
     * for avatar_placeholder. A maintainer searching for a file name must allow for that change.
     */
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int back = R.drawable.back;
    public static final int scrollToBottomIcon = R.drawable.scroll_to_bottom;
    public static final int badgeIconAlert = R.drawable.badge_icon_alert;
    public static final int badgeIconWarning = R.drawable.badge_icon_warning;
    public static final int bgCategorySelected = R.drawable.bg_category_selected;
    public static final int bgCategoryUnselected = R.drawable.bg_category_unselected;
    public static final int bgCollapsed = R.drawable.bg_collapsed;
    public static final int bgExpanded = R.drawable.bg_expanded;
    public static final int bgJoinButton = R.drawable.bg_join_button;
    public static final int bgJoinedButton = R.drawable.bg_joined_button;
    public static final int bgWatchAll = R.drawable.bg_watch_all;
    /**
     * These keep their resource names unchanged, underscores included, next to the camel-case
     * fields around them.
     */
    public static final int bg_tag_hh = R.drawable.bg_tag_hh;
    public static final int bg_tag_little_mall = R.drawable.bg_tag_little_mall;
    public static final int chatroomIconPlaceholder = R.drawable.chatroom_icon_placeholder;
    public static final int clearIcon = R.drawable.clear_icon;
    public static final int close_icon = R.drawable.close_icon;
    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int download = R.drawable.download;
    public static final int errorImage = R.drawable.error_image;
    public static final int eventsIcon = R.drawable.events_icon;
    public static final int footerNormal = R.drawable.footer_normal;
    public static final int footerSelected = R.drawable.footer_selected;
    public static final int group_image_placeholder = R.drawable.group_image_placeholder;
    public static final int headerNormal = R.drawable.header_normal;
    public static final int headerSelected = R.drawable.header_selected;
    /**
     * icClose and ic_close hold the same id, so code using either one gets the same drawable.
     * Pointing one of them at another resource leaves the other unchanged.
     */
    public static final int icClose = R.drawable.ic_close;
    public static final int ic_audio_played = R.drawable.ic_audio_played;
    public static final int ic_audio_unplayed = R.drawable.ic_audio_unplayed;
    /**
     * Same value as icClose. Two names for one id mean a comparison between them is true.
     */
    public static final int ic_close = R.drawable.ic_close;
    public static final int ic_close_small = R.drawable.ic_close_small;
    public static final int ic_group_placeholder = R.drawable.ic_group_placeholder;
    public static final int ic_image_place_holder = R.drawable.ic_image_place_holder;
    public static final int ic_new_badge = R.drawable.ic_new_badge;
    public static final int img_empty_hss = R.drawable.img_empty_hss;
    public static final int img_empty_unread = R.drawable.img_empty_unread;
    public static final int linksIcon = R.drawable.links_icon;
    public static final int notesIcon = R.drawable.notes_icon;
    public static final int placeholderImage = R.drawable.placeholder_image;
    public static final int placeholderStore = R.drawable.placeholder_store;
    public static final int replyBackgroundOther = R.drawable.reply_background_other;
    public static final int replyBackgroundSelf = R.drawable.reply_background_self;
    public static final int replyIcon = R.drawable.reply_icon;
    public static final int sectionNormal = R.drawable.section_normal;
    public static final int sectionSelected = R.drawable.section_selected;
    public static final int shareIcon = R.drawable.share_icon;
    public static final int skuError = R.drawable.sku_error;
    public static final int skuPlaceholder = R.drawable.sku_placeholder;
    public static final int storeIcon = R.drawable.store_icon;
    public static final int summaryNormal = R.drawable.summary_normal;
    public static final int summarySelected = R.drawable.summary_selected;
    public static final int tabBackgroundSelected = R.drawable.tab_background_selected;
    public static final int tabBackgroundUnselected = R.drawable.tab_background_unselected;
    /**
     * Each field is a plain copy of its R.drawable id, so changing which drawable a name points to
     * affects only the code that reads that name.
     */
    public static final int toggleCollapsed = R.drawable.toggle_collapsed;
    public static final int toggleExpanded = R.drawable.toggle_expanded;
}
