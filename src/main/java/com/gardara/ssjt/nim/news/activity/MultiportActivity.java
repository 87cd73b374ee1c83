/*
 * Lists the other clients logged in to the same account. startActivity reduces each OnlineClient
 * to its client type and passes the types as an int array extra; onCreate reads that array back,
 * turns each type into a label with getClientName and shows the labels in a plain one-line list,
 * with a back control that finishes the screen.
 */
package com.gardara.ssjt.nim.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 多端登录：列出在其他端登录的客户端
 */
public class MultiportActivity extends BaseActivity {

    private static final String EXTRA_CLIENT_TYPES = "client_types";

    public static void startActivity(Context context, List<OnlineClient> onlineClients) {
        // Only each client's int type is passed, in list order; an empty list gives an empty array
        // and an empty screen.
        int[] clientTypes = new int[onlineClients.size()];
        for (int i = 0; i < clientTypes.length; i++) {
            clientTypes[i] = onlineClients.get(i).getClientType();
        }
        Intent intent = new Intent(context, MultiportActivity.class);
        intent.putExtra(EXTRA_CLIENT_TYPES, clientTypes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiport);

        LinearLayout back = findViewById(R.id.multiport_back_ll);
        back.setOnClickListener(v -> finish());

        List<String> names = new ArrayList<>();
        for (int clientType : getIntent().getIntArrayExtra(EXTRA_CLIENT_TYPES)) {
            names.add(getClientName(clientType));
        }
        ListView listView = findViewById(R.id.multiport_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * Windows and MAC get the computer label, iOS and Android the mobile label, Web the web label,
     * and any other type only the logging prefix. For example ClientType.Android yields
     * multiport_logging followed by mobile_version.
     */
    private String getClientName(int clientType) {
        switch (clientType) {
            case ClientType.Windows:
            case ClientType.MAC:
                return getString(R.string.multiport_logging) + getString(R.string.computer_version);
            case ClientType.iOS:
            case ClientType.Android:
                return getString(R.string.multiport_logging) + getString(R.string.mobile_version);
            case ClientType.Web:
                return getString(R.string.multiport_logging) + getString(R.string.web_version);
            default:
                return getString(R.string.multiport_logging);
        }
    }
}
