/*
 * Steps the UCS bid through its phases in a scripted game: boosted on the first days, then
 * adaptive from the price paid, once at maxUcsBid after UCS levels stay low, and then adaptive
 * again.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UcsBidTest {

	@Test
	void theUcsBidIsBoostedFirstThenAdaptiveWithOneMaximalBidAfterDaysOfLowUcs() throws Exception {
		Game game = Game.fresh("defaultUcsBid=2", "firstDaysUcsBidMultiplier=2", "marketBreakWaitUcs=2", "maxUcsBid=7")
				.play(Game.START);

		// 4.0 is defaultUcsBid 2 times firstDaysUcsBidMultiplier 2.
		assertEquals(4.0, game.play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status").lastBid().getUcsBid(), 1e-9);
		game.play("bank 0", "notification 2 rival 0 1.0 1.5 1.0");
		// Level 1.0 was bought at price 1.5, so the next adaptive bid is (2 + 1.5) / 2 + 0.01 =
		// 1.76.
		assertEquals(4.0, game.play("opportunity 1 3 8000 3 7 MALE 1 1", "status").lastBid().getUcsBid(), 1e-9);
		// level reached: the default bid moves halfway to the price paid, plus 0.01
		assertEquals(1.76, game.play("opportunity 3 4 8000 5 9 MALE 1 1", "status").lastBid().getUcsBid(), 1e-9);

		// This notification and the next both report level 0.5, reaching marketBreakWaitUcs 2 and
		// bringing the single bid at maxUcsBid 7.0.
		game.play("bank 0", "notification 4 me 4000 0.5 1.0 1.0", "opportunity 4 5 8000 6 10 MALE 1 1", "status");
		game.play("bank 0", "notification 5 rival 0 0.5 1.0 1.0");
		assertEquals(7.0, game.play("opportunity 5 6 8000 7 11 MALE 1 1", "status").lastBid().getUcsBid(), 1e-9);
		game.play("bank 0", "notification 6 rival 0 1.0 1.0 1.0");
		// back to the adaptive bid, raised to 2.112 on day 4, now reduced
		assertEquals(1.566, game.play("opportunity 6 7 8000 8 12 MALE 1 1", "status").lastBid().getUcsBid(), 1e-9);
	}
}
