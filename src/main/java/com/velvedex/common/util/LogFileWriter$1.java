/*
 * Empty package-private class with no members or behavior.
 */
package com.velvedex.common.util;

class LogFileWriter$1 {
}
