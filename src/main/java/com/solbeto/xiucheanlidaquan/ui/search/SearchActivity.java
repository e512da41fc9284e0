/*
 * Search screen for repair cases. A query comes from the intent's "search" extra or from the edit
 * box and goes to SearchEngine. The engine reports back through MsgHandCode messages, and handMsg
 * switches the screen between the result list, a detail page and an empty view. The fields list,
 * itemPosition and itemEntry are shared: new results reset the picked row, onItemClick sets it,
 * and the details, correction and save actions read it. isPageOne records which page is shown, so
 * back on the detail page returns to the list before it closes the screen.
 */
package com.solbeto.xiucheanlidaquan.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.xiucheanlidaquan.App;
import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.constance.MsgHandCode;
import com.solbeto.xiucheanlidaquan.common.util.EngineUtil;
import com.solbeto.xiucheanlidaquan.entry.User;
import com.solbeto.xiucheanlidaquan.ui.base.BaseUiActivity;
import com.solbeto.xiucheanlidaquan.ui.collection.CollectionActivity;

import java.util.List;

/**
 *@des 首页--搜索界面
 */
public class SearchActivity extends BaseUiActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

    private RelativeLayout rl_back, rl_empty;
    private EditText et_content;
    private ImageView iv_clear;
    private TextView tv_items, tv_select, tv_title_details, tv_mainText;
    // 如果itemposition = -1；则表示没有选中第几个数据
    private int itemPosition = -1;
    private LinearLayout ll_items, ll_details;
    private ListView lv_data;
    // 是否处于第一个界面
    private boolean isPageOne = true;
    private SearchItemsAdapter searchItemsAdapter;

    private SearchEngine engine;
    private List<ItemsEntry> list;
    // 搜索内容
    private String searchStr = "奥迪A4L发动机抖动";
    /**
     * The case whose details were last requested; the detail title and the rating dialog read it,
     * not the currently highlighted row.
     */
    private ItemsEntry itemEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        // The engine is created and handed to the base class before initView, so that click
        // listeners and initData can use it.
        engine = new SearchEngine(this);
        setEngine(engine);

        searchStr = getIntent().getStringExtra("search");

        initView();
        // Only a non-empty extra starts a search at once; initData also fills the edit box, which
        // makes afterTextChanged show the clear icon.
        if (searchStr != null && !"".equals(searchStr))
            initData(searchStr);
    }

    /**
     * Writes the query into the edit box and starts the network search; the outcome arrives later
     * in handMsg as SEARCH_DATA_COMPLETE, NO_DATA or a failure code.
     */
    private void initData(String search) {
        et_content.setText(search);
        engine.getDataFromNet(search);
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back_search_activity);
        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search_search_activity);
        iv_clear = (ImageView) findViewById(R.id.iv_clear_search_activity);
        tv_items = (TextView) findViewById(R.id.tv_items_search_activity);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty_search_activity);

        et_content = (EditText) findViewById(R.id.et_content_search_activity);

        TextView tv_knowMore = (TextView) findViewById(R.id.tv_knowmore_search_activity);
        tv_select = (TextView) findViewById(R.id.tv_select_search_activity);
        TextView tv_save = (TextView) findViewById(R.id.tv_save_search_activity);
        TextView tv_jiucuo = (TextView) findViewById(R.id.tv_jiucuo_search_activity);
        TextView tv_pingfen = (TextView) findViewById(R.id.tv_pingfen_search_activity);
        ll_items = (LinearLayout) findViewById(R.id.rl_items_search_activity);
        ll_details = (LinearLayout) findViewById(R.id.ll_details_search_activity);
        tv_title_details = (TextView) findViewById(R.id.tv_title_details_search_acticity);
        tv_mainText = (TextView) findViewById(R.id.tv_maintext_search_activity);
        lv_data = (ListView) findViewById(R.id.lv_data_search_activity);
        lv_data.setOnItemClickListener(this);

        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        tv_knowMore.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_jiucuo.setOnClickListener(this);
        tv_pingfen.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        et_content.addTextChangedListener(this);

        // Makes the soft keyboard show a search key, which the listener below handles.
        et_content.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // IME_ACTION_SEARCH covers soft keyboards. The Enter key check covers hardware
                    // keyboards that send a key event instead. The event may be null, so it is
                    // tested first. The query is kept in searchStr, as the search button does.
                    searchStr = et_content.getText().toString().trim();
                    initData(searchStr);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_search_activity:
                // On the detail page, back reuses the tv_select handler to return to the list
                // instead of closing the screen.
                if (isPageOne)
                    finishActivity();
                else
                    tv_select.performClick();
                break;
            case R.id.iv_clear_search_activity:
                et_content.setText("");
                break;
            case R.id.rl_search_search_activity:
                // Unlike initData, this reads the trimmed box text and leaves the box unchanged.
                searchStr = et_content.getText().toString().trim();
                engine.getDataFromNet(searchStr);
                break;
            case R.id.tv_knowmore_search_activity:
                // isPageOne is cleared before the checks, so the next back press takes the
                // tv_select path even when no details were opened.
                isPageOne = false;
                if (itemPosition == -1)
                    Toast.makeText(this, "请选择一案例", Toast.LENGTH_SHORT).show();
                else {
                    if (!isLogin()) {
                        EngineUtil.ShowLoginDialog(this);
                        return;
                    }
                    getDetails();
                }
                break;
            case R.id.tv_jiucuo_search_activity:
                // The correction dialog gets the current query and the id of the highlighted row
                // in list.
                engine.showJcDialog(searchStr, list.get(itemPosition).getId());
                break;
            case R.id.tv_pingfen_search_activity:
                // Rating uses itemEntry, the case opened by getDetails, which can differ from the
                // row highlighted later.
                engine.showStarsDialog(itemEntry.getId());
                break;
            case R.id.tv_select_search_activity:
                isPageOne = true;
                ll_items.setVisibility(View.VISIBLE);
                ll_details.setVisibility(View.GONE);
                break;
            case R.id.tv_save_search_activity:
                // Saves the highlighted row under the current query; SEARCH_CASE_SAVE_SUCCESS then
                // opens CollectionActivity.
                engine.saveCase(searchStr, list.get(itemPosition).getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void handMsg(Message msg) {
        switch (msg.what) {
            case MsgHandCode.SEARCH_DATA_COMPLETE:
                // A fresh adapter is built for each result set, so no highlight from an earlier
                // search carries over.
                searchItemsAdapter = new SearchItemsAdapter(this);
                // list is the same list the adapter shows, so itemPosition, unset until a row of it
                // is picked, indexes both.
                list = engine.getDataList();
                itemPosition = -1;
                searchItemsAdapter.setDataList(list);
                searchItemsAdapter.setKeys(engine.getDataKeys());
                lv_data.setAdapter(searchItemsAdapter);

                // Shows the list and hides the empty and detail views, whatever page was open
                // before.
                setCounts();
                rl_empty.setVisibility(View.GONE);
                ll_items.setVisibility(View.VISIBLE);
                ll_details.setVisibility(View.GONE);
                break;
            case MsgHandCode.SEARCH_CASE_SAVE_SUCCESS:
                startActivity(new Intent(this, CollectionActivity.class));
                break;
            case MsgHandCode.SEARCH_MAIN_TEXT_SUCCESS:
                rl_empty.setVisibility(View.GONE);
                ll_items.setVisibility(View.GONE);
                ll_details.setVisibility(View.VISIBLE);
                tv_mainText.setText(engine.getMainText());
                // The title comes from itemEntry, set in getDetails, while the body text comes
                // from the engine.
                tv_title_details.setText(itemEntry.getTitle());
                break;
            case MsgHandCode.NET_ON_FAIL:
                Toast.makeText(this, "网络出错", Toast.LENGTH_SHORT).show();
                break;
            case MsgHandCode.NOT_VERIFY_FAIL:
                Toast.makeText(this, "验证失败,您的账号已在别的设备上登录", Toast.LENGTH_SHORT).show();
                break;
            case MsgHandCode.NO_DATA:
                Toast.makeText(this, "抱歉,暂时还没有包涵改案例关键词的词条", Toast.LENGTH_LONG).show();
                rl_empty.setVisibility(View.VISIBLE);
                ll_items.setVisibility(View.GONE);
                ll_details.setVisibility(View.GONE);
                break;
            case MsgHandCode.NOT_LOGIN:
                EngineUtil.ShowLoginDialog(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemPosition = position;
        // The adapter is given the position so it can mark the row, and notifyDataSetChanged
        // redraws the list to show the mark.
        searchItemsAdapter.setPosition(position);
        searchItemsAdapter.notifyDataSetChanged();
    }

    private void getDetails() {
        // Needs itemPosition to be a valid index into list; the know-more handler calls this only
        // when the position is not -1 and a user is logged in.
        itemEntry = list.get(itemPosition);
        String cid = itemEntry.getId();
        engine.getCaseDetail(cid);
    }

    private void setCounts() {
        // For example, a count of 12 gives "共12条".
        tv_items.setText("共" + engine.getCounts() + "条");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is sent through rl_back so it follows the same page logic;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            rl_back.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isLogin() {
        // Logged in means the App object holds a non-null user.
        User user = ((App) getApplicationContext()).getLoginUser();
        if (user != null)
            return true;
        else
            return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is shown only while the box has text, so the iv_clear handler's
        // setText("") hides the icon again through this callback.
        if (et_content.getText().toString() != null && !et_content.getText().toString().equals("")) {
            iv_clear.setVisibility(View.VISIBLE);
        } else {
            iv_clear.setVisibility(View.GONE);
        }
    }
}
