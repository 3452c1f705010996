/*
 * Gson-bound area record holding a name, an id and the area's meters. As a Parcelable it writes
 * the two strings and then the meter list, and reads them back in that order, rebuilding each
 * meter through MeterMaster's CREATOR. HomePage takes the id and name for its area spinner and
 * flattens the meters of all areas into one list.
 */
package com.torbedex.banana.biacmrmnew;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MasterList implements Parcelable {

    @Expose
    @SerializedName("Area_Name")
    private String areaName;
    @Expose
    @SerializedName("Area_ID")
    private String areaId;
    @Expose
    @SerializedName("MeterMaster")
    private ArrayList<MeterMaster> meters = new ArrayList<>();


    public MasterList() {

    }

    protected MasterList(Parcel in) {
        areaName = in.readString();
        areaId = in.readString();
        // createTypedArrayList pairs with writeTypedList below; the read order areaName, areaId,
        // meters must match the write order.
        meters = in.createTypedArrayList(MeterMaster.CREATOR);

    }

    /**
     * Stores the given list itself, not a copy.
     */
    protected MasterList(String areaName, String areaId, ArrayList<MeterMaster> meters) {
        this.areaName = areaName;
        this.areaId = areaId;
        this.meters = meters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaName);
        dest.writeString(areaId);
        dest.writeTypedList(meters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MasterList> CREATOR = new Creator<MasterList>() {
        @Override
        public MasterList createFromParcel(Parcel in) {
            return new MasterList(in);
        }

        @Override
        public MasterList[] newArray(int size) {
            return new MasterList[size];
        }
    };

    public ArrayList<MeterMaster> getMeters() {
        return meters;
    }

    public void setMeters(ArrayList<MeterMaster> meters) {
        this.meters = meters;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
