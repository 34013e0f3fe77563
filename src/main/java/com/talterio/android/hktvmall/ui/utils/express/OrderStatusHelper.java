/*
 * Maps backend order-status strings, plus a cancel reason and delivery type for cancelled orders,
 * onto a fixed set of display states, each bundling Android resource ids for a title, messages, a
 * time label, a background, a text colour, a hollow-style flag and an icon.
 * convertOrderStatusByString is the entry point: it lowercases the status, maps every non-cancel
 * status straight to a constant, and hands the four cancel statuses to one of two private
 * converters chosen by the delivery type. The enum's plain getters return the values passed to
 * each constant, while the getFood* methods return food_delivery resources for some or all states
 * and fall back to those values otherwise. The only shared data are the constant enum values.
 */
package com.talterio.android.hktvmall.ui.utils.express;

import com.talterio.android.hktvmall.R;

/**
 * Has only static members and the nested enum, so callers use it without creating an instance.
 */
public class OrderStatusHelper {
    /**
     * Each constant passes eight values in constructor order: title, long message, short message,
     * time label, background, text colour, hollow flag and icon. Hollow constants pair a drawable
     * background with a coloured text, and every non-hollow one pairs a colour background with
     * white text, so background may hold either a drawable or a colour id.
     */
    public enum OrderStatus {
        /**
         * The only constant whose short message differs from its long message; every other
         * constant passes the same string id twice.
         */
        PaymentPending(
                R.string.express_order_status_payment_pending_title,
                R.string.express_order_status_payment_pending_message,
                R.string.express_order_status_payment_pending_short_message,
                R.string.express_order_status_estimate_delivery_time,
                R.drawable.bg_express_order_status_bg_orange,
                R.color.express_order_status_orange,
                true,
                R.drawable.ic_express_order_payment_pending
        ),
        PaymentSuccess(
                R.string.express_order_status_payment_success_title,
                R.string.express_order_status_payment_success_message,
                R.string.express_order_status_payment_success_message,
                R.string.express_order_status_estimate_delivery_time,
                R.drawable.bg_express_order_status_bg_green,
                R.color.express_order_status_green,
                true,
                R.drawable.ic_express_order_payment_captured
        ),
        /**
         * Unlike the other payment states, this one uses the cancel-time label instead of the
         * estimated delivery time.
         */
        PaymentFailure(
                R.string.express_order_status_payment_failure_title,
                R.string.express_order_status_payment_failure_message,
                R.string.express_order_status_payment_failure_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_payment_failure
        ),
        OrderAccepted(
                R.string.express_order_status_order_accepted_title,
                R.string.express_order_status_order_accepted_message,
                R.string.express_order_status_order_accepted_message,
                R.string.express_order_status_estimate_delivery_time,
                R.drawable.bg_express_order_status_bg_green,
                R.color.express_order_status_green,
                true,
                R.drawable.ic_express_order_accepted
        ),
        ReadyForPick(
                R.string.express_order_status_ready_for_pick_title,
                R.string.express_order_status_ready_for_pick_message,
                R.string.express_order_status_ready_for_pick_message,
                R.string.express_order_status_estimate_delivery_time,
                R.color.express_order_status_green,
                R.color.white,
                false,
                R.drawable.ic_express_order_readyfor_pickup
        ),
        Picked(
                R.string.express_order_status_picked_title,
                R.string.express_order_status_picked_message,
                R.string.express_order_status_picked_message,
                R.string.express_order_status_estimate_delivery_time,
                R.drawable.bg_express_order_status_bg_orange,
                R.color.express_order_status_orange,
                true,
                R.drawable.ic_express_order_picked
        ),
        Delivering(
                R.string.express_order_status_delivering_title,
                R.string.express_order_status_delivering_message,
                R.string.express_order_status_delivering_message,
                R.string.express_order_status_estimate_delivery_time,
                R.color.express_order_status_orange,
                R.color.white,
                false,
                R.drawable.ic_express_order_delivery
        ),
        Arriving(
                R.string.express_order_status_arriving_title,
                R.string.express_order_status_arriving_message,
                R.string.express_order_status_arriving_message,
                R.string.express_order_status_estimate_delivery_time,
                R.color.express_order_status_orange,
                R.color.white,
                false,
                R.drawable.ic_express_order_delivery
        ),
        /**
         * Shares background, text colour, icon and complete-time label with Completed, so on
         * screen the two differ only in title and message.
         */
        AcceptedByCustomer(
                R.string.express_order_status_accepted_by_customer_title,
                R.string.express_order_status_accepted_by_customer_message,
                R.string.express_order_status_accepted_by_customer_message,
                R.string.express_order_status_complete_time,
                R.color.express_order_status_dark_green,
                R.color.white,
                false,
                R.drawable.ic_express_order_completed
        ),
        Completed(
                R.string.express_order_status_completed_title,
                R.string.express_order_status_completed_message,
                R.string.express_order_status_completed_message,
                R.string.express_order_status_complete_time,
                R.color.express_order_status_dark_green,
                R.color.white,
                false,
                R.drawable.ic_express_order_completed
        ),
        /**
         * The three MerchantCancel constants share one title and differ only in their messages;
         * the five Cancel constants below share a different title the same way.
         */
        MerchantCancelOOS(
                R.string.express_order_status_merchant_cancel_title,
                R.string.express_order_status_merchant_cancel_oos_message,
                R.string.express_order_status_merchant_cancel_oos_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        ),
        MerchantCancelBusy(
                R.string.express_order_status_merchant_cancel_title,
                R.string.express_order_status_merchant_cancel_busy_message,
                R.string.express_order_status_merchant_cancel_busy_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        ),
        MerchantCancelTimeout(
                R.string.express_order_status_merchant_cancel_title,
                R.string.express_order_status_merchant_cancel_timeout_message,
                R.string.express_order_status_merchant_cancel_timeout_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        ),
        CancelCsCancel(
                R.string.express_order_status_cancel_title,
                R.string.express_order_status_cancel_cs_cancel_message,
                R.string.express_order_status_cancel_cs_cancel_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        ),
        CancelCourierIssue(
                R.string.express_order_status_cancel_title,
                R.string.express_order_status_cancel_courier_issue_message,
                R.string.express_order_status_cancel_courier_issue_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        ),
        CancelCustomerNoShow(
                R.string.express_order_status_cancel_title,
                R.string.express_order_status_cancel_customer_no_show_message,
                R.string.express_order_status_cancel_customer_no_show_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        ),
        CancelMerchantIssue(
                R.string.express_order_status_cancel_title,
                R.string.express_order_status_cancel_merchant_issue_message,
                R.string.express_order_status_cancel_merchant_issue_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        ),
        CancelGeneral(
                R.string.express_order_status_cancel_title,
                R.string.express_order_status_cancel_general_message,
                R.string.express_order_status_cancel_general_message,
                R.string.express_order_status_cancel_time,
                R.color.express_order_status_red,
                R.color.white,
                false,
                R.drawable.ic_express_order_cancel
        );

        /**
         * Holds a string resource id, not text; getName returns this id, whereas the enum's
         * built-in name() still returns the constant's identifier.
         */
        private final int name; //orderStatus
        private final int message; //orderStatusMessage
        private final int shortMessage;
        private final int timeEstimateMessage; //estimate delivery time or complete time or cancel time , depends on current status
        private final int background;
        private final int textColor;
        /**
         * True for exactly four constants: PaymentPending, PaymentSuccess, OrderAccepted and
         * Picked.
         */
        private final boolean isHollow;
        private final int imageResourceId;

        /**
         * Every parameter but one is an int, so swapping two ids in a constant still compiles and
         * only shows up as a wrong resource at runtime.
         */
        OrderStatus(
                int name,
                int message,
                int shortMessage,
                int timeEstimateMessage,
                int background,
                int textColor,
                boolean isHollow,
                int imageResourceId
        ) {
            this.name = name;
            this.message = message;
            this.shortMessage = shortMessage;
            this.timeEstimateMessage = timeEstimateMessage;
            this.background = background;
            this.textColor = textColor;
            this.isHollow = isHollow;
            this.imageResourceId = imageResourceId;
        }

        /**
         * May be a drawable id or a colour id depending on the constant, so callers must set it in
         * a way that accepts either.
         */
        public int getBackground() {
            return background;
        }

        /**
         * Five constants get food-delivery icons, with AcceptedByCustomer and Completed sharing
         * one; every other constant returns the same icon as getImageResourceId. The default label
         * lets the method compile without a trailing return and sends any constant added later to
         * its own icon.
         */
        public int getFoodImageResource() {
            switch (this) {
                case PaymentSuccess:
                    return R.drawable.ic_food_delivery_order_payment_captured;
                case OrderAccepted:
                    return R.drawable.ic_food_delivery_order_order_accepted;
                case ReadyForPick:
                    return R.drawable.ic_food_delivery_order_ready_for_pick;
                case AcceptedByCustomer:
                case Completed:
                    return R.drawable.ic_food_delivery_order_completed;
                case PaymentPending:
                case PaymentFailure:
                case Picked:
                case Delivering:
                case Arriving:
                case MerchantCancelOOS:
                case MerchantCancelBusy:
                case MerchantCancelTimeout:
                case CancelCsCancel:
                case CancelCourierIssue:
                case CancelCustomerNoShow:
                case CancelMerchantIssue:
                case CancelGeneral:
                default:
                    return imageResourceId;
            }
        }

        /**
         * Every constant has its own food-delivery message; CancelGeneral shares its case with
         * default, so a constant added later would show the general cancel message.
         */
        public int getFoodMessage() {
            switch (this) {
                case PaymentSuccess:
                    return R.string.food_delivery_order_status_payment_success_message;
                case OrderAccepted:
                    return R.string.food_delivery_order_status_order_accepted_message;
                case ReadyForPick:
                    return R.string.food_delivery_order_status_ready_for_pick_message;
                case Picked:
                    return R.string.food_delivery_order_status_picked_message;
                case Delivering:
                    return R.string.food_delivery_order_status_delivering_message;
                case Arriving:
                    return R.string.food_delivery_order_status_arriving_message;
                case PaymentPending:
                    return R.string.food_delivery_order_status_payment_pending_message;
                case PaymentFailure:
                    return R.string.food_delivery_order_status_payment_failure_message;
                case AcceptedByCustomer:
                    return R.string.food_delivery_order_status_accepted_by_customer_message;
                case Completed:
                    return R.string.food_delivery_order_status_completed_message;
                case MerchantCancelOOS:
                    return R.string.food_delivery_order_status_merchant_cancel_oos_message;
                case MerchantCancelBusy:
                    return R.string.food_delivery_order_status_merchant_cancel_busy_message;
                case MerchantCancelTimeout:
                    return R.string.food_delivery_order_status_merchant_cancel_timeout_message;
                case CancelCsCancel:
                    return R.string.food_delivery_order_status_cancel_cs_cancel_message;
                case CancelCourierIssue:
                    return R.string.food_delivery_order_status_cancel_courier_issue_message;
                case CancelCustomerNoShow:
                    return R.string.food_delivery_order_status_cancel_customer_no_show_message;
                case CancelMerchantIssue:
                    return R.string.food_delivery_order_status_cancel_merchant_issue_message;
                case CancelGeneral:
                default:
                    return R.string.food_delivery_order_status_cancel_general_message;
            }
        }

        /**
         * Groups titles differently from the name field: CancelCustomerNoShow gets its own no-show
         * title here, while its name field uses the general cancel title. The default returns an
         * empty-title string and is reached only by a constant not listed, which none currently
         * is.
         */
        public int getFoodName() {
            switch (this) {
                case PaymentSuccess:
                    return R.string.food_delivery_order_status_payment_success_title;
                case OrderAccepted:
                    return R.string.food_delivery_order_status_order_accepted_title;
                case ReadyForPick:
                    return R.string.food_delivery_order_status_ready_for_pick_title;
                case Picked:
                    return R.string.food_delivery_order_status_picked_title;
                case Delivering:
                    return R.string.food_delivery_order_status_delivering_title;
                case Arriving:
                    return R.string.food_delivery_order_status_arriving_title;
                case PaymentPending:
                    return R.string.food_delivery_order_status_payment_pending_title;
                case PaymentFailure:
                    return R.string.food_delivery_order_status_payment_failure_title;
                case AcceptedByCustomer:
                    return R.string.food_delivery_order_status_accepted_by_customer_title;
                case Completed:
                    return R.string.food_delivery_order_status_completed_title;
                case MerchantCancelOOS:
                case MerchantCancelBusy:
                case MerchantCancelTimeout:
                    return R.string.food_delivery_order_status_merchant_cancel_title;
                case CancelCsCancel:
                case CancelCourierIssue:
                case CancelMerchantIssue:
                case CancelGeneral:
                    return R.string.food_delivery_order_status_cancel_title;
                case CancelCustomerNoShow:
                    return R.string.food_delivery_order_status_customer_no_show_title;
                default:
                    return R.string.food_delivery_order_status_empty;
            }
        }

        /**
         * The six in-progress states return the food-delivery estimated time string; the rest
         * return the timeEstimateMessage field. For example, Completed returns the complete-time
         * string and PaymentPending returns its field, the estimated delivery time string that
         * getTimeEstimateMessage also returns.
         */
        public int getFoodTimeEstimateMessage() {
            switch (this) {
                case PaymentSuccess:
                case OrderAccepted:
                case ReadyForPick:
                case Picked:
                case Delivering:
                case Arriving:
                    return R.string.food_delivery_order_status_estimate_delivery_time;
                case PaymentPending:
                case PaymentFailure:
                case AcceptedByCustomer:
                case Completed:
                case MerchantCancelOOS:
                case MerchantCancelBusy:
                case MerchantCancelTimeout:
                case CancelCsCancel:
                case CancelCourierIssue:
                case CancelMerchantIssue:
                case CancelCustomerNoShow:
                case CancelGeneral:
                default:
                    return timeEstimateMessage;
            }
        }

        public int getImageResourceId() {
            return imageResourceId;
        }

        public int getMessage() {
            return message;
        }

        public int getName() {
            return name;
        }

        public int getShortMessage() {
            return shortMessage;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTimeEstimateMessage() {
            return timeEstimateMessage;
        }

        public boolean isHollow() {
            return isHollow;
        }

    }

    /**
     * Called only with one of the four lowercased cancel statuses. cancelReason is lowercased only
     * in the merchant_cancel and cancel branches, so a null reason throws a NullPointerException
     * there, while no_show and cs_cancel ignore it. Example: ("cancel", "Courier_Timeout")
     * lowercases to courier_timeout and returns CancelCourierIssue.
     */
    private static OrderStatus convertExpressCancelReason(String orderStatus, String cancelReason) {
        switch (orderStatus.toLowerCase()) {
            case "merchant_cancel":
            // Every case of this inner switch returns, including default, so control never falls
            // through into the no_show case; dropping a return would change that.
            switch(cancelReason.toLowerCase()) {
                case "oos":
                    return OrderStatus.MerchantCancelOOS;
                case "merchant_time_out":
                    return OrderStatus.MerchantCancelTimeout;
                case "merchant_issue":
                    // The same reason string maps differently by status: merchant_issue here gives
                    // MerchantCancelBusy, but under cancel it gives CancelMerchantIssue.
                    return OrderStatus.MerchantCancelBusy;
                default:
                    return OrderStatus.CancelGeneral;
            }
            case "no_show":
                return OrderStatus.CancelCustomerNoShow;
            case "cancel":
            switch(cancelReason.toLowerCase()) {
                case "cs_cancel":
                    return OrderStatus.CancelCsCancel;
                case "merchant_issue":
                    return OrderStatus.CancelMerchantIssue;
                case "courier_issue":
                case "courier_timeout":
                    return OrderStatus.CancelCourierIssue;
                case "customer_no_show":
                    return OrderStatus.CancelCustomerNoShow;
                default:
                    return OrderStatus.CancelGeneral;
            }
            case "cs_cancel":
                return OrderStatus.CancelCsCancel;
        }
        // Reached only when orderStatus is none of the four cancel values, which cannot happen
        // through convertOrderStatusByString.
        return OrderStatus.CancelGeneral;
    }

    /**
     * Uses food-delivery reason strings: time_out rather than merchant_time_out, and
     * restaurant_close for MerchantCancelBusy. Under cancel only the courier reasons are
     * recognised. Unlike the express converter, cs_cancel also reads cancelReason, so a null
     * reason throws there too, and unknown reasons fall back to CancelCsCancel rather than
     * CancelGeneral.
     */
    private static OrderStatus convertFoodDeliveryCancelReason(String orderStatus, String cancelReason) {
        switch (orderStatus.toLowerCase()) {
            case "merchant_cancel":
                switch(cancelReason.toLowerCase()) {
                    case "oos":
                        return OrderStatus.MerchantCancelOOS;
                    case "time_out":
                        return OrderStatus.MerchantCancelTimeout;
                    case "restaurant_close":
                        return OrderStatus.MerchantCancelBusy;
                    default:
                        return OrderStatus.CancelGeneral;
                }
            case "no_show":
                return OrderStatus.CancelCustomerNoShow;
            case "cancel":
                switch(cancelReason.toLowerCase()) {
                    case "courier_issue":
                    case "courier_timeout":
                        return OrderStatus.CancelCourierIssue;
                    default:
                        return OrderStatus.CancelGeneral;
                }
            case "cs_cancel":
                // Example: ("cs_cancel", "NO_GOODS") lowercases to no_goods and returns
                // CancelMerchantIssue; any unlisted reason still returns CancelCsCancel.
                switch(cancelReason.toLowerCase()) {
                    case "cs_cancel":
                        return OrderStatus.CancelCsCancel;
                    case "no_goods":
                        return OrderStatus.CancelMerchantIssue;
                    case "customer_no_show":
                        return OrderStatus.CancelCustomerNoShow;
                    default:
                        return OrderStatus.CancelCsCancel;
                }
        }
        // Like the express converter, reached only for a status outside the four cancel values.
        return OrderStatus.CancelGeneral;
    }

    /**
     * orderStatus must be non-null since it is lowercased first; deliveryType must be non-null
     * only for cancel statuses and is compared case-sensitively. Returns null for an unknown
     * status, so callers must check. Example: ("Payment_Captured", null, null) lowercases to
     * payment_captured and returns PaymentSuccess without reading the other two arguments.
     */
    public static OrderStatus convertOrderStatusByString(String orderStatus, String cancelReason,String deliveryType) {
        switch (orderStatus.toLowerCase()) {
            // Three statuses that come before payment is captured all show as PaymentPending.
            case "created":
            case "checked_valid":
            case "checked_invalid":
                return OrderStatus.PaymentPending;
            case "payment_captured":
                return OrderStatus.PaymentSuccess;
            case "payment_not_captured":
                return OrderStatus.PaymentFailure;
            case "merchant_accept":
                return OrderStatus.OrderAccepted;
            case "ready_for_pick_up":
                return OrderStatus.ReadyForPick;
            case "picked":
                return OrderStatus.Picked;
            case "delivering":
                return OrderStatus.Delivering;
            case "arriving":
                return OrderStatus.Arriving;
            case "received_by_customer":
                return OrderStatus.AcceptedByCustomer;
            case "complete":
                return OrderStatus.Completed;
            // The status is passed on lowercased so the converters' string cases match;
            // cancelReason is passed unchanged and lowercased by the converters where they read
            // it.
            case "merchant_cancel":
            case "no_show":
            case "cancel":
            case "cs_cancel":
                // If deliveryType is neither express nor foodDelivery, control leaves the switch
                // and the method returns null rather than a cancel state; as this is the last case
                // group, there is no later case to fall into.
                if(deliveryType.equals("express")) {
                    return convertExpressCancelReason(orderStatus.toLowerCase(), cancelReason);
                } else if (deliveryType.equals("foodDelivery")) {
                    return convertFoodDeliveryCancelReason(orderStatus.toLowerCase(), cancelReason);
                }
        }
        // Returned for any status not listed above and for cancel statuses with an unrecognised
        // delivery type.
        return null;
    }
}
