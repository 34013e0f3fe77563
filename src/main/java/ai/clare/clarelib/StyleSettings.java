package ai.clare.clarelib;

/**
 * A value of 0 in a colour field means unset, so ReplyAdapter falls back to its defaults; fully
 * transparent black cannot be chosen.
 */
public class StyleSettings {
    public int chatBgColor; // chat background color
    public boolean userBubbleBorder;
    public boolean bubbleBorder;
    public int headerBarBgColor; //chat top bar (title, avatar image) background color
    public int quickReplyButtonBgColor; //chat quick reply button background color
    public int postbackBgColor;
    public int userBubbleBgColor;
    public int bubbleBgColor;
    public int headerBarFontColor;
    public int quickReplyButtonFontColor;
    public int quickReplyButtonBorderColor;
    public int userBubbleFontColor;
    public int bubbleFontColor;
    public int postbackFontColor;
    public int searchResultFontColor;
    public int linkColor;
    public int waterMarkColor;
    public boolean postbackBorder;

}
