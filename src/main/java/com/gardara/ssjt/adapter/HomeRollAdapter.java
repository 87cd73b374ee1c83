/*
 * Builds the pages of a rolling banner of limited-time offers. Each page shows the product image,
 * a struck-through original price, the offer price, the name, and a countdown to the offer's end
 * time. setList clears and refills the same list through append, and append notifies the pager
 * once. Every getView call inflates a new page and uses the view fields only as temporaries while
 * that page is built. Tapping a page that has an image opens the goods URL in a web activity. The
 * countdown length is the end time minus the clock when the page is built.
 */
package com.gardara.ssjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.bean.XianshiGoodsBean;
import com.gardara.ssjt.util.TimeUtil;
import com.gardara.ssjt.util.TimerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeRollAdapter extends StaticPagerAdapter {
	private LayoutInflater inflater;
	private List<XianshiGoodsBean> totalList;
	private Context context;
	private ImageView pager_photos;
	private TextView original_priceTv;
	private TextView goods_xianshi_priceTv;
	private TextView xianshi_title_nameTv;
	private TextView time_count_dayTv;
	private TextView time_count_hourTv;
	private TextView time_count_minuteTv;
	private TextView time_count_secondTv;
	private LinearLayout parent;
	private Long time_Current;

	public HomeRollAdapter(Context context) {
		this.context = context;
		totalList = new ArrayList<XianshiGoodsBean>();
		inflater = (LayoutInflater) LayoutInflater.from(context).getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears in place so the same list object is kept, then lets append add the items and send the
	 * single change notification.
	 */
	public void setList(List<XianshiGoodsBean> list) {
		totalList.clear();
		append(list);
	}

	public void append(List<XianshiGoodsBean> list) {
		totalList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(ViewGroup container, final int position) {
		// A fresh page is inflated on every call; no recycled view is passed in here.
		final ViewGroup pageView = (ViewGroup) inflater.inflate(R.layout.home_viewpager_layout, null);
		pager_photos = (ImageView) pageView.findViewById(R.id.view_pager_photo);
		pager_photos.setImageResource(R.mipmap.viewpager_test01);

		original_priceTv = (TextView) pageView.findViewById(R.id.original_price);
		// The strike-through paint flag draws a line across the original price.
		original_priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		original_priceTv.setText("￥" + totalList.get(position).getGoods_price());

		goods_xianshi_priceTv = (TextView) pageView.findViewById(R.id.goods_xianshi_price);
		goods_xianshi_priceTv.setText("￥" + totalList.get(position).getXianshi_price());

		xianshi_title_nameTv = (TextView) pageView.findViewById(R.id.xianshi_title_name);
		xianshi_title_nameTv.setText(totalList.get(position).getGoods_name());

		// An empty image URL shows the launcher icon and leaves the page without a click listener.
		// Any other value is loaded by Glide and makes the whole page clickable.
		if ("".equals(totalList.get(position).getImage_url())) {
			pager_photos.setImageResource(R.mipmap.ic_launcher);
		} else {
			GlideApp.with(context).load(totalList.get(position).getImage_url())
					.placeholder(R.mipmap.ic_launcher)
					.error(R.mipmap.ic_launcher).into(pager_photos);

			pageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodsNewsWebActivity.class);
					// totalList is read at click time, so the URL comes from whatever item
					// occupies this position when the tap happens.
					intent.putExtra("url", totalList.get(position).getGoods_url());
					context.startActivity(intent);

				}
			});

		}

		time_count_dayTv = (TextView) pageView.findViewById(R.id.time_count_day);
		time_count_hourTv = (TextView) pageView.findViewById(R.id.time_count_hour);
		time_count_minuteTv = (TextView) pageView.findViewById(R.id.time_count_minute);
		time_count_secondTv = (TextView) pageView.findViewById(R.id.time_count_second);

		 System.out.println("year" +
		 TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(0,
		 4));
		 System.out.println("month" +
		 TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(5,
		 7));
		 System.out.println("day" +
		 TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(8,
		 10));
		 System.out.println("hour" +
		 TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(11,
		 13));
		 System.out.println("minute" +
		 TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(14,
		 16));
		 System.out.println("second" +
		 TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(17,
		 19));

		Date date = new Date(Integer.parseInt(TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(0, 4)), Integer.parseInt(TimeUtil
				.getStrTime(totalList.get(position).getEnd_time()).substring(5, 7)), Integer.parseInt(TimeUtil
				.getStrTime(totalList.get(position).getEnd_time()).substring(8, 10)), Integer.parseInt(TimeUtil
				.getStrTime(totalList.get(position).getEnd_time()).substring(11, 13)), Integer.parseInt(TimeUtil
				.getStrTime(totalList.get(position).getEnd_time()).substring(14, 16)), Integer.parseInt(TimeUtil
				.getStrTime(totalList.get(position).getEnd_time()).substring(17, 19)));

		parent = (LinearLayout) pageView.findViewById(R.id.count_time_layout);

			// Fields are cut from the formatted end time by fixed offsets: year 0-4, month 5-7,
			// day 8-10, hour 11-13, minute 14-16, second 17-19. So TimeUtil.getStrTime must yield
			// a layout such as yyyy-MM-dd HH:mm:ss, or parseInt fails.
			Calendar c = Calendar.getInstance();
			long nowMills = c.getTimeInMillis();
			// Calendar months are zero-based, hence the minus one, so a month field of "06"
			// becomes 5. The millisecond field is left over from getInstance, so both readings
			// share it and their difference is whole seconds.
			c.set(Integer.parseInt(TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(0, 4)),
					Integer.parseInt(TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(5, 7)) - 1,
					Integer.parseInt(TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(8, 10)),
					Integer.parseInt(TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(11, 13)),
					Integer.parseInt(TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(14, 16)),
					Integer.parseInt(TimeUtil.getStrTime(totalList.get(position).getEnd_time()).substring(17, 19)));
			long setMills = c.getTimeInMillis();
			System.out.println("timecount==" + nowMills + "setMills==" + setMills);
			System.out.println("timecount==" + (setMills - nowMills));
			// The remaining milliseconds go to TimerUtils with a day-hour-minute-second pattern.
			// For example, 90,061,000 is one day, one hour, one minute and one second. An end time
			// already past gives a negative value.
			TextView tv = TimerUtils.getTimer(3, context, setMills - nowMills, "dd天HH时mm分ss秒", 0).getmDateTv();
			tv.setTextSize(12);
			tv.setTextColor(Color.RED);
			// addView comes first so the view carries LinearLayout parameters from this parent for
			// setmLayoutParams to cast and change.
			parent.addView(tv);
			setmLayoutParams(tv);
		
		return pageView;
	}

	/**
	 * Centres the text and gives a margin of 20 on every side; these are raw pixels, not
	 * density-scaled.
	 */
	private void setmLayoutParams(TextView tv) {
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
		params.setMargins(20, 20, 20, 20);
		tv.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		return totalList.size();
	}
}
