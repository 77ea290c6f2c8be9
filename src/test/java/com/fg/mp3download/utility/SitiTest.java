/*
 * Calls RestClient and Sogou directly against the StubSites server. The tests check how each
 * site's page is parsed into Mp3 results, how paging and link resolution work, and what comes back
 * when nothing matches or a settings file is missing.
 */
package com.fg.mp3download.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubSites;

/** The searches and settings reads against the stand-in sites of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class SitiTest {
	private static final String SETTINGS = "http://settings-host.example/";

	@BeforeClass
	public static void avvia() throws Exception {
		StubSites.start();
	}

	@Test
	public void mp3Skull() {
		LinkedList<Mp3> trovati = RestClient.searchForMp3New("vasco albachiara");
		assertEquals(1, trovati.size());
		assertEquals("Vasco Rossi - Albachiara", trovati.get(0).getTitolo());
		// The URL keeps the space percent-encoded, and the info text joins duration and size.
		assertEquals("http://dl.4shared.com/vasco%20rossi/albachiara.mp3", trovati.get(0).getUrl());
		assertEquals("4:52 4.5M", trovati.get(0).getInfo());
	}

	@Test
	public void mp3BearSuDuePagine() {
		LinkedList<Mp3> passata = new LinkedList<Mp3>();
		assertTrue(RestClient.searchForMp3Bear("vasco", 1, passata).isEmpty());
		RestClient.searchForMp3Bear("vasco", 2, passata);
		// Results accumulate in the passed list. At two per page, pages 1 and 2 give three rows,
		// and index 2 is the only row from page 2.
		assertEquals(3, passata.size());
		assertEquals("5:30 Vasco Rossi - Sally", passata.get(2).getTitolo());
		// The page's href has no host, so this absolute URL shows that RestClient adds
		// mp3bear.com; the title keeps the duration in front.
		assertEquals("http://mp3bear.com/vasco/sally.mp3", passata.get(2).getUrl());
	}

	@Test
	public void sogouCercaERisolveIlLink() {
		LinkedList<Mp3> trovati = new LinkedList<Mp3>();
		Sogou.ricercaSogou("rossi", 2, trovati);
		assertEquals(1, trovati.size());
		assertEquals("Vasco Rossi - Sally", trovati.get(0).getTitolo());
		// Page 2 at two per page holds one row, and its info is the size column alone.
		assertEquals("5.1M", trovati.get(0).getInfo());
		// The row's URL is the onclick text, which passoDueSogou turns into the file link.
		assertEquals("http://files.example/vasco/sally.mp3", Sogou.passoDueSogou(trovati.get(0).getUrl()));
	}

	@Test
	public void dilandauSegueRicercaEPagina() {
		LinkedList<Mp3> trovati = RestClient.searchForMp3Dilandau("vasco rossi", 2);
		assertEquals(1, trovati.size());
		assertEquals("Vasco Rossi - Sally", trovati.get(0).getTitolo());
		assertEquals("Lucio Dalla - Caruso", RestClient.searchForMp3Dilandau("caruso", 1).get(0).getTitolo());
	}

	@Test
	public void impostazioni() {
		assertTrue(RestClient.getSogou());
		LinkedList<Mp3> nomi = new LinkedList<Mp3>();
		// doGet's result, split on the separator, fills three Mp3 rows, one per name in the same
		// order.
		RestClient.getListaNomiMp3Pulita(RestClient.doGet(SETTINGS + "nomi.txt", ";"), nomi);
		assertEquals(3, nomi.size());
		assertEquals("Caruso", nomi.get(2).getTitolo());
		assertEquals("Albachiara;Sally;Caruso", RestClient.doGetLimits(SETTINGS + "nomi.txt"));
	}

	@Test
	public void senzaRisultati() {
		assertTrue(RestClient.searchForMp3New("nessuna canzone").isEmpty());
		// An onclick for a song absent from the catalogue gives a download page without a link, so
		// passoDueSogou returns null.
		assertNull(Sogou.passoDueSogou("window.open('/down.so?s=Nessuno&t=Niente','')"));
		assertNull(RestClient.doGet(SETTINGS + "manca.txt", ";"));
		// On a 404, doGet gives null but doGetLimits gives an empty string, so callers must check
		// each one differently.
		assertEquals("", RestClient.doGetLimits(SETTINGS + "manca.txt"));
	}
}
