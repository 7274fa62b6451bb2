/*
 * Reconciles the logged-in user's folders between the local database and the server on a
 * background thread, and runs once per singleton unless isCurrentUserClean is reset. clean()
 * starts a thread for cleanInThread, which renumbers two local folder ids, reads all local
 * folders, fetches the server list and passes both to handleFolders. handleFolders matches folders
 * by name, inserts server-only folders locally, renumbers or collects local ones, and refills
 * CachCenter's folder id set. commitToServer then creates the collected folders on the server and
 * ends in asynchNotes, which clears the DAO session and starts a note sync task. The id set must
 * be filled before commitToServer reads it.
 */
package com.peltario.paizhaoquzioff;

import android.util.Log;

import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.FolderListBean;
import com.peltario.paizhaoquzioff.bean.MQResponse;
import com.peltario.paizhaoquzioff.db.DBFolderManager;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.modelBean.FolderServerBean;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FolderService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CleanDataCenter {

    private static CleanDataCenter instance;

    /**
     * Set before any work, so a second call returns early even if the first one threw or is still
     * running; only an outside reset to false allows another run.
     */
    public boolean isCurrentUserClean = false;

    public static synchronized CleanDataCenter getInstance() {
        if (instance == null) {
            instance = new CleanDataCenter();
        }
        return instance;
    }

    public void clean() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cleanInThread();
            }
        }).start();
    }

    private void cleanInThread() {

        // A logged-out user changes nothing and leaves the flag false, so a call made after login
        // still runs.
        if(!AppDeviceUtil.hasLogin()){
            return;
        }

        if(isCurrentUserClean){
            return;
        }
        isCurrentUserClean = true;

        try {

            // Per-user ids derived from the user id: user 7 gives localFolderId 700 and
            // deleteFolderId 701. The ids 1 and 2 go in the second argument, the slot where the
            // other calls in this class pass a folder's current id.
            int localFolderId = AppDeviceUtil.currentUser().getUser_id() * 100;
            int deleteFolderId = AppDeviceUtil.currentUser().getUser_id() * 100 + 1;
            DBFolderManager.updateFolderId(localFolderId, 1L);
            DBFolderManager.updateFolderId(deleteFolderId, 2L);

            //修改下localFolderId跟deleteFolderId

            List<FolderBean> allFoldersLocal = App.getInstance().getDaoSession().getFolderBeanDao().queryBuilder().list();

            // Local folders are read after the renumbering, so they carry the new ids; a failed
            // response ends the run here, and no note sync starts.
            MQResponse response = FolderService.getInstance().getAllFolders();
            if (response.isSuccess) {
                handleFolders(allFoldersLocal, ((FolderListBean) response.data).getNote_list());
            }

        } catch (Exception e) {
            // Any exception ends this run with isCurrentUserClean still true.
            e.printStackTrace();
        }
    }

    /**
     * Folders are matched by name only. Ids below 100 are treated as not yet assigned by the
     * server. An id of 100 or more counts as assigned.
     */
    private void handleFolders(List<FolderBean> allFolder, List<FolderServerBean> serverFolder) {//双方同步

        // Collects local folders to create on the server; both the name-match loop and the
        // local-only loop below add to it.
        List<FolderBean> folderToCommit = new ArrayList<>();
        // A fresh set replaces the old one, so after the loop below it holds only ids from this
        // server response.
        CachCenter.getInstance().setFolderIdSet(new HashSet<Long>());

        for (FolderServerBean serverBean : serverFolder) {

            for (FolderBean localBean : allFolder) {
                if (serverBean.getFolder_name().equals(localBean.getName())) {
                    // Example: local "Work" id 3 and server "Work" id 5 are both below 100, so the
                    // local folder is queued; it is queued once for each same-named server folder
                    // that passes this test.
                    if (localBean.getFolderId() < 100 && serverBean.getFolder_id() < 100) {//同名且都没登录

                        //保存下来
                        folderToCommit.add(localBean);
                        continue;
                    } else if (localBean.getFolderId() < 100 && serverBean.getFolder_id() >= 100) {//同名但服务端已有id，更新id

                        // Local "Work" id 3 against server "Work" id 705 rewrites the stored id to
                        // 705; the in-memory bean keeps 3 and is not queued. Local ids of 100 or
                        // more are left alone.
                        DBFolderManager.updateFolderId(serverBean.getFolder_id(), localBean.getFolderId());
                    }
                }
            }

        }


        Set<String> serverFolderNames = new HashSet<>();
        Set<String> localFolderNames = new HashSet<>();

        for (FolderServerBean bean : serverFolder) {
            serverFolderNames.add(bean.getFolder_name());
            CachCenter.getInstance().getFolderIdSet().add(bean.getFolder_id());
        }

        for (FolderBean bean : allFolder) {
            localFolderNames.add(bean.getName());
        }

        /********************** 比较2个文件服务端跟本地的差异, *************************/
        for (FolderServerBean bean : serverFolder) {
            if (localFolderNames.contains(bean.getFolder_name())) {//本地已有同名文件夹
                continue;
            }
            FolderBeanDao folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();
            // Timestamp in seconds, the server's name and the server's id; a failed insert is
            // printed and the loop goes on to the next folder.
            FolderBean folderBean = new FolderBean(System.currentTimeMillis() / 1000, bean.getFolder_name(), 0, 1, bean.getFolder_id());
            try {
                folderBeanDao.insert(folderBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // allFolder was read before the inserts above, so newly inserted server folders are never
        // queued here.
        for (FolderBean bean : allFolder) {
            if (!serverFolderNames.contains(bean.getName())) {//说明是本地独有的, 放到待提交队列中提交给服务器
                folderToCommit.add(bean);
            }
        }

        commitToServer(folderToCommit);
    }

    /**
     * 把本地独有的folder同步到服务器
     *
     * @param localBeans
     */
    private void commitToServer(List localBeans) {

        if (localBeans.size() > 0) {
            for (int index = 0; index < localBeans.size(); index++) {
                // The list is raw, so each element is cast; any element that is not a FolderBean
                // throws ClassCastException.
                FolderBean folderBean = (FolderBean) localBeans.get(index);

                // An unassigned id, or one that already names a server folder, gets a fresh id
                // written to the database and to the bean before the create request.
                if (folderBean.getFolderId() < 100
                        || CachCenter.getInstance().getFolderIdSet().contains(folderBean.getFolderId())) {
                    //生成新的folderID
                    long folderId = DBFolderManager.getNewFolderId();
                    DBFolderManager.updateFolderId(folderId, folderBean.getFolderId());
                    folderBean.setFolderId(folderId);
                }

                // A failed create is just not logged; the loop moves on to the next folder.
                MQResponse response = FolderService.getInstance().createNewFolder(folderBean.getName(), folderBean.getFolderId());
                if (response.isSuccess) {

                    Log.d("folder:", "create server folder success!");
                }
            }

            // Both branches end here, so the note sync starts whether or not any folder was
            // created.
            asynchNotes();

        } else {
            asynchNotes();
        }

    }

    /**
     * 同步云端的笔记
     */
    private void asynchNotes() {
        //清除数据库缓存
        App.getInstance().getDaoSession().clear();

        // The task runs on its own thread, so this method returns at once.
        new Thread(new SynAppNoteTask(0, -1l)).start();
    }


}
