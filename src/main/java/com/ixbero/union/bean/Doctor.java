package com.ixbero.union.bean;

/**
 * A doctor of an alliance, for the referral screen.
 */
public class Doctor {
}
