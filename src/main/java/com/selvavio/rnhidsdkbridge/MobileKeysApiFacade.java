/*
 * Extends MobileKeysApiFactory with startup and endpoint setup notifications and a setup-status
 * query.
 */
package com.selvavio.rnhidsdkbridge;

public interface MobileKeysApiFacade extends MobileKeysApiFactory {
    void onStartUpComplete();
    void onEndpointSetUpComplete();
    void endpointNotPersonalized();
    boolean isEndpointSetUpComplete();
}
