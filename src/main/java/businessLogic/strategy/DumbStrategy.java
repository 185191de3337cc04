/*
 * Returns whatever bid was last stored, through the value constructor or setBid, and computes
 * nothing itself.
 */
package businessLogic.strategy;

import dataAnalysis.DPR;
import dataAnalysis.GameStatus;

public class DumbStrategy<T> extends WeightedStrategy<T> {

	public DumbStrategy(GameStatus gameStatus, DPR dpr) {
		super(gameStatus, dpr);
		name="Dumb";
	}

	public DumbStrategy(GameStatus gameStatus, DPR dpr, T returnedValue) {
		super(gameStatus, dpr);
		bid = returnedValue;
	}
	
	@Override
	public T getBid() {
		return bid;
	}
	
	public void setBid(T b) {
		bid = b;
	}

	@Override
	public String getName() {
		return name;
	}
}
