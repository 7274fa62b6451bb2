/*
 * Shows a grid of table cells, lets the user edit cells, and saves, shares, deletes or restores
 * the note that holds them. Cells come either as a parcelable list in the launching intent or from
 * a stored HistoryBean whose JSON content carries the cell list. Both paths go through
 * initExcelCellDatas, which sizes the shared forms grid and then calls initTable and
 * resetTableData. An edit replaces a Form's name in place, and getExcelList walks forms back into
 * cell models. finish() serialises those models into the note, and shareExcel posts them to a
 * service that returns a downloadable file. When the note must first come from the server,
 * isWaitingSyn is set and onDataSynEvent later loads the bean that the sync event delivers.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import com.bin.david.form.data.table.TableData;
import com.bin.david.form.core.SmartTable;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.ExcelCellModel;
import com.peltario.paizhaoquzioff.bean.Form;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.db.DBFolderManager;
import com.peltario.paizhaoquzioff.db.DBManager;
import com.peltario.paizhaoquzioff.event.SynEvent;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.view.EditDialog;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.SortIdUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.zhhl.xrichtext.EditData;
import com.zhhl.xrichtext.TextStrUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 表格显示页
 */

public class ExcelResultActivity extends BaseActivity {
    @BindView(R.id.cancel_action)
    ImageView backimageView;
    @BindView(R.id.image_excel)
    ImageView excelImageView;
    @BindView(R.id.table)
    SmartTable<Form> table;
    @BindView(R.id.revover)
    TextView recoverView;


    private FolderBeanDao folderBeanDao;
    private HistoryBeanDao historyBeanDao;
    /**
     * Grid indexed [row][column] and replaced as a whole by initExcelCellDatas. Until then it is a
     * 1x1 array whose slot is null, but getExcelList does not touch it while maxRow and maxColumn
     * are still 0.
     */
    Form[][] forms = new Form[1][1];
    /**
     * The Form last tapped. It is the same object held in forms, so changeExcel writing into it is
     * seen by getExcelList.
     */
    Form selectForm = null;
    /**
     * Counts, not indexes, once initExcelCellDatas has run. They start at 0 and are raised to at
     * least 5 columns and 22 rows.
     */
    int maxColumn = 0;
    int maxRow = 0;
    private HistoryBean historyBean;

    /**
     * Local database id from the intent; 0 means a fresh capture with no stored note. serverId is
     * passed to the sync and restore calls.
     */
    long recordId = 0;
    long serverId = 0;
    /**
     * Comes from the intent's url extra; for a stored note createResultString replaces it with the
     * bean's preview URL.
     */
    String imageUrl = null;

    @BindView(R.id.ll_menu2)
    LinearLayout menuBar;
    /**
     * When true, initTable starts sharing as soon as the grid is built.
     */
    private boolean isShare;
    /**
     * Recovery mode hides the menu bar, shows the restore button, blocks cell editing and skips
     * saving on exit.
     */
    private boolean isRecover;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initDatas, because it touches menuBar, recoverView and
        // excelImageView. EventBus registration comes first so that an event posted by the sync
        // thread started in initDatas can reach onDataSynEvent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excel);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initDatas();
    }

    private boolean isDelete;
    /**
     * Set from the sync request in initDatas until a type 1 event arrives. While it is set,
     * finish() does not save, so a grid with nothing loaded cannot overwrite the note.
     */
    private boolean isWaitingSyn;

    @Override
    public void finish() {
        // A note is saved on every exit except after delete, in recovery mode, or while the note's
        // sync is still awaited. Delete sets isDelete before calling finish() so the deleted note is
        // not written back.
        if (!isDelete && !isRecover && !isWaitingSyn) {
            String noteContent = createResultString();
            // No stored note yet. A bean is built with the image URL as both preview and image
            // path, the current time, a folder found or created by name, a sort id and a fixed sys
            // flag, and then inserted.
            if (null == historyBean) {
                historyBean = new HistoryBean();
                historyBean.setPreviewImgUrls(imageUrl);
                historyBean.setImgPath(imageUrl);
                historyBean.setTime(System.currentTimeMillis());
                historyBean.setFolderId(DBFolderManager.getFolderByNameDefaultCreating("表格"));
                historyBean.setContent(noteContent);
                historyBean.setSort_id(SortIdUtil.getSortId());
                historyBean.setTitle(getString(R.string.excel_title));
                historyBean.setSys_flag(3);
                // This local shadows the field recordId, which stays unchanged. The returned row
                // id is written back so that the sync task and later updates target this row.
                long recordId = App.getInstance().getDaoSession().getHistoryBeanDao().insert(historyBean);
                historyBean.setId(recordId);

            } else {
                historyBean.setContent(noteContent);
                App.getInstance().getDaoSession().getHistoryBeanDao().update(historyBean);
            }
            // Sync runs with task code 2 on a plain background thread; finish() does not wait for
            // it.
            new Thread(new SynAppNoteTask(2, historyBean)).start();
        }

        // Runs in every branch, so the activity closes even when nothing was saved.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only type 1 is handled. It clears isWaitingSyn, adopts the event's bean as the current note
     * and redraws the grid from it; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynEvent SynEvent) {
        switch (SynEvent.type) {
            case 1:
                isWaitingSyn = false;
                historyBean = SynEvent.bean;
                initWithBean(historyBean);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the note content as a JSON list of two EditData entries: a "text" entry whose content
     * is itself the JSON of the non-empty cells, and an "img" entry holding the image URL.
     * initWithBean reads this same shape back. If building an entry throws, the trace is printed
     * and whatever was already added is serialised.
     */
    private String createResultString() {
        List<EditData> datas = new ArrayList<>();
        // For a stored note the saved img entry follows the bean's preview URL rather than the
        // intent's url extra.
        if (null != historyBean) {
            imageUrl = historyBean.getPreviewImgUrls();
        }

        try {
            EditData dt = new EditData();
            dt.setType("text");
            dt.setContent(JSONObject.toJSONString(getExcelList()));
            datas.add(dt);

            EditData dt1 = new EditData();
            dt1.setType("img");
            dt1.setContent(imageUrl);
            datas.add(dt1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return JSONObject.toJSONString(datas);
    }

    /**
     * Missing long extras default to 0 and boolean extras to false. A non-zero recordId selects a
     * stored note, which is loaded locally or requested from the server. Otherwise the cells come
     * from the intent's "datas" list.
     */
    private void initDatas() {
        historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();
        folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();
        List<ExcelCellModel> cells = new ArrayList<>();
        Intent intent = getIntent();
        recordId = intent.getLongExtra("recordId", 0);
        serverId = intent.getLongExtra("serverId", 0);
        isShare = intent.getBooleanExtra("isShare", false);

        imageUrl = intent.getStringExtra("url");
        isRecover = intent.getBooleanExtra("isrecover", false);
        if (isRecover) {
            menuBar.setVisibility(View.GONE);
            recoverView.setVisibility(View.VISIBLE);
        } else {
            menuBar.setVisibility(View.VISIBLE);
            recoverView.setVisibility(View.GONE);
        }
        if (0 != recordId) {
            historyBean = DBManager.getBeanByRecordID(recordId);
            // Not in the local database: sync task code 3 fetches the note by the intent's
            // serverId, and the grid waits for the event.
            if (null == historyBean) {//未找到
                isWaitingSyn = true;
                new Thread(new SynAppNoteTask(3, serverId)).start();
            } else {
                // A note found locally is still fetched again, by its stored server note id, when
                // needReq is 1 or its content is empty or the literal "[]".
                if (historyBean.getNeedReq() == 1 || checkIfEmptyContent(historyBean)) {
                    isWaitingSyn = true;
                    new Thread(new SynAppNoteTask(3, historyBean.getSvr_note_id())).start();
                } else {
                    initWithBean(historyBean);
                }
            }
        } else {//现拍
            // Fresh capture: the preview shows the bitmap left in the shared cache, if there is
            // one.
            if (CachCenter.getInstance().excelBitmap != null) {
                excelImageView.setImageBitmap(CachCenter.getInstance().excelBitmap);
            }
            // The intent must carry a "datas" list here, because initExcelCellDatas iterates it
            // without a null check.
            cells = intent.getParcelableArrayListExtra("datas");
            initExcelCellDatas(cells);
        }
    }

    /**
     * Loads the bean's image path into the preview, stretched to fill, then parses the content.
     * When several "text" entries exist the last one wins; with none, the grid is left as it was.
     */
    private void initWithBean(HistoryBean historyBean) {
        excelImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(historyBean.getImgPath()).dontAnimate().into(excelImageView);
        String content = null;
        List<EditData> dataList = TextStrUtils.getInputStrList(historyBean.getContent());
        for (EditData item : dataList) {
            if (item.getType().equals("text")) {
                content = item.getContent();
            }
        }
        if (null != content) {
            initExcelCellDatas(getExcelList(content));
        }
    }

    /**
     * Turns a JSON array of objects into cell models, one per element. Null or empty input gives
     * an empty list. A JSONException stops at the failing element and returns the cells read
     * before it, e.g. a bad third element yields two models.
     */
    public static ArrayList<ExcelCellModel> getExcelList(String content) {
        ArrayList<ExcelCellModel> excelCells = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(content)) return excelCells;
            JSONArray jsonArray = new JSONArray(content);
            int length = jsonArray.length();

            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                ExcelCellModel model = new ExcelCellModel(jsonObject);
                excelCells.add(model);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return excelCells;
    }

    /**
     * Returns true only when the activity's current historyBean has a positive id and the
     * argument's content is empty or "[]". In initDatas the argument is that same field, so the
     * check reduces to the stored content.
     */
    private boolean checkIfEmptyContent(HistoryBean historyBean) {
        boolean isEmpty = false;
        if (null != this.historyBean && null != this.historyBean.getId() && this.historyBean.getId() > 0) {
            String content = historyBean.getContent();
            if (StringUtils.isEmpty(content) || "[]".equals(content)) {
                isEmpty = true;
            }


        }
        return isEmpty;
    }


    /**
     * The maxima start from the current field values, not zero, then gain one to turn an index
     * into a count, with a floor of 22 rows and 5 columns. Example: cells reaching row 3 and
     * column 7 give maxRow 4, raised to 22, and maxColumn 8, so the grid is 22 x 8.
     */
    private void initExcelCellDatas(List<ExcelCellModel> models) {
        for (ExcelCellModel item :
                models) {
            if (item.column > maxColumn) {
                maxColumn = item.column;
            }

            if (item.row > maxRow) {
                maxRow = item.row;
            }
        }
        maxRow = maxRow + 1;
        maxColumn = maxColumn + 1;
        if (maxRow < 22) {
            maxRow = 22;
        }

        if (maxColumn < 5) {
            maxColumn = 5;
        }

        forms = new Form[maxRow][maxColumn];

        // Every slot first gets an empty-named Form, so formatting, tapping and getExcelList never
        // meet null.
        for (int i = 0; i < maxRow; i++) {
            for (int j = 0; j < maxColumn; j++) {
                forms[i][j] = new Form("");
            }
        }

        // Each cell's text goes to its row and column. A later cell at the same position
        // overwrites an earlier one.
        for (ExcelCellModel item :
                models) {
            forms[item.row][item.column] = new Form(item.text);
        }


        initTable();
    }


    /**
     * Sets selection highlighting, fixed row and column header sequences drawn in blue, and
     * vertical padding, then builds the data. isShare is checked only here, so sharing on launch
     * waits until the grid exists; for a fetched note that is after the sync event.
     */
    private void initTable() {
        table.setSelectFormat(new com.bin.david.form.data.format.selected.BaseSelectFormat());
        table.getConfig().setFixedYSequence(true);
        table.getConfig().setFixedXSequence(true);
        table.getConfig().setVerticalPadding(20);

        com.bin.david.form.data.style.FontStyle columnCnt = new com.bin.david.form.data.style.FontStyle();
        columnCnt.setTextColor(Color.parseColor("#257dc8"));

        // This is a static call, so it changes the library's default line color for every table in
        // the process, not just this one.
        com.bin.david.form.data.style.LineStyle.setDefaultLineColor(Color.parseColor("#CECECE"));

        table.getConfig().setYSequenceStyle(columnCnt);
        table.getConfig().setXSequenceStyle(columnCnt);


        resetTableData();

        if (isShare) {
            shareExcel();
        }
    }


    private void resetTableData() {


        // Wraps forms as a form table with maxColumn columns; the format shows a Form's name, or
        // "" for null.
        final com.bin.david.form.data.table.FormTableData<Form> tableData = com.bin.david.form.data.table.FormTableData.create(table, "", maxColumn, forms);
        tableData.setFormat(new com.bin.david.form.data.format.IFormat<Form>() {
            @Override
            public String format(Form o) {
                if (null != o) return o.getName();
                return "";
            }
        });

        // Tapping a non-null cell records it as selectForm and opens the editor with the cell's
        // current text.
        tableData.setOnItemClickListener(new TableData.OnItemClickListener<Form>() {
            @Override
            public void onClick(com.bin.david.form.data.column.Column column, String value, Form form, int col, int row) {
                if (null != form) {
                    selectForm = form;
                    editValue(value);
                }
            }
        });

        // Horizontal and vertical grid lines are drawn for every column except the last.
        table.getConfig().setTableGridFormat(new com.bin.david.form.data.format.grid.SimpleGridFormat() {
            @Override
            protected boolean isShowHorizontalLine(int row, int col, com.bin.david.form.data.CellInfo cellInfo) {
                if (col != tableData.getColumnSize() - 1) {
                    return true;
                }
                return false;
            }

            @Override
            protected boolean isShowVerticalLine(int row, int col, com.bin.david.form.data.CellInfo cellInfo) {
                if (col != tableData.getColumnSize() - 1) {
                    return true;
                }
                return false;
            }

        });
        table.setTableData(tableData);
    }

    /**
     * Ignored in recovery mode. Confirm applies only non-empty text, so a cell cannot be cleared
     * through this dialog; cancel just dismisses it.
     */
    private void editValue(final String value) {
        if (isRecover) {
            return;
        }

        EditDialog editDialog = new EditDialog(this);
        editDialog.setMessage(value);

        final EditDialog finalEditDialog = editDialog;
        editDialog.setYesOnclickListener("确定", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String changeString) {
                finalEditDialog.dismiss();
                if (!TextUtils.isEmpty(changeString)) {
                    changeExcel(changeString);
                }
            }
        });
        editDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finalEditDialog.dismiss();
            }
        });
        finalEditDialog.show();
    }

    /**
     * Changes the tapped Form in place and redraws. Nothing is stored until finish().
     */
    private void changeExcel(String change) {


        selectForm.setName(change);
        table.notifyDataChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The edit button only shows a tip. Share is skipped whenever LeftTimeCenter asks for its tip
     * to be shown.
     */
    @OnClick({R.id.cancel_action, R.id.iv_delete, R.id.iv_edit, R.id.iv_share, R.id.revover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_action:
                finish();
                break;
            case R.id.iv_delete:
                clickDelete();
                break;
            case R.id.iv_edit:
                PZToast.makeText(this, getString(R.string.edit_excel_tips), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_share:
                if (LeftTimeCenter.shouldShowLeftimeTips()) {
                    LeftTimeCenter.showLeftimeTips(this);
                    return;
                }

                shareExcel();
                break;
            case R.id.revover:
                recoverNote();
                break;
        }
    }

    /**
     * Calls the service with serverId on a background thread. Only a JSON reply with code 0 goes
     * on, on the UI thread: the current bean is inserted or replaced locally, result code 1001 is
     * set and the activity finishes, with no save because isRecover is true. Empty replies, other
     * codes and parse errors end silently.
     */
    private void recoverNote() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = GoodsService.getInstance().revoverNote(serverId);
                if (TextUtils.isEmpty(result)) {

                    return;
                }
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(result);
                    int code = obj.optInt("code", -1);
                    if (code == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                historyBeanDao.insertOrReplace(historyBean);
                                setResult(1001);
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        }).start();

    }

    /**
     * On confirm, when a bean exists, sync task code 4 gets the bean on a background thread and
     * the local row is then deleted. A failing local delete is only printed, and the activity
     * closes either way.
     */
    private void clickDelete() {
        final PZDialog pzDialog = new PZDialog(this, "文件删除后将无法恢复", getResources().getString(R.string.delete),
                getResources().getString(R.string.cancel));
        pzDialog.show();
        pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                isDelete = true;
                if (null != historyBean) {
                    new Thread(new SynAppNoteTask(4, historyBean)).start();
                    try {
                        App.getInstance().getDaoSession().getHistoryBeanDao().delete(historyBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                pzDialog.dismiss();
                ExcelResultActivity.this.finish();
            }

            @Override
            public void doCancel() {
                pzDialog.dismiss();
            }
        });
    }


    /**
     * Walks the grid row by row, left to right, and emits a model with row, column and text for
     * each Form whose name is non-empty. Example: a 22 x 5 grid with text only at [0][1] and
     * [2][0] yields two models, in that order.
     */
    private List<ExcelCellModel> getExcelList() {
        List<ExcelCellModel> datas = new ArrayList<>();
        for (int i = 0; i < maxRow; i++) {
            for (int j = 0; j < maxColumn; j++) {
                Form blankForm = forms[i][j];
                if (!StringUtils.isEmpty(blankForm.getName())) {
                    try {
                        datas.add(new ExcelCellModel(i, j, blankForm.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return datas;
    }


    /**
     * With no filled cells a warning toast is shown and nothing is sent. Otherwise a
     * non-cancellable spinner shows while a background thread posts the cells to the service. A
     * reply with a non-empty "url" hands off to downloadFile, which then takes over dismissing the
     * spinner.
     */
    private void shareExcel() {
        final List<ExcelCellModel> array = getExcelList();
        if (array.size() > 0) {
            final KProgressHUD hud = KProgressHUD.create(ExcelResultActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setLabel(getString(R.string.excel_is_creating))
                    .show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only records that a URL was obtained. Download failures are reported by
                    // downloadFile itself.
                    Boolean isSuccess = false;

                    String result = GoodsService.getInstance().generateExcel(array);
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            if (jsonObject.has("url")) {
                                String url = jsonObject.get("url").toString();
                                if (!StringUtils.isEmpty(url)) {
                                    isSuccess = true;
                                    downloadFile(url, hud);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // No URL, an empty reply or a parse error: the spinner is dismissed and an
                    // error toast is shown on the UI thread.
                    if (!isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hud.dismiss();
                                PZToast.makeText(ExcelResultActivity.this, "网络错误，生成表格失败，请联系管理员", R.drawable.error_icon, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }

            }).start();

        } else {
            PZToast.makeText(this, getString(R.string.empty_excel), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enqueues an asynchronous OkHttp GET, so both callbacks run off the UI thread. A successful
     * body is streamed in 2048-byte chunks to the external storage root, under the URL's last path
     * segment (e.g. "/x/report.xls" is saved as "report.xls"), and is then shared.
     */
    public void downloadFile(final String fileUrl, final KProgressHUD hud) {
        final long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime);

        Request request = new Request.Builder().url(fileUrl).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                // Network failure: the spinner is dismissed and the error toast is posted.
                hud.dismiss();
                Log.i("DOWNLOAD", "download failed");
                showDownloadError();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                InputStream is = null;

                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len = 0;
                String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                try {
                    // A non-2xx status is turned into an IOException so the catch below shows the
                    // same error toast.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    File file = new File(saveDir, name);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);

                    }
                    fos.flush();
                    Log.i("file", file.getPath() + file.getName());
                    shareLocalPathExcel(file);
                    Log.i("DOWNLOAD", "download success");
                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                    showDownloadError();
                } finally {
                    // Runs on success and on failure: the spinner is dismissed and both streams
                    // are closed, with close errors ignored.
                    hud.dismiss();
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                }


            }
        });
    }

    /**
     * Callers run on background threads, so the toast is posted to the UI thread.
     */
    private void showDownloadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PZToast.makeText(ExcelResultActivity.this, "网络错误，生成表格失败，请联系管理员", R.drawable.error_icon, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void shareLocalPathExcel(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new gdut.bsx.share2.Share2.Builder(ExcelResultActivity.this)
                        .setContentType("*/*")//此处可设置分享文件的MIME
                        .setShareFileUri(gdut.bsx.share2.FileUtil.getFileUri(ExcelResultActivity.this, null, file))//传入要分享的文件
                        .build()//创建分享数据
                        .shareBySystem();//开始分享
            }
        });

    }


}
