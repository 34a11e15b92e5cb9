package com.sysavia.riv_web.version;

/**
 * Version constants shared by the version classes. They read the version details from the
 * main attributes of a JAR manifest: NCP_VERSION_MAJOR, NCP_VERSION_MINOR, NCP_VERSION_REVISION,
 * NCP_VERSION_BUILD, NCP_VERSION_USER, NCP_VERSION_DATE, NCP_VERSION_COMMENT,
 * NCP_SUBSYSTEM_VERSION_BUILD and NCP_SUBSYSTEM_VERSION_COMMENT, naming each key where it is read.
 */
public interface INCPVersionConstants {
}
