/*
 * Compares the bundle strategy's bid for the first campaign with its bid for a twin campaign that
 * has the same terms, budget and success ratio. The ratio of the two bids therefore isolates the
 * first campaign's extra multiplier, which the test checks at two levels of acquired impressions.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import businessLogic.strategy.ChampionBundleStrategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

import dataModel.CampaignData;

import org.junit.jupiter.api.Test;

import se.sics.tasim.aw.GameRunner;
import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.report.demand.InitialCampaignMessage;

class FirstCampaignBlitzTest {

	@Test
	void theFirstCampaignsMultiplierFollowsItsAcquiredShare() throws Exception {
		Game.fresh().play(Game.START);
		CampaignData first = GameStatus.instance().getFirstCampaign();
		// Same reach, days, segment and coefficients as START's initial campaign; only the id
		// differs.
		CampaignData other = new CampaignData(
				(InitialCampaignMessage) GameRunner.parse("initial 9 10000 1 5 MALE,YOUNG 1.5 2.0 demand adx"));
		other.setBudget(first.getBudget());
		other.updateSuccessRatio(0, first.getSuccessRatio());
		ChampionBundleStrategy strategy = new ChampionBundleStrategy(GameStatus.instance(), DPR.instance());

		// acquired, and the multiplier times FirstCampaignBlitz 100
		double[][] bands = { { 5000, 350 }, { 7000, 25000 } };
		for (double[] band : bands) {
			// Both campaigns share one stats object, so only which campaign is passed can change
			// the bid.
			CampaignStats stats = new CampaignStats(band[0], 0, 0);
			first.setStats(stats);
			other.setStats(stats);
			strategy.setParameters(first, 0.3, 0.5);
			double firstBid = strategy.getBid();
			strategy.setParameters(other, 0.3, 0.5);
			// The multiplier is 3.5 at 5000 of 10000 impressions acquired and 250 at 7000.
			assertEquals(band[1], firstBid / strategy.getBid(), 1e-6);
		}
	}
}
