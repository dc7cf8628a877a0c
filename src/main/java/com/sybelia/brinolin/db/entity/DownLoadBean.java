/*
 * Entity mapped by the afinal annotations to the table llbtdownload, holding one download's id,
 * display name, source URL, saved file name, progress, finished flag and icon resource id.
 * HttpManager.downloadFile reads the URL, save name and id from it, and stores the afinal
 * HttpHandler of the running transfer back into it.
 */
package com.sybelia.brinolin.db.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.http.HttpHandler;

/**
 * 软件下载实体类
 */
@Table(name="llbtdownload")
public class DownLoadBean {
    
	/**
	 * Primary key. HttpManager uses it as the key of downLoadMap and passes it to doFailure.
	 */
	@Id 
    private String id;
    private String name;
    private String downLoadUrl;
    private String saveName;
    private int downloadPercent;
    private int downLoadFinished;
    private int iconId;
    /**
     * downloadFile sets this to the running transfer, and stop and stopAllDownLoad call stop on
     * it.
     */
    private HttpHandler handler;  

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public int getDownLoadFinished() {
        return downLoadFinished;
    }

    public void setDownLoadFinished(int downLoadFinished) {
        this.downLoadFinished = downLoadFinished;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

	public HttpHandler getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler handler) {
		this.handler = handler;
	}
    

    
}
