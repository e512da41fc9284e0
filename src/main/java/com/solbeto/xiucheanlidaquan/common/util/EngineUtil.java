/*
 * Static helpers for the screens. They parse the server's code/msg/data JSON envelope into a
 * NetResult, colour search keywords in a text, build two-button dialogs and the login prompts
 * based on them, and prepare alphabetical lists. For car types the steps run in order:
 * getCarTypeList() builds the brands with pinyin, getCarTypeList(list) sorts them, and
 * getCartypeListIndexPoL maps section letters to the first matching position in the sorted list.
 */
package com.solbeto.xiucheanlidaquan.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.util.pinyin.PinYin;
import com.solbeto.xiucheanlidaquan.common.view.CustomDialog;
import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;
import com.solbeto.xiucheanlidaquan.entry.Cartype;
import com.solbeto.xiucheanlidaquan.entry.City;
import com.solbeto.xiucheanlidaquan.entry.NetResult;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngineUtil {

	/**
	 * Only code is required: a missing or non-integer code throws JSONException. A missing msg or
	 * data is caught and left null, so {"code":0} gives NetResult(0, null, null).
	 */
	public static NetResult getJsonResult(String jsonStr) throws JSONException {
		JSONObject jb=new JSONObject(jsonStr);
		int code=jb.getInt("code");
		String msg=null;
		try {
			msg=jb.getString("msg");
		} catch (Exception e) {
			
		}
		String data=null;
		try {
			data=jb.getString("data");
		} catch (Exception e) {
		
		}
		return new NetResult(code, msg, data);
	}
	
	/**
	 * Colours every non-overlapping occurrence of each keyword red, scanning the whole text again
	 * for each keyword. For "刹车刹车" and keyword "刹车" the spans are [0,2) and [2,4). Advancing by
	 * the keyword length skips overlaps: in "aaa", "aa" is marked only at [0,2).
	 */
	public static   SpannableStringBuilder getKeyStr(Context context,String seep,List<String> keyList){
		
		int startindex=0;
		String keyword="";
		SpannableStringBuilder style=new SpannableStringBuilder(seep);
		for(int i=0;i<keyList.size();i++){
			keyword =keyList.get(i);
			// An empty keyword is skipped: it would match at the same index forever, as indexOf
			// returns startindex and the length added is 0.
			if("".equals(keyword))
				continue;
			do{
				startindex=seep.indexOf(keyword, startindex);

				if(startindex>=0){
					final  int end = startindex + keyword.length();  
					style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.keys_red)), startindex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					startindex+=keyword.length();
				}
			}while(startindex>=0);
			startindex=0;
		}
		
		
		return style;
	}
	


	private static CustomDialog dialog;

	public static CustomDialog getDialog(final Context context,final String title, final String desc,final String strok,final String strcancle,final CollteDialogHelper helper) {
		CustomDialog dialog = CustomDialog.createDialog(context, R.layout.collet_show);
		// Texts and button listeners are set inside the showDialog callback, not when the dialog
		// is created here.
		dialog.setCdHelper(new CustomDialog.CustomDialogHelper() {

			@Override
			public void showDialog(final CustomDialog dialog) {
				TextView tv_desc = (TextView) dialog.findViewById(R.id.tv_collet_show_desc);
				TextView tv_title = (TextView) dialog.findViewById(R.id.tv_collet_dialog_title);
				tv_title.setText(title);
				tv_desc.setText(desc);

				Button bt_know = (Button) dialog.findViewById(R.id.bt_collet_show_konw);
				Button bt_look = (Button) dialog.findViewById(R.id.bt_collet_show_look);
				// The cancel label goes on the "know" button and the ok label on the "look"
				// button. Each click runs the matching helper method and then dismisses the
				// dialog.
				bt_know.setText(strcancle);
				bt_look.setText(strok);
				bt_know.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						helper.clickKnow();
						dialog.dismiss();
					}
				});
				bt_look.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						helper.clickLook();
						dialog.dismiss();
					}
				});

			}
		});
		return dialog;
	}

	public interface CollteDialogHelper {
		void clickLook();
		void clickKnow();
	}


	public static User getLoginUser(Context context){
		return ( (App) context.getApplicationContext()).getLoginUser();
	}
	
	
	public static void ShowLoginDialog(final Context context){
		CustomDialog login = getDialog(context, "请登录", "您还没有登陆,是否登陆？", "马上登陆", "稍后再说", new CollteDialogHelper() {

			@Override
			public void clickLook() {
				Intent intent = new Intent(context, LoginActivity.class);
				// Only the look button acts: it opens LoginActivity with showsearch false, while
				// the other button just closes the dialog.
				intent.putExtra("showsearch", false);
				context.startActivity(intent);
			}

			@Override
			public void clickKnow() {}
		});
		login.setCanceledOnTouchOutside(true);
		login.show();
	}
	
	public static void ShowOpenidLoginDialog(final Context context){
		CustomDialog login = getDialog(context, "请登录", "您的账号在其他设备登录，是否重新登录？", "马上登陆", "稍后再说", new CollteDialogHelper() {

			@Override
			public void clickLook() {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("showsearch", false);
				// Unlike ShowLoginDialog, this opens the login screen with clear set to true.
				intent.putExtra("clear", true);
				context.startActivity(intent);
			}

			@Override
			public void clickKnow() {}
		});
		login.setCanceledOnTouchOutside(true);
		login.show();
	}
	
	public static List<Cartype> getCarTypeList(){
		// org.json accepts the single-quoted strings in this array literal. Brands keep the
		// literal's order, unsorted; on JSONException the list built so far is returned.
		String carStr="['奥迪','本田','别克','宝马','比亚迪','奔驰','标志','奔腾','长城','长安','大众','东南','DS','东风','丰田','福特','福田','菲亚特','广汽传祺','海马','吉利','江淮','金杯','凯迪拉克','铃木','雷克萨斯','路虎','雷诺','力帆','猎豹','林肯','理念','陆风','马自达','名爵MG','MINI','东风裕隆','讴歌','欧宝','起亚','奇瑞','启辰','日产','荣威','三菱','斯柯达','斯巴鲁','通用','沃尔沃','五十铃','现代','雪佛兰','雪铁龙','一汽','英菲尼迪','众泰','江铃','捷豹','华泰','哈飞','五菱','哈弗','北汽绅宝','保时捷','宾利','劳斯莱斯']";
		List<Cartype> list=new ArrayList<Cartype>();
		try {
			JSONArray arr=new JSONArray(carStr);
			for(int i=0;i<arr.length();i++){
				Cartype car=new Cartype();
				car.setName(arr.getString(i));
				car.setPinyin(PinYin.getPinYin(arr.getString(i)));
				list.add(car);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	public static List<Cartype> getCarTypeList(List<Cartype> list){
		// Sorts the passed list in place and returns that same list.
		Collections.sort(list, new CarTypeComprator());
		return list;
	}
	
	
	
	
	/**
	 * For each section letter, returns the index of the first list item whose pinyin starts with
	 * that letter, or -1 if none does. The list must already be sorted. Each pinyin must be
	 * non-empty and start with a letter found in sectionalphabet; otherwise sectionIndex stays -1
	 * and the array access throws. Example: sections {"A","B","C"} with pinyin aodi, baoma, benchi
	 * give {0, 1, -1}.
	 */
	public static int[] getCartypeListIndexPoL(String[] sectionalphabet,List<Cartype> list){
		int[] mPositions = new int[sectionalphabet.length];
		Arrays.fill(mPositions, -1);

		int itemIndex = 0;
		for(Cartype info:list) {
			// 获得数据项对应的section名称
			String firstLetter = String.valueOf(info.getPinyin().charAt(0))
					.toUpperCase();

			int sectionIndex = -1;
			// 获得第一个字符对应的section的index
			for (int i = 0; i < sectionalphabet.length; i++) {
				if(sectionalphabet[i].equals(firstLetter)) {
					sectionIndex = i;
					break;
				}
			}
			// Only the first item of each section is recorded; later items with the same letter
			// leave the position unchanged.
			if (mPositions[sectionIndex] == -1)
				mPositions[sectionIndex] = itemIndex;

			itemIndex++;
		}
		return mPositions;
	}
	
	
	
	public static List<BaseItem> getCityList(String jsonStr){
		List<BaseItem> list=new ArrayList<BaseItem>();
		try {
			JSONObject jb=new JSONObject(jsonStr);
			// Expects an object whose cities array holds names. Each name becomes a City with its
			// pinyin; on malformed JSON the cities parsed so far are returned.
			JSONArray cities=jb.getJSONArray("cities");
			for(int i=0;i<cities.length();i++){
				String cityName=cities.getString(i);
				list.add(new City(cityName, PinYin.getPinYin(cityName)));
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
