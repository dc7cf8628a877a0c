/*
 * Serializable request envelope: one BiiHeader plus a list of BiiRequestBody items, exposed
 * through plain accessors with no checks, so either field may be null until set.
 */
package com.brinolin.electronicpayment.httpConnection.bii;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: BiiRequest
 * @Description:数据结构基类
 */
public class BiiRequest implements Serializable{
	private static final long serialVersionUID = -562005098855409537L;

	BiiHeader header;
	List<BiiRequestBody> request;

	public BiiHeader getHeader() {
		return header;
	}

	public void setHeader(BiiHeader header) {
		this.header = header;
	}

	public List<BiiRequestBody> getRequest() {
		return request;
	}

	public void setRequest(List<BiiRequestBody> request) {
		this.request = request;
	}
}
