package com.ralnebex.inno.lovestar.client.core.connection;

import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * App connected service, which is used to hold some observer, and invoke if connected to server. <br>
 * The observer will hold a command which will be invoked by {@linkplain AppConnectedResendService}
 * once app connect status is on authed. <br>
 *
 **/
public final class AppConnectedResendService {
    // ~ Instance fields
    // ==============================================================================================

    private final List<Command> list = new ArrayList<Command>();

    // ~ Constructors
    // ================================================================================================

    /**
     * Construct an AppConnectedResendService.
     */
    private AppConnectedResendService() {

    }

    // ~ Methods
    // ================================================================================================

    private static class InstanceHolder {
        /**
         * Holder idiom: created once, on the first getInstance call.
         */
        public static final AppConnectedResendService INSTANCE = new AppConnectedResendService();
    }

    /**
     * Get the AppConnectedResendService instance.
     *
     * @return connected service
     */
    public static AppConnectedResendService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Add an observer to app. When the service is notified, resend command be invoked.
     *
     * @param command the observer listener
     */
    public synchronized void addObserver(Command command) {
        // Equality decides duplicates; each command is held once.
        if (!this.list.contains(command)) {
            this.list.add(command);
        }
    }

    /**
     * Notify all commands and execute resend event.
     */
    public synchronized void onSocketAuthSuccess() {
        // Commands run while this service's lock is held and over the live list, so a command must
        // not add or remove observers here. Commands stay registered and run again on every later
        // auth success.
        for (Command command : this.list) {
            try {
                // Throwable is caught, so even an Error from one command does not stop the others.
                command.execute();
            } catch (Throwable e) {
                Logger.log(new Exception("Connected Resend error: " + Exceptions.getStackTrace(e)));
            }
        }
    }

    /**
     * Remove an observer from app service.
     *
     * @param command the observer listener
     */
    public synchronized void removeObserver(Command command) {
        list.remove(command);
    }
}
