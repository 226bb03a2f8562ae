package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.UUID;

/**
 * Loads and saves the local data: daten.properties and mitglieder.csv in the folder of the setting
 * 'mv5p.daten' (default .mv5p in the user's home).
 */
public class LadenSpeichern {

	private static Path ordner() {
		// Read on every call, so changing 'mv5p.daten' while running takes effect at once.
		return Path.of(System.getProperty("mv5p.daten", System.getProperty("user.home") + "/.mv5p"));
	}

	public static void datenLaden() {
		// Cleared first, so a reload keeps no keys from an earlier file.
		MV5p.daten.clear();
		try (Reader reader = Files.newBufferedReader(ordner().resolve("daten.properties"))) {
			MV5p.daten.load(reader);
		} catch (NoSuchFileException e) {
			// erster Start
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A new ID is made on each start until daten.properties is saved with it.
		MV5p.daten.putIfAbsent("selfID", UUID.randomUUID().toString());
	}

	public static void datenSpeichern(String pin) {
		MV5p.daten.setProperty("pin", pin);
		try {
			Files.createDirectories(ordner());
			// Reader and writer both use UTF-8 through Files, so umlauts and ° are stored
			// unescaped and read back the same.
			try (Writer writer = Files.newBufferedWriter(ordner().resolve("daten.properties"))) {
				MV5p.daten.store(writer, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void mitgliederSpeichern(String mitglieder) throws IOException {
		Files.createDirectories(ordner());
		Files.writeString(ordner().resolve("mitglieder.csv"), mitglieder);
	}

	/**
	 * The change notes of this version, from the resource neu.txt.
	 */
	public static String neuLaden() {
		try (InputStream inputStream = LadenSpeichern.class.getResourceAsStream("/neu.txt")) {
			return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

}
