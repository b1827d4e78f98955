/*
 * Holds the integer result codes the client works with. getCode converts the status text the HTTP
 * layer receives into one of these codes through codeMap.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http

object HttpCommonResultCode {

    /**
     * 成功
     */
    const val SUCCESS = 0

    /**
     * Within this object, only the "FAILED_PRECONDITION" entry in codeMap produces this code.
     */
    const val INVALID_REFRESH_TOKEN = -14

    /**
     * 未在缓存找到资源
     */
    const val NOT_FOUND_IN_CACHE = -13

    /**
     * 响应数据格式有误
     */
    const val RESPONSE_DATA_FORMAT_ERROR = -12

    /**
     * 发送请求失败
     */
    const val SEND_REQUEST_ERROR = -11

    /**
     * 客户端解密错误
     */
    const val DECRYPTION_ERROR = -5

    /**
     * 未登录/未连接至服务器
     */
    const val NOT_LOGGED_IN = -2

    const val CACHED_TOKEN_NOT_VALID = -3

    /**
     * 网络错误
     */
    const val NETWORK_ERROR = -1


    /**
     * 客户端请求失败
     */
    const val FAILURE = 1

    /**
     * Token失效
     */
    const val TOKEN_INVALID = 2

    /**
     * Token 过期
     */
    const val TOKEN_TIMEOUT = 3

    /**
     * Token 异常
     */
    const val TOKEN_ERROR = 4

    /**
     * 请求非法
     */
    const val INVALID_ARGUMENT = 5

    /**
     * 服务器解密失败
     */
    const val SERVER_DECRYPTION_ERROR = 7

    /**
     * 请求参数错误
     */
    const val PARAMETER_ERROR = 14

    /**
     * 用户名不能包含非法关键词
     */
    const val NAME_CONTAIN_ILLEGAL_KEYWORDS = 10

    /**
     * 用户不存在
     */
    const val USER_NOT_FOUND = 24

    /**
     * Most statuses collapse to FAILURE; only OK, INVALIDARGUMENT, UNAUTHENTICATED and
     * FAILED_PRECONDITION get distinct codes. "FAILEDPRECONDITION" without the underscore maps to
     * FAILURE (1), while "FAILED_PRECONDITION" maps to INVALID_REFRESH_TOKEN (-14).
     */
    private val codeMap = mapOf<String, Int>(
        "OK" to SUCCESS,
        "CANCELED" to FAILURE,
        "UNKNOWN" to FAILURE,
        "INVALIDARGUMENT" to INVALID_ARGUMENT,
        "DEADLINEEXCEEDED" to FAILURE,
        "NOTFOUND" to FAILURE,
        "ALREADYEXISTS" to FAILURE,
        "PERMISSIONDENIED" to FAILURE,
        "RESOURCEEXHAUSTED" to FAILURE,
        "FAILEDPRECONDITION" to FAILURE,
        "ABORTED" to FAILURE,
        "OUTOFRANGE" to FAILURE,
        "UNIMPLEMENTED" to FAILURE,
        "INTERNAL" to FAILURE,
        "UNAVAILABLE" to FAILURE,
        "UNAUTHENTICATED" to TOKEN_ERROR,
        "FAILED_PRECONDITION" to INVALID_REFRESH_TOKEN,
    )

    /**
     * The lookup is an exact, case-sensitive key match, and any text not in codeMap yields
     * FAILURE. For example, "OK" gives 0 but "ok" gives 1.
     */
    fun getCode(code: String): Int {
        return codeMap[code] ?: FAILURE
    }

}
