/*
 * Shows one of fifteen reading pages, picked by the static ReadActivity.read_id, with its title
 * and body taken from the paired string resources iconNN and descNN. onCreate requests a native
 * banner ad, loads fonts from assets and fills the text. It hides the previous button on page 0
 * and the next button on page 14, then wires four buttons. The size buttons change the static
 * ReadActivity.textsize, so the chosen size carries over to later pages while the process lives.
 * Previous and next change read_id first and then start a fresh DetailRead on top of this one,
 * which reads the new value in its own onCreate.
 */
package com.mibetor.ksitigarbha.reading;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetor.ksitigarbha.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class DetailRead extends Activity {

    /**
     * These four buttons are page back, page forward, text size up and text size down, all wired
     * at the end of onCreate.
     */
    Button bPrev;
    Button bNxt;
    Button bUp;
    Button bDown;
    /**
     * dRead shows the body text, and tRead below shows the page title.
     */
    TextView dRead;
    TextView tRead;
    private NativeBannerAd nativeBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_read);


        // The placement id comes from a string resource, and the listener shows the ad only once
        // it has loaded.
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

        bPrev = (Button) findViewById(R.id.previous);
        bNxt = (Button) findViewById(R.id.next);
        bUp = (Button) findViewById(R.id.bt_frontup);
        bDown = (Button) findViewById(R.id.bt_frontdown);

        dRead = (TextView) findViewById(R.id.detailRead);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AlegreyaSC-Regular.ttf");
        dRead.setTypeface(typeface);
        // The body starts at the shared size, which is 20 sp until a size button changes it.
        dRead.setTextSize(ReadActivity.textsize);

        tRead = (TextView) findViewById(R.id.titleRead);
        // The title size is fixed at 25 sp and does not follow textsize.
        tRead.setTextSize(25);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Risque-Regular.ttf");
        tRead.setTypeface(type);

        // Each id from 0 to 14 maps to the iconNN/descNN pair with the same two digits. Any other
        // value leaves both views with whatever text the layout sets.
        if (ReadActivity.read_id == 0) {
            tRead.setText(getResources().getText(R.string.icon00));
            dRead.setText(getResources().getText(R.string.desc00));
        } else if (ReadActivity.read_id == 1) {
            tRead.setText(getResources().getText(R.string.icon01));
            dRead.setText(getResources().getText(R.string.desc01));
        } else if (ReadActivity.read_id == 2) {
            tRead.setText(getResources().getText(R.string.icon02));
            dRead.setText(getResources().getText(R.string.desc02));
        } else if (ReadActivity.read_id == 3) {
            tRead.setText(getResources().getText(R.string.icon03));
            dRead.setText(getResources().getText(R.string.desc03));
        } else if (ReadActivity.read_id == 4) {
            tRead.setText(getResources().getText(R.string.icon04));
            dRead.setText(getResources().getText(R.string.desc04));
        } else if (ReadActivity.read_id == 5) {
            tRead.setText(getResources().getText(R.string.icon05));
            dRead.setText(getResources().getText(R.string.desc05));
        } else if (ReadActivity.read_id == 6) {
            tRead.setText(getResources().getText(R.string.icon06));
            dRead.setText(getResources().getText(R.string.desc06));
        } else if (ReadActivity.read_id == 7) {
            tRead.setText(getResources().getText(R.string.icon07));
            dRead.setText(getResources().getText(R.string.desc07));
        } else if (ReadActivity.read_id == 8) {
            tRead.setText(getResources().getText(R.string.icon08));
            dRead.setText(getResources().getText(R.string.desc08));
        } else if (ReadActivity.read_id == 9) {
            tRead.setText(getResources().getText(R.string.icon09));
            dRead.setText(getResources().getText(R.string.desc09));
        } else if (ReadActivity.read_id == 10) {
            tRead.setText(getResources().getText(R.string.icon10));
            dRead.setText(getResources().getText(R.string.desc10));
        } else if (ReadActivity.read_id == 11) {
            tRead.setText(getResources().getText(R.string.icon11));
            dRead.setText(getResources().getText(R.string.desc11));
        } else if (ReadActivity.read_id == 12) {
            tRead.setText(getResources().getText(R.string.icon12));
            dRead.setText(getResources().getText(R.string.desc12));
        } else if (ReadActivity.read_id == 13) {
            tRead.setText(getResources().getText(R.string.icon13));
            dRead.setText(getResources().getText(R.string.desc13));
        } else if (ReadActivity.read_id == 14) {
            tRead.setText(getResources().getText(R.string.icon14));
            dRead.setText(getResources().getText(R.string.desc14));
        }

        // On the first page the previous button is GONE, so it neither shows nor takes space.
        if (ReadActivity.read_id == 0) {
            bPrev.setEnabled(false);
            bPrev.setVisibility(View.GONE);
        } else bPrev.setEnabled(true);

        // 14 is the last page, matching the fifteen entries in the reading list.
        if (ReadActivity.read_id == 14) {
            bNxt.setEnabled(false);
            bNxt.setVisibility(View.GONE);
        } else bNxt.setEnabled(true);


        bUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no upper bound, so each tap adds 3 sp.
                ReadActivity.textsize = ReadActivity.textsize + 3;
                dRead.setTextSize(ReadActivity.textsize);
            }

        });

        bDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size shrinks only while above 3, so it never reaches zero. From 20, taps
                // give 17, 14, 11, 8, 5 and 2, then it stays at 2.
                if (ReadActivity.textsize > 3)
                    ReadActivity.textsize = ReadActivity.textsize - 3;
                dRead.setTextSize(ReadActivity.textsize);
            }

        });

        bPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At 0 the id is left unchanged, but a new page is still started.
                if (ReadActivity.read_id != 0)
                    ReadActivity.read_id--;
                // This page stays in the back stack below the new one. onBackPressed later clears
                // the whole chain at once.
                startActivity(new Intent(getApplicationContext(), DetailRead.class));

            }
        });
        bNxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // read_id is capped at 14: 13 becomes 14, and 14 stays 14.
                if (ReadActivity.read_id < 14)
                    ReadActivity.read_id++;
                startActivity(new Intent(getApplicationContext(), DetailRead.class));

            }
        });
    }

    // Ads
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregisters views from any earlier load before this load's views are registered below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fan_native_banner_ad_unit, nativeAdLayout, false);
        // The unit is appended, so the container gains one child per call.
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the container first keeps exactly one options view, at index 0.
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
        // INVISIBLE keeps the button's space, so the ad layout does not reflow.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the advertiser title and the call-to-action button respond to taps. The icon view
        // is handed over separately.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP returns to the ReadActivity in the task and finishes every DetailRead stacked
        // above it by previous and next, instead of stepping back one page at a time.
        Intent intent = new Intent(DetailRead.this, ReadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // super then finishes this page as well.
        super.onBackPressed();
    }

}
