package com.talterio.android.hktvlib.bg.api.occ;

/**
 * Failure delivery; reads the listener at run time and passes the exception stored by the parser.
 */
class OCCGetCartAPIClosure1x2 implements Runnable {
	final OCCGetCartAPIClosure parser;

	OCCGetCartAPIClosure1x2(OCCGetCartAPIClosure parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		if (null != OCCGetCartAPI.getListener(parser.api)) {
			OCCGetCartAPI.getListener(parser.api).onException(OCCGetCartAPIClosure.getException(parser));
		}
	}
}
