/*
 * Tracks every activity from creation to destruction in a list owned by the single application
 * instance, so that clearActivity can finish them all at once, for example after a kick-out. It
 * also tells the IM UIKit to draw GoodsAttachment messages with MsgViewHolderGoods. The static
 * instance is set in onCreate, so getInstance returns null before the application has been
 * created.
 */
package com.gardara.ssjt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gardara.ssjt.nim.news.viewholder.MsgViewHolderGoods;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.extension.GoodsAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps every open activity so that a kick-out can close them all, and registers
 * the goods card's view with the IM UIKit.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so other code can reach clearActivity through
        // getInstance.
        instance = this;
        NimUIKit.registerMsgItemViewHolder(GoodsAttachment.class, MsgViewHolderGoods.class);
        // Adding on creation and removing on destruction keeps the list to the activities that are
        // created and not yet destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * Finishes every open activity.
     */
    public void clearActivity() {
        // Loops over a copy, so removals made later by onActivityDestroyed never change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
