/*
 * Robolectric tests of the main screen's chat tab. Each test signs in and delivers received or
 * sent chat messages through deliver, which idles the main looper after every message. It then
 * opens the message page and reads list rows by view id. The tests check the new-message dot, that
 * lifecycle restarts keep one receiver per broadcast action, and row order newest first with
 * names, icons, times and digests. They also check the capped unread badge.
 */
package com.quarotia.xigua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.quarotia.xigua.net.ConnectUrl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Issue 9: the chat list on the main screen's second page and the new-message dot on its tab. */
public class ChatListTest extends StandinTestBase {
	/** 2020-01-02 12:00 UTC: shown as that date in any time zone. */
	private static final long DAY = 1577966400000L;

	@After
	public void forgetChats() {
		// Logging out after each test keeps one test's conversations out of the next.
		EMChatManager.getInstance().logout();
	}

	/** A message received from someone, as the chat server builds it. */
	private static EMMessage message(Type type, String from, int minute, String nick) {
		EMMessage m = EMMessage.createReceiveMessage(type);
		m.setFrom(from);
		// minute orders the messages: minute 3 lands three minutes after minute 0 and so sits
		// above it in the list.
		m.setMsgTime(DAY + minute * 60000L);
		if (nick != null) {
			m.setAttribute("my_nick", nick);
		}
		// Text digests are therefore hi followed by the sender id.
		m.addBody(new TextMessageBody("hi " + from));
		return m;
	}

	/** Delivers and lets the app take the announcement before the next one arrives. */
	private void deliver(EMMessage m) {
		EMChatManager.getInstance().deliver(m);
		idle();
	}

	private ListView openChats(XppMainActivity main) {
		click(main, R.id.ll_message);
		idle();
		return (ListView) main.findViewById(R.id.chat_list);
	}

	private static String text(ListView list, int row, int id) {
		TextView v = (TextView) list.getChildAt(row).findViewById(id);
		// A hidden view reads as (hidden), so empty visible text and a hidden badge give different
		// results.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "(hidden)";
	}

	@Test
	public void messageAndSystemMessageLightTheDotUntilTheChatPageOpens() throws Exception {
		XppMainActivity main = signIn("13800000001", "lin123456");
		View dot = main.findViewById(R.id.iv_point);
		assertEquals(View.GONE, dot.getVisibility());
		// Announced only if XppApplication set the chat SDK up in the process com.quarotia.newxpp.
		deliver(message(Type.TXT, "2", 0, "小美"));
		assertEquals(View.VISIBLE, dot.getVisibility());
		openChats(main);
		assertEquals(View.GONE, dot.getVisibility());

		// This system-message action lights the dot only while a page other than chat is showing.
		Intent system = new Intent("lovexpp.system.newmessge");
		main.sendOrderedBroadcast(system, null);
		idle();
		assertEquals("not while the chat page shows", View.GONE, dot.getVisibility());
		click(main, R.id.ll_find);
		main.sendOrderedBroadcast(system, null);
		idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		openChats(main);
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void restartsKeepOneReceiverOfEachAndClosingTheMainScreenLogsOutOfChat() throws Exception {
		XppMainActivity main = signIn("13800000001", "lin123456");
		// A full stop and restart must not register the new-message receivers a second time.
		controller(main).pause().stop().restart().start().resume();
		assertEquals(1, receivers("lovexpp.system.newmessge"));
		assertEquals(1, receivers(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		deliver(message(Type.TXT, "2", 0, "小美")); // the receiver leaves after this one
		controller(main).pause().stop().destroy();
		// Destroying the main screen logs out of chat, which empties the conversation list.
		assertEquals(0, EMChatManager.getInstance().getAllConversations().size());
	}

	private static long receivers(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(action)).count();
	}

	@Test
	public void chatListShowsOneRowAConversationNewestFirst() throws Exception {
		XppMainActivity main = signIn("13800000002", "mei123456");
		EMGroupManager.getInstance().createOrUpdateLocalGroup(new EMGroup("g1", "婚礼群"));
		EMChatManager.getInstance().putChatRoom(new EMChatRoom("r1", "摄影交流"));
		EMMessage g = message(Type.TXT, "3", 2, null);
		g.setChatType(EMMessage.ChatType.GroupChat);
		g.setReceipt("g1");
		deliver(g);
		deliver(message(Type.TXT, "1", 0, "林摄影"));
		EMMessage last = message(Type.TXT, "1", 1, "林摄影");
		last.setAttribute("my_avatar", "c_gold");
		deliver(last);
		EMMessage r = message(Type.TXT, "3", 3, null);
		r.setChatType(EMMessage.ChatType.ChatRoom);
		r.setReceipt("r1");
		deliver(r);

		ListView list = openChats(main);
		// Three conversations ordered by last message time: the room at minute 3, the group at
		// minute 2, and user 1 at minute 1.
		assertEquals(3, list.getChildCount());
		assertEquals("摄影交流", text(list, 0, R.id.t_user_name));
		assertEquals("婚礼群", text(list, 1, R.id.t_user_name));
		assertEquals("hi 3", text(list, 1, R.id.tv_last_message));
		for (int i = 0; i < 2; i++) {
			ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.t_user_icon);
			// Group rows and room rows both show the group icon resource.
			assertEquals(R.drawable.group_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("林摄影", text(list, 2, R.id.t_user_name));
		assertEquals("2020-01-02", text(list, 2, R.id.tv_last_time));
		assertEquals("hi 1", text(list, 2, R.id.tv_last_message));
		// User 1 sent two messages, both still unread.
		assertEquals("2", text(list, 2, R.id.tv_unread_number));
		// c_gold (a package cover) shows nowhere else on 小美's main screen.
		ImageView avatar = (ImageView) list.getChildAt(2).findViewById(R.id.t_user_icon);
		waitFor(() -> avatar.getDrawable() != null);
		// The avatar name follows ImageLoad's rule of host, slash, name, .jpg, and the image lands
		// exactly once in the memory cache.
		assertEquals(1, MemoryCacheUtils.findCacheKeysForImageUri(ConnectUrl.imgUrl + "/c_gold.jpg",
				ImageLoader.getInstance().getMemoryCache()).size());
		click(main, R.id.ll_find);
		deliver(message(Type.TXT, "3", 5, "老赵"));
		openChats(main);
		// User 3's newer message takes the top row and pushes the group down to row 2, whose time
		// text must now be empty even though that row view last showed a date.
		assertEquals("婚礼群", text(list, 2, R.id.t_user_name)); // on the row that showed 林摄影's time
		assertEquals("", text(list, 2, R.id.tv_last_time));
	}

	@Test
	public void digestOfEachMessageType() throws Exception {
		XppMainActivity main = signIn("13800000001", "lin123456");
		Type[] types = {Type.TXT, Type.VOICE, Type.VIDEO, Type.LOCATION, Type.FILE, Type.IMAGE};
		for (int i = 0; i < types.length; i++) {
			EMMessage m = message(types[i], "u" + i, i, "n" + i);
			if (types[i] == Type.IMAGE) {
				// The image body's file name follows the [图片] tag in the digest.
				m.addBody(new ImageMessageBody(new File("/sdcard/wedding.jpg")));
			}
			deliver(m);
		}
		EMMessage sent = EMMessage.createSendMessage(Type.LOCATION);
		sent.setReceipt("u9");
		sent.setAttribute("to_nick", "阿九");
		// 600000 ms is minute 10, newer than every received message, so this sent message takes
		// row 0 and is named from to_nick.
		sent.setMsgTime(DAY + 600000);
		deliver(sent);

		ListView list = openChats(main);
		// Newest first: the sent location, then minutes 5 down to 0; a received location reads as
		// the sender id plus 分享了位置, while a sent one shows [位置].
		String[] digests = {"[位置]", "[图片]wedding.jpg", "[文件]", "u3 分享了位置", "[视频]", "[语音]", "hi u0"};
		for (int i = 0; i < digests.length; i++) {
			assertEquals(digests[i], text(list, i, R.id.tv_last_message));
		}
		assertEquals("阿九", text(list, 0, R.id.t_user_name));
		// A message the user sent adds no unread count, so the badge is hidden.
		assertEquals("(hidden)", text(list, 0, R.id.tv_unread_number));
	}

	@Test
	public void badgeShowsNinetyNinePlusOverNinetyNine() throws Exception {
		XppMainActivity main = signIn("13800000001", "lin123456");
		// User 2 gets 100 messages at minute 1 and user 3 gets 99 at minute 0, so user 2 is row 0
		// showing 99+ and user 3 shows exactly 99.
		for (int i = 0; i < 100; i++) {
			deliver(message(Type.TXT, "2", 1, "小美"));
			if (i < 99) {
				deliver(message(Type.TXT, "3", 0, "老赵"));
			}
		}
		ListView list = openChats(main);
		assertEquals("99+", text(list, 0, R.id.tv_unread_number));
		assertEquals("99", text(list, 1, R.id.tv_unread_number));
	}
}
