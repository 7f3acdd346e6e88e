package com.drametec.pojo.category;

/**
 * The fields of a category record: its name.
 */
public class Category_Fields_pojo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
