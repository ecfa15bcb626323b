package io.vsim.card.file;

/** Access rules of a file; the security attributes (SimFile.securityAttributes) carry them. */
public class FileAccess {
}
