/*
 * Rebuilds greenDAO tables for a schema change while keeping their rows. For each given DAO class,
 * migrate copies the old table into a NAME_TEMP table shaped like the current entity, then drops
 * and recreates every DaoMaster table and copies rows back from the temp tables, dropping them
 * afterwards. The order matters: the temp copies must exist before dropAllTables runs or the rows
 * are lost. Only columns that exist in both the old table and the entity are carried over; new
 * INTEGER columns come back as 0 and other new columns as NULL. The singleton is created lazily
 * without synchronization.
 */
package com.peltario.paizhaoquzioff.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.peltario.paizhaoquzioff.gen.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationHelper {
    private static final String CONVERSION_CLASS_NOT_FOUND_EXCEPTION = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        // dropAllTables is passed true so missing tables are skipped; createAllTables is passed
        // false because every table was just dropped.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        restoreData(db, daoClasses);
    }

    private void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            // DaoConfig supplies the table name and the entity's current properties with their
            // column names, Java types and primary-key flags.
            DaoConfig dASs = new DaoConfig(db, daoClasses[i]);
            String tableName = dASs.tablename;
            String tempTableName = dASs.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList();
            StringBuilder createTableStringBuilder = new StringBuilder();
            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");
            String separator = "";
            for (int j = 0; j < dASs.properties.length; j++) {
                String columnName = dASs.properties[j].columnName;
                // Only columns already in the old table are copied. Example: old table ID, NAME;
                // entity ID, NAME, AGE gives the copy list [ID, NAME], while the temp table still
                // gets all three columns.
                if (getColumns(db, tableName).contains(columnName)) {
                    properties.add(columnName);
                }
                String type = null;
                try {
                    type = getTypeByClass(dASs.properties[j].type);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                createTableStringBuilder.append(separator).append(columnName).append(" ")
                        .append(type);
                // DEFAULT 0 gives INTEGER columns missing from the old table a value of 0 instead
                // of NULL once the rows are restored.
                if (type.equals("INTEGER")) {
                    createTableStringBuilder.append(" ").append("DEFAULT 0");
                }
                if (dASs.properties[j].primaryKey) {
                    createTableStringBuilder.append(" PRIMARY KEY");
                }
                separator = ",";
            }
            createTableStringBuilder.append(");");
            db.execSQL(createTableStringBuilder.toString());
            // Copies rows into the temp table using only the columns both schemas share, e.g.
            // INSERT INTO USER_TEMP (ID,NAME) SELECT ID,NAME FROM USER.
            String insertTableStringBuilder = "INSERT INTO " + tempTableName + " (" + TextUtils.join(",", properties) + ") SELECT " + TextUtils.join(",", properties) + " FROM " + tableName + ";";
            db.execSQL(insertTableStringBuilder);
        }
    }

    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig dASs = new DaoConfig(db, daoClasses[i]);
            String tableName = dASs.tablename;
            String tempTableName = dASs.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList();
            // Every current property is listed here, because the temp table was built from the
            // same property list and so has all of them.
            for (int j = 0; j < dASs.properties.length; j++) {
                String columnName = dASs.properties[j].columnName;
                properties.add(columnName);
            }
            StringBuilder insertTableStringBuilder = new StringBuilder();
            insertTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(") SELECT ");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(" FROM ").append(tempTableName).append(";");
            Log.e("tag", insertTableStringBuilder.toString());
            db.execSQL(insertTableStringBuilder.toString());
            // Each temp table is dropped right after its rows are restored, so the next migration
            // can create it again under the same name.
            db.execSQL("DROP TABLE " + tempTableName);
        }
    }

    /**
     * Maps String to TEXT; Long, Integer, Short, Byte, long, int, short, byte, boolean and Date to
     * INTEGER; Boolean to BOOLEAN; float, Float, double and Double to REAL; byte[] to BLOB. Any
     * other type throws.
     */
    private String getTypeByClass(Class<?> type) throws Exception {
        if (type.equals(String.class)) {
            return "TEXT";
        }
        if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class) || type
                .equals(int.class) || type.equals(long.class)) {
            return "INTEGER";
        }
        if (type.equals(short.class) || type.equals(Short.class) || type.equals(byte.class)
                || type.equals(Byte.class) || type.equals(boolean.class)
                || type.equals(java.util.Date.class)) {
            return "INTEGER";
        }
        if (type.equals(Boolean.class)) {
            return "BOOLEAN";
        }
        if (type.equals(float.class) || type.equals(Float.class) || type.equals(double.class)
                || type.equals(Double.class)) {
            return "REAL";
        }
        if (type.equals(byte[].class)) {
            return "BLOB";
        }
        // The message ends with the class, e.g. "... - Class: class java.math.BigDecimal", and the
        // exception is printed before it is thrown.
        Exception exception = new Exception(CONVERSION_CLASS_NOT_FOUND_EXCEPTION.concat(" - Class: ").concat(type.toString()));
        exception.printStackTrace();
        throw exception;
    }

    private List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList();
        Cursor cursor = null;
        try {
            // SELECT * with limit 1 yields the column names even when the table has no rows, since
            // SQLite cursors report columns regardless of row count.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columns = new ArrayList(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            // On a query error, such as a missing table, the error is logged under the table name
            // as tag and the empty list is returned.
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return columns;
    }

    /**
     * With ifNotExists true, tables that already exist are left unchanged and only missing ones
     * are created.
     */
    public void createTable(Database db, boolean ifNotExists) {
        DaoMaster.createAllTables(db, ifNotExists);
    }
}
