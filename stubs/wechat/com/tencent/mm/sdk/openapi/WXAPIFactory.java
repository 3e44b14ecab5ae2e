// Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI plays WeChat. A sign-in request answers with
// the code a run names in the system property standin.wechat.code (refused when none is named) by
// starting the app's WXEntryActivity, whose handleIntent turns it into a SendAuth.Resp. Every share
// is recorded in WXAPIFactory.shared (keys to, title, text, link, image, scene) and on System.out.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers each request in-process, never handing it to another app, unlike the real SDK, which
 * passes sign-in and share requests to the installed WeChat app.
 */
public class WXAPIFactory {
    private static final String ENTRY = "com.quarotia.xigua.wxapi.WXEntryActivity";
    private static final String EXTRA_ERR_CODE = "standin.wechat.errCode";
    private static final String EXTRA_CODE = "standin.wechat.code";
    public static final List<Map<String, String>> shared = new CopyOnWriteArrayList<>();

    /**
     * Both appId arguments and checkSignature are ignored in this stub, while the real SDK uses
     * the app id to identify the app to WeChat and checkSignature to decide whether to check
     * WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req) {
                    String code = System.getProperty("standin.wechat.code");
                    final Intent intent = new Intent().setClassName(context, ENTRY)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(EXTRA_ERR_CODE, code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK)
                            .putExtra(EXTRA_CODE, code);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            context.startActivity(intent);
                        }
                    });
                    return true;
                }
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                WXMediaMessage message = share.message;
                Map<String, String> record = new LinkedHashMap<>();
                record.put("to", "weixin");
                record.put("title", message.title);
                record.put("text", message.description);
                record.put("link", message.mediaObject.webpageUrl);
                record.put("image", message.thumbData == null ? null : message.thumbData.length + " bytes");
                record.put("scene", String.valueOf(share.scene));
                shared.add(record);
                System.out.println("standin share " + record);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
