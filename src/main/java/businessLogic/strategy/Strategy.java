package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

/**
 * Base for all bid strategies; T is the type of the bid value.
 */
public abstract class Strategy<T> {
	
	protected T bid;
	
	protected DPR dpr;
	
	protected GameStatus gameStatus;
	
	/**
	 * Starts at -1 until setRatings is called.
	 */
	protected double ratings = -1;


	
	/**
	 * Multiplier applied to bids; subclasses adjust it in adapt.
	 */
	protected double ratio = 1.0;

	public Strategy(GameStatus gameStatus, DPR dpr) {
		this.gameStatus = gameStatus;
		this.dpr = dpr;
	}

	public abstract T getBid();

	
	/**
	 * @return ratio based on which to alter bid  
	 */
	public double getRatio() {
		return ratio;
	}
	
	/**
	 * set ratio based on which to alter bid
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
	
	public double getRatings() { 
		return ratings;
	}
	
	public void setRatings(double r) {
		ratings = r;
	}

	/**
	 * Lets a strategy adjust itself after a bid result.
	 * @param won if the bid caused us to win
	 */
	public void adapt(boolean won) {
		//nothing to do if not a weighted strategy.
	}

}
