/*
 * Holds one payment request as plain strings on top of what BasePayReq carries, with no validation
 * or conversion, so fee and timestamp stay text. The full constructor fills the signing fields and
 * puts its order argument into the inherited order3rd field. The paypeople, product and subject
 * fields are set only through their setters and stay null otherwise.
 */
package com.evvenia.gup.payment.bean;

import com.evvenia.gup.payment.base.BasePayReq;

public class GiantPayReq extends BasePayReq {
    private String appId;
    private String pid;
    private String timestamp;
    private String key;
    private String notify;
    private String uid;
    private String fee;
    private String viewType;
    private String version;
    private String sign;

    /**
     * Neither constructor touches these; they stay null until their setters are called.
     */
    private  String paypeople;
    private  String productId;
    private  String productName;
    private  String productType;
    private  String subject;

    public GiantPayReq(){}
    /**
     * Arguments are all positional strings: key comes fourth and order eighth. Swapping two of
     * them still compiles and stores values in the wrong fields.
     */
    public GiantPayReq(String appId, String pid, String timestamp, String key, String notify, String uid, String fee, String order, String viewType, String version, String sign) {
        this.appId = appId;
        this.pid = pid;
        this.timestamp = timestamp;
        this.notify = notify;
        this.uid = uid;
        this.fee = fee;
        // order3rd is declared in BasePayReq, so the order number is kept in the parent's field,
        // not in one of this class.
        this.order3rd = order;
        this.viewType = viewType;
        this.version = version;
        this.key = key;
        this.sign = sign;
    }

    /**
     * The accessors are spelled Appid while the field is appId; this getter and its setter both go
     * to that one field.
     */
    public String getAppid() {
        return appId;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public String getPaypeople() {
        return paypeople;
    }

    public void setPaypeople(String paypeople) {
        this.paypeople = paypeople;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getViewType() {
        return viewType;
    }
    /**
     * getViewType and getViewtype return the same field, and setViewType and setViewtype both
     * write it, so a value set under either spelling reads back under both.
     */
    public String getViewtype(){return viewType;}

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
    public void setViewtype(String viewType) {
        this.viewType = viewType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
