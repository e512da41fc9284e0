/*
 * Checks MeActivity and the screens it opens: editing and submitting the profile, the
 * pinyin-ordered city list, the brand picker, logging out and the two app downloads. Tests log a
 * fresh user in through AppTestBase, tap views by id with click, and choose list entries from the
 * latest dialog with pick. Results of CityListActivity and CarTypeSelectActivity reach MeActivity
 * through receiveResult, which hands them over as the system would when those screens close.
 */
package com.solbeto.xiucheanlidaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.ui.download.DownloadServices;
import com.solbeto.xiucheanlidaquan.ui.me.MeActivity;
import com.solbeto.xiucheanlidaquan.ui2.CarTypeSelectActivity;
import com.solbeto.xiucheanlidaquan.ui2.CityListActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, city list, brand picker, log out, app download. */
public class MeTest extends AppTestBase {

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a row of a MeEngine list. */
	static void pick(Activity a, int row, int pos) {
		// The row tap opens the dialog whose list is then read from the latest dialog, so pick
		// only works right after the tap that opened it.
		click(a, row);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
		// A real row view from getView is passed, so a listener that reads the clicked view gets
		// one.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	@Test
	public void profileEditsAreSubmitted() {
		// A new user, so the profile starts unedited and the telephone row shows this phone.
		String phone = loggedInUser();
		Activity a = Robolectric.buildActivity(MeActivity.class).setup().get();
		assertEquals(phone, ((TextView) a.findViewById(R.id.tv_telephone_me_activity)).getText().toString());
		// Positions 1, 6 and 3 are the ones whose values are asserted at the end: 机电, 10年以上 and
		// 技师.
		pick(a, R.id.rl_workstyle_me_activity, 1);
		pick(a, R.id.rl_experience_me_activity, 6);
		pick(a, R.id.rl_profession_me_activity, 3);
		click(a, R.id.rl_city_me_activity);
		IntentForResult city = shadowOf(a).getNextStartedActivityForResult();
		// The city screen is built from the intent MeActivity started, so it gets whatever extras
		// that start passed.
		Activity c = Robolectric.buildActivity(CityListActivity.class, city.intent).setup().get();
		ListView lv = (ListView) c.findViewById(R.id.lv_citylist);
		int i = 0;
		while (!"上海".equals(((BaseItem) lv.getItemAtPosition(i)).getDisplayInfo())) i++;
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		// The city screen's result code and intent are replayed into MeActivity as if it had just
		// closed.
		shadowOf(a).receiveResult(city.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		click(a, R.id.rl_brand_me_activity);
		IntentForResult cars = shadowOf(a).getNextStartedActivityForResult();
		// The picker itself is tested below; here its answer is fed in directly, in the same
		// comma-joined "cars" form it returns.
		shadowOf(a).receiveResult(cars.intent, Activity.RESULT_OK, new Intent().putExtra("cars", "奥迪,大众"));

		// With unsaved edits, back asks whether to submit instead of finishing.
		click(a, R.id.rl_back_me_activity);
		assertEquals("内容改动了,需要提交吗?", dialogText(R.id.tv_collet_show_desc));
		assertFalse(a.isFinishing());
		// Dismissing the question keeps the edits for the submit that follows.
		ShadowDialog.getLatestDialog().dismiss();
		click(a, R.id.rl_submit_me_activity);
		dialogClick(R.id.bt_collet_show_look);
		// Prefixing "" turns a missing toast into "null", so trim() cannot fail while polling.
		waitFor(() -> "提交成功".equals(("" + ShadowToast.getTextOfLatestToast()).trim()));
		assertEquals("机电", app().getLoginUser().getJob());
		click(a, R.id.rl_back_me_activity); // saved: no question
		assertTrue(a.isFinishing());

		// Clearing the user and logging in again makes the asserted values come from the server,
		// not from the edited in-memory user.
		app().setUser(null);
		login(phone, "password1");
		User u = app().getLoginUser();
		assertArrayEquals(new String[] {"机电", "10年以上", "技师", "上海", "奥迪,大众"},
				new String[] {u.getJob(), u.getExperience(), u.getLevel(), u.getCity(), u.getCars()});
	}

	@Test
	public void cityListIsSortedAndSectionedByPinyin() {
		Activity c = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView lv = (ListView) c.findViewById(R.id.lv_citylist);
		// prev starts empty, so the first row always opens a section, and "" sorts before any
		// pinyin.
		String prev = "", sections = "";
		for (int i = 0; i < lv.getCount(); i++) {
			String pinyin = ((BaseItem) lv.getItemAtPosition(i)).getItemForIndex();
			assertTrue(prev.compareTo(pinyin) <= 0);
			View row = lv.getAdapter().getView(i, null, lv);
			TextView title = (TextView) row.findViewById(R.id.sectionTextView);
			// A row opens a section when its first letter differs from the previous row's, the
			// same rule CitySectionIndexer applies; only those rows show their title.
			boolean first = prev.isEmpty() || prev.charAt(0) != pinyin.charAt(0);
			assertEquals(first ? View.VISIBLE : View.GONE, title.getVisibility());
			if (first) sections += title.getText();
			prev = pinyin;
		}
		// One title per section, in order; a letter with no city has no section.
		assertEquals("ABCDFGHJKLMNQRSTWXYZ", sections);
		// 鞍山, pinyin "anshan", sorts first.
		assertEquals("鞍山", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cityName)).getText());
	}

	@Test
	public void brandPickerReturnsExactlyTheCheckedNames() {
		// The picker opens with 奥迪 and 大众 checked, passed in the same "cars" extra it returns.
		Intent in = new Intent(app(), CarTypeSelectActivity.class).putExtra("cars", "奥迪,大众");
		Activity a = Robolectric.buildActivity(CarTypeSelectActivity.class, in).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_goodatcar_show);
		// Every brand's CheckBox is gathered from the grid inside each list row, keyed by its
		// label.
		Map<String, CheckBox> cells = new HashMap<>();
		for (int i = 0; i < lv.getCount(); i++) {
			GridView gv = (GridView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.gv_item_lv_cartype);
			for (int j = 0; j < gv.getCount(); j++) {
				CheckBox cb = (CheckBox) gv.getAdapter().getView(j, null, gv);
				cells.put(cb.getText().toString(), cb);
			}
		}
		cells.get("奥迪").performClick(); // pre-checked from cars, like 大众
		// After these taps 奥迪 is unchecked, and 大众, 丰田 and 宝马 are checked.
		cells.get("丰田").performClick();
		cells.get("宝马").performClick();
		click(a, R.id.rl_goodatcar_commit);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Names come back in list order, not tap order: pinyin baoma, dazhong and fengtian give
		// 宝马, 大众, 丰田.
		assertEquals("宝马,大众,丰田", shadowOf(a).getResultIntent().getStringExtra("cars"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void logOutClearsTheUser() {
		loggedInUser();
		// Login leaves the phone and password in the "user" prefs.
		SharedPreferences sp = app().getSharedPreferences("user", 0);
		assertFalse(sp.getString("pwd", "").isEmpty());
		Activity a = Robolectric.buildActivity(MeActivity.class).setup().get();
		click(a, R.id.bt_exit_me_activity);
		dialogClick(R.id.bt_collet_show_look);
		assertNull(app().getLoginUser());
		// Joining both values means neither key may keep any text.
		assertEquals("", sp.getString("phone", "") + sp.getString("pwd", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void appDownloadEndsInOneInstallIntent() throws InterruptedException {
		Activity a = Robolectric.buildActivity(MeActivity.class).setup().get();
		String[] names = {"hhxcjsb.apk", "hhxccode.apk"};
		int[] rows = {R.id.ll_app_1_me_activity, R.id.ll_app_2_me_activity};
		// Each pass taps one app row, runs the service that tap asked for, and waits for the
		// installer intent.
		for (int n = 0; n < 2; n++) {
			click(a, rows[n]);
			Intent service = shadowOf(app()).getNextStartedService();
			// Robolectric only records the service start, so the service is built and given the
			// recorded intent with start id 1.
			Robolectric.buildService(DownloadServices.class, service).create().startCommand(0, 1);
			Intent[] install = {null};
			// The assignment inside the lambda keeps the intent that ended the wait; the array
			// lets the lambda write it.
			waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			File apk = new File(install[0].getData().getPath());
			// The saved file must be as long as the server's copy, so the whole download was
			// written.
			assertEquals(new File("stubs/stubserver/download/" + apk.getName()).length(), apk.length());
			assertEquals(names[n], apk.getName());
			Thread.sleep(300); // the download's last reports have arrived
			idleFor(0);
			// No second install intent after the last reports are handled, so each download starts
			// the installer once.
			assertNull(shadowOf(app()).getNextStartedActivity());
		}
	}
}
