/*
 * Receives WeChat OpenSDK callbacks for login authorization and message sharing, and passes their
 * outcome to the rest of the app. onCreate looks up the WX platform object by reflection.
 * initWXApi then builds an IWXAPI with an app id chosen by callback type and hands it the
 * launching intent, and onNewIntent repeats that hand-off for later intents. The SDK calls onResp,
 * which, depending on the config.wx.type setting, either broadcasts authorization results or
 * reports share results through MPlatform's static marsShareSendMessage. Unless the setting skips
 * the response, onResp then finishes the activity.
 */
package com.quadania.ztgameframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import org.json.JSONObject;

public class ZTWXEntryActivity extends Activity implements IWXAPIEventHandler {
	protected MPlatform mPlatform;
	public IWXAPI mIWXAPI;

	/**
	 * Reads mPlatform, so it must run after onCreate sets it; any failure is caught and only
	 * logged, which leaves mIWXAPI null so onNewIntent ignores later intents.
	 */
	public void initWXApi() {
		try {
			// callback type 0 uses the share app id
			String appId = mPlatform.mCallbackType == 0 ? mPlatform.getMarsPlatform("MAppID_Share") : mPlatform.getMarsPlatform("MAppID");

			mIWXAPI = WXAPIFactory.createWXAPI(MShareSDK.getInstance().getContext(), appId);
			mIWXAPI.registerApp(appId);

			// Lets the SDK parse the launching intent and call back onReq or onResp on this
			// activity.
			mIWXAPI.handleIntent(getIntent(), this);
		} catch (Throwable e) {
			GiantSDKLog.getInstance().d("ZTWXEntryActivity  onCreate" + e.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GiantSDKLog.getInstance().d("ZTWXEntryActivity  onCreate");
		try {
			mPlatform = MPlatformReflect.getMPlatform("MPlatformWX");
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (mIWXAPI == null) {
			initWXApi();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GiantSDKLog.getInstance().d("ZTWXEntryActivity onNewIntent");
		// Replaces the stored intent so getIntent returns the newest delivery.
		setIntent(intent);
		if (mIWXAPI != null) {
			mIWXAPI.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		GiantSDKLog.getInstance().d("ZTWXEntryActivity  onResp" + resp.errCode + "---" + resp.errStr);
		// An empty default means a failed lookup falls through to normal handling of both response
		// kinds.
		String sWXType = "";
		try {
			sWXType = IZTLibBase.getUserInfo().get("config.wx.type");
		} catch (Exception e) {
		}
		// "3" skips every response, "1" only authorization responses, "2" only share responses; a
		// skipped response returns before finish is reached.
		if ("3".equals(sWXType)) {
			return;
		}
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			Intent broadIntent = null;
			if ("1".equals(sWXType)) {
				return;
			}
			// Each authorization outcome becomes one WXCALLBACK broadcast: CODE 0 with JSON
			// holding the code on success, -1 on user cancel, -2 with the SDK error text
			// otherwise.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				String code = ((SendAuth.Resp) resp).code;
				JSONObject responJson = new JSONObject();
				try {
					responJson.put("code", code);
				} catch (Exception e) {
				}
	
				broadIntent = new Intent("WXCALLBACK").putExtra(
						"JSONDATA", responJson.toString()).putExtra(
						"CODE", 0);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				broadIntent = new Intent("WXCALLBACK").putExtra(
						"JSONDATA", "授权取消").putExtra(
						"CODE", -1);
				break;
			default:
				broadIntent = new Intent("WXCALLBACK").putExtra(
                		"JSONDATA", resp.errStr).putExtra(
                        "CODE", -2);
				break;
			}
			// Limits delivery to receivers inside this app's package.
			broadIntent.setPackage(getPackageName());
			sendBroadcast(broadIntent);
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			if ("2".equals(sWXType)) {
				return;
			}
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// actionType 5 reports with type 5 and any other value with type 6; result codes
				// are 0 for success, -1 for cancel and -4 for other errors.
				if (MPlatform.actionType == 5)// 微信分享
				{
                    MPlatform.marsShareSendMessage(0, 5, "微信分享成功");
				} else// 微信朋友圈分享
                {
                    MPlatform.marsShareSendMessage(0, 6, "微信朋友圈分享成功");
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (MPlatform.actionType == 5)// 微信分享
				{
                    MPlatform.marsShareSendMessage(-1, 5, "取消微信分享");
				} else// 微信朋友圈分享
                {
                    MPlatform.marsShareSendMessage(-1, 6, "取消微信朋友圈分享");
				}
				break;
			default:
				if (MPlatform.actionType == 5)// 微信分享
				{
                    MPlatform.marsShareSendMessage(-4, 5, "微信分享失败");
				} else// 微信朋友圈分享
                {
                    MPlatform.marsShareSendMessage(-4, 6, "微信朋友圈分享失败");
				}
                break;
			}
		}
		this.finish();
	}
}
