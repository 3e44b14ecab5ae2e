/*
 * Publishes a photo post. The image path comes from the intent; the user types a write-up and up
 * to three optional tag texts (style, address, other). On submit, toUpImage checks the write-up,
 * builds the tag JSON through getTag, and uploads the image with the text to "found-addFound". At
 * the same moment it builds a local FindBean from the same data and the current user and pushes it
 * to FindFragment.toLoadNow, so the post shows before the upload result arrives.
 */
package com.quarotia.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.FindBean;
import com.quarotia.xigua.bean.Find_UserBean;
import com.quarotia.xigua.bean.TagBean;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.fragment.FindFragment;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Find_Publish_Activity extends BaseActivity implements View.OnClickListener {
	private ImageView publish_image;
	private EditText publish_text;
	private EditText send_style_edit;
	private EditText send_address_edit;
	private EditText send_other_edit;

	private TextView publish_title;
	private TextView publish_comment;
	/**
	 * Local file path of the image to publish. It is shown in the preview, uploaded as a file, and
	 * set as the local post's picture.
	 */
	private String imagePath;
	/**
	 * Static array from XppApplication.getWh, set in onCreate. getTag divides by wh[0] for every
	 * tag position, so it must be set before getTag runs.
	 */
	public static int[] wh;
	private boolean[] ischeckShare = { true, false, false };
	/**
	 * Replaced with a new list on every getTag call, so it always matches the tag JSON from the
	 * latest submit.
	 */
	public List<TagBean> tagBeans = new ArrayList<TagBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_publish);
		XppApplication.addActivity(this);
		// 图片路径
		imagePath = getIntent().getStringExtra("imagePath");
		wh = XppApplication.getWh(this);
		findViews();
		initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XppApplication.removeActivity(this);
	}

	private void initValues() {
		ImageLoad.getImageLoader().displayFileImage(publish_image, imagePath);
		publish_title.setText("发布内容");
	}

	private void findViews() {
		publish_image = (ImageView) findViewById(R.id.publish_image);
		publish_text = (EditText) findViewById(R.id.publish_text);
		send_style_edit = (EditText) findViewById(R.id.send_style_edit);
		send_address_edit = (EditText) findViewById(R.id.send_address_edit);
		send_other_edit = (EditText) findViewById(R.id.send_other_edit);
		publish_title = (TextView) findViewById(R.id.publish_title);
		publish_comment = (TextView) findViewById(R.id.publish_comment);
		publish_comment.setOnClickListener(this);
	}

	/**
	 * Exceptions from put are printed and swallowed, so the caller may get a partly filled object
	 * and never null.
	 */
	public final JSONObject getjson(TagBean tagBean) {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("description", tagBean.getDescription());
			jsonobject.put("x", tagBean.getX());
			jsonobject.put("y", tagBean.getY());
			jsonobject.put("direction", tagBean.getDirection());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonobject;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.publish_comment:
			toUpImage();
			break;

		default:
			break;
		}
	}

	/**
	 * 上传图片
	 */
	private void toUpImage() {
		// The write-up must be non-empty and at least 12 chars long. Length counts UTF-16 units,
		// so 12 Chinese characters pass.
		if (TextUtils.isEmpty(publish_text.getText().toString())) {
			DensityUtil.toToast(this, "分享心得不能为空");
			return;
		} else if (publish_text.getText().toString().length() < 12) {
			DensityUtil.toToast(this, "分享心得字数不得少于12个字");
			return;
		}
		// getTag must run before the FindBean is built, because it refills tagBeans, which setTags
		// reads.
		String tag = getTag();
		Map<String, String> paramsMap = new HashMap<String, String>();
		Map<String, List<File>> fileParam = new HashMap<String, List<File>>();
		paramsMap.put("intro", publish_text.getText().toString());
		// When no tag text is entered getTag returns "[]", which is not empty, so a "tags" field
		// is sent in that case too.
		if (!TextUtils.isEmpty(tag)) {
			paramsMap.put("tags", tag);
		}
		// The command name is sent twice: encoded in the "cmd" parameter and as the NetPostTask
		// endpoint argument.
		paramsMap.put("cmd", DensityUtil.getEncodeConnect("found-addFound"));
		List<File> fileList = new ArrayList<File>();
		fileList.add(new File(imagePath));
		// Uploads the one image as a one-element file list under the form field "pic". Replies go
		// to this activity, which is both context and callback.
		new NetPostTask<>(paramsMap, "found-addFound", this, this, fileList, "pic");
		// The local post is marked islocality and uses the local file path as its picture, because
		// no server URL exists yet.
		FindBean findBean = new FindBean();
		findBean.setTags(tagBeans);
		findBean.setIntro(publish_text.getText().toString());
		findBean.setIslocality(true);
		findBean.setPic(imagePath);
		Find_UserBean userBean = new Find_UserBean();
		// Author fields are copied from the stored user, which DensityUtil.getUser returns without
		// a null check here.
		UserBean user = DensityUtil.getUser(this);
		userBean.setAvatar(user.getAvatar());
		userBean.setUsername(user.getUser_name());
		userBean.setUid(user.getUser_id());
		userBean.setMobile(user.getMobile());
		findBean.setUser(userBean);
		FindFragment.toLoadNow(findBean);
	}

	/**
	 * Builds a JSON array with one object for each non-empty tag field, always in the order style,
	 * address, other, and each tag is also added to tagBeans. Every tag uses direction "0" and an
	 * x of dip2px(25) / wh[0]. The y value is (dip2px(26) + 20, 40 or 60 px) / wh[0]. Example: if
	 * dip2px gives 50 and 52 and wh[0] is 1080, x ≈ 0.046 and the style tag's y = 72/1080 ≈ 0.067.
	 * A skipped field keeps its slot, so an address tag alone still uses the +40 offset.
	 */
	private String getTag() {
		int height = DensityUtil.dip2px(this, 26);
		JSONArray jsonArray = new JSONArray();
		tagBeans = new ArrayList<TagBean>();
		if (!TextUtils.isEmpty(send_style_edit.getText().toString())) {
			TagBean tagBean = new TagBean();
			tagBean.setX(String.valueOf((double) DensityUtil.dip2px(this, 25) / wh[0]));
			tagBean.setY(String.valueOf((double) (height + 20) / wh[0]));
			tagBean.setDirection("0");
			tagBean.setDescription(send_style_edit.getText().toString());
			jsonArray.put(getjson(tagBean));
			tagBeans.add(tagBean);
		}
		if (!TextUtils.isEmpty(send_address_edit.getText().toString())) {
			TagBean tagBean = new TagBean();
			tagBean.setX(String.valueOf((double) DensityUtil.dip2px(this, 25) / wh[0]));
			tagBean.setY(String.valueOf((double) (height + 40) / wh[0]));
			tagBean.setDirection("0");
			tagBean.setDescription(send_address_edit.getText().toString());
			jsonArray.put(getjson(tagBean));
			tagBeans.add(tagBean);
		}
		if (!TextUtils.isEmpty(send_other_edit.getText().toString())) {
			TagBean tagBean = new TagBean();
			tagBean.setX(String.valueOf((double) DensityUtil.dip2px(this, 25) / wh[0]));
			tagBean.setY(String.valueOf((double) (height + 60) / wh[0]));
			tagBean.setDirection("0");
			tagBean.setDescription(send_other_edit.getText().toString());
			jsonArray.put(getjson(tagBean));
			tagBeans.add(tagBean);
		}
		return jsonArray.toString();
	}
}
