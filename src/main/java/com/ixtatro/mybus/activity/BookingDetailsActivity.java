/*
 * Shows a completed booking from the BusBooking that BookingActivity puts under the key
 * "BusBooking". The up button closes this screen, and bookagain opens HomeActivity for a new
 * search.
 */
package com.ixtatro.mybus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixtatro.mybus.R;
import com.ixtatro.mybus.model.BusBooking;

public class BookingDetailsActivity extends AppCompatActivity {

    TextView TravelName,TotalSeats,DOJ,DepartureTime,TotalFare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);

        TravelName=findViewById(R.id.bookedTravelName);
        TotalSeats=findViewById(R.id.bookedTotalSeats);
        DOJ=findViewById(R.id.bookedDOJ);
        DepartureTime=findViewById(R.id.bookedDepartureTime);
        TotalFare=findViewById(R.id.bookedTotalFare);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        BusBooking busBooking=getIntent().getParcelableExtra("BusBooking");
        TravelName.setText(busBooking.getTravelName());
        // Seats and total fare are numbers, so they are joined to an empty string; this makes
        // setText receive text rather than a number it would treat as a resource id.
        TotalSeats.setText(""+busBooking.getSeats());
        DOJ.setText(busBooking.getBookingDate());
        DepartureTime.setText(busBooking.getDepartureTime());
        TotalFare.setText(""+busBooking.getTotalfare());
    }
    public void bookagain(View v)
    {
        Intent intent=new Intent(this,HomeActivity.class);
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to
        // whichever screen sits below this one.
        if(item.getItemId()==android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
