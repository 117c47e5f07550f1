/*
 * Lets a passenger choose how many seats to book on one bus and then submits the booking. onCreate
 * reads the Bus passed in the intent. The plus and minus buttons keep the seat count between one
 * and the bus's available seats, and calculateTotalPrice recomputes the displayed total from that
 * count. confirmBooking posts the booking through InsertJsonObjectInDatabaseUsingIon. Only when
 * that request completes without an error does it fire the email request and open
 * BookingDetailsActivity with a BusBooking built from the same values.
 */
package com.ixtatro.mybus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ixtatro.mybus.R;
import com.ixtatro.mybus.model.Bus;
import com.ixtatro.mybus.model.BusBooking;

public class BookingActivity extends AppCompatActivity {

    /**
     * The seat view holds the current count as text, and calculateTotalPrice and both button
     * handlers parse it back with Integer.parseInt, so it must always contain a plain integer.
     */
    TextView edittravelName,editdepartureTime,editseatcount,editTotalPrice;

    Bus bus;

    private int mYear, mMonth, mDay;

    private int defaultseatCount=1;
    /**
     * Holds the seat count last parsed or set; the plus and minus guards compare against it, and
     * confirmBooking sends it as the booked seat count.
     */
    private int totalSeatCount = defaultseatCount;

    float price=0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        edittravelName=findViewById(R.id.edittravelName);
        editdepartureTime=findViewById(R.id.editdepartureTime);
        editseatcount=findViewById(R.id.editseatcount);
        editTotalPrice=findViewById(R.id.editTotalPrice);

        editseatcount.setText(defaultseatCount+"");


        // The caller must put a Bus under the key "Bus"; every later method reads bus, so a
        // missing extra leaves it null.
        bus=getIntent().getParcelableExtra("Bus");

       edittravelName.setText(bus.getTravelName());
       editdepartureTime.setText(bus.getDepartureTime());

       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editTotalPrice.setText(editseatcount.getText()+" Seats - Rs "+bus.getFare());

    }

    /**
     * Parses the displayed seat count, multiplies it by the fare and writes both to the total
     * label; for 3 seats at fare 500 the label reads "3 Seats - Rs 1500.0" and 1500.0 is returned.
     */
    float calculateTotalPrice()
    {
        CharSequence seat=editseatcount.getText();
        totalSeatCount=Integer.parseInt(seat.toString());

       float price=totalSeatCount*bus.getFare();
        editTotalPrice.setText(editseatcount.getText()+" Seats - Rs "+price);

        return price;
    }

    public void buttonPlus(View v)
    {
        int availableseats=bus.getAvilableSeats();
        // Caps the count at the bus's available seats: with 4 available, a count of 3 becomes 4,
        // and the next press only shows the toast.
        if(totalSeatCount<availableseats) {
            CharSequence seat = editseatcount.getText();
            totalSeatCount = Integer.parseInt(seat.toString());
            totalSeatCount++;
            editseatcount.setText("" + totalSeatCount);
        }else {
            Toast.makeText(this, "Maximum Availability Crossed", Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches so the total label always matches the count shown.
        calculateTotalPrice();

    }

    public void buttonMinus(View v)
    {
        // defaultseatCount is the floor, so the count never drops below one seat.
        if(totalSeatCount>defaultseatCount) {
            CharSequence seat = editseatcount.getText();
            totalSeatCount = Integer.parseInt(seat.toString());
            totalSeatCount--;
            editseatcount.setText("" + totalSeatCount);
        }
        else
        {
            Toast.makeText(this,"Minimum Selection Mandatory",Toast.LENGTH_SHORT).show();
        }
        calculateTotalPrice();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    //Confirm Booking Button Click
    public void confirmBooking(View v)
    {
        //Get User Details From Shared Preferences
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        // Recomputes the total so the fare sent matches the seat count on screen at the moment of
        // booking.
        price = calculateTotalPrice();

        // Falls back to passenger id 1 when no id is stored.
        int PassengerId=preferences.getInt("PassengerId",1);
        //Creates Json Object and Add Elements with Names and value
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("passengerId",PassengerId);
        jsonObject.addProperty("busId", bus.getBusId());
        jsonObject.addProperty("seats",totalSeatCount);
        jsonObject.addProperty("totalfare",price);
        jsonObject.addProperty("bookingDate",bus.getBusDate());

        String passengerEmail=preferences.getString("Email","Not Found");
        Log.d("TAG", "eMAIL : "+passengerEmail);


        // The email body is built before the request but sent only from the success callback, so
        // no email goes out for a failed booking.
        JsonObject jsonObjSentMail=new JsonObject();
        jsonObjSentMail.addProperty("emailID",passengerEmail);
        jsonObjSentMail.addProperty("travelName",bus.getTravelName());
        jsonObjSentMail.addProperty("departureTime",bus.getDepartureTime());
        jsonObjSentMail.addProperty("seats",totalSeatCount);
        jsonObjSentMail.addProperty("fare",price);


        //Call Method Ion; mail and show the booking once the server has taken it
        InsertJsonObjectInDatabaseUsingIon(jsonObject).setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (e != null) {
                    Toast.makeText(BookingActivity.this,"Seat Booking Failed",Toast.LENGTH_LONG).show();
                    return;
                }
                // The email is a separate request; its outcome does not affect the toast or the
                // navigation that follow.
                sentEmailNotification(jsonObjSentMail);
                Toast.makeText(BookingActivity.this,"Seat Booked Successfully",Toast.LENGTH_LONG).show();

                BusBooking busBooking=new BusBooking();
                busBooking.setBusId(bus.getBusId());
                busBooking.setPassengerId(PassengerId);
                busBooking.setSeats(totalSeatCount);
                busBooking.setTravelName(bus.getTravelName());
                busBooking.setBookingDate(bus.getBusDate());
                busBooking.setTotalfare(price);
                busBooking.setDepartureTime(bus.getDepartureTime());

                Intent intent=new Intent(BookingActivity.this,BookingDetailsActivity.class);
                intent.putExtra("BusBooking",busBooking);
                startActivity(intent);

                // Closing this screen keeps the booking form off the back stack once the details
                // screen is shown.
                finish();
            }
        });


    }

    public void sentEmailNotification(JsonObject jsonObject) {

        // we use ion library for network calls
        Ion.with(this)
                .load("POST", Utils.createUrl("sendemail"))
                .setJsonObjectBody(jsonObject)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                    }
                });

    }

    /**
     * Returns the pending POST to the "bookbus" URL without attaching a callback, so the caller
     * decides what happens on completion.
     */
    public Future<JsonObject> InsertJsonObjectInDatabaseUsingIon(JsonObject jsonObject) {
    // we use ion library for network calls
        return Ion.with(this)

                // URL of the Service
                .load("POST", Utils.createUrl("bookbus"))

                //JSON object to send in body(here we use json object created by user inputs
                .setJsonObjectBody(jsonObject)

                //Response Type; confirmBooking handles the answer
                .asJsonObject();

    }
}
