/*
 * Holds one delivery address as plain getter and setter pairs with no checks. Every field is a
 * String, so the ids and the default flag are text and callers parse or compare them themselves;
 * an unset field stays null.
 */
package com.gardara.ssjt.bean;

/**
 * 收货地址（act=user&op=get_address 的 data 项）
 */
public class AddressBean {
    private String address_id;//地址id
    private String true_name;//收货人
    private String mob_phone;//手机号
    /**
     * The three region ids are stored apart from area_info, which holds the same province, city
     * and area as text; setting one does not update the other.
     */
    private String province_id;//省id
    private String city_id;//市id
    private String area_id;//区id
    private String area_info;//省市区
    private String address;//详细地址
    /**
     * The comment names only "1"; a test written as "1".equals(getIs_default()) treats null as not
     * default without throwing.
     */
    private String is_default;//是否默认 1:默认

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public void setMob_phone(String mob_phone) {
        this.mob_phone = mob_phone;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
