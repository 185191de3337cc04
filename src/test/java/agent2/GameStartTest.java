/*
 * Checks what the initial campaign message sets up: the three database tables and the first
 * campaign, kept as campaign 1. After the first status, it checks that a bundle goes to the AdX
 * side before the bid goes to the demand side.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dataAnalysis.GameStatus;
import dataModel.CampaignData;

import java.util.List;

import org.junit.jupiter.api.Test;

class GameStartTest {

	@Test
	void theInitialCampaignOpensTheDatabaseRegistersTheCampaignAndBuildsItsBundle() throws Exception {
		Game game = Game.fresh().play(Game.START);

		assertEquals(List.of("CAMPAIGN_OPPORTUNITY_HISTORY", "PUBLISHER_DATA", "STRATEGY_RATINGS"),
				Game.rows("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name"));
		CampaignData first = GameStatus.instance().getFirstCampaign();
		// The first campaign and entry 1 of the agent's campaigns are one object.
		assertSame(first, GameStatus.instance().getMyCampaigns().get(1));
		// The budget 10.0 matches the reach 10000 divided by 1000.
		assertEquals(10.0, first.getBudget(), 1e-9);

		game.play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status");
		assertEquals(List.of("adx", "demand"), game.receivers);
		// four queries for each of the six publishers, for the first campaign that starts tomorrow
		assertEquals(24, game.lastBundle().keys().size());
	}
}
