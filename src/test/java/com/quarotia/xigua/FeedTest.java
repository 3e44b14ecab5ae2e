/*
 * Drives the signed-in main screen against the local server: switching tabs, feed rows and their
 * follow, open and share buttons, paging and pull-to-refresh, a post's detail with comments, and
 * publishing a picture chosen from a fake gallery. Most tests sign in, wait for the first page of
 * three rows, and then act through views and clicks, checking both the screen and the server's own
 * replies through get. seedPosts restarts the server with extra older posts so that paging has a
 * second and a third page. Gallery serves the picture paths in the static gallery array to the
 * picker.
 */
package com.quarotia.xigua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarotia.xigua.activity.Find_Publish_Activity;
import com.quarotia.xigua.activity.Find_messActivity;
import com.quarotia.xigua.activity.ImageBucketChooseActivity;
import com.quarotia.xigua.activity.ShareDialogActivity;
import com.quarotia.xigua.activity.XppSttingActivity;
import com.quarotia.xigua.bean.FindBean;
import com.quarotia.xigua.fragment.FindFragment;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.util.JsonAnalyze;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import standin.server.StandinServer;

/** Issue 6: the main screen, the feed, a post's detail and publishing from the gallery. */
public class FeedTest extends StandinTestBase {
	/**
	 * Text colours expected for the selected and the unselected bottom tab, which assertTab
	 * compares with each label's current text colour.
	 */
	private static final int RED = Color.rgb(230, 47, 23), GREY = Color.rgb(108, 103, 104);
	/**
	 * Absolute picture paths that Gallery lists. The field is static because Robolectric, not the
	 * test, creates the provider instance; only the publishing test fills it.
	 */
	private static String[] gallery;

	@Test
	public void tabsAndSwipesSwitchPagesHighlightTheTabAndSwapTheTitleBar() throws Exception {
		XppMainActivity main = signIn("13800000001", "lin123456");
		ViewPager pager = main.findViewById(R.id.fl_content);
		// Tapping the middle tab and then the last one moves the pager to page 1 and then page 2.
		// Page 2 hides the feed title bar and shows the profile title with the user's name.
		click(main, R.id.ll_message);
		assertTab(main, pager, 1);
		click(main, R.id.ll_opus);
		assertTab(main, pager, 2);
		assertEquals("林摄影", text(main.getWindow().getDecorView(), R.id.my_title));
		assertEquals(View.GONE, main.findViewById(R.id.ll_title).getVisibility());
		click(main, R.id.my_setting);
		assertEquals(XppSttingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		pager.setCurrentItem(0); // where a swipe back to the feed ends
		// Idling lets the page change reach its listeners before the tab state is checked.
		idle();
		assertTab(main, pager, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_title).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_title_rela).getVisibility());
	}

	@Test
	public void feedRowsShowThePostAndTheirButtonsFollowOpenAndShare() throws Exception {
		XppMainActivity main = signIn("13800000003", "zhao123456");
		ListView feed = main.findViewById(R.id.find_list);
		// The three example posts appear only after the server answers, so the test waits for the
		// adapter and the row count.
		waitFor(() -> feed.getAdapter() != null && rows(feed) == 3);
		View lake = row(feed, 3); // newest first: 麦田 (3), 花 (2), 湖边 (1)
		assertEquals("林摄影", text(lake, R.id.find_item_name));
		assertEquals("湖边的婚纱外景，清晨的光线最柔和。", text(lake, R.id.find_info_text));
		// The first two tag descriptions fill their own fields, and the tag line lists every tag
		// as '#', then the description, then a tab.
		assertEquals("婚纱西湖#婚纱\t#西湖\t", text(lake, R.id.tag_didian_text) + text(lake, R.id.tag_price_text)
				+ text(lake, R.id.find_tag_text));
		assertEquals(View.GONE, lake.findViewById(R.id.find_tag_info).getVisibility());
		// The image height scales the picture to a width of 700: a 120x80 picture gives 80*700/120
		// = 466 after integer division.
		assertEquals(80 * 700 / 120, lake.findViewById(R.id.find_item_image).getLayoutParams().height); // 120x80
		waitFor(() -> ((ImageView) lake.findViewById(R.id.find_item_icon)).getDrawable() != null
				&& ((ImageView) lake.findViewById(R.id.find_item_image)).getDrawable() != null);
		assertEquals(View.GONE, lake.findViewById(R.id.find_item_attention).getVisibility()); // 老赵 follows 林

		View rose = row(feed, 2);
		assertEquals("小美", text(rose, R.id.find_item_name));
		assertEquals(View.GONE, rose.findViewById(R.id.find_item_call).getVisibility());
		// Following 小美 from her row swaps the follow button for the call and message buttons once
		// the server accepts, and the server then records user 3 following user 2.
		rose.findViewById(R.id.find_item_attention).performClick();
		waitFor(() -> rose.findViewById(R.id.find_item_call).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, rose.findViewById(R.id.find_item_send).getVisibility());
		assertEquals(View.GONE, rose.findViewById(R.id.find_item_attention).getVisibility());
		assertTrue(follows("3", "2"));
		rose.findViewById(R.id.find_item_linear).performClick();
		// Tapping the row body starts the detail screen with the post's FindBean as the findBean
		// extra.
		assertEquals("2", ((FindBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("findBean")).getFid());
		rose.findViewById(R.id.find_item_share).performClick();
		assertEquals(ShareDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Reads the tree observer's private list of global-layout listeners by reflection so its
		// size can be compared before and after rows are bound again.
		Object listeners = field(feed.getViewTreeObserver(), "mOnGlobalLayoutListeners");
		Method size = listeners.getClass().getDeclaredMethod("size");
		size.setAccessible(true);
		Object before = size.invoke(listeners);
		row(feed, 1);
		row(feed, 3);
		assertEquals("rebinding rows adds no lasting listener", before, size.invoke(listeners));
		// Binding the 麦田 post into the view that showed the lake post must empty the tag line
		// rather than leave the lake's tags in it.
		assertEquals("", text(feed.getAdapter().getView(1, lake, feed), R.id.find_tag_text)); // 麦田: no tags
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPostWithFourTagsShowsTheFirstThreeInItsRowAndDetail() throws Exception {
		// Reaches the server's data by reflection and adds tags a, b, c and d to its first post
		// before signing in, so the first page already carries them.
		Object field = ((List<?>) field(field(server, "d"), "posts")).get(0); // 麦田: no tags yet
		for (String t : "abcd".split(""))
			((List<Object>) field(field, "tags")).add(JsonParser.parseString("{description:" + t + "}"));
		XppMainActivity main = signIn("13800000003", "zhao123456");
		ListView feed = main.findViewById(R.id.find_list);
		waitFor(() -> feed.getAdapter() != null && rows(feed) == 3);
		View row = row(feed, 1);
		// In the row, the first three tags each fill a single-tag field ("abc"), and the tag line
		// still lists all four.
		assertEquals("abc#a\t#b\t#c\t#d\t", text(row, R.id.tag_didian_text) + text(row, R.id.tag_price_text)
				+ text(row, R.id.tag_info_text) + text(row, R.id.find_tag_text));
		row.findViewById(R.id.find_item_linear).performClick();
		ListView list = startNext(main).findViewById(R.id.find_mess_list);
		waitFor(() -> list.getAdapter() != null);
		View head = list.getAdapter().getView(0, null, list);
		// The detail header shows only the third tag's field, followed by the same full tag line.
		assertEquals("c#a\t#b\t#c\t#d\t", text(head, R.id.tag_info_text) + text(head, R.id.find_tag_text));
	}

	@Test
	public void feedPagesThreeAtATimeHidesTheBottomBarDownTheListAndRefreshesFromPageOne() throws Exception {
		// Seven posts in all, the three examples plus four older ones, so pages of three hold 3, 3
		// and 1 rows.
		seedPosts(4);
		XppMainActivity main = signIn("13800000002", "mei123456");
		ListView feed = main.findViewById(R.id.find_list);
		waitFor(() -> feed.getAdapter() != null && rows(feed) == 3);
		// The footer is the adapter's last view; clicking it asks for the next page and then shows
		// the hint text again.
		View footer = feed.getAdapter().getView(feed.getAdapter().getCount() - 1, null, feed);
		footer.performClick(); // 查看更多
		waitFor(() -> rows(feed) == 6);
		footer.performClick();
		// The third page holds only post 7, the oldest one.
		waitFor(() -> rows(feed) == 7);
		assertEquals("补充的第7条动态", text(row(feed, 7), R.id.find_info_text));
		// Down the list the bottom navigation bar is hidden; binding row 0 below brings it back.
		assertEquals(View.GONE, main.findViewById(R.id.ll_natv).getVisibility());
		footer.performClick(); // past the last page: nothing more
		// A request past the last page adds no rows and ends with the footer's hint shown again.
		waitFor(() -> "查看更多".equals(text(footer, R.id.xlistview_footer_hint_textview)));
		assertEquals(7, rows(feed));
		row(feed, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_natv).getVisibility());
		// Pull-to-refresh reloads from page one, so the list drops back to the first three rows,
		// newest first.
		pull(feed);
		waitFor(() -> rows(feed) == 3);
		assertEquals("麦田里的一组照片，风很大但很好看。", text(row(feed, 1), R.id.find_info_text));
	}

	@Test
	public void postDetailShowsViewersAndCommentsTakesACommentAndFollows() throws Exception {
		XppMainActivity main = signIn("13800000003", "zhao123456");
		ListView feed = main.findViewById(R.id.find_list);
		waitFor(() -> feed.getAdapter() != null && rows(feed) == 3);
		row(feed, 1).findViewById(R.id.find_item_linear).performClick(); // 林's 麦田 post
		Find_messActivity detail = (Find_messActivity) startNext(main);
		ListView list = detail.findViewById(R.id.find_mess_list);
		waitFor(() -> list.getAdapter() != null);
		View head = list.getAdapter().getView(0, null, list);
		// The header joins the viewer count "2人次", the viewer names and the comment count "2评论".
		assertEquals("2人次@小美, @老赵2评论", text(head, R.id.find_skim_num) + text(head, R.id.find_person_text)
				+ text(head, R.id.find_comment_num));
		// Comments follow the header newest first, each shown as name, then ':', then content.
		assertEquals("老赵:想约这个场景", comment(list, 1));
		assertEquals("小美:好喜欢", comment(list, 2));
		// The follow button is hidden because 老赵 already follows 林.
		assertEquals(View.GONE, detail.findViewById(R.id.find_mess_attention).getVisibility());

		// An empty comment is refused with a toast, and no fourth entry appears.
		click(detail, R.id.comment_send);
		assertEquals(detail.getString(R.string.is_nullcomment), ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.comment_edittext)).setText("风吹麦浪真好看");
		click(detail, R.id.comment_send);
		// The new comment goes to the top, making four entries with the header, and the header's
		// count rises to 3.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("老赵:风吹麦浪真好看", comment(list, 1));
		assertEquals("3评论", text(head, R.id.find_comment_num));
		// The server's detail for post 3 lists the new comment first, so the comment was stored
		// and not only shown on screen.
		assertEquals("风吹麦浪真好看", get("found-foundInfo&fid=3").getJSONObject("data").getJSONArray("comment")
				.getJSONObject(0).getString("content"));

		row(feed, 2).findViewById(R.id.find_item_linear).performClick(); // 小美's post: not followed yet
		Find_messActivity rose = (Find_messActivity) startNext(main);
		waitFor(() -> ((ListView) rose.findViewById(R.id.find_mess_list)).getAdapter() != null);
		click(rose, R.id.find_mess_attention);
		waitFor(() -> rose.findViewById(R.id.find_mess_call).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rose.findViewById(R.id.find_mess_attention).getVisibility());
		assertTrue(follows("3", "2"));
	}

	@Test
	public void aPictureFromTheGalleryIsPublishedAndShowsAtTheTopOfTheFeed() throws Exception {
		// Copies two example pictures into a temporary directory and registers Gallery under the
		// "media" authority so that the picker lists them.
		Path dir = Files.createTempDirectory("gallery");
		gallery = new String[] { dir.resolve("a.png").toString(), dir.resolve("b.png").toString() };
		Files.copy(Paths.get("stubs/server/img/p_field.png"), Paths.get(gallery[0]));
		Files.copy(Paths.get("stubs/server/img/p_rose.png"), Paths.get(gallery[1])); // 80x120
		Robolectric.setupContentProvider(Gallery.class, "media");
		XppMainActivity main = signIn("13800000001", "lin123456");
		ListView feed = main.findViewById(R.id.find_list);
		waitFor(() -> feed.getAdapter() != null && rows(feed) == 3);

		click(main, R.id.find_announce);
		Activity bucket = startNext(main);
		assertEquals(ImageBucketChooseActivity.class, bucket.getClass());
		GridView grid = bucket.findViewById(R.id.listview);
		assertEquals(2, grid.getAdapter().getCount());
		// Picks the second picture, b.png, the 80x120 copy of p_rose, which opens the publish
		// screen for it.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity publish = startNext(bucket);
		assertEquals(Find_Publish_Activity.class, publish.getClass());
		String intro = "麦田里的风很大，照片很好"; // twelve characters: just enough
		((EditText) publish.findViewById(R.id.publish_text)).setText(intro);
		((EditText) publish.findViewById(R.id.send_style_edit)).setText("清新");
		((EditText) publish.findViewById(R.id.send_address_edit)).setText("麦田");
		((EditText) publish.findViewById(R.id.send_other_edit)).setText("花絮");
		click(publish, R.id.publish_comment);
		idle();
		View mine = row(feed, 1); // at once, before the server answers
		assertEquals(intro, text(mine, R.id.find_info_text));
		assertEquals("林摄影", text(mine, R.id.find_item_name));
		// Also waits for the server: its newest post, asked for with a page size of one, must
		// carry the intro.
		waitFor(() -> rows(feed) == 4 && get("found-foundList&page=1&pagesize=1").toString().contains(intro));

		// After the refresh the row comes from the server: the style, place and other entries have
		// become tags, and the third entry also shows on its own.
		pull(feed);
		waitFor(() -> rows(feed) == 3);
		View stored = row(feed, 1);
		assertEquals("#清新\t#麦田\t#花絮\t", text(stored, R.id.find_tag_text));
		assertEquals("花絮", text(stored, R.id.tag_info_text));
		// For an 80x120 picture at width 700 the height is 120*700/80 = 1050, which stays under
		// the 1280 cap expressed by min.
		assertEquals(Math.min(120 * 700 / 80, 1280), stored.findViewById(R.id.find_item_image).getLayoutParams().height);
		stored.findViewById(R.id.find_item_linear).performClick();
		String fid = ((FindBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("findBean")).getFid();
		// The row opens the post that the server holds as newest, which shows that the refreshed
		// row is the server's copy.
		assertEquals(get("found-foundList&page=1&pagesize=1").getJSONArray("data").getJSONObject(0).getString("fid"), fid);

		// The picker's back button finishes it.
		click(bucket, R.id.go_back);
		assertTrue(bucket.isFinishing());
	}

	@Test
	public void aPostHeldBeforeTheFeedShowsAtOnceAndAFailedPageIsAskedForAgain() throws Exception {
		seedPosts(4);
		// With no adapter in place, the post given to toLoadNow is expected to be the feed's only
		// row as soon as the feed appears.
		setStatic(FindFragment.class, "findAdapter", null); // no feed has had an answer yet
		// The post to hold is the newest one on the server, taken from a first page of size one.
		FindFragment.toLoadNow(new JsonAnalyze(get("found-foundList&page=1&pagesize=1")).getPersons(FindBean.class).get(0));
		ListView feed = signIn("13800000002", "mei123456").findViewById(R.id.find_list);
		waitFor(() -> feed.getAdapter() != null && rows(feed) == 1);
		View footer = feed.getAdapter().getView(feed.getAdapter().getCount() - 1, null, feed);
		ConnectUrl.url = "http://127.0.0.1:1/"; // nothing listens there: page 2 fails
		footer.performClick();
		// A hidden progress bar marks the failed request as over; the second click, against the
		// real address, must ask for the missing rows again and reach four.
		waitFor(() -> footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		ConnectUrl.url = server.baseUrl();
		footer.performClick();
		waitFor(() -> rows(feed) == 4);
	}

	@Test
	public void publishingRefusesAnEmptyAndAShortText() throws Exception {
		// Starts the publish screen directly with a picture path, without signing in.
		Find_Publish_Activity publish = start(Find_Publish_Activity.class, new Intent()
				.putExtra("imagePath", Paths.get("stubs/server/img/p_rose.png").toAbsolutePath().toString()));
		click(publish, R.id.publish_comment);
		assertEquals("分享心得不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.publish_text)).setText("麦田里的风很大，照片很");
		click(publish, R.id.publish_comment);
		// This text has eleven characters, one short of the twelve the limit requires.
		assertEquals("分享心得字数不得少于12个字", ShadowToast.getTextOfLatestToast());
		idle();
		// After idling, the server still holds only its three example posts, so neither refusal
		// sent anything.
		assertEquals(3, get("found-foundList").getJSONArray("data").length());
	}

	/** Stands in for the device's gallery: the pictures in {@link #gallery}. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns are the id, file path and bucket name; every picture goes in one "Camera"
			// bucket, and the selection and order arguments are ignored.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "bucket_display_name" });
			for (int i = 0; i < gallery.length; i++)
				c.addRow(new Object[] { i + 1, gallery[i], "Camera" });
			return c;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Checks the pager's page and, for each of the three tabs, that only the selected one shows
	 * its hover icon and red text. The third tab reuses the find icons in both states.
	 */
	private void assertTab(Activity main, ViewPager pager, int page) {
		assertEquals(page, pager.getCurrentItem());
		int[] icons = { R.id.iv_find, R.id.iv_message, R.id.iv_opus }, texts = { R.id.tv_find, R.id.tv_message, R.id.tv_opus };
		int[] hover = { R.drawable.nav_hover_find, R.drawable.nav_hover_message, R.drawable.nav_hover_find };
		int[] plain = { R.drawable.nav_ico_find, R.drawable.nav_ico_message, R.drawable.nav_ico_find };
		for (int i = 0; i < 3; i++) {
			ImageView icon = main.findViewById(icons[i]);
			assertEquals(i == page ? hover[i] : plain[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(i == page ? RED : GREY, ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
		}
	}

	/** Pulls the list down well past its header's height, a finger's few steps, and lets go. */
	private static void pull(ListView lv) {
		// The drag presses at y 100, moves in steps of 50 from y 150 to 700, and lifts at 700, 600
		// pixels below the press, with event times after the press.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 700; y += 50)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	private static String comment(ListView lv, int position) {
		View r = lv.getAdapter().getView(position, null, lv);
		return text(r, R.id.mess_comm_name) + text(r, R.id.mess_comm_info);
	}

	/**
	 * Calls a server command directly, outside the app, and parses the whole reply. Failures are
	 * rethrown unchecked so that the method can be used inside waitFor lambdas.
	 */
	private JSONObject get(String cmd) {
		try (InputStream in = new URL(server.baseUrl() + "?cmd=" + cmd).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Restarts the stand-in server on the example data with n more posts by 小美 after its own. */
	private void seedPosts(int n) throws Exception {
		// Posts 4 onward get an addtime that drops as their number rises, so a newest-first feed
		// lists them in number order after the example posts.
		JsonObject d = JsonParser.parseString(Files.readString(Paths.get("stubs/server/example-data.json"))).getAsJsonObject();
		for (int i = 4; i < 4 + n; i++)
			d.getAsJsonArray("posts").add(JsonParser.parseString("{fid:'" + i + "',uid:'2',pic:'p_rose',intro:'补充的第"
					+ i + "条动态',addtime:" + (1600000000 - i) + "}")); // older than the example posts
		// The running server is replaced on a new free port, so both ConnectUrl addresses are set
		// again to point at it.
		server.stop();
		server = new StandinServer(0, new ByteArrayInputStream(d.toString().getBytes("UTF-8")),
				new File("stubs/server"));
		server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		ConnectUrl.url = server.baseUrl();
		ConnectUrl.imgUrl = server.baseUrl() + "img";
	}
}
