package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * A io filter for internal use.
 */
public interface IoFilter {

	// ~ Methods
	// ================================================================================================

	/**
	 * Execute write.
	 * @param next next
	 * @param session session
	 * @param message message
	 */
	void filterWrite(NextFilter next, IoSession session, Object message) ;

	/**
	 * Closed by user.
	 * @param next next
	 * @param session session
	 */
	void onClose(NextFilter next, IoSession session) ;

	/**
	 * Closed by remote.
	 * @param next next
	 * @param session session
	 */
	void onClosedByRemote(NextFilter next, IoSession session) ;

	/**
	 * Connect error.
	 * @param next next
	 * @param session session
	 * @param host host
	 * @param socketPort socket port
	 */
	void onConnectError(NextFilter next, IoSession session, String host, int socketPort) ;

	/**
	 * Connect failed.
	 * @param next next
	 * @param session session
	 */
	void onConnectFailed(NextFilter next, IoSession session) ;

	/**
	 * Connected.
	 * @param next next
	 * @param session session
	 */
	void onConnected(NextFilter next, IoSession session) ;

	/**
	 * Connecting.
	 * @param next next
	 * @param session session
	 */
	void onConnecting(NextFilter next, IoSession session) ;

	/**
	 * Connect invalid server.
	 * @param next next
	 * @param session session
	 * @param server server
	 */
	void onInvalidServer(NextFilter next, IoSession session, String server) ;

	/**
	 * Receive a message.
	 * @param next next
	 * @param session session
	 * @param message message
	 */
	void onMessageReceived(NextFilter next, IoSession session, Object message) ;

	/**
	 * A next filter.
	 */
	public interface NextFilter{

		//~ Methods
		//================================================================================================

		/**
		 * Execute write.
		 * @param session session
		 * @param message message
		 */
		void filterWrite(IoSession session, Object message) ;

		/**
		 * Closed by user.
		 * @param session session
		 */
		void onClose(IoSession session) ;

		/**
		 * Closed by remote.
		 * @param session session
		 */
		void onClosedByRemote(IoSession session) ;

		/**
		 * Connect error.
		 * @param session session
		 * @param host host
		 * @param port port
		 */
		void onConnectError(IoSession session, String host, int port) ;

		/**
		 * Connect failed.
		 * @param session session
		 */
		void onConnectFailed(IoSession session) ;

		/**
		 * Connected.
		 * @param session session
		 */
		void onConnected(IoSession session) ;

		/**
		 * Connecting.
		 * @param session session
		 */
		void onConnecting(IoSession session) ;

		/**
		 * Connect invalid server.
		 * @param session session
		 * @param server server
		 */
		void onInvalidServer(IoSession session, String server) ;

		/**
		 * Receive a message.
		 * @param session session
		 * @param message message
		 */
		void onMessageReceived(IoSession session, Object message) ;
	}
}
