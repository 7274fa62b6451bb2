/*
 * Deletes and looks up history notes in the greenDAO history table, either by local row id or by
 * server note id. Deletes run raw SQL through the session database, and any failure is printed and
 * swallowed, so callers get no sign of whether rows were removed.
 */
package com.peltario.paizhaoquzioff.db;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Removes every row carrying that server id, while getBeanByServerID returns only the first
     * such row.
     */
    public static void deleteNoteByServerId(long serverId){
        HistoryBeanDao dao = App.getInstance().getDaoSession().getHistoryBeanDao();
        try {
            dao.getSession().getDatabase().execSQL("delete from "+dao.getTablename()+" where SVR_NOTE_ID = "+serverId);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
    public static void deleteNoteById(long id){
        HistoryBeanDao dao = App.getInstance().getDaoSession().getHistoryBeanDao();
        try {
            dao.getSession().getDatabase().execSQL("delete from "+dao.getTablename()+" where ID = "+id);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * A null or empty list does nothing. Empty items get no placeholder: for "12", "", "34" the
     * clause becomes (?,?) bound to 12 and 34, so the ids stay out of the SQL text.
     */
    public static void deleteNoteListByServerId(List<String> noteList){
        if(noteList != null && noteList.size()>0) {
            StringBuffer buffer = new StringBuffer();
            List<String> bindArgs = new ArrayList<>();
            buffer.append("(");
            for(String item:noteList){
                if(!StringUtils.isEmpty(item)) {
                    // 使用占位符绑定参数
                    buffer.append("?");
                    buffer.append(",");
                    bindArgs.add(item);
                }
            }
            //删除最后一个逗号
            buffer.deleteCharAt(buffer.length() - 1);
            buffer.append(")");
            HistoryBeanDao historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();
            try {
                historyBeanDao.getSession().getDatabase().execSQL("delete from " + historyBeanDao.getTablename() + " where SVR_NOTE_ID in  " + buffer.toString(), bindArgs.toArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the first row with this server id, or null when none exists.
     */
    public static HistoryBean getBeanByServerID(long serverId) {
        HistoryBeanDao dao = App.getInstance().getDaoSession().getHistoryBeanDao();
        List<HistoryBean> nlist = dao.queryBuilder().where(HistoryBeanDao.Properties.Svr_note_id.eq(serverId)).list();

        if (nlist != null && nlist.size() > 0) {
            return nlist.get(0);
        }
        return null;
    }

    /**
     * Same lookup pattern as getBeanByServerID, matched on the local Id property instead.
     */
    public static HistoryBean getBeanByRecordID(long recordId) {
        HistoryBeanDao dao = App.getInstance().getDaoSession().getHistoryBeanDao();
        List<HistoryBean> nlist = dao.queryBuilder().where(HistoryBeanDao.Properties.Id.eq(recordId)).list();

        if (nlist != null && nlist.size() > 0) {
            return nlist.get(0);
        }
        return null;
    }

}
