package com.gardara.ssjt.adapter;

/**
 * 购物车adapter监听
 */
public interface OnShoppingCartChangeListener {

    /**
     * 选中商品
     */
    void onSelectItem(boolean isAdd);

    /**
     * 改变数量或者删除
     */
    void onDataChange(String totalprice, String totalconunt);

}
