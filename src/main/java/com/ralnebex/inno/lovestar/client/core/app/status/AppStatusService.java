package com.ralnebex.inno.lovestar.client.core.app.status;

import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * App status service, which is used to hold some observer, and set app status. <br>
 * The observer will hold a command which will be invoked by {@linkplain AppStatusService} once
 * app's status is changed. <br>
 * The service is supposed to be used by {@linkplain AppStatusFacade} only.
 */
public final class AppStatusService {
    // ~ Instance fields
    // ==============================================================================================

    private Map<AppStatusType, Collection<Command>> map =
            new HashMap<AppStatusType, Collection<Command>>();
    /**
     * Reported as the status until setStatus is first called.
     */
    private volatile AppStatusType currentAppStatus = AppStatusType.BACKGROUND;

    // ~ Methods
    // ================================================================================================

    /**
     * Add an observer into app service.<br>
     * An observer is actually a collection of {@linkplain Command}.
     *
     * @param status the application status
     * @param command the observer listener
     */
    public synchronized void addObserver(AppStatusType status, Command command) {
        // A null status or command is ignored without any error.
        if (status == null || command == null) {
            return;
        }

        Collection<Command> commands = map.get(status);

        if (commands == null) {
            commands = new ArrayList<Command>();
            map.put(status, commands);
        } else {
            // A command is held at most once per status, so a single removeObserver fully
            // unregisters it.
            if (commands.contains(command)) {
                return;
            }
        }

        commands.add(command);
    }

    /**
     * Getter of currentAppStatus.
     *
     * @return the currentAppStatus
     */
    public AppStatusType getCurrentAppStatus() {
        return currentAppStatus;
    }

    /**
     * Remove an observer from app service.
     *
     * @param status the application status
     * @param command the observer listener
     */
    public synchronized void removeObserver(AppStatusType status, Command command) {
        // An unknown status or command is a no-op; an emptied list stays in the map.
        if (status == null || command == null || !map.containsKey(status)) {
            return;
        }

        Collection<Command> commands = map.get(status);
        commands.remove(command);
    }

    /**
     * Set the app status. <br>
     * If the status already been set, reset it will cause that the corresponding observers shall
     * work, too. <br>
     * When this method is invoked, some relative methods may be invoked for implicit actions.
     *
     * @param status the application status
     */
    public void setStatus(AppStatusType status) {
        // Stored before any observer runs, so commands that read getCurrentAppStatus see the new
        // value. This method takes no lock, so commands run outside it.
        this.currentAppStatus = status;
        // Iterates a copy, so a command may add or remove observers without a
        // ConcurrentModificationException.
        for (Command command : getCommands(status)) {
            try {
                command.execute();
            } catch (Exception e) {
                // A failing command is logged and the remaining commands still run.
                Logger.log(new Exception("Application set status: " + status
                        + ", error: " + Exceptions.getStackTrace(e)));
            }
        }
    }

    /**
     * Get the command collection according to current app status type.
     *
     * @param status the app status
     * @return the collection of command, which is escaped.
     */
    private synchronized Collection<Command> getCommands(AppStatusType status) {
        if (status == null) {
            return Collections.emptyList();
        }

        Collection<Command> commands = this.map.get(status);
        if (commands == null) {
            return Collections.emptyList();
        } else {
            // The copy is taken under the lock so setStatus can iterate it without holding the
            // lock.
            return new ArrayList<Command>(commands);
        }
    }
}
