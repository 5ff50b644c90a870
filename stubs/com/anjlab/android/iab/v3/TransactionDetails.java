package com.anjlab.android.iab.v3;

/**
 * Stand-in for the billing library's purchase details, which nothing here reads.
 */
public class TransactionDetails {}
