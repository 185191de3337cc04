/*
 * Chooses which weighted strategy prices the bid for the pending campaign, and returns that bid.
 * On each GameStatus notification with a pending campaign, chooseStrategy decides by game mode,
 * day and campaign size, then by a weighted random draw checked against a bid range, and finally
 * by how long ago a campaign was last won. getBid asks the chosen strategy for its bid, counts a
 * try on it and hands it to DPR. The strategy map is static, so all instances share it and each
 * constructor rebuilds it.
 */
package businessLogic;

import businessLogic.strategy.AggressiveStrategy;
import businessLogic.strategy.RandomLuckStrategy;
import businessLogic.strategy.WeightedStrategy;
import businessLogic.strategy.WinningHistoryStrategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;
import dataAnalysis.Log;

import dataModel.WeigthedRandom;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class CampaignOpportunity implements Observer {

	public static enum StrategyType {
		Aggresive, RandomLuck, WinningHistory;
		/**
		 * strategyRoulette draws from this many enum values, so it has to match the count of
		 * constants.
		 */
		private static int size = 3;
	}

	private GameStatus gameStatus = GameStatus.instance();
	private DPR dpr = DPR.instance();
	private WeightedStrategy<Long> activeStrategy;
	/**
	 * Holds two or three entries: WinningHistory is only added when more than two simulations are
	 * configured.
	 */
	private static Map<StrategyType, WeightedStrategy<Long>> strategies;
	private WeigthedRandom<Long> weightedRandom;

	public CampaignOpportunity() {
		gameStatus.addObserver(this);
		// The map has to exist before the default strategy and the configured success weights are
		// loaded.
		strategies = generateStrategies();
		weightedRandom = new WeigthedRandom<Long>();
		activeStrategy = strategies.get(StrategyType.Aggresive);
		loadConfigSuccessRates();
	}

	@Override
	public void update(Observable obs, Object x) {
		if (obs == gameStatus && gameStatus.getPendingCampaign() != null) {
			chooseStrategy();
		}
	}

	private void chooseStrategy() {
		//aggressive game mode: stay aggressive unless a campaign is urgently needed
		if (dpr.getPropertyAsLong("AggresiveGame", 0) == 1) {
			if (!mustGetCampaign()) {
				activeStrategy = strategies.get(StrategyType.Aggresive);
			}
			return;
		}
		// Configured weights are reloaded only on day 0, from properties or from the database.
		if (dpr.getPropertyAsLong("ReConfigStrategiesWeight", 0) == 1 && gameStatus.getDay() == 0) {
			loadConfigSuccessRates();
		}
		if (dpr.getPropertyAsLong("ReConfigStrategiesWeightFromDB", 0) == 1 && gameStatus.getDay() == 0) {
			loadConfigSuccessRatesFromDB();
		}
		// Days 0 to 4 use RandomLuck and days 5 and 6 Aggressive, before any other rule applies.
		if (gameStatus.getDay() < 5) {
			activeStrategy = strategies.get(StrategyType.RandomLuck);
			return;
		} else if (gameStatus.getDay() < 7) {
			activeStrategy = strategies.get(StrategyType.Aggresive);
			return;
		}
		//large campaigns are always bid on aggressively
		if (gameStatus.getPendingCampaign().getReachImps() > 15000) {
			activeStrategy = strategies.get(StrategyType.Aggresive);
			return;
		}
		activeStrategy = weightedRandom.weightedRandom(strategies.values());

		int i;
		// Up to five retries to find a bid inside the allowed range; i also reaches 5 when the
		// fifth retry passes, so its bid is checked once more.
		for (i = 0; !verifyBid(activeStrategy.getBid()) && i < 5; i++) {
			activeStrategy = strategyRoulette();
		}
		// Only when every retry fails does the quality score decide: below 0.8 RandomLuck,
		// otherwise Aggressive.
		if (i == 5 && !verifyBid(activeStrategy.getBid())) {
			if (gameStatus.getQualityScore() < 0.8)
				activeStrategy = strategies.get(StrategyType.RandomLuck);
			else {
				activeStrategy = strategies.get(StrategyType.Aggresive);
			}
		}
		// Its return value is ignored here; it runs for its side effect of overriding the choice
		// when no campaign has been won recently.
		mustGetCampaign();
		Log.dailyFine(this,
				"the active strategy is: " + activeStrategy.getName() + " weight: " + activeStrategy.getWeight());

	}

	/**
	 * The gap is the number of days since the last won campaign: day 12 after a win on day 5 gives
	 * 7, which picks RandomLuck if quality is below 0.75 and Aggressive otherwise; a gap of 4 to 6
	 * always picks Aggressive.
	 */
	private boolean mustGetCampaign() {
		//too many days since the last won campaign: switch to a strategy that favours winning
		if (gameStatus.getDay() - gameStatus.getLastCampaignWonDay() > 6 && gameStatus.getQualityScore() < 0.75) {
			activeStrategy = strategies.get(StrategyType.RandomLuck);
			return true;
		} else if (gameStatus.getDay() - gameStatus.getLastCampaignWonDay() > 3) {
			activeStrategy = strategies.get(StrategyType.Aggresive);
			return true;
		}
		return false;
	}

	private void loadConfigSuccessRatesFromDB() {
		for (WeightedStrategy<Long> ws : strategies.values()) {
			dpr.loadWeightedStrategyValues(ws);
		}
	}

	public long getBid() {
		long bid = activeStrategy.getBid();

		Log.dailyInfo(this, "Last campaign won at day: " + gameStatus.getLastCampaignWonDay());
		Log.dailyInfo(this, "the pending campaign is:" + gameStatus.getPendingCampaign().toString());
		Log.dailyInfo(this, "The strategy is: " + activeStrategy.getName() + " successes " + activeStrategy.getSuccess()
				+ " tries: " + activeStrategy.getTries() + " ratio: " + activeStrategy.getRatio());
		Log.dailyInfo(this, "The bid for the campaign is: " + bid);
		// Each call counts as a try for the chosen strategy before DPR receives it.
		activeStrategy.setTries(activeStrategy.getTries() + 1);
		dpr.setStrategy(activeStrategy);
		return bid;
	}

	/**
	 * Accepts bids strictly inside a range set by reach and quality score: with reach 10000 and
	 * quality 0.9 the upper bound is 9000 - 1 = 8999 and the lower is (long)(10000 / 9) + 1 =
	 * 1112.
	 */
	private boolean verifyBid(long tryBid) {
		if (tryBid < ((long) (gameStatus.getPendingCampaign().getReachImps() * gameStatus.getQualityScore()) - 1)
				&& tryBid > ((long) (gameStatus.getPendingCampaign().getReachImps() / (10 * gameStatus
						.getQualityScore())) + 1)) {
			return true;
		} else {
			return false;
		}
	}

	private Map<StrategyType, WeightedStrategy<Long>> generateStrategies() {
		Map<StrategyType, WeightedStrategy<Long>> map = new HashMap<CampaignOpportunity.StrategyType, WeightedStrategy<Long>>();
		map.put(StrategyType.Aggresive, new AggressiveStrategy(gameStatus, dpr));
		map.put(StrategyType.RandomLuck, new RandomLuckStrategy(gameStatus, dpr));
		if (dpr.getPropertyAsLong("numberOfSimulations", 0) > 2) {
			map.put(StrategyType.WinningHistory, new WinningHistoryStrategy(gameStatus, dpr));
		}
		return map;
	}

	private void loadConfigSuccessRates() {
		for (WeightedStrategy<Long> ws : strategies.values()) {
			Log.dailyInfo(this, "loading configuration for: " + ws.getName() + " Strategy");
			// The initial success weight for each strategy comes from a property named after it,
			// defaulting to 1.
			ws.setSuccess(dpr.getPropertyAsDouble("PreDefinedWeightFor" + ws.getName() + "Strategy", 1));
		}
	}

	private WeightedStrategy<Long> strategyRoulette() {
		// not every strategy type is always registered, so skip missing ones
		WeightedStrategy<Long> picked;
		do {
			// Uniform draw over the enum values with a new Random each time.
			picked = strategies.get(StrategyType.values()[new Random().nextInt(StrategyType.size)]);
		} while (picked == null);
		return picked;
	}

	public static Map<StrategyType, WeightedStrategy<Long>> getStrategies() {
		return strategies;
	}

}
