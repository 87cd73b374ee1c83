/*
 * Outermost node of a nested class list: it carries its own id, parent id, class name and two
 * picture strings, and its classList holds GoodsClassBeanTwo nodes, which in turn hold
 * GoodsClassBeanThree nodes.
 */
package com.gardara.ssjt.bean;

import java.util.List;

public class GoodsClassBeanOne {

    /**
     * Null until setClassList runs; the getter returns the stored list itself, so callers need a
     * null check, and any change made to that list shows up in this object.
     */
    private List<GoodsClassBeanTwo> classList;
    private String classname;
    private String effect_thum_picurl;
    private String id;
    private String parentid;
    private String thum_picurl;

    public List<GoodsClassBeanTwo> getClassList() {
        return classList;
    }

    public void setClassList(List<GoodsClassBeanTwo> classList) {
        this.classList = classList;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getEffect_thum_picurl() {
        return effect_thum_picurl;
    }

    public void setEffect_thum_picurl(String effect_thum_picurl) {
        this.effect_thum_picurl = effect_thum_picurl;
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

    public String getThum_picurl() {
        return thum_picurl;
    }

    public void setThum_picurl(String thum_picurl) {
        this.thum_picurl = thum_picurl;
    }
}
