/*
 * Sends a packet and delivers the result asynchronously to a Callback.
 */
package io.vsim.record.net.packet;

/**
 * 发送数据包并异步回调结果
 */
public interface PacketCall {

    void enqueue(Callback callback);

}
