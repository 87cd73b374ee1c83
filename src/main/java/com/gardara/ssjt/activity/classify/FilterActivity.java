/*
 * Lets the user choose goods filters: a minimum and maximum price plus four service options that
 * toggle on and off in a grid. On confirm, the selected option keys are joined into one string,
 * each key followed by "_", so keys 1 and 3 give "1_3_". That string and the trimmed prices are
 * returned with result code 2000 to the screen that started this one. Confirm is refused with a
 * toast when both price fields are empty and no option is selected. Reset clears both the
 * selections and the prices.
 */
package com.gardara.ssjt.activity.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.classify.FilterGridAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.FilterBean;
import com.gardara.ssjt.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品筛选界面
 */

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    private EditText zdj_ed, zgj_ed;//最低价和最高价的输入框

    private TextView resettingTv;//重置

    private TextView filterTV;//确定

    private LinearLayout backll;//返回

    private GridView gridView;//服务选择盒子

    private FilterGridAdapter filterGridAdapter;

    private List<FilterBean> mList = new ArrayList<>();//筛选字段的list

    /**
     * flag becomes "yew" once confirm finds any selected option; dpfwStr builds up the
     * "_"-separated key string sent as ci.
     */
    private String flag = "no", dpfwStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        initView();
        initData();
    }

    private void initView() {

        backll = findViewById(R.id.filter_back_ll);
        backll.setOnClickListener(this);

        resettingTv = findViewById(R.id.filter_resetting);
        resettingTv.setOnClickListener(this);

        zdj_ed = findViewById(R.id.zdj_ed);
        zgj_ed = findViewById(R.id.zgj_ed);

        gridView = findViewById(R.id.filter_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a cell flips its selected state, and the adapter is redrawn to show it.
                if (mList.get(position).isselect()) {

                    mList.get(position).setIsselect(false);

                } else {

                    mList.get(position).setIsselect(true);
                }

                filterGridAdapter.notifyDataSetChanged();
            }
        });

        filterTV = findViewById(R.id.filter_btn);
        filterTV.setOnClickListener(this);

    }

    private void initData() {

        // Builds the four options in fixed order with keys "1" to "4"; the key, not the label, is
        // what is sent.
        for (int i = 0; i < 4; i++) {
            FilterBean filterBean = new FilterBean();

            if (i == 0) {
                filterBean.setFilterName("7天退换");
                filterBean.setFilterKey("1");
            }
            if (i == 1) {

                filterBean.setFilterName("品质承诺");
                filterBean.setFilterKey("2");
            }
            if (i == 2) {

                filterBean.setFilterName("破损补给");
                filterBean.setFilterKey("3");
            }
            if (i == 3) {

                filterBean.setFilterName("极速物流");
                filterBean.setFilterKey("4");
            }

            mList.add(filterBean);
        }

        filterGridAdapter = new FilterGridAdapter(this, mList);

        gridView.setAdapter(filterGridAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_back_ll:
                onBackPressed();
                break;

            case R.id.filter_btn:

                // Goes through the options in list order, so the keys appear in ascending order in
                // dpfwStr.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isselect()) {

                        flag = "yew";

                        if (dpfwStr.equals("")) {

                            dpfwStr = mList.get(i).getFilterKey() + "_";

                        } else {

                            dpfwStr = dpfwStr + mList.get(i).getFilterKey() + "_";
                        }
                    }
                }
                // The check reads the untrimmed field text.
                if (zdj_ed.getText().toString().equals("") && zgj_ed.getText().toString().equals("")
                        && flag.equals("no")) {

                    CustomToast.showToast(this, "请选择筛选条件", 1000);

                } else {

                    Intent intent = new Intent(FilterActivity.this, ClassNextActivity.class);
                    intent.putExtra("price_from", zdj_ed.getText().toString().trim());
                    intent.putExtra("price_to", zgj_ed.getText().toString().trim());
                    intent.putExtra("ci", dpfwStr);
                    // ClassNextActivity accepts this result only for its request code 1000
                    // together with result code 2000.
                    setResult(2000, intent);
                    finish();

                    CustomToast.showToast(this, dpfwStr, 1000);
                }

                break;

            case R.id.filter_resetting:

                // Clears only the selection flags and price fields; dpfwStr and flag are left as
                // they were.
                for (int i = 0; i < mList.size(); i++) {

                    mList.get(i).setIsselect(false);
                }
                filterGridAdapter.notifyDataSetChanged();

                zdj_ed.setText("");
                zgj_ed.setText("");
                break;
        }


    }
}
