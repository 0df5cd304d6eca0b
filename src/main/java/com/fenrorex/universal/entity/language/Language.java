/*
 * Wraps the language code string that SpeechCloud calls receive.
 */
package com.fenrorex.universal.entity.language;

public class Language {
    private final String code;

    public Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
