/*
 * Holds a Text and Value pair plus an optional ParentID, filled by Gson from JSON keys of the same
 * names. It is passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and Android rebuilds instances through CREATOR.
 */
package com.torbedex.banana.biacmrmnew;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpinnerList  implements Parcelable {
    @Expose
    @SerializedName("Text")
    private String Text;

    @Expose
    @SerializedName("Value")
    private String Value;
    @Expose
    @SerializedName("ParentID")
    private String ParentID;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }


    /*
     * CONSTRUCTOR*/

protected SpinnerList(Parcel in) {
        Text = in.readString();
        Value = in.readString();
        ParentID = in.readString();
    }

    public static final Creator<SpinnerList> CREATOR = new Creator<SpinnerList>() {
        @Override
        public SpinnerList createFromParcel(Parcel in) {
            return new SpinnerList(in);
        }

        @Override
        public SpinnerList[] newArray(int size) {
            return new SpinnerList[size];
        }
    };

    /**
     * ParentID stays null here. writeString accepts null and readString returns it, so the field
     * comes back null after a parcel round trip.
     */
    protected SpinnerList(String sText, String sValue) {
        this.Text = sText;
        this.Value = sValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Text);
        dest.writeString(Value);
        dest.writeString(ParentID);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }
}
