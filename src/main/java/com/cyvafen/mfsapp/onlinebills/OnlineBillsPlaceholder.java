/*
 * An empty package-private class with no members.
 */
package com.cyvafen.mfsapp.onlinebills;

class OnlineBillsPlaceholder {
}
