/*
 * Runs as the collector of a flow of hotel search record lists. Each emitted list goes through the
 * view model's date correction one record at a time. Changed records are saved back through the
 * repository in coroutines launched on the given scope. The corrected list is then stored in the
 * UI state, and after that the view model refreshes what it displays.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * FlowCollector that processes incoming search records from the repository,
 * corrects their dates for display, persists the corrections, and stores
 * the corrected records in the UI state.
 */
internal class HotelSearchRecordsCollector(
    private val model: HotelDestinationSearchViewModel,
    private val coroutineScope: CoroutineScope
) : FlowCollector<List<HotelSearchRecord>> {
    /**
     * Every emitted list replaces allSearchRecords whole; an empty list clears the stored records.
     */
    override suspend fun emit(value: List<HotelSearchRecord>) {
        // map keeps the emitted order and length, so the stored list matches the incoming one
        // record for record.
        val normalized = value.map { originalRecord ->
            val correctedRecord = model.searchRecordLogic.correctInvalidDatesForDisplay(originalRecord)

            // Detect whether the record was corrected
            val dateCorrected = correctedRecord != originalRecord

            // Only records that correctInvalidDatesForDisplay changed are saved back, so unchanged
            // ones cause no writes.
            if (dateCorrected) {
                // Persist corrected record
                coroutineScope.launch {
                    // The save is launched and not awaited, so the UI state below is updated
                    // before the write finishes.
                    model.repository.saveToSearchHistory(correctedRecord)
                }
            }

            correctedRecord
        }

        // Update UI state from ViewModel
        model._uiState.update {
            // updateDisplayedRecords runs only after this write, so it reads the newly corrected
            // records.
            it.copy(allSearchRecords = normalized)
        }

        // Refresh the displayed records
        model.updateDisplayedRecords()
    }
}
