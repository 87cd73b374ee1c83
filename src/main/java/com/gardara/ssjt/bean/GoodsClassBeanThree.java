/*
 * Holds one leaf category as its id, display name and parent id, all Strings with plain accessors.
 */
package com.gardara.ssjt.bean;

/**
 * Bottom level of the category tree. It sits in a GoodsClassBeanTwo classList.
 */
public class GoodsClassBeanThree {

    private String classname;
    private String id;
    /**
     * Refers to the parent category by id only; no reference to the parent object is kept and
     * nothing checks that the id exists.
     */
    private String parentid;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
