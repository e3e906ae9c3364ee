/*
 * Starts QQ wallet payment from an order string found in payMap under qqstr. The string is
 * Base64-decoded, parsed into key-value pairs and copied into a PayApi, which goes to IOpenApi
 * only when its own checkParams accepts it. The parsed appId is also written into the static
 * ConstantsUtil.QQ_APPID, which other readers of that constant share.
 */
package com.evvenia.gup.payment.qq;

import android.app.Activity;
import android.util.Base64;

import com.evvenia.gup.payment.base.BasePayStrategy;
import com.evvenia.gup.payment.bean.GiantPayReq;
import com.evvenia.gup.payment.utils.ConstantsUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ParseOrderUtils;

import java.util.Map;

public class QQPaySdk extends BasePayStrategy {
    private  String order;

    public QQPaySdk(Map<String, String> payMap, Activity activity) {
        super(payMap, activity);
    }

    @Override
    public void doPay(GiantPayReq giantPayReq) {
        GiantSDKLog.getInstance().i("GiantSdkPayExtend","QQPaySdk:doPay"+"-qq dopay");
        order = payMap.get("qqstr");
        byte[] decode = Base64.decode(order, Base64.DEFAULT);
        // Decoded bytes become text in the platform default charset.
        String qqpayjson= new String(decode);
        Map<String, String> json = ParseOrderUtils.parse(qqpayjson);
        ConstantsUtil. QQ_APPID =json.get("appId");
        // 拉起qq支付
        IOpenApi api = OpenApiFactory.getInstance(activity, ConstantsUtil.QQ_APPID);
        PayApi payApi = new PayApi();
        payApi.appId=ConstantsUtil.QQ_APPID ;
        // A missing serialNumber falls back to "1" and a missing pubAccHint to the empty string;
        // other missing keys stay null.
        payApi.serialNumber =  json.get("serialNumber")==null?"1":json.get("serialNumber");
        payApi.callbackScheme = json.get("callbackScheme");
        payApi.tokenId = json.get("tokenId");
        payApi.pubAcc = json.get("pubAcc");
        payApi.pubAccHint =json.get("pubAccHint")==null?"":json.get("pubAccHint");
        payApi.nonce = json.get("nonce");
        // Integer.valueOf throws NumberFormatException if timestamp is missing or not a whole
        // number, which ends doPay before any payment starts.
        payApi.timeStamp = Integer.valueOf(json.get("timestamp"));
        payApi.bargainorId = json.get("bargainorId");
        payApi.sig = json.get("sign");
        payApi.sigType =json.get("sigType");

        // If checkParams rejects the request, doPay returns without calling execApi and without
        // any callback.
        if (payApi.checkParams()) {
            api.execApi(payApi);
        }
    }
}
