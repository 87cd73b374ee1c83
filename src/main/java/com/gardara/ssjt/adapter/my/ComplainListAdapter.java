/*
 * Shows complaints as rows with subject, content, accused party and a status label derived from
 * the complaint state code. The list starts null and is supplied later through setComplainList,
 * which also refreshes the view. getCount and getItem treat a null list as empty. Row children are
 * fetched with the shared ViewHolder.get helper on each bind.
 */
package com.gardara.ssjt.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.my.ComplainBean;
import com.gardara.ssjt.util.ViewHolder;

import java.util.List;

public class ComplainListAdapter extends BaseAdapter {
    private Context context;
    private List<ComplainBean> complainList;

    public ComplainListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list; passing null makes the view show no rows.
     */
    public void setComplainList(List<ComplainBean> complainList) {
        this.complainList = complainList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return complainList == null ? 0 : complainList.size();
    }

    @Override
    public Object getItem(int position) {
        return complainList == null ? null : complainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.complain_list_item, null);
        }

        TextView subjectContent = ViewHolder.get(convertView, R.id.subject_content);
        TextView content = ViewHolder.get(convertView, R.id.content);
        TextView accusedName = ViewHolder.get(convertView, R.id.accused_name);
        TextView status = ViewHolder.get(convertView, R.id.status);

        // getView runs only for positions below getCount, so the list is non-null here.
        ComplainBean bean = complainList.get(position);

        subjectContent.setText(bean.getComplainSubjectContent());
        content.setText(bean.getComplainContent());
        accusedName.setText(bean.getAccusedName());

        // "10" and "20" both map to 待申诉 (awaiting appeal), "30" to 对话中 (in dialogue), "40" to 待仲裁
        // (awaiting arbitration) and "99" to 已完成 (completed). Putting the constant first keeps a
        // null state from throwing. Any other code leaves the status text unchanged.
        if ("10".equals(bean.getComplainState()) || "20".equals(bean.getComplainState())) {
            status.setText("待申诉");
        } else if ("30".equals(bean.getComplainState())) {
            status.setText("对话中");
        } else if ("40".equals(bean.getComplainState())) {
            status.setText("待仲裁");
        } else if ("99".equals(bean.getComplainState())) {
            status.setText("已完成");
        }

        return convertView;
    }
}
