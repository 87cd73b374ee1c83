/*
 * Shows one complaint, loaded by the id in the intent extra "complain_id", and lets the user talk
 * about it, add photos to it and ask for arbitration. onCreate binds the views and builds the
 * lists in init, then getComplainInfo posts to the server; the JSON reply is parsed into
 * complainBean, and showInfo lays out the status track, the sections and the pictures before
 * loading the talk list. Every request runs in the background on the shared client, and its parsed
 * result is handed to the UI thread through runOnUiThread. Picked photos go from onActivityResult
 * through one postImg upload per file; the names the server returns collect in urlList, and once
 * all have arrived addPic sends them as a single comma-joined field.
 */
package com.gardara.ssjt.activity.my;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.ComplainBean;
import com.gardara.ssjt.bean.my.ComplainTalkBean;
import com.gardara.ssjt.util.TimeUtil;
import com.gardara.ssjt.view.ProgressDialogFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields: complainBean after the detail call, complainTalkList behind the
 * talk adapter, imagePaths behind imgAdapter, and urlList for the upload replies.
 */
public class ComplainInfoActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.accused_name)
    TextView accusedName;
    @BindView(R.id.arbitration)
    TextView arbitration;
    @BindView(R.id.complain_subject_content)
    TextView complainSubjectContent;
    @BindView(R.id.complain_datetime)
    TextView complainDatetime;
    @BindView(R.id.complain_content)
    TextView complainContent;
    @BindView(R.id.complain_info_layout)
    LinearLayout complainInfoLayout;
    @BindView(R.id.appeal_info_layout)
    LinearLayout appealInfoLayout;
    @BindView(R.id.talk_info_layout)
    LinearLayout talkInfoLayout;
    @BindView(R.id.pic_pre)
    RecyclerView picPre;
    @BindView(R.id.no_pic_layout)
    LinearLayout noPicLayout;
    /**
     * The status track is five steps, each a dot with a left line, a right line and a label;
     * setOrangeStatus colours one step, pairing that step's own left line with the previous step's
     * right line.
     */
    @BindView(R.id.new_complain_left)
    ImageView newComplainLeft;
    @BindView(R.id.new_complain)
    ImageView newComplain;
    @BindView(R.id.new_complain_right)
    ImageView newComplainRight;
    @BindView(R.id.new_complain_txt)
    TextView newComplainTxt;
    @BindView(R.id.complain_2_left)
    ImageView complain2Left;
    @BindView(R.id.complain_2)
    ImageView complain2;
    @BindView(R.id.complain_2_right)
    ImageView complain2Right;
    @BindView(R.id.complain_txt_2)
    TextView complainTxt2;
    @BindView(R.id.complain_3_left)
    ImageView complain3Left;
    @BindView(R.id.complain_3)
    ImageView complain3;
    @BindView(R.id.complain_3_right)
    ImageView complain3Right;
    @BindView(R.id.complain_txt_3)
    TextView complainTxt3;
    @BindView(R.id.complain_4_left)
    ImageView complain4Left;
    @BindView(R.id.complain_4)
    ImageView complain4;
    @BindView(R.id.complain_4_right)
    ImageView complain4Right;
    @BindView(R.id.complain_txt_4)
    TextView complainTxt4;
    @BindView(R.id.complain_5_left)
    ImageView complain5Left;
    @BindView(R.id.complain_5)
    ImageView complain5;
    @BindView(R.id.complain_5_right)
    ImageView complain5Right;
    @BindView(R.id.complain_txt_5)
    TextView complainTxt5;
    /**
     * Hidden until showInfo runs with a loaded complainBean.
     */
    @BindView(R.id.status_layout)
    LinearLayout statusLayout;
    @BindView(R.id.appeal_content)
    TextView appealContent;
    @BindView(R.id.appeal_datetime)
    TextView appealDatetime;
    @BindView(R.id.appeal_pic_pre)
    RecyclerView appealPicPre;
    @BindView(R.id.no_appeal_pic)
    TextView noAppealPic;

    /**
     * Final handling fields are filled in every state, but their layout is made visible only in
     * state "99".
     */
    @BindView(R.id.final_handle_message)
    TextView finalHandleMessage;
    @BindView(R.id.final_handle_datatime)
    TextView finalHandleDatatime;
    @BindView(R.id.final_handle_layout)
    LinearLayout finalHandleLayout;
    /**
     * Talk rows are rendered by complainTalkAdapter, which is built in init.
     */
    @BindView(R.id.talk_list_view)
    RecyclerView talkListView;
    @BindView(R.id.refresh_talk)
    ImageView refreshTalk;
    @BindView(R.id.talk_info)
    EditText talkInfo;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.add_pic)
    TextView addPic;
    /**
     * Input row for new talk messages; showInfo hides it in states "40" and "99", together with
     * the refresh icon.
     */
    @BindView(R.id.send_talk_layout)
    RelativeLayout sendTalkLayout;

    /**
     * Null until the detail request succeeds; showInfo does nothing while it is null.
     */
    private ComplainBean complainBean;
    /**
     * A single dialog instance is reused by every request, always shown under the tag "1".
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Read once in init and sent with every request except the file upload.
     */
    private String complainId;
    /**
     * Owned by complainTalkAdapter; it is cleared and refilled in place so the adapter keeps the
     * same list reference.
     */
    private List<ComplainTalkBean> complainTalkList;
    private CommonAdapter<ComplainTalkBean> complainTalkAdapter;
    /**
     * Bound to imagePaths, so changes to that list appear after notifyDataSetChanged.
     */
    private CommonAdapter<String> imgAdapter;
    /**
     * Ties the picker's result back to the matching branch in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    /**
     * Local file paths chosen in the picker; the list is also passed back to the picker so earlier
     * choices show as selected, and it is replaced as a whole on each pick.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Content type given to every uploaded file part.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
    /**
     * Filled only from upload callbacks, on the UI thread; its size is compared with imagePaths to
     * tell when every upload of a pick has answered.
     */
    private List<String> urlList = new ArrayList<>();//存放上传图像地址的集合
    /**
     * Stays empty unless urlList has entries; for names a and b addPic sets it to "a,b," with a
     * trailing comma.
     */
    private String complainPics="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding must come before init, which configures the bound RecyclerViews; init must come
        // before getComplainInfo, which needs complainId and the dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_info);
        ButterKnife.bind(this);

        init();
        getComplainInfo();
    }

    /**
     * Creates the dialog, reads the complaint id and sets up the three lists: two horizontal
     * picture strips and the talk list.
     */
    private void init() {
        progressDialogFragment = new ProgressDialogFragment();
        complainId = getIntent().getStringExtra("complain_id");
        // Each picture strip gets its own horizontal manager, because a RecyclerView cannot share
        // a layout manager with another.
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        picPre.setLayoutManager(ll);
        LinearLayoutManager appealLl = new LinearLayoutManager(this);
        appealLl.setOrientation(LinearLayoutManager.HORIZONTAL);
        appealPicPre.setLayoutManager(appealLl);

        // Vertical scrolling is switched off for the talk list, so the list does not take vertical
        // drags itself.
        talkListView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        complainTalkList = new ArrayList<>();
        complainTalkAdapter = new CommonAdapter<ComplainTalkBean>(this, R.layout.complain_talk_item, complainTalkList) {

            @Override
            protected void convert(ViewHolder holder, ComplainTalkBean complainTalkBean, int position) {
                String time = TimeUtil.getStrTime(complainTalkBean.getTalkDatetime());
                StringBuilder sb = new StringBuilder();
                sb.append(time);
                if ("0".equals(String.valueOf(complainTalkBean.getIsBuyer()))) {
                    holder.setTextColorRes(R.id.talk_content, R.color.tv_Blue);
                    sb.append("商家");
                } else if ("1".equals(String.valueOf(complainTalkBean.getIsBuyer()))) {
                    holder.setTextColorRes(R.id.talk_content, R.color.tv_Red);
                    sb.append("投诉人");
                } else if ("2".equals(String.valueOf(complainTalkBean.getIsBuyer()))) {
                    holder.setTextColorRes(R.id.talk_content, R.color.black);
                    sb.append("平台");
                }
                sb.append("(").append(complainTalkBean.getTalkMemberName()).append(")").append("：")
                        .append(complainTalkBean.getTalkContent());
                holder.setText(R.id.talk_content, sb.toString());
            }
        };
        talkListView.setAdapter(complainTalkAdapter);

        // Loads the locally picked files by path with Glide; the adapter reads imagePaths, so it
        // shows whatever that list currently holds.
        imgAdapter=new CommonAdapter<String>(this,R.layout.img_layout,imagePaths) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                Glide.with(mContext).load(s).into((ImageView) holder.getView(R.id.img));
            }
        };
        // picPre starts on the picked-photo adapter; showInfo may swap in an adapter for the
        // server pictures, and onActivityResult swaps it back.
        picPre.setAdapter(imgAdapter);
    }

    @OnClick({R.id.add_pic,R.id.send,R.id.refresh_talk, R.id.arbitration, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.arbitration:
                applyArbitration();
                break;
            case R.id.refresh_talk:
                // The refresh icon spins with a linear interpolator while the list reloads;
                // getTalkList stops it with clearAnimation in its callbacks. false is passed so
                // the spinning icon stands in for the progress dialog.
                Animation circleAnim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
                if (circleAnim != null) {
                    LinearInterpolator interpolator = new LinearInterpolator();
                    circleAnim.setInterpolator(interpolator);
                    refreshTalk.startAnimation(circleAnim);
                }
                getTalkList(false);
                break;
            case R.id.send:
                String tmp = talkInfo.getText().toString();
                // Empty input only shows a toast and sends nothing; the text is sent exactly as
                // typed, without trimming.
                if (TextUtils.isEmpty(tmp)) {
                    showToask("请输入对话内容");
                } else {
                    sendTalk(tmp);
                }
                break;
            case R.id.add_pic:
                // Storage and camera permissions are requested first; the multi-select picker
                // opens only after both are granted.
                Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                PhotoPickerIntent intent = new PhotoPickerIntent(ComplainInfoActivity.this);
                                intent.setSelectModel(SelectModel.MULTI);
                                intent.setShowCarema(true); // 是否显示拍照
                                intent.setMaxTotal(3); // 最多选择照片数量
                                intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                                startActivityForResult(intent, REQUEST_CAMERA_CODE);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // On denial, the toast lists the refused permission names.
                                Toast.makeText(ComplainInfoActivity.this, permissions.toString() + "被拒绝", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves imagePaths, urlList and the strip untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // 获取返回的图片列表
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // The result list is read without a null check, so this branch relies on the
                    // picker always returning "select_result" with RESULT_OK.
                    Log.d("onActivityResult",list.size()+"");
                    // The new pick replaces the old selection, and urlList is reset so the count
                    // for this batch starts at zero. For example, picking two photos starts two
                    // postImg calls; addPic runs once both names are back. Re-picking a photo that
                    // was already chosen uploads it again.
                    imagePaths.clear();
                    imagePaths.addAll(list);
                    urlList.clear();
                    for (int i = 0; i < imagePaths.size(); i++) {
                        File file = new File(imagePaths.get(i));
                        postImg(imagePaths.get(i),file);
                    }
                    // The adapter is set again because showInfo may have replaced it with the
                    // server-picture adapter.
                    picPre.setVisibility(View.VISIBLE);
                    picPre.setAdapter(imgAdapter);
                    imgAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Colours one step orange: label text, dot and both adjoining lines. Callers pass the previous
     * step's right line as complainRight, so the link between two steps is lit.
     */
    private void setOrangeStatus(TextView txt, ImageView complain, ImageView complainLeft, ImageView complainRight) {
        txt.setTextColor(getResources().getColor(R.color.complain_status_color));
        complain.setBackgroundResource(R.mipmap.orange_dot);
        complainLeft.setBackgroundResource(R.mipmap.orange_line);
        complainRight.setBackgroundResource(R.mipmap.orange_line);
    }

    /**
     * The state branches add up: "10" and "20" light step 2 and offer add-picture; "30" lights
     * steps 2 and 3, opens the appeal and talk sections and shows the arbitration button; "40"
     * also lights step 4 and hides talk input; "99" lights all five steps and shows the final
     * handling. Any other state shows only the text fields below, and step 1 is never recoloured
     * here.
     */
    private void showInfo() {
        if (complainBean != null) {
            statusLayout.setVisibility(View.VISIBLE);
            if ("10".equals(complainBean.getComplainState()) || "20".equals(complainBean.getComplainState())) {
                setOrangeStatus(complainTxt2, complain2, complain2Left, newComplainRight);
                complainInfoLayout.setVisibility(View.VISIBLE);
                addPic.setVisibility(View.VISIBLE);
            }   else if ("30".equals(complainBean.getComplainState())) {
                arbitration.setVisibility(View.VISIBLE);
                setOrangeStatus(complainTxt2, complain2, complain2Left, newComplainRight);
                setOrangeStatus(complainTxt3, complain3, complain3Left, complain2Right);
                complainInfoLayout.setVisibility(View.VISIBLE);
                appealInfoLayout.setVisibility(View.VISIBLE);
                talkInfoLayout.setVisibility(View.VISIBLE);
            } else if ("40".equals(complainBean.getComplainState())) {
                setOrangeStatus(complainTxt2, complain2, complain2Left, newComplainRight);
                setOrangeStatus(complainTxt3, complain3, complain3Left, complain2Right);
                setOrangeStatus(complainTxt4, complain4, complain4Left, complain3Right);
                complainInfoLayout.setVisibility(View.VISIBLE);
                appealInfoLayout.setVisibility(View.VISIBLE);
                talkInfoLayout.setVisibility(View.VISIBLE);
                refreshTalk.setVisibility(View.GONE);
                sendTalkLayout.setVisibility(View.GONE);
            } else if ("99".equals(complainBean.getComplainState())) {
                setOrangeStatus(complainTxt2, complain2, complain2Left, newComplainRight);
                setOrangeStatus(complainTxt3, complain3, complain3Left, complain2Right);
                setOrangeStatus(complainTxt4, complain4, complain4Left, complain3Right);
                setOrangeStatus(complainTxt5, complain5, complain5Left, complain4Right);
                complainInfoLayout.setVisibility(View.VISIBLE);
                appealInfoLayout.setVisibility(View.VISIBLE);
                talkInfoLayout.setVisibility(View.VISIBLE);
                refreshTalk.setVisibility(View.GONE);
                sendTalkLayout.setVisibility(View.GONE);
                finalHandleLayout.setVisibility(View.VISIBLE);
            }
            accusedName.setText(complainBean.getAccusedName());
            complainSubjectContent.setText(complainBean.getComplainSubjectContent());
            complainDatetime.setText(TimeUtil.getStrTime(complainBean.getComplainDatetime()));
            complainContent.setText(complainBean.getComplainContent());
            // Pictures arrive as one comma-separated string; an empty or null string shows the
            // no-picture layout instead of the strip.
            if (TextUtils.isEmpty(complainBean.getComplainsImg())) {
                noPicLayout.setVisibility(View.VISIBLE);
            } else {
                picPre.setVisibility(View.VISIBLE);
                // Split drops trailing empty strings, so a list such as "a,b," gives two images
                // rather than three.
                String[] tmp = complainBean.getComplainsImg().split(",");
                List<String> imgList = Arrays.asList(tmp);
                // the complaint's own pictures (server URLs) get their own adapter: imagePaths
                // holds only the photos picked here, which the picker echoes and postImg uploads
                picPre.setAdapter(new CommonAdapter<String>(this, R.layout.img_layout, imgList) {
                    @Override
                    protected void convert(ViewHolder holder, String s, int position) {
                        Glide.with(mContext).load(s).into((ImageView) holder.getView(R.id.img));
                    }
                });
            }
            // Appeal fields are filled in every state even when their layout stays hidden.
            appealContent.setText(complainBean.getAppealMessage());
            appealDatetime.setText(TimeUtil.getStrTime(complainBean.getAppealDatetime()));
            if (TextUtils.isEmpty(complainBean.getAppealImg())) {
                noAppealPic.setVisibility(View.VISIBLE);
            } else {
                appealPicPre.setVisibility(View.VISIBLE);
                String[] tmp = complainBean.getAppealImg().split(",");
                List<String> imgList = Arrays.asList(tmp);
                CommonAdapter<String> picPreAdapter = new CommonAdapter<String>(this, R.layout.img_layout, imgList) {
                    @Override
                    protected void convert(ViewHolder holder, String s, int position) {
                        Glide.with(mContext).load(s).into((ImageView) holder.getView(R.id.img));
                    }
                };
                appealPicPre.setAdapter(picPreAdapter);
            }
            // The talk list is requested only after the details have been rendered, with the
            // progress dialog shown.
            getTalkList(true);
            finalHandleMessage.setText(complainBean.getFinalHandleMessage());
            finalHandleDatatime.setText(TimeUtil.getStrTime(complainBean.getFinalHandleDatetime()));
        }
    }

    /**
     * 获取投诉详情接口
     */
    private void getComplainInfo() {
        // Posts the token and complain id; the reply body is read on OkHttp's background thread
        // and parsed on the UI thread.
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("complain_id", complainId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=order&op=complaininfo")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only closes the dialog; no message is shown.
                        progressDialogFragment.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                if (response.isSuccessful()) {
                    final String str = response.body().string();
                    Log.d("result", str);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(str);
                                // error_code "0" means success and "data" holds the complaint JSON
                                // that Gson maps onto ComplainBean. Any other code shows the
                                // server's "msg". A missing key throws JSONException, which only
                                // prints a stack trace.
                                String errorCode = object.getString("error_code");
                                if ("0".equals(errorCode)) {
                                    String data = object.getString("data");
                                    Gson gson = new Gson();
                                    complainBean = gson.fromJson(data, ComplainBean.class);
                                    // Each successful load re-runs showInfo, which also reloads
                                    // the talk list; applyArbitration relies on this.
                                    showInfo();
                                } else {
                                    String msg = object.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // A non-2xx reply shows the request-failed toast and leaves the screen as it
                    // was.
                    showToask("请求失败");
                }
            }
        });
    }

    /**
     * 对话列表
     */
    private void getTalkList(boolean show) {
        if (show) {
            progressDialogFragment.show(getFragmentManager(), "1");
        }
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("complain_id", complainId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=order&op=complaintalk")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        // Every exit path clears the refresh animation so the icon does not keep
                        // spinning.
                        refreshTalk.clearAnimation();
                        progressDialogFragment.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                if (response.isSuccessful()) {
                    final String str = response.body().string();
                    Log.d("talk_list", str);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshTalk.clearAnimation();
                            try {
                                JSONObject object = new JSONObject(str);
                                String errorCode = object.getString("error_code");
                                if ("0".equals(errorCode)) {
                                    String data = object.getString("data");
                                    Gson gson = new Gson();
                                    // A TypeToken is needed to keep the generic
                                    // List<ComplainTalkBean> type for Gson; a plain class literal
                                    // would lose the element type.
                                    List<ComplainTalkBean> result = gson.fromJson(data, new TypeToken<List<ComplainTalkBean>>() {
                                    }.getType());
                                    // The list is replaced in place rather than reassigned,
                                    // because the adapter holds this exact list object.
                                    complainTalkList.clear();
                                    complainTalkList.addAll(result);
                                    complainTalkAdapter.notifyDataSetChanged();
                                } else {
                                    String msg = object.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToask("请求失败");
                            refreshTalk.clearAnimation();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts one message with the token and complain id; on success it shows the server message,
     * empties the input box and reloads the talk list with the dialog.
     */
    private void sendTalk(String talkContent) {
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("complain_id", complainId)
                .add("complain_talk", talkContent)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=order&op=complaintalkadd")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        progressDialogFragment.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                if (response.isSuccessful()) {
                    final String str = response.body().string();
                    Log.d("send_talk", str);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(str);
                                String errorCode = object.getString("error_code");
                                if ("0".equals(errorCode)) {
                                    showToask(object.getString("msg"));
                                    talkInfo.setText("");
                                    // Reloading from the server, rather than appending locally,
                                    // shows the new message with its server time and member name.
                                    getTalkList(true);
                                } else {
                                    String msg = object.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToask("请求失败");
                        }
                    });
                }
            }
        });
    }





    /**
     * Uploads one picked file as multipart form data holding the token and a complain_pic part;
     * the full local path serves as the part's filename.
     */
    private void postImg(String imageName,File file) {

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", TOKEN)
                .addFormDataPart("complain_pic", imageName,
                        RequestBody.create(MEDIA_TYPE_JPG, file))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + "...")
                .url("https://www.mall.example//platformapi/index.php?act=order&op=uploadcomplain")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure here does not touch urlList, so the batch count for this pick can no
                // longer reach imagePaths.size().
                e.printStackTrace();
                showToask("上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    Log.d("result====",str);
                    try {
                        JSONObject jsonObject=new JSONObject(str);
                        // A reply without error_code is dropped silently, so it adds no name and
                        // is not counted.
                        if(jsonObject.has("error_code")){
                            if(jsonObject.getString("error_code").equals("0")){
                                // The server's name for the stored file comes from data.name and
                                // is what addPic sends later.
                                final String name = jsonObject.getJSONObject("data").getString("name");
                                // the uploads answer on parallel threads: the names are counted on
                                // the main thread
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        urlList.add(name);
                                        // With three picked photos, addPic runs when the third
                                        // name arrives, whatever order the uploads finish in. If
                                        // any upload fails, the sizes never match and no
                                        // supplement request is sent for that pick.
                                        if(urlList.size()==imagePaths.size()){
                                            addPic();
                                        }
                                    }
                                });
                            }else {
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


    /**
     * Joins the uploaded names and posts them as complain_pics for this complaint.
     */
    private void addPic(){
        // When urlList is empty, complainPics keeps its previous value.
        if(urlList!=null&&urlList.size()>0){
            StringBuilder sb=new StringBuilder();
            // Every name is followed by a comma; for example, names a, b and c give "a,b,c,".
            for(int i=0;i<urlList.size();i++){
                sb.append(urlList.get(i)).append(",");
            }
            complainPics=sb.toString();
        }
        // The dialog is shown only now, after the uploads, so the uploads themselves run without a
        // progress indicator.
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("complain_id", complainId)
                .add("complain_pics", complainPics)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=order&op=complainsupplement")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        progressDialogFragment.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                if (response.isSuccessful()) {
                    final String str = response.body().string();
                    Log.d("send_talk", str);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(str);
                                String errorCode = object.getString("error_code");
                                if ("0".equals(errorCode)) {
                                    // Success only shows the server message; the details are not
                                    // reloaded, so the strip keeps showing the locally picked
                                    // files.
                                    showToask(object.getString("msg"));
                                } else {
                                    String msg = object.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToask("请求失败");
                        }
                    });
                }
            }
        });
    }


    /**
     * 申请仲裁
     */
    private void applyArbitration() {
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("complain_id", complainId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=order&op=complainarbitration")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        progressDialogFragment.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                if (response.isSuccessful()) {
                    final String str = response.body().string();
                    Log.d("apply_arbitration", str);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(str);
                                String errorCode = object.getString("error_code");
                                if ("0".equals(errorCode)) {
                                    showToask(object.getString("msg"));
                                    // The button is hidden right away; the reload then re-renders
                                    // the track for the complaint's new state.
                                    arbitration.setVisibility(View.GONE);
                                    getComplainInfo();
                                } else {
                                    String msg = object.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToask("请求失败");
                        }
                    });
                }
            }
        });
    }
}
