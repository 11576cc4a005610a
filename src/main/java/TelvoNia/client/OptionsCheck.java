/*
 * Shows a labelled check box for one boolean setting. saveConfig stores it in the shared
 * configuration as "1" when ticked and "0" when not. setText reads the same encoding, so any value
 * other than exactly "1", including "", leaves the box unticked.
 */
package TelvoNia.client;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

class OptionsCheck extends JComponent implements TelvoNiaOptionsInterface
{
	private JLabel labelName;
	private JCheckBox configCheck;
	private String configname;
	
	public OptionsCheck(String label, String configname)
	{
		this.configname = configname;
		
		labelName = new JLabel(label+" : ");
		
        configCheck = new JCheckBox();
        
		this.setLayout(new BorderLayout());
		this.add(labelName, BorderLayout.CENTER);
		
		this.add(configCheck,BorderLayout.EAST);
		
	}
	
	
	public void saveConfig()
	{
		TelvoNia.setConfig(configname, configCheck.isSelected()?"1":"0");
	}
	
	
	public void setText(String text)
	{
		configCheck.setSelected(text.equals("1"));
	}

	public String getConfigName() 
	{
		return configname;
	}
	
	public String getCaption()
	{
		return labelName.getText();
	}
}
