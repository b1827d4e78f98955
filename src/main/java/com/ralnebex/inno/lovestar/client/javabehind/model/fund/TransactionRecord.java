package com.ralnebex.inno.lovestar.client.javabehind.model.fund;

import com.ralnebex.inno.lovestar.client.core.model.misc.DepositType;

import lombok.Getter;

/**
 * Model class encapsulates a transaction record
 */
public final class TransactionRecord {

    /**
     * Description of the state of a transaction record.
     */
    public enum Status {

        /**
         * The transaction is succeeded.
         */
        SUCCEEDED(0),

        /**
         * The transaction is frozen.
         */
        FROZEN(1),

        /**
         * The id card name does not match the id card number.
         */
        ID_NAME_AND_NUMBER_NOT_MATCH(251),

        /**
         * The id card number is invalid.
         */
        INVALID_ID_NUMBER(252),

        /**
         * The Ant Pay account is not currently available.
         */
        AP_NOT_USABLE(260),

        /**
         * The Ant Pay account is invalid.
         */
        INVALID_AP_ACCOUNT(261),

        /**
         * The Ant Pay account info and id card info do not match.
         */
        ID_NAME_AND_AP_ACCOUNT_NOT_MATCH(262),

        /**
         * The Ant Pay account is restricted.
         */
        AP_ACCOUNT_RESTRICTED(266);

        /**
         * Numeric code of the status. Codes must stay unique, since from() returns the first
         * match.
         */
        private final int value;

        Status(int value) {
            this.value = value;
        }

        // Written out rather than generated, so the Kotlin sources compiled before javac see it.
        public int getValue() {
            return value;
        }

        /**
         * Retrieves the status by the given value.
         * @param value the integer value which the status holds.
         * @return the corresponding status. Returns Status.SUCCEEDED if it does not match with any.
         */
        public static Status from(int value) {
            // Linear scan over all constants. There are eight, so the cost does not matter.
            for (Status status : Status.values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            // Any unlisted code maps here. For example, from(999) returns SUCCEEDED, the same as
            // from(0), so callers cannot tell the two apart.
            return Status.SUCCEEDED;
        }

    }

    /**
     * Description of the type of a transaction record.
     */
    public enum Type {

        /**
         * Unknown transaction.
         */
        UNKNOWN(-1),

        /**
         * Registration reward.
         */
        REGISTRATION_REWARD(1),

        /**
         * Daily red packet.
         */
        DAILY_RED_PACKET(2),

        /**
         * Red packet for the first week.
         */
        FIRST_WEEK_RED_PACKET(3),

        /**
         * Red packet for the first month.
         */
        FIRST_MONTH_RED_PACKET(4),

        /**
         * Red packet for the first quarter.
         */
        FIRST_QUARTER_RED_PACKET(5),

        /**
         * Semi-annual red packet.
         */
        SEMI_ANNUAL_RED_PACKET(6),

        /**
         * Annual red packet.
         */
        ANNUAL_RED_PACKET(7),

        /**
         * User fund withdrawal.
         */
        WITHDRAW(8),

        /**
         * Refund.
         */
        REFUND(9),

        /**
         * Invitation reward.
         */
        INVITATION(10),

        /**
         * Purchase a membership.
         */
        PURCHASE_MEMBERSHIP(11),

        /**
         * Unclassified transaction.
         */
        GENERAL(12),

        /**
         * Active reward.
         */
        ACTIVE_REWARD(13),

        /**
         * First invitation reward.
         */
        FIRST_INVITE_REWARD(14),

        /**
         * Daily invitation reward.
         */
        DAILY_INVITE_REWARD(15),

        /**
         * New user mission reward.
         */
        NEW_USER_MISSION_REWARD(16),

        /**
         * Daily missions reward.
         */
        DAILY_MISSION_REWARD(17),

        /**
         * Challenge missions reward.
         */
        CHALLENGE_MISSION_REWARD(18);


        /**
         * Numeric code of the type. Codes must stay unique, since from() returns the first match.
         */
        private final int value;

        Type(int value) {
            this.value = value;
        }

        // Written out rather than generated, so the Kotlin sources compiled before javac see it.
        public int getValue() {
            return value;
        }

        /**
         * Returns the type with the given code. Any unlisted code maps to UNKNOWN. For example,
         * from(19) and from(-1) both return UNKNOWN.
         */
        public static Type from(int value) {
            for (Type type : Type.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return Type.UNKNOWN;
        }

    }


    @Getter
    private final long userId;

    @Getter
    private final int totalCoin;

    @Getter
    private final int myCoin;

    @Getter
    private final Type type;

    @Getter
    private final long timestamp;

    @Getter
    private final DepositType depositType;

    @Getter
    private final Status status;

    @Getter
    private final int groupId;

    @Getter
    private final String desc;

    /**
     * Boxed, so unlike timestamp it may be null.
     */
    @Getter
    private final Long openTimeStamp;

    /**
     * No checks are made. Reference arguments are stored as passed, including null.
     */
    public TransactionRecord(
            long userId,
            int totalCoin,
            int myCoin,
            Type type,
            long timestamp,
            DepositType depositType,
            Status status,
            int groupId,
            String desc,
            Long openTimeStamp
    ) {
        this.userId = userId;
        this.totalCoin = totalCoin;
        this.myCoin = myCoin;
        this.type = type;
        this.timestamp = timestamp;
        this.depositType = depositType;
        this.status = status;
        this.groupId = groupId;
        this.desc = desc;
        this.openTimeStamp = openTimeStamp;
    }

}
