/*
 * Collects a courier tracking number and returns it to the caller. Confirming a non-empty trimmed
 * value returns it in the "invoice_no" extra with RESULT_OK. The back icon closes without setting
 * a result.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomToast;

/**
 * 填写快递单号，返回 invoice_no
 */
public class ExpressNoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText invoiceNo;
    private TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_no_layout);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        invoiceNo = (EditText) findViewById(R.id.invoice_no);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                String no = invoiceNo.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the page open; the break
                // skips setting the result.
                if (no.isEmpty()) {
                    CustomToast.showToast(this, "请输入快递单号", 1000);
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("invoice_no", no);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
