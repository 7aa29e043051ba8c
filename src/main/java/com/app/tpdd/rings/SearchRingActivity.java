/*
 * Runs a ringtone search screen: a grid of hot keywords loaded from a remote list, with a built-in
 * fallback list, and a suggestion list that replaces the grid while the field holds text. Typing
 * schedules a suggestion lookup after a 300 ms pause, answered from a per-text cache or from the
 * network, and responses for text the field no longer holds are discarded. mKeyword backs the grid
 * adapter and mwordsList backs the RecyclerView adapter; both lists are changed in place, so each
 * change must be followed by a notify on its adapter. Tapping a hot keyword or a suggestion,
 * pressing Enter, or tapping the tv_share icon starts SearchRingActivityItem with the chosen word
 * in the "position" extra.
 */
package com.app.tpdd.rings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRingActivity extends AdBaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private GridView mGridView;
    private View view_gridview;
    private myadapter myadapter;
    private SearchRingAdapter recycleAdapter;
    private RecyclerView mlistview;
    /**
     * One Gson instance is reused to parse every suggestion response; the hot-keyword path builds
     * its own through GsonUtil instead.
     */
    private Gson gson = GsonUtil.buildGson();
    private String Keyword;
    private boolean isKeyword;

    // 防抖相关变量
    private Handler handler = new Handler();
    /**
     * Holds the single pending lookup so the next keystroke or an emptied field can cancel it
     * before it runs.
     */
    private Runnable runnable;

    // 按搜索词缓存联想结果
    private Map<String, List<SearchWords.ResponseDTO.ListDTO>> cacheMap = new HashMap<>();
    /**
     * Backing list of the suggestion RecyclerView; it is cleared and refilled rather than
     * replaced, because the adapter was given this exact instance.
     */
    List<SearchWords.ResponseDTO.ListDTO> mwordsList = new ArrayList<>();
    /**
     * Backing list of the hot-keyword grid, filled either from the server or from hotwords.
     */
    List<RingHotModel.ResponseDTO.KeywordListDTO> mKeyword = new ArrayList<>();
    int page = 1;
    /**
     * Fallback payload in the same shape as the hot-keyword response, parsed by iniMyData whenever
     * the remote list can't be used.
     */
    String hotwords = "{\"nextPage\":\"\",\"response\":{\"keyword_list\":[{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"姑娘别哭泣\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"烟花与星辰\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"其实都没有\",\"goto_type\":1},{\"is_hot\":1,\"goto_id\":\"\",\"keyword\":\"不问别离\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"A Sad Me In Your Eyes\",\"goto_type\":1},{\"is_hot\":1,\"goto_id\":\"c61b1c7c4b760f832365f29fd7a2306d\",\"keyword\":\"Free Loop\",\"goto_type\":5},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"希望你被这个世界爱着\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"贺仙人\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"负我不负她\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"我的亲爱\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"爱财爱己\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"我的美丽\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"一句先苦后甜\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"你从未入过戏\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"周杰伦\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"我是如此相信\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"a sad me in your eyes\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"在你的身边\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"粤语\",\"goto_type\":1},{\"is_hot\":0,\"goto_id\":\"\",\"keyword\":\"我的美丽feat.海洋bo\",\"goto_type\":1}],\"special_keyword_list\":[\"周杰伦\"]},\"resCode\":\"000000\",\"resCounter\":20,\"resMsg\":\"操作成功\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_ring);
        BarUtils.setStatusBarColor(this, R.color.white);
        iniUI();
    }

    /**
     * iniGrideView runs first because the text watcher below dereferences view_gridview, which it
     * assigns; it also starts the hot-keyword request.
     */
    private void iniUI() {
        iniGrideView();
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView tv_shares = (ImageView) findViewById(R.id.tv_share);
        mlistview = findViewById(R.id.listview);
        mlistview.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recycleAdapter = new SearchRingAdapter(this, mwordsList);
        mlistview.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickLitener(new SearchRingAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The guard stops get(position) on an empty list; the extra carries the
                // suggestion's hint text, not the index its key name suggests.
                if (!mwordsList.isEmpty()){
                    startActivity(new Intent(SearchRingActivity.this, SearchRingActivityItem.class).putExtra("position", mwordsList.get(position).getHintInfo()));
                }
            }
        });

        ImageView tv_clear = (ImageView) findViewById(R.id.clear);
        tv_clear.setOnClickListener(this);
        tv_shares.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_shares.setVisibility(View.VISIBLE);
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setHint("搜索音乐、铃声、歌手、专辑");
        mEditText.setVisibility(View.VISIBLE);
        // A hardware or IME Enter runs the same validation as the tv_share icon in onClick, so
        // both entry points behave alike.
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果事件是 KEYCODE_ENTER 并且事件类型是 ACTION_UP ，那么我就知道你把回车按了
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (mEditText.getText().toString().trim() != null && !mEditText.getText().toString().trim().isEmpty()) {
                        String search_word = mEditText.getText().toString().trim();
                        startActivity(new Intent(SearchRingActivity.this, SearchRingActivityItem.class).putExtra("position", search_word));
                    } else {
                        TToast.makeText(SearchRingActivity.this, "请输入搜索词");
                    }
                    // Returning false leaves the key event unconsumed, so default handling still
                    // runs after the search starts.
                    return false;
                }
                return false;
            }
        });

        // 添加文本监听器
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the field rather than from s and is trimmed, so input made
                // only of spaces counts as empty and brings the grid back.
                String searchText = mEditText.getText().toString().trim();
                if (searchText.isEmpty()) {
                    // Cancelling the pending lookup stops an old suggestion request from starting
                    // after the field is cleared; one already in flight is dropped in onSuccess
                    // because its word no longer matches the empty field.
                    handler.removeCallbacks(runnable);
                    view_gridview.setVisibility(View.VISIBLE);
                    mlistview.setVisibility(View.GONE);
                } else {
                    view_gridview.setVisibility(View.GONE);
                    mlistview.setVisibility(View.VISIBLE);
                    // 使用防抖处理搜索请求
                    debounceSearch(searchText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    // 防抖搜索方法，减少频繁的网络请求
    private void debounceSearch(final String keyword) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                iniSeData(keyword);
            }
        };

        // 延迟300ms执行搜索请求
        handler.postDelayed(runnable, 300);
    }

    private void iniSeData(final String KeyWords) {
        // When TimeControlUtils reports a proxy setting, the lookup is skipped entirely with a
        // message, and the list keeps whatever it last showed.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            TToast.makeText(this, "当前网络异常！！");
            return;
        }

        // 直接从缓存获取数据
        List<SearchWords.ResponseDTO.ListDTO> cachedData = cacheMap.get(KeyWords);
        // A cache hit refills the list and returns without a dialog or a request, so repeating a
        // word already looked up costs no network call.
        if (cachedData != null) {
            mwordsList.clear();
            mwordsList.addAll(cachedData);
            if (recycleAdapter != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
            }
            return;
        }
        // The check avoids showing a dialog on an activity that is already closing.
        if (!isFinishing()) {
            MyProgressDialog.dialogShow(this);
        }
        // The keyword is sent as the encoded key parameter. The amount parameter is fixed at
        // 10.
        String url = "http://api.ring.kugou.com/ring/search/tip?amount=10";
        // RequestParams adds key=<word> to the query on top of the fixed amount, with the word
        // URL-encoded.
        AsyncHttpClientUtil.getInstance().get(url, new RequestParams("key", KeyWords), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog is hidden before the stale check, so a dropped response still
                    // dismisses it.
                    MyProgressDialog.dialogHide();
                    // An answer for text the field no longer holds is dropped.
                    if (!KeyWords.equals(mEditText.getText().toString().trim())) {
                        return;
                    }
                    // Clearing and notifying before parsing means an empty or unusable response
                    // leaves the list empty rather than showing the previous word's suggestions.
                    mwordsList.clear();
                    recycleAdapter.notifyDataSetChanged();
                    String result = new String(responseBody);
                    if (result.isEmpty()) {
                        return; // 不显示提示
                    }

                    // 使用 Gson 解析 JSON 数据
                    SearchWords searchWords = gson.fromJson(result, SearchWords.class);

                    // 检查响应数据是否有效
                    if (searchWords == null || searchWords.getResponse() == null || searchWords.getResponse().getList() == null) {
                        return; // 不显示提示
                    }

                    List<SearchWords.ResponseDTO.ListDTO> wordsList = searchWords.getResponse().getList();

                    // 缓存数据
                    cacheMap.put(KeyWords, wordsList);

                    // The suggestions are copied into mwordsList, so later clears of mwordsList do
                    // not empty the cached list.
                    mwordsList.addAll(wordsList);

                    // 通知适配器数据发生了变化，更新 UI
                    if (recycleAdapter != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recycleAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                } catch (JsonSyntaxException e) {
                    // JSON 解析错误
                    Log.e("Network", "JSON parsing error", e);
                    // 不显示提示
                } catch (Exception e) {
                    // 其他异常
                    Log.e("Network", "Error processing response", e);
                    // 不显示提示
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 失败操作
                MyProgressDialog.dialogHide();
            }
        });
    }

    private void iniGrideView() {
        mGridView = (GridView) findViewById(R.id.gride);
        view_gridview = findViewById(R.id.view_gridview);
        // The grid starts visible because the field is empty when the screen opens.
        view_gridview.setVisibility(View.VISIBLE);
        myadapter = new myadapter();
        mGridView.setAdapter(myadapter);
        //  设置条目点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mKeyword directly, which matches the adapter's rows
                // because getCount returns mKeyword.size().
                Keyword = mKeyword.get(position).getKeyword();
                isKeyword = true;
                if (Keyword != null && !Keyword.isEmpty()) {
                    startActivity(new Intent(SearchRingActivity.this, SearchRingActivityItem.class).putExtra("position", Keyword));
                }
            }
        });
        // page is 1 here, and the request URL below fixes page_size at 20.
        iniGrideViewData(page);
    }

    private void iniGrideViewData(int num) {
        // Unlike the failure paths below, this early return does not fall back to hotwords, so the
        // grid stays empty.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            TToast.makeText(this, "当前网络异常！请检查网络！");
            return;
        }
        if (!isFinishing()) {
            MyProgressDialog.dialogShow(this);
        }
        String url = "http://api.ring.kugou.com/ring/search_keyword_list?t=2&page_size=20";

        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    MyProgressDialog.dialogHide();
                    // mKeyword is cleared before the body is checked, so each fallback below
                    // starts from an empty list and the built-in keywords are not appended after
                    // server keywords.
                    mKeyword.clear();
                    if (result.isEmpty()) {
                        // Each unusable outcome, namely an empty body, a missing response object,
                        // an empty keyword list, an exception or a network failure, ends in
                        // iniMyData, so the grid shows either server keywords or the built-in
                        // ones.
                        iniMyData();
                        return;
                    }
                    RingHotModel ringHotModel = GsonUtil.buildGson().fromJson(result, RingHotModel.class);
                    RingHotModel.ResponseDTO response = ringHotModel.getResponse();
                    if (response == null){
                        iniMyData();
                        return;
                    }
                    List<RingHotModel.ResponseDTO.KeywordListDTO> keyword_list = response.getKeyword_list();
                    if (keyword_list == null || keyword_list.isEmpty()) {
                        iniMyData();
                        return;
                    }
                    mKeyword.addAll(keyword_list);

                    // 通知适配器数据发生了变化，更新 UI
                    if (myadapter != null) {
                        myadapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    iniMyData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 失败操作
                MyProgressDialog.dialogHide();
                iniMyData();
            }
        });
    }

    /**
     * Parses the embedded hotwords string with the same model the server response uses, then
     * appends its keywords to mKeyword and refreshes the grid; it relies on the caller having
     * emptied mKeyword first.
     */
    private void iniMyData() {
        try {
            RingHotModel ringHotModel = GsonUtil.buildGson().fromJson(hotwords, RingHotModel.class);
            RingHotModel.ResponseDTO response = ringHotModel.getResponse();
            if (response == null){
                return;
            }
            List<RingHotModel.ResponseDTO.KeywordListDTO> keyword_list = response.getKeyword_list();
            if (keyword_list == null || keyword_list.isEmpty()) {
                return;
            }
            mKeyword.addAll(keyword_list);
            // 通知适配器数据发生了变化，更新 UI
            myadapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are dispatched by id, since one listener serves the clear, back and tv_share
        // views.
        int id = v.getId();
        if (id == R.id.tv_share) {
            // The tv_share icon acts as the search button, with the same empty-text check and
            // message as the Enter key.
            if (mEditText.getText().toString().trim() != null && !mEditText.getText().toString().trim().isEmpty()) {
                String search_word = mEditText.getText().toString().trim();
                startActivity(new Intent(SearchRingActivity.this, SearchRingActivityItem.class).putExtra("position", search_word));
            } else {
                TToast.makeText(SearchRingActivity.this, "请输入搜索词");
            }
        } else if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.clear) {
            isKeyword = false;
            // Setting empty text fires onTextChanged, which cancels any pending lookup, shows the
            // hot-keyword grid and hides the suggestion list.
            mEditText.setText("");
        }
    }

    /**
     * Grid adapter reading mKeyword straight from the enclosing activity, so it must be notified
     * after every change to that list.
     */
    class myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mKeyword.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused.
            View inflate = getLayoutInflater().inflate(R.layout.search_ring_tag_item, null);
            TextView title = inflate.findViewById(R.id.title);
            // Rows are numbered from 1: position 0 with keyword "X" shows as "1   X".
            title.setText((position + 1) + "   " + mKeyword.get(position).getKeyword());
            // The colour is drawn again on every bind, so a row can change colour when the grid
            // redraws it.
            title.setTextColor(randNum());
            return inflate;
        }
    }

    /**
     * Same row layout as myadapter, but it reads mwordsList and shows each suggestion's hint text
     * without numbering or colour.
     */
    class myListadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mwordsList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = getLayoutInflater().inflate(R.layout.search_ring_tag_item, null);
            TextView title = inflate.findViewById(R.id.title);
            title.setText(mwordsList.get(position).getHintInfo());
            return inflate;
        }
    }


    /**
     * Math.random() lies in [0, 1), so multiplying by the array length of 6 and truncating gives
     * an index from 0 to 5. Example: 0.9 × 6 = 5.4, which truncates to index 5, the last colour.
     * Each value is a full ARGB colour with alpha 0xFF.
     */
    public static int randNum() {
        int[] array = {0xFF3DDC84, 0xFFEF5353, 0xFF36ACEF, 0xFFF8C327, 0xFF405EFF, 0xFF924E7E};
        int number = (int) (Math.random() * array.length);
        return array[number];
    }
}
