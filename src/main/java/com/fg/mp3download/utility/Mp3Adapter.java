/*
 * Binds a list of Mp3 items to rows inflated from a caller-given layout, filling a title, an info
 * line and an icon for each row. Each new row keeps an Mp3ViewCache as its tag, so a recycled row
 * reuses the child views it already found.
 */
package com.fg.mp3download.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ti.poolved.mp3download.R;

public class Mp3Adapter extends ArrayAdapter<Mp3> {

    private int mResource;
    private LayoutInflater mInflater;

    /**
     * The layout id is stored because getView inflates it itself rather than leaving row creation
     * to the base adapter.
     */
    public Mp3Adapter(Context context, int resourceId, List<Mp3> objects) {
        super(context, resourceId, objects);
        mResource = resourceId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout mp3View;
        Mp3 mp3 = getItem(position);
	Mp3ViewCache mp3ViewCache;
        // A row that was returned before comes back as convertView; only when there is none is a
        // fresh row inflated and given its own cache.
        if (convertView == null) {
            mp3View = (LinearLayout) mInflater.inflate(mResource, null);
	    mp3ViewCache = new Mp3ViewCache(mp3View);
	    mp3View.setTag(mp3ViewCache);
        }
	else {
		mp3View = (LinearLayout) convertView;
		mp3ViewCache = (Mp3ViewCache) mp3View.getTag();
        }
	TextView titolo = mp3ViewCache.getTvTitolo();
        titolo.setText(mp3.getTitolo());
	TextView info = mp3ViewCache.getTvInfo();
        info.setText(mp3.getInfo());
	ImageView immaginetta = mp3ViewCache.getImmaginetta();
	// A url containing "4shared" gets its own icon and every other url gets the yellow ball; a
	// null url would throw here.
	if (mp3.getUrl().contains("4shared")) {
		immaginetta.setImageResource(R.drawable.fourshared);
	}
	else {
		immaginetta.setImageResource(R.drawable.ball_yellow);
	}
        return mp3View;
    }
}
