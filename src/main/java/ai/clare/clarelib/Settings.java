package ai.clare.clarelib;

import ai.clare.clarelib.utils.LanguageUtils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Clare Chat Settings
 */

public class Settings {
    /**
     * Set only through the constructor or setAppId.
     */
    private String appId;
    private ArrayList<String> languages;
    public String sessionId;
    public String userId;  //your user id
    public HashMap<String, String> connect_error_msg;

    public boolean languageDetection;
    public int themeColor;
    /**
     * When true, Clare.init starts the service immediately.
     */
    public boolean autoStart = false; //auto start service on init
    public boolean sendGreetingAgain = false;
    public boolean loadHistory; //ask the bot for the earlier messages of the session

    public Drawable bubbleImage; //custom bubble image
    public Drawable avatarImage; //change default avatar image
    /**
     * Defaults to (0, 0).
     */
    public Point customBubblePosition = new Point(0, 0); //if you need customize bubble position
    public boolean isMicrophoneAllowed = true;
    public boolean isReplyButtonInOneRow = true;
    public boolean isVoiceAllowed; //play voice from the bot
    public boolean allowUploadFile = true; // Allow upload file or not
    public Map<String, Drawable> avatarImages; //avatar images

    public String host; //server host

    public HashMap<String, ArrayList<String>> disclaimers;
    public HashMap<String, String> titles;
    public HashMap<String, String> properties;

    /**
     * create Clare Settings
     *
     * @param clareApiKey - your app id
     */
    public Settings(String clareApiKey) {
        setAppId(clareApiKey);
    }

    public String getAppId(){
        return appId;
    }

    public ArrayList<String> getLanguages(){
        return languages;
    }

    public void setAppId(String clare_api_key){
        appId = clare_api_key;
    }

    /**
     * Besides storing the list, this also switches the active language to the first recognised id;
     * an empty result leaves the current language unchanged.
     */
    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
        // getLanguageIds is called twice; both calls are expected to return the same list.
        if (LanguageUtils.getLanguageIds(languages).size() > 0) {
            LanguageUtils.setLanguage(LanguageUtils.getLanguageIds(languages).get(0));//init first language
        }
    }
}
