/*
 * Static hub for the client. main loads the bundled default settings and colours, lays a
 * TelvoNia.config from the working directory over the settings, then builds and shows the GUI and
 * creates the loader with it. Other classes reach the GUI, the loader and the settings through the
 * static accessors, which return the fields main sets. quitTelvoNia stores the window layout into
 * the settings, shuts down the IRC library, writes the settings to TelvoNia.config and ends the
 * process.
 */
package TelvoNia.client;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFrame;

public class TelvoNia {
	static TelvoNiaLoader loader;
	private static TelvoNiaGui gui;
	protected static String AppTitle = "TelvoNia 0.2.2";

    private static TelvoNiaConfig Config;
	private static TelvoNiaConfig ColorConfig;
	
	public static Image getTelvoNiaIcon(JFrame window) {
		Toolkit tk = window.getToolkit();
		
		Image Iconimage = tk.createImage(TelvoNia.class.getResource("/TelvoNia/Resources/Icon.png"));
		// wait until the image is fully loaded
		while(!tk.prepareImage(Iconimage, -1, -1, window)) {
			try {
				// Polls every 100 ms; an exception from the sleep is ignored and the wait goes on.
				Thread.sleep(100);
			} catch (Exception e) {}    
		}
		return Iconimage;
	}
	public static void main(String[] args) {
		// Defaults come from resources bundled with the classes; a TelvoNia.config in the working
		// directory is then loaded on top. Both configs exist before the GUI and loader are
		// created.
		Config = new TelvoNiaConfig(TelvoNia.class.getResourceAsStream("/TelvoNia/Resources/TelvoNia.config"));
		ColorConfig = new TelvoNiaConfig(TelvoNia.class.getResourceAsStream("/TelvoNia/Resources/TelvoNia.colors"));
		File configFile = new File("TelvoNia.config");
		if (configFile.exists()) Config.loadConfigFromFile("TelvoNia.config");
		gui = new TelvoNiaGui();
		gui.setVisible(true);
		loader = new TelvoNiaLoader(gui);
	}
	static TelvoNiaGui getGui() {
    	return gui;
	}
	static TelvoNiaLoader getLoader() {
    	return loader;
	}
	public static Color getColor(String text) {
		// An empty value becomes black. Example "255,128,0": r=255 leaves "128,0", g=128 leaves
		// "0", b=0.
		text=ColorConfig.getConfig(text);
		if ("".equals(text)) text="0,0,0"; //to prevent exeptions...
		int r=Integer.parseInt(text.substring(0, text.indexOf(",")));
		text=text.substring(text.indexOf(",")+1);
		int g=Integer.parseInt(text.substring(0, text.indexOf(",")));
		text=text.substring(text.indexOf(",")+1);
		int b=Integer.parseInt(text);
		return new Color(r,g,b);
	}
	public static String getConfig(String confname) {
		return Config.getConfig(confname);
	}
	public static int getConfigInt(String confname) {
		return Config.getConfigInt(confname);
	}
	public static void setConfig(String confname, String confvalue) {
		Config.setConfig(confname, confvalue);
	}
	public static void quitTelvoNia() {
		gui.savePosition();
		gui.getOptionsDlg().saveSize();
		loader.ircLib.shutdown();
		// The position and options size must be put into Config before this write, or they are
		// lost.
		Config.saveConfigToFile("TelvoNia.config");
		System.exit(0);
	}
	public static boolean getConfigBool(String string) {
		// Only the value 1 counts as true; 0, 2 or any other value gives false.
		if (getConfigInt(string)==1) return true;
		else return false;
	}
}
