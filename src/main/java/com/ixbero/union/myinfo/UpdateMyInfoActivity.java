/*
 * Shows the signed-in user's profile (head image, name, hospital, department, position, sex,
 * birthday and remark) and sends each row to an editor screen or into the head-image upload.
 * setUI_data fills the views from the MineInfo passed as the "doctor_info" extra and keeps that
 * object as the in-memory model. The click listener starts child activities with request codes
 * taken from the RETURN_* fields. onActivityResult writes each returned value into both
 * doctor_info and the matching TextView. A new head image is chosen from the gallery or the
 * camera, cropped, compressed to Base64 and then posted by upload_headimg.
 */
package com.ixbero.union.myinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.SelectImageDialog;
import com.ixbero.union.entity.MineInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMyInfoActivity extends BaseActivity {
    //修改个人资料
    private RelativeLayout rl_my_introduction;//我的自我介绍
    private RelativeLayout rl_select_hospital;//客户所在医院
    private RelativeLayout rl_department;//科室
    private RelativeLayout rl_place;//职务
    private RelativeLayout rl_upload_head_img;//上传图像
    private RelativeLayout rl_update_name;//修改姓名
    private RelativeLayout rl_update_remarks;//修改备注
    private RelativeLayout rl_update_sex;//修改性别
    private RelativeLayout rl_update_birthday;//修改生日

    private ImageView iv_head_image;//头像
    private TextView tv_doctor_name;//姓名
    private TextView tv_doctor_hospital;//医院
    private TextView tv_doctor_sections;//科室
    private TextView tv_doctor_position;//职务
    private TextView tv_doctor_sex;//性别
    private TextView tv_doctor_birthday;//生日
    private TextView tv_doctor_remark;//备注
    private String user_id;

    /**
     * Holds the model deserialized from the intent; it is null if the extra is missing, and then
     * the rows that check certification do nothing when tapped.
     */
    private MineInfo doctor_info;
    /**
     * These four separate views, not the rl_ rows, are the ones hidden when iscertified is "2".
     */
    private View view_hospital;//我的执业医院
    private View view_sections;//科室
    private View view_name;//姓名
    private View view_position;//职务


    /**
     * Request codes that onActivityResult uses to tell the callbacks apart, so each value must
     * stay distinct. ZERO, ONE and TWO drive the gallery, camera and crop steps of the head-image
     * flow.
     */
    private int RETURN_ZERO = 0;
    private int RETURN_ONE = 1;
    private int RETURN_TWO = 2;
    private int RETURN_NAME = 3;
    private int RETURN_BIRTHDAY = 4;
    private int RETURN_SEX = 5;
    private int RETURN_REMARKS = 6;
    private int RETURN_PLACE = 7;
    private int RETURN_HOSPITAL = 8;
    private int RETURN_DEPARTMENT = 9;
    /**
     * Path of the picked or captured source image. It is set before cropping so that the crop
     * result can pass it to ImageUtil.rotationPhoto.
     */
    private String image_address;
    /**
     * Output file for the camera. It is created just before the camera is launched and read back
     * when the RETURN_ONE result arrives.
     */
    private File mTmpFile;

    /**
     * Stays null until a crop result arrives; upload_headimg refuses to post while it is null.
     */
    private String headImgBase64;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout is set first because initView looks up every row and text view by id.
        setContentView(R.layout.activity_updata_myinfo);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_my_information);
        bindBackClick(this);
    }

    @Override
    public void initView() {
        user_id = IxberoApplication.getInstance().getUserId_2();

        rl_my_introduction = (RelativeLayout) findViewById(R.id.rl_my_introduction);
        rl_select_hospital = (RelativeLayout) findViewById(R.id.rl_select_hospital);
        rl_department = (RelativeLayout) findViewById(R.id.rl_department);
        rl_place = (RelativeLayout) findViewById(R.id.rl_place);
        rl_upload_head_img = (RelativeLayout) findViewById(R.id.rl_upload_head_img);
        rl_update_name = (RelativeLayout) findViewById(R.id.rl_update_name);
        rl_update_remarks = (RelativeLayout) findViewById(R.id.rl_update_remarks);
        rl_update_sex = (RelativeLayout) findViewById(R.id.rl_update_sex);
        rl_update_birthday = (RelativeLayout) findViewById(R.id.rl_update_birthday);

        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_doctor_hospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tv_doctor_sections = (TextView) findViewById(R.id.tv_doctor_sections);
        tv_doctor_position = (TextView) findViewById(R.id.tv_doctor_position);
        tv_doctor_sex = (TextView) findViewById(R.id.tv_doctor_sex);
        tv_doctor_birthday = (TextView) findViewById(R.id.tv_doctor_birthday);
        tv_doctor_remark = (TextView) findViewById(R.id.tv_doctor_remark);

        view_hospital = findViewById(R.id.view_hospital);
        view_sections = findViewById(R.id.view_sections);
        view_name = findViewById(R.id.view_name);
        view_position = findViewById(R.id.view_position);

        // Called after all findViewById lookups, so every view that setUI_data writes to is
        // already assigned.
        setUI_data();
        rl_my_introduction.setOnClickListener(my_OnClickListener);
        rl_select_hospital.setOnClickListener(my_OnClickListener);
        rl_department.setOnClickListener(my_OnClickListener);
        rl_place.setOnClickListener(my_OnClickListener);
        rl_upload_head_img.setOnClickListener(my_OnClickListener);
        rl_update_name.setOnClickListener(my_OnClickListener);
        rl_update_remarks.setOnClickListener(my_OnClickListener);
        rl_update_sex.setOnClickListener(my_OnClickListener);
        rl_update_birthday.setOnClickListener(my_OnClickListener);
        IxberoApplication.getInstance().addActivity(this);
    }

    private void setUI_data() {
        // If the extra is absent, doctor_info stays null and only the head image below gets
        // loaded.
        doctor_info = (MineInfo) getIntent().getSerializableExtra("doctor_info");
        // The head image comes from the "headerImg" string stored on the application instance,
        // with normalimg as the fallback drawable.
        ImageUtil.displayImage(IxberoApplication.getInstance().getContent_String("headerImg"), iv_head_image, R.drawable.normalimg);
        if (doctor_info != null) {
            if (doctor_info.getIscertified() != null) {
                if (doctor_info.getIscertified().equals("2")) {
                    view_hospital.setVisibility(View.GONE);
                    view_sections.setVisibility(View.GONE);
                    view_name.setVisibility(View.GONE);
                    view_position.setVisibility(View.GONE);
                }
            }
            if (doctor_info.getName() != null) {
                tv_doctor_name.setText(doctor_info.getName());
            }
            if (doctor_info.getAttachedhospitalname() != null) {
                tv_doctor_hospital.setText(doctor_info.getAttachedhospitalname());
            }
            // The department row shows only the second-level section; onesections is kept in the
            // model but not displayed.
            if (doctor_info.getTwosections() != null) {
                tv_doctor_sections.setText(doctor_info.getTwosections());
            }
            if (doctor_info.getPosition() != null) {
                tv_doctor_position.setText(doctor_info.getPosition());
            }
            if (doctor_info.getGender() != null) {
                // "2" shows 女 and any other non-null value shows 男, so "1" or "0" both display as
                // 男.
                tv_doctor_sex.setText(doctor_info.getGender().equals("2") ? "女" : "男");
            }
            if (doctor_info.getBirthday() != null) {
                tv_doctor_birthday.setText(doctor_info.getBirthday());
            }
            if (doctor_info.getRemark() != null) {
                tv_doctor_remark.setText(doctor_info.getRemark());
            }
        }
    }

    View.OnClickListener my_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_upload_head_img://上传头像
                    // The dialog sits at the bottom of the screen and offers three actions: take a
                    // photo, pick from the gallery, or cancel. Each action dismisses the dialog.
                    final SelectImageDialog select_image_dialog = new SelectImageDialog(UpdateMyInfoActivity.this);
                    select_image_dialog.getWindow().setGravity(Gravity.BOTTOM);
                    select_image_dialog.setTake_onClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCameraAction();
                            select_image_dialog.dismiss();
                        }
                    });
                    select_image_dialog.setSelect_onClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(UpdateMyInfoActivity.this, MultiImageSelectorActivity.class);
                            // The gallery picker gets select_count_mode 0 and show_camera false.
                            // Its chosen paths come back as the "select_result" list, which is
                            // handled under RETURN_ZERO.
                            int select_count_mode = 0;
                            intent.putExtra("select_count_mode", select_count_mode);
                            boolean show_camera = false;
                            intent.putExtra("show_camera", show_camera);
                            startActivityForResult(intent, RETURN_ZERO);
                            select_image_dialog.dismiss();
                        }
                    });
                    select_image_dialog.setCancel_onClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            select_image_dialog.dismiss();
                        }
                    });
                    select_image_dialog.show();
                    break;
                case R.id.rl_update_name:
                    if (doctor_info != null) {
                        if (doctor_info.getIscertified() != null) {
                            // The name editor opens only when doctor_info and its iscertified
                            // value are non-null and that value is neither "2" nor "1". Any other
                            // case makes the tap do nothing, with no message. The hospital,
                            // department and position rows use the same gate.
                            if (!doctor_info.getIscertified().equals("2") && !doctor_info.getIscertified().equals("1")) {
                                Intent intent_update_name = new Intent(UpdateMyInfoActivity.this, UpdateMyNameActivity.class);
                                if (doctor_info != null) {
                                    intent_update_name.putExtra("doctor_name", doctor_info.getName());
                                }
                                startActivityForResult(intent_update_name, RETURN_NAME);
                            }
                        }
                    }
                    break;
                case R.id.rl_select_hospital:
                    if (doctor_info != null) {
                        if (doctor_info.getIscertified() != null) {
                            if (!doctor_info.getIscertified().equals("2") && !doctor_info.getIscertified().equals("1")) {
                                Intent intent_select_hospital = new Intent(UpdateMyInfoActivity.this, SelectHospitalActivity.class);
                                startActivityForResult(intent_select_hospital, RETURN_HOSPITAL);
                            }
                        }
                    }
                    break;
                case R.id.rl_department:
                    if (doctor_info != null) {
                        // The department needs a non-empty hospital first, because the hospital
                        // name is passed to the selector as "hosptail". The prompt toast appears
                        // whatever the certification value is, but not when doctor_info is null.
                        if (doctor_info.getAttachedhospitalname() != null && !doctor_info.getAttachedhospitalname().equals("")) {
                            if (doctor_info.getIscertified() != null) {
                                if (!doctor_info.getIscertified().equals("2") && !doctor_info.getIscertified().equals("1")) {
                                    Intent intent_select_department = new Intent(UpdateMyInfoActivity.this, SelectDepartmentActivity.class);
                                    if (doctor_info != null) {
                                        intent_select_department.putExtra("hosptail", doctor_info.getAttachedhospitalname());
                                    }
                                    startActivityForResult(intent_select_department, RETURN_DEPARTMENT);
                                }
                            }
                        } else {
                            ToastUtils.show(UpdateMyInfoActivity.this, "请先选择医院");
                        }
                    }
                    break;
                case R.id.rl_place:
                    if (doctor_info != null) {
                        if (doctor_info.getIscertified() != null) {
                            if (!doctor_info.getIscertified().equals("2") && !doctor_info.getIscertified().equals("1")) {
                                Intent intent_select_place = new Intent(UpdateMyInfoActivity.this, SelectPlaceActivity.class);
                                if (doctor_info != null) {
                                    intent_select_place.putExtra("doctor_place", doctor_info.getPosition());
                                    // Besides the current position, the selector receives
                                    // update_date true; its result comes back as "doctor_place".
                                    intent_select_place.putExtra("update_date", true);
                                }
                                startActivityForResult(intent_select_place, RETURN_PLACE);
                            }
                        }
                    }
                    break;
                case R.id.rl_my_introduction:
                    // The introduction screen is started without a request code, so nothing on
                    // this screen refreshes when it closes.
                    Intent intent_my_introduction = new Intent(UpdateMyInfoActivity.this, UpdataMyIntroductionActivity.class);
                    if (doctor_info != null) {
                        intent_my_introduction.putExtra("hospital", doctor_info.getAttachedhospitalname());
                        intent_my_introduction.putExtra("oneSection", doctor_info.getOnesections());
                        intent_my_introduction.putExtra("twoSection", doctor_info.getTwosections());
                    }
                    startActivity(intent_my_introduction);
                    break;
                case R.id.rl_update_sex:
                    // Sex, birthday and remarks are not gated by certification; they open even
                    // when doctor_info is null, just without a prefilled extra.
                    Intent intent_update_sex = new Intent(UpdateMyInfoActivity.this, UpdateMySexActivity.class);
                    if (doctor_info != null) {
                        intent_update_sex.putExtra("doctor_sex", doctor_info.getGender());
                    }
                    startActivityForResult(intent_update_sex, RETURN_SEX);
                    break;
                case R.id.rl_update_birthday:
                    Intent intent_update_birthday = new Intent(UpdateMyInfoActivity.this, UpdateMyBirthdayActivity.class);
                    if (doctor_info != null) {
                        intent_update_birthday.putExtra("doctor_birthday", doctor_info.getBirthday());
                    }
                    startActivityForResult(intent_update_birthday, RETURN_BIRTHDAY);
                    break;
                case R.id.rl_update_remarks:
                    Intent intent_update_remarks = new Intent(UpdateMyInfoActivity.this, UpdateMyRemarksActivity.class);
                    if (doctor_info != null) {
                        intent_update_remarks.putExtra("doctor_remark", doctor_info.getRemark());
                    }
                    startActivityForResult(intent_update_remarks, RETURN_REMARKS);
                    break;
            }
        }
    };

    //上传头像
    private void upload_headimg() {
        // Guards the case where no cropped image has been produced yet, for example if the upload
        // is reached before any crop result.
        if (headImgBase64 == null) {
            ToastUtils.show(UpdateMyInfoActivity.this, "请选择头像图片");
        } else {
            HttpProtocol protocol = new HttpProtocol(UpdateMyInfoActivity.this);
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("userid", user_id);
                // The body carries the user id, type "1" and the Base64 image string.
                requestJson.put("type", "1");
                requestJson.put("image", headImgBase64);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            protocol.setHttp_url("http://203.0.113.1:18080/IxberoServer/rest/ixbero/doctor/uploadImgAll");
            protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
                        @Override
                        public void onExecuteSuccess(VolleyResult result) {
                            // On success the cropped bitmap already shown stays in place; the
                            // stored "headerImg" value is not changed here.
                            ToastUtils.show(UpdateMyInfoActivity.this, "上传图片成功");
                        }

                        @Override
                        public void onExecuteFail(VolleyResult error_msg) {
                            ToastUtils.show(UpdateMyInfoActivity.this, "上传图片失败");
                            // On failure the previously stored head image is reloaded, so the view
                            // no longer shows a crop the server did not accept.
                            ImageUtil.displayImage(IxberoApplication.getInstance().getContent_String("headerImg"), iv_head_image, R.drawable.normalimg);
                        }
                    }
            );
        }
    }

    /**
     * 相机拍照
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity checks that some app can handle the capture intent before a temp file is
        // created, otherwise a toast is shown instead.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(UpdateMyInfoActivity.this);
            // EXTRA_OUTPUT makes the camera write the full image to mTmpFile, so the RETURN_ONE
            // branch reads that file rather than the returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, RETURN_ONE);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the system crop action with a 1:1 aspect ratio and a 300x300 output. With
     * return-data true, the cropped bitmap comes back in the "data" extra that the RETURN_TWO
     * branch reads. If no app handles the action, a toast is shown instead.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        try {
            startActivityForResult(intent, RETURN_TWO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(UpdateMyInfoActivity.this, "无法裁剪图片");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: only the first path in "select_result" is used, and it is sent straight
        // to cropping.
        if ((requestCode == RETURN_ZERO) && resultCode == RESULT_OK) {//从本地选择图片
            if (data != null) {
                ArrayList<String> iamge_list = data.getStringArrayListExtra("select_result");
                image_address = iamge_list.get(0);
                startPhotoZoom(Uri.fromFile(new File(image_address)));
            }
        } else if (requestCode == RETURN_ONE && resultCode == RESULT_OK) {
            // Camera result: the temp file is cropped, and its path is kept in image_address for
            // the rotation call after cropping.
            if (mTmpFile != null) {
                startPhotoZoom(Uri.fromFile(mTmpFile));
                image_address = mTmpFile.getPath();
            }
        } else if (requestCode == RETURN_TWO && data != null) {//获取裁剪的图片
            // The crop result is taken whenever data is present. The bitmap is shown immediately,
            // then compressed with 500 * 1024 = 512000 as the second argument, and the resulting
            // Base64 string is uploaded.
            Bitmap bm = data.getParcelableExtra("data");
            // Rotation is applied to the source file path, not to the bitmap bm that is displayed
            // and uploaded.
            ImageUtil.rotationPhoto(image_address);
            iv_head_image.setImageBitmap(bm);
            headImgBase64 = ImageUtil.compressImageToBase64String_jpg(bm, 500 * 1024);
            upload_headimg();
        } else if (requestCode == RETURN_NAME && data != null) {
            // Each editor result updates both the model and the text view, so reopening that
            // editor passes the latest value as its prefill extra.
            if (data.getStringExtra("name") != null) {
                doctor_info.setName(data.getStringExtra("name"));
                tv_doctor_name.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == RETURN_BIRTHDAY && data != null) {
            if (data.getStringExtra("birthday") != null) {
                doctor_info.setBirthday(data.getStringExtra("birthday"));
                tv_doctor_birthday.setText(data.getStringExtra("birthday"));
            }
        } else if (requestCode == RETURN_SEX && data != null) {
            if (data.getStringExtra("doctor_sex") != null) {
                doctor_info.setGender(data.getStringExtra("doctor_sex"));
                // Uses the same mapping as setUI_data: "2" shows 女 and anything else shows 男.
                tv_doctor_sex.setText(data.getStringExtra("doctor_sex").equals("2") ? "女" : "男");
            }
        } else if (requestCode == RETURN_REMARKS && data != null) {
            if (data.getStringExtra("doctor_remarks") != null) {
                doctor_info.setRemark(data.getStringExtra("doctor_remarks"));
                tv_doctor_remark.setText(data.getStringExtra("doctor_remarks"));
            }
        } else if (requestCode == RETURN_PLACE && data != null) {
            if (data.getStringExtra("doctor_place") != null) {
                tv_doctor_position.setText(data.getStringExtra("doctor_place"));
                doctor_info.setPosition(data.getStringExtra("doctor_place"));
            }
        } else if (requestCode == RETURN_HOSPITAL && data != null) {
            // A new hospital clears both section levels and the department text, so the department
            // must be picked again. The department row then sends this new hospital name.
            if (data.getStringExtra("doctor_hospital") != null) {
                tv_doctor_hospital.setText(data.getStringExtra("doctor_hospital"));
                doctor_info.setAttachedhospitalname(data.getStringExtra("doctor_hospital"));
                tv_doctor_sections.setText("");
                doctor_info.setTwosections("");
                doctor_info.setOnesections("");
            }
        } else if (requestCode == RETURN_DEPARTMENT && data != null) {
            // The department result stores and shows twoSection; oneSection is stored in the model
            // only, matching what setUI_data displays.
            if (data.getStringExtra("twoSection") != null) {
                tv_doctor_sections.setText(data.getStringExtra("twoSection"));
                doctor_info.setTwosections(data.getStringExtra("twoSection"));
            }
            if (data.getStringExtra("oneSection") != null) {
                doctor_info.setOnesections(data.getStringExtra("oneSection"));
            }
        }
    }
}
