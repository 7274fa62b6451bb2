/*
 * Allocates and looks up folder ids in the greenDAO folder table. A shared in-memory id set in
 * CachCenter keeps ids that were already handed out from being reused.
 * getFolderByNameDefaultCreating calls the allocator when a name has no folder yet, and
 * updateFolderId rewrites an id in both the folder and the history tables.
 */
package com.peltario.paizhaoquzioff.db;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;

import java.util.List;

public class DBFolderManager {
    /**
     * Each returned id is added to the shared set before the return, so repeated calls give
     * distinct ids even before any folder row is saved.
     */
    public static long getNewFolderId() {

        if (AppDeviceUtil.hasLogin()) {
            // A logged-in user gets ids from userId*100+2 up to userId*100+99, skipping ids
            // already in the set; for user 7 with 702 taken, the result is 703. Only the set is
            // consulted here, not the table, and if every lower id is taken the loop ends at
            // userId*100+99 and returns it.
            long startIndex = AppDeviceUtil.currentUser().getUser_id() * 100 + 2;
            long MAX_FOLDER = AppDeviceUtil.currentUser().getUser_id() * 100 + 99;
            while (startIndex < MAX_FOLDER) {
                if (CachCenter.getInstance().getFolderIdSet().contains(startIndex)) {
                    startIndex++;
                } else {
                    break;
                }
            }
            CachCenter.getInstance().getFolderIdSet().add(startIndex);
            return startIndex;
        } else {
            // Without login the id starts at the current folder row count, e.g. 3 folders give id 3,
            // and moves up past any id already in use.
            FolderBeanDao folderDao = App.getInstance().getDaoSession().getFolderBeanDao();
            long folderCount = folderDao.queryBuilder().list().size();
            while (CachCenter.getInstance().getFolderIdSet().contains(folderCount)
                    || getFolderBeanByID(folderCount) != null) {
                folderCount++;
            }
            CachCenter.getInstance().getFolderIdSet().add(folderCount);
            return folderCount;
        }
    }

    /**
     * Rows whose FOLDER_ID equals desc are given src, and history rows moved this way also get
     * NOTE_MD5 set to an empty string. A failing statement is printed and the method goes on.
     * detachAll drops each DAO's cached entities so later loads read the new ids.
     */
    public static void updateFolderId(long src, long desc) {
        FolderBeanDao dao = App.getInstance().getDaoSession().getFolderBeanDao();
        StringBuffer buffer = new StringBuffer();
        buffer.append("update ").append(dao.getTablename()).append(" set FOLDER_ID =  ").append(src)
                .append(" where ").append(" FOLDER_ID =  ").append(desc);
        try {
            dao.getDatabase().execSQL(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dao.detachAll();
        HistoryBeanDao mdao = App.getInstance().getDaoSession().getHistoryBeanDao();
        StringBuffer histBuffer = new StringBuffer();
        histBuffer.append("update ").append(mdao.getTablename()).append(" set FOLDER_ID =  ").append(src).append(", NOTE_MD5='' ")
                .append(" where ").append(" FOLDER_ID =  ").append(desc);
        try {
            mdao.getDatabase().execSQL(histBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdao.detachAll();
    }

    /**
     * A local id (below 100, used without login) that none of these folders holds: the count + 1,
     * or past the highest local id when a folder was deleted.
     */
    public static long nextLocalFolderId(List<FolderBean> folders) {
        long nextFolderId = folders.size() + 1;
        for (FolderBean folderBean : folders) {
            // Folders with ids 1, 2 and 5 start the guess at 4, and 5 then lifts it to 6. Ids of
            // 100 and above never count, and an empty list gives 1.
            if (folderBean.getFolderId() < 100 && folderBean.getFolderId() >= nextFolderId) {
                nextFolderId = folderBean.getFolderId() + 1;
            }
        }
        return nextFolderId;
    }

    public static FolderBean getFolderBeanByID(long folderId) {
        FolderBeanDao dao = App.getInstance().getDaoSession().getFolderBeanDao();
        // Returns the first match in query order, or null when no folder has the id.
        List<FolderBean> nlist = dao.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(folderId)).list();
        if (nlist != null && nlist.size() > 0) {
            return nlist.get(0);
        }
        return null;
    }

    public static long getFolderByNameDefaultCreating(String folderName) {
        FolderBeanDao dao = App.getInstance().getDaoSession().getFolderBeanDao();
        // The name must match exactly. With duplicates the first row wins; with none, a folder is
        // inserted under a fresh id and that id is returned.
        List<FolderBean> nlist = dao.queryBuilder().where(FolderBeanDao.Properties.Name.eq(folderName)).list();
        FolderBean backBean = null;
        if (nlist != null && nlist.size() > 0) {
            backBean = nlist.get(0);
        }
        if (backBean == null) {
            long nFolderId = getNewFolderId();
            backBean = new FolderBean();
            backBean.setFolderId(nFolderId);
            backBean.setName(folderName);
            dao.insertOrReplace(backBean);
        }
        return backBean.getFolderId();
    }
}
