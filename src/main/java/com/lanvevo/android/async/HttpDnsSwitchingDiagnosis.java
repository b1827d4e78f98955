/*
 * Holds a request's exception and status code. isChange returns true only when the device reports
 * a connection and a non-null exception other than a JSONException was recorded.
 */
package com.lanvevo.android.async;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;

import org.json.JSONException;

public class HttpDnsSwitchingDiagnosis {

    private final Exception httpException;
    private final int httpResponseStatus;

    public HttpDnsSwitchingDiagnosis(Exception httpException, int httpResponseStatusCode) {
        this.httpException = httpException;
        this.httpResponseStatus = httpResponseStatusCode;
    }

    public boolean isChange() {
        if (AvqUtils.context.isConnected(ContextUtils.getSharedContext())) {
            if (httpException != null) {
                // A JSON parse failure does not count; any other exception type does.
                return !(httpException instanceof JSONException);
                //other exception
            }
        }
        return false;
    }

}
