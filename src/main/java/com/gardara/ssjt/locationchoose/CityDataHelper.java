/*
 * Keeps region data in a local SQLite table and reads it back one level at a time. getInstance
 * returns one shared helper bound to the application context. The first getWritableDatabase call,
 * made through openDataBase, runs onCreate, which fills the table from a raw JSON resource. The
 * three list methods each fetch the rows whose parent_id equals the given id, sorted by id, and
 * map them to model objects.
 */
package com.gardara.ssjt.locationchoose;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardara.ssjt.R;
import com.gardara.ssjt.locationchoose.model.CityModel;
import com.gardara.ssjt.locationchoose.model.DistrictModel;
import com.gardara.ssjt.locationchoose.model.ProvinceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据库：第一次打开时由 res/raw/regions.json 建表（region: id, name, parent_id），
 * 省的 parent_id 为 0，市的为省 id，区的为市 id。id 与服务器的 province_id/city_id/area_id 相同。
 */
public class CityDataHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "regions.db";
    private static CityDataHelper instance;
    private final Context context;

    private CityDataHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the version would keep the old rows, since
        // nothing drops or refills the table.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized CityDataHelper getInstance(Context context) {
        // Uses the application context so the singleton holds no Activity; a new helper is built
        // only when a different application context appears.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CityDataHelper(app);
        }
        return instance;
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE region (id INTEGER PRIMARY KEY, name TEXT NOT NULL, parent_id INTEGER NOT NULL)");
        try {
            // The whole JSON text is parsed at once; each element needs integer id and parent_id
            // and a name, or getInt and getString throw JSONException.
            JSONArray regions = new JSONArray(readRegions());
            for (int i = 0; i < regions.length(); i++) {
                JSONObject region = regions.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", region.getInt("id"));
                values.put("name", region.getString("name"));
                values.put("parent_id", region.getInt("parent_id"));
                // insert reports an error by returning -1 rather than throwing, so a duplicate id,
                // for example, is skipped without notice.
                db.insert("region", null, values);
            }
        } catch (IOException | JSONException e) {
            // A read or parse failure becomes an unchecked exception, so getWritableDatabase
            // fails; SQLiteOpenHelper runs onCreate in a transaction, so the table and the rows
            // already inserted are rolled back.
            throw new IllegalStateException("地区数据读取失败", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies the raw resource into memory in 4096-byte chunks and decodes it as UTF-8; the finally
     * block closes the stream even when reading fails.
     */
    private String readRegions() throws IOException {
        InputStream in = context.getResources().openRawResource(R.raw.regions);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private Cursor children(SQLiteDatabase db, String parentId) {
        // parentId is bound as an argument, not joined into the SQL text; SQLite's INTEGER
        // affinity on parent_id lets numeric text such as "12" match the stored number.
        return db.rawQuery("SELECT id, name FROM region WHERE parent_id = ? ORDER BY id", new String[]{parentId});
    }

    /**
     * 所有省
     */
    public List<ProvinceModel> getProvice(SQLiteDatabase db) {
        List<ProvinceModel> list = new ArrayList<>();
        Cursor cursor = children(db, "0");
        while (cursor.moveToNext()) {
            list.add(new ProvinceModel(cursor.getInt(0), cursor.getString(1)));
        }
        // Closes the cursor after reading; the database itself stays open and belongs to the
        // caller.
        cursor.close();
        return list;
    }

    /**
     * 某省的市
     */
    public List<CityModel> getCityByParentId(SQLiteDatabase db, String provinceId) {
        List<CityModel> list = new ArrayList<>();
        // An unknown or non-numeric id matches no rows and yields an empty list, not an error.
        Cursor cursor = children(db, provinceId);
        while (cursor.moveToNext()) {
            list.add(new CityModel(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    /**
     * 某市的区
     */
    public List<DistrictModel> getDistrictById(SQLiteDatabase db, String cityId) {
        List<DistrictModel> list = new ArrayList<>();
        Cursor cursor = children(db, cityId);
        while (cursor.moveToNext()) {
            list.add(new DistrictModel(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }
}
