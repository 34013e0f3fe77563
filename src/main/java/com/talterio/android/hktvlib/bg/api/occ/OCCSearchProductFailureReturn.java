/*
 * Delivery task that runUi picks whenever run returned false, raw mode or not; the exception it
 * forwards may be a HybrisMaintenanceException put in place of the parse error, and with no
 * listener set it is dropped.
 */
package com.talterio.android.hktvlib.bg.api.occ;

class OCCSearchProductFailureReturn implements Runnable
{
final OCCSearchProductResponseParser parser;

    OCCSearchProductFailureReturn(OCCSearchProductResponseParser parser)
{
    this.parser = parser;
}

    /**
     * Return task that passes the parser's stored exception to the listener.
     */
    public void run()
    {
        if(OCCSearchProductAPI.getListener(parser.searchApi) != null)
        OCCSearchProductAPI.getListener(parser.searchApi).onException(OCCSearchProductResponseParser.getException(parser));
    }
}
