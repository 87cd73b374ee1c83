/*
 * Holds one group of cart items: a brand id and name, the list of items and four boolean flags for
 * selection and editing, all stored and returned exactly as given.
 */
package com.gardara.ssjt.bean;

import java.util.List;

public class ShoppingCartBean {

    private String brandId;
    private String brandName;
    /**
     * isGroupSelected and isChoosed are separate flags; no method here ties them to each other or
     * to the items in products.
     */
    private boolean isGroupSelected;
    private boolean isEditing;//是否编辑的判断
    /**
     * Protected rather than private, so subclasses and classes in this package can change it
     * without calling setChoosed.
     */
    protected boolean isChoosed;
    private boolean isEdtor;
    /**
     * Null until setProducts runs; the getter hands back the stored list itself, so edits to it
     * change this group.
     */
    private List<ShoppingCartGoodsBean> products;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<ShoppingCartGoodsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ShoppingCartGoodsBean> products) {
        this.products = products;
    }

    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    public void setIsGroupSelected(boolean isGroupSelected) {
        this.isGroupSelected = isGroupSelected;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isEdtor() {
        return isEdtor;
    }

    public void setIsEdtor(boolean isEdtor) {
        this.isEdtor = isEdtor;
    }
}
