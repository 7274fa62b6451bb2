/*
 * Converts FolderBean objects to rows of AWESOME_FOLDER and back, and creates or drops that table
 * for DaoMaster. The column order is fixed in four places that must agree: the Property ordinals,
 * the createTable column list, the bind indexes in bindValues (ordinal plus one) and the cursor
 * offsets in readEntity (offset plus ordinal). Only id and name may be null; the other four
 * columns are NOT NULL and are bound on every call.
 */
package com.peltario.paizhaoquzioff.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltario.paizhaoquzioff.bean.FolderBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AWESOME_FOLDER" (greenDAO 3.2.2 generated pattern). The table and column names are
 * the ones the raw SQL in db/ uses. FOLDER_ID comes last: the version 2 upgrade appends it.
 */
public class FolderBeanDao extends AbstractDao<FolderBean, Long> {

    public static final String TABLENAME = "AWESOME_FOLDER";

    /**
     * Properties of entity FolderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a Long so that null can mean the folder has not been inserted yet. The other
         * properties use primitive types, which match their NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Size = new Property(3, int.class, "size", false, "SIZE");
        public final static Property Authority = new Property(4, int.class, "Authority", false, "AUTHORITY");
        public final static Property FolderId = new Property(5, long.class, "folderId", false, "FOLDER_ID");
    }


    public FolderBeanDao(DaoConfig config) {
        super(config);
    }

    public FolderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails when the table already exists; with true, a
        // repeated call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AWESOME_FOLDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"NAME\" TEXT," + // 2: name
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"AUTHORITY\" INTEGER NOT NULL ," + // 4: Authority
                "\"FOLDER_ID\" INTEGER NOT NULL );"); // 5: folderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AWESOME_FOLDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderBean entity) {
        // Bindings are cleared first because a statement can be reused. A null id or name leaves
        // its slot unbound, and that slot must then read as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // When ID is left unbound on insert, SQLite picks the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getAuthority());
        stmt.bindLong(6, entity.getFolderId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderBean entity) {
        // These are the same bindings for the platform statement type, so any change must be made
        // in both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getAuthority());
        stmt.bindLong(6, entity.getFolderId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FolderBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity. offset is where this table's columns start in the cursor, so with
        // offset 0 the name is read from column 2.
        FolderBean entity = new FolderBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // size
            cursor.getInt(offset + 4), // Authority
            cursor.getLong(offset + 5) // folderId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FolderBean entity, int offset) {
        // Refills an existing entity with the same column mapping as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getInt(offset + 3));
        entity.setAuthority(cursor.getInt(offset + 4));
        entity.setFolderId(cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(FolderBean entity, long rowId) {
        // Stores the row id that SQLite assigned, so the caller's FolderBean has its key right
        // after insert. The first row of a fresh table gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FolderBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderBean entity) {
        // save() in the base DAO updates when this returns true and inserts otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
