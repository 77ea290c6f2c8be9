/*
 * Static helpers that fetch web pages or plain-text responses and turn them into Mp3 lists or
 * single values. The scrapers walk the parsed HTML, collect titles, links and info into separate
 * lists, and pair them by index only when the list sizes agree. A size mismatch or a network
 * failure gives an empty result rather than an exception. The plain HTTP helpers read only the
 * first line of the body and shut the client down on every path.
 */
package com.fg.mp3download.utility;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RestClient {
	
	/**
	 * Scrapes one results page. Cells with class stdn give the info, and cells with class stdm
	 * give the title and a relative href, which is prefixed with the host.
	 */
	public static LinkedList<Mp3> searchForMp3Bear(String nomeDaCercare, int pagina, LinkedList<Mp3> passata) {
		// The query is encoded and the page number is appended as is, e.g. "a b" on page 2 gives
		// ?q=a%20b&p=2.
		String richiesta = "http://mp3bear.com/?q=" + Uri.encode(nomeDaCercare) + "&p=" + pagina;
		LinkedList<String> listaInfo = new LinkedList<String>();
		LinkedList<String> listaTitolo = new LinkedList<String>();
		LinkedList<String> listaLink = new LinkedList<String>();
		try {
			Document doc = Jsoup.parse(new URL(richiesta), 10000);
			Elements tuttiITd = doc.select("td");
			for (Element element : tuttiITd) {
				if (element.attr("class").equalsIgnoreCase("stdn"))
					listaInfo.add(element.text());
				if (element.attr("class").equalsIgnoreCase("stdm")) {
					Elements tutteLeA = element.select("a");
					listaTitolo.add(tutteLeA.text());
					listaLink.add("http://mp3bear.com"+tutteLeA.attr("href"));
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LinkedList<Mp3> listaMp3 = new LinkedList<Mp3>();
		// All three sizes must be equal because item i takes its info, title and link from
		// position i of each list.
		if (listaInfo.size() == listaTitolo.size() && listaTitolo.size() == listaLink.size()) {
			// Results are appended to passata; the returned list stays empty
			for (int i=0; i<listaTitolo.size(); i++) {
				// The name is the info followed by the title with "mp3" and "MP3" removed, e.g.
				// info "3 MB" and title "Song MP3" give "3 MB Song".
				passata.add(new Mp3(listaInfo.get(i) + " " + listaTitolo.get(i).replace("mp3", "").replace("MP3", "").trim(), listaLink.get(i), ""));
			}
			return listaMp3;
		}
		else {
			return listaMp3;
		}
		
	}
	
	/**
	 * True only when the first line of the remote settings file is exactly "sogou"; an empty body,
	 * any other text or any I/O error gives false.
	 */
	public static boolean getSogou() {
		boolean usaSogou = false;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet("http://settings-host.example/mp3.conf");
		try {
			HttpResponse response = httpclient.execute(httpget);
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = reader.readLine();
			in.close();
			if ("sogou".equals(line)) 
				usaSogou = true;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return usaSogou;
	}
	
	public static LinkedList<Mp3> searchForMp3New(String nomeDaCercare) {
		// Spaces become underscores before encoding, e.g. "a b" gives /mp3/a_b.html; the fetch
		// times out after 15000 ms.
		String page = "http://mp3skull.com/mp3/" + Uri.encode(nomeDaCercare.replace(" ", "_")) + ".html";
		LinkedList<String> listaInfo = new LinkedList<String>();
		LinkedList<String> listaTitolo = new LinkedList<String>();
		LinkedList<String> listaLink = new LinkedList<String>();
		try {
			Document doc = Jsoup.parse(new URL(page), 15000);
			Elements tutteLeDiv = doc.select("div");
			for (Element element : tutteLeDiv) {
				if (element.attr("class").equalsIgnoreCase("left")){
					listaInfo.add(element.text());
				}
				// Attribute values are compared as whole strings, so a style with different
				// spacing or extra rules does not match.
				if (element.attr("style").equalsIgnoreCase("font-size:15px;")) {
					listaTitolo.add(element.text());
				}
				if (element.attr("style").equalsIgnoreCase("float:left; height:27px; font-size:13px; padding-top:2px;")) {
					Elements tutteLeA = element.select("a");
					// Only the green anchors inside the matching div count as download links, and
					// one is expected for each result.
					for (Element elementA : tutteLeA) {
						if (elementA.attr("style").equalsIgnoreCase("color:green;")){
							listaLink.add(elementA.attr("href"));
						}						
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LinkedList<Mp3> listaMp3 = new LinkedList<Mp3>();

		if (listaInfo.size() == listaTitolo.size() && listaTitolo.size() == listaLink.size()) {
			for (int i=0; i<listaTitolo.size(); i++) {
				// Spaces in the scraped links are escaped to %20; all other characters are kept
				// unchanged.
				String url = listaLink.get(i).replace(" ", "%20");
				// Here the results go into the returned list, and the info is passed as a separate
				// field instead of being joined to the name.
				listaMp3.add(new Mp3(listaTitolo.get(i).replace("mp3", "").replace("MP3", "").trim(), url, listaInfo.get(i)));
			}
		return listaMp3;
		}
		else 
			return listaMp3; 
	}
	
	
	public static LinkedList<Mp3> searchForMp3Dilandau(String nomeDaCercare, int pagina) 
	{
		// Spaces become hyphens before encoding and the page number is appended, e.g. "a b" on
		// page 2 gives a-b-2.html.
		String page = "http://www.dilandau.eu/scaricare_musica/" + Uri.encode(nomeDaCercare.replace(" ", "-")) + "-" + pagina + ".html";
		LinkedList<String> listaTitolo = new LinkedList<String>();
		LinkedList<String> listaLink = new LinkedList<String>();

		try 
		{
			Connection connection = Jsoup.connect(page);
	        // The request sends a desktop browser user agent; the fetched document is serialized
	        // and then parsed again before selecting.
	        connection.userAgent("Mozilla/5.0 (X11; Linux x86_64; rv:9.0.1) Gecko/20100101 Firefox/9.0.1");
	        Document fetched = connection.get();
	        String html = fetched.html();
	        Document doc = Jsoup.parse(html);
			Elements tuttiGliH2 = doc.select("h2");
			for (Element element : tuttiGliH2)
			{
				if (element.attr("class").equalsIgnoreCase("title_song")){
					listaTitolo.add(element.text());
				}
			}
			Elements links = doc.select("a");
			for (Element element : links)
			{
				// The whole class string must match, so the same classes in a different order are
				// skipped.
				if (element.attr("class").equalsIgnoreCase("button tip download_button")){
					listaLink.add(element.attr("href"));
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LinkedList<Mp3> listaMp3 = new LinkedList<Mp3>();
		// Titles and links are paired by index; the info is left empty because this page supplies
		// none.
		if (listaLink.size() == listaTitolo.size()) {
			for (int i=0; i<listaTitolo.size(); i++) {
				listaMp3.add(new Mp3(listaTitolo.get(i), listaLink.get(i), ""));
			}
		return listaMp3;
		}
		else 
			return listaMp3; 
	}
	
	
	/**
	 * Returns the first response line split by divisore, which String.split treats as a regular
	 * expression. It returns null when the body is empty or the request fails, so callers must
	 * check for null.
	 */
	public static String[] doGet (String richiesta, String divisore) {
		String[] parti = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(richiesta);
		try {
			HttpResponse response = httpclient.execute(httpget);
			
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = reader.readLine();
			if (line != null) {
				parti = line.split(divisore);
			}
			in.close();
		} catch (ClientProtocolException e) {
			Log.i("ClientProtocolException", "" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("IOException", "" + e.getMessage());
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		
		return parti;
	}
	
	/**
	 * Returns the first response line verbatim, or an empty string when there is none or the
	 * request fails; an empty value cannot tell these cases apart.
	 */
	public static String doGetLimits (String richiesta) {
		String insLimite = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(richiesta);
		try {
			Log.i("Richiesta", richiesta);
			HttpResponse response = httpclient.execute(httpget);
			
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = reader.readLine();
			if (line != null) {
				insLimite = line;
			}
			
			in.close();
		} catch (ClientProtocolException e) {
			Log.i("ClientProtocolException", "" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("IOException", "" + e.getMessage());
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		
		return insLimite;
	}
	
	
	/**
	 * Appends one Mp3 for each name, with an empty url and info, in array order; a null array
	 * would throw.
	 */
	public static void getListaNomiMp3Pulita(String[] nomiDaPulire, 
			 LinkedList<Mp3> outListaMp3Pulita) {
		for (String stringa : nomiDaPulire) {
			outListaMp3Pulita.add(new Mp3(stringa, "", ""));
		}
	}
}
