/*
 * Searches a music site and downloads a tapped result. Each action starts its own worker thread
 * and returns to the UI thread only to touch views. A startup check may switch the engine to
 * Sogou, cerca replaces the list's adapter with fresh results, and scarica resolves a non-direct
 * link through Sogou before enqueuing it with DownloadManager.
 */
package com.fg.mp3download;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.LinkedList;

import com.fg.mp3download.utility.Motori;
import com.fg.mp3download.utility.Mp3;
import com.fg.mp3download.utility.Mp3Adapter;
import com.fg.mp3download.utility.RestClient;
import com.fg.mp3download.utility.Sogou;

import ti.poolved.mp3download.R;

/**
 * Searches the engine picked in the Spinner, lists the results and downloads the one tapped.
 * Network work runs off the main thread.
 */
public class MainActivity extends Activity {
	private EditText campo;
	private Spinner motore;
	private ListView lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		campo = findViewById(R.id.campo);
		motore = findViewById(R.id.motore);
		lista = findViewById(R.id.lista);
		new Thread(() -> {
			if (RestClient.getSogou())
				runOnUiThread(() -> motore.setSelection(Motori.SOGOU));
		}).start();
		// The Spinner position is used as the engine code, so the Spinner's item order must match
		// the Motori constants.
		findViewById(R.id.cerca).setOnClickListener(v -> cerca(campo.getText().toString(), motore.getSelectedItemPosition()));
		lista.setOnItemClickListener((parent, v, position, id) -> scarica((Mp3) parent.getItemAtPosition(position)));
	}

	private void cerca(String testo, int codice) {
		new Thread(() -> {
			// An engine code that matches no case leaves this list empty, so the list view shows
			// no rows.
			LinkedList<Mp3> risultati = new LinkedList<Mp3>();
			switch (codice) {
			case Motori.MP3_SKULL:
				risultati.addAll(RestClient.searchForMp3New(testo));
				break;
			case Motori.SOGOU:
				Sogou.ricercaSogou(testo, 1, risultati);
				break;
			case Motori.MP3_BEAR:
				RestClient.searchForMp3Bear(testo, 1, risultati);
				break;
			}
			// A new adapter per search replaces the earlier results instead of adding to them.
			runOnUiThread(() -> lista.setAdapter(new Mp3Adapter(this, R.layout.riga, risultati)));
		}).start();
	}

	private void scarica(Mp3 mp3) {
		new Thread(() -> {
			String link = mp3.isLinkDiretto() ? mp3.getUrl() : Sogou.passoDueSogou(mp3.getUrl());
			// A null link skips the download without telling the user; passoDueSogou gives null
			// when no file matches.
			if (link != null) {
				DownloadManager.Request richiesta = new DownloadManager.Request(Uri.parse(link));
				((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(richiesta.setTitle(mp3.getTitolo()));
			}
		}).start();
	}
}
