/*
 * Drives MainActivity under Robolectric against the server AppTestBase starts, checking the
 * hot-word list and its retry after a network error, the search box and its suggestions, and the
 * three left-menu entries. Each test builds a fresh MainActivity and reads the intent its tap
 * started through shadowOf. assertSearch expects that intent to open SearchActivity with the word
 * under the "search" extra. Words carry a newPhone() suffix, so each run's words are new to a
 * server that may already hold earlier searches.
 */
package com.solbeto.xiucheanlidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.common.view.drag_left_menu.DragLayout;
import com.solbeto.xiucheanlidaquan.common.view.LoadingView;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.collection.CollectionActivity;
import com.solbeto.xiucheanlidaquan.ui.history.HistoryActivity;
import com.solbeto.xiucheanlidaquan.ui.me.MeActivity;
import com.solbeto.xiucheanlidaquan.ui.search.SearchActivity;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends AppTestBase {

	/** The server's most searched words are listed; a tap searches the word; retry after a network error reloads. */
	@Test
	public void hotWordsListedTapSearchesAndRetryReloads() {
		// The suffix makes the word unique, so rowOf can only find this run's entry.
		String word = "刹车异响" + newPhone();
		// A one-element array, because the anonymous callback can only capture effectively final
		// locals and still needs to count.
		final int[] answers = {0};
		for (int i = 0; i < 10; i++) // ahead of the words other tests searched once or twice
			NetEngine.getEngine().getCase(0, "", word, null, new NetHelper() {
				@Override
				public void onSuccess(String data) {
					answers[0]++;
				}

				@Override
				public void onFail(HttpException exception, String message) {
				}
			});
		// Answers are delivered on the main looper, so waitFor idles it until all ten have been
		// counted before the screen asks for the hot words.
		waitFor(() -> answers[0] == 10);

		// setup() takes the activity through create, start and resume before the list is read.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.id_hot_search_word_list);
		LoadingView loading = (LoadingView) main.findViewById(R.id.id_loading);
		// The list fills only when the answer arrives, so the test polls for the word before
		// checking that the loading view has gone.
		waitFor(() -> rowOf(list, word) >= 0);
		assertEquals(View.GONE, loading.getVisibility());
		int row = rowOf(list, word);
		// Rows read as the 1-based position, a dot, a space and the word: row 0 would show "1. "
		// followed by the word.
		assertEquals((row + 1) + ". " + word, rowText(list, row));
		list.performItemClick(null, row, row);
		assertSearch(main, word);

		// The error state is set by hand: the loading view is made visible and switched to its
		// network-error face, so the refresh button can be tapped without a real failure.
		loading.setVisibility(View.VISIBLE);
		loading.showNetworkError();
		main.findViewById(R.id.id_loading_refresh_button).performClick();
		// The tap hides the error panel straight away, before any reload answer has arrived.
		assertEquals(View.GONE, main.findViewById(R.id.id_loading_network_error).getVisibility());
		// The reload ends by hiding the loading view again, with the word still listed.
		waitFor(() -> loading.getVisibility() == View.GONE);
		assertTrue(rowOf(list, word) >= 0);
	}

	/** The search box opens the search with its text and keeps the word as a suggestion. */
	@Test
	public void searchBoxOpensSearchAndOffersWordBack() {
		String word = "发动机抖动" + newPhone();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AutoCompleteTextView edit = (AutoCompleteTextView) main.findViewById(R.id.id_main_search_edit);
		edit.setText(word);
		main.findViewById(R.id.id_main_search_btn).performClick();
		assertSearch(main, word);

		// The suggestions are read from a second MainActivity, so the word must outlive the first
		// screen rather than only sit in its adapter.
		ListAdapter suggestions = Robolectric.buildActivity(MainActivity.class).setup().get()
				.<AutoCompleteTextView>findViewById(R.id.id_main_search_edit).getAdapter();
		boolean offered = false;
		// Only an exact match counts as offered.
		for (int i = 0; i < suggestions.getCount(); i++)
			offered |= word.equals(suggestions.getItem(i));
		assertTrue(offered);
	}

	/** The nav bar's menu button opens the left menu, whose entries open Me, History and Collection. */
	@Test
	public void leftMenuOpensMeHistoryAndCollection() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DragLayout drag = (DragLayout) main.findViewById(R.id.id_drag_layout);
		int[] items = {R.id.id_left_menu_head, R.id.id_left_menu_item_1, R.id.id_left_menu_item_2};
		Class<?>[] screens = {MeActivity.class, HistoryActivity.class, CollectionActivity.class};
		// One activity serves all three passes: each opens the menu, taps one entry, checks the
		// started screen and that the menu closed again, so the next pass begins closed.
		for (int i = 0; i < items.length; i++) {
			main.findViewById(R.id.id_nav_menu_btn).performClick();
			assertTrue(drag.isOpen());
			main.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertFalse(drag.isOpen());
		}
	}

	/**
	 * getNextStartedActivity consumes the intent, so call this once for each search a tap is
	 * expected to start.
	 */
	private static void assertSearch(Activity main, String word) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(word, intent.getStringExtra("search"));
	}

	/**
	 * A null convert view makes the adapter build a fresh row, which is read as a TextView.
	 */
	private static String rowText(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
	}

	/**
	 * Returns the first row whose text ends in a space and the word, or -1. The space matches the
	 * "N. word" format.
	 */
	private static int rowOf(ListView list, String word) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (rowText(list, i).endsWith(" " + word))
				return i;
		return -1;
	}
}
