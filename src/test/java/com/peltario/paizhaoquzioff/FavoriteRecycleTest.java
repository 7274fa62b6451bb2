package com.peltario.paizhaoquzioff;

import static com.peltario.paizhaoquzioff.NoteSteps.confirmDialog;
import static com.peltario.paizhaoquzioff.NoteSteps.lastToast;
import static com.peltario.paizhaoquzioff.NoteSteps.layout;
import static com.peltario.paizhaoquzioff.NoteSteps.logIn;
import static com.peltario.paizhaoquzioff.NoteSteps.open;
import static com.peltario.paizhaoquzioff.NoteSteps.returnResult;
import static com.peltario.paizhaoquzioff.NoteSteps.start;
import static com.peltario.paizhaoquzioff.NoteSteps.started;
import static com.peltario.paizhaoquzioff.NoteSteps.tap;
import static com.peltario.paizhaoquzioff.NoteSteps.type;
import static com.peltario.paizhaoquzioff.NoteSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.ui.activity.DataRecoverActivity;
import com.peltario.paizhaoquzioff.ui.activity.MyFavoriteListActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.zhhl.xrichtext.RichTextEditor;
import com.zhhl.xrichtext.RichTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J20: the favourites list and the recycle bin, which nothing in the app starts: the host starts them, as the
 * missing entry points would. The notes in them are made, starred and trashed through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteRecycleTest {

    private HistoryBeanDao dao;
    private RecordListActivity list;

    @Before
    public void setUp() {
        TestHost.startServer();
        // Each test is a new install in a new process: the once-per-process folder clean-up has not run yet.
        CleanDataCenter.getInstance().isCurrentUserClean = false;
        dao = App.getInstance().getDaoSession().getHistoryBeanDao();
    }

    @Test
    public void starredNoteIsListedInFavouritesAndOpensFromThere() {
        logIn("13700002001");
        openList();
        RecordEditActivity editor = newNote("Recipe", "two eggs, flour");
        tap(editor, R.id.iv_star);
        leave(editor);
        leave(newNote("Plain", "not starred"));
        waitFor(() -> pushed("Recipe") && pushed("Plain"));

        MyFavoriteListActivity favourites = start(MyFavoriteListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteListActivity.class));
        ListView rows = favourites.findViewById(R.id.dr_lv);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        layout(favourites);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Recipe", titleOf(rows, 0));

        rows.getChildAt(0).findViewById(R.id.bt).performClick();
        RecordEditActivity opened = (RecordEditActivity) open(started(favourites));
        RichTextView shown = opened.findViewById(R.id.rtx_new_content);
        waitFor(() -> shown.buildEditData().contains("two eggs"));
        assertTrue(shown.buildEditData().contains("two eggs"));
    }

    @Test
    public void trashedNotesAreRecoveredOrDeletedForGood() throws Exception {
        logIn("13700002002");
        openList();
        leave(newNote("Keep", "recover me from the list"));
        leave(newNote("Open", "recover me from the note"));
        leave(newNote("Drop", "delete me for good"));
        waitFor(() -> pushed("Keep") && pushed("Open") && pushed("Drop"));
        long drop = byTitle("Drop").getSvr_note_id();
        // Delete all three in the history list: they go to the server's trash.
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < 3; i++) {
            layout(list);
            ViewGroup row = (ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView;
            ((ViewGroup) row.getChildAt(0)).getChildAt(4).performClick();
            confirmDialog();
        }
        assertEquals(0, dao.count());
        waitFor(() -> trashed() == 3);

        DataRecoverActivity bin = start(DataRecoverActivity.class, new Intent(RuntimeEnvironment.getApplication(), DataRecoverActivity.class));
        ListView rows = bin.findViewById(R.id.dr_lv);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        layout(bin);
        assertTrue(titles(rows).toString(), titles(rows).containsAll(java.util.Arrays.asList("Keep", "Open", "Drop")));

        // Recover from the row's button.
        rowOf(rows, "Keep").findViewById(R.id.delete).performClick();
        String recovered = bin.getString(R.string.successful_recovery);
        waitFor(() -> recovered.equals(lastToast()));
        assertEquals(recovered, lastToast());
        assertTrue(byTitle("Keep").getContent().contains("recover me from the list"));
        layout(bin);
        assertFalse(titles(rows).contains("Keep"));

        // Open a trashed note: read only, with "recover" in its title bar.
        rowOf(rows, "Open").findViewById(R.id.bt).performClick();
        Intent toNote = started(bin);
        RecordEditActivity note = (RecordEditActivity) open(toNote);
        assertEquals(View.VISIBLE, note.findViewById(R.id.revover).getVisibility());
        waitFor(() -> ((RichTextView) note.findViewById(R.id.rtx_new_content)).buildEditData().contains("recover me"));
        tap(note, R.id.revover);
        waitFor(note::isFinishing);
        returnResult(bin, toNote, note);
        assertNotNull(byTitle("Open"));
        layout(bin);
        assertFalse(titles(rows).contains("Open"));

        // Delete for good, after confirming.
        rowOf(rows, "Drop").findViewById(R.id.totallydelete).performClick();
        confirmDialog();
        waitFor(() -> bin.getString(R.string.delete_completely_suc).equals(lastToast()));
        assertEquals(bin.getString(R.string.delete_completely_suc), lastToast());
        assertFalse(onServer(drop));
        assertEquals(0, trashed());
    }

    private void openList() {
        list = start(RecordListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class));
    }

    private RecordEditActivity newNote(String title, String text) {
        tap(list, R.id.iv_new);
        Intent toEditor = started(list);
        RecordEditActivity editor = (RecordEditActivity) open(toEditor);
        type(editor, R.id.et_record_name, title);
        ((RichTextEditor) editor.findViewById(R.id.et_new_content)).getLastEditIndex().setText(text);
        pending = toEditor;
        return editor;
    }

    private Intent pending;

    private void leave(RecordEditActivity editor) {
        editor.onBackPressed();
        returnResult(list, pending, editor);
    }

    private HistoryBean byTitle(String title) {
        // The rows as stored now, not objects the session still holds from before a worker thread changed them.
        App.getInstance().getDaoSession().clear();
        return dao.queryBuilder().where(HistoryBeanDao.Properties.Title.eq(title)).unique();
    }

    private boolean pushed(String title) {
        HistoryBean bean = byTitle(title);
        return bean != null && bean.getSvr_note_id() != 0;
    }

    private static boolean onServer(long svrId) {
        try {
            JSONArray notes = new JSONObject(GoodsService.getInstance().pullAllNode()).getJSONArray("note_list");
            for (int i = 0; i < notes.length(); i++) {
                if (notes.getJSONObject(i).optLong("svr_note_id") == svrId) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many of the user's notes are in the server's trash, through the app's client. */
    private static int trashed() {
        try {
            JSONArray notes = new JSONObject(GoodsService.getInstance().pullAllNode()).getJSONArray("note_list");
            int count = 0;
            for (int i = 0; i < notes.length(); i++) {
                if (notes.getJSONObject(i).optInt("status") == 1) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String titleOf(ListView rows, int position) {
        return ((TextView) rows.getChildAt(position - rows.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString();
    }

    private static List<String> titles(ListView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static View rowOf(ListView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(rows));
    }
}
