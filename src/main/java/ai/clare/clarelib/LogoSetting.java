package ai.clare.clarelib;

import android.graphics.drawable.Drawable;

/**
 * Each null field falls back to the default logo chain in Clare.
 */
public class LogoSetting {
    public Drawable defaultLogo; //default bubble logo
    public Drawable apiLogo;     //chat bot messages
    public Drawable salesforceLogo; //salesforce send messages logo
    public Drawable livechatLogo;   //livechat bot messages
}
