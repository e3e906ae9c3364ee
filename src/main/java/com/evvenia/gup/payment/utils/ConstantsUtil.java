package com.evvenia.gup.payment.utils;

/** Intent extras of the payment page. */
public class ConstantsUtil {
    /** "0" (or none) the game's pay page, "1" the oversea page, "2" the ZTHT page. */
    public static final String GIANT_PAY_TYPE = "giant_pay_type";
    /** A pay result pushed into the open page: 10 done, 60 paying, 50 cancelled. */
    public static final String GIANT_PAY_STATUS = "giant_pay_status";
}
