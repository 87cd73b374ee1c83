package com.gardara.ssjt.adapter.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gardara.ssjt.fragment.NewsDetailsFragment;

import java.util.List;

/**
 * Description:新闻ActivityPager adapter
 */

public class NewsListPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<String> titleIds;

    /**
     * titles and titleIds are read at the same index, so both lists need the same length and
     * order.
     */
    public NewsListPagerAdapter(FragmentManager fm, List<String> tab_title_list, List<String> titleIds) {
        super(fm);
        this.titles = tab_title_list;
        this.titleIds = titleIds;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own id plus the whole id list.
        return NewsDetailsFragment.newInstance(titleIds.get(position), titleIds);
    }

    @Override
    public int getCount() {
        return titles.size() == 0 ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A page's fragment is kept under this id, so a changed tab list makes new pages for new ids.
        return titleIds.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every page on notifyDataSetChanged and take each again
        // by its id (getItemId), so a changed tab list takes effect.
        return POSITION_NONE;
    }
}
