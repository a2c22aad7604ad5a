/*
 * Keeps search keywords in a local SQLite table whose autoincrement id gives insertion order.
 * Every method gets its database from one helper, which creates the table the first time it is
 * opened; the version stays 1 and onUpgrade does nothing. Cursors are closed before each method
 * returns.
 */
package com.example.daoyidao.haifu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史 (手机上的 SQLite), 按搜索的先后排列
 */
public class SeachDbDao {

    private static final String TABLE = "records";
    private final SQLiteOpenHelper helper;

    public SeachDbDao(Context context) {
        helper = new SQLiteOpenHelper(context, "seach.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, name varchar(200))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    //查询含有关键字的记录 ("" 查询全部)
    public List<String> queryData(String keyword) {
        List<String> list = new ArrayList<>();
        // The keyword is wrapped in % and bound as a parameter, so "" matches every row; results
        // come oldest first by id.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select name from " + TABLE + " where name like ? order by id", new String[]{"%" + keyword + "%"});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    //插入一条记录
    public void insertData(String name) {
        // The table has no unique constraint, so inserting a name twice stores two rows.
        ContentValues values = new ContentValues();
        values.put("name", name);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    //是否已有这条记录
    public boolean hasData(String name) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id from " + TABLE + " where name = ?", new String[]{name});
        // true as soon as one row matched.
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    //删除一条记录
    public void delete(String name) {
        // Removes every row with exactly this name, duplicates included.
        helper.getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    //清空记录
    public void deleteData() {
        // A null where clause deletes all rows; autoincrement keeps new ids above the old ones.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
