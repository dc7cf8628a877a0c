/*
 * Stores DownLoadBean records through one lazily created instance. That instance is backed by an
 * afinal FinalDb on the "fidgettable" database at version 1, whose upgrade callback does nothing.
 * Callers get the instance from getInstance and then save, update, delete or list beans.
 */
package com.sybelia.brinolin.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sybelia.brinolin.db.entity.DownLoadBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class DownLoadDao {
    /**
     * Static, so it is assigned when the single instance is built and is shared by every method.
     */
    private static FinalDb mFinalDb;
    private static DownLoadDao downLoadDao;

    public static DownLoadDao getInstance(Context context){
        // Only the first call builds the instance; the context passed on later calls is ignored.
        if (downLoadDao == null) {
            downLoadDao = new DownLoadDao(context);
        }
        return downLoadDao;
    }

    private DownLoadDao(Context context) {
        mFinalDb = FinalDb.create(context, "fidgettable", false, 1, new FinalDb.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            }
        });
    }

    /**
     * 保存下载项目
     */
    public boolean saveFidgetItem(DownLoadBean downLoadItem) {
        // The returned flag only reports whether a bean was passed, and the outcome of the
        // database save is not inspected. Update and delete below follow the same rule.
        boolean result;
        if (downLoadItem != null) {
            result = true;
            mFinalDb.save(downLoadItem);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 更新下载项目
     */
    public boolean updateFidgetItem(DownLoadBean downLoadItem) {
        boolean result;
        if (downLoadItem != null) {
            result = true;
            mFinalDb.update(downLoadItem);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 删除下载项目
     */
    public boolean deleteFidgetItem(DownLoadBean downLoadItem) {
        boolean result;
        if (downLoadItem != null) {
            result = true;
            mFinalDb.delete(downLoadItem);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 查找当前所有的下载项目
     */
    public List<DownLoadBean> findAllDownloads() {
        ArrayList<DownLoadBean> downloads = (ArrayList<DownLoadBean>) mFinalDb.findAll(DownLoadBean.class);
        return downloads;
    }
}
