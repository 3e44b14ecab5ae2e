/*
 * Shows a list of photos full screen in a swipeable pager and lets the user save or share the
 * photo on screen. The list and the start index come from the "photo" and "photoIndex" extras.
 * Without the list the activity only shows a toast and builds no views. Each page loads its image
 * from ImageLoad.getYM() plus the photo's pic name and "_m.jpg", and tapping the image closes the
 * activity. Page changes update the static photoInfo, which the save and share buttons read.
 * Saving runs on a worker thread and reports back through mHandler, which shows the result toast.
 */
package com.quarotia.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.PhotoBean;
import com.quarotia.xigua.net.ConnectUrl;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;
import com.quarotia.xigua.util.ShareUtil;
import com.quarotia.xigua.view.HackyViewPager;
import com.quarotia.xigua.view.ImagePhoto.photoView.PhotoViewAttacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class OpusFetailsPhotoPages extends BaseActivity implements View.OnClickListener {


    private HackyViewPager photo_view;
    private List<PhotoBean> photo;
    /**
     * List index of the photo on screen; set from the extra and then by setdata on each page
     * change.
     */
    private Integer position;
    private TextView photo_num, photo_save, photo_share;
    private RelativeLayout opusdeta_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opusdetails_viewpage);
        XppApplication.getInstance();
        XppApplication.addActivity(this);
        // When the list is missing, findViews and initViewpage are skipped, so no adapter or click
        // listeners are ever set.
        if (getIntent().getSerializableExtra("photo") == null) {
            DensityUtil.toToast(XppApplication.getXppContext(), "数据错误");
        } else {
            photo = (List<PhotoBean>) getIntent().getSerializableExtra("photo");
            position = getIntent().getIntExtra("photoIndex", 0);

            // Images are cached on disk but not in memory, and EXIF orientation is applied when
            // they are decoded.
            options = new DisplayImageOptions.Builder().cacheInMemory(false)
                    .cacheOnDisk(true).considerExifParams(true)
                    .build();
            findViews();

            initViewpage();
        }
    }

    @Override
    protected void onDestroy() {
        XppApplication.getInstance();
        XppApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Must run after findViews, because setAdapter uses photo_view.
     */
    private void initViewpage() {
        setAdapter();
        setdata(position);
    }

    private DisplayImageOptions options;
    private SamplePagerAdapter photoAdpater;

    private void setAdapter() {
        photoAdpater = new SamplePagerAdapter(photo, OpusFetailsPhotoPages.this);
        photo_view.setAdapter(photoAdpater);
        // The pager starts at the raw list index; page n shows photo n % size, so this page shows
        // the chosen photo.
        photo_view.setCurrentItem(position);
        photo_view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Reduces the page number to a list index; with 3 photos, page 7 selects photo 1.
                setdata(page % photo.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Static, so it is shared by every instance of this activity; onClick does nothing while it is
     * null.
     */
    private static PhotoBean photoInfo;


    /**
     * Stores the list index and the photo at it; position must lie in 0..size-1 or get throws.
     */
    private void setdata(int position) {
        this.position = position;
        photoInfo = photo.get(position);
    }

    /**
     * Reports Integer.MAX_VALUE as its page count and maps each page index onto photoList with
     * modulo, so swiping forward cycles through the photos again.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private Activity activity;
        private List<PhotoBean> photoList;

        public SamplePagerAdapter(List<PhotoBean> photoList, Activity activity) {
            this.photoList = photoList;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View imageLayout = LayoutInflater.from(OpusFetailsPhotoPages.this).inflate(R.layout.big_image_item,
                    null);
            // The page index tag is what onClick later uses with findViewWithTag to find the page
            // on screen.
            imageLayout.setTag(position);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_big_image);
            final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.item_bigimg_loading);
            final PhotoViewAttacher mAttacher;
            // PhotoViewAttacher adds zoom and tap handling to the plain ImageView.
            mAttacher = new PhotoViewAttacher(imageView);
            mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    // A tap on the photo closes the viewer.
                    finish();
                }
            });
            // Builds the medium-size image URL; with getYM() "X" and pic "abc" it loads
            // "X/abc_m.jpg".
            ImageLoader.getInstance().displayImage(
                    ImageLoad.getYM() + "/"
                            + photoList.get(position % photoList.size()).getPic()
                            + "_m.jpg", imageView,
                    options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // Refreshes the attacher so its zoom state matches the bitmap that has
                            // just been set.
                            mAttacher.update();

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, as instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches a page once the pager drops it outside the offscreen limit.
            container.removeView((View) object);
        }
    }

    private void findViews() {
        opusdeta_relative = (RelativeLayout) findViewById(R.id.opusdeta_relative);
        photo_view = (HackyViewPager) findViewById(R.id.photo_view);
        // With a limit of 1, at most three pages are attached: the current one plus one on each
        // side.
        photo_view.setOffscreenPageLimit(1);
        photo_num = (TextView) findViewById(R.id.photo_num);
        photo_save = (TextView) findViewById(R.id.photo_save);
        photo_share = (TextView) findViewById(R.id.photo_share);
        // Click listeners are wired here, so they exist only when the photo list was present.
        setListener();
    }

    private void setListener() {
        photo_num.setOnClickListener(this);
        photo_save.setOnClickListener(this);
        photo_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing can be saved or shared until setdata has picked a photo.
        if (photoInfo == null)
            return;
        switch (v.getId()) {
            case R.id.photo_save:
                Drawable drawable = null;
                // Each page is tagged with its position, so the shown page is the one tagged with the current item.
                ImageView image = (ImageView) photo_view.findViewWithTag(photo_view.getCurrentItem()).findViewById(
                        R.id.item_big_image);
                // The drawable stays null until the loader has set the image on that page, and in
                // that case nothing is saved.
                if (image != null)
                    drawable = image.getDrawable();

                if (drawable != null) {
                    // Saves the bitmap the loader already put into the view, without downloading
                    // the image again.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    savePicture(bitmap);
                }
                break;
            case R.id.photo_share:
                ShareUtil instance = ShareUtil.getInstance(this);
                // Shares the full-size URL built from resultYM, pic and ".jpg", not the "_m.jpg"
                // display URL, passing it both to ConnectUrl.share and as the image argument.
                instance.Share("", "", ConnectUrl.share("", XppApplication.resultYM + photoInfo.getPic() + ".jpg"), XppApplication.resultYM + photoInfo.getPic() + ".jpg");
                break;
        }
    }

    /**
     * Created on the main thread, so savePicture's worker thread can show toasts through it; any
     * what other than SAVE_SUCCESS is shown as a failure.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SAVE_SUCCESS)
                DensityUtil.toToast(OpusFetailsPhotoPages.this
                        .getApplicationContext(), "保存成功");
            else
                DensityUtil.toToast(OpusFetailsPhotoPages.this
                        .getApplicationContext(), "保存失败");
            super.handleMessage(msg);
        }

    };
    /**
     * Message codes sent from savePicture to mHandler.
     */
    private final int SAVE_SUCCESS = 0;
    private final int SAVE_ERROR = 1;

    /**
     * Runs on a new thread so that JPEG compression and disk writes stay off the UI thread.
     */
    private void savePicture(final Bitmap bitmap) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                File file;
                // Falls back to the system root directory when external storage is not mounted.
                if (android.os.Environment.MEDIA_MOUNTED
                        .equals(android.os.Environment.getExternalStorageState())) {
                    // The name is the current time in milliseconds, so each save gets a new file
                    // unless two saves happen in the same millisecond.
                    file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath(), System.currentTimeMillis()
                            + ".jpeg");
                } else {
                    file = new File(Environment.getRootDirectory()
                            .getAbsolutePath(), System.currentTimeMillis()
                            + ".jpeg");
                }
                try {
                    file.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(file);
                    // Written as JPEG, as the file name says.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // The media scanner broadcast makes the new file visible to gallery apps.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    OpusFetailsPhotoPages.this.sendBroadcast(intent);
                    Message msg = Message.obtain();
                    msg.what = SAVE_SUCCESS;
                    mHandler.sendMessage(msg);
                } catch (IOException e) {
                    Message msg = Message.obtain();
                    msg.what = SAVE_ERROR;
                    mHandler.sendMessage(msg);
                }

            }
        }).start();
    }


}
