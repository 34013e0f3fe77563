/*
 * Pairs a LiveShow with the action the EPG card slider takes for it and a target destination
 * string. Callers fill it through the setters; no JSON key names are declared, so any Gson mapping
 * uses the field names.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.annotations.Expose;

/**
 * Epg card slider item model
 */
public class LiveShowEpgCardSliderModelDto {

        @Expose
        private LiveShow liveShowEpgModelDto;

        @Expose
        private EpgLiveShowActionType epgLiveShowActionType;

        @Expose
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
         * Leaves out targetDestination, and prints the action type through EpgLiveShowActionType's
         * toString, which that class does not override, so only its class name and hash appear.
         */
        @Override
        public String toString() {
                return "LiveShowEpgCardSliderModelDto{" +
                        "liveShowEpgModelDto=" + liveShowEpgModelDto +
                        ", epgLiveShowActionType=" + epgLiveShowActionType +
                        '}';
        }
}
