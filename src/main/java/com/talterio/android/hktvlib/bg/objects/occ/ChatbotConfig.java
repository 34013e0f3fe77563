/*
 * Holds the live-chat and chatbot settings that Gson reads from the liveChatSetting and
 * chatbotSetting keys, with plain accessors for each.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ChatbotConfig {

    /**
     * Both fields are exposed, so a Gson instance that reads only exposed fields fills them; a
     * missing key leaves its field null.
     */
    @Expose
    @SerializedName("liveChatSetting")
    private LiveChatSetting liveChatSetting;

    @Expose
    @SerializedName("chatbotSetting")
    private ChatbotSetting chatbotSetting;

    public ChatbotSetting getChatbotSetting() {
        return chatbotSetting;
    }

    public LiveChatSetting getLiveChatSetting() {
        return liveChatSetting;
    }

    public void setChatbotSetting(ChatbotSetting chatbotSetting) {
        this.chatbotSetting = chatbotSetting;
    }

    public void setLiveChatSetting(LiveChatSetting liveChatSetting) {
        this.liveChatSetting = liveChatSetting;
    }

    @Override
    public String toString() {
        // Prints chatbotSetting before liveChatSetting, each through its own toString inside
        // quotes, so an unset one appears as 'null'.
        return
                "ChatbotConfig{" +
                        "chatbotSetting = '" + chatbotSetting + '\'' +
                        "," +
                        "liveChatSetting = '" + liveChatSetting + '\'' +
                        "}";
    }
}
