/*
 * Lists the child regions of one region. Each call opens the database file named
 * DBCopyUtils.DB_NAME read-only, selects the region_id and region_name rows whose parent_id
 * matches, ordered by region_id, and closes both cursor and database before returning.
 */
package com.quarotia.xigua.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从地区数据库读出某地区的下级地区
 */
public class GetCityList {

	public static List<CityBean> getCityList(String parentId) {
		List<CityBean> list = new ArrayList<CityBean>();
		String path = XppApplication.getXppContext().getDatabasePath(DBCopyUtils.DB_NAME).getPath();
		// openDatabase throws if no database file exists at that path yet; a parent with no
		// matching rows gives an empty list.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select region_id, region_name from region where parent_id = ? order by region_id",
				new String[] { parentId });
		while (cursor.moveToNext()) {
			CityBean bean = new CityBean();
			bean.setRegion_id(cursor.getString(0));
			bean.setRegion_name(cursor.getString(1));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
}
