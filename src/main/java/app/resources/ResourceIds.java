/*
 * Supplies Android resource ids as static int constants in two groups. The first group holds
 * literal values, listed in ascending order and all in the 0x7F11 range, so a name can be checked
 * against its value by converting the hex. The second group holds named aliases that copy fields
 * of the generated R.string class. The class is abstract with only static members, so callers read
 * the fields without making an instance.
 */
package app.resources;

import com.talterio.android.hktvmall.R;

/** Resource id constants, each named after its hexadecimal id. */
public abstract class ResourceIds {

     /**
      * Worked check: 0x7F000000 is 2,130,706,432 and 0x110000 is 1,114,112, so 0x7F110000 is
      * 2,131,820,544; adding 0x54, which is 84, gives 2,131,820,628, the value here. A new literal
      * should pass the same conversion, or its name will disagree with the id it holds.
      */
     public static final int ID_7F110054 = 2131820628;

     /**
      * 0x56 is 86, so the value is 2,131,820,544 + 86 = 2,131,820,630, two above the previous
      * entry just as the hex rises by two.
      */
     public static final int ID_7F110056 = 2131820630;

     /**
      * Each field here is static, final and set from a literal, which makes it a compile-time
      * constant: Java copies the number into every class that reads it, so after changing a value
      * those classes must be recompiled to see the new number.
      */
     public static final int ID_7F110057 = 2131820631;

     public static final int ID_7F110059 = 2131820633;

     /**
      * The hex jumps from 0x59 to 0xD5 here; 0xD5 is 213, and 2,131,820,544 + 213 = 2,131,820,757.
      * Only the listed ids are declared, so an id inside the gap has no constant in this class.
      */
     public static final int ID_7F1100D5 = 2131820757;

     /**
      * From here the low part passes 0xFF: 0x104 is 260, giving 2,131,820,804. Keep new entries in
      * this ascending order so the hex in a name can be found by scanning.
      */
     public static final int ID_7F110104 = 2131820804;

     public static final int ID_7F110106 = 2131820806;

     /**
      * 0x10A is 266, giving 2,131,820,810; the run up to 0x111 skips only 0x10B and 0x10C.
      */
     public static final int ID_7F11010A = 2131820810;

     public static final int ID_7F11010D = 2131820813;

     public static final int ID_7F11010E = 2131820814;

     public static final int ID_7F11010F = 2131820815;

     public static final int ID_7F110110 = 2131820816;

     public static final int ID_7F110111 = 2131820817;

     /**
      * 0x137 is 311, so the value is 2,131,820,855.
      */
     public static final int ID_7F110137 = 2131820855;

     /**
      * 0x1F6 is 502, so 2,131,820,544 + 502 = 2,131,821,046.
      */
     public static final int ID_7F1101F6 = 2131821046;

     /**
      * Entries 0x21B through 0x24D form the densest stretch of the list; 0x21B is 539, giving
      * 2,131,821,083, and the values below rise by the same steps as their hex names.
      */
     public static final int ID_7F11021B = 2131821083;

     public static final int ID_7F11021C = 2131821084;

     public static final int ID_7F110220 = 2131821088;

     public static final int ID_7F110222 = 2131821090;

     public static final int ID_7F110223 = 2131821091;

     public static final int ID_7F110224 = 2131821092;

     public static final int ID_7F110225 = 2131821093;

     public static final int ID_7F110226 = 2131821094;

     public static final int ID_7F110228 = 2131821096;

     public static final int ID_7F110229 = 2131821097;

     public static final int ID_7F11022C = 2131821100;

     public static final int ID_7F11022D = 2131821101;

     public static final int ID_7F11022E = 2131821102;

     public static final int ID_7F11022F = 2131821103;

     public static final int ID_7F110230 = 2131821104;

     public static final int ID_7F110232 = 2131821106;

     public static final int ID_7F110233 = 2131821107;

     public static final int ID_7F110234 = 2131821108;

     public static final int ID_7F110235 = 2131821109;

     public static final int ID_7F110236 = 2131821110;

     public static final int ID_7F110237 = 2131821111;

     public static final int ID_7F110238 = 2131821112;

     public static final int ID_7F11023B = 2131821115;

     public static final int ID_7F11023D = 2131821117;

     public static final int ID_7F11023E = 2131821118;

     public static final int ID_7F11023F = 2131821119;

     public static final int ID_7F110240 = 2131821120;

     public static final int ID_7F110241 = 2131821121;

     public static final int ID_7F110242 = 2131821122;

     public static final int ID_7F110245 = 2131821125;

     public static final int ID_7F110246 = 2131821126;

     public static final int ID_7F110247 = 2131821127;

     public static final int ID_7F110248 = 2131821128;

     public static final int ID_7F110249 = 2131821129;

     public static final int ID_7F11024A = 2131821130;

     public static final int ID_7F11024C = 2131821132;

     public static final int ID_7F11024D = 2131821133;

     /**
      * 0x2F8 is 760, giving 2,131,821,304; it stands alone between the run ending at 0x24D and the
      * run starting at 0x33A.
      */
     public static final int ID_7F1102F8 = 2131821304;

     /**
      * 0x33A is 826, so the value is 2,131,821,370; the run continues to 0x34A with gaps at 0x340,
      * 0x342 and 0x343.
      */
     public static final int ID_7F11033A = 2131821370;

     public static final int ID_7F11033B = 2131821371;

     public static final int ID_7F11033C = 2131821372;

     public static final int ID_7F11033D = 2131821373;

     public static final int ID_7F11033E = 2131821374;

     public static final int ID_7F11033F = 2131821375;

     public static final int ID_7F110341 = 2131821377;

     public static final int ID_7F110344 = 2131821380;

     public static final int ID_7F110345 = 2131821381;

     public static final int ID_7F110346 = 2131821382;

     public static final int ID_7F110347 = 2131821383;

     public static final int ID_7F110348 = 2131821384;

     public static final int ID_7F110349 = 2131821385;

     public static final int ID_7F11034A = 2131821386;

     /**
      * 0x366 is 870, giving 2,131,821,414; 0x366 through 0x36D are eight consecutive ids with no
      * gaps.
      */
     public static final int ID_7F110366 = 2131821414;

     public static final int ID_7F110367 = 2131821415;

     public static final int ID_7F110368 = 2131821416;

     public static final int ID_7F110369 = 2131821417;

     public static final int ID_7F11036A = 2131821418;

     public static final int ID_7F11036B = 2131821419;

     public static final int ID_7F11036C = 2131821420;

     public static final int ID_7F11036D = 2131821421;

     /**
      * 0x375 is 885, so the value is 2,131,821,429.
      */
     public static final int ID_7F110375 = 2131821429;

     public static final int ID_7F110376 = 2131821430;

     public static final int ID_7F110377 = 2131821431;

     public static final int ID_7F110378 = 2131821432;

     public static final int ID_7F110379 = 2131821433;

     /**
      * 0x384 is 900, giving 2,131,821,444; the nine ids 0x384 to 0x38C follow without gaps.
      */
     public static final int ID_7F110384 = 2131821444;

     public static final int ID_7F110385 = 2131821445;

     public static final int ID_7F110386 = 2131821446;

     public static final int ID_7F110387 = 2131821447;

     public static final int ID_7F110388 = 2131821448;

     public static final int ID_7F110389 = 2131821449;

     public static final int ID_7F11038A = 2131821450;

     public static final int ID_7F11038B = 2131821451;

     public static final int ID_7F11038C = 2131821452;

     /**
      * 0x3AD is 941, so the value is 2,131,821,485.
      */
     public static final int ID_7F1103AD = 2131821485;

     /**
      * 0x43B is 1,083, giving 2,131,821,627. Java forbids two fields with one name, but nothing
      * stops two names sharing one value, which would make both refer to the same resource, so
      * keep each value distinct.
      */
     public static final int ID_7F11043B = 2131821627;

     public static final int ID_7F11043C = 2131821628;

     public static final int ID_7F11043D = 2131821629;

     public static final int ID_7F110440 = 2131821632;

     public static final int ID_7F110442 = 2131821634;

     public static final int ID_7F110443 = 2131821635;

     public static final int ID_7F110444 = 2131821636;

     public static final int ID_7F110445 = 2131821637;

     /**
      * 0x482 is 1,154, so the value is 2,131,821,698.
      */
     public static final int ID_7F110482 = 2131821698;

     public static final int ID_7F110483 = 2131821699;

     public static final int ID_7F110484 = 2131821700;

     /**
      * 0x48D is 1,165, so the value is 2,131,821,709.
      */
     public static final int ID_7F11048D = 2131821709;

     public static final int ID_7F11048E = 2131821710;

     /**
      * 0x503 is 1,283, so the value is 2,131,821,827.
      */
     public static final int ID_7F110503 = 2131821827;

     /**
      * 0x511 is 1,297, giving 2,131,821,841; the thirteen ids 0x511 to 0x51D follow without gaps.
      */
     public static final int ID_7F110511 = 2131821841;

     public static final int ID_7F110512 = 2131821842;

     public static final int ID_7F110513 = 2131821843;

     public static final int ID_7F110514 = 2131821844;

     public static final int ID_7F110515 = 2131821845;

     public static final int ID_7F110516 = 2131821846;

     public static final int ID_7F110517 = 2131821847;

     public static final int ID_7F110518 = 2131821848;

     public static final int ID_7F110519 = 2131821849;

     public static final int ID_7F11051A = 2131821850;

     public static final int ID_7F11051B = 2131821851;

     public static final int ID_7F11051C = 2131821852;

     public static final int ID_7F11051D = 2131821853;

     public static final int ID_7F110521 = 2131821857;

     public static final int ID_7F110524 = 2131821860;

     public static final int ID_7F110525 = 2131821861;

     public static final int ID_7F110527 = 2131821863;

     public static final int ID_7F110528 = 2131821864;

     /**
      * The list leaps from 0x528 to 0x79F; 0x79F is 1,951, so the value is 2,131,822,495.
      */
     public static final int ID_7F11079F = 2131822495;

     /**
      * 0x853 is 2,131, giving 2,131,822,675; the run up to 0x85A skips only 0x858.
      */
     public static final int ID_7F110853 = 2131822675;

     public static final int ID_7F110854 = 2131822676;

     public static final int ID_7F110855 = 2131822677;

     public static final int ID_7F110856 = 2131822678;

     public static final int ID_7F110857 = 2131822679;

     public static final int ID_7F110859 = 2131822681;

     public static final int ID_7F11085A = 2131822682;

     /**
      * 0x9BC is 2,492, so the value is 2,131,823,036.
      */
     public static final int ID_7F1109BC = 2131823036;

     /**
      * 0x9CF is 2,511, so the value is 2,131,823,055.
      */
     public static final int ID_7F1109CF = 2131823055;

     /**
      * 0xAB6 is 2,742, giving 2,131,823,286; the five ids up to 0xABA follow without gaps.
      */
     public static final int ID_7F110AB6 = 2131823286;

     public static final int ID_7F110AB7 = 2131823287;

     public static final int ID_7F110AB8 = 2131823288;

     public static final int ID_7F110AB9 = 2131823289;

     public static final int ID_7F110ABA = 2131823290;

     /**
      * 0xADA is 2,778, so the value is 2,131,823,322.
      */
     public static final int ID_7F110ADA = 2131823322;

     /**
      * 0xB7F is 2,943, so the value is 2,131,823,487.
      */
     public static final int ID_7F110B7F = 2131823487;

     /**
      * 0xC54 is 3,156, so the value is 2,131,823,700.
      */
     public static final int ID_7F110C54 = 2131823700;

     public static final int ID_7F110C55 = 2131823701;

     public static final int ID_7F110C56 = 2131823702;

     /**
      * 0xC61 is 3,169, giving 2,131,823,713; this run to 0xC69 skips only 0xC67.
      */
     public static final int ID_7F110C61 = 2131823713;

     public static final int ID_7F110C62 = 2131823714;

     public static final int ID_7F110C63 = 2131823715;

     public static final int ID_7F110C64 = 2131823716;

     public static final int ID_7F110C65 = 2131823717;

     public static final int ID_7F110C66 = 2131823718;

     public static final int ID_7F110C68 = 2131823720;

     public static final int ID_7F110C69 = 2131823721;

     /**
      * 0xC74 is 3,188, so the value is 2,131,823,732.
      */
     public static final int ID_7F110C74 = 2131823732;

     public static final int ID_7F110C75 = 2131823733;

     public static final int ID_7F110C76 = 2131823734;

     /**
      * 0xD8A is 3,466, giving 2,131,824,010; the ten ids through 0xD93 follow without gaps.
      */
     public static final int ID_7F110D8A = 2131824010;

     public static final int ID_7F110D8B = 2131824011;

     public static final int ID_7F110D8C = 2131824012;

     public static final int ID_7F110D8D = 2131824013;

     public static final int ID_7F110D8E = 2131824014;

     public static final int ID_7F110D8F = 2131824015;

     public static final int ID_7F110D90 = 2131824016;

     public static final int ID_7F110D91 = 2131824017;

     public static final int ID_7F110D92 = 2131824018;

     public static final int ID_7F110D93 = 2131824019;

     /**
      * 0xE14 is 3,604, so the value is 2,131,824,148.
      */
     public static final int ID_7F110E14 = 2131824148;

     /**
      * 0xE26 is 3,622, giving 2,131,824,166; this run reaches 0xE36 and skips only 0xE2F.
      */
     public static final int ID_7F110E26 = 2131824166;

     public static final int ID_7F110E27 = 2131824167;

     public static final int ID_7F110E28 = 2131824168;

     public static final int ID_7F110E29 = 2131824169;

     public static final int ID_7F110E2A = 2131824170;

     public static final int ID_7F110E2B = 2131824171;

     public static final int ID_7F110E2C = 2131824172;

     public static final int ID_7F110E2D = 2131824173;

     public static final int ID_7F110E2E = 2131824174;

     public static final int ID_7F110E30 = 2131824176;

     public static final int ID_7F110E31 = 2131824177;

     public static final int ID_7F110E32 = 2131824178;

     public static final int ID_7F110E33 = 2131824179;

     public static final int ID_7F110E34 = 2131824180;

     public static final int ID_7F110E35 = 2131824181;

     public static final int ID_7F110E36 = 2131824182;

     /**
      * 0xE5E is 3,678, so the value is 2,131,824,222.
      */
     public static final int ID_7F110E5E = 2131824222;

     /**
      * 0xEA5 is 3,749, so the value is 2,131,824,293.
      */
     public static final int ID_7F110EA5 = 2131824293;

     public static final int ID_7F110EA6 = 2131824294;

     public static final int ID_7F110EA7 = 2131824295;

     /**
      * 0xEBB is 3,771, so the value is 2,131,824,315.
      */
     public static final int ID_7F110EBB = 2131824315;

     public static final int ID_7F110EBC = 2131824316;

     public static final int ID_7F110EBD = 2131824317;

     public static final int ID_7F110EBF = 2131824319;

     public static final int ID_7F110EC1 = 2131824321;

     public static final int ID_7F110EC2 = 2131824322;

     public static final int ID_7F110EC5 = 2131824325;

     /**
      * 0xED4 is 3,796, so the value is 2,131,824,340.
      */
     public static final int ID_7F110ED4 = 2131824340;

     public static final int ID_7F110ED7 = 2131824343;

     /**
      * 0xF72 is 3,954, so the value is 2,131,824,498.
      */
     public static final int ID_7F110F72 = 2131824498;

     public static final int ID_7F110F74 = 2131824500;

     public static final int ID_7F110F75 = 2131824501;

     public static final int ID_7F110F76 = 2131824502;

     public static final int ID_7F110F77 = 2131824503;

     /**
      * 0xFBE is 4,030, so the value is 2,131,824,574.
      */
     public static final int ID_7F110FBE = 2131824574;

     public static final int ID_7F110FC0 = 2131824576;

     public static final int ID_7F110FC1 = 2131824577;

     public static final int ID_7F110FC2 = 2131824578;

     public static final int ID_7F110FC3 = 2131824579;

     public static final int ID_7F110FC4 = 2131824580;

     public static final int ID_7F110FC5 = 2131824581;

     public static final int ID_7F110FC6 = 2131824582;

     public static final int ID_7F110FC7 = 2131824583;

     /**
      * 0xFF6 is 4,086, so the value is 2,131,824,630.
      */
     public static final int ID_7F110FF6 = 2131824630;

     /**
      * The last literal: 0x1027 is 4,135, so 2,131,820,544 + 4,135 = 2,131,824,679. A new literal
      * with a higher id belongs after this line to keep the order ascending.
      */
     public static final int ID_7F111027 = 2131824679;

    /** String ids by name. */
    public static final int DOWNLOAD_FAILED_MESSAGE = R.string.DOWNLOAD_FAILED_MESSAGE;
    /**
     * These aliases copy fields of the generated R.string class rather than literals, so their
     * values follow whatever ids the build assigns. They are listed in code-point order, which
     * puts uppercase names first and a name with an underscore after its camelCase neighbour.
     */
    public static final int DOWNLOAD_FAILED_TITLE = R.string.DOWNLOAD_FAILED_TITLE;
    public static final int adminLabel = R.string.adminLabel;
    public static final int alertAboutMessageSubtitle = R.string.alertAboutMessageSubtitle;
    public static final int alertAboutMessageTitle = R.string.alertAboutMessageTitle;
    public static final int alertAllMessageChatroomTitle = R.string.alertAllMessageChatroomTitle;
    public static final int alertAllMessageGlobalTitle = R.string.alertAllMessageGlobalTitle;
    public static final int alertAllMessageSubtitle = R.string.alertAllMessageSubtitle;
    public static final int alertNothingSubtitle = R.string.alertNothingSubtitle;
    public static final int alertNothingTitle = R.string.alertNothingTitle;
    public static final int alertPinnedMessageDescription = R.string.alertPinnedMessageDescription;
    public static final int alertPinnedMessageTitle = R.string.alertPinnedMessageTitle;
    public static final int audioUploadFailed = R.string.audioUploadFailed;
    public static final int block = R.string.block;
    public static final int blockUserConfirm = R.string.blockUserConfirm;
    public static final int bu_tag_hh = R.string.bu_tag_hh;
    public static final int bu_tag_little_mall = R.string.bu_tag_little_mall;
    public static final int buttonLabel = R.string.buttonLabel;
    public static final int cameraPermissionDenied = R.string.cameraPermissionDenied;
    public static final int categoryAll = R.string.categoryAll;
    public static final int chat_error = R.string.chat_error;
    public static final int chatroomNotificationTitle = R.string.chatroomNotificationTitle;
    public static final int configLoadFailedMessage = R.string.configLoadFailedMessage;
    public static final int connectionErrorMessage = R.string.connectionErrorMessage;
    public static final int customerChatError = R.string.customerChatError;
    /**
     * Names that differ only in spelling style point at separate R.string fields, as
     * customerChatError and customer_chat_error do here, so pick the one whose resource name
     * matches the text wanted.
     */
    public static final int customer_chat_error = R.string.customer_chat_error;
    /**
     * download_failed_message and DOWNLOAD_FAILED_MESSAGE are likewise two fields, told apart by
     * case alone, since Java names are case-sensitive.
     */
    public static final int download_failed_message = R.string.download_failed_message;
    public static final int emptyButton = R.string.emptyButton;
    public static final int emptySubtitle = R.string.emptySubtitle;
    public static final int emptyTitle = R.string.emptyTitle;
    public static final int errorChat = R.string.errorChat;
    public static final int errorGroup = R.string.errorGroup;
    public static final int errorMessage = R.string.errorMessage;
    public static final int errorUnknown = R.string.errorUnknown;
    public static final int eventsLabel = R.string.eventsLabel;
    public static final int exploreEmpty = R.string.exploreEmpty;
    public static final int exploreEmptyFiltered = R.string.exploreEmptyFiltered;
    public static final int exploreJoin = R.string.exploreJoin;
    public static final int exploreJoined = R.string.exploreJoined;
    public static final int explore_group_title = R.string.explore_group_title;
    public static final int externalLinkFormat = R.string.externalLinkFormat;
    public static final int fileUploadFailed = R.string.fileUploadFailed;
    public static final int footerTitle = R.string.footerTitle;
    /**
     * The weekday names are spread out by the code-point order rather than grouped, so friday,
     * monday, saturday, sunday, thursday, tuesday and wednesday each sit at their own place in the
     * list.
     */
    public static final int friday = R.string.friday;
    public static final int generalErrorMessage = R.string.generalErrorMessage;
    public static final int genericError = R.string.genericError;
    public static final int globalSettingsSaved = R.string.globalSettingsSaved;
    public static final int groupChatError = R.string.groupChatError;
    public static final int group_description_count_format = R.string.group_description_count_format;
    public static final int group_info_update_failed = R.string.group_info_update_failed;
    public static final int group_info_update_success = R.string.group_info_update_success;
    public static final int group_message_header = R.string.group_message_header;
    public static final int group_name_count_format = R.string.group_name_count_format;
    public static final int group_name_empty_message = R.string.group_name_empty_message;
    public static final int headerTitle = R.string.headerTitle;
    public static final int hss_empty_title = R.string.hss_empty_title;
    public static final int imageUploadFailed = R.string.imageUploadFailed;
    /**
     * image_upload_failed sits beside imageUploadFailed as a separate R.string field, so the two
     * may hold different ids.
     */
    public static final int image_upload_failed = R.string.image_upload_failed;
    public static final int initErrorMessage = R.string.initErrorMessage;
    public static final int leave_chatroom_title = R.string.leave_chatroom_title;
    public static final int link = R.string.link;
    public static final int linksLabel = R.string.linksLabel;
    public static final int loadFailedMessage = R.string.loadFailedMessage;
    public static final int mediaSelectionLimit = R.string.mediaSelectionLimit;
    public static final int mediaSelectionLimitCancel = R.string.mediaSelectionLimitCancel;
    public static final int mediaSelectionLimitConfirm = R.string.mediaSelectionLimitConfirm;
    public static final int media_loading = R.string.media_loading;
    public static final int memberCountFormat = R.string.memberCountFormat;
    public static final int memberCountLabel = R.string.memberCountLabel;
    public static final int memberCountTitle = R.string.memberCountTitle;
    public static final int membersTitle = R.string.membersTitle;
    public static final int messageSent = R.string.messageSent;
    public static final int message_deleted = R.string.message_deleted;
    public static final int message_header = R.string.message_header;
    public static final int mixedUploadFailed = R.string.mixedUploadFailed;
    public static final int monday = R.string.monday;
    public static final int mqttTokenFailedMessage = R.string.mqttTokenFailedMessage;
    public static final int no_message = R.string.no_message;
    public static final int notesLabel = R.string.notesLabel;
    public static final int notificationSettingsTitle = R.string.notificationSettingsTitle;
    public static final int order = R.string.order;
    public static final int photo = R.string.photo;
    public static final int product = R.string.product;
    public static final int recordButtonToast = R.string.recordButtonToast;
    public static final int remove = R.string.remove;
    public static final int removeAdmin = R.string.removeAdmin;
    public static final int removeUserConfirm = R.string.removeUserConfirm;
    public static final int reportCharCount = R.string.reportCharCount;
    public static final int reportReasonFalseInformation = R.string.reportReasonFalseInformation;
    public static final int reportReasonFraud = R.string.reportReasonFraud;
    public static final int reportReasonHarassment = R.string.reportReasonHarassment;
    public static final int reportReasonOther = R.string.reportReasonOther;
    public static final int reportReasonPersonalInformation = R.string.reportReasonPersonalInformation;
    public static final int reportReasonTransactOutside = R.string.reportReasonTransactOutside;
    public static final int reportSubmitted = R.string.reportSubmitted;
    public static final int requestFailed = R.string.requestFailed;
    public static final int retry = R.string.retry;
    public static final int roleChangedToAdmin = R.string.roleChangedToAdmin;
    public static final int roleChangedToMember = R.string.roleChangedToMember;
    public static final int saturday = R.string.saturday;
    public static final int searchHint = R.string.searchHint;
    public static final int secondTabTitle = R.string.secondTabTitle;
    public static final int sectionTitle = R.string.sectionTitle;
    public static final int sendMessageError = R.string.sendMessageError;
    public static final int setAsAdmin = R.string.setAsAdmin;
    public static final int settingsSaved = R.string.settingsSaved;
    public static final int shareLabel = R.string.shareLabel;
    public static final int shareMessageFormat = R.string.shareMessageFormat;
    public static final int shareMessagePlaceholder = R.string.shareMessagePlaceholder;
    public static final int skuPreviewError = R.string.skuPreviewError;
    public static final int storeLabel = R.string.storeLabel;
    public static final int store_disabled = R.string.store_disabled;
    public static final int summaryTitle = R.string.summaryTitle;
    public static final int sunday = R.string.sunday;
    public static final int system_action_list = R.string.system_action_list;
    public static final int text_button_label = R.string.text_button_label;
    public static final int thursday = R.string.thursday;
    public static final int titleAdminMessages = R.string.titleAdminMessages;
    public static final int titleAnchor = R.string.titleAnchor;
    public static final int titleMyMessages = R.string.titleMyMessages;
    public static final int titlePinnedMessages = R.string.titlePinnedMessages;
    public static final int tuesday = R.string.tuesday;
    public static final int unread_empty_title = R.string.unread_empty_title;
    public static final int uploadAllFailed = R.string.uploadAllFailed;
    public static final int uploadHandlingVideo = R.string.uploadHandlingVideo;
    public static final int uploadInProgress = R.string.uploadInProgress;
    public static final int uploadPartFailed = R.string.uploadPartFailed;
    public static final int userBlocked = R.string.userBlocked;
    public static final int userNotJoined = R.string.userNotJoined;
    public static final int userRemoved = R.string.userRemoved;
    public static final int video = R.string.video;
    public static final int videoUploadFailed = R.string.videoUploadFailed;
    public static final int wednesday = R.string.wednesday;
    /**
     * The last alias; a new one should go at its code-point position so the list stays sorted.
     */
    public static final int yesterday = R.string.yesterday;
}
