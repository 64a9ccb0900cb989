/*
 * Bundles a picture path, a Bitmap and an int type, all set by the constructor, with an isClick
 * flag that starts false and changes only through setClick.
 */
package com.ixbero.union.bean;

import android.graphics.Bitmap;

public class LoadedImage {
    private String picPath;
    /**
     * Holds the Bitmap reference, not a copy, so the bitmap stays in memory as long as this object
     * is reachable.
     */
    private Bitmap mBitmap;
    private int type;
    private boolean isClick;

    public LoadedImage(String picPath, Bitmap mBitmap,int type){
        this.picPath = picPath;
        this.mBitmap = mBitmap;
        this.type = type;

    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
