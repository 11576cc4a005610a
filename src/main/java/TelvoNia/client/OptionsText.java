/*
 * A text field whose contents saveConfig writes unchanged to the configuration entry named
 * configname; getCaption supplies its label with " :" appended.
 */
package TelvoNia.client;

import javax.swing.JTextField;

class OptionsText extends JTextField implements TelvoNiaOptionsInterface
{
	private String labelName;
	private String configname;
	
	public OptionsText(String label, String configname)
	{
		labelName = label+" :";
		this.configname = configname;
		
	}
	
	public void saveConfig()
	{
		TelvoNia.setConfig(configname, this.getText());
	}

	
	public String getConfigName() 
	{
		return configname;
	}
	
	public String getCaption()
	{
		return labelName;
	}

	
}
