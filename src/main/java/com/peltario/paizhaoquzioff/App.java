package com.peltario.paizhaoquzioff;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.peltario.paizhaoquzioff.db.DBOpenHelper;
import com.peltario.paizhaoquzioff.gen.DaoMaster;
import com.peltario.paizhaoquzioff.gen.DaoSession;

/**
 * The Application class. Sets the static context and screen size before any screen starts (request
 * models read App.mContext in their field initialisers) and keeps the one greenDAO session.
 */
public class App extends Application {

    public static Context mContext;
    public static int mScreenWidth;
    public static int mScreenHeight;

    private static App instance;
    private DaoSession mDaoSession;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Opened through DBOpenHelper, which upgrades older schemas in place.
        DBOpenHelper helper = new DBOpenHelper(this, "paizhaoquzi.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
