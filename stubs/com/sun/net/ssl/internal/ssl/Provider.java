/*
 * Stand-in for com.sun.net.ssl.internal.ssl.Provider, which the JDK retired in 13.
 * A java.security.Provider named SunJSSE that hands each of its services on to
 * the running JDK's own SunJSSE provider.
 */
package com.sun.net.ssl.internal.ssl;

import java.security.NoSuchAlgorithmException;
import java.security.Security;

public final class Provider extends java.security.Provider {

    public Provider() {
        super("SunJSSE", System.getProperty("java.specification.version"),
              "Stand-in for the retired com.sun.net.ssl.internal.ssl.Provider");
        for (final Service jdkService : Security.getProvider("SunJSSE").getServices()) {
            putService(new Service(this, jdkService.getType(), jdkService.getAlgorithm(),
                                   jdkService.getClassName(), null, null) {
                public Object newInstance(Object param) throws NoSuchAlgorithmException {
                    return jdkService.newInstance(param);
                }
            });
        }
    }
}
