/*
 * Contract for an options editor bound to one caption and config key.
 */
package TelvoNia.client;

public interface TelvoNiaOptionsInterface {
	void saveConfig();
	void setText(String text);
	String getConfigName();
	String getCaption();
}
