/*
 * Runs MainActivity under Robolectric against the local StubSites server, searching the same text
 * on each engine and then tapping a result. Work the activity posts with runOnUiThread runs only
 * when aspetta idles the main looper, so every check after a click goes through aspetta.
 */
package com.fg.mp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.function.BooleanSupplier;

import com.fg.mp3download.utility.Motori;
import com.fg.mp3download.utility.Mp3;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.StubSites;
import ti.poolved.mp3download.R;

/** Starts the app as a user would, with the stand-in sites of stubs/: search on each engine, tap a row. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@BeforeClass
	public static void avvia() throws Exception {
		StubSites.start();
	}

	@Test
	public void cercaSuOgniMotoreEScaricaDaSogou() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner motore = activity.findViewById(R.id.motore);
		ListView lista = activity.findViewById(R.id.lista);
		// The test first waits for the startup getSogou check, so that its late setSelection
		// cannot override the engine chosen in the loop.
		aspetta(() -> motore.getSelectedItemPosition() == Motori.SOGOU);
		((EditText) activity.findViewById(R.id.campo)).setText("vasco");
		String[] infoPrimaRiga = {"4:52 4.5M", "4.5M", ""};
		// Both arrays are indexed by the engine code, not by loop position, so each entry pairs
		// with a Motori value.
		int[] righe = {3, 2, 2};
		for (int codice : new int[] {Motori.MP3_SKULL, Motori.MP3_BEAR, Motori.SOGOU}) {
			ListAdapter prima = lista.getAdapter();
			motore.setSelection(codice);
			activity.findViewById(R.id.cerca).performClick();
			// The adapter reference is compared because each search installs a new Mp3Adapter, and
			// that marks the end of the background search.
			aspetta(() -> lista.getAdapter() != prima);
			assertEquals(righe[codice], lista.getAdapter().getCount());
			assertEquals(infoPrimaRiga[codice], ((Mp3) lista.getItemAtPosition(0)).getInfo());
		}
		// This is row 1 of the Sogou results, which were searched last, so scarica resolves its
		// link through passoDueSogou before enqueuing it.
		lista.performItemClick(null, 1, 1);
		ShadowDownloadManager download = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
		aspetta(() -> download.getRequestCount() == 1);
		ShadowDownloadManager.ShadowRequest richiesta = shadowOf(download.getRequest(0));
		assertEquals("http://files.example/vasco/vita_spericolata.mp3", richiesta.getUri().toString());
		assertEquals("Vasco Rossi - Vita spericolata", richiesta.getTitle());
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each time. A
	 * timeout ends in the final assertion failing.
	 */
	private static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		for (int i = 0; i < 200 && !condizione.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condizione.getAsBoolean());
	}
}
