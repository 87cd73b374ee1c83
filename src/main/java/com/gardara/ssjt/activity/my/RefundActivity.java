/*
 * Builds and sends a refund request for one order. It shows the store name, goods list and total
 * passed in by the caller, gets a refund reason from another screen and lets the user pick up to
 * three photos. Each photo pick comes back through onActivityResult, which rebuilds the grid with
 * loadAdpater, compresses every photo to a file and uploads each one with sendMultipart, which
 * collects the returned URLs in imageUrls. On submit, postRequest sends the form on a worker
 * thread and passes the outcome to handler, which shows the server message and, on success,
 * returns RESULT_OK and closes. imagePaths is shared by the grid, the picker, the preview and the
 * upload loop, and its "000000" entry stands for the add-photo tile.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.shop.RefundAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.shop.RefundBean;
import com.gardara.ssjt.util.ImageUtils;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class RefundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the photo picker and the photo preview; the reason screen uses the literal
     * 1000 instead.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    private RelativeLayout refund_top_rl;
    private TextView refund_store_name;
    private ListView refund_listview;
    private TextView refund_goods_price_context;
    private TextView refund_context_tv;
    private TextView refund_tv_sure;
    private GridView gridView;
    /**
     * Holds the real photo paths first and the "000000" add tile last. This same list object is
     * given to GridAdapter, the picker and the preview, so a change made by any of them shows in
     * the grid.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridAdapter gridAdapter;
    private ProgressDialogFragment progressDialogFragment;
    private RefundAdapter refundAdapter;

    private String store_name;//店铺名字
    private String orderPrice;//商品总价
    private ArrayList<RefundBean> listObj;//商品信息
    private String order_id;//订单ID
    private String refund_type;
    private String reasons_refund;
    private TextView refund_message_contant;
    private String TAG = RefundActivity.class.getSimpleName();
    /**
     * Holds the compressed files in the same order as imagePaths; it is cleared and rebuilt on
     * each pick or preview result.
     */
    private List<File> fileList = new ArrayList<>();
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
    private File file_one;
    private File file_two;
    private File file_three;
    /**
     * Holds one entry per real photo, used as the saved file name; its size decides how many files
     * are compressed and uploaded.
     */
    private List<String> imageNames = new ArrayList<>();
    /**
     * Synchronized because sendMultipart callbacks add to it on OkHttp threads while the main
     * thread clears, reads and joins it.
     */
    private List<String> imageUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Joined from imageUrls when the form is sent, so uploads that answered after the pick count.
     */
    private String refund_pic = "";
    /**
     * Set only from the reason screen's result, at the same moment as the reason text that gates
     * submission.
     */
    private String reason_id;
    /**
     * The worker thread in postRequest writes this before posting to handler, which reads it on
     * the main thread.
     */
    private String msgStr;

    /**
     * Created in a field initializer with no Looper, so it binds to the looper of the thread
     * building the activity, the main thread. Message 0 means the server accepted the refund,
     * which shows the message, sets RESULT_OK and finishes. Message -1 shows the server's message
     * and keeps the screen open.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(RefundActivity.this, msgStr, 1000);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case -1:
                    CustomToast.showToast(RefundActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // Order data handed in by the calling screen, used for display and for the submitted form.
        store_name = getIntent().getStringExtra("store_name");
        orderPrice = getIntent().getStringExtra("goods_price");
        order_id = getIntent().getStringExtra("order_id");
        refund_type = getIntent().getStringExtra("refund_type");
        // The field starts null, so on creation the goods list always comes from the "listobj"
        // extra; it feeds RefundAdapter below.
        if (listObj == null) {
            listObj = (ArrayList<RefundBean>) getIntent().getSerializableExtra("listobj");
            Log.d("RefundActivity=======", listObj.size() + "");
        }
        // Must run before the adapters and texts are set, since it looks up the views; it also
        // shows store_name, so it follows the extras.
        initView();

        refundAdapter = new RefundAdapter(this, listObj);
        refund_listview.setAdapter(refundAdapter);

        refund_goods_price_context.setText("¥" + orderPrice);

        //设置选择图片回调监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Grid items are the strings in imagePaths, so the add tile is recognised by its
                // "000000" value.
                String imgs = (String) parent.getItemAtPosition(position);

                //选择图片
                if ("000000".equals(imgs)) {
                    //选择图片
                    PhotoPickerIntent intent = new PhotoPickerIntent(RefundActivity.this);
                    // Tapping the add tile opens a multi-select picker, with the camera shown and
                    // at most three photos. It is seeded with imagePaths so the current picks
                    // appear selected, and its result returns under REQUEST_CAMERA_CODE.
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 显示拍照
                    intent.setMaxTotal(3); // 最多选择照片数量
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    //预览图片
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(RefundActivity.this);
                    // Tapping a photo opens the preview at that position; the paths left after any
                    // deletions return under REQUEST_PREVIEW_CODE.
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });

        // 默认添加数据
        imagePaths.add("000000");
        // At first the grid holds only the add tile.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        // Dividing width in pixels by dots per inch gives the whole number of inches of screen
        // width. For example, 1080 / 480 = 2, which is raised to the minimum of 3 below.
        int count = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        // 至少三列
        count = count < 3 ? 3 : count;
        gridView.setNumColumns(count);
    }

    /**
     * Creates the progress dialog that postRequest reuses, binds the views and registers this
     * activity as click listener for the back bar, the reason field and the submit button.
     */
    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        refund_top_rl = (RelativeLayout) findViewById(R.id.refund_top_rl);
        refund_top_rl.setOnClickListener(this);
        refund_store_name = (TextView) findViewById(R.id.refund_store_name);
        refund_store_name.setText(store_name);
        refund_listview = (ListView) findViewById(R.id.refund_listview);
        refund_goods_price_context = (TextView) findViewById(R.id.refund_goods_price_context);
        refund_context_tv = (TextView) findViewById(R.id.refund_context_tv);
        refund_context_tv.setOnClickListener(this);
        refund_tv_sure = (TextView) findViewById(R.id.refund_tv_sure);
        refund_tv_sure.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.refund_gridView);
        refund_message_contant = (TextView) findViewById(R.id.refund_message_contant);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_top_rl:
                onBackPressed();
                break;
            case R.id.refund_context_tv:
                Intent intent = new Intent(this, ReasonsRefundActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.refund_tv_sure:
                // The reason text is only filled by a result from the reason screen, so an empty
                // text means no reason_id has been chosen yet.
                if (refund_context_tv.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "请选择退款原因", 1000);
                } else {
                    postRequest();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 is the reason screen; its text is displayed and its id is sent later as
        // reason_id.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            reasons_refund = data.getStringExtra("reasons_refund");
            refund_context_tv.setText(reasons_refund);
            reason_id = data.getStringExtra("reason_id");
            Log.d("RefundActivity=====", "comehere");
        }
        // Only the two photo codes are handled in this switch; a code 1000 result falls to
        // default.
        if(resultCode == RESULT_OK){

        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                // The picker's list of chosen paths; loadAdpater appends the "000000" tile to it
                // and copies it into imagePaths.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                Log.d(TAG, "list: list = [" + list.size());
                //设置显示
                loadAdpater(list);
                // With no real photos this block is skipped, so nothing is compressed or uploaded.
                // For each index up to 2, imagePaths at that index is compressed (ImageUtils gets
                // the bounds 480 and 800) and saved as image_name{i}.jpg. The indices match
                // because real paths come before the add tile. For example, two picks give
                // imagePaths [a, b, "000000"] and imageNames [image_name0, image_name1], so files
                // are made for a and b.
                if (imageNames.size() > 0) {
                    fileList.clear();
                    for (int i = 0; i < imageNames.size(); i++) {
                        if (i == 0) {
                            file_one = new File(ImageUtils.saveFileBitmap(imageNames.get(i)+".jpg",
                                    ImageUtils.compressImages(ImageUtils.compressImage(imagePaths.get(i), 480, 800))).getPath());
                            fileList.add(file_one);
                        }

                        if (i == 1) {
                            file_two = new File(ImageUtils.saveFileBitmap(imageNames.get(i)+".jpg",
                                    ImageUtils.compressImages(ImageUtils.compressImage(imagePaths.get(i), 480, 800))).getPath());
                            fileList.add(file_two);
                        }

                        if (i == 2) {
                            file_three = new File(ImageUtils.saveFileBitmap(imageNames.get(i)+".jpg",
                                    ImageUtils.compressImages(ImageUtils.compressImage(imagePaths.get(i), 480, 800))).getPath());
                            fileList.add(file_three);
                        }

                    }
                    //上传文件
                    for (int i = 0; i < fileList.size(); i++) {
                        // Each upload is queued and returns at once; the form part's file name is
                        // the photo's original path. Its URL is added to imageUrls when its reply
                        // arrives, so URLs are in reply order.
                        sendMultipart(imagePaths.get(i), fileList.get(i));
                    }

                    // This join runs right after the uploads are queued, so it only sees replies
                    // already received; postRequest joins imageUrls again at send time.
                    for (int j = 0; j < imageUrls.size(); j++) {
                        if (j == 0) {
                            refund_pic = imageUrls.get(j);
                        } else {
                            refund_pic = refund_pic + "," + imageUrls.get(j);
                        }
                    }
                }
                break;
            case REQUEST_PREVIEW_CODE:
                // The preview returns the paths that remain after deletions; they are rebuilt into
                // the grid the same way as a picker result.
                ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                Log.d(TAG, "ListExtra: ListExtra = [" + ListExtra.size());
                //这个结果就是剩下的图片地址 已经被删掉 操作过的
                loadAdpater(ListExtra);

                // The whole remaining set is compressed and uploaded again. For example, deleting
                // b from [a, b, c] makes files for a and c and uploads both.
                if (imageNames.size() > 0) {
                    fileList.clear();
                    for (int i = 0; i < imageNames.size(); i++) {
                        if (i == 0) {
                            file_one = new File(ImageUtils.saveFileBitmap(imageNames.get(i)+".jpg",
                                    ImageUtils.compressImages(ImageUtils.compressImage(imagePaths.get(i), 480, 800))).getPath());
                            fileList.add(file_one);
                        }

                        if (i == 1) {
                            file_two = new File(ImageUtils.saveFileBitmap(imageNames.get(i)+".jpg",
                                    ImageUtils.compressImages(ImageUtils.compressImage(imagePaths.get(i), 480, 800))).getPath());
                            fileList.add(file_two);
                        }

                        if (i == 2) {
                            file_three = new File(ImageUtils.saveFileBitmap(imageNames.get(i)+".jpg",
                                    ImageUtils.compressImages(ImageUtils.compressImage(imagePaths.get(i), 480, 800))).getPath());
                            fileList.add(file_three);
                        }

                    }
                    //上传文件
                    for (int i = 0; i < fileList.size(); i++) {
                        sendMultipart(imagePaths.get(i), fileList.get(i));
                    }

                    for (int j = 0; j < imageUrls.size(); j++) {
                        if (j == 0) {
                            refund_pic = imageUrls.get(j);
                        } else {
                            refund_pic = refund_pic + "," + imageUrls.get(j);
                        }
                    }
                }

                break;
            default:
                break;

        }
    }
    }

    private void postRequest() {
        // The dialog is shown here on the main thread; each branch of the worker below dismisses
        // it.
        progressDialogFragment.show(getFragmentManager(), "1");
        // For example, uploaded URLs u1 and u2 give "u1,u2", and no uploads give an empty string.
        refund_pic = TextUtils.join(",", imageUrls);
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", order_id)
                .add("reason_id", reason_id)
                .add("refund_type", refund_type)
                .add("refund_pic", refund_pic)
                .add("buyer_message", refund_message_contant.getText().toString().trim())
                .build();
        final Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=order&op=refund")
                .post(formBody)
                .build();

        // execute() blocks, so the call runs on a new thread. Results reach the screen through
        // handler messages or showToask.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status leaves the try block through the thrown IOException, which
                    // is caught below like a failed call.
                    if (!response.isSuccessful()) {
                        progressDialogFragment.dismiss();
                        showToask("请求错误");
                        throw new IOException("Unexpected code " + response);
                    }
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    // An error_code of "0" posts message 0 (success); any other value posts -1
                    // with the server's msg.
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            //提交成功
                            handler.sendEmptyMessage(0);
                        } else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求错误");
                }

            }
        }).start();
    }

    /**
     * Replaces imagePaths with the given paths plus one add tile at the end. It also resets
     * imageNames and the collected URLs and installs a fresh GridAdapter.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        // The picker is seeded with imagePaths, so its result may already contain the tile.
        // remove(Object) drops the first match, and the tile is then appended so it appears
        // exactly once, last.
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);
        if (imageNames.size() > 0) {
            imageNames.clear();
        }
        // Every pick uploads the whole set again, so the URLs of the previous set are dropped.
        imageUrls.clear();
        // Since the tile is last, the real paths take indices 0 to n-1, giving names image_name0
        // to image_name{n-1}.
        for (int i = 0; i < paths.size(); i++) {
            if (!paths.get(i).equals("000000")) {
                Log.d("RefundActivity==Img", paths.get(i));
                imageNames.add("image_name" + i);
            }
        }
        // A new adapter is built each time, and its constructor may drop the tile when three
        // photos are chosen.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            // Builds the array only to log the current paths.
            JSONArray obj = new JSONArray(imagePaths);
            Log.e("--", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配器
     */
    private class GridAdapter extends BaseAdapter {
        /**
         * The same list object the activity passed in, not a copy, so trimming it in the
         * constructor also changes imagePaths.
         */
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // With three photos the list is [a, b, c, "000000"], and removing the last entry drops
            // the add tile, so no fourth photo can be added from the grid.
            if (listUrls.size() == 4) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(RefundActivity.this);
        }

        @Override
        public int getCount() {
            Log.d("RefundActi", listUrls.size() + "");
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder in its tag, so the view is inflated only
            // when none is given.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_image, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            for (int i = 0; i < listUrls.size(); i++) {
                Log.d("RefundA", listUrls.get(i));

            }
            String path = listUrls.get(position);
            // The "000000" entry draws the add-photo icon. Other paths are loaded with Glide,
            // centre-cropped, with default_error shown while loading and on failure.
            if (path.equals("000000")) {
                holder.image.setImageResource(R.mipmap.add_photo);

            } else {
                Log.d("RefundActivity====Refund", path);
                GlideApp.with(RefundActivity.this)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .into(holder.image);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }

    /**
     * Uploads one image file with the token, sent with media type image/jpg. On error_code "0" the
     * returned "data" string is appended to imageUrls. A failed upload is told to the user.
     */
    private void sendMultipart(String imageName, File file) {
        Log.d("MyinfoActivity====", imageName);
        // A multipart form carrying the token and the file under the field name "refund_pic".
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", TOKEN)
                .addFormDataPart("refund_pic", imageName,
                        RequestBody.create(MEDIA_TYPE_JPG, file))
                .build();

        Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + "...")
                .url("https://www.shop.example//platformapi/index.php?act=order&op=refundupload")
                .post(requestBody)
                .build();

        // enqueue runs the callbacks on an OkHttp background thread, not the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                showToask("上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status, a reply that is not JSON, or a non-zero error_code adds no URL
                // and notifies the user instead.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    Log.d("MyinfoActivity====", str);
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.has("error_code")) {
                            if (jsonObject.getString("error_code").equals("0")) {
                                imageUrls.add(jsonObject.getString("data"));
                                for (int i = 0; i < imageUrls.size(); i++) {
                                    Log.d("imageurl==", imageUrls.get(i));
                                }
                            } else {
                                Log.d("MyinfoActivity====", "上传失败");
                                showToask(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToask("上传失败");
                    }
                } else {
                    showToask("上传失败");
                }
            }
        });
    }
}
