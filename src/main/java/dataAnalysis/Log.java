package dataAnalysis;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging helpers: one java.util.logging Logger per class, and daily lines that start with the
 * game day.
 */
public class Log {

	/**
	 * @return the logger named for the object's class, or for the Class itself where one is passed
	 */
	public static Logger logger(Object source) {
		Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
		return Logger.getLogger(type.getName());
	}

	public static void dailyInfo(Object source, String text, Object... args) {
		daily(source, Level.INFO, text, args);
	}

	public static void dailyFine(Object source, String text, Object... args) {
		daily(source, Level.FINE, text, args);
	}

	/**
	 * The text is formatted only when arguments are given, since some texts already hold a '%'.
	 */
	private static void daily(Object source, Level level, String text, Object[] args) {
		Logger logger = logger(source);
		if (logger.isLoggable(level))
			logger.logp(level, logger.getName(), null, "Day " + GameStatus.instance().getDay() + ": "
					+ (args.length == 0 ? text : String.format(text, args)));
	}

	public static void logException(Object source, Exception e) {
		logger(source).log(Level.SEVERE, e.toString(), e);
	}
}
