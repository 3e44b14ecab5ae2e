/*
 * Tests the profile area reached from the main screen's third page: the tabbed page of a
 * photographer or of a plain user, the home and works lists with paging, the album and photo
 * viewer, package details, another user's page with follow, and the contacts lists with load-more
 * and pull-to-refresh. Tests that need more data restart the test server on an edited copy of the
 * example data before signing in. They then read screens through MyFragment's static view and page
 * list, and read requests through a listener on the app's request queue. Some tests point the
 * command address at a port where nothing listens, to check that a failed page is asked for again
 * once the address is restored.
 */
package com.quarotia.xigua.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarotia.xigua.R;
import com.quarotia.xigua.StandinTestBase;
import com.quarotia.xigua.XppMainActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.fragment.MyFragment;
import com.quarotia.xigua.fragment.myFragments.My_ServiceFragment;
import com.quarotia.xigua.fragment.myFragments.My_WorkFragment;
import com.quarotia.xigua.net.ConnectUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import fi.iki.elonen.NanoHTTPD;
import standin.server.StandinServer;

/** Issue 7: my page and its 服务/主页/作品 pages, the album and photo viewer, packages, others' pages, contacts. */
public class ProfilePagesTest extends StandinTestBase {
	/**
	 * The photographer account, whose profile has the service tab.
	 */
	private static final String LIN = "13800000001", LIN_PWD = "lin123456";
	/**
	 * The main screen from the last sign-in. The helpers start the next screens from it.
	 */
	private XppMainActivity main;

	@Test
	public void photographerGetsTheServiceTabFirstAndTabsFollowTapsAndSwipes() throws Exception {
		View my = myPage(LIN, LIN_PWD);
		ViewPager vp = my.findViewById(R.id.view_pager);
		assertEquals("十年婚纱摄影，擅长外景。", text(my, R.id.my_info));
		// The avatar loads off the main thread, so the test waits for its drawable.
		waitFor(() -> ((ImageView) my.findViewById(R.id.my_icon)).getDrawable() != null);
		assertEquals(View.VISIBLE, my.findViewById(R.id.tab_1).getVisibility());
		assertTrue(MyFragment.list.get(0) instanceof My_ServiceFragment);
		// The service page is first, but the page shown at start is page 1, the home page.
		assertEquals(1, vp.getCurrentItem());
		assertCursor(my, 1);
		my.findViewById(R.id.tab_3).performClick();
		idle();
		assertTrue(MyFragment.list.get(vp.getCurrentItem()) instanceof My_WorkFragment);
		assertCursor(my, 2);
		// Setting the page directly stands in for a finished swipe. The tab cursor and the
		// selected tab's color must follow it.
		vp.setCurrentItem(0); // as a swipe ends
		idle();
		assertCursor(my, 0);
		// The red that marks the selected tab.
		assertEquals(Color.rgb(0xe1, 0x31, 0x1a), ((TextView) my.findViewById(R.id.tab_1)).getCurrentTextColor());
	}

	@Test
	public void plainUserHasNoServiceTabAndAnEmptyWorksPage() throws Exception {
		View my = myPage("13800000002", "mei123456");
		ViewPager vp = my.findViewById(R.id.view_pager);
		assertEquals(View.GONE, my.findViewById(R.id.tab_1).getVisibility());
		// Without a service page, the adapter has only the home and works pages.
		assertEquals(2, vp.getAdapter().getCount());
		my.findViewById(R.id.tab_3).performClick();
		idle();
		// The third tab opens page 1 here, while the cursor still shown is the third one. Cursors
		// follow tabs, not page indexes.
		assertEquals(1, vp.getCurrentItem());
		assertEquals(View.VISIBLE, my.findViewById(R.id.cursor03).getVisibility());
		View works = page(1);
		// A user with no works sees the empty-works view, and the list is hidden.
		waitFor(() -> works.findViewById(R.id.no_have_work).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, works.findViewById(R.id.my_work_list).getVisibility());
	}

	@Test
	public void mainPageFillsTheHeaderAndPostsAndLoadsTheNextPageNearTheEnd() throws Exception {
		// Adds four posts for the photographer, so the home list has more than one page.
		seed(d -> {
			for (int i = 4; i < 8; i++)
				d.getAsJsonArray("posts").add(json("{fid:'" + i + "',uid:'1',pic:'p_lake',addtime:" + i + "}"));
		});
		myPage(LIN, LIN_PWD);
		ListView lv = page(1).findViewById(R.id.my_mian_list);
		waitFor(() -> rows(lv) == 4); // the header and a page of three posts
		View header = row(lv, 0);
		assertEquals("1", text(header, R.id.user_id));
		assertEquals(LIN, text(header, R.id.user_photo));
		assertEquals("摄影师", text(header, R.id.user_job));
		assertEquals("男", text(header, R.id.user_sex));
		assertEquals("杭州", text(header, R.id.user_adress));
		assertEquals("十年婚纱摄影，擅长外景。", text(header, R.id.qianming_text));
		// Places row 3's top 10 pixels above the list's bottom, so the last post just shows. That
		// must trigger the next page.
		lv.setSelectionFromTop(3, lv.getHeight() - 10); // the last post just shows
		// Seven rows are expected once the second page is loaded.
		waitFor(() -> rows(lv) == 7);
	}

	@Test
	public void myNextPagesStayMineAfterAnotherProfileAndAreAskedAgainAfterAFailure() throws Exception {
		// Adds more posts and albums for the photographer, so both home and works have a next page
		// to ask for.
		seed(d -> {
			for (int i = 4; i < 8; i++)
				d.getAsJsonArray("posts").add(json("{fid:'" + i + "',uid:'1',pic:'p_lake',addtime:" + i + "}"));
			for (int i = 2; i < 8; i++)
				d.getAsJsonArray("albums").add(json("{id:'" + i + "',uid:'1',photos:['p_lake']}"));
		});
		myPage(LIN, LIN_PWD);
		ListView posts = page(1).findViewById(R.id.my_mian_list), works = page(2).findViewById(R.id.my_work_list);
		ListView feed = main.findViewById(R.id.find_list);
		waitFor(() -> rows(posts) == 4 && rows(works) == 6 && feed.getAdapter() != null && rows(feed) == 3);
		// Pause and resume are called through the instrumentation, which mimics leaving the main
		// screen and coming back without destroying it.
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(main);
		// Opens another user's profile, whose own lists load in between. The photographer's next
		// pages must still be asked for the photographer afterwards.
		row(feed, 2).findViewById(R.id.find_item_tbar).performClick(); // 小美's post
		Activity hers = startNext(main);
		waitFor(() -> rows(hers.findViewById(R.id.my_mian_list)) == 2);
		in.callActivityOnPause(hers); // back
		in.callActivityOnResume(main);
		List<String> asked = asked();
		// Nothing listens on port 1, so both next-page requests fail.
		String nowhere = "http://127.0.0.1:1/"; // nothing listens there: the next pages fail
		ConnectUrl.url = nowhere;
		// Keeps scrolling to the ends until both failed requests were made to the unreachable
		// address.
		waitFor(() -> {
			toEnd(posts, works);
			return asked.contains(nowhere + "?cmd=user-userIndex") && asked.contains(nowhere + "?cmd=user-userAlbums");
		});
		ConnectUrl.url = server.baseUrl();
		// With the server back, scrolling again must ask for the failed pages once more and fill
		// both lists.
		waitFor(() -> {
			toEnd(posts, works);
			return rows(posts) == 7 && rows(works) == 7;
		});
	}

	@Test
	public void myPagesStopAskingAtAnEmptyPage() throws Exception {
		seed(d -> {
			// Gives the plain user three albums. With the user's one post, both lists fit on a
			// single page.
			for (int i = 2; i < 5; i++)
				d.getAsJsonArray("albums").add(json("{id:'" + i + "',uid:'2',photos:['p_lake']}"));
		});
		// Registered before signing in, so the first requests are also recorded.
		List<String> asked = asked();
		myPage("13800000002", "mei123456"); // one post and three works: each page asks for the empty page 2
		// Waits a fixed 1.5 seconds of pumping, so any extra page request would have time to
		// happen.
		long quiet = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > quiet);
		// Each command is asked exactly twice: the first page, then an empty second page. After
		// that the list stops asking.
		assertEquals(2, Collections.frequency(asked, server.baseUrl() + "?cmd=user-userIndex"));
		assertEquals(2, Collections.frequency(asked, server.baseUrl() + "?cmd=user-userAlbums"));
	}

	@Test
	public void worksShowAtMostSixThumbnailsAndAWorkOpensItsAlbum() throws Exception {
		// Appends five photos to the first album, which then holds seven photos.
		seed(d -> d.getAsJsonArray("albums").get(0).getAsJsonObject().getAsJsonArray("photos")
				.addAll(json("['p_rose','p_lake','p_field','p_rose','p_lake']").getAsJsonArray()));
		View row = firstWork();
		assertEquals("西湖晨光", text(row, R.id.work_item_title));
		// The count shows all seven photos, while the row shows at most six thumbnails.
		assertEquals("7张 >", text(row, R.id.work_item_num));
		assertEquals(6, ((ViewGroup) row.findViewById(R.id.work_photo_linear)).getChildCount());
		row.findViewById(R.id.my_work_Album_rela).performClick();
		Activity album = startNext(main);
		View a = album.getWindow().getDecorView();
		assertEquals("西湖晨光", text(a, R.id.album_tabr_title));
		assertEquals("7张", text(a, R.id.album_tbar_photonum));
		// The album screen's grid shows all seven photos.
		assertEquals(7, ((GridView) album.findViewById(R.id.albim_gridView)).getCount());
	}

	@Test
	public void aThumbnailOpensTheViewerAtItsPhotoWhichSavesAndSharesTheShownPhoto() throws Exception {
		// Saving to external storage needs the storage to be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		((ViewGroup) firstWork().findViewById(R.id.work_photo_linear)).getChildAt(1).performClick();
		Activity viewer = startNext(main);
		ViewPager vp = viewer.findViewById(R.id.photo_view);
		// Tapping the second thumbnail opens the viewer at index 1.
		assertEquals(1, vp.getCurrentItem());
		assertEquals(90, savedHeight(viewer)); // p_field is 120x90, its neighbour p_lake 120x80
		vp.setCurrentItem(2); // a swipe on comes round to the first photo
		idle();
		assertEquals(80, savedHeight(viewer));
		// Share passes the address of the photo now shown, not the one the viewer opened at.
		click(viewer, R.id.photo_share);
		assertTrue(shadowOf(viewer).getNextStartedActivity().getStringExtra("imageUrl").endsWith("p_lake.jpg"));
		ImageView photo = vp.getChildAt(0).findViewById(R.id.item_big_image);
		// A down and an up at the photo's center, 50 ms apart, make one tap.
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, photo.getWidth() / 2, photo.getHeight() / 2, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, photo.getWidth() / 2, photo.getHeight() / 2, 0));
		// Advances the looper clock one second, so delayed work posted by the tap runs and closes
		// the viewer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void aPackageOpensItsDetailsUnderThePhotographer() throws Exception {
		View my = myPage(LIN, LIN_PWD);
		my.findViewById(R.id.tab_1).performClick();
		// The service tab's grid shows the photographer's one package.
		GridView grid = page(0).findViewById(R.id.my_service_view);
		waitFor(() -> grid.getChildCount() == 1);
		View cell = grid.getChildAt(0);
		assertEquals("森系婚纱套餐", text(cell, R.id.service_item_name));
		assertEquals("¥3999", text(cell, R.id.service_item_price));
		cell.findViewById(R.id.my_service_linear).performClick();
		Activity info = startNext(main);
		// The details screen loads its title from the server, so the test waits for it.
		waitFor(() -> "林摄影".equals(text(info.getWindow().getDecorView(), R.id.personal_title)));
		ListView lv = info.findViewById(R.id.package_list);
		// Row 0 is the list header with the package's title and photo count. Row 2 is the second
		// of the two package items.
		View top = row(lv, 0);
		assertEquals("森系婚纱套餐", text(top, R.id.package_title));
		assertEquals("30张照片", text(top, R.id.package_photo));
		assertEquals(2, rows(lv));
		assertEquals("全天跟妆", text(row(lv, 2), R.id.package_item_Info));
	}

	@Test
	public void theFeedsAuthorBarOpensTheirPageWhereFollowTurnsToFollowed() throws Exception {
		// A third account signs in to open a plain user's page from the feed.
		main = signIn("13800000003", "zhao123456");
		ListView feed = main.findViewById(R.id.find_list);
		waitFor(() -> feed.getAdapter() != null && rows(feed) == 3);
		row(feed, 2).findViewById(R.id.find_item_tbar).performClick(); // 小美's post
		Activity info = startNext(main);
		View v = info.getWindow().getDecorView();
		assertEquals("小美", text(v, R.id.personal_title));
		assertEquals("准新娘", text(v, R.id.my_info));
		assertEquals(View.GONE, v.findViewById(R.id.tab_1).getVisibility());
		// The follow button first offers to follow. After the tap it shows followed, and the
		// server's follow set must hold the pair.
		assertEquals("关注", text(v, R.id.ohoto_guanzhu_text));
		click(info, R.id.photo_guanzhu);
		waitFor(() -> "已关注".equals(text(v, R.id.ohoto_guanzhu_text)));
		assertTrue(follows("3", "2"));
	}

	@Test
	public void contactsWithNoFriendsSaySoAndFollowingARowShowsMutual() throws Exception {
		Activity contacts = contacts("13800000003", "zhao123456");
		View friends = contactsPage(contacts, 0);
		// The friends page of an account with no friends shows only the empty-state message.
		waitFor(() -> friends.findViewById(R.id.tv_no).getVisibility() == View.VISIBLE);
		assertEquals("还没有好友哦，赶紧去添加好友吧！", text(friends, R.id.tv_no));
		// Switching tabs creates the following page.
		click(contacts, R.id.tv_attention);
		idle();
		ListView lv = contactsPage(contacts, 1).findViewById(R.id.lv_listView);
		waitFor(() -> lv.getAdapter() != null && rows(lv) == 1);
		// Position 0 is the header, so the first contact is at 1.
		View r = row(lv, 1);
		assertEquals("林摄影", text(r, R.id.contacts_name));
		TextView button = r.findViewById(R.id.contacts_mess_attention);
		assertEquals("关注", button.getText().toString());
		button.performClick();
		// Following back someone who already follows this account turns the button into the mutual
		// label.
		waitFor(() -> "互注".equals(button.getText().toString()));
	}

	@Test
	public void friendsComeTenAPageWithLoadMoreToTheLastPageAndRefresh() throws Exception {
		// Ten extra users who follow the photographer and are followed back. With the example
		// friend, that makes eleven friends, more than a page of ten.
		seed(d -> {
			for (int i = 10; i < 20; i++) {
				d.getAsJsonArray("users").add(json("{uid:'" + i + "',username:'友" + i + "',mobile:'139" + i + "'}"));
				d.getAsJsonArray("follows").add(json("['1','" + i + "']"));
				d.getAsJsonArray("follows").add(json("['" + i + "','1']"));
			}
		});
		ListView lv = contactsPage(contacts(LIN, LIN_PWD), 0).findViewById(R.id.lv_listView);
		waitFor(() -> lv.getAdapter() != null && rows(lv) == 10);
		View first = row(lv, 1);
		assertEquals("小美", text(first, R.id.contacts_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.contacts_mutual_aid).getVisibility());
		// The last adapter item is the load-more footer. Its view is taken from the adapter, so it
		// can be clicked without scrolling.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.performClick(); // 查看更多
		waitFor(() -> rows(lv) == 11);
		footer.performClick();
		// A second load-more finds nothing more and shows the end-of-list text, and the count
		// stays at eleven.
		waitFor(() -> "已经到末页".equals(text(footer, R.id.xlistview_footer_hint_textview)));
		assertEquals(11, rows(lv));
		row(lv, 0);
		long t = SystemClock.uptimeMillis();
		// A drag of 500 pixels down from the list's top is a pull-to-refresh, which reloads only
		// the first page of ten.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> rows(lv) == 10);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void contactsLoadMoreComesBackWithAFullRefreshAndAfterAFailedPageAndAnEmptyRefreshEmpties() throws Exception {
		// Ten extra users who follow the photographer, who does not follow them back yet.
		seed(d -> {
			for (int i = 10; i < 20; i++) {
				d.getAsJsonArray("users").add(json("{uid:'" + i + "',username:'友" + i + "',mobile:'139" + i + "'}"));
				d.getAsJsonArray("follows").add(json("['" + i + "','1']"));
			}
		});
		Activity contacts = contacts(LIN, LIN_PWD);
		click(contacts, R.id.tv_attention);
		ListView[] lists = new ListView[2]; // 好友 and 关注: each has only 小美, a short page
		for (int p = 0; p < 2; p++) {
			ListView lv = lists[p] = contactsPage(contacts, p).findViewById(R.id.lv_listView);
			waitFor(() -> lv.getAdapter() != null && rows(lv) == 1);
		}
		// The server's live follow set is changed in place. The next requests see the change
		// without a restart.
		Set<String> follows = (Set<String>) field(server, "follows");
		for (int i = 10; i < 20; i++)
			follows.add("1>" + i); // 林 follows the ten back
		for (ListView lv : lists) {
			// Refreshing each list now gives a full first page of ten.
			pull(lv);
			waitFor(() -> rows(lv) == 10);
			View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
			ConnectUrl.url = "http://127.0.0.1:1/"; // nothing listens there: the next page fails
			// The load-more fails, and the test waits for the footer's progress bar to hide.
			footer.performClick();
			waitFor(() -> footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
			ConnectUrl.url = server.baseUrl();
			// The same footer asks for the failed page again and gets the eleventh row.
			footer.performClick();
			waitFor(() -> rows(lv) == 11);
		}
		follows.removeIf(x -> x.startsWith("1>")); // 林 follows no one now
		for (ListView lv : lists) {
			pull(lv);
			// With no follows left, a refresh that returns nothing must empty the list.
			waitFor(() -> rows(lv) == 0);
		}
	}

	/** Pulls the list down from its top and lets go. */
	private void pull(ListView lv) {
		// Scrolls to the top first, since a pull only starts from the top of the list.
		row(lv, 0);
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Signs in and opens the main screen's third page; returns MyFragment's view. */
	private View myPage(String mobile, String password) throws Exception {
		main = signIn(mobile, password);
		// The third bottom tab opens MyFragment, which keeps its view in a static field.
		click(main, R.id.ll_opus);
		idle();
		return MyFragment.dragLayout;
	}

	/** The addresses of the app's requests that finish from now on. */
	private static List<String> asked() {
		List<String> asked = new ArrayList<>();
		// The listener is called for every request the queue finishes, whether it succeeded or
		// failed, so failed page requests are recorded too.
		XppApplication.getmQueue().addRequestFinishedListener(r -> asked.add(r.getUrl()));
		return asked;
	}

	/** Scrolls each list so that its last row just shows and its footer does not. */
	private void toEnd(ListView... lists) {
		for (ListView lv : lists)
			lv.setSelectionFromTop(rows(lv) - 1, lv.getHeight() - 10);
		idle();
	}

	private static void assertCursor(View my, int shown) {
		int[] ids = { R.id.cursor01, R.id.cursor02, R.id.cursor03 };
		for (int i = 0; i < 3; i++)
			assertEquals(i == shown ? View.VISIBLE : View.INVISIBLE, my.findViewById(ids[i]).getVisibility());
	}

	/** The view of my page's page i ([服务,] 主页, 作品). */
	private static View page(int i) {
		// The index depends on the profile: without a service page, the home page is 0 and the
		// works page is 1.
		return MyFragment.list.get(i).getView();
	}

	/** The photographer's 作品 page, once its first work shows; returns that work's row. */
	private View firstWork() throws Exception {
		// The works list first waits until it is visible and has more than one child.
		myPage(LIN, LIN_PWD).findViewById(R.id.tab_3).performClick();
		ListView lv = page(2).findViewById(R.id.my_work_list);
		waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getChildCount() > 1);
		return lv.getChildAt(0);
	}

	private Activity contacts(String mobile, String password) throws Exception {
		// The contacts screen is opened from my page.
		myPage(mobile, password).findViewById(R.id.my_look_linear).performClick();
		return startNext(main);
	}

	private static View contactsPage(Activity contacts, int i) {
		ViewPager vp = contacts.findViewById(R.id.vp_content);
		return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
	}

	/** Waits for the shown photo, saves it and returns the saved picture's height. */
	private int savedHeight(Activity viewer) {
		ViewPager vp = viewer.findViewById(R.id.photo_view);
		// The test waits until every photo page in the pager has a drawable, so the photo to save
		// is loaded.
		waitFor(() -> {
			for (int i = 0; i < vp.getChildCount(); i++)
				if (((ImageView) vp.getChildAt(i).findViewById(R.id.item_big_image)).getDrawable() == null)
					return false;
			return true;
		});
		// Counts the toasts shown so far, so the wait below ends on a toast that comes after the
		// save.
		int toasts = ShadowToast.shownToastCount();
		click(viewer, R.id.photo_save);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Takes the first .jpeg in external storage and deletes it after reading. The next call
		// then finds only its own file.
		File f = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".jpeg"))[0];
		int h = BitmapFactory.decodeFile(f.getPath()).getHeight();
		f.delete();
		return h;
	}

	private static JsonElement json(String s) {
		return JsonParser.parseString(s);
	}

	/** Restarts the stand-in server on the example data as edit changes it (before signing in). */
	private void seed(Consumer<JsonObject> edit) throws Exception {
		// Reads the example data fresh each time, so the edits of one test never reach another.
		JsonObject d = json(new String(Files.readAllBytes(Paths.get("stubs/server/example-data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		edit.accept(d);
		server.stop();
		// The new server serves files from the stub folder and data from the edited JSON, on a new
		// port.
		server = new StandinServer(0, new ByteArrayInputStream(d.toString().getBytes(StandardCharsets.UTF_8)),
				new File("stubs/server"));
		// NanoHTTPD's start takes the socket read timeout and whether its thread is a daemon.
		server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		// The new port means both the command and the image addresses must be set again.
		ConnectUrl.url = server.baseUrl();
		ConnectUrl.imgUrl = server.baseUrl() + "img";
	}
}
