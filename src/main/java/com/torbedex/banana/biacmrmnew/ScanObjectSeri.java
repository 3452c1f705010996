/*
 * Holds one piece of equipment as a set of string fields that Gson maps to JSON keys, and it can
 * also travel through Java serialization. Each JSON key matches its field name exactly. The class
 * only stores data: every annotated field has a getter and setter, and a protected constructor
 * fills them all at once. The distance field sits outside that scheme, and nothing shown here
 * reads or writes it.
 */
package com.torbedex.banana.biacmrmnew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScanObjectSeri implements Serializable {
    @Expose
    @SerializedName("eq_id")
    private String eq_id;


    /**
     * Ids are kept as strings, so Gson accepts them whether the JSON gives a string or a number.
     * Each id has a matching name field for type, make, model, capacity and area.
     */
    @Expose
    @SerializedName("eqtype_id")
    private String eqtype_id;
    @Expose
    @SerializedName("eqtype_name")
    private String eqtype_name;
    @Expose
    @SerializedName("eq_name")
    private String eq_name;
    @Expose
    @SerializedName("make_id")
    private String make_id;
    @Expose
    @SerializedName("make_name")
    private String make_name;
    @Expose
    @SerializedName("model_id")
    private String model_id;
    @Expose
    @SerializedName("model_name")
    private String model_name;
    @Expose
    @SerializedName("capacity_id")
    private String capacity_id;
    @Expose
    @SerializedName("capacity_name")
    private String capacity_name;
    @Expose
    @SerializedName("area_id")
    private String area_id;
    @Expose
    @SerializedName("area_name")
    private String area_name;
    @Expose
    @SerializedName("eq_description")
    private String eq_description;
    @Expose
    @SerializedName("eq_status")
    private String eq_status;
    /**
     * Has no Gson annotations and no getter or setter here. It is absent from JSON when Expose
     * filtering is on, and the constructor leaves it null.
     */
    private Double distance;


    public String getEq_id() {
        return eq_id;
    }

    public void setEq_id(String eq_id) {
        this.eq_id = eq_id;
    }


    public String getEqtype_id() {
        return eqtype_id;
    }

    public void setEqtype_id(String eqtype_id) {
        this.eqtype_id = eqtype_id;
    }

    public String getEqtype_name() {
        return eqtype_name;
    }

    public void setEqtype_name(String eqtype_name) {
        this.eqtype_name = eqtype_name;
    }

    public String getEq_name() {
        return eq_name;
    }

    public void setEq_name(String eq_name) {
        this.eq_name = eq_name;
    }

    public String getMake_id() {
        return make_id;
    }

    public void setMake_id(String make_id) {
        this.make_id = make_id;
    }

    public String getMake_name() {
        return make_name;
    }

    public void setMake_name(String make_name) {
        this.make_name = make_name;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getCapacity_id() {
        return capacity_id;
    }

    public void setCapacity_id(String capacity_id) {
        this.capacity_id = capacity_id;
    }

    public String getCapacity_name() {
        return capacity_name;
    }

    public void setCapacity_name(String capacity_name) {
        this.capacity_name = capacity_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getEq_description() {
        return eq_description;
    }

    public void setEq_description(String eq_description) {
        this.eq_description = eq_description;
    }

    public String getEq_status() {
        return eq_status;
    }

    public void setEq_status(String eq_status) {
        this.eq_status = eq_status;
    }

    /**
     * Takes all fourteen annotated values in field order and leaves distance null. It is protected
     * and there is no no-argument constructor, so Gson creates instances without calling it.
     */
    protected ScanObjectSeri(String Eq_id, String Eqtype_id, String Eqtype_name, String Eq_name, String Make_id,
                             String Make_name,String Model_id,String Model_name,String Capacity_id,String Capacity_name,
                             String Area_id,String Area_name,String Eq_description,String Eq_status) {
        this.eq_id = Eq_id;
        this.eqtype_id = Eqtype_id;
        this.eqtype_name = Eqtype_name;
        this.eq_name = Eq_name;
        this.make_id = Make_id;
        this.make_name = Make_name;
        this.model_id = Model_id;
        this.model_name = Model_name;
        this.capacity_id = Capacity_id;
        this.capacity_name = Capacity_name;
        this.area_id = Area_id;
        this.area_name = Area_name;
        this.eq_description = Eq_description;
        this.eq_status = Eq_status;
    }

}
