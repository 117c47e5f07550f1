package com.ixtatro.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Drives the app's screens as a person would: by the words on them. */
class TestSupport {

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The shown view, in any window part of the activity, whose text is the given one; else null. */
    static View withText(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void click(Activity activity, String text) {
        withText(activity, text).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the whole sign-up form of Asha Rao, female, with the password "secret & more". */
    static void fillSignUp(Activity signUp) {
        type(signUp, R.id.editFirstName, "Asha");
        type(signUp, R.id.editLastName, "Rao");
        type(signUp, R.id.editEmail, "asha@example.com");
        type(signUp, R.id.editAge, "30");
        type(signUp, R.id.editMobileNumber, "9876543210");
        type(signUp, R.id.editCity, "Pune");
        type(signUp, R.id.editPassword, "secret & more");
        type(signUp, R.id.editConfirmPassword, "secret & more");
        ((RadioButton) signUp.findViewById(R.id.radioButtonFemale)).setChecked(true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the activity that the given one started last, from the intent that it sent, parcelled as Android does. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }
}
