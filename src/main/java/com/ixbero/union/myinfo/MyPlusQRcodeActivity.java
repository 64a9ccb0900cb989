/*
 * Shows the doctor's "plus" QR-code card. The avatar, name, position, hospital and department come
 * from the application-wide string store rather than from a network request. The QR bitmap is
 * generated locally from the stored "plusCode" value, and a save button writes that bitmap to the
 * photo album. Values are read once while the view is built, so later changes to the store are not
 * shown until the activity is created again.
 */
package com.ixbero.union.myinfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ImageUtil;

public class MyPlusQRcodeActivity extends BaseActivity {
    private ImageView iv_head_image, iv_look_QR_code;
    private TextView tv_doctor_name, tv_doctor_position, tv_doctor_hospital, tv_doctor_sections;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_plus_qrcode);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_plus_qrcode);
        bindBackClick(this);
    }

    @Override
    public void initView() {
        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        iv_look_QR_code = (ImageView) findViewById(R.id.iv_look_QR_code);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_doctor_position = (TextView) findViewById(R.id.tv_doctor_position);
        tv_doctor_hospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tv_doctor_sections = (TextView) findViewById(R.id.tv_doctor_sections);

        // The cached header-image URL is shown, falling back to normalimg.
        ImageUtil.displayImage(IxberoApplication.getInstance().getContent_String("headerImg"), iv_head_image, R.drawable.normalimg);

        tv_doctor_name.setText(IxberoApplication.getInstance().getContent_String("name"));
        tv_doctor_position.setText(IxberoApplication.getInstance().getContent_String("position"));

        tv_doctor_hospital.setText(IxberoApplication.getInstance().getContent_String("attachedhospitalname"));
        tv_doctor_sections.setText(IxberoApplication.getInstance().getContent_String("twosections"));
        String qrCodeUrl = IxberoApplication.getInstance().getContent_String("plusCode");
        // The QR image is generated once at 300 by 300 pixels and captured as final, so the save
        // button reuses this same bitmap. If it is null, saving shows a failure toast instead.
        final Bitmap bm = ImageUtil.createQRImage(qrCodeUrl, 300, 300);
        iv_look_QR_code.setImageBitmap(bm);

        IxberoApplication.getInstance().addActivity(this);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bm == null) {
                    ToastUtils.show(MyPlusQRcodeActivity.this, "保存失败");
                } else {
                    ImageUtil.saveImageToAlbum(bm, MyPlusQRcodeActivity.this);
                    ToastUtils.show(MyPlusQRcodeActivity.this, "已保存到本地相册");
                }
            }
        });

    }
}
