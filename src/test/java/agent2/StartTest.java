/*
 * Runs the platform's GameRunner on the example game file with the agent's class name and captures
 * standard output to count the bundles and bids sent. It then checks the files and log lines left
 * behind and feeds the agent a message of an unknown type.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.GameRunner;
import se.sics.tasim.aw.Message;

class StartTest {

	@Test
	void thePlatformPlaysTheExampleGameToTheAgentCreatedFromItsClassName() throws Exception {
		// Files are cleared directly, since this agent comes from GameRunner and not from
		// Game.fresh.
		Game.clearFiles();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			GameRunner.main(new String[] { "agent2.Agent2",
					Paths.get(System.getProperty("basedir"), "examples", "game.txt").toString() });
		} finally {
			// Standard output is restored even if the run throws.
			System.setOut(out);
		}

		String sent = printed.toString();
		// With limit -1 a trailing empty part is kept, so the number of parts less one is the
		// number of occurrences.
		assertEquals(12, sent.split("To adx: AdxBidBundle", -1).length - 1);
		assertEquals(12, sent.split("To demand: AdNetBidMessage", -1).length - 1);
		for (String file : new String[] { "agent2.db", "config.properties", "auctions.csv" })
			assertTrue(Files.exists(Paths.get(file)), file);
		assertTrue(Game.logged(Level.INFO, "Advertiser Id isagent2"));
		assertTrue(Game.logged(Level.INFO, "AdNetworkReport"));

		// An empty anonymous Transportable matches no message type the agent handles, so it is
		// logged as a warning.
		new Game().messageReceived(new Message(new Transportable() {
		}));
		assertTrue(Game.logged(Level.WARNING, "UNKNOWN Message Received"));
	}
}
