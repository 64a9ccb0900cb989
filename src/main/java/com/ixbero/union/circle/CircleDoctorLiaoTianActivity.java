/*
 * Shows a chat between the current doctor and the doctor passed in the "doctor_info" extra.
 * Chat_data fetches the conversation on a background thread. result_data_info parses it on the UI
 * thread into LianMengChat items and rebuilds the list. The handler and runnable repeat this every
 * 30 seconds until onDestroy removes the callback. A typed message, or a picked or photographed
 * image encoded as Base64, is sent through commit_data. A reply with ret 0 triggers a fresh load.
 * Images pass through onActivityResult, which sets img_geshi and base64_img before commit_img
 * checks the extension.
 */
package com.ixbero.union.circle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.LianMengChatAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.ADoc;
import com.ixbero.union.bean.LianMengChat;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.FileUtil;
import com.ixbero.union.util.ImageUtil;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.circle_doctor_liaotian)
public class CircleDoctorLiaoTianActivity extends BaseActivity {
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.hpTitleTxt)
    TextView mNameTv;
    @ViewById(R.id.neirong)
     EditText neirong;
    @ViewById(R.id.listview_patient)
    ListView listview_patient;
    @ViewById(R.id.fasong)
    TextView fasong;
    List<LianMengChat> list;
    DataCenter dc;
    ADoc doctor;
    LianMengChatAdapter uAdapter;
    /**
     * This is kept in saved instance state so the path survives if the activity is recreated while
     * the camera app is open. Result code 2 needs it to find the photo.
     */
    @InstanceState
    String mPhotoPath;
    /**
     * This is the extension of the last chosen image, taken from the text after the last dot in
     * its path. base64_img holds that image's encoded content.
     */
    String img_geshi="";
    String base64_img="";
    private Dialog customDia;//选择照片来源的弹出框

    private Handler handler = new Handler();
    /**
     * Each run posts itself again 30000 ms later, so one post from initBoot keeps polling until
     * onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            update();//要执行的方法
            handler.postDelayed(this, 30000);// 30秒循环一次
        }

        void update() {//要执行的方法
            Chat_data();
        }

    };
    @AfterViews
    public void viewDidLoad()
    {
        initBoot();
    }
    public void  initBoot(){
        dc=new DataCenter();
        doctor=(ADoc)getIntent().getSerializableExtra("doctor_info");
        // A first load happens only when a named doctor was passed. The timer is posted either
        // way; if doctor is null, the timed Chat_data throws inside its try and only prints the
        // exception.
        if (doctor!=null&&doctor.getName()!=null){
            mNameTv.setText(doctor.getName());
            Chat_data();
        }
        handler.postDelayed(runnable, 30000);// 30秒循环一次

        MyExitApp.getInstance().addActivity(this);
    }
    @Background
    public void  Chat_data(){
        try {
            String statr=dc.referralchat(doctor.getID(),Const.doctorID,"2");
            result_data_info(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @UiThread
    public void result_data_info(String statr){
        try {
            // The list is reset first, so on a non-zero ret or a parse error the adapter still
            // gets an empty, non-null list and the screen shows no rows.
            list=new ArrayList<LianMengChat>();
            JSONObject jsObj = new JSONObject(statr);
            int ret=jsObj.getInt("ret");
            if (ret==0){
                JSONArray  ja = jsObj.getJSONArray("data");
                // Only the first data element is read. Its "messages" field holds the whole
                // message array as JSON text.
                String messages =((JSONObject)ja.get(0)).getString("messages");
                // Removing every backslash turns escaped quotes back into plain ones so Gson can
                // parse the text, e.g. [{\"a\":1}] becomes [{"a":1}]. Backslashes inside message
                // text are removed as well.
                String reaMessages=messages.replace("\\","");
                Gson gson = new Gson();
                list = gson.fromJson(reaMessages, new TypeToken<List<LianMengChat>>() {}.getType());
            }else{
                Const.Toast_statr(CircleDoctorLiaoTianActivity.this,"系统错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // This runs after every outcome, so each poll rebuilds the list view.
        setAdapter();
    }
    public void setAdapter(){
        uAdapter=new LianMengChatAdapter(this,list);
        listview_patient.setAdapter(uAdapter);
        uAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last row.
        listview_patient.setSelection(listview_patient.getAdapter().getCount()-1);
    }
    @Background
    public void commit_data(String text,String img_home){
        try {
            // Text sends pass an empty img_home and image sends pass an empty text, so each call
            // carries one kind of message.
            String statr=dc.referralRemind(doctor.getID(),doctor.getID(),Const.doctorID,text,"2",img_home,"");
            update_list(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @UiThread
    public void update_list(String statr) {
        // The input box is cleared as soon as any reply arrives, even when ret is not 0.
        neirong.setText("");
        try {
            JSONObject jsObj = new JSONObject(statr);
            int ret = jsObj.getInt("ret");
            if (ret == 0) {
                // Chat_data replaces list with a freshly parsed one, so clearing only empties the
                // old data until that reload arrives.
                list.clear();
                Chat_data();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("InflateParams")
    private void showCustomDia() {
        // Camera uses request code 2 and the album uses request code 1; onActivityResult uses
        // these codes to choose how to read the image.
        customDia = new Dialog(this, R.style.dialog);
        View viewDia = LayoutInflater.from(this).inflate(R.layout.photo_dialog,
                null);
        customDia.setContentView(viewDia);
        Button photograph = (Button) viewDia.findViewById(R.id.photograph);
        Button album = (Button) viewDia.findViewById(R.id.album);
        Button cancle= (Button) viewDia.findViewById(R.id.cancle);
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
                Intent tupian = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
            // Launch camera to take photo
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The name always ends in ".png", so camera photos take the png branch when their
            // result comes back.
            mPhotoPath = FileUtil.getTempFolder() + "/" + getPhotoFileName();
            File mPhotoFile = new File(mPhotoPath);
            // The empty file is created before its Uri is handed to the camera app as the output
            // location.
            if (!mPhotoFile.exists())
            {
                try
                {
                    mPhotoFile.createNewFile();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            // ignored, e.g. when no camera application is available
        }
    }
    public void commit_img(){
        // Only jpg, jpeg and png (any case) are sent; jpeg is sent as jpg. The payload is the
        // Base64 text, a "|" and the extension, e.g. "<base64>|png".
        if(img_geshi.equalsIgnoreCase("jpg")||img_geshi.equalsIgnoreCase("png")||img_geshi.equalsIgnoreCase("jpeg")){
            // commit_data runs in the background, so this returns at once.
            commit_data("", base64_img+"|"+(img_geshi.equalsIgnoreCase("jpeg")?"jpg":img_geshi));
        }else{
            Toast_text();
        }
    }
    /**
     * Runs on the UI thread so it can show the toast wherever it is called from.
     */
    @UiThread
    public void Toast_text(){
        Toast.makeText(this,"图片格式不正确，请上传png或jpg格式的图片",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: the first row's DATA column gives the file path. A missing cursor or a
        // missing path ends the method without sending anything.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            String picturePath = null;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
            if (picturePath == null) {
                return;
            }
            Bitmap bitmap = ImageUtil.getCompressionBitmap(picturePath);
            // The dot is put in brackets so the regex matches a literal dot. For "/a/b.c/x.JPG"
            // the last piece is "JPG". A path with no dot yields the whole path, which commit_img
            // rejects with the format toast.
            String[] aa = picturePath.split("[.]");
            img_geshi = aa[aa.length - 1];
            if (img_geshi.equalsIgnoreCase("jpg") || img_geshi.equalsIgnoreCase("jpeg")) {
                base64_img = ImageUtil.compressImageToBase64String_jpg(bitmap, 300 * 1024);
            } else if (img_geshi.equalsIgnoreCase("png")) {
                base64_img = ImageUtil.compressImageToBase64String_png(bitmap, 300 * 1024);
            }
            commit_img();
        }else if( requestCode == 2 && resultCode == RESULT_OK ) {
            try {
                File file = new File(mPhotoPath);
                if (file.exists()) {
                    Bitmap photo = ImageUtil.getCompressionBitmap(mPhotoPath);
                    String[] aa = mPhotoPath.split("[.]");
                    img_geshi = aa[aa.length - 1];
                    if (img_geshi.equalsIgnoreCase("jpg")) {
                        base64_img = ImageUtil.compressImageToBase64String_jpg(photo, 300 * 1024);
                    } else if (img_geshi.equalsIgnoreCase("png")) {
                        base64_img = ImageUtil.compressImageToBase64String_png(photo, 300 * 1024);
                    } else if (img_geshi.equalsIgnoreCase("jpeg")) {
                        base64_img = ImageUtil.compressImageToBase64String_jpg(photo, 300 * 1024);
                    }
                    commit_img();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private  String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes keep IMG as literal text, giving names of the form IMG_yyyyMMdd_HHmmss.png.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }
    @Click({R.id.lyReturn,R.id.select_img,R.id.fasong})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;
            case R.id.select_img:
                showCustomDia();
                break;
            case R.id.fasong:
                // toString never returns null, so in effect this only checks for an empty box.
                // Whitespace-only text is still sent.
                if(neirong.getText().toString()!=null && !neirong.getText().toString().equals(""))
                {
                    commit_data(neirong.getText().toString(), "");
                }
                else{
                    Const.Toast_statr(CircleDoctorLiaoTianActivity.this,"请输入内容");
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Removing the callback stops the 30-second polling. Without it, the handler would keep
        // calling Chat_data after the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}
}
