// Stand-in for the installer framework's accessor to the installer archive's index.
package com.installshield.archive.index;

public class ArchiveIndexAccessor {
}
