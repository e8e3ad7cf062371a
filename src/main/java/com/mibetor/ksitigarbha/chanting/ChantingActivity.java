/*
 * Plays chanting tracks: it gathers .mp3 assets into a playlist, plays the chosen track with a
 * MediaPlayer, shows the matching chant text from asset files, and offers options-menu actions
 * such as setting a wallpaper or ringtone. onCreate first calls initialize(), which creates the
 * player and adds the first playlist entries, then adds more entries and opens the playlist
 * screen; the index chosen there comes back through onActivityResult into playSong. Shared state
 * is the static currentSongIndex, the bPaused and bRepeat flags and the one MediaPlayer, which
 * pause/resume, next/previous, completion and the wallpaper and ringtone actions all read. A
 * Handler reposts a progress task every 100 ms while the progress bar is enabled.
 */
package com.mibetor.ksitigarbha.chanting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mibetor.ksitigarbha.OptionsMenu;
import com.mibetor.ksitigarbha.R;
import com.mibetor.ksitigarbha.Utilities;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own completion listener, so a finished track leads to a repeat or the next track,
 * and as the seek bar listener, so dragging the bar seeks the track.
 */
public class ChantingActivity extends Activity 
										implements 
										MediaPlayer.OnCompletionListener,
										SeekBar.OnSeekBarChangeListener
										{
	private static final String TAG = "ChantingActivity";
	/**
	 * Gates the debug toasts and extra log lines in the menu handlers; the plain Log.d calls
	 * elsewhere run whatever its value.
	 */
	private boolean ENABLE_LOG = false;
	
	/**
	 * Read from resources in onCreate and used as the first folder of the path where the ringtone
	 * copy is saved.
	 */
	public String ringtoneName;
	public String appName;
	/**
	 * Set by pauseApp and cleared by resumeApp; both check it first, so repeated calls to either
	 * one do nothing after the first.
	 */
	private boolean bPaused = false;
	/**
	 * When true, onCompletion replays the same index instead of moving on; onRepeatPressed sets it
	 * from the toggle.
	 */
	private boolean bRepeat = false;
	/**
	 * Becomes true on the first playSong call; onResume restarts the progress updates only after
	 * that, so the task is not started before any track has been set up.
	 */
	private boolean bSongInited = false;
	/**
	 * Nothing in this class sets it true, so ChangeIdol runs on each playSong and the splash-based
	 * branches stay off.
	 */
	private boolean bUpdateIdol = false;
	/**
	 * Scroll view whose background ChangeIdol replaces with the current track's image.
	 */
	private ScrollView oSplashBG;
	/**
	 * Passed to OptionsMenu.launchOptionsMenu as the context for the options dialog.
	 */
	final Context mContext = this;

	// media player
	private MediaPlayer mMediaPlayer;
	/**
	 * Gates the progress task, the seek bar listener and the seek handling; with it false none of
	 * the timer updates run.
	 */
	private boolean bShowProgressBar = true;
	/**
	 * Supplies the time-label formatting and the progress-to-position conversions used by the
	 * update task and by seeking.
	 */
	private Utilities utils;
	
	/**
	 * Runs mUpdateTimeTask on the main thread; onStop removes the pending post so updates stop
	 * while the activity is hidden.
	 */
	private Handler mHandler = new Handler();
	private SeekBar songProgressBar;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	
	/**
	 * Read on each press by onRepeatPressed to set bRepeat and its drawable.
	 */
	private ToggleButton btnRepeat;

	// Media Player
	private ImageButton btnPlay;
	TextView chantsLabel;
	TextView subLabel;
	/**
	 * Static, so the size is shared by all instances and kept while the process lives. Each press
	 * moves it by 3 (22, 19, 16 and so on), and zoom-down keeps it above zero.
	 */
	public static int textsize = 22;
	/**
	 * Shows the chant text; the three script buttons and playSong replace its contents, and the
	 * zoom buttons resize it.
	 */
	TextView mantrasText;
	ImageButton togTrad;
	ImageButton togSimp;
	ImageButton togPinyin;
	/**
	 * When checked, hides the chant text together with the script and zoom buttons.
	 */
	ToggleButton togT;
	ImageButton zoomUp;
	ImageButton zoomDown;
	
	/**
	 * Reused for both asset listings: initialize fills it from tracks, then onCreate overwrites it
	 * with the music listing.
	 */
	private String[] allFilesInAssets;
	/**
	 * Each entry maps songTitle to the file name without .mp3 and songPath to its asset folder;
	 * playSong opens songPath/songTitle.mp3 by index, so indices follow insertion order, with
	 * tracks entries first and music entries after them.
	 */
	private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept in a field so onAdLoaded can check that the loaded ad is this one before inflating it.
	 */
	private NativeBannerAd nativeBannerAd;

	// Songs list
	public static int currentSongIndex = -1;
	
    /**
     * Read only by confirmSetAsWallpaper when bUpdateIdol is set; there a value of 0 is mapped to
     * splash image 5.
     */
    private int nCurrentSplash = 0;
    /**
     * Holds the background-image task; pausing removes that task from it.
     */
    private Handler mSplashHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chants);

		// The ad placement id comes from a string resource; loading runs asynchronously and
		// results arrive on the listener set below.
		nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fan_native_banner));
		nativeBannerAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores a callback for any other ad object, or one arriving after the field is
				// cleared, so only this activity's ad is inflated.
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}
				inflateAd(nativeBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		nativeBannerAd.loadAd();
		

		initialize();
		
		// splash
		oSplashBG = (ScrollView) findViewById(R.id.thumb_scroll);
		// zoom buttons
		zoomDown = (ImageButton) findViewById(R.id.zoom_down);
		zoomDown.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// The check is on the value before subtracting, so from 22 presses give 19, 16,
				// 13, 10, 7, 4, 1, and at 1 or 3 the size stays put.
				if (textsize > 3)
					textsize = textsize-3;
				// setTextSize with a single argument takes scaled pixels, so the number is scaled
				// by the user's font setting.
				mantrasText.setTextSize(textsize);

			}
		});
		zoomUp = (ImageButton) findViewById(R.id.zoom_up);
		zoomUp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// There is no upper limit here; each press adds 3, and the static value carries
				// into later instances of the screen.
				textsize = textsize+3;
				mantrasText.setTextSize(textsize);

			}
		});

		togPinyin = (ImageButton) findViewById(R.id.tog_pinyin);
		togPinyin.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Only indices 0 to 3 have pinyin files; for any other index, including -1 before
				// a pick, the press does nothing.
				if (currentSongIndex == 0) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("pinyin/pinyin00");

						// available() is taken as the whole asset size and one read fills the
						// buffer; the bytes are then decoded with the platform default charset.
						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);
					} catch (IOException e) {
						// A missing or unreadable file leaves the current text on screen
						// unchanged.
						e.printStackTrace();
					}
				} else if (currentSongIndex == 1) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("pinyin/pinyin01");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 2) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("pinyin/pinyin02");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 3) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("pinyin/pinyin03");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});		
		// Chinese buttons
		togTrad = (ImageButton) findViewById(R.id.tog_trad);
		togTrad.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Same index-to-file mapping as the pinyin button, here for the traditional text:
				// index 2 opens traditional/trad02.
				if (currentSongIndex == 0) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("traditional/trad00");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 1) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("traditional/trad01");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 2) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("traditional/trad02");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 3) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("traditional/trad03");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		togSimp = (ImageButton) findViewById(R.id.tog_simp);
		togSimp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Same mapping again for the simplified text; indices outside 0 to 3 leave the
				// text as it is.
				if (currentSongIndex == 0) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("simplified/simp00");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 1) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("simplified/simp01");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 2) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("simplified/simp02");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (currentSongIndex == 3) {
					AssetManager assetManager = getAssets();
					InputStream input;

					try {
						input = assetManager.open("simplified/simp03");

						int size = input.available();
						byte[] buffer = new byte[size];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						mantrasText.setText(text);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		togT = (ToggleButton) findViewById(R.id.tog_text);
		togT.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Checked hides the text and its five controls and shows the text_on background;
				// unchecked shows them again with text_off.
				if (togT.isChecked()) {
					mantrasText.setVisibility(View.INVISIBLE);
					togT.setTextOff(null);
					togT.setBackgroundResource(R.drawable.text_on);
					togTrad.setVisibility(View.INVISIBLE);
					togPinyin.setVisibility(View.INVISIBLE);
					togSimp.setVisibility(View.INVISIBLE);
					zoomUp.setVisibility(View.INVISIBLE);
					zoomDown.setVisibility(View.INVISIBLE);
				}
				else if (!togT.isChecked()) {
					mantrasText.setVisibility(View.VISIBLE);
					togT.setTextOn(null);
					togT.setBackgroundResource(R.drawable.text_off);
					togTrad.setVisibility(View.VISIBLE);
					togPinyin.setVisibility(View.VISIBLE);
					togSimp.setVisibility(View.VISIBLE);
					zoomUp.setVisibility(View.VISIBLE);
					zoomDown.setVisibility(View.VISIBLE);
					
				}

			}
		});
		
		// bUpdateIdol is false at this point, so this call is skipped.
		if (bUpdateIdol)
			updateIdolBG();
		ringtoneName = getString(R.string.rt_name);
		appName = getString(R.string.app_name);
		// These lookups repeat ones done in initialize and return the same view objects.
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnRepeat = (ToggleButton) findViewById(R.id.btnRepeat);
		chantsLabel = (TextView) findViewById(R.id.chantsLabel);
		subLabel = (TextView) findViewById(R.id.subLabel);

		mantrasText = (TextView) findViewById(R.id.mantrasText);
		mantrasText.setVisibility(View.VISIBLE);
		mantrasText.setSelected(true);
		// bringToFront moves the text above its siblings in the parent, and invalidate asks for a
		// redraw.
		mantrasText.bringToFront();
		mantrasText.invalidate();
		
		
		// List the music files in the assets
		try {
			// The music entries are appended after the tracks entries already added by initialize,
			// so their playlist indices start at the tracks count.
			allFilesInAssets = getResources().getAssets().list("music");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (allFilesInAssets != null) {
			int ii = 0;
			while (ii < allFilesInAssets.length) {
				if (allFilesInAssets[ii].endsWith(".mp3")
						|| allFilesInAssets[ii].endsWith(".MP3")) {
					// The stored title drops the extension; playSong adds .mp3 back when it builds
					// the asset path.
					allFilesInAssets[ii] = allFilesInAssets[ii].replace(".mp3",
							"");
					HashMap<String, String> song = new HashMap<String, String>();
					song.put("songTitle", allFilesInAssets[ii]);
					song.put("songPath", "music");
					songsList.add(song);
				}
				++ii;
			}
		}

		// Listen for if the media player completed a song
		mMediaPlayer.setOnCompletionListener(this);
		// Request code 100; onActivityResult checks the result code for 100, not the request code,
		// to pick up the chosen index.
		openPlayListActivity(100);
	}

	/**
	 * Builds the banner views inside the ad container and binds them to the loaded ad.
	 * unregisterView first detaches any earlier binding, so a repeated load does not keep old
	 * views registered. Only the title and the call-to-action button are passed as clickable; the
	 * icon view is registered as the icon slot.
	 */
	private void inflateAd(NativeBannerAd nativeBannerAd) {

		nativeBannerAd.unregisterView();

		// Add the Ad view into the ad container.
		NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
		LayoutInflater inflater = LayoutInflater.from(ChantingActivity.this);
		// Inflate the Ad view.
		LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fan_native_banner_ad_unit, nativeAdLayout, false);
		nativeAdLayout.addView(adView);

		// Add the AdChoices icon
		RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(ChantingActivity.this, nativeBannerAd, nativeAdLayout);
		// Clears any earlier options view before adding the new one at position 0.
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		// Create native UI using the ad metadata.
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// Hidden with INVISIBLE rather than GONE, so the row keeps its layout space when the ad
		// has no call to action.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
	}


	//media player

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}
	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		// Removing all	mHandler callbacks when the user goes into another app
		mHandler.removeCallbacks(mUpdateTimeTask);	
	}

	@Override
    protected void onResume()
    {
      super.onResume();
      Log.d(TAG, "onResume");
            
      // resumeApp checks bPaused again itself before starting the player.
      if( !bPaused )
      {
          resumeApp();
      }
      
      // Start updating the time counter when the activity is restored
      if (bSongInited)
    	  updateProgressBar();
     } 
    
	  // Start updating the time counter
    private void updateProgressBar() {
    	// Posts the first tick after 100 ms; the task then reposts itself, so callers remove any
    	// pending run first where a second chain could start, as onStopTrackingTouch does.
    	if (bShowProgressBar)
    		mHandler.postDelayed(mUpdateTimeTask, 100);   
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(TAG, "onPause");
    }
    
    // Used to collect information back from a started activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
      super.onActivityResult(requestCode, resultCode, data);
      // If code is the playlist return code we get the song ID from the data intent
      // then call the playSong() function
      if( resultCode == 100 )
      {
         // The index is stored in the static field before playing; playSong resets it to 0 if it
         // falls outside the playlist.
         currentSongIndex = data.getExtras().getInt("songIndex");
         playSong(currentSongIndex);
      }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
          
    /**
     * The index argument is used as the request code; the player is paused before the playlist
     * screen opens.
     */
    public void openPlayListActivity(int index)
    {
       // Launch the list of songs so the user can select a particular one to play
      mMediaPlayer.pause();
	  Intent i = new Intent(getApplicationContext(), PlayListActivity.class);
	  startActivityForResult(i, index);
    }
    
    /**
     * Resets the player, checks the index, loads the traditional text for indices 0 to 3, opens
     * songPath/songTitle.mp3 from assets, prepares synchronously and starts, then updates the
     * image, both labels and the play button. Any IllegalArgument, IllegalState or IO exception is
     * printed and the remaining steps are skipped, so the labels and the button keep their old
     * state.
     */
    public void playSong(int songIndex)
    {
       // Play a song
       try {
          // reset returns the player to idle, so setDataSource can be called again for a new
          // track.
          mMediaPlayer.reset();
          if (!bSongInited)
        	  bSongInited = true;
          int nSongCount = songsList.size();
          // Example: with 4 entries, indices 0 to 3 pass; 4 or -1 both become 0, for the local and
          // the static index alike.
          if( (songIndex < 0) || (songIndex > (nSongCount - 1)) )
          {
        	  Log.d(TAG, "Value of currentSongIndex in playSong = " + currentSongIndex);
              currentSongIndex = 0;
              songIndex = 0;
          }
          if (songIndex == 0){
			  AssetManager assetManager = getAssets();
			  InputStream input = assetManager.open("traditional/trad00");

			  int size = input.available();
			  byte[] buffer = new byte[size];
			  input.read(buffer);
			  input.close();
			  String text = new String(buffer);
			  mantrasText.setText(text);
		  }
		  else if (songIndex == 1){
			  AssetManager assetManager = getAssets();
			  InputStream input = assetManager.open("traditional/trad01");

			  int size = input.available();
			  byte[] buffer = new byte[size];
			  input.read(buffer);
			  input.close();
			  String text = new String(buffer);
			  mantrasText.setText(text);
		  }
		  else if (songIndex == 2){
			  AssetManager assetManager = getAssets();
			  InputStream input = assetManager.open("traditional/trad02");

			  int size = input.available();
			  byte[] buffer = new byte[size];
			  input.read(buffer);
			  input.close();
			  String text = new String(buffer);
			  mantrasText.setText(text);
		  }
		  else if (songIndex == 3){
			  AssetManager assetManager = getAssets();
			  InputStream input = assetManager.open("traditional/trad03");

			  int size = input.available();
			  byte[] buffer = new byte[size];
			  input.read(buffer);
			  input.close();
			  String text = new String(buffer);
			  mantrasText.setText(text);
		  }
		  
          // open the track from the assets
	      AssetFileDescriptor afd = getAssets().openFd(songsList.get(songIndex).get("songPath") + "/" + songsList.get(songIndex).get("songTitle") + ".mp3");
          mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());        
          afd.close();
          // prepare blocks until the track is ready, and start is only valid after it.
          mMediaPlayer.prepare();
          mMediaPlayer.setVolume(1f, 1f);
          mMediaPlayer.start();
          // bUpdateIdol is false here, so each track change swaps the background image.
          if (!bUpdateIdol)
        	  ChangeIdol();
       // Displaying Song title
          chantsLabel.setText(getResources().getString(getResourceId
        		  ("title_"+String.format(Locale.US, "%02d", songIndex), "string", getPackageName())));
          chantsLabel.setSelected(true);
          subLabel.setText(getResources().getString(getResourceId("sub_"+String.format(Locale.US, "%02d", songIndex), "string", getPackageName())));
          subLabel.setSelected(true);

          // Changing Button Image to pause image
          btnPlay.setBackgroundResource(R.drawable.btn_pause);
          
       } catch (IllegalArgumentException e) {
          e.printStackTrace();
       } catch (IllegalStateException e) {
          e.printStackTrace();
       } catch (IOException e) {
          e.printStackTrace();
       }
	}
	
	/**
	 * getIdentifier returns 0, not -1, when the name is not found; -1 only comes back if the
	 * lookup itself throws.
	 */
	public int getResourceId(String pVariableName, String pResourcename, String pPackageName){
		try {
			return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

	}		
		
	/**
	 * Two lookups: the string img_NN, with NN the two-digit currentSongIndex, holds a name, and
	 * the drawable img_ followed by that name is then found by its package-qualified name.
	 * Example: index 2 reads string img_02, and if it holds X the drawable is img_X.
	 */
	public void ChangeIdol(){
		int nResId = this.getResources().getIdentifier(getPackageName()+":drawable/img_"+this.getResources().getString(getResourceId
	        	  ("img_"+String.format(Locale.US, "%02d", currentSongIndex), "string", getPackageName())), null, null); 
		// An id of 0 from a missing drawable makes setBackgroundResource remove the background.
		oSplashBG.setBackgroundResource(nResId);
	}
    /**
     * On Song Playing completed
     * Call: the next song in the list if there is one
     * if we are at the end of the list start at the begining
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
       // check for repeat is ON or OFF
       Log.d(TAG, "Value of currentSongIndex before onCompletion = " + currentSongIndex);
       int nSongCount = songsList.size();
       // Example with 4 entries and repeat off: index 2 moves to 3, and index 3 wraps to 0; with
       // repeat on the same index replays.
       if(bRepeat)
       {
    	  if (ENABLE_LOG)
    		  Toast.makeText(this, "Select Mantra", Toast.LENGTH_SHORT).show();
          // repeat is on play same song again
          playSong(currentSongIndex);
       }
       else
       {
          // no repeat - check if this is the last song in the list
          if( currentSongIndex < (nSongCount - 1) )
          {
             // play next song
         	 currentSongIndex++;
             playSong(currentSongIndex);
          }
          else
          {
             // play first song in list when this one completes
             currentSongIndex = 0;
             playSong(currentSongIndex);
          }
       }
    }
    
    @Override
    public void onDestroy()
    {
       // Release the media player
       mMediaPlayer.release();
       super.onDestroy();
     }
     
     /**
     * Plays current mantra if it's not playing
     * If it is playing, it will pause
     * Setups button icon for both play and pause
     * @param v
     */    
     
    public void onPlayPressed(View v)
    {
       // Handles playback
       if( mMediaPlayer.isPlaying() )
        {
             	  
        	   if (mMediaPlayer != null)
        	   {
        		  mMediaPlayer.pause();
        		  btnPlay.setBackgroundResource(R.drawable.btn_play);
        		  // Removing the image task stops any pending background change while playback is
        		  // paused.
        		  mSplashHandler.removeCallbacks(mUpdateIdolTask);
        	   }
        }
        else
        {
           if (mMediaPlayer != null)
           {
        	  mMediaPlayer.start();
        	  btnPlay.setBackgroundResource(R.drawable.btn_pause);
        	  if (bUpdateIdol)
        		  updateIdolBG();
           }
        }
    }
    
    /**
     * Starts next mantra in the list
     * If track is last in playlist sets index back to the first mantra
     * @param v
     */    
    public void onNextPressed(View v)
    {
       if( currentSongIndex < (songsList.size() - 1) )
       {
          // Pre-increment stores the new index before playSong reads it.
          playSong(++currentSongIndex);
       }
       else
    	   // play first song
       {
           currentSongIndex = 0;
           playSong(currentSongIndex);        	   
       }
    }
     
    /**
     * Starts previous mantra in the list
     * If index of 0 reached, sets index to end of playlist
     * @param v
    */
            
    public void onPreviousPressed(View v)
    {
       // At index 0, or -1 before any pick, it wraps to the last entry; with 4 entries that is
       // index 3.
       if( currentSongIndex > 0)
       {
          playSong(--currentSongIndex);
       }
       else
       {
          // play last song
          currentSongIndex = songsList.size() - 1;
          playSong(currentSongIndex);
       }
    }
    
    /**
     * Only the Yes button has a listener, and No just dismisses; Yes sets the wallpaper and then
     * closes the options menu, which also resumes playback.
     */
    public void askSetAsWallpaper(){
    	 String messageTitle = getString(R.string.ask_wallpaper_title);
   	     String messageDesc = getString(R.string.ask_wallpaper_desc);
   	     String textYes = getString(R.string.options_yes);
   	     String textNo = getString(R.string.options_no);
   	     
   	   	 new AlertDialog.Builder(this)
   	             .setTitle(messageTitle)
   	             .setMessage(messageDesc)
   	             .setPositiveButton(textYes, new DialogInterface.OnClickListener() {
   	                 public void onClick(DialogInterface dialog, int whichButton) {
   	                	confirmSetAsWallpaper();
 	         			CloseOptionsMenu();
   	                 }
   	             })
   	             .setNegativeButton(textNo, null).show();
    }
	
	/**
	 * Opens the playlist, closes the options dialog, then lets resumeApp restart playback if
	 * pauseApp had paused it; openPlayListActivity pauses the player without touching bPaused.
	 */
	public void menuTrackSelection(View v)
	{
   	  if (ENABLE_LOG) {
   		  Log.d(TAG, "menuTrackSelection");
   		  Toast.makeText(this,"Select Track",Toast.LENGTH_SHORT).show();
   	  }
		openPlayListActivity(100);
		closeOptionsDialog();
		resumeApp();
	}

    /**
     * Picks a drawable id, decodes it, scales it to the display's pixel size and hands it to
     * WallpaperManager; the success toast shows only if setBitmap returns without an IOException.
     * With bUpdateIdol false, the image is the same one ChangeIdol uses for the background.
     */
    public void confirmSetAsWallpaper(){
	    String str = getString(R.string.wallpaper_changed);
        int nResId;
        	if (bUpdateIdol) {
        		int splashId = nCurrentSplash;
        		// Example: nCurrentSplash 0 gives img_splash05, while 3 gives img_splash03.
        		if( nCurrentSplash == 0 )
        			splashId = 5;
        		nResId = this.getResources().getIdentifier(getPackageName()+":drawable/img_splash0"+splashId, null, null); 
        	}
        	else {
        		nResId = this.getResources().getIdentifier(getPackageName()+":drawable/img_"+this.getResources().getString(getResourceId
        	        	  ("img_"+String.format(Locale.US, "%02d", currentSongIndex), "string", getPackageName())), null, null); 
        	}
	    //setWallpaper picture
	    DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The bitmap is stretched to exactly these pixel dimensions, so the source aspect ratio is
        // not kept.
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        
        Bitmap oBMP = BitmapFactory.decodeResource(getResources(), 
        		nResId);	 
        Bitmap sbmp = Bitmap.createScaledBitmap(oBMP, width, height, true);  

	    WallpaperManager wManager = WallpaperManager.getInstance(this);
        wManager.setWallpaperOffsetSteps(1f, 1f);
        // The desired dimensions are set to the same size as the scaled bitmap.
        wManager.suggestDesiredDimensions(width, height);  	 
    	try {
			wManager.setBitmap(sbmp);
			displayText(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
	public void menuRateMyAppPressed(View v)
	{
   	  if (ENABLE_LOG) {
   		  Log.d(TAG, "menuRateMyAppPressed");
   		  Toast.makeText(this,"Rate My App Pressed",Toast.LENGTH_SHORT).show();
   	  	}
   	  String strPackageName = getPackageName();
   	  // The market scheme opens the store's page for this package; if no app handles the scheme,
   	  // startActivity throws ActivityNotFoundException.
   	  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strPackageName));
   	  startActivity(intent);
   		closeOptionsDialog();
	}

	/**
	 * Only opens the confirmation dialog; the wallpaper is set from its Yes button.
	 */
	public void menuSetAsWallpaperPressed(View v)
	{
      if (ENABLE_LOG) {
          Log.d(TAG, "menuSetAsWallpaperPressed nCurrentSplash = "+nCurrentSplash);
          Toast.makeText(this,"Set As Wallpaper Pressed",Toast.LENGTH_SHORT).show();
      }
      askSetAsWallpaper();
	}
	
	public void menuMoreGamesPressed(View v)
	{
   	  if (ENABLE_LOG) {
   		  Log.d(TAG, "menuMoreGamesPressed");
   		  Toast.makeText(this,"More Games Pressed",Toast.LENGTH_SHORT).show();
   	  }
        // Opens the page in whichever app handles https links, then closes the options dialog.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        startActivity(browserIntent);
        closeOptionsDialog();
	}
	
	public void menuResumePressed(View v)
	{
   	  if (ENABLE_LOG) {
   		  Log.d(TAG, "menuResumePressed");
   		  Toast.makeText(this,"Resume Pressed",Toast.LENGTH_SHORT).show();
   	  }
        // Starts playback and runs onResume's logic directly, then closes the menu, where
        // resumeApp clears bPaused and sets the pause icon.
        mMediaPlayer.start();
        onResume();
		CloseOptionsMenu();
	}
	
	public void menuExitPressed(View v)
	{
   	  if (ENABLE_LOG) {
   		  Log.d(TAG, "menuExitPressed");
   		  Toast.makeText(this,"Exit Pressed",Toast.LENGTH_SHORT).show();
   	  }
       // Asks for confirmation before quitting rather than quitting at once.
       confirmQuitApplication();	
	}
	
	public void closeOptionsDialog()
	{
		// Delegates to the static closer on OptionsMenu rather than to a dialog held by this
		// activity.
		OptionsMenu.closeDialog();
	}
	
    public void pauseApp()
    {
    	// Pauses only when not already paused and a player exists, so bPaused stays false if
    	// mMediaPlayer is null.
    	if( !bPaused )
    	{
    		if (mMediaPlayer != null)
    		{
    			mMediaPlayer.pause();
    			mSplashHandler.removeCallbacks(mUpdateIdolTask);
    			bPaused = true;
    		}
    	}
    }
    
    public void resumeApp()
    {
    	// Counterpart of pauseApp: restarts playback, clears the flag and shows the pause icon,
    	// since the button then offers pausing.
    	if( bPaused )
    	{
    		if (mMediaPlayer != null)
    		{
    			mMediaPlayer.start();
    			bPaused = false;
         	    btnPlay.setBackgroundResource(R.drawable.btn_pause);
         	    updateIdolBG();
    		}
    	}
    }
    
	public void displayText(String text)
	{
		// Centered long toast used for the success and failure messages of the wallpaper and
		// ringtone actions.
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show(); 
	}
	
    public void confirmQuitApplication()
    {
        String messageTitle = getString(R.string.confirm_quit_title);
        String messageDesc = getString(R.string.confirm_quit_desc);
        // The description string is a format pattern whose placeholder takes the app name.
        messageDesc = String.format(messageDesc, appName);
        String textYes = getString(R.string.options_yes);
        String textNo = getString(R.string.options_no);
        
   	 new AlertDialog.Builder(this)
         .setIcon(R.drawable.ic_launcher) 
         .setTitle(messageTitle)
         .setMessage(messageDesc)
         .setPositiveButton(textYes, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) { 
                // Quit Application
            	 moveTaskToBack(true);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
             }
         })
         .setNegativeButton(textNo, null).show();
     }
	
	public void onOptionsPressed(View v)
	{
		DisplayOptionsMenu();
	}
	
	public void DisplayOptionsMenu()
	{
		// Shows the menu and pauses playback; CloseOptionsMenu is the matching call that closes it
		// and resumes.
		OptionsMenu.launchOptionsMenu(mContext);
		pauseApp();
	}

	public void CloseOptionsMenu()
	{
		closeOptionsDialog();
		resumeApp();
	}
	
    /**
     * Same request code 100 as the first launch, so a new pick flows through onActivityResult the
     * same way.
     */
    public void onPlaylistPressed(View v)
    {
       openPlayListActivity(100);
    }

	
    /**
     * Creates the player and the utility helper and records the first playlist entries from the
     * tracks asset folder. The progress views are looked up here because the update task and the
     * seek handling use them.
     */
    protected void initialize()
    {
    	// splash
      if (bUpdateIdol)
        updateIdolBG();
      
      appName = getString(R.string.app_name);
      btnPlay = (ImageButton) findViewById(R.id.btnPlay);
      btnRepeat = (ToggleButton) findViewById(R.id.btnRepeat);
      songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
      songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
      songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
      
      if (!bShowProgressBar) {
          // set visibility of progress bar
          songProgressBar.setVisibility(View.VISIBLE); 
          songCurrentDurationLabel.setVisibility(View.VISIBLE);
          songTotalDurationLabel.setVisibility(View.VISIBLE);
      }

	  // List the track files in the assets
	  try {
		  // Entries from tracks come first in songsList, before the music entries that onCreate
		  // adds later.
		  allFilesInAssets = getResources().getAssets().list("tracks");
	  } catch (IOException e) {
		  e.printStackTrace();
	  }
       if (allFilesInAssets != null) {
		   int ii = 0;
		  while( ii < allFilesInAssets.length) {
              // Check for normal files
			  if(allFilesInAssets[ii].endsWith(".mp3") || allFilesInAssets[ii].endsWith(".MP3")) {
				  allFilesInAssets[ii] = allFilesInAssets[ii].replace(".mp3", "");
                  HashMap<String, String> song = new HashMap<String, String>();
                  song.put("songTitle", allFilesInAssets[ii]);
                  song.put("songPath", "tracks");
                  songsList.add(song);
              }
			 ++ii;
          }
       }
      // The player is created here, and onCreate relies on it existing when it sets the completion
      // listener again and opens the playlist.
      mMediaPlayer =  new MediaPlayer();
      utils = new Utilities();
      if (bShowProgressBar)
        songProgressBar.setOnSeekBarChangeListener(this);
      mMediaPlayer.setOnCompletionListener(this);

    }
    
    @Override
    public void onBackPressed()
    {
        // Defers to the default, which finishes the activity.
        super.onBackPressed();
    }
	
    public void updateIdolBG()
    {
    	// not implemented
    }
        
    
    
    // UpdateIdol BG
    private Runnable mUpdateIdolTask = new Runnable() {
    	   // Changes the image only when bUpdateIdol is set.
    	   public void run() {
    		   if (bUpdateIdol)
    			ChangeIdol(); 
   	   }
    };       
   
  	 /**
  	 * Updates the time labels and the progress bar every 100 milliseconds
  	 */
  	 private Runnable mUpdateTimeTask = new Runnable() {
  	   public void run() {
  		 // Reads duration and position from the player on each tick, has utils turn them into
  		 // label text and a bar value, then reposts itself, so it keeps running until onStop or a
  		 // drag removes it.
  		 if (bShowProgressBar) {
	         long totalDuration = mMediaPlayer.getDuration();
	         long currentDuration = mMediaPlayer.getCurrentPosition();
	         
	         // Displaying Total Duration time
	         songTotalDurationLabel.setText(""+utils.milliSecondsToTimer(totalDuration));
	         // Displaying time completed playing
	         songCurrentDurationLabel.setText(""+utils.milliSecondsToTimer(currentDuration));
	         
	         // Updating progress bar
	         int progress = utils.getProgressPercentage(currentDuration, totalDuration);
	         songProgressBar.setProgress(progress);
	         
	         // Run again after 100 milliseconds
	         mHandler.postDelayed(this, 100);
  		 }
  	   }
  	 };    
  	
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      // Stopping the ticks while dragging keeps the task from moving the thumb under the user's
      // finger.
      if (bShowProgressBar)
      {
        // Remove the update handlers callbacks when tracking starts
    	  mHandler.removeCallbacks(mUpdateTimeTask);
      }
    }
  	 
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      if (bShowProgressBar)
      {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The bar position is mapped back to milliseconds using the track duration, then the ticks
        // restart; removing first keeps a single chain of posts.
        mMediaPlayer.seekTo(utils.progressToTimer(seekBar.getProgress(), mMediaPlayer.getDuration()));
        updateProgressBar();
      }
    }
  	 
    /**
     * Left empty, since seeking is applied once on release in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
  		  boolean fromTouch) {
  	}
     
    /**
     * Toggles repeat/repeatoff
     * @param v
     */
    public void onRepeatPressed(View v)
    {
        // The checked state read here is the one after the toggle has flipped itself for this
        // click.
        if( btnRepeat.isChecked() )
        {
           bRepeat = true;
           btnRepeat.setBackgroundResource(R.drawable.img_btn_repeat);
        }
        else
        {
           bRepeat = false;
           btnRepeat.setBackgroundResource(R.drawable.img_btn_norepeat);
        }
    }
    
    public void menuSetAsRingTonePressed(View v)
    {
        // Below API 23 the storage permission is granted at install, so the dialog opens at once;
        // from API 23 on a runtime check runs first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //this is NOT android N OR M
        	askSetAsRingtone();
        }
        else {
        	int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        	if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
        		askExternalStoragePermission();
        	}
        	else {
        		askSetAsRingtone();
        	}
        }
    }
    
    protected void askExternalStoragePermission() {
    	Log.i(TAG, "WRITE_EXTERNAL_STORAGE denied");
        // Shows an explanation first when the system says a rationale is due; either way the flow
        // ends in makeRequest.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            
            builder.setMessage(getString(R.string.sdcard_permission_text))
            .setTitle(getString(R.string.permission_required));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            	@Override
                public void onClick(DialogInterface dialog, int which) {
            		Log.i(TAG, "Clicked");
                    makeRequest();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            makeRequest();
        }
    }
    
    protected void makeRequest() {
        // 112 is the request code the system hands back with the permission result.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }
    
    /**
     * Only Yes leads to confirmSetAsRingtone; No just dismisses the dialog.
     */
    public void askSetAsRingtone(){
    	 String messageTitle = getString(R.string.ask_ringtone_title);
   	     String messageDesc = getString(R.string.ask_ringtone_desc);
   	     String textYes = getString(R.string.options_yes);
   	     String textNo = getString(R.string.options_no);
   	     
   	   	 new AlertDialog.Builder(this)
   	   		.setIcon(R.drawable.ic_launcher) 
   	        .setTitle(messageTitle)
   	        .setMessage(messageDesc)
   	        .setPositiveButton(textYes, new DialogInterface.OnClickListener() {
   	            public void onClick(DialogInterface dialog, int whichButton) {
   	                confirmSetAsRingtone();
   	            }
   	        })
   	    .setNegativeButton(textNo, null).show();
    }

    /**
     * Copies the current track's asset to external storage, registers it with MediaStore as a
     * ringtone, then sets it as the default. Failure paths show the ringtone_fail text, and
     * success shows ringtone_changed and closes the menu. If write-settings access is missing on
     * API 23 or later, it sends the user to grant it and returns, so a later press runs the copy
     * again.
     */
    public void confirmSetAsRingtone(){
	    String str = getString(R.string.ringtone_fail);
        try
        {
        	// The asset path comes from the two-digit index, so index 3 opens music/aud_03.mp3;
        	// this name does not come from songsList, and an index with no such file ends in the
        	// outer IOException branch.
        	InputStream is = getAssets().open("music/aud_"+ String.format("%02d", currentSongIndex)+".mp3");
        	// Get the size of the file
        	int size = is.available();
        	// Create a buffer
        	byte[] buffer = new byte[size];
        	// read bytes from the filename the size of the buffer
        	is.read(buffer);
        	// close the file
        	is.close();
    		// get the data path
    		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ringtoneName+"/"+appName+"/";
    		// Index 3 gives rt_track03.mp3, saved under the external storage root in
    		// ringtoneName/appName.
    		String sdName = "rt_track"+String.format("%02d", currentSongIndex)+".mp3";
    		
    		// Save music to sd card for activity
    		if (!new File(sdPath).exists())
    			new File(sdPath).mkdirs();
    		
    		// Create the file where we will write the data to
    		try (FileOutputStream fOutput = new FileOutputStream(sdPath + sdName)) {
    			// Write buffer to this file
    			fOutput.write(buffer);
    			fOutput.flush();
    		} catch (FileNotFoundException e) {
    			Log.d(TAG, "FileNotFoundException : "+e);
    			displayText(str);
    			return;
    		} catch (IOException e) {
    			Log.d(TAG, "IOException : "+e);
    			displayText(str);
    			return;
    		}
            
            // Set the saved file as the default ringtone.
   	        File k = new File(sdPath, sdName);
   	        String path = k.getAbsolutePath();
   	        ContentValues values = new ContentValues();
   	        values.put(MediaStore.MediaColumns.DATA, path);
   	        values.put(MediaStore.MediaColumns.TITLE, k.getName());
   	        values.put(MediaStore.MediaColumns.SIZE, k.length());
   	        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
   	        values.put(MediaStore.Audio.Media.ARTIST, "artist");
   	        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
   	        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
   	        values.put(MediaStore.Audio.Media.IS_ALARM, false);
   	        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
   	
   	        //Insert it into the database, replacing any earlier entry for this file
            ContentResolver cr = getContentResolver();
   	        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
   	        // Deleting rows with the same DATA path first keeps repeated saves from adding
   	        // duplicate MediaStore entries.
   	        cr.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
   	        // insert can return null; the default ringtone is still set with that value, and only
   	        // the Settings write below is skipped.
   	        final Uri newUri = cr.insert(uri, values);
   	        
   	        // Check write settings
   	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
   	        	// check for system permission to set settings
   	        	boolean canWrite;
   	        	// canWrite reports whether the user has allowed this app to modify system
   	        	// settings, which setting the default ringtone needs.
   	        	canWrite = Settings.System.canWrite(this);
   	        	if (!canWrite) {
   	   	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	   	            
   	   	            builder.setMessage(getString(R.string.write_settings_desc))
   	   	            .setTitle(getString(R.string.write_settings_title));
   	   	            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
   	   	            	@Override
   	   	                public void onClick(DialogInterface dialog, int which) {
   	   	            		Log.i(TAG, "Clicked");
   	   			        	Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
   	   			        	intent.setData(Uri.parse("package:" + getPackageName()));
   	   			        	startActivity(intent);
   	   			        	closeOptionsDialog();
   	   	                }
   	   	            });
   	   	            AlertDialog dialog = builder.create();
   	   	            dialog.show();
   	   	            // Returns before setting the default; the file and the MediaStore row already
   	   	            // exist at this point.
   	   	            return;
   	        	}
   	        }
   	        
   	  	    // Set the field in the database
   	        try {
	  	        // Caught as Throwable so any failure here, such as a SecurityException, still
	  	        // shows the message and closes the menu.
	  	        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);

	  	        if (newUri != null)	
	  	        {
	  	  	        // Also writes the RINGTONE setting directly with the same uri string.
	  	  	        Settings.System.putString(cr, Settings.System.RINGTONE, newUri.toString());
	  	        }
	  	        str = getString(R.string.ringtone_changed);
	  	      	displayText(str);
	  	      	CloseOptionsMenu();
   	        } catch (Throwable t) {
    			Log.d(TAG, "Error : "+t);
    			displayText(str);
    			CloseOptionsMenu();
    	        return;
   	        }

        } catch (IOException e) {
			// Reached when the asset cannot be opened or read; the options menu stays open in this
			// case.
			Log.d(TAG, "IOException : "+e);
			displayText(str);
        }
    }
  }
