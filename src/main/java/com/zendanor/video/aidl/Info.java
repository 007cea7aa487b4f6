/*
 * Carries a text and an int value across a Parcel for interprocess calls. writeToParcel writes the
 * string and then the int. Both the Parcel constructor and readFromParcel must read them back in
 * that same order, or the fields get mixed up.
 */
package com.zendanor.video.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class Info implements Parcelable{
    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int value) {
        this.value = value;
    }

    public Info(){}

    /**
     * Used by CREATOR, and it reads the fields in the order writeToParcel wrote them.
     */
    public Info(final Parcel parcel) {
        this.text=parcel.readString();
        this.value=parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(text);
        dest.writeInt(value);
    }

    /**
     * Refills an existing instance from a parcel, with the same read order as the constructor.
     */
    public void readFromParcel(Parcel dest){
        this.text=dest.readString();
        this.value=dest.readInt();
    }

    /**
     * Android needs this static CREATOR to rebuild Info objects from a Parcel. Both callbacks
     * delegate to the helper methods below.
     */
    public static final  Creator<Info> CREATOR =new Creator<Info>(){
        @Override
        public Info createFromParcel(final Parcel source) {
            return createInfo(source);
        }

        @Override
        public Info[] newArray(final int size) {
            return createInfoArray(size);
        }

        public Info createInfo(Parcel source){
            return new Info(source);
        }

        public Info[] createInfoArray(int size){
            // The new array's elements are all null until the framework fills them.
            return new Info[size];
        }
    };

}
