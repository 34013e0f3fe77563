package com.talterio.android.hktvlib.bg.api.occ;

class OCCSearchProductAPIClosure1x3 implements Runnable
{
final OCCSearchProductAPIClosure parser;

    OCCSearchProductAPIClosure1x3(OCCSearchProductAPIClosure parser)
{
    this.parser = parser;
}

    /**
     * Return task that passes the parser's stored exception to the listener.
     */
    public void run()
    {
        if(OCCSearchProductAPI.getListener(parser.searchApi) != null)
        OCCSearchProductAPI.getListener(parser.searchApi).onException(OCCSearchProductAPIClosure.getException(parser));
    }
}
