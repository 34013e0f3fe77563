package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

/**
 * The recipient's delivery remark on an order: a spare contact, the chosen delivery option and
 * any extra options (filled by GetOrderWithBatchesParser, shown by the order details address view).
 */
public class OrderDeliveryRemark {
    /**
     * This class has no Gson annotations. Fields are filled only through the setters, and any that
     * are never set stay null.
     */
    private Contact spareContact;
    private String deliveryOption;
    /**
     * Null rather than empty when nothing was set.
     */
    private List<String> extraOptions;

    public Contact getSpareContact() {
        return spareContact;
    }

    public void setSpareContact(Contact spareContact) {
        this.spareContact = spareContact;
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public List<String> getExtraOptions() {
        return extraOptions;
    }

    public void setExtraOptions(List<String> extraOptions) {
        this.extraOptions = extraOptions;
    }

    /**
     * Static, so a Contact can be built on its own and then handed to setSpareContact.
     */
    public static class Contact {
        private String name;
        private String phoneNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }
    }
}
