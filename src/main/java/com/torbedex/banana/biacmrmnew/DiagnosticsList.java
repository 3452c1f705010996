/*
 * Plain data holder for four string fields, each mapped to a JSON key through Gson annotations,
 * that can also travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in the same order.
 */
package com.torbedex.banana.biacmrmnew;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosticsList implements Parcelable {

    @Expose
    @SerializedName("did")
    private String did;
    @Expose
    @SerializedName("dname")
    private String dname;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("landlineno")
    private String landlineno;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLandlineno() {
        return landlineno;
    }

    public void setLandlineno(String landlineno) {
        this.landlineno = landlineno;
    }

    private Double distance;

    /**
     * Reads email, did, dname and landlineno in the same order writeToParcel writes them; changing
     * one side alone shifts values into the wrong fields.
     */
    protected DiagnosticsList(Parcel in) {
        email = in.readString();
        did = in.readString();
        dname = in.readString();
        landlineno = in.readString();
    }

    /**
     * Only assigns the values; note that the parameter order starts with email, unlike the field
     * declarations.
     */
    protected DiagnosticsList(String email, String did, String dname, String landlineno) {
        this.email = email;
        this.did = did;
        this.dname = dname;
        this.landlineno = landlineno;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(did);
        dest.writeString(dname);
        dest.writeString(landlineno);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds each instance through the Parcel constructor; newArray returns an array of null
     * slots.
     */
    public static final Creator<DiagnosticsList> CREATOR = new Creator<DiagnosticsList>() {
        @Override
        public DiagnosticsList createFromParcel(Parcel in) {
            return new DiagnosticsList(in);
        }

        @Override
        public DiagnosticsList[] newArray(int size) {
            return new DiagnosticsList[size];
        }
    };
}
