/*
 * Builds one FolderBeanDao and one HistoryBeanDao over a shared database. Each DAO gets its own
 * copy of the DAO config and an identity scope of the requested type. DaoMaster.newSession passes
 * in its config map, and callers then fetch the DAOs through the getters. clear drops the cached
 * entities without touching the database.
 */
package com.peltario.paizhaoquzioff.gen;

import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.HistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session (greenDAO 3.2.2 generated pattern). App keeps one session for the
 * whole process.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig folderBeanDaoConfig;
    private final DaoConfig historyBeanDaoConfig;

    private final FolderBeanDao folderBeanDao;
    private final HistoryBeanDao historyBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope is set on this session's copy, not on
        // the master's map, which later sessions also read.
        folderBeanDaoConfig = daoConfigMap.get(FolderBeanDao.class).clone();
        folderBeanDaoConfig.initIdentityScope(type);

        historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        // The scopes are set before this point because each DAO takes its config's identity scope
        // when it is constructed.
        folderBeanDao = new FolderBeanDao(folderBeanDaoConfig, this);
        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);

        registerDao(FolderBean.class, folderBeanDao);
        registerDao(HistoryBean.class, historyBeanDao);
    }

    /**
     * Empties the identity scopes, so the next loads read the rows again instead of cached
     * entities.
     */
    public void clear() {
        folderBeanDaoConfig.clearIdentityScope();
        historyBeanDaoConfig.clearIdentityScope();
    }

    public FolderBeanDao getFolderBeanDao() {
        return folderBeanDao;
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

}
