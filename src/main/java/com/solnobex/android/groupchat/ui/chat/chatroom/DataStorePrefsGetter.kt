/*
 * Function object that fetches the DataStorePreferences from the ChatsManager singleton's storage
 * on every call instead of caching them.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.utils.DataStorePreferences
import app.resources.ChatsManager

internal object DataStorePrefsGetter : () -> DataStorePreferences {
    override fun invoke(): DataStorePreferences {
        return ChatsManager.getInstance().getStorage().getPreferences()
    }
}
