package com.talterio.android.hktvmall.bg.model.cart.recover;

import fs.m_2;

import java.util.List;

interface BaseRecoverCartResponse {

    String getStatus();

    boolean isSuccess();

    RecoverCartErrorStruct2 getError();

    List<RecoverCartErrorStruct> getErrors();

    final class DefaultImpls {

        /**
         * Case-insensitive status check, so "success" and "Success" also count as success.
         */
        public static boolean isSuccess(BaseRecoverCartResponse baseRecoverCartResponse) {
            return m_2.x("SUCCESS", baseRecoverCartResponse.getStatus(), true);
        }
    }
}
