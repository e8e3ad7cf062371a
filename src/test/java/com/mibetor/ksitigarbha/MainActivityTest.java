/*
 * Builds the launcher through its whole lifecycle with Robolectric, clicks each button and checks
 * the class named in the intent that the click started.
 */
package com.mibetor.ksitigarbha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.mibetor.ksitigarbha.chanting.ChantingActivity;
import com.mibetor.ksitigarbha.reading.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The launcher's two buttons lead into Chanting and Reading.
    @Test
    public void buttonsOpenChantingAndReading() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btnChanting).performClick();
        assertEquals(ChantingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns. The second check therefore sees
        // only the Reading intent, because the Chanting one was already taken.
        activity.findViewById(R.id.btnReading).performClick();
        assertEquals(ReadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
