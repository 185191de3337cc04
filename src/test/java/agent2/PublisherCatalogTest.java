/*
 * Checks that the publisher names come from the catalog in START, that a later catalog leaves them
 * unchanged, and that the first bundle's queries name exactly those six publishers.
 */
package agent2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dataAnalysis.GameStatus;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class PublisherCatalogTest {

	@Test
	void theFirstCatalogNamesThePublishersOfEveryQuery() throws Exception {
		Game game = Game.fresh().play(Game.START).play("catalog other");

		String[] names = { "yahoo", "cnn", "nyt", "hfn", "msn", "fox" };
		assertArrayEquals(names, GameStatus.instance().getPublisherNames());
		game.play("opportunity 0 2 8000 2 6 FEMALE 1 1", "status");
		Set<String> publishers = new TreeSet<String>();
		for (String query : Game.bids(game.lastBundle()).keySet())
			publishers.add(query.substring("AdxQuery[".length(), query.indexOf(',')));
		assertEquals(new TreeSet<String>(Set.of(names)), publishers);
	}
}
