/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvafen.mfsapp.model;

public class OperationType {
}
