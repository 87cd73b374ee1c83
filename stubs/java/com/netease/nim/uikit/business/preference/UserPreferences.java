// Plain stand-in for the app's modified NetEase NIM UIKit (com.netease.nim.uikit): the goods a
// chat about a product is opened with, kept in the SharedPreferences file "UserPreferences".
package com.netease.nim.uikit.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    public static void setGoodsId(String goodsId) {
        save("goods_id", goodsId);
    }

    public static void setGoodsName(String goodsName) {
        save("goods_name", goodsName);
    }

    public static void setGoodsImgUrl(String goodsImgUrl) {
        save("goods_img_url", goodsImgUrl);
    }

    public static void setGoodsPrice(String goodsPrice) {
        save("goods_price", goodsPrice);
    }

    private static void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    // The setters take no Context: the running application is asked of the framework.
    private static SharedPreferences preferences() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
