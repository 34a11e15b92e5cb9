package com.velvedex.common.HTTPClient;

import HTTPClient.AuthorizationHandler;

/**
 * Authorization settings of all connections, handed on to the HTTPClient library's AuthorizationInfo.
 */
public class AuthorizationInfo {
    /**
     * Never instantiated; only the static method is used.
     */
    private AuthorizationInfo() {
    }

    /**
     * Sets the handler that every connection asks for credentials when a server or proxy
     * requires them.
     * @return the handler set before
     */
    public static AuthorizationHandler setAuthHandler(AuthorizationHandler handler) {
        // The handler is global. The previous one is returned so that a caller can put it back.
        return HTTPClient.AuthorizationInfo.setAuthHandler(handler);
    }
}
