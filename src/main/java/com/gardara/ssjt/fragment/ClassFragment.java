/*
 * Shows a two-pane goods category browser: first-level categories on the left, and on the right an
 * expandable list of the selected category's children. After the view is created, postRequest
 * fetches the category tree on a worker thread, parses three nested levels into bean lists, then
 * posts message 0 or 1 to the handler. The handler builds the adapters on its own thread. change
 * swaps the right-hand adapter when a left row is clicked, and clicking a right-hand group opens
 * ClassNextActivity for that category. The worker, change and both click listeners share
 * goodsClassBeanOneList and goodsClassBeanTwoList.
 */
package com.gardara.ssjt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.classify.ClassNextActivity;
import com.gardara.ssjt.adapter.LeftListAdapter;
import com.gardara.ssjt.adapter.RightListAdapter;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.bean.GoodsClassBeanOne;
import com.gardara.ssjt.bean.GoodsClassBeanThree;
import com.gardara.ssjt.bean.GoodsClassBeanTwo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassFragment extends Fragment implements Constants {
    /**
     * Root view kept from onCreateView; initView looks the lists up in it, so it must be set
     * before onViewCreated runs.
     */
    private View view;
    /**
     * Created in onViewCreated just before postRequest uses it.
     */
    OkHttpClient client;
    private ListView lv_onetype;            //一级分类列表
    private ExpandableListView lv_twotype;        //二级分类列表
    private LeftListAdapter leftListAdapter;
    private RightListAdapter rightListAdapter;
    private Context context;
    /**
     * Filled by the worker thread before message 0 is sent, then read by change on the handler's
     * thread.
     */
    private List<GoodsClassBeanOne> goodsClassBeanOneList;
    private List<GoodsClassBeanThree> goodsClassBeanThreeList;
    /**
     * Children of the first-level category now shown; replaced by each change call and indexed by
     * group position in the group click listener.
     */
    private List<GoodsClassBeanTwo> goodsClassBeanTwoList;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the adapters are set
     * there and not on the worker thread. Message 0 means the category tree has been parsed, 1 that
     * the request failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    leftListAdapter = new LeftListAdapter(getActivity(),
                            goodsClassBeanOneList);
                    lv_onetype.setAdapter(leftListAdapter);
                    // Shows the first category's children by default (none for an empty tree).
                    change(0);
                    break;
                case 1:
                    if (context != null) {
                        // Skipped once the fragment is detached, because onDetach clears context.
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the failure toast and for the Intent built on a group click.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("----", "2");
        // attachToRoot is false because the container adds the view itself; the result is also
        // kept in the field for initView.
        view = inflater.inflate(R.layout.class_fragment, container, false);

        return view;
    }

    public static ClassFragment newInstance() {
        // The fragment takes no parameters, so the bundle stays empty.
        Bundle args = new Bundle();
        ClassFragment fragment = new ClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        client = new OkHttpClient();
        // initView must run before postRequest so both lists and their listeners exist before the
        // handler can call change.
        initView();
        postRequest();
    }

    /**
     * 初始化
     */
    private void initView() {
        lv_onetype = (ListView) view.findViewById(R.id.lv_onetype);
        lv_twotype = (ExpandableListView) view.findViewById(R.id.lv_twotype);
        // Hides the expand arrow; groups are opened by change, and a click opens a new screen
        // instead of toggling.
        lv_twotype.setGroupIndicator(null);
        /**
         * 二级分类点击事件
         */
        lv_twotype.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition, long id) -> {
            // Returning true below consumes the click, so the group does not collapse;
            // groupPosition indexes goodsClassBeanTwoList, the same list change last gave the
            // adapter.
            Intent intent = new Intent(context, ClassNextActivity.class);
            intent.putExtra("goods_name", goodsClassBeanTwoList.get(groupPosition).getClassname());
            intent.putExtra("gc_id", goodsClassBeanTwoList.get(groupPosition).getId());
            intent.putExtra("flag", "classnext");
            Log.d("onGroupClick", goodsClassBeanTwoList.get(groupPosition).getClassname());
            startActivity(intent);
            return true;
        });

        lv_onetype.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            // change replaces the right list first; then the left adapter records the selection
            // and redraws so the clicked row gets its highlight.
            change(position);//监听到一级列表的点击后，改变二级列表内容
            leftListAdapter.setSelection(position);//改变一级列表被点击项的背景颜色
            leftListAdapter.notifyDataSetChanged();
        });

    }

    /**
     * Same steps as message 0 in the handler; it needs goodsClassBeanOneList filled and lv_onetype
     * found by initView, and must run on the UI thread because it touches views.
     */
    public void setData() {
        leftListAdapter = new LeftListAdapter(getActivity(), goodsClassBeanOneList);
        lv_onetype.setAdapter(leftListAdapter);
        change(0);
    }

    /**
     * 根据一级列表的选项改变二级列表内容
     *
     * @param pos
     */
    private void change(int pos) {
        // The field is replaced here so the click handlers read the same list as the new adapter.
        // An empty tree (no first-level category) leaves the right list empty.
        if (goodsClassBeanOneList.isEmpty()) {
            return;
        }
        goodsClassBeanTwoList = goodsClassBeanOneList.get(pos).getClassList();
        rightListAdapter = new RightListAdapter(getActivity(), goodsClassBeanTwoList, goodsClassBeanOneList);
        lv_twotype.setAdapter(rightListAdapter);
        // Expands every group; for example, a first-level category with 3 children gets groups 0
        // to 2 opened, since the arrow is hidden and clicks never toggle them.
        for (int i = 0; i < goodsClassBeanOneList.get(pos).getClassList().size(); i++) {
            lv_twotype.expandGroup(i);
        }
    }

    /**
     * Builds a form POST to the category endpoint and runs it on a new thread, because OkHttp's
     * execute blocks and Android forbids network calls on the main thread.
     */
    private void postRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("", "")
                .build();
        Request request = new Request.Builder()
                .url("http://www.shop.example//platformapi/index.php?act=category")
                .post(formBody)
                .build();
        new Thread(() -> {
            Response response;
            try {
                response = client.newCall(request).execute();
                // A non-2xx status becomes an IOException and lands in the catch below, which
                // tells the user.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                // Only error_code "0" is parsed; a missing key or any other code sends no message,
                // so the lists stay as they were and no toast appears.
                if (jsonObject.has("error_code")) {
                    String recode = jsonObject.getString("error_code");
                    if (recode.equals("0")) {
                        System.out.println("comeher  one");
                        JSONArray jsonlist = jsonObject.getJSONArray("data");
                        System.out.println("comeher  one" + jsonlist.length());
                        // The field gets a fresh list before filling; if parsing fails part way,
                        // message 1 is sent and the handler builds no adapter from the partial
                        // list.
                        goodsClassBeanOneList = new ArrayList<>();
                        for (int i = 0; i < jsonlist.length(); i++) {
                            GoodsClassBeanOne goodsClassBeanOne = new GoodsClassBeanOne();
                            JSONObject jsonObjectItem = jsonlist.getJSONObject(i);
                            goodsClassBeanOne.setId(isString(jsonObjectItem.getString("gc_id")));
                            goodsClassBeanOne.setClassname(isString(jsonObjectItem.getString("gc_name")));
                            goodsClassBeanOne.setThum_picurl(isString(jsonObjectItem.getString("image_url")));
                            goodsClassBeanOne.setParentid(isString(jsonObjectItem.getString("gc_parent_id")));
                            // Each level has the same shape: gc_id, gc_name and gc_parent_id, with
                            // image_url only at the first level and class_list at the first two;
                            // getString and getJSONArray throw JSONException for a missing key,
                            // which ends in message 1.
                            JSONArray jsonArray = jsonObjectItem.getJSONArray("class_list");
                            // A local that shadows the field of the same name; the field itself is
                            // only set by change.
                            List<GoodsClassBeanTwo> goodsClassBeanTwoList = new ArrayList<>();
                            for (int x = 0; x < jsonArray.length(); x++) {
                                System.out.println("comeher  two" + jsonArray.length());
                                GoodsClassBeanTwo goodsClassBeanTwo = new GoodsClassBeanTwo();
                                JSONObject jsonObjecttwo = jsonArray.getJSONObject(x);
                                goodsClassBeanTwo.setId(isString(jsonObjecttwo.getString("gc_id")));
                                goodsClassBeanTwo.setClassname(isString(jsonObjecttwo.getString("gc_name")));
                                goodsClassBeanTwo.setParentid(isString(jsonObjecttwo.getString("gc_parent_id")));
                                JSONArray jsonArrayTwo = jsonObjecttwo.getJSONArray("class_list");
                                // Also a local shadowing the field; each second-level bean keeps
                                // its own third-level list.
                                List<GoodsClassBeanThree> goodsClassBeanThreeList = new ArrayList<>();
                                for (int y = 0; y < jsonArrayTwo.length(); y++) {
                                    GoodsClassBeanThree goodsClassBeanThree = new GoodsClassBeanThree();
                                    JSONObject jsonObjectThree = jsonArrayTwo.getJSONObject(y);
                                    goodsClassBeanThree.setId(isString(jsonObjectThree.getString("gc_id")));
                                    goodsClassBeanThree.setClassname(isString(jsonObjectThree.getString("gc_name")));
                                    goodsClassBeanThree.setParentid(isString(jsonObjectThree.getString("gc_parent_id")));
                                    goodsClassBeanThreeList.add(goodsClassBeanThree);
                                }
                                goodsClassBeanTwo.setClassList(goodsClassBeanThreeList);
                                goodsClassBeanTwoList.add(goodsClassBeanTwo);
                            }
                            goodsClassBeanOne.setClassList(goodsClassBeanTwoList);
                            goodsClassBeanOneList.add(goodsClassBeanOne);
                        }
                        System.out.println("conehere ok");
                        // Sent only after the whole tree is built, so the handler never sees a
                        // half-filled list.
                        handler.sendEmptyMessage(0);
                    }
                }
            } catch (IOException e) {
                // Every catch logs and sends 1, which the handler shows as a toast while the
                // fragment is attached.
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }

        }).start();

    }

    /**
     * Returns "" for null or empty input and the input itself otherwise; for example,
     * isString(null) gives "" and isString("12") gives "12", so the beans never receive null from
     * here.
     */
    public String isString(String str) {
        if (str == null || "".equals(str) || str.length() <= 0)
            return "";
        return str;
    }
}
