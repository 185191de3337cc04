/*
 * A closed range with an integer flag, where contains includes both ends: Interval(0.4, 0.6, f)
 * contains 0.6 but not 0.61.
 */
package dataModel;

public class Interval {

	double low;
	double high;
	int flagValue;

	public Interval(double low, double high, int flagValue) {
		assert low <= high;
		this.low = low;
		this.high = high;
		this.flagValue = flagValue;
	}

	public boolean contains(double x) {
		if (less(x, this.low) || less(this.high, x)) {
			return false;
		} else {
			return true;
		}
	}

	private boolean less(Double x, Double y) {
		if (x.compareTo(y) < 0)
			return true;
		else
			return false;
	}

	public int getFlag() {
		return this.flagValue;
	}

	public double getLow() {
		return low;
	}

	public double getHigh() {
		return high;
	}
}
