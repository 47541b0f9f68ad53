package com.cyvenor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the prelude shows.
 */
public class ExchangerPreludeConfig {

    final String text;

    private ExchangerPreludeConfig(String text) {
        this.text = text;
    }

    /** Read a config such as {"text":"Loading"}; null when it is not a JSON object. */
    public static ExchangerPreludeConfig buildFromJSONString(String json) {
        try {
            return new ExchangerPreludeConfig(new JSONObject(json).optString("text"));
        } catch (JSONException e) {
            return null;
        }
    }

}
