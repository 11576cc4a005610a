/*
 * One channel tab: a status bar on top, a coloured message pane in the centre, an input field
 * below and the channel's user list on the right. Typed text is handed to the IRC library with
 * this channel as target. Incoming lines arrive through sendText, which also marks the tab when it
 * is not in front. User changes go through the users object, and each change refreshes the status
 * bar text. leave() parts the channel and removes it from the pool kept by TelvoNiaChannels.
 */
package TelvoNia.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Class representing one Channel window
 */
class TelvoNiaChannel extends javax.swing.JComponent {
	private String topicInfo = "";

	private JTextField sendtext;

	private TelvoNiaGuiColorPane textfield;

	private Button send;

	private TelvoNiaGui ircGUI;

	private String topic = "";

	private String channel;
	
	private TelvoNiaChannelStatusBar channelStatus;
	
	private javax.swing.JList userList;
	
	private boolean useGUI = false;

	private java.awt.PopupMenu popup;
	
	/**
	 * Holds the channel's users; the JList only displays the model that is handed to it below.
	 */
	private TelvoNiaUserList users = new TelvoNiaUserList(this);

	public TelvoNiaChannel(TelvoNiaGui gui, String channelname) {
		// Stored lowercase because TelvoNiaChannels lowercases the names it searches for and
		// compares them with equals.
		channelname = channelname.toLowerCase();
		useGUI = true;
		ircGUI = gui;
		this.channel = channelname;
		
		// Registered only on the input field, so pressing Enter submits. The field is cleared
		// after the text and channel name are passed on.
		ActionListener sendclick = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TelvoNia.getLoader().getIrcLib().processMessage(
						sendtext.getText(), channel);
				sendtext.setText("");
			}
		};
		
		
        
		this.setLayout(new BorderLayout(1,2));
		textfield = new TelvoNiaGuiColorPane();
		
		DefaultListModel userListModel= new DefaultListModel();
		userList = new JList(userListModel);
		
		sendtext = new JTextField("", 25);
		
		//PopupMenu for Userlists
		popup = new PopupMenu();
		popup.add("send PrivMSG");
		popup.add("Version");
		popup.add("Ping");
		popup.add("Time");
		popup.add("Whois");
		popup.addActionListener(new TelvoNiaUserListPopupClick(userList));
		// An AWT PopupMenu needs a parent component before it can be shown over it.
		this.add(popup);
		userList.addMouseListener(new TelvoNiaUserListPopup(userList, popup));
		
		sendtext.addActionListener(sendclick);

        channelStatus = new TelvoNiaChannelStatusBar(this);
        this.add(channelStatus, BorderLayout.NORTH);
        
		
		JScrollPane textScrollPane = new JScrollPane(textfield);
        this.add(textScrollPane,BorderLayout.CENTER);

        textfield.setScrollBar(textScrollPane);
        
		this.add(sendtext,BorderLayout.SOUTH);
		
        
	    userList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	    userList.setLayoutOrientation(JList.VERTICAL);
	    // With vertical orientation, -1 lets the list show as many rows as fit in its space.
	    userList.setVisibleRowCount(-1);
       
	    JScrollPane listScroller = new JScrollPane(userList);
	    listScroller.setPreferredSize(new Dimension(130, 80));
	    this.add(listScroller,BorderLayout.EAST);
	    
	    // Gives the users object the same model the JList displays.
	    users.setGuiList(userListModel);
	    
		
		this.setVisible(true);
	}
	
	/**
	 * Sends /part with an empty target, then drops this channel from the pool, which also removes
	 * its tab. After that it calls the tab pane's first change listener directly with a null
	 * event, so at least one listener must be registered and it must accept null.
	 */
	protected void leave() {
		TelvoNia.loader.ircLib.processMessage("/part "+channel,"");
		ircGUI.getChannels().removeChannel(channel);
		ircGUI.getTab().getChangeListeners()[0].stateChanged(null);
	}
	
	public void renameUser(String user, String newNick) {
		users.changeUserName(user, newNick);
	}
	
	public boolean hasUser(String user){
		return users.hasUser(user);
	}
	
	/**Call this if you made a change to value the title has to display (Users or topic)
	 * 
	 */
	private void updateTitle(){
		// For example, 3 users and topic "hi" give " (3 Users) - hi".
		channelStatus.setText(
				" ("+ users.getUserCount()+ " Users) - " + topic);		
	}
	
	/**
	 * @return The TelvoNiaUserList object associated with this channel
	 */
	public TelvoNiaUserList getUserList()
	{
		return users;
	}

	public void setTopic(String text){
		this.topic = text;
		// An empty topic updates only the status bar and prints nothing in the pane.
		if (topic.length() > 0)
			sendText("#TOPIC#"+topic, TelvoNia.getColor("TopicText"));
		updateTitle();
	}
	
	
	public void setTopicInfo(String text){
		topicInfo = text;
	}
	
	public void addUser(String userName){
		users.addUser(new TelvoNiaUser(userName));
		this.userList.validate();
		updateTitle();
	}
	
	/**
	 * Always black, and unlike sendText it does not mark the tab.
	 */
	public void display(String string){
		textfield.append(Color.BLACK, string+"\n");
	}
	
	public void removeUser(String username){
		users.removeUser(username);
		updateTitle();
	}
	
	public String getName(){
		return channel;
	}
	
	/**
	 * Sets only the lowercased name. No widgets, user view or gui reference are created.
	 */
	public TelvoNiaChannel(String channelname) {
		channelname = channelname.toLowerCase();
		this.channel = channelname;
		
	}

	public void sendText(String message, Color c) {
		sendText(message, c, false);
	}
	/**
	 * Appends the line to the pane and then marks this channel's tab unless it is the selected
	 * one.
	 */
	public void sendText(String message, Color c, boolean bold){
		textfield.append(c, message+"\n", bold);
		JTabbedPane tab = ircGUI.getTab();
		if (textfield != null){			
			// The tab is found by its title. JTabbedPane.add(Component) titles a tab with
			// getName(), which here returns the channel name. Once the title carries the HTML
			// colour prefix, this lookup returns -1 and no further marking happens.
			int currentPos = tab.indexOfTab(this.getName());
			//set the Tab Icon if Channel tab is not in foreground
			if (tab.getSelectedIndex() != currentPos && currentPos >-1){
				// Sets the change icon only when the option is on and no icon is set yet. The
				// colour step prefixes the title only once; with newMsgColorinHTML set to red,
				// "#java" becomes "<html><font color=red>#java".
				if (TelvoNia.getConfigBool("displayImage") && tab.getIconAt(currentPos) == null)
					tab.setIconAt(currentPos, TelvoNiaGui.CHANGEICON);
				
				//Change Color of Tab Text
				if (TelvoNia.getConfigBool("changeColorOnChange") && tab.getTitleAt(currentPos) != null &&
						!tab.getTitleAt(currentPos).startsWith(
							      "<html><font color="+ TelvoNia.getConfig("newMsgColorinHTML") + ">"))
					tab.setTitleAt(currentPos,"<html><font color="+ TelvoNia.getConfig("newMsgColorinHTML") 
							+ ">" + tab.getTitleAt(currentPos));
			}
		}
	}
	
	public String toString(){
		return getChannel();
	}

	public String getChannel() {
		return channel;
	}
	
	
}
