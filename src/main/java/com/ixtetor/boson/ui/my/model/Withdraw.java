package com.ixtetor.boson.ui.my.model;

/**
 * Data of ApiService.getUserWithdraw. No code reads its members yet; its presenter
 * is not part of the sources.
 */
public class Withdraw {
}
