/*
 * Holds one goods record decoded from JSON with Gson. objectFromData parses a string, and Gson
 * fills the fields directly by reflection under each @SerializedName key, so no setter runs while
 * parsing and absent or null JSON values leave fields at their Java defaults. Every String getter
 * of the outer class except getGoodsStorage turns a null field into "", and every String setter
 * does the same before storing, so callers can compare and display values without null checks.
 * Three nested static classes model the spec_name, spec_value and goods_spec objects, whose JSON
 * keys are digits; their accessors pass null through unchanged.
 */
package com.gardara.ssjt.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Each field mirrors one JSON key. Most values, including prices, counts and ids, are typed String
 * and so arrive as text. Three are int (goodsClick, cart, buynow) and seven are Object for values
 * whose JSON shape is not fixed. The remaining three map to the nested bean classes below.
 */
public class GoodsNorms {


    @SerializedName("goods_commonid")
    private String goodsCommonid;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_jingle")
    private String goodsJingle;
    @SerializedName("gc_id")
    private String gcId;
    @SerializedName("gc_id_1")
    private String gcId1;
    @SerializedName("gc_id_2")
    private String gcId2;
    @SerializedName("gc_id_3")
    private String gcId3;
    @SerializedName("gc_name")
    private String gcName;
    /**
     * Declared as a bean type, so Gson expects a JSON object here. A string or array under
     * spec_name makes the whole parse throw JsonSyntaxException, and an absent key leaves null,
     * which getSpecName returns unguarded.
     */
    @SerializedName("spec_name")
    private SpecNameBean specName;
    @SerializedName("spec_value")
    private SpecValueBean specValue;
    @SerializedName("brand_id")
    private String brandId;
    @SerializedName("brand_name")
    private String brandName;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("goods_image")
    private String goodsImage;
    /**
     * Gson decodes an Object-typed field with its generic adapter: JSON objects become
     * LinkedTreeMap, arrays become ArrayList, numbers become Double (3 reads back as 3.0) and
     * strings stay String. Callers must check the runtime type before casting.
     */
    @SerializedName("goods_attr")
    private Object goodsAttr;
    @SerializedName("goods_custom")
    private Object goodsCustom;
    @SerializedName("goods_body")
    private String goodsBody;
    @SerializedName("mobile_body")
    private String mobileBody;
    @SerializedName("goods_state")
    private String goodsState;
    @SerializedName("goods_stateremark")
    private Object goodsStateremark;
    @SerializedName("goods_verify")
    private String goodsVerify;
    @SerializedName("goods_verifyremark")
    private Object goodsVerifyremark;
    @SerializedName("goods_lock")
    private String goodsLock;
    @SerializedName("goods_addtime")
    private String goodsAddtime;
    @SerializedName("goods_selltime")
    private String goodsSelltime;
    /**
     * Kept as text rather than a number. Gson copies a JSON number's literal into a String field,
     * so 12.50 arrives as "12.50" with its trailing zero, and a JSON boolean arrives as "true". A
     * missing price reads "" through the getter, which Double.parseDouble rejects with
     * NumberFormatException, so numeric callers must handle that case.
     */
    @SerializedName("goods_price")
    private String goodsPrice;
    @SerializedName("goods_marketprice")
    private String goodsMarketprice;
    @SerializedName("goods_wholesale_price")
    private String goodsWholesalePrice;
    @SerializedName("goods_wholesale_startnum")
    private String goodsWholesaleStartnum;
    @SerializedName("goods_costprice")
    private String goodsCostprice;
    @SerializedName("goods_discount")
    private String goodsDiscount;
    @SerializedName("goods_serial")
    private String goodsSerial;
    @SerializedName("goods_storage_alarm")
    private String goodsStorageAlarm;
    @SerializedName("goods_barcode")
    private String goodsBarcode;
    @SerializedName("transport_id")
    private String transportId;
    @SerializedName("transport_title")
    private String transportTitle;
    @SerializedName("goods_commend")
    private String goodsCommend;
    @SerializedName("goods_freight")
    private String goodsFreight;
    @SerializedName("goods_vat")
    private String goodsVat;
    @SerializedName("areaid_1")
    private String areaid1;
    @SerializedName("areaid_2")
    private String areaid2;
    @SerializedName("areaid_3")
    private String areaid3;
    @SerializedName("goods_stcids")
    private String goodsStcids;
    @SerializedName("plateid_top")
    private String plateidTop;
    @SerializedName("plateid_bottom")
    private String plateidBottom;
    @SerializedName("is_virtual")
    private String isVirtual;
    @SerializedName("virtual_indate")
    private String virtualIndate;
    @SerializedName("virtual_limit")
    private String virtualLimit;
    @SerializedName("virtual_invalid_refund")
    private String virtualInvalidRefund;
    @SerializedName("sup_id")
    private String supId;
    @SerializedName("is_own_shop")
    private String isOwnShop;
    @SerializedName("is_admin_read")
    private String isAdminRead;
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("goods_promotion_price")
    private String goodsPromotionPrice;
    @SerializedName("goods_promotion_type")
    private String goodsPromotionType;
    /**
     * An int, unlike the neighbouring count fields. A missing key or an explicit JSON null leaves
     * 0, because Gson never assigns null to a primitive. A quoted integer such as "15" is
     * accepted, but "1.5" or non-numeric text aborts the whole parse with JsonSyntaxException.
     */
    @SerializedName("goods_click")
    private int goodsClick;
    @SerializedName("goods_salenum")
    private String goodsSalenum;
    @SerializedName("goods_collect")
    private String goodsCollect;
    /**
     * Same object-only rule as specName: only a JSON object decodes here, and only its "35" key is
     * kept by GoodsSpecBean.
     */
    @SerializedName("goods_spec")
    private GoodsSpecBean goodsSpec;
    @SerializedName("goods_storage")
    private String goodsStorage;
    @SerializedName("goods_edittime")
    private String goodsEdittime;
    @SerializedName("color_id")
    private String colorId;
    @SerializedName("evaluation_good_star")
    private String evaluationGoodStar;
    @SerializedName("evaluation_count")
    private String evaluationCount;
    @SerializedName("is_fcode")
    private String isFcode;
    @SerializedName("is_presell")
    private String isPresell;
    @SerializedName("presell_deliverdate")
    private String presellDeliverdate;
    @SerializedName("is_book")
    private String isBook;
    @SerializedName("book_down_payment")
    private String bookDownPayment;
    @SerializedName("book_final_payment")
    private String bookFinalPayment;
    @SerializedName("book_down_time")
    private String bookDownTime;
    @SerializedName("book_buyers")
    private String bookBuyers;
    @SerializedName("have_gift")
    private String haveGift;
    @SerializedName("contract_1")
    private String contract1;
    @SerializedName("contract_2")
    private String contract2;
    @SerializedName("contract_3")
    private String contract3;
    @SerializedName("contract_4")
    private String contract4;
    @SerializedName("contract_5")
    private String contract5;
    @SerializedName("contract_6")
    private String contract6;
    @SerializedName("contract_7")
    private String contract7;
    @SerializedName("contract_8")
    private String contract8;
    @SerializedName("contract_9")
    private String contract9;
    @SerializedName("contract_10")
    private String contract10;
    @SerializedName("is_chain")
    private String isChain;
    @SerializedName("invite_rate")
    private String inviteRate;
    @SerializedName("groupbuy_info")
    private Object groupbuyInfo;
    @SerializedName("xianshi_info")
    private Object xianshiInfo;
    @SerializedName("jjg_info")
    private Object jjgInfo;
    /**
     * Like goodsClick, cart and buynow default to 0 when their keys are absent, so a missing value
     * cannot be told apart from an explicit 0.
     */
    @SerializedName("cart")
    private int cart;
    @SerializedName("buynow")
    private int buynow;
    @SerializedName("buynow_text")
    private String buynowText;
    @SerializedName("goods_img")
    private String goodsImg;
    @SerializedName("goods_origin_price")
    private String goodsOriginPrice;
    @SerializedName("promotion_type")
    private String promotionType;
    @SerializedName("title")
    private String title;
    @SerializedName("remark")
    private String remark;
    @SerializedName("promotion_price")
    private String promotionPrice;
    @SerializedName("down_price")
    private String downPrice;
    @SerializedName("lower_limit")
    private String lowerLimit;
    @SerializedName("explain")
    private String explain;
    @SerializedName("xs_time")
    private String xsTime;

    /**
     * Builds a fresh Gson with default settings on each call; no state is shared between calls. A
     * null argument returns null instead of a record. Malformed JSON, or a value whose shape
     * conflicts with a field's type, throws JsonSyntaxException. Keys without a matching field are
     * ignored.
     */
    public static GoodsNorms objectFromData(String str) {

        return new Gson().fromJson(str, GoodsNorms.class);
    }

    /**
     * Pattern used by the String getters of this class: a field left null by Gson reads as "". For
     * example, a payload without goods_commonid makes this return "" instead of null.
     */
    public String getGoodsCommonid() {
        return goodsCommonid == null ? "" : goodsCommonid;
    }

    /**
     * Pattern used by the String setters: null is stored as "", so after any setter call the field
     * is non-null even before the getter's own guard applies.
     */
    public void setGoodsCommonid(String goodsCommonid) {
        this.goodsCommonid = goodsCommonid == null ? "" : goodsCommonid;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName == null ? "" : goodsName;
    }

    public String getGoodsJingle() {
        return goodsJingle == null ? "" : goodsJingle;
    }

    public void setGoodsJingle(String goodsJingle) {
        this.goodsJingle = goodsJingle == null ? "" : goodsJingle;
    }

    public String getGcId() {
        return gcId == null ? "" : gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId == null ? "" : gcId;
    }

    public String getGcId1() {
        return gcId1 == null ? "" : gcId1;
    }

    public void setGcId1(String gcId1) {
        this.gcId1 = gcId1 == null ? "" : gcId1;
    }

    public String getGcId2() {
        return gcId2 == null ? "" : gcId2;
    }

    public void setGcId2(String gcId2) {
        this.gcId2 = gcId2 == null ? "" : gcId2;
    }

    public String getGcId3() {
        return gcId3 == null ? "" : gcId3;
    }

    public void setGcId3(String gcId3) {
        this.gcId3 = gcId3 == null ? "" : gcId3;
    }

    public String getGcName() {
        return gcName == null ? "" : gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName == null ? "" : gcName;
    }

    public String getStoreId() {
        return storeId == null ? "" : storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId == null ? "" : storeId;
    }

    public String getStoreName() {
        return storeName == null ? "" : storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName == null ? "" : storeName;
    }

    /**
     * Unlike the String getters, this returns the field as is, so it is null whenever spec_name
     * was missing from the JSON.
     */
    public SpecNameBean getSpecName() {
        return specName;
    }

    public void setSpecName(SpecNameBean specName) {
        this.specName = specName;
    }

    public SpecValueBean getSpecValue() {
        return specValue;
    }

    public void setSpecValue(SpecValueBean specValue) {
        this.specValue = specValue;
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId == null ? "" : brandId;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName == null ? "" : brandName;
    }

    public String getTypeId() {
        return typeId == null ? "" : typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId == null ? "" : typeId;
    }

    public String getGoodsImage() {
        return goodsImage == null ? "" : goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage == null ? "" : goodsImage;
    }

    /**
     * Returns the stored reference itself. When Gson built a LinkedTreeMap or ArrayList, changes a
     * caller makes to it are visible through this record.
     */
    public Object getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(Object goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public Object getGoodsCustom() {
        return goodsCustom;
    }

    public void setGoodsCustom(Object goodsCustom) {
        this.goodsCustom = goodsCustom;
    }

    public String getGoodsBody() {
        return goodsBody == null ? "" : goodsBody;
    }

    public void setGoodsBody(String goodsBody) {
        this.goodsBody = goodsBody == null ? "" : goodsBody;
    }

    public String getMobileBody() {
        return mobileBody == null ? "" : mobileBody;
    }

    public void setMobileBody(String mobileBody) {
        this.mobileBody = mobileBody == null ? "" : mobileBody;
    }

    public String getGoodsState() {
        return goodsState == null ? "" : goodsState;
    }

    public void setGoodsState(String goodsState) {
        this.goodsState = goodsState == null ? "" : goodsState;
    }

    /**
     * Gson's generic Object handling applies here as well: the remark may come back as a String, a
     * map, a list or null, depending on the JSON.
     */
    public Object getGoodsStateremark() {
        return goodsStateremark;
    }

    public void setGoodsStateremark(Object goodsStateremark) {
        this.goodsStateremark = goodsStateremark;
    }

    public String getGoodsVerify() {
        return goodsVerify == null ? "" : goodsVerify;
    }

    public void setGoodsVerify(String goodsVerify) {
        this.goodsVerify = goodsVerify == null ? "" : goodsVerify;
    }

    public Object getGoodsVerifyremark() {
        return goodsVerifyremark;
    }

    public void setGoodsVerifyremark(Object goodsVerifyremark) {
        this.goodsVerifyremark = goodsVerifyremark;
    }

    public String getGoodsLock() {
        return goodsLock == null ? "" : goodsLock;
    }

    public void setGoodsLock(String goodsLock) {
        this.goodsLock = goodsLock == null ? "" : goodsLock;
    }

    public String getGoodsAddtime() {
        return goodsAddtime == null ? "" : goodsAddtime;
    }

    public void setGoodsAddtime(String goodsAddtime) {
        this.goodsAddtime = goodsAddtime == null ? "" : goodsAddtime;
    }

    public String getGoodsSelltime() {
        return goodsSelltime == null ? "" : goodsSelltime;
    }

    public void setGoodsSelltime(String goodsSelltime) {
        this.goodsSelltime = goodsSelltime == null ? "" : goodsSelltime;
    }

    /**
     * Returns the price text exactly as received, or "" when it was absent. Any formatting or
     * arithmetic is left to the caller.
     */
    public String getGoodsPrice() {
        return goodsPrice == null ? "" : goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice == null ? "" : goodsPrice;
    }

    public String getGoodsMarketprice() {
        return goodsMarketprice == null ? "" : goodsMarketprice;
    }

    public void setGoodsMarketprice(String goodsMarketprice) {
        this.goodsMarketprice = goodsMarketprice == null ? "" : goodsMarketprice;
    }

    public String getGoodsWholesalePrice() {
        return goodsWholesalePrice == null ? "" : goodsWholesalePrice;
    }

    public void setGoodsWholesalePrice(String goodsWholesalePrice) {
        this.goodsWholesalePrice = goodsWholesalePrice == null ? "" : goodsWholesalePrice;
    }

    public String getGoodsWholesaleStartnum() {
        return goodsWholesaleStartnum == null ? "" : goodsWholesaleStartnum;
    }

    public void setGoodsWholesaleStartnum(String goodsWholesaleStartnum) {
        this.goodsWholesaleStartnum = goodsWholesaleStartnum == null ? "" : goodsWholesaleStartnum;
    }

    public String getGoodsCostprice() {
        return goodsCostprice == null ? "" : goodsCostprice;
    }

    public void setGoodsCostprice(String goodsCostprice) {
        this.goodsCostprice = goodsCostprice == null ? "" : goodsCostprice;
    }

    public String getGoodsDiscount() {
        return goodsDiscount == null ? "" : goodsDiscount;
    }

    public void setGoodsDiscount(String goodsDiscount) {
        this.goodsDiscount = goodsDiscount == null ? "" : goodsDiscount;
    }

    public String getGoodsSerial() {
        return goodsSerial == null ? "" : goodsSerial;
    }

    public void setGoodsSerial(String goodsSerial) {
        this.goodsSerial = goodsSerial == null ? "" : goodsSerial;
    }

    public String getGoodsStorageAlarm() {
        return goodsStorageAlarm == null ? "" : goodsStorageAlarm;
    }

    public void setGoodsStorageAlarm(String goodsStorageAlarm) {
        this.goodsStorageAlarm = goodsStorageAlarm == null ? "" : goodsStorageAlarm;
    }

    public String getGoodsBarcode() {
        return goodsBarcode == null ? "" : goodsBarcode;
    }

    public void setGoodsBarcode(String goodsBarcode) {
        this.goodsBarcode = goodsBarcode == null ? "" : goodsBarcode;
    }

    public String getTransportId() {
        return transportId == null ? "" : transportId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId == null ? "" : transportId;
    }

    public String getTransportTitle() {
        return transportTitle == null ? "" : transportTitle;
    }

    public void setTransportTitle(String transportTitle) {
        this.transportTitle = transportTitle == null ? "" : transportTitle;
    }

    public String getGoodsCommend() {
        return goodsCommend == null ? "" : goodsCommend;
    }

    public void setGoodsCommend(String goodsCommend) {
        this.goodsCommend = goodsCommend == null ? "" : goodsCommend;
    }

    public String getGoodsFreight() {
        return goodsFreight == null ? "" : goodsFreight;
    }

    public void setGoodsFreight(String goodsFreight) {
        this.goodsFreight = goodsFreight == null ? "" : goodsFreight;
    }

    public String getGoodsVat() {
        return goodsVat == null ? "" : goodsVat;
    }

    public void setGoodsVat(String goodsVat) {
        this.goodsVat = goodsVat == null ? "" : goodsVat;
    }

    public String getAreaid1() {
        return areaid1 == null ? "" : areaid1;
    }

    public void setAreaid1(String areaid1) {
        this.areaid1 = areaid1 == null ? "" : areaid1;
    }

    public String getAreaid2() {
        return areaid2 == null ? "" : areaid2;
    }

    public void setAreaid2(String areaid2) {
        this.areaid2 = areaid2 == null ? "" : areaid2;
    }

    public String getAreaid3() {
        return areaid3 == null ? "" : areaid3;
    }

    public void setAreaid3(String areaid3) {
        this.areaid3 = areaid3 == null ? "" : areaid3;
    }

    public String getGoodsStcids() {
        return goodsStcids == null ? "" : goodsStcids;
    }

    public void setGoodsStcids(String goodsStcids) {
        this.goodsStcids = goodsStcids == null ? "" : goodsStcids;
    }

    public String getPlateidTop() {
        return plateidTop == null ? "" : plateidTop;
    }

    public void setPlateidTop(String plateidTop) {
        this.plateidTop = plateidTop == null ? "" : plateidTop;
    }

    public String getPlateidBottom() {
        return plateidBottom == null ? "" : plateidBottom;
    }

    public void setPlateidBottom(String plateidBottom) {
        this.plateidBottom = plateidBottom == null ? "" : plateidBottom;
    }

    /**
     * The flag is textual, so compare it with equals against the expected string; the value ""
     * also stands for an absent key.
     */
    public String getIsVirtual() {
        return isVirtual == null ? "" : isVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual == null ? "" : isVirtual;
    }

    public String getVirtualIndate() {
        return virtualIndate == null ? "" : virtualIndate;
    }

    public void setVirtualIndate(String virtualIndate) {
        this.virtualIndate = virtualIndate == null ? "" : virtualIndate;
    }

    public String getVirtualLimit() {
        return virtualLimit == null ? "" : virtualLimit;
    }

    public void setVirtualLimit(String virtualLimit) {
        this.virtualLimit = virtualLimit == null ? "" : virtualLimit;
    }

    public String getVirtualInvalidRefund() {
        return virtualInvalidRefund == null ? "" : virtualInvalidRefund;
    }

    public void setVirtualInvalidRefund(String virtualInvalidRefund) {
        this.virtualInvalidRefund = virtualInvalidRefund == null ? "" : virtualInvalidRefund;
    }

    public String getSupId() {
        return supId == null ? "" : supId;
    }

    public void setSupId(String supId) {
        this.supId = supId == null ? "" : supId;
    }

    public String getIsOwnShop() {
        return isOwnShop == null ? "" : isOwnShop;
    }

    public void setIsOwnShop(String isOwnShop) {
        this.isOwnShop = isOwnShop == null ? "" : isOwnShop;
    }

    public String getIsAdminRead() {
        return isAdminRead == null ? "" : isAdminRead;
    }

    public void setIsAdminRead(String isAdminRead) {
        this.isAdminRead = isAdminRead == null ? "" : isAdminRead;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId == null ? "" : goodsId;
    }

    public String getGoodsPromotionPrice() {
        return goodsPromotionPrice == null ? "" : goodsPromotionPrice;
    }

    public void setGoodsPromotionPrice(String goodsPromotionPrice) {
        this.goodsPromotionPrice = goodsPromotionPrice == null ? "" : goodsPromotionPrice;
    }

    public String getGoodsPromotionType() {
        return goodsPromotionType == null ? "" : goodsPromotionType;
    }

    public void setGoodsPromotionType(String goodsPromotionType) {
        this.goodsPromotionType = goodsPromotionType == null ? "" : goodsPromotionType;
    }

    /**
     * Returns the raw int with no substitution; 0 covers both a real zero and a missing
     * goods_click key.
     */
    public int getGoodsClick() {
        return goodsClick;
    }

    public void setGoodsClick(int goodsClick) {
        this.goodsClick = goodsClick;
    }

    public String getGoodsSalenum() {
        return goodsSalenum == null ? "" : goodsSalenum;
    }

    public void setGoodsSalenum(String goodsSalenum) {
        this.goodsSalenum = goodsSalenum == null ? "" : goodsSalenum;
    }

    public String getGoodsCollect() {
        return goodsCollect == null ? "" : goodsCollect;
    }

    public void setGoodsCollect(String goodsCollect) {
        this.goodsCollect = goodsCollect == null ? "" : goodsCollect;
    }

    public GoodsSpecBean getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(GoodsSpecBean goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    /**
     * The only getter here whose null fallback is "0" rather than "". A record parsed without
     * goods_storage reads "0", so Integer.parseInt on the result succeeds.
     */
    public String getGoodsStorage() {
        return goodsStorage == null ? "0" : goodsStorage;
    }

    /**
     * Stores "" for null, as the other setters do. After setGoodsStorage(null) the field is no
     * longer null, so getGoodsStorage returns "" rather than the "0" fallback.
     */
    public void setGoodsStorage(String goodsStorage) {
        this.goodsStorage = goodsStorage == null ? "" : goodsStorage;
    }

    public String getGoodsEdittime() {
        return goodsEdittime == null ? "" : goodsEdittime;
    }

    public void setGoodsEdittime(String goodsEdittime) {
        this.goodsEdittime = goodsEdittime == null ? "" : goodsEdittime;
    }

    public String getColorId() {
        return colorId == null ? "" : colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId == null ? "" : colorId;
    }

    public String getEvaluationGoodStar() {
        return evaluationGoodStar == null ? "" : evaluationGoodStar;
    }

    public void setEvaluationGoodStar(String evaluationGoodStar) {
        this.evaluationGoodStar = evaluationGoodStar == null ? "" : evaluationGoodStar;
    }

    public String getEvaluationCount() {
        return evaluationCount == null ? "" : evaluationCount;
    }

    public void setEvaluationCount(String evaluationCount) {
        this.evaluationCount = evaluationCount == null ? "" : evaluationCount;
    }

    public String getIsFcode() {
        return isFcode == null ? "" : isFcode;
    }

    public void setIsFcode(String isFcode) {
        this.isFcode = isFcode == null ? "" : isFcode;
    }

    public String getIsPresell() {
        return isPresell == null ? "" : isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell == null ? "" : isPresell;
    }

    public String getPresellDeliverdate() {
        return presellDeliverdate == null ? "" : presellDeliverdate;
    }

    public void setPresellDeliverdate(String presellDeliverdate) {
        this.presellDeliverdate = presellDeliverdate == null ? "" : presellDeliverdate;
    }

    public String getIsBook() {
        return isBook == null ? "" : isBook;
    }

    public void setIsBook(String isBook) {
        this.isBook = isBook == null ? "" : isBook;
    }

    public String getBookDownPayment() {
        return bookDownPayment == null ? "" : bookDownPayment;
    }

    public void setBookDownPayment(String bookDownPayment) {
        this.bookDownPayment = bookDownPayment == null ? "" : bookDownPayment;
    }

    public String getBookFinalPayment() {
        return bookFinalPayment == null ? "" : bookFinalPayment;
    }

    public void setBookFinalPayment(String bookFinalPayment) {
        this.bookFinalPayment = bookFinalPayment == null ? "" : bookFinalPayment;
    }

    public String getBookDownTime() {
        return bookDownTime == null ? "" : bookDownTime;
    }

    public void setBookDownTime(String bookDownTime) {
        this.bookDownTime = bookDownTime == null ? "" : bookDownTime;
    }

    public String getBookBuyers() {
        return bookBuyers == null ? "" : bookBuyers;
    }

    public void setBookBuyers(String bookBuyers) {
        this.bookBuyers = bookBuyers == null ? "" : bookBuyers;
    }

    public String getHaveGift() {
        return haveGift == null ? "" : haveGift;
    }

    public void setHaveGift(String haveGift) {
        this.haveGift = haveGift == null ? "" : haveGift;
    }

    /**
     * contract1 to contract10 are ten independent fields, each mapped to its own contract_N key
     * and each given the same null-to-"" treatment. There is no array or loop over them.
     */
    public String getContract1() {
        return contract1 == null ? "" : contract1;
    }

    public void setContract1(String contract1) {
        this.contract1 = contract1 == null ? "" : contract1;
    }

    public String getContract2() {
        return contract2 == null ? "" : contract2;
    }

    public void setContract2(String contract2) {
        this.contract2 = contract2 == null ? "" : contract2;
    }

    public String getContract3() {
        return contract3 == null ? "" : contract3;
    }

    public void setContract3(String contract3) {
        this.contract3 = contract3 == null ? "" : contract3;
    }

    public String getContract4() {
        return contract4 == null ? "" : contract4;
    }

    public void setContract4(String contract4) {
        this.contract4 = contract4 == null ? "" : contract4;
    }

    public String getContract5() {
        return contract5 == null ? "" : contract5;
    }

    public void setContract5(String contract5) {
        this.contract5 = contract5 == null ? "" : contract5;
    }

    public String getContract6() {
        return contract6 == null ? "" : contract6;
    }

    public void setContract6(String contract6) {
        this.contract6 = contract6 == null ? "" : contract6;
    }

    public String getContract7() {
        return contract7 == null ? "" : contract7;
    }

    public void setContract7(String contract7) {
        this.contract7 = contract7 == null ? "" : contract7;
    }

    public String getContract8() {
        return contract8 == null ? "" : contract8;
    }

    public void setContract8(String contract8) {
        this.contract8 = contract8 == null ? "" : contract8;
    }

    public String getContract9() {
        return contract9 == null ? "" : contract9;
    }

    public void setContract9(String contract9) {
        this.contract9 = contract9 == null ? "" : contract9;
    }

    public String getContract10() {
        return contract10 == null ? "" : contract10;
    }

    public void setContract10(String contract10) {
        this.contract10 = contract10 == null ? "" : contract10;
    }

    public String getIsChain() {
        return isChain == null ? "" : isChain;
    }

    public void setIsChain(String isChain) {
        this.isChain = isChain == null ? "" : isChain;
    }

    public String getInviteRate() {
        return inviteRate == null ? "" : inviteRate;
    }

    public void setInviteRate(String inviteRate) {
        this.inviteRate = inviteRate == null ? "" : inviteRate;
    }

    /**
     * Returned unguarded and untyped. A payload with no groupbuy_info, or with a JSON null there,
     * yields null, so callers must null-check before inspecting the runtime type.
     */
    public Object getGroupbuyInfo() {
        return groupbuyInfo;
    }

    public void setGroupbuyInfo(Object groupbuyInfo) {
        this.groupbuyInfo = groupbuyInfo;
    }

    public Object getXianshiInfo() {
        return xianshiInfo;
    }

    public void setXianshiInfo(Object xianshiInfo) {
        this.xianshiInfo = xianshiInfo;
    }

    public Object getJjgInfo() {
        return jjgInfo;
    }

    public void setJjgInfo(Object jjgInfo) {
        this.jjgInfo = jjgInfo;
    }

    /**
     * Plain int accessor with no fallback; Gson's primitive default of 0 is what callers see when
     * the key is missing.
     */
    public int getCart() {
        return cart;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public int getBuynow() {
        return buynow;
    }

    public void setBuynow(int buynow) {
        this.buynow = buynow;
    }

    /**
     * Returns "" when buynow_text is missing. This field is independent of the int buynow field,
     * and neither one is derived from the other.
     */
    public String getBuynowText() {
        return buynowText == null ? "" : buynowText;
    }

    public void setBuynowText(String buynowText) {
        this.buynowText = buynowText == null ? "" : buynowText;
    }

    public String getGoodsImg() {
        return goodsImg == null ? "" : goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg == null ? "" : goodsImg;
    }

    public String getGoodsOriginPrice() {
        return goodsOriginPrice == null ? "" : goodsOriginPrice;
    }

    public void setGoodsOriginPrice(String goodsOriginPrice) {
        this.goodsOriginPrice = goodsOriginPrice == null ? "" : goodsOriginPrice;
    }

    public String getPromotionType() {
        return promotionType == null ? "" : promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType == null ? "" : promotionType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? "" : remark;
    }

    public String getPromotionPrice() {
        return promotionPrice == null ? "" : promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice == null ? "" : promotionPrice;
    }

    public String getDownPrice() {
        return downPrice == null ? "" : downPrice;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice == null ? "" : downPrice;
    }

    public String getLowerLimit() {
        return lowerLimit == null ? "" : lowerLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit == null ? "" : lowerLimit;
    }

    public String getExplain() {
        return explain == null ? "" : explain;
    }

    public void setExplain(String explain) {
        this.explain = explain == null ? "" : explain;
    }

    /**
     * The last of the outer String getters; it follows the same null-to-"" rule as those above it.
     */
    public String getXsTime() {
        return xsTime == null ? "" : xsTime;
    }

    public void setXsTime(String xsTime) {
        this.xsTime = xsTime == null ? "" : xsTime;
    }

    public static class SpecNameBean {
        @SerializedName("9")
        private String $9;

        /**
         * Same parsing behaviour as the outer objectFromData, applied to a standalone spec_name
         * JSON string.
         */
        public static SpecNameBean objectFromData(String str) {

            return new Gson().fromJson(str, SpecNameBean.class);
        }

        /**
         * Returns null when key "9" was absent. The nested classes do not apply the outer class's
         * "" substitution.
         */
        public String get$9() {
            return $9;
        }

        /**
         * Stores the argument unchanged, null included.
         */
        public void set$9(String $9) {
            this.$9 = $9;
        }
    }

    /**
     * Models the spec_value object. The value under key "9" must itself be a JSON object, which is
     * decoded into _$9Bean; a string or array there throws JsonSyntaxException and fails the
     * entire outer parse.
     */
    public static class SpecValueBean {
        @SerializedName("9")
        private _$9Bean $9;

        public static SpecValueBean objectFromData(String str) {

            return new Gson().fromJson(str, SpecValueBean.class);
        }

        /**
         * May return null when spec_value lacked key "9". Check this before reading any of the
         * _$9Bean fields.
         */
        public _$9Bean get$9() {
            return $9;
        }

        public void set$9(_$9Bean $9) {
            this.$9 = $9;
        }

        public static class _$9Bean {
            @SerializedName("35")
            private String $35;
            @SerializedName("36")
            private String $36;
            @SerializedName("37")
            private String $37;
            @SerializedName("38")
            private String $38;
            @SerializedName("39")
            private String $39;

            /**
             * Parses a JSON string holding only this inner object. It uses a new default Gson, so
             * it throws on malformed input and returns null for null input.
             */
            public static _$9Bean objectFromData(String str) {

                return new Gson().fromJson(str, _$9Bean.class);
            }

            /**
             * Returns the raw field; it stays null when key "35" was missing from the inner
             * object.
             */
            public String get$35() {
                return $35;
            }

            public void set$35(String $35) {
                this.$35 = $35;
            }

            public String get$36() {
                return $36;
            }

            public void set$36(String $36) {
                this.$36 = $36;
            }

            public String get$37() {
                return $37;
            }

            public void set$37(String $37) {
                this.$37 = $37;
            }

            public String get$38() {
                return $38;
            }

            public void set$38(String $38) {
                this.$38 = $38;
            }

            /**
             * Same raw behaviour as the other four accessors in this class: no null substitution
             * and no parsing of the text.
             */
            public String get$39() {
                return $39;
            }

            public void set$39(String $39) {
                this.$39 = $39;
            }
        }
    }

    /**
     * Models the goods_spec object and keeps only its "35" key. The key name matches one in
     * _$9Bean, but the two classes share no data; each is filled from its own part of the payload.
     */
    public static class GoodsSpecBean {
        @SerializedName("35")
        private String $35;

        /**
         * Parses a standalone goods_spec JSON string with a fresh default Gson instance.
         */
        public static GoodsSpecBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodsSpecBean.class);
        }

        /**
         * Returns null when goods_spec held no "35" key.
         */
        public String get$35() {
            return $35;
        }

        /**
         * Stores the argument as given; null is not replaced.
         */
        public void set$35(String $35) {
            this.$35 = $35;
        }
    }
}
