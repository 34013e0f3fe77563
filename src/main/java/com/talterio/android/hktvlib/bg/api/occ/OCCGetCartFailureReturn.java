/*
 * Created by the parser's runUi when run returned false, and handed to
 * OCCGetCartAPI.deliverReturn; with no listener set, the failure is dropped silently.
 */
package com.talterio.android.hktvlib.bg.api.occ;

/**
 * Failure delivery; reads the listener at run time and passes the exception stored by the parser.
 */
class OCCGetCartFailureReturn implements Runnable {
	final OCCGetCartResponseParser parser;

	OCCGetCartFailureReturn(OCCGetCartResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		if (null != OCCGetCartAPI.getListener(parser.api)) {
			OCCGetCartAPI.getListener(parser.api).onException(OCCGetCartResponseParser.getException(parser));
		}
	}
}
