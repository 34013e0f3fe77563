/*
 * Plain data holders for a product's booking options: party-size limits, terms text, and per-date
 * lists of timeslots, each with its slot count.
 */
package com.talterio.android.hktvlib.bg.objects.booking;

import java.util.List;

public class ProductAvailability
{
    public static class Timeslot
    {
        public static class Slot
        {
            public String timeslotId;
            public String time;
            /**
             * A plain int, so it is 0 when never set.
             */
            public int available;
        }

        public String date;
        public List<Slot> slots;
    }

    public String productId;
    public int minNumberOfPeople;
    public int maxNumberOfPeople;
    public String tnc;
    public List<Timeslot> timeslots;
}
