/*
 * Backs an expandable list in which each group is a second-level category from classList. Its
 * single child row is a grid of that category's third-level categories. Group rows show the name.
 * The child row builds a RightGridAdapter for the group's list, and tapping a cell starts
 * ClassNextActivity with that item's name, id and the flag "classnext".
 */
package com.gardara.ssjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.classify.ClassNextActivity;
import com.gardara.ssjt.bean.GoodsClassBeanOne;
import com.gardara.ssjt.bean.GoodsClassBeanThree;
import com.gardara.ssjt.bean.GoodsClassBeanTwo;
import com.gardara.ssjt.view.ScrollGridView;

import java.util.List;

/**
 * 右侧分类树：每个二级分类是一组，组下只有一个子项，是它的三级分类网格（RightGridAdapter）。
 * 点三级分类和点二级分类的组头（ClassFragment 处理）一样，打开该分类的商品列表。
 */
public class RightListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<GoodsClassBeanTwo> classList;

    public RightListAdapter(Context context, List<GoodsClassBeanTwo> classList, List<GoodsClassBeanOne> oneList) {
        this.context = context;
        this.classList = classList;
    }

    @Override
    public int getGroupCount() {
        return classList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GoodsClassBeanThree> threeList = classList.get(groupPosition).getClassList();
        // At most one child per group, since the whole third-level list renders in one grid row; a
        // null or empty list gives 0, so that group expands to nothing.
        return threeList == null || threeList.isEmpty() ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole third-level list whatever childPosition is, matching the
        // single grid row.
        return classList.get(groupPosition).getClassList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.right_list_group_item, null);
        }
        TextView groupTv = (TextView) convertView.findViewById(R.id.tv_right_group);
        groupTv.setText(classList.get(groupPosition).getClassname());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.right_list_child_item, null);
        }
        // Kept final for the click listener below. Each bind sets a new grid adapter and listener
        // over this group's list, so a recycled row never keeps the previous group's items.
        final List<GoodsClassBeanThree> threeList = classList.get(groupPosition).getClassList();
        ScrollGridView gridView = (ScrollGridView) convertView.findViewById(R.id.gv_right_child);
        gridView.setAdapter(new RightGridAdapter(context, threeList));
        gridView.setOnItemClickListener((parentView, view, position, id) -> {
            Intent intent = new Intent(context, ClassNextActivity.class);
            intent.putExtra("goods_name", threeList.get(position).getClassname());
            intent.putExtra("gc_id", threeList.get(position).getId());
            intent.putExtra("flag", "classnext");
            context.startActivity(intent);
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable; taps are handled by the grid cells through the
        // listener above.
        return false;
    }
}
