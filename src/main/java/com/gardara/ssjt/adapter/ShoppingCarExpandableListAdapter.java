/*
 * Drives an ExpandableListView of a shopping cart in which each group is a store
 * (ShoppingCartBean) and each child a product (ShoppingCartGoodsBean). Group rows show the store
 * name, a check box and an edit/done toggle. Child rows switch between an edit layout and a
 * display layout according to their group's edit flag, choose the shown price from promotion and
 * wholesale fields, and pass check, increase, decrease and delete actions to CheckInterface and
 * ModifyCountInterface, which must be set before those controls are clicked. Quantities typed into
 * a row are written back to its bean by GoodsNumWatcher and mark the adapter-wide change flag.
 * When a group enters edit mode after such a change, its product ids and quantities are joined
 * into comma-separated strings on the fragment; leaving edit mode clears them.
 */
package com.gardara.ssjt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.ShoppingCartBean;
import com.gardara.ssjt.bean.ShoppingCartGoodsBean;
import com.gardara.ssjt.fragment.ShopCarFragment;
import com.gardara.ssjt.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext; //上下文
    /**
     * The adapter writes this fragment's productIdUpdate, productQuantity and productIdDelete
     * fields directly.
     */
    ShopCarFragment fragment;
    private List<ShoppingCartBean> mListGoods = new ArrayList<>(); //组元素列表
    private boolean isSelectAll = false;

    private CheckInterface checkInterface; //复选接口
    private ModifyCountInterface modifyCountInterface; //改变商品数量接口
    private OnShoppingCartChangeListener mChangeListener;
    private GroupEdtorListener mListener;
    /**
     * Set to "is" by GoodsNumWatcher after a non-empty quantity is typed and reset to "not" when a
     * group leaves edit mode; it is one flag for the whole adapter, not one per group.
     */
    String change = "not";

    public GroupEdtorListener getmListener() {
        return mListener;
    }

    public void setmListener(GroupEdtorListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 构造函数
     *
     * @param mContext
     * @param fragment
     */
    public ShoppingCarExpandableListAdapter(Context mContext, ShopCarFragment fragment) {
        this.mContext = mContext;
        this.fragment = fragment;
    }

    // 复选框接口
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    // 删除和序列和库存的判断
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param showCountView 用于展示变化后数量的View
         * @param isChecked     子元素选中与否
         */
        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 删除子item
         *
         * @param groupPosition
         * @param childPosition
         */
        void childDelete(int groupPosition, int childPosition);
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }


    /**
     * 更新数据
     *
     * @param list
     */
    public void setList(List<ShoppingCartBean> list) {
        // Only swaps the reference and does not call notifyDataSetChanged itself.
        mListGoods = list;
    }

    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's products list must be non-null, or counting its children throws.
        return mListGoods.get(groupPosition).getProducts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gholder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.shopping_cart_item_group, null);
            gholder = new GroupViewHolder();
            gholder.determineChekbox = (CheckBox) convertView.findViewById(R.id.determine_chekbox);
            gholder.tvSourceName = (TextView) convertView.findViewById(R.id.tv_source_name);
            gholder.tvStoreEdtor = (Button) convertView.findViewById(R.id.tv_store_edtor);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupViewHolder) convertView.getTag();
        }

        // Captured as final so the listeners below act on the group this row was last bound to,
        // even after the row is recycled.
        final ShoppingCartBean group = (ShoppingCartBean) getGroup(groupPosition);
        gholder.tvSourceName.setText(group.getBrandName());
        // Tapping the store name opens GoodsNewsWebActivity with a store page URL whose %s is
        // filled with the group's brand id.
        gholder.tvSourceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsNewsWebActivity.class);
                intent.putExtra("url",String.format("https://www.store.example//wap/tmpl/store.html?store_id=%s",group.getBrandId()));mContext.startActivity(intent);
            }
        });
        // Uses a click listener rather than a checked-change listener, so the programmatic
        // setChecked below never fires checkGroup. The bean is updated before the callback so the
        // callback sees the new state.
        gholder.determineChekbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());
            }
        });
        gholder.determineChekbox.setChecked(group.isChoosed());

        // The button label mirrors the group's edit flag: "完成" while editing, "编辑" otherwise.
        if (group.isEdtor()) {
            gholder.tvStoreEdtor.setText("完成");
        } else {
            gholder.tvStoreEdtor.setText("编辑");
        }
        gholder.tvStoreEdtor.setOnClickListener(new GroupViewClick(groupPosition, gholder.tvStoreEdtor, group));
        notifyDataSetChanged();
        return convertView;
    }

    //组件点击
    class GroupViewClick implements View.OnClickListener {
        /**
         * Bound at getGroupView time; a new instance replaces it on each bind.
         */
        private int groupPosition;
        private Button edtor;
        private ShoppingCartBean group;

        public GroupViewClick(int groupPosition, Button edtor, ShoppingCartBean group) {
            this.groupPosition = groupPosition;
            this.edtor = edtor;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Acts only when the clicked view has the edit button's id.
            if (viewId == edtor.getId()) {//点击编辑/完成切换
                // Leaving edit mode drops every pending update, in both this adapter and the
                // fragment, and resets the change flag.
                if (group.isEdtor()) {
                    group.setIsEdtor(false);
                    updateProductId="";
                    updateProductQty="";
                    fragment.productIdUpdate = "";
                    fragment.productQuantity ="";
                    change = "not";
                } else {
                    group.setIsEdtor(true);
                    // Collects only if a quantity was typed since the last reset. Example:
                    // products with ids A and B and quantities 2 and 3, with the fragment fields
                    // empty, give productIdUpdate "A,B" and productQuantity "2,3". If the fields
                    // already hold values, the new ones are appended after a comma.
                    if(change.equals("is")){
                        for (int i = 0; i < mListGoods.get(groupPosition).getProducts().size(); i++) {
                            updateProductId = mListGoods.get(groupPosition).getProducts().get(i).getProductId();
                            updateProductQty = mListGoods.get(groupPosition).getProducts().get(i).getProductQty();
                            if (fragment.productIdUpdate.equals("")) {
                                fragment.productIdUpdate = updateProductId;
                            } else {
                                fragment.productIdUpdate = fragment.productIdUpdate + "," + updateProductId;
                            }
                            if (fragment.productQuantity.equals("")) {
                                fragment.productQuantity = updateProductQty;
                            } else {
                                fragment.productQuantity = fragment.productQuantity + "," + updateProductQty;
                            }
                        }
                    }
                }
                // Redraw so this group's children swap between the edit and display layouts and
                // the button label updates.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 编辑点击提示删除商品
     */
    public interface GroupEdtorListener {
        public void groupEdit(int groupPosition);
    }

    static class GroupViewHolder {
        TextView tvSourceName;
        Button tvStoreEdtor;
        CheckBox determineChekbox;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            // The layout is inflated and its views looked up only for a fresh row; recycled rows
            // reuse the holder from the tag.
            convertView = View.inflate(mContext, R.layout.shopping_cart_item_context, null);
            holder = new ChildViewHolder();
            holder.llEdtor = convertView.findViewById(R.id.ll_edtor);
            holder.rlNoEdtor = convertView.findViewById(R.id.rl_no_edtor);

            holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.ivAdapterListPic = convertView.findViewById(R.id.iv_adapter_list_pic);
            holder.etNum = convertView.findViewById(R.id.et_num);
            holder.tvDiscountPrice = convertView.findViewById(R.id.tv_discount_price);
            holder.tvBuyNum = convertView.findViewById(R.id.tv_buy_num);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.btAdd = (Button) convertView.findViewById(R.id.bt_add);
            holder.btReduce = (Button) convertView.findViewById(R.id.bt_reduce);
            holder.tvGoodsDelete = (TextView) convertView.findViewById(R.id.tv_goods_delete);
            holder.tvGoodsNorms = (TextView) convertView.findViewById(R.id.tv_colorsize);
            holder.tv_color_size = (TextView) convertView.findViewById(R.id.tv_color_size);
            holder.tv_goods_num = convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The group's edit flag decides which of the two child layouts is visible.
        if (mListGoods.get(groupPosition).isEdtor()) {
            holder.llEdtor.setVisibility(View.VISIBLE);
            holder.rlNoEdtor.setVisibility(View.GONE);
        } else {
            holder.llEdtor.setVisibility(View.GONE);
            holder.rlNoEdtor.setVisibility(View.VISIBLE);
        }

        final ShoppingCartGoodsBean goodsInfo = (ShoppingCartGoodsBean) getChild(groupPosition, childPosition);
        if (goodsInfo != null) {
            holder.tv_goods_num.setText("库存："+goodsInfo.getProductStocks());
            holder.tvIntro.setText(goodsInfo.getProductName());
            String price = goodsInfo.getProductPrice();
            // The quantity must be an integer string, or parseInt throws NumberFormatException.
            int buyCount = Integer.parseInt(goodsInfo.getProductQty());
            // Price choice: "xianshi" uses the promotion price once quantity reaches lower_limit
            // (limit 3: quantity 2 keeps the product price, quantity 3 switches). "groupbuy"
            // always uses the promotion price. Otherwise wholesale applies when WHOLSALE_STATUS is
            // 10, startnum is positive, quantity is at least startnum and the wholesale price is
            // positive (startnum 10, quantity 12, price 8.5 gives "￥8.5"). The context must be a
            // BaseActivity when the wholesale branch is reached.
            if ("xianshi".equals(goodsInfo.getPromotion_type())) {
                //限时折扣
                if (buyCount >= Integer.parseInt(goodsInfo.getLower_limit())) {
                    price = goodsInfo.getPromotion_price();
                }
            } else if ("groupbuy".equals(goodsInfo.getPromotion_type())) {
                //团购
                price = goodsInfo.getPromotion_price();
            } else if (((BaseActivity) mContext).WHOLSALE_STATUS == 10 && Integer.parseInt(goodsInfo.getOriginal_goods_wholesale_startnum()) > 0 && Integer.parseInt(goodsInfo.getProductQty()) >= Integer.parseInt(goodsInfo.getOriginal_goods_wholesale_startnum()) && Double.parseDouble(goodsInfo.getOriginal_goods_wholesale_price()) > 0) {
                //批发
                price = goodsInfo.getOriginal_goods_wholesale_price();
            }
            holder.tvPrice.setText("￥" + price);

            holder.etNum.removeTextChangedListener(holder.numWatcher);//回收的行不再改上一个商品的数量
            // The old watcher is already removed and the new one is attached only after this, so
            // filling the field here neither writes to any bean nor sets the change flag.
            holder.etNum.setText("" + goodsInfo.getProductQty());

            String url = goodsInfo.getProductPicUrl();
            GlideApp.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.default_list)//占位图
                    .error(R.mipmap.default_list)//错误图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivAdapterListPic);
            // Shows the undiscounted product price struck through. The span covers the "￥" plus
            // the price string, so "12.50" spans characters 0 to 6.
            SpannableString spanString = new SpannableString("￥" + goodsInfo.getProductPrice());
            StrikethroughSpan span;
            span = new StrikethroughSpan();
            spanString.setSpan(span, 0, String.valueOf(goodsInfo.getProductPrice()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Cleared before append because a recycled row would otherwise keep the previous
            // product's text in front of the new price.
            if (holder.tvDiscountPrice.getText().toString().length() > 0) {
                holder.tvDiscountPrice.setText("");
            }
            holder.tvDiscountPrice.append(spanString);
            holder.tvBuyNum.setText("x" + goodsInfo.getProductQty());

            holder.tv_color_size.setText(goodsInfo.getGoodsNorms());
            holder.tvGoodsNorms.setText(goodsInfo.getGoodsNorms());
            holder.checkBox.setChecked(goodsInfo.isChoosed());

            // Updates the bean before calling checkChild so the callback reads the new state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsInfo.setChoosed(((CheckBox) v).isChecked());
                    holder.checkBox.setChecked(((CheckBox) v).isChecked());
                    checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
                }
            });
            // An empty upper_limit, or a limit of zero or less, means no cap. With limit 5,
            // quantity 5 shows a toast and stops, while quantity 4 goes on to doIncrease.
            holder.btAdd.setOnClickListener(v -> {
                if(!TextUtils.isEmpty(goodsInfo.getUpper_limit())
                        ){
                    int num =  Integer.parseInt(goodsInfo.getUpper_limit());
                    if(num > 0 && Integer.parseInt(goodsInfo.getProductQty()) == Integer.parseInt(goodsInfo.getUpper_limit()) ){
                        Toast.makeText(mContext, "不能大于限购数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The quantity field is passed so the callback can display the new count.
                modifyCountInterface.doIncrease(groupPosition, childPosition, holder.etNum, holder.checkBox.isChecked()); //暴露增加接口
            });
            holder.btReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the text shown in the field, not the bean. At "1" it shows a 1000 ms
                    // CustomToast instead of decreasing.
                    if (holder.etNum.getText().toString().trim().equals("1")) {
                        CustomToast.showToast(mContext, "受不了了，宝贝不能再少了哦！", 1000);

                    } else {//商品数大于1件的时候，执行--动作
                        modifyCountInterface.doDecrease(groupPosition, childPosition, holder.etNum, holder.checkBox.isChecked()); //暴露减少接口
                    }
                }
            });
            // A fresh watcher is bound to this row's bean and kept in the holder so the next bind
            // can remove it.
            holder.numWatcher = new GoodsNumWatcher(goodsInfo);
            holder.etNum.addTextChangedListener(holder.numWatcher);

            notifyDataSetChanged();

            // The negative button does nothing. The positive button records the product id on the
            // fragment before calling childDelete, so that id is already set when the callback
            // runs.
            holder.tvGoodsDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alert = new AlertDialog.Builder(mContext).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("您确定要将这些商品从购物车中移除吗？");
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    fragment.productIdDelete = mListGoods.get(groupPosition).getProducts().get(childPosition).getProductId();
                                    modifyCountInterface.childDelete(groupPosition, childPosition);
                                }
                            });
                    alert.show();
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself selectable.
        return true;
    }

    /**
     * Bound to a single product bean per child-row bind; it writes typed quantities back to that
     * bean.
     */
    class GoodsNumWatcher implements TextWatcher {
        ShoppingCartGoodsBean goodsInfo;

        public GoodsNumWatcher(ShoppingCartGoodsBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing the field never stores an empty quantity that
            // parseInt would reject on the next bind.
            if (!TextUtils.isEmpty(s.toString())) {
                goodsInfo.setProductQty(s.toString().trim());
                // Marks that a quantity changed, so the next group entering edit mode gathers its
                // products into the fragment fields.
                change = "is";
            }
        }

    }


    /**
     * Holds the views of one child row plus its current watcher, so a rebind can detach the
     * watcher that still points at the previous product.
     */
    class ChildViewHolder {
        LinearLayout llEdtor;
        RelativeLayout rlNoEdtor;
        TextView tvIntro;
        TextView tvPrice;
        ImageView ivAdapterListPic;
        EditText etNum;
        GoodsNumWatcher numWatcher;
        TextView tvDiscountPrice;
        TextView tvBuyNum;
        CheckBox checkBox;
        Button btAdd;
        Button btReduce;
        TextView tvGoodsDelete;
        TextView tvGoodsNorms;
        TextView tv_color_size;
        TextView tv_goods_num;
    }

    /**
     * These hold the last product id and quantity copied by the edit-mode loop and are cleared to
     * "" when a group leaves edit mode.
     */
    String updateProductId;
    String updateProductQty;
}
