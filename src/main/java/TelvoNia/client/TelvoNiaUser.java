/*
 * Channel member whose leading '@' or '+' is split off as a prefix, so getNick gives the bare nick
 * and getShownNick the marked one.
 */
package TelvoNia.client;

class TelvoNiaUser {
	private String name;
	private String prefix="";
	public TelvoNiaUser(String name) {
		if (name.indexOf("@")==0) {
			prefix="@";
			name=name.substring(1);
		} else if (name.indexOf("+")==0) {
			prefix="+";
			name=name.substring(1);
		}
		this.name=name;
	}
	public String toString() {
		return getShownNick();
	}
	public String getNick() {
		return this.name;
	}
	public String getShownNick() {
		// A prefix of ' ' trims to nothing here, so the shown nick gets no leading space.
		return new StringBuffer().append(prefix.trim()).append(name).toString();
	}
	public void setNick(String newNick) {
		this.name=newNick;
	}
	public void setPrefix(char c) {
		prefix=new StringBuffer().append(c).toString();
		prefix.trim();
	}
}
