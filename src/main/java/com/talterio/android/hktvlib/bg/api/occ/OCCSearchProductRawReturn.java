/*
 * Delivery task that runUi picks after a successful run in raw mode; the entity it forwards is the
 * one run kept, which is only filled when isReturnRaw already held during run.
 */
package com.talterio.android.hktvlib.bg.api.occ;

/**
 * Return task that passes the raw response entity to the listener.
 */
class OCCSearchProductRawReturn implements Runnable
{
final OCCSearchProductResponseParser parser;

    OCCSearchProductRawReturn(OCCSearchProductResponseParser parser)
{
    this.parser = parser;
}

    public void run()
    {
        // The listener is read at run time, so a listener changed after parsing receives the call.
        if(OCCSearchProductAPI.getListener(parser.searchApi) != null)
        OCCSearchProductAPI.getListener(parser.searchApi).onSuccess(OCCSearchProductResponseParser.getRawEntity(parser));
    }
}
