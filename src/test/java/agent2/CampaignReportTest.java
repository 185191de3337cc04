/*
 * Sends campaign reports and checks how they move each known campaign's stats, the log line for an
 * unknown campaign, and the daily and game-wide targeted-success and cost averages.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

import java.util.logging.Level;

import org.junit.jupiter.api.Test;

class CampaignReportTest {

	@Test
	void theReportUpdatesEachCampaignAndTheDailyAndGameAverages() throws Exception {
		Game game = Game.fresh().play(Game.START);
		GameStatus status = GameStatus.instance();

		// campaign 3 bought nothing: it counts in no average
		game.play("report 1:2000:500:3.0 99:1000:0:1.0 3:0:0:0");
		// 8000 is the reach 10000 less campaign 1's 2000 targeted impressions.
		assertEquals(8000, status.getFirstCampaign().impsTogo());
		assertTrue(Game.logged(Level.INFO, "Campaign 99 does not exists"));
		// Campaign 1 reached 2000 of 2500 impressions, or 0.8, and campaign 99 1000 of 1000, or
		// 1.0, so the mean is 0.9; the cost mean is (3.0 + 1.0) / 2 = 2.0.
		assertEquals(0.9, status.getDailyTargetSuccess(), 1e-9);
		assertEquals(2.0, status.getAvgCost(), 1e-9);

		// the next day's stats are summed from day 1: the day's impressions are their growth
		game.play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status", "report 1:30000:5000:9.0");
		// 30000 targeted impressions exceed the reach 10000, so the count left stops at 0.
		assertEquals(0, status.getFirstCampaign().impsTogo());
		assertEquals((0.8 + 1.0 + 30000 / 35000.0) / 3, status.getAvgTargetSuccess(), 1e-9);
		assertEquals(9.0, status.getDailyCost(), 1e-9);
		assertEquals(28000, status.getDailyTargetedImpsAchieved());
		assertEquals(28000, status.getPreviousDayTargetImpsReceived().get(1), 1e-9);
		// 32500 is the growth of all impressions: 35000 now less the 2500 of the day before.
		assertEquals(32500, DPR.instance().getPropertyAsLong("maxImpsPerDay", 0));
	}
}
