package com.cyvafen.mfsapp.api;

/**
 * Fee for a person-to-person transfer, read from "fee" as FeeTopupResponse reads it; its own type
 * lets the send-money screens tell the fee reply apart. The fee stays 0 when the response was
 * built locally because fees are not shown.
 */
public class SendMoneyFeeResponse extends FeeTopupResponse {
}
