/*
 * Gives two stateless checks on how an order is received, based on its address type.
 * isHomeDelivery uses a lookup table that maps each address type to a case number.
 * isOutSourcedOrder also needs the order's receival information. Both methods return false for
 * null input and never throw on it.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode;

import com.talterio.android.hktvlib.bg.objects.occ.OrderReceivalInformation;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;

public final class ThreeDigitCodeHelper {
    public static final int $stable = 0;
    public static final ThreeDigitCodeHelper INSTANCE = new ThreeDigitCodeHelper();

    private ThreeDigitCodeHelper() {
    }

    /**
     * Returns true only for HOME_ADDRESS and CONSOLIDATOR_ADDRESS. For example,
     * CONSOLIDATOR_ADDRESS maps to case 2, leaves the inner block and gives true. ELOCKER_ADDRESS
     * maps to case 4 and gives false.
     */
    public static final boolean isHomeDelivery(OrderWithBatches.AddressType addressType) {
        boolean result;
        resolved: {
            matched: {
                // Testing for null before calling ordinal avoids a NullPointerException. The value
                // -1 then falls to default, so the method returns false.
                switch(addressType == null ? -1 : ThreeDigitCodeHelper.WhenMappings.$EnumSwitchMapping$0[addressType.ordinal()]) {
                case 1:
                case 2:
                    break matched;
                case 3:
                case 4:
                default:
                    break;
                }

                result = false;
                break resolved;
            }

            result = true;
        }

        return result;
    }

    /**
     * Returns true only when receivalInfo is non-null, is marked out-sourced, and addressType is
     * O2O_SHOP_ADDRESS. For example, an out-sourced order with HOME_ADDRESS gives false.
     */
    public static final boolean isOutSourcedOrder(OrderReceivalInformation receivalInfo, OrderWithBatches.AddressType addressType) {
        boolean outSourced;
        if (receivalInfo != null) {
            boolean result;
            resolved: {
                matched: {
                    if (receivalInfo.isOutSourced()) {
                        OrderWithBatches.AddressType shopAddress = OrderWithBatches.AddressType.O2O_SHOP_ADDRESS;
                        // Comparing with == is correct here because each enum constant exists only
                        // once. A null addressType simply does not match.
                        if (addressType == shopAddress) {
                            break matched;
                        }
                    }

                    result = false;
                    break resolved;
                }

                result = true;
            }

            outSourced = result;
        } else {
            outSourced = false;
        }

        return outSourced;
    }

    // Maps each address type's ordinal to its switch case number.
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // The array has one slot per constant. Slots not set below stay 0, which reaches the
            // default branch of the switch, so isHomeDelivery returns false for those types.
            int[] mapping = new int[OrderWithBatches.AddressType.values().length];
            // If a listed constant is missing at run time, the error is caught and that slot stays
            // 0. The rest of the table is still filled.
            try {
                mapping[OrderWithBatches.AddressType.HOME_ADDRESS.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[OrderWithBatches.AddressType.CONSOLIDATOR_ADDRESS.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[OrderWithBatches.AddressType.O2O_SHOP_ADDRESS.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[OrderWithBatches.AddressType.ELOCKER_ADDRESS.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
