package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dataAnalysis.DPR;

import org.junit.jupiter.api.Test;

class CampaignOpportunityTest {

	@Test
	void theStrategyFollowsTheDayTheReachTheLastWinAndTheGameMode() throws Exception {
		Game game = Game.fresh("PreDefinedWeightForAggresiveStrategy=0").play(Game.START);

		// RandomLuck: reach times quality, less 10
		assertEquals(7990, game.campaignBid("opportunity 0 2 8000 2 6 FEMALE 1 1"));
		assertEquals(7990, game.campaignBid("opportunity 4 3 8000 6 10 MALE 1 1"));
		game.play("bank 0", "notification 3 me 7990 1 1 1");
		// Aggressive: reach over ten times quality
		assertEquals(800, game.campaignBid("opportunity 5 4 8000 7 11 OLD 1 1"));
		// weighted choice: Aggressive has no weight
		assertEquals(7990, game.campaignBid("opportunity 7 5 8000 9 13 YOUNG 1 1"));
		assertEquals(1600, game.campaignBid("opportunity 7 6 16000 9 13 YOUNG 1 1"));
		// more than three days since the last win
		assertEquals(800, game.campaignBid("opportunity 9 7 8000 11 15 YOUNG 1 1"));
		// more than six days with a low quality score
		game.play("bank 0", "notification 7 rival 0 1 1 0.7");
		assertEquals(5590, game.campaignBid("opportunity 12 8 8000 14 18 YOUNG 1 1"));

		DPR.instance().setProperty("AggresiveGame", 1);
		assertEquals(5590, game.campaignBid("opportunity 13 9 8000 15 19 YOUNG 1 1"));
		game.play("bank 0", "notification 9 me 5590 1 1 0.7");
		assertEquals(1143, game.campaignBid("opportunity 14 10 8000 16 20 YOUNG 1 1"));
	}
}
