/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ibm.jinwoo.heap;

class ObjectTableModel$1 {
}
