/*
 * Supplies the daily UCS bid. On each GameStatus notification with a pending campaign,
 * generateUcsBid counts consecutive days with a low UCS level and sets the continuous strategy: a
 * fixed bid on day 0, and the adaptive strategy on day 3. After enough low-UCS days with active
 * campaigns, a one-day high fixed bid replaces it, which getUcsBid uses once before restoring the
 * continuous strategy.
 */
package businessLogic;

import businessLogic.strategy.AdaptiveUcsStrategy;
import businessLogic.strategy.DumbStrategy;
import businessLogic.strategy.Strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;
import dataAnalysis.Log;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.tuple.Pair;

public class UCSBid implements Observer {
	private GameStatus gameStatus = GameStatus.instance();
	private DPR dpr = DPR.instance();
	private Strategy<Double> strategy = null;
	/**
	 * Non-null only between setOneDayStrategy and the next getUcsBid; it holds the continuous
	 * strategy to return to.
	 */
	private Strategy<Double> suspendedStrategy = null;
	private int daysWithLowUcsCount = 0;
	private int updatedOnDay = 0;

	UCSBid() {
		/* register for game status updates */
		gameStatus.addObserver(this);
	}

	private void setOneDayStrategy(Strategy<Double> st) {
		// Only the first one-day call saves the current strategy, so repeated calls never save a
		// one-day strategy as the one to return to.
		if (suspendedStrategy == null)
			this.suspendedStrategy = strategy;
		this.strategy = st;

	}

	private void returnToContinuousStrategy() {
		this.strategy = suspendedStrategy;
		suspendedStrategy = null;
	}

	public double getUcsBid() {
		// Builds a strategy on demand if no notification has done so yet.
		if (strategy == null) {
			generateUcsBid();
		}
		double result = strategy.getBid();

		if (suspendedStrategy != null) {
			returnToContinuousStrategy();
		}

		return result;
	}

	@Override
	public void update(Observable obs, Object x) {
		if (obs == gameStatus && gameStatus.getPendingCampaign() != null) {
			generateUcsBid();
		}
	}

	private void generateUcsBid() {
		Pair<Double, Double> lastUcs = gameStatus.getLastUcsAndItsPrice();
		// Counted at most once per day, and day 0 is never counted because updatedOnDay starts at
		// 0; a missing UCS result resets the count.
		if (gameStatus.getDay() > updatedOnDay) {
			if (lastUcs != null && lastUcs.getLeft() < dpr.getPropertyAsDouble("minimumUcsLevelTarget", 0.6)) {
				daysWithLowUcsCount++;
			} else {
				daysWithLowUcsCount = 0;
			}
			updatedOnDay = gameStatus.getDay();
		}

		// With the defaults the bid is 1 * 1.5 = 1.5, and days 1 and 2 keep this strategy.
		if (gameStatus.getDay() == 0 || strategy == null) {
			double ucsBid = dpr.getPropertyAsDouble("defaultUcsBid", 1)
					* dpr.getPropertyAsDouble("firstDaysUcsBidMultiplier", 1.5);
			Log.dailyInfo(this, "First 2 days aggressive ucs bid: " + ucsBid);
			this.strategy = new DumbStrategy<Double>(gameStatus, dpr, ucsBid);
		} else if (gameStatus.getDay() == 3) {
			this.strategy = new AdaptiveUcsStrategy(gameStatus,dpr);
		}
		// With the default of 5, the fifth counted low day triggers the one-day bid, and it is set
		// again on each later call while the count stays at or above the threshold.
		if (gameStatus.getActiveCampaignsCount() > 0
				&& daysWithLowUcsCount >= dpr.getPropertyAsLong("marketBreakWaitUcs", 5)) {
			Log.dailyInfo(this, "After %d days of low ucs, suggesting high bid of %.2f", daysWithLowUcsCount,
					dpr.getPropertyAsDouble("maxUcsBid", 100000));
			this.setOneDayStrategy(new DumbStrategy<Double>(gameStatus, dpr, dpr.getPropertyAsDouble("maxUcsBid", 7.0)));
		}

	}
}
