/*
 * Stands in for the agent in tests by overriding sendMessage to record each receiver and message
 * instead of sending. Scripted lines go through GameRunner.parse into messageReceived. Helpers
 * read back what the agent left: the captured log records, rows of its SQLite database, its
 * settings file and other files in the working directory. Tests start from fresh, which clears
 * those files first, then chain play calls and finish with end.
 */
package agent2;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.GameRunner;
import se.sics.tasim.aw.Message;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.report.demand.AdNetBidMessage;

/**
 * The agent as the platform hosts it, keeping what it sends; messages are written as lines of a
 * game script (see README).
 */
class Game extends Agent2 {

	/**
	 * The game start, the advertiser name, the six-publisher catalog and the initial campaign 1,
	 * with reach 10000 on days 1 to 5.
	 */
	static final String[] START = { "start", "advertiser me", "catalog yahoo cnn nyt hfn msn fox",
			"initial 1 10000 1 5 MALE,YOUNG 1.5 2.0 demand adx" };

	/**
	 * Static and never cleared here, so logged also matches records left by earlier tests in the
	 * same JVM.
	 */
	static final List<LogRecord> LOG = new ArrayList<LogRecord>();

	static {
		// The handler sits on the root logger, so records from every logger that passes them
		// upward land in LOG.
		Logger.getLogger("").addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				LOG.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/**
	 * Receivers and messages are appended in step, so index i of both lists describes one send.
	 */
	final List<String> receivers = new ArrayList<String>();
	final List<Transportable> sent = new ArrayList<Transportable>();

	/**
	 * A new agent in a working directory cleared of earlier games' files, with these settings.
	 */
	static Game fresh(String... settings) throws IOException {
		clearFiles();
		// Without settings, the file just deleted stays absent and the agent creates its own, as
		// SettingsTest expects.
		if (settings.length > 0)
			Files.write(Paths.get("config.properties"), Arrays.asList(settings));
		return new Game();
	}

	/**
	 * The database, settings and auction files the agent writes in the working directory are
	 * removed so that one game's results cannot reach the next.
	 */
	static void clearFiles() throws IOException {
		for (String file : new String[] { "agent2.db", "config.properties", "auctions.csv" })
			Files.deleteIfExists(Paths.get(file));
	}

	@Override
	public void sendMessage(String receiver, Transportable content) {
		receivers.add(receiver);
		sent.add(content);
	}

	Game play(String... lines) {
		// Each line becomes the message GameRunner.parse builds from it and goes to
		// messageReceived in order, as the platform would deliver it.
		for (String line : lines)
			messageReceived(new Message(GameRunner.parse(line)));
		return this;
	}

	Game end() {
		simulationFinished();
		return this;
	}

	AdNetBidMessage lastBid() {
		// The last message sent must be the campaign bid, or the cast throws ClassCastException.
		return (AdNetBidMessage) sent.get(sent.size() - 1);
	}

	AdxBidBundle lastBundle() {
		// Relies on the bundle being sent just before the bid.
		return (AdxBidBundle) sent.get(sent.size() - 2);
	}

	/** The campaign bid sent after this opportunity. */
	long campaignBid(String opportunity) {
		// Plays the opportunity and then the status that answers it, and reads the budget of the
		// bid sent last.
		return play(opportunity, "status").lastBid().getCampaignBudget();
	}

	/** Each query of the bundle, as AdxBidBundle writes it, with its bid. */
	static Map<String, Double> bids(AdxBidBundle bundle) {
		Map<String, Double> bids = new LinkedHashMap<String, Double>();
		// Only lines holding bid= are entries: the key is the trimmed text before " bid=" and the
		// value the token after it.
		for (String line : bundle.toString().split("\n"))
			if (line.contains("bid="))
				bids.put(line.substring(0, line.indexOf(" bid=")).trim(),
						Double.parseDouble(line.replaceAll(".* bid=(\\S+) .*", "$1")));
		return bids;
	}

	static boolean logged(Level level, String text) {
		// Compares against the record's message as logged, before any parameters are filled in.
		return LOG.stream().anyMatch(r -> r.getLevel() == level && r.getMessage().contains(text));
	}

	/** Rows of a query on agent2.db, their columns joined by '|'. */
	static List<String> rows(String sql) throws SQLException {
		// Opens its own connection to the agent's database file; the result set and connection
		// close when the block ends.
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:agent2.db");
				ResultSet rs = db.createStatement().executeQuery(sql)) {
			List<String> rows = new ArrayList<String>();
			while (rs.next()) {
				StringJoiner row = new StringJoiner("|");
				// Every column is read as text, so numbers come back as SQLite renders them, such
				// as 5000.0.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getString(i));
				rows.add(row.toString());
			}
			return rows;
		}
	}

	/** The settings that config.properties holds now. */
	static Properties settings() throws IOException {
		Properties settings = new Properties();
		// Loaded from the file's text, so assertions see what was written to disk rather than what
		// the agent holds in memory.
		settings.load(new StringReader(file("config.properties")));
		return settings;
	}

	static String file(String name) throws IOException {
		// The bytes are decoded with the platform's default charset.
		return new String(Files.readAllBytes(Path.of(name)));
	}
}
