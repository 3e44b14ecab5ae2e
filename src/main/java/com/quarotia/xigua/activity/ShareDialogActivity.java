/*
 * Shows a grid of share buttons. Each button sends the title, URL, content and image URL it was
 * started with to one social target through the Weixin, QQ or Weibo helpers. The dialog closes
 * after any tap, including a tap on the background layout, which shares nothing.
 */
package com.quarotia.xigua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarotia.xigua.R;
import com.quarotia.xigua.util.TencentQQHelper;
import com.quarotia.xigua.util.WeiboHelper;
import com.quarotia.xigua.util.WeixinHelper;

public class ShareDialogActivity extends Activity implements View.OnClickListener{

	
	private ImageView share_chat,share_qq,share_weibo,share_weixincollection,share_zoom,share_pengyouquan;
	
	protected RelativeLayout spa_layout;
	
    /**
     * This default is always replaced in onCreate by the "shareTitle" extra, which is null when
     * the starting intent does not carry it.
     */
    private String shareTitle="喜拍拍----中国第一婚纱摄影平台";
	private String shareUrl;
	private String imageUrl;
	private String shareContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		findViews();
		
		// The extras are read after findViews. No share can run before this point, because every
		// share starts from a click.
		shareTitle=getIntent().getStringExtra("shareTitle");
		shareUrl=getIntent().getStringExtra("shareUrl");
		imageUrl=getIntent().getStringExtra("imageUrl");
		shareContent=getIntent().getStringExtra("shareContent");

	}
	private void findViews() {
		spa_layout=(RelativeLayout) findViewById(R.id.spa_layout);
		share_chat=(ImageView) findViewById(R.id.share_chat);
		share_qq=(ImageView) findViewById(R.id.share_qq);
		share_weibo=(ImageView) findViewById(R.id.share_weibo);
		share_weixincollection=(ImageView) findViewById(R.id.share_weixincollection);
		share_zoom=(ImageView) findViewById(R.id.share_zoom);
		share_pengyouquan=(ImageView) findViewById(R.id.share_pengyouquan);
		
		spa_layout.setOnClickListener(this);
		share_chat.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		share_weixincollection.setOnClickListener(this);
		share_zoom.setOnClickListener(this);
		share_pengyouquan.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.share_chat://分享到朋友
			// The three Weixin buttons differ only in the trailing integer: 0 here, 1 for the
			// timeline button and 2 for the collection button.
			new WeixinHelper(this).ShareWeixin(shareTitle, shareUrl, shareContent, imageUrl, 0);
			break;
			
		case R.id.share_pengyouquan://分享到朋友圈
			new WeixinHelper(this).ShareWeixin(shareTitle, shareUrl, shareContent, imageUrl, 1);		
			break;
			
		case R.id.share_qq://分享到QQ
			// This helper takes the image URL before the share URL, which is the reverse of the
			// Weixin call. Its last two arguments are an empty string and the app name.
			new TencentQQHelper(this, null).onClickShareToQQ(shareTitle, imageUrl, shareUrl, shareContent, "", "喜拍拍");
			break;
			
		case R.id.share_zoom: //分享到QQ空间
			new TencentQQHelper(this, null).shareToQQzone(shareTitle, imageUrl, shareUrl, shareContent);	
			break;
			
		case R.id.share_weibo://分享到新浪微博
			// Weibo receives only the URL and the content. The title and image are not passed.
			new WeiboHelper().ShareToWeibo(shareUrl, shareContent, this);
			break;
			
		case R.id.share_weixincollection://收藏
			new WeixinHelper(this).ShareWeixin(shareTitle, shareUrl, shareContent, imageUrl, 2);
			break;
			
		// The background layout has no action of its own. It falls through to finish, so tapping
		// outside the buttons dismisses the dialog.
		case R.id.spa_layout:
			
			break;
		}
		// finish runs after every branch, so the dialog closes right after handing the share to a
		// helper and does not wait for that share to end.
		finish();
	}




	
}
