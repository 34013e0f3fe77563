/*
 * Loads the variant pop-up product for a SKU through the repository, in a coroutine tied to the
 * view model's lifetime, and publishes the outcome on one of two LiveData streams: the product on
 * success, a fixed error message on failure. Observers read only the read-only views, and the
 * factory in the companion object is how a provider builds this class with its repository.
 */
package com.talterio.android.hktvmall.ui.fragments.products.variant

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.launch

class VariantOverlayViewModel(
    private val productRepository: ProductRepository) : ViewModel() {

    /**
     * Each call launches its own coroutine, which is cancelled when the view model is cleared; a
     * result that is neither Success nor Error posts nothing.
     */
    fun fetchProductVariants(skuId: String) {
        viewModelScope.launch {
            val productPopUp = productRepository.getProductVariantPopup(skuId)
            if (productPopUp is Result.Success) {
                // postValue works from any thread, but if several posts arrive before the main
                // thread delivers them, observers see only the latest.
                _productVariant.postValue(productPopUp.data)
            } else if (productPopUp is Result.Error){
                // The error details are dropped, so observers only ever get this fixed string.
                _error.postValue("fetch error")
            }
        }
    }

    /**
     * Starts without a value, so observers receive nothing until the first fetch succeeds.
     */
    private val _productVariant = MutableLiveData<OCCProduct?>()
    val productVariant: LiveData<OCCProduct?>
        get() = _productVariant

    private val _error = MutableLiveData<String>()
    val error: LiveData<String>
        get() = _error

    companion object {
        class VariantOverlayViewModelFactory (private val repository: ProductRepository) : ViewModelProvider.Factory {
            /**
             * Builds this view model for its own class or any supertype of it, and throws for any
             * other requested class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(VariantOverlayViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return VariantOverlayViewModel(
                        repository
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
