package com.pelriro.DSUtils;

import java.security.Provider;

/**
 * Supplies the SSL security provider.
 */
class ProviderWrapper {
    /**
     * @return a new com.sun.net.ssl.internal.ssl.Provider instance
     */
    static Provider getSSLProvider() {
        return new com.sun.net.ssl.internal.ssl.Provider();
    }
}
