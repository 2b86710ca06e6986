package com.cyvafen.mfsapp.api;

/**
 * Empty package-private class with no fields or methods.
 */
class RequestHolder {
}
