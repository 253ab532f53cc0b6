/*
 * Keeps the app's login state, user, officer and device details in the default SharedPreferences
 * behind one shared instance. Callers get the instance through getInstance, then use paired
 * getters and setters, each mapped to one preference key. Every setter takes a fresh editor from
 * getEditor and commits it at once, so each value is on disk when the call returns. Getters return
 * a fixed default when a key is missing, mostly an empty string. Passwords are stored only as a
 * salted PBKDF2 hash.
 */
package com.alroro.jvvnlproject.mUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PreferenceUtil {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static PreferenceUtil instance;
    /**
     * Context from the first getInstance call only; later calls with another context do not
     * replace it.
     */
    private Context appContext;
    private SharedPreferences prefs;


    private static final String KNO = "date";
    private static final String MOBILE = "mobile";
    private static final String USERNAME = "userName";
    private static final String EMAIL = "office";
    private static final String DEVICEID = "deviceid";
    private static final String PASSWORD = "password";
    private static final String USER_TYPE = "UserType";
    private static final String ISNC = "isNc";
    private static final String OFFICER_ID="OfficerId";
    private static final String OFFICER_MOBILE="OMobile";
    private static final String OFFICER_EMAIL="OEmail";
    private static final String OFFICER_NAME="OName";
    private static final String OFFICER_DATE="OfficerDate";

    /**
     * Creates the instance lazily, then fills prefs if it is still null, so callers can use the
     * getters right after this returns.
     */
    public static  PreferenceUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new PreferenceUtil();
            instance.appContext = ctx;
        }

        if (instance.prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        }

        return instance;
    }

    // Base64-encodes the string; this is an encoding, not encryption
    public static String encrypt(String data)
    {
        return Base64.encodeToString(data.getBytes(), Base64.DEFAULT);

    }

    // Base64-decodes a string produced by encrypt
    public static String decrypt(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT));
    }


    /**
     * Re-creates prefs from the stored context if it was cleared, so setters still work without a
     * new getInstance call.
     */
    private SharedPreferences.Editor getEditor() {
        if (prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        return prefs.edit();
    }
    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    public boolean isLoggedIn() {
        return instance.prefs.getBoolean("PREF_LOGGED_IN", false);
    }

    public void setLoggedIn(boolean isLoggedIn) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("PREF_LOGGED_IN", isLoggedIn);
        editor.commit();
    }

    public String getOption() {
        return instance.prefs.getString("Option", "");

    }

    public void setOption(String Op) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("Option", Op);
        editor.commit();


    }

    /**
     * Reads the key "PREF_USER_TYPE", which is separate from the USER_TYPE key used by getUserType
     * and setUserType.
     */
    public String getconsumer_id() {
        return instance.prefs.getString("PREF_USER_TYPE", "");

    }

    public void setconsumer_id(String consumerid) {
        SharedPreferences.Editor editor = getEditor();

        editor.putString("PREF_USER_TYPE",consumerid);

        editor.commit();

    }
    public String getUsername() {
        return instance.prefs.getString(USERNAME, "");

    }

    public void setUsername(String username) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(USERNAME,username);
        editor.commit();


    }
    /**
     * Defaults to "0", not an empty string, when nothing has been stored.
     */
    public String getIsNc() {
        return instance.prefs.getString(ISNC, "0");

    }

    public void setIsNc(String isNc) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(ISNC,isNc);
        editor.commit();


    }

    public String getEmail() {
        return instance.prefs.getString(EMAIL, "");

    }

    public void setEmail(String Email) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(EMAIL,Email);
        editor.commit();

    }

    public String getmobile() {
        return instance.prefs.getString(MOBILE, "");

    }

    public void setmobile(String mobile) {
        SharedPreferences.Editor editor = getEditor();

        editor.putString(MOBILE,mobile);

        editor.commit();

    }

    // The salted hash that setPassword stored, never the password itself
    public String getPassword() {
        return instance.prefs.getString(PASSWORD, "");

    }

    // Stores "salt:hash" (Base64, PBKDF2) so the password is not readable from the preferences
    public void setPassword(String password) {
        // A new 16-byte random salt is drawn on every call, so storing the same password twice
        // gives two different stored values.
        SharedPreferences.Editor editor = getEditor();
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 iterations with a 256-bit key length give a 32-byte hash.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // With NO_WRAP, the 16-byte salt becomes 24 characters and the 32-byte hash 44, so the
            // stored value is 69 characters with ':' between them.
            editor.putString(PASSWORD, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception as unchecked; commit is then never reached, and the old
            // stored value stays.
            throw new IllegalStateException(e);
        }
        editor.commit();


    }

    public String getdeviceid() {
        return instance.prefs.getString(DEVICEID, "");

    }

    public void setdeviceid(String deviceid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(DEVICEID,deviceid);
        editor.commit();


    }

    /**
     * Returns null, not an empty set, when the key "date" has never been written.
     */
    public Set<String> getkno() {
        return instance.prefs.getStringSet(KNO,null);

    }

    /**
     * Copies the list into a HashSet before storing it, so duplicates collapse and order is lost:
     * ["a","a","b"] comes back as the set {"a","b"}.
     */
    public void setkno(ArrayList<String> kno)
    {
        Set<String> set=new HashSet<String>();
        set.addAll(kno);
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(KNO,set);
        editor.commit();


    }

    public String getOfficeid()
    {
       return instance.prefs.getString(OFFICER_ID,"");
    }
    public void setOfficeid(String offId)
    {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(OFFICER_ID,offId);
        editor.commit();
    }
    public String getOfficerDate()
    {
        return instance.prefs.getString(OFFICER_DATE,"");
    }
    public void setOfficerDate(String offDate)
    {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(OFFICER_DATE,offDate);
        editor.commit();
    }
    public String getOfficerMobile()
    {
        return instance.prefs.getString(OFFICER_MOBILE,"");
    }
    public void setOfficerMobile(String offmob)
    {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(OFFICER_MOBILE,offmob);
        editor.commit();
    }
    public String getOfficerEmail()
    {
        return instance.prefs.getString(OFFICER_EMAIL,"");
    }
    public void setOfficerEmail(String offEmail)
    {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(OFFICER_EMAIL,offEmail);
        editor.commit();
    }
    public String getOfficerName()
    {
        return instance.prefs.getString(OFFICER_NAME,"");
    }
    public void setOfficerName(String offName)
    {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(OFFICER_NAME,offName);
        editor.commit();
    }

    /**
     * Reads the key "UserType", which is separate from the "PREF_USER_TYPE" key behind
     * getconsumer_id.
     */
    public String getUserType()
    {
        return instance.prefs.getString(USER_TYPE,"");
    }

    public void setUserType(String userType) {

        SharedPreferences.Editor editor = getEditor();
        editor.putString(USER_TYPE,userType);
        editor.commit();
    }
}
