/*
 * A plain mutable holder for one purchase. The game sets the product, amount, character and server
 * fields. The framework later sets orderId through setOrderId. No field is checked or given a
 * default, so unset strings stay null and unset numbers stay 0.
 */
package com.quadania.mobileappsdk.common;

/** One purchase; amount is in cents. The framework fills in the order id. */
public class ZTPayInfo {
    private String productId;
    private String productName;
    private String moneyName;
    /**
     * An amount of 100 is one whole unit of money. The demo channel test shows 100 reaching the
     * channel's pay call as "1".
     */
    private int amount;
    private int exchangeRatio;
    private String charId;
    private String charName;
    private String zoneId;
    private String serverName;
    private String extra;
    /**
     * Stays null until setOrderId is called.
     */
    private String orderId;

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

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExchangeRatio(int exchangeRatio) {
        this.exchangeRatio = exchangeRatio;
    }

    public String getCharId() {
        return charId;
    }

    public String getCharName() {
        return charName;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
