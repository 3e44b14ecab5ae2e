// Stand-in for the WeChat SDK's SendMessageToWX: the share request, with the scene it goes to
// (0 friends, 1 moments, 2 favourites).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
