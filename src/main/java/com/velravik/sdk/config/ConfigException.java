package com.velravik.sdk.config;

/**
 * The asset config (conf/client_id_type.conf) is missing, empty or not valid JSON.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
