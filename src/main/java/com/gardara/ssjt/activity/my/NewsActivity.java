/*
 * Hosts a single NewsFragment in news_container and adds no behaviour of its own.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.fragment.NewsFragment;

/**
 * 我的消息：显示最近会话 NewsFragment
 */
public class NewsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.news_container, new NewsFragment())
                    .commit();
        }
    }
}
