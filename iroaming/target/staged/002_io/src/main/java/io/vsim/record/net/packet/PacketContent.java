package io.vsim.record.net.packet;

/**
 * Common base for the header, body, request and response types; it declares no members.
 */
public abstract class PacketContent {
}
