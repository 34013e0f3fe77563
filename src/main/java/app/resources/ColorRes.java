/*
 * Gives colour resource ids other names, so screens can refer to colours through this class rather
 * than through R.color directly. Each field holds the same int as its R.color entry, so it can go
 * anywhere a colour resource id is accepted and is resolved to a colour only when handed to a
 * resource lookup.
 */
package app.resources;

import com.talterio.android.hktvmall.R;

/**
 * Colour ids under the names the screens use.
 */
public final class ColorRes {

    /**
     * Private and empty, so the class is never instantiated and serves only as a holder of
     * constants.
     */
    private ColorRes() {
    }

    /**
     * Two names are in capitals while the rest use camel or snake case. Each keeps the exact name
     * of the R.color entry it copies.
     */
    public static final int DIALOG_TEXT = R.color.DIALOG_TEXT;
    public static final int DIVIDER = R.color.DIVIDER;
    public static final int accent = R.color.accent;
    public static final int adminName = R.color.adminName;
    public static final int backgroundColor = R.color.backgroundColor;
    public static final int buttonText = R.color.buttonText;
    public static final int categorySelectedText = R.color.categorySelectedText;
    public static final int defaultName = R.color.defaultName;
    public static final int emptyBackground = R.color.emptyBackground;
    public static final int errorBackground = R.color.errorBackground;
    public static final int explore_title = R.color.explore_title;
    public static final int group_info_edit_theme = R.color.group_info_edit_theme;
    public static final int highlightedName = R.color.highlightedName;
    public static final int iconTint = R.color.iconTint;
    public static final int mainBackground = R.color.mainBackground;
    public static final int mentionHighlight = R.color.mentionHighlight;
    public static final int pageBackground = R.color.pageBackground;
    public static final int primary = R.color.primary;
    public static final int progressColor = R.color.progressColor;
    public static final int replyMediaInfoText = R.color.replyMediaInfoText;
    public static final int reportPageColor = R.color.reportPageColor;
    /**
     * Every field here is a plain alias: pointing one at another colour changes only that name,
     * and no other field follows it.
     */
    public static final int screenColor = R.color.screenColor;
    public static final int statusBarDark = R.color.statusBarDark;
    public static final int statusBarLight = R.color.statusBarLight;
    public static final int subtitleText = R.color.subtitleText;
    public static final int tabTextSelected = R.color.tabTextSelected;
    public static final int tabTextUnselected = R.color.tabTextUnselected;
    public static final int tag_little_mall = R.color.tag_little_mall;
    public static final int text_secondary = R.color.text_secondary;
    public static final int titleText = R.color.titleText;
}
