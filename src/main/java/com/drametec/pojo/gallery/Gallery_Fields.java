package com.drametec.pojo.gallery;

import java.util.List;

/**
 * The fields of a gallery record: the picture's url, its category ids and "1" when it is locked.
 */
public class Gallery_Fields {
    private String url;
    private List<String> catid;
    private String isfree;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getCatid() {
        return catid;
    }

    public void setCatid(List<String> catid) {
        this.catid = catid;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }
}
