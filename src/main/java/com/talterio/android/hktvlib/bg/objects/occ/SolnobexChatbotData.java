/*
 * Gson wrapper holding a ChatbotConfig under the chatbotConfig key, with a getter, a setter and a
 * debug string.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SolnobexChatbotData
{
    @SerializedName("chatbotConfig")
    @Expose
    private ChatbotConfig chatbotConfig;

    public ChatbotConfig getChatbotConfig()
    {
        return chatbotConfig;
    }

    public void setChatbotConfig(ChatbotConfig chatbotConfig)
    {
        this.chatbotConfig = chatbotConfig;
    }

    /**
     * Wraps the config's string form in single quotes; a null config prints as 'null' through
     * string concatenation.
     */
    @Override
    public String toString()
    {
        return "SolnobexChatbotData{" +
                "chatbotConfig = '" + chatbotConfig + '\'' +
                '}';
    }
}
