package com.gardara.ssjt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.gardara.ssjt.AppCase;
import com.gardara.ssjt.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreActivityTest extends AppCase {
  /** Nothing in the app starts the store list: it is started by its intent. */
  @Test
  public void storeListShowsEveryStoreAndOpensItsPage() throws Exception {
    mall.catalog.store("2").addProperty("store_credit", 20);
    StoreActivity screen = Robolectric.buildActivity(StoreActivity.class).setup().get();
    ListView list = screen.findViewById(R.id.swipe_target);
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.store_name);
    assertEquals("百味食品专营店", name.getText().toString());
    // the row of store 1 (credit 5, five icons) reused for store 2 (credit 20, none)
    View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
    assertEquals(View.GONE, row.findViewById(R.id.credit_line_one).getVisibility());
    list.performItemClick(null, 1, 1);
    assertEquals("https://www.mall.example/wap/tmpl/store.html?store_id=2",
        shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
  }
}
