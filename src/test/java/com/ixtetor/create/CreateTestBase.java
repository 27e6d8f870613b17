package com.ixtetor.create;

import com.ixtetor.account.AccountTestBase;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.RankTest;

/** The stub server for the fan-work tests, and the login that the writers' screens need. */
abstract class CreateTestBase extends AccountTestBase {

    static MainActivity logIn(String phone, String password) throws Exception {
        return RankTest.logIn(phone, password);
    }
}
