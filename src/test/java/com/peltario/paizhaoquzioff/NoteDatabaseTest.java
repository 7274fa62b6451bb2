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

/** Slip 22: an install of the first database version is upgraded when the app opens its database (App.onCreate). */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoteDatabaseTest.VersionOneInstall.class)
public class NoteDatabaseTest extends Steps {

    /** The app as found on a phone that still holds a version 1 database: notes with their first columns only. */
    public static class VersionOneInstall extends App {
        @Override
        public void onCreate() {
            File file = getDatabasePath("paizhaoquzi.db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE AWESOME_HISTORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER NOT NULL,"
                    + " CONTENT TEXT, SYS_FLAG INTEGER NOT NULL)");
            db.execSQL("INSERT INTO AWESOME_HISTORY (TIME, CONTENT, SYS_FLAG) VALUES (1500000000000, 'an old note', 0)");
            db.setVersion(1);
            db.close();
            super.onCreate();
        }
    }

    @Test
    public void versionOneNotesAreListedAfterTheUpgrade() {
        assertEquals("an old note", notes().loadAll().get(0).getContent());

        RecordListActivity list = openList();
        layout(list);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
