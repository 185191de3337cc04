package agent2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dataModel.ProfitabiltyGrading;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PublisherGradesTest {

	@Test
	void fromDayTwoTheBestGradedPublishersGetSegmentFreeQueries() throws Exception {
		Game game = Game.fresh().play(Game.START);
		assertEquals(6, Game.rows("SELECT * FROM PUBLISHER_DATA").size());

		// msn: the most young men in the sheet, and all its ads text
		game.play("publishers yahoo:1600:10:10 cnn:900:10:10 nyt:1100:10:10 hfn:700:10:10 msn:1200:100:0 fox:1000:10:10",
				"opportunity 0 2 8000 2 6 FEMALE 1 1", "status", "bank 0", "notification 2 rival 0 0.9 1 1");
		// at a UCS level of 0.8 or more, one top publisher
		game.play("opportunity 2 3 8000 4 8 OLD 1 1", "status");

		List<String> segmentFree = Game.bids(game.lastBundle()).keySet().stream().filter(q -> q.contains(",[],"))
				.sorted().collect(Collectors.toList());
		assertEquals(List.of("AdxQuery[msn,[],mobile,text]", "AdxQuery[msn,[],mobile,video]", "AdxQuery[msn,[],pc,text]",
				"AdxQuery[msn,[],pc,video]"), segmentFree);

		// at a UCS level of 0.6 to 0.8, two: msn's grades are the highest, and it counts once
		game.play("bank 0", "notification 3 rival 0 0.7 1 1", "opportunity 3 4 8000 5 9 OLD 1 1", "status");
		assertEquals(2, Game.bids(game.lastBundle()).keySet().stream().filter(q -> q.contains(",[],"))
				.map(q -> q.substring(0, q.indexOf(','))).distinct().count());
		assertFalse(Game.LOG.stream().anyMatch(r -> r.getLoggerName().equals("dataAnalysis.DBtools")
				&& r.getThrown() != null));
	}

	@Test
	void aSheetThatCannotBeReadIsAnError() {
		assertThrows(IOException.class, () -> new ProfitabiltyGrading().getDataFromExcel("missing.xls"));
	}
}
