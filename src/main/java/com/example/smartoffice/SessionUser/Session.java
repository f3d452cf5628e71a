/*
 * Stores the signed-in user's profile in the private SmartOfficeSession preferences and reads it
 * back as a map. KEYS fixes the order in which loginData pairs its parameters with keys, so the
 * i-th argument is stored under KEYS[i]. getData returns one entry for each key, with null for any
 * key never saved.
 */
package com.example.smartoffice.SessionUser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class Session {

    private static final String PREF_NAME = "SmartOfficeSession";

    public static final String KEY_TYPE = "type";
    public static final String KEY_ISDDOHEAD = "IsDDOHead";
    public static final String KEY_ISSECTIONHEAD = "IsSectionHead";
    public static final String KEY_USERNAME = "usernm";
    public static final String KEY_AADHAR = "aadhar";
    public static final String KEY_USERID = "userid";
    public static final String KEY_UID = "uid";
    public static final String KEY_EMAIL = "emailid";
    public static final String KEY_MOBNO = "mobno";
    public static final String KEY_PROFILEPIC = "ProfilePicWithPath";
    public static final String KEY_USERTYPE = "usertype";
    public static final String KEY_ddocode = "ddocode";
    public static final String KEY_seatno = "seatno";
    public static final String KEY_SECTIONNAME = "sectionname";

    /**
     * The order must match the values array in loginData; a new key needs a parameter at the same
     * position, or values land under the wrong keys or the loop runs past the end of values.
     */
    private static final String[] KEYS = {KEY_TYPE, KEY_ISDDOHEAD, KEY_ISSECTIONHEAD, KEY_USERNAME, KEY_AADHAR, KEY_USERID,
            KEY_UID, KEY_EMAIL, KEY_MOBNO, KEY_PROFILEPIC, KEY_USERTYPE, KEY_ddocode, KEY_seatno, KEY_SECTIONNAME};

    SharedPreferences pref;

    public Session(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void loginData(String type, String isDDOHead, String isSectionHead, String usernm, String aadhar, String userid,
                          String uid, String emailid, String mobno, String profilePic, String usertype, String ddocode,
                          String seatno, String sectionname) {
        String[] values = {type, isDDOHead, isSectionHead, usernm, aadhar, userid,
                uid, emailid, mobno, profilePic, usertype, ddocode, seatno, sectionname};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getData call made right after sees the new values.
        editor.apply();
    }

    public HashMap<String, String> getData() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            // A key that was never saved gives null rather than an empty string, so callers must
            // handle null.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }
}
