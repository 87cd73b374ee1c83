/*
 * Holds one goods line of an order together with the state of an evaluation form for it: picked
 * images, five score flags, a plus-button flag, the image and comment to display, and the paths of
 * images to upload. A second group of fields carries a points item. The point_ fields are
 * normalized so that null always reads as an empty string. Every other getter returns whatever was
 * last set, null included.
 */
package com.gardara.ssjt.bean.shop;

import com.gardara.ssjt.bean.my.EvaluateImageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsOrderItemBean implements Serializable {

    private String productCount;
    private String productId;
    private String productName;
    private String productPicUri;
    private String productPrice;

    /**
     * Starts as an empty list so callers can add to it without a null check; setImageList replaces
     * it with the caller's own list, which may be null.
     */
    private List<EvaluateImageBean> imageList=new ArrayList<>();//添加图片的集合
    /**
     * Five independent flags; setting one does not clear the others.
     */
    private boolean isChooseOne,isChooseTwo,isChooseThree,isChooseFour,isChooseFive;//综合评分按钮
    private boolean isPlus;//是否点击加号
    private String evaluate_image;//展示图片
    private String evaluate_comment;//展示评论
    /**
     * Like imageList, the getter returns the live list and the setter stores the caller's list
     * itself, so changes on either side are shared.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();//上传图片路径

    private String point_goodsid;//积分商品id
    private String point_goodsname;//积分商品名称
    private String point_goodspoints;//积分商品所需积分
    private String point_goodsnum;//积分商品数量
    private String point_goodsimage;//积分商品图片
    /**
     * Leaves every field null except the two lists, which start empty.
     */
    public GoodsOrderItemBean() {
    }

    /**
     * Fills only the five product fields; the evaluation and points fields keep their defaults.
     */
    public GoodsOrderItemBean(String productCount, String productId, String productName, String productPicUri, String productPrice) {
        this.productCount = productCount;
        this.productId = productId;
        this.productName = productName;
        this.productPicUri = productPicUri;
        this.productPrice = productPrice;
    }

    public String getPoint_goodsid() {
        // Checked on read as well as on write because a field that was never set is still null;
        // for example, a new bean returns "" here, and setPoint_goodsid(null) also stores "".
        return point_goodsid==null?"":point_goodsid;
    }

    public void setPoint_goodsid(String point_goodsid) {
        this.point_goodsid = point_goodsid==null?"":point_goodsid;
    }

    public String getPoint_goodsname() {
        return point_goodsname==null?"":point_goodsname;
    }

    public void setPoint_goodsname(String point_goodsname) {
        this.point_goodsname = point_goodsname==null?"":point_goodsname;
    }

    public String getPoint_goodspoints() {
        return point_goodspoints==null?"":point_goodspoints;
    }

    public void setPoint_goodspoints(String point_goodspoints) {
        this.point_goodspoints = point_goodspoints==null?"":point_goodspoints;
    }

    public String getPoint_goodsnum() {
        return point_goodsnum==null?"":point_goodsnum;
    }

    public void setPoint_goodsnum(String point_goodsnum) {
        this.point_goodsnum = point_goodsnum==null?"":point_goodsnum;
    }

    public String getPoint_goodsimage() {
        return point_goodsimage==null?"":point_goodsimage;
    }

    public void setPoint_goodsimage(String point_goodsimage) {
        this.point_goodsimage = point_goodsimage==null?"":point_goodsimage;
    }

    /**
     * Count and price stay strings; nothing here parses or checks them, so a non-numeric value is
     * returned unchanged.
     */
    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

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

    public String getProductPicUri() {
        return productPicUri;
    }

    public void setProductPicUri(String productPicUri) {
        this.productPicUri = productPicUri;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public List<EvaluateImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<EvaluateImageBean> imageList) {
        this.imageList = imageList;
    }

    public boolean isChooseFive() {
        return isChooseFive;
    }

    public void setChooseFive(boolean chooseFive) {
        isChooseFive = chooseFive;
    }

    public boolean isChooseFour() {
        return isChooseFour;
    }

    public void setChooseFour(boolean chooseFour) {
        isChooseFour = chooseFour;
    }

    public boolean isChooseOne() {
        return isChooseOne;
    }

    public void setChooseOne(boolean chooseOne) {
        isChooseOne = chooseOne;
    }

    public boolean isChooseThree() {
        return isChooseThree;
    }

    public void setChooseThree(boolean chooseThree) {
        isChooseThree = chooseThree;
    }

    public boolean isChooseTwo() {
        return isChooseTwo;
    }

    public void setChooseTwo(boolean chooseTwo) {
        isChooseTwo = chooseTwo;
    }

    public String getEvaluate_image() {
        return evaluate_image;
    }

    public void setEvaluate_image(String evaluate_image) {
        this.evaluate_image = evaluate_image;
    }

    public String getEvaluate_comment() {
        return evaluate_comment;
    }

    public void setEvaluate_comment(String evaluate_comment) {
        this.evaluate_comment = evaluate_comment;
    }

    public boolean isPlus() {
        return isPlus;
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }
}
