package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.proyectodesarrollador.sdk.Config;
import com.proyectodesarrollador.sdk.IReady;
import com.proyectodesarrollador.sdk.ProyectoDesarrolladorSDK;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.Arrays;
import java.util.Random;
import java.util.TimeZone;

/**** Activity used to send and display the results of the last reload process ****/
public class FinalWinActivity extends AppCompatActivity implements RatingDialogListener
{

    /**** Array that contains the numbers of followers to displayed on the spinner in the view ****/
    private static final String[] followerCounts = {"10", "20", "50", "100", "200", "300", "400", "500", "600","700","800","900","1000"};

    //Declaration of variable used to perform the process of obtaining followers
    String name;
    String numNewFollowers;
    TextView userName;
    SharedPreferences sharePrefs;
    boolean userHasRateUs;

    //Variables for Incentivatization
    ProyectoDesarrolladorSDK SDK = new ProyectoDesarrolladorSDK();
    Spinner spinner;
    int counter;
    private Handler mHandler = new  Handler();
    String	adUnitId;
    private InterstitialAd interstitialAd;
    private boolean show;
    boolean visibleForAll;
    boolean isInd;
    private AlertDialog dialog;
    private AdView mAdView;
    private boolean adPersonalizados; //true for personalized ads
    Button button;

    @Override
    //Method where we link and program the elements visible to the user
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.process_final_activity);

        counter = 0;

        //gets the data of the last view
        name = getIntent().getExtras().getString("userName");

        //gets the parameter with the APK ads type
        adPersonalizados =(Boolean) getIntent().getSerializableExtra("personalizedAds");

        userName = findViewById(R.id.user_name);
        userName.setText(name);

        interstitialAd = new InterstitialAd(FinalWinActivity.this);
        visibleForAll = true;
        show = true;
        isInd = false;
        button = findViewById(R.id.get_followers_button2);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(FinalWinActivity.this); //Crear el builder
                builder.setTitle(getApplicationContext().getString(R.string.confirmation_title)); //Configurar el titulo
                builder.setMessage(getApplicationContext().getString(R.string.confirmation_question1)+ " " + numNewFollowers
                        +" " + getApplicationContext().getString(R.string.confirmation_question2) + " " + name + " "+
                        getApplicationContext().getString(R.string.confirmation_question3)); //Configurar el mensaje a mostrar
                builder.setCancelable(false); //El dialogo no se puede cancelar

                builder.setPositiveButton(getApplicationContext().getString(R.string.accept),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                StartAction();
                            }
                        });

                /**** Configuring the cancel button ****/
                builder.setNegativeButton(getApplicationContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                return;
                            }
                        });

                //Showing the alert
                dialog = builder.create();
                dialog.show();
            }
        });

        /**** ////////////// **** Initialize the incentive ProjectDesarrollador sdk**** /////////////// ****/

        SDK.Init(FinalWinActivity.this, getResources().getString(R.string.dev_id),
                new IReady(){
                    @Override
                    public void onReady(){
                        Config config = SDK.getConfiguration();
                        if(config.isValid()){
                            adUnitId = config.getString("adId", null);

                            //Validate the ad unit id obtained by the SDK
                            if(adUnitId != null && !adUnitId.isEmpty()) {
                                interstitialAd = new InterstitialAd(FinalWinActivity.this);
                                interstitialAd.setAdUnitId(adUnitId);
                            }
                            else{
                                interstitialAd = new InterstitialAd(FinalWinActivity.this);
                                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                            }
                            //updating analytics values sdk
                            show =  SDK.getConfiguration().getBoolean("isVisible", true);
                            visibleForAll =  SDK.getConfiguration().getBoolean("showInd",true);

                            //Load the ad according to previous consent taken
                            if(adPersonalizados) {
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                            else {
                                AdRequest adRequest = new AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter.class, adsNoPersonalizados()).build();
                                interstitialAd.loadAd(adRequest);
                            }

                            Log.d("INCENTIVACION","--------------" + adUnitId);
                            Log.d("INCENTIVACION","--------------"+ show);

                        }
                        else{
                            interstitialAd = new InterstitialAd(FinalWinActivity.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                            show = false;

                            //Load the ad according to previous consent taken
                            if(adPersonalizados) {
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                            else {
                                AdRequest adRequest = new AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter.class, adsNoPersonalizados()).build();
                                interstitialAd.loadAd(adRequest);

                            }
                        }
                    }
                }, false);



        /**** ////////////// **** Initialize the incentive ProjectDesarrollador sdk**** /////////////// ****/

        /**** Configuring the spinner in the user interface ****/
        spinner = findViewById(R.id.number_followers_text_field);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FinalWinActivity.this, R.layout.spinner_item_layout, followerCounts);
        adapter.setDropDownViewResource(R.layout.spinner_item_layout);

        //Binding the spinner data
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            // When an element is selected
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
            {
                // sw controls the selected element
                switch (position)
                {
                    case 0:
                        numNewFollowers = "10"; // We send a 10
                        break;
                    case 1:
                        numNewFollowers = "20";
                        break;
                    case 2:
                        numNewFollowers = "50"; // We send a 50
                        break;

                    case 3:
                        numNewFollowers = "100";
                        break;

                    case 4:
                        numNewFollowers = "200";
                        break;

                    case 5:
                        numNewFollowers = "300";
                        break;
                    case 6:
                        numNewFollowers = "400";
                        break;
                    case 7:
                        numNewFollowers = "500";
                        break;
                    case 8:
                        numNewFollowers = "600";
                        break;
                    case 9:
                        numNewFollowers = "700";
                        break;
                    case 10:
                        numNewFollowers = "800";
                        break;
                    case 11:
                        numNewFollowers = "900";
                        break;
                    case 12:
                        numNewFollowers = "1000";
                        break;

                    default:
                        numNewFollowers = "10"; // Por defecto enviamos un 10
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        //Loading the publicity in the view according to the boolean that controls the display of non-personalized or the
        // type of APK
        if(adPersonalizados) {
            showAdsPersonalizados();
        }
        else {
            showAdsNopersonalizados();
        }

        //See if the user has already valued the application
        sharePrefs= getSharedPreferences("prefs",MODE_PRIVATE);
        if (!sharePrefs.getBoolean("hasAlreadyRate",false)){
            userHasRateUs= false;
        }else{
            userHasRateUs = sharePrefs.getBoolean("hasAlreadyRate",false);
        }
    }

    /**** Method to open the privacy policy menu and rate the on new possible versions of the app ****/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId(); // Capture the item id

        //Comparison that controls the selected item
        if(id == R.id.politica_privacidad)
        {
            UtilityForAdvertising.openWebsite(FinalWinActivity.this, "https://privacy-policy.example/");
        }

        String app_url = "https://play.google.com/store/apps/details?id="+getPackageName();
        String	marketURL = "market://details?id="+getPackageName();

        if(id == R.id.valoranos)
        {
            UtilityForAdvertising.openMarketURL(FinalWinActivity.this, marketURL, app_url);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // when the menu is created
        return true;
    }

    private void longInfo(String str) {
        if(str.length() > 4000) {
            Log.i("RESPONSE", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("RESPONSE", str);
    }

    /**** Method to define the flow of show ads ****/
    private void flujo() {

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                //Load the ad according to previous consent taken
                if(adPersonalizados) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
                else {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, adsNoPersonalizados()).build();
                    interstitialAd.loadAd(adRequest);
                }

                // Setting the final process message
                AlertDialog.Builder builder = new AlertDialog.Builder(FinalWinActivity.this);
                builder.setTitle(getApplicationContext().getString(R.string.process_finished));
                builder.setMessage(getApplicationContext().getString(R.string.final_message));
                builder.setPositiveButton(getApplicationContext().getString(R.string.accept), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        //See if the user has valued the application
                        if (!userHasRateUs){
                            new AppRatingDialog.Builder()
                                    .setPositiveButtonText(getApplicationContext().getString(R.string.feedback))
                                    .setNegativeButtonText(getApplicationContext().getString(R.string.later))
                                    .setNoteDescriptions(Arrays.asList(getApplicationContext().getString(R.string.awful), getApplicationContext().getString(R.string.bad), getApplicationContext().getString(R.string.good), getApplicationContext().getString(R.string.very_good), getApplicationContext().getString(R.string.excellent)))
                                    .setDefaultRating(5)
                                    .setTitle(getApplicationContext().getString(R.string.rate_this_app))
                                    .setDescription(getApplicationContext().getString(R.string.ayudeamejorar))
                                    .setHint(getApplicationContext().getString(R.string.comenta))
                                    .create(FinalWinActivity.this)
                                    .show();
                        }else{
                            Intent intent = new Intent(FinalWinActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                builder.show();
            }
        });

        // We check if the variable show is true to show ad or shows if visible for all is false and indian users
        // to hide the shows
        Log.d("SHOW",""+show);
        isInd= checkCountry();
        if(isInd && !visibleForAll)
        {
            show = false;
        }

        //We leave the choice of what flow if the variable is true
        if(show){
            AlertDialog.Builder	builder = new AlertDialog.Builder(FinalWinActivity.this);
            builder.setTitle(getApplicationContext().getString(R.string.almost_done));
            builder.setMessage(getApplicationContext().getString(R.string.please));
            builder.setCancelable(false);
            builder.setPositiveButton(getApplicationContext().getString(R.string.accept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // If the incentive has loaded we show it, else we go on as if it had closed
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        interstitialAd.getAdListener().onAdClosed();
                    }
                }
            });
            builder.setNegativeButton(getApplicationContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    return;
                }
            });
            dialog = builder.create();
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                }
            };
            handler.postDelayed(r, 20);
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        }
        else{
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                interstitialAd.getAdListener().onAdClosed();
            }

        }
    }

    /**** Method to verify if the user is from India. Called from the flujo() method ****/
    // For this, the country identifier in which the user is is searched
    private boolean checkCountry()
    {
        /**** Verify whether the configured TimeZone is Indian or the network country code is the one of India ****/
        // Get the telephonic service
        TelephonyManager	telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null)//if the telephone manager is null we return a false and exits the method
            return false;
        // If the telephone manager is not null we check the state of the SIM card
        int simState = telephonyManager.getSimState();
        switch (simState)
        {
            case TelephonyManager.SIM_STATE_ABSENT: // If the SIM is not installed
                //Without a SIM, through the TimeZone we find out what country it is in
                String tz = TimeZone.getDefault().getID();
                Log.d("TIMEZONEID",""+tz);
                if(tz.equalsIgnoreCase("Asia/Kolkata")){
                    //If the TimeZone is the Indian one we return a true
                    return true;
                }
                else{
                    return false;
                }
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED: // If the SIM is locked by operator
                return false;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED: // Store code is locked,
                return false;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED: // Store is online but PUK-locked,
                return false;
            case TelephonyManager.SIM_STATE_READY: // Store works fine!, ready for use, ready for SMS and content sending
                //get network code
                String networkCode = telephonyManager.getNetworkCountryIso();
                Log.d("NETWORKCODE",""+networkCode);
                if(networkCode.equalsIgnoreCase("in")){
                    return true;
                }
                else{
                    return false;
                }
            case TelephonyManager.SIM_STATE_UNKNOWN: // If we don't know the status
                return false;
        } // end of switch
        return false;
    }

    private int getRandomMilliseconds(int min, int max) {
        Random random_number = new Random();
        return random_number.nextInt((max - min) + 1) + min;
    }

    /**** Method to show the visual start of the process to the user ****/
    private void StartAction()
    {

        //Making visible the elements of the interface that control the virtual animation of the reload process
        setContentView(R.layout.progreso_layout);

        //Loading the publicity in the view according to the boolean that controls the display of non-personalized or the type of APK
        if(adPersonalizados) {
            showAdsPersonalizados();
        }
        else {
            showAdsNopersonalizados();
        }
        Button continueButton = findViewById(R.id.progress_continue_button);
        continueButton.setTextColor(getResources().getColor(R.color.colorWhite));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextView percent = findViewById(R.id.percent);
                TextView tittle = findViewById(R.id.tittle_action);

                final ProgressBar mProgress;
                mProgress = findViewById(R.id.progressBarCircle);
                final Button continueButton = findViewById(R.id.progress_continue_button);
                continueButton.setTextColor(getResources().getColor(R.color.colorWhite));
                continueButton.setEnabled(false);

                mProgress.setVisibility(View.VISIBLE);
                mProgress.setMax(100);
                counter = 0;

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        counter++;
                        if (counter < 100) {
                            continueButton.setVisibility(View.INVISIBLE);
                            mProgress.setProgress(counter);
                            percent.setText(counter + " %");
                            mHandler.postDelayed(this, getRandomMilliseconds(200,1300));

                            if(counter > 0 && counter < 21){
                                tittle.setText(getApplicationContext().getString(R.string.connecting));
                            }

                            else if (counter > 21 && counter < 61){
                                tittle.setText(getApplicationContext().getString(R.string.starting_interaction));
                            }
                            else if (counter > 61  && counter < 81){
                                tittle.setText(getApplicationContext().getString(R.string.updating));
                            }
                            else if (counter > 81  && counter < 101){
                                tittle.setText(getApplicationContext().getString(R.string.finishing));
                            }
                        }
                        else {
                            tittle.setText(getApplicationContext().getString(R.string.press_continue_to_finish));
                            continueButton.setVisibility(View.VISIBLE);
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    flujo();
                                }
                            });
                            continueButton.setEnabled(true);
                            continueButton.setText(getApplicationContext().getString(R.string.go_back));
                            percent.setText( 100 +" %");

                        }
                    }


                }, getRandomMilliseconds(1000,4600));

            }
        });

        /**** Colocamos un titulo e instrucciones en la nueva vista creada ****/
        TextView tituloIdentificacionCuenta = findViewById(R.id.tittle_action);
        tituloIdentificacionCuenta.setText(getApplicationContext().getString(R.string.proceso_obtencion_followers));
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPositiveButtonClicked(int i, String s) {
        if(i<=3) {
            final AlertDialog.Builder builderFeedBack = new AlertDialog.Builder(FinalWinActivity.this);
            builderFeedBack.setTitle(getApplicationContext().getString(R.string.thank_you));
            builderFeedBack.setMessage(getApplicationContext().getString(R.string.thank_for_feedback));
            builderFeedBack.setPositiveButton(getApplicationContext().getString(R.string.accept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(FinalWinActivity.this,MainActivity.class);
                    startActivity(intent);
                }
            });
            builderFeedBack.show();
        }
        else {
            /**** Abrimos el Play Store para calificar la aplicación cuando el usuario lo decida ****/
            String app_url = "https://play.google.com/store/apps/details?id="+getPackageName();
            String marketURL = "market://details?id="+getPackageName();
            UtilityForAdvertising.openMarketURL(FinalWinActivity.this, marketURL, app_url);
        }
        SharedPreferences.Editor editorCuenta = sharePrefs.edit();
        editorCuenta.putBoolean("hasAlreadyRate", true);
        editorCuenta.apply();
    }

    @Override
    public void onNegativeButtonClicked() {
        SharedPreferences.Editor editorCuenta = sharePrefs.edit();
        editorCuenta.putBoolean("hasAlreadyRate", false);
        editorCuenta.apply();
        //Redirigimos al usuario a la vista de inicio
        startActivity(new Intent(FinalWinActivity.this, MainActivity.class));
    }

    @Override
    public void onNeutralButtonClicked() {
        SharedPreferences.Editor editorCuenta = sharePrefs.edit();
        editorCuenta.putBoolean("hasAlreadyRate", false);
        editorCuenta.apply();
        //Redirigimos al usuario a la vista de inicio
        startActivity(new Intent(FinalWinActivity.this, MainActivity.class));
    }

    //Method to show not personalized ads to users
    public void showAdsNopersonalizados(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, adsNoPersonalizados())
                .build();
        mAdView.loadAd(adRequest);
    }

    //Method to show personalized ads to users
    public void showAdsPersonalizados(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //metodo para obtener los extras de anuncios no personalizados
    public Bundle adsNoPersonalizados(){
        Bundle extras = new Bundle();
        extras.putString("npa","1");
        return extras;
    }
}
