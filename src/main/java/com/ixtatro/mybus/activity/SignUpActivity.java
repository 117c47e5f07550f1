/*
 * Collects a new passenger's details, checks them on confirm, and posts them as JSON to the
 * server's sign-up endpoint. onCreate binds the form fields. Confirm checks each field in turn and
 * stops at the first problem; if all pass, it builds a JsonObject and hands it to
 * InsertJsonObjectInDatabaseUsingIon. The network result arrives later in an Ion callback, which
 * either moves to LoginActivity and closes this screen or shows a failure toast. Clear resets
 * every input, and the action bar's up arrow acts like Back.
 */
package com.ixtatro.mybus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.ixtatro.mybus.R;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate; every handler below reads these, so they must be bound before any
     * handler runs.
     */
    EditText EditFirstName, EditLastName, EditEmail, EditAge, EditMobileNumber, EditCity,
            EditPassword, EditConfirmPassword;
    RadioButton radioButtonMale, radioButtonFemale;
    Button ButtonConfirm, ButtonClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        EditFirstName = findViewById(R.id.editFirstName);
        EditLastName = findViewById(R.id.editLastName);
        EditEmail = findViewById(R.id.editEmail);
        EditAge = findViewById(R.id.editAge);
        EditMobileNumber = findViewById(R.id.editMobileNumber);
        EditCity = findViewById(R.id.editCity);
        EditPassword = findViewById(R.id.editPassword);
        EditConfirmPassword = findViewById(R.id.editConfirmPassword);
        radioButtonMale = findViewById(R.id.radioButtonMale);
        radioButtonFemale = findViewById(R.id.radioButtonFemale);


        ButtonConfirm = findViewById(R.id.ButtonConfirm);
        ButtonClear = findViewById(R.id.ButtonClear);

        ActionBar ab = getSupportActionBar();
        ab.setTitle("SignUp");
        // Shows the up arrow; its tap arrives in onSupportNavigateUp.
        ab.setDisplayHomeAsUpEnabled(true);

    }

    public void Confirm(View v) {
        // Checks run in form order and stop at the first empty field, so only one error shows at a
        // time. For example, if the first name is filled and the last name is empty, only the
        // last-name field gets an error. length() counts characters, so a field holding only
        // spaces passes.
        if (EditFirstName.length() == 0) {
            EditFirstName.setError("FirstName is Mandatory");
        } else if (EditLastName.length() == 0) {
            EditLastName.setError("LastName is Mandatory");
        } else if (EditEmail.length() == 0) {
            EditEmail.setError("Email is Mandatory");
        } else if (EditCity.length() == 0) {
            EditCity.setError("City is Mandatory");
        } else if (EditAge.length() == 0) {
            EditAge.setError("Age is Mandatory");
        } else if (EditMobileNumber.length() == 0) {
            EditMobileNumber.setError("PhoneNumber is Mandatory");
        } else if (EditPassword.length() == 0) {
            EditPassword.setError("Password is Mandatory");
        } else if (EditConfirmPassword.length() == 0) {
            EditConfirmPassword.setError("ConfirmPassword is Mandatory");
        } else if (!(EditPassword.getText().toString().equals(EditConfirmPassword.getText().toString()))) {
            EditConfirmPassword.setError("Password Incorrect");
            Toast.makeText(this, "Password Not Matched", Toast.LENGTH_SHORT).show();
        } else {

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("firstName", EditFirstName.getText().toString());
            jsonObject.addProperty("lastName", EditLastName.getText().toString());
            jsonObject.addProperty("email", EditEmail.getText().toString());
            // If neither radio button is checked, the gender key is left out of the body rather
            // than sent empty.
            if (radioButtonMale.isChecked()) {
                jsonObject.addProperty("gender", "Male");
            } else if (radioButtonFemale.isChecked()) {
                jsonObject.addProperty("gender", "Female");
            }
            jsonObject.addProperty("city", EditCity.getText().toString());
            // Age is sent as the raw text string, not as a number.
            jsonObject.addProperty("age", EditAge.getText().toString());
            jsonObject.addProperty("mobileNo", EditMobileNumber.getText().toString());
            jsonObject.addProperty("password", EditPassword.getText().toString());

            InsertJsonObjectInDatabaseUsingIon(jsonObject);
        }


    }


    // Posts the sign-up data to the server; once it has them, login opens.
    public void InsertJsonObjectInDatabaseUsingIon(JsonObject jsonObject) {
        String Url = Utils.createUrl("signup");
        // The request runs asynchronously: Confirm returns at once, and the outcome is handled
        // only in onCompleted.
        Ion.with(this).load("POST", Url).setJsonObjectBody(jsonObject).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Any completion without an exception counts as success; the response body
                        // in result is not examined.
                        if (e == null) {
                            Toast.makeText(SignUpActivity.this, "SignUp Successful", Toast.LENGTH_SHORT).show();
                            Intent intentsignup = new Intent(SignUpActivity.this, LoginActivity.class);
                            startActivity(intentsignup);
                            // finish removes the sign-up screen, so Back from login does not
                            // return to the filled form.
                            finish();
                        } else {
                            Toast.makeText(SignUpActivity.this, "SignUp Failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support library that the up navigation was handled.
        onBackPressed();
        return true;
    }

    public void Clear(View v) {
        // Clears all input fields and radio buttons
        // when the clear button is clicked
        if (v == ButtonClear) {

            EditFirstName.setText("");
            EditLastName.setText("");
            EditEmail.setText("");
            EditAge.setText("");
            EditMobileNumber.setText("");
            EditCity.setText("");
            EditPassword.setText("");
            EditConfirmPassword.setText("");
            radioButtonMale.setChecked(false);
            radioButtonFemale.setChecked(false);
        }

    }

}
