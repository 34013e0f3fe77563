package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Wraps the live chat and chatbot settings read from their JSON keys; either may be null if
 * absent.
 */
public class ChatbotConfig {

    @SerializationFlags
    @FieldAlias("liveChatSetting")
    private LiveChatSetting liveChatSetting;

    @SerializationFlags
    @FieldAlias("chatbotSetting")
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
        return
                "ChatbotConfig{" +
                        "chatbotSetting = '" + chatbotSetting + '\'' +
                        "," +
                        "liveChatSetting = '" + liveChatSetting + '\'' +
                        "}";
    }
}
