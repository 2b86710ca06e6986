/*
 * Declares an empty package-private class with no members.
 */
package com.cyvafen.mfsapp.billpayment;

class BillPaymentPlaceholder {
}
