/*
 * Builds the home screen: it sizes fixed-ratio image slots from the screen width, fetches one home
 * payload from the server on a background thread, and fills a banner, an ad image, recommended and
 * hot goods slots, a roll pager and a goods grid from it. The worker thread only parses JSON into
 * fields and lists, then sends message 0 (success) or 1 (failure) to a Handler. The Handler sets
 * section visibility and calls setData to bind images and adapters off the worker thread. Taps on
 * the icon grid, banner and image slots either switch content in HomeActivity or open
 * GoodsNewsWebActivity with a goods URL. Most icon actions first check the is_login flag in the
 * spn_ssjt preferences and otherwise start LoginActivity with request code 100, and
 * pull-to-refresh repeats the same request after a delay.
 */
package com.gardara.ssjt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.integral.IntegralListActivity;
import com.gardara.ssjt.activity.integral.SignInActivity;
import com.gardara.ssjt.activity.my.AboutUsActivity;
import com.gardara.ssjt.activity.my.LoginActivity;
import com.gardara.ssjt.activity.my.MyHistoryActivity;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.adapter.GridAdapter;
import com.gardara.ssjt.adapter.HomeGridViewAdapter;
import com.gardara.ssjt.adapter.HomeRollAdapter;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.bean.HomeGroupBean;
import com.gardara.ssjt.bean.HotGoodsBean;
import com.gardara.ssjt.bean.RecommendGoodsBean;
import com.gardara.ssjt.bean.XianshiGoodsBean;
import com.gardara.ssjt.loader.GlideImageLoader;
import com.gardara.ssjt.view.ScrollGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment implements OnBannerListener, Constants,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * One client per fragment, reused by every postRequest call, including those started by
     * pull-to-refresh.
     */
    final OkHttpClient client = new OkHttpClient();
    /**
     * Set in onAttach and cleared in onDetach, so handleMessage can test it for null and skip view
     * work once the fragment has left its activity. It is also cast to Activity in onCreate and to
     * HomeActivity on clicks, so the host must be a HomeActivity or those casts throw.
     */
    private Context context;
    /**
     * Root view from onCreateView; initView looks up all children through this field.
     */
    private View view;
    GridView gridView;
    Banner banner;
    GridAdapter gridAdapter;
    private ImageView iv_search;
    private ImageView homeImage;
    private ImageView recommendImageOne;
    private ImageView recommendImageTwo;
    private ImageView recommendImageThree;

    private ImageView hotImageOne;
    private ImageView hotImageTwo;
    private ImageView hotImageThree;
    private ImageView hotImageFour;

    private RollPagerView rollPagerViews;
    private ScrollGridView mGridView;
    private HomeRollAdapter madapter;

    private LinearLayout xsdzll;
    private View xsdzView;

    private LinearLayout qgtj_ll_one;
    private LinearLayout qgtj_ll_two;
    private RelativeLayout recommend_label_rl;
    private LinearLayout tj_layout;

    private RelativeLayout hot_rl;
    private LinearLayout hot_ll;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Replaced wholesale by the Gson result when a reply has groupbuy_goods. The mGridView click
     * reads it by position, and setData builds the grid adapter from the same list so positions
     * line up.
     */
    List<HomeGroupBean> grid_list = new ArrayList<HomeGroupBean>();
    /**
     * Goods URLs in the same order as imagesSpanner, built in one loop; null until a reply with
     * scroll_list arrives, and read by OnBannerClick.
     */
    private List<String> homeSpannerBeanList;
    /**
     * Same list object for the fragment's lifetime: each reply with hot_goods clears and refills
     * it, and a reply without the key leaves the previous items in place.
     */
    private List<HotGoodsBean> hotGoodsBeanList = new ArrayList<>();
    /**
     * Kept and refilled the same way as hotGoodsBeanList, from recommend_goods.
     */
    private List<RecommendGoodsBean> recommendGoodsBeanList = new ArrayList<>();
    /**
     * Null until a reply carries xianshi_goods; null or empty hides the xsdz section in
     * handleMessage.
     */
    private List<XianshiGoodsBean> img_list;
    /**
     * Image loaded into homeImage by setData; only set when a reply has an ad object.
     */
    private String homeImageUrl;
    /**
     * Target opened when homeImage is tapped; whether it is non-null decides if homeImage is
     * visible.
     */
    private String homeImageUri;
    /**
     * Holds the is_login flag read before each login-gated action.
     */
    public SharedPreferences spn;
    public SharedPreferences.Editor editor;


    private HomeGridViewAdapter homeGridViewAdapter;

    /**
     * Paired with text by index, and that order also fixes what the gridView click switch does:
     * position 0 is the first icon and label, position 7 the last. Reordering one array without
     * the other and the switch puts labels on the wrong actions.
     */
    int[] imags = {R.mipmap.ico01, R.mipmap.ico02, R.mipmap.ico09,
            R.mipmap.ico04, R.mipmap.ico05, R.mipmap.ico06, R.mipmap.ico07,
            R.mipmap.ico08};
    String[] text = {"产品分类", "购物车", "积分商城",
            "每日签到", "加油服务", "我的订单", "我的财产", "我的足迹"};
    /**
     * Guards onRefresh so pulls during the 3-second wait do not queue extra requests.
     */
    private  boolean isRefresh = false;
    /**
     * Static, so every HomeFragment instance shares one banner image list; the worker thread
     * replaces it before sending message 0 and setData reads it.
     */
    public static List<?> imagesSpanner = new ArrayList<>();

    /**
     * Display size in pixels from onCreate; width drives every slot size, and height is only
     * logged.
     */
    private int width,height;
    /**
     * Cached copy of is_login, refreshed before gated taps and when LoginActivity returns result
     * 1.
     */
    private boolean isLogin = false;

    /**
     * Takes no arguments, so it is the same as calling the constructor.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // Runs before onCreate, which depends on this context being stored.
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("----", "1");
        // The context from onAttach is the host activity. getSize fills p with the display size in
        // pixels; on a 1080-pixel-wide screen width becomes 1080, which the layout helpers later
        // scale from.
        WindowManager wm = ((Activity)context).getWindowManager();
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        width = p.x;
        height = p.y;
        Log.d("onCreate",width+","+height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh on this layout calls onRefresh below.
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        spn = context.getSharedPreferences("spn_ssjt", context.MODE_PRIVATE);
        editor = spn.edit();
        // Initial login state; the click paths re-read it, so this value is only a starting point.
        isLogin = spn.getBoolean("is_login", false);

        // initView needs both the inflated view and width from onCreate, which is why it runs here
        // and not earlier.
        initView();
        // Starts the worker thread and returns at once; the screen is filled later by the Handler.
        postRequest();

        // gridView only exists after initView, so the adapter is attached afterwards.
        gridAdapter = new GridAdapter(context, imags, text);
        gridView.setAdapter(gridAdapter);
        // Used only by setData, which runs when the Handler processes message 0 after the network
        // reply.
        madapter = new HomeRollAdapter(context);
    }

    /**
     * Finds every child view, wires click listeners and applies width-based sizes before any data
     * arrives, so the slots keep their proportions while placeholders show.
     */
    private void initView(){
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        banner = (Banner) view.findViewById(R.id.banner);
        homeImage = (ImageView) view.findViewById(R.id.home_img);
        homeImage.setOnClickListener(this);


        gridView = (GridView) view.findViewById(R.id.gridView);
        // The position indexes imags and text. The same index is passed to both HomeActivity
        // calls: 1 for position 0 and 3 for the cart.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            HomeActivity homeActivity = (HomeActivity) context;
            // Re-read on every tap so a login finished elsewhere counts; positions 5 and 7 use
            // this value without reading again.
            isLogin = spn.getBoolean("is_login", false);
            switch (position){
                case 0://产品分类
                    homeActivity.changBtnSelectedStatus(1);
                    homeActivity.switchContent(1);
                    break;
                case 1://购物车
                    if(isLogin){
                        homeActivity.changBtnSelectedStatus(3);
                        homeActivity.switchContent(3);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Request code 100 is what onActivityResult checks before re-reading the
                        // login flag.
                        startActivityForResult(intent,100);
                    }
                    break;
                case 2://积分商城
                    isLogin = spn.getBoolean("is_login", false);
                    if(isLogin){
                        Intent intent = new Intent(context, IntegralListActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent,100);
                    }
                    break;
                case 3://签到
                    isLogin = spn.getBoolean("is_login", false);
                    if(isLogin){
                        Intent intent = new Intent(context, SignInActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent,100);
                    }
                    break;
                case 4://加油服务
                    isLogin = spn.getBoolean("is_login", false);
                    if(isLogin){
                        // Built from getActivity rather than context and tagged "refuel" for
                        // AboutUsActivity.
                        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                        intent.putExtra("tag","refuel");
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent,100);
                    }
                    break;
                case 5://我的订单
                    if(isLogin){
                        Intent intent = new Intent(context, OrderActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent,100);
                    }
                    break;
                case 6://我的财产
                    // Position 6 only shows a toast and skips the login check.
                    Toast.makeText(getActivity(),"功能开发中，敬请期待",Toast.LENGTH_SHORT).show();
                    break;
                case 7://我的足迹
                    if(isLogin){
                        Intent intent = new Intent(context, MyHistoryActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent,100);
                    }
                    break;
            }

        });


        //首页滚动图
        rollPagerViews = (RollPagerView) view.findViewById(R.id.main_rollviewpager);
        rollPagerViews.setAnimationDurtion(500);

        mGridView = (ScrollGridView) view.findViewById(R.id.gridview_list);
        // Reads grid_list at tap time, so the clicked position must match the adapter built from
        // that list in setData.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(context,GoodsNewsWebActivity.class);
                intent.putExtra("url",grid_list.get(position).getGoods_url());
                startActivity(intent);
            }
        });


        // Each recommend and hot image routes to onClick, which tells them apart by view id.
        recommendImageOne = (ImageView) view.findViewById(R.id.recommend_one);
        recommendImageOne.setOnClickListener(this);
        recommendImageTwo = (ImageView) view.findViewById(R.id.recommend_two);
        recommendImageTwo.setOnClickListener(this);
        recommendImageThree = (ImageView) view.findViewById(R.id.recommend_three);
        recommendImageThree.setOnClickListener(this);
        hotImageOne = (ImageView) view.findViewById(R.id.hotgoods_one);
        hotImageOne.setOnClickListener(this);
        hotImageTwo = (ImageView) view.findViewById(R.id.hotgoods_two);
        hotImageTwo.setOnClickListener(this);
        hotImageThree = (ImageView) view.findViewById(R.id.hotgoods_three);
        hotImageThree.setOnClickListener(this);
        hotImageFour = (ImageView) view.findViewById(R.id.hotgoods_four);
        hotImageFour.setOnClickListener(this);

        xsdzll = (LinearLayout) view.findViewById(R.id.xsdz_ll);
        xsdzView = (View) view.findViewById(R.id.xsdz_view);

        recommend_label_rl = (RelativeLayout) view.findViewById(R.id.recommend_label_rl);
        tj_layout = (LinearLayout) view.findViewById(R.id.tj_layout);
        hot_rl = (RelativeLayout) view.findViewById(R.id.hot_rl);
        hot_ll = (LinearLayout) view.findViewById(R.id.hot_ll);

        qgtj_ll_one = (LinearLayout) view.findViewById(R.id.qgtj_ll_one);
        qgtj_ll_two = (LinearLayout) view.findViewById(R.id.qgtj_ll_two);

        // Sizing runs before any data exists; setData only swaps the images inside these fixed
        // boxes.
        setHomeImgWH();
        setTuijian();
        setHot();

    }

    /**
     * Height is 260/640 of the screen width. For width 1080: 1080*260 = 280800, and 280800/640 =
     * 438 after integer division drops the .75.
     */
    private void setHomeImgWH(){

        int homeH = width*260/640;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, homeH);
        homeImage.setLayoutParams(params);
    }

    /**
     * The first recommend image takes half the width at a 320:260 ratio, and the other two take
     * half that height each so they stack beside it. For width 1080: leftW = 540, leftH =
     * 540*260/320 = 438, and each small image is 219 high.
     */
    private void setTuijian(){
        int leftW = width /2;
        int leftH = leftW*260/320;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(leftW, leftH);
        recommendImageOne.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(leftW, leftH/2);
        recommendImageTwo.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(leftW,  leftH/2);
        recommendImageThree.setLayoutParams(params3);
    }
    /**
     * All four hot images share one params object at half the width and a 320:85 ratio. For width
     * 1080: 540*85/320 = 143 after truncation.
     */
    private void setHot(){
        int leftW = width /2;
        int leftH = leftW *85/320;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftW, leftH);
        hotImageOne.setLayoutParams(params);
        hotImageTwo.setLayoutParams(params);
        hotImageThree.setLayoutParams(params);
        hotImageFour.setLayoutParams(params);

    }
    @Override
    public void OnBannerClick(int position) {
        // The banner position indexes homeSpannerBeanList, which lines up with imagesSpanner
        // because both come from one loop over scroll_list.
        String url = homeSpannerBeanList.get(position);
        Log.d("OnBannerClick",url);
        // Skips an empty URL and one ending in "goods_id=", which has no id after it.
        if(!TextUtils.isEmpty(url)&&!url.endsWith("goods_id=")){
            Intent i = new Intent(context, GoodsNewsWebActivity.class);
            i.putExtra("url",url);
            startActivity(i);
        }
    }

    /**
     * OkHttp's execute blocks, so the call runs on a new thread. Only a reply with error_code "0"
     * and a data object leads to message 0. Any other error_code, or a missing data key, sends no
     * message, so the screen keeps what it already shows. IOException and JSONException send
     * message 1.
     */
    private void postRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("", "")
                .build();
        final Request request = new Request.Builder().url("http://www.mall.example//platformapi/index.php?act=home&op=info")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    // Turns a non-2xx status into an IOException so it takes the same failure path
                    // as a network error.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("error_code")) {
                        String recode = jsonObject.getString("error_code");
                        // getString also turns a numeric 0 into "0", so either form counts as
                        // success.
                        if (recode.equals("0")) {
                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectHome = jsonObject.getJSONObject("data");

                                if (jsonObjectHome.has("scroll_list")) {
                                    JSONArray imgArr = jsonObjectHome.getJSONArray("scroll_list");
                                    // Two parallel arrays of equal length, so index i in both
                                    // refers to the same banner item.
                                    String[] imageUrl = new String[imgArr.length()];
                                    String[] goodsUrl = new String[imgArr.length()];
                                    for (int i = 0; i < imgArr.length(); i++) {
                                        // A missing image_url or goods_url makes getString throw,
                                        // so the whole reply becomes message 1 before either
                                        // banner list is replaced.
                                        JSONObject imgObj = imgArr.getJSONObject(i);
                                        imageUrl[i] = imgObj.getString("image_url");
                                        goodsUrl[i] = imgObj.getString("goods_url");
                                    }
                                    List list = Arrays.asList(imageUrl); // 注意：数组为基本数据类型（如：int[]等）时无效
                                    List urlList = Arrays.asList(goodsUrl); // 注意：数组为基本数据类型（如：int[]等）时无效
                                    // Arrays.asList gives a fixed-size view of the array, so each
                                    // list is copied into an ArrayList. Both are assigned together
                                    // so they stay aligned; a reply without scroll_list leaves the
                                    // previous lists in place.
                                    imagesSpanner = new ArrayList<>(list);
                                    homeSpannerBeanList = new ArrayList<>(urlList);

                                }

                                if (jsonObjectHome.has("ad")) {
                                    JSONObject jsonObjectAd = jsonObjectHome.getJSONObject("ad");
                                    // getString throws if either key is missing, sending message
                                    // 1.
                                    homeImageUrl = jsonObjectAd.getString("image_url");
                                    homeImageUri = jsonObjectAd.getString("goods_url");

                                }

                                if (jsonObjectHome.has("recommend_goods")) {

                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type for Gson. getString on an array value returns its JSON
                                    // text, which Gson then parses.
                                    Type listType = new TypeToken<LinkedList<RecommendGoodsBean>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    LinkedList<RecommendGoodsBean> recommendGoodsList = gson.fromJson(jsonObjectHome.getString("recommend_goods"), listType);
                                    // Clears and refills the existing list rather than assigning a
                                    // new one, so every reader keeps the same object.
                                    recommendGoodsBeanList.clear();
                                    for (RecommendGoodsBean recommendGoodsBean :
                                            recommendGoodsList) {
                                        recommendGoodsBeanList.add(recommendGoodsBean);
                                    }
                                }

                                if (jsonObjectHome.has("hot_goods")) {
                                    Log.d("HomFragment====hotgoods", "come");
                                    Type listType = new TypeToken<LinkedList<HotGoodsBean>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    LinkedList<HotGoodsBean> hotGoodsBeenList = gson.fromJson(jsonObjectHome.getString("hot_goods"), listType);
                                    Log.d("HomFragment====hotgoods", "" + hotGoodsBeenList.size());
                                    hotGoodsBeanList.clear();
                                    for (HotGoodsBean hotGoodsBean :
                                            hotGoodsBeenList) {
                                        Log.d("HomeFragment=====", "iterator");
                                        hotGoodsBeanList.add(hotGoodsBean);
                                    }
                                }

                                if (jsonObjectHome.has("xianshi_goods")) {

                                    Type listType = new TypeToken<LinkedList<XianshiGoodsBean>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    LinkedList<XianshiGoodsBean> xianshiGoodsList;
                                    xianshiGoodsList = gson.fromJson(jsonObjectHome.getString("xianshi_goods"), listType);
                                    // A fresh list on every reply, so madapter.setList in setData
                                    // receives a new list each time.
                                    img_list = new ArrayList<XianshiGoodsBean>();
                                    for (XianshiGoodsBean xianshiGoodsBean :
                                            xianshiGoodsList) {
                                        img_list.add(xianshiGoodsBean);
                                    }

                                }

                                if (jsonObjectHome.has("groupbuy_goods")) {

                                    JSONArray groupbuyGoodsArray = jsonObjectHome.getJSONArray("groupbuy_goods");
                                    Gson gson = new Gson();
                                    // String.valueOf gives the array's JSON text; grid_list
                                    // becomes the new list Gson returns.
                                    grid_list = gson.fromJson(String.valueOf(groupbuyGoodsArray), new TypeToken<List<HomeGroupBean>>() {}.getType());

                                }
                                handler.sendEmptyMessage(0);


                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Message 0 means the fields hold a parsed reply and 1 means the request failed. A no-argument
     * Handler binds to the looper of the thread that creates the fragment, so handleMessage runs
     * there rather than on the worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(context == null){
                        break; // the screen was left before the reply came
                    }
                    // Visibility follows homeImageUri, the tap target, not homeImageUrl; an empty
                    // but non-null URI still shows the image.
                    if(homeImageUri != null){
                        homeImage.setVisibility(View.VISIBLE);
                    }else{
                        homeImage.setVisibility(View.GONE);
                    }

                    // The xsdz row and its view are shown only when img_list holds at least one
                    // item.
                    if (img_list != null){
                        if(img_list.size() >0){
                            xsdzll.setVisibility(View.VISIBLE);
                            xsdzView.setVisibility(View.VISIBLE);
                        }else{
                            xsdzll.setVisibility(View.GONE);
                            xsdzView.setVisibility(View.GONE);
                        }
                    }else{
                        xsdzll.setVisibility(View.GONE);
                        xsdzView.setVisibility(View.GONE);
                    }


                    // The label and the layout both follow the list size, so an empty list hides
                    // the whole recommend section.
                    if(recommendGoodsBeanList.size() > 0){
                        recommend_label_rl.setVisibility(View.VISIBLE);
                        tj_layout.setVisibility(View.VISIBLE);
                    }else{
                        recommend_label_rl.setVisibility(View.GONE);
                        tj_layout.setVisibility(View.GONE);
                    }

                    if(hotGoodsBeanList.size() > 0){
                        Log.d("HomeFragmet=====",""+hotGoodsBeanList.size());
                        hot_rl.setVisibility(View.VISIBLE);
                        hot_ll.setVisibility(View.VISIBLE);
                    }else{
                        Log.d("HomeFragmet=====",""+hotGoodsBeanList.size());
                        hot_rl.setVisibility(View.GONE);
                        hot_ll.setVisibility(View.GONE);
                    }

                    // Runs after visibility is set; it binds images into the views just shown.
                    setData();

                    break;
                case 1:
                    if(context != null){
                        // Shows nothing once detached, because context is then null.
                        Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Reached only from message 0. It binds the banner, ad image, goods slots, roll pager and
     * group grid from the fields the worker thread just filled.
     */
    private void setData(){
        for (int i = 0; i < imagesSpanner.size(); i++) {
            Log.e("comehere====",i+imagesSpanner.get(i).toString());
        }
        // The banner shows imagesSpanner in order, so a banner position maps straight to
        // homeSpannerBeanList in OnBannerClick.
        banner.setImages(imagesSpanner)
                .setBannerStyle(1)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();

        // Loads with getActivity rather than context; a null homeImageUrl ends on the default_list
        // image.
        GlideApp.with(getActivity())
                .load(homeImageUrl)
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(homeImage);


        // All three slots load together once at least one item exists. A missing item loads null,
        // which Glide treats as a failed load, so the slot shows default_list instead of an image
        // from an earlier reply; with two items, slot three gets null.
        if(recommendGoodsBeanList.size()>0){
            GlideApp.with(context)
                    .load(recommendGoodsBeanList.get(0).getImage_url())
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(recommendImageOne);
            GlideApp.with(context)
                    .load(recommendGoodsBeanList.size()>1 ? recommendGoodsBeanList.get(1).getImage_url() : null)
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(recommendImageTwo);
            GlideApp.with(context)
                    .load(recommendGoodsBeanList.size()>2 ? recommendGoodsBeanList.get(2).getImage_url() : null)
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(recommendImageThree);
        }

        // Same scheme for four slots: with one hot item, slots two to four show default_list.
        if(hotGoodsBeanList.size()>0){
            GlideApp.with(context)
                    .load(hotGoodsBeanList.get(0).getImage_url())
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(hotImageOne);
            GlideApp.with(context)
                    .load(hotGoodsBeanList.size()>1 ? hotGoodsBeanList.get(1).getImage_url() : null)
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(hotImageTwo);
            GlideApp.with(context)
                    .load(hotGoodsBeanList.size()>2 ? hotGoodsBeanList.get(2).getImage_url() : null)
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(hotImageThree);
            GlideApp.with(context)
                    .load(hotGoodsBeanList.size()>3 ? hotGoodsBeanList.get(3).getImage_url() : null)
                    .placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(hotImageFour);
        }

        //首页滚动图
        //实例化数据
        if(img_list != null){
            // Only set when img_list exists; otherwise the roll pager keeps whatever adapter it
            // had before.
            rollPagerViews.setAdapter(madapter);
            madapter.setList(img_list);
        }

        //首页
        if(grid_list.size()>0){
            // The two qgtj rows are shown only when the group list has items.
            qgtj_ll_one.setVisibility(View.VISIBLE);
            qgtj_ll_two.setVisibility(View.VISIBLE);
        }else{
            qgtj_ll_one.setVisibility(View.GONE);
            qgtj_ll_two.setVisibility(View.GONE);
        }
        // A new adapter for every reply, built on the current grid_list, so grid taps index the
        // same list the grid shows.
        homeGridViewAdapter = new HomeGridViewAdapter(context, grid_list);
        mGridView.setAdapter(homeGridViewAdapter);
    }

    @Override
    public void onClick(View v) {
        // Cast on every click, even for slots that never use it.
        HomeActivity homeActivity = (HomeActivity) context;

        switch (v.getId()){
            // Passes index 2 to both HomeActivity calls, as the icon grid does with 1 and 3.
            case R.id.iv_search:
                homeActivity.changBtnSelectedStatus(2);
                homeActivity.switchContent(2);
                break;
            case R.id.home_img: //点击首页图片
                // Nothing opens when no ad target has arrived.
                if(!TextUtils.isEmpty(homeImageUri)){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    i.putExtra("url",homeImageUri);
                    startActivity(i);
                }

                break;
            case R.id.recommend_one:
                // Each slot opens the item it shows: slot one needs at least one item, slot two
                // more than one, slot three more than two, matching what setData loads into each
                // slot.
                if(recommendGoodsBeanList != null && recommendGoodsBeanList.size() !=0){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    System.out.println("home=="+recommendGoodsBeanList.get(0).getGoods_url());
                    i.putExtra("url",recommendGoodsBeanList.get(0).getGoods_url());
                    startActivity(i);
                }

                break;
            case R.id.recommend_two:

                if(recommendGoodsBeanList != null && recommendGoodsBeanList.size() >1){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    System.out.println("home=="+recommendGoodsBeanList.get(1).getGoods_url());
                    i.putExtra("url",recommendGoodsBeanList.get(1).getGoods_url());
                    startActivity(i);
                }

                break;
            case R.id.recommend_three:

                if(recommendGoodsBeanList != null && recommendGoodsBeanList.size() >2){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    System.out.println("home=="+recommendGoodsBeanList.get(2).getGoods_url());
                    i.putExtra("url",recommendGoodsBeanList.get(2).getGoods_url());
                    startActivity(i);
                }

                break;
            case R.id.hotgoods_one:
                // The four hot slots follow the same size checks as the recommend slots, up to
                // more than three items for slot four.
                if(hotGoodsBeanList != null && hotGoodsBeanList.size() !=0){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    System.out.println("home=="+hotGoodsBeanList.get(0).getGoods_url());
                    i.putExtra("url",hotGoodsBeanList.get(0).getGoods_url());
                    startActivity(i);
                }
                break;
            case R.id.hotgoods_two:
                if(hotGoodsBeanList != null && hotGoodsBeanList.size() >1){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    i.putExtra("url",hotGoodsBeanList.get(1).getGoods_url());
                    startActivity(i);
                }

                break;
            case R.id.hotgoods_three:
                if(hotGoodsBeanList != null && hotGoodsBeanList.size() >2){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    System.out.println("home=="+hotGoodsBeanList.get(2).getGoods_url());
                    i.putExtra("url",hotGoodsBeanList.get(2).getGoods_url());
                    startActivity(i);
                }
                break;
            case R.id.hotgoods_four:
                if(hotGoodsBeanList != null && hotGoodsBeanList.size() >3){
                    Intent i = new Intent(context, GoodsNewsWebActivity.class);
                    System.out.println("home=="+hotGoodsBeanList.get(3).getGoods_url());
                    i.putExtra("url",hotGoodsBeanList.get(3).getGoods_url());
                    startActivity(i);
                }
                break;
        }

    }


    /**
     * The first pull waits 3000 ms, hides the spinner and then starts a new request, so the
     * spinner stops before the reply arrives. Pulls made while isRefresh is true are ignored.
     */
    @Override
    public void onRefresh() {
        if(!isRefresh){
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    postRequest();
                    isRefresh = false;
                }
            }, 3000);
        }
    }

    /**
     * Only request code 100 with result code 1 re-reads is_login; any other result leaves isLogin
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100: returning from LoginActivity
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 1:
                        isLogin = spn.getBoolean("is_login", false);
                        break;
                    default:
                        break;
                }
        }
    }

}
