package com.drametec.pojo.category;

/**
 * A category record as the collection server sends it.
 */
public class Category_Records_pojo {
    private String id;
    private Category_Fields_pojo fields;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Category_Fields_pojo getFields() {
        return fields;
    }

    public void setFields(Category_Fields_pojo fields) {
        this.fields = fields;
    }
}
