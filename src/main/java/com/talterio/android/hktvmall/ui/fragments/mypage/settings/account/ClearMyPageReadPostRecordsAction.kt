/*
 * Suspend callback that waits until the data store clear returns; any exception from the clear
 * propagates to whoever runs it.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import com.talterio.android.hktvmall.main.HKTVmallDataStore
import kotlinx.coroutines.CoroutineScope

/** Clears the stored read-post records of My Page. */
internal class ClearMyPageReadPostRecordsAction : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is not used; the clear runs in the caller's coroutine.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    HKTVmallDataStore.clearMyPageReadPostRecords()
  }
}
