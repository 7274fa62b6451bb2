/*
 * Each nested App subclass writes an old-schema paizhaoquzi.db before calling super.onCreate, so
 * the app's own database setup meets an older version and has to upgrade it. @Config chooses which
 * subclass a test runs under. The tests then read the migrated rows through notes(), folders(),
 * note() and the history list.
 */
package com.peltario.paizhaoquzioff;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Installs of the first two database versions are upgraded when the app opens its database (App.onCreate). */
@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseTest extends Steps {

    /** The app as found on a phone that still holds a version 1 database: notes with their first columns only. */
    public static class VersionOneInstall extends App {
        @Override
        public void onCreate() {
            // The file must sit at the app's database path under the name the app opens. Otherwise
            // the app would create a new database and no upgrade would run.
            File file = getDatabasePath("paizhaoquzi.db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE AWESOME_HISTORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER NOT NULL,"
                    + " CONTENT TEXT, SYS_FLAG INTEGER NOT NULL)");
            db.execSQL("INSERT INTO AWESOME_HISTORY (TIME, CONTENT, SYS_FLAG) VALUES (1500000000000, 'an old note', 0)");
            // The stored user_version of 1 is what marks this schema as needing the upgrade.
            db.setVersion(1);
            // The handle is closed before super.onCreate, so the app opens the file on its own.
            db.close();
            super.onCreate();
        }
    }

    /** A version 2 database: notes with titles and folders, a folder table without its server folder id. */
    public static class VersionTwoInstall extends App {
        @Override
        public void onCreate() {
            File file = getDatabasePath("paizhaoquzi.db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE AWESOME_HISTORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER NOT NULL,"
                    + " CONTENT TEXT, SYS_FLAG INTEGER NOT NULL, RECORD_TYPE INTGER, FOLDER_ID INTGER, TITLE VARCHAR,"
                    + " STAR INT, DESCRIPTION VARCHAR, IMG_PATH VARCHAR)");
            db.execSQL("CREATE TABLE AWESOME_FOLDER (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER NOT NULL,"
                    + " NAME TEXT, SIZE INTEGER NOT NULL, AUTHORITY INTEGER NOT NULL)");
            db.execSQL("INSERT INTO AWESOME_FOLDER (TIME, NAME, SIZE, AUTHORITY) VALUES (1500000000000, 'Work', 1, 0)");
            // Only some columns are filled. The others stay null and must survive the upgrade.
            db.execSQL("INSERT INTO AWESOME_HISTORY (TIME, CONTENT, SYS_FLAG, FOLDER_ID, TITLE) VALUES"
                    + " (1500000000000, 'a plan', 0, 3, 'Plan')");
            db.setVersion(2);
            db.close();
            super.onCreate();
        }
    }

    @Test
    @Config(application = VersionTwoInstall.class)
    public void versionTwoNotesAndFoldersAreKeptByTheUpgrade() {
        // The upgrade keeps the version 2 folder row and note title.
        assertEquals("Work", folders().loadAll().get(0).getName());
        assertEquals("Plan", note("Plan").getTitle());
    }

    @Test
    @Config(application = VersionOneInstall.class)
    public void versionOneNotesAreListedAfterTheUpgrade() {
        assertEquals("an old note", notes().loadAll().get(0).getContent());

        RecordListActivity list = openList();
        layout(list);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The one upgraded note appears as a single row.
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
