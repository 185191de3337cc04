package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

import java.util.List;

import org.junit.jupiter.api.Test;

class DailyNotificationTest {

	@Test
	void aWonCampaignJoinsMyCampaignsAndTheUcsAndQualityAreKept() throws Exception {
		Game game = Game.fresh().play(Game.START).play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status", "bank 0");
		GameStatus status = GameStatus.instance();

		// a zero cost is a loss
		game.play("notification 2 me 0 0.9 1.2 0.95");
		assertFalse(status.getMyCampaigns().containsKey(2));
		assertEquals(0, status.getLastCampaignWonDay());
		assertEquals(0.95, status.getQualityScore(), 1e-9);
		assertEquals(1.2, status.getLastUcsAndItsPrice().getRight(), 1e-9);

		game.play("notification 2 me 4200 1.0 1.5 1.0");
		// the cost is in millis, the budget in the units of the first campaign's reach / 1000
		assertEquals(4.2, status.getMyCampaigns().get(2).getBudget(), 1e-9);
		assertEquals(1, status.getLastCampaignWonDay());
		assertEquals(2, DPR.instance().getStrategy().getSuccess(), 1e-9);
		assertEquals(1.0, status.getLastUcsLevel(), 1e-9);
		// (price / level) x (level change / price change) = 1.5 x 0.1 / 0.3
		assertEquals(0.5, status.getUcsElasticity(), 1e-9);
		assertEquals(List.of("[FEMALE]|8000|7990.0|5|8000|2"), Game.rows("SELECT * FROM CAMPAIGN_OPPORTUNITY_HISTORY"));
	}
}
