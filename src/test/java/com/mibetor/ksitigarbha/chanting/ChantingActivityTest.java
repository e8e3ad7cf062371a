/*
 * Drives ChantingActivity under Robolectric along the path a user takes. The player asks for the
 * playlist when it starts, a row is picked and the result is handed back, and then the player
 * controls, seek bar, text controls and options menu are exercised. The helpers share the
 * controller and activity fields that setUp fills. Tests that need a loaded track call pick first.
 * Playback runs on ShadowMediaPlayer with a fixed duration. Dialogs, toasts, permissions, the
 * wallpaper and the ringtone are read back through Robolectric shadows.
 */
package com.mibetor.ksitigarbha.chanting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mibetor.ksitigarbha.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChantingActivityTest {

    /**
     * Kept so that pick can move the player screen through pause, stop, restart and resume.
     */
    private ActivityController<ChantingActivity> controller;
    private ChantingActivity activity;

    @Before
    public void setUp() {
        // The host's part: Robolectric's MediaPlayer knows no audio, so each track lasts 65 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // The static index and text size keep their values from one test to the next. They are
        // reset before setup() creates the activity that reads them. 22 is the size the zoom test
        // steps from.
        ChantingActivity.currentSongIndex = -1;
        ChantingActivity.textsize = 22;
        // setup() runs create, start and resume, so the first playlist request is already recorded
        // when a test begins.
        controller = Robolectric.buildActivity(ChantingActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Opens the playlist that the player started and picks a row, as the user does; the host
     * stops the player's screen while the playlist covers it.
     */
    private PlayListActivity pick(int row) {
        // Taking the request, rather than peeking at it, removes it, so later calls see only
        // requests made after this one.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The playlist is built from the player's own request, so it receives whatever extras the
        // player put in it.
        PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, request).setup().get();
        // As on a device, the player screen is paused and stopped while the playlist is in front.
        controller.pause().stop();
        ListView list = playlist.getListView();
        // Calls the list's item-click listener with the row as both position and id. A freshly
        // built row view stands as the clicked view.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowActivity shadow = shadowOf(playlist);
        // The playlist's result code and intent reach the player while it is stopped. Restart and
        // resume follow, so the player resumes with the chosen track.
        shadowOf(activity).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        controller.restart().resume();
        return playlist;
    }

    private MediaPlayer player() {
        // Reads the private field mMediaPlayer by reflection. Renaming that field breaks every
        // test that checks playback.
        return ReflectionHelpers.getField(activity, "mMediaPlayer");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable resource that the background was loaded from, so
        // tests compare resource ids, not pixels.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The ad views that a screen's inflateAd put in its container. */
    private static int ads(Activity screen) {
        // Counts the container's children, so an ad inflated twice would give 2.
        return ((ViewGroup) screen.findViewById(R.id.native_banner_ad_container)).getChildCount();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as handler messages and
        // dialog callbacks, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The player and the playlist show their ads; the playlist lists the four tracks; row 2 comes
    // back with 100 and plays track 2.
    @Test
    public void pickingATrackPlaysIt() {
        // Peeking leaves the request queued, so pick below takes the same one.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(PlayListActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, ads(activity));

        PlayListActivity playlist = pick(2);
        ListView list = playlist.getListView();
        assertEquals(4, list.getAdapter().getCount());
        // Each row is a map keyed by songTitle, subTitle and listImage. Rows are zero-based, so
        // index 2 is the third track.
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(2);
        assertEquals("Chant 3", row.get("songTitle"));
        assertEquals("Track 3 of the chants", row.get("subTitle"));
        // listImage holds a resource URI string whose package prefix varies, so only its tail is
        // compared.
        assertTrue(row.get("listImage").toString().endsWith("/drawable/icon_azure"));
        // The player acts on result code 100 and reads the chosen row from the songIndex extra.
        assertEquals(100, shadowOf(playlist).getResultCode());
        assertEquals(2, shadowOf(playlist).getResultIntent().getIntExtra("songIndex", -1));
        assertTrue(playlist.isFinishing());
        assertEquals(1, ads(playlist));

        assertTrue(player().isPlaying());
        assertEquals(2, ChantingActivity.currentSongIndex);
        assertEquals("Chant 3", text(R.id.chantsLabel));
        assertEquals("Track 3 of the chants", text(R.id.subLabel));
        // The chant text is expected to end in a newline.
        assertEquals("Traditional text of chant 3\n", text(R.id.mantrasText));
        // The scroll area's background is the picture of row 2.
        assertEquals(R.drawable.img_azure, background(R.id.thumb_scroll));
        assertEquals(R.drawable.btn_pause, background(R.id.btnPlay));
    }

    // Picking a track under Arabic, whose digits are not ASCII: the playlist and the player still
    // find the track's strings.
    @Test
    @Config(qualifiers = "ar")
    public void pickingATrackUnderArabic() {
        // Row 1 is the second track, so both labels are expected to end in 2.
        pick(1);
        assertEquals("Chant 2", text(R.id.chantsLabel));
        assertEquals("Track 2 of the chants", text(R.id.subLabel));
    }

    // A track whose extension is in capitals: the playlist lists it too.
    @Test
    public void playlistListsCapitalExtension() throws Exception {
        // A zip holding one empty entry under assets/music serves as an extra asset path. Only the
        // entry's name matters to the listing.
        File apk = new File(activity.getCacheDir(), "capital.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/music/aud_03.MP3"));
        }
        // The path is added before the playlist is built, so the playlist's listing includes the
        // extra entry.
        activity.getAssets().addAssetPath(apk.getPath());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, request).setup().get();
        // Five rows: the four tracks plus aud_03.MP3.
        assertEquals(5, playlist.getListView().getAdapter().getCount());
    }

    // Play pauses and resumes, and the button's image follows.
    @Test
    public void playPausesAndResumes() {
        pick(0);
        // Playback is running after pick, so this first click pauses it.
        click(R.id.btnPlay);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.btn_play, background(R.id.btnPlay));
        click(R.id.btnPlay);
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.btn_pause, background(R.id.btnPlay));
    }

    // Next after the last track plays the first; Previous on the first plays the last.
    @Test
    public void nextAndPreviousWrap() {
        // Row 3 is the last of four tracks, so Next wraps to index 0 and Previous from 0 goes back
        // to 3.
        pick(3);
        click(R.id.btnNext);
        assertEquals(0, ChantingActivity.currentSongIndex);
        assertEquals("Chant 1", text(R.id.chantsLabel));
        click(R.id.btnPrevious);
        assertEquals(3, ChantingActivity.currentSongIndex);
        assertEquals("Chant 4", text(R.id.chantsLabel));
        click(R.id.btnPrevious);
        // A second Previous steps from 3 to 2 without wrapping.
        assertEquals("Chant 3", text(R.id.chantsLabel));
        assertTrue(player().isPlaying());
    }

    // At a track's end repeat plays it again; without repeat the next one, after the last the first.
    @Test
    public void completionFollowsRepeat() {
        pick(3);
        // One click turns repeat on, as the image then shows.
        click(R.id.btnRepeat);
        assertEquals(R.drawable.img_btn_repeat, background(R.id.btnRepeat));
        // invokeCompletionListener calls the listener the activity set on the player, as if the
        // track had ended.
        shadowOf(player()).invokeCompletionListener();
        assertEquals(3, ChantingActivity.currentSongIndex);
        assertEquals("Chant 4", text(R.id.chantsLabel));

        click(R.id.btnRepeat);
        assertEquals(R.drawable.img_btn_norepeat, background(R.id.btnRepeat));
        shadowOf(player()).invokeCompletionListener();
        // With repeat off, index 3 of 4 advances to 0, and the next completion moves to 1.
        assertEquals(0, ChantingActivity.currentSongIndex);
        assertEquals("Chant 1", text(R.id.chantsLabel));
        shadowOf(player()).invokeCompletionListener();
        assertEquals("Chant 2", text(R.id.chantsLabel));
        assertTrue(player().isPlaying());
    }

    // The labels and the bar follow the position; releasing the bar seeks there.
    @Test
    public void progressFollowsPlaybackAndSeeks() {
        pick(0);
        // The position is 13000 ms of the 65000 ms duration set in setUp.
        shadowOf(player()).setCurrentPosition(13000);
        // Moving the clock on 100 ms lets the activity's posted progress update run. 13000 / 65000
        // * 100 gives 20 on the bar, and the label reads 0:13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1:05", text(R.id.songTotalDurationLabel));
        assertEquals("0:13", text(R.id.songCurrentDurationLabel));
        SeekBar bar = activity.findViewById(R.id.songProgressBar);
        assertEquals(20, bar.getProgress());

        // setProgress from code is not a user drag, so the tracking callbacks are called by hand
        // in the order a drag produces.
        bar.setProgress(50);
        activity.onStartTrackingTouch(bar);
        activity.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 50 maps to 50 * 65000 / 100 = 32500 ms.
        assertEquals(32500, player().getCurrentPosition());
    }

    // The script buttons switch the text of the track to that script.
    @Test
    public void scriptButtonsSwitchText() {
        pick(1);
        // Each script button swaps the text of the current track, here row 1, which is chant 2.
        click(R.id.tog_simp);
        assertEquals("Simplified text of chant 2\n", text(R.id.mantrasText));
        click(R.id.tog_pinyin);
        assertEquals("Pinyin text of chant 2\n", text(R.id.mantrasText));
        click(R.id.tog_trad);
        assertEquals("Traditional text of chant 2\n", text(R.id.mantrasText));
    }

    // The text toggle hides and shows the text and its controls; zoom steps by 3 sp.
    @Test
    public void textToggleAndZoom() {
        pick(0);
        // The text and its five controls hide and show together.
        int[] textAndControls = new int[]{R.id.mantrasText, R.id.tog_trad, R.id.tog_simp, R.id.tog_pinyin, R.id.zoom_up, R.id.zoom_down};
        click(R.id.tog_text);
        for (int id : textAndControls) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        click(R.id.tog_text);
        for (int id : textAndControls) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        TextView mantras = activity.findViewById(R.id.mantrasText);
        // getTextSize returns pixels, so the expected sp values are multiplied by scaledDensity.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        click(R.id.zoom_up);
        // 22 from setUp plus one step of 3 gives 25.
        assertEquals(25 * sp, mantras.getTextSize(), 0.01f);
        click(R.id.zoom_down);
        click(R.id.zoom_down);
        // Two steps down from 25 give 19.
        assertEquals(19 * sp, mantras.getTextSize(), 0.01f);
    }

    // Back on the first playlist asks to quit; once a track was picked the Playlist button
    // reopens it and Back returns to the player.
    @Test
    public void playlistBackAndReopen() {
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // This is the playlist the player opened in onCreate, before any track was chosen.
        PlayListActivity first = Robolectric.buildActivity(PlayListActivity.class, request).setup().get();
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Do you want to quit Ksitigarbha?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(first.isFinishing());

        // pick(0) takes the same first request that was only peeked at above.
        pick(0);
        click(R.id.btnPlaylist);
        // This is the request made by the Playlist button, recorded after pick took the first one.
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayListActivity.class.getName(), request.getComponent().getClassName());
        PlayListActivity again = Robolectric.buildActivity(PlayListActivity.class, request).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Once a track has been picked, Back finishes the playlist instead of asking to quit.
        assertTrue(again.isFinishing());
    }

    private Dialog openMenu() {
        click(R.id.btnOptions);
        // The latest dialog is the one OptionsMenu created for the options layout.
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest alert dialog. */
    private AlertDialog answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is returned after the press so the caller can still read its message once it
        // has closed.
        return dialog;
    }

    // Options pauses; Resume plays on and closes the menu; Select track opens the playlist.
    @Test
    public void optionsMenuPausesAndResumes() {
        pick(0);
        Dialog menu = openMenu();
        assertTrue(menu.isShowing());
        // Opening the menu pauses playback.
        assertFalse(player().isPlaying());
        menu.findViewById(R.id.menuResume).performClick();
        assertTrue(player().isPlaying());
        assertFalse(menu.isShowing());
        // The Play button shows its state through its background alone, so Play then shows Play.
        click(R.id.btnPlay);
        assertEquals(R.drawable.btn_play, background(R.id.btnPlay));
        assertEquals(null, ((ImageButton) activity.findViewById(R.id.btnPlay)).getDrawable());
        // Pressed again to resume, so the next opening of the menu starts from playback.
        click(R.id.btnPlay);

        menu = openMenu();
        // The second opening pauses again before Select track is pressed.
        assertFalse(player().isPlaying());
        menu.findViewById(R.id.menuTrack).performClick();
        assertEquals(PlayListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(menu.isShowing());
    }

    // Set as wallpaper: Yes sets the track's picture, scaled to the screen, as the wallpaper and
    // plays on.
    @Test
    public void wallpaperIsSetFromTrackImage() {
        pick(1);
        Dialog menu = openMenu();
        menu.findViewById(R.id.menuWallpaper).performClick();
        // Yes in the confirmation dialog sets the wallpaper.
        answer(AlertDialog.BUTTON_POSITIVE);

        // The shadow keeps the bitmap that was given to setBitmap for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The size follows the display's pixel size, not the picture's own.
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertEquals(0xFF1B5E20, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        assertEquals("The wallpaper was changed.", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
        assertTrue(player().isPlaying());
    }

    // Set as ringtone: without storage access it is asked for, after a denial with the rationale
    // first.
    @Test
    public void ringtoneAsksForStoragePermission() {
        pick(1);
        Dialog menu = openMenu();
        menu.findViewById(R.id.menuRingtone).performClick();
        // No alert dialog has appeared yet: without storage access, the permission request comes
        // first.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // With a rationale due, the next click shows the explanation dialog instead of asking at
        // once. Yes there sends the request with code 112.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        menu.findViewById(R.id.menuRingtone).performClick();
        AlertDialog rationale = answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Storage access is needed to save the ringtone.", shadowOf(rationale).getMessage().toString());
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    // Set as ringtone with storage access: Yes saves the track, writes its media row and sets it
    // as the ringtone.
    @Test
    public void ringtoneIsSavedAndSet() throws Exception {
        // Granting access up front lets the click go straight to the confirmation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(1);
        Dialog menu = openMenu();
        menu.findViewById(R.id.menuRingtone).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);

        // The audio of row 1 is music/aud_01.mp3, and it is saved as rt_track01.mp3 under
        // Ringtones/Ksitigarbha on external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Ringtones/Ksitigarbha/rt_track01.mp3");
        try (InputStream asset = activity.getAssets().open("music/aud_01.mp3")) {
            // The saved file must be a byte-for-byte copy of the asset.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The shadow records each insert; the first one is the media row for the saved file.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        ContentValues row = insert.getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The ringtone URI is the insert's table URI plus a row segment. Matching the prefix with
        // a trailing slash checks that it points into that table.
        assertTrue(ringtone.toString().startsWith(insert.getUri() + "/"));
        assertEquals("The ringtone was changed.", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
        assertTrue(player().isPlaying());
    }

    // Set as ringtone: without write-settings access a dialog leads to that settings screen.
    @Test
    public void ringtoneWithoutSettingsAccessLeadsToSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This app-op mode is what leaves the app without write-settings access in this test.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        pick(1);
        openMenu().findViewById(R.id.menuRingtone).performClick();
        // The first Yes confirms the ringtone; the next answer presses Yes in the settings dialog
        // that follows.
        answer(AlertDialog.BUTTON_POSITIVE);
        AlertDialog settings = answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Allow this app to modify system settings to set the ringtone.",
                shadowOf(settings).getMessage().toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        // The data URI names this app's package, so the settings screen opens for this app.
        assertEquals("package:com.mibetor.ksitigarbha", intent.getDataString());
        // Nothing was set, so the default ringtone stays null.
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    // Set as ringtone: a file that cannot be written shows the failure.
    @Test
    public void ringtoneFailureIsShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // mkdirs runs first so that createNewFile can make a plain file named Ringtones. That file
        // blocks the Ringtones/Ksitigarbha folder the save needs.
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones").createNewFile());
        pick(1);
        openMenu().findViewById(R.id.menuRingtone).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("The ringtone could not be set.", ShadowToast.getTextOfLatestToast());
    }

    // Rate and More apps open the store pages.
    @Test
    public void rateAndMoreAppsOpenTheStore() {
        // No track is picked; the store links need none.
        openMenu().findViewById(R.id.menuRate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.mibetor.ksitigarbha", rate.getDataString());

        openMenu().findViewById(R.id.menuMoreApps).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the prefix is compared, so the developer id itself is not checked.
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    // Exit asks with the app name; No keeps the app.
    @Test
    public void exitAsksAndNoKeepsTheApp() {
        openMenu().findViewById(R.id.menuExit).performClick();
        // No is the negative button. answer returns the dialog so its message can still be read
        // after it has closed.
        AlertDialog quit = answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Do you want to quit Ksitigarbha?", shadowOf(quit).getMessage().toString());
        assertFalse(quit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
