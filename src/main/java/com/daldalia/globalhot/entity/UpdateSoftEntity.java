/*
 * Parses the file that HttpMethods.version fetches from ConstantData.PATH_UPDATE_VERSION, using
 * the same Gson converter as the other replies.
 */
package com.daldalia.globalhot.entity;

/**
 * The update file: the offered version, its upgrade note (words) and the apk url.
 */
public class UpdateSoftEntity {

    private int code;
    /**
     * Text, so comparing it with any other version needs parsing first; nothing here does that.
     */
    private String version;
    private String words;
    /**
     * Goes through no base URL here; it is whatever address the file lists.
     */
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
