/*
 * Entity mapped by afinal to the table fidget. It describes one item by id, organisation, name,
 * version, checksums, URL, ownership and scope strings, type and an integer download progress. It
 * can be built empty and filled through the setters, or filled at once by the full constructor.
 */
package com.sybelia.brinolin.db.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="fidget")
public class FidgetBean {
	/**
	 * fidgetId is the primary key, and the full constructor fills it from its first argument, id.
	 */
	@Id
	private String fidgetId;
	private String org;
	private String name;
	private String version;
	private String md5;
	private String url;
	private String indexmd5;
	private String owned;
	private String nationwide;
	private int downloadProcess;
	private String type;
	
	public FidgetBean() {
		
	}
	
	/**
	 * Arguments come in the order id, org, name, version, md5, url, indexmd5, owned, nationwide,
	 * type, process. So type comes before the progress value, even though the fields are declared
	 * the other way round.
	 */
	public FidgetBean (String id, String org	, String name, String version, String md5, String url, String indexmd5, String owned, String nationwide, String type,int process) {
		this.fidgetId = id;
		this.org = org;
		this.name = name;
		this.version = version;
		this.md5 = md5;
		this.url = url;
		this.indexmd5 = indexmd5;
		this.owned = owned;
		this.nationwide = nationwide;
		this.type = type;
		this.downloadProcess = process;
	}
	
	
	

	public String getFidgetId() {
		return fidgetId;
	}

	public void setFidgetId(String fidgetId) {
		this.fidgetId = fidgetId;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIndexmd5() {
		return indexmd5;
	}

	public void setIndexmd5(String indexmd5) {
		this.indexmd5 = indexmd5;
	}

	public String getOwned() {
		return owned;
	}

	public void setOwned(String owned) {
		this.owned = owned;
	}

	public String getNationwide() {
		return nationwide;
	}

	public void setNationwide(String nationwide) {
		this.nationwide = nationwide;
	}

	public int getDownloadProcess() {
		return downloadProcess;
	}

	public void setDownloadProcess(int downloadProcess) {
		this.downloadProcess = downloadProcess;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
