/*
 * Tests the shipping address list and its add and edit screens against the test mall server's
 * per-user address list, which address() seeds and the tests read back as JsonObjects. Each test
 * first logs in a user, opens the list with a "tag" extra that selects managing ("address"),
 * picking for an order ("firmorder_normal") or neither, and waits for the rows. Clicks on the
 * rows' edit, default and delete parts, on the region wheel popup and on dialogs change the stored
 * addresses, which the assertions then check. Other tests swap routes for failing ones and check
 * the toasts, that screens stay open and that the loading dialog tagged "1" is gone.
 */
package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.server.Reply;
import com.gardara.ssjt.server.User;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShippingAddressActivityTest extends MyAreaCase {
  /**
   * Set by login() at the start of each test; address() and the checks use it to reach this user's
   * stored list.
   */
  private User user;

  private void address(String id, String name, String isDefault) {
    // Every seeded address has region ids 1/11/111 with the text "北京 北京市 东城区" and a street of name
    // + "家".
    mall.address.addresses(user).add(Reply.obj("address_id", id, "true_name", name, "mob_phone", "13900000000",
        "province_id", "1", "city_id", "11", "area_id", "111", "area_info", "北京 北京市 东城区",
        "address", name + "家", "is_default", isDefault));
  }

  private ShippingAddressActivity open(Intent intent, int rows) throws Exception {
    ShippingAddressActivity list = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
    // Returns only once the adapter holds exactly that many rows, so a test does not read a list
    // that is still loading or stale.
    waitForRows(list, rows);
    return list;
  }

  /** Waits until the list shows that many rows. */
  private ListView waitForRows(ShippingAddressActivity list, int rows) throws Exception {
    ListView view = list.findViewById(R.id.listView_shipping_address);
    waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
    // Lays out the list's children so that getChildAt works without a real layout pass.
    shadowOf(view).populateItems();
    return view;
  }

  /** The text of the view of row i. */
  private static String text(ShippingAddressActivity list, int i, int id) {
    ListView view = list.findViewById(R.id.listView_shipping_address);
    // Lays out the children again on every call, because a reload may have replaced the rows.
    shadowOf(view).populateItems();
    return ((TextView) view.getChildAt(i).findViewById(id)).getText().toString();
  }

  @Test
  public void fromMyTabAddsAnAddressPickedOnTheRegionWheel() throws Exception {
    user = login("13800000001");
    HomeActivity home = myTab();
    home.findViewById(R.id.lyt_address_manager).performClick();
    ShippingAddressActivity list = next(home, ShippingAddressActivity.class);
    // With no stored addresses, the list shows its empty view.
    waitUntil(() -> list.findViewById(R.id.nohave_address_ll).getVisibility() == View.VISIBLE);

    list.findViewById(R.id.add_address_btn).performClick();
    AddShippingAddressActivity add = next(list, AddShippingAddressActivity.class);
    ((EditText) add.findViewById(R.id.editor_receiver_context)).setText("张三");
    ((EditText) add.findViewById(R.id.editor_telephonenumber_context)).setText("13900000000");
    ((EditText) add.findViewById(R.id.editor_detailed_address_context)).setText("科技园1号");
    add.findViewById(R.id.editor_shippingaddress_btn).performClick();
    // Saving without a region is refused before any request is made.
    assertEquals("地区选择不能为空", ShadowToast.getTextOfLatestToast());
    add.findViewById(R.id.editor_area_selection_rl).performClick();
    View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    clickText(wheels, "广东");
    clickText(wheels, "深圳市");
    clickText(wheels, "南山区");
    clickText(wheels, "确定");
    // The screen joins the picked names with no spaces, e.g. "广东深圳市南山区".
    assertEquals("广东深圳市南山区", ((TextView) add.findViewById(R.id.editor_area_selection_context)).getText().toString());
    add.findViewById(R.id.editor_shippingaddress_btn).performClick();
    waitUntil(add::isFinishing);
    JsonObject saved = mall.address.addresses(user).get(0);
    // The stored address has ids 2/22/221 for the picked region, area_info with spaces between the
    // names, and is_default "1" because it is the user's first address.
    assertEquals("2 22 221 广东 深圳市 南山区 1", Reply.str(saved, "province_id") + " " + Reply.str(saved, "city_id") + " "
        + Reply.str(saved, "area_id") + " " + Reply.str(saved, "area_info") + " " + Reply.str(saved, "is_default"));

    back(list, add);
    waitForRows(list, 1);
    assertEquals("张三", text(list, 0, R.id.address_item_name));
    assertEquals("科技园1号", text(list, 0, R.id.address_item_address));
    assertEquals("默认地址", text(list, 0, R.id.normal_address_ed));
  }

  @Test
  public void editKeepsTheDefaultFlagThenSetDefaultAndDeleteReloadTheList() throws Exception {
    user = login("13800000001");
    address("1", "张三", "1");
    address("2", "李四", "0");
    // The "address" tag opens the list for managing, with edit, default and delete on each row.
    Intent manage = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class).putExtra("tag", "address");
    ShippingAddressActivity list = open(manage, 2);
    ListView view = list.findViewById(R.id.listView_shipping_address);
    List<JsonObject> saved = mall.address.addresses(user);

    view.getChildAt(1).findViewById(R.id.address_edit_ll).performClick();
    UpdateShippingAddressActivity edit = next(list, UpdateShippingAddressActivity.class);
    assertEquals("北京 北京市 东城区", ((TextView) edit.findViewById(R.id.editor_area_selection_context)).getText().toString());
    ((EditText) edit.findViewById(R.id.editor_detailed_address_context)).setText("新地址");
    edit.findViewById(R.id.editor_shippingaddress_btn).performClick();
    waitUntil(edit::isFinishing);
    // Editing 李四 (row 1) changed only the street: its is_default stays "0" and 张三's stays "1".
    assertEquals("新地址 0 1", Reply.str(saved.get(1), "address") + " " + Reply.str(saved.get(1), "is_default")
        + " " + Reply.str(saved.get(0), "is_default"));
    back(list, edit);
    waitUntil(() -> "新地址".equals(text(list, 1, R.id.address_item_address)));

    // Making row 1 the default sets its flag to "1" and the old default's to "0", then reloads the
    // list.
    view.getChildAt(1).findViewById(R.id.default_check).performClick();
    waitUntil(() -> "1".equals(Reply.str(saved.get(1), "is_default")));
    assertEquals("0", Reply.str(saved.get(0), "is_default"));
    waitUntil(() -> "设为默认".equals(text(list, 0, R.id.normal_address_ed)));

    view.getChildAt(0).findViewById(R.id.delete_address_ll).performClick();
    // Deleting asks first; only "确定" in the dialog sends the removal.
    clickInDialog("确定");
    waitForRows(list, 1);
    // With 张三 removed, 李四 is the first stored address.
    assertEquals("李四", Reply.str(saved.get(0), "true_name"));
  }

  @Test
  public void pickModeHandsTheAddressBackAndWithoutTagTheListOnlyManages() throws Exception {
    user = login("13800000001");
    address("7", "张三", "1");
    Intent pick = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class)
        .putExtra("tag", "firmorder_normal");
    ShippingAddressActivity list = open(pick, 1);
    shadowOf((ListView) list.findViewById(R.id.listView_shipping_address)).performItemClick(0);
    Intent result = shadowOf(list).getResultIntent();
    // In pick mode, a row click finishes the list with result code 5000 and the address in the
    // extras.
    assertEquals(5000, shadowOf(list).getResultCode());
    assertEquals("7 张三 13900000000 张三家 北京 北京市 东城区", result.getStringExtra("address_id") + " "
        + result.getStringExtra("name") + " " + result.getStringExtra("telephone") + " "
        + result.getStringExtra("address") + " " + result.getStringExtra("area_info"));

    // the cart opens it with no extras
    ShippingAddressActivity plain = open(new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class), 1);
    shadowOf((ListView) plain.findViewById(R.id.listView_shipping_address)).performItemClick(0);
    // With no tag, clicking a row neither returns an address nor closes the list.
    assertFalse(plain.isFinishing());
  }

  @Test
  public void refusalsAreShown() throws Exception {
    user = login("13800000001");
    address("1", "张三", "1");
    Intent manage = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class).putExtra("tag", "address");
    ShippingAddressActivity list = open(manage, 1);
    ((ListView) list.findViewById(R.id.listView_shipping_address)).getChildAt(0)
        .findViewById(R.id.address_edit_ll).performClick();
    UpdateShippingAddressActivity edit = next(list, UpdateShippingAddressActivity.class);
    ((EditText) edit.findViewById(R.id.editor_receiver_context)).setText(" ");
    edit.findViewById(R.id.editor_shippingaddress_btn).performClick();
    assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
    ((EditText) edit.findViewById(R.id.editor_receiver_context)).setText("王五");
    // Emptying the stored list makes the save name an address the server no longer has, so it
    // answers "地址不存在" and the screen stays open.
    mall.address.addresses(user).clear(); // removed meanwhile, e.g. on another device
    edit.findViewById(R.id.editor_shippingaddress_btn).performClick();
    waitUntil(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(edit.isFinishing());

    // a list opened with a login the server no longer knows
    RuntimeEnvironment.getApplication().getSharedPreferences("spn_ssjt", 0).edit()
        .putString("spn_token", com.gardara.ssjt.util.AESEncryptor.encrypt("gone")).commit();
    Robolectric.buildActivity(ShippingAddressActivity.class, manage).setup();
    waitUntil(() -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void aRecycledRowActsForItsOwnAddress() throws Exception {
    user = login("13800000001");
    address("1", "张三", "1");
    address("2", "李四", "0");
    ShippingAddressActivity list = open(manage(), 2);
    ListView view = list.findViewById(R.id.listView_shipping_address);
    // the row of 李四 reused for 张三, then the row of 张三 reused for 李四, as a scroll does
    view.getAdapter().getView(0, view.getAdapter().getView(1, null, view), view);
    View row = view.getAdapter().getView(0, null, view);
    view.getAdapter().getView(1, row, view);
    assertTrue(row.findViewById(R.id.default_check).isClickable());
    // Binding rows alone must change no flags: after waiting, the stored flags are still "1 0" as
    // seeded.
    settle(2000);
    List<JsonObject> saved = mall.address.addresses(user);
    assertEquals("1 0", Reply.str(saved.get(0), "is_default") + " " + Reply.str(saved.get(1), "is_default"));
  }

  @Test
  public void theAreaPickerCancelledKeepsTheRegionAndAFailedSaveIsTold() throws Exception {
    user = login("13800000001");
    address("1", "张三", "1");
    JsonObject a = mall.address.addresses(user).get(0);
    // The stored ids (2/22/221) no longer match the Beijing text, so the request shows whether the
    // screen sends the stored ids or ones taken from the text.
    a.addProperty("province_id", "2");
    a.addProperty("city_id", "22");
    a.addProperty("area_id", "221");
    ShippingAddressActivity list = open(manage(), 1);
    ((ListView) list.findViewById(R.id.listView_shipping_address)).getChildAt(0)
        .findViewById(R.id.address_edit_ll).performClick();
    UpdateShippingAddressActivity edit = next(list, UpdateShippingAddressActivity.class);
    edit.findViewById(R.id.editor_area_selection_rl).performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // Cancelling the region wheel must leave the stored ids in place, so the save sends "2 22
    // 221".
    clickText(popup.getContentView(), "取消");
    List<String> sent = new ArrayList<>();
    mall.route("user", "edit_address", req -> {
      sent.add(req.param("province") + " " + req.param("city") + " " + req.param("area"));
      return new MockResponse().setResponseCode(500);
    });
    edit.findViewById(R.id.editor_shippingaddress_btn).performClick();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(asList("2 22 221"), sent);
    assertFalse(edit.isFinishing());
    // The failed save closes the loading dialog and leaves the edit screen open.
    assertNull(edit.getFragmentManager().findFragmentByTag("1"));
  }

  @Test
  public void failuresOfTheListAreTold() throws Exception {
    user = login("13800000001");
    address("1", "张三", "1");
    address("2", "李四", "0");
    address("3", "王五", "0");
    ShippingAddressActivity list = open(manage(), 3);
    ListView view = list.findViewById(R.id.listView_shipping_address);
    // An error reply with a message shows that message; a failing route shows "请求失败".
    mall.route("user", "edit_address", req -> Reply.error("系统繁忙"));
    view.getChildAt(1).findViewById(R.id.default_check).performClick();
    waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
    failRoute("user", "edit_address");
    view.getChildAt(2).findViewById(R.id.default_check).performClick();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    failRoute("user", "remove_address");
    ShadowToast.reset();
    view.getChildAt(0).findViewById(R.id.delete_address_ll).performClick();
    clickInDialog("确定");
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    // The failed delete closes the loading dialog tagged "1".
    assertNull(list.getFragmentManager().findFragmentByTag("1"));

    // a first load that failed, then an address added
    failRoute("user", "get_address");
    ShadowToast.reset();
    ShippingAddressActivity failed = Robolectric.buildActivity(ShippingAddressActivity.class, manage()).setup().get();
    waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    failed.findViewById(R.id.add_address_btn).performClick();
    // The result code 2000 with no data intent is handed back after a failed first load; the test
    // passes only if the screen handles it without throwing.
    shadowOf(failed).receiveResult(shadowOf(failed).getNextStartedActivity(), 2000, null);
  }

  private static Intent manage() {
    return new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class).putExtra("tag", "address");
  }
}
