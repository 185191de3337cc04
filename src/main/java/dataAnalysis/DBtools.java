/*
 * Wraps one shared SQLite connection behind static helpers that create tables, insert, update and
 * read back numbers. connectToDB must run before any other call and closeDB after the last, since
 * every method uses the same connection field. Most helpers build SQL by joining the caller's
 * strings, so table names, conditions and values arrive already written as SQL text, with string
 * values carrying their own quotes. SQL errors are logged and not rethrown: writers then change
 * nothing and readers return -1 or an incomplete map.
 */
package dataAnalysis;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DBtools
{


	private static Connection connection = null;
	
	/**
	 * Loads the SQLite JDBC driver and opens agent2.db relative to the working directory. On
	 * failure the connection stays null and only a log entry remains.
	 */
	public static void connectToDB()
	{
		connection = null;
		try
		{
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection("jdbc:sqlite:agent2.db");
			Log.dailyInfo(DBtools.class,"Opened database successfully");
		}
		catch (Exception e)
		{
			Log.logException(DBtools.class,e);
		}
	}
	
	
	public static void createTable(String tableName, String...columns )
	{
		Statement stmt = null;
		try
		{
			
			stmt = connection.createStatement();
			// IF NOT EXISTS lets this run on every start without error once the table exists. Each
			// columns entry is a full column definition, joined with commas.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + "(");
			
			for (int i = 0; i < columns.length; i++)
			{
				sql.append(columns[i]);
				
				if (i+1 != columns.length) //no comma after the last column
					sql.append(",");
			}
			
			
			sql.append(")");
			stmt.executeUpdate(sql.toString());
			stmt.close();
			Log.dailyFine(DBtools.class,"Table Created successfuly");
		}catch (SQLException e)
		{
			Log.logException(DBtools.class,e);
		}
		
	}
	
	
	/**
	 * Builds the command, the table, an optional column list and the values verbatim. For example,
	 * table T, columns A and B and values 'x' and 2 give INSERT INTO T (A,B) VALUES('x',2);. With
	 * columns null, the values must follow the table's column order.
	 */
	public static void add(String table, String command, String[] columns, String[] values)
	{
		try (Statement stmt = connection.createStatement())
		{
			
			StringBuilder sql = new StringBuilder( command + " " + table);
			if (columns!= null)
			{
				sql.append(" (");
				for (int i = 0; i < columns.length;i++)
				{
					sql.append(columns[i]);
					if (i != columns.length-1)
						sql.append(",");
				}
				sql.append(")");
				
			}
			
			
			sql.append(" VALUES(");
			
			for (int i = 0; i < values.length;i++)
			{
				sql.append(values[i]);
				if (i != values.length-1)
					sql.append(",");
			}
			
			sql.append(");");
			Log.dailyFine(DBtools.class,sql.toString());
			
			
			
			stmt.executeUpdate(sql.toString());
			Log.dailyFine(DBtools.class,"Records created successfully");
		}
		catch (SQLException e)
		{
			Log.logException(DBtools.class,e);
		}	
	}
	
	
	/**
	 * Inserts one row whose values, in table order, are bound as parameters.
	 */
	public static void addWithParameters(String table, Object[] values)
	{
		// Builds one placeholder per value and binds each by 1-based index, so the driver handles
		// quoting.
		String marks = String.join(",", Collections.nCopies(values.length, "?"));
		try (PreparedStatement stmt = connection.prepareStatement("INSERT INTO " + table + " VALUES(" + marks + ");"))
		{
			for (int i = 0; i < values.length; i++)
				stmt.setObject(i + 1, values[i]);
			stmt.executeUpdate();
		}
		catch (SQLException e)
		{
			Log.logException(DBtools.class,e);
		}
	}

	public static void add(String table, String[] columns, String[] values)
	{
		add(table,"INSERT INTO",columns,values);	
	}
	
	public static void addOrReplace(String table, String[] columns, String[] values)
	{
		add(table,"INSERT OR REPLACE INTO",columns,values);	
	}
	
	
/**
 * Returns the first column of the first result row as a double, with rows sorted by descending
 * rowid. It returns -1 if the query fails.
 */
public static double getData(String table,String query,String where,String limit)
{
	
	double result = -1;
	
	try (Statement stmt = connection.createStatement())
	{
		
		Log.dailyFine(DBtools.class,"query to excute: " + "SELECT "+query+" FROM " + table + " WHERE " + where + " ORDER BY rowid DESC " + limit + ";");
		ResultSet rs = stmt.executeQuery("SELECT "+query+" FROM " + table + " WHERE " + where + " ORDER BY rowid DESC " + limit + ";");
		
		
			rs.next();
			result = rs.getDouble(1);
		
		Log.dailyFine(DBtools.class,"Records read successfull, the value is: " +result);
	}
	catch (SQLException e)
	{
		Log.logException(DBtools.class,e);
	}
	
	return result;
}
	
/**
 * conditionColumn must end in its comparison operator, such as NAME=, because the placeholder is
 * appended directly after it.
 */
public static double getPubData(String table , String query, String conditionColumn, String  conditionValue)
{
	double result = -1;
	// the condition value is bound as a parameter instead of being quoted into the SQL
	try (PreparedStatement stmt = connection.prepareStatement("SELECT "+query+" FROM " + table + " WHERE " + conditionColumn + "?;"))
	{

		Log.dailyFine(DBtools.class,"query to excute: " + "SELECT "+query+" FROM " + table + " WHERE " + conditionColumn +"'" + conditionValue + "';");
		stmt.setString(1, conditionValue);
		ResultSet rs = stmt.executeQuery();


		rs.next();
		result = rs.getDouble(1);

		Log.dailyFine(DBtools.class,"Records read successfull, the publisher is: " + conditionValue + ", column is: " + query + ", value is: " + result );
	}
	catch (SQLException e)
	{
		Log.logException(DBtools.class,e);
	}

	return result;
}

/**
 * Reads one row and returns its SUCCESS, TRIES and RATIO columns under the keys Success, Tries and
 * Ratio, which DPR.loadWeightedStrategyValues looks up. A failed query leaves the map without some
 * or all of these keys.
 */
public static Map<String, Double> getData(String table, String query, String where) {

		double result = -1;

		Map<String, Double> values = new HashMap<>();

		try (Statement stmt = connection.createStatement()) {

			Log.dailyFine(DBtools.class, "query to excute: " + "SELECT " + query + " FROM " + table + " WHERE " + where + ";");
			ResultSet rs = stmt.executeQuery("SELECT " + query + " FROM " + table + " WHERE " + where + ";");


			rs.next();
			values.put("Success", rs.getDouble("SUCCESS"));
			values.put("Tries", rs.getDouble("TRIES"));
			values.put("Ratio", rs.getDouble("RATIO"));

			Log.dailyFine(DBtools.class, "Records read successfull, the value is: " + result);
		} catch (SQLException e) {
			Log.logException(DBtools.class, e);
		}

		return values;



	}
	
	public static void closeDB() {
		
		
		try
		{
			connection.close();
			Log.dailyInfo(DBtools.class,"Closed database successfuly");
		} catch (SQLException e)
		{
			Log.logException(DBtools.class,e);
		}
		
		
	}



	/**
	 * Each updateValues entry is a complete assignment such as IMPS_LEFT=10, and the entries are
	 * joined with commas before the WHERE clause.
	 */
	public static void update(String table, String where, String[] updateValues )
	{
		try (Statement stmt = connection.createStatement())
		{
			
			StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
			if (updateValues != null)
			{
				for (int i = 0; i < updateValues.length; i++)
				{
					sql.append(updateValues[i]);
					if (i != updateValues.length -1)
						sql.append(",");
				}
			}

			sql.append(" WHERE " + where + ";");
			
			Log.dailyFine(DBtools.class,sql.toString());
			stmt.executeUpdate(sql.toString());
			Log.dailyFine(DBtools.class,"values updated successfuly");
		}
		catch (SQLException e)
		{
			Log.logException(DBtools.class,e);
		}	
	}
	
}
