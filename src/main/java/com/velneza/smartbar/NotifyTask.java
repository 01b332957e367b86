/*
 * Runs one HTTP GET off the UI thread and hands the body text to an optional callback on the UI
 * thread. doInBackground casts its arguments to String[] and calls fetchInBackground, which uses
 * only the first URL. downloadText reads the whole body line by line, and onPostExecute passes the
 * result on to deliverResult. A non-200 status or an I/O error gives an empty or partial string
 * instead of an exception.
 */
package com.velneza.smartbar;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotifyTask extends AsyncTask {
    NotifyCallback callback;

    public NotifyTask(NotifyCallback callback) {
    	this.callback = callback;
    }
    
    private String downloadText(String urlString) {
		StringBuilder result = new StringBuilder();
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urlString);
		
		try {
			HttpResponse response = httpClient.execute(httpGet);
			
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line;
				// readLine drops line breaks, so a multi-line body comes back joined with no
				// separators.
				while ((line = rd.readLine()) != null) {
					result.append(line);
				}
			} else {
				Log.e(toString(), "Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, shutting the connection manager down even after an error.
			httpClient.getConnectionManager().shutdown();
		}
		
		// If reading fails midway, the lines read so far are returned.
		return result.toString();
	}
    
    // Override this method to download the content in the background
    protected String fetchInBackground(String... params) {
    	String urlString = params[0];
    	Log.i("ExampleCo", "Notifying server: " + urlString);
        return downloadText(urlString);
    }
    
    // Override this method to handle the downloaded content UI thread
    protected void deliverResult(String result) {
    	if (callback != null) {
    		callback.onNotified(result);
    	}
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The cast works only when execute was given a real String[], as sendRequest does; a plain
		// Object[] would throw ClassCastException.
		return fetchInBackground((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}
}
