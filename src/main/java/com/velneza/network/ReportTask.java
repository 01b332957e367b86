package com.velneza.network;

import android.content.Context;

import com.velneza.common.AppInfo;
import com.velneza.smartbar.NotifyTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One report to the tracker: a GET of http://t.tracker.example/<name>?<params>&isappid=<id>&ts=<ms>.
 * Subclasses override onPostExecute(Object) to read the reply.
 */
public class ReportTask extends NotifyTask {

	protected final Context context;
	final String name;
	final StringBuilder params = new StringBuilder();

	public ReportTask(Context context, String name) {
		super(null);
		this.context = context;
		this.name = name;
	}

	public static String getInstallId(Context context) {
		return AppInfo.getAppId(context);
	}

	public void addParam(String key, String value) {
		try {
			params.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... args) {
		return fetchInBackground("http://t.tracker.example/" + name + "?" + params + "isappid=" + getInstallId(context) + "&ts=" + System.currentTimeMillis());
	}
}
