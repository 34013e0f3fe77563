package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Wrapper around the important chatbot settings; unlike SolnobexChatbotData, its toString adds no
 * quotes.
 */
public class SolnobexChatbotImportantData
{
    @FieldAlias("chatbotImportantSetting")
    @SerializationFlags
    private ChatbotImportantSetting chatbotImportantSetting;

    public ChatbotImportantSetting getChatbotImportantSetting()
    {
        return chatbotImportantSetting;
    }

    public void setChatbotImportantSetting(ChatbotImportantSetting chatbotImportantSetting)
    {
        this.chatbotImportantSetting = chatbotImportantSetting;
    }

    @Override
    public String toString()
    {
        return "SolnobexChatbotImportantData{" +
                "chatbotImportantSetting=" + chatbotImportantSetting +
                '}';
    }
}
