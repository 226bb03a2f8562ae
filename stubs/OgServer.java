// Stand-in for the OG's server, which can't be had here. It keeps the accounts and OG settings in
// memory and answers the requests of gk.gk.mv5p.utils.Netzwerk. Start it from the project's root:
//   java stubs/OgServer.java [port]      (default 8080, on loopback)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class OgServer {

	/** id of the installation -> PIN, user name, password */
	private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
	/** id of the installation -> its OG settings */
	private static final Map<String, Properties> EINSTELLUNGEN = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", OgServer::beantworte);
		server.start();
		System.out.println("OgServer listens on http://localhost:" + port);
	}

	private static void beantworte(HttpExchange austausch) throws IOException {
		Map<String, String> werte = new HashMap<>();
		String query = austausch.getRequestURI().getRawQuery();
		for (String paar : query == null ? new String[0] : query.split("&")) {
			String[] teile = paar.split("=", 2);
			werte.put(teile[0], URLDecoder.decode(teile.length > 1 ? teile[1] : "", StandardCharsets.UTF_8));
		}
		String[] account = { werte.getOrDefault("pin", ""), werte.getOrDefault("benutzername", ""), werte.getOrDefault("passwort", "") };
		String id = ACCOUNTS.entrySet().stream().filter(e -> Arrays.equals(e.getValue(), account))
				.map(Map.Entry::getKey).findFirst().orElse(null);

		String antwort = "";
		switch (austausch.getRequestURI().getPath()) {
			case "/account_speichern":
				String neueId = werte.getOrDefault("id", "");
				if (!neueId.isEmpty() && !account[0].isEmpty()) {
					ACCOUNTS.put(neueId, account);
					antwort = neueId;
				}
				break;
			case "/account_check":
				antwort = (id == null ? "0" : "1").repeat(11);
				break;
			case "/mitglieder_laden":
				antwort = id == null ? null : Files.readString(Path.of("stubs", "mitglieder.csv"));
				break;
			case "/einstellungen_speichern":
				if (id == null)
					antwort = "Fehler: Account unbekannt";
				else {
					Properties einstellungen = new Properties();
					einstellungen.putAll(werte);
					einstellungen.keySet().removeAll(Arrays.asList("pin", "benutzername", "passwort"));
					EINSTELLUNGEN.put(id, einstellungen);
					antwort = "OK";
				}
				break;
			case "/einstellungen_laden":
				if (id == null)
					antwort = null;
				else {
					StringWriter writer = new StringWriter();
					EINSTELLUNGEN.getOrDefault(id, new Properties()).store(writer, null);
					antwort = writer.toString();
				}
				break;
		}
		// An unknown account gets 403 where the reply would be its data.
		byte[] bytes = antwort == null ? new byte[0] : antwort.getBytes(StandardCharsets.UTF_8);
		austausch.sendResponseHeaders(antwort == null ? 403 : 200, bytes.length == 0 ? -1 : bytes.length);
		austausch.getResponseBody().write(bytes);
		austausch.close();
	}

}
