/*
 * Displays one recognized invoice and lets the user share it or close the screen, saving it as a
 * note record on the way out. The invoice comes either from an unsaved result held in CachCenter
 * or from a stored HistoryBean. initDatas reads the intent extras and fills the screen from the
 * cache or the local record. Otherwise it starts a background SynAppNoteTask and renders later,
 * when onDataSynEvent receives a bean. Every path ends in initInvoiceModel and sets invoiceModel,
 * the shared state that finish serializes back into the record and that sharing needs. Sharing
 * sends plain text for the ordinary type; for the others it asks GoodsService for a spreadsheet,
 * downloads it with OkHttp to external storage and passes the file to the system share sheet.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.InvoiceBaseModel;
import com.peltario.paizhaoquzioff.bean.InvoiceCzcModel;
import com.peltario.paizhaoquzioff.bean.InvoiceDingeModel;
import com.peltario.paizhaoquzioff.bean.InvoiceHcModel;
import com.peltario.paizhaoquzioff.bean.InvoicePTModel;
import com.peltario.paizhaoquzioff.bean.InvoiceZzsModel;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

/**
 * Views are bound by ButterKnife in onCreate and grouped by invoice kind: each group has a
 * container LinearLayout, its text fields and an image view for the model's cutMoneyUrl.
 */
public class InvoiceResultActivity extends BaseActivity {

    @BindView(R.id.cancel_action)
    ImageView backimageView;

    @BindView(R.id.image_invoice)
    ImageView invoiceImageView;

    /**
     * Normal toolbar, hidden in recover mode, where recoverView is shown in its place.
     */
    @BindView(R.id.ll_menu2)
    LinearLayout menuBar;
    @BindView(R.id.revover)
    TextView recoverView;

    /**
     * Each ll_ container is made visible by initInvoiceModel when the model is of the matching
     * class; its fields follow it.
     */
    @BindView(R.id.ll_czc)
    LinearLayout ll_czc;
    @BindView(R.id.czc_daima)
    TextView czc_daima;
    @BindView(R.id.czc_haoma)
    TextView czc_haoma;
    @BindView(R.id.czc_jine)
    TextView czc_jine;
    @BindView(R.id.czc_chepaihao)
    TextView czc_chepaihao;
    @BindView(R.id.czc_star_end_time)
    TextView czc_star_end_time;
    @BindView(R.id.czc_date)
    TextView czc_date;
    @BindView(R.id.czc_money_image)
    ImageView czc_money_image;

    @BindView(R.id.ll_hc)
    LinearLayout ll_hc;
    @BindView(R.id.hc_start_station)
    TextView hc_start_station;
    @BindView(R.id.hc_end_station)
    TextView hc_end_station;
    @BindView(R.id.hc_checi)
    TextView hc_checi;
    @BindView(R.id.hc_number)
    TextView hc_number;
    @BindView(R.id.hc_jine)
    TextView hc_jine;
    @BindView(R.id.hc_start_time)
    TextView hc_start_time;
    @BindView(R.id.hc_money_image)
    ImageView hc_money_image;

    @BindView(R.id.ll_dinge)
    LinearLayout ll_dinge;
    @BindView(R.id.dinge_daima)
    TextView dinge_daima;
    @BindView(R.id.dinge_haoma)
    TextView dinge_haoma;
    @BindView(R.id.dinge_jine)
    TextView dinge_jine;
    @BindView(R.id.dinge_type)
    TextView dinge_type;
    @BindView(R.id.dinge_money_image)
    ImageView dinge_money_image;

    @BindView(R.id.ll_zzs)
    LinearLayout ll_zzs;
    @BindView(R.id.zzs_buyer)
    TextView zzs_buyer;
    @BindView(R.id.zzs_seller)
    TextView zzs_seller;
    @BindView(R.id.zzs_daima)
    TextView zzs_daima;
    @BindView(R.id.zzs_haoma)
    TextView zzs_haoma;
    @BindView(R.id.zzs_time)
    TextView zzs_time;
    @BindView(R.id.zzs_jine)
    TextView zzs_jine;
    @BindView(R.id.zzs_shuie)
    TextView zzs_shuie;
    @BindView(R.id.zzs_shuiqian)
    TextView zzs_shuiqian;
    @BindView(R.id.zzs_type)
    TextView zzs_type;
    @BindView(R.id.zzs_money_image)
    ImageView zzs_money_image;
    @BindView(R.id.zzs_buyer_num)
    TextView zzs_buyer_num;
    @BindView(R.id.zzs_seller_num)
    TextView zzs_seller_num;

    @BindView(R.id.ll_pt)
    LinearLayout ll_pt;
    @BindView(R.id.pt_text)
    TextView pt_text;

    /**
     * Set when deletion is confirmed, so that the finish which follows does not write the deleted
     * record back.
     */
    private boolean isDelete;
    /**
     * Comes from the intent and is cleared just before sharing, so the share runs at most once,
     * whether the model is ready in initDatas or only arrives with a SynEvent.
     */
    private boolean isShare;
    /**
     * Read-only mode from the "isrecover" extra: hides the menu, makes editValue return at once
     * and skips the save in finish.
     */
    private boolean isRecover;
    private HistoryBeanDao historyBeanDao;
    private FolderBeanDao folderBeanDao;
    /**
     * A recordId of 0 means an unsaved result taken from CachCenter; serverId fetches the note
     * when no local record exists and is also the id passed to recoverNote.
     */
    long recordId = 0, serverId = 0;
    /**
     * Starts as the "url" extra; createResultString replaces it with the record's preview URL
     * whenever a record exists.
     */
    String imageUrl = null;
    /**
     * Null until a record is loaded, received by event or first inserted by finish; finish uses
     * this to choose between insert and update.
     */
    private HistoryBean historyBean;
    /**
     * Null while nothing is loaded; saving in finish and every share entry point are skipped in
     * that state.
     */
    private InvoiceBaseModel invoiceModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // The light status bar flag makes the status bar icons dark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ButterKnife.bind(this);
        // Registered before initDatas, which may start background loads, so a SynEvent arriving
        // afterwards reaches onDataSynEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initDatas();
    }


    /**
     * Skipped after a delete, which must not recreate the record, and in recover mode, which is
     * read-only, and while no model has been loaded yet. Otherwise the current model is written
     * back, inserting a record the first time and updating it afterwards.
     */
    @Override
    public void finish() {
        if (!isDelete && !isRecover && invoiceModel != null) {
            //保存，如果没有自动保存的，则插入一条
            String content = createResultString();
            if (historyBean == null) {
                historyBean = new HistoryBean();
                historyBean.setPreviewImgUrls(imageUrl);
                historyBean.setImgPath(imageUrl);
                historyBean.setTime(System.currentTimeMillis());
                historyBean.setFolderId(DBFolderManager.getFolderByNameDefaultCreating("发票"));
                historyBean.setContent(content);
                historyBean.setSort_id(SortIdUtil.getSortId());
                historyBean.setTitle(getString(R.string.invoice_title));
                historyBean.setSys_flag(invoiceModel.sys_flag);
                // insert returns the new row id, which is stored back so a later finish takes the
                // update branch and the sync task gets a bean with an id.
                long id = App.getInstance().getDaoSession().getHistoryBeanDao().insert(historyBean);
                historyBean.setId(id);
            } else {
                historyBean.setContent(content);
                App.getInstance().getDaoSession().getHistoryBeanDao().update(historyBean);
            }
            // The sync task starts on a plain thread in both branches, only after the local write
            // has finished.
            new Thread(new SynAppNoteTask(2, historyBean)).start();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynEvent event) {
        // Only type 1 is handled. The event's bean replaces historyBean, so a later finish updates
        // that record instead of inserting a new one.
        if (event.type == 1) {
            historyBean = event.bean;
            initWithBean(historyBean);
            // Completes a share requested by the intent that could not run in initDatas because
            // the model had not been loaded yet.
            if (isShare && invoiceModel != null) {
                isShare = false;
                shareInvoice();
            }
        }
    }

    /**
     * Stores content as a two-entry EditData list: a "text" entry whose content is itself a JSON
     * array of invoice JSON strings, then an "img" entry holding imageUrl. The invoice is
     * therefore JSON nested inside JSON. initWithBean reverses this by taking the text entry and
     * passing it to getInvoiceList(String).
     */
    private String createResultString() {
        List<EditData> list = new ArrayList<>();
        if (historyBean != null) {
            imageUrl = historyBean.getPreviewImgUrls();
        }
        try {
            EditData editData = new EditData();
            editData.setType("text");
            String str = JSONObject.toJSONString(getInvoiceList());
            editData.setContent(str);
            list.add(editData);
            EditData editData2 = new EditData();
            editData2.setType("img");
            editData2.setContent(imageUrl);
            list.add(editData2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JSONObject.toJSONString(list);
    }

    /**
     * Wraps the current model as a one-element list holding its Gson JSON; the sys_flag inside
     * that JSON is what getInvoiceList(String) uses to pick the class when reading it back.
     */
    private List<String> getInvoiceList() {
        List<String> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = gson.toJson(invoiceModel);
        list.add(json);
        return list;
    }

    /**
     * A non-zero recordId selects a stored note; zero selects the fresh result held in CachCenter.
     */
    private void initDatas() {
        historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();
        folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();
        List<HistoryBean> datas = new ArrayList<>();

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

        // The local copy is used unless it is missing, has needReq == 1 or has empty content; in
        // those cases a SynAppNoteTask with code 3 is started and nothing is rendered here.
        if (recordId != 0) {
            historyBean = DBManager.getBeanByRecordID(recordId);
            if (historyBean == null) {
                // With no local record the intent's serverId is used; with one, the record's own
                // svr_note_id is used.
                new Thread(new SynAppNoteTask(3, serverId)).start();
            } else {
                if (historyBean.getNeedReq() == 1 || checkIfEmptyContent(historyBean)) {
                    new Thread(new SynAppNoteTask(3, historyBean.getSvr_note_id())).start();
                } else {
                    initWithBean(historyBean);
                }
            }

        } else {
            //从未保存的记录显示
            if (CachCenter.getInstance().excelBitmap != null) {
                // The cached bitmap is shown directly, whereas stored records load their image
                // path through Glide in initWithBean.
                invoiceImageView.setImageBitmap(CachCenter.getInstance().excelBitmap);
            }
            // historyBean stays null on this path, so the first finish inserts a new record.
            invoiceModel = CachCenter.getInstance().invoiceModel;
            initInvoiceModel(invoiceModel);
        }

        // Shares at once only if a model is already available; otherwise isShare stays true and
        // onDataSynEvent handles it.
        if (isShare && invoiceModel != null) {
            isShare = false;
            shareInvoice();
        }
    }

    /**
     * The image is stretched with FIT_XY. If the content holds several text entries, the last one
     * wins. Only the first parsed invoice is shown and kept; with no text entry or an empty parse
     * result, invoiceModel keeps its previous value.
     */
    private void initWithBean(HistoryBean historyBean) {
        invoiceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(historyBean.getImgPath())
                .dontAnimate().into(invoiceImageView);
        String listStr = null;
        List<EditData> list = TextStrUtils.getInputStrList(historyBean.getContent());
        for (EditData data : list) {
            if (data.getType().equals("text")) {
                listStr = data.getContent();
            }
        }
        List<InvoiceBaseModel> invoices = null;
        if (listStr != null) {
            invoices = getInvoiceList(listStr);
            if (invoices != null && invoices.size() > 0) {
                invoiceModel = invoices.get(0);
                initInvoiceModel(invoiceModel);
            }
        }
    }

    /**
     * Picks the card from the model's runtime class, testing five classes in a fixed order. A null
     * model or any other class matches nothing and leaves the layout untouched. This method only
     * ever sets visibility to VISIBLE and never hides a card.
     */
    private void initInvoiceModel(InvoiceBaseModel invoiceModel) {
        if (invoiceModel instanceof InvoiceCzcModel) {
            ll_czc.setVisibility(View.VISIBLE);
            InvoiceCzcModel czcModel = (InvoiceCzcModel) invoiceModel;
            ll_czc.setVisibility(View.VISIBLE);
            czc_daima.setText(czcModel.InvoiceCode);
            czc_haoma.setText(czcModel.InvoiceNum);
            czc_jine.setText(czcModel.Fare);
            czc_chepaihao.setText(czcModel.TaxiNum);
            czc_star_end_time.setText(czcModel.Time);
            czc_date.setText(czcModel.Date);
            // Each card also loads its model's cutMoneyUrl through Glide into that card's own
            // image view.
            Glide.with(this)
                    .load(((InvoiceCzcModel) invoiceModel).cutMoneyUrl)
                    .dontAnimate().into(czc_money_image);
        } else if (invoiceModel instanceof InvoicePTModel) {
            ll_pt.setVisibility(View.VISIBLE);
            InvoicePTModel ptModel = (InvoicePTModel) invoiceModel;
            pt_text.setText(ptModel.content);
        } else if (invoiceModel instanceof InvoiceHcModel) {
            ll_hc.setVisibility(View.VISIBLE);
            InvoiceHcModel hcModel = (InvoiceHcModel) invoiceModel;
            hc_checi.setText(hcModel.train_num);
            hc_end_station.setText(hcModel.destination_station);
            hc_start_station.setText(hcModel.starting_station);
            hc_jine.setText(hcModel.ticket_rates);
            hc_number.setText(hcModel.ticket_num);
            hc_start_time.setText(hcModel.date);
            Glide.with(this)
                    .load(((InvoiceHcModel) invoiceModel).cutMoneyUrl)
                    .dontAnimate().into(hc_money_image);
        } else if (invoiceModel instanceof InvoiceDingeModel) {
            ll_dinge.setVisibility(View.VISIBLE);
            InvoiceDingeModel dingeModel = (InvoiceDingeModel) invoiceModel;
            dinge_daima.setText(dingeModel.invoice_code);
            dinge_haoma.setText(dingeModel.invoice_number);
            dinge_jine.setText(dingeModel.invoice_rate);
            dinge_type.setText(dingeModel.invoice_type);
            Glide.with(this)
                    .load(((InvoiceDingeModel) invoiceModel).cutMoneyUrl)
                    .dontAnimate().into(dinge_money_image);
        } else if (invoiceModel instanceof InvoiceZzsModel) {
            ll_zzs.setVisibility(View.VISIBLE);
            InvoiceZzsModel zzsModel = (InvoiceZzsModel) invoiceModel;
            zzs_buyer.setText(zzsModel.PurchaserName);
            zzs_buyer_num.setText(zzsModel.PurchaserRegisterNum);
            zzs_seller.setText(zzsModel.SellerName);
            zzs_seller_num.setText(zzsModel.SellerRegisterNum);
            zzs_daima.setText(zzsModel.InvoiceCode);
            zzs_haoma.setText(zzsModel.InvoiceNum);
            zzs_jine.setText(zzsModel.AmountInFiguers);
            zzs_shuie.setText(zzsModel.TotalTax);
            zzs_shuiqian.setText(zzsModel.TotalAmount);
            zzs_time.setText(zzsModel.InvoiceDate);
            // Rewrites the type to one of two fixed labels, depending on which keyword it
            // contains, and writes it into the model, so the JSON that finish saves keeps the
            // rewritten label. Other non-empty values are shown unchanged, and an empty type
            // leaves the view as it is.
            if (!StringUtils.isEmpty(zzsModel.InvoiceType)) {
                if (zzsModel.InvoiceType.contains("普通")) {
                    zzsModel.InvoiceType = "增值税普通发票";
                } else if (zzsModel.InvoiceType.contains("专用")) {
                    zzsModel.InvoiceType = "增值税专用发票";
                }
                zzs_type.setText(zzsModel.InvoiceType);
            }
            Glide.with(this)
                    .load(((InvoiceZzsModel) invoiceModel).cutMoneyUrl)
                    .dontAnimate().into(zzs_money_image);
        }
    }

    /**
     * Expects a JSON array whose elements are strings, each holding one invoice. The sys_flag
     * inside each string picks the concrete class through InvoiceBaseModel.getClassByFlag, and
     * Gson fills an instance of it. Empty input returns an empty list. A JSONException, such as a
     * missing sys_flag, stops the loop and returns what was read so far: if the second element is
     * malformed, the list holds one model.
     */
    public static ArrayList<InvoiceBaseModel> getInvoiceList(String json) {
        ArrayList<InvoiceBaseModel> invoices = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(json)) {
                return invoices;
            }

            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                String invoiceJson = (String) jsonArray.get(i);
                Class modelClass = InvoiceBaseModel.getClassByFlag(new org.json.JSONObject(invoiceJson).getInt("sys_flag"));
                invoices.add((InvoiceBaseModel) new Gson().fromJson(invoiceJson, modelClass));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return invoices;
    }

    /**
     * The id check reads the field, which initDatas has just set to this same bean. Only a stored
     * record with a positive id counts; its content then counts as empty if it is empty or the
     * literal "[]".
     */
    private boolean checkIfEmptyContent(HistoryBean historyBean) {
        if (this.historyBean == null || this.historyBean.getId() == null || this.historyBean.getId() <= 0)
            return false;
        String content = historyBean.getContent();
        return StringUtils.isEmpty(content) || ("[]").equals(content);
    }

    /**
     * Returns at once in recover mode, which is read-only.
     */
    private void editValue(String message) {
        if (isRecover) {
            return;
        }
        final EditDialog editDialog = new EditDialog(this);
        editDialog.setMessage(message);
        editDialog.setYesOnclickListener("确定", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String edit1) {
                editDialog.dismiss();
                TextUtils.isEmpty(edit1);
            }
        });
        editDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editDialog.dismiss();
            }
        });

        editDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * cancel_action and iv_complete both end in finish and therefore both save; iv_complete first
     * sets result code 333 for the caller. Share does nothing until a model is loaded.
     */
    @OnClick({R.id.cancel_action, R.id.iv_complete, R.id.iv_share, R.id.revover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_action:
                finish();
                break;
            case R.id.iv_complete:
                InvoiceResultActivity.this.setResult(333);
                finish();
                break;
            case R.id.iv_share: {
                if (invoiceModel != null) {
                    shareInvoice();
                }
                break;
            }
            case R.id.revover:
                recoverNote();
                break;

        }
    }

    /**
     * Runs the revoverNote network call on a background thread with serverId; an empty result
     * returns from the thread with nothing else done.
     */
    private void recoverNote() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = GoodsService.getInstance().revoverNote(serverId);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
            }
        }).start();
    }

    /**
     * On confirm, starts a SynAppNoteTask with code 4 for the bean, deletes the local row,
     * ignoring any exception, and closes the screen; without a loaded bean it only closes the
     * screen.
     */
    private void clickDelete() {
        PZDialog pzDialog = new PZDialog(this,
                "文件删除后将无法恢复",
                getResources().getString(R.string.delete),
                getResources().getString(R.string.cancel));
        pzDialog.show();
        pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // This flag must be set before finish runs, or finish would insert or update the
                // record that was just deleted.
                isDelete = true;
                if (historyBean != null) {
                    new Thread(new SynAppNoteTask(4, historyBean)).start();
                    try {
                        App.getInstance().getDaoSession().getHistoryBeanDao().delete(historyBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                pzDialog.dismiss();
                InvoiceResultActivity.this.finish();
            }

            @Override
            public void doCancel() {
                pzDialog.dismiss();
            }
        });
    }

    /**
     * Callers check that invoiceModel is non-null first. When LeftTimeCenter.shouldShowLeftimeTips
     * is true, only the tip is shown and nothing is shared.
     */
    private void shareInvoice() {
        if (LeftTimeCenter.shouldShowLeftimeTips()) {
            LeftTimeCenter.showLeftimeTips(this);
            return;
        }
        // The cast relies on this sys_flag meaning the model is an InvoicePTModel; its content
        // goes to a chooser as text/plain with request code 1111.
        if (invoiceModel.sys_flag == HistoryBean.SysFlag_Invoice_Normal) {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.putExtra(Intent.EXTRA_TEXT, ((InvoicePTModel) invoiceModel).content);
            share_intent.setType("text/plain");//设置分享内容的类型
            share_intent = Intent.createChooser(share_intent, getResources().getString(R.string.share_to));
            //创建分享的Dialog
            startActivityForResult(share_intent, 1111);
            return;
        }
        // The other types share rows from getExcelList; a null or empty list shows a warning toast
        // instead.
        List array = invoiceModel.getExcelList();
        if (array != null && array.size() > 0) {
            // The HUD cannot be cancelled by the user. The worker dismisses it on the UI thread
            // when generation fails, and downloadFile's callbacks dismiss it otherwise.
            KProgressHUD hud = KProgressHUD.create(InvoiceResultActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setLabel(getString(R.string.excel_is_creating))
                    .show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Boolean result = false;
                    // The response is parsed for a "url" field; a null or non-JSON response, or an
                    // empty url, is caught and leaves result false.
                    String url = GoodsService.getInstance().generateExcel(array);
                    try {
                        url = new org.json.JSONObject(url).getString("url");
                        result = !StringUtils.isEmpty(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result) {
                        downloadFile(url, hud);
                    }
                    if (!result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hud.dismiss();
                                PZToast.makeText(InvoiceResultActivity.this, "网络错误，生成表格失败，请联系管理员", R.drawable.error_icon, Toast.LENGTH_LONG).show();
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
     * Enqueues an asynchronous OkHttp GET, so this returns at once and the callbacks run on
     * OkHttp's thread. The file is written under the external storage root, named after the last
     * path segment of url: ".../files/a.xlsx" becomes a.xlsx, overwriting any file with that name.
     */
    public void downloadFile(String url, KProgressHUD hud) {
        long startTime = System.currentTimeMillis();  //获取开始时间
        Log.i("DOWNLOAD", "startTime=" + startTime);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            //            下载失败
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                hud.dismiss();
                Log.i("DOWNLOAD", "download failed");
                showDownloadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                try {
                    // A non-2xx status becomes an IOException, so it takes the same error path as
                    // a failed read or write.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    String file_name = url.substring(url.lastIndexOf("/") + 1);
                    File file = new File(savePath, file_name);

                    fos = new FileOutputStream(file);

                    // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    Log.i("file", file.getPath() + file.getName());
                    // Called after the flush, so the file holds all downloaded bytes when it is
                    // handed to the share sheet.
                    shareLocalPathExcel(file);
                    Log.i("DOWNLOAD", "download success");
                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                    showDownloadError();
                } finally {
                    hud.dismiss();
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * The download callbacks run off the UI thread, so the toast is posted to it.
     */
    private void showDownloadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PZToast.makeText(InvoiceResultActivity.this, "网络错误，生成表格失败，请联系管理员", R.drawable.error_icon, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void shareLocalPathExcel(File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Share2 share2 = new Share2.Builder(InvoiceResultActivity.this)
                        .setContentType("*/*")
                        .setShareFileUri(FileUtil.getFileUri(InvoiceResultActivity.this, null, file))//设置分享文件
                        .build();
                share2.shareBySystem();
            }
        });
    }
}
