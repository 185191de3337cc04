// Stand-in for the game platform's class of this name: only what the agent calls.
package tau.tac.adx.report.adn;

public enum MarketSegment {
	YOUNG, OLD, LOW_INCOME, HIGH_INCOME, MALE, FEMALE
}
