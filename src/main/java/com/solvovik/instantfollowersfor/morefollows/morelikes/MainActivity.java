/*
 * Main screen that collects ad consent, shows banner and interstitial ads, and sends the entered
 * user name on to FinalWinActivity. onCreate asks for the consent status asynchronously; the
 * answer sets the shared personalizedAds flag, or for an unknown status in the EEA or an unknown
 * location, builds a consent form that sets it on close. After opening the intro once on first
 * launch, it initializes the SDK, whose callback picks the app and interstitial IDs and preloads
 * an interstitial. The interstitial requests read the flag to choose between a plain request and
 * one carrying the adsNoPersonalizados extras. The continue button confirms the name in a dialog,
 * then shows the interstitial if loaded and passes the name and flag to FinalWinActivity.
 */
package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.proyectodesarrollador.sdk.IReady;
import com.proyectodesarrollador.sdk.ProyectoDesarrolladorSDK;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds the confirmation dialog from the most recent tap on the continue button.
     */
    private AlertDialog dialog;
    /**
     * Created here without an ad unit; the SDK callback replaces it with an instance that has a
     * unit ID and a loading request, and the button listener uses whichever instance is current.
     */
    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * False until the consent callback or the consent form sets it; later ad requests read it and
     * it is passed to FinalWinActivity.
     */
    boolean personalizedAds;
    ProyectoDesarrolladorSDK SDK = new ProyectoDesarrolladorSDK();
    EditText userName;
    Button continuebt;
    final String TAG = "SplashScreen";
    public String[] publisherIds;
    /**
     * Built only for an UNKNOWN status in the EEA or an unknown location, so showConsentForm must
     * not run before that build.
     */
    ConsentForm consentForm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this);
        publisherIds = new String[]{"pub-0000000000000000"};

        // The update is asynchronous, so the listener below runs after onCreate has moved on.
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                switch (consentStatus) {
                    case PERSONALIZED:
                        // A PERSONALIZED status also reloads the banner with a plain request,
                        // replacing the non-personalized one requested below.
                        personalizedAds = true;
                        showAdsPersonalizados();
                        break;
                    case NON_PERSONALIZED:
                        personalizedAds = false;
                        break;
                    case UNKNOWN:
                        // Outside the EEA an unknown status builds no form and leaves the flag at
                        // false; either way control falls through to default and stops.
                        if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                            // If the URL fails to parse, the builder receives null.
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL("https://privacy-policy.example/");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            // The form offers both personalized and non-personalized choices;
                            // load() is asynchronous and onConsentFormLoaded shows it.
                            consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.d(TAG, "Consent consentForm Loaded ");

                                            showConsentForm();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.d(TAG, "Consent consentForm opened ");
                                        }

                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            Log.d(TAG, "Consent consentForm Closed ");
                                            // Only a PERSONALIZED result gives true;
                                            // NON_PERSONALIZED or UNKNOWN gives false. The banner
                                            // is not reloaded here, so the choice affects only
                                            // requests built afterward.
                                            personalizedAds = consentStatus == ConsentStatus.PERSONALIZED;
                                        }

                                        @Override
                                        public void onConsentFormError(String e) {
                                            Log.d("ERROR222", e);
                                            // A form error falls back to non-personalized ads.
                                            personalizedAds = false;
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();

                            consentForm.load();
                        }
                    default:
                        break;
                }
            }


            @Override
            public void onFailedToUpdateConsentInfo(String e) {
                // User's consent status failed to update.
                Log.d("ERROR", e);
            }
        });

        // Uses personalizedAds as it stands when this line runs. A PERSONALIZED status that
        // arrives later requests the banner again.
        if (personalizedAds) {
            //Personalized ads
            showAdsPersonalizados();
        } else {
            //Non personalized ads
            showAdsNopersonalizados();
        }


        // The flag is stored before the intro starts, so the intro opens only on the first launch
        // even if the user leaves it midway.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean hasSeenAppIntro = prefs.getBoolean("hasSeeAppIntro", false);

        if (!hasSeenAppIntro) {
            //First start
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("hasSeeAppIntro", true);
            editor.apply();
            startActivity(new Intent(MainActivity.this, PresentationActivity.class));
        }
        // onReady runs later, so the interstitial it preloads uses personalizedAds as it stands at
        // that moment.
        SDK.Init(this, getResources().getString(R.string.dev_id), new IReady() {
            @Override
            public void onReady() {
                if (SDK.getConfiguration().isValid()) {
                    // Configuration values override the resources: a null appId falls back to
                    // R.string.idapp.
                    String APPLICATION_ID_FOR_SDK = SDK.getConfiguration().getString("appId", null);
                    String INTERSTITIAL_SDK_KEY = SDK.getConfiguration().getString("adId", null);
                    String ID_APPLICATION = (APPLICATION_ID_FOR_SDK != null) ? APPLICATION_ID_FOR_SDK : getString(R.string.idapp);


                    MobileAds.initialize(MainActivity.this, ID_APPLICATION);

                    // A null or empty adId falls back to the resource unit; for example an adId of
                    // "" uses R.string.interstitial_ad_unit_id.
                    if (INTERSTITIAL_SDK_KEY != null && !INTERSTITIAL_SDK_KEY.isEmpty()) {
                        interstitialAd = new InterstitialAd(MainActivity.this);
                        interstitialAd.setAdUnitId(INTERSTITIAL_SDK_KEY);
                    } else {
                        interstitialAd = new InterstitialAd(MainActivity.this);
                        interstitialAd.setAdUnitId(MainActivity.this.getString(R.string.interstitial_ad_unit_id));
                    }
                    if (personalizedAds) {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                    } else {
                        Bundle extra = adsNoPersonalizados();
                        AdRequest adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extra)
                                .build();
                        interstitialAd.loadAd(adRequest);
                    }


                } else {
                    // With an invalid configuration both the app ID and the ad unit come from
                    // resources.
                    String ID_APPLICATION = getString(R.string.idapp);
                    MobileAds.initialize(MainActivity.this, ID_APPLICATION);
                    interstitialAd = new InterstitialAd(MainActivity.this);
                    interstitialAd.setAdUnitId(MainActivity.this.getString(R.string.interstitial_ad_unit_id));
                    if (personalizedAds) {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                    } else {
                        Bundle extra = adsNoPersonalizados();
                        AdRequest adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extra)
                                .build();
                        interstitialAd.loadAd(adRequest);
                    }
                }
            }
        }, false);


        continuebt = findViewById(R.id.get_followers_button);
        userName = findViewById(R.id.userid_text_field);
        continuebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so a name made of spaces passes.
                if (!userName.getText().toString().matches("")) {
                    // The dialog cannot be dismissed by tapping outside; the positive button
                    // continues and the negative one only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(MainActivity.this.getApplicationContext().getString(R.string.info));
                    builder.setMessage(MainActivity.this.getApplicationContext().getString(R.string.alert_message_user_name));
                    builder.setCancelable(false);

                    builder.setPositiveButton(MainActivity.this.getApplicationContext().getString(R.string.get_followers_button),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // If no ad is ready, go straight on. Otherwise the listener
                                    // below starts FinalWinActivity once the ad closes.
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    } else {
                                        Intent intent = new Intent(MainActivity.this, FinalWinActivity.class);
                                        Log.d("NAME", userName.getText() + "");
                                        intent.putExtra("userName", userName.getText().toString());
                                        intent.putExtra("personalizedAds", personalizedAds);
                                        startActivity(intent);
                                    }


                                    // The listener is attached after show() on each positive tap,
                                    // replacing any earlier one. On close it preloads the next
                                    // interstitial with the current flag and then starts
                                    // FinalWinActivity with the name.
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            if (personalizedAds) {
                                                AdRequest adRequest = new AdRequest.Builder()
                                                        .build();
                                                interstitialAd.loadAd(adRequest);
                                            } else {
                                                AdRequest adRequest = new AdRequest.Builder()
                                                        .addNetworkExtrasBundle(AdMobAdapter.class, adsNoPersonalizados())
                                                        .build();
                                                interstitialAd.loadAd(adRequest);

                                            }
                                            Intent intent = new Intent(MainActivity.this, FinalWinActivity.class);
                                            intent.putExtra("userName", userName.getText().toString());
                                            intent.putExtra("personalizedAds", personalizedAds);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            Log.d("mInterstitialAd", "onAdOpened  ");
                                            MainActivity.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

                                        }
                                    });
                                }
                            });

                    builder.setNegativeButton(MainActivity.this.getApplicationContext().getString(R.string.back),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                    dialog = builder.create();
                    dialog.show();
                } else {
                    // An empty name shows a one-button info dialog instead of the confirmation.
                    UtilityForAlertUser.showDialog(MainActivity.this, "Info", "user name cannot be empty", "OK");

                }
            }
        });
    }


    /**
     * Logs in chunks of at most 4000 characters by recursing on the remainder; for example a
     * 9000-character string logs 4000, 4000, then 1000. An empty string logs once.
     */
    private void longInfo(String str) {
        if (str.length() > 4000) {
            Log.i("RESPONSE", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("RESPONSE", str);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The market URL is the first choice and the https store page the fallback, both built
        // from the package name.
        String urlApp = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String urlAppMarket = "market://details?id=" + getPackageName();

        if (id == R.id.politica_privacidad) {
            UtilityForAdvertising.openWebsite(this, "https://privacy-policy.example/");
        } else if (id == R.id.valoranos) {
            UtilityForAdvertising.openMarketURL(this, urlAppMarket, urlApp);

        }
        // Every item, handled or not, returns the base class result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    public void showAdsNopersonalizados() {
        // Loads the banner with the non-personalized extras; used when consent is not known to be
        // personalized.
        mAdView = findViewById(R.id.adView);
        Bundle extras = adsNoPersonalizados();
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    public void showAdsPersonalizados() {
        // A plain request with no extras, used only after a PERSONALIZED status.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    //Ads No personalizados para publicidad no personalizada//
    public Bundle adsNoPersonalizados() {
        // A new Bundle on each call; AdMob reads "npa" = "1" as a request for non-personalized ads
        // when it is attached through addNetworkExtrasBundle with AdMobAdapter.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Called only from onConsentFormLoaded, so the form is already built and loaded.
     */
    protected void showConsentForm() {
        consentForm.show();
    }
}
