/*
 * Stand-in for org.matomo.sdk.extra.TrackHelper (Matomo Android SDK, not served by the registry): builds a
 * hit (screen view, event, goal, order, download) with its dimensions and visit variables and hands it to a
 * tracker.
 */
package org.matomo.sdk.extra;

import org.json.JSONArray;
import org.json.JSONObject;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

public class TrackHelper {

    private final TrackMe mBase;
    private final JSONObject mVisitVariables = new JSONObject();

    private TrackHelper(TrackMe base) {
        mBase = base != null ? base : new TrackMe();
    }

    public static TrackHelper track() {
        return new TrackHelper(null);
    }

    public static TrackHelper track(TrackMe base) {
        return new TrackHelper(base);
    }

    /** Sets custom dimension id to value. */
    public TrackHelper dimension(int id, String value) {
        mBase.set("dimension" + id, value);
        return this;
    }

    /** Sets visit-scope custom variable id to name = value. */
    public TrackHelper visitVariables(int id, String name, String value) {
        try {
            JSONArray pair = new JSONArray();
            pair.put(name);
            pair.put(value);
            mVisitVariables.put(String.valueOf(id), pair);
            mBase.set("_cvar", mVisitVariables.toString());
        } catch (Exception ignored) {
            // A name/value pair that JSON cannot hold is left out.
        }
        return this;
    }

    public Screen screen(String path) {
        return new Screen(this, path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    public Goal goal(int idGoal) {
        return new Goal(this, idGoal);
    }

    public Order order(String orderId, int grandTotal) {
        return new Order(this, orderId, grandTotal);
    }

    public Download download() {
        return new Download(this);
    }

    private TrackMe hit() {
        return new TrackMe(mBase);
    }

    public static class Screen {
        private final TrackMe mHit;

        Screen(TrackHelper helper, String path) {
            mHit = helper.hit().set("url", path);
        }

        public Screen title(String title) {
            mHit.set("action_name", title);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(mHit);
        }
    }

    public static class EventBuilder {
        private final TrackMe mHit;

        EventBuilder(TrackHelper helper, String category, String action) {
            mHit = helper.hit().set("e_c", category).set("e_a", action);
        }

        public EventBuilder name(String name) {
            mHit.set("e_n", name);
            return this;
        }

        public EventBuilder value(Float value) {
            mHit.set("e_v", value);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(mHit);
        }
    }

    public static class Goal {
        private final TrackMe mHit;

        Goal(TrackHelper helper, int idGoal) {
            mHit = helper.hit().set("idgoal", idGoal);
        }

        public Goal revenue(Float revenue) {
            mHit.set("revenue", revenue);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(mHit);
        }
    }

    /** An e-commerce order; amounts are in cents, as the SDK takes them. */
    public static class Order {
        private final TrackMe mHit;

        Order(TrackHelper helper, String orderId, int grandTotal) {
            mHit = helper.hit().set("idgoal", 0).set("ec_id", orderId).set("revenue", grandTotal / 100.0);
        }

        public Order shipping(int shipping) {
            mHit.set("ec_sh", shipping / 100.0);
            return this;
        }

        public Order items(EcommerceItems items) {
            mHit.set("ec_items", items == null ? null : items.toJson());
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(mHit);
        }
    }

    /** The app's download (first start) event. */
    public static class Download {
        private final TrackMe mHit;

        Download(TrackHelper helper) {
            // Each call queues a download hit, unlike the SDK, which by default tracks an app
            // download only once per installed version.
            mHit = helper.hit().set("download", "application/download").set("e_c", "Application").set("e_a", "downloaded");
        }

        public void with(Tracker tracker) {
            tracker.track(mHit);
        }
    }
}
