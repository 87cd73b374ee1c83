/*
 * Collects a points range for filtering the points-shop list and hands it back to the caller. The
 * reset button clears both fields. The confirm button validates the input, then finishes with
 * result code 2000 and the trimmed strings integralMin and integralMax; either one may be empty.
 */
package com.gardara.ssjt.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomToast;

/**
 * 积分商品筛选界面：积分区间
 */
public class IntegralFiltrateActivity extends BaseActivity implements View.OnClickListener {

    private EditText minEd, maxEd;//最低积分和最高积分的输入框

    private LinearLayout backll;//返回

    private TextView resettingTv;//重置

    private TextView filterTv;//确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_filtrate);

        backll = findViewById(R.id.integral_filtrate_back_ll);
        resettingTv = findViewById(R.id.integral_filtrate_resetting);
        minEd = findViewById(R.id.integral_min_ed);
        maxEd = findViewById(R.id.integral_max_ed);
        filterTv = findViewById(R.id.integral_filtrate_btn);

        backll.setOnClickListener(this);
        resettingTv.setOnClickListener(this);
        filterTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_filtrate_back_ll:
                onBackPressed();
                break;

            case R.id.integral_filtrate_resetting:
                minEd.setText("");
                maxEd.setText("");
                break;

            case R.id.integral_filtrate_btn:
                String min = minEd.getText().toString().trim();
                String max = maxEd.getText().toString().trim();
                // At least one bound is required. For example, min "" with max "500" passes, with
                // an empty min.
                if (min.equals("") && max.equals("")) {
                    CustomToast.showToast(this, "请输入积分区间", 1000);
                } else if (!min.equals("") && !max.equals("") && Integer.parseInt(min) > Integer.parseInt(max)) {
                    CustomToast.showToast(this, "最低积分不能大于最高积分", 1000);
                } else {
                    // The target class only fills in the component. setResult delivers the extras
                    // to whichever activity started this one for a result.
                    Intent intent = new Intent(IntegralFiltrateActivity.this, IntegralListActivity.class);
                    intent.putExtra("integralMin", min);
                    intent.putExtra("integralMax", max);
                    // Uses 2000 rather than RESULT_OK, so the caller must check for that code.
                    setResult(2000, intent);
                    finish();
                }
                break;
        }
    }
}
