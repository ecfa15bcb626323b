package com.mobile.iroaming.openplan

/**
 * 网络检测失败详细原因的枚举类型
 *
 * 该枚举定义了各种可能导致网络检测失败的具体错误原因，用于区分和记录不同类型的网络问题。
 */
enum class NetCheckFailLastStatus (val status: String) {
    /**
     * 其他未明确分类的失败原因
     */
    OTHER("OTHER"),

    /**
     * 已激活状态下Ping测试失败
     */
    ACTIVATED_PING_FAILED("ACTIVATED_PING_FAILED"),

    /**
     * 激活响应失败
     */
    ACTIVATE_RESPONSE_FAILED("ACTIVATE_RESPONSE_FAILED"),

    /**
     * 激活响应为空
     */
    ACTIVATE_RESPONSE_NULL("ACTIVATE_RESPONSE_NULL"),

    /**
     * 激活响应二次检查为空
     */
    ACTIVATE_RESPONSE_SECOND_NULL("ACTIVATE_RESPONSE_SECOND_NULL"),

    /**
     * IMSI不匹配
     */
    NO_MATCH_IMSI("NO_MATCH_IMSI"),

    /**
     * 网络未建立
     */
    NETWORK_NOT_ESTABLISHED("NETWORK_NOT_ESTABLISHED"),

    /**
     * SIM卡状态未准备好
     */
    SIM_STATE_NO_READY("SIM_STATE_NO_READY"),

    /**
     * DDS卡未匹配
     */
    DDS_NO_MATCHED("DDS_NO_MATCHED"),

    /**
     * 无法忽略检查Lfile文件
     */
    NO_CAN_IGNORE_CHECK_LFILE("NO_CAN_IGNORE_CHECK_LFILE"),

    /**
     * 检查过程中出错
     */
    CHECK_ERROR("CHECK_ERROR")
}
