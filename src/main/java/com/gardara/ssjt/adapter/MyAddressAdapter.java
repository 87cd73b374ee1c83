/*
 * Lists the user's shipping addresses with name, phone, address text, a default checkbox, and edit
 * and delete actions. Every action goes back to the hosting context, which must be a
 * ShippingAddressActivity or the casts fail. Checking the box calls postRequestDefault, edit
 * starts UpdateShippingAddressActivity for a result, and delete asks in a dialog before calling
 * postRequestDelete. The adapter holds the caller's list and never modifies it.
 */
package com.gardara.ssjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.activity.my.UpdateShippingAddressActivity;
import com.gardara.ssjt.bean.AddressBean;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class MyAddressAdapter extends BaseAdapter {
	private List<AddressBean> mList;
	private Context mContext;

	public MyAddressAdapter(Context context, List<AddressBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled row, the layout is inflated and all seven child views are cached in the
		// holder, which is then stored as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_address_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.address_item_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.address_item_phone);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.address_item_address);
			holder.delete_address_ll = (LinearLayout)convertView.findViewById(R.id.delete_address_ll);
			holder.address_edit_ll = (LinearLayout)convertView.findViewById(R.id.address_edit_ll);
			holder.defaultCheckBox = (CheckBox)convertView.findViewById(R.id.default_check);
			holder.normal_address_ed = (TextView)convertView.findViewById(R.id.normal_address_ed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(mList.get(position).getTrue_name());
		holder.tv_phone.setText(mList.get(position).getMob_phone());
		holder.tv_address.setText(mList.get(position).getAddress());
		
		// getIs_default must not be null. Only "1" counts as default; any other value shows the
		// "设为默认" state. A recycled row's box still has the listener of the address it showed
		// before, so it is taken off before the box is set.
		holder.defaultCheckBox.setOnCheckedChangeListener(null);
		if (mList.get(position).getIs_default().equals("1")) {
			holder.defaultCheckBox.setChecked(true);
			holder.normal_address_ed.setText("默认地址");
		} else {
			holder.defaultCheckBox.setChecked(false);
			holder.normal_address_ed.setText("设为默认");
		}
		
		// Only a non-default row gets a listener. The default row's box is unclickable, so the
		// user cannot uncheck it directly, and it keeps no listener after the reset above.
		if (!holder.defaultCheckBox.isChecked()){
			// a recycled row may come from the default address, whose box was made unclickable
			holder.defaultCheckBox.setClickable(true);
			// The listener needs a final reference to this row's holder to update its box and
			// label.
			final ViewHolder finalHolder = holder;
			holder.defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					   // Both branches set the box and label again and then post this address's
					   // fields unchanged, with "1" to make it default or "0" to clear that.
					   // setChecked with the state the box already has does not fire the listener
					   // again. position is captured, and mList is read when the change happens.
					   if (isChecked) {
		                    // 切换到默认
		                	
		                	finalHolder.defaultCheckBox.setChecked(true);
		                	finalHolder.normal_address_ed.setText("默认地址");
		                   ((ShippingAddressActivity)mContext).postRequestDefault(mList.get(position).getAddress_id(), mList.get(position).getTrue_name(), mList.get(position).getProvince_id(), mList.get(position).getCity_id(), mList.get(position).getArea_id(), mList.get(position).getAddress(),  mList.get(position).getMob_phone(),"1");
		                } else {
		                    // 切换到非默认
		                
		                	finalHolder.defaultCheckBox.setChecked(false);
		    				finalHolder.normal_address_ed.setText("设为默认");
		    				((ShippingAddressActivity)mContext).postRequestDefault(mList.get(position).getAddress_id(), mList.get(position).getTrue_name(), mList.get(position).getProvince_id(), mList.get(position).getCity_id(), mList.get(position).getArea_id(), mList.get(position).getAddress(),  mList.get(position).getMob_phone(),"0");
		                }
					
				}
			});
			
			
		} else {
			holder.defaultCheckBox.setClickable(false);
		}
		
		// The edit screen receives every field of this address as string extras plus address_flag
		// "1". Its result returns to the activity under request code 1000.
		holder.address_edit_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,UpdateShippingAddressActivity.class);
				intent.putExtra("address_flag", "1");
				intent.putExtra("address", mList.get(position).getAddress());
				intent.putExtra("telephone", mList.get(position).getMob_phone());
				intent.putExtra("receiver", mList.get(position).getTrue_name());
				intent.putExtra("isdefault",mList.get(position).getIs_default());
				intent.putExtra("areainfo",mList.get(position).getArea_info());
				intent.putExtra("province",mList.get(position).getProvince_id());
				intent.putExtra("city", mList.get(position).getCity_id());
				intent.putExtra("area", mList.get(position).getArea_id());
				intent.putExtra("address_id",mList.get(position).getAddress_id());
				((ShippingAddressActivity)mContext).startActivityForResult(intent,1000);
			}
		});
		
		holder.delete_address_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap. The confirm button dismisses it and then
				// sends the delete request for this position's address_id; cancel only dismisses.
				final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
				mMaterialDialog.setTitle("删除提示");

				mMaterialDialog.setMessage("确认要删除该地址吗?");

				mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mMaterialDialog.dismiss();
						((ShippingAddressActivity)mContext).postRequestDelete(mList.get(position).getAddress_id());
					}
				});

				mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mMaterialDialog.dismiss();
					}
				});
				mMaterialDialog.show();
				
			}
		});
		

		return convertView;
	}

	private class ViewHolder {

		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		LinearLayout delete_address_ll;
		LinearLayout address_edit_ll;
		TextView normal_address_ed;
		CheckBox defaultCheckBox;
	}
}
