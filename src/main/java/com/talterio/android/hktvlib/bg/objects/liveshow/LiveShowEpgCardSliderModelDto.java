package com.talterio.android.hktvlib.bg.objects.liveshow;

import app.serialization.SerializationFlags;

/**
 * Epg card slider item model
 */
public class LiveShowEpgCardSliderModelDto {

        /**
         * Holds a LiveShow, which includes LiveShowEpgModelDto subclasses.
         */
        @SerializationFlags
        private LiveShow liveShowEpgModelDto;

        @SerializationFlags
        private EpgLiveShowActionType epgLiveShowActionType;

        @SerializationFlags
        private String targetDestination;

        public EpgLiveShowActionType getEpgLiveShowActionType() {
                return epgLiveShowActionType;
        }

        public LiveShow getLiveShowEpgModelDto() {
                return liveShowEpgModelDto;
        }

        public String getTargetDestination() { return targetDestination;}

        public void setEpgLiveShowActionType(EpgLiveShowActionType epgLiveShowActionType) {
                this.epgLiveShowActionType = epgLiveShowActionType;
        }

        public void setLiveShowEpgModelDto(LiveShow liveShowEpgModelDto) {
                this.liveShowEpgModelDto = liveShowEpgModelDto;
        }

        public void setTargetDestination(String targetDestination) {
                this.targetDestination = targetDestination;
        }

        /**
         * Leaves out targetDestination.
         */
        @Override
        public String toString() {
                return "LiveShowEpgCardSliderModelDto{" +
                        "liveShowEpgModelDto=" + liveShowEpgModelDto +
                        ", epgLiveShowActionType=" + epgLiveShowActionType +
                        '}';
        }
}
