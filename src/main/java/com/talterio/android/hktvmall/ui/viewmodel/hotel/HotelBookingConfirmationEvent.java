/*
 * Defines three booking-confirmation events as stateless implementations of a marker interface.
 * Each has a private constructor and one shared INSTANCE, so code outside the class can only use
 * that instance and can test an event by type or by identity.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel;

public interface HotelBookingConfirmationEvent {
    
    /**
     * Navigate back to previous screen
     */
    public static final class NavigateBack implements HotelBookingConfirmationEvent {
        public static final NavigateBack INSTANCE = new NavigateBack();
        private NavigateBack() {}
    }
    
    /**
     * Download PDF of booking confirmation
     */
    public static final class DownloadPdf implements HotelBookingConfirmationEvent {
        public static final DownloadPdf INSTANCE = new DownloadPdf();
        private DownloadPdf() {}
    }
    
    /**
     * Share PDF of booking confirmation
     */
    public static final class SharePdf implements HotelBookingConfirmationEvent {
        public static final SharePdf INSTANCE = new SharePdf();
        private SharePdf() {}
    }
}
