/*
 * Stand-in for the sites the app reads: mp3skull.com, mp3bear.com, mp3.sogou.com and
 * www.dilandau.eu, told apart by the Host header, build their result pages from the request over
 * stubs/catalogue.txt (artist|title|duration|size|file link); settings-host.example serves the
 * files in stubs/settings. Listens on port 80; stubs/hosts points the host names here.
 * Start it alone from the project's root: java stubs/StubSites.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Each request is answered by the Host header, and unknown hosts get a 404. A search keeps the
 * catalogue rows whose "artist - title" holds every lowercased query word. It then returns one
 * page by the one-based page number, two rows per page on paged hosts, and an empty page past the
 * end. On the sogou host, /down.so links only exact artist-and-title matches. Calling start again
 * is ignored once the server exists.
 */
public class StubSites {
	static final int PER_PAGINA = 2;
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/", StubSites::rispondi);
		server.start();
	}

	private static void rispondi(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		StringBuilder html = new StringBuilder("<html><body><table>");
		switch (ex.getRequestHeaders().getFirst("Host")) {
		case "settings-host.example":
			Path file = Path.of("stubs/settings", path);
			if (!Files.isRegularFile(file)) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			html = new StringBuilder(Files.readString(file));
			break;
		case "mp3skull.com":
			for (String[] s : cerca(path.replaceAll("^/mp3/|\\.html$", "").replace('_', ' '), 1, 1000))
				html.append("<div class=\"left\">" + s[2] + " " + s[3] + "</div><div style=\"font-size:15px;\">" + nome(s)
						+ " mp3</div><div style=\"float:left; height:27px; font-size:13px; padding-top:2px;\"><a style=\"color:green;\" href=\""
						+ s[4] + "\">Download</a></div>");
			break;
		case "mp3bear.com":
			for (String[] s : cerca(parametro(query, "q"), Integer.parseInt(parametro(query, "p")), PER_PAGINA))
				html.append("<tr><td class=\"stdn\">" + s[2] + "</td><td class=\"stdm\"><a href=\"" + s[4].replaceFirst("^http://[^/]+", "")
						+ "\">" + nome(s) + " mp3</a></td></tr>");
			break;
		case "mp3.sogou.com":
			if (path.equals("/down.so")) {
				String artista = parametro(query, "s"), titolo = parametro(query, "t");
				for (String[] s : cerca(artista + " " + titolo, 1, 1000))
					if (s[0].equals(artista) && s[1].equals(titolo))
						html.append("<div class=\"dl\"><a class=\"dlbtn\" href=\"" + s[4] + "\">Download</a></div>");
				break;
			}
			for (String[] s : cerca(parametro(query, "query"), Integer.parseInt(parametro(query, "page")), PER_PAGINA))
				html.append("<tr><td class=\"cbbox\">" + s[0] + "</td><td class=\"songname\">" + s[1]
						+ "</td><td><a class=\"link\" action=\"down\" onclick=\"window.open('/down.so?s=" + URLEncoder.encode(s[0], StandardCharsets.UTF_8)
						+ "&amp;t=" + URLEncoder.encode(s[1], StandardCharsets.UTF_8) + "&amp;pf=mp3','','width=431,height=495');return(false);\">Down</a></td><td nowrap>"
						+ s[3] + "</td></tr>");
			break;
		case "www.dilandau.eu":
			String[] parti = path.replaceAll("^/scaricare_musica/|\\.html$", "").split("-(?=\\d+$)");
			for (String[] s : cerca(parti[0].replace('-', ' '), Integer.parseInt(parti[1]), PER_PAGINA))
				html.append("<h2 class=\"title_song\">" + nome(s) + "</h2><a class=\"button tip download_button\" href=\"" + s[4] + "\">Download</a>");
			break;
		default:
			ex.sendResponseHeaders(404, -1);
			return;
		}
		byte[] corpo = html.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, corpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(corpo);
		}
	}

	/** The songs whose artist or title hold every word of testo, ignoring case, on the given page. */
	private static List<String[]> cerca(String testo, int pagina, int perPagina) throws IOException {
		List<String[]> trovate = new ArrayList<String[]>();
		for (String riga : Files.readAllLines(Path.of("stubs/catalogue.txt"))) {
			String[] s = riga.split("\\|");
			boolean tutte = true;
			for (String parola : testo.toLowerCase().split(" "))
				tutte &= nome(s).toLowerCase().contains(parola);
			if (tutte)
				trovate.add(s);
		}
		int da = Math.min((pagina - 1) * perPagina, trovate.size());
		return trovate.subList(da, Math.min(da + perPagina, trovate.size()));
	}

	private static String nome(String[] s) {
		return s[0] + " - " + s[1];
	}

	private static String parametro(String query, String nome) {
		for (String coppia : query.split("&"))
			if (coppia.startsWith(nome + "="))
				return URLDecoder.decode(coppia.substring(nome.length() + 1), StandardCharsets.UTF_8);
		return "";
	}
}
