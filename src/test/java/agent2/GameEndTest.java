/*
 * Plays a game with fifteen won campaigns and one report, ends it, and checks the settings,
 * strategy ratings, campaign history and auction file it leaves. A second game on the same agent
 * then reads the saved strategy weights back from the database.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import businessLogic.CampaignOpportunity;
import businessLogic.CampaignOpportunity.StrategyType;

import dataAnalysis.GameStatus;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class GameEndTest {

	@Test
	void theGameEndSavesWhatTheNextGameReadsBack() throws Exception {
		Game game = Game.fresh("AdjustMultiplier=1", "FirstDaysLowReach=1", "firstDaysMultiplier=0.75", "LowReach=1",
				"defaultUcsBid=2").play(Game.START).play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status");
		// fifteen campaigns won at full UCS, at prices 1 to 15
		for (int id = 3; id <= 17; id++)
			game.play("opportunity 0 " + id + " 8000 2 6 FEMALE 1 1", "notification " + id + " me 100 1.0 " + (id - 2) + " 1.0");
		// The report covers campaign 3 only; end then runs the agent's game-end handling.
		game.play("report 3:3000:0:1").end();

		Properties settings = Game.settings();
		// One game has finished, and the settings written at the start held no count.
		assertEquals("1", settings.getProperty("numberOfSimulations"));
		// the mean of the old default and the median price 8 plus 0.01
		assertEquals("5.005", settings.getProperty("defaultUcsBid"));
		// campaigns far from their reach: the second game of low reach raises the multipliers
		assertEquals("0.8", settings.getProperty("firstDaysMultiplier"));
		assertEquals("0.78", settings.getProperty("multiplierLow"));
		assertEquals("0.75", settings.getProperty("bidBundleFixedMultiplier"));
		assertTrue(Game.file("auctions.csv").startsWith("daySent,dayEffective,campaignId"));
		// Ratings are read ordered by name, one row per strategy, each with three figures.
		assertEquals(List.of("Aggresive|1.0|1.0|1.0", "RandomLuck|16.0|2.0|1.0"),
				Game.rows("SELECT * FROM STRATEGY_RATINGS ORDER BY NAME"));
		// 5000 is the reach 8000 less the 3000 targeted impressions reported for campaign 3.
		assertEquals(List.of("5000"), Game.rows("SELECT IMPS_LEFT FROM CAMPAIGN_OPPORTUNITY_HISTORY WHERE CAMPAIGN_ID = 3"));
		// Ending also clears the won campaigns and the pending one, so the second game starts
		// without them.
		assertTrue(GameStatus.instance().getMyCampaigns().isEmpty());
		assertNull(GameStatus.instance().getPendingCampaign());

		// With this setting, the next start takes strategy weights from STRATEGY_RATINGS, so
		// RandomLuck's stored 16.0 comes back.
		Files.write(Paths.get("config.properties"), List.of("ReConfigStrategiesWeightFromDB=1"), StandardOpenOption.APPEND);
		// START again on the same agent, reusing the database file, which is not cleared here.
		game.play(Game.START).play("opportunity 0 20 8000 2 6 FEMALE 1 1");
		assertEquals(16.0, CampaignOpportunity.getStrategies().get(StrategyType.RandomLuck).getSuccess(), 1e-9);
		// the publishers' sheet is loaded once
		assertEquals(6, Game.rows("SELECT * FROM PUBLISHER_DATA").size());
	}
}
