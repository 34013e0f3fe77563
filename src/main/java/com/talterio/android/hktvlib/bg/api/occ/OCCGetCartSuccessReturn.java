/*
 * Runnable that hands the cart held by an OCCGetCartResponseParser to the listener of that
 * parser's API through onSuccess, and does nothing while no listener is set.
 */
package com.talterio.android.hktvlib.bg.api.occ;

/**
 * Success delivery; reads the listener at run time, so one set after posting still receives it.
 */
class OCCGetCartSuccessReturn implements Runnable {
	final OCCGetCartResponseParser parser;

	OCCGetCartSuccessReturn(OCCGetCartResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		if (null != OCCGetCartAPI.getListener(parser.api)) {
			OCCGetCartAPI.getListener(parser.api).onSuccess(OCCGetCartResponseParser.getCart(parser));
		}
	}
}
