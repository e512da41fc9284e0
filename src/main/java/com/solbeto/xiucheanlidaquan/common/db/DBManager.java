/*
 * Copies the bundled level.db asset into the app's databases folder, and checks whether that copy
 * exists. initDB returns the saveFromIs result, or false when opening the asset throws.
 */
package com.solbeto.xiucheanlidaquan.common.db;

import android.content.Context;

import com.solbeto.xiucheanlidaquan.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

	public synchronized boolean initDB(Context context){

		boolean result=false;
		try {
			InputStream is =context.getResources().getAssets().open("level.db");
			FileUtil futil=new FileUtil();
			// The folder is found by replacing "files" with "databases" in the files-dir path,
			// e.g. /data/data/pkg/files becomes /data/data/pkg/databases.
			String outpath=context.getFilesDir().getAbsolutePath().replace("files", "databases");
			result=futil.saveFromIs(outpath, "level.db", is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	
	public static boolean checkLevelDb(Context context){
		String outpath=context.getFilesDir().getAbsolutePath().replace("files", "databases");
		File f=new File(outpath, "level.db");
		return f.exists();
	}
	
	
}
