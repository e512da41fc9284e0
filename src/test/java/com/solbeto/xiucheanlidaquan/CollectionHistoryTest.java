/*
 * Robolectric tests for the saved-case, history and profile screens. Each test registers and logs
 * in a new user, creates server-side entries through NetEngine calls, then checks the rows and
 * dialogs on screen. Other tests cover the login dialog shown when no user is held and the relogin
 * dialog shown for a user object from an earlier login.
 */
package com.solbeto.xiucheanlidaquan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.collection.CollectionActivity;
import com.solbeto.xiucheanlidaquan.ui.history.HistoryActivity;
import com.solbeto.xiucheanlidaquan.ui.login.LoginActivity;
import com.solbeto.xiucheanlidaquan.ui.me.MeActivity;
import com.solbeto.xiucheanlidaquan.ui.search.SearchActivity;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saved cases, history, stale login; these and Me without a user. */
public class CollectionHistoryTest extends AppTestBase {

	/**
	 * Runs one NetEngine call and blocks until it succeeds. A failure never sets done, so waitFor
	 * fails after its timeout.
	 */
	static void net(Consumer<NetHelper> call) {
		boolean[] done = {false};
		call.accept(new NetHelper() {
			public void onSuccess(String data) { done[0] = true; }
			public void onFail(HttpException e, String m) { }
		});
		waitFor(() -> done[0]);
	}

	/**
	 * Waits until the list has laid out exactly the given number of rows. Without this, the
	 * assertions could read an empty list before the network answer arrives.
	 */
	static ListView list(Activity a, int id, int rows) {
		ListView lv = (ListView) a.findViewById(id);
		waitFor(() -> lv.getChildCount() == rows);
		return lv;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void savedCasesAreListedAndRowsExpand() {
		loggedInUser();
		User u = app().getLoginUser();
		// These two getCaseDesc calls create what the collection list shows. The second call is
		// expected first in the list.
		net(h -> NetEngine.getEngine().getCaseDesc(u.getUid(), u.getOpenid(), "奥迪抖动", "1001", "t", h));
		net(h -> NetEngine.getEngine().getCaseDesc(u.getUid(), u.getOpenid(), "刹车异响", "1007", "t", h));
		Activity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView lv = list(a, R.id.xlv_list_collection_activity, 2);
		View row = lv.getChildAt(0); // newest first
		assertEquals("刹车异响", text(row, R.id.tv_search_collection_activity));
		assertTrue(text(row, R.id.tv_pheno_collection_activity).contains("日产轩逸"));
		assertTrue(text(row, R.id.tv_solution_collection_activity).contains("刹车片"));
		assertTrue(text(lv.getChildAt(1), R.id.tv_pheno_collection_activity).contains("奥迪A4L"));
		View arrow = row.findViewById(R.id.ll_arrow_collection_activity);
		View content = row.findViewById(R.id.ll_content_collection_activity);
		arrow.performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		content.performClick();
		assertEquals(View.GONE, content.getVisibility());
	}

	@Test
	public void historyRowSearchesAgain() {
		loggedInUser();
		User u = app().getLoginUser();
		net(h -> NetEngine.getEngine().getCase(u.getUid(), u.getOpenid(), "朗逸冷车启动困难", "t", h));
		net(h -> NetEngine.getEngine().getCase(u.getUid(), u.getOpenid(), "卡罗拉空调不制冷", "t", h));
		Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView lv = list(a, R.id.xlv_list_history_activity, 2);
		assertEquals("朗逸冷车启动困难", text(lv.getChildAt(1), R.id.tv_content_history_activity));
		// Clicks the top row. Per the assertion above it, this is the later of the two searches.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("需要重新搜索吗?", dialogText(R.id.tv_collet_show_desc));
		dialogClick(R.id.bt_collet_show_look);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("卡罗拉空调不制冷", next.getStringExtra("search"));
	}

	@Test
	public void withoutUserScreensOfferLogin() {
		// The same check runs for each of the three screens. ShadowDialog.reset between them makes
		// dialogText read the next screen's dialog rather than the previous one.
		for (Class<? extends Activity> c : asList(CollectionActivity.class, HistoryActivity.class, MeActivity.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			waitFor(() -> "请登录".equals(dialogText(R.id.tv_collet_dialog_title)));
			dialogClick(R.id.bt_collet_show_look);
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
			ShadowDialog.reset();
		}
	}

	@Test
	public void staleLoginIsToldAccountIsInUseElsewhere() {
		String phone = loggedInUser();
		User stale = app().getLoginUser();
		// Clearing the user lets login() see a new user object. Putting the earlier User back
		// afterwards leaves the screens holding the first login's details.
		app().setUser(null);
		login(phone, "password1");
		app().setUser(stale);
		for (Class<? extends Activity> c : asList(CollectionActivity.class, HistoryActivity.class)) {
			Robolectric.buildActivity(c).setup();
			waitFor(() -> "请重新登录".equals(dialogText(R.id.tv_collet_dialog_title)));
			assertEquals("您的账号已在别的手机上登录", dialogText(R.id.tv_collet_show_desc));
			assertTrue(ShadowToast.getTextOfLatestToast().contains("已在别的设备上登"));
			ShadowDialog.reset();
		}
	}
}
