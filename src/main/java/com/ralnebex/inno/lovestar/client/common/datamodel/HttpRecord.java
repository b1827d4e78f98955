/*
 * Models HTTP request statistics: a record made by a factory stands for one request, and mix adds
 * another record's time, count and data size into it. The two static factories fill in the day
 * string from the current date, the client's current IP and the current user id, and fix the
 * domain type as master or backup. getHttpRecordKey returns the fields that identify a group of
 * records, and isValid decides whether a record's values are usable.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel;

import com.google.common.base.Objects;
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory;
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol;
import com.ralnebex.inno.lovestar.client.core.model.network.DomainType;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

import java.util.Calendar;
import java.util.Date;

/**
 * http请求统计记录模型
 *
 */

public final class HttpRecord {
    private final String requestServerDomain;
    private final String requestServerIp;
    private final AbstractHttpUploadHttpRecordProtocol.NetworkType networkType;
    /**
     * Captured at creation; the factories take it from UtilityFactory.getMe(), so a record keeps
     * the user current when it was made.
     */
    private final long userId;
    //请求耗时，时间差(毫秒)
    private long interval;
    //总请求次数
    private int urlCount;
    //日期，如20150401
    private String day;
    //状态码
    private final int statusCode;
    //当前客户端的ip地址
    private final String ip;
    //http请求类型（post|get|download|upload)
    private final HttpType httpType;
    //请求域名类型，仅限主备两种
    private DomainType domainType;
    //http下发或上行的数据量大小，单位为B
    private long dataLength;
    /**
     * Holds the negotiateRefreshTime passed in; mix replaces it with the other record's value
     * instead of keeping the larger one.
     */
    private long updateTime;
    /**
     * Part of the key, so records through different DNS servers stay apart.
     */
    private final String dnsServer;

    /**
     * ctor
     *
     * @param interval             总的耗费时间，毫秒
     * @param urlCount             请求总数
     * @param day                  日期，能用来区分这条记录发生在哪一天
     * @param statusCode           http状态码
     * @param ip                   客户端ip，能区分不同网络环境
     * @param httpType             http请求类型
     * @param dnsServer            远程dns服务器地址,仅在domain为dns域名时该字段才有意义
     * @param domainType           当前url所属域名类型
     * @param dataLength           下载或上行的数据量，单位为B
     * @param requestServerDomain  请求的域名
     * @param requestServerIp      请求的ip
     * @param networkType          请求iplist来源
     * @param userId               当前请求的userId,对于服务器未回复userId的登录请求,由插件从请求中解析出
     * @param negotiateRefreshTime 客户端与服务器端协商出的刷新时间
     */
    public HttpRecord(final long interval,
                      final int urlCount,
                      final String day,
                      final int statusCode,
                      final String ip,
                      final HttpType httpType,
                      final String dnsServer,
                      final DomainType domainType,
                      final long dataLength,
                      final String requestServerDomain,
                      final String requestServerIp,
                      final AbstractHttpUploadHttpRecordProtocol.NetworkType networkType,
                      final long userId,
                      final long negotiateRefreshTime) {
        // Copies every argument as given with no checks; unlike the private constructor it neither
        // clamps statusCode nor fills day or ip, so isValid may reject what it builds.
        this.interval = interval;
        this.urlCount = urlCount;
        this.day = day;
        this.statusCode = statusCode;
        this.ip = ip;
        this.httpType = httpType;
        this.dnsServer = dnsServer;
        this.domainType = domainType;
        this.dataLength = dataLength;
        this.requestServerDomain = requestServerDomain;
        this.requestServerIp = requestServerIp;
        this.networkType = networkType;
        this.userId = userId;
        // The negotiated refresh time is kept as updateTime; there is no separate field for it.
        this.updateTime = negotiateRefreshTime;
    }

    /**
     * ctor
     *
     * @param interval             总的耗费时间，毫秒
     * @param statusCode           http状态码
     * @param httpType             http请求类型
     * @param domainType           当前url所属域名类型
     * @param dataLength           下载或上行的数据量，单位为B
     * @param requestServerDomain  请求的域名
     * @param requestServerIp      请求的ip
     * @param networkType          请求iplist来源
     * @param userId               当前请求的userId,对于服务器未回复userId的登录请求,由插件从请求中解析出
     * @param negotiateRefreshTime 客户端与服务器端协商出的刷新时间
     * @param dnsServer            远程dns服务器地址,仅在domain为dns域名时该字段才有意义
     */
    private HttpRecord(final long interval,
                       final int statusCode,
                       final HttpType httpType,
                       final DomainType domainType,
                       final long dataLength,
                       final String requestServerDomain,
                       final String requestServerIp,
                       final AbstractHttpUploadHttpRecordProtocol.NetworkType networkType,
                       final long userId,
                       final String dnsServer,
                       final long negotiateRefreshTime) {
        // Each factory-made record starts as one request with urlCount 1. A negative statusCode is
        // stored as 0, which isValid rejects because it needs a code above 0; the day goes in
        // empty and is overwritten below, and ip is the client's current IP from settings.
        this(interval, 1, "", statusCode < 0 ? 0 : statusCode, UtilityFactory.getClientSettings().getCurrentIp(), httpType,
                dnsServer, domainType, dataLength, requestServerDomain, requestServerIp, networkType, userId, negotiateRefreshTime);
        // Builds the day from the current local date as the year followed by two-digit month and
        // day. Calendar.MONTH counts from 0, hence the + 1: MONTH 3 becomes "04" and DAY_OF_MONTH
        // 1 becomes "01". The int year joined to a String concatenates rather than adds.
        final Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());

        this.day = ca.get(Calendar.YEAR)
                + String.format("%02d", ca.get(Calendar.MONTH) + 1)
                +   String.format("%02d", ca.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 获取parent domain为备用域名的记录instance
     *
     * @param interval             总的耗费时间，毫秒
     * @param statusCode           http状态码
     * @param httpType             http请求类型
     * @param dataLength           下载或上行的数据量，单位为B
     * @param requestServerDomain  请求的域名
     * @param requestServerIp      请求的ip
     * @param networkType          请求iplist来源
     * @param dnsServer            远程dns服务器地址,仅在domain为dns域名时该字段才有意义
     * @param negotiateRefreshTime 客户端与服务器端协商出的刷新时间
     * @return 构造出的HttpRecord
     */
    public static HttpRecord getHttpRecordInstanceWithBackUpDomainType(final long interval,
                                                                       final int statusCode,
                                                                       final HttpType httpType,
                                                                       final long dataLength,
                                                                       final String requestServerDomain,
                                                                       final String requestServerIp,
                                                                       final AbstractHttpUploadHttpRecordProtocol.NetworkType networkType,
                                                                       final String dnsServer,
                                                                       final long negotiateRefreshTime) {
        // Differs from the master factory only in DomainType.BACKUP; the user id is read at call
        // time.
        return new HttpRecord(interval, statusCode, httpType, DomainType.BACKUP,
                dataLength, requestServerDomain, requestServerIp, networkType, HttpRecord.getMyUserId(),
                dnsServer, negotiateRefreshTime);
    }

    /**
     * 获取parent domain为主域名的记录instance
     *
     * @param interval             总的耗费时间，毫秒
     * @param statusCode           http状态码
     * @param httpType             http请求类型
     * @param dataLength           下载或上行的数据量，单位为B
     * @param requestServerDomain  请求的域名
     * @param requestServerIp      请求的ip
     * @param networkType          请求iplist来源
     * @param dnsServer            远程dns服务器地址,仅在domain为dns域名时该字段才有意义
     * @param negotiateRefreshTime 客户端与服务器端协商出的刷新时间
     * @return 构造出的HttpRecord
     */
    public static HttpRecord getHttpRecordInstanceWithMasterDomainType(final long interval,
                                                                       final int statusCode,
                                                                       final HttpType httpType,
                                                                       final long dataLength,
                                                                       final String requestServerDomain,
                                                                       final String requestServerIp,
                                                                       final AbstractHttpUploadHttpRecordProtocol.NetworkType networkType,
                                                                       final String dnsServer,
                                                                       final long negotiateRefreshTime) {
        // Same as the backup factory but with DomainType.MASTER; mix turns the type into HYBRID
        // once it meets a record of the other kind.
        return new HttpRecord(interval, statusCode, httpType, DomainType.MASTER,
                dataLength, requestServerDomain, requestServerIp, networkType, HttpRecord.getMyUserId(),
                dnsServer, negotiateRefreshTime);
    }

    /**
     * 获取下载或上行的数据量，单位为B
     *
     * @return 下载或上行的数据量，单位为B
     */
    public long getDataLength() {
        return this.dataLength;
    }

    /**
     * 获取统计日期，相当于一个索引
     *
     * @return 统计日期
     */
    public String getDay() {
        return this.day;
    }

    /**
     * 获取dns服务器地址
     *
     * @return dns服务器地址
     */
    public String getDnsServer() {
        return this.dnsServer;
    }

    /**
     * 当前http请求的url属主域名类型(主|备)
     *
     * @return 当前Url属主域名类型(主|备)
     */
    public DomainType getDomainType() {
        return this.domainType;
    }

    /**
     * 获取表key
     *
     * @return http表记录key
     */
    public HttpRecordKey getHttpRecordKey() {
        // The key holds the identifying fields and leaves out the accumulated ones: interval,
        // urlCount, dataLength and updateTime. domainType is included and mix can change it to
        // HYBRID, so a key taken before a mix may not match the record's key afterwards.
        return new HttpRecordKey(this.day, this.statusCode, this.ip, this.httpType,
                this.dnsServer, this.requestServerDomain, this.requestServerIp,
                this.networkType, this.userId, this.domainType);
    }

    /**
     * 获取http类型名(post|get|download|upload)
     *
     * @return 获取http类型名
     */
    public HttpType getHttpType() {
        return this.httpType;
    }

    /**
     * 获取请求总消耗时间
     *
     * @return 请求总消耗时间
     */
    public long getInterval() {
        return this.interval;
    }

    /**
     * 获取本地ip地址，因为不同网络环境相应耗时记录将不具有可比性，该值代表一种网络连接环境
     *
     * @return ip
     */
    public String getIp() {
        return this.ip;
    }

    public AbstractHttpUploadHttpRecordProtocol.NetworkType getNetworkType() {
        return this.networkType;
    }

    /**
     * 获取station域名
     *
     * @return 域名
     */
    public String getRequestServerDomain() {
        return this.requestServerDomain;
    }

    /**
     * 获取station ip
     *
     * @return ip地址
     */
    public String getRequestServerIp() {
        return this.requestServerIp;
    }

    /**
     * 获取http状态码
     *
     * @return http状态码
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * 获取updateTime，这里主要用来存储与服务器端协商出的刷新周期
     *
     * @return 获取updateTime，这里主要用来存储与服务器端协商出的刷新周期
     */
    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * 获取请求总数
     *
     * @return 请求总数
     */
    public int getUrlCount() {
        return this.urlCount;
    }

    /**
     * 获取用户Id
     *
     * @return userId
     */
    public long getUserId() {
        return this.userId;
    }

    /**
     * 判定当前记录数据是否有效
     *
     * @return 当前记录数据是否有效
     */
    public boolean isValid() {
        // All six checks must pass: at least one request, a positive interval, a non-empty day and
        // client ip, a status code above 0 and a non-null httpType. A record whose status was
        // clamped to 0, or whose requests took 0 ms in total, is invalid; data length, domain and
        // server fields are not checked.
        return this.urlCount > 0 && this.interval > 0 && !Strings.isNullOrEmpty(this.day) && this.statusCode > 0 && !Strings.isNullOrEmpty(this.ip) && this.httpType != null;
    }

    /**
     * 当与另一条记录处于同一请求情况下时(method,requestServerDomain,requestServerIp,ip相同)更新信息
     *
     * @param record 当前记录的新请求记录
     */
    public void mix(final HttpRecord record) {
        // mix does not compare keys; the caller chooses which records to merge. Totals add up: a
        // record with interval 120, urlCount 1 and dataLength 500 mixed with one of 80, 1 and 300
        // ends at 200, 2 and 800.
        this.interval += record.interval;
        this.urlCount += record.urlCount;
        this.dataLength += record.getDataLength();
        // Two differing types become HYBRID, and HYBRID never changes back: MASTER with BACKUP
        // gives HYBRID, MASTER with MASTER stays MASTER.
        if (this.domainType != DomainType.HYBRID && this.domainType != record.getDomainType()) {
            this.domainType = DomainType.HYBRID;
        }
        // The last mixed record's updateTime wins, whatever its size.
        this.updateTime = record.getUpdateTime();
    }

    /**
     * 获取当前用户的ID
     *
     * @return 当前用户的userId
     */
    private static long getMyUserId() {
        return UtilityFactory.getMe().getUserId();
    }

    /**
     * Http记录表Key模型
     */

    public static final class HttpRecordKey {
        /**
         * Ten identity fields copied from an HttpRecord; all are final and of immutable types, so
         * a key stays usable in hash maps after its record is mixed.
         */
        private final String day;
        private final int statusCode;
        private final String ip;
        private final HttpType httpType;
        private final String requestServerDomain;
        private final String requestServerIp;
        private final AbstractHttpUploadHttpRecordProtocol.NetworkType networkType;
        private final long userId;
        private final DomainType domainType;
        private final String dnsServer;


        /**
         * Private, so keys only come from HttpRecord.getHttpRecordKey; the parameter order differs
         * from the field order, with dnsServer fifth.
         */
        private HttpRecordKey(final String day,
                              final int statusCode,
                              final String ip,
                              final HttpType httpType,
                              final String dnsServer,
                              final String requestServerDomain,
                              final String requestServerIp,
                              final AbstractHttpUploadHttpRecordProtocol.NetworkType networkType,
                              final long userId,
                              final DomainType domainType) {
            this.day = day;
            this.statusCode = statusCode;
            this.ip = ip;
            this.httpType = httpType;
            this.dnsServer = dnsServer;
            this.requestServerDomain = requestServerDomain;
            this.requestServerIp = requestServerIp;
            this.networkType = networkType;
            this.userId = userId;
            this.domainType = domainType;
        }

        @Override
        public boolean equals(final Object o) {
            // Compares all ten fields: primitives by value, enums by identity, and the four
            // Strings through Guava's null-safe Objects.equal, so two null ips count as equal.
            if (this == o) return true;
            // getClass is used rather than instanceof; the class is final, so both give the same
            // result.
            if (o == null || this.getClass() != o.getClass()) return false;

            final HttpRecordKey that = (HttpRecordKey) o;

            return this.statusCode == that.statusCode && this.userId == that.userId
                    && Objects.equal(this.day, that.day) && Objects.equal(this.ip, that.ip)
                    && this.httpType == that.httpType && Objects.equal(this.dnsServer, that.dnsServer)
                    && Objects.equal(this.requestServerDomain, that.requestServerDomain)
                    && Objects.equal(this.requestServerIp, that.requestServerIp)
                    && this.networkType == that.networkType && this.domainType == that.domainType;
        }

        @Override
        public int hashCode() {
            // Hashes the same ten fields that equals compares, so equal keys give equal hashes as
            // HashMap requires.
            return Objects.hashCode(this.day, this.statusCode, this.ip, this.httpType, this.dnsServer, this.requestServerDomain
                    , this.requestServerIp, this.networkType, this.userId, this.domainType);
        }
    }
}
