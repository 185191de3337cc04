// Stand-in for the game platform's class of this name: only what the agent calls.
package edu.umich.eecs.tac.props;

import se.sics.isl.transport.Transportable;

public class BankStatus implements Transportable {

	private final double accountBalance;

	public BankStatus(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public double getAccountBalance() {
		return accountBalance;
	}

	@Override
	public String toString() {
		return "BankStatus[balance=" + accountBalance + "]";
	}
}
