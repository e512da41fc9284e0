/*
 * Stores search keywords in the localkeyword table and lists them back. Each public method opens
 * the database through DBHelper and closes it before returning. The database and the latest cursor
 * live in fields so that closeDb can release them, so calls on one instance should not overlap.
 * checkKeywordExist reads the db field without opening it and relies on insertKeyword having
 * opened the database first.
 */
package com.solbeto.xiucheanlidaquan.common.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.common.db.DBHelper;
import com.solbeto.xiucheanlidaquan.common.util.LogUtil;
import com.solbeto.xiucheanlidaquan.entry.KeywordModel;
import com.solbeto.xiucheanlidaquan.entry.User;

import java.util.ArrayList;
import java.util.List;

public class KeywordLocalHistoryDao {

	private SQLiteDatabase db;
	private  int conut=-1;
	private DBHelper dbHelper;
	private Cursor cursor;
	Context mCtx;
	public KeywordLocalHistoryDao(Context ctx){
		dbHelper=new DBHelper(ctx);
		mCtx=ctx;
	}
	
	
	public boolean checkKeywordExist(String keywordStr){
		
		String sql="select * from localkeyword where keyword=?";
		// The cursor replaces the field's previous one and stays open until closeDb. Only a row
		// with exactly the same keyword text counts as a match.
		cursor=db.rawQuery(sql, new String[]{keywordStr});
		if(cursor!=null&&cursor.getCount()>0){
			return true;
		}
		return false;
	}
	
	public List<String> getKeywordList(){
		db=dbHelper.getReadableDatabase();
		List<String> list=new ArrayList<String>();
		if(db.isOpen()){
			String sql="select * from localkeyword ";
			cursor=db.rawQuery(sql, null);
			
			conut=0;
			// No order by is given, so keywords come back in whatever order SQLite returns the
			// rows. key_id and search_num are read, but only the keyword text is listed.
			while(cursor!=null&&cursor.moveToNext()){
				KeywordModel model=new KeywordModel();
				model.key_id=cursor.getInt(cursor.getColumnIndex("key_id"));
				model.keyword=cursor.getString(cursor.getColumnIndex("keyword"));
				model.searchNum=cursor.getInt(cursor.getColumnIndex("search_num"));
				
				
				LogUtil.i("data",  model.keyword);
				list.add(model.keyword);
			}
			closeDb();
			
		}
		return list;
	}
	
	
	public boolean insertKeyword(String keywordStr){
		db=dbHelper.getWritableDatabase();
		if(db.isOpen()){
			 // A keyword that is already stored is left as it is, search_num included, and the
			 // method still returns true.
			 boolean isExit =checkKeywordExist(keywordStr);
			
				if(!isExit){
					ContentValues cv=new ContentValues();
					User usr=((App)mCtx.getApplicationContext()).getLoginUser();
					// With no logged-in user the row is saved under uid -1.
					int uid=-1;
					if(usr!=null){
						uid=usr.getUid();
					}
					cv.put("uid", uid);
					cv.put("keyword", keywordStr);
					cv.put("search_num", 1);
					
					
					long id=db.insert("localkeyword", null, cv);
					// SQLiteDatabase.insert returns -1 on failure; the database is closed before
					// returning false.
					if(id<0){
						closeDb();
						return false;
					}
					LogUtil.i("insert", keywordStr);
					

				}
				closeDb();
			
		}
		return true;
	}
	
	
	
	
	
	private void closeDb(){
		if(cursor!=null){
			cursor.close();
		}
		if(db!=null){
			db.close();
		}

	}
	

	/**
	 * Returns false on null name or any exception; the cursor and database opened here are
	 * closed.
	 */
	public boolean tabbleIsExist(String tableName){  
        boolean result = false;  
        if(tableName == null){  
            return false;  
        }  
        SQLiteDatabase db = null;  
        Cursor cursor = null;  
        try {
            db = dbHelper.getReadableDatabase(); 
            // Counting sqlite_master rows of type table with the trimmed name gives 1 when the
            // table exists and 0 otherwise. The local db and cursor leave the shared fields
            // untouched.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});  
            if(cursor.moveToNext()){  
                int count = cursor.getInt(0);  
                if(count>0){  
                    result = true;  
                }  
            }  
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
       
        return result;  
    }  
	
}
