/*
 * Holds process-wide state for the app: on start it records the application context and instance,
 * configures the image loader and sets up the chat SDK. Static getters lazily build a Volley
 * request queue, an ACache and a cached screen size, all from state that onCreate or the first
 * caller supplies. A static map keyed by class name tracks open activities, so opening a second
 * activity of the same class finishes the first.
 */
package com.quarotia.xigua.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quarotia.xigua.util.ACache;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.DiskLruCache;
import com.quarotia.xigua.util.ImageMemoryCache;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自定义Application
 */
public class XppApplication extends Application
{
	/*按类名保存已打开的Activity*/
	public static Map<String, Activity> activityList = new HashMap<String, Activity>();

	private static Context context;
	public static ImageMemoryCache memory;
	public static DiskLruCache diskLruCache;

	public static String resultYM;
	private static XppApplication instance;

	private static RequestQueue mQueue;// Volley队列引用
	private static ACache aCache;// 缓存工具引用
	private static int[] wh;//存储手机屏幕宽高

	@Override
	public void onCreate() {
		super.onCreate();
		// Kept statically so that getmQueue and getACache can build their objects; both rely on
		// onCreate having run first.
		context = getApplicationContext();
		instance = this;
		initImageLoader(getApplicationContext());
	   //初始化环信
		initHX();
	}

	/**
	 * Created on the first call from the stored application context and reused after that, so
	 * every caller shares one queue.
	 */
	public static RequestQueue getmQueue() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
		return mQueue;
	}

	
	private void initHX() {
		// 设置为不打印聊天log
		EMChat.getInstance().setDebugMode(false);
		// 获取到EMChatOptions对象
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticeBySound(false);// 收到消息,不提醒
		// 把options设置给EMChatManager
		EMChatManager.getInstance().setChatOptions(options);
		// 只在应用主进程中初始化环信SDK
		int pid = android.os.Process.myPid();
		// Finds the name of the process with this pid among the running app processes; it comes
		// back null when none matches or the lookup throws.
		String processAppName = getAppName(pid);
		// The chat SDK is initialised only in the process named com.quarotia.newxpp, compared
		// case-insensitively; other processes, or a null name, skip it.
		if (processAppName != null && processAppName.equalsIgnoreCase("com.quarotia.newxpp")) {
			 EMChat.getInstance().init(this);
		     EMChat.getInstance().setDebugMode(false);
		}
	}
	
	/**
	 * 得到缓存缓存工具类
	 * 
	 * @return
	 */
	public static ACache getACache() {
		// Built once from the application context; both branches return the same field, so later
		// calls get the first instance.
		if (aCache == null) {
			aCache = ACache.get(getXppContext());
		} else {
			return aCache;
		}
		return aCache;
	}
	/**
	 * 获取手机屏幕宽高
	 * @return
	 */
	public static int[] getWh(Activity activity) {
		// The first call's result is kept for good, so later calls ignore their activity argument
		// and return the same array.
		if(wh==null||wh.length==0){
			wh = DensityUtil.getWinWH(activity);
		}
		return wh;
	}


	/**
	 * 获取全局上下文
	 * 
	 * @return
	 */
	public static Context getXppContext() {
		return context;
	}

	public static XppApplication getInstance()
	{
		if (instance == null)
		{
			instance = new XppApplication();
		}
		return instance;
	}
	
	/**
	 * Matching is by full class name: if an Activity of that class is already stored, it is
	 * finished and then replaced, so the map holds at most one entry per class.
	 */
	public static void addActivity(Activity activity)
	{
		for (String name : activityList.keySet()) {
			if(name.equals(activity.getClass().getName())){
				activityList.get(name).finish();
				break;
			}
		}
		activityList.put(activity.getClass().getName(), activity);
	}

	public static void removeActivity(Activity activity)
	{
		try {
			// Removes by class name, so it drops whatever instance is stored under that name, not
			// necessarily the one passed in.
			activityList.remove(activity.getClass().getName());
		} catch (Exception e) {
		}
		
	}

	private String getAppName(int pID) {
	    String processName = null;
	    ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	    List processes = am.getRunningAppProcesses();
	    Iterator iterator = processes.iterator();
	    PackageManager pm = this.getPackageManager();
	    while (iterator.hasNext()) {
	    	ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
	    	try {
	    		if (info.pid == pID) {
	                // If the label lookup throws for the matching process, the exception is
	                // swallowed, processName stays unset and the method returns null.
	                pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
	                processName = info.processName;
	                return processName;
	            }
			} catch (Exception e) {
			}
	    }
		return processName;
	}
	
	
	/*Imageloader的初始化配置*/
    public static void initImageLoader(Context context)
    {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, ".lovexpp/Cache");
        DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
        diskLruCache=new DiskLruCache(cacheDir);
        // Memory-cached images are bounded by the screen's pixel width and height; the memory
        // cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and the disk size is set to 100 *
        // 1024 * 1024 = 104,857,600 bytes.
        ImageLoaderConfiguration localImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels)
                .diskCacheSize(100 * 1024 * 1024) // 缓存大小
                .memoryCache(new LargestLimitedMemoryCache(2 * 1024*1024))
                .diskCache(diskLruCache)
                .build();
        ImageLoader.getInstance().init(localImageLoaderConfiguration);
    }
    
}
