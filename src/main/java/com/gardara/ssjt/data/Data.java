/*
 * Keeps cart values in static fields, so they live as long as the class and are shared by every
 * caller.
 */
package com.gardara.ssjt.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 存放数据
 *
 */
public class Data {
    public static int arrayList_cart_id = 0;
    public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String,Object>>();
    public static float Allprice_cart = 0;
}
