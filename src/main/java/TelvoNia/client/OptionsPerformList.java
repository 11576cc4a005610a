/*
 * Edits a multi-line setting in a scrolling text area. The setting is stored as one configuration
 * string in which "@" separates the lines.
 */
package TelvoNia.client;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

class OptionsPerformList extends JComponent implements TelvoNiaOptionsInterface
{
	private JTextArea optionsList;
	private String labelName;
	private String configname;
	
	public OptionsPerformList(String label, String configname)
	{
		this.configname = configname;
		
		labelName = label+" :";
		
        optionsList = new JTextArea();
		this.setLayout(new GridLayout(1,1));
		
		this.add(new JScrollPane(optionsList));
		optionsList.setLineWrap(false);
	}
	
	
	public void saveConfig()
	{
		String tempText = "";

		try 
		{
			tempText = optionsList.getDocument().getText(0,optionsList.getDocument().getLength());
		} catch (BadLocationException e) 
		{
			TelvoNia.loader.handleException(e);
		}
		String tempConfig = "";
		// Each newline becomes "@". For example "a\nb" turns into "a@" and then "a@b" once the
		// text left after the last newline is appended.
		while (tempText.indexOf("\n") > -1)
		{
			tempConfig += tempText.substring(0,tempText.indexOf("\n"))+"@";
			tempText = tempText.substring(tempText.indexOf("\n")+1); 
		}
		tempConfig += tempText; 

		
		TelvoNia.setConfig(configname, tempConfig);
	}

	
	/**
	 * Adds to whatever the area already holds rather than replacing it. Each "@"-separated piece
	 * becomes one line ending in a newline, so "a@b" yields "a\nb\n", and an empty remainder adds
	 * nothing.
	 */
	public void setText(String text)
	{
		while (text.indexOf("@") > -1)
		{
			optionsList.append(text.substring(0,text.indexOf("@"))+"\n"); 
			text = text.substring(text.indexOf("@")+1); 
		}
			
		if (!text.equals("")) optionsList.append(text+"\n");
		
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
