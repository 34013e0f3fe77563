/*
 * Gson model for a live-data payload: a Data object holding colors, a visitor count and two lists
 * of text entries, each entry with optional click-through link. Reading either list through its
 * getter stamps each entry with the DataType of the list it came from. The dataString getter also
 * stamps each entry's index in that list. getCombinedDataString merges both lists into one display
 * sequence, and DataString entries answer the GaPromoObject calls for name, position suffix and
 * URL.
 */
package com.talterio.android.hktvlib.bg.objects.hss;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class LiveData {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        @Expose
        @SerializedName("bgColor")
        private String bgColor;
        @Expose
        @SerializedName("currentVisitor")
        private String currentVisitor;
        @Expose
        @SerializedName("dataBgColor")
        private String dataBgColor;
        @Expose
        @SerializedName("dataFontColor")
        private String dataFontColor;
        @Expose
        @SerializedName("dataString")
        private ArrayList<DataString> dataString;
        @Expose
        @SerializedName("gaDataString")
        private ArrayList<DataString> gaDataString;

        public String getBgColor() {
            return bgColor;
        }

        /**
         * Merges gaDataString then dataString, with dataString rotated so it starts at position.
         * Example: ga [g1], bi [b0,b1,b2,b3], position 2 gives [g1,b2,b3,b0,b1]. A position of 0,
         * or one at or past the dataString size, keeps dataString in order. A negative position is
         * rejected by subList. Only the merged case is cut to 500 entries. With one list present,
         * that list object itself is returned uncapped. With neither, the result is null.
         */
        public ArrayList<DataString> getCombinedDataString(final int position) {
            ArrayList<DataString> result;
            // Going through the getters rather than the fields stamps types and indexes first, so
            // each rotated entry still carries its index in dataString.
            ArrayList<DataString> gaData =  getgaDataString();
            ArrayList<DataString> biData = getDataString();
            if (gaData != null && biData != null) {
                result = new ArrayList<>();
                result.addAll(gaData);
                if (0 != position && position < biData.size()) {
                    // Both subList views are copied so the result does not share structure with
                    // dataString.
                    ArrayList<DataString> keep = new ArrayList<>(biData.subList(position, biData.size()));
                    ArrayList<DataString> discard = new ArrayList<>(biData.subList(0, position));
                    result.addAll(keep);
                    result.addAll(discard);
                } else {
                    result.addAll(biData);
                }
                if (result.size() > 500) {
                    result = new ArrayList<>(result.subList(0, 500));
                }
            } else if (gaData != null) {
                result = gaData;
            } else {
                result = biData;
            }
            return result;
        }

        public String getCurrentVisitor() {
            // A null or empty count is reported as "0", so callers always get a numeric-looking
            // string.
            if (StringUtils.isNullOrEmpty(currentVisitor)) {
                return "0";
            } else {
                return currentVisitor;
            }
        }

        public String getDataBgColor() {
            return dataBgColor;
        }

        public String getDataFontColor() {
            return dataFontColor;
        }

        /**
         * Restamps every entry on each call, overwriting any type or index set earlier. Returns
         * the field's own list, or null when the JSON had none.
         */
        public ArrayList<DataString> getDataString() {
            if (dataString != null) {
                for (int i = 0; i < dataString.size(); i++) {
                    dataString.get(i).setDataType(DataType.BIData);
                    dataString.get(i).setPositionInArr(i);
                }
                return dataString;
            }
            return null;
        }

        /**
         * Entries here get a type but no index, so their positionInArr stays -1.
         */
        public ArrayList<DataString> getgaDataString() {
            if (gaDataString != null) {
                for (int i = 0; i < gaDataString.size(); i++) {
                    gaDataString.get(i).setDataType(DataType.GAData);
                }
                return gaDataString;
            }
            return null;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setDataBgColor(String dataBgColor) {
            this.dataBgColor = dataBgColor;
        }

        public void setDataFontColor(String dataFontColor) {
            this.dataFontColor = dataFontColor;
        }

        public void setDataString(ArrayList<DataString> dataString) {
            this.dataString = dataString;
        }

        public void setgaDataString(ArrayList<DataString> gaDataString) {
            this.gaDataString = gaDataString;
        }

        public class DataString implements GaPromoObject {

            @Expose
            @SerializedName("clickThroughUrl")
            private String clickThroughUrl;
            /**
             * Not mapped to JSON; it is set only by the two list getters.
             */
            private DataType dataType;
            @Expose
            @SerializedName("text")
            private String text;
            /**
             * Stays -1 until getDataString records the entry's index in dataString.
             */
            private int positionInArr = -1;

            public String getClickThroughUrl() {
                return clickThroughUrl;
            }

            @Override
            public String getCreativePrefix() {
                return "";
            }

            public DataType getDataType() {
                return dataType;
            }

            @Override
            public String getName(ZoneNameWrapper zoneNameWrapper) {
                return StringUtils.join("Live_Data", text);
            }

            public int getPositionInArr() {
                return positionInArr;
            }

            @Override
            public String getPositionSuffix(int index) {
                return StringUtils.join("_", index + "", text);
            }

            public String getText() {
                return text;
            }

            @Override
            public String getUrl() {
                return clickThroughUrl;
            }

            public void setClickThroughUrl(String clickThroughUrl) {
                this.clickThroughUrl = clickThroughUrl;
            }

            public void setDataType(DataType dataType) {
                this.dataType = dataType;
            }

            public void setPositionInArr(int positionInArr) {
                this.positionInArr = positionInArr;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

    /**
     * Records which list an entry was read from: GAData for gaDataString, BIData for dataString.
     */
    public enum DataType {
        GAData, BIData
    }
}
