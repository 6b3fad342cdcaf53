/*
 * Gson leaves success false and message null when the reply lacks them.
 */
package com.jalnono.tabirlari.model;

/**
 * The server's answer to RestAPI.sendSuggestion.
 */
public class SuggestionResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
