/*
 * Shows the signed-in user's profile, loaded through DensityUtil.getUser. From here the user can
 * open screens to change the address, role, gender, mobile number and signature, and tapping save
 * posts the edited fields to "v2-userinfoEdit". The other screens report back in two ways. The
 * address arrives through onActivityResult. Role, gender, signature and mobile are pushed into the
 * static views and the static userbean through the static change methods. After a successful post,
 * the name, city and role are copied into the bean, which is serialized to shared storage and
 * returned to the caller with RESULT_OK.
 */
package com.quarotia.xigua.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotia.xigua.R;
import com.quarotia.xigua.base.BaseActivity;
import com.quarotia.xigua.base.XppApplication;
import com.quarotia.xigua.bean.CityBean;
import com.quarotia.xigua.bean.UserBean;
import com.quarotia.xigua.net.NetPostTask;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.view.MyProgressDialog;
import com.quarotia.xigua.view.PromptDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Write_personalActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout person_id_rela,person_name_rela,person_addres_rela,person_sex_rela,person_job_rela,person_mobile_rela,person_email_rela,person_sign_rela;
	private TextView person_id,bind_email_text,person_addres_text;
	private EditText person_name;
	/**
	 * These views are static so that the other screens can update them through the change methods.
	 * They refer to the views of the instance most recently created.
	 */
	private static 	TextView person_job,person_sex,person_sign,bind_mobile_text,person_mobile_text;
	private static ImageView bind_mobile_img;
	private ImageView bind_email_img;
	private TextView publish_title,publish_comment;
	/**
	 * This bean is shared with the static change methods. It is replaced from storage on every
	 * onCreate, so edits from another screen reach it only while this screen exists.
	 */
	private static UserBean userbean;
	private TextView person_email;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_personal);
		findViews();
		setOnCilck();
		initValues();
	}
	private void initValues() {
		// The bean is used without a null check, so this screen expects a stored user to exist.
		userbean=DensityUtil.getUser(this);
		person_id.setText(userbean.getUser_id());
		person_name.setText(userbean.getUser_name());
		person_addres_text.setText((TextUtils.isEmpty(userbean.getAddress())?"暂无":userbean.getAddress()));
		// Type "2" shows the photographer label and any other value shows the user label.
		// resultNet and success map the label back with the same rule.
		person_job.setText("2".equals(userbean.getType())?"摄影师":"用户");
		// Only gender "1" shows male. Any other value, including null, shows female.
		person_sex.setText("1".equals(userbean.getGender())?"男":"女");
		person_sign.setText(userbean.getIntro());
		// A null or empty mobile shows the grey unverified state. Otherwise the number is shown
		// with the green verified colour and icon, which changeMobile also uses.
		if (TextUtils.isEmpty(userbean.getMobile())) {
			person_mobile_text.setText("手机");
			bind_mobile_text.setText("未验证");
			bind_mobile_text.setTextColor(Color.rgb(199, 199, 204));
			bind_mobile_img.setImageResource(R.drawable.nbind_mobile);
			person_mobile_rela.setOnClickListener(this);
		}else {
			person_mobile_text.setText(userbean.getMobile());
			bind_mobile_text.setText("已验证");
			bind_mobile_text.setTextColor(Color.rgb(95, 179, 55));
			bind_mobile_img.setImageResource(R.drawable.bind_mobile);
			person_mobile_rela.setOnClickListener(this);
		}
		
	}
	/**
	 * Updates both the label and the bean, so the next save sends the new signature as "intro".
	 * The call is ignored when this screen's views or bean have not been set up yet.
	 */
	public static void changeSign(String sign){
		if (person_mobile_text==null||userbean==null) {
			return;
		}
		person_sign.setText(sign);
		userbean.setIntro(sign);
		}
	/**
	 * Switches the row to the verified state in the same way as initValues when a mobile number is
	 * present.
	 */
	public static void changeMobile(String mobile){
		if (person_mobile_text==null||userbean==null) {
			
			return;
		}
		person_mobile_text.setText(mobile);	
		userbean.setMobile(mobile);
		bind_mobile_text.setText("已验证");
		bind_mobile_text.setTextColor(Color.rgb(95, 179, 55));
		bind_mobile_img.setImageResource(R.drawable.bind_mobile);
	}
	/**
	 * Sets the bean's gender as well as the label, and resultNet sends the bean value as it is.
	 */
	public static void changeSex(String sex){
		if (person_sex==null) {
			return;
		}
		person_sex.setText("1".equals(sex)?"男":"女");
		userbean.setGender(sex);
	}
	/**
	 * Only the label changes here. The new role reaches the bean in success, which reads the role
	 * back from this label text.
	 */
	public static void changeJob(String job){
		if (person_job==null) {
			return;
		}
		person_job.setText("2".equals(job)?"摄影师":"用户");	
	}
	private void setOnCilck() {
		person_id_rela.setOnClickListener(this);
		person_name_rela.setOnClickListener(this);
		person_addres_rela.setOnClickListener(this);
		person_job_rela.setOnClickListener(this);
		person_sex_rela.setOnClickListener(this);
		person_mobile_rela.setOnClickListener(this);
		person_email_rela.setOnClickListener(this);
		person_sign_rela.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.publish_comment://保存资料
			resultNet();
			break;
		case R.id.person_addres_rela://地址选择
			Intent intent = new Intent(this, City_EconomizeActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.person_job_rela://身份选择
			// A user who is already a photographer is refused with a toast. Everyone else opens
			// the role picker, which writes back through changeJob.
			if ("2".equals(userbean.getType())) {
				DensityUtil.toToast(XppApplication.getXppContext(), "摄影师不能转换成用户");
			}else {
				 intent = new Intent(this, Personal_jobActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.person_sex_rela://性别选择
			intent = new Intent(this, Personal_SexActivity.class);
			intent.putExtra("sex", userbean.getGender());
			startActivity(intent);
			break;
		case R.id.person_mobile_rela://绑定手机
			PromptDialog.showbangding(this,"personal");
			break;
		case R.id.person_sign_rela://个人签名
			intent = new Intent(this, Person_signActivity.class);
			intent.putExtra("sign", userbean.getIntro());
			startActivity(intent);
			break;

		}
		
	}
	/**
	 * The address that success stores in the bean. resultNet sets it before each post, either to
	 * the picked city or to the current address.
	 */
	private String city;
	/**
	 * Filled by the address picker: index 0 holds the province and index 1 holds the city.
	 */
	private 	List<CityBean> cityList;
	private void resultNet() {
		String username=person_name.getText().toString().trim();
		// The name is trimmed before the check, so a name of only spaces is refused with a toast
		// and nothing is posted.
		if (TextUtils.isEmpty(username)) {
			DensityUtil.toToast(XppApplication.getXppContext(), "昵称不能为空");
			return;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username", person_name.getText().toString().trim());
		
		// Only a two-element list counts as a new address. For example, [province P, city C] sends
		// province=P and city=C and keeps C for success. In every other case empty strings are
		// sent and the current address is kept.
		if (cityList!=null&&cityList.size()==2) {
			paramsMap.put("city", cityList.get(1).getRegion_name());
			city=cityList.get(1).getRegion_name();
			paramsMap.put("province", cityList.get(0).getRegion_name());
			
		}
		else{
			city=userbean.getAddress();// 未选新地区时保留原地址
			paramsMap.put("city", "");
			paramsMap.put("province", "");
		}
		// The label text is the source of the type: the photographer label sends "2" and anything
		// else sends "1".
		paramsMap.put("type", person_job.getText().toString().equals("摄影师")?"2":"1");
		paramsMap.put("gender", userbean.getGender());
		paramsMap.put("intro", userbean.getIntro());
		// This activity is passed as the callback, so success below runs when the post succeeds.
		new NetPostTask<JSONObject>(paramsMap, "v2-userinfoEdit", this, this, true);
	}
	@Override
	public void success(JSONObject result, MyProgressDialog mDialog) {
		userbean.setUser_name(person_name.getText().toString().trim());
		userbean.setAddress(city);
		// The comparison must come before setType on the next line, or it would always find the
		// two equal. For example, a stored type "1" with the photographer label gives "2", which
		// is not "1", so isChangeType is true.
		if (!(person_job.getText().toString().equals("摄影师")?"2":"1").equals(userbean.getType())) {
			userbean.isChangeType=true;
		}else {
			userbean.isChangeType=false;
		}
		userbean.setType(person_job.getText().toString().equals("摄影师")?"2":"1");
		// The updated bean is serialized and saved, so the next DensityUtil.getUser returns these
		// edits.
		ByteArrayOutputStream arrayout=DensityUtil.getoutput(userbean);
		DensityUtil.saveShared(this, arrayout);
		
		super.success(result, mDialog);
		DensityUtil.toToast(XppApplication.getXppContext(),"信息修改成功");
		// The updated bean goes back to the caller under the "user" extra on the intent that
		// started this screen.
		getIntent().putExtra("user", userbean);
		setResult(RESULT_OK, getIntent());
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Request code 0 is used only by the address picker. The list is kept so that
				// resultNet can send it, and the label changes only when a province and a city
				// both came back.
				cityList = (List<CityBean>) data.getSerializableExtra("citys");
				if (cityList!=null&&cityList.size()==2) {
					person_addres_text.setText(cityList.get(1).getRegion_name());
				}
				
				break;
			}
		}
	}
	/**
	 * Also sets the title and save text of the shared header. Of the two header views, only the
	 * save text receives this screen's click listener.
	 */
	private void findViews() {
		publish_title = (TextView) findViewById(R.id.publish_title);
		publish_comment = (TextView) findViewById(R.id.publish_comment);
		publish_title.setText("个人信息");
		publish_comment.setText("保存");
		publish_comment.setOnClickListener(this);
		person_id = (TextView) findViewById(R.id.person_id);
		person_name = (EditText) findViewById(R.id.person_name);
		person_addres_text = (TextView) findViewById(R.id.person_addres_text);
		person_job = (TextView) findViewById(R.id.person_job);
		person_sex = (TextView) findViewById(R.id.person_sex);
		person_mobile_text = (TextView) findViewById(R.id.person_mobile_text);
		bind_email_text = (TextView) findViewById(R.id.bind_email_text);
		bind_mobile_text = (TextView) findViewById(R.id.bind_mobile_text);
		bind_email_text = (TextView) findViewById(R.id.bind_email_text);
		person_sign = (TextView) findViewById(R.id.person_sign);
		bind_mobile_img = (ImageView) findViewById(R.id.bind_mobile_img);
		bind_email_img = (ImageView) findViewById(R.id.bind_email_img);
		person_id_rela = (RelativeLayout) findViewById(R.id.person_id_rela);
		person_name_rela = (RelativeLayout) findViewById(R.id.person_name_rela);
		person_addres_rela = (RelativeLayout) findViewById(R.id.person_addres_rela);
		person_sex_rela = (RelativeLayout) findViewById(R.id.person_sex_rela);
		person_job_rela = (RelativeLayout) findViewById(R.id.person_job_rela);
		person_mobile_rela = (RelativeLayout) findViewById(R.id.person_mobile_rela);
		person_email_rela = (RelativeLayout) findViewById(R.id.person_email_rela);
		person_sign_rela = (RelativeLayout) findViewById(R.id.person_sign_rela);
		
	}

	
}
