/*
 * Shows a language list for text recognition and returns the picked language to the caller.
 * initData builds the rows before the adapter exists: recent picks read as JSON from this
 * activity's preferences, then the languages from a string-array resource sorted by the pinyin
 * initial of their names, with header rows placed on top, plus a map from each initial to its
 * first row. The index bar and the scroll listener share that map: touching a letter calls
 * moveToPosition, and the shared move flag lets onScrolled finish a jump that scrollToPosition
 * alone leaves short. Picking a row updates the history, stores the choice and finishes with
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
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOCRLanActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LanguageIndexBar indexBar;
    private LanguageAdapter mAdapter;

    private TextView tvBack;
    private TextView lan_title;
    /**
     * Positions count the final list, including the header and history rows that initData places
     * above the sorted languages.
     */
    private HashMap<Character, Integer> indexs;//记录每个拼音首字母对应的第一条内容的位置

    private ArrayList<LanguageModel> mLanguageList = new ArrayList<>();
    /**
     * Recent picks, newest first; setHistory drops the last entry of a full list of seven before
     * inserting, and these rows are shown at the top of the list.
     */
    private ArrayList<LanguageModel> historyList = new ArrayList<>();

    /**
     * Set by moveToPosition when the target lay below the visible range; the next onScrolled call
     * consumes it to pull the target row to the top.
     */
    private boolean move = false;

    private int activityType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        recyclerView = findViewById(R.id.rv_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initData must run before the adapter is built and before setNavigators, since it fills
        // both mLanguageList and indexs.
        initData();
        mAdapter = new LanguageAdapter(mLanguageList, this);
        tvBack = findViewById(R.id.cancel_action);
        lan_title = findViewById(R.id.lan_title);
        lan_title.setText("请选择要识别的语言");
        recyclerView.setAdapter(mAdapter);
        indexBar = findViewById(R.id.share_add_contact_sidebar);
        indexBar.setNavigators(this.indexs);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Second half of a jump from moveToPosition: scrollToPosition only brought the
                // target onto screen, so its child index is found relative to the first visible
                // row and the list is scrolled by that child's top.
                if (move) {
                    move = false;
                    //获取滚动item在UI界面中的位置
                    int n = indexs.get(indexBar.getmFocusIndexString().charAt(0)) - ((LinearLayoutManager) recyclerView
                            .getLayoutManager())
                            .findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.scrollBy(0, top);
                    }

                } else {

                    // During normal scrolling the index bar highlights the initial of the first
                    // fully visible row.
                    int firstItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                    LanguageModel phoneModel = mLanguageList.get(firstItemPos);
                    indexBar.setCurrentPosition(String.valueOf(phoneModel.FirstChar));
                }
            }
        });

        indexBar.setOnTouchingLetterChangedListener(new LanguageIndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //触摸的字母变化时移动到该字母的第一条item
                if (indexs != null && indexs.get(s.charAt(0)) != null) {
                    int position = indexs.get(s.charAt(0));
                    moveToPosition(position);
                }
            }

            @Override
            public void onTouchingEnd(String s) {
                //当导航栏触摸状态结束的时候获取第一条item字母索引
                if (indexs != null && indexs.get(s.charAt(0)) != null) {
                    int position = indexs.get(s.charAt(0));
                    moveToPosition(position);
                }
            }

            @Override
            public void onTouchingStart(String s) {

            }
        });

        mAdapter.setItemClickListener(new LanguageAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(LanguageModel model) {
                // History is saved before leaving so the next open lists this language among the
                // recent ones.
                setHistory(model);

                String name = model.name;
                // Names containing this fixed marker are cut down to just the marker before being
                // returned and stored.
                if(name.contains("自动检测")) {
                    name = "自动检测";
                }
                Intent intent = new Intent();
                intent.setClass(SelectOCRLanActivity.this, TranslateActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("code", model.code);
                SPUtils.put("OCR_LAN_NAME",name);
                SPUtils.put("OCRlanCode",model.code);
                // The intent only carries the name and code extras back through setResult; its
                // target class is not started here.
                setResult(100, intent);
                finish();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller may pass the current code; otherwise the last stored choice is used, or AUTO
        // if none, and the adapter marks that row.
        String code = getIntent().getStringExtra("code");

        if (StringUtils.isEmpty(code)) {
            //识别
            code = (String) SPUtils.get("OCRlanCode", "AUTO");
        }
        mAdapter.setCurrentCode(code);
    }

    /**
     * Puts a newly picked language at the front and writes the whole history back as a JSON array
     * of name/code objects. A code already present leaves history and preferences unchanged and
     * does not move to the front.
     */
    private void setHistory(LanguageModel model) {
        try {
            boolean alreadyInHistory = false;
            for (LanguageModel it : historyList) {
                if (it.code.equals(model.code)){
                    alreadyInHistory = true;
                }
            }

            if (alreadyInHistory == false) {
                if (historyList.size() == 7) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0,model);


                JSONArray array = new JSONArray();
                for (LanguageModel mm : historyList) {
                    JSONObject object = new JSONObject();
                    object.put("name", mm.name);
                    object.put("code", mm.code);
                    array.put(object);
                }
                setSharedPreferenceValue("ocrhistory", array.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // With nothing stored yet, a default history of five entries is used, so the history
        // section appears even on first launch.
        String json = getSharedPreferenceValue("ocrhistory", "[{\"name\":\"自动检测(包括中英日韩)\",\"code\":\"AUTO\"},{\"name\":\"英语\",\"code\":\"ENG\"},{\"name\":\"日语\",\"code\":\"JAP\"},{\"name\":\"泰语\",\"code\":\"tha\"},{\"name\":\"俄语\",\"code\":\"RUS\"}]");

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);

                for (int i = 0; i < array.length(); i++) {
                    LanguageModel model = new LanguageModel();
                    model.code = array.getJSONObject(i).getString("code");
                    model.name = array.getJSONObject(i).getString("name");
                    historyList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String[] languages = getResources().getStringArray(R.array.ocr_language_name);

        if (languages != null) {
            for (int i = 0; i < languages.length; i++) {
                //过滤连续多个空格（这里过滤一到多个）
                String[] lanArr = languages[i].split(" +");

                // Each resource line is a code followed by a name; lines with fewer than two
                // tokens are skipped. For a line "ABC Foo Bar" the code is ABC and the name is
                // "Foo Bar " with a trailing space, since every token is followed by one.
                if (lanArr != null && lanArr.length >= 2) {
                    LanguageModel model = new LanguageModel();
                    model.code = lanArr[0];
                    StringBuilder nameBuilder = new StringBuilder();
                    for (int j = 1; j < lanArr.length; j++) {
                        nameBuilder.append(lanArr[j]);
                        nameBuilder.append(" ");
                    }
                    model.name = nameBuilder.toString();
                    mLanguageList.add(model);
                }
            }
        }

        //根据a-z进行排序源数据
        this.indexs = new HashMap<>();
        for (LanguageModel m : mLanguageList) {
            // The initial is the first letter of the pinyin of the name's first character; history
            // entries loaded from JSON are not given one.
            char firstChar = Pinyin.toPinyin(m.name.charAt(0)).charAt(0);
            m.FirstChar = firstChar;
        }
        // Only the initial is compared, and Collections.sort is stable, so languages sharing an
        // initial keep their resource order.
        Collections.sort(mLanguageList, new Comparator<LanguageModel>() {
            @Override
            public int compare(LanguageModel lhs, LanguageModel rhs) {
                if (rhs.FirstChar > lhs.FirstChar) {
                    return -1;
                } else if (rhs.FirstChar < lhs.FirstChar) {
                    return 1;
                }
                return 0;
            }
        });

        // Rows above the sorted languages: one header when history is empty, otherwise the common
        // header, each history entry and the all-languages header. With five history entries the
        // first sorted row sits at 7, so the first initial maps to 7 and each later initial to the
        // position of its first row.
        int head = historyList.size() == 0 ? 1 : historyList.size() + 2;
        for (LanguageModel m : mLanguageList) {
            if (!this.indexs.containsKey(m.FirstChar)) {
                this.indexs.put(m.FirstChar, head);
            }
            head++;
        }

        // Headers use code -1 and are prepended only after the map is built, which is why the
        // offset above already counts them.
        LanguageModel model = new LanguageModel();
        model.name = getResources().getString(R.string.allLanguage);
        model.code = "-1";
        mLanguageList.add(0, model);

        if (historyList.size() > 0) {
            // Adding at 0 twice gives the order: common header, history in order, all-languages
            // header, sorted languages.
            mLanguageList.addAll(0, historyList);
            model = new LanguageModel();
            model.name = getResources().getString(R.string.commonLanguage);
            model.code = "-1";
            mLanguageList.add(0, model);
        }
    }

    //RecyclerView 移动到指定位置
    private void moveToPosition(int n) {
        // Three cases, because scrollToPosition scrolls only as far as needed to show a row: a row
        // at or above the top lands at the top; a visible row is scrolled by its child's top
        // (first visible 10, n 15 uses child 5); a row below ends at the bottom, so move is set
        // for onScrolled to finish.
        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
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
        // getPreferences uses a preferences file tied to this activity's class, so the history is
        // stored there under its key.
        SharedPreferences preference = getPreferences(Context.MODE_PRIVATE);
        return preference.getString(key, defValue);
    }

    private void setSharedPreferenceValue(String key, String value) {
        SharedPreferences preference = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, here the main thread.
        editor.commit();
    }
}
