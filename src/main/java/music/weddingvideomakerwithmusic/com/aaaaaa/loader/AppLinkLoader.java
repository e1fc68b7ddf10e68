package music.weddingvideomakerwithmusic.com.aaaaaa.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;
import music.weddingvideomakerwithmusic.com.splash.model.AppItem;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one of the link service's app lists in the background. A reply with "status" true is kept
 * in the "splash_json" or "exit_json" preference, the offline fallback of the screens, its links
 * in AppUtils, and its "data" array reaches the listener on the main thread; a failed request or
 * reply gives null and leaves the cache as it was.
 */
public class AppLinkLoader {

    public interface AppLinkListener {
        void onDataLoaded(ArrayList<AppItem> appList, boolean isDataLoadingForExit);
    }

    /**
     * The context is the screen, which must also be the AppLinkListener. The path is appended to
     * AppUtils.serviceBaseUrl.
     */
    public void loadAppLinks(final Context context, final String path, final boolean isDataLoadingForExit) {
        new AsyncTask<Void, Void, ArrayList<AppItem>>() {
            @Override
            protected ArrayList<AppItem> doInBackground(Void... params) {
                try {
                    HttpPost postRequest = new HttpPost(AppUtils.serviceBaseUrl.replaceAll("/$", "") + path);
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("app_id", AppUtils.appId));
                    postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    String json = EntityUtils.toString(new DefaultHttpClient().execute(postRequest).getEntity());
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.getBoolean("status")) {
                        return null;
                    }
                    AppUtils.savePreference(context, isDataLoadingForExit ? "exit_json" : "splash_json", json);
                    keepLinks(jsonObject);
                    return parseAppList(jsonObject.getJSONArray("data"));
                } catch (Exception e) {
                    Log.e("AppLinkLoader", e.toString());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<AppItem> appList) {
                ((AppLinkListener) context).onDataLoaded(appList, isDataLoadingForExit);
            }
        }.execute();
    }

    /**
     * Keeps a reply's "ac_link" and "privacy_link" in AppUtils; an empty or missing one leaves the
     * value kept before.
     */
    private void keepLinks(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
            AppUtils.cachedSubtitle = jsonObject.optString("ac_link");
        }
        if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
            AppUtils.cachedTitle = jsonObject.optString("privacy_link");
        }
    }

    /**
     * Each entry needs "app_name", "app_icon" and "app_link".
     */
    public ArrayList<AppItem> parseAppList(JSONArray jsonArray) throws JSONException {
        ArrayList<AppItem> appList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = jsonArray.getJSONObject(i);
            appList.add(new AppItem(app.getString("app_name"), app.getString("app_icon"), app.getString("app_link")));
        }
        return appList;
    }
}
