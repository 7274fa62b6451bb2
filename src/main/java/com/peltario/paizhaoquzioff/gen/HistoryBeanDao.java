/*
 * Converts HistoryBean notes to rows of AWESOME_HISTORY and back, and creates or drops that table
 * together with its unique index on SVR_NOTE_ID. The eighteen columns keep the same order in the
 * Property ordinals, the createTable list, the bind indexes (ordinal plus one) and the readEntity
 * offsets, so adding or moving a column means changing all four. Of the integer columns, only ID
 * and SVR_NOTE_ID may hold NULL; the text columns may be NULL, and SORT_ID is REAL. Both
 * bindValues overloads and both readEntity methods carry the same mapping.
 */
package com.peltario.paizhaoquzioff.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltario.paizhaoquzioff.bean.HistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AWESOME_HISTORY" (greenDAO 3.2.2 generated pattern). The table and column names are
 * the ones the raw SQL in db/ uses: the key column is ID, and the version 2 upgrade names two
 * columns EditTime and Type instead of the UPPER_UNDERSCORE default.
 * <p>
 * SVR_NOTE_ID is unique, as the entity declares. A note that has no server id yet (0) is stored as
 * NULL and read back as 0, so any number of unsynced notes can coexist.
 */
public class HistoryBeanDao extends AbstractDao<HistoryBean, Long> {

    /**
     * The DAO config reads this name to build the statements the base class runs, so it must match
     * the name that createTable and dropTable use.
     */
    public static final String TABLENAME = "AWESOME_HISTORY";

    /**
     * Properties of entity HistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is a boxed type, so only it can be null on the entity side. svr_note_id is a
         * primitive long, which is why 0 is the value used for a NULL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property RecordType = new Property(3, int.class, "recordType", false, "RECORD_TYPE");
        public final static Property Sys_flag = new Property(4, int.class, "sys_flag", false, "SYS_FLAG");
        public final static Property FolderId = new Property(5, long.class, "folderId", false, "FOLDER_ID");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Star = new Property(7, int.class, "star", false, "STAR");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        public final static Property ImgPath = new Property(9, String.class, "imgPath", false, "IMG_PATH");
        public final static Property Skin = new Property(10, int.class, "skin", false, "SKIN");
        /**
         * EditTime and Type keep this mixed case in createTable as well. Queries built from these
         * properties use the column name exactly as given here.
         */
        public final static Property EditTime = new Property(11, long.class, "editTime", false, "EditTime");
        public final static Property Type = new Property(12, int.class, "type", false, "Type");
        /**
         * Declared as long but backed by a nullable UNIQUE column; the bind and read code converts
         * between 0 and NULL.
         */
        public final static Property Svr_note_id = new Property(13, long.class, "svr_note_id", false, "SVR_NOTE_ID");
        public final static Property PreviewImgUrls = new Property(14, String.class, "previewImgUrls", false, "PREVIEW_IMG_URLS");
        public final static Property Note_md5 = new Property(15, String.class, "note_md5", false, "NOTE_MD5");
        public final static Property NeedReq = new Property(16, int.class, "needReq", false, "NEED_REQ");
        /**
         * The value is a float on the entity and REAL in the table. bindDouble widens it and
         * getFloat narrows it back, so a stored value keeps float precision; for example, 1.5f
         * comes back exactly.
         */
        public final static Property Sort_id = new Property(17, float.class, "sort_id", false, "SORT_ID");
    }


    public HistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public HistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement get IF NOT
        // EXISTS, so a repeated call does nothing. With false, either one fails if its object
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A second row with the same non-zero SVR_NOTE_ID fails the UNIQUE constraint, so a note
        // that is already synced must be updated rather than inserted again.
        db.execSQL("CREATE TABLE " + constraint + "\"AWESOME_HISTORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"CONTENT\" TEXT," + // 2: content
                "\"RECORD_TYPE\" INTEGER NOT NULL ," + // 3: recordType
                "\"SYS_FLAG\" INTEGER NOT NULL ," + // 4: sys_flag
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 5: folderId
                "\"TITLE\" TEXT," + // 6: title
                "\"STAR\" INTEGER NOT NULL ," + // 7: star
                "\"DESCRIPTION\" TEXT," + // 8: description
                "\"IMG_PATH\" TEXT," + // 9: imgPath
                "\"SKIN\" INTEGER NOT NULL ," + // 10: skin
                "\"EditTime\" INTEGER NOT NULL ," + // 11: editTime
                "\"Type\" INTEGER NOT NULL ," + // 12: type
                "\"SVR_NOTE_ID\" INTEGER UNIQUE ," + // 13: svr_note_id
                "\"PREVIEW_IMG_URLS\" TEXT," + // 14: previewImgUrls
                "\"NOTE_MD5\" TEXT," + // 15: note_md5
                "\"NEED_REQ\" INTEGER NOT NULL ," + // 16: needReq
                "\"SORT_ID\" REAL NOT NULL );"); // 17: sort_id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AWESOME_HISTORY_SVR_NOTE_ID ON \"AWESOME_HISTORY\"" +
                " (\"SVR_NOTE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its index on SVR_NOTE_ID.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AWESOME_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryBean entity) {
        // Bindings are cleared first because a reused statement keeps its old values. The slots
        // skipped below for null text or a zero server id must come out as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // ID is left unbound on insert, so SQLite assigns the next AUTOINCREMENT id.
            stmt.bindLong(1, id);
        }
        // TIME and the other NOT NULL columns are bound on every call, so the cleared statement
        // never leaves one of them NULL.
        stmt.bindLong(2, entity.getTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getRecordType());
        stmt.bindLong(5, entity.getSys_flag());
        stmt.bindLong(6, entity.getFolderId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        stmt.bindLong(8, entity.getStar());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(10, imgPath);
        }
        stmt.bindLong(11, entity.getSkin());
        stmt.bindLong(12, entity.getEditTime());
        stmt.bindLong(13, entity.getType());
        long svr_note_id = entity.getSvr_note_id();
        // A zero server id is written as NULL by leaving slot 14 unbound. For example, two
        // unsynced notes can both be inserted, while two notes with server id 5 would break the
        // unique index.
        if (svr_note_id != 0) {
            stmt.bindLong(14, svr_note_id);
        }
        String previewImgUrls = entity.getPreviewImgUrls();
        if (previewImgUrls != null) {
            stmt.bindString(15, previewImgUrls);
        }
        String note_md5 = entity.getNote_md5();
        if (note_md5 != null) {
            stmt.bindString(16, note_md5);
        }
        stmt.bindLong(17, entity.getNeedReq());
        // Slot 18 binds SORT_ID, the last of the eighteen columns.
        stmt.bindDouble(18, entity.getSort_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryBean entity) {
        // This is the platform-statement twin of the method above; keep the two identical whenever
        // a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getRecordType());
        stmt.bindLong(5, entity.getSys_flag());
        stmt.bindLong(6, entity.getFolderId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        stmt.bindLong(8, entity.getStar());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(10, imgPath);
        }
        stmt.bindLong(11, entity.getSkin());
        stmt.bindLong(12, entity.getEditTime());
        stmt.bindLong(13, entity.getType());
        long svr_note_id = entity.getSvr_note_id();
        // Same zero-to-NULL rule as in the first overload.
        if (svr_note_id != 0) {
            stmt.bindLong(14, svr_note_id);
        }
        String previewImgUrls = entity.getPreviewImgUrls();
        if (previewImgUrls != null) {
            stmt.bindString(15, previewImgUrls);
        }
        String note_md5 = entity.getNote_md5();
        if (note_md5 != null) {
            stmt.bindString(16, note_md5);
        }
        stmt.bindLong(17, entity.getNeedReq());
        stmt.bindDouble(18, entity.getSort_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column at the cursor offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryBean readEntity(Cursor cursor, int offset) {
        // Nullable text columns are read as null and a NULL server id as 0. NOT NULL columns are
        // read directly because they never hold NULL.
        HistoryBean entity = new HistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getInt(offset + 3), // recordType
            cursor.getInt(offset + 4), // sys_flag
            cursor.getLong(offset + 5), // folderId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.getInt(offset + 7), // star
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imgPath
            cursor.getInt(offset + 10), // skin
            cursor.getLong(offset + 11), // editTime
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? 0 : cursor.getLong(offset + 13), // svr_note_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // previewImgUrls
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // note_md5
            cursor.getInt(offset + 16), // needReq
            cursor.getFloat(offset + 17) // sort_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryBean entity, int offset) {
        // Refills an existing entity in place, using the same mapping and order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordType(cursor.getInt(offset + 3));
        entity.setSys_flag(cursor.getInt(offset + 4));
        entity.setFolderId(cursor.getLong(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStar(cursor.getInt(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImgPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSkin(cursor.getInt(offset + 10));
        entity.setEditTime(cursor.getLong(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        // NULL becomes 0 here as well, so both read paths give an unsynced note a server id of 0.
        entity.setSvr_note_id(cursor.isNull(offset + 13) ? 0 : cursor.getLong(offset + 13));
        entity.setPreviewImgUrls(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNote_md5(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNeedReq(cursor.getInt(offset + 16));
        entity.setSort_id(cursor.getFloat(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(HistoryBean entity, long rowId) {
        // Gives the entity the row id that SQLite assigned, and later update and delete calls find
        // the row by this key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryBean entity) {
        // save() in the base DAO updates when the id is set and inserts when it is null, so a note
        // loaded from the database is updated rather than duplicated.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
