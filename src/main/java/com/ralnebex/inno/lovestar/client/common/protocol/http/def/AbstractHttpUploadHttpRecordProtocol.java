/*
 * Network type codes and the list key for HTTP record upload requests. NetworkType.from maps an
 * int back to its constant.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.def;

public abstract class AbstractHttpUploadHttpRecordProtocol {

    public enum NetworkType {

        UNKNOWN(1),
        WIFI(2),
        TWO_G(3),
        THREE_G(4),
        FOUR_G(5),
        FIVE_G(6);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the six constants; from(5) gives FOUR_G, while from(0) or from(7) falls
         * back to UNKNOWN, the same as from(1).
         */
        public static NetworkType from(int value) {
            for (NetworkType networkType : NetworkType.values()) {
                if (networkType.getValue() == value) {
                    return networkType;
                }
            }

            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    public static final class Outbound {

        public static final String LOG_LIST = "rtl";

        private Outbound() {
        }
    }
}
