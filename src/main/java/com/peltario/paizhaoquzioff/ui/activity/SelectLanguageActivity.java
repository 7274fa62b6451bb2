/*
 * Shows a scrollable language picker and returns the picked language's name and code to the
 * caller. initData builds the adapter's single list: a common-languages header and the recent
 * picks (only when history exists), then an all-languages header, then the languages from the
 * language_name array sorted by the first letter of the Pinyin of their name. It also fills indexs
 * with the adapter position where each letter starts. The side index bar jumps through indexs and
 * moveToPosition, and the scroll listener both finishes those jumps and highlights the letter at
 * the top. A pick is saved to history in activity preferences before the activity finishes with
 * result code 100.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.LanguageModel;
import com.peltario.paizhaoquzioff.ui.adapter.LanguageAdapter;
import com.peltario.paizhaoquzioff.ui.view.LanguageIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLanguageActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LanguageIndexBar indexBar;
    /**
     * Backs the adapter; after initData the headers and history entries come before the sorted
     * languages, so indices here match adapter positions.
     */
    private ArrayList<LanguageModel> mLanguageList = new ArrayList<>();
    /**
     * Recent picks, newest first, loaded from and written back to the "history" preference.
     */
    private ArrayList<LanguageModel> historyList = new ArrayList<>();
    /**
     * Maps a first letter to the adapter position of the first language with that letter; the
     * positions already include the header and history offset.
     */
    private HashMap<Character, Integer> indexs;
    private LanguageAdapter mAdapter;

    private TextView tvBack, lan_title;

    /**
     * Set when moveToPosition scrolls a target in from below; the next onScrolled call clears it
     * and pulls that row to the top.
     */
    private boolean move = false;

    //1原本的页面
    //2是选择源语言
    private int activityType = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        recyclerView = findViewById(R.id.rv_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initData must run before the adapter is built and before setNavigators, since both use
        // the list and map it fills.
        initData();
        mAdapter = new LanguageAdapter(mLanguageList, this);
        tvBack = findViewById(R.id.cancel_action);
        lan_title = findViewById(R.id.lan_title);
        recyclerView.setAdapter(mAdapter);

        indexBar = findViewById(R.id.share_add_contact_sidebar);
        indexBar.setNavigators(indexs);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    // Converts the focused letter's adapter position into an index among the
                    // attached children. For example, target 40 with first visible 33 gives child
                    // 7. Scrolling by that child's top offset aligns it with the top of the list.
                    int n = indexs.get(indexBar.getmFocusIndexString().charAt(0)) - ( (LinearLayoutManager) recyclerView.getLayoutManager() ).findFirstVisibleItemPosition();
                    // Skips the adjustment when the target is not among the children currently
                    // laid out.
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.scrollBy(0, top);
                    }
                } else {
                    // On ordinary scrolls, the index bar highlights the letter of the first fully
                    // visible row.
                    int size = ( (LinearLayoutManager) recyclerView.getLayoutManager() ).findFirstCompletelyVisibleItemPosition();
                    indexBar.setCurrentPosition(String.valueOf(mLanguageList.get(size).FirstChar));
                }
            }
        });

        indexBar.setOnTouchingLetterChangedListener(new LanguageIndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // Letters with no matching language have no entry in indexs and are ignored.
                if (indexs != null) {
                    if (indexs.get(s.charAt(0)) != null) {
                        moveToPosition(indexs.get(s.charAt(0)));
                    }

                }

            }

            @Override
            public void onTouchingStart(String s) {
            }

            // Lifting the finger jumps to the final letter again, the same as a letter change.
            @Override
            public void onTouchingEnd(String s) {
                if (indexs != null) {
                    if (indexs.get(s.charAt(0)) != null) {
                        moveToPosition(indexs.get(s.charAt(0)));
                    }

                }
            }
        });

        mAdapter.setItemClickListener(new LanguageAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(LanguageModel model) {
               // The pick is stored before finishing so it appears in history the next time the
               // picker opens; the list now on screen is not rebuilt.
               setHistory(model);
                Intent data = new Intent();
                data.setClass(SelectLanguageActivity.this, TranslateActivity.class);
                data.putExtra("name", model.name);
                data.putExtra("code", model.code);
                // The caller reads name and code from the result Intent; backing out via tvBack
                // finishes without setting a result.
                setResult(100, data);
                finish();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // The caller's current code is handed to the adapter as the current selection.
        String code = getIntent().getStringExtra("code");
        mAdapter.setCurrentCode(code);
        // A type extra of "2" means choosing the source language, which here only changes the
        // title.
        if("2".equals(getIntent().getStringExtra("type"))){
            activityType = 2;
        }
        if(activityType==2){
            lan_title.setText(R.string.selsourcelan);
        }
    }

    /**
     * Puts a pick at the front of history and saves the whole list as a JSON array of name and
     * code objects. A code already in history changes nothing, so a repeated pick does not move to
     * the front. When seven entries are held, the last and oldest is removed before the new one
     * goes in at index 0.
     */
    private void setHistory(LanguageModel model){
        try {
            boolean alreadyInHistory = false;
            for (LanguageModel m : historyList){
                if(m.code.equals(model.code)){
                    //有相同的历史记录
                    alreadyInHistory = true;
                }
            }
            if(!alreadyInHistory){
                if(historyList.size()==7){
                    historyList.remove(historyList.size() -1);
                }
                historyList.add(0,model);
                JSONArray ja = new JSONArray();
                for (LanguageModel mm : historyList){
                    JSONObject jo = new JSONObject();
                    jo.put("name",mm.name);
                    jo.put("code",mm.code);
                    ja.put(jo);
                }
                setSharedPreferenceValue("history",ja.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills historyList, mLanguageList and indexs. The order matters: index positions are computed
     * before the headers and history are put in front of the list.
     */
    private void initData() {

        // With nothing stored, the default JSON seeds the history. If a stored value fails to
        // parse, the entries read before the error are kept.
        String historyString = getSharedPreferenceValue("history","[{\"name\":\"\u4e2d\u6587\u7b80\u4f53\",\"code\":\"zh-CN\"},{\"name\":\"\u4e2d\u6587\u7e41\u4f53\",\"code\":\"zh-TW\"},{\"name\":\"\u82f1\u8bed\",\"code\":\"en\"},{\"name\":\"\u65e5\u8bed\",\"code\":\"ja\"},{\"name\":\"\u671d\u9c9c\u8bed\",\"code\":\"ko\"}]");
        if(!TextUtils.isEmpty(historyString)){
            try {
                JSONArray array = new JSONArray(historyString);
                for(int i=0;i<array.length();i++){
                    LanguageModel mm = new LanguageModel();
                    mm.code = array.getJSONObject(i).getString("code");
                    mm.name = array.getJSONObject(i).getString("name");
                    historyList.add(mm);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String[] name = getResources().getStringArray(R.array.language_name);
        if(name!=null){
            for(int i=0; i<name.length; i++){
                // Splits each entry on runs of spaces. The first token is the code, and the
                // remaining tokens, each followed by one space, form the name: "fr French" gives
                // code "fr" and name "French ". Entries with fewer than two tokens are skipped.
                String[] s = name[i].split(" +");
                if(s!=null && s.length>=2){
                    LanguageModel model = new LanguageModel();
                    model.code = s[0];
                    StringBuilder builder = new StringBuilder();
                    for(int j=1; j<s.length; j++){
                        builder.append(s[j]).append(" ");
                    }
                    model.name = builder.toString();
                    mLanguageList.add(model);
                }
            }
        }
        indexs = new HashMap<>();
        String first;
        for (LanguageModel model : mLanguageList) {
            // The first letter of the Pinyin for the name's first character becomes FirstChar, the
            // key for sorting and for the index bar.
            first = Pinyin.toPinyin(model.name.charAt(0));
            model.FirstChar = first.charAt(0);
        }

        // Only FirstChar is compared, and Collections.sort is stable, so names that share a letter
        // keep their array order.
        Collections.sort(mLanguageList, new Comparator<LanguageModel>() {
            @Override
            public int compare(LanguageModel o1, LanguageModel o2) {
                if (o2.FirstChar > o1.FirstChar) return -1;
                if (o2.FirstChar < o1.FirstChar) return 1;
                return 0;
            }
        });

        // Offset past the header rows (common-language header, history entries, all-languages header)
        // Example: 5 history entries put the first language at position 7 (common header at 0,
        // history at 1–5, all-languages header at 6). With no history, the first language is at
        // position 1.
        int n = historyList.size()==0?1:historyList.size()+2;
        for (LanguageModel model : mLanguageList) {
            // Only the first language for each letter is recorded, but n advances for every
            // language so positions stay aligned.
            if (!indexs.containsKey(model.FirstChar)) {
                indexs.put(model.FirstChar, n);
            }
            n++;
        }

        // Both headers use code "-1". The all-languages header goes in first, then the history and
        // the common header are inserted ahead of it, giving: common header, history,
        // all-languages header, languages.
        LanguageModel model = new LanguageModel();
        model.name = getResources().getString(R.string.allLanguage);
        model.code = "-1";
        mLanguageList.add(0,model);
        if(historyList.size()>0){
            mLanguageList.addAll(0,historyList);
            LanguageModel m = new LanguageModel();
            m.name = getResources().getString(R.string.commonLanguage);
            m.code = "-1";
            mLanguageList.add(0,m);
        }
    }

    /**
     * Brings adapter position n to the top of the list. At or above the first visible row,
     * scrollToPosition already puts it at the top. If it is visible, scrolling by its child's top
     * aligns it; for example, first 10 and n 15 use child 5. Below the view, scrollToPosition only
     * brings the row in at the bottom, so move asks onScrolled to finish the alignment.
     */
    private void moveToPosition(int n) {
        int firstItem = ( (LinearLayoutManager) recyclerView.getLayoutManager() ).findFirstVisibleItemPosition();
        int lastItem = ( (LinearLayoutManager) recyclerView.getLayoutManager() ).findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }
    private String getSharedPreferenceValue(String key, String defValue) {
        // getPreferences uses a preferences file that belongs to this activity class alone.
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    private void setSharedPreferenceValue(String key, String value){
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(key,value);
        // commit writes synchronously on the calling thread, so the history is saved before finish
        // runs.
        editor.commit();
    }
}
