/*
 * Shows the user agreement page in an AgentWeb browser placed inside the user_agreement_web
 * layout, with a back row that leaves the screen. After starting the load, it calls the page's
 * JavaScript function close_dialog.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;

/**
 * 个人中心-注册-用户协议
 */
public class UserAgreementActivity extends BaseActivity {
    private LinearLayout user_agreement_back_ll;//返回键
    private AgentWeb mAgentWeb;
    private RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        user_agreement_back_ll = (LinearLayout) findViewById(R.id.user_agreement_back_ll);
        user_agreement_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        relativeLayout = findViewById(R.id.user_agreement_web);
        // -1 for both sizes is MATCH_PARENT, so the web view fills its container. The default
        // indicator shows loading progress.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(relativeLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://www.mall.example/wap/tmpl/member/document.html");
        // Calls close_dialog in the page through AgentWeb's JavaScript bridge right after loading
        // starts.
        mAgentWeb.getJsAccessEntrace().quickCallJs("close_dialog");
    }
}
