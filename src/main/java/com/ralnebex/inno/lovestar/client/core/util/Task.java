/*
 * Executable work, as run by ConditionalTask.
 */
package com.ralnebex.inno.lovestar.client.core.util;

import com.ralnebex.inno.client.common.base.utils.Executable;

public interface Task extends Executable {
}
