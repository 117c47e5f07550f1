/*
 * Robolectric tests that drive sign-up, login, search, the bus list, booking, booking details and
 * the home drawer without a server. Each test builds its first screen and then follows the
 * activities the app starts, which TestSupport reopens from a parcelled copy of their Intent, so
 * an extra that does not survive parcelling fails. Errors are checked as field errors, toasts,
 * shown text or the absence of a dialog or started activity. Default shared preferences set the
 * login state for the drawer and remember-me tests.
 */
package com.ixtatro.mybus;

import static com.ixtatro.mybus.TestSupport.click;
import static com.ixtatro.mybus.TestSupport.fillSignUp;
import static com.ixtatro.mybus.TestSupport.opened;
import static com.ixtatro.mybus.TestSupport.text;
import static com.ixtatro.mybus.TestSupport.type;
import static com.ixtatro.mybus.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtatro.mybus.activity.BookingActivity;
import com.ixtatro.mybus.activity.BookingDetailsActivity;
import com.ixtatro.mybus.activity.BusListActivity;
import com.ixtatro.mybus.activity.HomeActivity;
import com.ixtatro.mybus.activity.LoginActivity;
import com.ixtatro.mybus.activity.SignUpActivity;
import com.ixtatro.mybus.common.Preferences;
import com.ixtatro.mybus.model.Bus;
import com.ixtatro.mybus.model.BusBooking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The jobs that need no server, each from the screen that the app opens for it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    /**
     * Sets only the fields the screens under test show; every other field stays at 0 or null.
     */
    private static Bus bus(int busId, String travelName, int fare, int avilableSeats) {
        Bus bus = new Bus();
        bus.setBusId(busId);
        bus.setTravelName(travelName);
        bus.setFare(fare);
        bus.setAvilableSeats(avilableSeats);
        bus.setDepartureTime("21:30");
        bus.setBusDate("20-12-2026");
        return bus;
    }

    @Test
    public void signUpChecksTheFieldsInOrderAndClears() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "Sign up");
        SignUpActivity signUp = opened(login, SignUpActivity.class);
        fillSignUp(signUp);
        type(signUp, R.id.editCity, "");
        type(signUp, R.id.editAge, "");
        click(signUp, "Confirm");
        // With city and age both blank only city may carry an error, so validation must report
        // city before it reaches age.
        assertEquals("City is Mandatory", ((EditText) signUp.findViewById(R.id.editCity)).getError().toString());
        assertNull(((EditText) signUp.findViewById(R.id.editAge)).getError());

        type(signUp, R.id.editCity, "Pune");
        type(signUp, R.id.editAge, "30");
        // Every other field is valid now, so the differing confirm password is the only fault and
        // must block the next screen.
        type(signUp, R.id.editConfirmPassword, "other");
        click(signUp, "Confirm");
        assertEquals("Password Incorrect", ((EditText) signUp.findViewById(R.id.editConfirmPassword)).getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // Clear must empty all eight text fields and uncheck the female radio button.
        click(signUp, "Clear");
        for (int id : new int[]{R.id.editFirstName, R.id.editLastName, R.id.editEmail, R.id.editAge,
                R.id.editMobileNumber, R.id.editCity, R.id.editPassword, R.id.editConfirmPassword}) {
            assertEquals("", text(signUp, id));
        }
        assertFalse(((RadioButton) signUp.findViewById(R.id.radioButtonFemale)).isChecked());
    }

    @Test
    public void logInWantsAnEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the password is filled, so the missing email must be flagged on its field before
        // any dialog opens.
        type(login, R.id.editPassword, "secret");
        click(login, "Login");
        assertNotNull(((EditText) login.findViewById(R.id.editEmail)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchWantsASource() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With a destination but no source, the warning must appear as text in the window and no
        // dialog may open.
        type(home, R.id.editDestination, "Mumbai");
        click(home, "Search");
        assertNotNull(withText(home, "PLEASE SELECT SOURCE"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void busListShowsTheBusesAndATapOpensBooking() {
        ArrayList<Bus> buses = new ArrayList<>();
        buses.add(bus(1, "Sahyadri Travels", 650, 30));
        buses.add(bus(2, "Konkan Lines", 350, 40));
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class,
                new Intent().putParcelableArrayListExtra("Buslist", buses)).setup().get();
        // BusListActivity sets the RecyclerView itself as the content view, so it is the first
        // child of android.R.id.content.
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        // The second bus has 40 free seats, so its row must show "40 Seats".
        assertNotNull(withText(list, "40 Seats"));

        // Tapping the second row must open BookingActivity carrying that bus after a full parcel
        // round trip of the Intent.
        rows.getChildAt(1).performClick();
        BookingActivity booking = opened(list, BookingActivity.class);
        assertEquals("Konkan Lines", text(booking, R.id.edittravelName));
    }

    @Test
    public void bookingKeepsTheSeatsBetweenOneAndTheAvailableOnes() {
        // Two free seats and a fare of 650 set both ends of the counter.
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class,
                new Intent().putExtra("Bus", bus(1, "Sahyadri Travels", 650, 2))).setup().get();
        // The first price shows the int fare as is; after a change it prints as a double, so 2 ×
        // 650 reads "1300.0".
        assertEquals("1 Seats - Rs 650", text(booking, R.id.editTotalPrice));
        click(booking, "+");
        assertEquals("2 Seats - Rs 1300.0", text(booking, R.id.editTotalPrice));
        // A third seat would pass the two available, so a toast appears and the count stays 2.
        click(booking, "+");
        assertEquals("Maximum Availability Crossed", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(booking, R.id.editseatcount));
        // The first minus brings the count back to 1; the second would go below one, so the toast
        // appears and the price stays 650.0.
        click(booking, "-");
        click(booking, "-");
        assertEquals("Minimum Selection Mandatory", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Seats - Rs 650.0", text(booking, R.id.editTotalPrice));
    }

    @Test
    public void bookingDetailsShowTheBookingAndBookAgainOpensHome() {
        BusBooking busBooking = new BusBooking(3, 1, 2, 1300, "20-12-2026", "Sahyadri Travels", "21:30");
        BookingDetailsActivity details = Robolectric.buildActivity(BookingDetailsActivity.class,
                new Intent().putExtra("BusBooking", busBooking)).setup().get();
        // The details screen must show the booking's values as text, with the fare 1300 printed as
        // "1300.0".
        assertEquals("Sahyadri Travels", text(details, R.id.bookedTravelName));
        assertEquals("2", text(details, R.id.bookedTotalSeats));
        assertEquals("20-12-2026", text(details, R.id.bookedDOJ));
        assertEquals("21:30", text(details, R.id.bookedDepartureTime));
        assertEquals("1300.0", text(details, R.id.bookedTotalFare));
        click(details, "Book again");
        opened(details, HomeActivity.class);
        // The toolbar's up item, android.R.id.home, must finish the details screen.
        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(details.isFinishing());
    }

    @Test
    public void drawerShowsTheAccountAndAboutUs() {
        // Stores a logged-in passenger before HomeActivity is built, so the drawer header can show
        // the name and email.
        Preferences.loginUser(RuntimeEnvironment.getApplication(), 3, "Asha", "Rao", "asha@example.com",
                "9876543210", "Female", 30, "Pune");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertEquals("Asha Rao", text(home, R.id.drawerUserName));
        assertEquals("asha@example.com", text(home, R.id.drawerEmail));

        // My Account is chosen twice with the main looper run after each, so choosing it while it
        // is already shown must still leave its fields filled.
        drawer.getMenu().performIdentifierAction(R.id.drawer_myAccount, 0);
        shadowOf(Looper.getMainLooper()).idle();
        drawer.getMenu().performIdentifierAction(R.id.drawer_myAccount, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9876543210", text(home, R.id.myAccMobileNo));
        assertEquals("30", text(home, R.id.myAccAge));
        assertEquals("Pune", text(home, R.id.myAccCity));
        // Pausing and resuming while My Account is shown must not start any activity.
        controller.pause().resume();
        assertNull(shadowOf(home).getNextStartedActivity());

        drawer.getMenu().performIdentifierAction(R.id.drawer_aboutUs, 0);
        // After About us is chosen, the about_us string must be shown somewhere in the window.
        assertNotNull(withText(home, home.getString(R.string.about_us)));

        drawer.getMenu().performIdentifierAction(R.id.drawer_home, 0);
        opened(home, HomeActivity.class);

        drawer.getMenu().performIdentifierAction(R.id.drawer_myAccount, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // From My Account, a back press followed by a pause must leave HomeActivity as the last
        // activity started.
        home.onBackPressed();
        controller.pause();
        opened(home, HomeActivity.class);
    }

    @Test
    public void rememberMeHoldsUntilLogOut() {
        // A true login_status in the default preferences marks a remembered login.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("login_status", true).commit();
        LoginActivity remembered = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the login remembered, LoginActivity must finish at once and start HomeActivity.
        assertTrue(remembered.isFinishing());
        HomeActivity home = opened(remembered, HomeActivity.class);

        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.drawer_myAccount, 0);
        // Log out shows an AlertDialog; its negative button, pressed on the next line, must close
        // it and start nothing.
        drawer.performIdentifierAction(R.id.drawer_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The second logout is confirmed with the positive button, which must clear login_status
        // and open LoginActivity.
        drawer.performIdentifierAction(R.id.drawer_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // login_status is read only after the home activity has been paused.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("login_status", true));
        LoginActivity login = opened(home, LoginActivity.class);
        // The reopened LoginActivity must stay open and not forward to HomeActivity, since
        // login_status is now false.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
