/*
 * Collects a buyer's review for each item of an order and submits it. The items arrive as a
 * serializable intent extra and are shown through EvaluateAdapter; a click on an item stores its
 * index in positionTag. An image result is compressed, saved under a fixed name and uploaded, and
 * each successful upload appends an EvaluateImageBean to the item at positionTag and refreshes the
 * list. A preview result drops images the user did not keep. Submit turns every item into JSON and
 * posts it with the order id; on success the activity returns tabCode 3 and finishes.
 */
package com.gardara.ssjt.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.shop.EvaluateAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.EvaluateImageBean;
import com.gardara.ssjt.bean.shop.GoodsOrderItemBean;
import com.gardara.ssjt.util.ImageUtils;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout evaluate_back_ll;
    private ListView listView;
    /**
     * pf covers image uploads and handler refreshes, while progressDialogFragment covers the final
     * review submission.
     */
    private ProgressDialogFragment pf;
    private Button m_commit;
    /**
     * Holds the most recently compressed image. sendMultipart reads it, so it has to be set right
     * before each call.
     */
    private File file;
    private EvaluateAdapter evaluateAdapter;
    private List<GoodsOrderItemBean> goodsOrderItemBeanList = new ArrayList<GoodsOrderItemBean>();
    private ProgressDialogFragment progressDialogFragment;
    private String order_id, order_comments;
    private Intent intent;
    /**
     * Index into goodsOrderItemBeanList of the item clicked last. Uploaded images and preview
     * results are applied to this item.
     */
    public int positionTag;
    public int positionSubTag;
    public static final String IMAGE_MAP = "image_map";
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // The "listobj" extra replaces the initial empty list and must be present, because the
        // next lines call size() on it.
        goodsOrderItemBeanList = (ArrayList<GoodsOrderItemBean>) getIntent().getSerializableExtra("listobj");
        order_id = getIntent().getStringExtra("order_id");
        for (int i = 0; i < goodsOrderItemBeanList.size(); i++) {
        }
        Log.d("EvaluateActivity=====", goodsOrderItemBeanList.size() + "how");
        if (goodsOrderItemBeanList.size() > 0) {
            evaluateAdapter = new EvaluateAdapter(this, goodsOrderItemBeanList);
        }
        initView();
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        pf = new ProgressDialogFragment();
        evaluate_back_ll = findViewById(R.id.evaluate_back_ll);
        evaluate_back_ll.setOnClickListener(this);
        m_commit = findViewById(R.id.m_commit);
        m_commit.setOnClickListener(this);
        listView = findViewById(R.id.evaluate_listview);
        listView.setAdapter(evaluateAdapter);
        // The click only records which item the next image or preview result belongs to.
        evaluateAdapter.setClickListener(new EvaluateAdapter.MyClickListener() {
            @Override
            public void clickListener(View v, int position) {
                positionTag = position;
                List<String> imageList = new ArrayList<>();
                Log.d("EvaluateActivity======", position + "");
                intent = new Intent();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_back_ll:
                onBackPressed();
                break;
            case R.id.m_commit:
                // 提交评论
                order_comments = goodsOrderItemBeanToJson(goodsOrderItemBeanList);
                postRequest();
                break;
        }
    }

    public final int CLICK_IMAGE = 1;

    /**
     * 上传图片的文件名
     */
    private String[] imgParams = {"img1", "img2", "img3", "img4", "img5"};

    /**
     * Produces {"order_comments":[{goods_id, goods_score, goods_comment, evaluate_image:[file
     * names]}, ...]}. goods_score is taken from getEvaluate_image() and falls back to "5" when
     * that is null.
     */
    public String goodsOrderItemBeanToJson(List<GoodsOrderItemBean> goodsOrderItemBeanList) {
        String jsonresult = "";
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonarray = new JSONArray();
            JSONObject subJsonObject = new JSONObject();
            for (int i = 0; i < goodsOrderItemBeanList.size(); i++) {
                subJsonObject = new JSONObject();
                subJsonObject.put("goods_id", goodsOrderItemBeanList.get(i).getProductId());
                if (goodsOrderItemBeanList.get(i).getEvaluate_image() == null) {
                    subJsonObject.put("goods_score", "5");
                } else {
                    subJsonObject.put("goods_score", goodsOrderItemBeanList.get(i).getEvaluate_image());
                }
                subJsonObject.put("goods_comment", goodsOrderItemBeanList.get(i).getEvaluate_comment());
                JSONArray jsonarrayImg = new JSONArray();
                // Lists the server file names returned by earlier uploads, not the local paths.
                for (int j = 0; j < goodsOrderItemBeanList.get(i).getImageList().size(); j++) {
                    jsonarrayImg.put(goodsOrderItemBeanList.get(i).getImageList().get(j).getFile_name());
                }
                subJsonObject.put("evaluate_image", jsonarrayImg);
                jsonarray.put(subJsonObject);
            }
            object.put("order_comments", jsonarray);
            // If building the JSON fails, the method returns the empty string.
            jsonresult = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("EvaluateActivity=======json", jsonresult);
        return jsonresult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 delivers a map of images under IMAGE_MAP; only its values, the image paths,
        // are used.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Map<String, String> imageMap = new HashMap<>();
            List<String> imageList = new ArrayList<>();
            imageMap.putAll((Map<? extends String, ? extends String>) data.getSerializableExtra(IMAGE_MAP));
            Iterator<Map.Entry<String, String>> iter = imageMap.entrySet().iterator();
            imageList.clear();
            // HashMap iteration order is not insertion order, so which image gets "img1" follows
            // the map's hash order.
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                imageList.add(entry.getValue());
            }
            // each picked picture is compressed and uploaded under its own name
            for (int i = 0; i < imageList.size(); i++) {
                // Each image is scaled with the 480 and 800 limits, compressed again and saved as
                // img1.jpg, img2.jpg and so on. The distinct names keep one upload's file from
                // overwriting another's.
                file = new File(ImageUtils.saveFileBitmap(imgParams[i] + ".jpg",
                        ImageUtils.compressImages(ImageUtils.compressImage(imageList.get(i), 480, 800))).getPath());
                // The original path is sent as the multipart file name, while the bytes come from
                // the compressed file just assigned.
                sendMultipart(imageList.get(i));
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_PREVIEW_CODE) {
            // 预览页面的返回
            ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
            Log.d("EvaluateActivity", "ListExtra: ListExtra = [" + ListExtra.size() + "position===" + positionTag + "subposition==" + positionSubTag);
            // 替换原有图片进行删减
            for (int i = 0; i < goodsOrderItemBeanList.get(positionTag).getImageList().size(); i++) {
                if (!isHavePath(ListExtra, goodsOrderItemBeanList.get(positionTag).getImageList().get(i).getFile_url())) {
                    goodsOrderItemBeanList.get(positionTag).getImageList().remove(i);
                    // the next element has moved into index i
                    i--;
                }
            }
            // The refresh goes through the handler, which also closes the upload dialog.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * An exact equals match on each entry; an empty list or a null url yields false.
     */
    private boolean isHavePath(List<String> list, String url) {
        boolean is = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(url)) {is = true;break;}
        }
        return is;
    }

    /**
     * Sends the items without the JSON wrapper: substring(18, length-1) skips the 18 characters
     * {"order_comments": and the closing brace, leaving only the array.
     */
    private void postRequest() {
        // The dialog is shown before the thread starts, and each outcome in the thread dismisses
        // it.
        progressDialogFragment.show(getFragmentManager(), "1");
        // 请求参数
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", order_id)
                .add("order_comments", order_comments.substring(18, order_comments.length() - 1))
                .build();
        //创建一个请求对象
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=order&op=evaluate")
                .post(formBody)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    //发送请求获取响应
                    response = client.newCall(request).execute();
                    //判断请求是否成功
                    if (response.isSuccessful()) {
                        //打印服务端返回结果
                        String str = response.body().string();
                        System.out.println("str===FirmOrderActivity" + str);
                        JSONObject jsonObject = new JSONObject(str);

                        if (jsonObject.has("error_code")) {
                            // error_code "0" sends what=2, which finishes the screen. Any other
                            // code shows the server's msg and sends what=3, which the handler does
                            // not handle.
                            if (jsonObject.getString("error_code").equals("0")) {
                                handler.sendEmptyMessage(2);
                                progressDialogFragment.dismiss();
                            } else {
                                progressDialogFragment.dismiss();
                                showToask(jsonObject.getString("msg"));
                                handler.sendEmptyMessage(3);
                            }
                        } else {
                            progressDialogFragment.dismiss();
                            showToask("请求失败");
                        }
                    } else {
                        throw new IOException("Unexpected code " + response);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求失败");
                }
            }
        }).start();
    }

    /**
     * what=0 refreshes the list and closes the upload dialog, and what=2 returns tabCode 3 with
     * RESULT_OK and finishes. Other codes do nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.d("EvaluateActivity=====positionTag", positionTag+"");
                    evaluateAdapter.notifyDataSetChanged();
                    pf.dismiss();
                    break;
                case 2:
                    Intent intent = new Intent();
                    intent.putExtra("tabCode", 3);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
            return false;
        }
    });

    private List<String> imageuri = new ArrayList<>();

    /**
     * Builds the upload from whatever the file field holds when called; the request runs
     * asynchronously through enqueue.
     */
    private void sendMultipart(String imagename) {
        // Shown once for each upload; a what=0 refresh or an error dismisses it.
        pf.show(getFragmentManager(), "1");
        Log.d("EvaluateActivity=====imagename", imagename);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", TOKEN)
                .addFormDataPart("file", imagename, RequestBody.create(MEDIA_TYPE_JPG, file))
                .build();

        Request request = new Request.Builder()
                .header("Authorization", "Client-ID ...")
                .url("https://www.shop.example//platformapi/index.php?act=order&op=album")
                .post(requestBody)
                .build();

        // enqueue delivers onFailure and onResponse on OkHttp worker threads, not the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                pf.dismiss();
                showToask("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String str = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.has("error_code")) {
                            if (jsonObject.getString("error_code").equals("0")) {
                                Log.d("EvaluateActivity=====comehere", str);
                                // Copies only the fields present in data, so any missing field
                                // stays unset on the bean.
                                JSONObject jsonObjectNorm = jsonObject.getJSONObject("data");
                                EvaluateImageBean evaluateImageBean = new EvaluateImageBean();
                                if (jsonObjectNorm.has("file_id")) {
                                    evaluateImageBean.setFile_id(jsonObjectNorm.getString("file_id") );
                                }
                                if (jsonObjectNorm.has("file_name")) {
                                    evaluateImageBean.setFile_name(jsonObjectNorm.getString("file_name"));
                                }
                                if (jsonObjectNorm.has("origin_file_name")) {
                                    evaluateImageBean.setOrigin_file_name(jsonObjectNorm.getString("origin_file_name"));
                                }
                                if (jsonObjectNorm.has("file_path")) {
                                    evaluateImageBean.setFile_path(jsonObjectNorm.getString("file_path"));
                                }
                                if (jsonObjectNorm.has("file_url")) {
                                    evaluateImageBean.setFile_url(jsonObjectNorm.getString("file_url"));
                                }
                                // 添加file_id, file_name, origin_file_name, file_path, file_url
                                // (on the main thread: two uploads answering at once would race on the list)
                                runOnUiThread(() -> goodsOrderItemBeanList.get(positionTag)
                                        .getImageList().add(evaluateImageBean));
                                // runOnUiThread from a worker thread posts the add to the main
                                // queue before this message, so the item is added before the
                                // refresh runs.
                                handler.sendEmptyMessage(0);
                            } else {
                                pf.dismiss();
                                showToask(jsonObject.getString("msg"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pf.dismiss();
                        showToask("请求失败");
                    }
                } else {
                    pf.dismiss();
                    showToask("请求失败");
                }
            }
        });

    }
}
