/*
 * Models the reply for one points order: an int error_code and a msg beside a DataBean that groups
 * the order header, the delivery address, a table of four state lists, a product list and an
 * untyped express_info. The nested static classes mirror that nesting, so a reader goes through
 * getData() and then getOrder_info(), getOrderaddress_info(), getPointorderstate_arr() or
 * getProd_list(). Every String getter and setter in OrderInfoBean, OrderaddressInfoBean and
 * ProdListBean turns null into an empty string, so text read from them needs no null check. The
 * top-level fields, the DataBean section fields, the state lists and the Object fields have no
 * such guard and can come back null.
 */
package com.gardara.ssjt.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取订单详情
 */

public class IntegralOrderDetailsBean {

    /**
     * Primitive int, so a reply that never sets it leaves 0, which reads the same as an explicit
     * 0; there is no separate unset state.
     */
    private int error_code;
    /**
     * Unlike the String fields of the nested classes, msg has no null guard, so getMsg can return
     * null.
     */
    private String msg;
    /**
     * Null until setData runs; getData returns it as is, so a chain such as
     * getData().getOrder_info() throws NullPointerException when it was never set.
     */
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the five sections of one order. Only getProd_list replaces null; getOrder_info,
     * getExpress_info, getOrderaddress_info and getPointorderstate_arr each return null when their
     * field was never set.
     */
    public static class DataBean {

        private OrderInfoBean order_info;
        /**
         * Typed Object, so any value can be stored here and nothing checks its shape; a reader
         * must test it with instanceof before casting, or a ClassCastException follows.
         */
        private Object express_info;
        private OrderaddressInfoBean orderaddress_info;
        /**
         * Holds four Integer lists rather than a single state value, so a reader inspects the
         * lists themselves, each of which may be null.
         */
        private PointorderstateArrBean pointorderstate_arr;
        private List<ProdListBean> prod_list;

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        public Object getExpress_info() {
            return express_info;
        }

        public void setExpress_info(Object express_info) {
            this.express_info = express_info;
        }

        public OrderaddressInfoBean getOrderaddress_info() {
            return orderaddress_info;
        }

        public void setOrderaddress_info(OrderaddressInfoBean orderaddress_info) {
            this.orderaddress_info = orderaddress_info;
        }

        public PointorderstateArrBean getPointorderstate_arr() {
            return pointorderstate_arr;
        }

        public void setPointorderstate_arr(PointorderstateArrBean pointorderstate_arr) {
            this.pointorderstate_arr = pointorderstate_arr;
        }

        public List<ProdListBean> getProd_list() {
            // When prod_list is null this builds a new empty ArrayList on every call, so a
            // for-each over the result runs zero times instead of throwing; items added to that
            // returned list are not kept, because the field stays null until setProd_list is
            // called.
            return prod_list == null ? new ArrayList<>() : prod_list;
        }

        public void setProd_list(List<ProdListBean> prod_list) {
            // Stores the list reference as given, null included; later changes made through the
            // caller's reference show up in getProd_list.
            this.prod_list = prod_list;
        }

        /**
         * Header of the order: ids, buyer fields, times, total points, a message, three state
         * strings and five permission flags. Each String accessor swaps null for an empty string;
         * point_shippingcode is the one field of Object type and is passed through unchanged.
         */
        public static class OrderInfoBean {

            private String point_orderid;
            private String point_ordersn;
            private String point_buyerid;
            private String point_buyername;
            private String point_buyeremail;
            private String point_addtime;
            private String point_shippingtime;
            /**
             * Typed Object with no null guard, unlike its String neighbours, so
             * getPoint_shippingcode can return null or a value of any type.
             */
            private Object point_shippingcode;
            private String point_shipping_ecode;
            private String point_finnshedtime;
            /**
             * Kept as text; arithmetic needs parsing, and because the getter turns null into an
             * empty string, Integer.parseInt on an unset value throws NumberFormatException rather
             * than NullPointerException.
             */
            private String point_allpoint;
            private String point_ordermessage;
            /**
             * The three state strings are stored independently: no method here keeps
             * point_orderstate, its text and its sign consistent with each other or with the lists
             * in PointorderstateArrBean.
             */
            private String point_orderstate;
            private String point_orderstatetext;
            private String point_orderstatesign;
            /**
             * The five flags are primitives, so a flag that is never set reads false.
             */
            private boolean point_orderallowship;
            private boolean point_orderalloweditship;
            private boolean point_orderallowcancel;
            private boolean point_orderallowdelete;
            private boolean point_orderallowreceiving;

            public String getPoint_orderid() {
                // Worked case: with the field never set it is null and this returns an empty
                // string; after setPoint_orderid("12") it returns "12". The other guarded String
                // getters here follow the same pattern.
                return point_orderid == null ? "" : point_orderid;
            }

            public void setPoint_orderid(String point_orderid) {
                // Null is converted on the way in as well as on the way out, so the field holds
                // null only when its last assignment did not come through this setter.
                this.point_orderid = point_orderid == null ? "" : point_orderid;
            }

            public String getPoint_ordersn() {
                return point_ordersn == null ? "" : point_ordersn;
            }

            public void setPoint_ordersn(String point_ordersn) {
                this.point_ordersn = point_ordersn == null ? "" : point_ordersn;
            }

            public String getPoint_buyerid() {
                return point_buyerid == null ? "" : point_buyerid;
            }

            public void setPoint_buyerid(String point_buyerid) {
                this.point_buyerid = point_buyerid == null ? "" : point_buyerid;
            }

            public String getPoint_buyername() {
                return point_buyername == null ? "" : point_buyername;
            }

            public void setPoint_buyername(String point_buyername) {
                this.point_buyername = point_buyername == null ? "" : point_buyername;
            }

            public String getPoint_buyeremail() {
                return point_buyeremail == null ? "" : point_buyeremail;
            }

            public void setPoint_buyeremail(String point_buyeremail) {
                this.point_buyeremail = point_buyeremail == null ? "" : point_buyeremail;
            }

            public String getPoint_addtime() {
                return point_addtime == null ? "" : point_addtime;
            }

            public void setPoint_addtime(String point_addtime) {
                this.point_addtime = point_addtime == null ? "" : point_addtime;
            }

            public String getPoint_shippingtime() {
                return point_shippingtime == null ? "" : point_shippingtime;
            }

            public void setPoint_shippingtime(String point_shippingtime) {
                this.point_shippingtime = point_shippingtime == null ? "" : point_shippingtime;
            }

            public Object getPoint_shippingcode() {
                // Returns the stored object unchanged, null included.
                return point_shippingcode;
            }

            public void setPoint_shippingcode(Object point_shippingcode) {
                this.point_shippingcode = point_shippingcode;
            }

            public String getPoint_shipping_ecode() {
                return point_shipping_ecode == null ? "" : point_shipping_ecode;
            }

            public void setPoint_shipping_ecode(String point_shipping_ecode) {
                this.point_shipping_ecode = point_shipping_ecode == null ? "" : point_shipping_ecode;
            }

            public String getPoint_finnshedtime() {
                return point_finnshedtime == null ? "" : point_finnshedtime;
            }

            public void setPoint_finnshedtime(String point_finnshedtime) {
                this.point_finnshedtime = point_finnshedtime == null ? "" : point_finnshedtime;
            }

            public String getPoint_allpoint() {
                return point_allpoint == null ? "" : point_allpoint;
            }

            public void setPoint_allpoint(String point_allpoint) {
                this.point_allpoint = point_allpoint == null ? "" : point_allpoint;
            }

            public String getPoint_ordermessage() {
                return point_ordermessage == null ? "" : point_ordermessage;
            }

            public void setPoint_ordermessage(String point_ordermessage) {
                this.point_ordermessage = point_ordermessage == null ? "" : point_ordermessage;
            }

            public String getPoint_orderstate() {
                return point_orderstate == null ? "" : point_orderstate;
            }

            public void setPoint_orderstate(String point_orderstate) {
                this.point_orderstate = point_orderstate == null ? "" : point_orderstate;
            }

            public String getPoint_orderstatetext() {
                return point_orderstatetext == null ? "" : point_orderstatetext;
            }

            public void setPoint_orderstatetext(String point_orderstatetext) {
                this.point_orderstatetext = point_orderstatetext == null ? "" : point_orderstatetext;
            }

            public String getPoint_orderstatesign() {
                return point_orderstatesign == null ? "" : point_orderstatesign;
            }

            public void setPoint_orderstatesign(String point_orderstatesign) {
                this.point_orderstatesign = point_orderstatesign == null ? "" : point_orderstatesign;
            }

            public boolean isPoint_orderallowship() {
                return point_orderallowship;
            }

            public void setPoint_orderallowship(boolean point_orderallowship) {
                this.point_orderallowship = point_orderallowship;
            }

            public boolean isPoint_orderalloweditship() {
                return point_orderalloweditship;
            }

            public void setPoint_orderalloweditship(boolean point_orderalloweditship) {
                this.point_orderalloweditship = point_orderalloweditship;
            }

            public boolean isPoint_orderallowcancel() {
                return point_orderallowcancel;
            }

            public void setPoint_orderallowcancel(boolean point_orderallowcancel) {
                this.point_orderallowcancel = point_orderallowcancel;
            }

            public boolean isPoint_orderallowdelete() {
                return point_orderallowdelete;
            }

            public void setPoint_orderallowdelete(boolean point_orderallowdelete) {
                this.point_orderallowdelete = point_orderallowdelete;
            }

            public boolean isPoint_orderallowreceiving() {
                return point_orderallowreceiving;
            }

            public void setPoint_orderallowreceiving(boolean point_orderallowreceiving) {
                this.point_orderallowreceiving = point_orderallowreceiving;
            }
        }

        /**
         * Delivery address of the order. Every field is a String, and each getter and setter swaps
         * null for an empty string, so address parts can be concatenated without null checks.
         */
        public static class OrderaddressInfoBean {

            private String point_oaid;
            /**
             * The same order id field also appears in OrderInfoBean and ProdListBean; nothing here
             * checks that the three copies match.
             */
            private String point_orderid;
            private String point_truename;
            private String point_areaid;
            private String point_areainfo;
            private String point_address;
            /**
             * The two phone fields are kept separately and both default to an empty string; a
             * reader wanting one number must choose between them, for example by testing
             * isEmpty().
             */
            private String point_telphone;
            private String point_mobphone;

            public String getPoint_oaid() {
                return point_oaid == null ? "" : point_oaid;
            }

            public void setPoint_oaid(String point_oaid) {
                this.point_oaid = point_oaid == null ? "" : point_oaid;
            }

            public String getPoint_orderid() {
                return point_orderid == null ? "" : point_orderid;
            }

            public void setPoint_orderid(String point_orderid) {
                this.point_orderid = point_orderid == null ? "" : point_orderid;
            }

            public String getPoint_truename() {
                return point_truename == null ? "" : point_truename;
            }

            public void setPoint_truename(String point_truename) {
                this.point_truename = point_truename == null ? "" : point_truename;
            }

            public String getPoint_areaid() {
                return point_areaid == null ? "" : point_areaid;
            }

            public void setPoint_areaid(String point_areaid) {
                this.point_areaid = point_areaid == null ? "" : point_areaid;
            }

            public String getPoint_areainfo() {
                return point_areainfo == null ? "" : point_areainfo;
            }

            public void setPoint_areainfo(String point_areainfo) {
                this.point_areainfo = point_areainfo == null ? "" : point_areainfo;
            }

            public String getPoint_address() {
                return point_address == null ? "" : point_address;
            }

            public void setPoint_address(String point_address) {
                this.point_address = point_address == null ? "" : point_address;
            }

            public String getPoint_telphone() {
                return point_telphone == null ? "" : point_telphone;
            }

            public void setPoint_telphone(String point_telphone) {
                this.point_telphone = point_telphone == null ? "" : point_telphone;
            }

            public String getPoint_mobphone() {
                return point_mobphone == null ? "" : point_mobphone;
            }

            public void setPoint_mobphone(String point_mobphone) {
                this.point_mobphone = point_mobphone == null ? "" : point_mobphone;
            }
        }

        /**
         * Four lists of Integer with no null guard: each getter returns the stored list or null,
         * and the elements are boxed, so unboxing a null element into an int throws
         * NullPointerException.
         */
        public static class PointorderstateArrBean {
            /**
             * On a List<Integer>, contains(3) autoboxes and searches for the value 3, but
             * remove(3) picks the int overload and removes the element at index 3;
             * remove(Integer.valueOf(3)) drops the value instead.
             */
            private List<Integer> canceled;
            private List<Integer> waitship;
            private List<Integer> waitreceiving;
            private List<Integer> finished;

            public List<Integer> getCanceled() {
                return canceled;
            }

            public void setCanceled(List<Integer> canceled) {
                this.canceled = canceled;
            }

            public List<Integer> getWaitship() {
                return waitship;
            }

            public void setWaitship(List<Integer> waitship) {
                this.waitship = waitship;
            }

            public List<Integer> getWaitreceiving() {
                return waitreceiving;
            }

            public void setWaitreceiving(List<Integer> waitreceiving) {
                this.waitreceiving = waitreceiving;
            }

            public List<Integer> getFinished() {
                return finished;
            }

            public void setFinished(List<Integer> finished) {
                this.finished = finished;
            }
        }

        /**
         * One product line in the order. All nine fields are Strings whose getters and setters
         * swap null for an empty string.
         */
        public static class ProdListBean {

            private String point_recid;
            private String point_orderid;
            private String point_goodsid;
            private String point_goodsname;
            /**
             * Points and quantity are text: for points "150" and num "2", Integer.parseInt on each
             * and a multiply give 300, while an unset field returns an empty string that makes
             * parseInt throw NumberFormatException.
             */
            private String point_goodspoints;
            private String point_goodsnum;
            /**
             * Three image strings are held side by side with no rule here that picks one; each
             * reads as an empty string when unset.
             */
            private String point_goodsimage;
            private String point_goodsimage_old;
            private String point_goodsimage_small;

            public String getPoint_recid() {
                return point_recid == null ? "" : point_recid;
            }

            public void setPoint_recid(String point_recid) {
                this.point_recid = point_recid == null ? "" : point_recid;
            }

            public String getPoint_orderid() {
                return point_orderid == null ? "" : point_orderid;
            }

            public void setPoint_orderid(String point_orderid) {
                this.point_orderid = point_orderid == null ? "" : point_orderid;
            }

            public String getPoint_goodsid() {
                return point_goodsid == null ? "" : point_goodsid;
            }

            public void setPoint_goodsid(String point_goodsid) {
                this.point_goodsid = point_goodsid == null ? "" : point_goodsid;
            }

            public String getPoint_goodsname() {
                return point_goodsname == null ? "" : point_goodsname;
            }

            public void setPoint_goodsname(String point_goodsname) {
                this.point_goodsname = point_goodsname == null ? "" : point_goodsname;
            }

            public String getPoint_goodspoints() {
                return point_goodspoints == null ? "" : point_goodspoints;
            }

            public void setPoint_goodspoints(String point_goodspoints) {
                this.point_goodspoints = point_goodspoints == null ? "" : point_goodspoints;
            }

            public String getPoint_goodsnum() {
                return point_goodsnum == null ? "" : point_goodsnum;
            }

            public void setPoint_goodsnum(String point_goodsnum) {
                this.point_goodsnum = point_goodsnum == null ? "" : point_goodsnum;
            }

            public String getPoint_goodsimage() {
                return point_goodsimage == null ? "" : point_goodsimage;
            }

            public void setPoint_goodsimage(String point_goodsimage) {
                this.point_goodsimage = point_goodsimage == null ? "" : point_goodsimage;
            }

            public String getPoint_goodsimage_old() {
                return point_goodsimage_old == null ? "" : point_goodsimage_old;
            }

            public void setPoint_goodsimage_old(String point_goodsimage_old) {
                this.point_goodsimage_old = point_goodsimage_old == null ? "" : point_goodsimage_old;
            }

            public String getPoint_goodsimage_small() {
                return point_goodsimage_small == null ? "" : point_goodsimage_small;
            }

            public void setPoint_goodsimage_small(String point_goodsimage_small) {
                this.point_goodsimage_small = point_goodsimage_small == null ? "" : point_goodsimage_small;
            }
        }
    }
}
