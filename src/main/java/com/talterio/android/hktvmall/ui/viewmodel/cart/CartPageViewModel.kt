/*
 * Drives the cart screen's state: each UI action starts a coroutine that calls CartRepository and
 * writes the outcome into a single MutableStateFlow of CartPageUiState. A cart load that fails
 * with a RecoverCart error triggers one recovery attempt. A successful recovery reloads the cart.
 * A recovery that answers AsCustomList falls through to a custom-list fallback, whose list code is
 * delivered through the onError field. The isRecoverCartEver flag, set by recoverCart and read by
 * handleError, limits the automatic recovery to a single round, and most failures end in
 * invokeErrorDirectly, which clears loading and the cart.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.OCCCart
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cart.get.GetCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.RecoverCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.FallbackCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.FallbackCartSucceed
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomListStructSucceed
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.CartRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * Needs a CartRepository, so instances come from the nested Factory rather than a no-argument
 * constructor.
 */
class CartPageViewModel(
    private val cartRepository: CartRepository
) : BaseViewModel2<CartPageUiState, CartPageUiEvent, CartPageUiAction>() {

    /**
     * Starts from a default CartPageUiState; every method changes it only through update, so each
     * change is applied to the latest value.
     */
    public override val _uiState: MutableStateFlow<CartPageUiState> = MutableStateFlow(CartPageUiState())
    override val uiState: StateFlow<CartPageUiState>
        get() = _uiState.asStateFlow()

    /**
     * Each action launches its own coroutine in viewModelScope and returns at once. Earlier jobs
     * are not cancelled, and every request ends by writing its own state update.
     */
    override fun onAction(action: CartPageUiAction) {
        when (action) {
            is CartPageUiAction.Refresh -> viewModelScope.launch { refresh() }
            is CartPageUiAction.GetCart -> viewModelScope.launch { fetchCart() }
            is CartPageUiAction.RecoverCart -> viewModelScope.launch { recoverCart() }
            is CartPageUiAction.RecoverCartAsCustomList -> viewModelScope.launch { recoverCartAsList() }
        }
    }

    /**
     * Only reached from handleError the first time a cart load reports a RecoverCart error. Its
     * outcome either reloads the cart, hands off to the custom-list fallback, or ends in an error
     * state.
     */
    private suspend fun recoverCart() {
        // Clears the cart and event before the request, so the screen shows only loading until a
        // result or error arrives. It marks that a recovery has been tried, which handleError reads.
        _uiState.update { it.copy(isLoadCartPage = true, occCart = null, onError = null, isRecoverCartEver = true) }

        val functionName = "recoverCart()"
        val result = cartRepository.getRecoverCart()
        when (result) {
            is Result.Success -> onAction(CartPageUiAction.GetCart.INSTANCE)

            is Result.Error -> {
                when (val error = result.error) {
                    is RecoverCartError.Unauthorized -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        invokeErrorDirectly(error)
                    }
                    is RecoverCartError.TimeOut -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        invokeErrorDirectly(error)
                    }
                    is RecoverCartError.AsCustomList -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        onAction(CartPageUiAction.RecoverCartAsCustomList.INSTANCE)
                    }
                    is RecoverCartError.Unknown -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        invokeErrorDirectly(error)
                    }
                }
            }
        }
    }

    /**
     * Leaves isRecoverCartEver unchanged; it is already true, because this is only reached after
     * recoverCart set it.
     */
    private suspend fun recoverCartAsList() {
        _uiState.update { it.copy(isLoadCartPage = true, occCart = null, onError = null) }

        val functionName = "recoverCartAsList()"
        val result = cartRepository.getRecoverCart2CustomList()
        when (result) {
            is Result.Success -> {

                // The cast throws ClassCastException if the repository returns any other success
                // type.
                val data = result.data as RecoverCartAsCustomListStructSucceed
                val listCode = data.listCode
                // An empty or null listCode is turned into an Unknown error, and a present one
                // into OwnListCode. For example, "" gives Unknown and any non-empty code gives
                // OwnListCode with that code. Both are published through onError, so the screen
                // reads the success case from the same field as errors.
                val mappedEventRes = if (listCode.isNullOrEmpty()) {
                    FallbackCartError.Unknown(IllegalArgumentException("listCode -> isNullOrEmpty"))
                } else {
                    FallbackCartSucceed.OwnListCode(listCode)
                }
                // Sets the state directly instead of calling invokeErrorDirectly, so
                // showSwipeToRefresh keeps whatever value it had.
                _uiState.update {
                    it.copy(
                        isLoadCartPage = false,
                        occCart = null,
                        onError = mappedEventRes,
                        showLoadMoreMayLike = false
                    )
                }
            }
            is Result.Error -> {
                when (val error = result.error) {
                    is FallbackCartError.Unauthorized -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        invokeErrorDirectly(error)
                    }
                    is FallbackCartError.TimeOut -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        invokeErrorDirectly(error)
                    }
                    is FallbackCartError.Unknown -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        invokeErrorDirectly(error)
                    }
                    is FallbackCartError.EndRecoverFlow -> {
                        LogUtils.d(TAG, "$functionName: reached by api -> $error")
                        invokeErrorDirectly(error)
                    }
                }
            }
        }
    }

    /**
     * coroutineScope returns only after both children finish; if one throws, the other is
     * cancelled and the exception propagates to the launching coroutine.
     */
    private suspend fun refresh() {
        // Runs both refresh jobs in parallel and waits for them to finish
        coroutineScope {
            // Each block receives this view model, so the unshown blocks can call the internal
            // fetchCart and fetchCartTimerTask.
            val jobs = listOf(
                async(block = CartPageRefreshFetchCart(this@CartPageViewModel)),
                async(block = CartPageRefreshStartTimer(this@CartPageViewModel))
            )
            jobs.awaitAll()
        }
    }

    internal suspend fun fetchCart() {
        _uiState.update { it.copy(isLoadCartPage = true, occCart = null, onError = null) }

        val functionName = "getCart@CartViewModel_fetchCart()"
        val result = cartRepository.getCart()
        when (result) {
            is Result.Success -> {
                LogUtils.d(TAG, "$functionName" + "_viewModel -> onSuccess()")
                // Read before the update and copied back, so a successful load keeps the recovery
                // marker and a later RecoverCart error is still treated as the second one.
                val recoverCartEver = _uiState.value.isRecoverCartEver
                _uiState.update {
                    it.copy(
                        isLoadCartPage = false,
                        occCart = result.data as OCCCart,
                        onError = null,
                        showSwipeToRefresh = false,
                        isRecoverCartEver = recoverCartEver,
                        showLoadMoreMayLike = false
                    )
                }
            }

            is Result.Error -> {
                LogUtils.d(TAG, "$functionName" + "_viewModel -> onError()")
                // The cast assumes getCart only reports GetCartError; any other error type throws
                // ClassCastException.
                handleError(result.error as GetCartError)
            }
        }
    }

    /**
     * Only flags loading and hides the may-like section; the cart, event and flags are carried
     * over so the current content stays on screen.
     */
    internal suspend fun fetchCartTimerTask() {
        _uiState.update {
            it.copy(
                isLoadCartPage = true,
                occCart = it.occCart,
                onError = it.onError,
                showSwipeToRefresh = it.showSwipeToRefresh,
                isRecoverCartEver = it.isRecoverCartEver,
                showLoadMoreMayLike = false
            )
        }

        // The starting value 10000 is held in an AtomicReference that is handed to the countdown,
        // which can read and change it from its own coroutine.
        val timeoutDuration = AtomicReference<Int?>(10000)
        LogUtils.d(TAG, "fetchCartTimerTask()" + " -> " + 10000)

        // Launched in viewModelScope, not the caller's scope, so this function returns
        // immediately. The countdown is not awaited by refresh's awaitAll and lives until it ends
        // or the view model is cleared.
        viewModelScope.launch(
            block = CartPageLongLoadingCountdown(timeoutDuration, 1000, "fetchCartTimerTask()", this)
        )
    }

    /**
     * Unauthorized is reported as Unknown with the same throwable, while TimeOut and Unknown pass
     * through unchanged.
     */
    private fun handleError(e: GetCartError) {
        when (e) {
            is GetCartError.TimeOut -> {
                LogUtils.d(TAG, "$e reached by api")
                invokeErrorDirectly(e)
            }
            is GetCartError.Unauthorized -> {
                LogUtils.d(TAG, "$e reached by api")
                invokeErrorDirectly(GetCartError.Unknown(e.throwable))
            }
            is GetCartError.RecoverCart -> {
                // The first RecoverCart error starts recovery; once isRecoverCartEver is true, the
                // same error becomes a final Unknown error, so the load/recover cycle runs at most
                // once.
                if (_uiState.value.isRecoverCartEver) {
                    LogUtils.d(TAG, "$e reached by api 2nd")
                    invokeErrorDirectly(GetCartError.Unknown(e.throwable))
                } else {
                    LogUtils.d(TAG, "$e reached by api 1st")
                    // Set before recovery starts. recoverCart does not reset this flag, but any
                    // later invokeErrorDirectly or successful fetchCart sets it back to false.
                    _uiState.update { it.copy(showSwipeToRefresh = true) }
                    onAction(CartPageUiAction.RecoverCart.INSTANCE)
                }
            }
            is GetCartError.Unknown -> {
                LogUtils.d(TAG, "$e reached by api, error: " + e.throwable)
                invokeErrorDirectly(e)
            }
        }
    }

    /**
     * Accepts any CartPageError, which is how get, recover and fallback errors share one exit. It
     * leaves isRecoverCartEver and showLoadMoreMayLike as they were.
     */
    private fun invokeErrorDirectly(e: CartPageError) {
        _uiState.update {
            it.copy(
                isLoadCartPage = false,
                occCart = null,
                onError = e,
                showSwipeToRefresh = false
            )
        }
    }

    companion object {
        class Factory(
            private val cartRepository: CartRepository
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Serves CartPageViewModel or any supertype of it; any other requested class
                // throws IllegalArgumentException. The cast to T is unchecked.
                return if (modelClass.isAssignableFrom(CartPageViewModel::class.java)) {
                    CartPageViewModel(cartRepository) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }

        private const val TAG = "CartPageViewModel"
    }

}
