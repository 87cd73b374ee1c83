/*
 * Inflates the search layout, keeps its text field, and sends both button clicks to one onClick
 * handler. The keyword is trimmed but not checked, so an empty search still starts the target
 * screen.
 */
package com.gardara.ssjt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.classify.ClassNextActivity;
import com.gardara.ssjt.activity.my.StoreCollectionActivity;

/**
 * 搜索：输入关键字，搜商品打开 ClassNextActivity，搜店铺打开 StoreCollectionActivity（flag 都是 "search"）
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    private EditText search_ed;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Stored for onClick, which reads the text at click time rather than when the view is
        // created.
        search_ed = view.findViewById(R.id.search_ed);
        view.findViewById(R.id.search_goods_btn).setOnClickListener(this);
        view.findViewById(R.id.search_store_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the goods button is tested; any other view routed here, the store button included,
        // opens StoreCollectionActivity.
        Intent intent = new Intent(getActivity(), v.getId() == R.id.search_goods_btn
                ? ClassNextActivity.class : StoreCollectionActivity.class);
        intent.putExtra("flag", "search");
        // The trimmed text is sent even when it is empty, e.g. "  " becomes "".
        intent.putExtra("keyword", search_ed.getText().toString().trim());
        startActivity(intent);
    }
}
