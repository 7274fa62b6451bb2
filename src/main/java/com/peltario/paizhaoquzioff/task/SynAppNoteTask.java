package com.peltario.paizhaoquzioff.task;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CleanDataCenter;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.db.DBManager;
import com.peltario.paizhaoquzioff.event.SynEvent;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.ImageUtils;
import com.peltario.paizhaoquzioff.utils.RecognizeManager;
import com.peltario.paizhaoquzioff.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloud sync of notes, run on a thread of its own (new Thread(task).start()). Does nothing unless
 * the user is logged in; where a screen waits for an answer, a logged-out run answers with the
 * failure event.
 * <p>
 * Modes and the SynEvent types they post:
 * 0 full sync (folders first via CleanDataCenter, then local changes up, then the server's list
 * down as placeholders with needReq 1); 2 upload one note; 3 load one note by server id, posts
 * 1 with the bean, or 2 when it fails; 4 move one note to the server's trash; 5 delete a trashed
 * note for good, posts 7 / 8; 6 recover a trashed note, posts 5 / 6; 7 load every note of a list
 * whose content is not yet here (needReq 1), posts 3 / 4; 8 move a list of notes to the trash;
 * 9 change a note's order (sort id).
 */
public class SynAppNoteTask implements Runnable {

    private int type;
    private HistoryBean bean;
    private List<HistoryBean> beanList;
    private long svrNoteId;
    private float sortId;

    /**
     * Modes 2 and 4.
     */
    public SynAppNoteTask(int type, HistoryBean bean) {
        this.type = type;
        this.bean = bean;
    }

    /**
     * Modes 0 (id -1, unused) and 3 (server note id).
     */
    public SynAppNoteTask(int type, long svrNoteId) {
        this.type = type;
        this.svrNoteId = svrNoteId;
    }

    /**
     * Modes 7 and 8.
     */
    public SynAppNoteTask(int type, List<HistoryBean> beanList) {
        this.type = type;
        this.beanList = beanList;
    }

    /**
     * Modes 5, 6 and 9.
     */
    public SynAppNoteTask(int type, long svrNoteId, float sortId) {
        this.type = type;
        this.svrNoteId = svrNoteId;
        this.sortId = sortId;
    }

    @Override
    public void run() {
        if (!AppDeviceUtil.hasLogin()) {
            postFailure();
            return;
        }
        try {
            switch (type) {
                case 0:
                    synAllNotes();
                    break;
                case 2:
                    pushNote(bean);
                    break;
                case 3: {
                    HistoryBean historyBean = DBManager.getBeanByServerID(svrNoteId);
                    historyBean = loadNote(svrNoteId, historyBean == null ? new HistoryBean() : historyBean);
                    if (historyBean != null) {
                        SynEvent event = new SynEvent(1);
                        event.bean = historyBean;
                        EventBus.getDefault().post(event);
                    } else {
                        postFailure();
                    }
                    break;
                }
                case 4:
                    trashNote(bean);
                    break;
                case 5:
                    if (isSuccess(GoodsService.getInstance().deleteNote(svrNoteId))) {
                        DBManager.deleteNoteByServerId(svrNoteId);
                        EventBus.getDefault().post(new SynEvent(7));
                    } else {
                        postFailure();
                    }
                    break;
                case 6:
                    if (isSuccess(GoodsService.getInstance().revoverNote(svrNoteId))) {
                        // The recovered note comes back into the local list at its old place.
                        HistoryBean historyBean = DBManager.getBeanByServerID(svrNoteId);
                        historyBean = historyBean == null ? new HistoryBean() : historyBean;
                        historyBean.setSort_id(sortId);
                        if (loadNote(svrNoteId, historyBean) != null) {
                            EventBus.getDefault().post(new SynEvent(5));
                        } else {
                            postFailure();
                        }
                    } else {
                        postFailure();
                    }
                    break;
                case 7: {
                    boolean success = true;
                    for (HistoryBean historyBean : beanList) {
                        // The beans are the caller's own objects, so its needReq check sees the
                        // loaded content on its next pass.
                        if (historyBean.getNeedReq() == 1 && loadNote(historyBean.getSvr_note_id(), historyBean) == null) {
                            success = false;
                        }
                    }
                    EventBus.getDefault().post(new SynEvent(success ? 3 : 4));
                    break;
                }
                case 8:
                    for (HistoryBean historyBean : beanList) {
                        trashNote(historyBean);
                    }
                    break;
                case 9:
                    if (svrNoteId != 0) {
                        GoodsService.getInstance().updateNoteSort(svrNoteId, sortId);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            postFailure();
        }
    }

    /**
     * The event a waiting screen expects when the mode fails: 3 → 2, 5 → 8, 6 → 6, 7 → 4.
     */
    private void postFailure() {
        int eventType;
        switch (type) {
            case 3:
                eventType = 2;
                break;
            case 5:
                eventType = 8;
                break;
            case 6:
                eventType = 6;
                break;
            case 7:
                eventType = 4;
                break;
            default:
                return;
        }
        EventBus.getDefault().post(new SynEvent(eventType));
    }

    /**
     * Folders are reconciled once per login first; CleanDataCenter starts this mode again when it
     * is done. Then notes never uploaded or changed here (empty note_md5) go up, and every server
     * note that is new or changed there is stored with its list fields and needReq 1, so its
     * content is loaded when it is opened.
     */
    private void synAllNotes() throws Exception {
        if (!CleanDataCenter.getInstance().isCurrentUserClean) {
            CleanDataCenter.getInstance().clean();
            return;
        }
        HistoryBeanDao dao = App.getInstance().getDaoSession().getHistoryBeanDao();
        for (HistoryBean historyBean : dao.loadAll()) {
            if (historyBean.getNeedReq() != 1 && !StringUtils.isEmpty(historyBean.getContent())
                    && (historyBean.getSvr_note_id() == 0 || TextUtils.isEmpty(historyBean.getNote_md5()))) {
                pushNote(historyBean);
            }
        }

        String result = GoodsService.getInstance().pullAllNode();
        if (StringUtils.isEmpty(result)) {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject(result);
        if (object.optInt("code", -1) != 0 || object.optJSONArray("note_list") == null) {
            return;
        }
        JSONArray noteList = object.getJSONArray("note_list");
        for (int i = 0; i < noteList.length(); i++) {
            org.json.JSONObject note = noteList.getJSONObject(i);
            long svrId = note.optLong("svr_note_id");
            String md5 = getString(note, "note_md5");
            HistoryBean historyBean = DBManager.getBeanByServerID(svrId);
            // Unchanged, or changed here and not uploaded yet: the local note stays.
            if (historyBean != null && (md5.equals(historyBean.getNote_md5()) || TextUtils.isEmpty(historyBean.getNote_md5()))) {
                continue;
            }
            if (historyBean == null) {
                historyBean = new HistoryBean();
            }
            fillBean(historyBean, note);
            historyBean.setSys_flag(note.optInt("sys_flag"));
            historyBean.setSort_id((float) note.optDouble("sort_id", 0));
            historyBean.setNote_md5(md5);
            historyBean.setNeedReq(1);
            dao.insertOrReplace(historyBean);
        }
    }

    /**
     * Loads one note from the server into the given bean and stores it (needReq 0). Returns null
     * when the server has no such note or cannot be reached.
     */
    private HistoryBean loadNote(long svrId, HistoryBean historyBean) throws Exception {
        String result = GoodsService.getInstance().getNoteDetail(svrId);
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        org.json.JSONObject note = new org.json.JSONObject(result);
        if (note.optInt("code", -1) != 0) {
            return null;
        }
        fillBean(historyBean, note);
        historyBean.setContent(getString(note, "content"));
        historyBean.setNeedReq(0);
        App.getInstance().getDaoSession().getHistoryBeanDao().insertOrReplace(historyBean);
        return historyBean;
    }

    /**
     * The fields the note list and the note detail share, read as the note screen reads them:
     * times in seconds, "|" between preview urls on the server and ";" in the local image path.
     */
    private static void fillBean(HistoryBean historyBean, org.json.JSONObject note) {
        historyBean.setSvr_note_id(note.optLong("svr_note_id"));
        historyBean.setTitle(getString(note, "title"));
        historyBean.setDescription(getString(note, "subtitle"));
        historyBean.setTime(note.optLong("create_time") * 1000L);
        historyBean.setEditTime(note.optLong("update_time") * 1000L);
        historyBean.setFolderId(note.optLong("folder_id"));
        historyBean.setSkin(note.optInt("note_backgroud_id"));
        historyBean.setStar(note.optInt("is_favorite"));
        historyBean.setType(note.optInt("status"));
        String previewImgUrls = getString(note, "preview_img_urls");
        historyBean.setPreviewImgUrls(previewImgUrls);
        historyBean.setImgPath(previewImgUrls.replace("|", ";"));
        historyBean.setRecordType(TextUtils.isEmpty(previewImgUrls) ? 0 : 1);
    }

    /**
     * Uploads the note (its local images first, see initBeanURLInfo). The server's id and md5 are
     * stored on the bean, which marks it as in step with the server. A note whose content was
     * never loaded here (needReq 1) is not sent, so it cannot blank the server's copy.
     */
    private static void pushNote(HistoryBean historyBean) throws Exception {
        if (historyBean == null || historyBean.getNeedReq() == 1) {
            return;
        }
        initBeanURLInfo(historyBean);
        JSONObject notes = new JSONObject();
        notes.put("cli_note_id", historyBean.getId());
        notes.put("svr_note_id", historyBean.getSvr_note_id());
        notes.put("title", historyBean.getTitle());
        notes.put("content", historyBean.getContent());
        notes.put("subtitle", historyBean.getDescription());
        notes.put("create_time", historyBean.getTime() / 1000L);
        notes.put("update_time", historyBean.getEditTime() / 1000L);
        notes.put("folder_id", historyBean.getFolderId());
        notes.put("note_backgroud_id", historyBean.getSkin());
        notes.put("is_favorite", historyBean.getStar());
        notes.put("status", historyBean.getType());
        notes.put("sys_flag", historyBean.getSys_flag());
        notes.put("sort_id", historyBean.getSort_id());
        notes.put("preview_img_urls", historyBean.getPreviewImgUrls());
        String result = GoodsService.getInstance().pushNote(notes);
        if (StringUtils.isEmpty(result)) {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject(result);
        if (object.optInt("code", -1) != 0) {
            return;
        }
        historyBean.setSvr_note_id(object.optLong("svr_note_id"));
        historyBean.setNote_md5(getString(object, "note_md5"));
        historyBean.setNeedReq(0);
        if (historyBean.getId() != null) {
            App.getInstance().getDaoSession().getHistoryBeanDao().update(historyBean);
        }
    }

    /**
     * Notes that were never uploaded have no server id, so only the local copy existed.
     */
    private static void trashNote(HistoryBean historyBean) {
        if (historyBean != null && historyBean.getSvr_note_id() != 0) {
            GoodsService.getInstance().trashNote(historyBean.getSvr_note_id());
        }
    }

    /**
     * Sets up the picture links: the local pictures in the note's content
     * ([{"type":"text"|"img","content":...}]) are uploaded and replaced by their addresses, and all
     * picture addresses, joined by "|", go into previewImgUrls.
     * Content that is not such a list has no images and is left alone. An image whose upload
     * fails keeps its local path. Call it off the main thread.
     */
    public static void initBeanURLInfo(HistoryBean historyBean) {
        if (historyBean == null || StringUtils.isEmpty(historyBean.getContent())) {
            return;
        }
        try {
            JSONArray array = new JSONArray(historyBean.getContent());
            List<String> urls = new ArrayList<>();
            boolean changed = false;
            boolean hasImg = false;
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject item = array.getJSONObject(i);
                if (!"img".equals(item.optString("type"))) {
                    continue;
                }
                hasImg = true;
                String path = getString(item, "content");
                if (!path.startsWith("http")) {
                    if (!new File(path).exists()) {
                        continue;
                    }
                    byte[] bytes = ImageUtils.compressImageToByte(BitmapFactory.decodeFile(path));
                    String url = RecognizeManager.sInstance.uploadImage(null, bytes);
                    if (StringUtils.isEmpty(url)) {
                        continue;
                    }
                    item.put("content", url);
                    path = url;
                    changed = true;
                }
                urls.add(path);
            }
            // A note whose pictures could not be uploaded keeps the links it had.
            if (urls.size() > 0 || !hasImg) {
                historyBean.setPreviewImgUrls(TextUtils.join("|", urls));
            }
            if (changed) {
                historyBean.setContent(array.toString());
                if (historyBean.getId() != null) {
                    App.getInstance().getDaoSession().getHistoryBeanDao().update(historyBean);
                }
            }
        } catch (Exception e) {
            // Plain text: nothing to upload.
        }
    }

    /**
     * A missing key or a JSON null gives "".
     */
    private static String getString(org.json.JSONObject object, String key) {
        return object.isNull(key) ? "" : object.optString(key);
    }

    /**
     * The note endpoints answer {"code":0} on success.
     */
    private static boolean isSuccess(String result) {
        if (StringUtils.isEmpty(result)) {
            return false;
        }
        try {
            return new org.json.JSONObject(result).optInt("code", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
