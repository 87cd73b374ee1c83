package com.gardara.ssjt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.gardara.ssjt.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ExpressCompanyListActivityTest extends OrderCase {
  /** The return's shipping as the refund list asks for it: a company, then the waybill number. */
  @Test
  public void chooseTheCompanyThenTypeTheWaybillNumber() throws Exception {
    ExpressCompanyListActivity companies = Robolectric.buildActivity(ExpressCompanyListActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ExpressCompanyListActivity.class)).setup().get();
    ListView list = companies.findViewById(R.id.express_company_list_view);
    waitUntil(() -> list.getAdapter() != null);
    assertEquals(4, list.getAdapter().getCount());
    assertEquals("圆通速递", text(list.getAdapter().getView(1, null, list), R.id.express_company));
    list.performItemClick(null, 1, 1);
    ShadowActivity.IntentForResult numberPage = shadowOf(companies).getNextStartedActivityForResult();
    assertEquals(ExpressNoActivity.class.getName(), numberPage.intent.getComponent().getClassName());

    ExpressNoActivity number = Robolectric.buildActivity(ExpressNoActivity.class, numberPage.intent).setup().get();
    number.findViewById(R.id.sure).performClick();
    assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
    assertTrue(!number.isFinishing());
    ((EditText) number.findViewById(R.id.invoice_no)).setText(" YT2026001 ");
    number.findViewById(R.id.sure).performClick();
    assertTrue(number.isFinishing());

    shadowOf(companies).receiveResult(numberPage.intent, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
    assertTrue(companies.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
    assertEquals("2", shadowOf(companies).getResultIntent().getStringExtra("express_id"));
    assertEquals("YT2026001", shadowOf(companies).getResultIntent().getStringExtra("invoice_no"));
  }
}
