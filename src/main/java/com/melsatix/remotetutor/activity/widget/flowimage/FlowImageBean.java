/*
 * Holds one image source for FlowImageView as a type constant plus the one field that type uses: a
 * web address string, a Uri, a drawable resource id or a file path. The Object constructor picks
 * the type from the runtime class, while the typed constructors take it from the caller. The bean
 * can be written to and read from a Parcel, with its fields in a fixed order.
 */
package com.melsatix.remotetutor.activity.widget.flowimage;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 图片bean
 */

public class FlowImageBean implements Parcelable {
    public static final int IMAGE_TYPE_HTTP = 1;//网络
    public static final int IMAGE_TYPE_URI=2;//URI
    public static final int IMAGE_TYPE_RES=3;//res,(R.drawable.xxx)
    public static final int IMAGE_TYPE_FILE=4;//file
    /**
     * Defaults to the web type, so a bean whose Object constructor matched no branch still reports
     * IMAGE_TYPE_HTTP.
     */
    private int imageType=IMAGE_TYPE_HTTP;
    private String url;
    private Uri uri;
    private int res;
    private String file;

    public FlowImageBean(int imageType,String url){
        this.imageType=imageType;
        this.url=url;
    }


    public FlowImageBean(int imageType,Uri uri){
        this.imageType=imageType;
        this.uri=uri;
    }

    public FlowImageBean(int imageType,int res){
        this.imageType=imageType;
        this.res=res;
    }

    /**
     * The argument order is reversed from the (int, String) constructor so that the two String
     * overloads have different signatures; the caller's type is stored as given.
     */
    public FlowImageBean(String file,int imageType){
        this.imageType=imageType;
        this.file=file;
    }

    /**
     * For example, a File whose path is img/a.jpg gives IMAGE_TYPE_FILE with file set to
     * "img/a.jpg"; null or any other class matches no branch and leaves every source field unset.
     */
    public FlowImageBean(Object data) {
        if(data instanceof  String ){
            this.imageType=IMAGE_TYPE_HTTP;
            this.url=data.toString();
        }
        else if(data instanceof  Uri ){
            this.imageType=IMAGE_TYPE_URI;
            this.uri=(Uri)data;
        }
        else if(data instanceof  Integer ){
            this.imageType=IMAGE_TYPE_RES;
            this.res=(Integer)data;
        }
        else if(data instanceof  File ){
            this.imageType=IMAGE_TYPE_FILE;
            this.file=((File)data).getPath();
        }
    }


    public int getImageType() {
        return imageType;
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        return uri;
    }

    public int getRes() {
        return res;
    }

    public String getFile() {
        return file;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would put values into the wrong fields.
     */
    protected FlowImageBean(Parcel in) {
        imageType = in.readInt();
        url = in.readString();
        uri = (Uri) in.readParcelable(Uri.class.getClassLoader());
        res = in.readInt();
        file = in.readString();
    }

    public static final Parcelable.Creator<FlowImageBean> CREATOR = new Parcelable.Creator<FlowImageBean>() {
        @Override
        public FlowImageBean createFromParcel(Parcel in) {
            return new FlowImageBean(in);
        }

        @Override
        public FlowImageBean[] newArray(int size) {
            return new FlowImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageType);
        dest.writeString(url);
        dest.writeParcelable(uri, flags);
        dest.writeInt(res);
        dest.writeString(file);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof  FlowImageBean)){
            return false;
        }
        FlowImageBean bean=(FlowImageBean)obj;
        // Compares only the field that matches the other bean's image type; a type outside the
        // four constants falls back to Object identity.
        switch (bean.getImageType()){
            case IMAGE_TYPE_HTTP:
                return bean.getUrl().equals(getUrl());
            case IMAGE_TYPE_URI:
                return bean.getUri().equals(getUri());
            case IMAGE_TYPE_RES:
                return bean.getRes()==getRes();
            case IMAGE_TYPE_FILE:
                return bean.getFile().equals(getFile());
        }
        return super.equals(obj);
    }
}
