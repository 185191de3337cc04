/*
 * Adds a success-based weight to the strategy base. Success and tries both start at 1, so a new
 * strategy weighs 1.0.
 */
package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

public abstract class WeightedStrategy<T> extends Strategy<T>{

	/** used for calculating weight */
	protected double success = 1;
	protected double tries = 1;
	
	protected double profitMargin; // per imp
	protected Long lastCampaignReach;

	// The Strategy name
	protected String name;
		
	public WeightedStrategy(GameStatus gameStatus, DPR dpr){
		super(gameStatus, dpr);
	}
	
	/**
	 * The weight is the success rate: for example, 3 successes in 6 tries give 0.5.
	 */
	public double getWeight() {
		return success / tries;
	}

	public double getSuccess() {
		return success;
	}

	public void setSuccess(double success) {
		this.success = success;
	}

	public double getTries() {
		return tries;
	}

	public void setTries(double tries) {
		this.tries = tries;
	}	

	public String getName() {
		return null;
	}
}
