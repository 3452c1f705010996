/*
 * Defines string constants naming login, user, meter, area, category and make values; as
 * compile-time constants, they are copied into any code that refers to them.
 */
package com.torbedex.banana.biacmrmnew.session;

public class CatchValue {
    /**
     * Only EMAIL and PASSWORD hold lowercase text; every other value matches its constant's name
     * exactly.
     */
    public static final String EMAIL="email";
    public static final String PASSWORD="password";
    public static final String User_Id="User_Id";
    public static final String userName="userName";
    public static final String Meter_ID="Meter_ID";
    public static final String Meter_No="Meter_No";
    public static final String Meter_Code="Meter_Code";
    public static final String Area_ID="Area_ID";
    public static final String Area_Name="Area_Name";
    public static final String Cat_ID="Cat_ID";
    public static final String Cat_Name="Cat_Name";
    public static final String Make_Name="Make_Name";
    public static final String Make_ID="Make_ID";
}
