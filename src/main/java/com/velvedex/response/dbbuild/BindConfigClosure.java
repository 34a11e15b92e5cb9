/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velvedex.response.dbbuild;

class BindConfigClosure {
}
