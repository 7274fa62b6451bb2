/*
 * Opens the greenDAO database and migrates older schemas in place by adding columns, so existing
 * rows are kept. Migration depends only on the old version: versions 1 and 2 are handled, and any
 * other old version leaves the schema unchanged.
 */
package com.peltario.paizhaoquzioff.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.peltario.paizhaoquzioff.gen.DaoMaster;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DBOpenHelper extends DaoMaster.OpenHelper {
    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("DBOpenHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Wraps the raw SQLite handle in greenDAO's Database type so FolderBeanDao.createTable can
        // run on it.
        StandardDatabase sd = new StandardDatabase(db);
        // A version 1 database gets its own columns, the new folder table and then the version 2
        // columns. A version 2 database gets only the second set.
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table AWESOME_HISTORY add column RECORD_TYPE INTGER;");
                db.execSQL("alter table AWESOME_HISTORY add column FOLDER_ID INTGER;");
                db.execSQL("alter table AWESOME_HISTORY add column TITLE VARCHAR;");
                db.execSQL("alter table AWESOME_HISTORY add column STAR INT;");
                db.execSQL("alter table AWESOME_HISTORY add column DESCRIPTION VARCHAR;");
                db.execSQL("alter table AWESOME_HISTORY add column IMG_PATH VARCHAR;");
                FolderBeanDao.createTable(sd, false);
                // falls through: a version 1 database also needs the version 2 columns
            case 2:
                db.execSQL("alter table AWESOME_HISTORY add column SKIN INTGER;");
                db.execSQL("alter table AWESOME_HISTORY add column EditTime LONG;");
                db.execSQL("alter table AWESOME_HISTORY add column Type INTGER;");
                db.execSQL("alter table AWESOME_HISTORY add column SVR_NOTE_ID VARCHAR;");
                db.execSQL("alter table AWESOME_HISTORY add column PREVIEW_IMG_URLS VARCHAR;");
                db.execSQL("alter table AWESOME_HISTORY add column NOTE_MD5 VARCHAR;");
                db.execSQL("alter table AWESOME_HISTORY add column NEED_REQ INTGER;");
                db.execSQL("alter table AWESOME_HISTORY add column SORT_ID FLOAT;");
                // Case 1 built AWESOME_FOLDER just above from the current FolderBeanDao, so only a
                // version 2 database needs this column added.
                if (oldVersion == 2) db.execSQL("alter table AWESOME_FOLDER add column FOLDER_ID LONG;");
        }

    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Leaves the greenDAO Database variant to the parent helper and only logs after it
        // returns.
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i("DBOpenHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
    }

}
