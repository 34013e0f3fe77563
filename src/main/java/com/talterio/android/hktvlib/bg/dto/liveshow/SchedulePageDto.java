package com.talterio.android.hktvlib.bg.dto.liveshow;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Schedule page made of components, each with a type and a list of items.
 */
public class SchedulePageDto {

    /**
     * Each constant is mapped by its alias, which matches its own name. A new layout needs a new
     * constant with the same annotations.
     */
    public enum ComponentType {
        @SerializationFlags
        @FieldAlias("BANNER")
        BANNER,
        @SerializationFlags
        @FieldAlias("SLIDER")
        SLIDER,
        @SerializationFlags
        @FieldAlias("GRID")
        GRID;
    }

    public static class ScheduleDataItem {
            @SerializationFlags
            @FieldAlias("title")
            private String title;

            @SerializationFlags
            @FieldAlias("imageUrl")
            private String imageUrl;

            /**
             * Alias "clickthroughUrl" uses a lowercase t, as in HeroShowBanner.
             */
            @SerializationFlags
            @FieldAlias("clickthroughUrl")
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

    /**
     * One page section: its layout type and the items it shows. Either field may be null when the
     * key is missing.
     */
    public static class LiveScheduleComponent {
        @SerializationFlags
        @FieldAlias("componentType")
        private ComponentType componentType;

        @SerializationFlags
        @FieldAlias("items")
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

    /**
     * Status string as sent; nothing in this class reads or checks it beyond toString.
     */
    @SerializationFlags
    @FieldAlias("status")
    private String status;

    @SerializationFlags
    @FieldAlias("data")
    private List<LiveScheduleComponent> data;

    /**
     * Returns the "data" list itself under a different name; it may be null.
     */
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
