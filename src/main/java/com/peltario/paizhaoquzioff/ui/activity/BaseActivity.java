/*
 * Base activity that tints the status bar before setup and provides export helpers. To export,
 * content goes to GoodsService on a worker thread, the JSON reply's "url" is downloaded with
 * OkHttp into external storage, and the saved file opens the system share sheet. One spinner HUD
 * is created per export and passed down the chain, and whichever step ends the flow dismisses it.
 * Toasts and sharing are posted back with runOnUiThread because generation and download run off
 * the main thread.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.zhhl.xrichtext.EditData;
import com.zhhl.xrichtext.TextStrUtils;

import gdut.bsx.share2.Share2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * base activity
 */
public class BaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Applies a black status bar before the superclass sets up the activity; a subclass wanting
    // another colour calls setStatusBarColor again later.
    setStatusBarColor("#000000");
    super.onCreate(savedInstanceState);
  }

  /**
   * 设置状态栏颜色
   */
  protected void setStatusBarColor(String color) {
    // From API 21 the window colours the status bar itself. Older versions get a plain View, as
    // tall as the status bar, added to the decor view, so each call there adds one more view.
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(Color.parseColor(color));
    } else {
      ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
      View statusView = new View(this);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ScreenUtils.getStatusBarHeight(this));
      statusView.setBackgroundColor(Color.parseColor(color));
      decorView.addView(statusView, layoutParams);
    }
  }

  protected void exportWordWithPureText(final String this_title, String flag_str) {
    // Wraps plain text in the same JSON array shape used for rich content, e.g. "abc" becomes
    // [{"type":"text","content":"abc"}], and hands it to exportWord.
    JSONObject data = new JSONObject();
    JSONArray data_list = new JSONArray();
    try {
      data.put("type", "text");
      data.put("content", flag_str);
      data_list.put(data);

      exportWord(this_title, data_list.toString());

    } catch (JSONException e) {
      // A JSONException here ends the export quietly, before any HUD has been shown.
      e.printStackTrace();
    }
  }

  protected void exportWord(final String this_title, final String flag_str) {
    /** 远程导出*/
    final com.kaopiz.kprogresshud.KProgressHUD hud = com.kaopiz.kprogresshud.KProgressHUD.create(BaseActivity.this)
        .setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(false)
        .setLabel("正在生成Word")
        .show();
    //需要申明final

    new Thread(new Runnable() {
      @Override
      public void run() {
        // generateWord blocks on the network, which is why it runs on this worker thread; its
        // reply is parsed as JSON with a "url" field.
        String result = GoodsService.getInstance().generateWord(this_title, flag_str);
        // Becomes true only when a non-empty url is found, and from then on shareUrlData owns the
        // HUD. An empty reply, bad JSON, or a missing or empty url leaves it false and leads to
        // the error toast below.
        Boolean handled = false;
        if (!StringUtils.isEmpty(result)) {
          try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("url")) {
              String url = jsonObject.get("url").toString();
              if (!StringUtils.isEmpty(url)) {
                handled = true;
                shareUrlData(url, hud);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        if (!handled) {
          // The HUD and toast are views, so they are touched only from the main thread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              hud.dismiss();
              PZToast.makeText(BaseActivity.this, "网络错误，生成数据失败，请联系管理员",
                  R.drawable.error_icon, Toast.LENGTH_LONG).show();
            }
          });
        }
      }
    }).start();
  }

  protected void exportTxt(final String flag_str) {
    /** 远程导出*/
    final com.kaopiz.kprogresshud.KProgressHUD hud = com.kaopiz.kprogresshud.KProgressHUD.create(BaseActivity.this)
        .setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(false)
        .setLabel("正在生成Txt")
        .show();
    //需要申明final

    new Thread(new Runnable() {
      @Override
      public void run() {
        // Same flow as exportWord, but generateTxt receives only the content and no title.
        String result = GoodsService.getInstance().generateTxt(flag_str);
        Boolean handled = false;
        if (!StringUtils.isEmpty(result)) {
          try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("url")) {
              String url = jsonObject.get("url").toString();
              if (!StringUtils.isEmpty(url)) {
                handled = true;
                shareUrlData(url, hud);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        if (!handled) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              hud.dismiss();
              PZToast.makeText(BaseActivity.this, "网络错误，生成数据失败，请联系管理员",
                  R.drawable.error_icon, Toast.LENGTH_LONG).show();
            }
          });
        }
      }
    }).start();
  }

  /**
   * 下载并分享导出的文件
   *
   * @param msgUrl 文件链接
   */
  public void shareUrlData(final String msgUrl, final com.kaopiz.kprogresshud.KProgressHUD hud) {
    long startTime = System.currentTimeMillis();
    Log.i("DOWNLOAD", "startTime=" + startTime);
    // Runs the download asynchronously on OkHttp's own threads, so this method returns at once and
    // the callbacks below run off the main thread.
    Request request = new Request.Builder()
        .url(msgUrl)
        .build();
    OkHttpClient mOkHttpClient = new OkHttpClient();
    //异步请求
    Call call = mOkHttpClient.newCall(request);
    call.enqueue(new Callback() {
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
          // A non-2xx status also ends with the error toast; the early return still passes through
          // finally, which dismisses the HUD.
          if (!response.isSuccessful()) {
            response.close();
            Log.i("DOWNLOAD", "download failed, code=" + response.code());
            showDownloadError();
            return;
          }
          is = response.body().byteStream();
          response.body().contentLength();
          String prefixName = "";
          // The file name is the last path segment of the URL, e.g. "/files/a.docx" gives
          // "a.docx", with a fixed prefix added in front for non-VIP users.
          if (!AppDeviceUtil.isVIP()) {
            prefixName = "拍照取字App导出";
          }
          prefixName = prefixName + msgUrl.substring(msgUrl.lastIndexOf("/") + 1);

          // A file with the same name is overwritten.
          File file = new File(savePath, prefixName);
          fos = new FileOutputStream(file);
          // Copies the body in 2048-byte chunks until read returns -1.
          while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
          }
          fos.flush();
          Log.i("file", file.getPath() + file.getName());
          // Sharing is posted to the main thread once the data has been flushed.
          shareLocalPathExcel(file);
          Log.i("DOWNLOAD", "download success");
          Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
          e.printStackTrace();
          Log.i("DOWNLOAD", "download failed");
          showDownloadError();
        } finally {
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

  private void showDownloadError() {
    // Callers run on worker or OkHttp threads, so the toast is posted to the main thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        PZToast.makeText(BaseActivity.this, "网络错误，生成数据失败，请联系管理员",
            R.drawable.error_icon, Toast.LENGTH_LONG).show();
      }
    });
  }

  protected String getPureTextByBean(HistoryBean historyBean) {
    // Splits stored content into EditData segments and keeps only "text" ones, each followed by a
    // blank line. For example, text "a", an image, then text "b" gives "a\n\nb\n\n"; content with
    // no text segments gives "".
    String this_str = historyBean.getContent();
    ArrayList<EditData> this_list = TextStrUtils.getInputStrList(this_str);
    StringBuffer stringBuffer = new StringBuffer();
    for (EditData editData : this_list) {
      if (editData.getType().equals("text")) {
        stringBuffer.append(editData.getContent());
        stringBuffer.append("\n\n");
      }
    }
    return stringBuffer.toString();
  }

  protected void shareLocalPathExcel(final File file) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new Share2.Builder(BaseActivity.this) //上下文
            .setContentType("*/*") //分享类型：任意文件
            .setShareFileUri(gdut.bsx.share2.FileUtil.getFileUri(BaseActivity.this,//上下文
                null,
                file
            ))
            .build()
            .shareBySystem();
      }
    });
  }
}
