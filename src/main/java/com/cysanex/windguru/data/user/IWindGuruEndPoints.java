package com.cysanex.windguru.data.user;

import com.cysanex.windguru.data.user.json.UserJsonRoot;

import e.a.s;

import i.z.d_2;
import i.z.p;

public interface IWindGuruEndPoints {

    @d_2("jsonapi.php")
    s<UserJsonRoot> fetchUser(
            @p("username") String userName,
            @p("password") String password,
            @p("client") String client,
            @p("q") String q);
}
