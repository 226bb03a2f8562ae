package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

/**
 * Requests to the OG's server, plain HTTP GET on the base address of the setting 'mv5p.server'
 * (default http://localhost:8080).
 */
public class Netzwerk {

	// region ==================================================== Verbindung

	/**
	 * Opens a request for the path with the given name and value pairs as URL-encoded parameters.
	 */
	private static HttpURLConnection verbinde(String pfad, String... werte) throws IOException {
		// The base is read on each request. An empty pfad gives the base plus "/".
		StringBuilder url = new StringBuilder(System.getProperty("mv5p.server", "http://localhost:8080")).append('/').append(pfad);
		// werte holds name/value pairs, and a trailing name without a value throws. Only values
		// are encoded: "a b°" becomes "a+b%C2%B0".
		for (int i = 0; i < werte.length; i += 2)
			url.append(i == 0 ? '?' : '&').append(werte[i]).append('=').append(URLEncoder.encode(werte[i + 1], StandardCharsets.UTF_8));
		HttpURLConnection verbindung = (HttpURLConnection) new URL(url.toString()).openConnection();
		// Timeouts surface as IOException, so callers treat them like any other failed request.
		verbindung.setConnectTimeout(3000);
		verbindung.setReadTimeout(10000);
		return verbindung;
	}

	private static String anfrage(String pfad, String... werte) throws IOException {
		// getInputStream throws for a status of 400 or more, so a 403 reply counts as a failure,
		// not as empty data.
		try (InputStream inputStream = verbinde(pfad, werte).getInputStream()) {
			return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static boolean checkInternet() {
		try {
			// Any HTTP reply counts, even an error status; only a failed connection gives false.
			verbinde("").getResponseCode();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// endregion


	// region ==================================================== Account

	/**
	 * Asks the server for the rights of the account and keeps them with the account values and the
	 * time of the check in the local data.
	 */
	public static void URL_AccountCheck(String pin, String benutzername, String passwort) {
		try {
			String rechte = anfrage("account_check", "pin", pin, "benutzername", benutzername, "passwort", passwort);
			// trim drops the line end of the reply. On failure none of these values change.
			MV5p.daten.setProperty("rechte", rechte.trim());
			MV5p.daten.setProperty("benutzername", benutzername);
			MV5p.daten.setProperty("passwort", passwort);
			MV5p.daten.setProperty("letzterCheck", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")));
			// Saves under the PIN just checked, which replaces the stored one.
			LadenSpeichern.datenSpeichern(pin);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String URL_AccountSpeichern(String selfID, String pin, String benutzername, String passwort) {
		try {
			return anfrage("account_speichern", "id", selfID, "pin", pin, "benutzername", benutzername, "passwort", passwort);
		} catch (IOException e) {
			// Empty on any failure.
			return "";
		}
	}

	public static String URL_MitgliederLaden() throws IOException {
		// Unlike the others this throws, so the caller handles the failure.
		return anfrage("mitglieder_laden", "pin", MV5p.getPin(), "benutzername", MV5p.getBenutzername(), "passwort", MV5p.getPasswort());
	}

	// endregion


	// region ==================================================== Einstellungen

	public static String URL_EinstellungenSpeichern(SetupItem setupItem) {
		try {
			return anfrage("einstellungen_speichern", "pin", MV5p.getPin(), "benutzername", MV5p.getBenutzername(), "passwort", MV5p.getPasswort(),
					"ogName", setupItem.ogName, "ogOrt", setupItem.ogOrt,
					"ogUrl", setupItem.ogUrl, "bezirk", setupItem.bezirk, "smsBn", setupItem.smsBn, "smsPw", setupItem.smsPw,
					"smsKennung", setupItem.smsKennung, "listeVerteiler", setupItem.listeVerteiler,
					"aenderungen", setupItem.aenderungen, "geburtstag", setupItem.geburtstag,
					"aktiv_a", setupItem.aktiv_a, "aktiv_g", setupItem.aktiv_g);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The OG settings that the server keeps, under the names of the local data; empty when the
	 * server can't be asked.
	 */
	public static Properties URL_EinstellungenLaden() {
		Properties einstellungen = new Properties();
		try {
			// The reply is read in properties format; a failed request leaves the set empty.
			einstellungen.load(new StringReader(anfrage("einstellungen_laden", "pin", MV5p.getPin(), "benutzername", MV5p.getBenutzername(), "passwort", MV5p.getPasswort())));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return einstellungen;
	}

	// endregion

}
