package com.torbedex.banana.biacmrmnew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torbedex.banana.biacmrmnew.session.MsgData;

import java.util.ArrayList;

/**
 * The master reply: its status under "Msg" and the areas, each with its meters, under
 * "MasterDetails".
 */
public class BrandixApiResponse {
    @Expose
    @SerializedName("Msg")
    public MsgData msg;
    @Expose
    @SerializedName("MasterDetails")
    public ArrayList<MasterList> masterDetails;
}
