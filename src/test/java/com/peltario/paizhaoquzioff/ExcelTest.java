/*
 * Robolectric tests that walk the table-recognition flow as a user does: camera in table mode, a
 * gallery picture, the crop screen, then "next" to the editable grid. Cells are read and tapped
 * through the grid view's private fields and drawing geometry, fetched by reflection. Each test
 * then checks a different outcome: the shared .xlsx parsed back with Apache POI, the stored
 * HistoryBean and its folder, the use limit, or the behaviour while TestHost reports the servers
 * as down. The @After method brings the servers back, so a test that takes them down cannot leave
 * later tests offline.
 */
package com.peltario.paizhaoquzioff;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bin.david.form.core.SmartTable;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.ExcelResultActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A photo of a table becomes an editable grid and a real .xlsx; the record is kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExcelTest extends CameraSteps {

    /**
     * Runs after every test, including those that never touched the servers, because resetting an
     * already-up host does no harm.
     */
    @After
    public void networkBack() {
        TestHost.serversDown(false);
    }

    /** Camera in table mode, a table picture from the gallery: the crop screen. */
    private static CropActivity cropTable() throws Exception {
        CameraActivity camera = toCamera().get();
        // The mode must be switched before the picture is picked, so the crop screen that opens is
        // the one that hands on to the table screen.
        tap(camera, R.id.excel_mode_offline);
        // The wide gap of spaces splits each line into two columns, so the grid expected is Apple
        // | Red over Banana | Yellow.
        return galleryToCrop(camera, "Apple            Red", "Banana            Yellow");
    }

    /** "Next" on the crop screen: the table screen. */
    private static ExcelResultActivity recogniseTable(CropActivity crop) {
        tap(crop, R.id.tv_next);
        // open returns the activity that the tap started, already running.
        return open(crop, ExcelResultActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static String cell(ExcelResultActivity screen, int row, int col) {
        SmartTable<Object> table = screen.findViewById(R.id.table);
        // The table data is a private field of the view; getText counts rows and columns from 0,
        // so (0, 0) is "Apple".
        return field(table, "tableData", com.bin.david.form.data.table.TableData.class).getText(row, col);
    }

    /** Where the grid draws a cell (the table's own geometry), for a finger tap. */
    private static void tapCell(ExcelResultActivity screen, int row, int col) {
        SmartTable<?> table = screen.findViewById(R.id.table);
        int headerWidth = field(table, "headerWidth", Integer.class);
        int headerHeight = field(table, "headerHeight", Integer.class);
        int rowHeight = field(table, "rowHeight", Integer.class);
        // columnLeft holds each column's left edge, so it must have an entry at col + 1 for the
        // column's right edge.
        int[] left = field(table, "columnLeft", int[].class);
        // Aims at the middle of the cell, offset by the headers. With headerWidth 40, left[1] 100
        // and left[2] 220, x is 40 + 160 = 200; with headerHeight 30 and rowHeight 50, row 1 gives
        // y = 30 + 75 = 105.
        tap(table, headerWidth + (left[col] + left[col + 1]) / 2f, headerHeight + rowHeight * (row + 0.5f));
    }

    private static <T> T field(Object o, String name, Class<T> type) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field inherited from a
            // superclass is not found and ends in the IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked and type is never consulted, so a wrong type shows up as a
            // ClassCastException where the caller uses the value.
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void tablePhotoBecomesEditableExcelAndIsKept() throws Exception {
        CropActivity crop = cropTable();
        ExcelResultActivity excel = recogniseTable(crop);

        assertEquals("Apple", cell(excel, 0, 0));
        assertEquals("Red", cell(excel, 0, 1));
        assertEquals("Banana", cell(excel, 1, 0));

        // The tapped cell, row 1 and column 1, held "Yellow"; the tap opens an input dialog that
        // is answered with the new text and its confirm button.
        tapCell(excel, 1, 1);
        answerDialog("Green", "确定");
        assertEquals("Green", cell(excel, 1, 1));

        tap(excel, R.id.iv_share);
        Intent chooser = waitForNext(excel);
        // The chooser wraps the real send intent, and the file's Uri is that intent's stream
        // extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the last path segment is kept and looked up under the external storage root.
        File xlsx = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
        // Reading the workbook back shows that the edit reached the file itself and not only the
        // grid.
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(xlsx))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals("Apple", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Red", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals("Banana", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("Green", sheet.getRow(1).getCell(1).getStringCellValue());
        }

        // Leaving the screen is what stores the record, so exactly one HistoryBean is expected,
        // with sys_flag 3 and content holding the edited "Green".
        tap(excel, R.id.cancel_action);
        List<HistoryBean> records = notes().loadAll();
        assertEquals(1, records.size());
        assertEquals(3, records.get(0).getSys_flag());
        assertTrue(records.get(0).getContent(), records.get(0).getContent().contains("Green"));
    }

    /** Logged out, with the built-in folders 1 and 2 written, the table folder gets an id that no other folder holds. */
    @Test
    public void tableFolderGetsAnIdOfItsOwn() throws Exception {
        // Visiting the history list first writes the built-in folders 1 and 2 before the table
        // note is saved.
        openList().finish();
        tap(recogniseTable(cropTable()), R.id.cancel_action);

        long folderId = notes().loadAll().get(0).getFolderId();
        // A count of exactly 1 means only the table folder holds that id.
        assertEquals(1, folders().queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(folderId)).count());
    }

    @Test
    public void shareRefusedWhenNoUsesAreLeft() throws Exception {
        CropActivity crop = cropTable();
        // The sign-in gave 3 uses; each table recognised costs one.
        for (int i = 0; i < 2; i++) {
            tap(crop, R.id.tv_next);
            // next takes the started intent without opening the screen, so each pass spends one
            // use; the third recognition below spends the last.
            next(crop, ExcelResultActivity.class);
        }
        ExcelResultActivity excel = recogniseTable(crop);

        tap(excel, R.id.iv_share);

        assertTrue(dialogShows("使用次数已经用完"));
        // No intent started after the refusal means the share chooser never appeared.
        assertNull(next(excel));
    }

    @Test
    public void shareShowsNetworkErrorWhenGenexcelFails() throws Exception {
        ExcelResultActivity excel = recogniseTable(cropTable());
        // The servers go down only after recognition succeeded, so the share request is the one
        // that fails.
        TestHost.serversDown(true);

        tap(excel, R.id.iv_share);

        waitForToast("网络错误，生成表格失败，请联系管理员");
        assertNull(next(excel));
    }

    /** A table of the user's opened from the list while its content cannot be fetched: back leaves the note as it was. */
    @Test
    public void pulledTableOpenedWhileTheServersAreDownKeepsItsNote() throws Exception {
        String phone = "13700002301";
        logIn(phone);
        ExcelResultActivity excel = recogniseTable(cropTable());
        tap(excel, R.id.cancel_action);
        // Waits until the server holds the note under the table title, so the fresh log-in can
        // pull it down.
        waitFor("the table pushed", () -> pushed(excel.getString(R.string.excel_title)));
        logInAgain(phone);
        HistoryBean listed = notes().loadAll().get(0);
        // The pulled note comes down with needReq 1, and its content at this point is kept for the
        // comparison at the end.
        assertEquals(1, listed.getNeedReq());
        String content = listed.getContent();

        RecordListActivity list = openList();
        layout(list);
        // The servers go down after the list is laid out, so the row still shows while the content
        // request fails.
        TestHost.serversDown(true);
        tapRow(list.findViewById(R.id.recycler_view), 0);
        ExcelResultActivity opened = open(list, ExcelResultActivity.class);
        // Gives the failed request time to finish before backing out.
        settle(500);
        tap(opened, R.id.cancel_action);

        // Clearing the DAO session drops cached entities, so loadAll reads what was actually
        // written.
        App.getInstance().getDaoSession().clear();
        List<HistoryBean> kept = notes().loadAll();
        assertEquals(1, kept.size());
        assertEquals(content, kept.get(0).getContent());
    }
}
