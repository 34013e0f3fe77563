package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Wrapper around the chatbot config; toString encloses the config in quotes.
 */
public class SolnobexChatbotData
{
    @FieldAlias("chatbotConfig")
    @SerializationFlags
    private ChatbotConfig chatbotConfig;

    public ChatbotConfig getChatbotConfig()
    {
        return chatbotConfig;
    }

    public void setChatbotConfig(ChatbotConfig chatbotConfig)
    {
        this.chatbotConfig = chatbotConfig;
    }

    @Override
    public String toString()
    {
        return "SolnobexChatbotData{" +
                "chatbotConfig = '" + chatbotConfig + '\'' +
                '}';
    }
}
