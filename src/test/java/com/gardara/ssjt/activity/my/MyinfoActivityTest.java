/*
 * Tests the account screen that the My tab's avatar opens and the screens it starts: avatar
 * upload, nickname, setting and changing the pay password, the electronic account, and wholesaler
 * registration. Screens are chained with next(), which builds each started activity from its
 * intent, and results are passed back with back(), so the test plays the system's part between
 * screens. After failRoute is called on a route, the screen is checked with failed(), which waits
 * for the failure toast and the removal of the loading dialog. watched() wraps a screen's OkHttp
 * client so each reply body read on the main thread is logged in mainThreadReads, and every test
 * that uses it ends by asserting that list is empty.
 */
package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.ImageChooseActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.server.MallServer;
import com.gardara.ssjt.server.ProfileModule;
import com.gardara.ssjt.server.User;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyinfoActivityTest extends MyAreaCase {
  /**
   * Set by each test from login(); assertions read this server-side object after the screens'
   * requests change it.
   */
  private User user;

  /** The account screen as the "my" tab's avatar opens it. */
  private MyinfoActivity myinfo() throws Exception {
    HomeActivity home = myTab();
    home.findViewById(R.id.my_head_login).performClick();
    MyinfoActivity myinfo = next(home, MyinfoActivity.class);
    // Clearing here keeps the next next() call from picking up the permission request instead of
    // the screen a click starts.
    shadowOf(myinfo).clearNextStartedActivities(); // its storage permission request
    return myinfo;
  }

  /** Pictures in the device's pictures folder, as the gallery would hold them. */
  private static void pictures(String... names) throws Exception {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    // ImageIO runs on the test JVM and writes real 40 by 30 PNG files into the folder the image
    // chooser lists.
    for (String name : names) ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
  }

  private static void type(Activity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  private static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  private static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** The screen told "请求失败", closed its loading dialog and stayed. */
  private void failed(Activity screen) throws Exception {
    // The loading dialog is looked up as the fragment tagged "1"; the toast and the dialog's
    // removal must both hold in the same check.
    waitUntil(() -> "请求失败".equals(toast()) && screen.getFragmentManager().findFragmentByTag("1") == null);
    assertFalse(screen.isFinishing());
    // Resetting keeps a later failed() call from matching this toast.
    ShadowToast.reset();
  }

  /** The replies whose body a screen built by watched() read on the main thread (a device refuses). */
  private final List<String> mainThreadReads = new ArrayList<>();

  /** As next(), with the screen's client noting each reply body read on the main thread. */
  private <T extends BaseActivity> T watched(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // The controller is built without setup so the client can be swapped before onCreate runs and
    // sends its first request.
    ActivityController<T> screen = Robolectric.buildActivity(type, intent);
    // BaseActivity's client is replaced by a copy with one extra interceptor; the screen's other
    // client settings carry over.
    screen.get().client = screen.get().client.newBuilder().addInterceptor(chain -> {
      Response response = chain.proceed(chain.request());
      ResponseBody body = response.body();
      // The wrapper passes type and length through unchanged and only watches source().
      return response.newBuilder().body(new ResponseBody() {
        @Override public MediaType contentType() {
          return body.contentType();
        }

        @Override public long contentLength() {
          return body.contentLength();
        }

        @Override public BufferedSource source() {
          // The thread is checked when the body is opened, because parsing the reply body is where
          // the read happens.
          if (Looper.myLooper() == Looper.getMainLooper()) mainThreadReads.add(chain.request().url().query());
          return body.source();
        }
      }).build();
    }).build();
    // setup() now runs create, start and resume with the wrapped client in place.
    return screen.setup().get();
  }

  /** Picks the one picture for the avatar and crops it, which uploads it. */
  private void pickAndCrop(MyinfoActivity myinfo) {
    myinfo.findViewById(R.id.img).performClick();
    ImageChooseActivity choose = next(myinfo, ImageChooseActivity.class);
    GridView grid = choose.findViewById(R.id.image_choose_grid);
    // The grid must list exactly one picture, so the file written by pictures() is the one picked.
    assertEquals(1, grid.getAdapter().getCount());
    grid.performItemClick(null, 0, 0);
    choose.findViewById(R.id.image_choose_finish).performClick();
    // Handing the chooser's result back makes the account screen start the crop screen, which
    // next() takes up.
    back(myinfo, choose);
    MoreInfoCropHeadActivity crop = next(myinfo, MoreInfoCropHeadActivity.class);
    // Confirming the crop finishes that screen, and back() gives its result to the account screen,
    // which uploads the avatar.
    crop.findViewById(R.id.crop_head_sure).performClick();
    back(myinfo, crop);
  }

  @Test
  public void avatarIsPickedFromThePicturesFolderCroppedAndUploaded() throws Exception {
    user = login("13800000001");
    pictures("photo.png");
    MyinfoActivity myinfo = myinfo();
    myinfo.findViewById(R.id.img).performClick();
    // Tapping the avatar before the storage permission is granted only shows the permission toast
    // and starts no chooser.
    assertEquals("请先获取访问设备上的照片、媒体内容、和文件权限", toast());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    pickAndCrop(myinfo);
    waitUntil(() -> "头像修改成功".equals(toast()));
    // The new avatar url lies under the server's upload folder.
    assertTrue(user.avatar, user.avatar.startsWith(MallServer.BASE + "/data/upload/"));

    String avatar = user.avatar;
    // A second round fails on the server, and the user's avatar keeps the url from the first
    // round.
    failRoute("user", "changephoto");
    pickAndCrop(myinfo);
    failed(myinfo);
    assertEquals(avatar, user.avatar);
  }

  @Test
  public void aFailedNicknameOrPayPasswordRequestIsToldAndTheScreenStays() throws Exception {
    user = login("13800000001");
    // All three routes fail from the start, so both the set and the change screens are reached
    // with failing requests.
    failRoute("user", "change_nickname");
    failRoute("user", "paypassword");
    failRoute("user", "change_paypassword");
    MyinfoActivity myinfo = myinfo();
    myinfo.findViewById(R.id.nickname_rl).performClick();
    ChangeNickNameActivity change = next(myinfo, ChangeNickNameActivity.class);
    type(change, R.id.et_name, "小明");
    change.findViewById(R.id.tv_sure).performClick();
    failed(change);
    myinfo.findViewById(R.id.paypassword_rl).performClick();
    PayPasswordIndexActivity set = next(myinfo, PayPasswordIndexActivity.class);
    type(set, R.id.set_pay_password, "123456");
    type(set, R.id.set_pay_password_sure, "123456");
    set.findViewById(R.id.set_password_tv_sure).performClick();
    failed(set);

    // Setting the password on the server and reopening the account screen makes the row start the
    // change screen, not the set screen.
    user.payPassword = "123456";
    myinfo = myinfo();
    myinfo.findViewById(R.id.paypassword_rl).performClick();
    PayPasswordActivity update = next(myinfo, PayPasswordActivity.class);
    type(update, R.id.et_old_pay_password, "123456");
    type(update, R.id.et_new_pay_password, "654321");
    type(update, R.id.et_new_pay_password_sure, "654321");
    update.findViewById(R.id.pay_password_update_tv_sure).performClick();
    failed(update);
    // The failed change leaves the server's pay password as it was.
    assertEquals("123456", user.payPassword);
  }

  @Test
  public void nicknameIsChangedAndRefusedWhenBlank() throws Exception {
    user = login("13800000001");
    MyinfoActivity myinfo = myinfo();
    myinfo.findViewById(R.id.nickname_rl).performClick();
    ChangeNickNameActivity change = next(myinfo, ChangeNickNameActivity.class);
    EditText name = change.findViewById(R.id.et_name);
    // The input starts empty, with the phone number as its hint.
    assertEquals("13800000001", name.getHint().toString());
    type(change, R.id.et_name, "  ");
    change.findViewById(R.id.tv_sure).performClick();
    // A name of only spaces is refused on the spot, with no wait, so it never reaches the server.
    assertEquals("昵称不能为空", toast());
    type(change, R.id.et_name, " 小明 ");
    change.findViewById(R.id.tv_sure).performClick();
    waitUntil(change::isFinishing);
    // The name is saved trimmed, and the screen finishes with result code 1.
    assertEquals("小明", user.name);
    assertEquals(1, shadowOf(change).getResultCode());
    back(myinfo, change);
    // After back() the account screen holds the new name in USER_NAME.
    assertEquals("小明", myinfo.USER_NAME);
  }

  @Test
  public void payPasswordIsSetThenChangedWithTheOldOne() throws Exception {
    user = login("13800000001");
    MyinfoActivity myinfo = myinfo();
    myinfo.findViewById(R.id.paypassword_rl).performClick();
    PayPasswordIndexActivity set = next(myinfo, PayPasswordIndexActivity.class);
    type(set, R.id.set_pay_password, "123456");
    type(set, R.id.set_pay_password_sure, "123457");
    set.findViewById(R.id.set_password_tv_sure).performClick();
    // The two entries differ, so the screen refuses at once.
    assertEquals("两次密码输入不一致", toast());
    type(set, R.id.set_pay_password_sure, "123456");
    set.findViewById(R.id.set_password_tv_sure).performClick();
    waitUntil(set::isFinishing);
    assertEquals("123456", user.payPassword);
    back(myinfo, set);
    // After a set the account screen marks the password as present with "1", which sends the next
    // tap to the change screen.
    assertEquals("1", myinfo.PAY_PASSWORD);

    myinfo.findViewById(R.id.paypassword_rl).performClick();
    PayPasswordActivity change = next(myinfo, PayPasswordActivity.class);
    type(change, R.id.et_old_pay_password, "000000");
    type(change, R.id.et_new_pay_password, "654321");
    type(change, R.id.et_new_pay_password_sure, "654321");
    change.findViewById(R.id.pay_password_update_tv_sure).performClick();
    // The wrong old password is refused by the server, and the screen stays open for another try.
    waitUntil(() -> "旧交易密码错误".equals(toast()));
    assertFalse(change.isFinishing());
    type(change, R.id.et_old_pay_password, "123456");
    change.findViewById(R.id.pay_password_update_tv_sure).performClick();
    waitUntil(change::isFinishing);
    assertEquals("654321", user.payPassword);
    // A successful change finishes with result code 2000, not the 1 the nickname screen uses.
    assertEquals(2000, shadowOf(change).getResultCode());
  }

  @Test
  public void aPayPasswordSetBeforeThisLoginIsChangedNotSetAgain() throws Exception {
    user = login("13800000001");
    user.payPassword = "123456";
    MyinfoActivity myinfo = myinfo();
    myinfo.findViewById(R.id.paypassword_rl).performClick();
    // next() asserts the started class, so reaching the change screen is the whole check.
    next(myinfo, PayPasswordActivity.class);
  }

  @Test
  public void electronicAccountOpensOnTheBanksPageWhichOpensNothing() throws Exception {
    user = login("13800000001");
    MyinfoActivity myinfo = myinfo();
    assertEquals("电子账户开通", text(myinfo, R.id.e_account_label));
    myinfo.findViewById(R.id.e_account_layout).performClick();
    // The web screen is not started within the click, so the test waits for the intent before
    // next() takes it.
    waitUntil(() -> shadowOf(myinfo).peekNextStartedActivity() != null);
    ElectronicAccountWebActivity web = next(myinfo, ElectronicAccountWebActivity.class);
    assertEquals("电子账户开通", text(web, R.id.e_account_web_title));
    // The page is given to the WebView as HTML through loadDataWithBaseURL, so its text can be
    // read from that data.
    String page = shadowOf((WebView) web.findViewById(R.id.e_account_web)).getLastLoadDataWithBaseURL().data;
    assertTrue(page, page.contains("未开通"));
    web.findViewById(R.id.e_account_web_back).performClick();
    back(myinfo, web);
    assertEquals("电子账户开通", text(myinfo, R.id.e_account_label));
    // Backing out of the page leaves the label and the server flag unchanged.
    assertEquals("0", user.isElectronic);

    // only a test plays the bank's page reporting the account opened (result 1)
    myinfo.findViewById(R.id.e_account_layout).performClick();
    waitUntil(() -> shadowOf(myinfo).peekNextStartedActivity() != null);
    web = next(myinfo, ElectronicAccountWebActivity.class);
    // The bridge is the object the screen registered as the "android" JavaScript interface.
    Object bridge = shadowOf((WebView) web.findViewById(R.id.e_account_web)).getJavascriptInterface("android");
    Method finish = bridge.getClass().getMethod("finish", int.class);
    // getMethod finds the public finish(int), and setAccessible lets invoke reach it even if the
    // bridge's class is not public.
    finish.setAccessible(true);
    finish.invoke(bridge, 1);
    // Running the main looper's pending tasks lets anything the bridge posted take effect before
    // the result is passed back.
    shadowOf(Looper.getMainLooper()).idle();
    back(myinfo, web);
    // A result of 1 turns the row into the management entry.
    assertEquals("电子账户管理", text(myinfo, R.id.e_account_label));
  }

  @Test
  public void electronicAccountShowsTheBalanceAndChecksAmountsBeforeTheBanksPages() throws Exception {
    user = login("13800000001");
    user.isElectronic = "1";
    // The server-side balance is set before the screen opens, and the screen shows it as ￥100.00.
    mall.electronic.balances.put(user.memberId, "100.00");
    MyinfoActivity myinfo = myinfo();
    assertEquals("电子账户管理", text(myinfo, R.id.e_account_label));
    myinfo.findViewById(R.id.e_account_layout).performClick();
    ElectronicAccountActivity account = watched(myinfo, ElectronicAccountActivity.class);
    waitUntil(() -> "￥100.00".equals(text(account, R.id.tv_balance)));
    ListView menu = account.findViewById(R.id.menu_list);

    // Menu item 1 opens an amount dialog; confirming with no amount is refused at once.
    shadowOf(menu).performItemClick(1);
    clickInDialog("确定");
    assertEquals("请输入充值金额", toast());
    shadowOf(menu).performItemClick(1);
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.amount)).setText("50");
    clickInDialog("确定");
    // The top-up page opens with the amount typed, showing the order as not finished and not paid.
    waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
    ElectronicAccountWebActivity web = next(account, ElectronicAccountWebActivity.class);
    assertEquals("电子账户充值", text(web, R.id.e_account_web_title));
    String page = shadowOf((WebView) web.findViewById(R.id.e_account_web)).getLastLoadDataWithBaseURL().data;
    assertTrue(page, page.contains("￥50 未完成") && page.contains("未支付"));

    // 0, 100.01 (above the balance) and "." are each refused with the same message, which names
    // 100.0.
    for (String amount : new String[] {"0", "100.01", "."}) {
      shadowOf(menu).performItemClick(2);
      ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.amount)).setText(amount);
      clickInDialog("确定");
      waitUntil(() -> "提现金额应该大于0小于100.0".equals(toast()));
      // Reset so the next pass's wait cannot match the previous toast.
      ShadowToast.reset();
    }
    shadowOf(menu).performItemClick(2);
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.amount)).setText("100");
    // 100, equal to the balance, is accepted and starts the bank's withdrawal page; the server
    // balance stays 100.00.
    clickInDialog("确定");
    waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
    assertEquals("电子账户提现", shadowOf(account).getNextStartedActivity().getStringExtra("title"));
    assertEquals("100.00", mall.electronic.balance(user));

    // Menu item 5 opens the bank page for unbinding a card.
    shadowOf(menu).performItemClick(5);
    waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
    assertEquals("电子账户银行卡解绑", shadowOf(account).getNextStartedActivity().getStringExtra("title"));
    // No reply body on this screen was read on the main thread.
    assertEquals(new ArrayList<String>(), mainThreadReads);
  }

  @Test
  public void wholesalerRegistersWithALicencePictureThenSeesItsReviewState() throws Exception {
    user = login("13800000001");
    pictures("licence.png", "other.png");
    MyinfoActivity myinfo = myinfo();
    myinfo.findViewById(R.id.wholesale_layout).performClick();
    WholesaleRegisterActivity register = watched(myinfo, WholesaleRegisterActivity.class);
    // The first check on submit is the real name, before any other field.
    register.findViewById(R.id.submit).performClick();
    waitUntil(() -> "请输入真实姓名".equals(toast()));
    type(register, R.id.real_name_et, "王五");
    type(register, R.id.id_card_number_et, "110101199001011234");
    type(register, R.id.phone_number_et, "13800000001");
    register.findViewById(R.id.submit).performClick();
    // With the text fields filled, the missing licence picture is what stops the submit.
    waitUntil(() -> "请上传经营许可证".equals(toast()));

    register.findViewById(R.id.business_license_layout).performClick();
    AddBusinessLicenseActivity licence = next(register, AddBusinessLicenseActivity.class);
    // Confirming with no picture chosen is refused at once.
    licence.findViewById(R.id.license_sure).performClick();
    assertEquals("请选择经营许可证图片", toast());
    licence.findViewById(R.id.license_img).performClick();
    ImageChooseActivity choose = next(licence, ImageChooseActivity.class);
    GridView grid = choose.findViewById(R.id.image_choose_grid);
    grid.performItemClick(null, 0, 0);
    // A second pick is refused with a toast, so at most one picture is kept.
    grid.performItemClick(null, 1, 1);
    assertEquals("最多选择1张图片", toast());
    choose.findViewById(R.id.image_choose_finish).performClick();
    back(licence, choose);
    licence.findViewById(R.id.license_sure).performClick();
    waitUntil(licence::isFinishing); // once the server has the picture
    back(register, licence);
    // Back on the register screen, the icon shows that a licence is set.
    assertEquals(View.VISIBLE, register.findViewById(R.id.license_icon).getVisibility());
    register.findViewById(R.id.submit).performClick();
    waitUntil(register::isFinishing);
    // The server holds the registration as REVIEWING, with the cert named as digits, an
    // underscore, a word and .png.
    assertEquals(ProfileModule.REVIEWING, user.wholesaler.get("status").getAsInt());
    assertTrue(user.wholesaler.get("cert").getAsString().matches("\\d+_\\w+\\.png"));
    back(myinfo, register);

    myinfo.findViewById(R.id.wholesale_layout).performClick();
    WholesaleRegisterResultActivity status = watched(myinfo, WholesaleRegisterResultActivity.class);
    // With a registration on the server, the row opens the result screen showing the reviewing
    // layout.
    waitUntil(() -> status.findViewById(R.id.verifing_layout).getVisibility() == View.VISIBLE);

    // The server state is changed to REJECTED with a remark, and the screen is opened again to
    // show it.
    user.wholesaler.addProperty("status", ProfileModule.REJECTED);
    user.wholesaler.addProperty("reviewremark", "执照不清晰");
    myinfo.findViewById(R.id.wholesale_layout).performClick();
    WholesaleRegisterResultActivity rejected = watched(myinfo, WholesaleRegisterResultActivity.class);
    waitUntil(() -> rejected.findViewById(R.id.verify_fail_layout).getVisibility() == View.VISIBLE);
    assertEquals("执照不清晰", text(rejected, R.id.reject_reason_tv));
    // The rejected view shows the remark and hides the reviewing layout.
    assertEquals(View.GONE, rejected.findViewById(R.id.verifing_layout).getVisibility());
    // Neither the register nor the result screens read a reply body on the main thread.
    assertEquals(new ArrayList<String>(), mainThreadReads);
  }
}
