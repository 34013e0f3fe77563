package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist;

import fs.m_2;

import java.util.List;

interface BaseRecoverCartAsCustomListResponse {

    String getStatus();

    boolean isSuccess();

    RecoverCartAsCustomListStructError2 getError();

    List<RecoverCartAsCustomListStructError> getErrors();

    final class DefaultImpls {

        /**
         * Status compared to "SUCCESS" ignoring case; any other value, including a different word,
         * is not success.
         */
        public static boolean isSuccess(BaseRecoverCartAsCustomListResponse baseRecoverCartAsCustomListResponse) {
            return m_2.x("SUCCESS", baseRecoverCartAsCustomListResponse.getStatus(), true);
        }
    }
}
