/*
 * Stores and clears the logged-in passenger's session in the app's default shared preferences.
 * loginUser sets the login flag and writes the profile fields, logoutUser resets the flag and
 * removes those same fields, and isUserLoggedIn reads the flag. MyAccount reads these keys by
 * their literal strings, so a key renamed here must also be renamed there.
 */
package com.ixtatro.mybus.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    private static final String KEY_LOGIN_STATUS   = "LoginStatus";
    private static final String KEY_PASSENGER_ID   = "PassengerId";
    private static final String KEY_USER_FIRSTNAME   = "FirstName";
    private static final String KEY_USER_LASTNAME   = "LastName";
    private static final String KEY_USER_EMAIL   = "Email";
    private static final String KEY_USER_MOBILENO   = "MobileNo";
    private static final String KEY_USER_GENDER   = "Gender";
    private static final String KEY_USER_AGE   = "Age";
    private static final String KEY_USER_CITY   = "City";



    public static boolean isUserLoggedIn(Context context)
    {
        SharedPreferences  preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to false, so a fresh install or cleared storage counts as logged out.
        return  preferences.getBoolean(KEY_LOGIN_STATUS, false);
    }
    
    public static void logoutUser(Context context)
    {
        SharedPreferences  preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // commit writes synchronously, so the cleared state is saved before this method returns.
        preferences.edit()
                .putBoolean(KEY_LOGIN_STATUS, false)
                .remove(KEY_PASSENGER_ID)
                .remove(KEY_USER_FIRSTNAME)
                .remove(KEY_USER_LASTNAME)
                .remove(KEY_USER_EMAIL)
                .remove(KEY_USER_GENDER)
                .remove(KEY_USER_MOBILENO)
                .remove(KEY_USER_AGE)
                .remove(KEY_USER_CITY)
                .commit();
    }

    /**
     * The id and age are stored as ints and must be read back with getInt; the other fields are
     * stored as strings.
     */
    public static void loginUser(Context context, int id, String firstName, String lastName, String emailId,
                                 String mobileNo, String gender, int age,String city)
    {
        SharedPreferences  preferences = PreferenceManager.getDefaultSharedPreferences(context);

        preferences.edit()
                .putBoolean(KEY_LOGIN_STATUS, true)
                .putInt(KEY_PASSENGER_ID, id)
                .putString(KEY_USER_FIRSTNAME, firstName)
                .putString(KEY_USER_LASTNAME, lastName)
                .putString(KEY_USER_EMAIL, emailId)
                .putString(KEY_USER_GENDER, gender)
                .putString(KEY_USER_MOBILENO, mobileNo)
                .putInt(KEY_USER_AGE, age)
                .putString(KEY_USER_CITY, city)
                .commit();
    }

}
