package com.daltebex.model;

/**
 * A wallet transaction.
 */
public class TransactionModel {
}
