/*
 * Turns saved history records into shareable images. The intent carries comma-separated record
 * ids, and setPicView inflates one styled card per found record into shareLayout. The share button
 * renders each card to a PNG and sends them all through one ACTION_SEND_MULTIPLE chooser.
 * Rendering runs only until a share succeeds; after that, the isBuildPic flag makes later clicks
 * reuse the file names kept in imagePaths. Each card's skin number picks its layout, width inset,
 * background and text colours, while the stored VIP state hides the send_by_tips row.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.db.DBManager;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.zhhl.xrichtext.RichTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SharePicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start passes the comma-separated record ids.
     */
    private static final String CONTENT = "content";

    private TextView backTitle;
    private LinearLayout backLayout;
    private LinearLayout shareLayout;
    private ImageView shareTextView;

    private String content;

    private HistoryBeanDao historyBeanDao;

    private KProgressHUD hud;
    private ScrollView mScrollView;
    private boolean isBuildPic;
    /**
     * Bare file names, not full paths, of the PNGs written by viewSaveToImage; shareImage resolves
     * them against the same cache directory.
     */
    private ArrayList<String> imagePaths;
    private LinearLayout mShareBgLl;
    /**
     * Stays false unless the weixinLogin preference is true and the stored user info has at least
     * one paid service.
     */
    private boolean isVip;


    /**
     * Holds the views of one inflated card; ButterKnife fills the fields through
     * SharePicActivity$ViewHolder_ViewBinding, so both card layouts must contain all six ids.
     */
    static class ViewHolder {
        @BindView(R.id.tx_record_name)
        TextView txRecordName;
        @BindView(R.id.tv_photograph_des)
        TextView mPhotographDes;
        @BindView(R.id.rtx_new_content)
        RichTextView rtxNewContent;
        @BindView(R.id.rl_content2)
        RelativeLayout rlContent2;
        @BindView(R.id.ll_share_bg)
        LinearLayout mShareLl;
        @BindView(R.id.send_by_tips)
        LinearLayout sendTpisLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * content must be a comma-separated list of numeric record ids such as "12,7"; setPicView
     * parses each entry with Long.parseLong.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, SharePicActivity.class);
        intent.putExtra(CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        backTitle = findViewById(R.id.share_pic_title);
        backLayout = findViewById(R.id.share_pic_back);

        shareLayout = findViewById(R.id.share_pic_content);
        shareTextView = findViewById(R.id.share_pic_share);
        mScrollView = findViewById(R.id.skin_bg);

        backLayout.setOnClickListener(this);
        shareTextView.setOnClickListener(this);

        Intent intent = getIntent();
        backTitle.setText(getResources().getString(R.string.share_pic));
        content = intent.getStringExtra(CONTENT);
        // Builds the cards once; hud is still null at this point, so no spinner dismissal is
        // scheduled.
        setPicView();

    }

    /**
     * Clears shareLayout first, so each call replaces the cards instead of appending to them.
     */
    private void setPicView() {
        shareLayout.removeAllViews();
        historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();
        // An empty content string splits into one empty entry, and any non-numeric entry makes
        // Long.parseLong throw.
        String[] ids = content.split(",");
        if ((boolean) SPUtils.get(this, "weixinLogin", false)) {
            UserBean uInfo = JSONObject.parseObject((String) SPUtils.get(this, "PELTARIO_UINFO", ""), UserBean.class);
            // isVip is true only when the paid service list is non-null and has at least one
            // entry.
            isVip = !(uInfo.getPaid_service_list() == null || uInfo.getPaid_service_list().size() <= 0);
        }
        for (String id : ids) {
            // Ids with no stored record are skipped, so shareLayout can hold fewer cards than
            // there are ids; for "12,7" with only record 7 stored, one card is added.
            HistoryBean historyBean = DBManager.getBeanByRecordID(Long.parseLong(id));
            if (historyBean != null) {
                View view;
                // Skin 0 uses the plain card layout with a 40dp horizontal inset; every other skin
                // uses the VIP layout with a 30dp inset.
                if (historyBean.getSkin() == 0) {
                    view = LayoutInflater.from(this).inflate(R.layout.item_share, null);
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.item_share_vip, null);
                }
                ViewHolder viewHolder = new ViewHolder(view);
                if (historyBean.getSkin() == 0) {
                    viewHolder.rtxNewContent.setWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 40));
                } else {
                    viewHolder.rtxNewContent.setWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 30));
                }
                if (isVip) {
                    viewHolder.sendTpisLayout.setVisibility(View.GONE);
                }

                // An empty or null title hides the name line instead of showing blank text.
                if (TextUtils.isEmpty(historyBean.getTitle())) {
                    viewHolder.txRecordName.setVisibility(View.GONE);
                } else {
                    viewHolder.txRecordName.setText(historyBean.getTitle());
                }
                viewHolder.rtxNewContent.updateShareTypeMode(true, this);
                // getTypeColor returns the same colour resource for every type. setTextColor below
                // calls setRichTextColor again with the skin number and a resolved colour, so for
                // skins 0 to 3 that later call is the last one.
                viewHolder.rtxNewContent.setRichTextColor(historyBean.getType(), getTypeColor(historyBean.getType()));
                viewHolder.rtxNewContent.setMultiText(historyBean.getContent());
                viewHolder.mShareLl.setBackgroundResource(getBgId(historyBean.getSkin()));
                setTextColor(historyBean.getSkin(), viewHolder);
                shareLayout.addView(view);
            }
            Log.d("haha", "setPicView: " + (historyBean != null ? historyBean.getSkin() : null));
        }
        // hud exists only after viewSaveToImage has run; its spinner is dismissed 500 ms after the
        // cards are rebuilt.
        if (null != hud) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hud.dismiss();
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_pic_back:
                finish();
                break;
            case R.id.share_pic_share:
                // The first click renders the cards to files. Once shareImage succeeds it sets
                // isBuildPic, and from then on clicks go straight to sharing the existing files.
                if (!isBuildPic) {
                    viewSaveToImage(shareLayout);
                }
                shareImage();
                break;
            default:
                break;
        }
    }

    /**
     * Turns each name in imagePaths into a URI and sends them all through one chooser. If any file
     * is missing, it shows a toast and returns before isBuildPic is set, so the next click renders
     * again. Exceptions are printed and swallowed.
     */
    private void shareImage() {
        try {
            File cacheDir = null;
            // Must pick the same directory as viewSaveToImage, so that the stored names resolve to
            // the files written there.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = getExternalCacheDir();
            } else {
                cacheDir = getFilesDir();
            }
            ArrayList<Uri> uris = new ArrayList<>();
            for (String imagePath : imagePaths) {
                File file = new File(cacheDir, imagePath);
                Uri uri;
                if (!file.exists()) {
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = getImageContentUri(this, file);
                    uris.add(uri);
                } else {
                    uri = Uri.fromFile(file);
                    uris.add(uri);
                }
            }
            isBuildPic = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Lets the receiving app open the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders each child card of viewGroup to share<i>.png; for example, two cards give share0.png
     * and share1.png, overwriting any earlier files with those names. It then rebuilds the cards
     * through setPicView, which also schedules the spinner's dismissal.
     */
    private void viewSaveToImage(ViewGroup viewGroup) {
        imagePaths = new ArrayList<>();
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false);
        hud.show();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setDrawingCacheEnabled(true);
            viewGroup.getChildAt(i).setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            viewGroup.getChildAt(i).setDrawingCacheBackgroundColor(Color.WHITE);
            Bitmap bitmap = loadBitmapFromView(viewGroup.getChildAt(i));
            try {
                File cacheDir = null;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cacheDir = getExternalCacheDir();
                } else {
                    cacheDir = getFilesDir();
                }
                File file = new File(cacheDir, "share" + i + ".png");
                // The name is recorded before the file is opened, so a failed write leaves a name
                // without a file, and shareImage reports that as a failed share.
                imagePaths.add("share" + i + ".png");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewGroup.getChildAt(i).destroyDrawingCache();
        }
        setPicView();
    }

    /**
     * Finds or creates a MediaStore row for imageFile and returns its content URI, or returns null
     * when the file has no row and does not exist.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, registering the path gives a fresh content URI from insert.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Draws v at its current laid-out size onto a white ARGB_8888 bitmap. A view that has not been
     * laid out has zero width or height, and Bitmap.createBitmap throws for that.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * Lollipop and later colour the status bar directly; older versions get a coloured view of
     * status-bar height added to the decor view.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#595959"));
        } else {
            ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(this));
            statusBarView.setBackgroundColor(Color.parseColor("#595959"));
            decorViewGroup.addView(statusBarView, layoutParams);
        }
    }

    /**
     * type here is the skin number, and skins 0 and 1 share the same grey palette. Values other
     * than 0 to 3 leave the layout's own colours in place.
     */
    private void setTextColor(int type, ViewHolder viewHolder) {
        switch (type) {
            case 0:
                viewHolder.rtxNewContent.setRichTextColor(0, getResources().getColor(R.color.color_ff555555));
                viewHolder.mPhotographDes.setTextColor(getResources().getColor(R.color.color_80555555));
                viewHolder.txRecordName.setTextColor(getResources().getColor(R.color.color_ff333333));
                break;
            case 1:
                viewHolder.rtxNewContent.setRichTextColor(1, getResources().getColor(R.color.color_ff555555));
                viewHolder.mPhotographDes.setTextColor(getResources().getColor(R.color.color_80555555));
                viewHolder.txRecordName.setTextColor(getResources().getColor(R.color.color_ff333333));
                break;
            case 2:
                viewHolder.rtxNewContent.setRichTextColor(2, getResources().getColor(R.color.color_ff806247));
                viewHolder.mPhotographDes.setTextColor(getResources().getColor(R.color.color_80806247));
                viewHolder.txRecordName.setTextColor(getResources().getColor(R.color.color_ff7c5429));
                break;
            case 3:
                viewHolder.rtxNewContent.setRichTextColor(3, getResources().getColor(R.color.color_ffa5abbe));
                viewHolder.mPhotographDes.setTextColor(getResources().getColor(R.color.color_80a5abbe));
                viewHolder.txRecordName.setTextColor(getResources().getColor(R.color.color_ffa5abbe));
                break;
        }
    }

    private int getBgId(int type) {
        switch (type) {
            case 1:
                return R.drawable.vip_wangge_background;
            case 2:
                return R.color.color_fffffdf4;
            case 3:
                return R.color.black;
            default:
                break;
        }
        return R.color.white;
    }

    /**
     * Ignores type and returns the content_grey resource id every time.
     */
    private int getTypeColor(int type) {

        return R.color.content_grey;

    }
}
