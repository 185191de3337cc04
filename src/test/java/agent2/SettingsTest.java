/*
 * Covers the settings file from start to finish: the agent creates it when constructed, reads it
 * at the start with defaults for missing keys, and writes it back at game end with those defaults
 * filled in.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import businessLogic.CampaignOpportunity;
import businessLogic.CampaignOpportunity.StrategyType;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void settingsAreCreatedReadWithDefaultsAndWrittenBack() throws Exception {
		Game game = Game.fresh();
		// fresh was given no settings, so this file is the one the agent wrote itself.
		assertTrue(Files.exists(Paths.get("config.properties")));

		Files.write(Paths.get("config.properties"),
				List.of("defaultUcsBid=3", "ReConfigStrategiesWeight=1", "PreDefinedWeightForRandomLuckStrategy=7"));
		game.play(Game.START).play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status");
		// 4.5 is defaultUcsBid 3 times firstDaysUcsBidMultiplier 1.5, the default written back
		// below.
		assertEquals(4.5, game.lastBid().getUcsBid(), 1e-9);
		// With ReConfigStrategiesWeight set, the predefined weight 7 becomes RandomLuck's success.
		assertEquals(7, CampaignOpportunity.getStrategies().get(StrategyType.RandomLuck).getSuccess(), 1e-9);

		game.end();
		Properties settings = Game.settings();
		assertEquals("3", settings.getProperty("defaultUcsBid"));
		assertEquals("1.5", settings.getProperty("firstDaysUcsBidMultiplier"));
		assertEquals("1.0", settings.getProperty("PreDefinedWeightForAggresiveStrategy"));
		assertEquals("0", settings.getProperty("AggresiveGame"));
	}
}
