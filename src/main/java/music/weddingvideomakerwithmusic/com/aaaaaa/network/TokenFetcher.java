/*
 * A background task posts a URL-encoded form with app_id and device_token fields to
 * AppUtils.musicCallerTuneUrl and reads the reply as JSON. A true "status" in the reply stores the
 * boolean preference "token" as true. Request failures are logged and end the task; errors while
 * reading or parsing the reply are swallowed. The task yields no result, and onPostExecute does
 * nothing beyond the superclass call.
 */
package music.weddingvideomakerwithmusic.com.aaaaaa.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenFetcher
        extends AsyncTask<String, Void, Void> {
    JSONObject tokenJson;
    InputStream responseStream;
    Context context;
    int statusCode;


    /**
     * The context is kept to read string resources and to write the preference from the background
     * thread.
     */
    public TokenFetcher(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only params[0] is used, and only for logging; starting the task with no arguments throws
        // here, before any try block.
        Log.i("Token", params[0]);

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost(AppUtils.musicCallerTuneUrl);
        HttpResponse httpResponse = null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AppUtils.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", context.getResources().getString(R.string.app_name)));

            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(postRequest);
            statusCode = httpResponse.getStatusLine().getStatusCode();

        } catch (Exception exception) {
            Log.e("Fail bg1", exception.toString());
            return null;
        }

        try {

            responseStream = httpResponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1 through an 8-character buffer, and lines are
            // joined with no separators between them.
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(
                    responseStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                stringBuilder.append(line);
                System.out.println(stringBuilder);
            }
            responseStream.close();
            tokenJson = new JSONObject(stringBuilder.toString());
            Log.e("token: ", " " + tokenJson);
            // A false status leaves the preference untouched rather than writing false. A missing
            // status throws and is swallowed by the empty catch below.
            if (tokenJson != null && tokenJson.getBoolean("status")) {
                AppUtils.saveBooleanPreference(context, "token", true);

            }
        } catch (Exception e) {


        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }


}
