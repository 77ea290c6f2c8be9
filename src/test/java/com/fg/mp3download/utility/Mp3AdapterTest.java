/*
 * Checks that Mp3Adapter rows show an Mp3's title and info and pick the icon from the URL. A
 * 4shared link gets the fourshared drawable and another host gets the yellow ball.
 */
package com.fg.mp3download.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ti.poolved.mp3download.R;

@RunWith(RobolectricTestRunner.class)
public class Mp3AdapterTest {
	@Test
	public void righeMostranoTitoloInfoEIcona() {
		ListView lista = new ListView(RuntimeEnvironment.getApplication());
		lista.setAdapter(new Mp3Adapter(lista.getContext(), R.layout.riga, Arrays.asList(
				new Mp3("Albachiara", "http://dl.4shared.com/a.mp3", "4:52"),
				new Mp3("Sally", "http://files.example/s.mp3", "5:30"))));
		// ListView creates its row views only during layout, so without measure and layout
		// getChildAt would return null.
		lista.measure(0, 0);
		lista.layout(0, 0, 480, 800);
		assertRiga(lista.getChildAt(0), "Albachiara", "4:52", R.drawable.fourshared);
		assertRiga(lista.getChildAt(1), "Sally", "5:30", R.drawable.ball_yellow);
	}

	private static void assertRiga(View riga, String titolo, String info, int icona) {
		assertEquals(titolo, ((TextView) riga.findViewById(R.id.rs_titolo)).getText().toString());
		assertEquals(info, ((TextView) riga.findViewById(R.id.rs_info)).getText().toString());
		// The Robolectric shadow reports which resource the drawable was loaded from, which
		// identifies the icon.
		assertEquals(icona, shadowOf(((ImageView) riga.findViewById(R.id.rs_immaginetta)).getDrawable()).getCreatedFromResId());
	}
}
