/*
 * Platform-supplied source of uuid strings, which also inherits the Nullable contract.
 */
package com.ralnebex.inno.lovestar.client.core.defer;

import com.ralnebex.inno.client.common.base.model.Nullable;

/**
 * 生成 uuid.
 */
public interface UuidGenerator extends Nullable {

    String getUuid();
}
