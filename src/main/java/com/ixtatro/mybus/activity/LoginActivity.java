/*
 * Signs a passenger in by sending the email and password to the login service and storing the
 * returned profile. loginuser rejects empty fields and starts a LoginTask, which makes the request
 * on a background thread. On success the task hands the profile to Preferences.loginUser and then
 * opens HomeActivity. When "remember me" is ticked the login_status flag is set, and onCreate then
 * skips this screen on later launches until HomeActivity's logout clears it.
 */
package com.ixtatro.mybus.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtatro.mybus.R;
import com.ixtatro.mybus.common.Constants;
import com.ixtatro.mybus.common.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText editEmail,editPassword;
    CheckBox checkBoxRememberMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before the layout is set, so a remembered user never sees the form; the return
        // stops onCreate before the views are looked up.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("login_status", false)) {
            startActivity(new Intent(this, HomeActivity.class));
            // Finishing keeps the login screen out of the back stack.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        editEmail=findViewById(R.id.editEmail);
        editPassword=findViewById(R.id.editPassword);
        checkBoxRememberMe=findViewById(R.id.checkboxRememberMe);
    }

    public void signupuser(View v)
    {
        Intent intent=new Intent(this,SignUpActivity.class);
        startActivity(intent);
    }

    public void loginuser(View V)
    {

        // length() is the text length, so an empty field gets an error mark and no request is
        // sent; email is checked before password.
        if(editEmail.length()==0)
        {
            editEmail.setError("Invalid UserName Please Check Again..");
        }
        else if(editPassword.length()==0)
        {
            editPassword.setError("Invalid Password...");
        }
        else
        {
            // The clicked view is passed in so the task can anchor its snackbars to it.
            new LoginTask(editEmail.getText().toString(),editPassword.getText().toString(),V).execute();

        }

    }

    //Implement Async Task to Verify Login Credentials...
    class LoginTask extends AsyncTask<Void,Void,String>
    {
        private ProgressDialog dialog;
        private final String email,password;
        private final View view;
        LoginTask(String email, String password, View view)
        {
            this.email=email;
            this.password=password;
            this.view=view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LoginActivity.this);
            dialog.setTitle("Login");
            dialog.setMessage("Wait..checking if user exists");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The result is null whenever encoding, building the URL, connecting or reading fails;
            // onPostExecute reports that as an unreachable server.
            String strURL =Utils.createUrl(Constants.LOGIN_CONTROLLER);
                    try {
                    // credentials are encoded so special characters cannot break the query
                    strURL=strURL+"?email="+URLEncoder.encode(email,"UTF-8")+"&&password="+URLEncoder.encode(password,"UTF-8");

                    URL url = new URL(strURL);
                    URLConnection connection = url.openConnection();

                    InputStream inputStream = connection.getInputStream();
                        String str = Utils.convertInputStream(inputStream);
                        Log.d("LoginTask", "doInBackground: "+str);
                        return str;

            }
                    catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();
            // null means the request never produced a body, which is different from a reply with a
            // failure status.
            if (result == null) {
                Snackbar.make(view,"Server Not Reachable",Snackbar.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject object=new JSONObject(result);
                String status=object.getString("status");
                // Any status other than Constants.RESULT_SUCCESS is reported as an invalid user or
                // password.
                if(status.equals(Constants.RESULT_SUCCESS))
                {
                    Toast.makeText(LoginActivity.this, "Welcome to my application...", Toast.LENGTH_SHORT).show();

                    // Every profile field must be present with the right type; a missing one
                    // throws JSONException and leads to "Invalid Server Response" before anything
                    // is stored, though the welcome toast has already shown.
                    JSONObject user=object.getJSONObject("user");
                    int passengerId=user.getInt("passengerId");
                    String firstName=user.getString("firstName");
                    String lastName=user.getString("lastName");
                    String email=user.getString("email");
                    String mobileNo=user.getString("mobileNo");
                    String gender=user.getString("gender");
                    int age=user.getInt("age");
                    String city=user.getString("city");

                    Preferences.loginUser(LoginActivity.this,passengerId,firstName,lastName,email,mobileNo,gender,age,city);

                    // Without the tick, login_status keeps its current value, which is false on
                    // first launch or after logout, so the next launch shows this screen again.
                    if(checkBoxRememberMe.isChecked())
                    {
                        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, which is enough because the flag is only read on a later
                        // launch.
                        sharedPreferences.edit().putBoolean("login_status",true).apply();

                    }

                    Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so back from HomeActivity does not
                    // return to it.
                    finish();
                }
                else
                {
                    Snackbar snackbar=Snackbar.make(view,"Invalid User or Password",Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Snackbar.make(view,"Invalid Server Response",Snackbar.LENGTH_SHORT).show();
            }
        }
    }

}
