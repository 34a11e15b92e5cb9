/*
 * Declares an empty package-private class with no members.
 */
package com.velvedex.response.common;

class FileBasedImageRepositoryClosure {}
