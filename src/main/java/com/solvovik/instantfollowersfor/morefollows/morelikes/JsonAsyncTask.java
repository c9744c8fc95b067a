package com.solvovik.instantfollowersfor.morefollows.morelikes;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**** JsonAsyncTask requests the channel through the twitch api
// and retrieves the json from the api ****/
// this allows us to execute the request asynchronously
public class JsonAsyncTask extends AsyncTask<String, Void, String> {

    @Override
    //method that handles the request in background; the parameters are not used
    protected String doInBackground(String... params) {

        // Request the json from the API; it is empty when the request failed
        return getJson("https://api.twitch.tv/kraken/channel");

        }

    //method that performs the request and reads the json response
    private String	getJson(String myurl) {

        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;

        try {
            // build a request for the channel
            URL url = new URL(myurl);
            HttpsURLConnection urlConnection  = (HttpsURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setRequestProperty("Accept","application/vnd.twitchtv.v5+json");
            urlConnection.setRequestProperty("Client-ID", "YOUR_CLIENT_ID");
            urlConnection.setRequestProperty("Authorization", "OAuth YOUR_OAUTH_TOKEN");

            int responseCode = urlConnection.getResponseCode();
            if(responseCode >= 200 && responseCode < 400){
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }else{
                Log.d("PRUEBAS", "getJson: error ");
            }

                    Log.d("PRUEBAS", "getJson: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("PRUEBAS", "getJson: error "+ e.getMessage());
                }
        return result.toString();
    }
}
