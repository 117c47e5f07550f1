/*
 * Main screen after login. It shows the signed-in user's name and email in the navigation drawer,
 * collects a source, destination and travel date, and searches for buses. searchBus checks the
 * three inputs and starts a BusListTask, which fetches the list on a background thread and then
 * opens BusListActivity with the parsed buses. The drawer can swap the MyAccount or Aboutus
 * fragment into layoutContainer, restart this screen for Home, or ask for logout confirmation.
 * Logout clears the login_status flag that LoginActivity checks at startup, so the app no longer
 * skips past the login screen.
 */
package com.ixtatro.mybus.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatro.mybus.R;
import com.ixtatro.mybus.common.Constants;
import com.ixtatro.mybus.fragment.Aboutus;
import com.ixtatro.mybus.fragment.MyAccount;
import com.ixtatro.mybus.model.Bus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity

        implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {

    /**
     * Container for the search form; fragments chosen from the drawer replace its contents.
     */
    ConstraintLayout frameLayout;
    /**
     * A single kept instance lets isAdded tell whether My Account is already showing.
     */
    MyAccount myAccount=new MyAccount();
    Aboutus aboutus=new Aboutus();
    View view;


    TextView drawerEmail,drawerUserName;


    //layouts
    private LinearLayout layout;

    //Searchbus Requirements
    EditText editSource,editDestination;
    ImageButton openDOJ;
    TextView homeTextDOJ;

    /**
     * Seed the date picker with today's date each time it opens.
     */
    private int mYear, mMonth, mDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        frameLayout=findViewById(R.id.layoutContainer);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        editSource=findViewById(R.id.editSource);
        editDestination=findViewById(R.id.editDestination);
        openDOJ=findViewById(R.id.openDOJ);
        homeTextDOJ=findViewById(R.id.homeTextDOJ);
        layout=findViewById(R.id.demo);


        openDOJ.setOnClickListener(this);

        View header= navigationView.getHeaderView(0);
        drawerEmail=header.findViewById(R.id.drawerEmail);
        drawerUserName=header.findViewById(R.id.drawerUserName);

        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);

        // "one" is shown for any profile value not found in the default preferences.
        String email=preferences.getString("Email","one");
        String firstName=preferences.getString("FirstName","one");
        String lastName=preferences.getString("LastName","one");


        drawerEmail.setText(email);
        drawerUserName.setText(firstName+" "+lastName);

    }

    @Override
    public void onClick(View V) {
        // Only the date button is registered with this listener, so no other view reaches the
        // picker.
        if (V == openDOJ) {

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // DatePicker months count from zero, so the month is shifted by one:
                            // day 5 with monthOfYear 2 shows "5-3-" followed by the year.
                            // searchBus later sends this text as the bus date.
                            homeTextDOJ.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            Log.d("TAG", "onDateSet:  "+homeTextDOJ.getText().toString());

                        }
                    }, mYear, mMonth, mDay);
            // Sets the earliest selectable moment to just before now, so days before today cannot
            // be picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);

            datePickerDialog.show();
        }
    }

    public void searchBus(View view)
    {
        // Inputs are checked in order and only the first empty one is reported; the search starts
        // only when all three have text.
        if(editSource.getText().toString().isEmpty())
        {
            Snackbar snackbar=Snackbar.make(view,"PLEASE SELECT SOURCE",Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        else if(editDestination.getText().toString().isEmpty())
        {
            Snackbar snackbar=Snackbar.make(view,"PLEASE SELECT DESTINATION",Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        else if(homeTextDOJ.getText().toString().isEmpty())
        {
            Snackbar snackbar=Snackbar.make(view,"PLEASE SELECT DATE",Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        else
        {
            // The values are copied into the task now, so later edits to the fields do not change
            // a search that is already running.
            new BusListTask(homeTextDOJ.getText().toString(),editSource.getText().toString(),editDestination.getText().toString(),view).execute();

        }
    }
    //For LogOut Confirmation
    public void logout(View view)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        PreferenceManager.getDefaultSharedPreferences(this);
        builder.setTitle("confirmation");
        builder.setMessage("Are you sure you want to logout?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                //code for logout the application
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                // commit writes synchronously, so the flag is false before LoginActivity starts
                // and checks it; if it were still true, LoginActivity would send the user straight
                // back here.
                preferences.edit().putBoolean("login_status", false).commit();
                //drop My Account first, so that its onPause does not bring Home back
                getSupportFragmentManager().beginTransaction().remove(myAccount).commitNow();

                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                // Finishing removes this screen, so pressing back on the login screen cannot
                // return here.
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        //showing the dialog
        builder.show();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first; only when it is already closed does back leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        if (id == R.id.drawer_myAccount) {

            // Skips the transaction when My Account is already attached, so repeated taps do not
            // rebuild it.
            if (!myAccount.isAdded()) {
                // Clears the search form views from the container before the fragment is placed
                // there.
                frameLayout.removeAllViews();
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutContainer,myAccount).commit();
            }



        } else if (id == R.id.drawer_prevBookings) {

        } else if (id == R.id.drawer_logout) {


            logout(view);


        }
        else if (id == R.id.drawer_aboutUs) {

            getSupportFragmentManager().beginTransaction().replace(R.id.layoutContainer,aboutus).commit();


        }
        else if(id==R.id.drawer_home)
        {
            // Starts a fresh HomeActivity on top of this one to show the search form again.
            Intent intent=new Intent(HomeActivity.this,HomeActivity.class);
            startActivity(intent);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }



    /**
     * Runs the bus search off the UI thread. onPreExecute shows a progress dialog, and
     * doInBackground returns the raw response text, or null on any URL or I/O failure.
     * onPostExecute dismisses the dialog and then either reports the failure or parses the list.
     */
    class BusListTask extends AsyncTask<Void,Void,String> {
        private final String textDOJ,editSource,editDestination;
        private final View view;
        private ProgressDialog dialog;
        BusListTask(String textDOJ, String editSource, String editDestination,View view) {
            this.textDOJ=textDOJ;
            this.editSource=editSource;
            this.editDestination=editDestination;
            this.view=view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HomeActivity.this);
            dialog.setTitle("Search");
            dialog.setMessage("Searching Buses Please Wait");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String URL1=Utils.createUrl("searchbus");
                    URL1=URL1+"?busdate="+textDOJ+"&&source="+editSource+"&&destination="+editDestination;
                    // The query values are added as typed, and then each space becomes %20, so a
                    // source such as "New Town" is sent as New%20Town; a single space in
                    // replaceAll's pattern matches literally.
                    URL1=URL1.replaceAll(" ","%20");

                    try {
                        URL url = new URL(URL1);
                        URLConnection connection = url.openConnection();

                        InputStream inputStream = connection.getInputStream();
                        return Utils.convertInputStream(inputStream);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // null means doInBackground could not connect or read, which is different from a reply
            // that parses but reports no buses.
            if (result == null) {
                Snackbar.make(view,"Server Not Reachable",Snackbar.LENGTH_SHORT).show();
                return;
            }

            try {
                Log.d("abc", "onPostExecute: "+result);
                JSONObject object=new JSONObject(result);
                String status=object.getString("status");
                // Any status other than Constants.RESULT_SUCCESS is treated as no result and shows
                // "No Record Found".
                if(status.equals(Constants.RESULT_SUCCESS))
                {
                    JSONArray buslist=object.getJSONArray("buslist");

                        ArrayList<Bus> busArrayList=new ArrayList<>();
                    // Each entry must carry every key read below, including the spellings
                    // "avilableSeats" and "busdate"; a missing key or wrong type throws
                    // JSONException and the whole list is dropped.
                    for(int i=0;i<buslist.length();i++) {

                        Bus bus=new Bus();

                        bus.setBusId(buslist.getJSONObject(i).getInt("busId"));
                        bus.setTravelName(buslist.getJSONObject(i).getString("travelName"));
                        bus.setRouteId(buslist.getJSONObject(i).getInt("routeId"));
                        bus.setBusType(buslist.getJSONObject(i).getString("busType"));
                        bus.setBusClass(buslist.getJSONObject(i).getString("busClass"));
                        bus.setFare(buslist.getJSONObject(i).getInt("fare"));
                        bus.setTotalSeats(buslist.getJSONObject(i).getInt("totalSeats"));
                        bus.setAvilableSeats(buslist.getJSONObject(i).getInt("avilableSeats"));
                        bus.setDepartureTime(buslist.getJSONObject(i).getString("departureTime"));
                        bus.setJourneyTime(buslist.getJSONObject(i).getString("journeyTime"));
                        bus.setBusDate(buslist.getJSONObject(i).getString("busdate"));

                        busArrayList.add(bus);
                    }

                    Intent intent=new Intent(HomeActivity.this,BusListActivity.class);
                    // BusListActivity must read the list under the same key, "Buslist".
                    intent.putParcelableArrayListExtra("Buslist",busArrayList);
                    startActivity(intent);


                }
                else
                {
                    Snackbar snackbar=Snackbar.make(view,"No Record Found",Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Also covers a success status whose buslist or fields do not match the expected
                // shape.
                Snackbar.make(view,"Invalid Server Response",Snackbar.LENGTH_SHORT).show();
            }




        }
    }


}
