package TelvoNia.client;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JTabbedPane;

/**
 * Class representing a pool of available channel windows
 */
public class TelvoNiaChannels {
	/**
	 * Maximum of channels = size of the Array channels[]
	 */
	private int maxchannels;
	/**
	 * Array with all the channel objects
	 */
	private TelvoNiaChannel channels[];
	/**
	 * Array with all the userchat objects
	 */
	private TelvoNiaUserChat userWindows[];
	
	/**
	 * Names of the channels left by leaveAllChannels, used by rejoinAll
	 */
	private String channelSave[];
	
	/**
	 * Number of channels currently available
	 */
	private int channelCount = 0;
	
	/**
	 * Maximum number of userchat windows
	 */
	private int maxUserWindows = 5;

	/**
	 * Reference to the main gui
	 */
	private TelvoNiaGui gui;

	private JTabbedPane tab;
		
	/**
	 * Create new channel (pool) Object
	 * @param ircgui the main gui to use
	 * @param count number of channel slots to begin with
	 */
	public TelvoNiaChannels(TelvoNiaGui ircgui, int count) {
		// count is the first pool size; newChannel doubles it when all slots are in use.
		maxchannels = count;
		channels = new TelvoNiaChannel[maxchannels];
		userWindows = new TelvoNiaUserChat[maxUserWindows];
		
		gui = ircgui;	    
	}
	
	public void rejoinAll(){
		// Joins every name saved by leaveAllChannels, then forgets the list, so a second call
		// rejoins nothing.
		if (channelSave != null)
			for (int i = 0; i < channelSave.length; i++)
				TelvoNia.loader.processMessage("/join "+channelSave[i],"");
		channelSave = null;
	}
	
	public void sendToChannel(String channel, String message, Color c)
	{
		sendToChannel(channel, message, c, false);
	}
	
	/**
	 * Search for a channel and return it
	 * @param channelName The name of the channel (#any_name)
	 * @return The TelvoNiaChannel object. if not found null will be returned)
	 */
	public TelvoNiaChannel getChannel(String channelName)
	{
		// Stored names are lowercase; the argument is lowercased and trimmed to match them.
		channelName = channelName.toLowerCase();
		
		for(int i = 0; i< channelCount; i++)
			if (channels[i].getChannel().equals(channelName.trim())
					)
			{
				return channels[i];
			}
		
		System.err.println("Channel "+channelName+" not found");
		return null;
	}

	
	/**Remove a channel from the Array
	 * @param channel
	 */
	public void removeChannel(String channel){
		// Slots 0 to channelCount-1 stay filled with no gaps: later entries shift down one place
		// and the last used slot is cleared.
		for (int i = 0; i < channelCount; i++)
			if(channels[i].getChannel().equals(channel))
			{
				int j=i;
				gui.getTab().remove(channels[i]);
				for(j=i;j<channelCount-1;j++)
					channels[j] = channels[j+1];
				channels[j] = null;
				channelCount--;
				return;
			}
		
		
		
	}
	/**
	 * Create a new channel window, only for names starting with #
	 * new Channels will automatically be selected after creating
	 * @param channel The name to use (#name)
	 */
	public void newChannel(String channel) {
		// Names not starting with "#" create nothing and leave channelCount unchanged.
		if (channel.indexOf("#") == 0)
		{
			if (channelCount == maxchannels) channels = Arrays.copyOf(channels, maxchannels *= 2);
			channels[channelCount] = new TelvoNiaChannel(gui, channel);
			gui.getTab().add(channels[channelCount]);
			gui.getTab().setSelectedIndex(
					gui.getTab().indexOfComponent(channels[channelCount]));	
			channelCount++;
		}
	}
	
	/**Rename an user on all channels, he is on, to a new user
	 * 
	 * @param user
	 * @param newNick
	 */
	public void userChangedNick(String user, String newNick) {
		for (int i = 0; i < channelCount; i++)
			if (channels[i].hasUser(user)){
				channels[i].renameUser(user, newNick);
				channels[i].sendText(user+ " changed Nick to "+newNick, TelvoNia.getColor("Nickchange"));
			}			
		
	}
	
	/**Remove User from all channels, he is on
	 * 
	 * @param user
	 */
	public void userQuit(String user, String message){
		for (int i = 0; i < channelCount; i++)
			if (channels[i].hasUser(user))
			{
				channels[i].removeUser(user);
				channels[i].sendText(user + " has Quit:" + message, TelvoNia.getColor("Quit"));
			}
	}

	/**Leave all channels, remembering their names for rejoinAll
	 */
	public void leaveAllChannels(){		
		//create a temporary String Array with as many places for channel names as needed
		//to hold the Names of channels to leave + the old names for channel save
		int tmpchannelLength = 0;
		if (channelSave != null)
			tmpchannelLength = channelSave.length;
		// Names saved by an earlier call and not yet rejoined are kept ahead of the new ones. For
		// example, 2 saved names and 3 open channels give an array of 5.
		String[] tmpchannelSave = new String[channelCount+tmpchannelLength];

		//copy old channel names into the beginning of the new array if they exist
		for(int i=0;i<tmpchannelLength;i++)
			tmpchannelSave[i]=channelSave[i];
		
		//copy name of channel in pool
		int tempChannelCount = channelCount;
		// leave() removes the channel in slot 0 and shifts the rest down, so slot 0 always holds
		// the next channel. The count is copied first because channelCount drops on each pass.
		for (int i = 0; i < tempChannelCount; i++){
			tmpchannelSave[i+tmpchannelLength] = channels[0].getChannel();
			channels[0].leave();
		}
		channelSave = tmpchannelSave;		
	}
	
	/**Create new window or search for existing, if a message was sent from 
	 * another user (pm)
	 * @param user
	 * @param message
	 */
	public void messageFromUser(String user, String message){
		 // With displayMCServInStatus on, messages from MemoServ or NickServ, in any letter case,
		 // go to the status field instead of a chat tab.
		 if (TelvoNia.getConfigBool("displayMCServInStatus") &&
		            (user.toLowerCase().equals("memoserv") || user.toLowerCase().equals("nickserv")))
		           gui.getStatusField().printMessage("<" + user + "> " + message, TelvoNia.getColor("MCServInStatus"));
		        else{
			//Search for existing Userwindow
			int nextpos=0;
			// Scans the slots from the start, past empty ones, and stops at a match or at the end
			// of the array.
			while (nextpos < maxUserWindows)
			{
				if (userWindows[nextpos] != null && userWindows[nextpos].toString().equals(user)) break;				
				nextpos++;
				if (nextpos == maxUserWindows) break;
			}
			//send to existing window
			if (nextpos < maxUserWindows && userWindows[nextpos] != null && userWindows[nextpos].toString().equals(user))
			{
				userWindows[nextpos].sendText(message, Color.BLACK);
				return;
			}
			//create new window
			else
			{
				//search for free userwindow
				nextpos = 0;
				while (nextpos != maxUserWindows && userWindows[nextpos] != null)
				{
					nextpos++;
				}
				
				//userWindows array full
				if(nextpos == maxUserWindows)
				{
					 // All slots are in use, so the array doubles, for example from 5 to 10.
					 // nextpos, the old length, becomes the first free slot.
					 TelvoNiaUserChat[] tempArray = new TelvoNiaUserChat[maxUserWindows*2];
					 for (int i = 0; i < maxUserWindows; i++)
						 tempArray[i]= userWindows[i];
					 userWindows = tempArray;
					 maxUserWindows = maxUserWindows*2;
				}
				userWindows[nextpos] = new TelvoNiaUserChat(gui,user);
				gui.getTab().add(userWindows[nextpos],user);
				userWindows[nextpos].sendText(message, Color.BLACK);
				
			}
		}
		
	}
	
	/**Remove a closed usertab from the userchat list
	 * 
	 * @param chat
	 */
	public void removeUserChat(TelvoNiaUserChat chat){
		for (int i=0;i<userWindows.length;i++)
			if (userWindows[i] == chat)
			{
				// The slot is left null so that messageFromUser can reuse it.
				userWindows[i] = null;
				return;
			}
	}
	
	
	
	public void sendToChannel(String channel, String message, Color c, 
			boolean bold){
		channel = channel.trim().toLowerCase();		
		for(int i = 0; i< channelCount; i++)
			if (channels[i].getChannel().equals(channel))
			{
				channels[i].sendText(message, c, bold);
				return;
			}
		
		//create new Channel
		newChannel(channel);
		if (channel.indexOf("#") == 0) channels[channelCount-1].sendText(message, c, bold);
		else gui.getStatusField().printMessage(message, c); //newChannel opens no window for this name
	}
	
}
