package ai.clare.clarelib.signalr;

import android.os.Binder;

/** What ClareService hands to the components bound to it: the service itself. */
public class ClareBinder extends Binder {
    private final ClareService service;

    /**
     * Bound components reach the running service directly through getService().
     */
    public ClareBinder(ClareService service) {
        this.service = service;
    }

    public ClareService getService() {
        return service;
    }
}
