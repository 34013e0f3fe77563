/*
 * Loads the add-to-cart bubble for a SKU from the cart repository on the view model's coroutine
 * scope. It exposes the result as read-only LiveData, or a fixed error message on failure. The
 * nested factory builds the view model with its repository.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.CartRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.launch

class AddToCartViewModel(
    private val cartRepository: CartRepository
) : ViewModel() {

    private val _cart = MutableLiveData<AddToCartBubbleData.MKTBubble>()
    private val _error = MutableLiveData<String>()

    val cart: LiveData<AddToCartBubbleData.MKTBubble>
        get() = _cart

    val error: LiveData<String>
        get() = _error

    /**
     * Each call launches a new coroutine, so overlapping calls may finish in any order; the work
     * is cancelled when the view model is cleared.
     */
    fun fetchCart(skuId: String) {
        viewModelScope.launch {
            when (val result = cartRepository.getAddToCartBubble(skuId)) {
                is Result.Success -> {

                    // only post when the data has changed
                    if (_cart.value != result.data) {
                        // postValue can be called from any thread, and observers receive the value
                        // later on the main thread.
                        _cart.postValue(result.data)
                    }
                }

                is Result.Error -> {
                    // Only a fixed message is posted; no details from the error result are passed
                    // on.
                    _error.postValue("fetch error")
                }
            }
        }
    }

    companion object {
        class AddToCartViewModelFactory(private val repository: CartRepository) :
            ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom also matches requests for ViewModel itself, since
                // AddToCartViewModel is assignable to it.
                if (modelClass.isAssignableFrom(AddToCartViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return AddToCartViewModel(repository) as T
                }
                // Any unrelated requested class is rejected.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

}
