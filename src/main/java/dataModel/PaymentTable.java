/*
 * Builds a lookup from a combined bucket key to a payment coefficient. updateTable defines three
 * groups of Interval buckets, parses a 3x8 coefficient string and stores one coefficient for each
 * of the 24 combinations of one bucket per group. Both constructors run updateTable, so the
 * interval arrays are set before getIntervalPermutations reads them. getIntervalPermutations lists
 * the same 24 combinations as arrays ordered success, importance, previous day.
 */
package dataModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PaymentTable {
	
	private Map<Integer, Double> payments;
	
	public PaymentTable(){
		// Uses the built-in coefMatrix constant declared at the bottom of the class.
		payments = updateTable(coefMatrix);
	}
	
	public PaymentTable(String coefMatrix) {
		payments = updateTable(coefMatrix);
	}

	public Map<Integer, Double> getPayments() {
		return payments;
	}

	public void setPayments(Map<Integer, Double> payments) {
		this.payments = payments;
	}
	
	private Interval[] prevIntervals;
	private Interval[] succIntervals;
	private Interval[] impIntervals;

	public Map<Integer, Double> updateTable(String paymentTableCoef) {

		// each interval group uses its own bit range, so flags can be OR-combined into one key
		prevIntervals = new Interval[] { new Interval(0, 0.499, 0),
				new Interval(0.5, 1, 1) };

		// The third arguments are 0, 16 and 32 here, 0, 256, 512 and 768 for impIntervals, and 0
		// and 1 for prevIntervals, so the three groups never share a bit.
		succIntervals = new Interval[] { new Interval(0, 0.299, 0 << 4),
				new Interval(0.3, 0.699, 1 << 4),
				new Interval(0.7, 1, 2 << 4) };

		impIntervals = new Interval[] { new Interval(0, 0.199, 0 << 8),
				new Interval(0.2, 0.499, 1 << 8),
				new Interval(0.5, 0.799, 2 << 8),
				new Interval(0.8, 1, 3 << 8) };

		int prevDayLow = prevIntervals[0].getFlag();
		int prevDayHigh = prevIntervals[1].getFlag();
		int succRatioLow = succIntervals[0].getFlag();
		int succRatioMiddle = succIntervals[1].getFlag();
		int succRatioHigh = succIntervals[2].getFlag();
		int impAcqLow = impIntervals[0].getFlag();
		int impAcqMidLow = impIntervals[1].getFlag();
		int impAcqMidHigh = impIntervals[2].getFlag();
		int impAcqHigh = impIntervals[3].getFlag();

		// The row index of coef selects the succIntervals bucket. Within a row, the eight columns
		// walk the impIntervals buckets from low to high, two columns each, and the previous-day
		// order alternates: low-high, high-low, low-high, high-low.
		double[][] coef = parseCoefMatrix(paymentTableCoef);

		Map<Integer, Double> payments = new HashMap<Integer, Double>();
		payments.put(succRatioLow | impAcqLow | prevDayLow, coef[0][0]);
		payments.put(succRatioLow | impAcqLow | prevDayHigh, coef[0][1]);
		payments.put(succRatioLow | impAcqMidLow | prevDayHigh, coef[0][2]);
		payments.put(succRatioLow | impAcqMidLow | prevDayLow, coef[0][3]);
		payments.put(succRatioLow | impAcqMidHigh | prevDayLow, coef[0][4]);
		payments.put(succRatioLow | impAcqMidHigh | prevDayHigh, coef[0][5]);
		payments.put(succRatioLow | impAcqHigh | prevDayHigh, coef[0][6]);
		payments.put(succRatioLow | impAcqHigh | prevDayLow, coef[0][7]);
		payments.put(succRatioMiddle | impAcqLow | prevDayLow, coef[1][0]);
		payments.put(succRatioMiddle | impAcqLow | prevDayHigh, coef[1][1]);
		payments.put(succRatioMiddle | impAcqMidLow | prevDayHigh, coef[1][2]);
		payments.put(succRatioMiddle | impAcqMidLow | prevDayLow, coef[1][3]);
		payments.put(succRatioMiddle | impAcqMidHigh | prevDayLow, coef[1][4]);
		// With the default matrix, coef[1][5] is 0.9, so middle success with mid-high importance
		// and a high previous day maps to 0.9.
		payments.put(succRatioMiddle | impAcqMidHigh | prevDayHigh, coef[1][5]);
		payments.put(succRatioMiddle | impAcqHigh | prevDayHigh, coef[1][6]);
		payments.put(succRatioMiddle | impAcqHigh | prevDayLow, coef[1][7]);
		payments.put(succRatioHigh | impAcqLow | prevDayLow, coef[2][0]);
		payments.put(succRatioHigh | impAcqLow | prevDayHigh, coef[2][1]);
		payments.put(succRatioHigh | impAcqMidLow | prevDayHigh, coef[2][2]);
		payments.put(succRatioHigh | impAcqMidLow | prevDayLow, coef[2][3]);
		payments.put(succRatioHigh | impAcqMidHigh | prevDayLow, coef[2][4]);
		payments.put(succRatioHigh | impAcqMidHigh | prevDayHigh, coef[2][5]);
		payments.put(succRatioHigh | impAcqHigh | prevDayHigh, coef[2][6]);
		payments.put(succRatioHigh | impAcqHigh | prevDayLow, coef[2][7]);

		return payments;
	}

	/**
	 * Splits rows on ';' and cells on ',', trimming each cell so the spaces after ';' in
	 * coefMatrix are ignored. The array is fixed at 3x8: missing rows or cells stay 0.0, an extra
	 * row or cell throws ArrayIndexOutOfBoundsException, and a non-numeric cell throws
	 * NumberFormatException from Double.valueOf.
	 */
	private double[][] parseCoefMatrix(String paymentTableCoef) {
		double[][] coef = new double[3][8];
		int rowIndex = 0;
		for (String row : paymentTableCoef.split(";")) {
			int colIndex = 0;
			for (String cell : row.split(",")) {
				coef[rowIndex][colIndex] = Double.valueOf(cell.trim());
				colIndex++;
			}
			rowIndex++;
		}
		return coef;
	}
	
	private Collection<Interval[]> intervalPermutations = null;
	
    /**
     * Built on the first call and cached after that. It loops over succIntervals outermost and
     * prevIntervals innermost, giving 3*4*2 = 24 arrays, the first being {succ[0], imp[0],
     * prev[0]}.
     */
    public Collection<Interval[]> getIntervalPermutations(){
        if (intervalPermutations==null){
            intervalPermutations = new LinkedList<Interval[]>();
            for (Interval succ:succIntervals){
                for (Interval imp:impIntervals){
                    for (Interval prev:prevIntervals){
                        intervalPermutations.add(new Interval[]{succ,imp,prev});
                    }
                }
            }
        }
        return intervalPermutations;
    }
	
	public static final String coefMatrix = "2.0,1.5,1.2,1.3,1.1,1.1,0.9,1.0; "
			+ "1.2,1.2,1.0,1.0,1.0,0.9,0.7,0.9; "
			+ "1.1,1.1,1.0,1.1,0.9,0.8,0.7,0.8";	
	
}
