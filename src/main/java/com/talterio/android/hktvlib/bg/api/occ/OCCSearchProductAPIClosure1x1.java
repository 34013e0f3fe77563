package com.talterio.android.hktvlib.bg.api.occ;

/**
 * Return task that passes the raw response entity to the listener.
 */
class OCCSearchProductAPIClosure1x1 implements Runnable
{
final OCCSearchProductAPIClosure parser;

    OCCSearchProductAPIClosure1x1(OCCSearchProductAPIClosure parser)
{
    this.parser = parser;
}

    public void run()
    {
        // The listener is read at run time, so a listener changed after parsing receives the call.
        if(OCCSearchProductAPI.getListener(parser.searchApi) != null)
        OCCSearchProductAPI.getListener(parser.searchApi).onSuccess(OCCSearchProductAPIClosure.getRawEntity(parser));
    }
}
