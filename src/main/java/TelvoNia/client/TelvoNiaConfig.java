/*
 * Keeps configuration as name/value pairs in two parallel arrays that share one index and one
 * count. Lookups match names without regard to case. Entries are read from text lines of the form
 * name=value and written back in the same form, in insertion order.
 */
package TelvoNia.client;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;

/**
 * Stores configuration values
 */

public class TelvoNiaConfig {
	/**
	 * Fixed at 100 slots. Adding a 101st distinct name throws ArrayIndexOutOfBoundsException,
	 * since the arrays never grow.
	 */
	private String configname[] = new String[100];

	private String configvalue[] = new String[100];

	private int confcount = 0;

	public TelvoNiaConfig() {
	}

	public TelvoNiaConfig(InputStream input) {
		loadConfigfromStream(new InputStreamReader(input));
	}
	
	/**
	 * Returns "" when no name matches.
	 */
	public String getConfig(String confname) {
		for (int i = 0; i < confcount; i++) {
			if (configname[i].equalsIgnoreCase(confname))
				return configvalue[i];
		}
		return "";
	}

	/**
	 * Returns 0 when the name is missing or its value does not parse. For example "abc" or " 5"
	 * gives 0, because parseInt does not trim.
	 */
	public int getConfigInt(String confname) {
		for (int i = 0; i < confcount; i++) {
			if (configname[i].equalsIgnoreCase(confname)) {
				try {
					return Integer.parseInt(configvalue[i]);
				} catch(Exception e) {
					return 0;
				}
			}
		}

		return 0;

	}

	/**
	 * An existing name, in any case, has only its value replaced and keeps its first spelling;
	 * otherwise the pair is appended at index confcount.
	 */
	public void setConfig(String confname, String confvalue) {
		for (int i = 0; i < confcount; i++) {
			if (configname[i].equalsIgnoreCase(confname)) {
				configvalue[i] = confvalue;
				return;
			}
		}
		configname[confcount] = confname;
		configvalue[confcount] = confvalue;
		confcount++;
	}

	/**
	 * If the file is missing, the values already held are kept.
	 */
	public void loadConfigFromFile(String filename) {
		try {
			loadConfigfromStream(new FileReader(filename));
		} catch (FileNotFoundException e) {
			System.out.println("Error reading ConfigFile:" +filename);
			TelvoNia.loader.handleException(e);
		}
	}
	
	public void saveConfigToFile(String filename){
		BufferedWriter newConfigFile;
		try {
			newConfigFile = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(filename)));
		for (int i = 0; i < confcount; i++) {
			newConfigFile.write(configname[i]+ "=" +configvalue[i]+"\n");
		}
		newConfigFile.close();
		} catch (Exception e) {
			TelvoNia.loader.handleException(e);
		}
	}
	
	protected void loadConfigfromStream(Reader input) {
		try {
			BufferedReader fr = new BufferedReader(input);
			String text = "";

			while ((text = fr.readLine()) != null) {
		        // A line needs "=" after its first character and must not start with "#". It
		        // splits at the first "=", so "a=b=c" gives name "a" and value "b=c", while "=x"
		        // is skipped. A later line with the same name overrides an earlier one.
		        if (text.indexOf("=") > 0 && text.indexOf("#") != 0)
		          setConfig(text.substring(0, text.indexOf("=")), text
		              .substring(text.indexOf("=") + 1));
		      }
		      fr.close();
		    } 
		  	catch (IOException e) {
		  		System.err.println("Error while reading config file");
		  		TelvoNia.loader.handleException(e);
		    }
	}

}
