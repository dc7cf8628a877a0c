/*
 * Serializable holder that pairs a request header with a request body. Both fields are
 * package-private and stay null until their setters are called.
 */
package com.sybelia.bews.protocol.model;

import java.io.Serializable;

public class BewsRequest implements Serializable{

    /**
     * Fixes the serialized form's version so that instances stay compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = -562005098855409537L;
    BewsRequestHeader header;
    BewsRequestBody request;
    public BewsRequestHeader getHeader() {
        return header;
    }
    public void setHeader(BewsRequestHeader header) {
        this.header = header;
    }
    public BewsRequestBody getRequest() {
        return request;
    }
    public void setRequest(BewsRequestBody request) {
        this.request = request;
    }
    
    
    
}
