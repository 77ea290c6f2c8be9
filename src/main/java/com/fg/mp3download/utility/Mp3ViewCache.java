/*
 * Holds one row view and looks up its title, info and icon children lazily. Each child is found on
 * its first request, and later calls return the stored reference.
 */
package com.fg.mp3download.utility;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ti.poolved.mp3download.R;

public class Mp3ViewCache {
	private View view;
	private TextView info;
	private TextView titolo;
	private ImageView immaginetta;
	
	/**
	 * Only the row is kept here; the child lookups wait until a getter asks for them.
	 */
	public Mp3ViewCache(View view) {
		this.view = view;
	}
	
	public TextView getTvTitolo() {
		if (titolo == null)
			titolo = view.findViewById(R.id.rs_titolo);
		return titolo;
	}
	
	public TextView getTvInfo() {
		if (info == null)
			info = view.findViewById(R.id.rs_info);
		return info;
	}
	
	public ImageView getImmaginetta() {
		if (immaginetta == null)
			immaginetta = view.findViewById(R.id.rs_immaginetta);
		return immaginetta;
	}
}
