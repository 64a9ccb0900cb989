/*
 * Shows one alliance's group chat and lets the doctor post text or a picture to it. Chat_data
 * fetches the history off the UI thread, result_data_info parses it on the UI thread into list,
 * and setAdapter rebuilds the list view over that list. Sending goes through commit_data, which
 * posts the message with the members' doctor IDs; update_list then clears the input and reloads
 * the history. Pictures from the camera or album are compressed to Base64 in onActivityResult and
 * passed on by commit_img. A Handler reposts a Runnable that reloads the history every 30 seconds,
 * and initBoot registers with EventBus; onDestroy undoes both.
 */
package com.ixbero.union.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.LianMengChatAdapter;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.bean.LianMengChat;
import com.ixbero.union.bean.Members;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.FileUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟聊天
 */
@EActivity(R.layout.circle_lianmeng_liaotian)
public class LianMengLiaotianActivity extends Activity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;//返回
	@ViewById(R.id.xiangqing)
	ImageView xiangqing;//详情
	@ViewById(R.id.fasong)
	TextView fasong;//发送
	@ViewById(R.id.listview_patient)
	ListView listview_patient;//列表
	@ViewById(R.id.neirong)
	EditText neirong;//输入栏
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;//标题


	/**
	 * Created in initBoot before Chat_data runs, since every background request goes through it.
	 */
	DataCenter dataCenter;
	Alliance mAlliance;
	List<LianMengChat> list=new ArrayList<LianMengChat>();
	LianMengChatAdapter uAdapter;
	@AfterViews
	public void viewDidLoad() {
		initBoot();
	}

	public void initBoot(){
		dataCenter = new DataCenter();
		 // The launching intent must carry extras; the alliance under key "a" supplies the title,
		 // the member list and the ID used by every request.
		 mAlliance=(Alliance)getIntent().getExtras().getSerializable("a");
		if(mAlliance!=null&&mAlliance.getAlliancename()!=null){
			hpTitleTxt.setText(mAlliance.getAlliancename());
		}
		// A "biaoshi" extra equal to "1" hides the details button.
		if(getIntent().getStringExtra("biaoshi")!=null&&getIntent().getStringExtra("biaoshi").equals("1")){
			xiangqing.setVisibility(View.GONE);
		}
		Chat_data();
		// The first periodic reload comes 30 seconds after the initial load; the runnable then
		// reschedules itself.
		handler.postDelayed(runnable, 1000 * 30);
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);
	}


	@Background
	public void Chat_data(){
		// Any failure of the request is only printed, so result_data_info is not reached and the
		// list shown stays as it was.
		try {
			String statr = dataCenter.referralchat(mAlliance.getAllianceID(), Const.doctorID, "3");
			result_data_info(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result_data_info(String statr){
		try {
			// The list is replaced before parsing, so a non-zero ret or a parse error ends in an
			// empty chat being shown, because setAdapter runs after the catch blocks either way.
			list=new ArrayList<LianMengChat>();
			JSONObject jsonObject =new JSONObject(statr);
			int ret= jsonObject.getInt("ret");
			if(ret==0) {
				// The messages arrive as a JSON string inside the first element of "data";
				// backslashes are stripped from it before Gson reads it as a list of chat items.
				String messages=( (JSONObject)(jsonObject.getJSONArray("data").get(0))).getString("messages").replace("\\","");
				Gson gson =new Gson();
				list= gson.fromJson(messages,new TypeToken<List<LianMengChat>>() {}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		setAdapter();
	}
	@UiThread
	public void setAdapter(){
		// A new adapter is built on each reload, and the view jumps to the last row when there is
		// at least one message.
		uAdapter=new LianMengChatAdapter(this,list);
		listview_patient.setAdapter(uAdapter);
		if (listview_patient.getAdapter().getCount() > 0) {
			listview_patient.setSelection(listview_patient.getAdapter().getCount() - 1);
			uAdapter.notifyDataSetChanged();
		}
	}
	@Background
	public void commit_data(String text,String img_home){
		// Member doctor IDs are joined with "#" and the trailing "#" is cut by the substring
		// below; for members 12 and 34 this gives "12#34#" and then "12#34".
		StringBuffer sbstring=new StringBuffer();
		Members[] me= mAlliance.getMembers();
		if(me!=null){
			for(int i=0;i<me.length;i++){
				sbstring.append(me[i].getDoctorID()+"#");
			}
		}
		try {
			// A text message passes an empty image argument, while an image message passes empty
			// text and "base64|extension".
			String statr = dataCenter.referralRemind(mAlliance.getAllianceID(), sbstring.toString().substring(0,sbstring.toString().length()-1), Const.doctorID, text, "3", img_home, "");
			update_list(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@UiThread
	public void update_list(String statr){
		try {
			int ret= new JSONObject(statr).getInt("ret");
			if(ret==0){
				neirong.setText("");
				// On ret 0 the local list is emptied and the whole history reloaded from the
				// server instead of appending the sent item.
				list.clear();
				Chat_data();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//相机
	private Dialog customDia; // 相机dialog
	@SuppressLint("InflateParams")
	private void showCustomDia(){
		// The dialog offers the camera (request 2), the album picker (request 1) and cancel, and
		// each button dismisses it.
		customDia = new Dialog(this, R.style.dialog);
		View viewDia = LayoutInflater.from(this).inflate(R.layout.photo_dialog, null);
		customDia.setContentView(viewDia);
		Button photograph=(Button) viewDia.findViewById(R.id.photograph);
		Button album=(Button) viewDia.findViewById(R.id.album);
		Button cancle=(Button) viewDia.findViewById(R.id.cancle);
		customDia.show();
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				customDia.dismiss();

			}
		});
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tupian = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				tupian.setType("image/*");
				startActivityForResult(tupian, 1);
				customDia.dismiss();
			}

		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDia.dismiss();

			}
		});


	}
	protected void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 照片地址
			mPhotoPath = FileUtil.getTempFolder() + "/" + getPhotoFileName();
			File mPhotoFile = new File(mPhotoPath);
			if (!mPhotoFile.exists()) {
				// 创建空文件
				try {
					// An empty file is created for the camera to write into through EXTRA_OUTPUT.
					mPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			// Any failure while preparing the file or starting the camera shows this toast.
			ToastUtil.show(this, "无法启动相机");
		}
	}
	String img_geshi="";
	String base64_img="";
	public void commit_img(){
		// Only "jpg" or "png" (any case) is sent; anything else shows the format toast and nothing
		// is posted.
		if(img_geshi.equalsIgnoreCase("jpg")||img_geshi.equalsIgnoreCase("png")){
			commit_data("",base64_img+"|"+img_geshi);
		}else {
			Toast_text();
		}

	}
	@UiThread
	public void Toast_text(){
		Toast.makeText(this,"图片格式不正确，请上传png或jpg格式的图片",Toast.LENGTH_SHORT).show();
	}
	@InstanceState
	String mPhotoPath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from the album picker and request 2 from the
		// camera.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			Uri selectedImage = data.getData();
			Bitmap	bitmap = ImageUtil.getBitmapFromUri(this, selectedImage);
			if(bitmap==null){
				ToastUtil.show(this,"图片格式错误,请重新选择");
			}else{
				// Album pictures are always labelled jpg and compressed as JPEG, whatever format
				// the source had.
				img_geshi="jpg";
				base64_img=ImageUtil.compressImageToBase64String_jpg(bitmap,307200L);
				commit_img();
			}
		}else if (requestCode == 2 && resultCode == RESULT_OK) {
			try {
				File file=new File(mPhotoPath);
				if(file.exists()){
					Bitmap	bitmap =ImageUtil.getCompressionBitmap(mPhotoPath);
					// The extension is the text after the last dot; for a camera file named by
					// getPhotoFileName it is "png", so the PNG compressor is used.
					String aa[]=mPhotoPath.split("[.]");
					img_geshi=aa[aa.length-1];
					if(img_geshi.equalsIgnoreCase("jpg")){
						base64_img=ImageUtil.compressImageToBase64String_jpg(bitmap,307200L);
					}else if(img_geshi.equalsIgnoreCase("png")){
						base64_img=ImageUtil.compressImageToBase64String_png(bitmap,307200L);
					}else if(img_geshi.equalsIgnoreCase("jpeg")){
						base64_img=ImageUtil.compressImageToBase64String_jpg(bitmap,307200L);
					}
					commit_img();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private String getPhotoFileName() {
		// 以时间为图片命名
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names look like "IMG_" followed by date digits, "_"
		// and time digits, plus ".png".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}
	@Click({R.id.lyReturn,R.id.select_img,R.id.fasong,R.id.xiangqing})
	void onClick(View v){
		switch (v.getId()) {
			case R.id.lyReturn://返回
				finish();
				break;
			case R.id.select_img://图片
				showCustomDia();
				break;
			case R.id.fasong://发送
				// Only non-empty text is sent; input of spaces alone still counts as content.
				if(neirong.getText().toString()!=null&&neirong.getText().toString().length()>0){
					commit_data(neirong.getText().toString(),"");
				}else{
					Const.Toast_statr(this, "请输入内容");
				}
				break;
			case R.id.xiangqing://联盟详情
				Intent xiangqing_intent=new Intent(this,LianMengInfoActivity_.class);
				// The details screen receives the alliance under key "al", not the "a" key this
				// screen read.
				xiangqing_intent.putExtra("al",mAlliance);
				startActivity(xiangqing_intent);
				break;
			default:
				break;
		}
	}
	/**
	 * EventBus delivers String events here on the main thread; the message "finish" closes this
	 * chat.
	 */
	public void onEventMainThread(String msg) {
		if("finish".equals(msg)){
			finish();
		}
	}

	private Handler handler = new Handler();  //创建Handler对象
	private Runnable runnable = new Runnable() {  //定义Runnable线程

		@Override
		public void run() {
			// Reloads through the same background path as the first load, replacing the shown
			// list.
			update();     //刷新聊天记录
			handler.postDelayed(this, 1000 * 30);  // 设置每30秒钟执行一次

		}

		void update() {
			Chat_data();
		}
	};
	@UiThread
	public void setadapterView(){
		uAdapter=new LianMengChatAdapter(this,list);
		listview_patient.setAdapter(uAdapter);
		listview_patient.setSelection(listview_patient.getAdapter().getCount() - 1);
	}
	@Override
	protected void onDestroy() {
		// Removing the callbacks stops the self-rescheduling runnable, and unregistering matches
		// the register call in initBoot.
		handler.removeCallbacks(runnable);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
