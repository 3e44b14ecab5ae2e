// Stand-in for the Weibo SDK's WeiboMessage: what a Weibo post holds (here its text).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
