/*
 * Error payload for EPG requests, read by Gson from the keys "status" and "error" into a
 * StatusResponseDto and an ErrorDto.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.talterio.android.hktvlib.bg.objects.occ.common.ErrorDto;
import com.talterio.android.hktvlib.bg.objects.occ.common.StatusResponseDto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Epg error object
 */
public class LiveShowEpgErrorDto {

        /**
         * Either field stays null if its key is absent from the response.
         */
        @Expose
        @SerializedName(value = "status")
        private StatusResponseDto status;

        @Expose
        @SerializedName(value = "error")
        private ErrorDto error;

        public ErrorDto getError() {
                return error;
        }

        public StatusResponseDto getStatus() {
                return status;
        }

        public void setError(ErrorDto error) {
                this.error = error;
        }

        public void setStatus(StatusResponseDto status) {
                this.status = status;
        }

        /**
         * Prints both nested objects through their own toString; a missing one prints as null.
         */
        @Override
        public String toString() {
                return "LiveShowEpgErrorDto{" +
                        "status=" + status +
                        ", error=" + error +
                        '}';
        }
}
