/*
 * Lists courier companies by name, one row per ExpressCompanyBean. The list passed to the
 * constructor is kept by reference, and a null list shows no rows.
 */
package com.gardara.ssjt.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.my.ExpressCompanyBean;
import com.gardara.ssjt.util.ViewHolder;

import java.util.List;

public class ExpressCompanyListAdapter extends BaseAdapter {
    private Context context;
    private List<ExpressCompanyBean> expressCompanyList;

    public ExpressCompanyListAdapter(Context context, List<ExpressCompanyBean> expressCompanyList) {
        this.context = context;
        this.expressCompanyList = expressCompanyList;
    }

    @Override
    public int getCount() {
        return expressCompanyList == null ? 0 : expressCompanyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can read the chosen company from the adapter
        // using the clicked position.
        return expressCompanyList == null ? null : expressCompanyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.express_company_item_layout, null);
        }

        TextView expressCompany = ViewHolder.get(convertView, R.id.express_company);

        // Only getEName is displayed. A row is inflated once and later binds just replace this
        // text.
        expressCompany.setText(expressCompanyList.get(position).getEName());

        return convertView;
    }
}
