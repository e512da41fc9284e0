/*
 * Drives SearchActivity against the server: result lists and key colouring, the daily limit on
 * details, clearing the picked row on a new search, saving to the collection, error reports,
 * rating and a login replaced by a newer one. open builds the screen on a query and picks the
 * first row once results are set; openDetails also logs a new user in and waits for the details
 * panel. Dialog texts and toasts are read through AppTestBase's helpers after each tap, and each
 * check waits on the main looper because answers arrive there.
 */
package com.solbeto.xiucheanlidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.net.NetInterface;
import com.solbeto.xiucheanlidaquan.ui.base.ShowWebContActivity;
import com.solbeto.xiucheanlidaquan.ui.collection.CollectionActivity;
import com.solbeto.xiucheanlidaquan.ui.search.SearchActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {
	/**
	 * The query most tests use; the server answers it with three cases.
	 */
	private static final String QUERY = "奥迪A4L发动机抖动";

	/** SearchActivity opened on a query, its results shown and the first row picked. */
	private static SearchActivity open(String query) {
		Intent i = new Intent(app(), SearchActivity.class).putExtra("search", query);
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
		ListView lv = s.findViewById(R.id.lv_data_search_activity);
		// The adapter is set only when results arrive, so its presence marks the list as loaded.
		waitFor(() -> lv.getAdapter() != null);
		// Row 0 is picked so the details button has a case to open.
		lv.performItemClick(null, 0, 0);
		return s;
	}

	/** A new user's search with the first case's details shown. */
	private static SearchActivity openDetails() {
		// A new user each time, so the daily count of opened details starts at zero.
		loggedInUser();
		SearchActivity s = open(QUERY);
		s.findViewById(R.id.tv_knowmore_search_activity).performClick();
		waitFor(() -> s.findViewById(R.id.ll_details_search_activity).getVisibility() == View.VISIBLE);
		return s;
	}

	@Test
	public void searchListsMatchingCasesWithKeysColoured() {
		SearchActivity s = open(QUERY);
		// The count label reads 共 and the number of results, here 3.
		assertEquals("共3条", ((TextView) s.findViewById(R.id.tv_items_search_activity)).getText().toString());
		ListView lv = s.findViewById(R.id.lv_data_search_activity);
		assertEquals(3, lv.getAdapter().getCount());
		TextView title = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_title_search_items_fragment);
		Spanned t = (Spanned) title.getText();
		StringBuilder keys = new StringBuilder();
		// The text under each colour span is collected in span order; the query's four keys are
		// each coloured.
		for (ForegroundColorSpan sp : t.getSpans(0, t.length(), ForegroundColorSpan.class))
			keys.append(t.subSequence(t.getSpanStart(sp), t.getSpanEnd(sp))).append(' ');
		assertEquals("奥迪 A4L 发动机 抖动 ", keys.toString());

		((EditText) s.findViewById(R.id.et_content_search_activity)).setText("收音机没有声音");
		// A search with no match shows the empty panel and hides the results panel.
		s.findViewById(R.id.rl_search_search_activity).performClick();
		waitFor(() -> s.findViewById(R.id.rl_empty_search_activity).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, s.findViewById(R.id.rl_items_search_activity).getVisibility());
	}

	@Test
	public void detailsNeedLoginAndStopPastTheDailyAllowance() {
		SearchActivity s = open(QUERY);
		View more = s.findViewById(R.id.tv_knowmore_search_activity);
		// Keeping the latest dialog from before the tap lets the check below prove that the tap
		// showed a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		more.performClick();
		assertNotSame(before, ShadowDialog.getLatestDialog());
		// Without a login the tap asks to log in instead of loading details.
		assertEquals("请登录", dialogText(R.id.tv_collet_dialog_title));

		// The login happens after the screen is open; the same screen then loads details.
		loggedInUser();
		TextView main = s.findViewById(R.id.tv_maintext_search_activity);
		for (int n = 0; n < 3; n++) { // grade 1: 3 a day
			// Clearing the text makes each pass wait for newly loaded details, not the previous
			// pass's text.
			main.setText("");
			more.performClick();
			waitFor(() -> main.length() > 0);
		}
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_details_search_activity).getVisibility());
		assertTrue(main.getText().toString().startsWith("车辆进厂时怠速约650转"));

		// A fourth request passes the allowance: the prompt names the 3-item limit and its button
		// opens the level page.
		more.performClick();
		waitFor(() -> "提示".equals(dialogText(R.id.tv_collet_dialog_title)));
		assertTrue(dialogText(R.id.tv_collet_show_desc).contains("3条"));
		dialogClick(R.id.bt_collet_show_look);
		Intent web = shadowOf(s).getNextStartedActivity();
		// The web screen gets SERVER_GETSCORE under "url" and loads exactly that address.
		assertEquals(NetInterface.SERVER_GETSCORE, web.getStringExtra("url"));
		Activity w = Robolectric.buildActivity(ShowWebContActivity.class, web).setup().get();
		assertEquals(NetInterface.SERVER_GETSCORE, shadowOf((WebView) w.findViewById(R.id.wv_show)).getLastLoadedUrl());
	}

	@Test
	public void newSearchClearsThePickedRow() {
		loggedInUser();
		SearchActivity s = open("大众朗逸刹车异响");
		ListView lv = s.findViewById(R.id.lv_data_search_activity);
		// Row 1 is picked, then a search with a single result runs, so the pick must not carry
		// over.
		lv.performItemClick(null, 1, 1);
		((EditText) s.findViewById(R.id.et_content_search_activity)).setText("宝马X5变速箱顿挫");
		s.findViewById(R.id.rl_search_search_activity).performClick();
		TextView items = s.findViewById(R.id.tv_items_search_activity);
		waitFor(() -> "共1条".equals(items.getText().toString()));
		View more = s.findViewById(R.id.tv_knowmore_search_activity);
		more.performClick();
		// With no row picked, details only toast.
		assertEquals("请选择一案例", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(null, 0, 0);
		more.performClick();
		TextView title = s.findViewById(R.id.tv_title_details_search_acticity);
		// Row 0 of the new results opens, shown by its title.
		waitFor(() -> "本田雅阁自动变速箱换挡冲击".equals(title.getText().toString()));
	}

	@Test(timeout = 10000)
	public void emptyKeyColoursNothing() {
		// An empty key is passed beside A4L: only A4L may get a span. The timeout fails the test
		// rather than letting it hang.
		Spanned t = EngineUtil.getKeyStr(app(), "奥迪A4L", Arrays.asList("", "A4L"));
		ForegroundColorSpan[] spans = t.getSpans(0, t.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		// 奥迪 takes indices 0 and 1, so A4L starts at 2.
		assertEquals(2, t.getSpanStart(spans[0]));
	}

	@Test
	public void saveCaseThenGoToCollection() {
		SearchActivity s = openDetails();
		EditText et = s.findViewById(R.id.et_content_search_activity);
		et.setText("宝马X5变速箱顿挫");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
		TextView items = s.findViewById(R.id.tv_items_search_activity);
		waitFor(() -> "共1条".equals(items.getText().toString()));
		((ListView) s.findViewById(R.id.lv_data_search_activity)).performItemClick(null, 0, 0);
		s.findViewById(R.id.tv_knowmore_search_activity).performClick();
		waitFor(() -> s.findViewById(R.id.ll_details_search_activity).getVisibility() == View.VISIBLE);
		s.findViewById(R.id.tv_save_search_activity).performClick();
		// Saving answers with a dialog whose button leads to the collection.
		waitFor(() -> "收藏成功".equals(dialogText(R.id.tv_collet_dialog_title)));
		dialogClick(R.id.bt_collet_show_look);
		// Idling runs anything the click posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(CollectionActivity.class.getName(), i.getComponent().getClassName());
		Activity c = Robolectric.buildActivity(CollectionActivity.class, i).setup().get();
		ListView lv = CollectionHistoryTest.list(c, R.id.xlv_list_collection_activity, 1);
		// The collection's first row must show the search text the case was saved under.
		assertEquals("宝马X5变速箱顿挫", CollectionHistoryTest.text(lv.getChildAt(0), R.id.tv_search_collection_activity));
	}

	@Test
	public void reportErrorRefusesEmptyText() {
		SearchActivity s = openDetails();
		s.findViewById(R.id.tv_jiucuo_search_activity).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Submitting empty text only toasts and leaves the dialog open.
		d.findViewById(R.id.bt_recovery_error_commit).performClick();
		assertEquals("请输入内容后提交", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.et_recovery_error_content)).setText("应为第2缸点火线圈");
		d.findViewById(R.id.bt_recovery_error_commit).performClick();
		waitForToast("发送成功,谢谢您的意见");
	}

	@Test
	public void rateCaseOnlyOnce() {
		SearchActivity s = openDetails();
		// The same four-star rating is sent twice: the first is accepted, the second is answered
		// as a repeat.
		for (String answer : new String[] {"提交成功,感谢您的评价", "该案例已重复保存"}) {
			s.findViewById(R.id.tv_pingfen_search_activity).performClick();
			dialogClick(R.id.iv_star4);
			dialogClick(R.id.tv_commit_star);
			// showedToast looks through every toast shown, not only the latest.
			waitFor(() -> ShadowToast.showedToast(answer));
		}
	}

	@Test
	public void staleLoginIsRefused() {
		String phone = loggedInUser();
		SearchActivity s = open(QUERY);
		login(phone, "password1"); // the first openid is now stale
		s.findViewById(R.id.rl_search_search_activity).performClick();
		// Both a search and the details button are refused on the old login: one with a toast, the
		// other with a dialog asking to log in again.
		waitForToast("验证失败,您的账号已在别的设备上登录");
		s.findViewById(R.id.tv_knowmore_search_activity).performClick();
		waitFor(() -> "您的账号在其他设备登录，是否重新登录？".equals(dialogText(R.id.tv_collet_show_desc)));
	}
}
