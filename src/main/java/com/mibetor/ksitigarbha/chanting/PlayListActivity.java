/*
 * Lists the chant tracks bundled in the app's "music" assets folder and hands the chosen row
 * position back to the screen that opened it. onCreate requests a native banner ad and scans the
 * asset names. It builds one row map per mp3 from string resources keyed by the file's trailing
 * number, then binds the rows to the list. A tap puts the row position into a result intent with
 * code 100 and finishes, so the asset order has to match the track order the receiving screen
 * uses. The back key either asks to quit the whole app or just closes the list, depending on
 * shared state in ChantingActivity.
 */
package com.mibetor.ksitigarbha.chanting;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mibetor.ksitigarbha.MainActivity;
import com.mibetor.ksitigarbha.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("all")
public class PlayListActivity extends ListActivity {
  /**
   * One map per track, with keys songTitle, subTitle, listImage and songPath. The first three feed
   * the row layout through the adapter built at the end of onCreate.
   */
  public ArrayList<HashMap<String, String>> songsList = new ArrayList<>();
  String[] allFilesInPackage;
  private NativeBannerAd nativeBannerAd;


  @Override
  public void onCreate(Bundle savedInstanceState) {

    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist);

    // The placement id comes from a string resource. The listener below shows the ad only after it
    // has loaded.
    nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fan_native_banner));
    nativeBannerAd.setAdListener(new NativeAdListener() {
      @Override
      public void onMediaDownloaded(Ad ad) {

      }

      @Override
      public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Only show the ad this activity is currently holding
        if (nativeBannerAd == null || nativeBannerAd != ad) {
          return;
        }
        inflateAd(nativeBannerAd);
      }

      @Override
      public void onAdClicked(Ad ad) {
        // Native ad clicked
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        // Native ad impression
      }
    });

// Request an ad
    nativeBannerAd.loadAd();

    try {
      // On IOException the array stays null, the loop is skipped and the list stays empty.
      allFilesInPackage = getResources().getAssets().list("music");
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (allFilesInPackage != null) {
      for (int i = 0; i < allFilesInPackage.length; i++) {
        if (allFilesInPackage[i].endsWith(".mp3") || allFilesInPackage[i].endsWith(".MP3")) {
          // replace removes ".mp3" or ".MP3" wherever it occurs in the name, not only at the end.
          allFilesInPackage[i] = allFilesInPackage[i].replace(".mp3", "").replace(".MP3", "");
          // The digits after the last underscore pick the resources: "chant_07.mp3" becomes
          // "chant_07", fileNum 7, and keys title_07, sub_07 and img_07. Without an underscore,
          // lastIndexOf gives -1 and the whole name is parsed. A non-numeric tail throws
          // NumberFormatException out of onCreate.
          int fileNum = Integer.parseInt(allFilesInPackage[i].substring(allFilesInPackage[i].lastIndexOf("_") + 1));
          HashMap<String, String> song = new HashMap<>();
          // %02d with Locale.US pads to two ASCII digits, so 7 becomes "07" whatever the device
          // locale.
          song.put("songTitle", getResources().getString(getResourceId("title_" + String.format(Locale.US, "%02d", fileNum), "string", getPackageName())));
          song.put("subTitle", getResources().getString(getResourceId("sub_" + String.format(Locale.US, "%02d", fileNum), "string", getPackageName())));
          // The img_NN string holds only a name suffix. The row icon is the drawable
          // icon_<suffix>, passed to the adapter as an android.resource URI string.
          song.put("listImage", "android.resource://" + getPackageName() + "/drawable/icon_" + getResources().getString(getResourceId("img_" + String.format(Locale.US, "%02d", fileNum), "string", getPackageName())));
          // Every row gets the same folder, and the row position, not this value, is what gets
          // returned.
          song.put("songPath", "music");

          songsList.add(song);
        }
      }
    }

    // Keys and view ids pair up by index: songTitle to R.id.songTitle, subTitle to R.id.subTitle,
    // and listImage to R.id.listImage.
    ListAdapter adapter = new SimpleAdapter(this, songsList,
            R.layout.playlist_item, new String[]{"songTitle", "subTitle",
            "listImage"}, new int[]{R.id.songTitle, R.id.subTitle,
            R.id.listImage});

    setListAdapter(adapter);
    ListView lv = getListView();
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position becomes the songIndex extra. openMainActivity sets result code 100
        // itself, whatever is passed here.
        openMainActivity(100, position);
      }
    });
  }


  // Ads
  private void inflateAd(NativeBannerAd nativeBannerAd) {

    // Detaches views registered by an earlier load before the new ones are registered at the end
    // of this method.
    nativeBannerAd.unregisterView();

    // Add the Ad view into the ad container.
    NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflate the Ad view.
    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fan_native_banner_ad_unit, nativeAdLayout, false);
    // The inflated unit is appended to the container, so each call adds one more child.
    nativeAdLayout.addView(adView);

    // Add the AdChoices icon
    RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
    AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
    // Emptying the container first leaves a single options view at index 0.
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
    // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when there
    // is no call to action.
    nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
    sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

    // Clickable areas of the ad.
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdCallToAction);
    // Only the title and the call-to-action button take taps. The icon view is passed separately
    // as the ad's icon.
    nativeBannerAd.registerViewForInteraction(
            adView,
            nativeAdIconView,
            clickableViews);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (ChantingActivity.currentSongIndex == -1) { // confirm about closing app if no track is playing
          confirmQuitApplication();
        } else {
          finish();
        }
        // Returning true consumes the back key here instead of passing it to super.
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }

  }

  // return the resource id for given name, type and package
  public int getResourceId(String variableName, String resourceName, String packageName) {
    int retVal;
    try {
      // getIdentifier returns 0 when no resource matches. -1 comes only from the catch branch.
      retVal = getResources().getIdentifier(variableName, resourceName, packageName);
    } catch (Exception e) {
      retVal = -1;
      e.printStackTrace();
    }

    return retVal;

  }


  public void openMainActivity(int requestCode, int position) {
    // This intent starts nothing. It is the result data carrying songIndex, and the class only
    // fills its component.
    Intent in = new Intent(getApplicationContext(), ChantingActivity.class);
    in.putExtra("songIndex", position);
    // The result code is always 100, whatever requestCode holds.
    setResult(100, in);
    finish();
  }

  public void confirmQuitApplication() {
    String title = getString(R.string.confirm_quit_title);
    String appName = getString(R.string.app_name);
    // confirm_quit_desc is a format string whose placeholder receives the app name.
    String message = String.format(getString(R.string.confirm_quit_desc), appName);
    String confirmButtonText = getString(R.string.options_yes);
    new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle(title).setMessage(message)
            .setPositiveButton(confirmButtonText, new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // on confirm function
                moveTaskToBack(true);
                // After moving the task to the background, the process is killed directly rather
                // than just finishing activities.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
              }
            }).setNegativeButton(getString(R.string.options_no), null).show();
  }

  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Opens the main screen with FLAG_ACTIVITY_NEW_TASK before super finishes this list.
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    super.onBackPressed();
  }
}
