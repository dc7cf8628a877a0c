/*
 * Serializable response envelope mirroring BiiRequest: a BiiHeader plus a list of BiiResponseBody
 * items; accessors store and return references as given, and unset fields stay null.
 */
package com.brinolin.electronicpayment.httpConnection.bii;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: BiiResponse
 * @Description:数据结构基类
 */
public class BiiResponse implements Serializable {
	private static final long serialVersionUID = 7428303966981941862L;
	
	BiiHeader header;
	List<BiiResponseBody> response;

	public BiiHeader getHeader() {
		return header;
	}

	public void setHeader(BiiHeader header) {
		this.header = header;
	}

	public List<BiiResponseBody> getResponse() {
		return response;
	}

	public void setResponse(List<BiiResponseBody> response) {
		this.response = response;
	}
}
