package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

/**
 * Supplies the url, token and endpoint used to build the request form.
 */
public interface EverutsRequestFormPlaceholder {
    String getUrl();

    String getOccToken();

    String getHybridServerEndpoint();
}
