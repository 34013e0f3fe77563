/*
 * Wraps the withdrawal and FPS-account calls of SolnobexEcomService and turns each service Result
 * into the result type the caller expects. Each method makes one service call and holds no state
 * besides the injected service, so calls may come in any order. The submit, edit and delete
 * methods apply two checks: the call must succeed, and the response body's status must equal
 * SolnobexEcomApiStatus.SUCCESS.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvmall.bg.model.SolnobexEcomApiStatus
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseDto
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalError
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalRequest
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalResult
import com.talterio.android.hktvmall.bg.model.malldollar.DeleteFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountError
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountResult
import com.talterio.android.hktvmall.bg.model.malldollar.GetWithdrawalInfoResponseData
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

class CashbackWithdrawalRepository(
    private val solnobexEcomService: SolnobexEcomService
) {
    suspend fun getCashBackWithdrawalSummary(): Result<SolnobexEcomResponseDto<MallDollarBatch>, GeneralApiError> {
        // Passes 1 as the first argument and null for the other five, and returns the service
        // Result unchanged, errors included.
        return solnobexEcomService.getMallDollarDetails(1, null, null, null, null, null)
    }

    /**
     * Returns the inner data payload on success. Any Result.Error becomes null, so callers cannot
     * tell failure apart from a missing payload.
     */
    suspend fun getCashbackWithdrawalInfo(): GetWithdrawalInfoResponseData? {
        val result = solnobexEcomService.getCashbackWithdrawalInfo()
        return when(result) {
            is Result.Success -> {
                result.data.data
            }
            is Result.Error -> {
                null
            }
        }
    }

    suspend fun submitCashBackWithdrawal(request: CashbackWithdrawalRequest): CashbackWithdrawalResult {
        val result = solnobexEcomService.postWithdrawalRequest(request)
        return when(result) {
            is Result.Success -> {
                // A successful call whose body status is not SUCCESS is reported as
                // UnknownExceptionError with a null cause, so the response body is dropped.
                if(result.data.status == SolnobexEcomApiStatus.SUCCESS){
                    CashbackWithdrawalResult.Success
                } else CashbackWithdrawalResult.Error(CashbackWithdrawalError.UnknownExceptionError(null))
            }
            is Result.Error -> {
                // The service error goes into CashbackWithdrawalResult.Error as it is, without
                // mapping.
                CashbackWithdrawalResult.Error(result.error)
            }
        }
    }

    suspend fun editFpsAccount(request: EditFpsAccountRequest): EditFpsAccountResult {
        val result = solnobexEcomService.putEditWithdrawalFpsAccount(request)
        return when(result){
            is Result.Success -> {
                if(result.data.status == SolnobexEcomApiStatus.SUCCESS){
                    EditFpsAccountResult.Success
                } else EditFpsAccountResult.Error(EditFpsAccountError.UnknownExceptionError(null))
            }
            is Result.Error -> {
                EditFpsAccountResult.Error(result.error)
            }
        }
    }

    /**
     * Returns EditFpsAccountResult and uses the same status mapping as editFpsAccount, so callers
     * handle edit and delete outcomes the same way.
     */
    suspend fun deleteFpsAccount(request: DeleteFpsAccountRequest): EditFpsAccountResult {
        val result = solnobexEcomService.deleteWithdrawalFpsAccount(request)
        return when(result){
            is Result.Success -> {
                if(result.data.status == SolnobexEcomApiStatus.SUCCESS){
                    EditFpsAccountResult.Success
                } else EditFpsAccountResult.Error(EditFpsAccountError.UnknownExceptionError(null))
            }
            is Result.Error -> {
                EditFpsAccountResult.Error(result.error)
            }
        }
    }
}
