package com.fenrorex.universal.entity.language;

public class Language {
    private final int id;
    private final String code;

    public Language(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
