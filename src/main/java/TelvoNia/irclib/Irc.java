/*
 * Holds the connection settings and the host application's callback object in static fields that
 * IrcMain, IrcChat, IrcCore, IrcCheckConn and waitingDCC all read and write, so one client works
 * per process. The constructor records the callback object and this instance. Starting the thread
 * runs run, which creates IrcCore and through it the IrcMain that connect, disconnect, shutdown
 * and processMessage forward to; they need run to have happened first. Incoming DCC SEND offers
 * wait in a fixed queue until the application accepts one by its slot number.
 */
package TelvoNia.irclib;

public class Irc extends Thread {
    static IrcCore ircCore;
    public static IrcMain ircMain;
    private static Irc thisIrc;
    static IrcInterface ircApplication;

    static int checkMessageInterval = 15;
    static int autoConnect = 0;
    static String nick = "";
    static String server = "irc.freenode.org";
    static String realname = "";
    static int port = 6667;
    static int connectOnce = 0;
    static int ServerTimeout = 30000;
    static int checkActiveConn = 5;
    static boolean connected = false;
    static boolean allowShutdown = false;
    private final int DCCQueueSize = 10;
    /**
     * Pending DCC offers; a slot's index is the number passed to askDCCRequest and expected back
     * by acceptDCCQueue.
     */
    private waitingDCC[] waitingDCCArray = new waitingDCC[DCCQueueSize];

    public Irc(IrcInterface interfaceObject) {
        super();
        ircApplication = interfaceObject;
        thisIrc = this;
    }

    public static Irc getIrcStatic() {
        return thisIrc;
    }

    public Irc getIrc() {
        return thisIrc;
    }

    /**
     * IrcCore's constructor creates IrcMain and assigns ircMain, then IrcCore polls the socket on
     * its own thread.
     */
    public void run() {
        ircCore = new IrcCore();
        Thread CoreThread = new Thread(ircCore);
        CoreThread.start();
    }

    public void connect() {
        ircMain.connect();
    }

    public void disconnect() {
        ircMain.disconnect();
    }

    /**
     * With the defaults this gives "irc.freenode.org:6667".
     */
    public String getServerString() {
        return new StringBuffer().append(server).append(":").append(port).toString();

    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nicks) {
        nick = nicks;
    }

    public void setPort(int port) {
        Irc.port = port;
    }

    public void setServerTimeout(int timeout) {
        ServerTimeout = timeout;

    }

    public void setcheckConn(int checkconn) {
        checkActiveConn = checkconn;
    }

    public void setServer(String server) {
        Irc.server = server;
    }

    public void setAutoConnect(int autoint) {
        autoConnect = autoint;
    }

    public void setCheckMessageInterval(int checkMessageInterval) {
        this.checkMessageInterval = checkMessageInterval;
    }

    static void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            ircApplication.handleException(e);
        }
    }

    public void shutdown() {
        ircMain.disconnect();
        allowShutdown = false;
    }

    public void processMessage(String message, String channel) {
        ircMain.processMessage(message, channel);
    }

    /**
     * Only SEND offers are queued, in the first empty slot; when all ten slots hold offers, the
     * offer is dropped without asking the application.
     */
    public void addWaitingDCC(String sender, String command, String filename, String ip, int port, int filesize) {
        if (command.equals("SEND")) {
            int i = 0;
            //find next free dcc slot
            while (i < DCCQueueSize && waitingDCCArray[i] != null) {
                i++;
            }
            if (i < DCCQueueSize && waitingDCCArray[i] == null) {
                waitingDCCArray[i] = new waitingDCC(sender, command, filename, ip, port, filesize);
                ircApplication.askDCCRequest(i, sender, command, filename);
            }
        }
    }

    /**
     * Starts the transfer thread and frees the slot for a later offer; the slot must hold an
     * offer.
     */
    public void acceptDCCQueue(int i) {
        waitingDCCArray[i].start();
        waitingDCCArray[i] = null; //the slot takes the next offer
    }

    public void setRealName(String rname) {
        if (rname != "") {
            realname = rname;
        }
    }

}
