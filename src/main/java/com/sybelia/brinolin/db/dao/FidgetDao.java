/*
 * Stores FidgetBean records through one lazily created instance whose FinalDb opens the same
 * "fidgettable" database name at version 1 as DownLoadDao, with an empty upgrade callback. Besides
 * save, update and delete, it lists the beans of one type by building a where clause that doubles
 * single quotes, so a'b becomes type='a''b'. A null type becomes the text "null" through
 * String.valueOf.
 */
package com.sybelia.brinolin.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sybelia.brinolin.db.entity.FidgetBean;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class FidgetDao {
    private static FidgetDao mFidgetDao;
    private static FinalDb mFinalDb;

    private FidgetDao(Context context) {
        mFinalDb = FinalDb.create(context, "fidgettable", false, 1, new FinalDb.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            }
        });
    }

    /**
     * The context is used only on the first call, when the instance and its database are created.
     */
    public static FidgetDao getInstance(Context context){
        if (mFidgetDao == null) {
            mFidgetDao = new FidgetDao(context);
        }
        return mFidgetDao;
    }



    /**
     * 查找具有挂件某种类型的条目
     * @param fidgetType 挂件类型
     */

    public List<FidgetBean> getFidgetsOneType(String fidgetType){
        // 单引号转义，防止 SQL 注入
        return mFinalDb.findAllByWhere(FidgetBean.class,"type='"+String.valueOf(fidgetType).replace("'", "''")+"'");
    }

    /**
     * 保存挂件数据
     */
    public boolean saveFidgetItem(FidgetBean fidgetItem){
        // True means only that a non-null bean was handed to FinalDb; a null bean returns false
        // without touching the database.
        boolean result;
        if (fidgetItem != null){
            result = true;
             mFinalDb.save(fidgetItem);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 更新挂件数据
     */
    public boolean updateFidgetItem(FidgetBean fidgetItem){
        boolean result;
        if (fidgetItem != null){
            result = true;
            mFinalDb.update(fidgetItem);
        }else {
            result = false;
        }
        return result;
    }

    /**
     * 删除挂件数据
     */
    public boolean deleteFidgetItem(FidgetBean fidgetItem){
        boolean result = false;
        if (fidgetItem != null) {
            result = true;
            mFinalDb.delete(fidgetItem);
        }else {
            result = false;
        }
        return result;
    }
}
