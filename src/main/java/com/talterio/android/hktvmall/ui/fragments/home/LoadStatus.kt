/*
 * A three-way load state. Loading and Error are typed as Nothing, so they fit any LoadStatus type.
 */
package com.talterio.android.hktvmall.ui.fragments.home

sealed interface LoadStatus<out T> {

    data object Loading : LoadStatus<Nothing>

    data class Success<out T>(val data: T) : LoadStatus<T>

    data class Error(val error: UiError) : LoadStatus<Nothing>
}
