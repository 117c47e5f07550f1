/*
 * Robolectric tests of sign-up, login, search and booking against a BusServer started fresh for
 * each test, so its in-memory lists start empty. Each test checks what the server recorded, as
 * JSON, and what the app then shows, and ends by stopping the server to check the offline message.
 * Answers arrive asynchronously, so the tests poll with waitUntil, which keeps running the main
 * looper until a condition holds or ten seconds pass.
 */
package com.ixtatro.mybus;

import static com.ixtatro.mybus.TestSupport.click;
import static com.ixtatro.mybus.TestSupport.fillSignUp;
import static com.ixtatro.mybus.TestSupport.opened;
import static com.ixtatro.mybus.TestSupport.text;
import static com.ixtatro.mybus.TestSupport.type;
import static com.ixtatro.mybus.TestSupport.waitUntil;
import static com.ixtatro.mybus.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixtatro.mybus.activity.BookingActivity;
import com.ixtatro.mybus.activity.BookingDetailsActivity;
import com.ixtatro.mybus.activity.BusListActivity;
import com.ixtatro.mybus.activity.HomeActivity;
import com.ixtatro.mybus.activity.LoginActivity;
import com.ixtatro.mybus.activity.SignUpActivity;
import com.ixtatro.mybus.common.Preferences;
import com.ixtatro.mybus.model.Bus;

import busserver.BusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;

/** The jobs that talk to the server, against the stand-in in stubs/ at mybus.baseUrl. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private BusServer server;
    private final Calendar tomorrow = Calendar.getInstance();
    private final String date;

    public ServerJobsTest() {
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Day-month-year without zero padding; Calendar months start at 0, hence the +1, so
        // DAY_OF_MONTH 5 and MONTH 0 give "5-1-" followed by the year.
        date = tomorrow.get(Calendar.DAY_OF_MONTH) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.YEAR);
    }

    @Before
    public void startServer() throws Exception {
        // Only the port is taken from mybus.baseUrl, so the URL must name one explicitly;
        // URI.getPort returns -1 when it has none.
        server = new BusServer(URI.create(System.getProperty("mybus.baseUrl")).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs up Asha Rao through the form and returns the LoginActivity that a successful sign-up
     * starts, waiting for any start before opened checks its class.
     */
    private LoginActivity signUp() throws InterruptedException {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fillSignUp(signUp);
        click(signUp, "Confirm");
        waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        return opened(signUp, LoginActivity.class);
    }

    private Intent search(String source, String destination) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        type(home, R.id.editSource, source);
        type(home, R.id.editDestination, destination);
        home.findViewById(R.id.openDOJ).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked date must show in the same d-M-yyyy form as the date field.
        assertEquals(date, text(home, R.id.homeTextDOJ));
        click(home, "Search");
        // Waits for one of three outcomes: a started activity, "No Record Found" or "Server Not
        // Reachable"; the result is null unless an activity was started.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null || withText(home, "No Record Found") != null
                || withText(home, "Server Not Reachable") != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void signUpRegistersThePassenger() throws InterruptedException {
        signUp();
        // The first passenger gets id 1; the recorded JSON keeps the form fields in this order,
        // age as a number and no password.
        JsonObject user = server.passengers.get(0);
        assertEquals("{\"passengerId\":1,\"firstName\":\"Asha\",\"lastName\":\"Rao\",\"email\":\"asha@example.com\","
                + "\"mobileNo\":\"9876543210\",\"city\":\"Pune\",\"gender\":\"Female\",\"age\":30}", user.toString());

        server.stop();
        SignUpActivity offline = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fillSignUp(offline);
        click(offline, "Confirm");
        // With the server stopped, sign-up must toast "SignUp Failed" and stay on the form.
        waitUntil(() -> "SignUp Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void logInOpensHomeOnlyWithTheRightPassword() throws InterruptedException {
        LoginActivity login = signUp();
        type(login, R.id.editEmail, "asha@example.com");
        type(login, R.id.editPassword, "secret");
        click(login, "Login");
        // A wrong password must show "Invalid User or Password" and start nothing.
        waitUntil(() -> withText(login, "Invalid User or Password") != null);
        assertNull(shadowOf(login).getNextStartedActivity());

        // The real password holds spaces and an ampersand, so login succeeds only if the query
        // value is URL-encoded and decoded again.
        type(login, R.id.editPassword, "secret & more");
        click(login, "Login");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = opened(login, HomeActivity.class);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(login).getInt("PassengerId", 0));
        assertEquals("Asha Rao", text(home, R.id.drawerUserName));
        assertEquals("asha@example.com", text(home, R.id.drawerEmail));

        server.stop();
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(offline, R.id.editEmail, "asha@example.com");
        type(offline, R.id.editPassword, "secret & more");
        click(offline, "Login");
        waitUntil(() -> withText(offline, "Server Not Reachable") != null);
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void searchOpensTheRouteBusesForTheDate() throws InterruptedException {
        // Source and destination differ in case from each other, so route matching must ignore
        // case.
        Intent found = search("pune", "MUMBAI");
        assertEquals(BusListActivity.class.getName(), found.getComponent().getClassName());
        ArrayList<Bus> buses = found.getParcelableArrayListExtra("Buslist");
        assertEquals(2, buses.size());
        assertEquals("Konkan Lines", buses.get(1).getTravelName());
        // Each bus carries the searched date back, and 40 seats are free while nothing is booked.
        assertEquals(date, buses.get(1).getBusDate());
        assertEquals(40, buses.get(1).getAvilableSeats());

        // The reverse route has no buses and a stopped server gives no answer; in both cases no
        // activity may start.
        assertNull(search("Mumbai", "Pune"));
        server.stop();
        assertNull(search("Pune", "Mumbai"));
    }

    @Test
    public void bookingIsRecordedMailedShownAndTakesTheSeats() throws InterruptedException {
        Preferences.loginUser(RuntimeEnvironment.getApplication(), 7, "Asha", "Rao", "asha@example.com",
                "9876543210", "Female", 30, "Pune");
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class, search("Pune", "Mumbai")).setup().get();
        ((RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        BookingActivity booking = opened(list, BookingActivity.class);
        // One plus makes two seats, giving the total 1300.0 checked below.
        click(booking, "+");
        click(booking, "Confirm");
        // The booking and the confirmation mail are separate requests; both must arrive before
        // their JSON is checked.
        waitUntil(() -> server.bookings.size() == 1 && server.mails.size() == 1);
        // The booking carries passenger id 7 from loginUser and tomorrow's date.
        assertEquals("{\"passengerId\":7,\"busId\":1,\"seats\":2,\"totalfare\":1300.0,\"bookingDate\":\"" + date + "\"}",
                server.bookings.get(0).toString());
        assertEquals("{\"emailID\":\"asha@example.com\",\"travelName\":\"Sahyadri Travels\",\"departureTime\":\"21:30\","
                + "\"seats\":2,\"fare\":1300.0}", server.mails.get(0).toString());
        BookingDetailsActivity details = opened(booking, BookingDetailsActivity.class);
        assertEquals("2", text(details, R.id.bookedTotalSeats));
        assertEquals("1300.0", text(details, R.id.bookedTotalFare));

        ArrayList<Bus> buses = search("Pune", "Mumbai").getParcelableArrayListExtra("Buslist");
        // A new search must show 28 free seats on the first bus, so the two booked seats count
        // against that date.
        assertEquals(28, buses.get(0).getAvilableSeats());

        server.stop();
        BookingActivity offline = Robolectric.buildActivity(BookingActivity.class,
                new Intent().putExtra("Bus", buses.get(0))).setup().get();
        // Booking offline must toast "Seat Booking Failed", start nothing and send no second mail.
        click(offline, "Confirm");
        waitUntil(() -> "Seat Booking Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals(1, server.mails.size());
    }
}
