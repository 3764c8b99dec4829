/*
 * Holds the two API key strings that Gson reads from the twitter JSON object.
 */
package com.quavavel.emojistemplate.model;

public class TwitterConfiguration {
    public String apiKey;
    public String apiSecretKey;
}
