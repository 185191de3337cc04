package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WinningHistoryTest {

	@Test
	void afterTwoGamesTheCampaignBidComesFromSimilarCampaignsCosts() throws Exception {
		Game game = Game.fresh("numberOfSimulations=3", "PreDefinedWeightForAggresiveStrategy=0",
				"PreDefinedWeightForRandomLuckStrategy=0", "PreDefinedWeightForWinnigHistoryStrategy=1000000")
				.play(Game.START);
		// the winners' bids of earlier auctions
		game.play("opportunity 0 10 8000 2 6 FEMALE 1 1", "auction 10 rival rival:3000:3000",
				"opportunity 0 11 8300 2 6 FEMALE 1 1", "auction 11 rival rival:5000:5000",
				"opportunity 0 12 7900 2 7 FEMALE 1 1", "auction 12 rival rival:2000:2000",
				"opportunity 0 13 8000 2 6 MALE 1 1", "auction 13 rival rival:9000:9000");
		game.play("opportunity 4 2 8000 6 10 MALE 1 1", "status", "bank 0", "notification 2 me 7990 1 1 1");

		// same segment, reach within 10% and same length
		assertEquals(4000, game.campaignBid("opportunity 7 3 8000 9 13 FEMALE 1 1"));
		// no campaign of that length: same segment and reach
		assertEquals(3333, game.campaignBid("opportunity 7 4 8000 9 15 FEMALE 1 1"));
	}
}
