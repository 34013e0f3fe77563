/*
 * Defines the hotel details screen's events as six singleton objects. They come in show and hide
 * pairs for three bottom sheets: mall dollar info, facilities and room details. Each object is
 * created once in its static initializer and has a private constructor. Equality depends on class
 * alone, and hashCode and toString return fixed values, so events carry no per-instance state.
 * Other code obtains them through their INSTANCE fields.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux;

public interface HotelDetailsEvent {

    /**
     * Asks for the mall dollar info bottom sheet to open; HideMallDollarInfoBottomSheet below is
     * its closing counterpart.
     */
    public static final class ShowMallDollarInfoBottomSheet implements HotelDetailsEvent {
        public static final int $stable = 0;
        /**
         * The single instance, assigned once in the static block when the class is first
         * initialized; being final, it never changes after that.
         */
        public static final ShowMallDollarInfoBottomSheet INSTANCE;

        static {
            ShowMallDollarInfoBottomSheet showMallDollarInfoBottomSheet = new ShowMallDollarInfoBottomSheet();
            INSTANCE = showMallDollarInfoBottomSheet;
        }

        /**
         * Private, so INSTANCE is the only object normal code can get, which is what lets equals
         * and hashCode ignore instance state.
         */
        private ShowMallDollarInfoBottomSheet() {
            super();
        }

        /**
         * True for this object or any other ShowMallDollarInfoBottomSheet; false for null or any
         * other type, since instanceof fails on null.
         */
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof ShowMallDollarInfoBottomSheet)) return false;
            return true;
        }

        /**
         * A fixed constant keeps equal objects with equal hash codes, because every instance of
         * this class compares equal.
         */
        public int hashCode() {
            return -589567412;
        }

        /**
         * Returns the simple class name, so a printed event reads as its type.
         */
        public String toString() {
            return "ShowMallDollarInfoBottomSheet";
        }
    }

    /**
     * Asks for the mall dollar info bottom sheet to close; built like the show event, with its own
     * fixed hash code and name.
     */
    public static final class HideMallDollarInfoBottomSheet implements HotelDetailsEvent {
        public static final int $stable = 0;
        public static final HideMallDollarInfoBottomSheet INSTANCE;

        static {
            HideMallDollarInfoBottomSheet hideMallDollarInfoBottomSheet = new HideMallDollarInfoBottomSheet();
            INSTANCE = hideMallDollarInfoBottomSheet;
        }

        private HideMallDollarInfoBottomSheet() {
            super();
        }

        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof HideMallDollarInfoBottomSheet)) return false;
            return true;
        }

        public int hashCode() {
            return 1870303143;
        }

        public String toString() {
            return "HideMallDollarInfoBottomSheet";
        }
    }

    /**
     * Asks for the facilities bottom sheet to open, using the same singleton, equality and naming
     * pattern as the mall dollar events.
     */
    public static final class ShowFacilitiesBottomSheet implements HotelDetailsEvent {
        public static final int $stable = 0;
        public static final ShowFacilitiesBottomSheet INSTANCE;

        static {
            ShowFacilitiesBottomSheet showFacilitiesBottomSheet = new ShowFacilitiesBottomSheet();
            INSTANCE = showFacilitiesBottomSheet;
        }

        private ShowFacilitiesBottomSheet() {
            super();
        }

        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof ShowFacilitiesBottomSheet)) return false;
            return true;
        }

        public int hashCode() {
            return -1493825623;
        }

        public String toString() {
            return "ShowFacilitiesBottomSheet";
        }
    }

    /**
     * Asks for the facilities bottom sheet to close, following the same singleton pattern.
     */
    public static final class HideFacilitiesBottomSheet implements HotelDetailsEvent {
        public static final int $stable = 0;
        public static final HideFacilitiesBottomSheet INSTANCE;

        static {
            HideFacilitiesBottomSheet hideFacilitiesBottomSheet = new HideFacilitiesBottomSheet();
            INSTANCE = hideFacilitiesBottomSheet;
        }

        private HideFacilitiesBottomSheet() {
            super();
        }

        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof HideFacilitiesBottomSheet)) return false;
            return true;
        }

        public int hashCode() {
            return 1331401348;
        }

        public String toString() {
            return "HideFacilitiesBottomSheet";
        }
    }

    /**
     * Asks for the room details bottom sheet to open.
     */
    public static final class ShowRoomDetailsBottomSheet implements HotelDetailsEvent {
        public static final int $stable = 0;
        public static final ShowRoomDetailsBottomSheet INSTANCE;

        static {
            ShowRoomDetailsBottomSheet showRoomDetailsBottomSheet = new ShowRoomDetailsBottomSheet();
            INSTANCE = showRoomDetailsBottomSheet;
        }

        private ShowRoomDetailsBottomSheet() {
            super();
        }

        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof ShowRoomDetailsBottomSheet)) return false;
            return true;
        }

        public int hashCode() {
            return -1509404073;
        }

        public String toString() {
            return "ShowRoomDetailsBottomSheet";
        }
    }

    /**
     * Asks for the room details bottom sheet to close; no two of the six events share a hash code,
     * so mixing them in one set or map gives no hash collisions among them.
     */
    public static final class HideRoomDetailsBottomSheet implements HotelDetailsEvent {
        public static final int $stable = 0;
        public static final HideRoomDetailsBottomSheet INSTANCE;

        static {
            HideRoomDetailsBottomSheet hideRoomDetailsBottomSheet = new HideRoomDetailsBottomSheet();
            INSTANCE = hideRoomDetailsBottomSheet;
        }

        private HideRoomDetailsBottomSheet() {
            super();
        }

        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof HideRoomDetailsBottomSheet)) return false;
            return true;
        }

        public int hashCode() {
            return 173286108;
        }

        public String toString() {
            return "HideRoomDetailsBottomSheet";
        }
    }
}
