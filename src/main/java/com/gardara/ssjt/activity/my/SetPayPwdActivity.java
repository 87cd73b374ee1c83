/*
 * Shows the payment-password setup screen; onCreate only inflates activity_set_pay_pwd and adds no
 * listeners or requests.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;

/**
 * 设置支付密码
 */
public class SetPayPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);


    }
}
