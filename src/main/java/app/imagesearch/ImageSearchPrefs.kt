/*
 * Reads the stored image search host from a Preferences DataStore file. A custom Flow maps each
 * preferences snapshot to the host string, and the first mapped value is returned.
 */
package app.imagesearch

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class ImageSearchPrefs(private val context: Context) {

    companion object {
        /**
         * Declared in the companion so every ImageSearchPrefs instance shares one DataStore for
         * this file name.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "image_search_user_pref")

        private val HOST_KEY = stringPreferencesKey("image_search_host")
    }

    /**
     * Returns null when the key was never written; it suspends until DataStore delivers its first
     * snapshot.
     */
    suspend fun getImageSearchHost(): String? {
                val dataStoreFlow = context.dataStore.data

                val flow = UserSettingFlow(dataStoreFlow)

                // first() cancels the collection after one value, so later preference changes are
                // not observed.
                return flow.first()
    }

    // Maps each preferences snapshot to the stored host value
    private class UserSettingFlow(val dataStoreFlow: Flow<Preferences>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            dataStoreFlow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    collector.emit(value[HOST_KEY])
                }
            })
        }

    }
}
