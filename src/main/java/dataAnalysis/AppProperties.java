/*
 * Keeps the program's settings as key/value pairs read from config.properties in the working
 * directory. The constructor loads the file once. getProperty and setProperty then work on the
 * in-memory set, and only save writes that whole set back, overwriting the file.
 */
package dataAnalysis;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

class AppProperties
{
	
	  private static final String FILE_NAME = "config.properties";
	 
	  private Properties prop = null;
	
	public AppProperties()
	{
		loadProperties();
	}
	
	
	/**
	 * Can be called again to reload. The previous set is held in oldProp so that a missing or
	 * unreadable file leaves the last loaded settings in place.
	 */
	public void loadProperties() {

		
			InputStream input= null;
			Properties oldProp = prop;
				try {
					
					Log.logger(this).info("Loading configuration from " + System.getProperty("user.dir") + "/" + FILE_NAME);
					
					input = new FileInputStream(FILE_NAME);
					// load a properties file
					prop = new Properties();
					prop.load(input);
					
					
				} 
					
				catch (FileNotFoundException fe) {
					if (oldProp!=null)
					{
						Log.logger(this).warning("Properties file not found, using last game properties");
						prop = oldProp;
					}
					else
					{
						Log.logger(this).warning("Properties file not found, creating empty");
						prop = new Properties();
						// Writes the empty set out so the file exists for the next load.
						save();
					}
						
				}
				catch (IOException e) {
					Log.logException(this, e);
					// Reached only when no set has been created yet. Falling back to the old or an
					// empty set guarantees prop is non-null for getProperty, setProperty and save.
					if (prop == null)
					{
						if (oldProp != null)
							prop = oldProp;
						else
							prop = new Properties();
					}
				}
				finally
				{
					if (input != null)
					{
						try
						{
							input.close();
						} catch (IOException e)
						{
							Log.logException(this, e);
						}
					}
				}
		}
	
	
	public String getProperty(String name, String defaultVal)
	{
		String rs = prop.getProperty(name);
		// A missing key records the default in the set, so the next save writes the default to the
		// file.
		if (rs == null)
		{
			setProperty(name,defaultVal);
			rs = defaultVal;
		}

		
		return rs;
	}

	public void setProperty(String name, String value)
	{
		prop.setProperty(name,value);
	}

	public void save()
	{
		OutputStream out = null;
		try
		{
			Log.logger(this).info("Saving configuration to " + System.getProperty("user.dir") + "/" + FILE_NAME);
			
			out = new FileOutputStream(FILE_NAME, false);
			prop.store(out, null);

		} catch (Exception e)
		{
			Log.logException(this, e);
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				} catch (IOException e)
				{
					Log.logException(this, e);
				}
			}
		}
	}
	
	
}
