/*
 * Turns raw HTML fragments into complete pages and builds a video fragment.
 * constructMobileDescription removes iframe tags with removeTag, wraps each img tag in a link to
 * its own src with updateIMGTag, then inserts the result into one of two style templates with
 * String.format. constructReportSkuMenuContent builds embedded players and condition text from a
 * list of videos. Both regex helpers scan the original input and return it unchanged if anything
 * throws.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuMenuVideo;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayValueUtils {
    private static final String TAG = DisplayValueUtils.class.getName();

    /**
     * A String.format template with one %s for the body; the percent in the img width rule is
     * written %% so format emits one %, and any percent added to this CSS must be doubled the same
     * way.
     */
    private static final String WEB_CONTENT_STYLE = "<html><head><style> body{color:#5C5C5C;font-size:15px }p {margin: 0 0 20px;}b,strong {font-weight: 700;}h1,h2,h3,h4,h5,h6{margin:10px 0 5px }ul,ol {margin: 0 0 20px;}h1,h2,h3,h4{color:#3A3824 }h5{color:#666666;}h6{color:#5C5C5C }h1,h2{font-size:22px;line-height:24px }h3 {font-size: 18px;}h4,h5{font-size:15px;}h6 {font-size: 12px;}b,strong{font-weight:700 }hr{border:0;border-bottom:1px solid #d5d8db }ul{list-style:initial;padding-left:20px;padding-top:5px }ol,ul,li,p{margin:0 0 20px }a{color:#0645AD;font-size: 15px;}a:hover {text-decoration:underline;}img{width:100%% !important;} </style></head><body>%s</body></html>";
    /**
     * Template used when isNewHTML is true; the same %s and %% rules apply.
     */
    private static final String WEB_CONTENT_STYLE_NEW = "<html>\n" +
            "  <head>\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
            "    <!-- Load Poppins; remove this <link> if you embed/host fonts differently -->\n" +
            "    <link href=\"https://fonts.googleapis.com/css2?family=Poppins:wght@400;600;700&display=swap\" rel=\"stylesheet\" />\n" +
            "    <style>\n" +
            "      /* Base typography */\n" +
            "      :root {\n" +
            "        --text-color: #1C1C25;\n" +
            "        --link-color: #0645AD;\n" +
            "      }\n" +
            "\n" +
            "      html, body {\n" +
            "        margin: 0;\n" +
            "        padding: 0;\n" +
            "      }\n" +
            "\n" +
            "      body {\n" +
            "        color: var(--text-color);\n" +
            "        font-size: 15px;\n" +
            "        font-family: \"Poppins\", -apple-system, BlinkMacSystemFont, \"Segoe UI\",\n" +
            "          Roboto, \"Helvetica Neue\", Arial, \"Noto Sans\", \"Apple Color Emoji\",\n" +
            "          \"Segoe UI Emoji\", \"Segoe UI Symbol\", sans-serif;\n" +
            "        line-height: 1.4;\n" +
            "      }\n" +
            "\n" +
            "      /* Remove margins from common text elements */\n" +
            "      p,\n" +
            "      h1, h2, h3, h4, h5, h6,\n" +
            "      ul, ol, li,\n" +
            "      blockquote,\n" +
            "      pre {\n" +
            "        margin: 0;\n" +
            "        padding: 0;\n" +
            "      }\n" +
            "\n" +
            "      /* Headings: keep sizes but no margins; all use #1C1C25 */\n" +
            "      h1, h2 { font-size: 22px; line-height: 24px; color: var(--text-color); font-weight: 700; }\n" +
            "      h3 { font-size: 18px; color: var(--text-color); font-weight: 600; }\n" +
            "      h4, h5 { font-size: 15px; color: var(--text-color); font-weight: 600; }\n" +
            "      h6 { font-size: 12px; color: var(--text-color); font-weight: 600; }\n" +
            "\n" +
            "      /* Bold text */\n" +
            "      b, strong { font-weight: 700; color: var(--text-color); }\n" +
            "\n" +
            "      /* Lists: no external margins; keep bullets/numbers and indentation */\n" +
            "      ul, ol {\n" +
            "        list-style: initial;\n" +
            "        padding-left: 20px; /* indentation for bullets/numbers */\n" +
            "      }\n" +
            "\n" +
            "      /* Links keep their own color; not affected by global text color override */\n" +
            "      a {\n" +
            "        color: var(--link-color);\n" +
            "        font-size: 15px;\n" +
            "        text-decoration: none;\n" +
            "      }\n" +
            "      a:hover { text-decoration: underline; }\n" +
            "\n" +
            "      /* Horizontal rule */\n" +
            "      hr {\n" +
            "        border: 0;\n" +
            "        border-bottom: 1px solid #d5d8db;\n" +
            "        margin: 0;\n" +
            "      }\n" +
            "\n" +
            "      /* Images responsive */\n" +
            "      img { width: 100%% !important; height: auto; }\n" +
            "\n" +
            "      /* Optional: tables, code blocks basic reset without margins */\n" +
            "      table { border-collapse: collapse; }\n" +
            "      th, td { padding: 0; }\n" +
            "      code, pre { font-family: ui-monospace, SFMono-Regular, Menlo, Consolas, \"Liberation Mono\", monospace; }\n" +
            "    </style>\n" +
            "  </head>\n" +
            "  <body>\n" +
            "    %s\n" +
            "  </body>\n" +
            "</html>";

    /**
     * Steps run in order: remove iframes, link images, wrap in a template. The img patterns are
     * joined as alternatives in this order, so in updateIMGTag group 1 means an img with a closing
     * </img>, group 2 a self-closing img and group 3 an unclosed one.
     */
    public static String constructMobileDescription(String description, boolean isNewHTML){
        String doubleTagsRegex = "<img([^>]+?)(?=></img)></img>";
        String singleTagRegex = "<img([^>]+?)(?=/>)/>";
        String noCloseRegex = "<img([^>]+?)(?!/>)(?=>)>";
        try {
            // The inner call removes paired <iframe ...></iframe> first, then the outer one
            // removes self-closing forms; without DOTALL, . stops at line breaks, so an iframe
            // spanning lines stays.
            description = removeTag("<iframe(.*?)\\/>", removeTag("<iframe(.*?)<\\/iframe>", description));
            // If a step throws, the catch keeps description as last assigned and the page is still
            // built.
            description = updateIMGTag(doubleTagsRegex + "|" + singleTagRegex + "|" + noCloseRegex, description);
        } catch (Exception e) {
        }
        // description is a format argument, not part of the pattern, so percent signs inside it
        // pass through as text.
        return String.format(isNewHTML ? WEB_CONTENT_STYLE_NEW : WEB_CONTENT_STYLE, description);
    }

    public static String constructMobileDescription(String description){
        return constructMobileDescription(description, false);
    }

    /**
     * Yields a fragment without html or body tags: one style block, then for each entry in order
     * an embedded player for a non-empty video id and a paragraph for non-empty conditions. An
     * empty list gives only the style block; conditions text is inserted without escaping.
     */
    public static String constructReportSkuMenuContent(ArrayList<ReportSkuMenuVideo> videos) {
        String content = "";
        // The div's top padding is 56.25% (9/16) of its width and the iframe is absolutely
        // positioned to fill it, keeping each player 16:9 as the width changes.
        content += "<style>p { font-family: sans-serif; color: 222222; font-size: 14px; margin-bottom: 16px; margin-top: 16px}div {position: relative; padding-top: 56.25%; margin-left: 8px; margin-right: 8px}</style>";
        for (int i = 0; i < videos.size(); i++) {
            String videoId = videos.get(i).getVideoId();
            if (!StringUtils.isNullOrEmpty(videoId)) {
                String strVideoUrl = "https://www.youtube.com/embed/" + videoId;
                String strVideoHtmlTag = "<div><iframe" + " src=\"" + strVideoUrl + "\"" + " frameborder=\"0\"" +
                        " allowfullscreen" + " style=\"position:absolute;top:0;left:0;width:100%;height:100%;\"" +
                        "></iframe></div></br>";
                content += strVideoHtmlTag;
            }
            String conditions = videos.get(i).getConditions();
            if (!StringUtils.isNullOrEmpty(conditions)) {
                String strConditionsHtmlTag = "<p>" + conditions + "</p>";
                content += strConditionsHtmlTag;
            }
        }
        LogUtils.d(TAG, content);
        return content;
    }

    /**
     * Remove html tag according to regex pattern
     */
    public static String removeTag(String regex, String value) {
        String updatedValue = value;
        try {
            Pattern regexPattern = Pattern.compile(regex);
            Matcher regexMatcher = regexPattern.matcher(value);
            // Matches come from the original value while removals go to updatedValue;
            // String.replace drops every literal copy of a match. Example: "a<iframe
            // src='v'></iframe>b" with the paired pattern returns "ab".
            while (regexMatcher.find()) {
                String match = regexMatcher.group();
                updatedValue = updatedValue.replace(match, "");
            }
        } catch (Exception e) {
            // A bad pattern or other failure returns the input as given.
            updatedValue = value;
        }
        return updatedValue;
    }

    /**
     * add anchor tag to image tag
     */
    public static String updateIMGTag(String regex, String value){
        // Each img tag found gets an anchor to its own src opened before it, width:100% added to
        // its style, and </a> placed by which alternative matched; tags without a src stay as they
        // are.
        String updatedValue = value;
        try {
            Pattern regexPattern = Pattern.compile(regex);
            Matcher regexMatcher = regexPattern.matcher(value);
            String width = "width:100%";
            while (regexMatcher.find()) {
                String match = regexMatcher.group();
                LogUtils.d(TAG, match);
                String imageUrl = "";
                // Only the first src in the tag is read; group 1 holds a single-quoted value and
                // group 2 a double-quoted one.
                Pattern urlPattern = Pattern.compile("src=\\'(.*?)\\'|src=\\\"(.*?)\\\"");
                Matcher urlMatcher = urlPattern.matcher(match);
                if (urlMatcher.find()) {
                    // take the last non-empty src group (single- or double-quoted)
                    for (int i = urlMatcher.groupCount(); i > 0; i--) {
                        if (!TextUtils.isEmpty(imageUrl)) {
                            break;
                        }
                        imageUrl = urlMatcher.group(i);
                    }
                }
                String style = "";
                // Only a single-quoted style is found; a double-quoted one is missed, so the else
                // branch below adds a second style attribute.
                Pattern stylePattern = Pattern.compile("style=\\'(.*?)\\'");
                Matcher styleMatcher = stylePattern.matcher(match);
                if (styleMatcher.find()) {
                    style = styleMatcher.group(1);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    String anchorTag = "";
                    if (!TextUtils.isEmpty(style)) {
                        // Example: <img src='a.png' style='height:5px'/> becomes <a
                        // href='a.png'><img src='a.png' style='height:5px;width:100%'/></a>.
                        anchorTag = match.replace("<img", "<a href=\'" + imageUrl + "\'><img");
                        anchorTag = anchorTag.replaceFirst("style=\\'(.*?)\\'", "style=\'" + style + ";" + width + "\'");
                    } else {
                        // Example: <img src='a.png'> becomes <a href='a.png'><img
                        // style="width:100%" src='a.png'></a>.
                        anchorTag = match.replace("<img", "<a href=\'" + imageUrl + "\'><img style=\"" + width + "\"");
                    }
                    // </a> goes after </img> for group 1, after /> for group 2, or at the end of
                    // the unclosed tag otherwise.
                    if (!TextUtils.isEmpty(regexMatcher.group(1))) {
                        anchorTag = anchorTag.replace("/img>", "/img></a>");
                    } else if (!TextUtils.isEmpty(regexMatcher.group(2))) {
                        anchorTag = anchorTag.replace("/>", "/></a>");
                    } else {
                        anchorTag = anchorTag + "</a>";
                    }
                    // regexMatcher keeps scanning the unmodified value, so edits never shift match
                    // positions; every identical copy of the tag is replaced at once.
                    updatedValue = updatedValue.replace(match, anchorTag);
                }
            }
        } catch (Exception e) {
            // On any exception, edits made so far are dropped and the input is returned as given.
            updatedValue = value;
        }
        return updatedValue;
    }
}
