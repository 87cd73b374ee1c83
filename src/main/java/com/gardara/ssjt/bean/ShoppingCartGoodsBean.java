/*
 * Holds one cart line: product data as Strings plus two booleans set only in the app. Prices,
 * quantity, stock and limits are all text, so any total or limit check must parse them and deal
 * with null or non-numeric values. isChoosed and isChecked are separate flags and setting one
 * never changes the other, so code that selects a line must update both if they are to agree.
 */
package com.gardara.ssjt.bean;

/**
 * 购物车中的一件商品（act=cart&op=info 的 products），选中状态只在本地
 */
public class ShoppingCartGoodsBean {

    private String productId;//购物车商品id
    private String productName;
    private String productPrice;
    /**
     * Quantity as text; compare it with productStocks or the limits only after parsing both, since
     * string order puts "10" before "9".
     */
    private String productQty;//数量
    private String productPicUrl;
    private String productStocks;//库存
    private String goodsNorms;//规格
    private String goods_url;//商品详情页
    /**
     * promotion_type and promotion_price are set independently; nothing here ensures both are
     * present together.
     */
    private String promotion_type;//xianshi 限时折扣，groupbuy 团购
    private String promotion_price;
    private String lower_limit;//限时折扣最低购买数量
    private String upper_limit;//限购数量
    /**
     * Wholesale price and start quantity are independent Strings; nothing ties them together or
     * checks that the start quantity is numeric.
     */
    private String original_goods_wholesale_price;//批发价
    private String original_goods_wholesale_startnum;//起批量
    /**
     * Protected, unlike every other field, so subclasses can read it directly besides using
     * isChoosed() and setChoosed(). Like isChecked it defaults to false, so a new line starts
     * unselected.
     */
    protected boolean isChoosed;//是否选中（计算总价、结算、删除）
    private boolean isChecked;//按钮颜色用的选中状态

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getProductStocks() {
        return productStocks;
    }

    public void setProductStocks(String productStocks) {
        this.productStocks = productStocks;
    }

    public String getGoodsNorms() {
        return goodsNorms;
    }

    public void setGoodsNorms(String goodsNorms) {
        this.goodsNorms = goodsNorms;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getLower_limit() {
        return lower_limit;
    }

    public void setLower_limit(String lower_limit) {
        this.lower_limit = lower_limit;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public String getOriginal_goods_wholesale_price() {
        return original_goods_wholesale_price;
    }

    public void setOriginal_goods_wholesale_price(String original_goods_wholesale_price) {
        this.original_goods_wholesale_price = original_goods_wholesale_price;
    }

    public String getOriginal_goods_wholesale_startnum() {
        return original_goods_wholesale_startnum;
    }

    public void setOriginal_goods_wholesale_startnum(String original_goods_wholesale_startnum) {
        this.original_goods_wholesale_startnum = original_goods_wholesale_startnum;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
