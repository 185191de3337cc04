/*
 * Plays a game into day 1 and sends two bank reports on that day, checking that the status keeps
 * the latest balance and, as the daily change, its difference from the balance reported before it.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dataAnalysis.GameStatus;

import org.junit.jupiter.api.Test;

class BankStatusTest {

	@Test
	void theBalanceAndItsDailyChangeAreKeptOnTheNextDay() throws Exception {
		Game game = Game.fresh().play(Game.START).play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status");
		GameStatus status = GameStatus.instance();

		game.play("bank 100");
		assertEquals(1, status.getDay());
		assertEquals(100, status.getDailyBankDiff(), 1e-9);
		game.play("bank 130");
		assertEquals(1, status.getDay());
		assertEquals(130, status.getBankStatus(), 1e-9);
		assertEquals(30, status.getDailyBankDiff(), 1e-9);
	}
}
