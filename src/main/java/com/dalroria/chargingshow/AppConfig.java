package com.dalroria.chargingshow;

/**
 * Constants shared with the app's server.
 */
public final class AppConfig {
    /**
     * Secret mixed into each signed request (see charge/SignParams).
     */
    public static final String signKey = "dalroria.chargingshow";
}
