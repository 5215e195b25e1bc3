/*
 * Serializable id and name pair, the element type of the category lists; the no-argument
 * constructor leaves id 0 and name null.
 */
package org.zalbevik.suzhouculture.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; changing the members
 * changes it and breaks reading earlier serialized instances.
 */
public class CategoryItem implements Serializable {
    private int id;
    private String name;

    public CategoryItem() {
    }

    public CategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
