/*
 * A Gson model for a schedule page: a status string and an ordered list of components, each with a
 * layout type and its items. Deserialization runs from the outer class down: each data element
 * becomes a LiveScheduleComponent, whose componentType string maps to a ComponentType constant and
 * whose items become ScheduleDataItem objects. There are no setters, so only the JSON fills these
 * objects.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SchedulePageDto {

    public enum ComponentType {
        @Expose
        @SerializedName("BANNER")
        BANNER,
        @Expose
        @SerializedName("SLIDER")
        SLIDER,
        @Expose
        @SerializedName("GRID")
        GRID;
    }

    public static class ScheduleDataItem {
            @Expose
            @SerializedName("title")
            private String title;

            @Expose
            @SerializedName("imageUrl")
            private String imageUrl;

            /**
             * The JSON key clickthroughUrl maps onto the field clickThroughUrl.
             */
            @Expose
            @SerializedName("clickthroughUrl")
            private String clickThroughUrl;

            public String getClickThroughUrl() {
                return clickThroughUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getTitle() {
                return title;
            }

            @Override
            public String toString() {
                return "ScheduleDataItem{" +
                        "title='" + title + '\'' +
                        ", imageUrl='" + imageUrl + '\'' +
                        ", clickThroughUrl='" + clickThroughUrl +
                        '}';
            }
        }

    public static class LiveScheduleComponent {
        @Expose
        @SerializedName("componentType")
        private ComponentType componentType;

        @Expose
        @SerializedName("items")
        private List<ScheduleDataItem> items;

        public ComponentType getComponentType() {
            return componentType;
        }

        public List<ScheduleDataItem> getItems() {
            return items;
        }

        @Override
        public String toString() {
            return "SchedulePageData{" +
                    "ComponentType='" + componentType + '\'' +
                    ", items='" + items +
                    '}';
        }
    }

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Null when the key is absent, so callers iterating over getSchedulePageDataList need to allow
     * for that.
     */
    @Expose
    @SerializedName("data")
    private List<LiveScheduleComponent> data;

    public List<LiveScheduleComponent> getSchedulePageDataList() {
        return this.data;
    }

    @Override
    public String toString() {
        return "PromotionDto{" +
                "status='" + status + '\'' +
                ", SchedulePageData='" + data + '}';
    }

}
