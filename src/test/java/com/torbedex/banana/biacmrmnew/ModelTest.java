/*
 * Checks that each model reads the server's JSON keys through Gson and keeps every field when
 * copied. Parcelable models go through parcelled, and ScanObjectSeri goes through Java
 * serialization instead. Each test parses a sample, copies it and compares every getter in
 * declaration order against the values in the JSON.
 */
package com.torbedex.banana.biacmrmnew;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models read the server's JSON keys and come back whole from a Parcel (or serialization). */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private final Gson gson = new Gson();

    /**
     * Writes the value into a Parcel, rewinds it and rebuilds the value through its CREATOR, so
     * any field that writeToParcel and the CREATOR handle in different orders shows up as a
     * mismatch.
     */
    private static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding to 0, createFromParcel would start reading after the data that was
        // just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void masterListWithItsMeters() {
        // The meter keys include "PrevoiusReading", spelled as the server sends it, and
        // getPreviousReading must return its value ("1250").
        MasterList area = parcelled(gson.fromJson("{\"Area_Name\":\"Boiler House\",\"Area_ID\":\"3\",\"MeterMaster\":[{"
                + "\"Meter_ID\":\"37\",\"Meter_Code\":\"EM-037\",\"Cat_ID\":\"1\",\"Cat_Name\":\"Electricity\",\"Make_ID\":\"2\","
                + "\"Make_Name\":\"Siltec\",\"Meter_No\":\"SN-1037\",\"Description\":\"Main\",\"Area_ID\":\"3\",\"Area_Name\":\"Boiler House\","
                + "\"Installed\":\"2019\",\"Status\":\"Active\",\"PrevoiusReading\":\"1250\"}]}", MasterList.class), MasterList.CREATOR);
        assertEquals(Arrays.asList("Boiler House", "3"), Arrays.asList(area.getAreaName(), area.getAreaId()));
        MeterMaster m = area.getMeters().get(0);
        // The thirteen expected values follow the order of the JSON keys, so each getter is
        // matched with its own key.
        assertEquals(Arrays.asList("37", "EM-037", "1", "Electricity", "2", "Siltec", "SN-1037", "Main", "3", "Boiler House",
                "2019", "Active", "1250"), Arrays.asList(m.getMeterId(), m.getMeterCode(), m.getCatId(), m.getCatName(),
                m.getMakeId(), m.getMakeName(), m.getMeterNo(), m.getDescription(), m.getAreaid(), m.getAreaName(),
                m.getInstalled(), m.getStatus(), m.getPreviousReading()));
    }

    @Test
    public void spinnerList() {
        // The keys are Text, Value and ParentID, and all three must survive the Parcel.
        SpinnerList item = parcelled(gson.fromJson("{\"Text\":\"Boiler House\",\"Value\":\"3\",\"ParentID\":\"1\"}",
                SpinnerList.class), SpinnerList.CREATOR);
        assertEquals(Arrays.asList("Boiler House", "3", "1"), Arrays.asList(item.getText(), item.getValue(), item.getParentID()));
    }

    @Test
    public void diagnosticsList() {
        DiagnosticsList row = parcelled(gson.fromJson("{\"did\":\"Boiler House\",\"dname\":\"EM-037\",\"email\":\"Plant A\","
                + "\"landlineno\":\"1250\"}", DiagnosticsList.class), DiagnosticsList.CREATOR);
        // The getters are compared in the report's column order (main area, area, meter code,
        // reading), not in the order of the JSON keys.
        assertEquals(Arrays.asList("Plant A", "Boiler House", "EM-037", "1250"),
                Arrays.asList(row.getEmail(), row.getDid(), row.getDname(), row.getLandlineno()));
    }

    @Test
    public void scanObjectSeriSurvivesSerialization() throws Exception {
        // ScanObjectSeri is not parcelled, so this round trip needs it to be Serializable with all
        // fourteen fields kept.
        ScanObjectSeri scan = gson.fromJson("{\"eq_id\":\"1\",\"eqtype_id\":\"2\",\"eqtype_name\":\"Meter\",\"eq_name\":\"EM\","
                + "\"make_id\":\"3\",\"make_name\":\"Siltec\",\"model_id\":\"4\",\"model_name\":\"S1\",\"capacity_id\":\"5\","
                + "\"capacity_name\":\"10A\",\"area_id\":\"6\",\"area_name\":\"Boiler House\",\"eq_description\":\"Main\","
                + "\"eq_status\":\"Active\"}", ScanObjectSeri.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(scan);
        // Reading the object back from the written bytes gives a separate copy, whose getters are
        // then checked.
        ScanObjectSeri s = (ScanObjectSeri) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Arrays.asList("1", "2", "Meter", "EM", "3", "Siltec", "4", "S1", "5", "10A", "6", "Boiler House", "Main",
                "Active"), Arrays.asList(s.getEq_id(), s.getEqtype_id(), s.getEqtype_name(), s.getEq_name(), s.getMake_id(),
                s.getMake_name(), s.getModel_id(), s.getModel_name(), s.getCapacity_id(), s.getCapacity_name(),
                s.getArea_id(), s.getArea_name(), s.getEq_description(), s.getEq_status()));
    }
}
