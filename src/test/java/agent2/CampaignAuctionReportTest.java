/*
 * Checks that an auction report for offered campaign 2, won by a rival, is recorded in the
 * campaign opportunity history table and, once the game ends, in auctions.csv.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CampaignAuctionReportTest {

	@Test
	void theWinnersBidsAreKeptOnTheAuctionAndInTheHistory() throws Exception {
		Game game = Game.fresh().play(Game.START).play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status", "bank 0",
				"notification 2 rival 0 1 1 1", "auction 2 rival me:7990:7990 rival:5000:5100");

		// 5000 is the first of the winner's two figures, and 5 matches days 2 to 6 counted both.
		assertEquals(List.of("[FEMALE]|8000|5000.0|5|8000|2"), Game.rows("SELECT * FROM CAMPAIGN_OPPORTUNITY_HISTORY"));
		game.end();
		// The agent's own UCS bid 1.50 and campaign bid 7990 sit in the same line as the winner
		// and its figures.
		assertTrue(Game.file("auctions.csv")
				.contains("\"0\",\"2\",\"2\",\"1.50\",\"7990\",\"false\",\"rival\",\"0.00\",\"5000.00\",\"5100.00\""));
	}
}
