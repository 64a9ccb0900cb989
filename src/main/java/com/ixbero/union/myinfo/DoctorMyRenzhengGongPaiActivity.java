/*
 * Lets a doctor submit a work-badge photo and an ID-card photo for verification. Tapping either
 * preview sets img to 1 or 2 and opens a camera or album dialog. onActivityResult then decodes the
 * returned picture, turns camera shots upright using their EXIF tag, shows the picture in that
 * slot and keeps it as a Base64 string with its format. The OK button joins both parts into one
 * string, commit_img uploads it through DataCenter off the main thread, and result_tf reads the
 * reply on the UI thread and opens the verification-pending screen when the upload succeeds.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.FileUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
 * 上传工牌及身份证进行个人认证
 */
@EActivity(R.layout.doctor_myrenzheng)
public class DoctorMyRenzhengGongPaiActivity extends BaseActivity {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for the
	 * album picker, 4 for the camera.
	 */
	private static int RESULT_LOAD_IMAGE = 1;// 照片上传标记
    private static int RESULT_TAKE_IMAGE = 4;// 拍照上传标记
    /**
     * Full path the camera writes to; onActivityResult reads the shot from this file, not from the
     * returned Intent.
     */
    @InstanceState
    String mPhotoPath;// 照片保存路径
    private Dialog customDia;
    /**
     * Created in viewDidLoad; commit_img makes the upload call through it.
     */
    DataCenter datacenter;
    /**
     * 1 means the work-badge slot and 2 means the ID-card slot. Set before the picker opens, it
     * decides which image and fields a returned result fills. It and mPhotoPath are kept if the
     * screen is rebuilt while the camera is in front.
     */
    @InstanceState
    int img;
    int renzheng=1;
    /**
     * Format names (jpg, png or jpeg) for the badge (1) and ID-card (2) slots; on OK, a part is
     * added to the upload string only if its format is one of these.
     */
    String img_geshi1="";
    String img_geshi2="";
    /**
     * Base64 image data for each slot; empty until a picture is picked or taken.
     */
    String base64_img1="";
    String base64_img2="";
    /**
     * str is the full payload that commit_img sends; str1 and str2 are its badge and ID-card
     * parts.
     */
    String str="";
    String str1="";
    String str2="";
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.ok)
	TextView ok;
	@ViewById(R.id.shangchuan_gongpai)
	ImageView shangchuan_gongpai;
	@ViewById(R.id.shangchuan_shenfenzheng)
	ImageView shangchuan_shenfenzheng;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		datacenter=new DataCenter();
		MyExitApp.getInstance().addActivity(this);
				 
	}
	public void initTitle(){
		setTitle(this, "个人认证");
	}
	@Click({ R.id.lyReturn, R.id.ok,R.id.shangchuan_gongpai,R.id.shangchuan_shenfenzheng })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.ok:
			// Trace: a badge encoded as AAA in jpg gives str1 = AAA|2|jpg#, and an ID card BBB in
			// png gives str2 = BBB|3|png, so str = AAA|2|jpg#BBB|3|png. The # ends the badge part,
			// and | separates the data, the tag and the format.
			if(base64_img1!= null && base64_img1.length()>0){
				if(img_geshi1.equalsIgnoreCase("png") || img_geshi1.equalsIgnoreCase("jpg") || img_geshi1.equalsIgnoreCase("jpeg")){
					str1=base64_img1+"|"+2+"|"+img_geshi1+"#";
				}else{
					Toast.makeText(this, "图片格式不正确，请上传png或jpg格式的图片", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请上传工牌", Toast.LENGTH_SHORT).show();
			}
			if(base64_img2!= null && base64_img2.length()>0){
				if(img_geshi2.equalsIgnoreCase("png") || img_geshi2.equalsIgnoreCase("jpg") || img_geshi2.equalsIgnoreCase("jpeg")){
					str2 =base64_img2+"|"+3+"|"+img_geshi2;
				}else{
					Toast.makeText(this, "图片格式不正确，请上传png或jpg格式的图片", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请上传身份证", Toast.LENGTH_SHORT).show();
			}
			str=str1+str2;
			System.out.println(str);
			commit_img();
			break;
		case R.id.shangchuan_gongpai:
			// img must be set before the dialog opens, because onActivityResult uses it to choose
			// which slot the result fills.
			img=1;
			showCustomDia();
			
			break;
		case R.id.shangchuan_shenfenzheng:
			img=2;
			showCustomDia();
			
			break;
		default:
			break;

		}
	}
	// 照片、相册、取消选择框
	private void showCustomDia() {
		// A new Dialog is made on each call; customDia points to the latest one, which every
		// button dismisses.
		customDia = new Dialog(this, R.style.dialog);
		View viewDia = LayoutInflater.from(this).inflate(R.layout.photo_dialog,
				null);
		customDia.setContentView(viewDia);
		Button photograph = (Button) viewDia.findViewById(R.id.photograph);
		Button album = (Button) viewDia.findViewById(R.id.album);
		Button cancle = (Button) viewDia.findViewById(R.id.cancle);
		customDia.show();

		photograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 相机拍照
				takePhoto();
				// takePhoto launches the camera first, and then the dialog closes.
				customDia.dismiss();
			}
		});
		album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 相册
				try {
					// ACTION_PICK over external images returns a content Uri in data, which is
					// handled under RESULT_LOAD_IMAGE.
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(i, RESULT_LOAD_IMAGE);
				} catch (Exception e) {
					// If no app can handle the pick, the dialog is just closed.
					customDia.dismiss();
				}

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
	/**
	 * Runs off the main thread. A failed upload comes back as "", which result_tf reports.
	 */
	@Background
	public void commit_img(){
		try{
		// Blocking upload call, which is why this method is @Background; the reply goes to
		// result_tf. If the call throws, the exception is only printed and result_tf is not
		// called.
		String statr= datacenter.uploadImgAll(Const.uid, str);
		result_tf(statr);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Only ret == 0 leads anywhere. Other codes, and JSON that fails to parse, show a failure
	 * toast and leave the screen unchanged.
	 */
	@UiThread
	public void result_tf(String statr){
		try {
			JSONObject result = new JSONObject(statr);
			int ret= result.getInt("ret");
			if(ret==0){
				// On success the pending-verification screen opens and this one finishes, so Back
				// does not return to the upload form.
				Intent renzheng_intent = new Intent(this, DoctorRenZhengZhongActivity_.class);
			    startActivity(renzheng_intent);
				finish();
				Toast.makeText(this, "正在认证中,请您耐心等待", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 将bitmap压缩为PNG并转化成Base64字符串
	 */
	public static String getBitmapStrBase64_png(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 10 is ignored for PNG, which Android compresses losslessly.
		bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
	/**
	 * 将bitmap压缩为JPEG并转化成Base64字符串
	 */
	public static String getBitmapStrBase64_jpg(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 10 gives up much detail in exchange for a short string.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
	//压缩返回图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从相册选择
		
		 if (requestCode == RESULT_LOAD_IMAGE&& resultCode == Activity.RESULT_OK && null != data&& img == 1) {
			 Uri selectedImage = data.getData();
			 Bitmap bitmap =ImageUtil.getBitmapFromUri(this, selectedImage);
		        if (bitmap == null) {
		            ToastUtil.show(this, "图片格式错误,请重新选择");
		        } else {
		        	// Album pictures are stored as jpg whatever the source file's format, and they
		        	// are compressed with a size argument of 500*1024 = 512000.
		        	img_geshi1="jpg";
		        	base64_img1=ImageUtil.compressImageToBase64String_jpg(bitmap, 500*1024);
		            shangchuan_gongpai.setImageBitmap(bitmap);
		            }
		 }
		// 拍照返回
		 else if (requestCode == RESULT_TAKE_IMAGE && resultCode == Activity.RESULT_OK&& img == 1) {
			 // mPhotoPath is the file that takePhoto gave the camera; after a rebuild it comes
			 // back from saved state.
			 Bitmap bitmap = ImageUtil.getCompressionBitmap(this.mPhotoPath);
			 int degree = getExifOrientation(this.mPhotoPath);
		     // A 90 or 270 turn swaps width and height: a 4000x3000 shot tagged 90 becomes
		     // 3000x4000.
		     if ((degree == 90) || (degree == 180) || (degree == 270)) {
		            Matrix matrix = new Matrix();
		            matrix.postRotate(degree);
		            bitmap = Bitmap.createBitmap(
		                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
		                    matrix, true);
		        }
		            // The text after the last dot is the format. takePhoto names files
		            // IMG_yyyyMMdd_HHmmss.png, so this yields png and selects the PNG compressor.
		            String[] aa=this.mPhotoPath.split("[.]");
		            img_geshi1=aa[aa.length-1];
		            if(img_geshi1.equalsIgnoreCase("jpg")){
		            	base64_img1=ImageUtil.compressImageToBase64String_jpg(bitmap, 500*1024);
		            }else if(img_geshi1.equalsIgnoreCase("png")){
		            	base64_img1=ImageUtil.compressImageToBase64String_png(bitmap, 500*1024);
		            }else if(img_geshi1.equalsIgnoreCase("jpeg")){
		            	base64_img1=ImageUtil.compressImageToBase64String_jpg(bitmap, 500*1024);
		            }
		     // The preview shows the rotated bitmap, the same one that was encoded.
		     shangchuan_gongpai.setImageBitmap(bitmap);
	        }
		 else if(requestCode == RESULT_LOAD_IMAGE&& resultCode == Activity.RESULT_OK && null != data&& img ==2) {
			 // Same as the badge album branch, but it fills the ID-card fields and preview.
			 Uri selectedImage = data.getData();
			 Bitmap bitmap =ImageUtil.getBitmapFromUri(this, selectedImage);
		        if (bitmap == null) {
		            ToastUtil.show(this, "图片格式错误,请重新选择");
		        } else {
		        	img_geshi2="jpg";
		        	base64_img2=ImageUtil.compressImageToBase64String_jpg(bitmap, 500*1024);
		            shangchuan_shenfenzheng.setImageBitmap(bitmap);
		            }
		 }
		// 拍照返回
		 else if (requestCode == RESULT_TAKE_IMAGE && resultCode == Activity.RESULT_OK&& img == 2) {
			 // Same camera steps as the badge branch, filling the ID-card fields.
			 Bitmap bitmap = ImageUtil.getCompressionBitmap(this.mPhotoPath);
			 int degree = getExifOrientation(this.mPhotoPath);
		     if ((degree == 90) || (degree == 180) || (degree == 270)) {
		            Matrix matrix = new Matrix();
		            matrix.postRotate(degree);
		            bitmap = Bitmap.createBitmap(
		                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
		                    matrix, true);
		        }
		            String[] aa=this.mPhotoPath.split("[.]");
		            img_geshi2=aa[aa.length-1];
		            if(img_geshi2.equalsIgnoreCase("jpg")){
		            	base64_img2=ImageUtil.compressImageToBase64String_jpg(bitmap, 500*1024);
		            }else if(img_geshi2.equalsIgnoreCase("png")){
		            	base64_img2=ImageUtil.compressImageToBase64String_png(bitmap, 500*1024);
		            }else if(img_geshi2.equalsIgnoreCase("jpeg")){
		            	base64_img2=ImageUtil.compressImageToBase64String_jpg(bitmap, 500*1024);
		            }
		     shangchuan_shenfenzheng.setImageBitmap(bitmap);
	        }
		}
	/** 
     * 获取当前图片的方向 
     *  
     * @param filepath 
     * @return 
     */  
    public int getExifOrientation(String filepath) {  
        // Returns 0 when the file can't be read, has no orientation tag, or carries any value
        // other than the three rotations; for example, ORIENTATION_ROTATE_90 gives 90.
        int degree = 0;  
        ExifInterface exif = null;  
        try {  
            exif = new ExifInterface(filepath);  
        } catch (IOException ex) {  
        }  
        if (exif != null) {  
            // A default of -1 marks a missing tag.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);  
            if (orientation != -1) {  
                // We only recognize a subset of orientation tag values.  
                switch (orientation) {  
                    case ExifInterface.ORIENTATION_ROTATE_90:  
                        degree = 90;  
                        break;  
  
                    case ExifInterface.ORIENTATION_ROTATE_180:  
                        degree = 180;  
                        break;  
  
                    case ExifInterface.ORIENTATION_ROTATE_270:  
                        degree = 270;  
                        break;  
                }  
            }  
        }  
        return degree;  
    } 
	/**
	 * 调用SD卡拍照
	 */
	protected void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The path is stored before launching because the camera's result Intent may carry no
			// image when EXTRA_OUTPUT is set.
			this.mPhotoPath = FileUtil.getTempFolder() + "/" + getPhotoFileName();
			File mPhotoFile = new File(this.mPhotoPath);
			// A file that already has this name is reused, and a failure to create it is only
			// printed.
			if (!mPhotoFile.exists()) {
				try {
					mPhotoFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			Uri u = Uri.fromFile(mPhotoFile);
			if (u != null) {
				// The file Uri tells the camera app where to write the full-size picture.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mPhotoFile));
				startActivityForResult(intent, RESULT_TAKE_IMAGE);
			}

		} catch (Exception e) {
			// Any exception while building the path or launching the camera ends here with a
			// toast.
			ToastUtil.show(this, "无法启动相机");
		}

	}
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text; names go down only to the second, so two shots taken in
		// the same second share one file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}
	
}
