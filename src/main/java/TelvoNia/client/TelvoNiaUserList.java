package TelvoNia.client;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

/**
 * Holds channel members twice: TelvoNiaUser objects in arrival order, and their shown, prefixed
 * nicks kept sorted in the list model.
 */
class TelvoNiaUserList {
	private TelvoNiaChannel channel;
	private ArrayList users = new ArrayList();
	private DefaultListModel userList;
	public TelvoNiaUserList(TelvoNiaChannel channel)
	{
		this.channel = channel;
	}
	/**
	 * Has to be called before any add, remove or change, since those all use the list model.
	 */
	public void setGuiList(DefaultListModel userList)
	{
		this.userList=userList;
	}
	public int getUserCount() { return users.size(); }
	public boolean hasUser(String user) {
		for (int i = 0; i < users.size(); i++) {
			TelvoNiaUser tempuser = (TelvoNiaUser)users.get(i);
			if (tempuser.getNick().equals(user)) return true;
		}
		return false;
	}
	// removes oldNick from the shown list and inserts newNick at its sorted position
	private void updateGuiListUser(String oldNick, String newNick) {
	    // Compares references; addUser passes the literal "", which skips the removal step for a
	    // new user.
	    if (oldNick != "") {
     		for (int i = 0; i < userList.getSize(); i++) {
        		if (userList.getElementAt(i).equals(oldNick)) {
           			userList.remove(i);
           			break;
        		}
     		}
	    }
		// Binary search for the entry newNick goes after; pos -1 means before the first, size
		// means after the last. For [a, c, e] and "d", pos ends at 1 and "d" goes to index 2.
		int start = 0;
		int end = userList.getSize();
		int pos = 0;
		if (userList.getSize() == 0) {
			userList.addElement(newNick);
			return;
		}
		while (start != end) {
			if ( (pos == 0) || (pos == userList.getSize()) ) {
				if (isLower(newNick, userList.getElementAt(0).toString())) {
					pos = -1;
					break;
				}
				if (!isLower(newNick, userList.getElementAt(userList.getSize() - 1).toString())) {
					pos = userList.getSize();
					break;
				}
			}
			pos = ( (start + end) / 2);
			if (isLower(newNick, userList.getElementAt(pos).toString())) {
				if (end != pos) {
					end = pos;
					continue;
				}
				else
					break;
			}
			if (start != pos)
				start = pos;
			else
				break;
		}
		if (pos >= userList.getSize() - 1)
			userList.addElement(newNick);
		else
			userList.insertElementAt(newNick, pos + 1);
	}
	/**
	 * '+' with 'v' or 'o' sets the prefix; any '-' clears it, whatever the mode. Other '+' modes
	 * keep the prefix but still re-sort the shown entry.
	 */
	public void changeNickMode(char c, char mode, String nick) {
		TelvoNiaUser tempuser = null;
		for (int i = 0; i < users.size(); i++) {
			tempuser = (TelvoNiaUser) users.get(i);
			if (tempuser.getNick().equals(nick)) {
				String oldnick = tempuser.getShownNick();
				if (c == '+') {
					if (mode == 'v') tempuser.setPrefix('+'); else if (mode == 'o') tempuser.setPrefix('@');
				} else
					tempuser.setPrefix(' ');
				updateGuiListUser(oldnick,tempuser.getShownNick());
				return;
			}
		}
	}
	
	public void changeUserName(String user, String newNick) {
		for (int i = 0; i < users.size(); i++) {
			TelvoNiaUser tempuser = (TelvoNiaUser) users.get(i);
			if (tempuser.getNick().equals(user)) {
				String oldnick=tempuser.getShownNick();
				tempuser.setNick(newNick);
				updateGuiListUser(oldnick,tempuser.getShownNick());
				return;
			}
		}
	}
	public void removeUser(String user) {
		for (int i = 0; i < users.size(); i++) {
			TelvoNiaUser tempuser = (TelvoNiaUser)users.get(i);
			if (tempuser.getNick().equals(user)) {
				users.remove(i);
				// When the shown entry at i is not the bare nick, the list is scanned instead:
				// entries containing '@' or '+' lose their first character before comparing.
				if (!userList.getElementAt(i).equals(user)) {
					String tempuser2="";
					for (int j = 0; j < userList.getSize(); j++) {
						tempuser2=userList.getElementAt(j).toString();
						if (tempuser2.indexOf("@")>-1 || tempuser2.indexOf("+")>-1) tempuser2=tempuser2.substring(1);
						if (tempuser2.equals(user)) {
							userList.remove(j);
						};
					}
				} else
					userList.remove(i);
				return;
			}
		}
	}
	/**
	 * Ops sort first; otherwise the low bytes of lower-cased characters are compared, so a '+'
	 * prefix sorts below letters. Both nicks must be non-empty. When one nick is a prefix of the
	 * other, the result is false.
	 */
	private boolean isLower(String nick, String nick2) {
	   boolean finish = false;	//finished comparing
	   boolean result=false;		//return true or false
	   int pos=0;			//position of char to compare
	   int tempres;			//result of compared bytes
	   if (nick.charAt(pos)=='@')	//if we are op we are higher in the list
	      if (nick2.charAt(pos)!='@')	//if second is not op it goes after us
		   return true;
	      else
		   pos++;					//else, we start with next char
	   else if (nick2.charAt(pos)=='@') //we are not op, they are, they go first
	      return false;
	   while (nick.length()>pos && nick2.length()>pos)	//loop till we reach one's end or finish comparing
	     {
		tempres=(byte)Character.toLowerCase(nick.charAt(pos))-(byte)Character.toLowerCase(nick2.charAt(pos));
		if (tempres<0) {return true;}	//if we are lower go first
		else if (tempres==0) {pos++;}
		else {return false;}			//they need to go first
	     }
	   return false;
	}
	public void addUser(TelvoNiaUser user) {
		if (userList.getSize()!=-1) {
			// Every new user goes through the sorted insert; users is only appended to, so the two
			// orders differ.
			updateGuiListUser("",user.getShownNick());
			users.add(user);
		}
		else {
			userList.addElement(user.getShownNick());
			users.add(user);
		}
	}
}
