package com.peltario.paizhaoquzioff.utils;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;

import java.util.List;

/**
 * Sort ids of notes. The list shows the highest sort id first, so a new note gets one more than the
 * highest stored.
 */
public class SortIdUtil {

    public static float getSortId() {
        List<HistoryBean> top = App.getInstance().getDaoSession().getHistoryBeanDao().queryBuilder()
                .orderDesc(HistoryBeanDao.Properties.Sort_id).limit(1).list();
        if (top.size() == 0) {
            return 1.0f;
        }
        return top.get(0).getSort_id() + 1.0f;
    }
}
