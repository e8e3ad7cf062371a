/*
 * Robolectric tests of the reading flow: the ReadActivity list, DetailRead screens chained by Next
 * and Previous, text zoom and the ad. Screens share state through the static ReadActivity.read_id
 * and ReadActivity.textsize. setUp resets both, and next() follows each started intent into a
 * freshly built DetailRead, as the system would.
 */
package com.mibetor.ksitigarbha.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetor.ksitigarbha.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() {
        // These statics keep their values between tests, and DetailRead reads them, so each test
        // starts from reading 0 at size 20.
        ReadActivity.read_id = 0;
        ReadActivity.textsize = 20;
    }

    /** Starts the reading screen that the given screen asked for. */
    private DetailRead next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailRead.class.getName(), intent.getComponent().getClassName());
        // The next screen is built from the started intent, so it sees any extras the previous
        // screen set.
        return Robolectric.buildActivity(DetailRead.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String font(TextView view) {
        // The family name holds the font's asset path, so tests match only its tail.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    // The list shows the 15 titles in Risque; row 3 opens reading 3.
    @Test
    public void listOpensTheTappedReading() {
        ReadActivity list = Robolectric.buildActivity(ReadActivity.class).setup().get();
        ListView view = list.findViewById(R.id.listView1);
        assertEquals(15, view.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            // Each row is built fresh and is a TextView.
            TextView row = (TextView) view.getAdapter().getView(i, null, view);
            assertEquals("Reading " + (i + 1), row.getText().toString());
            assertTrue(font(row).endsWith("fonts/Risque-Regular.ttf"));
        }

        // Rows are zero-based, so row 3 opens the fourth reading.
        view.performItemClick(view.getAdapter().getView(3, null, view), 3, 3);
        DetailRead reading = next(list);
        assertEquals("Reading 4", text(reading, R.id.titleRead));
        assertEquals("This is the text of reading 4.", text(reading, R.id.detailRead));
        assertTrue(font((TextView) reading.findViewById(R.id.detailRead)).endsWith("fonts/AlegreyaSC-Regular.ttf"));
    }

    // Next and Previous open the neighbouring readings, hidden at the ends; Back returns to the list.
    @Test
    public void previousNextAndBack() {
        ReadActivity.read_id = 3;
        // Built without an intent, DetailRead takes its reading from the static read_id. Index 3
        // here shows Reading 4.
        DetailRead reading = Robolectric.buildActivity(DetailRead.class).setup().get();
        reading.findViewById(R.id.next).performClick();
        DetailRead fifth = next(reading);
        assertEquals("Reading 5", text(fifth, R.id.titleRead));
        fifth.findViewById(R.id.previous).performClick();
        DetailRead fourth = next(fifth);
        assertEquals("Reading 4", text(fourth, R.id.titleRead));
        fourth.findViewById(R.id.previous).performClick();
        // Two steps of Previous from index 4 reach index 2, which is Reading 3.
        assertEquals("Reading 3", text(next(fourth), R.id.titleRead));

        ReadActivity.read_id = 0;
        DetailRead first = Robolectric.buildActivity(DetailRead.class).setup().get();
        // At index 0 there is no earlier reading, so Previous is gone.
        assertEquals(View.GONE, first.findViewById(R.id.previous).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.next).getVisibility());
        ReadActivity.read_id = 14;
        // Index 14 is the last of the 15 readings, so Next is gone here.
        DetailRead last = Robolectric.buildActivity(DetailRead.class).setup().get();
        assertEquals(View.VISIBLE, last.findViewById(R.id.previous).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.next).getVisibility());

        last.onBackPressed();
        Intent back = shadowOf(last).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), back.getComponent().getClassName());
        // Comparing the whole flag word means no flag other than FLAG_ACTIVITY_CLEAR_TOP may be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(last.isFinishing());
    }

    // The body grows and shrinks by 3 sp, and the next reading keeps the size.
    @Test
    public void textSizeIsKeptForTheNextReading() {
        ReadActivity.read_id = 3;
        DetailRead reading = Robolectric.buildActivity(DetailRead.class).setup().get();
        float sp = reading.getResources().getDisplayMetrics().scaledDensity;
        // 20 from setUp plus one step of 3 gives 23 sp.
        reading.findViewById(R.id.bt_frontup).performClick();
        assertEquals(23 * sp, ((TextView) reading.findViewById(R.id.detailRead)).getTextSize(), 0.01f);
        // The size is stored in the static field, which the next reading reads on creation.
        assertEquals(23, ReadActivity.textsize);

        reading.findViewById(R.id.next).performClick();
        DetailRead following = next(reading);
        assertEquals(23 * sp, ((TextView) following.findViewById(R.id.detailRead)).getTextSize(), 0.01f);
        following.findViewById(R.id.bt_frontdown).performClick();
        following.findViewById(R.id.bt_frontdown).performClick();
        // Two steps down from 23 give 17.
        assertEquals(17 * sp, ((TextView) following.findViewById(R.id.detailRead)).getTextSize(), 0.01f);
    }

    // The reading screen shows the loaded ad in its container.
    @Test
    public void readingShowsTheAd() {
        DetailRead reading = Robolectric.buildActivity(DetailRead.class).setup().get();
        ViewGroup container = reading.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        // The only child is the inflated ad layout, recognised by its native_ad_title view.
        assertTrue(container.getChildAt(0).findViewById(R.id.native_ad_title) != null);
    }
}
