/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvafen.mfsapp.utils.security;

public class EasySSLProtocolSocketFactory {
}
