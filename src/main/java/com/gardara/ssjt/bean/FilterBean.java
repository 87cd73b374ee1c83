/*
 * Carries one filter option: a key and a display name that stay null until set, plus a selection
 * flag that starts false, is written by setIsselect and read back by isselect.
 */
package com.gardara.ssjt.bean;

/**
 * 筛选的实体类
 */
public class FilterBean {

    private String filterKey;
    private String filterName;
    private boolean isselect;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
}
