/*
 * Copies the bundled region database out of assets once; the constructor records the database
 * folder in the static DB_PATH, from which a caller can build the target path for copyDB.
 */
package com.quarotia.xigua.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把assets中的地区数据库复制到应用的数据库目录
 */
public class DBCopyUtils {
	public static final String DB_NAME = "tutorhousekeeper.db";
	/** 应用的数据库目录，构造时设置 */
	public static String DB_PATH;
	private Context context;

	/**
	 * Overwrites the static DB_PATH on every construction, so it stays null until one DBCopyUtils
	 * has been made.
	 */
	public DBCopyUtils(Context context) {
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	/** 目标文件已存在时不再复制 */
	public void copyDB(String path) {
		File file = new File(path);
		if (file.exists()) {
			return;
		}
		// The database folder may not exist yet, so it is created before the copy.
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(DB_NAME);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
