package com.peltario.paizhaoquzioff.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.ui.view.EditDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a PDF file that arrives by event, then either reports a save through the result code or
 * shares the file under a name the user picks.
 */
public class SharePDFActivity extends BaseActivity {
    @BindView(R.id.pdfView2)
    PDFView pdfView;
    private File file;
    /**
     * Result code that click_complete hands back to the caller before finishing.
     */
    public static int SAVE_PDF_SUCESS_CODE=30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharepdf);
        ButterKnife.bind(this);
        // Binding happens before registration, so pdfView is assigned before any event reaches
        // onDataSynEvent.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(MyEvent i) {
        // Each event replaces the file and reloads the viewer. A null file leaves the viewer
        // unchanged.
        file = i.getFile();
        initView();
    }

    private void initView() {
        if (file != null) {

            pdfView.fromFile(file)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .spacing(8)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(new com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            Log.d("d", "d");
                        }
                    })
                    .onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            Log.d("d", "d");
                        }
                    })
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                            Log.d("d", "d");
                        }
                    })
                    .load();
        }

    }


    @Override
    public void onDestroy() {
        // If no event ever arrived, file is null and the exception from delete is caught, so
        // super.onDestroy and unregistering still run.
        try {
            file.delete();
            file=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_complete:
                click_complete();
                break;
            case R.id.iv_share:
                click_share();
                break;
        }
    }

    private void click_complete() {
        PZToast.makeSuccessText(SharePDFActivity.this, "已经成功保存到笔记列表").show();
        setResult(SAVE_PDF_SUCESS_CODE);
        finish();
    }

    private void click_share() {
        // When the tips are due, they are shown instead of the dialog and nothing is shared.
        if(LeftTimeCenter.shouldShowLeftimeTips()){
            LeftTimeCenter.showLeftimeTips(this);
            return;
        }
        if (file==null){
            return;
        }
        // For example, "scan.pdf" becomes "scan". replace removes every occurrence, so "a.pdf.pdf"
        // becomes "a".
        String currentFileName=file.getName().replace(".pdf","");
        EditDialog editDialog=new EditDialog(SharePDFActivity.this);
        editDialog.setMessage(currentFileName);
        editDialog.setTitle("请输入文件名");
        editDialog.setYesOnclickListener("确定", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String name) {
                editDialog.dismiss();
                // One use is deducted on every confirm, whether or not the name changed.
                LeftTimeCenter.reduceTimes(1,7);
                // Only a non-empty name that differs from the current one moves the file into the
                // pzqz folder on external storage as name + ".pdf". Any other input shares the
                // file as it is.
                if (!StringUtils.isEmpty(name)&&!currentFileName.equals(name)){
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pzqz";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String fileName=name+".pdf";
                    File rename=new File(path,fileName);
                    if (file.renameTo(rename)) {
                        file = rename;
                    }
                    shareFile(file);

                }else {
                    shareFile(file);
                }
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

    private void shareFile(File file){
        Uri fileUri = gdut.bsx.share2.FileUtil.getFileUri(SharePDFActivity.this, null, file);
        new gdut.bsx.share2.Share2.Builder(SharePDFActivity.this)
                .setContentType("*/*")
                .setShareFileUri(fileUri)
                .build().shareBySystem();
    }

}
