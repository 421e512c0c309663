/*
 * A category with an id, a display name and a type code; the two-argument constructor leaves type
 * at 0.
 */
package com.calsalix.ldxxx.bean;

public class CategoryBean {
    public int id;
    public String name;
    public int type;

    public CategoryBean(int id, String name, int type) {
        this(id, name);
        this.type = type;
    }

    public CategoryBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
