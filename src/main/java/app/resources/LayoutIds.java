/*
 * Gathers layout resource ids into int constants so view code can refer to layouts through one
 * class; ItemQuickActionBinding, for one, inflates LayoutIds.itemQuickAction rather than reading
 * R.layout itself. The class has no methods and no instance state, and each field holds exactly
 * the R.layout value it is assigned.
 */
package app.resources;

import com.talterio.android.hktvmall.R;

/**
 * Layout ids under the names the bindings use.
 */
public final class LayoutIds {

    /**
     * The empty private constructor means the class is never instantiated; only its static fields
     * are used.
     */
    private LayoutIds() {
    }

    public static final int cardText = R.layout.card_text;
    public static final int chatRoomKeyboard = R.layout.chat_room_keyboard;
    public static final int chatroomTabItem = R.layout.chatroom_tab_item;
    public static final int composeForm = R.layout.compose_form;
    public static final int detailPanel = R.layout.detail_panel;
    /**
     * detailPanel2 and detailPanel name two separate layouts, detail_panel_2 and detail_panel, so
     * swapping them inflates a different layout.
     */
    public static final int detailPanel2 = R.layout.detail_panel_2;
    public static final int detailScreen = R.layout.detail_screen;
    /**
     * Unlike its neighbours, dialog_loading keeps the underscore form of the resource name, so
     * callers must spell it that way.
     */
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int dualListScreen = R.layout.dual_list_screen;
    public static final int edgeToEdgeContainer = R.layout.edge_to_edge_container;
    public static final int frameIconText = R.layout.frame_icon_text;
    public static final int framedProgress = R.layout.framed_progress;
    public static final int iconLabelItem = R.layout.icon_label_item;
    public static final int imagePicker = R.layout.image_picker;
    public static final int imagePickerItem = R.layout.image_picker_item;
    public static final int infoPanel = R.layout.info_panel;
    public static final int itemCard = R.layout.item_card;
    public static final int itemCategory = R.layout.item_category;
    public static final int itemOrderImage = R.layout.item_order_image;
    public static final int labeledIconItem = R.layout.labeled_icon_item;
    public static final int listItem = R.layout.list_item;
    public static final int listScreen = R.layout.list_screen;
    public static final int mainScreen = R.layout.main_screen;
    public static final int plainFrame = R.layout.plain_frame;
    public static final int profile = R.layout.profile;
    public static final int profileList = R.layout.profile_list;
    public static final int profileScreen = R.layout.profile_screen;
    public static final int progressFrame = R.layout.progress_frame;
    public static final int progressTitle = R.layout.progress_title;
    /**
     * Read by ItemQuickActionBinding.inflate; pointing it elsewhere changes the view that binding
     * then casts to AppCompatTextView.
     */
    public static final int itemQuickAction = R.layout.item_quick_action;
    public static final int recyclerScreen = R.layout.recycler_screen;
    public static final int refreshList = R.layout.refresh_list;
    public static final int statsGridItem = R.layout.stats_grid_item;
    public static final int tabsLayout = R.layout.tabs_layout;
    public static final int twoLabel = R.layout.two_label;
}
