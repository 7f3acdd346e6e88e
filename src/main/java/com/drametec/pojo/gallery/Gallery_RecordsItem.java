/*
 * Holds one gallery record as Gson fills it from the server's records array, and as WS_Manager
 * hands it to DatabaseHandler for storing. createdTime stays as the server's text.
 */
package com.drametec.pojo.gallery;

/**
 * A gallery record as the collection server sends it.
 */
public class Gallery_RecordsItem {
    private String id;
    private Gallery_Fields fields;
    private String createdTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Gallery_Fields getFields() {
        return fields;
    }

    public void setFields(Gallery_Fields fields) {
        this.fields = fields;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
