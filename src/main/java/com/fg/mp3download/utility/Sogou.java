/*
 * Searches a music site in two steps. ricercaSogou scrapes a results page into Mp3 items whose
 * link is the raw onclick script of a download anchor. passoDueSogou later turns that script into
 * a path, loads the page there and returns the href of its first download button. The second step
 * therefore needs a link made by the first.
 */
package com.fg.mp3download.utility;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Sogou {
	public static final String HOST = "http://mp3.sogou.com";
	
	/**
	 * Runs the second step once on a sample onclick string and discards the result.
	 */
	public static void main(String args[]) {
		passoDueSogou("window.open('/down.so?gid=1A857AB2BC7A94D5&globalId=1c2409df86e344ab&query=preview&tgid=61ae828b78e828dc&pf=mp3&s=Vasco+Rossi&t=preview&size=3778060&ac=0&c','','width=431,height=495,scrollbars=no');uigsPB('consume=music_down&music_down=1');return(false);");
		
	}
	
	/**
	 * Walks cells in document order and carries the last title and download onclick forward. A
	 * size cell emits an Mp3 with them, so a row without its own link reuses the previous one.
	 */
	public static void ricercaSogou(String nomeMp3, int pagina, LinkedList<Mp3> listaMp3) {
		// The query is encoded, the page number is appended and mp3 results are requested; the
		// fetch times out after 15000 ms.
		String richiesta = HOST + "/music.so?query=" + Uri.encode(nomeMp3) + "&pf=mp3&page=" + pagina;
		String htmlString = "";
		try {
			Connection connection = Jsoup.connect(richiesta);
			connection.timeout(15000);
			connection.userAgent("Mozilla/5.0 (X11; Linux x86_64; rv:9.0.1) Gecko/20100101 Firefox/9.0.1");
			Document fetched = connection.get();
			htmlString = fetched.html();
			Document doc = Jsoup.parse(htmlString);
			Elements tutteLeTabelle = doc.select("td");
			String titolo = "";
			String link = "";
			for (Element element : tutteLeTabelle) {
				// A cbbox cell starts a new title, and a following songname cell appends " - " and
				// the name, e.g. "Artist" and "Song" give "Artist - Song".
				if (element.attr("class").equalsIgnoreCase("cbbox"))
					titolo = element.text();
				if (element.attr("class").equalsIgnoreCase("songname"))
					titolo += " - " + element.text();
				Elements tutteLeA = element.select("a");
				for (Element elementA : tutteLeA) {
					// An anchor counts only with class link, action down and an onclick that
					// starts with window.open; the last one seen wins.
					if (elementA.attr("class").equalsIgnoreCase("link") && elementA.attr("action").equalsIgnoreCase("down") && elementA.attr("onclick").startsWith("window.open")) {
						link = elementA.attr("onclick");
					}
				}
				// The nowrap size cell (e.g. "3.6M") closes a result row
				if (element.hasAttr("nowrap") && element.text().endsWith("M")) {
					String info = element.text();
					listaMp3.add(new Mp3(titolo, link, info, false));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String passoDueSogou(String url) {
		Log.e("MP3",url);
		// The path is the first comma-separated piece with the window.open(' prefix and all quotes
		// removed, e.g. "window.open('/down.so?x=1','',...)" gives "/down.so?x=1".
		String[] parti = url.split(",");
		String part = parti[0].replace("window.open('", "");
		part = part.replace("'", "");
		String richiesta = HOST + part;
		String htmlString = "";
		try {
			Connection connection = Jsoup.connect(richiesta);
			connection.userAgent("Mozilla/5.0 (X11; Linux x86_64; rv:9.0.1) Gecko/20100101 Firefox/9.0.1");
			htmlString = connection.get().html();
			Document doc = Jsoup.parse(htmlString);
			Elements tutteLeDiv = doc.select("div");
			for (Element element : tutteLeDiv) {
				
				if (element.attr("class").equalsIgnoreCase("dl")) {
					Elements tutteLeA = element.select("a");
					for (Element elementA : tutteLeA) {
						if (elementA.attr("class").equalsIgnoreCase("dlbtn")) {
							// Returns on the first dlbtn anchor inside a div with class dl; the
							// result is null when there is none or the fetch fails.
							return elementA.attr("href");
						}
					}
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null; 
	}
	

}
