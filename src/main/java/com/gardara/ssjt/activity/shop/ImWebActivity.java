/*
 * Opens a web chat page in an AgentWeb view that fills the activity's RelativeLayout. The URL
 * takes the intent's "tid" extra as t_id and TOKEN as key. The back icon only calls onBackPressed.
 */
package com.gardara.ssjt.activity.shop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;

/**
 * 聊天界面，用AgentWeb框架
 */
public class ImWebActivity extends BaseActivity {

    private ImageView im_back_icon;

    private RelativeLayout relativeLayout;
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_news_web);

        im_back_icon = (ImageView) findViewById(R.id.im_back_icon);
        im_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        relativeLayout = (RelativeLayout) findViewById(R.id.activity_im_web);
        // AgentWeb creates its own web view inside relativeLayout, sized to match the parent, and
        // shows its default loading indicator.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(relativeLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("https://www.shop-mall.example//wap/tmpl/member/chat_info.html?t_id=" + getIntent().getStringExtra("tid") + "&key=" + TOKEN);
        // Calls the page's close_dialog function through AgentWeb's JavaScript bridge right after
        // the load starts.
        mAgentWeb.getJsAccessEntrace().quickCallJs("close_dialog");

        // The logged URL leaves out the key parameter.
        Log.d("ImWebActivity-onCreate", "https://www.shop-mall.example//wap/tmpl/member/chat_info.html?t_id=" + getIntent().getStringExtra("tid"));

    }
}
