/*
 * Home screen with a search box and a list of popular words. The box's drop-down lists keywords
 * stored locally, and the popular words are fetched from the network. Every way of searching goes
 * through search(): the button, the keyboard's search action, a drop-down pick, or a popular-word
 * row. search() stores the word, rebuilds the drop-down from the DAO, and starts SearchActivity
 * with the word under "search". Popular words are requested with databasever, which starts as "0"
 * and takes the version the server returns. The LoadingView shows loading, a network error with
 * retry, or no data.
 */
package com.solbeto.xiucheanlidaquan.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.adapter.HotWordListAdapter;
import com.solbeto.xiucheanlidaquan.base.BaseFragment;
import com.solbeto.xiucheanlidaquan.common.db.dao.KeywordLocalHistoryDao;
import com.solbeto.xiucheanlidaquan.common.util.AppUtil;
import com.solbeto.xiucheanlidaquan.common.view.LoadingView;
import com.solbeto.xiucheanlidaquan.entry.PopularWordModel;
import com.solbeto.xiucheanlidaquan.net.NetEngine;
import com.solbeto.xiucheanlidaquan.net.NetHelper;
import com.solbeto.xiucheanlidaquan.ui.search.SearchActivity;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 首页: 搜索框(下拉显示本地搜索过的词) + 热门搜索词
 */
public class MainFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private AutoCompleteTextView mSearchEdit;
	private ListView mHotWordList;
	private LoadingView mLoading;
	private HotWordListAdapter mAdapter;
	private KeywordLocalHistoryDao mKeywordDao;
	/**
	 * This version is sent with each popular-word request. It is replaced only after a code-101
	 * response parses without a JSONException; otherwise the old value is kept.
	 */
	private String databasever = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up here, after onCreateView has returned the inflated layout, so
		// getView() has a root to search.
		View view = getView();
		mSearchEdit = (AutoCompleteTextView) view.findViewById(R.id.id_main_search_edit);
		mHotWordList = (ListView) view.findViewById(R.id.id_hot_search_word_list);
		mLoading = (LoadingView) view.findViewById(R.id.id_loading);
		view.findViewById(R.id.id_main_search_btn).setOnClickListener(this);

		// 点选下拉的历史词直接搜索
		mSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The cast holds because the drop-down's items come from the ArrayAdapter<String>
				// built in initKeywordHistory.
				search((String) parent.getItemAtPosition(position));
			}
		});
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed. Returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(mSearchEdit.getText().toString().trim());
					return true;
				}
				return false;
			}
		});

		mAdapter = new HotWordListAdapter(mRootActivity);
		mHotWordList.setAdapter(mAdapter);
		mHotWordList.setOnItemClickListener(this);
		mLoading.setNetworkRetryListener(new LoadingView.onNetworkRetryListener() {
			@Override
			public void onNetworkRetryEvent() {
				// A retry sends the same request again, using whatever databasever holds at that
				// moment.
				getPopularWordList();
			}
		});

		// The DAO must exist before initKeywordHistory, which reads its keyword list.
		mKeywordDao = new KeywordLocalHistoryDao(mRootActivity);
		initKeywordHistory();
		getPopularWordList();
	}

	@Override
	public void initNavigationBar() {
		getNavigation().setNavTitle(R.string.app_name);
		getNavigation().setShowMenuButton(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_main_search_btn:
			// Empty text is not filtered out here. It is passed to search as it is.
			search(mSearchEdit.getText().toString().trim());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		search(mAdapter.getItem(position).scontent);
	}

	/**
	 * 记下搜索词, 打开搜索页
	 */
	private void search(String word) {
		// The word is stored before the drop-down is rebuilt, so it appears in the new suggestion
		// list.
		mKeywordDao.insertKeyword(word);
		initKeywordHistory();
		mSearchEdit.dismissDropDown();
		Intent intent = new Intent(mRootActivity, SearchActivity.class);
		intent.putExtra("search", word);
		startActivity(intent);
	}

	/**
	 * 本地搜索过的词, 作为搜索框的下拉提示
	 */
	private void initKeywordHistory() {
		// A new adapter is built on each call, so the suggestions always reflect the DAO's current
		// list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mRootActivity,
				R.layout.search_keyword_local_history, R.id.id_search_keyword_item_txt,
				mKeywordDao.getKeywordList());
		mSearchEdit.setAdapter(adapter);
	}

	/**
	 * 获取热门搜索词
	 */
	private void getPopularWordList() {
		// Made visible again because a successful load hides this view with GONE.
		mLoading.setVisibility(View.VISIBLE);
		mLoading.showLoadingView();
		NetEngine.getEngine().getPopularWordList("1", databasever,
				AppUtil.getdeviceid(mRootActivity), new NetHelper() {

					@Override
					public void onSuccess(String result) {
						handPopularWordResult(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						mLoading.showNetworkError();
					}
				});
	}

	private void handPopularWordResult(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			// The code arrives as a string and is parsed to an int. Only 101 counts as success;
			// any other value shows the no-data state and leaves databasever unchanged.
			int code = Integer.parseInt(resultJson.getString("code"));
			if (code != 101) {
				mLoading.showNoResultData();
				return;
			}
			PopularWordModel model = new PopularWordModel();
			model.messages = resultJson.optString("messages");
			// If the key is missing, the version currently held is kept.
			model.databasever = resultJson.optString("databasever", databasever);
			JSONArray jsonArray = resultJson.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PopularWordModel.ItemModel item = new PopularWordModel.ItemModel();
				// Each item must have sid, probability and scontent. If any key is missing,
				// getString throws, the whole response falls through to the no-data state, and no
				// item reaches the adapter.
				item.sid = jsonObject.getString("sid");
				item.probability = jsonObject.getString("probability");
				item.scontent = jsonObject.getString("scontent");
				model.data.add(item);
			}
			// The version is updated even when the data array is empty.
			databasever = model.databasever;
			if (model.data.isEmpty()) {
				mLoading.showNoResultData();
			} else {
				// The loading view is hidden only when there are items to show.
				mLoading.setVisibility(View.GONE);
				mAdapter.setData(model.data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mLoading.showNoResultData();
		}
	}
}
