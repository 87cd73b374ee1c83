/*
 * Exercises the account screens (log in, registering with an SMS code and the user agreement, log
 * out, being kicked out, changing the login password and sending feedback) against the mock server
 * `mall`. Most flows start from a fresh home screen's My tab through fromMyPage, which keeps that
 * screen in `home` so its result can later be handed back with receiveResult. Login state is
 * checked in the "spn_ssjt" preferences, which hold is_login and an AES-encrypted spn_token, and
 * in the server's user model. Refusals made on the screen itself are read straight after the
 * click, while refusals from the server are awaited.
 */
package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.server.User;
import com.gardara.ssjt.util.AESEncryptor;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import java.util.ArrayList;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and the user agreement, log out, kicked out, login password, feedback. */
public class AccountTest extends AppCase {
  /**
   * The home screen the current flow started from; fromMyPage and the kick-out tests set it, and
   * results are handed back to it.
   */
  private HomeActivity home;

  @Test
  public void logInFromTheMyPageShowsTheMember() throws Exception {
    // Registered on the server but not logged in, so the My tab shows the login row.
    User user = mall.users.register("13800000002", "123456");
    Intent intent = fromMyPage(R.id.my_login_tv);
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    type(login, R.id.login_phone_ed, "13800000002");
    type(login, R.id.login_password_ed, "123456");
    login.findViewById(R.id.login_btn).performClick();
    waitUntil(login::isFinishing);
    // A successful login closes with result code 1 and stores an encrypted token, which decrypts
    // to the one the server links to this user.
    assertEquals(1, shadowOf(login).getResultCode());
    assertTrue(spn().getBoolean("is_login", false));
    assertEquals(user, mall.users.byToken(AESEncryptor.decrypt(spn().getString("spn_token", ""))));
    // Robolectric does not hand the result to home, so it is passed by hand; home then switches to
    // the logged-in header.
    shadowOf(home).receiveResult(intent, 1, null);
    assertEquals(View.VISIBLE, home.findViewById(R.id.head_login).getVisibility());
    assertEquals("13800000002", text(home, R.id.my_login_username_tv));
    // The collection count arrives with a later request, so it is awaited.
    waitUntil(() -> "0".equals(text(home, R.id.goods_collection_num)));
  }

  @Test
  public void logInRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
    mall.users.register("13800000002", "123456");
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // An empty phone is refused first and an empty password next, both on the spot; the wrong
    // password is refused only once the server replies, and the user stays logged out.
    login.findViewById(R.id.login_btn).performClick();
    assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    type(login, R.id.login_phone_ed, "13800000002");
    login.findViewById(R.id.login_btn).performClick();
    assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    type(login, R.id.login_password_ed, "654321");
    login.findViewById(R.id.login_btn).performClick();
    waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(login.isFinishing());
    assertFalse(spn().getBoolean("is_login", false));
  }

  @Test
  public void registerWithTheSmsCode() throws Exception {
    RegisterActivity register = openRegister();
    type(register, R.id.userphone_ed, "13800000003");
    register.findViewById(R.id.get_message_number_btn).performClick();
    waitUntil(() -> "已为您发送验证码".equals(ShadowToast.getTextOfLatestToast()));
    // The SMS code is read from the server's codes map once the server reports it sent.
    type(register, R.id.usermessage_ed, mall.users.codes.get("13800000003"));
    type(register, R.id.user_register_password_ed, "abcdef");
    type(register, R.id.user_register_password_sure_ed, "abcdef");
    ((CheckBox) register.findViewById(R.id.check_yhxy)).setChecked(true);
    register.findViewById(R.id.register_btn).performClick();
    waitUntil(register::isFinishing);
    assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    assertEquals("abcdef", mall.users.byPhone.get("13800000003").password);
  }

  @Test
  public void registerRefusesAnUncheckedAgreementAndAWrongCode() throws Exception {
    RegisterActivity register = openRegister();
    type(register, R.id.userphone_ed, "13800000003");
    type(register, R.id.usermessage_ed, "000000");
    type(register, R.id.user_register_password_ed, "abcdef");
    type(register, R.id.user_register_password_sure_ed, "abcdef");
    // With the agreement unchecked the click is refused before any request; once it is checked,
    // the wrong code is refused by the server and no user is created.
    register.findViewById(R.id.register_btn).performClick();
    assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
    ((CheckBox) register.findViewById(R.id.check_yhxy)).setChecked(true);
    register.findViewById(R.id.register_btn).performClick();
    waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(mall.users.byPhone.containsKey("13800000003"));
  }

  @Test
  public void registerTellsOfAFailedCodeOrRegisterRequest() throws Exception {
    // Both routes fail from the start, so the code request and the register request each end in
    // the failure handled by failed.
    failRoute("user", "vcode");
    failRoute("user", "register");
    RegisterActivity register = openRegister();
    type(register, R.id.userphone_ed, "13800000003");
    register.findViewById(R.id.get_message_number_btn).performClick();
    failed(register);
    type(register, R.id.usermessage_ed, "123456");
    type(register, R.id.user_register_password_ed, "abcdef");
    type(register, R.id.user_register_password_sure_ed, "abcdef");
    ((CheckBox) register.findViewById(R.id.check_yhxy)).setChecked(true);
    register.findViewById(R.id.register_btn).performClick();
    failed(register);
  }

  /** The screen told "请求失败", closed its loading dialog and stayed. */
  private void failed(Activity screen) throws Exception {
    // "1" is the tag of the loading dialog the screens show while a request runs.
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()) && screen.getFragmentManager().findFragmentByTag("1") == null);
    assertFalse(screen.isFinishing());
    // Clears the toast so the next wait cannot pass on this one.
    ShadowToast.reset();
  }

  @Test
  public void userAgreementShowsTheServedPage() throws Exception {
    RegisterActivity register = openRegister();
    register.findViewById(R.id.is_agree).performClick();
    Intent intent = shadowOf(register).getNextStartedActivity();
    UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
    // The WebView is read as the first child of the agreement container.
    WebView web = (WebView) ((ViewGroup) agreement.findViewById(R.id.user_agreement_web)).getChildAt(0);
    String url = shadowOf(web).getLastLoadedUrl();
    try (Response page = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
      assertTrue(page.body().string().contains("<title>用户协议</title>"));
    }
  }

  @Test
  public void logOutClearsTheLoginAndShowsTheLoggedOutHeader() throws Exception {
    login("13800000001");
    Intent intent = fromMyPage(R.id.lyt_user_set);
    MyinfoActivity myinfo = Robolectric.buildActivity(MyinfoActivity.class, intent).setup().get();
    // tuichu opens a confirmation dialog, whose 确定 (OK) view is found by its text.
    myinfo.findViewById(R.id.tuichu).performClick();
    ArrayList<View> sure = new ArrayList<>();
    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
    sure.get(0).performClick();
    // Logging out closes MyinfoActivity with result code 2, sets is_login to false and empties the
    // stored token.
    assertEquals(2, shadowOf(myinfo).getResultCode());
    assertTrue(myinfo.isFinishing());
    assertFalse(spn().getBoolean("is_login", true));
    assertEquals("", spn().getString("spn_token", null));
    // With result code 2 handed back, home shows the logged-out header again.
    shadowOf(home).receiveResult(intent, 2, null);
    assertEquals(View.VISIBLE, home.findViewById(R.id.head_NoLogin).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.head_login).getVisibility());
  }

  @Test
  public void kickedOutClearsTheLoginAndOpensLogin() throws Exception {
    login("13800000001");
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Sends a KICKOUT status through the NIM auth observer service; the app clears the login at
    // once, finishes home and starts the login screen.
    NIMClient.getService(AuthServiceObserver.class).notifyOnlineStatus(StatusCode.KICKOUT);
    assertFalse(spn().getBoolean("is_login", true));
    assertEquals("", spn().getString("spn_token", null));
    assertTrue(home.isFinishing());
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    // logging in again from there brings the home screen back
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    type(login, R.id.login_phone_ed, "13800000001");
    type(login, R.id.login_password_ed, "123456");
    login.findViewById(R.id.login_btn).performClick();
    waitUntil(login::isFinishing);
    // Logging in again from that intent starts a new home screen.
    assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aLoginFromAHomeTileIsKickedOutToo() throws Exception {
    mall.users.register("13800000002", "123456");
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Tile 3 is the sign-in tile; while logged out it starts login for a result rather than the
    // sign-in screen.
    shadowOf((GridView) home.findViewById(R.id.gridView)).performItemClick(3); // 每日签到, logged out
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
        shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    type(login, R.id.login_phone_ed, "13800000002");
    type(login, R.id.login_password_ed, "123456");
    login.findViewById(R.id.login_btn).performClick();
    waitUntil(login::isFinishing);
    // A kick-out after this login clears it too, and finishes the home screen that opened the
    // login.
    NIMClient.getService(AuthServiceObserver.class).notifyOnlineStatus(StatusCode.KICKOUT);
    assertFalse(spn().getBoolean("is_login", true));
    assertTrue(home.isFinishing());
  }

  @Test
  public void changeTheLoginPassword() throws Exception {
    User user = login("13800000001");
    UpdatePasswordActivity update = fromMyinfo(R.id.loginpassword_rl, UpdatePasswordActivity.class);
    type(update, R.id.et_old_password, "123456");
    type(update, R.id.et_new_password, "654321");
    type(update, R.id.et_new_password_sure, "654321");
    update.findViewById(R.id.update_password_tv_sure).performClick();
    waitUntil(update::isFinishing);
    assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    assertEquals("654321", user.password);
  }

  @Test
  public void changeTheLoginPasswordRefusesAMismatchAndAWrongOldPassword() throws Exception {
    User user = login("13800000001");
    UpdatePasswordActivity update = fromMyinfo(R.id.loginpassword_rl, UpdatePasswordActivity.class);
    type(update, R.id.et_old_password, "111111");
    type(update, R.id.et_new_password, "654321");
    // The mismatched confirmation is refused on the screen; once it matches, the wrong old
    // password is refused by the server and the stored password stays unchanged.
    type(update, R.id.et_new_password_sure, "654320");
    update.findViewById(R.id.update_password_tv_sure).performClick();
    assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    type(update, R.id.et_new_password_sure, "654321");
    update.findViewById(R.id.update_password_tv_sure).performClick();
    waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(update.isFinishing());
    assertEquals("123456", user.password);
  }

  @Test
  public void sendFeedback() throws Exception {
    User user = login("13800000001");
    CustomerFeedBackActivity feedback = fromMyinfo(R.id.userfk_rl, CustomerFeedBackActivity.class);
    // Empty feedback is refused on the spot; the text that is sent is stored on the server under
    // the member's id.
    feedback.findViewById(R.id.feedback_tv_submit).performClick();
    assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    type(feedback, R.id.et_feedback, "希望多上新品");
    feedback.findViewById(R.id.feedback_tv_submit).performClick();
    waitUntil(feedback::isFinishing);
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals(user.memberId, mall.user.feedback.get(0).get("member_id").getAsString());
    assertEquals("希望多上新品", mall.user.feedback.get(0).get("content").getAsString());
  }

  /** Opens the My tab of a new home screen, taps the row and returns the intent it started for result. */
  private Intent fromMyPage(int row) throws Exception {
    // Replaces `home` with a new screen, so any earlier one is no longer the one results are
    // handed to.
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((ViewGroup) home.findViewById(R.id.act_home_tab_bar)).getChildAt(4).performClick();
    settle(100);
    home.findViewById(row).performClick();
    return shadowOf(home).getNextStartedActivityForResult().intent;
  }

  /**
   * Opens MyinfoActivity through the My tab's settings row, taps `row` on it, checks that the
   * screen started is `screen` and builds it.
   */
  private <T extends Activity> T fromMyinfo(int row, Class<T> screen) throws Exception {
    MyinfoActivity myinfo = Robolectric.buildActivity(MyinfoActivity.class, fromMyPage(R.id.lyt_user_set)).setup().get();
    myinfo.findViewById(row).performClick();
    Intent intent = shadowOf(myinfo).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /**
   * Reaches registration the way a user does: the My tab's login row, then the register link on
   * the login screen.
   */
  private RegisterActivity openRegister() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromMyPage(R.id.my_login_tv)).setup().get();
    login.findViewById(R.id.login_register_tv).performClick();
    Intent intent = shadowOf(login).getNextStartedActivity();
    return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * The preferences file in which the app keeps is_login and the encrypted spn_token.
   */
  private static SharedPreferences spn() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("spn_ssjt", Context.MODE_PRIVATE);
  }
}
