/*
 * Shows the logged-in passenger's profile, read from the default shared preferences under the keys
 * that Preferences.loginUser writes. onCreateView reads each value, falling back to a "not found"
 * message (or 1 for age), then fills the matching TextViews. onPause opens HomeActivity when the
 * host activity is closing.
 */
package com.ixtatro.mybus.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatro.mybus.R;
import com.ixtatro.mybus.activity.HomeActivity;

public class MyAccount extends Fragment {
    TextView firstName, lastName, email, mobileNo, gender, age, city;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout myAccount = (LinearLayout) inflater.inflate(R.layout.fragment_my_account, container, false);
        // Values are read only here, so changes saved while this view exists do not show until the
        // view is recreated.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String iemail = preferences.getString("Email", "Email not found");
        String ifirstName = preferences.getString("FirstName", "First Name not found");
        String ilastName = preferences.getString("LastName", "Last Name not found");
        String imobileNo = preferences.getString("MobileNo", "Mobile Number not found");
        String igender = preferences.getString("Gender", "Gender not found");
        // Age is read as an int to match putInt in Preferences; reading it with getString would
        // throw a ClassCastException.
        int iage = preferences.getInt("Age", 1);
        String ipcity = preferences.getString("City", "City not found");

        firstName = myAccount.findViewById(R.id.myAccFirstName);
        lastName = myAccount.findViewById(R.id.myAccLastName);
        email = myAccount.findViewById(R.id.myAccEmail);
        mobileNo = myAccount.findViewById(R.id.myAccMobileNo);
        gender = myAccount.findViewById(R.id.myAccGender);
        age = myAccount.findViewById(R.id.myAccAge);
        city = myAccount.findViewById(R.id.myAccCity);

        firstName.setText(ifirstName);
        lastName.setText(ilastName);
        email.setText(iemail);
        mobileNo.setText(imobileNo);
        gender.setText(igender);
        // String.valueOf is needed because setText with a bare int treats the number as a string
        // resource id.
        age.setText(String.valueOf(iage));
        city.setText(ipcity);
        return myAccount;
    }
@Override
public void onPause() {

                super.onPause();
        // Back from the account screen opens Home afresh; other pauses leave it be
        if (getActivity().isFinishing()) {
            Intent i=new Intent(getActivity(), HomeActivity.class);
            startActivity(i);
        }
        }
}
