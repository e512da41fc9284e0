/*
 * Creates the app's local SQLite schema through SQLiteOpenHelper. The first open of a new database
 * file calls onCreate, which runs one create-table statement for each of eight tables: the user
 * profile, collected cases, diagnoses and faults, their matching history lists, and local search
 * keywords. Both constructors pass version 1, so onCreate runs once per database file.
 */
package com.solbeto.xiucheanlidaquan.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	
	/**
	 * Public and not final, so the file name the one-argument constructor opens can be changed
	 * elsewhere before construction.
	 */
	public static String DB_NAME="hhxcjsb.db";
	private static int DB_VERSION=1;
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	
	/**
	 * Opens a database file of the caller's name instead of DB_NAME; it gets the same eight tables
	 * when first created.
	 */
	public DBHelper(Context context,String db) {
		super(context, db, null, DB_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// The statements use plain create table without if not exists, so they succeed only where
		// the tables don't exist yet; SQLiteOpenHelper calls onCreate only for a new database.
		initUserDB(db);
		initCaseCollteDB(db);
		initDiagnoseCollteDB(db);
		initFaultCollteDB(db);
		initCaseHistoryDB(db);
		initDiagnoseHistoryDB(db);
		initFaultHistoryDB(db);
		initLocalKeywordDB(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	private void initSystemSaveDB(SQLiteDatabase db){
		String sql="create table systemsave (note_id integer, note_title varchar(100),"
				+ "note_posttime varchar(50),note_message varchar(500),note_isnew integer,"
				+ "iscollte integer )";
		db.execSQL(sql);
	}
	
	
	private void initCaseCollteDB(SQLiteDatabase db){
		String sql="create table casecollte (user_id integer, case_id integer,"
				+ "case_title varchar(50),case_phe varchar(100),case_solu varchar(200))";
		db.execSQL(sql);
	}
	
	private void initCaseHistoryDB(SQLiteDatabase db){
		String sql="create table casehis(user_id integer,"
				+ "date varchar(40),content varchar(60))";
		db.execSQL(sql);
	}
	private void initDiagnoseCollteDB(SQLiteDatabase db){
		String sql="create table diagnosecollte (user_id integer, fault_id integer,"
				+ "date varchar(30),fault_title varchar(50),"
				+ "phe_id integer,phe_title varchar(40),"
				+ "bsphe_id integer,bsphe_title varchar(40),"
				+ "fault_desc varchar(100),part varchar(40),partwiki varchar(200),"
				+ "fault_solu varchar(400))";
		db.execSQL(sql);
	}
	private void initDiagnoseHistoryDB(SQLiteDatabase db){
		String sql="create table diagnosehis(user_id integer,"
				+ "date varchar(40),content varchar(60))";
		db.execSQL(sql);
	}
	private void initFaultCollteDB(SQLiteDatabase db){
		String sql="create table faultcollte (user_id integer, fault_id integer,"
				+ "date varchar(30),fault_title varchar(50),"
				+ "fault_desc varchar(100),part varchar(40),partwiki varchar(200),"
				+ "fault_solu varchar(400),starnum integer,"
				+ "solustarnum integer,"
				+ "iscollte integer)";
		db.execSQL(sql);
	}
	private void initFaultHistoryDB(SQLiteDatabase db){
		String sql="create table faulthis(user_id integer,"
				+ "date varchar(40),content varchar(50))";
		db.execSQL(sql);
	}
	private void initUserDB(SQLiteDatabase db){
		// In SQLite an integer primary key column aliases the rowid, so each user_id is unique and
		// an insert without one gets the next free id.
		String sql="create table user (user_id integer primary key,user_name varchar(30),"
				+ "user_score integer,user_grade integer,user_phone varchar(20),"
				+ "user_city varchar(20),user_cartype varhcar(50),"
				+ "user_zc varchar(20),user_jl varchar(30),last_modify varchar(30))";
		db.execSQL(sql);
	}
	
	private void initCartypeDB(SQLiteDatabase db){
		String sql="create table cartype (cartype_id integer primary key,"
				+ "cartype_name varchar(30),cartype_pingyin varchar(50))";
		db.execSQL(sql);
	}
	
		/**
		 * key_id likewise fills itself on insert. uid is declared as text, so an integer put into
		 * it, such as -1 from the keyword DAO, is stored as text by column affinity.
		 */
		public void initLocalKeywordDB(SQLiteDatabase db){
			String sql="create table localkeyword (key_id integer primary key,uid varchar(12)"
					+ ",keyword varchar(120),search_num integer)";
			db.execSQL(sql);
		}

	
	private void initUserActionDB(SQLiteDatabase db){
		String sql="create table useraction(user_id integer primary key,user_sign integer,"
				+ "date varchar(20),search_count integer)";
		db.execSQL(sql);
	}

	
}
