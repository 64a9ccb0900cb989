/*
 * Composes a case post with two grids. The image grid starts with a single upload placeholder. The
 * tag grid holds fixed text labels followed by an add icon. Tapping any image cell stores its
 * position in xiabiao and opens the gallery. onActivityResult decodes the chosen file at a reduced
 * size, puts it in that cell and, when the cell was the last one, appends a new placeholder so
 * another image can be added. Both adapters are rebuilt from their lists after every change.
 */
package com.ixbero.union.circle;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.BiaoQianAdapter;
import com.ixbero.union.adapter.BingLiImgAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.circle_fabingli)
public class CircleFaBingLiActivity extends BaseActivity{
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.gridview_1)
    GridView gridview_1;
    @ViewById(R.id.gridview_2)
    GridView gridview_2;
    BingLiImgAdapter cadapter;
    BiaoQianAdapter badapter;
    List<Bitmap> list_bitmap;
	/**
	 * The list is typed as Object because it mixes String labels with one Bitmap icon.
	 */
	List<Object> list_string;
    /**
     * This is the position of the tapped image cell. It is set before the gallery opens and read
     * when the result arrives.
     */
    int xiabiao;
    private static int RESULT_LOAD_IMAGE=1;
    @AfterViews
    public void viewDidLoad()
    {
        initTitle();
        init_list();
        init_data();
        init_list_data();
        setadapter();
        gridview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent touxiang = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // arg2 is the tapped cell's position.
                xiabiao=arg2;
                startActivityForResult(touxiang, RESULT_LOAD_IMAGE);
            }
        });
        MyExitApp.getInstance().addActivity(this);
    }
    public void  initTitle(){
        setTitle(this, "发病例");
        bindRightButton(this,"发布");
    }
    public void init_list(){
        list_bitmap=new ArrayList<Bitmap>();
		list_string=new ArrayList<Object>(); 
    }
    public void init_data(){
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.shangchuanimg);
        list_bitmap.add(bmp);
    }
    public void init_list_data(){
		Bitmap zengjia = BitmapFactory.decodeResource(getResources(), R.drawable.zengjia);
		list_string.add("打标签");
		list_string.add("放射科");
		list_string.add("内科");
		// The add icon goes last, after the three text labels.
		list_string.add(zengjia);
	}
    public void setadapter(){
        cadapter=new BingLiImgAdapter(this, list_bitmap);
        gridview_1.setAdapter(cadapter);
		badapter=new BiaoQianAdapter(this, list_string);
		gridview_2.setAdapter(badapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==RESULT_LOAD_IMAGE && resultCode==RESULT_OK && null != data){
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            try {
                try {
                    URLDecoder.decode(picturePath, "UTF-8");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                BitmapFactory.Options o = new BitmapFactory.Options();
                // With this option set, decoding only reads the image size into outWidth and
                // outHeight and allocates no pixels.
                o.inJustDecodeBounds = true;
                FileInputStream in = new FileInputStream(picturePath);
                try {
                    BitmapFactory.decodeStream(in, null, o);
                } finally {
                    closeStream(in);
                }
                final int REQUIRED_SIZE=400;
                int width_tmp=o.outWidth
                        ,height_tmp=o.outHeight;
                int scale=1;
                // The scale doubles while both sides, halved again, stay at or above 400. For
                // 3000x2000: scale 1 gives 1500/1000, so it becomes 2; that gives 750/500, so it
                // becomes 4; then 375 is below 400, so it stops. Scale 4 decodes to about 750x500.
                // An image under 800 on either side stays at scale 1.
                while(true) {
                    if(width_tmp/scale/2<REQUIRED_SIZE
                            ||height_tmp/scale/2<REQUIRED_SIZE) {
                        break;
                    }
                    scale*=2;
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize=scale;
                // A new stream is opened because the bounds pass already consumed and closed the
                // first one.
                FileInputStream in2 = new FileInputStream(picturePath);
                Bitmap bitmap;
                try {
                    bitmap=BitmapFactory.decodeStream(in2, null, o2);
                } finally {
                    closeStream(in2);
                }
                // The picked image replaces whatever the tapped cell showed, whether placeholder
                // or earlier image.
                list_bitmap.set(xiabiao, bitmap);
                // Only filling the last cell, which is the placeholder, adds a new placeholder.
                // Replacing an earlier image leaves the count unchanged.
                if(xiabiao==list_bitmap.size()-1){
                    init_data();
                }
                setadapter();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Errors while closing are printed and not rethrown, so a failed close does not skip the
     * decode that follows.
     */
    private static void closeStream(FileInputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Click(R.id.lyReturn)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;
            default:
                break;
        }
    }
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}
}
