/*
 * Maps one EPG programme onto the LiveShow model. It declares its own zone, showName and isOnAir
 * fields and overrides the matching LiveShow getters and setters to use them, so those values live
 * in this subclass whatever LiveShow stores. zone and showName pass through the trimming
 * StringDeserializer when Gson reads them, and the app type is always LIVE_HUB.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.KocVodDataModel.LiveShowAppType;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

/**
 * Epg programme info model 1:1 response mapping
 */

public class LiveShowEpgModelDto extends LiveShow {

        @Expose
        @JsonAdapter(StringDeserializer.class)
        private String zone;

        @Expose
        @JsonAdapter(StringDeserializer.class)
        private String showName;

        /**
         * Not trimmed or adapted; when absent from the JSON it stays false.
         */
        @Expose
        private boolean isOnAir;

        /**
         * Returns LIVE_HUB from KocVodDataModel's enum regardless of any state.
         */
        @Override
        public LiveShowAppType getLiveShowAppType() {
                return LiveShowAppType.LIVE_HUB;
        }

        @Override
        public String getShowName() {
                return showName;
        }

        @Override
        public String getZone() {
                return zone;
        }

        @Override
        public boolean isOnAir() {
                return isOnAir;
        }

        @Override
        public void setOnAir(boolean onAir) {
                isOnAir = onAir;
        }

        @Override
        public void setShowName(String showName) {
                this.showName = showName;
        }

        @Override
        public void setZone(String zone) {
                this.zone = zone;
        }

        /**
         * Prints only the three fields declared here, not any LiveShow state.
         */
        @Override
        public String toString() {
                return "LiveShowEpgModelDto{" +
                        "zone='" + zone + '\'' +
                        ", showName='" + showName + '\'' +
                        ", isOnAir=" + isOnAir +
                        '}';
        }

        /**
         * Trims every element of a JSON array of strings; an empty array gives an empty list, and
         * a non-array input makes getAsJsonArray throw.
         */
        public static class StringListDeserializer implements JsonDeserializer<List<String>> {

                public StringListDeserializer() {

                }

                @Override
                public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        List<String> response = new ArrayList<>();
                        JsonArray jsonArray = json.getAsJsonArray();
                        for (JsonElement element : jsonArray) {
                                response.add(StringUtils.trim(element.getAsString()));
                        }
                        return response;
                }
        }

        /**
         * Used by the JsonAdapter annotations on zone and showName; it returns the trimmed text of
         * the value.
         */
        public static class StringDeserializer implements JsonDeserializer<String> {

                public StringDeserializer() {

                }

                @Override
                public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        return StringUtils.trim(json.getAsString());
                }
        }
}
