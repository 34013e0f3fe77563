package com.talterio.android.hktvlib.bg.api.occ;

/**
 * Success delivery; reads the listener at run time, so one set after posting still receives it.
 */
class OCCGetCartAPIClosure1x1 implements Runnable {
	final OCCGetCartAPIClosure parser;

	OCCGetCartAPIClosure1x1(OCCGetCartAPIClosure parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		if (null != OCCGetCartAPI.getListener(parser.api)) {
			OCCGetCartAPI.getListener(parser.api).onSuccess(OCCGetCartAPIClosure.getCart(parser));
		}
	}
}
