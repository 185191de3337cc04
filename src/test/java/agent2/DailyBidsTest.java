/*
 * Follows the first day's status message: the agent sends a bid bundle to the AdX side and then a
 * campaign bid to the demand side. The test checks the bundle's price per query, its campaign
 * weight and limits, the bid's values, the status log lines and the offer written to auctions.csv.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

import tau.tac.adx.report.demand.AdNetBidMessage;

class DailyBidsTest {

	@Test
	void theStatusSendsThePricedBundleAndTheCampaignBidAndStoresTheOffer() throws Exception {
		Game game = Game.fresh().play(Game.START).play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status");

		// The bundle goes first and the bid second, which is why lastBundle reads the
		// second-to-last message sent.
		assertEquals(List.of("adx", "demand"), game.receivers);
		// payment 1.2 x budget 10 / reach 10000, x day 1.35 x competition 8/5 x 0.75, x 4.5 x 100
		double price = 0.8748;
		Map<String, Double> bids = Game.bids(game.lastBundle());
		// 24 entries are the six publishers times four device and ad-type combinations.
		assertEquals(24, bids.size());
		assertEquals(price, bids.get("AdxQuery[cnn,[YOUNG, MALE],pc,text]"), 1e-9);
		// Video, mobile and mobile video queries carry the base price times 1.5, 2.0 and 3.5.
		assertEquals(price * 1.5, bids.get("AdxQuery[cnn,[YOUNG, MALE],pc,video]"), 1e-9);
		assertEquals(price * 2.0, bids.get("AdxQuery[cnn,[YOUNG, MALE],mobile,text]"), 1e-9);
		assertEquals(price * 3.5, bids.get("AdxQuery[cnn,[YOUNG, MALE],mobile,video]"), 1e-9);
		// The budget limit checked below, 4374.0, is the impression limit 5000 times the base
		// price 0.8748.
		String bundle = game.lastBundle().toString();
		assertTrue(bundle.contains("campaign=1 weight=1666"), bundle);
		// half the reach while more than two days are left
		assertTrue(bundle.contains("campaign 1 impressionLimit=5000 budgetLimit=4374.0"), bundle);

		AdNetBidMessage bid = game.lastBid();
		assertEquals(1.5, bid.getUcsBid(), 1e-9);
		assertEquals(2, bid.getCampaignId());
		// 7990 is the opportunity's reach 8000 less 10.
		assertEquals(7990, bid.getCampaignBudget());
		assertTrue(Game.logged(Level.INFO, "** Day 0 Status"));
		// nothing of the first campaign's reach is acquired yet
		assertTrue(Game.logged(Level.INFO, ", 0.00% for all campaigns"));

		game.end();
		// The offer was sent on day 0, takes effect on day 2, is for campaign 2 and holds the UCS
		// bid 1.50 and the campaign bid 7990.
		assertTrue(Game.file("auctions.csv").contains("\"0\",\"2\",\"2\",\"1.50\",\"7990\",\"false\""));
	}
}
