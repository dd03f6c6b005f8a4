/*
 * Stand-in for the music search site that FindAct names, which can't be reached here: a small HTTP
 * server on 127.0.0.1 over a catalogue of audio files it is given. The app keeps its URL; the
 * JVM's http.proxyHost and http.proxyPort point it here (see useAsProxy).
 *
 * /music.so?query=Q  a page with one element of class "question-hyperlink" for each song whose
 *                    name or album holds Q: a link to the song's page, its album and size
 * /song?id=N         the song's page: its file's link, an anchor of class "question-hyperlink"
 * /file/N.ext        the file's bytes, or 404 when the file is gone (a file whose name has no
 *                    extension is linked as /file/N)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchSite {

	private static final String RESULT_CLASS = "question-hyperlink";
	private static final String HTML = "text/html; charset=utf-8";

	private final HttpServer server;
	private final List<String[]> songs = new ArrayList<String[]>();

	public SearchSite() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/music.so", exchange -> search(exchange));
		server.createContext("/song", exchange -> songPage(exchange));
		server.createContext("/file/", exchange -> file(exchange));
		server.start();
	}

	/** Adds a song of that name and album, served from file. */
	public void add(String name, String album, File file) {
		songs.add(new String[] { name, album, file.getPath() });
	}

	/** Routes the JVM's plain HTTP through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void search(HttpExchange exchange) throws IOException {
		String query = parameter(exchange, "query").toLowerCase(Locale.ROOT);
		StringBuilder page = new StringBuilder("<html><body><ul>\n");
		for (int id = 0; id < songs.size(); id++) {
			String[] song = songs.get(id);
			if (query.isEmpty() || !(song[0] + " " + song[1]).toLowerCase(Locale.ROOT).contains(query)) {
				continue;
			}
			long size = new File(song[2]).length();
			page.append("<li class=\"" + RESULT_CLASS + "\"><a href=\"/song?id=" + id + "\">")
					.append(escape(song[0])).append("</a> <span class=\"album\">").append(escape(song[1]))
					.append("</span> <span class=\"size\">")
					.append(String.format(Locale.ROOT, "%.1f KB", size / 1024.0)).append("</span></li>\n");
		}
		send(exchange, 200, page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8), HTML);
	}

	private void songPage(HttpExchange exchange) throws IOException {
		int id = Integer.parseInt(parameter(exchange, "id"));
		String name = new File(songs.get(id)[2]).getName();
		String link = "/file/" + id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
		send(exchange, 200, ("<html><body><a class=\"" + RESULT_CLASS + "\" href=\"" + link + "\">"
				+ escape(songs.get(id)[0]) + "</a></body></html>").getBytes(StandardCharsets.UTF_8), HTML);
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/file/".length());
		File file = new File(songs.get(Integer.parseInt(name.split("\\.")[0]))[2]);
		if (!file.isFile()) {
			send(exchange, 404, new byte[0], "text/plain");
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
	}

	private static String parameter(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0 && pair.substring(0, equals).equals(name)) {
				return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
