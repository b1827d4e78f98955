package com.ralnebex.inno.lovestar.client.core.connection;

import com.google.common.collect.ImmutableCollection;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

/**
 * A connection is a communication handler managed by session.
 * This connection is a underneath connection handler, and it shall report the connection
 * event to session, so that those filters can give their filter responses.
 */
public abstract class Connection {

	// ~ Instance fields
	// ==============================================================================================

	/**
	 * The session of the connection.
	 */
	protected IoSession session ;
	/**
	 * Only setConnected changes this; no code in this class sets it on connect or close events.
	 */
	private boolean connected = false ;

	// ~ Methods
	// ================================================================================================

	/**
	 * Get the singleton connection instance.
	 * @return connection
	 */
	public static Connection get() {
		// The first call builds the connection through the Toolbox creator and initializes its
		// session.
		return InstanceHolder.INSTANCE ;
	}

	private static Connection createConnection() {
		// The returned connection must already have its session set, because initializeSession
		// hands that field straight to the initializer.
		Connection connection = Toolbox.getInstance().getCreator().getConnection() ;
		connection.initializeSession() ;
		return connection ;
	}

	private static class InstanceHolder {
		/**
		 * Holder idiom: createConnection runs once, on the first get(), under JVM
		 * class-initialization locking.
		 */
		public static final Connection INSTANCE = createConnection() ;
	}

	/**
	 * Connect to server.
	 * @param addresses server addresses
	 */
	public void connect(ImmutableCollection<ServerAddress> addresses) {
		doConnect(addresses) ;
	}

	/**
	 * Close session.
	 */
	public abstract void close() ;

	/**
	 * Fire closed.
	 */
	protected void fireClose() {
		// Each fire method only forwards the event to the session, which lets the session's
		// filters respond.
		session.fireClose() ;
	}

	/**
	 * Fire closed by remote.
	 */
	protected void fireClosedByRemote() {
		session.fireClosedByRemote() ;
	}

	/**
	 * Fire connect error.
	 * @param host host
	 * @param port port
	 */
	protected void fireConnectError(String host, int port) {
		session.fireConnectError(host, port) ;
	}

	/**
	 * Fire connect failed.
	 */
	protected void fireConnectFailed() {
		session.fireConnectFailed() ;
	}

	/**
	 * Fire connected.
	 */
	protected void fireConnected() {
		session.fireConnected() ;
	}

	/**
	 * Fire connecting.
	 */
	protected void fireConnecting() {
		session.fireConnecting() ;
	}

	/**
	 * Fire connected to invalid server.
	 * @param address server
	 */
	protected void fireInvalidServer(String address) {
		session.fireInvalidServer(address) ;
	}

	/**
	 * Fire message received.
	 * @param message message
	 */
	protected void fireMessageReceived(String message) {
		session.fireMessageReceived(message) ;
	}

	/**
	 * Get the session of the connection.
	 * @return the session
	 */
	public IoSession getSession() {
		return session ;
	}

	/**
	 * Initialize the session.
	 */
	protected void initializeSession() {
		new IoSessionInitializer(getSession()).execute() ;
	}

	/**
	 * Whether the underneath socket connection is connnected or not.
	 * @return true if connected, otherwise false.
	 */
	public boolean isConnected() {
		return this.connected ;
	}

	/**
	 * Set the status of the connection.
	 * @param connected connection status
	 */
	public void setConnected(boolean connected) {
		// Only records the flag; no event is fired here.
		this.connected = connected ;
	}

	/**
	 * Send a message to socket server through the session.
	 *
	 * @param message message
	 */
	public void send(Object message) {
		// Goes through the session, not the socket directly, and needs session to be set.
		this.session.write(message) ;
	}

	/**
	 * Connect to server addresses.
	 * @param addresses server addresses
	 */
	protected abstract void doConnect(ImmutableCollection<ServerAddress> addresses) ;
}
