/*
 * Declares a required url and a nullable occToken and hybridServerEndpoint.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

interface EverutsRequestFormPlaceholder {
    val url: String

    val occToken: String?

    val hybridServerEndpoint: String?
}
