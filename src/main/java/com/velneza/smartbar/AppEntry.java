package com.velneza.smartbar;

/** One app of the free-apps wall; the wall's list shows its title. */
public class AppEntry {

	public final String title;
	public final String url;

	AppEntry(String title, String url) {
		this.title = title;
		this.url = url;
	}

	@Override
	public String toString() {
		return title;
	}
}
