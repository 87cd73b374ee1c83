/*
 * Displays a list of express entries passed in by the caller as the "express_list" extra. The list
 * goes straight to ExpressAdapter, with no network request.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.my.ExpressAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.ExpressBean;

import java.util.List;

public class ExpressActivity extends BaseActivity {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.express_list_view) ListView expressListView;
    private List<ExpressBean> expressList;
    private ExpressAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_layout);
        ButterKnife.bind(this);
        // This is an unchecked cast from Serializable, so the caller must put a List<ExpressBean>.
        // A missing extra gives null, which is passed to the adapter as is.
        expressList = (List<ExpressBean>) getIntent().getSerializableExtra("express_list");
        adapter = new ExpressAdapter(this, expressList);
        expressListView.setAdapter(adapter);

    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
