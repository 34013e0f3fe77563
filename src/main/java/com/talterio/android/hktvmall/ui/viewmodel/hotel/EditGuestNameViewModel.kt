/*
 * Tracks edits to a guest's last and first name for an order, and enables save only when either
 * name differs from the values passed to the constructor. Each name action updates the state
 * atomically and recomputes isSaveEnabled from the new value and the other name in the current
 * state. These actions produce no error messages. Save and back emit one-shot events on the
 * inherited _uiEvent channel, and the save event carries the two names as read from the state.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoAction
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoUiState
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Edit Guest Name feature
 * Manages edit guest information state and events
 */
class EditGuestNameViewModel(
	private val orderId: String,
	private val initialLastName: String = "",
	private val initialFirstName: String = ""
) : BaseViewModel2<EditGuestInfoUiState, EditGuestInfoEvent, EditGuestInfoAction>() {

	/**
	 * isSaveEnabled starts false because the fields hold exactly the initial values.
	 */
	override val _uiState = MutableStateFlow(
		EditGuestInfoUiState(
			orderId = orderId,
			lastName = initialLastName,
			firstName = initialFirstName,
			isSaveEnabled = false
		)
	)
	override val uiState = _uiState.asStateFlow()

	/**
	 * Name changes update state, while save and back only emit events.
	 */
	override fun onAction(action: EditGuestInfoAction) {
		when (action) {
			is EditGuestInfoAction.OnLastNameChanged -> handleLastNameChanged(action.lastName)
			is EditGuestInfoAction.OnFirstNameChanged -> handleFirstNameChanged(action.firstName)
			is EditGuestInfoAction.OnSaveClicked -> handleSaveClicked()
			is EditGuestInfoAction.OnBackPressed -> handleBackPressed()
		}
	}

	private fun handleBackPressed() {
		// Emit navigation event without saving changes
		_uiEvent.trySend(EditGuestInfoEvent.NavigateBack)
	}

	/**
	 * The last name comes from the same snapshot passed to update, so the edited check pairs the
	 * new first name with the last name actually stored.
	 */
	private fun handleFirstNameChanged(firstName: String) {
		_uiState.update { currentState ->
			currentState.copy(
				firstName = firstName,
				isSaveEnabled = hasUserEdited(currentState.lastName, firstName)
			)
		}
	}

	/**
	 * This mirrors the first-name handler, with the current first name taken from the snapshot.
	 */
	private fun handleLastNameChanged(lastName: String) {
		_uiState.update { currentState ->
			currentState.copy(
				lastName = lastName,
				isSaveEnabled = hasUserEdited(lastName, currentState.firstName)
			)
		}
	}

	/**
	 * isSaving is set and then cleared within the same coroutine. The names are read between those
	 * two steps, and nothing is persisted here.
	 */
	private fun handleSaveClicked() {
		viewModelScope.launch {
			_uiState.update { it.copy(isSaving = true) }

			val currentState = _uiState.value

			_uiState.update { it.copy(isSaving = false) }
			// trySend does not suspend, and its result is ignored.
			_uiEvent.trySend(EditGuestInfoEvent.SaveSuccess(
				lastName = currentState.lastName,
				firstName = currentState.firstName
			))
		}
	}

	/**
	 * Check if name fields have been edited
	 */
	private fun hasUserEdited(lastName: String, firstName: String): Boolean {
		// Editing a name back to its original text clears isSaveEnabled again.
		return lastName != initialLastName || firstName != initialFirstName
	}

	/**
	 * Factory for creating EditGuestNameViewModel
	 */
	companion object {
		class Factory(
			private val orderId: String,
			private val initialLastName: String = "",
			private val initialFirstName: String = ""
		) : ViewModelProvider.Factory {
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				// A request for this class or any supertype of it gets a new instance carrying the
				// order id and start names; any other class throws.
				return if (modelClass.isAssignableFrom(EditGuestNameViewModel::class.java)) {
					@Suppress("UNCHECKED_CAST")
					EditGuestNameViewModel(orderId, initialLastName, initialFirstName) as T
				} else {
					throw IllegalArgumentException("Unknown ViewModel class")
				}
			}
		}
	}
}
