/*
 * Gson wrapper for one ChatbotImportantSetting read from the chatbotImportantSetting key, with a
 * getter, a setter and a debug string.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Wrapper around the important chatbot settings; unlike SolnobexChatbotData, its toString adds no
 * quotes.
 */
public class SolnobexChatbotImportantData
{
    @SerializedName("chatbotImportantSetting")
    @Expose
    private ChatbotImportantSetting chatbotImportantSetting;

    public ChatbotImportantSetting getChatbotImportantSetting()
    {
        return chatbotImportantSetting;
    }

    public void setChatbotImportantSetting(ChatbotImportantSetting chatbotImportantSetting)
    {
        this.chatbotImportantSetting = chatbotImportantSetting;
    }

    /**
     * String concatenation calls the setting's toString, or writes null when it is unset, giving
     * SolnobexChatbotImportantData{chatbotImportantSetting=null}.
     */
    @Override
    public String toString()
    {
        return "SolnobexChatbotImportantData{" +
                "chatbotImportantSetting=" + chatbotImportantSetting +
                '}';
    }
}
