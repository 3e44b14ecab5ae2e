/*
 * Tests the post-detail share flow: tapping share must start the share dialog, and each of the
 * dialog's six targets must pass the post's title, text, link and image to the matching SDK. The
 * SDK classes record each share in static lists, which the test reads once the asynchronous sends
 * finish and clears after each test. The same start intent is reused to open a fresh dialog for
 * every target, because each click finishes its dialog.
 */
package com.quarotia.xigua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.quarotia.xigua.activity.Find_messActivity;
import com.quarotia.xigua.activity.ShareDialogActivity;
import com.quarotia.xigua.bean.FindBean;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/** Issue 5, job 4: the post detail's share button, then each of the share dialog's six targets. */
public class ShareDialogTest extends StandinTestBase {

	@After
	public void clearShares() {
		// These lists are static, so without clearing them the shares from one test would be
		// counted in the next.
		Tencent.shared.clear();
		WXAPIFactory.shared.clear();
		WeiboShareSDK.shared.clear();
	}

	@Test
	public void postDetailSharesItsTitleTextLinkAndImageToEachTarget() throws Exception {
		String intro = "湖边的婚纱外景，清晨的光线最柔和。";
		// Builds the post from inline JSON with single quotes. The pic name decides both the
		// shared link and the image file the server returns.
		FindBean post = new Gson().fromJson("{fid:'1',uid:'1',pic:'p_lake',intro:'" + intro
				+ "',img_attr:{width:'800',height:'600'},user:{uid:'1',username:'林摄影'}}", FindBean.class);
		Find_messActivity detail = start(Find_messActivity.class, new Intent().putExtra("findBean", post));
		click(detail, R.id.ib_share);
		// Takes the intent the detail screen asked the system to start, so each dialog below gets
		// exactly the post's share extras.
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareDialogActivity.class.getName(), share.getComponent().getClassName());
		int[] targets = {R.id.share_chat, R.id.share_pengyouquan, R.id.share_weixincollection, R.id.share_qq,
				R.id.share_zoom, R.id.share_weibo};
		for (int id : targets) {
			ShareDialogActivity dialog = start(ShareDialogActivity.class, share);
			click(dialog, id);
			// Every target must close the dialog as soon as it is tapped.
			assertTrue(dialog.isFinishing());
		}
		// Three targets go to WeChat and two to QQ, sent off the main thread. The loop polls until
		// all five are recorded.
		waitFor(() -> WXAPIFactory.shared.size() == 3 && Tencent.shared.size() == 2);

		String pic = server.baseUrl() + "img/p_lake.jpg";
		// The WeChat record holds the image as a byte count, which must equal the size of the PNG
		// that the server serves under the .jpg link.
		String bytes = new File("stubs/server/img/p_lake.png").length() + " bytes";
		// Keyed by scene and sorted, so the three WeChat targets must use scenes 0, 1 and 2, each
		// exactly once.
		Map<String, String> scenes = new TreeMap<>();
		for (Map<String, String> s : WXAPIFactory.shared) {
			assertEquals("发现详情", s.get("title"));
			assertEquals(intro, s.get("text"));
			assertEquals(pic, s.get("link"));
			assertEquals(bytes, s.get("image"));
			scenes.put(s.get("scene"), s.get("to"));
		}
		assertEquals("{0=weixin, 1=weixin, 2=weixin}", scenes.toString());
		// QQ records are keyed by their "to" value. Comparing each whole record's text also
		// rejects any extra or missing key.
		Map<String, Map<String, String>> qq = new TreeMap<>();
		for (Map<String, String> s : Tencent.shared) {
			qq.put(s.get("to"), s);
		}
		for (String to : new String[] {"qq", "qzone"}) {
			assertEquals("{to=" + to + ", title=发现详情, text=" + intro + ", link=" + pic + ", image=" + pic + "}",
					qq.get(to).toString());
		}
		// The Weibo record's text must end with the invitation phrase followed by the image link.
		assertTrue(WeiboShareSDK.shared.toString().endsWith("，快来看看：" + pic + "}]"));
	}
}
