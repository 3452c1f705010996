/*
 * Gson-bound meter record of thirteen string fields, each tied to a JSON key, so ids, status and
 * readings all stay strings until a caller converts them. HomePage filters meters by getAreaid,
 * finds the selected one by meter code and id together, and shows its make name and meter number.
 * As a Parcelable it writes every field in declaration order, and the Parcel constructor reads
 * them back in that same order.
 */
package com.torbedex.banana.biacmrmnew;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeterMaster implements Parcelable {
    /**
     * Kept as a string; HomePage converts it with Integer.valueOf only when a reading is sent, so
     * a non-numeric id fails at that point.
     */
    @Expose
    @SerializedName("Meter_ID")
    private String meterId;
    /**
     * This is the text shown in the meter spinner. HomePage matches it together with meterId, so a
     * repeated code alone does not select the wrong meter.
     */
    @Expose
    @SerializedName("Meter_Code")
    private String meterCode;
    @Expose
    @SerializedName("Cat_ID")
    private String catId;
    @Expose
    @SerializedName("Cat_Name")
    private String catName;
    @Expose
    @SerializedName("Make_ID")
    private String makeId;
    @Expose
    @SerializedName("Make_Name")
    private String makeName;
    @Expose
    @SerializedName("Meter_No")
    private String meterNo;
    @Expose
    @SerializedName("Description")
    private String description;
    /**
     * Compared case-insensitively with MasterList's area ids to decide which area's meter list
     * shows this meter.
     */
    @Expose
    @SerializedName("Area_ID")
    private String areaid;
    @Expose
    @SerializedName("Area_Name")
    private String areaName;
    @Expose
    @SerializedName("Installed")
    private String installed;
    @Expose
    @SerializedName("Status")
    private String status;
    /**
     * The serialized key must match the server's JSON key character for character; the Java field
     * name does not affect binding.
     */
    @Expose
    @SerializedName("PrevoiusReading")
    private String previousReading;

    public String getMeterId() {
        return meterId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getInstalled() {
        return installed;
    }

    public void setInstalled(String installed) {
        this.installed = installed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPreviousReading() {
        return previousReading;
    }

    public void setPreviousReading(String previousReading) {
        this.previousReading = previousReading;
    }

    /**
     * Thirteen reads in the same order as the thirteen writes in writeToParcel; adding a field
     * means adding it at the same position in both.
     */
    protected MeterMaster(Parcel in) {
        meterId = in.readString();
        meterCode = in.readString();
        catId = in.readString();
        catName = in.readString();
        makeId = in.readString();
        makeName = in.readString();
        meterNo = in.readString();
        description = in.readString();
        areaid = in.readString();
        areaName = in.readString();
        installed = in.readString();
        status = in.readString();
        previousReading = in.readString();
    }

    /**
     * The parameters follow the field declaration order and are assigned as given.
     */
    protected MeterMaster(String meterId, String meterCode, String catId, String catName, String makeId, String makeName, String meterNo, String description, String areaid, String areaName, String installed, String status, String previousReading) {
        this.meterId = meterId;
        this.meterCode = meterCode;
        this.catId = catId;
        this.catName = catName;
        this.makeId = makeId;
        this.makeName = makeName;
        this.meterNo = meterNo;
        this.description = description;
        this.areaid = areaid;
        this.areaName = areaName;
        this.installed = installed;
        this.status = status;
        this.previousReading = previousReading;
    }

    /**
     * Every field is written as a string, so a null field is written as null and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meterId);
        dest.writeString(meterCode);
        dest.writeString(catId);
        dest.writeString(catName);
        dest.writeString(makeId);
        dest.writeString(makeName);
        dest.writeString(meterNo);
        dest.writeString(description);
        dest.writeString(areaid);
        dest.writeString(areaName);
        dest.writeString(installed);
        dest.writeString(status);
        dest.writeString(previousReading);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by MasterList's createTypedArrayList to rebuild each meter from the parcel; newArray
     * returns null slots.
     */
    public static final Creator<MeterMaster> CREATOR = new Creator<MeterMaster>() {
        @Override
        public MeterMaster createFromParcel(Parcel in) {
            return new MeterMaster(in);
        }

        @Override
        public MeterMaster[] newArray(int size) {
            return new MeterMaster[size];
        }
    };
}
