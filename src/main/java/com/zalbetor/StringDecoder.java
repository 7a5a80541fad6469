package com.zalbetor;

import android.content.Context;

/**
 * Holds the app's hidden strings. No decoding is done here: pack joins what it is given, as it
 * is, into one String, and decode hands that text back unchanged.
 */
public class StringDecoder {

    public static void init(Context context) {
    }

    public static String pack(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append(value).append(',');
        }
        return text.toString();
    }

    public static String pack(Object[] values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            text.append(value);
        }
        return text.toString();
    }

    public static String decode(int mode, Object packed) {
        return String.valueOf(packed);
    }
}
